package wml;

import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Pull parser for WML pages and the server's flat XML replies, on kXML2 in relaxed mode.
 * <p>
 * Events follow XmlPull's next(): START_DOCUMENT, START_TAG, END_TAG, TEXT and END_DOCUMENT. An
 * empty element such as &lt;br/&gt; gives START_TAG and then END_TAG. Text, CDATA and entity
 * references that follow one another form one TEXT event, and whitespace-only text is delivered
 * too (the callers skip it after trim). Comments, processing instructions and the DOCTYPE are
 * skipped. If the parser fails, the document simply ends there, so the events read so far stay
 * usable.
 */
public class WmlParser {
	public static final int START_DOCUMENT = XmlPullParser.START_DOCUMENT;
	public static final int END_DOCUMENT = XmlPullParser.END_DOCUMENT;
	public static final int START_TAG = XmlPullParser.START_TAG;
	public static final int END_TAG = XmlPullParser.END_TAG;
	public static final int TEXT = XmlPullParser.TEXT;

	/**
	 * Relaxed mode lets pages that break XML rules be read instead of failing.
	 */
	private static final String FEATURE_RELAXED = "http://xmlpull.org/v1/doc/features.html#relaxed";

	private KXmlParser parser;

	private int eventType = START_DOCUMENT;

	/** Text of the current TEXT event. */
	private String text;

	/**
	 * Event kXML already stands on, to be reported by the next call after the text before it, or
	 * -1.
	 */
	private int pending = -1;

	/** dataLength, the page's size, is not needed. */
	public WmlParser(int dataLength) {
	}

	/** enc is the encoding of the stream. */
	public void setInput(InputStream is, String enc) throws Exception {
		// A new parser is made for each input, so no state carries over from an earlier page.
		parser = new KXmlParser();
		parser.setFeature(FEATURE_RELAXED, true);
		parser.setInput(is, enc);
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
		// END_DOCUMENT is sticky, so callers may keep calling next after it.
		if (parser == null || eventType == END_DOCUMENT) {
			eventType = END_DOCUMENT;
			return eventType;
		}
		// Text belongs only to the TEXT event it came with.
		text = null;
		// Delivers the event that was held back while the previous call returned the text before
		// it.
		if (pending != -1) {
			eventType = pending;
			pending = -1;
			return eventType;
		}
		StringBuffer sb = null;
		try {
			while (true) {
				// nextToken is used rather than next, so text, CDATA and entity references arrive
				// one at a time and are joined here.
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
		// parser is null after clean or after a parse error, so no name is given.
		if (parser == null || (eventType != START_TAG && eventType != END_TAG))
			return null;
		return parser.getName();
	}

	public int getAttributeCount() {
		if (parser == null || eventType != START_TAG)
			return 0;
		int n = parser.getAttributeCount();
		// XmlPull gives -1 outside START_TAG. It is reported as 0 here.
		return n < 0 ? 0 : n;
	}

	public String getAttributeName(int index) {
		if (parser == null)
			return "";
		// index must be below getAttributeCount().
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
	 * Releases the parser. Safe to call more than once; afterwards next
	 * returns END_DOCUMENT.
	 */
	public void clean() {
		parser = null;
		text = null;
		pending = -1;
		eventType = END_DOCUMENT;
	}
}
