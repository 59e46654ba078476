package tools;

/**
 * Constants for the trade key exchange.
 */
public class DencryptTools {

	public static final String KEY_DATA_ID = "";
}
