package CalleLin;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.AttributedString;

//		Barcode classes that all other barcodes derive from.
//		It treats the length as the longer of the two sides and the height
//			as the shorter.
public class Barcodes 
{
	protected int height;
	protected int length;
	protected int fontHeight;
	protected int resMulti;
	protected int fontWidth;	
	protected int fontDescenders;
	protected int numLinesText;
	protected Graphics2D totalImage;
	protected Font font;
	
	protected ByteArrayOutputStream bos = null;
	private  String filename;
	private  boolean printToFile; 
	
	/**
	 * Text wraps within 92% of length and starts at 4%, leaving a 4% margin on each side.
	 */
	static final float percentLength = 0.92f; // makes the margins 4%
	static final float percentStart  = 0.04f;
	
	//		The resolution is nominal with a lower bound at 72.
	//		When specified, the initial length and height are specified in pixels
	//			at a 72 dpi resolution. The multiplier effectively raises the dpi        	                                                                                                    
	//			of the image making it legible.                      
	protected void SetResolutionModifiers(final int resolution)
	{	
		// Integer division floors the multiplier: 300 dpi gives 4, 150 gives 2, and anything below
		// 72 gives 1.
		if ( (resolution != 0) && (resolution >= 72) )
			resMulti = resolution/72;
		else
			resMulti = 1;
	}
//		Calculate the heights of all 1D barcodes, plus room for the text if any
    protected void CalcHeight1Dbars(final char [] barText)
    {
        // This holds while the nominal length (length/resMulti, floored) is below 167; such bars
        // get a fixed 18 nominal pixels, longer ones 15% of length plus one, e.g. 400 gives 61.
        if ((length/resMulti)*0.0015 < 0.25)
        	height = 18 * resMulti;  
        else
        	height = (int)(length*0.15 + 1);

        // CalcFontHeight builds a length by height image, so height must already be positive here.
        if (barText != null)
        	height += CalcFontHeight(barText);
    }
	
	protected boolean IsNumber(final byte value)
	{
		return ( (value >= '0') && (value <= '9') );
	}
	
//		Rotates graphic according to the specified angle. 
//		Only rotates in 90 degree increments.
	protected void SetOrientation(int angle)
	{
		
		// Degrees to radians; only the listed multiples of 90 rotate, any other angle draws
		// unrotated.
		double radians = angle * 0.0174532925;
		switch(angle)
		{
			case 90:
			case -270:
				// The canvas is height wide here; turning about (height/2, height/2) sends (x, y)
				// to (height - y, x), which fills it exactly.
				totalImage.rotate(radians, height/2, height/2);		
				break;
			case -90:
			case 270:
				// About (length/2, length/2) a point (x, y) goes to (y, length - x), again within
				// the swapped canvas.
				totalImage.rotate(radians, length/2, length/2);
				break;
			case 180:
				totalImage.rotate(radians, length/2, height/2);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Besides returning the text block height, this sets font, fontWidth, fontDescenders,
	 * fontHeight and numLinesText, which CreateCanvas and PrintImageText read. An empty barText
	 * makes addAttribute throw IllegalArgumentException.
	 */
	protected int CalcFontHeight(final char [] barText)	
	{
		BufferedImage tempImage = new BufferedImage(length, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D) tempImage.getGraphics();
		AttributedString aString = new AttributedString( new String(barText) );
		
		// The point size scales with resMulti so the text keeps its size relative to the bars.
		font = new Font("Arial", Font.PLAIN, (9*resMulti));
		aString.addAttribute(TextAttribute.FONT, font);
		aString.addAttribute(TextAttribute.FOREGROUND, Color.black);

		TextLayout tl = new TextLayout( aString.getIterator(), g.getFontRenderContext());
		fontWidth = (int) tl.getBounds().getWidth();
		fontDescenders = (int) tl.getDescent();
		fontHeight	   = (int) (tl.getAscent() + tl.getDescent() + tl.getLeading());

		numLinesText = 0;
		LineBreakMeasurer lineMeasurer = new LineBreakMeasurer( aString.getIterator(), g.getFontRenderContext());
		int paragraphEnd   = aString.getIterator().getEndIndex();

		while (lineMeasurer.getPosition() < paragraphEnd) 
		{
			// Wraps at the same width PrintImageText uses, so the counted lines match the drawn
			// ones.
			lineMeasurer.setPosition(lineMeasurer.nextOffset(length*percentLength));
			numLinesText++;
		}

        // E.g. a 12 pixel line height over 2 lines reserves 24 pixels.
        return (fontHeight*numLinesText);	
	}

	//		totalImage->drawChars uses one specific font. To render text within our
//			barcode properly, we must use layouts as the semantics allow reuse of multiple
//			fonts.
	protected void PrintImageText(final char [] barText)
	{
		// Expects CalcFontHeight to have run on the same text first.
		if (numLinesText == 1)
		{		      
	        int startXNormal = (length - fontWidth) / 2; 
	        // The baseline sits fontDescenders above the bottom so descenders end on the last row.
	        totalImage.drawChars(barText, 0, barText.length, startXNormal, height - fontDescenders);
		}
		else
		{
			AttributedString aString = new AttributedString( new String(barText) );
			aString.addAttribute(TextAttribute.FONT, font);
			aString.addAttribute(TextAttribute.FOREGROUND, Color.black);
	
			LineBreakMeasurer lineMeasurer = 
	            new LineBreakMeasurer( aString.getIterator(), totalImage.getFontRenderContext());
	
			int paragraphEnd   = aString.getIterator().getEndIndex();
	
			int lineCounter = 1;
			while (lineMeasurer.getPosition() < paragraphEnd) 
			{
				TextLayout tl = lineMeasurer.nextLayout( length*percentLength);			
				// Lines stack upward from the bottom: with 3 lines the first baseline is two line
				// heights above the last.
				float posY = (height - ( (fontHeight*(numLinesText-lineCounter) + fontDescenders) ) ); 		
				tl.draw(totalImage, (length)*percentStart, posY);					
				lineCounter++;
			}
		}
	}
//		Creates a default sized canvas according to the angle.
//			Setups the font and correct orientation
	protected BufferedImage CreateCanvas(final int angle)
	{
		BufferedImage image;
		
		// Quarter turns swap the canvas sides so the rotated barcode fits.
		if (angle % 180 == 0) 	image = new BufferedImage(length, height, BufferedImage.TYPE_INT_RGB);		
		else 					image = new BufferedImage(height, length, BufferedImage.TYPE_INT_RGB);
		
		totalImage = (Graphics2D)(image.getGraphics());
		totalImage.setColor(Color.WHITE);
		
		if (angle % 180 == 0)	totalImage.fillRect(0, 0, length, height);
		else					totalImage.fillRect(0, 0, height, length);
		
		// font comes from CalcFontHeight, and drawChars in PrintImageText draws with it.
		totalImage.setFont(font);
		totalImage.setColor(Color.BLACK);
		
		// Rotating after the fill lets the white background cover the whole canvas.
		SetOrientation(angle);
		
		return image;
	}
//		Prints the graphics out if the file flag is set.
//		Otherwise it attempts to print to the byte stream
	protected void PrintGraphic(BufferedImage image, final String image_type)
	{
		try
		{
			if (printToFile)	PrintGraphicToFile(image, image_type);
			else				PrintGraphicToByteStream(image, image_type);
		}
		finally
		{
			// The file target lasts for one output only, even a failed one; later calls go to the
			// byte stream until setFilename is called again.
			printToFile = false;
		}
	}
//		Wraps Sun's Java JPEG Encoder Library in order to create the JPEG File
//		The JPEG encoder requires a resolution and density which is passed in.
//		The BMP and TIFF images are written with the JAI codec encoders.
//		All the output methods take the barcode already in a buffered image and convert it to the 
//			specified image format.
	private void PrintGraphicToByteStream(final BufferedImage image, final String image_type)
	{		
		try 
		{ 			
			// A fresh stream each call drops earlier output; an unrecognised image_type leaves it
			// empty.
			bos = new ByteArrayOutputStream();
			
			if (image_type.equals("jpeg"))
			{
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(bos); 
				JPEGEncodeParam param    = encoder.getDefaultJPEGEncodeParam(image); 
				
				param.setDensityUnit(JPEGEncodeParam.DENSITY_UNIT_DOTS_INCH);
				// The stored density follows the multiplier, e.g. resMulti 4 records 288 dpi.
				param.setXDensity(72*(resMulti));
				param.setYDensity(72*(resMulti)); 
				encoder.setJPEGEncodeParam(param);
				encoder.encode(image);
			}
			else if (image_type.equals("bmp"))
			{
				BMPEncodeParam param	 = new BMPEncodeParam();
	            param.setCompressed( false );
				ImageEncoder encoder = ImageCodec.createImageEncoder("BMP", bos, param);
				
				encoder.encode( image );
				// Closing a ByteArrayOutputStream has no effect, so bos stays readable.
				bos.close();
			}
			else if (image_type.equals("tiff"))
			{
				TIFFEncodeParam param = new TIFFEncodeParam();
				param.setCompression(TIFFEncodeParam.COMPRESSION_PACKBITS);
				ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", bos, param);

				encoder.encode( image );		
				bos.close();
			}
		} 
		catch (Exception e)
		{ 
			// Errors are only printed; bos may then hold a partial image.
			System.out.println(e.getMessage());
		} 
	}
//	If the flag is set, this prints directly to the file specified by FileName 
//	This can just write to a FileOutputStream.
	private void PrintGraphicToFile(final BufferedImage image, final String image_type)
	{
		// The stream closes however the write ends.
		try (FileOutputStream out = new FileOutputStream(filename))
		{
			// The file is created or truncated before image_type is checked, so an unrecognised
			// type leaves it empty.
			
			if (image_type.equals("jpeg"))
			{
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out); 
			
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image); 
			
				param.setDensityUnit(JPEGEncodeParam.DENSITY_UNIT_DOTS_INCH);
				param.setXDensity(72*(resMulti)); 
				param.setYDensity(72*(resMulti));         
			
				encoder.setJPEGEncodeParam(param);
				encoder.encode(image);	
				out.close();
			}
			else if (image_type.equals("bmp"))
			{
				BMPEncodeParam param = new BMPEncodeParam();
	            param.setCompressed(false);
				ImageEncoder encoder = ImageCodec.createImageEncoder("BMP", out, param);

				encoder.encode( image );		
				out.close();
			}
			else if (image_type.equals("tiff"))
			{
				TIFFEncodeParam param = new TIFFEncodeParam();
				param.setCompression(TIFFEncodeParam.COMPRESSION_PACKBITS);
				ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", out, param);

				encoder.encode( image );		
				out.close();
			}
		}
		catch(FileNotFoundException fnfe)
		{
			// This handler must precede the IOException one, since FileNotFoundException is its
			// subclass. The errors go on to the caller's file render method.
			throw new UncheckedIOException("Can not open the ouput file", fnfe);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException("Probblems output image into file.", e);
		}
		catch (Exception e)
		{ 
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	/**
	 * Only the next PrintGraphic writes to this file.
	 */
	public void setFilename(final String filename) {
		this.filename = filename;
		this.printToFile = true;		
	}
}
