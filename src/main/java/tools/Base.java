package tools;

/**
 * One flat record read by FileTools: the start tag, the text and the end tag.
 */
public class Base {

	/**
	 * All three fields stay null until the reader assigns them; the constructor sets nothing.
	 */
	public String sTag;
	public String content;
	public String eTag;

	public Base() {
	}
}
