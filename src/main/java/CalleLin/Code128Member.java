package CalleLin;

public class Code128Member
{
	private short checkValue;
	private short patternLength;
	private byte  [] pattern;
	
	/**
	 * _pattern packs six widths, one per hex digit, first width highest: 0x212222 gives
	 * {2,1,2,2,2,2} and a code length of 11.
	 */
	public Code128Member(final int _checkValue, final long _pattern)
	{
		checkValue 		= (short) _checkValue;
		patternLength	= 0;
		pattern 		= new byte[6];
			
		long temp = _pattern;
			
	 	for (int i = 5; i >= 0; i--)
	 	{
	 	 	pattern[i]     = (byte)(temp & 0xF);
	 	 	patternLength += pattern[i];
	 	 	temp			>>= 4;
	 	 }
	}
	public short getCheckValue() 
	{
		return checkValue;
	}
	// ArrayIndexOutOfBoundsException - if index is negative or
	// if it is equal to or greater than the size of this array.
	public byte getPatternByIndex(final short index) throws ArrayIndexOutOfBoundsException  
	{
		return pattern[index] ;
	}
	public short getCodeLength()
	{
		return patternLength;
	}
}
