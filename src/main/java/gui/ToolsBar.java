/*
 * A horizontal toolbar that holds two ordered lists of child widgets, left and right, lays them
 * out as equal-width slots across its rectangle, paints them and routes key and pen events to
 * them. Adding or replacing an item calls averageRect, which, when ifReInit is set, recomputes
 * every slot from the combined item count and may recolour the first item on each side. Painting
 * draws a background chosen by the show type, then every left item, then every right item. The
 * first constructor also builds a tiled strip image once and stores it in AppInfo.tools, where all
 * instances share it.
 */
package gui;

import app.AppInfo;

import config.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.LinkList;

public class ToolsBar extends Gui {
	public static final int	SHOWTYPE_A	= 0x10;							// 显示类型A
	public static final int	SHOWTYPE_B	= 0x11;							// 显示类型B
	Image					bottom;
	/**
	 * Background fill used when painting in SHOWTYPE_A; setColor replaces it.
	 */
	int						color		= 0x00B50029;
	/**
	 * When false, averageRect leaves the items' rectangles as they are.
	 */
	boolean					ifReInit	= true;							// 是否重新初始化
	boolean					hasDrawLine	= true;							// 是否绘制底线(位于中间处)(仅在显示类型为SHOWTYPE_B时有效)
	int						type		= SHOWTYPE_A;					// 显示类型(默认为SHOWTYPE_A)
	LinkList				tRightList	= new LinkList();
	LinkList				tLeftList	= new LinkList();

	/**
	 * Top offset that centres one line of FontTools text in the bar; it is computed once, from
	 * m_rect as set by the superclass constructor.
	 */
	int						ty			= m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2;

	public ToolsBar(int x, int y, int w, int h) {
		super(x, y, w, h);
		// 创建图片
		if (AppInfo.tools == null) {
			// The strip is built only while AppInfo.tools is still null, so later toolbars reuse
			// the first one whatever their own size.
			AppInfo.tools = Image.createImage(m_rect.m_nWidth, m_rect.m_nHeight);

			Image tools1 = null;
			try {
				// Config.ifSuperSize picks which resource folder supplies the tile; a load failure
				// is swallowed and leaves tools1 null.
				if (Config.ifSuperSize)
					tools1 = Image.createImage("/res_super/tools.png");
				else
					tools1 = Image.createImage("/res_low/tools.png");
			} catch (Exception e) {
			}

			Graphics g = AppInfo.tools.getGraphics();
			// time+1 tiles are drawn so that a partial last tile covers the remainder: a 240-pixel
			// strip with a 50-pixel tile gives time 4 and five tiles. Each tile is anchored by its
			// centre at x = tileWidth*i, so the first is half clipped at the left edge.
			int time = AppInfo.tools.getWidth() / tools1.getWidth();
			for (int i = 0; i < time + 1; i++) {
				if (tools1 != null)
					g.drawImage(tools1, tools1.getWidth() * i, tools1.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * This constructor leaves AppInfo.tools untouched, so painting in SHOWTYPE_B depends on the
	 * strip already existing.
	 */
	public ToolsBar(Rect r) {
		super(r);
	}

	/**
	 * 设置显示类型
	 * 
	 * @param type 显示类型
	 */
	public void setShowType(int type) {
		this.type = type;
	}

	/**
	 * 设置颜色
	 * 
	 * @param c 颜色
	 */
	public void setColor(int c) {
		this.color = c;
	}

	/**
	 * 设置左侧菜单
	 * 
	 * @param b 菜单
	 */
	public void setLeftTools(Gui b) {
		// Appends to the end of the left list and then lays out both lists again.
		tLeftList.addNode(b);
		averageRect();
	}

	/**
	 * Copies the left list into an array in insertion order; each element must be a GuiItem or the
	 * cast throws ClassCastException.
	 */
	public GuiItem[] getLeftTools() {

		GuiItem[] leftTools = new GuiItem[tLeftList.getSize()];

		LinkList temp = tLeftList.getTopNode();
		int i = 0;
		while (temp != null) {

			leftTools[i] = (GuiItem) temp.base;

			temp = temp.nextNode(temp);
			i++;
		}

		return leftTools;
	}

	/**
	 * 将左侧第一项替换为指定菜单
	 * 
	 * @param b 菜单
	 */
	public void setLeftTop(Gui b) {
		LinkList temp = tLeftList.getTopNode();
		int c = 0;

		// The list is rebuilt rather than edited: the new first node holds b and the rest keep
		// their order, while an empty list becomes a one-item list. The field then points to the
		// new list.
		LinkList temp1 = new LinkList();

		if (temp == null) {
			temp1.addNode(b);
		} else {
			while (temp != null) {

				if (c == 0) {
					temp1.addNode(b);
				} else {
					temp1.addNode(temp.base);
				}

				temp = temp.nextNode(temp);
				c++;
			}
		}

		tLeftList = temp1;

		averageRect();
	}

	/**
	 * The clean methods do not call averageRect, so any items that remain keep their old slots
	 * until the next add or replace.
	 */
	public void cleanLeftTools() {

		tLeftList = null;
		tLeftList = new LinkList();

	}

	/**
	 * 设置右侧菜单
	 * 
	 * @param b 菜单
	 */
	public void setRightTools(Gui b) {
		tRightList.addNode(b);
		averageRect();
	}

	public GuiItem[] getRightTools() {

		GuiItem[] rightTools = new GuiItem[tRightList.getSize()];

		LinkList temp = tRightList.getTopNode();
		int i = 0;
		while (temp != null) {

			rightTools[i] = (GuiItem) temp.base;

			temp = temp.nextNode(temp);
			i++;
		}

		return rightTools;
	}

	/**
	 * 将右侧第一项替换为指定菜单
	 * 
	 * @param b 菜单
	 */
	public void setRightTop(Gui b) {
		LinkList temp = tRightList.getTopNode();
		int c = 0;

		LinkList temp1 = new LinkList();

		if (temp == null) {
			temp1.addNode(b);
		} else {
			while (temp != null) {
				if (c == 0) {
					temp1.addNode(b);
				} else {
					temp1.addNode(temp.base);
				}

				temp = temp.nextNode(temp);
				c++;
			}
		}

		tRightList = temp1;

		averageRect();
	}

	public void cleanRightTools() {
		tRightList = null;
		tRightList = new LinkList();
	}

	public void cleanLeftAndRight() {
		tLeftList = null;
		tLeftList = new LinkList();
		tRightList = null;
		tRightList = new LinkList();
	}

	/**
	 * 获得左侧某项的显示文字
	 * 
	 * @param index 序号
	 * @return 显示文字
	 */
	public String getLeft(int index) {
		// Walks to the zero-based index and returns null when the index is past the end; the
		// item's content must be a String for the cast to succeed.
		LinkList temp = tLeftList.getTopNode();
		int c = 0;
		while (temp != null) {
			if (c == index) {
				return (String) ((GuiItem) temp.base).item;
			}
			c++;
			temp = temp.nextNode(temp);
		}
		return null;
	}

	/**
	 * 获得右侧某项的显示文字
	 * 
	 * @param index 序号
	 * @return 显示文字
	 */
	public String getRight(int index) {
		LinkList temp = tRightList.getTopNode();
		int c = 0;
		while (temp != null) {
			if (c == index) {
				return (String) ((GuiItem) temp.base).item;
			}
			c++;
			temp = temp.nextNode(temp);
		}
		return null;
	}

	// 矩形平均分布
	private void averageRect() {
		// size counts both lists, and each slot is width/size wide. With width 240, one left item
		// and two right items, size is 3: the left item starts at left+1 and the right ones at
		// right-79 and right-159. Each is 78 wide, leaving 1 pixel each side and 2 pixels above
		// and below.
		if (ifReInit) {
			int size = 0;
			if (tLeftList != null) {
				size += tLeftList.getSize();
			}
			if (tRightList != null) {
				size += tRightList.getSize();
			}

			int i = 0;
			LinkList temp = tLeftList.getTopNode();

			while (temp != null) {
				((GuiItem) temp.base).reInitRect(m_rect.m_nLeft + m_rect.m_nWidth * i / size + 1, m_rect.m_nTop + 2, m_rect.m_nWidth / size - 2, m_rect.m_nHeight - 4);

				// Only the first left item can be recoloured, and only when its label is one of
				// the listed words; the first colour argument equals the bar's default colour.
				if (i == 0 && (((GuiItem) temp.base).item instanceof String)) {
					String text = (String) ((GuiItem) temp.base).item;

					if (text.equals("菜单") || text.equals("登录") || text.equals("登陆") || text.equals("确定") || text.equals("订单") || text.equals("保存") || text.equals("下单") || text.equals("") || text.equals("推荐") || text.equals("重试")) {
						((GuiItem) temp.base).setColors(0x00B50029, 0x00B50029, 16777214, 16777214, 16777215);
					}

				}

				temp = temp.nextNode(temp);
				i++;
			}

			// Right items are counted from 1 and placed leftward from the right edge, so the first
			// one added sits at the far right.
			i = 1;
			temp = tRightList.getTopNode();
			while (temp != null) {
				((GuiItem) temp.base).reInitRect(m_rect.m_nRight - m_rect.m_nWidth * i / size + 1, m_rect.m_nTop + 2, m_rect.m_nWidth / size - 2, m_rect.m_nHeight - 4);

				// Likewise only the first right item can be recoloured, for its own shorter set of
				// labels.
				if (i == 1 && (((GuiItem) temp.base).item instanceof String)) {
					String text = (String) ((GuiItem) temp.base).item;

					if (text.equals("返回") || text.equals("退出") || text.equals("取消")) {
						((GuiItem) temp.base).setColors(0x00B50029, 0x00B50029, 16777214, 16777214, 16777215);
					}

				}

				temp = temp.nextNode(temp);
				i++;
			}
		}
	}

	/**
	 * 设置是否重新平均分配矩形
	 * 
	 * @param f true 是，false 否
	 */
	public void setReInit(boolean f) {
		ifReInit = f;
	}

	/**
	 * 设置是否绘制底线(位于中间处)(仅在显示类型为SHOWTYPE_B时有效)
	 * 
	 * @param f true 绘制，false 不绘制
	 */
	public void setDrawLine(boolean f) {
		hasDrawLine = f;
	}

	public void paint(Graphics g) {
		// Clipping to the bar keeps the background and the items inside it; the clip stays set
		// after the method returns.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);

		if (type == SHOWTYPE_A) {
			DrawTools.FillRect(g, m_rect, color);
		} else if (type == SHOWTYPE_B) {
			// In SHOWTYPE_B nothing is filled, and the shared strip is centred on the bar only
			// when hasDrawLine is true.
			if (hasDrawLine)
				g.drawImage(AppInfo.tools, m_rect.m_nLeft + m_rect.m_nWidth / 2, m_rect.m_nTop + m_rect.m_nHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}

		if (tLeftList == null || tRightList == null) {
			return;
		}

		LinkList temp = tLeftList.getTopNode();
		while (temp != null) {
			// In SHOWTYPE_B each GuiItem's background is switched off before it paints, on every
			// paint; nothing here switches it back on.
			Gui item = (Gui) temp.base;
			if (item != null) {

				if (type == SHOWTYPE_B && (item instanceof GuiItem)) {
					((GuiItem) item).setShowBg(false);
				}

				item.paint(g);
			}

			temp = temp.nextNode(temp);
		}

		temp = tRightList.getTopNode();
		while (temp != null) {
			Gui item = (Gui) temp.base;
			if (item != null) {

				if (type == SHOWTYPE_B && (item instanceof GuiItem)) {
					((GuiItem) item).setShowBg(false);
				}

				item.paint(g);
			}

			temp = temp.nextNode(temp);
		}
	}

	public boolean onKeyDown(short key) {
		// While the bar itself is selected, keys are not passed on and the method returns false.
		if (isSelected) {
			;
		} else {
			LinkList temp;
			// Key code 6 goes only to the first left item and key code 7 only to the first right
			// item; any other key is ignored.
			if (key == 6) {
				temp = tLeftList.getTopNode();
				if (temp != null) {
					if (((Gui) temp.base).onKeyDown(key)) {
						return true;
					}
				}
			} else if (key == 7) {
				temp = tRightList.getTopNode();
				if (temp != null) {
					if (((Gui) temp.base).onKeyDown(key)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// The point must lie inside the bar and the bar must be enabled. Left items are tried
		// before right ones, and the first item that contains the point and consumes the event
		// ends the search.
		if (isInRect(x, y) && isEnable) {
			LinkList temp = tLeftList.getTopNode();
			while (temp != null) {
				if (((Gui) temp.base).isInRect(x, y)) {
					if (((Gui) temp.base).onPenDown(x, y)) {
						return true;
					}
				}
				temp = temp.nextNode(temp);
			}

			temp = tRightList.getTopNode();
			while (temp != null) {
				if (((Gui) temp.base).isInRect(x, y)) {
					if (((Gui) temp.base).onPenDown(x, y)) {
						return true;
					}
				}
				temp = temp.nextNode(temp);
			}
		}
		return false;
	}

	/**
	 * Pen releases are never consumed.
	 */
	public boolean onPenUp(short x, short y) {
		return false;
	}
}
