/*
 * Holds one observation's raw values text and its two separators, and on request splits the text
 * into a table of string rows.
 */
package pt.sybebex.mobile.sos.parsers;

import java.util.regex.Pattern;

/**
 * One om:Observation: the text of its swe:values and the separators that its swe:TextBlock
 * gives. decode() splits the text into rows of tokens.
 */
public class Observation {

	private final String values;
	private final String tokenSeparator;
	private final String blockSeparator;
	/**
	 * Stays null until decode() runs, and each later call replaces it.
	 */
	private String[][] decoded;

	public Observation(String values, String tokenSeparator, String blockSeparator) {
		this.values = values;
		this.tokenSeparator = tokenSeparator;
		this.blockSeparator = blockSeparator;
	}

	public void decode() {
		String text = values.trim();
		// Without this check, String.split would turn blank text into one row holding one empty
		// token.
		if (text.length() == 0) {
			decoded = new String[0][];
			return;
		}
		// Pattern.quote makes each separator literal, so "|" splits on that character rather than
		// acting as a regex. String.split drops trailing empty blocks. For example, "a;1|b;2" with
		// ";" and "|" gives {{a,1},{b,2}}.
		String[] blocks = text.split(Pattern.quote(blockSeparator));
		decoded = new String[blocks.length][];
		for (int i = 0; i < blocks.length; i++) {
			decoded[i] = blocks[i].trim().split(Pattern.quote(tokenSeparator));
		}
	}

	/** Rows of time, latitude, longitude and value, once decode() has run. */
	public String[][] getDecoded() {
		return decoded;
	}
}
