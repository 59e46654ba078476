package pelvebex;

/**
 * Network mode flag. True when the user chose the cmwap connection type (set from the stored
 * settings in MainView); it only changes labels. PelveBex always connects directly and never
 * goes through a WAP gateway.
 */
public class HttpTools {
	/**
	 * Starts false, the direct connection type, until MainView loads the settings.
	 */
	public static boolean isWapGateway = false;
}
