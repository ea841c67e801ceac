package CalleLin;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Builds the bar pattern as a list of Code128Member symbols (start, data, shifts and set switches,
 * check, stop), measures it and then draws it with the inherited canvas and text helpers.
 */
public class Barcode128 extends Barcodes 
{
    ///////////// START Encoded Code128 Character Chart /////////////
    private static final Code128Member[] code128 =
    { new Code128Member(00, 2171426L), new Code128Member(01, 2236706L),
		
        new Code128Member(02, 2236961L), new Code128Member(03, 1184291L),
		
        new Code128Member(04, 1184546L), new Code128Member(05, 1249826L),
		
        new Code128Member(06, 1188371L), new Code128Member(07, 1188626L),
		
        new Code128Member(8, 1253906L), new Code128Member(9, 2232851L),
		
        new Code128Member(10, 2233106L), new Code128Member(11, 2298386L),
		
        new Code128Member(12, 1122866L), new Code128Member(13, 1188146L),
		
        new Code128Member(14, 1188401L), new Code128Member(15, 1126946L),
		
        new Code128Member(16, 1192226L), new Code128Member(17, 1192481L),
        
        new Code128Member(18, 2241041L), new Code128Member(19, 2232626L),
        
        new Code128Member(20, 2232881L), new Code128Member(21, 2175506L),
        
        new Code128Member(22, 2240786L), new Code128Member(23, 3219761L),
        
        new Code128Member(24, 3215906L), new Code128Member(25, 3281186L),
        
        new Code128Member(26, 3281441L), new Code128Member(27, 3219986L),
        
        new Code128Member(28, 3285266L), new Code128Member(29, 3285521L),
        
        new Code128Member(30, 2171171L), new Code128Member(31, 2171681L),
        
        new Code128Member(32, 2302241L), new Code128Member(33, 1119011L),
        
        new Code128Member(34, 1249571L), new Code128Member(35, 1250081L),
        
        new Code128Member(36, 1123091L), new Code128Member(37, 1253651L),
        
        new Code128Member(38, 1254161L), new Code128Member(39, 2167571L),
        
        new Code128Member(40, 2298131L), new Code128Member(41, 2298641L),
        
        new Code128Member(42, 1122611L), new Code128Member(43, 1123121L),
        
        new Code128Member(44, 1253681L), new Code128Member(45, 1126691L),
        
        new Code128Member(46, 1127201L), new Code128Member(47, 1257761L),
        
        new Code128Member(48, 3223841L), new Code128Member(49, 2167601L),
        
        new Code128Member(50, 2298161L), new Code128Member(51, 2175251L),
        
        new Code128Member(52, 2175761L), new Code128Member(53, 2175281L),
        
        new Code128Member(54, 3215651L), new Code128Member(55, 3216161L),
        
        new Code128Member(56, 3346721L), new Code128Member(57, 3219731L),
        
        new Code128Member(58, 3220241L), new Code128Member(59, 3350801L),
        
        new Code128Member(60, 3227921L), new Code128Member(61, 2233361L),
        
        new Code128Member(62, 4395281L), new Code128Member(63, 1118756L),
        
        new Code128Member(64, 1119266L), new Code128Member(65, 1184036L),
        
        new Code128Member(66, 1184801L), new Code128Member(67, 1315106L),
        
        new Code128Member(68, 1315361L), new Code128Member(69, 1122836L),
        
        new Code128Member(70, 1123346L), new Code128Member(71, 1188116L),
        
        new Code128Member(72, 1188881L), new Code128Member(73, 1319186L), 
        
        new Code128Member(74, 1319441L), new Code128Member(75, 2363921L),
        
        new Code128Member(76, 2232596L), new Code128Member(77, 4272401L),
         
        new Code128Member(78, 2363666L), new Code128Member(79, 1261841L),
        
        new Code128Member(80, 1118786L), new Code128Member(81, 1184066L),
        
        new Code128Member(82, 1184321L), new Code128Member(83, 1131026L),
        
        new Code128Member(84, 1196306L), new Code128Member(85, 1196561L),
        
        new Code128Member(86, 4264466L), new Code128Member(87, 4329746L),
        
        new Code128Member(88, 4330001L), new Code128Member(89, 2171201L),
        
        new Code128Member(90, 2179361L), new Code128Member(91, 4268321L),
        
        new Code128Member(92, 1118531L), new Code128Member(93, 1119041L),
        
        new Code128Member(94, 1249601L), new Code128Member(95, 1130771L),
        
        new Code128Member(96, 1131281L), new Code128Member(97, 4264211L),
        
        new Code128Member(98, 4264721L), new Code128Member(99, 1126721L),
        
        new Code128Member(100,1130801L), new Code128Member(101,3215681L),
        
        new Code128Member(102,4264241L) };

    /* start A, start B, start C, stop */
    private static final Code128Member[] beginEnd128 =
    { new Code128Member(103, 2167826L), new Code128Member(104, 2167316L),
        new Code128Member(105, 2167346L), new Code128Member(106, 2306321L) };
    ///////////// END Encoded Code128 Character Chart /////////////
	
    private ArrayList       barcodes;
    
    /**
     * Fields are reset first because BarcodeGenerator keeps one instance and reuses it across
     * calls. The step order matters: the list must exist before it is measured, and
     * CalculateLengthAndCheckBit appends the check and stop symbols the drawing loop relies on.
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

	// Data must hold at least one byte, since the start-set choice reads data[0].
	GenerateCodesFromData(Code128chars);
	
	length = CalculateLengthAndCheckBit();
	
	if ( includeText )
	{
	    // Explicit readable text wins; otherwise the data bytes are turned into text with the
	    // platform default charset.
	    if ( readableText != null )
		textChars = readableText.toCharArray();
	    else
		textChars = new String(Code128chars).toCharArray();
	}
	
	CalcHeight1Dbars(textChars);

	Create128Image(imageType,orientation,includeText,textChars);		
	
	// A null stream gives a null result instead of an exception.
	if(bos != null)
	    return bos.toByteArray();
	else
	    return null;
    }
    
    private void Create128Image(String imageType, 
				int orientation,
				boolean includeText,
				char[] textChars)
    {
	/*First create the image canvas */
	BufferedImage canvas = CreateCanvas(orientation);

	// Bars start 10 units in, scaled by resMulti, matching part of the extra width added in
	// CalculateLengthAndCheckBit.
	int x = 10 * resMulti;		
		
	int textHeight = 0;	
	    
	// Bars are shortened by the text lines plus one resMulti gap so the text fits underneath.
	if( fontHeight != 0 )
	    textHeight = (fontHeight * numLinesText + resMulti);

	
	for( ListIterator lIter = barcodes.listIterator(); lIter.hasNext(); )  
	{	    
	    Code128Member member = (Code128Member) lIter.next();

	    // Each member supplies six widths alternating bar, space. Even indexes are filled and odd
	    // ones only move x, so with resMulti 2 a bar of width 3 fills 6 pixels.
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
     * Call this once per GenerateCodesFromData: each call appends another check and stop symbol.
     * The start symbol (index 0) is weighted 1 and each later symbol by its position. For check
     * values 104, 33, 34 the sum is 104 + 1*33 + 2*34 = 205, and 205 % 103 = 102.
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

	// The cast binds before the modulo, and the result 0..102 indexes code128 directly.
	Code128Member member = code128[(int)checkBits%103];
	barcodes.add( member );
	
	barcodes.add( beginEnd128[3] );

	// This has to follow the loop, because the check and stop symbols were appended after the loop
	// measured the list.
	length += ((member.getCodeLength() + beginEnd128[3].getCodeLength() + 22) * resMulti);	
	
	return length;	
    }
    /**
     * The start symbol is beginEnd128[set], so set numbers 0, 1, 2 map to start A, B, C. Branches
     * that only switch set leave index unchanged, so the same byte is encoded again in the new set
     * on the next pass.
     */
    private void GenerateCodesFromData(byte[] data)
    {
	barcodes = new ArrayList(data.length);

	Code128Set set = new Code128Set( );

	// Code C is chosen only for a run of six or more leading digits. A control byte (below 32)
	// chooses A, and anything else chooses B.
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
	barcodes.add(beginEnd128[set.getCurrent()]);
	
	for ( int index = 0; index < data.length; )
	{
	    switch( set.getCurrent() )
	    {
	    case 0: // code A
		if((IsNumber(data[index]))&&(SwitchCodeC(data,index)))
		{
		    set.SetToC();
		    barcodes.add(code128[99]);
		}
		else if(IsCodeB(data[index]))
		{
		    // A lone B byte gets value 98 before it, and a run of them switches the set with value
		    // 100.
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
		    // Bytes below 32 take the values 64..95 in set A.
		    if(data[index] < 0)
			barcodes.add(code128[101]);
		    barcodes.add(code128[(data[index] & 0x7F)+64]);		
		    index++;
		}
		else
		{
		    if(data[index] < 0)
			barcodes.add(code128[101]);
		    barcodes.add(code128[(data[index] & 0x7F)-32]);
		    index++;		    
		}
		break;
	    case 1: // code B
		if((IsNumber(data[index]))&&(SwitchCodeC(data,index)))
		{
		    set.SetToC();
		    barcodes.add(code128[99]);
		}
		else if(IsCodeA(data[index]))
		{
		    // A lone control byte gets value 98 before it, and a run of them switches to A with
		    // value 101.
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
	    case 2: // code C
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
			// Each pair of digits becomes one symbol with value 0..99, so "42" takes code128[42].
			barcodes.add(code128[doubleNum]);
			index+=2;
		    }
		    //a single trailing digit goes out in Code B
		    else
		    {
			set.SetToB();
			barcodes.add(code128[100]);
			barcodes.add(code128[data[index]-32]);
			index++;
		    }
		}
		else if(IsCodeA(data[index]))
		{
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
     * Counts consecutive digits from index up to the end of the data. "1234567" gives 7 and
     * returns true, while "12345" returns false.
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
	switch (set.getCurrent())
	{
	case 1: // code B
	    // A shift is used only when the next byte doesn't also need set A, or when this is the
	    // last byte. So "\tA" shifts, while "\t\t" switches set.
	    if((IsCodeA(data[index]))&&((index+1) >= data.length || !IsCodeA(data[(index+1)])))
	    {
		doShift = true;		
	    }
	    break;	    
	    
	case 0: // code A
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
