/*
 * Draws a Code 39 bar code from a byte array and returns the rendered bytes. RenderCode39BarCode
 * runs the same sequence of DrawOneCode39 calls twice, with '*' before and after the data. The
 * first pass runs with no image, so the calls only add to the shared length field. After the
 * canvas is created, the second pass starts again from length zero, and each call draws its bars
 * and moves the pen. code39Map supplies a member for each byte, and DrawOneCode39 turns its bits
 * into wide and narrow elements.
 */
package CalleLin;

import java.awt.image.BufferedImage;
import java.util.HashMap;

public class Barcode39 extends Barcodes
{
    /**
     * Keyed by boxed Byte values, so lookups must box the data byte the same way. Only upper-case
     * letters have entries, and bytes without an entry are skipped.
     */
    private static HashMap code39Map = new HashMap(39);

    static
    {
	code39Map.put(new Byte((byte)'0'), new Code39Member('0', (short)0x604));
	code39Map.put(new Byte((byte)'1'), new Code39Member('1', (short)0x1104));
	code39Map.put(new Byte((byte)'2'), new Code39Member('2', (short)0x904));
	code39Map.put(new Byte((byte)'3'), new Code39Member('3', (short)0x1804));
	code39Map.put(new Byte((byte)'4'), new Code39Member('4', (short)0x504));
	code39Map.put(new Byte((byte)'5'), new Code39Member('5', (short)0x1404));
	code39Map.put(new Byte((byte)'6'), new Code39Member('6', (short)0xC04));
	code39Map.put(new Byte((byte)'7'), new Code39Member('7', (short)0x304));
	code39Map.put(new Byte((byte)'8'), new Code39Member('8', (short)0x1204));
	code39Map.put(new Byte((byte)'9'), new Code39Member('9', (short)0xA04));
	
	code39Map.put(new Byte((byte)'A'), new Code39Member('A', (short)0x1102));
	code39Map.put(new Byte((byte)'B'), new Code39Member('B', (short)0x902));
	code39Map.put(new Byte((byte)'C'), new Code39Member('C', (short)0x1802));
	code39Map.put(new Byte((byte)'D'), new Code39Member('D', (short)0x502));
	code39Map.put(new Byte((byte)'E'), new Code39Member('E', (short)0x1402));
	code39Map.put(new Byte((byte)'F'), new Code39Member('F', (short)0xC02));
	code39Map.put(new Byte((byte)'G'), new Code39Member('G', (short)0x302));
	code39Map.put(new Byte((byte)'H'), new Code39Member('H', (short)0x1202));
	code39Map.put(new Byte((byte)'I'), new Code39Member('I', (short)0xA02));
	code39Map.put(new Byte((byte)'J'), new Code39Member('J', (short)0x602));
	code39Map.put(new Byte((byte)'K'), new Code39Member('K', (short)0x1101));
	code39Map.put(new Byte((byte)'L'), new Code39Member('L', (short)0x901));
	code39Map.put(new Byte((byte)'M'), new Code39Member('M', (short)0x1801));
	code39Map.put(new Byte((byte)'N'), new Code39Member('N', (short)0x501));
	code39Map.put(new Byte((byte)'O'), new Code39Member('O', (short)0x1401));
	code39Map.put(new Byte((byte)'P'), new Code39Member('P', (short)0xC01));
	code39Map.put(new Byte((byte)'Q'), new Code39Member('Q', (short)0x301));
	code39Map.put(new Byte((byte)'R'), new Code39Member('R', (short)0x1201));
	code39Map.put(new Byte((byte)'S'), new Code39Member('S', (short)0xA01));
	code39Map.put(new Byte((byte)'T'), new Code39Member('T', (short)0x601));
	code39Map.put(new Byte((byte)'U'), new Code39Member('U', (short)0x1108));
	code39Map.put(new Byte((byte)'V'), new Code39Member('V', (short)0x908));
	code39Map.put(new Byte((byte)'W'), new Code39Member('W', (short)0x1808));
	code39Map.put(new Byte((byte)'X'), new Code39Member('X', (short)0x508));
	code39Map.put(new Byte((byte)'Y'), new Code39Member('Y', (short)0x1408));
	code39Map.put(new Byte((byte)'Z'), new Code39Member('Z', (short)0xC08));
	
	code39Map.put(new Byte((byte)'-'), new Code39Member('-', (short)0x308));
	code39Map.put(new Byte((byte)'.'), new Code39Member('.', (short)0x1208));
	code39Map.put(new Byte((byte)'/'), new Code39Member('/', (short)0x00D));
	code39Map.put(new Byte((byte)' '), new Code39Member(' ', (short)0xA08));
	code39Map.put(new Byte((byte)'*'), new Code39Member('*', (short)0x608));
	code39Map.put(new Byte((byte)'+'), new Code39Member('+', (short)0x00B));
	code39Map.put(new Byte((byte)'$'), new Code39Member('$', (short)0x00E));	    
	code39Map.put(new Byte((byte)'%'), new Code39Member('%', (short)0x007));	
    }
    
    public Barcode39()
    {
    }

    public byte[] RenderCode39BarCode(byte[] code39chars,
							  String imageType,
							  int    orientation,
							  int    resolution,
							  boolean    includeText,
							  String readableText
							  )
    {
	// Clearing totalImage makes the first pass measure only. length and fontHeight restart at zero
	// on each call to a reused instance.
	length     = 0;
	fontHeight = 0;
	totalImage = null;
    
	char[] textChars = null;	
	
	SetResolutionModifiers( resolution );
	
	/* first pass with no image only measures the length */
	DrawOneCode39( (byte)'*' );
	
	for ( int index = 0; index < code39chars.length; index++ )
	    DrawOneCode39( code39chars[index] );
	
	DrawOneCode39( (byte)'*' );
	
	if ( includeText )
	{
	    if ( readableText != null )
		textChars = readableText.toCharArray();
	    else
		textChars = new String(code39chars).toCharArray();
	}
	
	CalcHeight1Dbars(textChars);

	// Created after the measuring pass, so the full width has been summed by then.
	BufferedImage img = CreateCanvas(orientation);

	// Reset so that the second pass uses length as the x position of each bar, starting at the
	// left edge.
	length = 0;	
	
	DrawOneCode39( (byte)'*' );
	
	for ( int index = 0; index < code39chars.length; index++ )	
	    DrawOneCode39(code39chars[index]);

	DrawOneCode39( (byte)'*' );
	
	if ( includeText )
	    PrintImageText(textChars);

	PrintGraphic(img, imageType );

	if(bos != null)
	    return bos.toByteArray();
	else
	    return null;
    }
	
    /**
     * Emits one character as five bars and five spaces at x = length. Masks 0x1000 down to 0x100
     * test the bars, and 0x08 down to 0x01 test the first four spaces. A set bit gives a wide
     * element of 3 units and a clear bit a narrow one of 1 unit, each times resMulti. A pattern
     * with only 0x1000 and 0x08 set gives 3+1+1+1+1 for the bars plus 3+1+1+1+1 for the spaces, 14
     * units in all.
     */
    private void DrawOneCode39(byte databyte)
    {
	Code39Member member = (Code39Member) code39Map.get( new Byte( databyte ) );
	short     type    = 0x1000;
	short     type2   = 0x08;
	int       tempVal = 0;
	int 	  textHeight = 0;
	
	// Bars stop above the text area, which is one resolution unit plus one font height per text
	// line.
	if ( fontHeight != 0 )
	    textHeight = (fontHeight * numLinesText + resMulti);
	
	if ( member != null )
	{
	    for ( short index = 0; index <= 4; index++, type >>=1, type2 >>= 1 )
	    {
		tempVal = (type  & member.getBarCode()) != 0 ?
		    ( 3 * resMulti ) : (1 * resMulti);
		// With no image yet, only the width is added.
		if ( totalImage != null )
		    totalImage.fillRect( length, 0, tempVal, height - textHeight);
		length += tempVal;
		// At index 4 type2 has shifted to zero, and the index test keeps this closing gap between
		// characters narrow in any case.
		tempVal = (type2 & member.getBarCode()) != 0 && ((index < 4)) ?
		    ( 3 * resMulti ) : (1 * resMulti);
		length += tempVal;
	    }
	}
    }
}
