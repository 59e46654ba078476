/*
 * A two-level popup menu. Every item goes into vector, and those whose parent id equals grade (0
 * when adding) also go into tempF, the first level. Selecting an enabled item that has children
 * fills tempS with them and sets grade to 1. Keys pass through onKeyDown to up/down/left/select
 * handlers that move FSelectIndex or SSelectIndex and scroll their start indices by page size.
 * paint gives each visible item its rect on every frame, and pen handling hit-tests those rects
 * and the arrow rects, so taps rely on the last paint. setGeneralView must be called before
 * setMenuItem or any select or tap, because those read view.show and view.tBar.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import tools.DrawTools;
import tools.FontTools;

import view.GeneralView;

/**
 * 二级菜单
 * 
 */
public class PopMenu extends Gui {

	// 显示的框
	Rect rect;

	// 所有菜单项
	Vector vector;

	// 箭头图片
	Image m_ImgArrow;

	// 当前选中的一级元素
	private int FSelectIndex;

	// 二级菜单当前选中的状态
	private int SSelectIndex;

	// 一级菜单显示的第一项
	private int FStartIndex;

	// 二级菜单显示的第一项
	private int SStartIndex;

	// 当前的等级
	private int grade = 0;

	// 图片上箭头Rect
	Rect rectUp;

	// 图片下箭头
	Rect rectDown;

	// 每页显示的行数
	private int linesPrePage;

	/**
	 * Set by setMenuItem from the fitted menu height; reinit and updateSecondGrade reset the page
	 * sizes to it.
	 */
	private int linesOriginal; // 原始的每页显示行数

	// 二级菜单每页显示的行数
	private int linesPreSPage;

	// 是否需要重新计算菜单高度
	private boolean need = true;

	// 二级菜单选中的一级临时变量
	Vector tempF;

	// 二级菜单选中的二级临时变量
	Vector tempS;

	// 是否显示二级菜单
	private boolean isShowSecond = false;

	int pColor;

	// 每一行的高度
	private int Fheight;

	// 二级菜单第一项的位置
	int downTop = 0;

	// 字符宽度
	int cw;// 数字

	int dw;// dot (.)

	// view
	GeneralView view;

	/**
	 * rect starts as a copy of the full area; setMenuItem later resizes it to fit the items,
	 * anchored to m_rect's bottom. Each row is the font height plus 8 px padding above and below.
	 */
	public PopMenu(Rect rect) {
		super(rect);
		this.rect = new Rect(rect.m_nLeft, rect.m_nTop, rect.m_nWidth, rect.m_nHeight);
		vector = new Vector();
		this.tempF = new Vector();
		this.tempS = new Vector();
		Fheight = AppInfo.fontHeight + 8 * 2;
		cw = FontTools.getFontWidth("0");
		dw = FontTools.getFontWidth(".");
		init();
	}

	public PopMenu(int x, int y, int w, int h) {
		super(x, y, w, h);
		this.rect = new Rect(x, y, w, h);
		vector = new Vector();
		this.tempF = new Vector();
		this.tempS = new Vector();
		Fheight = AppInfo.fontHeight + 8 * 2;
		cw = FontTools.getFontWidth("0");
		dw = FontTools.getFontWidth(".");
		init();

	}

	public void setGeneralView(GeneralView generalView) {
		this.view = generalView;
	}

	// 初始化
	private void init() {
		// Builds a 10 px tall arrow image as wide as the menu: grey fill with a black triangle
		// whose apex is at bottom centre, so it points down. TRANS_MIRROR_ROT180 flips it into the
		// up arrow.
		int nImgWidth = m_rect.m_nWidth;
		int nImgH = 10;
		try {
			m_ImgArrow = Image.createImage(nImgWidth, nImgH);

			Graphics g = m_ImgArrow.getGraphics();
			DrawTools.FillRect(g, new Rect(0, 0, nImgWidth, nImgH), 0xffc0c0c0);
			g.setColor(0xff000000);

			g.fillTriangle(nImgWidth / 4, 0, nImgWidth / 2, nImgH, (nImgWidth / 2 + nImgWidth / 4),
					0);
		} catch (Exception e) {
		}

		/**
		 * 上下箭头的位置
		 */
		rectUp = new Rect(rect.m_nLeft, rect.m_nTop, rect.m_nWidth, nImgH);
		// The arrow hit strips are taken from rect as it is now; paint later moves rectUp to the
		// current rect top.
		rectDown = new Rect(rect.m_nLeft, rect.m_nBottom - nImgH + 1, rect.m_nWidth, nImgH);

	}

	/**
	 * 更新第二等级
	 * 
	 * @param sID
	 */
	private void updateSecondGrade(int sID) {
		// Does nothing unless the second level is open.
		if (!isShowSecond)
			return;
		// 将以前的内容进行清除
		int d = vector.size();
		tempS.removeAllElements();
		// Walks vector from the end down to index 1, so tempS holds the children in reverse order
		// of insertion.
		for (int i = d - 1; i > 0; i--) {
			PopMenuItem pItem = (PopMenuItem) vector.elementAt(i);
			if (pItem.getParentID() == sID) {
				tempS.addElement(pItem);
			}
		}
		// 更新开始的值
		SSelectIndex = tempS.size() - 1;
		linesPreSPage = linesOriginal;
		if (tempS.size() > linesPreSPage) {
			SStartIndex = tempS.size() - linesPreSPage;
		} else {
			SStartIndex = 0;
		}
	}

	/**
	 * 删除所有items
	 */
	public void cleanMenuItem() {
		grade = 0;
		FSelectIndex = 0;
		vector = null;
		tempF = null;
		tempS = null;
		vector = new Vector();
		this.tempF = new Vector();
		this.tempS = new Vector();
		// Clearing need lets the next setMenuItem size the menu again.
		reinit();
	}

	/**
	 * sIndex must be a valid tempF index. tempS is refreshed only for an enabled item with
	 * children, and only while the second level is shown.
	 */
	public void setSelectIndex(int sIndex) {
		FSelectIndex = sIndex;
		PopMenuItem pmi = (PopMenuItem) tempF.elementAt(FSelectIndex);
		if (pmi.isEnable && pmi.getHaveSecond()) {
			updateSecondGrade(pmi.getSelfID());
		}
	}

	public void setSSelectIndex(int sIndex) {
		SSelectIndex = sIndex;
	}

	public int getSelectIndex() {
		return FSelectIndex;
	}

	public int getSSelectIndex() {
		return SSelectIndex;
	}

	/**
	 * 添加一个菜单项
	 * 
	 * @param pMenu
	 */
	public void setMenuItem(PopMenuItem pMenu) {

		vector.addElement(pMenu);
		if (pMenu.getParentID() == grade) {
			tempF.addElement(pMenu);
			// The height is rows × Fheight plus a 10 px margin top and bottom, and the menu grows
			// upward from m_rect's bottom. If it would cross the top of view.show, one row is
			// taken off and need is cleared, so later items scroll instead. Example: Fheight 32
			// and 3 items give h 116 and (116−20)/32 = 3 lines.
			int h = tempF.size() * Fheight + 10 * 2;
			if (need) {
				if (m_rect.m_nBottom - h < view.show.m_rect.m_nTop) {
					h -= Fheight;
					need = false;
				}
				rect = new Rect(m_rect.m_nLeft, m_rect.m_nBottom - h, m_rect.m_nWidth, h);
				linesOriginal = (rect.m_nHeight - 10 * 2) / Fheight;
				linesPrePage = linesOriginal;
			}
		}
	}

	/**
	 * 关闭二级菜单
	 */
	private void closeSecondGrade() {
		// isShowSecond is left unchanged; callers clear it themselves.
		grade = 0;
		tempS.removeAllElements();
	}

	/**
	 * 菜单重新初始化
	 */
	public void reinit() {
		grade = 0;

		FStartIndex = 0;
		FSelectIndex = 0;
		SSelectIndex = 0;
		SStartIndex = 0;
		need = true;

		linesPrePage = linesOriginal;
		isShowSecond = false;
		closeSecondGrade();

	}

	/**
	 * 重置显示的窗口大小
	 * 
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void reRect(int x, int y, int w, int h) {
		// Replaces both rects and drops all items. Rows here get only 2 px padding, not 8.
		m_rect = rect = new Rect(x, y, w, h);
		vector = new Vector();
		this.tempF = new Vector();
		this.tempS = new Vector();
		Fheight = AppInfo.fontHeight + 2 * 2;
		cw = FontTools.getFontWidth("0");
		dw = FontTools.getFontWidth(".");
		init();
	}

	/**
	 * 绘制菜单样式
	 * 
	 * @param graphics
	 */
	public void paint(Graphics graphics) {

		// 显示一级菜单项
		int nImgWidth, nImgH, y, dWidth, dLeft, itemLeft;
		PopMenuItem item;
		int i, size, height;
		try {
			// With no first-level items nothing is drawn, and the selection resets to the top.
			if (tempF == null || tempF.size() < 1) {
				// 使当前的选择变为0
				grade = 0;
				FSelectIndex = 0;
				return;
			}

			nImgWidth = m_ImgArrow.getWidth();
			nImgH = m_ImgArrow.getHeight();

			// 填充菜单底色
			DrawTools.FillRect(graphics, rect, 0xffc0c0c0);

			// 绘制菜单边框
			DrawTools.DrawRect(graphics, rect, 0xa59aa5);

			// 绘制上下箭头
			if (linesPrePage < tempF.size()) {
				// Arrows are drawn only when the items overflow the page: up when scrolled down,
				// down when items remain below.
				if (FStartIndex > 0) {
					graphics.drawRegion(m_ImgArrow, 0, 0, nImgWidth, nImgH, Sprite.TRANS_MIRROR_ROT180,
							rect.m_nLeft + (rect.m_nWidth - nImgWidth) / 2, rect.m_nTop,
							Graphics.TOP | Graphics.LEFT);
				}

				if (FStartIndex + linesPrePage < tempF.size()) {

					graphics.drawRegion(m_ImgArrow, 0, 0, nImgWidth, nImgH, Sprite.TRANS_NONE,
							rect.m_nLeft + (rect.m_nWidth - nImgWidth) / 2,
							rect.m_nBottom - nImgH + 1, Graphics.TOP | Graphics.LEFT);
				}
			}

			if (tempF.size() < linesPrePage) {
				// linesPrePage becomes the count of all items in vector; the loop below still
				// stops at the end of tempF.
				linesPrePage = vector.size();
			}

			// 设定显示第一项的rect，每一项高度的变化
			y = rect.m_nTop + nImgH;
			rectUp.m_nTop = rect.m_nTop;
			rectUp.m_nBottom = y;

			dWidth = rect.m_nWidth - 2 * 2;
			dLeft = rect.m_nLeft + 2;

			// Draws at most linesPrePage rows from FStartIndex and stops early when the next row
			// would reach the bottom arrow strip. The rect set on each item here is what checkF
			// and the second level later read.
			for (i = FStartIndex; i < linesPrePage + FStartIndex && i <= tempF.size() - 1; i++) {

				item = (PopMenuItem) tempF.elementAt(i);

				if (i < 9) {
					item.crectRect(new Rect(dLeft, y, dWidth, Fheight));
				} else {
					item.crectRect(new Rect(dLeft, y, dWidth, Fheight));
				}

				if (i == FSelectIndex) {
					item.setFocus(true);
				} else {
					item.setFocus(false);
				}

				item.paint(graphics);

				y += Fheight;

				// 若 rect位置 比 rect.m_nBottom多 就终止
				if (y > rect.m_nBottom - nImgH) {
					break;
				}
			}

			/**
			 * 如果tempS不存在则返回
			 */

			if (tempS == null) {
				return;
			}
			if (tempS.size() == 0) {
				return;
			}

			// 当大于底边 显示在上方 当底边小于二级菜单高度的两倍时
			if (tempS.size() < linesPreSPage) {

				linesPreSPage = tempS.size();
			}
			PopMenuItem fPmi = (PopMenuItem) tempF.elementAt(FSelectIndex);

			// The last visible child; the loop below sets its rect before the up arrow is placed
			// from it.
			PopMenuItem sPmi = (PopMenuItem) tempS.elementAt(SStartIndex + linesPreSPage - 1);

			if (tempS == null || tempS.size() <= 0)
				return;

			size = tempS.size();

			height = size * Fheight;

			// The child list is anchored at the selected row's y and 3 px right of it, and drawn
			// upward.
			y = fPmi.getRect().m_nTop;

			itemLeft = fPmi.getRect().m_nRight + 3;

			// Without room below, y is moved and then capped at show's bottom minus three arrow
			// heights. Otherwise a y smaller than the list height is raised. Example: y 50 and
			// height 96 give y 106, so three 32 px rows sit at 106, 74 and 42.
			if (m_rect.m_nBottom - y < height) {
				y = m_rect.m_nBottom - y - m_ImgArrow.getHeight() + height * 2;
				if (y > AppInfo.mView.gView.show.m_rect.m_nBottom) {
					y = AppInfo.mView.gView.show.m_rect.m_nBottom - m_ImgArrow.getHeight() * 3;
				}
			} else {
				if (y < height) {
					y += (height - y) + 10;
				}
			}

			// downTop is the lowest child row and anchors the down arrow.
			downTop = y;

			// Higher tempS indices are drawn higher, and because tempS is reversed, children read
			// top-down in insertion order.
			for (i = SStartIndex; i < linesPreSPage + SStartIndex; i++) {
				item = (PopMenuItem) tempS.elementAt(i);
				if (size - i > 9) {
					item.crectRect(new Rect(itemLeft, y, rect.m_nWidth, Fheight));
				} else {
					item.crectRect(new Rect(itemLeft, y, rect.m_nWidth, Fheight));
				}

				if (i == SSelectIndex && item.isEnable) {

					if (item.isEnable) {
						item.setFocus(true);
					} else {
						item.setFocus(false);
						SSelectIndex++;
					}
				} else {
					item.setFocus(false);
				}

				item.paint(graphics);
				y -= Fheight;
			}

			// 绘制二级菜单的上下图标
			if (SStartIndex > 0) {
				// The down arrow is drawn one row below downTop when lower children are scrolled
				// out; this rect is also checkS's hit area.
				rectSDown = new Rect(rect.m_nRight, downTop + Fheight, rect.m_nWidth, nImgH);

				graphics.drawRegion(m_ImgArrow, 0, 0, nImgWidth, nImgH, Sprite.TRANS_NONE,
						rectSDown.m_nLeft + (rectSDown.m_nWidth - nImgWidth) / 2 + 1,
						rectSDown.m_nTop, Graphics.TOP | Graphics.LEFT);
			}

			// The up arrow is drawn above the top visible child when more children lie above.
			if (SStartIndex + linesPreSPage < tempS.size()) {
				rectSUp = new Rect(rect.m_nRight, sPmi.getRect().m_nTop - nImgH, rect.m_nWidth,
						nImgH);

				graphics.drawRegion(m_ImgArrow, 0, 0, nImgWidth, nImgH, Sprite.TRANS_MIRROR_ROT180,
						rectSUp.m_nLeft + (rectSUp.m_nWidth - nImgWidth) / 2 + 1, rectSUp.m_nTop,
						Graphics.TOP | Graphics.LEFT);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 二级菜单的上下箭头的Rect
	Rect rectSUp, rectSDown;

	/**
	 * 根据事件 点击X Y 的位置 切换 grade，更新 <br>
	 * FSelectIndex<br>
	 * SSelectIndex <br>
	 * 等等<br>
	 * 是否展开二级菜单
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean checkF(short x, short y) {

		// The arrow strips reuse the key handlers, so tapping scrolls exactly like the keys do.
		boolean update = false;

		// 首先判断一级菜单的上下图片
		if (rectUp != null && Rect.isInRect(rectUp, x, y)) {
			if (FStartIndex > 0) {
				onKeyDown(KeyCode.KEY_UP);
			}
			update = true;
			return update;

		} else if (rectDown != null && Rect.isInRect(rectDown, x, y)) {
			if (FStartIndex + linesPrePage < tempF.size()) {
				onKeyDown(KeyCode.KEY_DOWN);
			}
			update = true;
			return update;
		}

		if (x > rect.m_nLeft && x < rect.m_nRight) {
			if (y > rect.m_nTop + m_ImgArrow.getHeight()
					&& y < rect.m_nBottom - m_ImgArrow.getHeight()) {
				// Row from tap height. Example: top 100, arrow 10, Fheight 32 and a tap at y 150
				// give (150−110)/32 = 1, so FStartIndex + 1. KEY_FIR then opens that item's
				// children or fires the item.
				FSelectIndex = FStartIndex + (y - rect.m_nTop - m_ImgArrow.getHeight()) / Fheight;
				update = true;
				grade = 0;
				//一级菜单被点中
				onKeyDown(KeyCode.KEY_FIR);
				return update;
			}
		}

		return update;

	}

	/**
	 * 根据事件 X Y 的位置 切换 grade，更新 <br>
	 * FSelectIndex<br>
	 * SSelectIndex <br>
	 * 是否展开二级菜单
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean checkS(short x, short y) {

		boolean update = false;

		// Arrows first, then the child rects from the last paint. A hit child is selected and gets
		// the pen event directly.
		if (rectSUp != null && Rect.isInRect(rectSUp, x, y)) {
			update = true;
			onKeyDown(KeyCode.KEY_UP);
			return update;
		}

		if (rectSDown != null && Rect.isInRect(rectSDown, x, y)) {
			update = true;
			if (SStartIndex + linesPreSPage <= tempS.size()) {
				onKeyDown(KeyCode.KEY_DOWN);
			}
			return update;
		}

		// 查找被点中的二级菜单项
		for (int i = 0; i < tempS.size(); i++) {
			PopMenuItem pmi = (PopMenuItem) tempS.elementAt(i);

			if (Rect.isInRect(pmi.getRect(), x, y)) {
				SSelectIndex = i;
				pmi.onPenDown(x, y);
				update = true;
				return update;
			}

		}
		return update;
	}

	/**
	 * 按键处理
	 * 
	 * @return <br>
	 *         true表明已处理
	 */
	public boolean onKeyDown(short key) {

		// Exceptions and unlisted keys fall through to true (consumed). Right soft returns false
		// so the caller handles it.
		try{
		if (key == KeyCode.KEY_UP) {
			return onUpKey();
		} else if (key == KeyCode.KEY_DOWN) {
			return onDownKey();
		} else if (key == KeyCode.KEY_LEFT) {
			// 关闭二级菜单
			onLeftKey();
			return true;
		} else if (key == KeyCode.KEY_FIR || key == KeyCode.KEY_LEFT_SOFT) {
			return onLeftSoftKey(key);
		} else if (key == KeyCode.KEY_RIGHT_SOFT) {
			return false;
		}
		}catch (Exception ex ){
			String strStacktrace = ex.toString();
			
		}

		return true;
	}

	/**
	 * 箭头向上移动
	 * 
	 * @return true表明成功
	 */
	private boolean onUpKey() {

		// In the second level, up raises SSelectIndex, because higher indices are drawn higher. It
		// wraps to 0, then skips forward to the next enabled child; if none is found, it resets to
		// 0.
		if (grade != 0) {
			SSelectIndex++;
			if (SSelectIndex > tempS.size() - 1) {
				SSelectIndex = 0;
				SStartIndex = 0;
			} else if (SSelectIndex > SStartIndex + linesPreSPage - 1) {
				SStartIndex++;
			}

			for (int i = SSelectIndex; i < tempS.size(); i++) {
				Gui tt = (Gui) tempS.elementAt(i);
				if (tt.isEnable) {
					SSelectIndex = i;
					return true;
				}
			}

			// 重置
			SSelectIndex = 0;

		} else {
			// 当前选择的项目--
			FSelectIndex--;

			// 此时需要滚动屏幕
			if (FSelectIndex < FStartIndex) {
				// Wrapping above the top selects the last item and shows the last page.
				if (FSelectIndex < 0) {
					// 若一级菜单是从开始到末
					FSelectIndex = tempF.size() - 1;
					// 重置开始的位置
					FStartIndex = tempF.size() - linesPrePage;

				} else {
					FStartIndex--;
				}
			}
			if (FSelectIndex >= 0) {
				return true;
			}
		}

		return true;
	}

	/**
	 * 箭头向下移动
	 * 
	 * @return true表明成功
	 */
	private boolean onDownKey() {

		// Mirror of up: lowers SSelectIndex, wrapping to the last child and last page, then
		// searches backward for an enabled child. If none is found, the index stays where it is.
		if (grade != 0) {
			SSelectIndex--;
			if (SSelectIndex < SStartIndex) {
				if (SSelectIndex < 0) {
					// 若二级菜单是从开始到末
					SSelectIndex = tempS.size() - 1;
					// 重置开始的位置
					SStartIndex = tempS.size() - linesPreSPage;

				} else {
					SStartIndex--;
				}
			}

			for (int i = SSelectIndex; i >= 0; i--) {
				Gui tt = (Gui) tempS.elementAt(i);
				if (tt.isEnable) {
					SSelectIndex = i;
					return true;
					
				}
			}

		} else {
			// 当前选择的项目++
			FSelectIndex++;

			// 此时需要滚动屏幕
			if (FSelectIndex > tempF.size() - 1) {
				// 若一级菜单是从末到开始
				FSelectIndex = 0;
				// 重置开始的位置
				FStartIndex = 0;
			} else if (FSelectIndex > FStartIndex + linesPrePage - 1) {
				// Scrolls one row so the new selection stays on the page.
				FStartIndex++;
			}
			if (FSelectIndex < tempF.size()) {
				return true;
			}

			//回到第一项
			FSelectIndex=0;
		}

		return true;
	}

	/**
	 * 箭头向左移动 隐藏二级菜单
	 */
	private boolean onLeftKey() {
		// Hides and clears the child list and returns to the first level.
		isShowSecond = false;
		closeSecondGrade();
		return true;
	}

	/**
	 * 确认键或左软键的操作
	 */
	private boolean onLeftSoftKey(short key) {

		// A disabled item does nothing. An item with children opens them at grade 1. Any other
		// item relabels the back button ("退出" when the main view shows, otherwise "返回") and
		// receives the key.
		if (grade == 0) {
			PopMenuItem popMenuItem = (PopMenuItem) tempF.elementAt(FSelectIndex);

			if (popMenuItem.isEnable) {

				if (popMenuItem.getHaveSecond()) {
					isShowSecond = true;
					grade = 1;
					updateSecondGrade(popMenuItem.getSelfID());
				} else {

					// 变换内容
					if (grade != 1) {
						GuiItem backButton = (GuiItem) view.tBar.tRightList.getTopNode().base;
						if (AppInfo.mView.isShow()) {
							backButton.setItem("退出");
						} else
							backButton.setItem("返回");
					}

					popMenuItem.onKeyDown(key);
				}
			}else{
				return true;
			}
		} else {
			// grade is only ever set to 0 or 1, so here it is 1 and the back button label is left
			// unchanged.
			PopMenuItem popMenuItem = (PopMenuItem) tempS.elementAt(SSelectIndex);

			if (popMenuItem.isEnable) {
				if (grade != 1) {
					GuiItem backButton = (GuiItem) view.tBar.tRightList.getTopNode().base;
					if (AppInfo.mView.isShow()) {
						backButton.setItem("退出");
					} else
						backButton.setItem("返回");
				}

				popMenuItem.onKeyDown(key);
			}else{
				return true;
			}
			
		}

		return true;

	}

	// 笔按下的
	public boolean onPenDown(short x, short y) {

		// In the first level, only taps inside rect are checked. In the second level, children are
		// tested before first-level rows.
		if (grade == 0) // 说明点击得为一级菜单
		{
			if (Rect.isInRect(rect, x, y)) {
				if (checkF(x, y)) {
					return true;
				}
			}
		} else {

			// 若选中二级菜单 Rect接触

			if (checkS(x, y)) {
				return true;
			}

			if (Rect.isInRect(rect, x, y)) {
				if (checkF(x, y)) {
					return true;
				}
			}

		}

		// 返回按钮
		GuiItem backButton = (GuiItem) view.tBar.tRightList.getTopNode().base;
		if (backButton.isInRect(x, y)) {
			return false;
		} else {
			// 若点中button之外的地方，关闭菜单 等同于返回
			if (AppInfo.mView.isShow()) {
				backButton.setItem("退出");
			} else
				backButton.setItem("返回");
			setShow(false);
			return true;
		}

	}

	public boolean onPenMove(short x, short y) {
		// Pen moves are always consumed.
		return true;
	}

}
