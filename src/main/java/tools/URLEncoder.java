/*
 * Converts a Java string to form-encoded text one UTF-16 char at a time: each char is either kept,
 * turned into '+', or converted to its UTF-8 bytes. appendHex writes each byte as '%' and two
 * upper-case hex digits.
 */
package tools;

/**
 * application/x-www-form-urlencoded encoding with UTF-8, written without java.net so it runs on
 * CLDC. Letters, digits and ".-*_" are kept, a space becomes '+', everything else is %XX.
 */
public class URLEncoder {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String encode(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length() * 3);
		int len = s.length();
		for (int i = 0; i < len; i++) {
			int c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '-' || c == '*' || c == '_') {
				sb.append((char) c);
			} else if (c == ' ') {
				sb.append('+');
			} else if (c < 0x80) {
				appendHex(sb, c);
			} else if (c < 0x800) {
				appendHex(sb, 0xC0 | (c >> 6));
				appendHex(sb, 0x80 | (c & 0x3F));
			} else if (c >= 0xD800 && c <= 0xDBFF && i + 1 < len
					&& s.charAt(i + 1) >= 0xDC00 && s.charAt(i + 1) <= 0xDFFF) {
				// A high surrogate followed by a low one makes one code point above U+FFFF,
				// written as four bytes, and ++i consumes the low half; U+1F600 gives
				// %F0%9F%98%80.
				int cp = 0x10000 + ((c - 0xD800) << 10) + (s.charAt(++i) - 0xDC00);
				appendHex(sb, 0xF0 | (cp >> 18));
				appendHex(sb, 0x80 | ((cp >> 12) & 0x3F));
				appendHex(sb, 0x80 | ((cp >> 6) & 0x3F));
				appendHex(sb, 0x80 | (cp & 0x3F));
			} else {
				// Any other char, including a surrogate without its partner, becomes three bytes.
				appendHex(sb, 0xE0 | (c >> 12));
				appendHex(sb, 0x80 | ((c >> 6) & 0x3F));
				appendHex(sb, 0x80 | (c & 0x3F));
			}
		}
		return sb.toString();
	}

	private static void appendHex(StringBuffer sb, int b) {
		sb.append('%');
		sb.append(HEX[(b >> 4) & 0x0F]);
		sb.append(HEX[b & 0x0F]);
	}
}
