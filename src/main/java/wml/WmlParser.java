package wml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Lenient pull parser for WML pages and the server's flat XML replies, built on kXML2 in relaxed
 * mode.
 * <p>
 * Events follow XmlPull's next(): START_DOCUMENT, START_TAG, END_TAG, TEXT and END_DOCUMENT. An
 * empty element such as &lt;br/&gt; gives START_TAG and then END_TAG. Text, CDATA and entity
 * references that follow one another form one TEXT event, and whitespace-only text is delivered
 * too (the callers skip it after trim). Comments, processing instructions and the DOCTYPE are
 * skipped.
 * <p>
 * Leniency: the page is read whole and lightly repaired before kXML sees it. A '&amp;' that does
 * not start a well-formed reference to a known entity is escaped, so "&amp;foo;", a bare '&amp;'
 * and broken numeric references show literally instead of vanishing or breaking the parse; the
 * HTML entities a WAP page commonly uses (&amp;nbsp; and so on) are defined. A '&lt;' that cannot
 * start a tag ("a &lt; b") is escaped too. Errors that relaxed kXML reports in-band are dropped
 * instead of showing up in the text. If the parser still fails, the document simply ends there, so
 * the events read so far stay usable.
 */
public class WmlParser {
	public static final int START_DOCUMENT = XmlPullParser.START_DOCUMENT;
	public static final int END_DOCUMENT = XmlPullParser.END_DOCUMENT;
	public static final int START_TAG = XmlPullParser.START_TAG;
	public static final int END_TAG = XmlPullParser.END_TAG;
	public static final int TEXT = XmlPullParser.TEXT;

	private static final String FEATURE_RELAXED = "http://xmlpull.org/v1/doc/features.html#relaxed";

	/** Entities kXML defines itself. */
	private static final String[] XML_ENTITIES = { "amp", "lt", "gt", "apos", "quot" };

	/** HTML entities found on WAP pages, with their replacement text. nbsp becomes a plain space. */
	private static final String[][] HTML_ENTITIES = {
			{ "nbsp", " " }, { "shy", "" }, { "ensp", " " }, { "emsp", " " },
			{ "copy", "\u00a9" }, { "reg", "\u00ae" }, { "trade", "\u2122" },
			{ "middot", "\u00b7" }, { "bull", "\u2022" }, { "hellip", "\u2026" },
			{ "laquo", "\u00ab" }, { "raquo", "\u00bb" }, { "lsaquo", "\u2039" }, { "rsaquo", "\u203a" },
			{ "ldquo", "\u201c" }, { "rdquo", "\u201d" }, { "lsquo", "\u2018" }, { "rsquo", "\u2019" },
			{ "ndash", "\u2013" }, { "mdash", "\u2014" }, { "yen", "\u00a5" }, { "times", "\u00d7" },
			{ "divide", "\u00f7" }, { "deg", "\u00b0" }, { "plusmn", "\u00b1" }, { "sect", "\u00a7" },
			{ "larr", "\u2190" }, { "uarr", "\u2191" }, { "rarr", "\u2192" }, { "darr", "\u2193" } };

	/** Longest entity name or numeric reference body accepted by the repair pass. */
	private static final int MAX_REF_LENGTH = 10;

	private KXmlParser parser;

	/** Expected size of the data in bytes, used to size the read buffer. */
	private int dataLength;

	private int eventType = START_DOCUMENT;

	/** Text of the current TEXT event. */
	private String text;

	/**
	 * Event kXML already stands on, to be reported by the next call after the text before it, or
	 * -1.
	 */
	private int pending = -1;

	public WmlParser(int dataLength) {
		this.dataLength = dataLength;
	}

	/**
	 * Reads the whole stream. The encoding named in an XML declaration wins when the platform
	 * supports it, then a UTF-8 byte order mark, then enc, then UTF-8.
	 */
	public void setInput(InputStream is, String enc) throws Exception {
		byte[] data = readAll(is);
		int start = 0;
		boolean bom = false;
		if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb
				&& (data[2] & 0xff) == 0xbf) {
			start = 3;
			bom = true;
		}
		String encoding = declaredEncoding(data, start);
		if (encoding == null && bom)
			encoding = "UTF-8";
		if (encoding == null && isSupported(enc))
			encoding = enc;
		if (encoding == null)
			encoding = "UTF-8";
		char[] chars = decode(data, start, encoding);
		data = null;
		chars = repair(chars);

		parser = new KXmlParser();
		parser.setFeature(FEATURE_RELAXED, true);
		parser.setInput(new CharsReader(chars));
		for (int i = 0; i < HTML_ENTITIES.length; i++) {
			parser.defineEntityReplacementText(HTML_ENTITIES[i][0], HTML_ENTITIES[i][1]);
		}
		eventType = START_DOCUMENT;
		text = null;
		pending = -1;
	}

	public int getEventType() {
		return eventType;
	}

	/**
	 * Moves to the next event. After the end of the document, or after clean, it keeps returning
	 * END_DOCUMENT.
	 */
	public int next() {
		if (parser == null || eventType == END_DOCUMENT) {
			eventType = END_DOCUMENT;
			return eventType;
		}
		text = null;
		if (pending != -1) {
			eventType = pending;
			pending = -1;
			return eventType;
		}
		StringBuffer sb = null;
		try {
			while (true) {
				int type = parser.nextToken();
				String s = null;
				switch (type) {
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					s = parser.getText();
					break;
				case XmlPullParser.ENTITY_REF:
					s = parser.getText();
					if (s == null) {
						// not resolved: show it as written
						s = parser.getName() != null ? "&" + parser.getName() + ";" : "&";
					}
					break;
				case XmlPullParser.START_TAG:
				case XmlPullParser.END_TAG:
				case XmlPullParser.END_DOCUMENT:
					if (sb != null) {
						// report the collected text first, this event on the next call
						pending = type;
						text = sb.toString();
						eventType = TEXT;
					} else {
						eventType = type;
					}
					return eventType;
				default:
					// comments (including relaxed-mode error notes), processing
					// instructions, DOCTYPE and whitespace outside the root element
					break;
				}
				if (s != null) {
					if (sb == null)
						sb = new StringBuffer();
					sb.append(s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// End the document here; what was read so far stays usable.
			if (sb != null) {
				text = sb.toString();
				eventType = TEXT;
				parser = null;
			} else {
				eventType = END_DOCUMENT;
			}
			return eventType;
		}
	}

	/**
	 * Element name at START_TAG and END_TAG, otherwise null.
	 */
	public String getName() {
		if (parser == null || (eventType != START_TAG && eventType != END_TAG))
			return null;
		return parser.getName();
	}

	public int getAttributeCount() {
		if (parser == null || eventType != START_TAG)
			return 0;
		int n = parser.getAttributeCount();
		return n < 0 ? 0 : n;
	}

	public String getAttributeName(int index) {
		if (parser == null)
			return "";
		return parser.getAttributeName(index);
	}

	/**
	 * Entity references are already decoded ("&amp;amp;" gives "&amp;").
	 */
	public String getAttributeValue(int index) {
		if (parser == null)
			return "";
		String v = parser.getAttributeValue(index);
		return v == null ? "" : v;
	}

	/**
	 * Text of the current TEXT event; never null (an empty string for other events).
	 */
	public String getText() {
		return text == null ? "" : text;
	}

	/**
	 * Releases the parser and its buffered page. Safe to call more than once; afterwards next
	 * returns END_DOCUMENT.
	 */
	public void clean() {
		parser = null;
		text = null;
		pending = -1;
		eventType = END_DOCUMENT;
	}

	private byte[] readAll(InputStream is) throws IOException {
		int size = dataLength > 0 ? dataLength : 1024;
		byte[] buf = new byte[size];
		int count = 0;
		while (true) {
			if (count == buf.length) {
				byte[] nb = new byte[buf.length << 1];
				System.arraycopy(buf, 0, nb, 0, count);
				buf = nb;
			}
			int n = is.read(buf, count, buf.length - count);
			if (n < 0)
				break;
			count += n;
		}
		if (count == buf.length)
			return buf;
		byte[] data = new byte[count];
		System.arraycopy(buf, 0, data, 0, count);
		return data;
	}

	private static boolean isSupported(String enc) {
		if (enc == null || enc.length() == 0)
			return false;
		try {
			new String(new byte[] { 'a' }, enc);
			return true;
		} catch (UnsupportedEncodingException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Encoding named in a leading &lt;?xml ... encoding="..."?&gt;, when the platform supports it.
	 */
	private static String declaredEncoding(byte[] data, int start) {
		int i = start;
		while (i < data.length && (data[i] & 0xff) <= ' ')
			i++;
		if (i + 5 > data.length || data[i] != '<' || data[i + 1] != '?' || data[i + 2] != 'x'
				|| data[i + 3] != 'm' || data[i + 4] != 'l')
			return null;
		int end = i;
		while (end < data.length && end < i + 200 && data[end] != '>')
			end++;
		String decl = new String(data, i, end - i).toLowerCase();
		int p = decl.indexOf("encoding");
		if (p < 0)
			return null;
		p = decl.indexOf('=', p);
		if (p < 0)
			return null;
		p++;
		while (p < decl.length() && decl.charAt(p) <= ' ')
			p++;
		if (p >= decl.length())
			return null;
		char quote = decl.charAt(p);
		if (quote != '"' && quote != '\'')
			return null;
		int q = decl.indexOf(quote, p + 1);
		if (q < 0)
			return null;
		String enc = decl.substring(p + 1, q).trim();
		return isSupported(enc) ? enc : null;
	}

	private static char[] decode(byte[] data, int start, String encoding) throws IOException {
		Reader r = new InputStreamReader(
				new java.io.ByteArrayInputStream(data, start, data.length - start), encoding);
		char[] buf = new char[data.length - start + 16];
		int count = 0;
		while (true) {
			if (count == buf.length) {
				char[] nb = new char[buf.length << 1];
				System.arraycopy(buf, 0, nb, 0, count);
				buf = nb;
			}
			int n = r.read(buf, count, buf.length - count);
			if (n < 0)
				break;
			count += n;
		}
		r.close();
		char[] chars = new char[count];
		System.arraycopy(buf, 0, chars, 0, count);
		return chars;
	}

	/**
	 * Escapes what kXML cannot take even in relaxed mode, outside comments, CDATA, processing
	 * instructions and the DOCTYPE, and drops whitespace (and a stray byte order mark) before the
	 * first '&lt;', so an XML declaration is still at the start.
	 */
	private static char[] repair(char[] in) {
		int len = in.length;
		int i = 0;
		while (i < len && (in[i] <= ' ' || in[i] == '\ufeff'))
			i++;
		StringBuffer out = new StringBuffer(len - i + 64);
		while (i < len) {
			char c = in[i];
			if (c == '<') {
				int skip = markupEnd(in, i);
				if (skip > i) {
					out.append(in, i, skip - i);
					i = skip;
					continue;
				}
				char n = i + 1 < len ? in[i + 1] : ' ';
				if ((n >= 'a' && n <= 'z') || (n >= 'A' && n <= 'Z') || n == '_' || n == ':'
						|| n == '/' || n == '!' || n == '?' || n >= 0x80) {
					out.append(c);
				} else {
					out.append("&lt;");
				}
				i++;
			} else if (c == '&') {
				out.append(isReference(in, i) ? "&" : "&amp;");
				i++;
			} else {
				out.append(c);
				i++;
			}
		}
		char[] result = new char[out.length()];
		out.getChars(0, result.length, result, 0);
		return result;
	}

	/**
	 * End (exclusive) of a comment, CDATA section, processing instruction or declaration starting
	 * at pos, or pos when none starts there. An unterminated one runs to the end.
	 */
	private static int markupEnd(char[] in, int pos) {
		if (startsWith(in, pos, "<!--"))
			return indexOf(in, pos + 4, "-->", 3);
		if (startsWith(in, pos, "<![CDATA["))
			return indexOf(in, pos + 9, "]]>", 3);
		if (startsWith(in, pos, "<?"))
			return indexOf(in, pos + 2, "?>", 2);
		if (startsWith(in, pos, "<!")) {
			// <!DOCTYPE ...> with an optional [internal subset]
			int depth = 0;
			for (int i = pos + 2; i < in.length; i++) {
				if (in[i] == '[')
					depth++;
				else if (in[i] == ']')
					depth--;
				else if (in[i] == '>' && depth <= 0)
					return i + 1;
			}
			return in.length;
		}
		return pos;
	}

	private static boolean startsWith(char[] in, int pos, String s) {
		if (pos + s.length() > in.length)
			return false;
		for (int i = 0; i < s.length(); i++) {
			if (in[pos + i] != s.charAt(i))
				return false;
		}
		return true;
	}

	/** Position just after the first s found from pos, or the end of the input. */
	private static int indexOf(char[] in, int pos, String s, int sLen) {
		for (int i = pos; i + sLen <= in.length; i++) {
			if (startsWith(in, i, s))
				return i + sLen;
		}
		return in.length;
	}

	/**
	 * True when the '&amp;' at pos starts "&amp;#digits;", "&amp;#xhex;" or "&amp;name;" for a
	 * defined entity.
	 */
	private static boolean isReference(char[] in, int pos) {
		int end = -1;
		for (int i = pos + 1; i < in.length && i <= pos + 1 + MAX_REF_LENGTH; i++) {
			if (in[i] == ';') {
				end = i;
				break;
			}
		}
		if (end <= pos + 1)
			return false;
		String body = new String(in, pos + 1, end - pos - 1);
		if (body.charAt(0) == '#') {
			boolean hex = body.length() > 1 && (body.charAt(1) == 'x' || body.charAt(1) == 'X');
			String digits = body.substring(hex ? 2 : 1);
			if (digits.length() == 0 || digits.length() > (hex ? 6 : 7))
				return false;
			try {
				int v = Integer.parseInt(digits, hex ? 16 : 10);
				return v <= 0xffff;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		for (int i = 0; i < XML_ENTITIES.length; i++) {
			if (XML_ENTITIES[i].equals(body))
				return true;
		}
		for (int i = 0; i < HTML_ENTITIES.length; i++) {
			if (HTML_ENTITIES[i][0].equals(body))
				return true;
		}
		return false;
	}

	/** Reader over a char array (CLDC has no StringReader or CharArrayReader). */
	private static class CharsReader extends Reader {
		private char[] chars;
		private int pos;

		CharsReader(char[] chars) {
			this.chars = chars;
		}

		public int read(char[] cbuf, int off, int len) {
			if (chars == null || pos >= chars.length)
				return -1;
			int n = Math.min(len, chars.length - pos);
			System.arraycopy(chars, pos, cbuf, off, n);
			pos += n;
			return n;
		}

		public void close() {
			chars = null;
		}
	}
}
