package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import java.util.Hashtable;
import tools.FontTools;
import tools.LinkList;

import trade.Fund.FundView;
import trade.QuoteTransfer.QuoteTransferMainView;

import view.GeneralView;
import view.IndividualView;

/**
 * <p>
 * Title:TradeView
 * </p>
 * <p>
 * Description: 主交易窗口控制功能
 * </p>
 */
public class TradeView extends Gui implements GuiCallBackListener, TradeOperCallBackListener {
    /**
     * This is static, so the page number is shared by every query flow and by every TradeView
     * instance. Each flow that opens a fresh result set resets it to 1 before its first request.
     * The next and previous cases then move it by one relative to whatever value is current.
     */
    protected static int curPage = 1; // 当前页

    public TradeOper tradeOper; // 交易操作
    public TradeLoginView tLoginView; // 交易登陆界面
    public QueryRequestView tQuery; // 交易信息查询窗口
    private TradeBuySellView tBuySell; // 交易买卖界面
    private TradeFundStockView tFundStock; // 股票、资金界面
    private Trade2BankView t2Bank; // 银行转账界面
    private TradeWarrantView tWarrant; // 行权界面
    public TradeTrustCancelView tTrustCancel; // 撤单查询界面
    private TradePasswordModifyView passwordModify; // 密码修改
    private TradeUserInfoModifyView userInfoModify; // 个人信息修改
    private FundView fundView; // 基金账目
    public int tradeType; // 交易种类
    public int mainListIndex;
    public int tradeSide;
    private Object backInput;
    private GuiCallBackListener backFrom;
    
    public int warrantQuery; // 行权查询
    private int buySellQuery; // 买卖数目查询
    private int warrant;// 行权
    private int buySell; // 买卖
    
    private String[][] userInfo; // 用户信息

    private WaitPage wPage; // 等待页面
    private boolean askQuery; // 正在请求中

    private int hasInitPageSize;// 查询时候是否已经初始化过页面大小了
    private String inputCode;// 用户从主列表上输入的股票代码
    private boolean isBack;// 从等待窗口返回到主窗口

    private String authCode;

    private int gapX; // 间隔
    private int gapY; // 间隔
    private QuoteTransferMainView qtMainView;// 直通车主视图

    private String[] items1;

    private String title;
    private LinkList titleList;

    public QueryResultListCtrl qResultList; // 资金查询结果表格
    private TradeFundManagement tFundManagement; // 基金管理
    public GeneralView gView;
    private TradeView instance;
    private boolean firstRefresh;// 标志是否首次刷新请求
    public boolean fromQTmian;// 标志是否从直通车界面跳转过来,向上级返回
    private GuiList cList;
    private GuiItem item1;
    private GuiList gList;
    

    /**
     * Central dispatcher for every event this view raises or receives. Each child view, menu item
     * and confirm box is registered with this instance and an Integer code, and this method maps
     * the code to an action. Anything that is not an Integer, including null, is ignored.
     */
    public void onCallBack(Object o) {// 处理消息机制
        if (o != null && o instanceof Integer) {
            int cases = ((Integer) o).intValue();
            // 等待页显示时只处理取消等待的消息
            if ((wPage == null || !wPage.isShow()) || cases == 10030) {
                switch (cases) {
                    case 10000:// 从主信息列表进入到交易中
                        if (gList != null) {
                            int index = gList.getCurIndex();
                            mainListIndex = index;
                            switch (index) {
                                    case 3:
                                    case 4:
                                    case 7:
                                    case 12:
                                    case 10:
                                        hideAllShows();
                                        // 进入查询界面
                                        tQuery.setOrderEvent(instance, new Integer(10017));
                                        tQuery.setBackEvent(instance, new Integer(10001));
                                        setTBL();
                                        if (!gView.show.hasObject(tQuery)) {
                                            gView.show.appendSP(tQuery);
                                        }
                                        curPage = 1;
                                        this.hasInitPageSize = 0;
                                        if (index == 3) {
                                            tQuery.setQueryType(0);
                                        } else if (index == 4) {
                                            tQuery.setQueryType(1); // 已成交查询
                                        } else if (index == 7) {
                                            tQuery.setQueryType(2);
                                        } else if (index == 12) {
                                            tQuery.setQueryType(3);
                                        }
                                        tQuery.setShow(true);
                                        break;
                                }
                        }
                        break;

                    case 10001: // 取消或返回
                        // The toolbar's right label decides the meaning of this code. With "取消" it
                        // closes the pop-up menu and restores the fund or stock toolbar. With "返回"
                        // it leaves the current sub-view. Any other label does nothing.
                        if (gView.tBar.getRight(0).equals("取消")) {
                            gView.popMenu.setShow(false);
                            gView.popMenu.reinit();
                            tFundStock.setTBR();
                        } else if (gView.tBar.getRight(0).equals("返回")) {
                            isBack = true;
                            // Going back first cancels any pending network request and clears the
                            // shared panel. That way a late reply cannot repaint the view being
                            // left. isBack records that the return came from the wait flow.
                            tradeOper.cancelNet();
                            AppInfo.mView.gView.cPanle.clean();
                            callSelf();
                        }

                        break;

                    case 10003:
                        this.isBack = true;
                        gView.title.cleanAll();
                        gView.setTitle(this.title);
                        this.titleList = gView.title.getTitleList();
                        outOfView();
                        break;

                    case 10004: // 银行流水
                    case 10058: // 基金银行流水
                        showWaitPage();
                        if (cases == 10058) {
                            curPage = 1;
                            // This fund-account bank flow always restarts at page 1 and sends
                            // empty dates with the trailing 1. The plain bank flow keeps curPage
                            // and sends the chosen date range with 0.
                            tradeOper
                                    .AskFundManagerBankFlowing(this.tLoginView.getUserType(), this.tFundManagement
                                            .getMoneyAccount(), this.tLoginView.getTradePassword(), this.tFundManagement
                                            .getBankID(), this.tFundManagement.getBankCode(), this.tFundManagement
                                            .getMoneyType(), curPage, this.instance, "", "", 1);
                        } else {
                            tradeOper.AskBankFlowing(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                    this.tLoginView.getTradePassword(), this.t2Bank.getBankID(), this.t2Bank
                                            .getBankCode(), this.t2Bank.getMoneyType(), curPage, this.instance, this.t2Bank
                                            .getStartTime(), this.t2Bank.getEndTime(), 0);
                        }
                        break;

                    case 10005: // 银行转账确定
                        if (t2Bank != null) {
                            int type = 0;
                            // List index 0 (bank to securities) is sent as type 1, and every other
                            // index is sent as type 0. The final argument 0 marks this as the
                            // plain bank transfer rather than the fund-account one.
                            if (t2Bank.getListIndex() == 0) {
                                type = 1;
                            }
                            this.showWaitPage();
                            tradeOper.AskBank2Bank(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                    t2Bank.getPassword(), t2Bank.getBankID(), t2Bank.getBankCode(), type, t2Bank
                                            .getBankPassword(), t2Bank.getSum(), Integer
                                            .parseInt(this.t2Bank.getMoneyType()), this.instance, 0);
                        }

                        break;
                    case 10054: // 基金银行转账确定
                        if (this.tFundManagement != null) {
                            int type = 0;
                            // The fund-account screen uses list index 3 for bank to securities,
                            // not 0, and the trailing argument is 1. Case 10053 must use the same
                            // index rule, or the confirm text and the request will not match.
                            if (this.tFundManagement.getListIndex() == 3) {
                                type = 1;
                            }

                            this.showWaitPage();
                            tradeOper
                                    .AskBank2Bank(this.tLoginView.getUserType(), this.tFundManagement.getMoneyAccount(), this.tFundManagement
                                            .getPassword(), this.tFundManagement.getBankID(), this.tFundManagement
                                            .getBankCode(), type, this.tFundManagement.getBankPassword(), this.tFundManagement
                                            .getSum(), Integer.parseInt(this.tFundManagement.getMoneyType()), this.instance,
                                            1);
                        }

                        break;
                    case 10057: // 返回基金管理界面
                        hideAllShows();

                        if (this.tFundManagement != null) {
                            // The fund management view is freed and initialised again each time it
                            // is re-entered, so its fields start clean. It is re-added to the
                            // display only if it is missing.
                            this.tFundManagement.free();
                            this.tFundManagement.setView(gView);
                            this.tFundManagement.init();
                            if (!gView.show.hasObject(this.tFundManagement)) {
                                gView.show.appendSP(this.tFundManagement);
                            }
                            this.tFundManagement.setShow(true);
                            this.tFundManagement.setBackEvent(this.instance, new Integer(10001));
                        }

                        break;
                    case 10063: // 银行流水下一页
                        this.showWaitPage();
                        curPage++;
                        tradeOper
                                .AskFundManagerBankFlowing(this.tLoginView.getUserType(), this.tFundManagement
                                        .getMoneyAccount(), this.tLoginView.getTradePassword(), this.tFundManagement
                                        .getBankID(), this.tFundManagement.getBankCode(), this.tFundManagement
                                        .getMoneyType(), curPage, this.instance, "", "", 1);
                        break;
                    case 10064: // 银行流水上一页
                        this.showWaitPage();
                        curPage--;
                        tradeOper
                                .AskFundManagerBankFlowing(this.tLoginView.getUserType(), this.tFundManagement
                                        .getMoneyAccount(), this.tLoginView.getTradePassword(), this.tFundManagement
                                        .getBankID(), this.tFundManagement.getBankCode(), this.tFundManagement
                                        .getMoneyType(), curPage, this.instance, "", "", 1);
                        break;

                    case 10024: // 取消委托确认框
                        this.deleteOrderMsg();
                        break;

                    case 10012: // 股票上一页
                        this.showWaitPage();
                        curPage--;
                        tradeOper.AskHaveStock(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), null, null, curPage, this.instance);

                        break;

                    case 10011: // 股票下一页
                        this.showWaitPage();
                        curPage++;
                        tradeOper.AskHaveStock(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), null, null, curPage, this.instance);

                        break;

                    // The bank-flow paging cases change curPage and then re-enter this method with
                    // 10004. The wait page is not yet showing at that point, so 10004 passes the
                    // guard above and issues the request with the updated page.
                    case 10009: // 银行流水下一页
                        curPage++;
                        // This is a direct recursive call on instance, not a queued event. The
                        // nested handler runs to completion before this case reaches its own
                        // break.
                        instance.onCallBack(new Integer(10004));
                        break;

                    case 10010: // 银行流水上一页
                        curPage--;
                        instance.onCallBack(new Integer(10004));
                        break;

                    case 10013: // 撤单下一页
                        this.showWaitPage();
                        curPage++;
                        tradeOper.AskTrustCancelQuery(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), curPage, this.instance);
                        break;

                    case 10014: // 撤单上一页
                        this.showWaitPage();
                        curPage--;
                        tradeOper.AskTrustCancelQuery(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), curPage, this.instance);
                        break;

                    // Statement-flow paging works the same way. It adjusts curPage and
                    // re-dispatches 10017, which builds the request from the current query type
                    // and the date range.
                    case 10016: // 流水上一页
                        curPage--;
                        instance.onCallBack(new Integer(10017));

                        break;

                    case 10015: // 流水下一页
                        curPage++;
                        instance.onCallBack(new Integer(10017));

                        break;

                    case 10017: // 查询
                        if (this.tQuery != null) {
                            // Both dates must be set before any query is sent. Otherwise a message
                            // is shown and curPage keeps the value it was changed to.
                            if (this.tQuery.getStartTime() != null && this.tQuery.getEndTime() != null) {// 检测时间输入的有效性
                                this.showWaitPage();
                                if (this.tQuery.getCurType() == 0) {
                                    tradeOper.AskTrust(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery
                                                    .getEndTime(), curPage, this.instance);
                                } else if (this.tQuery.getCurType() == 1) {
                                    tradeOper.AskTurnover(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery
                                                    .getEndTime(), curPage, this.instance);
                                } else if (this.tQuery.getCurType() == 2 || this.tQuery.getCurType() == 5) {// 资金流水
                                    int type = 1;
                                    if (this.tQuery.getCurType() == 5)
                                        type = 2;
                                    tradeOper
                                            .AskFundFlowing(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                                    this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery
                                                            .getEndTime(), curPage, this.instance, type);
                                } else if (this.tQuery.getCurType() == 3) {
                                    tradeOper.AskAllocation(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery
                                                    .getEndTime(), curPage, this.instance);
                                }
                            } else {
                                gView.msgBox.setMessage("输入查询时间不能为空！");
                                gView.msgBox.setShow(true);
                            }
                        }

                        break;

                    case 10018: // 密码修改确定
                        if (passwordModify != null) {
                            String curPassword = null;

                            // With no password list built yet, the flow falls back to index 0, the
                            // communication password.
                            int cIndex;
                            if (cList != null) {
                                cIndex = cList.getCurIndex();
                            } else {
                                cIndex = 0;
                            }
                            switch (cIndex) {
                                case 0:
                                    // Rows 0 and 2 are both checked against the same combined fund
                                    // and communication password. Row 1 is checked against the
                                    // trade password. The old password typed by the user is
                                    // validated locally against this value before anything is
                                    // sent.
                                    curPassword = tLoginView.getFundAndCommunicationPassWord();
                                    break;

                                case 1:
                                    curPassword = tLoginView.getTradePassword();
                                    break;

                                case 2:
                                    curPassword = tLoginView.getFundAndCommunicationPassWord();
                                    break;

                            }
                            String msg = passwordModify.canConfirm(curPassword);
                            // canConfirm returns the literal "OK" on success. Any other string is
                            // the error text shown to the user, so no request is sent.
                            if (!msg.equals("OK")) {
                                gView.msgBox.setMessage(msg);
                                gView.msgBox.setShow(true);
                            } else {
                                showWaitPage();
                                switch (cIndex) {
                                    case 0: // 通讯 密码
                                        // Rows 0 and 2 share one request and differ only in the
                                        // kind argument. Row 0 (communication) passes 2 and row 2
                                        // (fund) passes 1. Row 1 uses the separate trade-password
                                        // request.
                                        tradeOper.AskChangeFundAndCommunicationPass(this.tLoginView.getUserType(),
                                                this.tLoginView.getUserName(), this.passwordModify.getOldPassword(),
                                                this.passwordModify.getNewPassword(), 2, instance);
                                        break;

                                    case 1: // 交易 密码
                                        tradeOper.AskChangePass(this.tLoginView.getUserType(),
                                                this.tLoginView.getUserName(), this.passwordModify.getOldPassword(),
                                                this.passwordModify.getNewPassword(), instance);
                                        break;

                                    case 2: // 资金 密码
                                        tradeOper.AskChangeFundAndCommunicationPass(this.tLoginView.getUserType(),
                                                this.tLoginView.getUserName(), this.passwordModify.getOldPassword(),
                                                this.passwordModify.getNewPassword(), 1, instance);
                                        break;

                                }
                            }
                        }
                        break;

                    case 10006: // 资金、股票页切换
                        if (this.tFundStock != null) {
                            String type = this.tFundStock.curLable();
                            curPage = 1;
                            this.hasInitPageSize = 0;
                            this.showWaitPage();
                            if (type.equals("资金查询")) {
                                tradeOper.AskFund(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), this.instance);
                            } else if (type.equals("股票查询")) {
                                tradeOper.AskHaveStock(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), null, null, curPage, this.instance);
                            }
                        }
                        break;

                    case 10002: // 修改个人信息
                        if (this.userInfoModify != null) {
                            this.showWaitPage();
                            tradeOper.AskChangeUserInfo(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                    this.tLoginView.getTradePassword(), this.userInfoModify.getUserName(),
                                    this.userInfoModify.getPhoneNumber(), this.userInfoModify.getHandPhoneNumber(),
                                    this.userInfoModify.getAddress(), this.userInfoModify.getZip(), this.userInfoModify
                                            .getEmail(), this.instance);

                        }
                        break;

                    case 10007: { // 银行转账确认
                        StringBuffer sb = new StringBuffer();
                        if (this.t2Bank != null) {
                            int sIndex = this.t2Bank.getListIndex();
                            if (sIndex == 0) {
                                sb.append("银行转证券\r");
                            } else {
                                sb.append("证券转银行\r");
                            }

                            String bName = this.t2Bank.getBankName();
                            String sum = this.t2Bank.getSum();
                            String bankPassword = this.t2Bank.getBankPassword();
                            String password = this.t2Bank.getPassword();
                            // An amount that is empty, blank or only "." is rejected before the
                            // password checks run.
                            if (sum == null || sum.trim().length() < 1 || sum.trim().equals(".")) {
                                gView.msgBox.setMessage("请填写金额");
                                gView.msgBox.setShow(true);
                            } else {
                                // The password state decides which passwords are required. State
                                // "1" needs the fund password, but only when moving securities to
                                // the bank (index 1). State "2" needs the bank password, but only
                                // when moving bank to securities (index 0). State "3" applies both
                                // rules. Any other state needs no password.
                                String passwordState = this.t2Bank.passwordState();
                                if (passwordState.equals("1")) {
                                    if ((password == null || password.trim().length() < 1) && sIndex == 1) {
                                        gView.msgBox.setMessage("请输入资金密码");
                                        gView.msgBox.setShow(true);
                                        // This break leaves the whole switch, not just the
                                        // password check, so the confirm box is never built.
                                        break;
                                    }

                                } else if (passwordState.equals("2")) {
                                    if ((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0) {
                                        gView.msgBox.setMessage("请输入银行密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }
                                } else if (passwordState.equals("3")) {
                                    if ((password == null || password.trim().length() < 1) && sIndex == 1) {
                                        gView.msgBox.setMessage("请输入资金密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }
                                    if ((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0) {
                                        gView.msgBox.setMessage("请输入银行密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }

                                }
                                sb.append("银行： " + bName + "\r");
                                sb.append("金额： " + sum + "\r");
                                sb.append("币种： " + this.t2Bank.getMoneyType(this.t2Bank.getMoneyType()) + "\r");

                                // The confirm box is created once, inset by gapX and gapY from the
                                // display area, and then reused by every confirmation. Each use
                                // resets its message, colours, title and commands. The commands
                                // are added again each time, so the box's own handling decides
                                // whether earlier commands build up.
                                if (gView.gOrderBox == null) {
                                    gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                            this.gView.show.m_rect.m_nTop + this.gapY,
                                            this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                            this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                }
                                this.gView.show.appendSP(this.gView.gOrderBox);
                                this.gView.gOrderBox.setMessage(sb.toString());
                                this.gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                this.gView.gOrderBox.setTextRectColor(0xFF000000);
                                this.gView.gOrderBox.drawRect(true, 0xFF000000);
                                this.gView.gOrderBox.setTitle("请确认您的转账操作");
                                // Soft-key codes 16 and 17 are paired with confirm and cancel. The
                                // Integer attached to confirm is the code this method receives
                                // when the user accepts.
                                this.gView.gOrderBox.addCommand("确定", 16, this.instance, new Integer(10005));
                                this.gView.gOrderBox.addCommand("取消", 17, this.instance, new Integer(10024));
                                this.gView.gOrderBox.setShow(true);
                            }
                        }
                        break;
                    }

                    case 10008: // 撤单查询界面
                        // The trust-cancel list reports why it fired through one-shot flags. A
                        // fire, or an unflagged event, opens the cancel-confirm box for the
                        // selected row. Bottom, top and page moves only clear their flag. Each
                        // flag is cleared here so that it is handled once.
                        if (tTrustCancel.listctrl.gListCtl.ifFire) {
                            tTrustCancel.listctrl.gListCtl.ifFire = false;
                            StringBuffer sb = new StringBuffer();
                            int sIndex;
                            int cIndex;
                            String s;
                            if (tTrustCancel != null) {

                                sIndex = tTrustCancel.getSelectIndex();
                                // With no row selected (-1), nothing is shown.
                                if (sIndex != -1) {
                                    // 证券名称
                                    cIndex = tTrustCancel.getColumnIndex("证券名称");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    // A column that is missing or empty shows as "***", so the
                                    // summary always has all five lines.
                                    if (s == null) {
                                        s = "***";
                                    }

                                    sb.append("证券名称: " + s + "\r");
                                    // 买卖标志
                                    cIndex = tTrustCancel.getColumnIndex("买卖标志");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("买卖标志: " + s + "\r");

                                    // 委托价格
                                    cIndex = tTrustCancel.getColumnIndex("委托价格");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托价格: " + s + "\r");
                                    // 委托数量
                                    cIndex = tTrustCancel.getColumnIndex("委托数量");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托数量: " + s + "\r");

                                    cIndex = tTrustCancel.getColumnIndex("委托序号");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托编号: " + s + "\r");

                                    if (gView.gOrderBox == null) {
                                        gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                                this.gView.show.m_rect.m_nTop + this.gapY,
                                                this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                                this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                    }
                                    gView.show.appendSP(gView.gOrderBox);
                                    gView.gOrderBox.setMessage(sb.toString());
                                    gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                    gView.gOrderBox.setTextRectColor(0xFF000000);
                                    gView.gOrderBox.drawRect(true, 0xFF000000);
                                    gView.gOrderBox.setTitle("请确认您的撤单操作");
                                    gView.gOrderBox.addCommand("确定", 16, instance, new Integer(10021));
                                    gView.gOrderBox.addCommand("取消", 17, instance, new Integer(10024));
                                    gView.gOrderBox.setShow(true);
                                }
                            }
                        } else if (tTrustCancel.listctrl.gListCtl.ifBottom) {
                            tTrustCancel.listctrl.gListCtl.ifBottom = false;
                        } else if (tTrustCancel.listctrl.gListCtl.ifTop) {
                            tTrustCancel.listctrl.gListCtl.ifTop = false;
                        } else if (tTrustCancel.listctrl.gListCtl.ifPageDown) {
                            tTrustCancel.listctrl.gListCtl.ifPageDown = false;
                        } else if (tTrustCancel.listctrl.gListCtl.ifPageUp) {
                            tTrustCancel.listctrl.gListCtl.ifPageUp = false;
                        } else {

                            tTrustCancel.listctrl.gListCtl.ifFire = false;
                            // On an unflagged event the pop-up menu is rebuilt before the same
                            // confirmation is shown.
                            tTrustCancel.initPopMenu();
                            StringBuffer sb = new StringBuffer();
                            int sIndex;
                            int cIndex;
                            String s;
                            if (tTrustCancel != null) {

                                sIndex = tTrustCancel.getSelectIndex();
                                if (sIndex != -1) {
                                    // 证券名称
                                    cIndex = tTrustCancel.getColumnIndex("证券名称");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }

                                    sb.append("证券名称: " + s + "\r");
                                    // 买卖标志
                                    cIndex = tTrustCancel.getColumnIndex("买卖标志");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("买卖标志: " + s + "\r");

                                    // 委托价格
                                    cIndex = tTrustCancel.getColumnIndex("委托价格");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托价格: " + s + "\r");
                                    // 委托数量
                                    cIndex = tTrustCancel.getColumnIndex("委托数量");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托数量: " + s + "\r");

                                    cIndex = tTrustCancel.getColumnIndex("委托序号");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托编号: " + s + "\r");

                                    if (gView.gOrderBox == null) {
                                        gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                                this.gView.show.m_rect.m_nTop + this.gapY,
                                                this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                                this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                    }
                                    gView.show.appendSP(gView.gOrderBox);
                                    gView.gOrderBox.setMessage(sb.toString());
                                    gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                    gView.gOrderBox.setTextRectColor(0xFF000000);
                                    gView.gOrderBox.drawRect(true, 0xFF000000);
                                    gView.gOrderBox.setTitle("请确认您的撤单操作");
                                    gView.gOrderBox.addCommand("确定", 16, instance, new Integer(10021));
                                    gView.gOrderBox.addCommand("取消", 17, instance, new Integer(10024));
                                    gView.gOrderBox.setShow(true);
                                }
                            }

                        }
                        break;
                    case 100009: { // 全部撤单确认
                        tTrustCancel.initPopMenu();
                        if (gView.gOrderBox == null) {
                            gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                    this.gView.show.m_rect.m_nTop + this.gapY,
                                    this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                    this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                        }
                        gView.show.appendSP(gView.gOrderBox);
                        gView.gOrderBox.setMessage("是否全部撤单");
                        gView.gOrderBox.setTextBgColor(0xFFFFFE);
                        gView.gOrderBox.setTextRectColor(0xFF000000);
                        gView.gOrderBox.drawRect(true, 0xFF000000);
                        gView.gOrderBox.setTitle("请确认您的撤单操作");
                        gView.gOrderBox.addCommand("确定", 16, instance, new Integer(100021));
                        gView.gOrderBox.addCommand("取消", 17, instance, new Integer(10024));
                        gView.gOrderBox.setShow(true);
                    }
                        break;
                    case 100021: { // 全部撤单
                        this.showWaitPage();
                        // The account is read from the "资金账号" column first. If that returns null,
                        // the "股东代码" column is used instead. If neither gives a value, no request
                        // is sent, but the wait page above has already been shown.
                        String stockHolderID = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
                                tTrustCancel.getColumnIndex("资金账号"));
                        if (stockHolderID == null)
                            stockHolderID = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
                                    tTrustCancel.getColumnIndex("股东代码"));

                        if (stockHolderID != null) {

                            // The market name is turned into a numeric market ID through
                            // getStockHolderID with false. The result must parse as an int, or
                            // parseInt throws.
                            String marketID = getStockHolderID(tTrustCancel.getSubItemText(tTrustCancel
                                    .getSelectIndex(), tTrustCancel.getColumnIndex("市场名称")), false);

                            this.tradeOper.AskTrustCancelAll(Integer.parseInt(marketID), stockHolderID, this.tLoginView
                                    .getTradePassword(), this.instance);
                        }

                    }
                        break;
                    case 10021: // 撤单
                    {
                        this.showWaitPage();

                        String stockHolderID = this.tTrustCancel.getSubItemText(this.tTrustCancel.getSelectIndex(),
                                this.tTrustCancel.getColumnIndex("资金账号"));
                        if (stockHolderID == null)
                            stockHolderID = this.tTrustCancel.getSubItemText(this.tTrustCancel.getSelectIndex(),
                                    this.tTrustCancel.getColumnIndex("股东代码"));

                        if (stockHolderID != null) {

                            String marketID = getStockHolderID(this.tTrustCancel.getSubItemText(this.tTrustCancel
                                    .getSelectIndex(), this.tTrustCancel.getColumnIndex("市场名称")), false);
                            String orderId = this.tTrustCancel.getSubItemText(this.tTrustCancel.getSelectIndex(),
                                    this.tTrustCancel.getColumnIndex("委托序号"));
                            this.tradeOper.AskTrustCancel(Integer.parseInt(marketID), stockHolderID, this.tLoginView
                                    .getTradePassword(), orderId, this.instance);
                        }

                    }
                        break;

                    case 10019: // 行权委托（确定）
                    {
                        StringBuffer sb = new StringBuffer();
                        if (this.tWarrant != null) {
                            String sID = this.tWarrant.getStockID();
                            String sName = this.tWarrant.getStockName();
                            String sPrice = this.tWarrant.getPrice();
                            String sSize = this.tWarrant.getWarrantSize();
                            sb.append("行权代码： " + sID + "\r");
                            sb.append(sName + "\r");
                            sb.append("行权价格： " + sPrice + "\r");
                            sb.append("行权数量： " + sSize + "\r");
                            if (sID == null || sID.trim().length() < 1) {
                                gView.msgBox.setMessage("请输入行权代码");
                                gView.msgBox.setShow(true);
                            } else if (sName == null || sName.trim().length() < 1) {
                                gView.msgBox.setMessage("您没有此交易品种");
                                gView.msgBox.setShow(true);
                            } else if (sSize == null || sSize.trim().length() < 1) {
                                gView.msgBox.setMessage("请输入行权数量");
                                gView.msgBox.setShow(true);
                            } else {
                                if (gView.gOrderBox == null) {
                                    gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                            this.gView.show.m_rect.m_nTop + this.gapY,
                                            this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                            this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                }
                                gView.show.appendSP(gView.gOrderBox);
                                gView.gOrderBox.setMessage(sb.toString());
                                gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                gView.gOrderBox.setTextRectColor(0xFF000000);
                                gView.gOrderBox.drawRect(true, 0xFF000000);
                                gView.gOrderBox.setTitle("请确认您的行权操作");
                                gView.gOrderBox.addCommand("确定", 16, instance, new Integer(10022));
                                gView.gOrderBox.addCommand("取消", 17, instance, new Integer(10024));
                                gView.gOrderBox.setShow(true);
                            }
                        }
                        break;
                    }

                    case 10022: { // 行权
                        // Exercising a warrant reuses the buy and sell request. It sends side "2",
                        // order type "0" and no seat or appointment numbers, and it tags tradeType
                        // as warrant so the reply can be told apart.
                        tradeType = warrant;
                        this.showWaitPage();
                        this.tradeOper.AskBuySal(this.tWarrant.getMarketTypeID(), this.tWarrant.getMarketID(),
                                this.tLoginView.getTradePassword(), this.tWarrant.getStockID(), "2", this.tWarrant
                                        .getWarrantSize(), this.tWarrant.getPrice(), "0", "", "", this.instance);
                    }
                        break;

                    case 10023: // 买卖
                    {
                        tradeType = buySell;
                        // Any pending request, such as the live buy or sell quantity refresh, is
                        // cancelled before the order goes out. This keeps that reply from being
                        // taken for the order reply. tradeType tells the shared callback which
                        // reply to expect.
                        this.tradeOper.cancelNet();

                        this.showWaitPage();
                        // If the view type or side matches none of the branches below, side stays
                        // "" and the request is still sent with an empty side.
                        String side = "";
                        String seatSn = "";
                        String appointSn = "";
                        int viewType = this.tBuySell.curViewType();// 买入卖出
                        int viewSide = this.tBuySell.curViewSide();// 正常、定价、意向、成交确认

                        // This builds the side code sent with an order. The view type picks buy
                        // (0) or sell (1). The view side picks the order style: sides 1 and 5 give
                        // plain "0" or "1". Side 3 gives S0 or S1, side 2 gives S2 or S3, and side
                        // 4 gives S4 or S5. For example, a sell at side 4 sends "S5" together with
                        // the seat and appointment numbers.
                        if (viewType == 0) {
                            if (viewSide == 1 || viewSide == 5) {// 正常
                                side = "0";
                            } else if (viewSide == 3) {// 定价
                                side = "S0";
                            } else if (viewSide == 2) {// 意向
                                side = "S2";
                            } else if (viewSide == 4) {// 成交
                                side = "S4";
                                seatSn = this.tBuySell.getSeat();
                                appointSn = this.tBuySell.getAppoin();
                            }
                        } else if (viewType == 1) {
                            if (viewSide == 1 || viewSide == 5) {// 正常
                                side = "1";
                            } else if (viewSide == 3) {// 定价
                                side = "S1";
                            } else if (viewSide == 2) {// 意向
                                side = "S3";
                            } else if (viewSide == 4) {// 成交
                                side = "S5";
                                seatSn = this.tBuySell.getSeat();
                                appointSn = this.tBuySell.getAppoin();
                            }
                        }

                        this.tradeOper.AskBuySal(this.tBuySell.getMarketTypeID(), this.tBuySell.getMarketID(),
                                this.tLoginView.getTradePassword(), this.tBuySell.getStockID(), side, this.tBuySell
                                        .getTradeSize(), this.tBuySell.getPrice(), String.valueOf(this.tBuySell
                                        .getTradeTypeID()), seatSn, appointSn, this.instance);
                    }
                        break;

                    case 10020: // 买卖确定
                    {
                        StringBuffer sb = new StringBuffer();
                        if (tBuySell != null) {
                            // 委托信息
                            Hashtable tradeInfo = tBuySell.getTraderInfo();
                            sb.append("股东代码： " + tBuySell.getMarketType() + "\r");
                            if (this.tBuySell.curViewType() == 0) {// 买入委托
                                if (this.tBuySell.curViewSide() == 4)
                                    sb.append("买卖方向： 成交确认买入委托\r");
                                else if (this.tBuySell.curViewSide() == 2)
                                    sb.append("买卖方向：意向买入委托\r");
                                else if (this.tBuySell.curViewSide() == 3)
                                    sb.append("买卖方向：定价买入委托\r");
                                else
                                    sb.append("买卖方向： 买入委托\r");
                            } else if (this.tBuySell.curViewType() == 1) {
                                if (this.tBuySell.curViewSide() == 4)
                                    sb.append("买卖方向： 成交确认卖出委托\r");
                                else if (this.tBuySell.curViewSide() == 2)
                                    sb.append("买卖方向： 意向卖出委托\r");
                                else if (this.tBuySell.curViewSide() == 3)
                                    sb.append("买卖方向： 定价卖出委托\r");
                                else
                                    sb.append("买卖方向： 卖出委托\r");
                            }
                            String sID = tBuySell.getStockID();
                            if (sID == null || sID.trim().length() < 1) {
                                gView.msgBox.setMessage("请输入正确的证券代码");
                                gView.msgBox.setShow(true);
                            } else {
                                String price = tBuySell.getPrice();
                                String size = tBuySell.getTradeSize();
                                String type = tBuySell.getTradeType();
                                if (size == null || size.trim().length() < 1) {
                                    gView.msgBox.setMessage("请输入正确的交易数量");
                                    gView.msgBox.setShow(true);
                                } else {
                                    // The security name comes from the trader info table filled in
                                    // by the quantity query. Before any reply arrives the key is
                                    // absent, and an empty name is shown instead.
                                    String sName = (String) tradeInfo.get("股票名称");
                                    if (sName == null)
                                        sName = "";
                                    sb.append("证券代码： " + sID + "\r");
                                    sb.append("证券名称： " + sName + "\r");
                                    // The price line is shown only for trade type 0. Other types
                                    // omit it from the summary, although the request in 10023
                                    // still sends getPrice().
                                    if (tBuySell.getTradeTypeID() == 0) {
                                        sb.append("委托价格： " + price + "\r");
                                    }
                                    sb.append("委托数量： " + size + "\r");
                                    sb.append("委托类型： " + type + "\r");
                                    // Auto-refresh of the buy or sell view is turned off while the
                                    // confirm box is open, so that a data update cannot redraw
                                    // over the dialog. Case 10026 sets ifFlashData to true again.
                                    tBuySell.ifFlashData = false;// 为了避免弹出提示框时界面刷新所设
                                    if (gView.gOrderBox == null) {
                                        gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                                this.gView.show.m_rect.m_nTop + this.gapY,
                                                this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                                this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                    }
                                    this.gView.show.appendSP(this.gView.gOrderBox);
                                    this.gView.gOrderBox.setMessage(sb.toString());
                                    this.gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                    this.gView.gOrderBox.setTextRectColor(0xFF000000);
                                    this.gView.gOrderBox.drawRect(true, 0xFF000000);
                                    this.gView.gOrderBox.setTitle("请确认您的操作");
                                    this.gView.gOrderBox.addCommand("确定", 16, this.instance, new Integer(10023));
                                    this.gView.gOrderBox.addCommand("取消", 17, this.instance, new Integer(10024));
                                    this.gView.gOrderBox.setShow(true);
                                }
                            }

                        }
                        break;
                    }

                    case 10025: // 行权数量查询
                        tradeType = warrantQuery;
                        this.showWaitPage();
                        tradeOper.AskSalNum(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), this.tWarrant.getStockID(), this.instance);
                        break;

                    case 10026: // 买卖数目查询
                        // A quantity query is sent only when a stock code has been entered.
                        // askQuery and firstRefresh mark the reply as the answer to this query and
                        // as the first refresh, and the flags on tBuySell let the reply reset the
                        // price field and refresh the view.
                        if (!tBuySell.getStockID().equals("") && !tBuySell.getStockID().equals(null)) {
                            tradeType = buySellQuery;
                            askQuery = true;
                            // The wait page is skipped while the shared panel is showing, so the
                            // panel stays in use during the query.
                            if (!AppInfo.mView.gView.cPanle.isShow()) {
                                this.showWaitPage();
                            }
                            tradeOper.cancelNet();
                            firstRefresh = true;
                            if (tBuySell.curViewType() == 0) {
                                tBuySell.ifreInitPrice = true;
                                tBuySell.ifFlashData = true;
                                tradeOper.AskBuyNum(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), tBuySell.getStockID(), this.instance);
                            } else if (tBuySell.curViewType() == 1) {
                                tBuySell.ifreInitPrice = true;
                                tBuySell.ifFlashData = true;
                                tradeOper.AskSalNum(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), tBuySell.getStockID(), this.instance);
                            }
                        }
                        break;

                    case 10027: // 资金股票列表选项
                        if (this.tFundStock != null) {
                            int index = this.tFundStock.getSelectListIndex();
                            switch (index) {
                                case 0:
                                case 1:
                                    // The buy and sell view is built lazily and then reused.
                                    // free() and init() reset its state each time it is entered,
                                    // and the chosen row picks buy (0) or sell (1).
                                    if (tBuySell == null) {
                                        tBuySell = new TradeBuySellView(this.gView.show.m_rect.m_nLeft,
                                                this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                                this.m_rect.m_nHeight);
                                        tBuySell.setView(this.gView); // 注入View接口
                                        tBuySell.setCallBackListListener(this.instance, new Integer(10026));
                                        tBuySell.setShow(false);
                                    }
                                    if (tBuySell != null) {
                                        tBuySell.free();
                                        if (index == 0) {
                                            tBuySell.setBuyView();
                                        } else if (index == 1) {
                                            tBuySell.setSellView();
                                        }
                                        tBuySell.setViewSide(1);
                                        tBuySell.init(userInfo);
                                        tBuySell.setStockID(this.tFundStock.getStockID());
                                        tBuySell.setTitle();
                                    }
                                    break;
                                case 2:
                                    if (AppInfo.idView == null) {
                                        AppInfo.idView = new IndividualView(this.gView.show.m_rect.m_nLeft,
                                                this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                                this.gView.show.m_rect.m_nHeight);
                                    }
                                    AppInfo.ifShowTicker = true;
                                    AppInfo.idView.setView(this.tFundStock, this.gView);
                                    AppInfo.idView.set();
                                    AppInfo.idView.setStockCode("", this.tFundStock.getStockID(),
                                            Byte.parseByte(getStockHolderID(this.tFundStock.getMarketName(), true)), 0);
                                    break;
                                case 3:
                                    if (AppInfo.idView == null) {
                                        AppInfo.idView = new IndividualView(this.gView.show.m_rect.m_nLeft,
                                                this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                                this.gView.show.m_rect.m_nHeight);
                                    }
                                    AppInfo.ifShowTicker = true;
                                    AppInfo.idView.setView(this.tFundStock, this.gView);
                                    AppInfo.idView.set();
                                    AppInfo.idView.setStockCode("", this.tFundStock.getStockID(),
                                            Byte.parseByte(getStockHolderID(this.tFundStock.getMarketName(), true)), 1);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;

                    case 10028: // 主列表选项
                        if (gList != null) {
                            int index = gList.getCurIndex();
                            mainListIndex = index;
                            switch (index) {
                                case 0:
                                case 1:
                                    if (tBuySell == null) {

                                        tBuySell = new TradeBuySellView(this.gView.show.m_rect.m_nLeft,
                                                this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                                this.m_rect.m_nHeight);
                                        tBuySell.setView(this.gView); // 注入View接口
                                        tBuySell.setCallBackListListener(this.instance, new Integer(10026));
                                        tBuySell.setShow(false);
                                    }
                                    if (tBuySell != null) {
                                        tBuySell.free();
                                        if (index == 0) {
                                            tBuySell.setBuyView();
                                        } else if (index == 1) {
                                            tBuySell.setSellView();
                                        }
                                        tBuySell.setViewSide(this.tradeSide);
                                        tBuySell.init(userInfo);
                                        this.hideAllShows();
                                        // Entered from the quote-transfer screen, back returns to
                                        // the caller's own listener if one was given, and
                                        // otherwise goes to 10038. From anywhere else, back goes
                                        // to the normal 10001.
                                        if (this.fromQTmian) {
                                            if (this.backFrom != null) {
                                                tBuySell.setBackEvent(backFrom, this.backInput);
                                            } else {
                                                tBuySell.setBackEvent(this.instance, new Integer(10038));
                                            }
                                        } else {
                                            tBuySell.setBackEvent(instance, new Integer(10001));
                                        }
                                        tBuySell.setOrderEvent(instance, new Integer(10020));
                                        if (!gView.show.hasObject(tBuySell)) {
                                            tBuySell.setShow(true);
                                            gView.show.appendSP(tBuySell);
                                        } else {
                                            tBuySell.setShow(true);
                                        }
                                        // 如果是从主列表中进入的话，则能进入到明细
                                        if (inputCode != null) {
                                            tBuySell.setStockID(inputCode);
                                            inputCode = null;
                                        }
                                        tBuySell.setTitle();
                                    }

                                    break;

                                case 2: // 请求发送撤单查询
                                    this.showWaitPage();
                                    curPage = 1;
                                    this.hasInitPageSize = 0;
                                    tradeOper.AskTrustCancelQuery(this.tLoginView.getUserType(),
                                            this.tLoginView.getUserName(), this.tLoginView.getTradePassword(), curPage,
                                            this.instance);
                                    break;

                            case 3:
                            case 4:
                            case 7:
                            {
                                if (tQuery == null) {

                                    tQuery = new QueryRequestView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.m_rect.m_nHeight);
                                    tQuery.setView(this.gView); // 注入View接口

                                    tQuery.setShow(false);
                                }
                                // A previous result table is dropped so that the new query builds
                                // its own.
                                if (qResultList != null) {
                                    qResultList = null;
                                }
                                if (index == 3) {
                                    tQuery.setQueryType(0);
                                } else if (index == 4) {
                                    tQuery.setQueryType(1);
                                } else if (index == 7) {
                                    tQuery.setQueryType(2);
                                }
                                tQuery.init();
                                tQuery.setOrderEvent(instance, new Integer(10017));
                                tQuery.setBackEvent(instance, new Integer(10001));
                                this.setTBL();
                                if (!gView.show.hasObject(tQuery)) {
                                    gView.show.appendSP(tQuery);

                                    tQuery.setShow(false);
                                }
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                tQuery.setTitle();
                                tQuery.setShow(true);
                            }
                                break;
                            case 5: // 资金
                                this.showWaitPage();
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                if (this.tFundStock == null) {
                                    tFundStock = new TradeFundStockView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.gView.show.m_rect.m_nHeight + this.gView.ticker.m_rect.m_nHeight);

                                    tFundStock.setShow(false);
                                    tFundStock.setCallBackLabelEventListener(this.instance, new Integer(10006));
                                }
                                // The label is set before the request so that the reply is shown
                                // under the fund tab.
                                tFundStock.setCurLabel("资金查询");
                                if (this.tFundStock != null) {
                                    tradeOper.AskFund(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), this.instance);
                                }
                                break;
                            case 6: // 股票
                                this.showWaitPage();
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                if (this.tFundStock == null) {
                                    tFundStock = new TradeFundStockView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.gView.show.m_rect.m_nHeight + this.gView.ticker.m_rect.m_nHeight);
                                    tFundStock.setShow(false);
                                    tFundStock.setCallBackLabelEventListener(this.instance, new Integer(10006));
                                }
                                if (this.tFundStock != null) {
                                    tFundStock.setCurLabel("股票查询");
                                    tradeOper.AskHaveStock(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), null, null, curPage, this.instance);
                                }
                                break;
                            case 8: // 银行
                                this.showWaitPage();
                                tradeOper.AskBank(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), this.instance, 0);
                                break;
                            case 9:// 基金账户
                                this.showWaitPage();
                                tradeOper.AskFundManagerBank(this.tLoginView.getUserType(), this.tLoginView
                                        .getUserName(), this.tLoginView.getTradePassword(), this.instance, 1);
                                break;
                            case 10: // 行权
                            {
                                this.hideAllShows();
                                if (this.tWarrant == null) {
                                    tWarrant = new TradeWarrantView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.m_rect.m_nHeight);
                                    tWarrant.setShow(false);
                                }
                                tWarrant.free();
                                tWarrant.setView(this.gView, this);
                                tWarrant.setCallBackListListener(this.instance, new Integer(10025));
                                tWarrant.setOrderEvent(this.instance, new Integer(10019));
                                tWarrant.init();
                                tWarrant.setLoginInfo(userInfo);
                                if (!gView.show.hasObject(tWarrant)) {
                                    gView.show.appendSP(tWarrant);
                                }
                                tWarrant.setBackEvent(this.instance, new Integer(10041));
                                tWarrant.setTitle();
                                tWarrant.setShow(true);
                            }
                                break;
                            case 11:
                                this.hideAllShows();

                                if (this.tQuery == null) {

                                    tQuery = new QueryRequestView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.m_rect.m_nHeight);
                                    tQuery.setView(this.gView); // 注入View接口

                                    tQuery.setShow(false);
                                }
                                tQuery.setQueryType(3);
                                tQuery.init();
                                tQuery.setOrderEvent(this.instance, new Integer(10017));
                                tQuery.setBackEvent(this.instance, new Integer(10041));
                                this.setTBL();
                                if (!gView.show.hasObject(tQuery)) {
                                    gView.show.appendSP(tQuery);
                                }
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                tQuery.setTitle();
                                tQuery.setShow(true);
                                break;
                            case 12: // 基金账目
                                if (this.fundView == null) {
                                    this.fundView = new FundView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
                                            gView.show.m_rect.m_nWidth, gView.m_rect.m_nHeight);

                                    this.fundView.setShow(false);
                                }
                                this.fundView.setView(this.gView, instance, tradeOper);
                                this.fundView.setShow(true);
                                this.fundView.callSelf();
                                break;
                            case 13: // 直通车
                            {
                                if (this.qtMainView == null) {
                                    this.qtMainView = new QuoteTransferMainView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.gView.m_rect.m_nHeight);
                                    this.qtMainView.setShow(false);
                                }
                                this.qtMainView.setView(this.gView, instance, tradeOper);
                                this.qtMainView.setShow(true);
                                this.qtMainView.callSelf();
                                // The caller index is recorded so the quote-transfer view can come
                                // back to this list. The buy and sell view is cleared and its
                                // refresh turned back on, so that old order data does not carry
                                // over.
                                this.qtMainView.setFromIndex(index);
                                if (this.tBuySell != null) {
                                    this.tBuySell.clean(true);
                                    this.tBuySell.ifFlashData = true;
                                }

                            }
                                break;
                            case 14: { // 修改密码列表
                                if (cList == null) {
                                    cList = new GuiList(this.gView.show.m_rect.m_nLeft, this.gView.show.m_rect.m_nTop,
                                            this.gView.show.m_rect.m_nWidth, this.gView.show.m_rect.m_nHeight
                                                    + this.gView.ticker.m_rect.m_nHeight);
                                    cList.setListener(this.instance, new Integer(10061));
                                    // Each password item shorter than eight characters is indented
                                    // by half the missing width, measured in the width of one CJK
                                    // character. For example, a 6-character label gets (8-6)/2 = 1
                                    // character of offset.
                                    for (int i = 0; i < items1.length; i++) {
                                        // This local gapX shadows the field of the same name, so
                                        // the box inset used elsewhere is not affected.
                                        int gapX = 0;
                                        if (items1[i].length() < 8) {
                                            gapX = FontTools.getFont().charWidth('中') * (8 - items1[i].length()) / 2;
                                        }
                                        cList.appendItem(items1[i], gapX);
                                    }
                                }
                                cList.setScorll();
                                cList.setFocuseIndex(cList.getCurIndex());
                                if (!gView.show.hasObject(cList)) {
                                gView.show.appendSP(cList);
                            }
                            cList.setShow(true);
                                this.gView.cleanTL();
                                this.gView.cleanToolLR();

                                int x = gView.tBar.m_rect.m_nLeft;
                                GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
                                        gView.tBar.m_rect.m_nHeight);
                                it1.setItem("确定");
                                it1.setListener(instance, new Integer(10061));
                            this.gView.setTBLTop(it1);

                                x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
                            it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
                                    gView.tBar.m_rect.m_nHeight);
                            it1.setItem("返回");
                            it1.setListener(instance, new Integer(10001));
                            this.gView.setTBRTop(it1);

                            this.gView.title.cleanAll();
                            this.gView.setTitle("修改密码");

                        }
                            break;

                            case 15: // 退出
                            if (gView.gOrderBox == null) {
                                gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                        this.gView.show.m_rect.m_nTop + this.gapY,
                                        this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                        this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                            }
                            gView.show.appendSP(gView.gOrderBox);
                            gView.gOrderBox.setMessage("您确定要退出交易系统吗？");
                            gView.gOrderBox.setTextBgColor(0xFFFFFE);
                            gView.gOrderBox.setTextRectColor(0xFF000000);
                            gView.gOrderBox.drawRect(true, 0xFF000000);
                            gView.gOrderBox.setTitle("请确认您的操作");
                            gView.gOrderBox.addCommand("确定", 16, instance, new Integer(10035));
                            gView.gOrderBox.addCommand("取消", 17, instance, new Integer(10024));
                            gView.gOrderBox.setShow(true);
                            break;
                            }
                        }
                        break;

                    // This is the only code accepted while the wait page is up. It cancels the
                    // outstanding request before hiding the page, so the reply is dropped rather
                    // than shown.
                    case 10030: // 取消等待页
                        // 取消查询
                        tradeOper.cancelNet();
                        this.hideWaitPage();
                        break;

                    case 10035: // 退出
                        // On exit the trade view is freed before the main view takes over.
                        this.free();
                        AppInfo.mView.callSelf();
                        break;
                    case 10036: // 登陆类型变化回执
                        if (tLoginView != null) {
                            if (tLoginView.getLoginType() == 2) {
                                this.showWaitPage();
                                // Login type 2 needs an auth code and requests one at once. Type 3
                                // clears any auth code held from before.
                                tradeOper.AskAuthCode("0", "4", "0", this.instance);
                            } else if (tLoginView.getLoginType() == 3) {
                                tLoginView.setAuthCode("");
                            }
                        }
                        break;

                    case 10034: // 取得认证码
                        if (tLoginView != null) {
                            this.showWaitPage();
                            tradeOper.AskAuthCode("0", "4", "0", this.instance);
                        }
                        break;

                    case 10033: // 获得Order Allow信息
                        if (tLoginView != null) {
                            this.showWaitPage();
                            int userType = tLoginView.getUserType();
                            String userName = tLoginView.getUserName();
                            String passWord = tLoginView.getTradePassword();
                            tradeOper.AskOrderAllow(userType, userName, passWord, this.instance);
                        }
                        break;

                    case 10032:
                        if (tLoginView != null) {
                            this.showWaitPage();
                            tradeOper.AskDivisionID(tLoginView.getSelectArea(), this.instance);
                        }
                        break;

                    case 10031: // 取得地区代码
                        if (tLoginView != null) {
                            this.showWaitPage();
                            tradeOper.AskAreaID(this.instance);
                        }
                        break;

                    case 10029: // 登陆
                    {
                        if (tLoginView != null) {
                                if (tLoginView.getUserName() == null || tLoginView.getUserName().trim().length() < 1) {
                                    this.hideWaitPage();
                                gView.msgBox.setMessage("账号不能为空");
                                gView.msgBox.setShow(true);
                                    break;
                                } else if (tLoginView.getTradePassword() == null
                                        || tLoginView.getTradePassword().trim().length() < 1) {
                                    this.hideWaitPage();
                                gView.msgBox.setMessage("交易密码不能为空");
                                gView.msgBox.setShow(true);

                                    break;

                                }

                        }
                        // Reached only when both login checks pass, because each failing check
                        // leaves the switch with break. If tLoginView is null, the guard above is
                        // skipped and the getUserType call below dereferences null.
                        this.showWaitPage();

                        int userType = tLoginView.getUserType();
                        String userName = tLoginView.getUserName();
                        String passWord = tLoginView.getTradePassword();
                        String authCode = tLoginView.getAuthCode();
                        String type = "0";
                    // Maps the login type to the type string sent with the login request. Type 4
                    // sends "4" and type 3 sends "3". Every other type, including 2 (the type that
                    // asks for an auth code), sends "0".
                    if (tLoginView.getLoginType() == 4) {
                            type = "4";
                    } else if (tLoginView.getLoginType() == 3) {
                            type = "3";
                        }
                        // The auth code read just above is sent unchanged. For login type 3 it was
                        // set to "" in case 10036. For type 2 it is whatever the earlier
                        // AskAuthCode round trip left in tLoginView.
                        tradeOper.AskLogin(userType, userName, passWord, type, authCode, 1, this.instance);

                        break;
                    }
                    case 10037: { // 弹出菜单
                        gView.popMenu.setShow(true);
                        item1.setItem("取消");
                        break;
                    }
                    case 10038: { // 返回直通车主界面
                        if (this.qtMainView == null) {
                            this.qtMainView = new QuoteTransferMainView(this.gView.show.m_rect.m_nLeft,
                                    this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                    this.gView.m_rect.m_nHeight);
                            this.qtMainView.setShow(false);
                        }
                        this.qtMainView.setView(this.gView, instance, tradeOper);
                        this.qtMainView.setShow(true);
                        this.isBack = true;
                        tradeOper.cancelNet();
                        AppInfo.mView.gView.cPanle.clean();
                        this.qtMainView.callSelf();
                        if (this.tBuySell != null) {
                            this.tBuySell.clean(true);
                            this.tBuySell.ifFlashData = true;
                        }
                        break;
                    }

                    case 10041:// 返回到查询对话框
                        this.callSelf();
                        break;
                    case 10039:// 委托查询
                    case 10040:// 成交查询
                    case 10042:
                    case 10043:
                    case 10046: {
                        gView.popMenu.setShow(false);
                        this.hideAllShows();

                        // 进入查询界面
                        if (tQuery == null) {

                            tQuery = new QueryRequestView(this.gView.show.m_rect.m_nLeft,
                                    this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                    this.m_rect.m_nHeight);
                            tQuery.setView(this.gView);

                            tQuery.setShow(false);
                        }
                        // The event code picks the query type: 10039→0, 10040→1, 10042→2, 10043→3
                        // and 10046→5. Type 5 returns to fund management (10057) and the others
                        // return to the query dialog (10041).
                        if (cases == 10039) {
                            tQuery.setQueryType(0);
                        } else if (cases == 10040) {
                            tQuery.setQueryType(1); // 已成交查询
                        } else if (cases == 10042) {
                            tQuery.setQueryType(2);
                        } else if (cases == 10043) {
                            tQuery.setQueryType(3);
                        } else if (cases == 10046) {
                            tQuery.setQueryType(5);
                        } else if (cases == 10058) {
                            tQuery.setQueryType(6);
                        }
                        tQuery.init2();
                        tQuery.setOrderEvent(instance, new Integer(10017));
						if (cases == 10046) {
							tQuery.setBackEvent(this.instance, new Integer(10057));
						}else if (cases == 10058) {
							tQuery.setBackEvent(this.instance, new Integer(10057));
						}else {
							tQuery.setBackEvent(this.instance, new Integer(10041));
						}
                        this.setTBL();
                        if (!gView.show.hasObject(tQuery)) {
                            gView.show.appendSP(tQuery);

                        }
                        curPage = 1;
                        this.hasInitPageSize = 0;
                        tQuery.setTitle();
                        tQuery.setShow(true);

                        break;
                    }

                    case 10045: // 撤单查询
                        curPage = 1;
                        this.hasInitPageSize = 0;
                        tradeOper.AskTrustCancelQuery(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), curPage, this.instance);
                        this.showWaitPage();
                        break;

                    case 10056: // 查询基金资产
                        this.showWaitPage();
                        tradeOper.AskFundFlowing(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery.getEndTime(),
                                curPage, this.instance, 2);
                        break;

                    case 10061: { // 修改密码(转换密码)
                        if (passwordModify == null) {

                            passwordModify = new TradePasswordModifyView(this.gView.show.m_rect.m_nLeft,
                                    this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth, this.m_rect.m_nHeight);
                            passwordModify.setShow(false);
                        }
                        passwordModify.free();
                        passwordModify.setView(this.gView);
                        passwordModify.setCallbackPasswordConfirmListener(this.instance, new Integer(10018));
                        String[] passwords = new String[3];
                        passwords[0] = "修改通讯密码";
                        passwords[1] = "修改交易密码";
                        passwords[2] = "修改资金密码";
                        // The chosen row of the password list selects the title and the type. Row
                        // 0 is the communication password, 1 is trade and 2 is fund. The index
                        // must be 0 to 2 to fit the passwords array, and cList must already exist,
                        // because it is built in case 14.
                        int cindex = cList.getCurIndex();
                        passwordModify.setTitle(passwords[cindex]);
                        passwordModify.setType(cindex);
                        passwordModify.init();
                        if (!gView.show.hasObject(passwordModify)) {
                            gView.show.appendSP(passwordModify);
                        }
                        passwordModify.setBackEvent(this.instance, new Integer(10062));
                        passwordModify.setOrderEvent();
                        passwordModify.setShow(true);
                    }

                        break;
                    case 10062: { // 修改密码返回
                        passwordModify.setShow(false);
                        this.gView.cleanTL();
                        this.gView.title.cleanAll();
                        this.gView.setTitle("修改密码");
                    this.gView.cleanToolLR();

                        int x = gView.tBar.m_rect.m_nLeft;
                        GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
                                gView.tBar.m_rect.m_nHeight);
                        it1.setItem("确定");
                        it1.setListener(instance, new Integer(10061));
                    this.gView.setTBLTop(it1);

                        x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
                        it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
                                gView.tBar.m_rect.m_nHeight);
                        it1.setItem("返回");
                        it1.setListener(instance, new Integer(10001));
                    this.gView.setTBRTop(it1);
                        cList.setShow(true);
                    }
                        break;

                    case 10047: { // 资金转账确认
                        StringBuffer sb = new StringBuffer();
                        if (this.tFundManagement != null) {
                        String in = tFundManagement.getInID();
                        String out = tFundManagement.getOutID();
                        // Transferring into and out of the same account is refused. An amount of
                        // "" or "0" is also refused, but a value such as "0.0" passes this check.
                        if (in.equals(out)) {
                            gView.msgBox.setMessage("无法转入/转出同一银行");
                            gView.msgBox.setShow(true);
                        } else if (tFundManagement.getZzMoney().equals("")
                                || tFundManagement.getZzMoney().equals("0")) {
							gView.msgBox.setMessage("请填写转账金额");
                            gView.msgBox.setShow(true);
                        } else {
                                sb.append("转入资金账号:\r" + in + "\r");
                                sb.append("转出资金账号:\r" + out + "\r");
							sb.append("转账金额:" + tFundManagement.getZzMoney() + "\r");
							sb.append("币种:" + tFundManagement.getZZTypeName());
                                if (gView.gOrderBox == null) {
                                    gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                            this.gView.show.m_rect.m_nTop + this.gapY,
                                            this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                            this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                }
                                gView.show.appendSP(gView.gOrderBox);
                                gView.gOrderBox.setMessage(sb.toString());
                                gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                gView.gOrderBox.setTextRectColor(0xFF000000);
                                gView.gOrderBox.drawRect(true, 0xFF000000);
								gView.gOrderBox.setTitle("请确认您的资金转账操作");
                                gView.gOrderBox.addCommand("确定", 16, instance, new Integer(10050));
								// Cancel here uses 10051, which only hides the box. Other confirm
								// boxes use 10024, which goes through deleteOrderMsg.
								gView.gOrderBox.addCommand("取消", 17, instance, new Integer(10051));
                                gView.gOrderBox.setShow(true);
                            }
                        }
                    }
                    break;
                    case 10053: { // 银行转账确认
                        StringBuffer sb = new StringBuffer();
                        if (this.tFundManagement != null) {

                        int sIndex = this.tFundManagement.getListIndex();
                        // Index 3 is bank to securities, as in case 10054. The password checks
                        // below still test indexes 0 and 1, as in case 10007.
                        if (sIndex == 3) {
                            sb.append("银行转证券\r");
                        } else {
                            sb.append("证券转银行\r");
                        }

                        String bName = this.tFundManagement.getBankName();
                        String sum = this.tFundManagement.getSum();
                        String bankPassword = this.tFundManagement.getBankPassword();
                            String password = this.tFundManagement.getPassword();
                        if (sum == null || sum.trim().length() < 1 || sum.trim().equals(".")) {
                                gView.msgBox.setMessage("请填写金额");
                                gView.msgBox.setShow(true);
                            } else {
                                String passwordState = this.tFundManagement.passwordState();
                            if (passwordState.equals("1")) {
                                if ((password == null || password.trim().length() < 1) && sIndex == 1) {
                                        gView.msgBox.setMessage("请输入资金密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }

                            } else if (passwordState.equals("2")) {
                                    if ((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0) {
                                        gView.msgBox.setMessage("请输入银行密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }
                            } else if (passwordState.equals("3")) {
                                if ((password == null || password.trim().length() < 1) && sIndex == 1) {
                                        gView.msgBox.setMessage("请输入资金密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }
                                    if ((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0) {
                                        gView.msgBox.setMessage("请输入银行密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }

                                }
                                sb.append("银行： " + bName + "\r");
                                sb.append("金额： " + sum + "\r");

                                if (gView.gOrderBox == null) {
                                    gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                            this.gView.show.m_rect.m_nTop + this.gapY,
                                            this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                            this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                }
                                this.gView.show.appendSP(this.gView.gOrderBox);
                                this.gView.gOrderBox.setMessage(sb.toString());
                                this.gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                this.gView.gOrderBox.setTextRectColor(0xFF000000);
                                this.gView.gOrderBox.drawRect(true, 0xFF000000);
                                this.gView.gOrderBox.setTitle("请确认您的转账操作");
                                this.gView.gOrderBox.addCommand("确定", 16, this.instance, new Integer(10054));
                                this.gView.gOrderBox.addCommand("取消", 17, this.instance, new Integer(10024));
                            this.gView.gOrderBox.setShow(true);
                            }
                        }
                    }
                    break;
                    case 10051:
                    case 10052: // 关闭确认框
                        gView.gOrderBox.setShow(false);
                        break;
                    case 10050:// 转账
                    {
                        this.showWaitPage();
                        tradeOper.AskZZ(tLoginView.getUserType(), tLoginView.getUserName(), tLoginView
                                .getTradePassword(), this.tFundManagement.getOutID(), this.tFundManagement.getInID(),
                                this.tFundManagement.getOutPass(), this.tFundManagement.getInPass(),
                                this.tFundManagement.getZZType(), this.tFundManagement.getZzMoney(), instance);
                        break;
                    }
                    case 10049:// 归集
                        this.showWaitPage();
                        tradeOper.AskGJ(tLoginView.getUserType(), tLoginView.getUserName(), tLoginView.getTradePassword(),
                                "0", this.tFundManagement.getGjType(), instance);
                        break;
                    case 10048:// 归集确认
                    {
                        StringBuffer sb = new StringBuffer();
                        if (this.tFundManagement != null) {
                            sb.append("币种:" + this.tFundManagement.getGjTypeName());
                            if (gView.gOrderBox == null) {
                                gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                        this.gView.show.m_rect.m_nTop + this.gapY,
                                        this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                        this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                            }
                            gView.show.appendSP(gView.gOrderBox);
                            gView.gOrderBox.setMessage(sb.toString());
                            gView.gOrderBox.setTextBgColor(0xFFFFFE);
                            gView.gOrderBox.setTextRectColor(0xFF000000);
                            gView.gOrderBox.drawRect(true, 0xFF000000);
                            gView.gOrderBox.setTitle("请确认您的归集操作");
                            gView.gOrderBox.addCommand("确定", 16, instance, new Integer(10049));
                            gView.gOrderBox.addCommand("取消", 17, instance, new Integer(10052));
                            gView.gOrderBox.setShow(true);
                        }
                        break;
                    }
                    default:
                        // Unknown codes are logged and otherwise ignored.
                        System.out.println("Unkown state of the trade view!");
                        break;
                }
            }
        }
    }
}
