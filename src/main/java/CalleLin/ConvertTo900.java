package CalleLin;

//	Base Class for conversion to base 900 
//		converting either 6 binary bytes or up to 44 digits.
//	Conversion is accomplished with exponentiation
public abstract class ConvertTo900 
{
	protected ConvertTo900()
	{}
	public ConvertTo900(final byte charArray[], final int offset, final short charNum)
	{
	    InitializeConverter(charArray, offset,charNum);
	}
	public abstract void InitializeConverter(final byte charArray[], final int offset, final short charNum);
	public abstract void Convert();
	/**
	 * Index 0 is the least significant base-900 digit.
	 */
	public short GetPowerValue(final short powerIndex) { return values[powerIndex]; }
	
	protected void InitValuesArray()
	{
		// -1 marks slots Convert has not written.
		for (int i = 0; i < values.length; i++)     values[i] = -1;     	
	}
	/**
	 * Powers of 9; subclasses combine them with 100^i, since 900^i = 9^i * 100^i.
	 */
	static final long value900powers[] = 
	{
		1, 9, 81, 729, 6561, 59049, 531441,
		4782969, 43046721, 387420489, 3486784401L,                               
		31381059609L, 282429536481L, 2541865828329L, 
		22876792454961L             
	};
	protected byte tempArray[];
	protected short values[];
	protected int charNum;
}
