package config;

/**
 * Build-wide switches. ifSuperSize selects the large-screen resources and layouts; MainCanvas
 * clears it when the screen is narrower than 320 pixels.
 */
public class Config {

	/**
	 * Starts true, so large-screen layouts are the default until MainCanvas checks the width.
	 */
	public static boolean ifSuperSize = true;
}
