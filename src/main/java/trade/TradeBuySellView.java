/*
 * Builds and runs a stock buy or sell order-entry screen, laid out as a vertical stack of widgets
 * inside one GuiFocusPanle that receives all painting and key and pen input. The caller picks buy
 * or sell and a side, attaches a GeneralView and the listeners, then calls init with the account
 * rows to create the widgets, which are placed by chaining each widget's rectangle. Each quote
 * reply is passed to setBuySellInfo, which rebuilds the tradeInfo table from a header row and
 * value rows. It then fills the name, suggested price, quote labels and available quantity, and
 * passes the table on to the shared cPanle. The market-type string in type decides which
 * order-type list the tradeType box shows. The getters read the entered order back for submission.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradeBuySellView extends Gui {
    /**
     * 当前窗口类型为买入视图
     */
    public static final int BUY_VIEW = 0;

    /**
     * 当前窗口类型为卖出视图
     */
    public static final int SELL_VIEW = 1;

    //用来控制特殊情况下价格区输入框根据行情切换更新
    public boolean ifreInitPrice = true;
    /**
     * Lets callers skip rewriting the price box on later refreshes. setBuySellInfo only rewrites
     * the price box, the size box and the order-type list while this is true, then clears it, so
     * timed refreshes leave the user's typed price alone until a caller sets it again.
     */
    public boolean ifFlashData = true;

    
    /**
     * The side constants choose the title in setTitle and change the layout in init: NORMAL_SIDE
     * and CHANGE_SIDE add the order-type box, and ORDRE_SIDE adds the seat and agreement-number
     * entries.
     */
    public final static int NORMAL_SIDE=1;//普通交易状态
    public final static int PURPOSE_SIDE=2;//意向状态
    public final static int QUOTE_SIDE=3;//定价状态
    public final static int ORDRE_SIDE=4;//成交确认状态
    public final static int CHANGE_SIDE=5;//股份转让状态
    
    
    
    /**
     * Either BUY_VIEW or SELL_VIEW. It picks which tradeInfo keys give the suggested price, the
     * latest price and the available quantity.
     */
    private int viewType = BUY_VIEW;

    private int viewSide=NORMAL_SIDE;//视图当前状态
    
    /**
     * 买卖界面所显示的内容
     */
    private Hashtable tradeInfo = new Hashtable(225);

    /**
     * Column names taken from row 0 of the last setBuySellInfo input, in column order. Later rows
     * are mapped back to names by their position here.
     */
    private Vector infoKeys = new Vector();

    private int gapX = 10;

    private int gapY = 10;

    /**
     * Row height shared by every widget, two pixels of padding above and below the font height. It
     * is also the step between the two rows of quote labels.
     */
    private int pHeight = FontTools.getHeight()+4;

    /**
     * Pixels kept free on the right of the market-type box. Every widget below inherits this width
     * through the rectangle chaining in init.
     */
    private int scrollWidth = 10;

    /**
     * Listener and input given to the stock code entry and cPanle. They must be set with
     * setCallBackListListener before init, because init reads them while creating those widgets.
     */
    private GuiCallBackListener gCallBackNetTradeListener;

    /**
     * Listener for the order button and the title-bar order item. It is captured when the button
     * is created in init.
     */
    private GuiCallBackListener gCallbackTradeOrderListener;
    
    private Object inputNetTrade, inputTradeOrder;
    
    /**
     * Event codes passed back into onCallBack as Integer inputs by the quote button, the all
     * button and the market-type box.
     */
    private final static int QUOTE_EVENT = 0;
    private final static int ALLBUYSELL_EVENT = 1;
    private final static int CHANGETYPE_EVENT=2;
    
    

    /**
     * 名称栏
     */
    private String[] items = new String[] {"股东代码:","证券代码:",
            "证券名称:", "委托价格:", "可买数量:", "可卖数量:", "买入数量:", "卖出数量:", "委托类型:","交易密码:"};

    /**
     * Eight labels in two rows of four, stored as title/value pairs: even indexes hold the
     * captions from quoteArr, odd indexes hold the values.
     */
    private GuiLabel[] pLable;

    private GuiFocusPanle gFp;

    private GuiLabel stockName;

    private GuiTextEntry stockID;

    private GuiTextEntry priceInput;

    private GuiTextEntry tradeSize;

    /**
     * 交易密码输入框
     */
    public GuiTextEntry tradePassword;

    private GuiButton order;

    private GuiLabel expectSize;

    private GuiComBox marketType;

    private GuiComBox tradeType;

    private GuiTextEntry tradeSeat;

    private GuiTextEntry tradeAppoin;

    private GuiButton qButton;// 行情按钮

    private GuiButton sButton;// 全部买入卖出

    private GeneralView gView;

    /**
     * 上海委托类型
     */
    private final String[] shTrade = {"限价委托","五档即时成交剩余撤销","五档即时成交剩余转限"};

    /**
     * 上海委托类型ID
     */
    private final String[] shTradeID = {"0","4","7"};

    /**
     * 深圳委托类型
     */
    private final String[] szTrade = {"限价委托","对手方最优价格委托","本方最优价格委托","即时成交剩余撤销委托","五档即时成交剩余撤销","全额成交或撤销委托"};

    /**
     * 深圳委托类型ID
     */
    private final String[] szTradeID = {"0","1","2","3","4","5"};

    /**
     * 股份转让委托类型
     */
    private final String[] stTrade = {"限价委托"};

    /**
     * 股份转让委托类型ID
     */
    private final String[] stTradeID = {"0"};

    /**
     * Captions and placeholders for the quote labels. Each caption at an even index is also the
     * tradeInfo key whose value goes into the label at the next odd index, for example index 2,
     * the rise caption, feeds label 3.
     */
    private final String[] quoteArr = new String[]{"最新", "-", "涨幅", "-",
            "涨停", "-", "跌停", "-"};
    
    /**
     * Markers that end the number in the available-quantity text. The all button copies the
     * characters before the first "(" or share character into the size box.
     */
    private final String[] check = new String[]{"(", "股"};
    
    /**
     * Current market-type text. Only its first character is tested: "沪" selects the Shanghai order
     * types, "深" the Shenzhen ones, and anything else the single share-transfer type. It is null
     * or empty until a market is known.
     */
    private String type;

    /**
     * Only the focus panel is created here. The widgets need a GeneralView and the account rows,
     * so they are built later by init.
     */
    public TradeBuySellView(int x, int y, int w, int h) {
        super(x, y, w, h);
        gFp = new GuiFocusPanle(x, y, w, h);
        gFp.setBgColor(16777214);
    }

    public TradeBuySellView(Rect r) {
        super(r);
        gFp = new GuiFocusPanle(r);
        gFp.setBgColor(16777214);
    }

    /**
     * Title from the view type and side, for example SELL_VIEW with QUOTE_SIDE gives the
     * priced-sell title. For a side outside the five constants, the title stays empty after
     * cleanAll.
     */
    public void setTitle() {
        gView.title.cleanAll();
        if (curViewType() == BUY_VIEW) {
            if (viewSide == NORMAL_SIDE) {
                gView.setTitle("买入委托");
            } else if (viewSide == PURPOSE_SIDE) {
                gView.setTitle("意向买入");
            } else if (viewSide == QUOTE_SIDE) {
                gView.setTitle("定价买入");
            } else if (viewSide == ORDRE_SIDE) {
                gView.setTitle("成交确认买入");
            } else if (viewSide == CHANGE_SIDE) {
                gView.setTitle("股份转让买入");
            }
        } else if (curViewType() == SELL_VIEW) {
            if (viewSide == NORMAL_SIDE) {
                gView.setTitle("卖出委托");
            } else if (viewSide == PURPOSE_SIDE) {
                gView.setTitle("意向卖出");
            } else if (viewSide == QUOTE_SIDE) {
                gView.setTitle("定价卖出");
            } else if (viewSide == ORDRE_SIDE) {
                gView.setTitle("成交确认卖出");
            } else if (viewSide == CHANGE_SIDE) {
                gView.setTitle("股份转让卖出");
            }
        }
    }

    /**
     * 设置当前类型为买入
     */
    public void setBuyView() {
        this.viewType = BUY_VIEW;
    }

    /**
     * 设置当前类型为卖出
     */
    public void setSellView() {
        this.viewType = SELL_VIEW;
    }

    /**
     * 获取当前viewType
     */
    public int curViewType() {
        return this.viewType;
    }

    public int curViewSide(){
        return viewSide;
    }
    
    public void setViewSide(int sideType){
        viewSide=sideType;
    }
    
    /**
     * Must come before init. The stock code entry and cPanle receive this listener only when they
     * are first created.
     */
    public void setCallBackListListener(GuiCallBackListener listenr,
            Object input) {
        this.gCallBackNetTradeListener = listenr;
        this.inputNetTrade = input;
    }

    /**
     * Also places an order item at the left edge of the title bar, sized to the text width,
     * replacing whatever was there. If no GeneralView is attached yet, only the listener is
     * stored.
     */
    public void setOrderEvent(GuiCallBackListener listener, Object input) {
        this.gCallbackTradeOrderListener = listener;
        this.inputTradeOrder = input;
        if (gView != null) {
            int x = gView.tBar.m_rect.m_nLeft;
            GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                    .getFontWidth("下单"), gView.tBar.m_rect.m_nHeight);
            item.setItem("下单");
            item.setListener(listener, input);
            gView.cleanTBL();
            gView.setTBLTop(item);
        }
    }

    /**
     * 设置返回事件
     * 
     * @param listener
     * @param input
     */
    public void setBackEvent(GuiCallBackListener listener, Object input) {
        // Right-aligns the back item so that its right edge meets the title bar's right edge.
        if (gView != null) {
            int x = gView.tBar.m_rect.m_nRight
                    - FontTools.getFontWidth("返回");
            GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                    .getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
            item.setItem("返回");
            item.setListener(listener, input);
            gView.cleanTBR();
            gView.setTBRTop(item);
        }
    }

    /**
     * Must run before init, which hands this view's m_ChangeCode to every text entry.
     */
    public void setView(GeneralView view) {
        this.gView = view;
        this.gView.m_ChangeCode.setView(null);
    }

    /**
     * Row 0 of value gives the column names and every later row gives values by position, so with
     * several value rows the last one wins. A null value keeps the previous table. Callers must
     * supply the buy-side or sell-side price keys used below, since the method reads them as
     * strings. With fristRefresh true, the market-type box is moved to the table's market
     * category.
     */
    public void setBuySellInfo(String[][] value, boolean fristRefresh) {
        if (value != null) {
            this.infoKeys = null;
            this.tradeInfo = null;
            // Both old references are dropped before the collection is requested, so the previous
            // table can be reclaimed before the new one is filled.
            System.gc();
            this.infoKeys = new Vector();
            this.tradeInfo = new Hashtable();
            for (int i = 0; i < value.length; i++) {
                String[] values = value[i];
                for (int j = 0; j < values.length; j++) {
                    if (i < 1) {
                        this.infoKeys.addElement(values[j]);
                        this.tradeInfo.put(values[j], "");
                    } else {
                        this.tradeInfo.put((String) this.infoKeys
                                .elementAt(j), values[j]);
                    }
                }
            }
        }
        //marketType不为空，在股票代码发生变化之后，要根据代码之前变化后的市场类别来进行处理
        if (tradeInfo != null && fristRefresh) {
            type = (String) tradeInfo.get("市场类别");
            if (marketType != null) {
                marketType.setCurIndex(marketType.getIndexByContent(type));
            }
        }
        
        // The box's current choice overrides the value taken from the table, so type always
        // matches what the box shows once the box exists.
        if (marketType != null) {
            type = marketType.getContentByIndex(marketType.getCurrentIndex());
        }
        if (stockName != null) {
            this.stockName.setTitle(this.items[2] + "  "
                    + (String) tradeInfo.get("股票名称"));
        }
        String pf = "";
        String price = "";
        // Buy orders suggest the best ask. If it reads as zero in any of the three formats, the
        // latest price is used instead, and then the previous close, so a stock with no asks still
        // gets a nonzero price when one exists.
        if (viewType == BUY_VIEW) {// 买入
            price=(String)tradeInfo.get("卖1价");
            if (price.equals("0.0")||price.equals("0.00")||price.equals("0.000")) {
                price=(String)tradeInfo.get("最近价格");
                if (price.equals("0.0")||price.equals("0.00")||price.equals("0.000")) {
                    price = (String) tradeInfo.get("昨收盘");
                }
            }
            // The digits after the point set the price box's decimal places, for example "12.345"
            // gives pf "345", so three decimals. With no point, indexOf is -1 and substring(0)
            // keeps the whole string.
            int point = price.indexOf(".");
            pf = price.substring(point + 1);
        } else if (viewType == SELL_VIEW) {// 卖出
            // Sell orders mirror the buy case with the best bid, then the current price, then the
            // previous close.
            price=(String)tradeInfo.get("买1价");
            if (price.equals("0.0")||price.equals("0.00")||price.equals("0.000")) {
                price=(String)tradeInfo.get("当前价");
                if (price.equals("0.0")||price.equals("0.00")||price.equals("0.000")) {
                    price = (String) tradeInfo.get("昨收盘");
                }
            }
            int point = price.indexOf(".");
            pf = price.substring(point + 1);
        }

        if (pLable != null) {
            if(viewType == BUY_VIEW){
                pLable[1].setTitle((String)tradeInfo.get("最近价格"));
            }else if(viewType == SELL_VIEW){
                pLable[1].setTitle((String)tradeInfo.get("当前价"));
            }
            for (int i = 0; i < pLable.length; i++) {
                // Updates only the odd labels from index 3 on, each from the key at the even index
                // before it: 3 from the rise, 5 from the upper limit, 7 from the lower limit.
                // Label 1 was set just above. A missing key leaves the old value in place.
                if (i > 1 && i % 2 == 1) {
                    String s = (String) tradeInfo.get(quoteArr[i - 1]);
                    if (s != null) {
                        this.pLable[i].setTitle(s);
                    }
                }
            }
        }
        // 定时刷新数据过程中，不能对其价格框进行刷新，否则会覆盖用户手动输入的数据
        if (priceInput != null && this.ifreInitPrice) {
            AppInfo.mView.gView.cPanle.NewCode(true);
            this.tradeSize.setMessage("");
            this.priceInput.setPirceFloatPos(pf.length());
            this.priceInput.setMessage(price);
            this.stockID.setFocus(false);
            // Focus stays on the quote button if it already has it, so that returning from the
            // quote panel does not move it. Otherwise focus goes to the price box, where the user
            // is expected to type next.
            if (qButton.isFocus()) {
                qButton.setFocus(true);
                this.priceInput.setFocus(false);
            } else {
                qButton.setFocus(false);
                this.priceInput.setFocus(true);
            }
            this.gFp.getFocusItem();
            // The order-type list is rebuilt for the new market, since moving between the Shanghai
            // and Shenzhen lists changes both the entries and their IDs.
            if(type != null && !type.equals("")){
                this.tradeType.clean();
                if (type.substring(0, 1).equals("沪")) {
                    this.tradeType.setContents(shTrade);
                }else if(type.substring(0, 1).equals("深")){
                    this.tradeType.setContents(szTrade);
                }else{
                    this.tradeType.setContents(stTrade);
                }
            }
            this.ifreInitPrice = false;
        }
        if (expectSize != null) {
            if (viewType == BUY_VIEW) {
                expectSize.setTitle(this.items[4] + " "
                        + (String) tradeInfo.get("可买数量"));
            } else if (viewType == SELL_VIEW) {
                expectSize.setTitle(this.items[5] + " "
                        + (String) tradeInfo.get("可用股数"));
            }
        }
        // The full table is sent to cPanle on every call, including timed refreshes that skip the
        // price box.
        AppInfo.mView.gView.cPanle.setData(tradeInfo, viewType);
    }

    /**
     * Each widget is created only when its field is null, so repeated calls keep the existing
     * widgets and their input. The ORDRE_SIDE entries are the exception and are recreated on every
     * call. Every call adds the items to gFp again, so setFocus, which clears the list first, is
     * the way to rebuild it. Requires setView first, and for correct callbacks also
     * setCallBackListListener, setOrderEvent and setViewSide.
     */
    public void init(String[][] userInfo) {
        if (gFp == null) {
            gFp = new GuiFocusPanle(m_rect);
            gFp.setBgColor(16777214);
        }
        
        // 股东信息
        if (marketType == null) {
            marketType = new GuiComBox(m_rect.m_nLeft, m_rect.m_nTop,
                    m_rect.m_nWidth -scrollWidth,pHeight);
            marketType.setLayout(GuiComBox.COMBOX_LAYOUT_BOX_X);
            marketType.setTitle(this.items[0]);
            marketType.init();
            marketType.setListener(this,new Integer(CHANGETYPE_EVENT));
            // userInfo is read column by column: row 0 gives each account field's name and later
            // rows fill its content. Column 0 is skipped, so field j is stored at j-1, and the
            // last row's value wins.
            Vector mv = new Vector();
            if (userInfo != null) {
                for (int i = 0; i < userInfo.length; i++) {
                    String[] info = userInfo[i];
                    for (int j = 0; j < info.length; j++) {
                        if(j>=1){
                            String type = info[j];
                            if (i < 1) {
                                mv.addElement(new MarketType(type, ""));
                            } else {
                                ((MarketType) mv.elementAt(j-1)).content = type;
                            }
                        }
                    }

                }
            }
            Enumeration enumeration = mv.elements();
            Vector temp = new Vector();
            while (enumeration.hasMoreElements()) {
                MarketType mitem = (MarketType) enumeration.nextElement();
                String key = mitem.name;
                // Fields with these names are not offered as market choices. Every other named
                // field becomes one entry in the form "name:content", which getMarketID later
                // splits at the colon.
                if ((key != null)
                        && (key.trim().equals("牛卡号")
                                || key.trim().equals("资金账号")
                                || key.trim().equals("股东身份证")
                                || key.trim().equals("股东名称")
                                || key.trim().equals("信用资金账号")
                                || key.trim().equals("弹出公告")
                                || key.trim().equals("功能入口")
                                || key.trim().equals("客户号")
                                || key.trim().equals("营业部内码"))) {

                    
                }else if(key == null){
                }else{
                    temp.addElement(mitem);
                }
            
            }
            for (int i = 0; i < temp.size(); i++) {
                MarketType mitem = (MarketType) temp.elementAt(i);
                marketType.appendContent(mitem.name + ":" + mitem.content);
            }
            marketType.setFocus(false);
        }

        if (stockID == null) {
            this.stockID = new GuiTextEntry(marketType.m_rect.m_nLeft,
                    marketType.m_rect.m_nBottom +gapY , marketType.m_rect.m_nWidth,
                    pHeight);
            stockID.setTitle(items[1]);
            stockID.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
            stockID.setNumberLimitation(6);
            stockID.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
            // The focus flag given here makes the stock code the first field the user edits.
            stockID.setChangeCode(gView.m_ChangeCode);
            stockID.setCallBackListener(gCallBackNetTradeListener,
                    inputNetTrade);
            stockID.setFocus(true);
            AppInfo.mView.gView.cPanle.setListener(gCallBackNetTradeListener,
                    inputNetTrade);
        }

        if (stockName == null) {
            stockName = new GuiLabel(stockID.m_rect.m_nLeft,
                    stockID.m_rect.m_nBottom +gapY , stockID.m_rect.m_nWidth,
                    pHeight);
            stockName.setTitle(items[2]);
            stockName.setFColor(-16777216);
            stockName.setBColor(16777214);
            stockName.setEnable(false);
        }
        
        if(tradeType == null){
            tradeType = new GuiComBox(stockName.m_rect.m_nLeft, stockName.m_rect.m_nBottom +gapY,
                    stockName.m_rect.m_nWidth,pHeight);
            tradeType.setLayout(GuiComBox.COMBOX_LAYOUT_BOX_X);
            tradeType.setTitle(this.items[8]);
            tradeType.init();
            // If no quote has set the market type yet, the first choice in the market box selects
            // the initial order-type list.
            if ((this.type == null || this.type.equals("")) && marketType!=null&&marketType.getSize()>0) {
                this.type = marketType.getCurChoice();
            }
            if (this.type != null && !this.type.equals("")) {
                this.tradeType.clean();
                if (type.substring(0, 1).equals("沪")) {
                    this.tradeType.setContents(shTrade);
                }else if(type.substring(0, 1).equals("深")){
                    this.tradeType.setContents(szTrade);
                }else{
                    this.tradeType.setContents(stTrade);
                }
            }
            
        }
        
        if (this.priceInput == null) {
            int y = stockName.m_rect.m_nBottom;
            // The price box sits below the order-type box on the sides that show it. On the other
            // sides it moves up to the same slot under the name, so the layout has no gap. It is
            // narrowed to leave room for the quote button.
            if (viewSide == NORMAL_SIDE || viewSide == CHANGE_SIDE) {
                this.priceInput = new GuiTextEntry(tradeType.m_rect.m_nLeft, tradeType.m_rect.m_nBottom +gapY,
                        tradeType.m_rect.m_nWidth-(FontTools.getFontWidth("行情") + 5), pHeight);
            } else {
                this.priceInput = new GuiTextEntry(stockName.m_rect.m_nLeft, y
                        +gapY, stockName.m_rect.m_nWidth
                        - (FontTools.getFontWidth("行情") + 5), pHeight);
            }
            this.priceInput.setChangeCode(gView.m_ChangeCode);
            this.priceInput.setTitle(this.items[3]);
            this.priceInput.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
            this.priceInput.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
            this.priceInput.setPriceStyle(true);
            this.priceInput.setFocus(false);
            AppInfo.mView.gView.cPanle.setPirce(this.priceInput);
        }
        
        
        if(qButton == null){
            // Placed two pixels right of the price box on the same row, with the width that the
            // price box gave up.
            qButton = new GuiButton(priceInput.m_rect.m_nRight + 2,
                    priceInput.m_rect.m_nTop, FontTools.getFontWidth("行情") + 5,
                    pHeight);
            qButton.setLable("行情");
            qButton.setListener(this, new Integer(QUOTE_EVENT));
        }
        
        if (this.expectSize == null) {
            expectSize = new GuiLabel(priceInput.m_rect.m_nLeft, priceInput.m_rect.m_nBottom +gapY,
                    this.stockName.m_rect.m_nWidth, pHeight);
            // Given the price caption first and replaced with the buy or sell quantity caption a
            // few lines below, after the all button is placed on this row.
            this.expectSize.setTitle(this.items[3]);
            this.expectSize.setBColor(16777214);
            this.expectSize.setFColor(-16777216);
            this.expectSize.setEnable(false);
        }
        
        if(sButton == null){
            // Lines up under the quote button, on the available-quantity row.
            sButton = new GuiButton(qButton.m_rect.m_nLeft, expectSize.m_rect.m_nTop,
                    qButton.m_rect.m_nWidth, pHeight);
            sButton.setLable("全部");
            sButton.setListener(this, new Integer(ALLBUYSELL_EVENT));
        }
        
        if(curViewType()==BUY_VIEW){
            expectSize.setTitle(this.items[4]);
        }else if(curViewType()==SELL_VIEW){
            expectSize.setTitle(this.items[5]);
        }
        
        if (this.tradeSize == null) {
            tradeSize = new GuiTextEntry(expectSize.m_rect.m_nLeft, expectSize.m_rect.m_nBottom +gapY,
                    expectSize.m_rect.m_nWidth, pHeight);
            tradeSize.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
            tradeSize.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
            tradeSize.setChangeCode(gView.m_ChangeCode);
        }
        // Runs on every call, so switching between buy and sell before a later init relabels an
        // existing size box.
        if(curViewType()==BUY_VIEW){
            tradeSize.setTitle(this.items[6]);
        }else if(curViewType()==SELL_VIEW){
            tradeSize.setTitle(this.items[7]);
        }
        
        if(order == null){
            order = new GuiButton(tradeType.m_rect.m_nLeft +gapX, tradeType.m_rect.m_nBottom + gapY+pHeight,
                    tradeType.m_rect.m_nWidth / 2 - gapX*2,pHeight);
            order.setLable("下单");
            order.setListener(gCallbackTradeOrderListener, inputTradeOrder);
        }

        int y;
        
        // Confirm-trade orders also need the counterparty seat and agreement number. The quote
        // labels start below whichever widget comes last.
        if (viewSide == ORDRE_SIDE) {// 成交确认
            tradeSeat = new GuiTextEntry(tradeSize.m_rect.m_nLeft,
                    tradeSize.m_rect.m_nBottom +gapY , tradeSize.m_rect.m_nWidth, pHeight);
            tradeSeat.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
            tradeSeat.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
            tradeSeat.setChangeCode(gView.m_ChangeCode);
            tradeSeat.setTitle("对方席位:");
            tradeAppoin = new GuiTextEntry(tradeSeat.m_rect.m_nLeft,
                    tradeSeat.m_rect.m_nBottom +gapY , tradeSeat.m_rect.m_nWidth, pHeight);
            tradeAppoin.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
            tradeAppoin.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
            tradeAppoin.setChangeCode(gView.m_ChangeCode);
            tradeAppoin.setTitle("约定序号:");
            y = tradeAppoin.m_rect.m_nBottom;
        }else{
            y = tradeSize.m_rect.m_nBottom;
        }
        
        // w is a quarter of the view width, so four labels fill a row. After the fourth label,
        // index 3, y moves down one row and x restarts, which gives two rows.
        if (pLable == null) {
            pLable = new GuiLabel[8];
            int gayW = 0;
            int w = m_rect.m_nWidth >> 2; // 每行四个标签
            int x = m_rect.m_nLeft + 2;
            for (int i = 0; i < pLable.length; i++) {
                pLable[i] = new GuiLabel(x + gayW, y, w, pHeight);
                pLable[i].setAlign(pLable[i].LEFT);
                pLable[i].setBGMode((byte) 0);
                pLable[i].setFColor(-16777216);
                pLable[i].setTitle(quoteArr[i]);
                gayW += w;
                if (i == 3) {
                    y += pHeight;
                    gayW = 0;
                }
            }
        }

        // The order of these calls sets the focus order. The order-type box is added only on the
        // sides whose layout reserved a slot for it.
        gFp.addItem(marketType);
        gFp.addItem(stockID);
        gFp.addItem(stockName);
        if(viewSide == NORMAL_SIDE || viewSide == CHANGE_SIDE){
            gFp.addItem(tradeType);
        }
        gFp.addItem(priceInput);
        gFp.addItem(qButton);
        gFp.addItem(expectSize);
        gFp.addItem(sButton);
        gFp.addItem(tradeSize);
        if (viewSide == ORDRE_SIDE) {//成交确认
            if (tradeSeat != null) {
                gFp.addItem(tradeSeat);
            }
            if (tradeAppoin != null) {
                gFp.addItem(tradeAppoin);
            }
        }
        for (int i = 0; i < pLable.length; i++) {
            gFp.addItem(pLable[i]);
        }
    }
    
    public void cleanPassWord() {
        if (tradePassword != null) {
            tradePassword.clean();
        }
    }
    
    /**
     * Numeric market code from the last quote table. Returns 0 when the key is absent or blank.
     */
    public int getMarketTypeID(){
        String id=(String)tradeInfo.get("市场代码");
        if (id!=null&&id.trim().length()>0) {
            return Integer.parseInt(id);
        }
        return 0;
    }

    /**
     * Returns the text after the first colon of the chosen market entry, for example "沪A:123"
     * gives "123". A choice of one character or less, after trimming, gives "". With no colon,
     * indexOf is -1 and the whole text is returned.
     */
    public String getMarketID() {
        String temp = getMarketType();
        String s;
        if (temp != null&&temp.trim().length()>1) {
            int i = temp.indexOf(":");
            s = temp.substring(i+1);
        }else{
            s="";
        }
        return s;
    }
    
    public String getMarketType(){
        return marketType!=null?marketType.getCurChoice():"";
    }

    public void setStockID(String msg) {
        if (stockID != null) {
            stockID.setMessage(msg);
        }
    }

    public String getStockID() {
        return stockID != null ? stockID.getMessage() : null;
    }

    public Hashtable getTraderInfo() {
        return this.tradeInfo;
    }

    /**
     * Fills whichever of the three fields exist. The seat and agreement entries exist only after
     * init on ORDRE_SIDE.
     */
    public void setSeatAppoin(String seat, String appoin,String orderPrice) {
        if (tradeSeat != null) {
            tradeSeat.setMessage(seat);
        }
        if (tradeAppoin != null) {
            tradeAppoin.setMessage(appoin);
        }
        if(priceInput != null){
            priceInput.setMessage(orderPrice);
        }
    }

    public String getSeat() {
        return tradeSeat != null ? tradeSeat.getMessage() : "";
    }

    public String getAppoin() {
        return tradeAppoin != null ? tradeAppoin.getMessage() : "";
    }
    
    /**
     * Falls back to "0.0" when there is no price box or its message is null.
     */
    public String getPrice() {
        String s = "0.0";
        if (priceInput != null) {
            String p = priceInput.getMessage();
            if (p != null) {
                s = p;
            }
        }
        return s;
    }

    public String getTradeSize() {
        return tradeSize != null ? tradeSize.getMessage() : "0";
    }

    /**
     * Reads the label through the same first-character test that filled the box, so the index
     * matches the list that is on screen.
     */
    public String getTradeType() {
        if(tradeType != null && type != null && !type.equals("")){
            if (type.substring(0, 1).equals("沪")) {
                return shTrade[tradeType.getCurrentIndex()];
            }else if(type.substring(0, 1).equals("深")){
                return szTrade[tradeType.getCurrentIndex()];
            }
            return stTrade[tradeType.getCurrentIndex()];
        }
        return "";
    }
    
    /**
     * Maps the selected row to its numeric type code, for example "沪" with index 1 gives
     * shTradeID[1] = "4", so 4. Returns 0 when there is no box or no market type, which is also
     * the limit-order code.
     */
    public int getTradeTypeID(){
        if(tradeType != null){
            int index = tradeType.getCurrentIndex();
            if(type != null && !type.equals("")){
                if (type.substring(0, 1).equals("沪")) {
                    return Integer.parseInt(shTradeID[index]);
                }else if(type.substring(0, 1).equals("深")){
                    return Integer.parseInt(szTradeID[index]);
                }else{
                    return Integer.parseInt(stTradeID[index]);
                }
            }
        }
        return 0;
    }
    

    /**
     * Resets the form and cPanle for a new stock. The stock code is kept unless cleanStockCode is
     * true, so a code typed in can trigger the next lookup. The quote labels go back to "-" and
     * their captions are kept.
     */
    public void clean(boolean cleanStockCode) {
        this.tradeInfo.clear();
        if (this.stockID != null && cleanStockCode== true) {
            this.stockID.setMessage("");
        }
        if (this.stockName != null) {
            this.stockName.setTitle(this.items[2]);
        }
        if (this.priceInput != null) {
            this.priceInput.setMessage("");
        }
        if (this.expectSize != null) {
            this.expectSize.setTitle(this.items[3]);
        }
        if (this.tradeSize != null) {
            this.tradeSize.setMessage("");
        }
        if(this.tradeSeat != null){
            this.tradeSeat.setMessage("");
        }
        if(this.tradeAppoin != null){
            this.tradeAppoin.setMessage("");
        }
        if (pLable != null) {
            for (int i = 0; i < pLable.length; i++) {
                if(i%2==1){
                    this.pLable[i].setTitle("-");
                }
            }
        }
        if(AppInfo.mView.gView.cPanle!=null){
            AppInfo.mView.gView.cPanle.clean();
        }
    }

    /**
     * Rebuilds the focus list from scratch in the same order as init and puts focus on the stock
     * code. Here the order-type box is added only on NORMAL_SIDE. Must follow init, since it uses
     * the widgets and pLable unguarded.
     */
    public void setFocus() {
        gFp.delAll();
        gFp.addItem(marketType);
        marketType.setFocus(false);
        gFp.addItem(stockID);
        stockID.setFocus(true);
        gFp.addItem(stockName);
        stockName.setFocus(false);
        if(viewSide == NORMAL_SIDE){
            gFp.addItem(tradeType);
            tradeType.setFocus(false);
        }
        gFp.addItem(priceInput);
        priceInput.setFocus(false);
        gFp.addItem(qButton);
        qButton.setFocus(false);
        gFp.addItem(expectSize);
        expectSize.setFocus(false);
        gFp.addItem(sButton);
        sButton.setFocus(false);
        gFp.addItem(tradeSize);
        tradeSize.setFocus(false);
        if (viewSide == ORDRE_SIDE) {
            if (tradeSeat != null) {
                gFp.addItem(tradeSeat);
                tradeSeat.setFocus(false);
            }
            if (tradeAppoin != null) {
                gFp.addItem(tradeAppoin);
                tradeAppoin.setFocus(false);
            }
        }
        for (int i = 0; i < pLable.length; i++) {
            gFp.addItem(pLable[i]);
        }
    }

    /**
     * After this, gFp is null, so painting does nothing and every input handler returns false
     * until init rebuilds the panel and widgets.
     */
    public void free() {
        this.marketType = null;
        this.stockID = null;
        this.stockName = null;
        this.priceInput = null;
        this.expectSize = null;
        this.tradeSize = null;
        this.tradeType = null;
        this.qButton = null;
        this.sButton = null;
        this.pLable = null;
        this.order = null;
        this.tradeInfo.clear();
        gFp.delAll();
        gFp = null;
    }

    @Override
    public void paint(Graphics g) {
        if (gFp != null) {
            if (marketType != null) {
                // Clipping is turned on only when both the bottom-right and top-left corners of
                // the market box are inside the panel.
                if (gFp.isInRect((short) marketType.m_rect.m_nRight,
                        (short) marketType.m_rect.m_nBottom)
                        && gFp.isInRect((short) marketType.m_rect.m_nLeft,
                                (short) marketType.m_rect.m_nTop)) {
                    marketType.setClip(true);
                } else {
                    marketType.setClip(false);
                }

            }
            // Any order type other than 0, the limit order, disables the price box. The price is
            // re-checked on every paint, so changing the order type takes effect on the next
            // repaint.
            if (getTradeTypeID()!=0) {
                priceInput.setEnable(false);
            }else{
                priceInput.setEnable(true);
            }
            gFp.paint(g);
        }
    }

    @Override
    public boolean onKeyDown(short key) {
        if (gFp != null) {
            // True means the panel consumed the key. False lets the caller handle it.
            if(gFp.onKeyDown(key))
                {
                return true;
                }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(short key) {
        return gFp != null ? gFp.onKeyUp(key) : false;
    }

    @Override
    public boolean onPenDown(short x, short y) {
        if (gFp != null) {
            return gFp.onPenDown(x, y);
        }
        return false;
    }

    @Override
    public boolean onPenMove(short x, short y) {
        if (gFp != null) {
            return gFp.onPenMove(x, y);
        }
        return false;
    }

    @Override
    public boolean onPenUp(short x, short y) {
        return gFp != null ? gFp.onPenUp(x, y) : false;
    }

    @Override
    public void onCallBack(Object value) {
        // The value is the Integer event code given to the quote button, the all button or the
        // market box in init.
        int cIndex = ((Integer) value).intValue();
        switch (cIndex) {
        case QUOTE_EVENT:
            // Shows cPanle with its focus reset, over this form.
            AppInfo.mView.gView.cPanle.reInitFouse();
            AppInfo.mView.gView.cPanle.setShow(true);
            break;
        case ALLBUYSELL_EVENT: {
            // Reads the available quantity, buyable for buy and usable shares for sell. If the
            // quantity label is missing, type stays "" and the size becomes "0".
            String type = "";
            if (this.expectSize != null) {
                if (this.viewType == BUY_VIEW) {
                    type = (String) tradeInfo.get("可买数量");
                } else if (this.viewType == SELL_VIEW) {
                    type = (String) tradeInfo.get("可用股数");
                }
            }
            if (type == null) {
                tradeSize.setMessage("0");
            } else {
                int index = -1;
                // Position i=0 tests "(" and i=1 tests the share character. If neither is found by
                // the last character, the whole length is taken. Examples: "1000股" gives 4, so
                // "1000"; "500" gives 3, so "500". An empty string skips the loop, leaves -1 and
                // sets "0".
                for(int i=0;i<type.length();i++){
                    if(i<check.length){
                        index = type.indexOf(check[i]);
                        if(index != -1){
                            break;
                        }
                    }
                    if(i==type.length()-1&&index==-1){
                        index = type.length();
                        break;
                    }
                }
                if (index != -1) {
                    tradeSize.setMessage(type.substring(0, index));
                } else {
                    tradeSize.setMessage("0");
                }
            }
            break;
        }
        case CHANGETYPE_EVENT:
                // Runs when the user picks another market: the type is re-read from the box and
                // the order-type list is rebuilt to match it.
                if(this.marketType != null){
                    this.type = this.marketType.getContentByIndex(this.marketType.getCurrentIndex());
                }
                if(this.type != null && !this.type.equals("") && tradeType != null){
                    this.tradeType.clean();
                    if (type.substring(0, 1).equals("沪")) {
                        this.tradeType.setContents(shTrade);
                    }else if(type.substring(0, 1).equals("深")){
                        this.tradeType.setContents(szTrade);
                    }else{
                        this.tradeType.setContents(stTrade);
                    }
                }
            break;
        }
    }

    /** 定义用户账户实体类 * */
    private class MarketType {

        /**
         * Account field name from row 0 of the account rows, and content, its value from the later
         * rows.
         */
        String name;

        String content;

        public MarketType(String name, String content) {
            this.name = name;
            this.content = content;
        }
    }
}
