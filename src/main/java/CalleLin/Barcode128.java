/*
 * Encodes a byte array as a Code 128 bar code image and returns the rendered bytes.
 * GenerateCodesFromData picks a start set and fills the barcodes list with the start symbol, the
 * data symbols and set-change symbols, moving among sets A, B and C as the bytes require.
 * CalculateLengthAndCheckBit then sums the scaled widths and appends the modulo-103 check symbol
 * and the stop symbol. Create128Image finally draws the bar and space widths of each listed
 * symbol. The three must run in that order on one instance, because each reads what the previous
 * one left in barcodes and in the inherited length field.
 */
package CalleLin;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.ListIterator;

public class Barcode128 extends Barcodes 
{
    ///////////// START Encoded Code128 Character Chart /////////////
    private static final Code128Member[] code128 =
    { new Code128Member(0, 0x212222), new Code128Member(1, 0x222122),
		
        new Code128Member(2, 0x222221), new Code128Member(3, 0x121223),
		
        new Code128Member(4, 0x121322), new Code128Member(5, 0x131222),
		
        new Code128Member(6, 0x122213), new Code128Member(7, 0x122312),
		
        new Code128Member(8, 0x132212), new Code128Member(9, 0x221213),
		
        new Code128Member(10, 0x221312), new Code128Member(11, 0x231212),
		
        new Code128Member(12, 0x112232), new Code128Member(13, 0x122132),
		
        new Code128Member(14, 0x122231), new Code128Member(15, 0x113222),
		
        new Code128Member(16, 0x123122), new Code128Member(17, 0x123221),
        
        new Code128Member(18, 0x223211), new Code128Member(19, 0x221132),
        
        new Code128Member(20, 0x221231), new Code128Member(21, 0x213212),
        
        new Code128Member(22, 0x223112), new Code128Member(23, 0x312131),
        
        new Code128Member(24, 0x311222), new Code128Member(25, 0x321122),
        
        new Code128Member(26, 0x321221), new Code128Member(27, 0x312212),
        
        new Code128Member(28, 0x322112), new Code128Member(29, 0x322211),
        
        new Code128Member(30, 0x212123), new Code128Member(31, 0x212321),
        
        new Code128Member(32, 0x232121), new Code128Member(33, 0x111323),
        
        new Code128Member(34, 0x131123), new Code128Member(35, 0x131321),
        
        new Code128Member(36, 0x112313), new Code128Member(37, 0x132113),
        
        new Code128Member(38, 0x132311), new Code128Member(39, 0x211313),
        
        new Code128Member(40, 0x231113), new Code128Member(41, 0x231311),
        
        new Code128Member(42, 0x112133), new Code128Member(43, 0x112331),
        
        new Code128Member(44, 0x132131), new Code128Member(45, 0x113123),
        
        new Code128Member(46, 0x113321), new Code128Member(47, 0x133121),
        
        new Code128Member(48, 0x313121), new Code128Member(49, 0x211331),
        
        new Code128Member(50, 0x231131), new Code128Member(51, 0x213113),
        
        new Code128Member(52, 0x213311), new Code128Member(53, 0x213131),
        
        new Code128Member(54, 0x311123), new Code128Member(55, 0x311321),
        
        new Code128Member(56, 0x331121), new Code128Member(57, 0x312113),
        
        new Code128Member(58, 0x312311), new Code128Member(59, 0x332111),
        
        new Code128Member(60, 0x314111), new Code128Member(61, 0x221411),
        
        new Code128Member(62, 0x431111), new Code128Member(63, 0x111224),
        
        new Code128Member(64, 0x111422), new Code128Member(65, 0x121124),
        
        new Code128Member(66, 0x121421), new Code128Member(67, 0x141122),
        
        new Code128Member(68, 0x141221), new Code128Member(69, 0x112214),
        
        new Code128Member(70, 0x112412), new Code128Member(71, 0x122114),
        
        new Code128Member(72, 0x122411), new Code128Member(73, 0x142112), 
        
        new Code128Member(74, 0x142211), new Code128Member(75, 0x241211),
        
        new Code128Member(76, 0x221114), new Code128Member(77, 0x413111),
         
        new Code128Member(78, 0x241112), new Code128Member(79, 0x134111),
        
        new Code128Member(80, 0x111242), new Code128Member(81, 0x121142),
        
        new Code128Member(82, 0x121241), new Code128Member(83, 0x114212),
        
        new Code128Member(84, 0x124112), new Code128Member(85, 0x124211),
        
        new Code128Member(86, 0x411212), new Code128Member(87, 0x421112),
        
        new Code128Member(88, 0x421211), new Code128Member(89, 0x212141),
        
        new Code128Member(90, 0x214121), new Code128Member(91, 0x412121),
        
        new Code128Member(92, 0x111143), new Code128Member(93, 0x111341),
        
        new Code128Member(94, 0x131141), new Code128Member(95, 0x114113),
        
        new Code128Member(96, 0x114311), new Code128Member(97, 0x411113),
        
        new Code128Member(98, 0x411311), new Code128Member(99, 0x113141),
        
        new Code128Member(100,0x114131), new Code128Member(101,0x311141),
        
        new Code128Member(102,0x411131) };

    /* start A, start B, start C, stop */
    private static final Code128Member[] beginEnd128 =
    { new Code128Member(103, 0x211412), new Code128Member(104, 0x211214),
        new Code128Member(105, 0x211232), new Code128Member(106, 0x233111) };
    ///////////// END Encoded Code128 Character Chart /////////////
	
    private ArrayList       barcodes;
    
    /**
     * Returns the contents of the inherited bos stream after drawing, or null when bos is not set.
     * length and fontHeight are cleared first because the instance is reused across renders, and
     * both fields accumulate or gate the later steps.
     */
    public byte[] RenderCode128BarCode(byte[] Code128chars,
							    String imageType,
							   int    orientation,
							   int    resolution,
							   boolean    includeText,
							   String readableText
							   )
    {
	length     = 0;
	fontHeight = 0;
	char[] textChars = null;	
	
	SetResolutionModifiers( resolution );

	GenerateCodesFromData(Code128chars);
	
	// The method adds to the length field and returns that same field, so this assignment only
	// restates it. It must follow GenerateCodesFromData, which builds the list it measures.
	length = CalculateLengthAndCheckBit();
	
	// Without readableText, the caption is the data bytes decoded with the platform default
	// charset. textChars stays null when no text is wanted.
	if ( includeText )
	{
	    if ( readableText != null )
		textChars = readableText.toCharArray();
	    else
		textChars = new String(Code128chars).toCharArray();
	}
	
	// Runs before drawing, which reads height, fontHeight and numLinesText to size the bars.
	CalcHeight1Dbars(textChars);

	Create128Image(imageType,orientation,includeText,textChars);		
	
	if(bos != null)
	    return bos.toByteArray();
	else
	    return null;
    }
    
    /**
     * Draws the listed symbols left to right, starting 10 resolution units in from the left edge.
     * Bars run from the top down to the text area, whose height is one resolution unit plus
     * fontHeight for each text line, or zero when fontHeight is zero.
     */
    private void Create128Image(String imageType, 
				int orientation,
				boolean includeText,
				char[] textChars)
    {
	/*First create the image canvas */
	BufferedImage canvas = CreateCanvas(orientation);

	int x = 10 * resMulti;		
		
	int textHeight = 0;	
	    
	if( fontHeight != 0 )
	    textHeight = (fontHeight * numLinesText + resMulti);

	
	// The list holds start, data, check and stop symbols in order. The stop symbol drawn here is
	// finished by the extra two-unit bar after the loop.
	for( ListIterator lIter = barcodes.listIterator(); lIter.hasNext(); )  
	{	    
	    Code128Member member = (Code128Member) lIter.next();

	    // Each member gives six widths in bar, space order. Even indexes are filled as bars and
	    // odd indexes only move x on as spaces, each scaled by resMulti. Widths 2,1 at resMulti 2
	    // draw a 4-pixel bar and then skip 2 pixels.
	    for( short ind = 0; ind < 6; ind += 2 )
	    {
		int tempVal = member.getPatternByIndex(ind) * resMulti;
		totalImage.fillRect(x, 0, tempVal, height-textHeight );
		x += tempVal;
		x += member.getPatternByIndex((short)(ind+1)) * resMulti;
	    }
	}
	// do the stop char
	totalImage.fillRect(x, 0, (2) * resMulti, height - textHeight );
	
	if( includeText )
	    PrintImageText(textChars);
	
	PrintGraphic(canvas, imageType );	
    }
       
    /**
     * Adds the scaled code length of each symbol to length and builds a weighted check sum: the
     * start symbol counts once and each later symbol is multiplied by its position. For check
     * values 104, 33 and 34 the sum is 104 + 33 + 2*34 = 205, and 205 % 103 = 102, so code128[102]
     * is appended.
     */
    private int CalculateLengthAndCheckBit()
    {
	long checkBits = 0L;

	ListIterator lIter = barcodes.listIterator();
	for(int index = 0; lIter.hasNext(); index++ )
	{
	    Code128Member member = (Code128Member) lIter.next();
	    length += (member.getCodeLength() * resMulti);
	    if( index == 0 )
		checkBits += member.getCheckValue();
	    else
		checkBits += (index * member.getCheckValue());
	}

	// The cast binds before %, so the sum is narrowed to int and then reduced to an index from 0
	// to 102 into the data table.
	Code128Member member = code128[(int)checkBits%103];
	barcodes.add( member );
	
	barcodes.add( beginEnd128[3] );

	// The check and stop widths are added here because the loop ran before they were in the list.
	// The extra 22 units include the 10-unit start offset and the 2-unit final stop bar that
	// Create128Image draws.
	length += ((member.getCodeLength() + beginEnd128[3].getCodeLength() + 22) * resMulti);	
	
	return length;	
    }
    /**
     * Rebuilds barcodes from scratch. Branches that only change set add the change symbol without
     * advancing index, so the same byte is encoded again in the new set on the next pass.
     */
    private void GenerateCodesFromData(byte[] data)
    {
	barcodes = new ArrayList(data.length);

	Code128Set set = new Code128Set( );

	// Set C is chosen at the start only for a leading run of six or more digits. Set A is chosen
	// when the first byte is a control byte, and set B otherwise.
	if ( SwitchCodeC(data,0) )
	{
	    set.SetToC();
	}
	else if ( IsCodeA(data[0]) )
	{
	    set.SetToA();
	}
	else
	{
	    set.SetToB();
	}
	// getCurrent selects the matching start symbol from beginEnd128.
	barcodes.add(beginEnd128[set.getCurrent()]);
	
	for ( int index = 0; index < data.length; )
	{
	    switch( set.getCurrent() )
	    {
	    case Code128Set.A:
		// A run of six or more digits switches to set C via code128[99]. The byte is not consumed,
		// so the digits are then encoded as pairs.
		if((IsNumber(data[index]))&&(SwitchCodeC(data,index)))
		{
		    set.SetToC();
		    barcodes.add(code128[99]);
		}
		else if(IsCodeB(data[index]))
		{
		    // A lone set-B byte goes out behind the shift symbol code128[98] and set A is kept.
		    // When the next byte also needs set B, the set is switched with code128[100] instead.
		    // For 'a' followed by 'Z', this adds code128[98] and then code128[65], since 97 - 32 =
		    // 65.
		    if(doShift(set,data,index))
		    {
			if(data[index] < 0)
			    barcodes.add(code128[101]); // FNC4 adds 128 to the next byte
			barcodes.add(code128[98]);
			barcodes.add(code128[(data[index] & 0x7F)-32]);
			index++;
		    }
		    else
		    {
			set.SetToB();
			barcodes.add(code128[100]);
		    }
		}
		else if(IsCodeA(data[index]))
		{
		    // Values come from the low seven bits, so bytes 128 and up first need the FNC4 prefix,
		    // which in set A is code128[101].
		    if(data[index] < 0)
			barcodes.add(code128[101]);
		    // Control bytes map 64 places up in set A. Byte 13 becomes code128[77].
		    barcodes.add(code128[(data[index] & 0x7F)+64]);		
		    index++;
		}
		else
		{
		    if(data[index] < 0)
			barcodes.add(code128[101]);
		    // Bytes 32 to 95 map to their value minus 32, so 'A' (65) becomes code128[33].
		    barcodes.add(code128[(data[index] & 0x7F)-32]);
		    index++;		    
		}
		break;
	    case Code128Set.B:
		if((IsNumber(data[index]))&&(SwitchCodeC(data,index)))
		{
		    set.SetToC();
		    barcodes.add(code128[99]);
		}
		else if(IsCodeA(data[index]))
		{
		    // Shifts for a single control byte and switches for two or more in a row.
		    if(doShift(set,data,index))
		    {
			if(data[index] < 0)
			    barcodes.add(code128[100]); // FNC4 in set B
			barcodes.add(code128[98]);		    
			barcodes.add(code128[(data[index] & 0x7F)+64]);
			index++;
		    }
		    else
		    {		
			set.SetToA();
			// In set B, code128[101] switches to set A and code128[100] is the FNC4 prefix. In set
			// A these two symbols have the reverse roles.
			barcodes.add(code128[101]);
		    }
		}
		else
		{
		    if(data[index] < 0)
			barcodes.add(code128[100]);
		    barcodes.add(code128[(data[index] & 0x7F)-32]);
		    index++;
		}
		break;
	    case Code128Set.C:
		//check if still numeric following
		if(IsNumber(data[index]))
		{
		    //if this is not last pair
		    if((index + 1 < data.length)
		       &&(IsNumber(data[index+1])))
		    {	
			//form the pair int
			int doubleNum = ((data[index]-0x30)*10)+
			    (data[index+1]-0x30);
			// '4' then '7' gives (52-48)*10 + (55-48) = 47, so code128[47] is added and both bytes
			// are consumed.
			barcodes.add(code128[doubleNum]);
			index+=2;
		    }
		    //a single trailing digit goes out in Code B
		    else
		    {
			set.SetToB();
			barcodes.add(code128[100]);
			// The digit becomes a set B character: '7' (55) gives code128[23].
			barcodes.add(code128[data[index]-32]);
			index++;
		    }
		}
		else if(IsCodeA(data[index]))
		{
		    // Leaving set C does not consume the byte. It is encoded in set A or B on the next
		    // pass.
		    set.SetToA();
		    barcodes.add(code128[101]);
		}
		else
		{
		    set.SetToB();
		    barcodes.add(code128[100]);
		}
		break;
	    default:
		
		break;
	    }
	}
    }
    
    /**
     * Counts consecutive digits from index, stopping at the first non-digit or at the end. Only a
     * count of six or more returns true, so "12345X" stays in the current set while "123456"
     * switches.
     */
    private boolean SwitchCodeC(byte[] data,int index)
    {
	boolean gotoSwitch = false;	
	int indexLocal = 0;
	    
	for ( ; (index+indexLocal) < data.length; indexLocal++)
	{
	    if(!( IsNumber(data[(index+indexLocal)])))
		break;
	}

	if( indexLocal > 5 ) 	
	    gotoSwitch = true;

	return gotoSwitch;	
    }

    /**
     * Matches bytes 0 to 31 and 128 to 159.
     */
    private boolean IsCodeA(byte val)
    {
	// Bytes 128 and up go by their low seven bits, after an FNC4.
	return ((val & 0x7F) < 32 );
    }
    
    private boolean IsCodeB(byte val)
    {
	// Covers lowercase letters and the other bytes from 96 to 127, and those from 224 to 255.
	return ((val & 0x7F) > 95);
    }    
    /**
     *@param set Current Character Set A, B, or C
     *@param data actual data bytes
     *@param index index into data bytes
     *@return boolean if we should shift for a single character (return true)
     *or switch the set (return false). B->A. A->B
     */
    private boolean doShift(Code128Set set, byte[] data, int index)
    {
	boolean doShift = false;
	// Returns true only when the current byte needs the other set and the next byte does not, or
	// when there is no next byte. In set C the result is always false.
	switch (set.getCurrent())
	{
	case Code128Set.B:
	    if((IsCodeA(data[index]))&&((index+1) >= data.length || !IsCodeA(data[(index+1)])))
	    {
		doShift = true;		
	    }
	    break;	    
	    
	case Code128Set.A:
	    if((IsCodeB(data[index]))&&((index+1) >= data.length || !IsCodeB(data[(index+1)])))
	    {
		doShift = true;		
	    }
	    break;
	    
	default:

	    break;	    
	}

	return doShift;
    }
}
