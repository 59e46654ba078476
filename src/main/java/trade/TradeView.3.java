package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import tools.FontTools;
import tools.Rms;

import trade.Fund.FundView;

import view.GeneralView;

public class TradeView extends Gui implements GuiCallBackListener,
        TradeOperCallBackListener {
    public TradeLoginView tLoginView;
    private WaitPage wPage;
    private TradeBuySellView tBuySell;
    public QueryRequestView tQuery;
    public QueryResultListCtrl qResultList;
    public TradeTrustCancelView tTrustCancel;
    private TradeFundStockView tFundStock;
    private Trade2BankView t2Bank;
    private TradeFundManagement tFundManagement;
    private TradeWarrantView tWarrant;
    private TradePasswordModifyView passwordModify;
    private TradeUserInfoModifyView userInfoModify;
    private FundView fundView;

    private GuiList gList;

    public String userID;
    public String depart;
    private String[] items;
    private int gapX;
    private int gapY;
    public int mainListIndex;
    private boolean showWithoutCtrl;
    private int actionType;
    public boolean hasLogin;
    private String title;
    private boolean ifGetAuthCode;
    private TradeView instance;

    public GeneralView gView;
    public boolean ifShowRe;
    public TradeOper tradeOper;
    private GuiItem item1;
    private GuiItem itemWaitCancel;
    private GuiItem[] leftItems, rightItems;
    private String[][] userInfo;

    /**
     * Maps a market name to its holder code, and returns "0" for null, "资金账号" or an unknown name.
     * With ifShowIndex set, the B markets reuse the A codes ("1", "2") and "三板A" gives "8";
     * otherwise they give "3", "4" and "12".
     */
    public static String getStockHolderID(String marketID, boolean ifShowIndex) {
        if (marketID == null)
            return "0";
        else if (marketID.equals("资金账号"))
            return "0";
        else if (marketID.equals("沪A"))
            return "1";
        else if (marketID.equals("深A"))
            return "2";
        else if (marketID.equals("沪B"))
            return ifShowIndex ? "1" : "3";
        else if (marketID.equals("深B"))
            return ifShowIndex ? "2" : "4";
        else if (marketID.equals("三板A"))
            return ifShowIndex ? "8" : "12";
        else
            return "0";
    }

    public void setView(GeneralView v) {
        // Goes through instance, so instance must be assigned before this is called. The y gap is
        // taken from the title bar height.
        instance.gView = v;
        gapY = instance.gView.title.m_rect.m_nHeight;
        instance.gView.m_ChangeCode.setView(null);
    }

    public void resetListIndex() {
        if (gList != null) {
            mainListIndex = 0;
            gList.setFocuseIndex(mainListIndex);
            gList.setScorll();
        }
    }

    public void init() {
        // The wait page and TradeOper are created only once and survive repeated init calls.
        // free() clears them again.
        if (wPage == null) {
            wPage = new WaitPage(m_rect);
            wPage.setShow(false);
        }
        if (tradeOper == null) {
            tradeOper = new TradeOper();
        }
        // Hides every Gui in the content area so only the view chosen by callSelf stays visible.
        Gui[] guis = gView.show.getContents();
        for (int i = 0; i < guis.length; i++) {
            guis[i].setShow(false);
        }
        callSelf();
    }

    public void showReLoginView() {
        gView.tReView.setPassword();
        gView.tReView.setEnable(true);
        gView.tReView.setShow(true);
    }

    public void free() {
        // Drops all sub-views, so the next callSelf rebuilds them. gView itself is kept, and
        // gOrderBox on it is cleared.
        actionType = 0;
        wPage = null;
        gList = null;
        tLoginView = null;
        tBuySell = null;
        tLoginView = null;
        tQuery = null;
        qResultList = null;
        tTrustCancel = null;
        tFundStock = null;
        t2Bank = null;
        tFundManagement = null;
        tWarrant = null;
        passwordModify = null;
        userInfoModify = null;
        fundView = null;
        instance.hasLogin = false;
        ifGetAuthCode = false;
        mainListIndex = 0;
        userID = "";
        depart = "";
        gView.gOrderBox = null;
        tradeOper = null;
    }

    public void paint(Graphics g) {
        if (gView != null) {
            gView.paint(g);
        }
    }

    public boolean onKeyDown(short nKey) {
        // Input goes to the first match in this order: a visible wait page, then an open order
        // box, then the general view. The wait page therefore blocks all other input while a
        // request runs.
        if (wPage != null && wPage.isShow()) {
            return wPage.onKeyDown(nKey);
        } else if (gView.gOrderBox != null) {
            return gView.gOrderBox.onKeyDown(nKey);

        } else {
            if (gView != null) {
                return gView.onKeyDown(nKey);
            } else {
                return false;
            }
        }
    }

    public boolean onPenDown(short x, short y) {
        if (wPage != null && wPage.isShow()) {
            return wPage.onPenDown(x, y);
        } else if (gView.gOrderBox != null) {
            return gView.gOrderBox.onPenDown(x, y);
        } else {
            if (gView != null) {
                return gView.onPenDown(x, y);
            } else {
                return false;
            }
        }
    }

    public boolean onPenMove(short x, short y) {
        if (wPage != null && wPage.isShow()) {
            return wPage.onPenMove(x, y);
        } else if (gView.gOrderBox != null) {
            return gView.gOrderBox.onPenMove(x, y);

        } else {
            if (gView != null) {
                return gView.onPenMove(x, y);
            } else {
                return false;
            }
        }
    }

    private void setTBL() {
    }

    // 初始化上右栏
    private void setTBR() {
        gView.cleanTBR();
        // Places the "返回" item flush with the right edge of the tool bar, as wide as its text. It
        // fires 10003.
        int x = gView.tBar.m_rect.m_nRight
                - FontTools.getFontWidth("返回");
        item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                .getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
        item1.setItem("返回");
        item1.setListener(instance, new Integer(10003));
        gView.setTBRTop(item1);
    }

    /**
     * 界面跳转
     */
    public void callSelf() {
        gView.title.cleanAll();
        gView.setTitle(title);
        // 未登录状态直接进入登录界面
        if (instance.hasLogin == false) {
            // 避免重复创建view
            if (tLoginView == null) {
                // The login view takes the content area's position and width but this view's full
                // height.
                tLoginView = new TradeLoginView(gView.show.m_rect.m_nLeft,
                        gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
                        m_rect.m_nHeight);
            }
            tLoginView.setView(gView);
            tLoginView.setCallBackListener(instance, new Integer(10029));
            tLoginView.setSelectAreaListener(instance, new Integer(10031));
            tLoginView.setSelectDivisionListener(instance, new Integer(10032));
            tLoginView.setCallbackButtonChangeListener(instance, new Integer(10036));
            tLoginView.setVeriryPassListener(instance, new Integer(10034));
            tLoginView.clean();
            // 未设置用户名时读取保存的用户名
            try {
                // Reads the stored user name only when none is set. Bytes are decoded as UTF-8,
                // with the platform default as a fallback. Any error leaves AppInfo.userName as it
                // was.
                if (AppInfo.userName == null
                        || AppInfo.userName.trim().length() < 1) {
                    String userName = "";
                    byte[][] u = Rms.getInstance().getItemAll(
                            Rms.RMS_USER_NAME);
                    if (u.length > 0) {
                        try {
                            userName = new String(u[0], "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            userName = new String(u[0]);
                        }
                    }
                    AppInfo.userName = userName;
                }
            } catch (Throwable e) {
            }
            // 用户类型
            byte[][] u1 = Rms.getInstance().getItemAll(Rms.RMS_USER_TYPE);
            // Saved user type and login type are read only when a non-empty record exists. The
            // bytes are parsed as decimal integers; otherwise the AppInfo values stay as they are.
            if (u1 != null && u1.length > 0 && u1[0] != null
                    && u1[0].length > 0) {
                String userType = new String(u1[0]);
                AppInfo.userType = Integer.parseInt(userType);
            }
            // 读取登录方式
            byte[][] u2 = Rms.getInstance().getItemAll(
                    Rms.RMS_SAFE_LOGIN_TYPE);
            if (u2 != null && u2.length > 0 && u2[0] != null
                    && u2[0].length > 0) {
                String safeLoginType = new String(u2[0]);
                AppInfo.safeLoginType = Integer.parseInt(safeLoginType);
            }
            tLoginView.init(AppInfo.userName);
            tLoginView.setStore(AppInfo.hasStore);
            tLoginView.setOrderEvent();
            // 返回
            tLoginView.setBackEvent(instance, new Integer(10003));
            setTBR();
            tLoginView.setShow(true);
            gView.setShow(tLoginView);
            // An auth code is requested only when tradeLoginType is not "0", ifGetAuthCode is set
            // and safeLoginType is 0. The flag is cleared first, so each time it is set yields at
            // most one request.
            if (AppInfo.tradeLoginType.equals("0")) {
                // 不需要验证码登陆
                ifGetAuthCode = false;
            } else {
                if (ifGetAuthCode) {
                    // 普通客户获取验证码
                    ifGetAuthCode = false;
                    if (AppInfo.safeLoginType == 0) {
                        // The wait page is shown before the request so that its cancel item
                        // (10030) is available while waiting.
                        showWaitPage();
                        tradeOper.AskAuthCode("0", "4", "0", instance);
                    }
                }
            }
        } else if (ifShowRe == true) {
            showTradeMenu();
            showReLoginView();
        } else {
            showTradeMenu();
        }
    }

    // 显示交易功能菜单列表
    private void showTradeMenu() {

        if (gList == null) {
            gList = new GuiList(gView.show.m_rect.m_nLeft,
                    gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
                    gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
            gList.setListener(instance, new Integer(10028));
        }
        String[] items = this.items;
        // Centres short entries by padding them with half the width of the missing chars, measured
        // with '中'. Example: a 4-char item with a 12 px '中' gets (12 * 4) / 2 = 24 px. Items of 8
        // or more chars get no padding.
        for (int i = 0; i < items.length; i++) {
            int gapX = 0;
            int length = items[i].length();
            if (length < 8) {
                gapX = (FontTools.getFont().charWidth('中') * (8 - items[i]
                        .length())) / 2;
            }
            gList.appendItem(items[i], gapX);
            gList.init(items);
        }
        gList.setScorll();
        gList.setFocuseIndex(mainListIndex);

        // Set by show2Bank: the menu is not drawn, and the entry at mainListIndex is opened
        // directly as if "确定" had been pressed. The flag is reset so this happens only once.
        if (instance.showWithoutCtrl) {
            gList.setFocuseIndex(mainListIndex);
            instance.onCallBack(new Integer(10028));
            showWithoutCtrl = false;
        } else {
            gView.cleanTBR();
            gView.cleanTBL();
            int x = gView.tBar.m_rect.m_nLeft;
            GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                    .getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
            it1.setItem("确定");
            it1.setListener(instance, new Integer(10028));
            gView.setTBLTop(it1);
            setTBR();
            // Focus is set to 0 first and then to mainListIndex, so the list ends on the
            // remembered entry.
            gList.setFocuseIndex(0);
            gList.setShow(true);
            gList.setFocuseIndex(mainListIndex);
            gView.setShow(gList);
        }

    }

    /**
     * 退出交易界面
     */
    public void outOfView() {
        // The text of the right tool bar item decides the action. "返回" leaves trading and drops
        // the login view if nobody is logged in. Any other text only closes the popup menu and
        // restores "返回".
        if (gView.tBar.getRight(0).equals("返回")) {
            this.ifGetAuthCode = false;
            if (!hasLogin) {
                tLoginView = null;
            }
            gView.tReView.setShow(false);
            AppInfo.mView.callSelf();
        } else {
            // 切换回"返回"菜单
            item1.setItem("返回");
            gView.popMenu.setShow(false);
            gView.popMenu.reinit();
        }
    }

    public void show2Bank() {
        // Index 7 is the menu entry opened on the next showTradeMenu.
        mainListIndex = 7;
        showWithoutCtrl = true;
    }

    /**
     * 隐藏GeneralView中所有显示的Gui
     */
    public void hideAllShows() {
        if (instance.gView != null) {
            Gui[] contents = instance.gView.show.getContents();
            for (int i = 0; i < contents.length; i++) {
                contents[i].setShow(false);
            }
        } else {
            return;
        }
    }

    // 按股东代码查找市场名称，userInfo首行为市场名称
    private String getMarketName(String holdersID) {
        if (userInfo != null) {
            int cIndex = -1;
            for (int i = 0; i < userInfo.length; i++) {
                String[] strs = userInfo[i];
                for (int j = 0; j < strs.length; j++) {
                    if (i >= 1 && strs[j].equals(holdersID)) {
                        cIndex = j;
                    }
                }
            }
            if (cIndex > 0) {
                return userInfo[0][cIndex];
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 显示等待界面
     */
    public void showWaitPage() {
        if (instance.gView != null) {
            // Needs wPage, which init creates. The current tool bar items are saved so that
            // hideWaitPage can put them back. The left side gets a blank item and the right side
            // gets "取消" (10030).
            this.wPage.setEnable(true);
            this.wPage.setShow(true);
            instance.gView.show.appendSP(this.wPage);
            leftItems = gView.getTBL();
            rightItems = gView.getTBR();
            gView.cleanToolLR();
            int x = gView.tBar.m_rect.m_nRight
                    - FontTools.getFontWidth("取消");
            GuiItem temp = new GuiItem(0, 0, 0, 0);
            temp.setItem("");
            itemWaitCancel = new GuiItem(x, gView.tBar.m_rect.m_nTop,
                    FontTools.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
            itemWaitCancel.setItem("取消");
            itemWaitCancel.setListener(instance, new Integer(10030));
            gView.setTBLTop(temp);
            gView.setTBRTop(itemWaitCancel);
            // An open order box is hidden so it does not draw over the wait page.
            if (gView.gOrderBox != null) {
                gView.gOrderBox.setShow(false);
            }
        }
    }

    /**
     * 隐藏等待界面
     */
    public void hideWaitPage() {
        if (instance.gView != null)
            if (instance.gView.show.hasObject(wPage)) {
                this.wPage.setEnable(false);
                this.wPage.setShow(false);
                instance.gView.show.deleteShow(wPage);
                gView.cleanTBL();
                gView.cleanTBR();
                if (leftItems != null) {
                    for (int i = 0; i < leftItems.length; i++) {
                        gView.setTBL(leftItems[i]);
                    }
                }
                if (rightItems != null) {
                    for (int i = 0; i < rightItems.length; i++) {
                        gView.setTBR(rightItems[i]);
                    }
                }
            }
    }

}
