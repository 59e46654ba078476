/*
 * Shows quote tables for one of several markets, chosen by the index passed to setView.
 * Stock-style markets (0, 1 and the index-futures list) send a request through SendPackage and
 * fill a ten-column list control from F6Data. The other markets load a table through ExpList from
 * a URL built from url plus a key from eIndex, and fill columns from ExpListData, where row 0 is
 * the header. Replies enter through setData, and user actions arrive in onCallBack as Integer
 * event codes. These codes switch markets, open IndividualView for the selected row, add favorites
 * stored in RMS, or go back. The init methods and the data setters share nIndex, layer,
 * m_ListCtrl, the tab items and eLen, so a layout must be built before its data is filled.
 */
package view;

import app.AppInfo;

import dataStructure.DefHash;
import dataStructure.ExpListData;
import dataStructure.F6Data;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.ExpList;
import talriria.SendPackage;

import tools.ColorTools;
import tools.FontTools;
import tools.LinkList;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

/*
 * -----商情显示模块-----
 */
public class DynamicView extends Gui {
    /**
     * Kept only so the view can pass it back into setView whenever it rebuilds itself.
     */
    QuoteView quoteView;
    /**
     * Host view that supplies the display area (show), title, tool bar, popup menu and message
     * box. Every layout rectangle here is derived from it, so setView must assign it before any
     * init method runs.
     */
    GeneralView gView;
    /**
     * Tab bar above the list. initStockList recreates it whenever nIndex is not 0, while
     * initElseList reuses it when it already exists.
     */
    ToolsBar topMenu;
    /**
     * item1 and item2 are the left "menu" and right "back" tool bar buttons. topMenu2 to topMenu5
     * are tab items whose labels and listeners are reassigned for each market.
     */
    GuiItem item1, item2, topMenu2, topMenu3, topMenu4, topMenu5;
    GuiLayerPanle layer;
    /**
     * Popup menu items. free and free1 null these fields; addOptionMenu, exitMenu, buyMenu,
     * orderMenu and sellMenu are the ones built in this class.
     */
    PopMenuItem spareMenu1, spareMenu2, spareMenu3, spareMenu4, spareMenu5, addOptionMenu, spareMenu7, spareMenu8, exitMenu,
            spareMenu10, spareMenu11, spareMenu12, spareMenu20, spareMenu21, spareMenu22, buyMenu, orderMenu, sellMenu, spareMenu16, spareMenu17, spareMenu18, spareMenu19, spareMenu13, spareMenu14, spareMenu15;
    /**
     * Current market index. It is also compared with EVENT_HK, EVENT_WORLD, EVENT_FOREX and
     * EVENT_GOODS, because those event codes are passed directly to setView as the index.
     */
    int nIndex;
    /**
     * Title list saved by setStock before IndividualView takes over, and restored by setTitleList
     * in callSelf.
     */
    LinkList titleList;
    public GuiListCtrl m_ListCtrl = null;
    public GuiList m_gList = null;
    /**
     * Record store id, set in getZStock and then used by addZStock when writing.
     */
    byte rmsName;
    /**
     * Callback that back() runs with inputBack instead of rebuilding the main view itself.
     */
    GuiCallBackListener backEvent;
    Object inputBack;

    /**
     * Last stock-style reply and last table reply. initElseList reads its header from m_EData.
     */
    F6Data m_F6Data;
    ExpListData m_EData;

    /**
     * Arrays indexed by list row, rebuilt by setF6Data. addZStock, ifExist and setStock read them
     * at the selected row.
     */
    String[] stockName, stockCode;
    byte markType[] = {1};
    String[] kName = {"1.日K线", "2.1分钟", "3.5分钟", "4.15分钟", "5.30分钟", "6.60分钟", "7.周K线", "8.月K线",};
    int fHeight = AppInfo.fontHeight + 6;
    /**
     * Base address for table requests. A key from eIndex is appended, so case 2 requests url +
     * "index".
     */
    String url = AppInfo.m_sTableInfoUrl + "reskey=";
    /**
     * Table keys. Index 0 to 7 serve setView cases 2, 3, 4, 5/8, 6, 7, 9 and 10; index 8 "futures"
     * loads the commodity futures list.
     */
    String[] eIndex = {"index", "fund", "bond", "exchangerate", "petroleum", "gold", "commodity", "financial", "futures"};

    /**
     * Number of header columns in the current table. initElseList counts it up to the first empty
     * header cell. A row cell at column eLen, if present, may hold a sub-list URL.
     */
    int eLen = 0;

    /**
     * Favorite records, each shaped "code|||market|||0|||0", as addZStock builds them.
     */
    Vector zVector = new Vector();

    /**
     * True while a sub-list opened from a row URL is showing. back() then reloads the parent table
     * instead of leaving.
     */
    boolean isSonList = false;

    /**
     * Also sets instance, which event handlers dispatch through and which setStock hands to
     * IndividualView.
     */
    public DynamicView(int x, int y, int w, int h) {
        super(x, y, w, h);
        instance = this;
    }

    public DynamicView(Rect r) {
        super(r);
    }

    /**
     * When set, back() calls lis with back for markets 1, 2, 8 and 9, and for 3, 10 and 11 outside
     * a sub-list.
     */
    public void setBackEvent(GuiCallBackListener lis, Object back) {
        backEvent = lis;
        inputBack = back;
    }

    /**
     * 恢复指定ListCtrl对象
     */
    private void initList() {
        // The popup is reset only while it is hidden, so an open menu is left as it is.
        if (gView != null && gView.popMenu != null) {
            if (!gView.popMenu.isShow()) {
                gView.popMenu.setShow(false);
                gView.popMenu.reinit();
            }
        }

        // free clears the popup items and hasInitList before the layout is rebuilt.
        free();
        layer = null;
        // In this layout the list fills the whole display area, with no tab bar.
        layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
        m_ListCtrl = null;
        m_ListCtrl = new GuiListCtrl(new Rect(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight));
        m_ListCtrl.setListener(this, new Integer(EVENT_LISTCTRL));
        m_ListCtrl.setXuIndex(2);
        item1 = new GuiItem(1, 1, 1, 1);
        item1.setItem("菜单");
        item1.setListener(this, new Integer(EVENT_MENU));
        item2 = new GuiItem(1, 1, 1, 1);
        item2.setItem("返回");
        item2.setListener(this, new Integer(EVENT_BACK));

        // The left button is placed before the tool bar refresh and the right one after it, the
        // same order initStockList uses.
        gView.cleanToolLR();
        gView.setTBLTop(item1);
        AppInfo.mView.setToolsBar();
        gView.setTBRTop(item2);
        layer.appendLayer(m_ListCtrl);

        gView.setShow(layer);
    }

    /**
     * Each case first builds the layout, because init*List creates a new layer and m_ListCtrl, and
     * then requests data, so the reply fills that new control. Cases 4, 6 and 7 keep the previous
     * title, and cases 5 and 8 both show forex. Case 11 either re-requests index futures or shows
     * a two-item chooser.
     */
    public void setView(QuoteView q, GeneralView g, int index) {
        quoteView = q;
        gView = g;
        nIndex = index;

        switch (index) {
            case 0:
                initStockList();
                gView.setShow(layer);

                gView.title.cleanAll();
                gView.setTitle("沪深指数");

                // The request type is stored in DefHash first, because getF6Data copies it into
                // requestType and setData accepts only a reply with that type.
                DefHash.m_nRequestType = 47;
                getF6Data();

                break;
            case 1:
                initStockList();
                gView.setShow(layer);

                gView.title.cleanAll();
                gView.setTitle("香港股市");
                DefHash.m_nRequestType = 50;
                getF6Data();

                break;
            case 2:
                initElseList();
                gView.setShow(layer);

                gView.title.cleanAll();
                gView.setTitle("全球指数");
                getExpData(url + eIndex[0]);
                break;
            case 3:
                initElseList();
                gView.setShow(layer);

                gView.title.cleanAll();
                gView.setTitle("基金超市");
                getExpData(url + eIndex[1]);
                break;
            case 4:
                initElseList();
                gView.setShow(layer);
                getExpData(url + eIndex[2]);// 债券市场
                break;
            case 5:
            case 8:
                initElseList();
                gView.setShow(layer);
                gView.title.cleanAll();
                gView.setTitle("外汇市场");
                getExpData(url + eIndex[3]);// 外汇市场
                break;

            case 6:
                initElseList();
                gView.setShow(layer);
                getExpData(url + eIndex[4]);
                break;

            case 7:
                initElseList();
                gView.setShow(layer);
                getExpData(url + eIndex[5]);
                break;
            case 9:
                initElseList();
                gView.setShow(layer);
                gView.title.cleanAll();
                gView.setTitle("商品市场");
                getExpData(url + eIndex[6]);
                break;
            case 10:
                initElseList();
                gView.setShow(layer);
                gView.title.cleanAll();
                gView.setTitle("基金超市");
                getExpData(url + eIndex[7]);
                break;
            case 11:
                // Set when a row of the index-futures list was opened. No layout is built here,
                // because setF6Data rebuilds the list through initStockList when the reply
                // arrives.
                if (isShowFutureMin) {// 从个股界面返回时直接重新请求股指期货
                    isShowFutureMin = false;
                    gView.title.cleanAll();
                    gView.setTitle("股指期货");
                    DefHash.m_nRequestType = 56;
                    getF6Data();
                } else {
                    AppInfo.setPelveBexItem();
                    gView.title.cleanAll();
                    gView.setTitle("期货市场");

                    String[] items = {"股指期货",
                            "商品期货"};

                    // Clearing both sides before re-adding keeps the four tabs from piling up on
                    // repeated visits. The bar goes onto the current layer, which this branch does
                    // not recreate.
                    topMenu.cleanLeftTools();
                    topMenu.cleanRightTools();
                    {
                        topMenu.setLeftTools(topMenu2);
                        topMenu.setLeftTools(topMenu3);
                        topMenu.setLeftTools(topMenu4);
                        topMenu.setLeftTools(topMenu5);
                    }
                    layer.appendLayer(topMenu);

                    // The chooser list is created once and kept, so its position survives later
                    // visits.
                    if (m_gList == null) {
                        m_gList = new GuiList(new Rect(topMenu.m_rect.m_nLeft, topMenu.m_rect.m_nBottom, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight - topMenu.m_rect.m_nHeight));

                    }
                    m_gList.setListener(this, new Integer(EVENT_FUTURES_LIST));

                    int iLen = items.length;
                    int fontW = FontTools.getFont().charWidth('中');
                    final int BYTE_LIMITED = 8;
                    int tmpX;
                    int xx = 0;
                    // Centers each label within 8 characters: tmpX = fontW * (8 - length) / 2. For
                    // "股指期货" with fontW 12 this gives xx = 4 and tmpX = 24.
                    for (int i = 0; i < iLen; i++) {
                        tmpX = 0;
                        if (items[i].length() < BYTE_LIMITED) {
                            xx = BYTE_LIMITED - items[i].length();// 多少字体
                            tmpX = fontW * xx / 2;
                        }
                        m_gList.appendItem(items[i], tmpX);
                        m_gList.init(items);
                    }
                    m_gList.setScorll();
                    // Restores the item last chosen in EVENT_FUTURES_LIST.
                    m_gList.setFocuseIndex(futureIndex);

                    // menu
                    int x = gView.tBar.m_rect.m_nLeft;
                    // The menu button of the chooser raises EVENT_MENU_FUTURES_LIST instead of
                    // EVENT_MENU.
                    item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
                    item1.setItem("菜单");
                    item1.setListener(this, new Integer(EVENT_MENU_FUTURES_LIST));
                    x += item1.getItemWidth();

                    //return
                    x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
                    // Right-aligned: its x is the tool bar's right edge minus the width of "返回".
                    item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
                    item2.setItem("返回");
                    item2.setListener(this, new Integer(EVENT_BACK));

                    gView.cleanToolLR();
                    gView.setTBLTop(item1);
                    gView.setTBRTop(item2);
                    AppInfo.mView.setToolsBar();
                    setExPopmenu();

                    layer.appendLayer(m_gList);
                    gView.setShow(layer);
                }
                break;
        }
    }

    /**
     * Passes the current requestType, so the type check in the three-argument form always matches
     * here.
     */
    public void setData(Object b, boolean f6th) {
        setData(b, requestType, f6th);
    }

    /**
     * Replies for an older request type are dropped, as are replies that arrive while the
     * disclaimer view is shown. Types other than F6Data and ExpListData are ignored.
     */
    public void setData(Object b, int nIndex, boolean f6th) {
        if (requestType == nIndex) {
            if (AppInfo.mView.disclaimerView == null || !AppInfo.mView.disclaimerView.isShow()) {
                if (b instanceof F6Data) {
                    setF6Data((F6Data) b, f6th);
                } else if (b instanceof ExpListData) {
                    setExpData((ExpListData) b);
                }
            }
        }
    }

    /**
     * When the old list holds data, the horizontal start column is kept. With f6th the selected
     * row and first visible row are also kept, as for a refresh; otherwise the list returns to the
     * top. The layout is then rebuilt, and each price item fills the ten columns in header order.
     */
    private void setF6Data(F6Data data, boolean f6th) {
        m_F6Data = data;
        int i;
        int nLen = m_F6Data.m_Price.length;
        stockName = new String[nLen];
        stockCode = new String[nLen];
        markType = new byte[nLen];
        int nSLen;
        GuiListCtrl list;
        int nSelPos = 0;
        int colIndex = 0;

        int startId = 0;
        if (!m_ListCtrl.isNoData()) {
            if (f6th) {
                nSelPos = m_ListCtrl.getSelectRowIndex();
                startId = m_ListCtrl.getStartRowID();
            }
            colIndex = m_ListCtrl.getStartCol();
        }
        String str;
        int j;
        // list keeps the control from before initStockList replaced m_ListCtrl. Its item count and
        // the final deleteAllItem both refer to that old control.
        list = m_ListCtrl;
        initStockList();
        nSLen = list.getItemCount();
        for (i = 0; i < nLen; i++) {
            m_ListCtrl.addData(0, m_F6Data.m_Price[i].m_codeInfo.m_sName, 0xffffff00);
            stockName[i] = m_F6Data.m_Price[i].m_codeInfo.m_sName;
            // The price is formatted with the item's decimal count and colored by comparing it
            // with the previous close.
            m_ListCtrl.addData(1, MathTools.longToString(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal), ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls)); // 当前价
            m_ListCtrl.addData(2, MathTools.GetRisePer(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls), ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls));// 涨跌幅
            // The change is 0 when the current price is 0, so for cur 0 and preCls 1000 the column
            // shows 0 rather than -1000.
            m_ListCtrl.addData(3, MathTools.longToString(m_F6Data.m_Price[i].m_nCur > 0 ? (m_F6Data.m_Price[i].m_nCur - m_F6Data.m_Price[i].m_nPreCls) : 0, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
                    ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls));// 涨跌

            // Volume goes through the local longToString, giving a 万 or 亿 suffix.
            str = longToString(m_F6Data.m_Price[i].m_nVol);
            m_ListCtrl.addData(4, str, 0xfffffe); // 成交量
            // Open is computed as nOpen / 10000 in fixed point, unlike the other prices, which go
            // through MathTools.longToString.
            str = MathFP.toString(MathFP.div(MathFP.toFP(m_F6Data.m_Price[i].m_nOpen), MathFP.toFP(10000)), m_F6Data.m_Price[i].m_codeInfo.m_bDecimal);
            m_ListCtrl.addData(5, str, ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nOpen, m_F6Data.m_Price[i].m_nPreCls)); // 开盘
            m_ListCtrl.addData(6, "" + MathTools.longToString(m_F6Data.m_Price[i].m_nHigh, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal), ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nHigh, m_F6Data.m_Price[i].m_nPreCls)); // 最高
            m_ListCtrl.addData(7, "" + MathTools.longToString(m_F6Data.m_Price[i].m_nLow, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal), ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nLow, m_F6Data.m_Price[i].m_nPreCls)); // 最低
            // Turnover is nSwap / 100 with "%" appended, so 235 shows as 2.35% at two decimals.
            m_ListCtrl.addData(8, MathFP.toString(MathFP.div(MathFP.toFP(m_F6Data.m_Price[i].m_nSwap), MathFP.toFP(100)), m_F6Data.m_Price[i].m_codeInfo.m_bDecimal) + "%", 0xfffffe);// 换手率
            String code = m_F6Data.m_Price[i].m_codeInfo.m_sCode;
            m_ListCtrl.addData(9, code, 0xffffff00);
            stockCode[i] = code;
            // The market byte is kept per row for favorites and IndividualView.
            markType[i] = m_F6Data.m_Price[i].m_codeInfo.m_bMarket;
        }
        if (nSLen > nLen) {
            for (j = nLen; j < nSLen; j++) {
                m_ListCtrl.deleteItem(nLen);
            }
        }
        // Reapplies the selection and scroll position captured before the rebuild.
        m_ListCtrl.setSelectIndex(nSelPos);
        m_ListCtrl.setStartColIndex(colIndex);
        m_ListCtrl.setRowStart(startId);
        m_ListCtrl.setFocus(true);
        gView.setShow(layer);
        list.deleteAllItem();

        // Rebuilds the popup so that "add to favorites" reflects the selected row.
        setPopMenu();
    }

    /**
     * 将数值转换为以万或亿为单位的字符串
     */
    private String longToString(long number) {

        // Values from 10000 up to below 100000000 are divided by 10000 and get 万, so 2500000
        // becomes 250 at two decimals. Larger values are divided by 100000000 and get 亿. Smaller
        // and negative values print as they are.
        String str;
        if (number >= 10000 && number < 100000000) {
            str = MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP.toFP(10000)), 2);
            str += "万";
        } else if (number >= 100000000) {
            str = MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP.toFP(100000000)), 2);
            str += "亿";
        } else {
            str = number + "";
        }
        return str;
    }

    /**
     * m_EData must be assigned before initElseList, because that method derives the header and
     * eLen from it. Each shown cell is split by StringTools.cutString at 6: ts[0] is a hex color
     * and ts[1] is the text. Empty cells add nothing for that column.
     */
    private void setExpData(ExpListData data) {
        m_EData = null;
        m_EData = data;

        int i, j;
        int nLen = m_EData.eData.length;
        eLen = 0;

        /** 设置ListCtrl数据*/
        String[] ts;
        int color;
        // The start column is read from the old control before initElseList replaces it.
        int colIndex = m_ListCtrl.getStartCol();
        GuiListCtrl list = m_ListCtrl;
        initElseList();
        for (i = 1; i < nLen - 1; i++) {// 第0行为表头, 末行不显示
            for ( j = 0; j < eLen; j++) {

                if (m_EData.eData[i][j].equals("")) {
                    continue;
                }

                ts = StringTools.cutString(m_EData.eData[i][j], 6);
                color = ColorTools.ColorTools_HexToColor(ts[0]);
                m_ListCtrl.addData(j, ts[1], color);
            }
        }
        // Every new table starts with the first row selected.
        m_ListCtrl.setSelectIndex(0);
        m_ListCtrl.setStartColIndex(colIndex);
        m_ListCtrl.setFocus(true);
        gView.setShow(layer);
        list.deleteAllItem();
    }

    /**初始化指定指定listCtrl对象*/
    private void initStockList() {
        /**  * 先删除上一视图的菜单 否则菜单不释放*/
        if (gView != null && gView.popMenu != null) {
            // The popup is reset only if it is not showing.
            if (!gView.popMenu.isShow()) {
                gView.popMenu.setShow(false);
                gView.popMenu.reinit();
            }
        }
        // Clearing hasInitList here makes EVENT_MENU do nothing until the layout below is
        // complete.
        free();//释放view数据

        layer = null;
        layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);

        // Market 0 gets no tab bar, and its list fills the whole area.
        if (nIndex != 0) {
            topMenu = null;
            topMenu = new ToolsBar(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, AppInfo.fontHeight + 16);
            topMenu.setColor(0xff000000);

            if (topMenu2 == null) {
                topMenu2 = new GuiItem(0, 0, 0, 0);
                topMenu2.setFocus(true);
                topMenu2.setListener(this, new Integer(EVENT_MIN));
                topMenu2.setItem("分时");
                topMenu2.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);
            }

            if (topMenu3 == null) {
                topMenu3 = new GuiItem(0, 0, 0, 0);
                topMenu3.setFocus(false);
                topMenu3.setListener(this, new Integer(EVENT_KCHART));
                topMenu3.setItem("K线");
                topMenu3.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);
            }

            if (topMenu4 == null) {
                topMenu4 = new GuiItem(0, 0, 0, 0);
                topMenu4.setFocus(false);
                topMenu4.setListener(this, new Integer(EVENT_PRICE));
                topMenu4.setItem("报价");
                topMenu4.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);
            }

            if (topMenu5 == null) {
                topMenu5 = new GuiItem(0, 0, 0, 0);

                topMenu5.setFocus(false);
                topMenu5.setListener(this, new Integer(EVENT_DETAIL));
                topMenu5.setItem("明细");
                topMenu5.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);

            }
            // Whatever the tabs were created with, their labels and listeners are replaced here
            // with the four market tabs.
            topMenu2.setListener(this, new Integer(EVENT_HK));
            topMenu2.setItem("港股");
            topMenu3.setListener(this, new Integer(EVENT_WORLD));
            topMenu3.setItem("全球");
            topMenu4.setListener(this, new Integer(EVENT_FOREX));
            topMenu4.setItem("外汇");
            topMenu5.setListener(this, new Integer(EVENT_FUTURES));
            topMenu5.setItem("期货");
            topMenu.setLeftTools(topMenu2);
            topMenu.setLeftTools(topMenu3);
            topMenu.setLeftTools(topMenu4);
            topMenu.setLeftTools(topMenu5);
            layer.appendLayer(topMenu);
        }

        if (nIndex != 0) {
            if (m_ListCtrl != null && !m_ListCtrl.ifFire) {
                m_ListCtrl = null;
            }
            // The list sits under the tab bar, shortened by the bar's height.
            m_ListCtrl = new GuiListCtrl(new Rect(this.m_rect.m_nLeft, topMenu.m_rect.m_nBottom, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight - topMenu.m_rect.m_nHeight));
        } else {
            m_ListCtrl = new GuiListCtrl(new Rect(this.m_rect.m_nLeft, this.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight));
        }

        m_ListCtrl.setListener(this, new Integer(EVENT_LISTCTRL));
        m_ListCtrl.setXuIndex(2);
        // Ten-column stock header matching the columns setF6Data fills, used for markets 0, 1 and
        // 11.
        if ((nIndex == 0 || nIndex == 1 || nIndex == 11) && m_ListCtrl.isNoData()) {
            String[] sHead = {"股票名称", "当前价", "涨跌幅", "涨跌", "成交量", "开盘", "最高", "最低", "换手率", "股票代码"};
            m_ListCtrl.setHeadData(sHead, -1);
        }
        m_ListCtrl.setCtrlColor(0xff000000, 0x00333333, 0x00555555, 0xff000000, 0xfffffe, 1);

        // menu
        int x = gView.tBar.m_rect.m_nLeft;
        // The buttons are created once and reused, but their listeners are reassigned on every
        // rebuild.
        if (item1 == null) {
            item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
            item1.setItem("菜单");
            x += item1.getItemWidth();
        }
        item1.setListener(this, new Integer(EVENT_MENU));
        // return
        x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
        if (item2 == null) {
            item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
            item2.setItem("返回");
        }
        // Back from the index-futures list returns to the futures chooser.
        if (nIndex == 11) {
            item2.setListener(this, new Integer(EVENT_BACK_FUTURES_LIST));
        } else {
            item2.setListener(this, new Integer(EVENT_BACK));
        }

        gView.cleanToolLR();
        gView.setTBLTop(item1);
        AppInfo.mView.setToolsBar();
        gView.setTBRTop(item2);
        // Favorites are reloaded from RMS on each rebuild, so ifExist sees the stored records.
        getZStock();

        layer.appendLayer(m_ListCtrl);
        // Set last, so the menu opens only after the layout is complete.
        hasInitList = true;
    }

    // 列表是否已初始化
    private boolean hasInitList;

    /**
     * The popup's main and sub selection indices are saved here and restored at the end, so
     * rebuilding keeps the highlight in place.
     */
    private void setPopMenu() {
        int pIndex = gView.popMenu.getSelectIndex();
        int sIndex = gView.popMenu.getSSelectIndex();

        /** 添加弹出式菜单项*/
        addOptionMenu = new PopMenuItem(1, 1, 1, 1);
        // Disabled when ifExist finds the selected row's code among the favorites.
        addOptionMenu.create((byte) 0, (byte) 6, "加入自选", false);
        addOptionMenu.setlistener(this, new Integer(EVENT_ADD_OPTION));
        if (ifExist())
            addOptionMenu.setEnable(false);
        gView.cleanPM();

        /**退出*/
        exitMenu = new PopMenuItem(1, 1, 1, 1);
        // Markets 0 and 11 get the add-to-favorites item; market 1 gets only the browse, help and
        // call-self entries.
        if (nIndex == 0 || nIndex == 11) {
            gView.setPM(addOptionMenu);
            AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_SHOW_MYSELF));
            AppInfo.mView.setMenuHelp();
            AppInfo.mView.setMenuCallself();
        } else if (nIndex == 1) {
            AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_SHOW_MYSELF));
            AppInfo.mView.setMenuHelp();
            AppInfo.mView.setMenuCallself();
        }

        // The tab bar is appended again for the tab markets 1, 2, 8, 9 and 11.
        if (nIndex == EVENT_HK || nIndex == EVENT_WORLD || nIndex == EVENT_FOREX || nIndex == EVENT_GOODS || nIndex == 11) {
            topMenu.setSelected(false);
            layer.appendLayer(topMenu);
        }
        gView.popMenu.setSelectIndex(pIndex);
        gView.popMenu.setSSelectIndex(sIndex);

    }

    /**
     * Always adds the exit item. Fund markets 3 and 10 also get the subscribe, order and redeem
     * items. It then adds the browse, help and call-self entries.
     */
    private void setExPopmenu() {
        exitMenu = new PopMenuItem(1, 1, 1, 1);
        exitMenu.create((byte) 0, (byte) 9, "退出系统", false);
        exitMenu.setlistener(this, new Integer(EVENT_EXIT));

        gView.cleanPM();
        if (nIndex == 3
                || nIndex == 10) {
            buyMenu = new PopMenuItem(1, 1, 1, 1);
            buyMenu.create((byte) 0, (byte) 9, "申购", false);
            buyMenu.setlistener(this, new Integer(EVENT_FUND_BUY));

            orderMenu = new PopMenuItem(1, 1, 1, 1);
            orderMenu.create((byte) 0, (byte) 9, "认购", false);
            orderMenu.setlistener(this, new Integer(EVENT_FUND_ORDER));

            sellMenu = new PopMenuItem(1, 1, 1, 1);
            sellMenu.create((byte) 0, (byte) 9, "赎回", false);
            sellMenu.setlistener(this, new Integer(EVENT_FUND_SELL));

            gView.setPM(buyMenu);
            gView.setPM(orderMenu);
            gView.setPM(sellMenu);
        }

        // 后台浏览
        AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_SHOW_MYSELF));
        // 帮助
        AppInfo.mView.setMenuHelp();
        AppInfo.mView.setMenuCallself();
        // Appends the tab bar again for market 0, the tab markets and the fund markets.
        if (nIndex == 0 || nIndex == EVENT_HK || nIndex == EVENT_WORLD || nIndex == EVENT_FOREX || nIndex == EVENT_GOODS || nIndex == 3
                || nIndex == 10) {
            topMenu.setSelected(false);
            layer.appendLayer(topMenu);
        }
    }

    /**
     * Clears the popup fields and hasInitList, then asks the VM for a collection.
     */
    private void free() {
        spareMenu1 = null;
        spareMenu2 = null;
        spareMenu3 = null;
        spareMenu4 = null;
        spareMenu5 = null;
        addOptionMenu = null;
        spareMenu7 = null;
        spareMenu8 = null;
        exitMenu = null;
        spareMenu10 = null;
        spareMenu11 = null;
        spareMenu12 = null;
        spareMenu13 = null;
        spareMenu14 = null;
        spareMenu15 = null;
        spareMenu16 = null;
        spareMenu17 = null;
        spareMenu18 = null;
        hasInitList = false;

        System.gc();
    }

    /**
     * Drops the tab bar and all four tabs, so the next init creates them with fresh settings.
     */
    public void feelTopMenu() {
        topMenu = null;
        topMenu2 = null;
        topMenu3 = null;
        topMenu4 = null;
        topMenu5 = null;
    }

    private void initElseList() {
        /**  * 先删除上一视图的菜单 否则菜单不释放*/
        if (gView != null && gView.popMenu != null) {
            // The popup is reset only if it is not showing.
            if (!gView.popMenu.isShow()) {
                gView.popMenu.setShow(false);
                gView.popMenu.reinit();
            }
        }
        // free1 also drops item1 and item2, which this method recreates below.
        free1();

        layer = null;
        layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);

        if (topMenu == null) {
            topMenu = new ToolsBar(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, AppInfo.fontHeight + 16);
            topMenu.setColor(0xff000000);
        }
        // Fund markets 3 and 10 prepare only a fund-market tab and do not place the bar. Their
        // list covers the full area, starting at the bar's top.
        if (nIndex == 3 || nIndex == 10) {
            if (topMenu3 == null) {
                topMenu3 = new GuiItem(0, 0, 0, 0);
                topMenu3.setFocus(false);
                topMenu3.setListener(this, new Integer(EVENT_FUND_MARKET));
                topMenu3.setItem("基金超市");
                topMenu3.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);
            }
        } else {
            if (topMenu2 == null) {
                topMenu2 = new GuiItem(0, 0, 0, 0);
                topMenu2.setFocus(true);
                topMenu2.setListener(this, new Integer(EVENT_HK));
                topMenu2.setItem("港股");
                topMenu2.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);
            }

            if (topMenu3 == null) {
                topMenu3 = new GuiItem(0, 0, 0, 0);
                topMenu3.setFocus(false);
                topMenu3.setListener(this, new Integer(EVENT_WORLD));
                topMenu3.setItem("全球");
                topMenu3.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);
            }

            if (topMenu4 == null) {
                topMenu4 = new GuiItem(0, 0, 0, 0);
                topMenu4.setFocus(false);
                topMenu4.setListener(this, new Integer(EVENT_FOREX));
                topMenu4.setItem("外汇");
                topMenu4.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);
            }

            if (topMenu5 == null) {
                topMenu5 = new GuiItem(0, 0, 0, 0);
                topMenu5.setFocus(false);
                topMenu5.setListener(this, new Integer(EVENT_FUTURES));
                topMenu5.setItem("期货");
                topMenu5.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe, 0xA59AA5);
            }
        }

        if (nIndex != 3 && nIndex != 10) {
            topMenu.cleanLeftTools();
            topMenu.cleanRightTools();
            topMenu.setLeftTools(topMenu2);
            topMenu.setLeftTools(topMenu3);
            topMenu.setLeftTools(topMenu4);
            topMenu.setLeftTools(topMenu5);

            layer.appendLayer(topMenu);

            if (m_ListCtrl != null && !m_ListCtrl.ifFire) {
                m_ListCtrl = null;
            }
            m_ListCtrl = new GuiListCtrl(new Rect(topMenu.m_rect.m_nLeft, topMenu.m_rect.m_nBottom, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight - topMenu.m_rect.m_nHeight));
        } else {
            m_ListCtrl = new GuiListCtrl(new Rect(topMenu.m_rect.m_nLeft, topMenu.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight));
        }

        m_ListCtrl.setListener(this, new Integer(EVENT_LISTCTRL));
        // Markets 2 and 11 use -1 here, market 1 uses 2, and other markets keep the control's own
        // setting.
        if (nIndex == 1) {
            m_ListCtrl.setXuIndex(2);
        } else if (nIndex == 2 || nIndex == 11) {
            m_ListCtrl.setXuIndex(-1);
        }

        int i, j;

        String[] head;
        int[] colIndex;

        // The header is counted up to the first empty cell. For header cells {c1, c2, ""} this
        // gives j = eLen = 2, and each label is the text part after cutString.
        if (m_EData != null && m_EData.eData != null) {
            colIndex = new int[m_EData.eData[0].length];

            j = 0;
            for (i = 0; i < m_EData.eData[0].length; i++) {
                if (!m_EData.eData[0][i].equals("")) {
                    j++;
                } else {
                    break;
                }
            }
            head = new String[j];
            eLen = j;

            for (i = 0; i < j; i++) {
                head[i] = StringTools.cutString(m_EData.eData[0][i], 6)[1];
            }
            m_ListCtrl.setHeadData(head, -1);
            m_ListCtrl.setCtrlColor(0xff000000, 0x00333333, 0x00555555, 0xff000000, 0xfffffe, 1);
        }

        // menu
        int x = gView.tBar.m_rect.m_nLeft;
        item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
        item1.setItem("菜单");
        x += item1.getItemWidth();
        item1.setListener(this, new Integer(EVENT_MENU));
        // return
        x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
        item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
        item2.setItem("返回");
        // Back from the commodity futures list returns to the chooser, but from a sub-list it uses
        // EVENT_BACK.
        if (nIndex == 11 && !isSonList) {
            item2.setListener(this, new Integer(EVENT_BACK_FUTURES_LIST));
        } else {
            item2.setListener(this, new Integer(EVENT_BACK));
        }

        gView.cleanToolLR();
        gView.setTBLTop(item1);
        gView.setTBRTop(item2);
        AppInfo.mView.setToolsBar();
        setExPopmenu();
        layer.appendLayer(m_ListCtrl);

        hasInitList = true;
    }

    private void free1() {
        item1 = null;
        item2 = null;
        spareMenu7 = null;
        spareMenu8 = null;
        exitMenu = null;
        spareMenu10 = null;
        hasInitList = false;

        System.gc();
    }

    /**
     * requestType is set before sending, so setData can match the reply to this request.
     */
    private void getF6Data() {
        requestType = DefHash.m_nRequestType;
        SendPackage.getInstance().sendRequest(this);
    }

    /**
     * Starts loading the table at the given url by constructing an ExpList for this view.
     */
    private void getExpData(String url) {
        AppInfo.setPelveBexItem();
        new ExpList(this, url);
    }

    /**
     * Inside a sub-list, back reloads the parent table: futures for 11 and funds for 3. For 10 it
     * only clears the flag. Otherwise markets 3, 10 and 11 hide and use backEvent if set. Tab
     * markets use backEvent, and all other cases reset and return to the main view.
     */
    private void back() {
        if (nIndex == 3 || nIndex == 10 || nIndex == 11) {
            if (isSonList) {
                isSonList = false;
                if (nIndex == 11) {
                    getExpData(url + eIndex[8]);
                } else if (nIndex == 3) {
                    getExpData(url + eIndex[1]);
                }
                return;
            }
            setShow(false);
            if (backEvent != null) {
                backEvent.onCallBack(inputBack);
                return;
            }
        }
        if (nIndex == EVENT_HK || nIndex == EVENT_WORLD || nIndex == EVENT_FOREX
                || nIndex == EVENT_GOODS) {
            if (backEvent != null) {
                backEvent.onCallBack(inputBack);
            } else {
                free();
                feelTopMenu();
                gView.title.cleanNode();
                AppInfo.mView.callSelf();
            }
        } else {
            free();
            feelTopMenu();
            gView.title.cleanNode();
            AppInfo.mView.callSelf();
        }
    }

    /**
     * This view paints nothing itself. Its content is the layer panel passed to gView.setShow.
     */
    @Override
    public void paint(Graphics g) {

    }

    DynamicView instance;

    /**
     * Reverses what opening the menu does: the right button says "返回" again and the popup hides.
     */
    private void initPopMenu() {
        if (item2 != null) {
            item2.setItem("返回");
        }
        if (gView != null && gView.popMenu != null) {
            gView.popMenu.setShow(false);
            gView.popMenu.reinit();
        }
    }

    // 取本地自选股的内容数据
    // 从RMS中读取自选股列表
    private void getZStock() {
        // Reads the first record of the favorites store and splits it on "||||". Any exception is
        // printed, and zVector is left as it was. For example,
        // "600000|||1|||0|||0||||000001|||0|||0|||0" gives two entries.
        rmsName = Rms.RMS_ZAS;
        try {
            if (zVector != null) {
                zVector.removeAllElements();
            }

            byte bs[][] = Rms.getInstance().getItemAll(rmsName);

            if (bs != null && bs.length > 0 && bs[0].length > 0) {
                zVector.addElement(new String(bs[0], AppInfo.RECORD_STORE_ENCODING));
            }

            if (zVector != null && zVector.size() > 0 && bs != null && bs.length > 0) {
                zVector = StringTools.cutString(new String(bs[0]), "||||");
                if (zVector == null && zVector.size() == 0) {
                    zVector = new Vector();
                }
            } else {
                zVector = new Vector();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 增加自选股
    private void addZStock() {
        // The code of the selected row is compared with the text before the first "|" of each
        // entry. A match only shows a message. Otherwise an entry like "600000|||1|||0|||0" is
        // appended, and the whole vector is written back as one record.
        int index;
        String sCode;

        if (m_ListCtrl != null) {
            index = m_ListCtrl.getSelectRowIndex();

            sCode = stockCode[index];

            int t, i;

            String code, info;

            /**  * 取已有自选股信息*/
            for (i = 0; i < zVector.size(); i++) {
                info = (zVector.elementAt(i)).toString();
                t = info.indexOf("|");

                code = (zVector.elementAt(i)).toString().substring(0, t);

                if (code.equals(sCode)) {
                    gView.msgBox.setMessage("此股票已经存在!");
                    return;
                }
            }

            gView.msgBox.setMessage("已将此品种加入自选股");
            zVector.addElement(sCode + "|||" + markType[index] + "|||" + 0 + "|||" + 0);

            Rms.getInstance().addRecordItem(RmsVector(), rmsName);
        } else {
            initPopMenu();
        }
    }

    /**
     * Joins the entries with "||||" and no trailing separator, so {a, b} gives "a||||b". If the
     * encoding is unsupported, the result is null.
     */
    private byte[] RmsVector() {
        String zStock = "";
        int size = zVector.size();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                zStock += zVector.elementAt(i).toString();
            } else {
                zStock += zVector.elementAt(i).toString() + "||||";
            }
        }
        byte[] bs = null;
        try {
            bs = zStock.getBytes(AppInfo.RECORD_STORE_ENCODING);
        } catch (UnsupportedEncodingException e) {
        }
        return bs;
    }

    /**
     * Set by getF6Data and reset to -1 by cleanListCtrl. The three-argument setData drops replies
     * whose type differs.
     */
    private int requestType;

    /**
     * Saves the title list and reuses or lazily creates IndividualView. It then opens the selected
     * row with mode aType, which callers pass as 0 for 分时, 1 for K线, 9 for 报价 and 10 for 明细. Any
     * Throwable is swallowed.
     */
    private void setStock(int aType) {
        try {
            free();

            int index;
            titleList = null;
            titleList = gView.title.getTitleList();
            index = m_ListCtrl.getSelectRowIndex();
            if (AppInfo.idView == null) {
                AppInfo.idView = new IndividualView(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
            }
            AppInfo.idView.setView(instance, gView);
            AppInfo.idView.set();
            AppInfo.idView.setStockCode(stockName[index], stockCode[index], markType[index], aType);
        } catch (Throwable t) {
        }
    }

    private void setTitleList() {
        gView.title.setTitleList(titleList);
    }

    /**
     * Restores the titles saved by setStock and rebuilds the current market through setView, which
     * also requests its data again.
     */
    public void callSelf() {
        if (AppInfo.mView.disclaimerView != null && AppInfo.mView.disclaimerView.isShow()) {
            AppInfo.mView.disclaimerView.setShow(false);
        }
        AppInfo.ifShowTicker = true;
        setTitleList();
        setView(quoteView, gView, nIndex);
        setShow(true);
    }

    /**
     * With requestType at -1, the three-argument setData drops the pending reply.
     */
    public void cleanListCtrl() {
        m_ListCtrl = null;
        requestType = -1;
    }


    /**
     * obj must be an Integer event code registered by one of this view's items or menus.
     */
    @Override
    public void onCallBack(Object obj) {
        int Eve;

        Eve = ((Integer) obj).intValue();

        switch (Eve) {
            // While the popup is open, the right button reads "取消". The back handlers check this
            // label to choose between closing the menu and going back.
            case EVENT_MENU_FUTURES_LIST:
                setExPopmenu();

                gView.popMenu.reinit();
                gView.popMenu.setShow(true);
                item2.setItem("取消");
                break;
            // Item 0 builds the stock list and requests index futures (type 56). Item 1 loads the
            // commodity futures table.
            case EVENT_FUTURES_LIST:
                if (m_gList != null) {
                    futureIndex = m_gList.getCurIndex();
                    switch (futureIndex) {
                        case 0:
                            initStockList();
                            gView.setShow(layer);

                            gView.title.cleanAll();
                            gView.setTitle("股指期货");

                            DefHash.m_nRequestType = 56;
                            getF6Data();
                            break;

                        case 1:
                            initElseList();
                            gView.title.cleanAll();
                            gView.setTitle("商品期货");
                            getExpData(url + eIndex[8]);
                            break;
                    }
                }
                break;
            case EVENT_BACK_FUTURES_LIST:
                // "返回" on the right means no popup is open, so the chooser is shown again.
                if (gView.tBar.getRight(0).equals("返回")
                ) {
                    setView(quoteView, gView, 11);
                } else {
                    initPopMenu();
                }
                break;
            // The tab's focus is set, and the event code becomes the setView index: EVENT_HK = 1
            // selects case 1.
            case EVENT_HK:
                this.instance.topMenu2.setFocus(true);
                this.instance.topMenu3.setFocus(false);
                this.instance.topMenu4.setFocus(false);
                this.instance.topMenu5.setFocus(false);
                this.instance.setView(this.quoteView, gView, Eve);
                break;
            case EVENT_WORLD:
                this.instance.topMenu2.setFocus(false);
                this.instance.topMenu3.setFocus(true);
                this.instance.topMenu4.setFocus(false);
                this.instance.topMenu5.setFocus(false);
                this.instance.setView(this.quoteView, gView, Eve);
                break;
            case EVENT_KCHART://K线
                initPopMenu();
                this.setStock(1);
                break;
            case EVENT_MIN://分时
                initPopMenu();
                this.setStock(0);
                break;
            case EVENT_PRICE://报价
                initPopMenu();
                this.setStock(9);
                break;
            case EVENT_DETAIL://明细
                initPopMenu();
                this.setStock(10);
                break;
            // For markets 0 and 1, one navigation flag is consumed per event, and a fire on a row
            // opens its 分时 chart.
            case EVENT_LISTCTRL:
                if (nIndex == 0 || nIndex == 1) {
                    if (m_ListCtrl.ifTop) {
                        m_ListCtrl.ifTop = false;
                    } else if (m_ListCtrl.ifBottom) {
                        m_ListCtrl.ifBottom = false;
                    } else if (m_ListCtrl.ifPageUp) {
                        m_ListCtrl.ifPageUp = false;
                    } else if (m_ListCtrl.ifPageDown) {
                        m_ListCtrl.ifPageDown = false;
                    } else if (m_ListCtrl.ifFire) {
                        m_ListCtrl.ifFire = false;
                        setStock(0);
                    }
                } else if (nIndex == 11 && m_gList != null && m_gList.getCurIndex() == 0 && m_ListCtrl.ifFire) {
                    m_ListCtrl.ifFire = false;
                    isShowFutureMin = true;
                    setStock(0);
                } else {
                    if (m_ListCtrl != null && m_EData != null) {
                        // eData row 0 is the header, so the selected row maps to i = index + 1.
                        // For markets 11 and 3, a fired row with a cell at column eLen starting
                        // with "http" opens that sub-list.
                        int i = m_ListCtrl.getSelectRowIndex() + 1;
                        if (m_EData.eData != null && eLen != m_EData.eData[i].length) {
                            if (nIndex == 11 || nIndex == 3) {
                                if (m_ListCtrl.ifFire) {
                                    m_ListCtrl.ifFire = false;
                                    String eUrl = m_EData.eData[i][eLen];
                                    if (!eUrl.equals("") && !eUrl.equals(null)) {
                                        if (eUrl.substring(0, 4).equals("http")) {
                                            eLen = 0;
                                            isSonList = true;
                                            getExpData(eUrl);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case EVENT_FOREX:
                this.instance.topMenu2.setFocus(false);
                this.instance.topMenu3.setFocus(false);
                this.instance.topMenu4.setFocus(true);
                this.instance.topMenu5.setFocus(false);
                this.instance.setView(this.quoteView, gView, Eve);
                break;
            // EVENT_GOODS = 9 selects setView case 9, with the fourth tab focused.
            case EVENT_GOODS:
                this.instance.topMenu2.setFocus(false);
                this.instance.topMenu3.setFocus(false);
                this.instance.topMenu4.setFocus(false);
                this.instance.topMenu5.setFocus(true);
                this.instance.setView(this.quoteView, gView, Eve);
                break;
            // The futures tab code is 0x10, so setView is called with 11 explicitly.
            case EVENT_FUTURES:// 期货
                this.instance.topMenu2.setFocus(false);
                this.instance.topMenu3.setFocus(false);
                this.instance.topMenu4.setFocus(false);
                this.instance.topMenu5.setFocus(true);
                this.instance.setView(this.quoteView, gView, 11);
                break;
            case EVENT_MENU:
                // The menu is ignored until an init method has finished. Index futures use the
                // stock menu, and everything else uses the extended menu.
                if (hasInitList) {//保证数据初始化完毕
                    if (nIndex == 0 || nIndex == 1) {
                        setPopMenu();
                    } else if (nIndex == 11) {
                        if (m_gList != null && m_gList.getCurIndex() == 0) {
                            setPopMenu();
                        } else {
                            setExPopmenu();
                        }
                    } else {
                        setExPopmenu();
                    }

                    gView.popMenu.reinit();
                    gView.popMenu.setShow(true);
                    item2.setItem("取消");
                }
                break;
            case EVENT_BACK:
                // "返回" means no popup is open, so this is a real back. Otherwise the open menu is
                // only closed.
                if (gView.tBar.getRight(0).equals("返回")
                        ) {
                    back();
                } else {
                    initPopMenu();
                }
                break;

            case EVENT_ADD_OPTION:
                initPopMenu();
                addZStock();
                break;
            case EVENT_EXIT:
                initPopMenu();
                AppInfo.mView.exitApp();
                break;
            case EVENT_SHOW_MYSELF:
                instance.callSelf();
                break;
            case EVENT_FUND_SELL://赎回
                if (AppInfo.mView != null) {
                    AppInfo.mView.fundSell();
                    initPopMenu();
                }
                break;
            case EVENT_FUND_ORDER://认购
                if (AppInfo.mView != null) {
                    AppInfo.mView.fundOrder();
                    initPopMenu();
                }
                break;
            case EVENT_FUND_BUY://申购
                if (AppInfo.mView != null) {
                    AppInfo.mView.fundBuy();
                    initPopMenu();
                }
                break;
            // EVENT_FINANCE opens market 10, and EVENT_FUND_MARKET opens market 3.
            case EVENT_FINANCE:
                this.instance.topMenu2.setFocus(true);
                this.instance.topMenu3.setFocus(false);
                this.instance.setView(this.quoteView, gView, 10);
                break;
            case EVENT_FUND_MARKET://基金超市
                this.instance.topMenu2.setFocus(false);
                this.instance.topMenu3.setFocus(true);
                this.instance.setView(this.quoteView, gView, 3);
                break;
        }
    }

    /**
     * 判断是否已经存在
     */
    private boolean ifExist() {
        // Compares the trimmed text before the first "|||" of each entry with the selected row's
        // code. The result is false when no stock data has arrived yet.
        boolean isExist = false;
        if (stockCode != null) {
            for (int i = 0; i < zVector.size(); i++) {
                String info = zVector.elementAt(i).toString();
                int index = info.indexOf("|||");
                String code = null;
                if (index > 0) {
                    code = info.substring(0, index);
                }
                int j = m_ListCtrl.getSelectRowIndex();
                String sCode = stockCode[j];
                if (code != null && code.trim().equals(sCode)) {
                    isExist = true;
                    break;
                }
            }
            return isExist;
        }
        return false;
    }


    // for menu
    final private int EVENT_MENU = 0x10000;
    /**
     * Menu events are offset from 0x10000 = 65536, so they cannot collide with the small market
     * and action codes 0x01 to 0x29.
     */
    final private int EVENT_BACK = EVENT_MENU + 1;
    final private int EVENT_ADD_OPTION = EVENT_MENU + 2;
    final private int EVENT_EXIT = EVENT_MENU + 3;
    final private int EVENT_SHOW_MYSELF = EVENT_MENU + 4;

    final private int EVENT_LISTCTRL = EVENT_MENU + 5;

    // event for onCallback

    final private int EVENT_HK = 0x01;
    /**
     * Codes 1, 2, 8 and 9 double as setView indices for Hong Kong, global, forex and commodities.
     */
    final private int EVENT_WORLD = 0x02;
    final private int EVENT_FOREX = 0x08;
    final private int EVENT_GOODS = 0x09;
    /**
     * 0x10 is 16 and is not a setView index; its handler passes 11 instead.
     */
    final private int EVENT_FUTURES = 0x10;
    final private int EVENT_FUND_BUY = 0x0a;
    final private int EVENT_FUND_ORDER = 0x0b;
    final private int EVENT_FUND_SELL = 0x0c;
    final private int EVENT_OPTIONAL = 0x0d;
    final private int EVENT_RANK = 0x0e;
    final private int EVENT_MIN = 0x21;
    final private int EVENT_KCHART = 0x22;
    final private int EVENT_PRICE = 0x23;
    final private int EVENT_DETAIL = 0x24;
    final private int EVENT_FINANCE = 0x25;
    final private int EVENT_FUND_MARKET = 0x26;
    final private int EVENT_FUTURES_LIST = 0x27;
    final private int EVENT_BACK_FUTURES_LIST = 0x28;
    final private int EVENT_MENU_FUTURES_LIST = 0x29;

    private boolean isShowFutureMin = false;// 从股指期货列表进入个股时置为true
    /**
     * Restored as the chooser's focus in setView case 11.
     */
    private int futureIndex=0;// 记录期货列表选中项索引
}
