/*
 * Shows a market menu in the host GeneralView's show area, with 确定 and 返回 on its tool bar. setView
 * stores the host and menu index and then calls init, which rebuilds the list and both tool-bar
 * items each time. Index 0 resets the title and lists the four global markets; any other index
 * lists only the fund entry. Choosing a row, either from the list or with 确定, opens the matching
 * sub-view and passes EVENT_CALLSELF as its return token. That token makes onCallBack run init
 * again, and gListIndex carries the last choice across rebuilds.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.GuiList;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

public class WorldMarketView extends Gui {
    /**
     * Callback token given to sub-views so that returning from them rebuilds this menu.
     */
    private static final int EVENT_CALLSELF = 3;
    private static final int EVENT_BACK = 2;
    /**
     * Shared by the list and the 确定 item, so both act on the currently highlighted row.
     */
    private static final int EVENT_LIST = 1;

    /**
     * 0 selects the global-market menu; any other value selects the fund menu.
     */
    int nIndex;
    /**
     * Last chosen row, restored by init so the highlight survives a return from a sub-view.
     */
    int gListIndex = 0;
    GuiList gList;
    GeneralView gView;
    GuiItem item1;
    GuiItem item2;
    GuiItem itemPop;
    String[] items = {
            "香港股市", "全球指数", "外汇市场", "期货市场",
    };
    String[] items1 = {
            "基金超市",
    };

    public WorldMarketView(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    public WorldMarketView(Rect r) {
        super(r);
    }

    /**
     * Must be called before paint, because init and paint dereference gView.
     */
    public void setView(GeneralView g, int index) {
        gView = g;
        nIndex = index;
        init();
    }

    /**
     * free only nulls the two items; every other widget is replaced by the new instances below.
     */
    private void init() {
        free();

        gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
                gView.show.m_rect.m_nHeight);
        gList.setListener(this, new Integer(EVENT_LIST));

        // Only the global menu clears and resets the title; the fund menu keeps whatever title the
        // host has.
        if (nIndex == 0) {
            gView.title.cleanAll();
            gView.setTitle("全球市场");
            for (int i = 0; i < items.length; i++)
                gList.appendItem(items[i]);
        } else {   //基金超市
            for (int i = 0; i < items1.length; i++)
                gList.appendItem(items1[i]);
        }

        int x = gView.tBar.m_rect.m_nLeft;
        item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
        item1.setItem("确定");
        item1.setListener(this, new Integer(EVENT_LIST));
        x = x + item1.getItemWidth();

        // The 返回 item is right-aligned: for example, a right edge of 240 and a text width of 24
        // give x = 216.
        x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
        item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
        item2.setItem("返回");
        item2.setListener(this, new Integer(EVENT_BACK));

        gView.cleanTBL();
        gView.cleanTBR();
        gView.setTBLTop(item1);
        gView.setTBRTop(item2);

        // Restores the saved row before the list is handed to the host.
        gList.setIndex(gListIndex);
        gView.setShow(gList);
    }

    private void free() {
        item1 = null;
        item2 = null;
    }


    public void paint(Graphics g) {
        gView.paint(g);
    }

    public void onCallBack(Object pData) {
        if (pData != null) {
            int nEventID = ((Integer) pData).intValue();
            switch (nEventID) {
                case EVENT_LIST:
                    // The index is read at callback time and saved, so init can restore it after
                    // the sub-view returns.
                    gListIndex = gList.getCurIndex();
                    if (nIndex == 0) {
                        switch (gListIndex) {
                            case 0:
                                AppInfo.mView.showHKIndexView(this, new Integer(EVENT_CALLSELF));
                                break;
                            case 1:
                                AppInfo.mView.showWorldIndexView(this, new Integer(EVENT_CALLSELF));
                                break;
                            case 2:
                                AppInfo.mView.showForexView(this, new Integer(EVENT_CALLSELF));
                                break;
                            case 3:
                                AppInfo.mView.showFuturesView(this, new Integer(EVENT_CALLSELF));
                                break;

                            case 4:
                                AppInfo.mView.showGoodsView(this, new Integer(EVENT_CALLSELF));
                                break;
                        }
                    } else {
                        // In the fund menu only row 0 does anything.
                        switch (gListIndex) {
                            case 0:
                                AppInfo.mView.showFundView(this, new Integer(EVENT_CALLSELF));
                                break;
                        }
                    }
                    break;
                case EVENT_BACK:
                    // Resets to the global menu so the next rebuild shows it, then asks the main
                    // view to redisplay.
                    nIndex = 0;
                    AppInfo.mView.callSelf();
                    break;
                // Sub-views call back with EVENT_CALLSELF so the menu and tool bar are rebuilt on
                // return, and the board's quote pushes stop.
                case EVENT_CALLSELF:
                    AppInfo.setPelveBexItem();
                    init();
                    break;
            }
        }
    }

}
