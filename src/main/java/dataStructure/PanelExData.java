package dataStructure;

/**
 * One row of the chart info panel: a title, its value text, the value colour and an optional
 * unit (null for none).
 */
public class PanelExData {

	public String m_sTitle;
	public String m_sContents;
	public String m_sUnit;
	public int m_nColor;

	/**
	 * With no unit given, m_sUnit stays null.
	 */
	public PanelExData(String title, String contents, int color) {
		this(title, contents, color, null);
	}

	/**
	 * All four values are stored as given; nothing is copied or checked.
	 */
	public PanelExData(String title, String contents, int color, String unit) {
		m_sTitle = title;
		m_sContents = contents;
		m_nColor = color;
		m_sUnit = unit;
	}
}
