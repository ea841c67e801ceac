/*
 * Tracks which Code 128 character set is active (A, B or C), starting at B; the setters switch it
 * and both comparisons test only that stored value.
 */
package CalleLin;

public class Code128Set
{
	public final static int A = 0;
	public final static int B = 1;
	public final static int C = 2;

	private int current;
	
	// The default of the Code 128 set is B (1).
	public Code128Set()	{ current = B; }
	public int getCurrent() 	{ return current; }
	public void SetToA()	{ current = A;}
	public void SetToB()	{ current = B; }
	public void SetToC()	{ current = C; }
	
	public boolean IsEqual(final int _set)
	{
		return (current == _set);
	}
	/**
	 * A null argument throws NullPointerException here.
	 */
	public boolean equals(final Code128Set _set)
	{
		return (current == _set.current);
	}
}
