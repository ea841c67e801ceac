/*
 * Turns exactly six bytes into five base-900 values. InitializeConverter copies the bytes and sets
 * each result to -1; Convert then reads them as one unsigned base-256 number, first byte highest,
 * and divides it by falling powers of 900 into values[4] down to values[0].
 */
package CalleLin;

public class ConvertBinaryto900 extends ConvertTo900 
{
	private ConvertBinaryto900()
	{}

	public ConvertBinaryto900(final byte charArray[], final int offset, final short charNum)
	throws ArrayIndexOutOfBoundsException
	{
		InitializeConverter(charArray, offset, charNum);
	}
	public void InitializeConverter(final byte charArray[], final int offset, final short charNum)
	throws ArrayIndexOutOfBoundsException
	{
		if (charNum != 6) 
			throw new ArrayIndexOutOfBoundsException("This conversion routine will only convert 6 binary characters");
	
		this.charNum		= charNum;
		tempArray   = new byte[charNum];
		values      = new short[5];

		for (int i = 0; i < charNum; i++)
			tempArray[i] = charArray[offset + i];

		InitValuesArray();		
	}
	public void Convert()
	{
        long value = 0; 
        long temp;

    	//		Hashing algorithm runs against base 256 instead of base 900 
    	//			-(i.e. a 6 character ASCII string)
        
		for	(short i = 0, m = 5; i < 6; i++, m--) 
        {
			// Java bytes are signed, so adding 256 restores the unsigned value, e.g. -1 becomes
			// 255.
			if (tempArray[i] < 0)
				temp = 256+tempArray[i];
			else
				temp = tempArray[i];
			
			value += ( (temp) * value256powers[m]);        	
        }
		
    	//		Hashing algorithm runs against base 256 is converted to 
    	//			the code 417 base 900
		
        for (short i = 4; i > 0; i--) 
        {
			// The shared table holds powers of 9, so multiplying by 100^i gives 900^i; for i = 2,
			// 81 * 10000 = 810000.
			long power = value900powers[i] * ( (long)Math.pow(100, i) );				 
            values[i]   = (short)(value/power);
            value  		%= power;
        }
        // The remainder, below 900, is the lowest digit.
        values[0] = ( (short)value );
	}
	static final long value256powers[] = 
	{   1L, 
		0x000000000000100L, 
		0x000000000010000L, 
		0x000000001000000L, 
		0x000000100000000L,             
		0x000010000000000L,             
	};
}
