package CalleLin;

public class Convert10to900 extends ConvertTo900
{
	private Convert10to900()
	{}

	public Convert10to900(final byte charArray[], final int offset, final short count)
	throws ArrayIndexOutOfBoundsException
	{
		InitializeConverter(charArray, offset, count);
	}
	public void InitializeConverter(final byte charArray[], final int offset, final short charNum)
	throws ArrayIndexOutOfBoundsException
	{
		// Up to 44 digits plus the added leading '1' fill tempArray's 45 bytes.
		if (charNum > 44) 
			throw new ArrayIndexOutOfBoundsException("This conversion routine will only convert up to 44 characters");
		
		tempArray = new byte[45];
		values    = new short[15];
		
		InitValuesArray();

		for (int i = 0; i < charNum; i++)
			tempArray[i + 1] = charArray[offset+i];

		//		Encode an extra '1' at the beginning of tempArray to keep leading zeros.
		tempArray[0]  = 1 + '0';
		// charNum counts the added '1'.
		this.charNum = (short) (charNum + 1);		
	}	
	public void Convert()
    {
    long sum = 0;

	// Starts with the leading digits once enough remain, then folds in two digits per step.
    boolean started = false;
    // Each step divides by 900^i = 9^i * 100^i: sum holds the digits above the last 2i, so sum /
    // 9^i is the base-900 digit and the remainder takes the next two digits.
    for (short i = 14; i > 0; i--)
    {
    	int pos  = charNum - (2 * i); 
    	
    	// Starts at the highest i with 3i not above charNum; for 45 digits i is 14 and the first
    	// 17 digits are parsed.
    	if	  ( (charNum >= i * 3) && (!started) )
    	{
    		sum = Long.parseLong( new String(tempArray, 0, pos));
    		started = true;
    	}
    	if ( started )
    	{
    		values[i] = (short) (sum/value900powers[i]);
    		sum = ( (sum % value900powers[i]) * ( 100 ) + ( (tempArray[pos] - '0')*10 + (tempArray[pos+1] - '0') ) );  
    	}
    }
    // E.g. digits "05" become "105": values[1] is 0 and values[0] is 105. Slots above the start
    // keep -1.
    // A single digit after the '1' never starts a step and is read whole here.
    values[0] = (short)(started ? sum : Long.parseLong( new String(tempArray, 0, charNum)));
    }
}
