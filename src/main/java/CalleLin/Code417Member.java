package CalleLin;

public class Code417Member 
{
	private byte [] pattern;
	
	/**
	 * Eight widths, one per hex digit, most significant first: 0x12345678 gives {1,2,3,4,5,6,7,8}.
	 */
	public  Code417Member(final long _val)
	{
		pattern		   = new byte[8];
		long temp      = _val;
		
		for (int i = 7; i >= 0; i--)
		{	
			pattern[i] = (byte)(temp & 0xF);
			temp	   >>=  4;
		}
	}
	/**
	 * Every position holds 0xF.
	 */
	public Code417Member()
	{
		pattern = new byte[8];
			
		for (int i = 7; i >= 0; i--)
			pattern[i] = 0xF;
	}
	// ArrayIndexOutOfBoundsException - if index is negative or
	// if it is equal to or greater than the size of this array.
	public byte getPatternByIndex(final short index) throws ArrayIndexOutOfBoundsException
	{
		return pattern[index];
	}
}
