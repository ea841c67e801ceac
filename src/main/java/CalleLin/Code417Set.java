package CalleLin;

public class Code417Set
{
//		Code 417 modes:
//
// Main Mode			Submode
//---------------------------------------------------------
// Text Mode			Alpha Mode
//						Lower Mode
//						Mixed Mode
//						Punctuation Mode
//						Shift-Punctuation
// Numeric Mode
// Byte Mode
	public final static short Byte 			 = 0x1;
	/**
	 * Byte and Numeric use the low bits, the text submodes the 0xF0 bits.
	 */
	public final static short Numeric        = 0x2;
	public final static short SubAlpha       = 0x10;
	public final static short SubLower       = 0x20;
	public final static short SubMixed 		 = 0x40;
	public final static short SubPunc        = 0x80;
	/**
	 * ShiftPunc equals SubPunc | SubLower, so compare modes with ==, not bit masks; IsTextMode is
	 * true for it.
	 */
	public final static short ShiftPunc      = 0xA0;
//	Alpha-Mode is the default mode for text mode.
	private int current;
	
	public Code417Set() { current = SubAlpha; }
//	Copy Constructor
	public Code417Set(final Code417Set cp) { current = cp.current; }
	
	public int getCurrentMode() { return current; }
//	The bits 0xF0 are used for the Text submodes so any non zero value
//	there will state that we are in TextMode
	public boolean IsTextMode()
	{
		// if any 0xF0 for Text Mode
		return (current & 0xF0) != 0;
	}
	public void SetByteMode()  	    { current = Byte; }
	public void SetNumericMode()    { current = Numeric; }
	public void SetTextAlphaMode()  { current = SubAlpha; }
	public void SetTextLowerMode()  { current = SubLower; }
	public void SetTextMixedMode()   { current = SubMixed; }
	public void SetTextPuncMode()   { current = SubPunc; }
	public void SetTextShiftPuncMode(){ current = ShiftPunc; } 
	/**
	 * No check is made; any value is stored as is.
	 */
	public void SetMode(final int newMode) { current = newMode; }
}
