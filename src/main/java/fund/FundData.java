/*
 * Parses a WML/XML byte buffer into a table model: page and table attributes, one header row and
 * any number of data rows, each made of columns. parserXml walks the pull-parser events, flattens
 * each rowtitle or row tag and each of its col children into "name|||value" strings in a shared
 * Vector, then hands that Vector to Node on the closing tag. Node splits those strings into
 * arrays, and its getters look attributes up by name. Call unpack before reading node.
 */
package fund;

import app.AppInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Vector;

import tools.ColorTools;
import tools.StringTools;

import wml.WmlParser;

public class FundData {
	WmlParser parser;
	
	String href = "";
	String text = "";
	
	/**
	 * Created once per FundData, so calling unpack again overwrites page, table and rowtitle but
	 * appends more entries to the same rows list.
	 */
	public Node node = new Node();
	public void unpack(byte[] data) {
		parserXml(data);
	}
	
	private void parserXml(byte[] data) {
		try {
			InputStream input = new ByteArrayInputStream(data);
			String content = "";
			Vector vector = new Vector(0);
			// Tags not listed in node.tagName, such as br, leave type unchanged, so their
			// attributes are handled as if they belonged to the previous known tag.
			int type = 0;
			parser = new WmlParser(data.length);
			parser.setInput( input, AppInfo.RECORD_STORE_ENCODING);
			int eventType = parser.getEventType();
			while (eventType != parser.END_DOCUMENT) {
				if (eventType == parser.START_DOCUMENT) {
					// nothing to do at document start
				} else if (eventType == parser.START_TAG) {
					String tagName = parser.getName();
					int size = parser.getAttributeCount();
					// Page and table attributes are kept as name/value pairs, with one slot per
					// attribute on the tag.
					if (tagName.equals(node.tagName[0])) {
						node.page = new String[size][2];
						type = 1;
					} else if (tagName.equals(node.tagName[1])) {
						node.table = new String[size][2];
						type = 2;
					} else if (tagName.equals(node.tagName[2])) {
						type = 3;
					} else if (tagName.equals(node.tagName[3])) {
						type = 4;
					} else if (tagName.equals(node.tagName[4])) {
						type = 5;
					}
					for (int i = 0; i < size; i++) {
						if (type == 1) {
							node.page[i][0] = parser.getAttributeName(i);
							node.page[i][1] = parser.getAttributeValue(i);
						}
						else if (type == 2) {
							node.table[i][0] = parser.getAttributeName(i);
							node.table[i][1] = parser.getAttributeValue(i);
						} else if (type == 3){
							content += parser.getAttributeName(i)+"|||";
							content += parser.getAttributeValue(i)+"|||";
							if (i == size-1) {
								vector.addElement(content);
								content = "";
							}
						} else if (type == 4) {
							content += parser.getAttributeName(i)+"|||";
							content += parser.getAttributeValue(i)+"|||";
							if (i == size-1) {
								vector.addElement(content);
								content = "";
							}
						} else if (type == 5){	
							content += parser.getAttributeName(i)+"|||";
							content += parser.getAttributeValue(i)+"|||";
						}
					}
				} else if (eventType == parser.END_TAG) {
					String tagName = parser.getName();
					// Content is cleared on every closing tag, so a col that never received text
					// is dropped.
					content = "";
					// Closing a rowtitle or row converts the collected entries into arrays. The
					// Vector is then emptied so the next group starts fresh.
					if (tagName.equals(node.tagName[2])) {	//tagName = rowtitle
						node.changeRowTitle(vector);
						vector.removeAllElements();
					} else if (tagName.equals(node.tagName[3])) {	//tagName = row
						node.changeRows(vector);
						vector.removeAllElements();
					}
					if (tagName.equals("br")) {
						eventType = parser.next();
						continue;
					}
				} else if (eventType == parser.TEXT) {
					// Blank and "br" text is skipped. Other text is appended as a final pair: col
					// align=left with text "Fund A" is stored as "align|||left|||text|||Fund A".
					String temp = parser.getText().trim();
					if (temp.equals("br") || temp.equals("\n") || temp.equals("\n\n") || temp.equals("") || temp.equals(null)) {
						eventType = parser.next();
						continue;
					}
					content += "text|||"+temp;
					vector.addElement(content);
					content = "";
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class Node {
	/*[0],page的属性
	 * [1],table的属性
	 * [2],rowtitle属性组
	 * [3],row属性组
	 * [4],col属性
	*/
		
		final String[] tagName = new String[]{"page","table","rowtitle","row","col"};

		/*
		* "pagecount":后台一共查询到的数据
		* "size":首页显示的数据
		* "curindex":当前页
		* "refresh":刷新
		* "prevpage":上页url
		* "nextpage":下页url
		* "bgcolor":背景
		* "selcolor"：选择
		* "txtcolor":文字颜色
		* "align":排版方式
		* "action":点击数据跳转的页面url
		* "text":数据
		* "border":边框
		* "bordercolor":边框颜色
		*/
		public final String pageCount = "pagecount";
		public final String pageSize = "size";
		public final String curIndex = "curindex";
		public final String refresh = "refresh";
		public final String prevPage = "prevpage";
		public final String nextPage = "nextpage";
		public final String bgColor = "bgcolor";
		public final String selColor = "selcolor";
		public final String txtColor = "txtcolor";
		public final String align = "align";
		public final String action = "action";
		public final String text = "text";
		public final String border = "border";
		public final String bordercolor = "bordercolor";
		
		String[][] page;
		String[][] table;
		String[][] rowtitle;
		String[][] row;
		Vector rows = new Vector();
		
		/**
		 * Number of Vector entries in the last rowtitle or row, counting the entry for the row's
		 * own attributes.
		 */
		int colCount;
		
		private void changeRowTitle(Vector vector) {
			if (vector.size() == 0)
				return;
			colCount = vector.size();
			// The second dimension sized here is discarded, because each slot is replaced by the
			// array that split returns.
			int size1 = StringTools.getCount(vector.elementAt(0).toString(), "|||");
			int size2 = vector.size() > 1 ? StringTools.getCount(vector.elementAt(1).toString(), "|||") : 0;
			int size = size1 > size2 ? size1 : size2;
			rowtitle = new String[colCount][size];
			for (int i = 0; i < rowtitle.length; i++) 
				rowtitle[i] = StringTools.split(vector.elementAt(i).toString(), "|||");
		}
		
		private void changeRows(Vector vector) {
			if (vector.size() == 0)
				return;
			colCount = vector.size();
			int size1 = StringTools.getCount(vector.elementAt(0).toString(), "|||");
			int size2 = vector.size() > 1 ? StringTools.getCount(vector.elementAt(1).toString(), "|||") : 0;
			int size = size1 > size2 ? size1 : size2;
			row = new String[colCount][size];
			for (int i = 0; i < row.length; i++) 
				row[i] = StringTools.split(vector.elementAt(i).toString(), "|||");
			// Rows are appended in document order, and that order is the index used by getRow,
			// getRowCols and getRowColsColor.
			rows.addElement(row);
		}
		
		/**
		 * Linear search by attribute name. Returns "" when no page tag was seen or the name is
		 * absent.
		 */
		public String getPage(String attriName) {
			if (page == null)
				return "";
			for (int i = 0; i < page.length; i++) {
				if (attriName.equals(page[i][0]))
					return page[i][1];
			}
			return "";
		}
		
		public String getTable(String attriName) {
			if (table == null)
				return "";
			for (int i = 0; i < table.length; i++) {
				if (attriName.equals(table[i][0]))
					return table[i][1];
			}
			return "";
		}
		
		public String getRowTitle(String attriName) {
			if (rowtitle == null)
				return "";
			// rowtitle[0] holds the rowtitle tag's own attributes, with names at even indexes and
			// their values just after.
			for (int i = 0; i < rowtitle[0].length; i+=2) {
				if (attriName.equals(rowtitle[0][i])) {
					return rowtitle[0][i+1];
				}
			}
			return "";
		}
		
		
		/**
		 * Gives one slot per column, skipping entry 0. A column without the attribute leaves null
		 * in its slot, and the whole result is null if the first column lacks it.
		 */
		public String[] getHeadRowCols(String attriName) {
			String[] content = new String[rowtitle.length-1];
			for (int i = 1; i < rowtitle.length; i++) {		//从[i][0]开始
				for (int j = 0; j < rowtitle[i].length; j+=2) {
					if (rowtitle[i][j].equals(attriName)) {
						content[i-1] = rowtitle[i][j+1];
						break;
					}
				}
			}
			return content[0] != null ? content : null;
		}
		
		/**
		 * Same lookup as getHeadRowCols, but each hex string is converted to a colour int, and a
		 * column without the attribute yields 0.
		 */
		public int[] getHeadRowColsColor(String attriName) {
			int[] content = new int[rowtitle.length-1];
			for (int i = 1; i < rowtitle.length; i++) {		//从[i][0]开始
				for (int j = 0; j < rowtitle[i].length; j+=2) {
					if (rowtitle[i][j].equals(attriName)) {
						content[i-1] = ColorTools.ColorTools_HexToColor(rowtitle[i][j+1]);
						break;
					}
				}
			}
			return content;
		}
		

		/**
		 * The guard checks rowtitle rather than rows. The shared row field is overwritten with the
		 * requested row.
		 */
		public String getRow(int index, String attriName) {
			if (rowtitle == null)
				return "";
			row = (String[][]) rows.elementAt(index);
			for (int i = 0; i < row[0].length; i+=2) {
				if (attriName.equals(row[0][i])) {
					return row[0][i+1];
				}
			}
			return "";
		}
		
		/**
		 * Returns null when no rows exist or index is past the end. Otherwise it behaves like
		 * getHeadRowCols for that row.
		 */
		public String[] getRowCols(int index, String attriName) {
			if (rows.size() == 0 || index >= rows.size())
				return null;
			row = (String[][]) rows.elementAt(index);
			String[] content = new String[row.length-1];
			for (int i = 1; i < row.length; i++) {		//从[i][0]开始
				for (int j = 0; j < row[i].length; j+=2) {
					if (row[i][j].equals(attriName)) {
						content[i-1] = row[i][j+1];
						break;
					}
				}
			}
			return content[0] != null ? content : null;
		}
		
		/**
		 * Columns that lack the attribute keep the default value 0 in the returned array.
		 */
		public int[] getRowColsColor(int index, String attriName) {
			if (rows.size() == 0 || index >= rows.size())
				return null;
			row = (String[][]) rows.elementAt(index);
			int[] content = new int[row.length-1];
			for (int i = 1; i < row.length; i++) {		//从[i][0]开始
				for (int j = 0; j < row[i].length; j+=2) {
					if (row[i][j].equals(attriName)) {
						content[i-1] = ColorTools.ColorTools_HexToColor(row[i][j+1]);
						break;
					}
				}
			}
			return content;
		}
	
	}
}
