package tools;

import app.AppInfo;

/**
 * Rise and fall colours. AppInfo.styleColor 0 shows a rise in red and a fall in green, 1 the
 * other way round. Unchanged values get the neutral text colour of the view.
 */
public class ColorTools {

	public static final int RED = 0xffff0000;
	/**
	 * GREEN has a zero top byte while RED has 0xff there, so compare GREEN only after masking the
	 * top byte off.
	 */
	public static final int GREEN = 0x00339900;
	/** Neutral text on the black quote views. */
	public static final int EQUAL = 0x00fffffe;
	/** Neutral text on the light ticker bar. */
	public static final int EQUAL_LIGHT = 0xff000000;
	/** Green used when a green text colour becomes a cell background. */
	public static final int DEEP_GREEN = 0x00009900;

	public static int getUpColor() {
		return (AppInfo.styleColor == 0) ? RED : GREEN;
	}

	public static int getDownColor() {
		return (AppInfo.styleColor == 0) ? GREEN : RED;
	}

	/** Up colour above ref, down colour below, EQUAL when the same. */
	public static int getUpDownColor(int cur, int ref) {
		if (cur > ref) {
			return getUpColor();
		}
		if (cur < ref) {
			return getDownColor();
		}
		return EQUAL;
	}

	/** As getUpDownColor, for the light ticker background: equal is black. */
	public static int getUpDownColor1(int cur, int ref) {
		if (cur > ref) {
			return getUpColor();
		}
		if (cur < ref) {
			return getDownColor();
		}
		return EQUAL_LIGHT;
	}

	/** Two-colour variant for indicator scales: up colour from ref upwards, else down colour. */
	public static int getUpDownColor2(int cur, int ref) {
		return (cur >= ref) ? getUpColor() : getDownColor();
	}

	/** Trade direction colour: RED for a buy (non-zero flag), GREEN for a sell, in every style. */
	public static int getWind(byte wind) {
		return (wind != 0) ? RED : GREEN;
	}

	/** Turns a text colour into the colour used to fill a cell behind white text. */
	public static int changeColor(int color) {
		// Masking the top byte lets GREEN match whatever top byte the caller's value carries.
		if ((color & 0x00ffffff) == GREEN) {
			return DEEP_GREEN;
		}
		return color;
	}

	/** Parses "RRGGBB" (optionally "#" or "0x" first, up to 8 hex digits); 0 when unreadable. */
	public static int ColorTools_HexToColor(String hex) {
		if (hex == null) {
			return 0;
		}
		String s = hex.trim();
		if (s.startsWith("#")) {
			s = s.substring(1);
		} else if (s.startsWith("0x") || s.startsWith("0X")) {
			s = s.substring(2);
		}
		// More than eight hex digits would not fit in 32 bits, so such a value gives 0.
		if (s.length() == 0 || s.length() > 8) {
			return 0;
		}
		try {
			// Parsing as long lets eight digits through: FF000000 is 4278190080, and the cast
			// keeps the low 32 bits, giving 0xff000000.
			return (int) Long.parseLong(s, 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
