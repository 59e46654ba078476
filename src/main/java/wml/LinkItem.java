package wml;

import app.AppInfo;

import javax.microedition.lcdui.Image;

/**
 * 链接项Item
 * 
 */
public class LinkItem {

	private int x; // 当前x点
	private int y; // 当前y点
	private Image image; // 图片资源
	public String[] content; // 文本内容
	private String linkUrl; // 链接地址
	private boolean focus; // 是否获得焦点
	private char type; // 链接类型
	private int cWidth;
	private int pWidth;
	private int px;
	private boolean doubleF = false; // 跳过当前端或当前段的两行
	private boolean noFocus = false; // 不需要焦点

	/**
	 * 实例化链接项
	 * 
	 * @param image
	 *            图片资源
	 * @param lurl
	 *            链接地址
	 * @param x
	 *            当前点X
	 * @param y
	 *            当前点Y
	 */
	public LinkItem(Image image, String lurl, int x, int y, char t) {
		this.image = image;
		this.linkUrl = lurl;
		this.x = x;
		this.y = y;
		this.type = t;
		// An item has focus only when its link URL is non-empty; a null URL throws
		// NullPointerException here.
		this.focus = !lurl.equals("") ? true : false;
	}

	/**
	 * 实例化链接项
	 * 
	 * @param content
	 *            文本内容
	 * @param lurl
	 *            链接地址
	 * @param x
	 *            当前点X
	 * @param y
	 *            当前点Y
	 * @param cWidth
	 *            每项的占用宽度
	 * @param pWidth
	 *            每行的最大宽度
	 */
	public LinkItem(String[] content, String lurl, int x, int y, int cWidth,
			int px, int pWidth, char t) {
		this.content = content;
		this.linkUrl = lurl;
		this.x = x;
		this.y = y;
		this.px = px;
		this.cWidth = cWidth;
		this.pWidth = pWidth;
		this.type = t;
		this.focus = !lurl.equals("") ? true : false;
	}

	/**
	 * 获取链接项内容
	 * 
	 * @return
	 */
	protected String getContent() {
		// Image items have no text, so they return an empty string and count as one line in
		// size().
		return content == null ? "" : content[0];
	}

	/**
	 * 获取链接项行数
	 * 
	 * @return
	 */
	protected int size() {
		return content == null ? 1 : content.length;
	}

	/**
	 * 获取链接项地址
	 * 
	 * @return
	 */
	protected String getUrl() {
		return linkUrl;
	}

	/**
	 * 获取当前X点
	 * 
	 * @return
	 */
	protected int getX() {
		return x;
	}

	/**
	 * 获得当前Y点，如果内容为图片真获得，否则为结束位数
	 * 
	 * @return
	 */
	protected int getY() {
		// For text, the end Y is the start plus one font height per line. Type 'M' uses the image
		// height instead, so an 'M' item with text but no image throws NullPointerException.
		// Image-only items return the start Y.
		return content == null ? y : (type == 'T' ? y + content.length
				* AppInfo.fontHeight : (type == 'M' ? y + this.image.getHeight()
				: y + content.length * AppInfo.fontHeight));
	}

	/**
	 * 获取开始Y点
	 * 
	 * @return
	 */
	protected int getY1() {
		return y;
	}
	
	/**
	 * 获取高度
	 * @return
	 */
	protected int getHeight() {
		// The height is the font height plus 16 pixels, no matter how many lines the item has.
		return AppInfo.fontHeight + 16;
	}

	protected int getPX() {
		return px;
	}

	/**
	 * 设置当前X点
	 * 
	 * @param x
	 */
	protected void setX(int x) {
		this.x = x;
	}

	/**
	 * 设置当前Y点
	 * 
	 * @param y
	 */
	protected void setY(int y) {
		this.y = y;
	}

	protected void setDoubleRow(boolean b) {
		this.doubleF = b;
	}

	protected boolean getDoubleRow() {
		return this.doubleF;
	}

	protected void setNoFocus(boolean b) {
		this.noFocus = b;
	}

	protected boolean getNoFocus() {
		return this.noFocus;
	}

	protected int getCwidth() {
		return this.cWidth;
	}

	protected int gePwidth() {
		return this.pWidth;
	}

	protected Image getImage() {
		return image;
	}

	protected void setImage(Image sImage) {
		image = sImage;
	}

	protected char getType() {
		return type;
	}

	protected boolean getFocus() {
		return focus;
	}
}
