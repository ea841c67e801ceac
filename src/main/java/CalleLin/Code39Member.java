package CalleLin;

public class Code39Member 
{
	private char  character; 
	private short barCode;
	
	public short getBarCode() 
	{
		return barCode;
	}
	public Code39Member(final char _character, final short _barCode)
	{
		character		   = _character;
		barCode            = _barCode;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	// equals compares both member variables, the character and the bar code
	public boolean equals(Object obj) 
	{
		if (this == obj) return true;
		if (!(obj instanceof Code39Member)) return false;
		
		final Code39Member other = (Code39Member) obj;
		
		if (barCode != other.barCode)  	  return false;
		if (character != other.character) return false;
		
		return true;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() 
	{
		// Hashes only the character, which stays consistent with equals since equal members always
		// share it.
		return character;
	}
}
