/*
 * Lists stock codes and names from a PinYinData result inside the GeneralView of the view that
 * opened it, with a confirm item and a back item on the toolbar. setView must be called first,
 * since setData and paint use the GeneralView it borrows. Choosing a row sends that stock to
 * OptionalView's F6 update or to IndividualView. A row is chosen with a select key, the confirm
 * item or a list fire. Going back calls callSelf on the first recorded calling view.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.PinYinData;

import tools.FontTools;

public class ManyStocksView extends Gui {

	GuiItem item1, item2;

	GeneralView gView;

	MainView mView;

	OptionalView pView;

	IndividualView iView;

	DynamicView dView;

	RankView rView;

	GuiListCtrl m_ListCtrl;

	Gui currentView;

	PinYinData pData;

	private final int EVENT_ORDER = 0x00100001, EVENT_BACK = 0x00100002;

	private final int EVENT_CTLIST = 0x01000003;

	/**
	 * Holds the selected row across setData calls; backView resets it to 0.
	 */
	private int sel = 0;

	public ManyStocksView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public ManyStocksView(Rect r) {
		super(r);
	}

	/**
	 * Only the field for g's type is set; fields set by earlier calls are not cleared, so
	 * setMinChart and backView may still see them.
	 */
	public void setView(Gui g) {
		currentView = g;
		if (g instanceof MainView) {
			mView = (MainView) g;
			gView = mView.gView;
		} else if (g instanceof OptionalView) {
			pView = (OptionalView) g;
			gView = pView.gView;
		} else if (g instanceof IndividualView) {
			iView = (IndividualView) g;
			gView = iView.gView;
		} else if (g instanceof DynamicView) {
			dView = (DynamicView) g;
			gView = dView.gView;
		} else if (g instanceof RankView) {
			rView = (RankView) g;
			gView = rView.gView;
		}
	}

	public void setData(PinYinData data) {
		pData = data;
		int nLen = data.m_Len;
		if (m_ListCtrl != null) {
			// The current selection is saved before the list is refilled and restored afterwards,
			// so the same row stays selected.
			sel = m_ListCtrl.getSelectRowIndex();
		}

		initList();

		m_ListCtrl.deleteAllItem();
		int nSLen = m_ListCtrl.getItemCount();
		int i;
		for (i = 0; i < nLen; i++) {
			// Each entry adds its code to column 0 and its name to column 1.
			m_ListCtrl.addData(0, data.m_CodeInfo[i].m_sCode, 0x00fffffe);
			String code = data.m_CodeInfo[i].m_sName;
			m_ListCtrl.addData(1, code, 0x00fffffe);
		}

		if (nSLen > nLen) {
			// Each deletion at index nLen shifts the next row into that index, so the loop removes
			// every row past the new data.
			for (i = nLen; i < nSLen; i++) {
				m_ListCtrl.deleteItem(nLen);
			}
		}

		m_ListCtrl.setSelectIndex(sel);
		gView.setShow(m_ListCtrl);
	}

	private void initList() {
		// The list is created once, sized to this view's rectangle, and reused by later setData
		// calls.
		if (m_ListCtrl == null)
			m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight));
		m_ListCtrl.setListener(this, new Integer(EVENT_CTLIST));
		// The header row is set only while the list holds no data.
		if (m_ListCtrl.isNoData()) {
			m_ListCtrl.setHeadData(new String[] { "股票代码", "股票名称" }, -1);
		}

		m_ListCtrl.setCtrlColor(0xff000000, 0x00333333,
				0x00555555, 0xff000000, 0x00fffffe,
				1);
		int i, x3, x4;
		x3 = gView.tBar.m_rect.m_nLeft;
		// The confirm item starts at the toolbar's left edge and is as wide as its label. The back
		// item is right-aligned to end at the toolbar's right edge.
		item1 = new GuiItem(x3, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		item1.setListener(this, new Integer(EVENT_ORDER));
		i = x3 + item1.getItemWidth();
		x4 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x4, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));

		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
	}

	private void setMinChart() {
		// The row index goes straight into m_CodeInfo, so list rows must keep the same order as
		// the data.
		int index = m_ListCtrl.getSelectRowIndex();

		// Coming from OptionalView, its F6 data is updated and pView is cleared, so later choices
		// go to iView. On that path iView must already be set.
		if (pView != null) {
			pView.updateF6Data(pData.m_CodeInfo[index].m_sCode,
					pData.m_CodeInfo[index].m_bMarket);
			pView = null;
		} else {
			iView.setView(currentView, gView);
			iView.setStockCode(pData.m_CodeInfo[index].m_sName,
					pData.m_CodeInfo[index].m_sCode,
					pData.m_CodeInfo[index].m_bMarket, 0);
		}
	}

	/**
	 * Checks the calling views in a fixed order (main, optional, individual, dynamic, rank) and
	 * returns to the first one that is set.
	 */
	private void backView() {
		sel = 0;
		AppInfo.setPelveBexItem();
		if (mView != null) {
			mView.callSelf();
		} else if (pView != null) {
			pView.callSelf();
		} else if (iView != null) {
			iView.callSelf();
		} else if (dView != null) {
			dView.callSelf();
		} else if (rView != null) {
			rView.callSelf();
		}
	}

	@Override
	public void paint(Graphics g) {
		gView.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		boolean bDispose = false;
		// Keys 5 and 6 open the selected row and key 7 goes back. Other keys return false, leaving
		// them unhandled.
		if (key == 6 || key == 5) {// 选择
			setMinChart();
			bDispose = true;
		} else if (key == 7) {
			backView();
			bDispose = true;
		}
		return bDispose;
	}

	@Override
	public boolean onKeyUp(short key) {
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		// Only pen-down reaches the list; move and up are ignored.
		return m_ListCtrl.onPenDown(x, y);
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}

	@Override
	public void onCallBack(Object obj) {
		if (obj != null) {
			int i = ((Integer) obj).intValue();
			switch (i) {
			case EVENT_ORDER:
				setMinChart();
				break;
			case EVENT_BACK:
				backView();
				break;
			case EVENT_CTLIST:
				// The flags are checked in order, so one callback clears only one flag. Page moves
				// just clear their flag; only a fire opens the selected stock.
				if (m_ListCtrl.ifPageDown) {
					m_ListCtrl.ifPageDown = false;
				} else if (m_ListCtrl.ifPageUp) {
					m_ListCtrl.ifPageUp = false;
				} else if (m_ListCtrl.ifFire) {
					m_ListCtrl.ifFire = false;
					setMinChart();
				}
				break;
			}
		}
	}

}
