/*
 * Drives the share quote-transfer trading menu, a twelve-entry list whose choices either open buy
 * or sell order screens on the shared TradeView or send paged queries through TradeOper. Answers
 * come back through receiveData, which reads the current operation type from TradeOper, fills the
 * matching result control, sets its page buttons and swaps it into the host screen's show area.
 * Every user action arrives at onCallBack as an Integer tag: list picks, toolbar buttons, page
 * turns and confirmation boxes. curPage and hasInitPageSize are shared by all paged queries; they
 * are reset when a new query starts and curPage moves by one on each page turn. setView must run
 * before callSelf or any event, since these paths dereference gView, tView and tradeOper; key, pen
 * and paint calls go to gView.
 */
package trade.QuoteTransfer;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryRequestView;
import trade.QueryResultListCtrl;
import trade.TradeHead;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeTrustCancelView;
import trade.TradeView;

import view.GeneralView;

/**
 * 描述：
 * 股份报价转让 主界面
 */
public class QuoteTransferMainView extends Gui implements GuiCallBackListener, TradeOperCallBackListener
{
	/**
	 * Host screen whose title bar, show area, toolbars and message boxes this class fills.
	 */
	private GeneralView gView;
	/**
	 * Stock trading view that owns the order screens, the wait page, the login data and the
	 * reusable result controls (qResultList, tTrustCancel, tQuery).
	 */
	private TradeView tView;
	/**
	 * Sends every request; its getCurTradeOperType tells receiveData, timeOut and cancel which
	 * kind of request has just finished.
	 */
	private TradeOper tradeOper;
	
	/**
	 * Created on the first successful intent-quote response, then reused for later pages and read
	 * again by EVENT_ORDER_EVENT.
	 */
	private PurposeQuoteView purposeQuoteView;
	
	private GuiList gList; // 主列表
	/**
	 * Insets for the confirmation boxes inside the show area; with a show width of 240 the box is
	 * 240 - 20 * 2 = 200 wide.
	 */
	private int gapX = 20, gapY = 10;
	/**
	 * Lets callSelf put focus back on the last chosen entry; set back to 0 when leaving this menu.
	 */
	private int mainListIndex = 0;	// 主列表选中项

	/**
	 * curPage is the 1-based page number sent with each paged request. hasInitPageSize counts
	 * successful result loads since the last reset, so a value of 1 marks the first page of a
	 * query.
	 */
	private int curPage = 1, hasInitPageSize = 0;
	/**
	 * Written back into tView.mainListIndex when returning to the stock trading menu.
	 */
	private int fromIndex;
	private String title = "股份报价转让";

	/**
	 * Order matters: onCallBack switches on the list index, so entry i here is handled as case i.
	 */
	private String items[] = new String[]{
			"1.意向买入",
			"2.意向卖出",
			"3.定价买入",
			"4.定价卖出",
			"5.成交确认买入",
			"6.成交确认卖出",
			"7.委托撤单",
			"8.委托查询",
			"9.成交查询",
			"10.意向行情查询",
			"11.返回股票交易",
			"12.退出交易"

	};
	/**
	 * Always this; registered as the listener so events come back to onCallBack.
	 */
	private QuoteTransferMainView instance;
	/**
	 * Integer tags handed to listeners and matched in onCallBack; each value must be distinct.
	 */
	private final int EVENT_MAIN_LIST = 1;			// 股份报价转让主菜单列表
	private final int EVENT_BACKTO_TRADEVIEW = 2;	// 返回股票交易主菜单
	private final int EVENT_PURPOSE_QUERY_PRE_PAGE = 3;		// 意向查询前翻页
	private final int EVENT_PURPOSE_QUERY_NEXT_PAGE = 4;		// 意向查询后翻页
	private final int EVENT_ORDER_EVENT = 5;				// 报价转让委托事件
	private final int EVENT_BACK_TO_PURPOSE_QUERY = 6;		// 按键返回报价转让委托查询界面
	private final int EVENT_CALL_SELF = 7;					// 再次调用CallSelf()
	private final int EVENT_TRUST_CANCEL_QUERY_PRE_PAGE = 8;		// 委托撤单查询前翻页
	private final int EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE = 9;		// 委托撤单查询后翻页
	private final int EVENT_QUERY_REQUEST = 16;				// 股份转让查询事件(委托查询、成交查询)
	private final int EVENT_QUERY_PRE_PAGE = 17;			// 前翻页
	private final int EVENT_QUERY_NEXT_PAGE = 18; 			// 后翻页
	private final int EVENT_SELECT_TRUST_CANCEL = 19; 		// 委托撤单选择项
	private final int EVENT_SELECT_TRUSR_CANCEL_ALL = 20;  	// 委托撤单全撤
	private final int EVENT_CANCEL = 21;					// 撤单取消
	private final int EVENT_TRUST_CANCEL_CONFIRM = 22;		// 确认撤单
	private final int EVENT_EXIT = 23;						// 退出交易
	
	/**
	 * 构造函数
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public QuoteTransferMainView(int x, int y, int width,int height)
	{
		// instance is set, but setView must still run before the view is shown.
		super(x, y, width, height);
		instance = this;
	}
	
	/**
	 * 构造函数
	 * @param rect
	 */
	public QuoteTransferMainView(Rect rect)
	{
		super(rect);
		instance = this;
	}
	
	/**
	 * 设置主界面
	 * @param _view
	 * @param _tView
	 * @param _tradeOper
	 */
	public void setView(GeneralView _view, TradeView _tView, TradeOper _tradeOper) {
		// Must be called before callSelf; no method here checks gView or tradeOper for null on the
		// menu and query paths.
		this.gView = _view;
		this.tView = _tView;
		this.tradeOper = _tradeOper;
	}
	/**
	 *  记录程序入口，返回股票交易时切换到相应主菜单项
	 * @param index
	 */
	public void setFromIndex(int index) {
		// Saved only so EVENT_BACKTO_TRADEVIEW and menu entry 11 can restore the caller's menu
		// selection.
		this.fromIndex = index;
	}
	
	/**
	 * 主页面
	 */
	public void callSelf() {
		// Clears whatever screen was up and resets the title before the menu is shown again.
		tView.hideAllShows();
		gView.title.cleanAll();
		gView.setTitle(title);
		// The list is built once and reused, so changes to items take effect only for a new
		// instance.
		if (gList == null) {
			gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, 
					gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
			gList.setListener(instance, new Integer(EVENT_MAIN_LIST));
			for (int i = 0; i < items.length; i++) {
				// Centers short labels: an entry under 9 characters gets half the missing width as
				// left padding. "1.意向买入" has 6 characters, so with a 12 px '中' the pad is 12 * (9
				// - 6) / 2 = 18 px.
				int gapX = 0, l = items[i].length();
				if (l < 9) gapX = FontTools.getFont().charWidth('中') * (9-items[i].length()) / 2;
				gList.appendItem(items[i], gapX);
			}
		}
		// Focus is restored on every call, not only when the list is first built.
		gList.setScorll();
		gList.setFocuseIndex(mainListIndex);
		
		// Guards against adding the same list to the show area twice when callSelf runs
		// repeatedly.
		if (!gView.show.hasObject(gList)) {
			gView.show.appendSP(gList);
		}
		
		// The left key "确定" sends EVENT_MAIN_LIST, the same tag as picking from the list, so both
		// act on the focused entry.
		gView.cleanTBR();
		gView.cleanTBL();
		int x = gView.tBar.m_rect.m_nLeft;
		GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		it1.setItem("确定");
		it1.setListener(instance, new Integer(EVENT_MAIN_LIST));
		gView.setTBLTop(it1);
		
		gView.cleanTBR();
		// The right key is right-aligned by subtracting its text width from the toolbar's right
		// edge.
		x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		GuiItem item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(instance, new Integer(EVENT_BACKTO_TRADEVIEW));
		gView.setTBRTop(item2);
		
		gList.setShow(true);
	}

	/**
	 * 回调
	 */
	public void receiveData(TradeHead tradeHead, TradeResultBodyPackBase tradeResultBodyPackBase) {
		// The branch is chosen from the operation TradeOper last ran, not from anything in the
		// response.
		int askType = tradeOper.getCurTradeOperType();

		String headCode = null;
		String msgCode = null;
		String info[][] = null;
		// Result code, message and data rows are read only when a body came back; otherwise they
		// stay null.
		if (tradeResultBodyPackBase != null) {
			headCode = tradeResultBodyPackBase.m_sResultCode;
			msgCode = tradeResultBodyPackBase.m_sResultMsg;
			info = tradeResultBodyPackBase.m_sData;
		}
		// All overlays and shows are cleared first so that each branch below decides alone what
		// ends up on screen.
		tView.hideWaitPage();
		tView.deleteOrderMsg();
		tView.hideAllShows();
		switch (askType) {
			case TradeOper.ASK_TRUST:				// 委托查询
			case TradeOper.ASK_TURNOVER:				// 成交查询
				// Entrust and deal queries share one result list, created hidden on first use and
				// kept on tView.
				if (tView.qResultList == null) {
					tView.qResultList = new QueryResultListCtrl(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, gView.m_rect.m_nHeight);
					tView.qResultList.setShow(false);
				}
				// Any result code other than "0000" counts as a failure: the server message is
				// shown over the menu.
				if (!headCode.equals("0000")) {
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					callSelf();
				} else {
					tView.qResultList.init(info);
					hasInitPageSize++;
					// Both page buttons are registered and then hidden, so the code below only
					// re-adds the ones that apply.
					tView.qResultList.addPrePageButton(instance, new Integer(EVENT_QUERY_PRE_PAGE));
					tView.qResultList.addNextPageButton(instance, new Integer(EVENT_QUERY_NEXT_PAGE));
					tView.qResultList.hideNextPageButton();
					tView.qResultList.hidePrePageButton();
					
					// Only Next can appear on a first load. On later loads, NextPages "1" with
					// curPage above 1 gives both buttons, "1" on page 1 gives only Next, and any
					// other value above page 1 gives only Previous. For example, curPage 3 with
					// NextPages "0" shows Previous alone.
					if (hasInitPageSize > 1) {
						if (tradeHead.NextPages.equals("1")) {
							if (curPage > 1) {
								tView.qResultList.addNextPageButton(instance, new Integer(EVENT_QUERY_NEXT_PAGE));
								tView.qResultList.addPrePageButton(instance, new Integer(EVENT_QUERY_PRE_PAGE));
							} else {
								tView.qResultList.addNextPageButton(instance, new Integer(EVENT_QUERY_NEXT_PAGE));
								tView.qResultList.hidePrePageButton();
							}
						} else {
							if (curPage > 1) {
								tView.qResultList.addPrePageButton(instance, new Integer(EVENT_QUERY_PRE_PAGE));
								tView.qResultList.hideNextPageButton();
							}
						}
					} else {
						if (tradeHead.NextPages.equals("1")) {
							tView.qResultList.addNextPageButton(instance, new Integer(EVENT_QUERY_NEXT_PAGE));
						}
					}
					tView.hideAllShows();

					tView.qResultList.setView(gView);
					gView.cleanToolLR();
					// Back from the result list sends EVENT_CALL_SELF, which returns to this menu.
					tView.qResultList.setBackEvent(instance, new Integer(EVENT_CALL_SELF));
					if (!gView.show.hasObject(tView.qResultList)) {
						gView.show.appendSP(tView.qResultList);
					}
					gView.title.cleanAll();
					// The same control serves both queries, so the title is the only visible
					// difference.
					if (askType == TradeOper.ASK_TRUST) {
						gView.title.appendTitle("委托查询");
					} else if (askType == TradeOper.ASK_TURNOVER) {
						gView.title.appendTitle("成交查询");
					}
					
					tView.qResultList.setShow(true);
				}
				break;
			case TradeOper.ASK_TRUSTCANCELQUERY:				// 委托撤单查询
				// On failure the menu is rebuilt before the message box is raised, so the box sits
				// over the menu.
				if (!headCode.equals("0000") && !headCode.equals("0000")) {
					callSelf();
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
				} else {
					if (info != null) {
						if (tView.tTrustCancel == null) {
							// Created once and kept on tView so EVENT_SELECT_TRUST_CANCEL and
							// EVENT_TRUST_CANCEL_CONFIRM can read the chosen row.
							tView.tTrustCancel = new TradeTrustCancelView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, 
									gView.show.m_rect.m_nWidth, gView.m_rect.m_nHeight);
							tView.tTrustCancel.setShow(false);
						}
						tView.tTrustCancel.setView(instance.gView);
						tView.tTrustCancel.init(info);
						hasInitPageSize++;
						tView.tTrustCancel.addPrePageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
						tView.tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
						tView.tTrustCancel.hideNextPageButton();
						tView.tTrustCancel.hidePrePageButton();
						
						// Same page-button rules as the query branch, with the cancel-query page
						// tags.
						if (hasInitPageSize > 1) {
							if (tradeHead.NextPages.equals("1")) {
								if (curPage > 1) {
									tView.tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
									tView.tTrustCancel.addPrePageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
								} else {
									tView.tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
									tView.tTrustCancel.hidePrePageButton();
								}
							} else {
								if (curPage > 1) {
									tView.tTrustCancel.addPrePageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
									tView.tTrustCancel.hideNextPageButton();
								}
							}
						} else {
							if (tradeHead.NextPages.equals("1")) {
								tView.tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
							}
						}
						tView.hideAllShows();
						
						// Row selection and cancel-all come back here as EVENT_SELECT_TRUST_CANCEL
						// and EVENT_SELECT_TRUSR_CANCEL_ALL.
						tView.tTrustCancel.setCallBackListener(instance, new Integer(EVENT_SELECT_TRUST_CANCEL), new Integer(EVENT_SELECT_TRUSR_CANCEL_ALL));
						if (!gView.show.hasObject(tView.tTrustCancel)) {
							gView.show.appendSP(tView.tTrustCancel);
						}
						tView.tTrustCancel.setTitle();
						tView.tTrustCancel.setOrderEvent();
						tView.tTrustCancel.setBackEvent(instance, new Integer(EVENT_CALL_SELF));
						tView.tTrustCancel.setShow(true);
					}
				}
				break;
			case TradeOper.ASK_TRUSTCANCEL:			// 委托撤单申报
				// The cancel list is shown again first so the result box below appears on top of
				// it; the submission is started from that list.
				tView.tTrustCancel.setShow(true);
				if (!headCode.equals("0000") && !headCode.equals("0000")) {
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
				} else {
					if (info != null) {
						// Data rows are joined with no separator; rows {{"a","b"},{"c"}} give
						// "abc".
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < info.length; i++) {
							String temp[] = info[i];
							for (int j = 0; j < temp.length; j++)
								sb.append(temp[j]);
						}
						gView.msgBox.setMessage(sb.toString());
						// Closing the box sends EVENT_CANCEL, which removes the box through
						// deleteOrderMsg.
						gView.msgBox.setListener(this, new Integer(EVENT_CANCEL));
						gView.msgBox.setShow(true);
					} else {
						gView.msgBox.setMessage("撤单委托已提交");
						gView.msgBox.setListener(this, new Integer(EVENT_CANCEL));
						gView.msgBox.setShow(true);
					}
				}
				break;
			case TradeOper.ASK_PURPOSE_QUOTE_REQUEST:				// 意向行情查询
				if (!headCode.equals("0000") && !headCode.equals("0000")) {
					callSelf();
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
				} else {
					if (info != null) {
						if (purposeQuoteView == null) {
							purposeQuoteView = new PurposeQuoteView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, 
									gView.show.m_rect.m_nWidth, gView.m_rect.m_nHeight);
							purposeQuoteView.setShow(false);
						}
						// Passing this lets the quote view send its order and back events to this
						// class.
						purposeQuoteView.setView(instance.gView, this);
						purposeQuoteView.init(info);
						hasInitPageSize++;
						purposeQuoteView.addPrePageButton(instance, new Integer(EVENT_PURPOSE_QUERY_PRE_PAGE));
						purposeQuoteView.addNextPageButton(instance, new Integer(EVENT_PURPOSE_QUERY_NEXT_PAGE));
						purposeQuoteView.hideNextPageButton();
						purposeQuoteView.hidePrePageButton();
						
						// Same page-button rules as the query branch, with the intent-quote page
						// tags.
						if (hasInitPageSize > 1) {
							if (tradeHead.NextPages.equals("1")) {
								if (curPage > 1) {
									purposeQuoteView.addNextPageButton(instance, new Integer(EVENT_PURPOSE_QUERY_NEXT_PAGE));
									purposeQuoteView.addPrePageButton(instance, new Integer(EVENT_PURPOSE_QUERY_PRE_PAGE));
								} else {
									purposeQuoteView.addNextPageButton(instance, new Integer(EVENT_PURPOSE_QUERY_NEXT_PAGE));
									purposeQuoteView.hidePrePageButton();
								}
							} else {
								if (curPage > 1) {
									purposeQuoteView.addPrePageButton(instance, new Integer(EVENT_PURPOSE_QUERY_PRE_PAGE));
									purposeQuoteView.hideNextPageButton();
								}
							}
						} else {
							if (tradeHead.NextPages.equals("1")) {
								purposeQuoteView.addNextPageButton(instance, new Integer(EVENT_PURPOSE_QUERY_NEXT_PAGE));
							}
						}
						tView.hideAllShows();
						
						if (!gView.show.hasObject(purposeQuoteView)) {
							gView.show.appendSP(purposeQuoteView);
						}
						purposeQuoteView.setTitle();
						// Choosing a quote sends EVENT_ORDER_EVENT, which opens the counter-order
						// screen for the chosen row.
						purposeQuoteView.setOrderEvent(this, new Integer(EVENT_ORDER_EVENT));
						purposeQuoteView.setBackEvent(instance, new Integer(EVENT_CALL_SELF));
						purposeQuoteView.setShow(true);
					}
				}
				break;
		}
	}

	/**
	 * 超时
	 */
	public void timeOut() {
		// Shows the network failure message, then restores a screen by request type: queries
		// return to the menu, a cancel submission returns to the cancel list, and an intent quote
		// returns to its view if it exists, otherwise to the menu.
		tView.hideWaitPage();
		tView.hideAllShows();
		gView.msgBox.setMessage("网络连接失败：请到系统设置中进行网络设置。");
		gView.msgBox.setShow(true);
		
		int askType = tradeOper.getCurTradeOperType();
		switch (askType) {
		case TradeOper.ASK_TRUST:				// 委托查询
		case TradeOper.ASK_TURNOVER:				// 成交查询
		case TradeOper.ASK_TRUSTCANCELQUERY:				// 委托撤单查询
			callSelf();
			break;
		case TradeOper.ASK_TRUSTCANCEL:				// 委托撤单申报
			tView.tTrustCancel.setShow(true);
			break;
		case TradeOper.ASK_PURPOSE_QUOTE_REQUEST:				// 意向行情查询
			if (purposeQuoteView != null) {
				purposeQuoteView.setShow(true);
			} else {
				callSelf();
			}
			break;
		}
	}

	/**
	 * 取消
	 */
	public void cancel() {
		// Same screen restoration as timeOut but without the message, used when a pending request
		// is abandoned.
		tView.hideWaitPage();
		tView.hideAllShows();
		
		int askType = tradeOper.getCurTradeOperType();
		switch (askType) {
		case TradeOper.ASK_TRUST:				// 委托查询
		case TradeOper.ASK_TURNOVER:				// 成交查询
		case TradeOper.ASK_TRUSTCANCELQUERY:				// 委托撤单查询
			callSelf();
			break;
		case TradeOper.ASK_TRUSTCANCEL:				// 委托撤单申报
			tView.tTrustCancel.setShow(true);
			break;
		case TradeOper.ASK_PURPOSE_QUOTE_REQUEST:				// 意向行情查询
			if (purposeQuoteView != null) {
				purposeQuoteView.setShow(true);
			} else {
				callSelf();
			}
			break;
		}
	}

	public void onCallBack(Object obj) {
		// Only Integer tags are acted on; anything else is ignored.
		if (obj == null || !(obj instanceof Integer)) return;
		int cases = ((Integer)obj).intValue();
		switch (cases) {
		case EVENT_MAIN_LIST:					// 股份转让主菜单列表选择
			int index = gList.getCurIndex();
			// Saved before dispatch so the menu can refocus this entry when the user comes back.
			mainListIndex = index;
			switch (index) {
			case 0: 					// 意向买入
				if (tView != null) {
					// The third argument sets the order mode for each menu pair: 2 for the intent
					// entries, 3 for the fixed-price entries and 4 for the deal-confirmation
					// entries.
					tView.show2Buy(null, true, 2, null, null);
					tView.init();
				}
				break;			
			case 1: 					// 意向卖出
				if (tView != null) {
					tView.show2Sell(null, true, 2, null, null);
					tView.init();
				}
				break;
			case 2: 					// 定价买入
				if (tView != null) {
					tView.show2Buy(null, true, 3, null, null);
					tView.init();
				}
				break;
			case 3:						// 定价卖出
				if (tView != null) {
					tView.show2Sell(null, true, 3, null, null);
					tView.init();
				}
				break;
			case 4: 					// 成交确认买入
				if (tView != null) {
					tView.show2Buy(null, true, 4, null, null);
					tView.init();
				}
				break;
			case 5:						// 成交确认卖出
				if (tView != null) {
					tView.show2Sell(null, true, 4, null, null);
					tView.init();
				}
				break;
			case 6: 					// 委托撤单
				// Paging restarts at page 1 for a new query; the answer arrives in receiveData as
				// ASK_TRUSTCANCELQUERY.
				curPage = 1;			// 初始化参数
				hasInitPageSize = 0;
				tradeOper.AskTrustCancelQuery(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
						tView.tLoginView.getTradePassword(), "", 2, curPage, instance);
				tView.showWaitPage();
				break;
			case 7:						// 委托查询
			case 8:						// 成交查询
				// The query form is created once, sized with this view's height, and kept on
				// tView.
				if (tView.tQuery == null) {
					tView.tQuery = new QueryRequestView(gView.show.m_rect.m_nLeft, 
							gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, m_rect.m_nHeight);
					tView.tQuery.setView(gView);
					tView.tQuery.setShow(false);
				}
				// Entry 7 sets type 0 and entry 8 sets type 1; EVENT_QUERY_REQUEST reads this type
				// to choose AskTrust or AskTurnover.
				if (index == 7) {
					tView.tQuery.setQueryType(0);
				} else if (index == 8) {
					tView.tQuery.setQueryType(1);
				}
				tView.tQuery.init();
				tView.tQuery.setOrderEvent(instance, new Integer(EVENT_QUERY_REQUEST));
				tView.tQuery.setBackEvent(instance, new Integer(EVENT_CALL_SELF));
				// The form is added but kept hidden; the request is sent at once below, using the
				// start and end times set by init.
				if (!gView.show.hasObject(tView.tQuery)) {
					gView.show.appendSP(tView.tQuery);
					tView.tQuery.setShow(false);
				}
				// 设置默认分页参数
				curPage = 1;			// 初始化参数
				hasInitPageSize = 0;
				// Dispatching through onCallBack reuses the same send path as the page buttons.
				instance.onCallBack(new Integer(EVENT_QUERY_REQUEST));
				break;
			case 9:						// 意向行情查询
				if (tradeOper != null && tView != null) {
					tView.showWaitPage();
					curPage = 1;
					hasInitPageSize = 0;
					tradeOper.AskPurposeQuoteRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
							tView.tLoginView.getTradePassword(), curPage, this);
				}
				break;
			case 10:				// 返回股票交易
				// Same steps as EVENT_BACKTO_TRADEVIEW: clears this menu's focus and gives the
				// trading view back its own entry and side.
				mainListIndex = 0;
				tView.fromQTmian = false;
				tView.mainListIndex = fromIndex;
				tView.tradeSide = 1;
				tView.callSelf();
				break;
			case 11:					// 退出交易
			{
				// The exit box is shared with the cancel confirmation and created on first use.
				// "确定" sends EVENT_EXIT and "取消" sends EVENT_CANCEL.
				if (gView.gOrderBox == null) {
					gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft + gapX, gView.show.m_rect.m_nTop + gapY, 
							gView.show.m_rect.m_nWidth - gapX * 2, gView.show.m_rect.m_nHeight - gapY * 2);
				}
				gView.show.appendSP(gView.gOrderBox);
				gView.gOrderBox.setMessage("您确定要退出交易系统吗？");
				gView.gOrderBox.setTextBgColor(0xfffffe);
				gView.gOrderBox.setTextRectColor(0xff000000);
				gView.gOrderBox.drawRect(true, 0xff000000);
				gView.gOrderBox.setTitle("请确认您的操作");
				gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_EXIT));
				gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_CANCEL));
				gView.gOrderBox.setShow(true);
				break;
			}
			}
			
			break;
		case EVENT_BACKTO_TRADEVIEW:			// 返回股票交易主菜单
			mainListIndex = 0;
			tView.fromQTmian = false;
			tView.mainListIndex = fromIndex;
			tView.tradeSide = 1;
			tView.callSelf();
			break;
		case EVENT_PURPOSE_QUERY_PRE_PAGE:		// 意向查询前翻页
			// Previous appears only when curPage is above 1, so stepping back through the button
			// leaves the page at 1 or more.
			curPage--;
			tView.showWaitPage();
			tradeOper.AskPurposeQuoteRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
					tView.tLoginView.getTradePassword(), curPage, this);
			break;
		case EVENT_PURPOSE_QUERY_NEXT_PAGE:		// 意向查询后翻页
			// The new page number is also what receiveData uses to decide which page buttons to
			// show.
			curPage++;
			tView.showWaitPage();
			tradeOper.AskPurposeQuoteRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
					tView.tLoginView.getTradePassword(), curPage, this);
			break;
		case EVENT_ORDER_EVENT:				// 报价转让委托事件
			if (purposeQuoteView != null) {
				// A quote can be chosen either from the open popup menu or by pressing on a list
				// row; both paths read the same row fields.
				if (gView != null && gView.popMenu != null && gView.popMenu.isShow()) {
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					
					// Columns are looked up by header text, so the server's column names must
					// match these labels.
					int colIndex = purposeQuoteView.getColumnIndex("买卖标志");
					int selIndex = purposeQuoteView.getSelectIndex();
					String key = purposeQuoteView.getSubItemText(selIndex, colIndex);
					
					int codeColIndex = purposeQuoteView.getColumnIndex("证券代码");
					String code = purposeQuoteView.getSubItemText(selIndex, codeColIndex);
					
					int seatIndex = purposeQuoteView.getColumnIndex("对方席位代码");
					String seat = purposeQuoteView.getSubItemText(selIndex, seatIndex);
					
					int appionIndex = purposeQuoteView.getColumnIndex("约定序号");
					String appion = purposeQuoteView.getSubItemText(selIndex, appionIndex);
					
					int orderPriceIndex = purposeQuoteView.getColumnIndex("委托价格");
					String price = purposeQuoteView.getSubItemText(selIndex, orderPriceIndex);
					if (tView != null && key != null) {
						// The counter-order opens against the row's side. In a row whose flag
						// contains "买", "定价" opens a sell and "意向" opens a buy; in a "卖" row it is
						// the reverse. For example, "定价买入" opens show2Sell. A flag containing both
						// "买" and "卖" takes the buy branch.
						if (key.indexOf("买") != -1) {
							if (key.indexOf("定价") != -1) {
								tView.show2Sell(code, true, 4, this, new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
							} else if (key.indexOf("意向") != -1) {
								tView.show2Buy(code, true, 4, this, new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
							}
							tView.init();
						} else if (key.indexOf("卖") != -1) {
							if (key.indexOf("定价") != -1) {
								tView.show2Buy(code, true, 4, this, new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
							} else if (key.indexOf("意向") != -1) {
								tView.show2Sell(code, true, 4, this, new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
							}
							tView.init();
						}
						// Prefills the order screen with the counterparty seat, the agreement
						// number and the price from the same row.
						tView.setOrderConfirm(seat, appion, price);
					}
				} else {
					// Scroll and page flags from the list control are cleared without opening an
					// order; only a fire press goes on to open one. Only the first set flag is
					// cleared on each event.
					if (purposeQuoteView.qResultList.gListCtl.ifTop) {	//列表控件回应事件，ifTop置true
						purposeQuoteView.qResultList.gListCtl.ifTop = false;
					} 
					else if (purposeQuoteView.qResultList.gListCtl.ifBottom) {	//列表控件回应事件，ifBottom置true
						purposeQuoteView.qResultList.gListCtl.ifBottom = false;
					} 
					else if (purposeQuoteView.qResultList.gListCtl.ifPageUp) {	//列表控件回应事件，ifPageUp置true
						purposeQuoteView.qResultList.gListCtl.ifPageUp = false;
					} 
					else if (purposeQuoteView.qResultList.gListCtl.ifPageDown) {//列表控件回应事件，ifPageDown置true
						purposeQuoteView.qResultList.gListCtl.ifPageDown = false;
					} 
					else {
						if (purposeQuoteView.qResultList.gListCtl.ifFire) {		//列表控件回应事件，ifFire置true
							purposeQuoteView.qResultList.gListCtl.ifFire = false;
							
							int colIndex = purposeQuoteView.getColumnIndex("买卖标志");
							int selIndex = purposeQuoteView.getSelectIndex();
							String key = purposeQuoteView.getSubItemText(selIndex, colIndex);
							
							int codeColIndex = purposeQuoteView.getColumnIndex("证券代码");
							String code = purposeQuoteView.getSubItemText(selIndex, codeColIndex);
							
							int seatIndex = purposeQuoteView.getColumnIndex("对方席位代码");
							String seat = purposeQuoteView.getSubItemText(selIndex, seatIndex);
							
							int appionIndex = purposeQuoteView.getColumnIndex("约定序号");
							String appion = purposeQuoteView.getSubItemText(selIndex, appionIndex);
							
							int orderPriceIndex = purposeQuoteView.getColumnIndex("委托价格");
							String price = purposeQuoteView.getSubItemText(selIndex, orderPriceIndex);
							if (tView != null && key != null) {
								if (key.indexOf("买") != -1) {
									if (key.indexOf("定价") != -1) {
										tView.show2Sell(code, true, 4, this,  new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
									} else if (key.indexOf("意向") != -1) {
										tView.show2Buy(code, true, 4, this,  new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
									}
									tView.init();
								} else if (key.indexOf("卖") != -1) {
									if (key.indexOf("定价") != -1) {
										tView.show2Buy(code, true, 4, this,  new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
									} else if (key.indexOf("意向") != -1) {
										tView.show2Sell(code, true, 4, this,  new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
									}
									tView.init();
								}
								tView.setOrderConfirm(seat, appion, price);
							}
						}
					}
				}
			}
			break;
		case EVENT_BACK_TO_PURPOSE_QUERY:
			// Returning from the order screen reloads the intent quotes from page 1.
			if (tradeOper != null && tView != null) {
				tView.showWaitPage();
				curPage = 1;
				hasInitPageSize = 0;
				tradeOper.AskPurposeQuoteRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
						tView.tLoginView.getTradePassword(), curPage, this);
			}
			break;
		case EVENT_CALL_SELF:					// 再次调用CallSelf()
			callSelf();
			break;
		case EVENT_TRUST_CANCEL_QUERY_PRE_PAGE:	// 委托撤单查询前翻页
			// Page turns for the cancel list re-send the same cancel query with the new page
			// number.
			curPage--;
			tView.showWaitPage();
			tradeOper.AskTrustCancelQuery(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
					tView.tLoginView.getTradePassword(), "", 2, curPage, instance);
			break;
		case EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE:	// 委托撤单查询后翻页
			curPage++;
			tView.showWaitPage();
			tradeOper.AskTrustCancelQuery(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
					tView.tLoginView.getTradePassword(), "", 2, curPage, instance);
			break;
		case EVENT_QUERY_REQUEST:				// 股份转让查询事件(委托查询、成交查询)
			tView.showWaitPage();
			// Type 0 sends an entrust query and type 1 a deal query, both for the form's date
			// range and the current page.
			if (tView.tQuery.getCurType() == 0) {
				tradeOper.AskTrust(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
						tView.tLoginView.getTradePassword(), tView.tQuery.getStartTime(), tView.tQuery.getEndTime(), 
						"", 2, "", curPage, instance);
			}
			if (tView.tQuery.getCurType() == 1) {
				tradeOper.AskTurnover(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), 
						tView.tLoginView.getTradePassword(), tView.tQuery.getStartTime(), tView.tQuery.getEndTime(), 
						"", 2, 0, curPage, instance);
			}
			break;
		case EVENT_QUERY_PRE_PAGE:				// 前翻页
			// The page number moves first, then the request is re-sent through the
			// EVENT_QUERY_REQUEST path.
			curPage--;
			instance.onCallBack(new Integer(EVENT_QUERY_REQUEST));
			break;
		case EVENT_QUERY_NEXT_PAGE:				// 后翻页
			curPage++;
			instance.onCallBack(new Integer(EVENT_QUERY_REQUEST));
			break;
		case EVENT_SELECT_TRUST_CANCEL:				// 委托撤单选择项
		{
			// A fire press on a row builds a confirmation of the chosen order. Scroll and page
			// flags are only cleared, and any other event rebuilds the popup menu and shows the
			// same confirmation.
			if (tView.tTrustCancel.listctrl.gListCtl.ifFire) {
				tView.tTrustCancel.listctrl.gListCtl.ifFire = false;
				StringBuffer sb = new StringBuffer();
				
				if (tView.tTrustCancel != null) {
					int sIndex = tView.tTrustCancel.getSelectIndex();
					if (sIndex != -1) {
						int cIndex;
						String s;
						
						cIndex = tView.tTrustCancel.getColumnIndex("证券名称");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						// A null cell is shown as "***" so each line of the confirmation still
						// appears.
						if (s == null) s = "***";
						sb.append("证券名称: " + s + "\r");
						
						cIndex = tView.tTrustCancel.getColumnIndex("买卖标志");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						sb.append("买卖标志: " + s + "\r");
						
						cIndex = tView.tTrustCancel.getColumnIndex("委托价格");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						sb.append("委托价格: " + s + "\r");
						
						cIndex = tView.tTrustCancel.getColumnIndex("委托数量");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						sb.append("委托数量: " + s + "\r");
						
						cIndex = tView.tTrustCancel.getColumnIndex("委托序号");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						// The "委托序号" column is shown under the label "委托编号".
						sb.append("委托编号: " + s + "\r");
						
						if (gView.gOrderBox == null) {
							gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft + gapX, gView.show.m_rect.m_nTop + gapY, 
									gView.show.m_rect.m_nWidth - gapX * 2, gView.show.m_rect.m_nHeight - gapY * 2);
						}
						gView.show.appendSP(gView.gOrderBox);
						gView.gOrderBox.setMessage(sb.toString());
						gView.gOrderBox.setTextBgColor(0xfffffe);
						gView.gOrderBox.setTextRectColor(0xff000000);
						gView.gOrderBox.drawRect(true, 0xff000000);
						gView.gOrderBox.setTitle("请确认您的撤单操作");
						// Confirming sends EVENT_TRUST_CANCEL_CONFIRM, which reads the same
						// selected row again.
						gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_TRUST_CANCEL_CONFIRM));
						gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_CANCEL));
						gView.gOrderBox.setShow(true);
					}
				}
			}
			else if (tView.tTrustCancel.listctrl.gListCtl.ifBottom) {
				tView.tTrustCancel.listctrl.gListCtl.ifBottom = false;
			} else if (tView.tTrustCancel.listctrl.gListCtl.ifTop) {
				tView.tTrustCancel.listctrl.gListCtl.ifTop = false;
			} else if (tView.tTrustCancel.listctrl.gListCtl.ifPageDown) {
				tView.tTrustCancel.listctrl.gListCtl.ifPageDown = false;
			} else if (tView.tTrustCancel.listctrl.gListCtl.ifPageUp) {
				tView.tTrustCancel.listctrl.gListCtl.ifPageUp = false;
			} else {
				// Reached when no list flag is set.
				tView.tTrustCancel.listctrl.gListCtl.ifFire = false;
				tView.tTrustCancel.initPopMenu();
				StringBuffer sb = new StringBuffer();					
				if (tView.tTrustCancel != null) {
					int sIndex = tView.tTrustCancel.getSelectIndex();
					if (sIndex != -1) {
						int cIndex;
						String s;
						
						cIndex = tView.tTrustCancel.getColumnIndex("证券名称");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						sb.append("证券名称: " + s + "\r");
						
						cIndex = tView.tTrustCancel.getColumnIndex("买卖标志");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						sb.append("买卖标志: " + s + "\r");
						
						cIndex = tView.tTrustCancel.getColumnIndex("委托价格");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						sb.append("委托价格: " + s + "\r");
						
						cIndex = tView.tTrustCancel.getColumnIndex("委托数量");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						sb.append("委托数量: " + s + "\r");
						
						cIndex = tView.tTrustCancel.getColumnIndex("委托序号");
						s = tView.tTrustCancel.getSubItemText(sIndex, cIndex);
						if (s == null) s = "***";
						sb.append("委托编号: " + s + "\r");
						
						if (gView.gOrderBox == null) {
							gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft + gapX, gView.show.m_rect.m_nTop + gapY, 
									gView.show.m_rect.m_nWidth - gapX * 2, gView.show.m_rect.m_nHeight - gapY * 2);
						}
						gView.show.appendSP(gView.gOrderBox);
						gView.gOrderBox.setMessage(sb.toString());
						gView.gOrderBox.setTextBgColor(0xfffffe);
						gView.gOrderBox.setTextRectColor(0xff000000);
						gView.gOrderBox.drawRect(true, 0xff000000);
						gView.gOrderBox.setTitle("请确认您的撤单操作");
						gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_TRUST_CANCEL_CONFIRM));
						gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_CANCEL));
						gView.gOrderBox.setShow(true);
					}
				}
			}
			break;
		}
		case EVENT_CANCEL:							// 撤单取消
			// Closes whichever box is open; this is shared by the exit box, the cancel
			// confirmation and the cancel result box.
			tView.deleteOrderMsg();
			break;
		case EVENT_TRUST_CANCEL_CONFIRM:			// 确认撤单
			tView.showWaitPage();
			// The account comes from the "资金账号" column, or from "股东代码" when the first gives null;
			// nothing is sent when both are null.
			String stockHolderID = tView.tTrustCancel.getSubItemText(tView.tTrustCancel.getSelectIndex(), 
					tView.tTrustCancel.getColumnIndex("资金账号"));
			if (stockHolderID == null) {
				stockHolderID = tView.tTrustCancel.getSubItemText(tView.tTrustCancel.getSelectIndex(), 
						tView.tTrustCancel.getColumnIndex("股东代码"));
			}
			if (stockHolderID != null) {
				// The market name is converted through TradeView.getStockHolderID, and
				// Integer.parseInt needs that result to be a decimal integer string.
				String marketID = TradeView.getStockHolderID(
						tView.tTrustCancel.getSubItemText(tView.tTrustCancel.getSelectIndex(), 
								tView.tTrustCancel.getColumnIndex("市场名称")), false);
				String orderId = tView.tTrustCancel.getSubItemText(
						tView.tTrustCancel.getSelectIndex(), 
						tView.tTrustCancel.getColumnIndex("委托序号"));
				tradeOper.AskTrustCancel(Integer.parseInt(marketID), stockHolderID, tView.tLoginView.getTradePassword(), orderId, 
						2, instance);
			}
			break;
		case EVENT_EXIT:				// 退出交易
			mainListIndex = 0;
			// Releases the trading view's state before handing control to the application's main
			// view.
			tView.free();
			AppInfo.mView.callSelf();
			break;
		}
	}

	public boolean onKeyDown(short kcode) {
		// Input is handled by the host screen; with no host the event is reported as not consumed.
		return gView != null ? gView.onKeyDown(kcode) : false;
	}

	public boolean onPenDown(short x, short y) {
		return gView != null ? gView.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return gView != null ? gView.onPenMove(x, y) : false;
	}

	public void paint(Graphics g) {
		// Painting also goes to the host screen, which draws the controls placed in its show area.
		if (gView != null) gView.paint(g);
	}
}
