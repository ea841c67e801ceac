/*
 * Holds rendering settings and passes them to a Code 39, Code 128 or PDF417 renderer. Each
 * renderer is created on first use and kept for later calls. Setters affect only later calls. The
 * byte[] methods return what the renderer produces. The toFile methods first resolve a filename
 * and hand it to the renderer, and their returned bytes are not kept. ConvertByteArrayToHexString
 * is a standalone helper that turns bytes into upper-case hex text.
 */
package CalleLin;

public class BarcodeGenerator
{    
    /**
     * Null unless set. With text enabled, the renderers then caption with the data bytes
     * themselves.
     */
    private    String      readableText;
    /**
     * Stays set after a toFile call, so a later toFile call may pass null to reuse it.
     */
    private    String      filename;        
    private    String imageType;
    
    private    int          orientation;
	    
    /**
     * aspectRatio and errorCorrection are passed only to the PDF417 renderer.
     */
    private    short        aspectRatio;
    private    short        errorCorrection;
    private    boolean      includeText;
    private    int          resolution; 
    
    /**
     * Kept across calls. Each render resets its own length and font fields at the start.
     */
    private    Barcode39    barcode39;
    private    Barcode128   barcode128;
    private    BarcodePDF417       codePDF417;
	
    /**
     * Used by the two shorter constructors. The full constructor sets every value itself, and
     * readableText stays null here.
     */
    private void InitializeDefaults()
    {
        /* default image file type */
        this.imageType = "jpeg";	
        
        this.setOrientation( 0 );
        this.setResolution( 144 );
        this.setAspectRatio( (short)5 );
        this.setErrorCorrection( (short)0 );
        this.IncludeText( false );
    }

    public BarcodeGenerator() 
    {
        InitializeDefaults();
    }
    
    /**
     * Applies the defaults first, so only the image type differs from them.
     */
    public BarcodeGenerator(String imageType ) 
    {
        InitializeDefaults();
	this.setImageType( imageType );
    }
    
    public BarcodeGenerator(String imageType,
                            int orientation,
                            int resolution,
                            short aspectRatio,
                            short errorCorrection,
                            boolean includeText,
                            String readableText                            
			    )
    {        
        this.setImageType( imageType );
        this.setOrientation( orientation );
        this.setResolution( resolution );
        this.setAspectRatio( aspectRatio );
        this.setErrorCorrection( errorCorrection );
        this.IncludeText( includeText );
	this.setReadableText( readableText );
    }
    
    public void setFilename( String filename )
    {
	this.filename = filename;
    }

    private String getFilename()
    {
	return filename;
    }
    
    public void setImageType( String imageType )
    {
	this.imageType = imageType;
    }

    public void setReadableText( String readableText )
    {
	this.readableText = readableText;
    }
    
	public void setOrientation( int orientation )
    {
	this.orientation = orientation;
    }
	
	public void setResolution( int resolution )
    {
	this.resolution = resolution;
    }
	
    public void IncludeText( boolean includeText )
    {
	this.includeText = includeText;
    }
    
    public void setAspectRatio( short aspectRatio )
    {
	this.aspectRatio = aspectRatio;
    }
	
    public void setErrorCorrection( short errorCorrection )
    {
	this.errorCorrection = errorCorrection;
    }

    /* Render a Code 39 bar code 
       *IMPORTANT* (1)Only spaces,.,$,/,  +,%,0-9, and upper case A-Z
                      are supported
                   (2)Start stop characters '*' will be added for you automatically 
    */
    public void RenderCode39toFile(byte[] code39chars, String filename) throws Exception
    {
	// A null argument keeps the filename from an earlier call. If none was ever set, an Exception
	// is thrown before any renderer is created.
	if ( filename != null )
	    setFilename(filename); 

	if ( this.getFilename() == null )
	    /* TODO: create an  exception class */
	    throw new Exception("TODO: Get better Exceptions: bad path error");

	if ( barcode39 == null )
	    barcode39 = new Barcode39();

	barcode39.setFilename(this.getFilename());
	barcode39.RenderCode39BarCode(code39chars,
				      imageType,
				      orientation,
				      resolution,
				      includeText,
				      readableText );
    }    

    /* Render a Code 39 bar code to byte[] 
       *IMPORTANT* (1)Only spaces,.,$,/,  +,%,0-9, and upper case A-Z
                      are supported
                   (2)Start stop characters '*' will be added for you automatically 
    */
    public byte[] RenderCode39(byte[] code39chars)
    {
	if ( barcode39 == null )
	    barcode39 = new Barcode39();

	// Returns whatever the renderer produces, which may be null.
	return barcode39.RenderCode39BarCode(code39chars,
				      imageType,
				      orientation,
				      resolution,				       				      
				      includeText,					   
				      readableText );	
    }
    
    public void RenderCode128toFile(byte[] Code128chars, String filename) throws Exception
    {
	// A null argument reuses the stored filename, and with none stored an Exception is thrown
	// first.
	if ( filename != null )
	    setFilename(filename); 
	
	if ( this.getFilename() == null )
	    /* TODO: create an  exception class */
	    throw new Exception("TODO: Get better Exceptions: bad path error");
	
	if ( barcode128 == null )
	    barcode128 = new Barcode128();
	
	barcode128.setFilename(this.getFilename());
	barcode128.RenderCode128BarCode(Code128chars,
					imageType,
					orientation,
					resolution,
					includeText,
					readableText );
    }
    
    /* Render a Code 128 bar code to byte[] */
    public byte[] RenderCode128(byte[] Code128chars)
    {
	if ( barcode128 == null )
	    barcode128 = new Barcode128();
	
	return barcode128.RenderCode128BarCode(Code128chars,
				      imageType,
				      orientation,
				      resolution,				       				      
				      includeText,					   
				      readableText );	
    }

    public void RenderCodePDF417toFile(byte[] PDF417chars, String filename) throws Exception
    {
	if ( filename != null )
	    setFilename(filename); 
	
	if ( this.getFilename() == null )
	    /* TODO: create an  exception class */
	    throw new Exception("TODO: Get better Exceptions: bad path error");
	
	if ( codePDF417 == null )
	    codePDF417 = new BarcodePDF417();
	
	codePDF417.setFilename(this.getFilename());
	
	// Unlike the other two renderers, this one also receives aspectRatio and errorCorrection.
	codePDF417.RenderPDF417BarCode(PDF417chars,
				    imageType,
				    orientation,
				    resolution,
				    aspectRatio,
				    errorCorrection,					    
				    includeText,					   
				    readableText );
    }
    
    /* Render a PDF417 2D bar code to byte[] */
    public byte[] RenderCodePDF417(byte[] PDF417chars)
    {
	if ( codePDF417 == null )
	    codePDF417 = new BarcodePDF417();
	
	return codePDF417.RenderPDF417BarCode(PDF417chars,
				       imageType,
				       orientation,
				       resolution,
				       aspectRatio,
				       errorCorrection,					    
				       includeText,					   
				       readableText );
    }

    /**
     * Writes two upper-case hex digits per byte, high nibble first, and returns null for a null or
     * empty array. Take 0xA7, stored as -89. The high part masks to -96, and >>> works on the
     * sign-extended int, so the trailing & 0x0F reduces it to 10, giving 'A'. The low nibble gives
     * '7'.
     */
    public static String ConvertByteArrayToHexString(byte[] bytes)
    {
	byte         lastByte         = 0;
        byte         lastByteMasked   = 0;
        StringBuffer hexString        = null;
							
	if (bytes != null && bytes.length > 0)
	{
	    hexString = new StringBuffer(bytes.length * 2);
	    for (int i = 0; i < bytes.length; i++)
	    {
                lastByte         = (byte) (bytes[i] & 0xF0);
                lastByteMasked   = (byte) (lastByte >>> 4 &0x0F);
                hexString.append(hexDigits[lastByteMasked]);		
				
                lastByte         = (byte) (bytes[i] & 0x0F);
                hexString.append(hexDigits[lastByte]);
	    }
			
	    return hexString.toString();
	}
	return null;
    }
    /**
     * Index i holds the digit for the value i, from 0 to 15.
     */
    static String hexDigits[] ={"0", "1", "2","3", "4", "5", "6", "7",
				     "8", "9", "A", "B","C", "D", "E", "F"};

}
