package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

import trade.Fund.FundView;

import view.GeneralView;

public class TradeView extends Gui implements GuiCallBackListener, TradeOperCallBackListener
{
	public TradeLoginView tLoginView;
	public TradeOper tradeOper;
	public QueryRequestView tQuery;
	public TradeTrustCancelView tTrustCancel;
	public int mainListIndex;
	public GeneralView gView;
	private boolean showWithoutCtrl;
	public int tradeSide;
	private String inputCode;
	private TradeView instance;
	private TradeFundManagement tFundManagement;
	private TradeFundStockView tFundStock;
	private TradeBuySellView tBuySell;
	private TradeWarrantView tWarrant;
	private Trade2BankView t2Bank;
	private TradePasswordModifyView passwordModify;
	private TradeUserInfoModifyView userInfoModify;
	private int gapX;
	private int gapY;
	private GuiItem itemWaitCancel;
	public int warrantQuery;
	private FundView fundView;
	private String seat;
	private String appoin;
	private String orderPrice;
	private boolean askQuery;
	private GuiCallBackListener backFrom;
	private Object backInput;
	private boolean isBack;
	//当从股票行情页面进入时候的可选标识
	public boolean fromQTmian;
	/**
	 * Removes the order box from the shared show and clears the reference, so a second call does
	 * nothing.
	 */
	public void deleteOrderMsg()
	{		
		if (gView.gOrderBox != null) // 如果存在订单信息框
		{
			//销毁指定的show
			gView.show.deleteShow(gView.gOrderBox);
			gView.gOrderBox = null;
		}
	}
	//设置委托信息标示
	public void setOrderConfirm(String curSeat,String curAppion,String buyPrice)
	{
		seat=curSeat;
		appoin=curAppion;
		orderPrice=buyPrice;
	}
		
//设置欲购股票
	public void show2Buy(String code) 
	{
		show2Buy(code, false, 1, null, null);
	}	
	/**
	 * Index 0 selects buying. showWithoutCtrl opens the trade page directly on that entry.
	 * backFrom and input are kept so control can return to the caller. The one-argument form
	 * passes side 1, with no caller.
	 */
	public void show2Buy(String code, boolean fromQTmian, int side, GuiCallBackListener backFrom, Object input) 
	{
		mainListIndex = 0;
		showWithoutCtrl = true;
		this.inputCode = code;
		this.fromQTmian = fromQTmian;
		tradeSide = side;
		this.backFrom = backFrom;
		this.backInput = input;
	}
//设置欲售股票
	public void show2Sell(String code) 
	{
		show2Sell(code, false, 1, null, null);
	}
	/**
	 * Same as show2Buy, but index 1 selects selling.
	 */
	public void show2Sell(String code, boolean fromQTmian, int side, GuiCallBackListener backFrom, Object input) 
	{
		mainListIndex = 1;
		showWithoutCtrl = true;
		this.inputCode = code;
		this.fromQTmian = fromQTmian;
		tradeSide = side;
		this.backFrom = backFrom;
		this.backInput = input;
	}
//设置基金申购
	public void showFundBuy()
	{
		// Index 12 routes to the fund view. The fund view is created hidden on first use and then
		// reused. Its own index picks the page: 1 subscribe, 0 fixed investment, 2 redeem.
		mainListIndex = 12;
		showWithoutCtrl = true;
		if (fundView == null)
		{
			// Takes its height from gView's rect, while the left, top and width come from
			// gView.show's rect.
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		fundView.mainListIndex = 1;
		fundView.showWithoutCtrl = true;
	}
	
	//设置基金定投
	public void showFundOrder()
	{
		mainListIndex = 12;
		showWithoutCtrl = true;
		if (fundView == null)
		{
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		fundView.mainListIndex = 0;
		fundView.showWithoutCtrl = true;
	}
	//设置基金赎回
	public void showFundSell()
	{
		mainListIndex = 12;
		showWithoutCtrl = true;
		if (fundView == null)
		{
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		fundView.mainListIndex = 2;
		fundView.showWithoutCtrl = true;
	}
	public void cancel()
	{
		// A pending query request or a back-navigation swallows exactly one cancel: the flag is
		// cleared and no view is restored.
		if(askQuery)
		{
			askQuery=false;
			return;
		}
		if(isBack)
		{
			isBack=false;
			return;
		}
		// Hide the wait page and every show first, so that exactly one view is visible after the
		// switch below.
		hideWaitPage();
		hideAllShows();
		// 按当前交易操作类型恢复对应的界面
		int curOperType = tradeOper.getCurTradeOperType();
		// Each case that ends with return restores its own view. Only 4101 and 4106 break out and
		// reach the callSelf after the switch. Any unlisted type only logs and leaves every show
		// hidden.
		switch (curOperType)
		{
			case 4096:
			{
				tLoginView.clean();
				tLoginView.setShow(true);
				return;
			}
			case 4097:
			case 4132:
			{
				tLoginView.clean();
				tLoginView.setShow(true);
				return;
			}
			case 4098:
			case 4099:
			case 4102:
				callSelf();
				return;
			case 4100:
				callSelf();
				return;
			case 4101:
			{
				// Query type 5 restores fund management and then also calls callSelf; type 2 only
				// calls callSelf.
				if (tQuery.getCurType() == 5)
				{
					tFundManagement.clean();
					tFundManagement.setShow(true);
					break;
				}
				if (tQuery.getCurType() == 2)
				{
					callSelf();
				}
				break;
			}
			case 4103:
			{
				passwordModify.setShow(true);
				return;
			}
			case 4104:
				callSelf();
				return;
			case 4105:
			{
				userInfoModify.setShow(true);
				return;
			}
			case 4106:
				break;
			case 4107:
			{
				tTrustCancel.setShow(true);
				return;
			}
			case 4108:
			case 4109:
			{
				// The trade type is compared with warrantQuery here, but with instance.warrant in
				// case 4110.
				if (instance.tradeType == warrantQuery)
				{
					tWarrant.setShow(true);
					return;
				}
				tBuySell.setShow(true);
				return;
			}
			case 4110:
			{
				if (instance.tradeType == instance.warrant)
				{
					tWarrant.setShow(true);
					return;
				}
				if (instance.tradeType == instance.buySell)
				{
					tBuySell.setShow(true);
				}
				return;
			}
			case 4111:
				callSelf();
				return;
			case 4112:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
				return;
			}
			case 4113:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
				return;
			}
			case 4128:
			{
				tFundStock.setShow(true);
				return;
			}
			case 4129:
			{
				tLoginView.setShow(true);
				return;
			}
			case 4130:
			{
				tLoginView.setShow(true);
				return;
			}
			case 4156:
			case 4157:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				return;
			}
			case 4160:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				return;
			}
			case 4163:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				return;
			}

			default:
				System.out.println("Unkown state of trade oper!!");
				return;
		}
		callSelf();
	}
	public void timeOut()
	{
		// timeOut honours isBack the same way as cancel, but askQuery does not suppress it, so the
		// network error is still shown.
		if(isBack)
		{
			isBack=false;
			return;
		}
		hideWaitPage();
		hideAllShows();
		// 按当前交易操作类型恢复对应的界面，然后提示网络错误
		int curOperType = tradeOper.getCurTradeOperType();
		// Unlike cancel, every case breaks to the shared error message. The one exception is the
		// non-warrant branch of 4108/4109, which returns without showing it.
		switch (curOperType)
		{
			case 4096:
			{
				tLoginView.clean();
				tLoginView.setShow(true);
				break;
			}
			case 4097:
			case 4132:
			{
				tLoginView.clean();
				tLoginView.setShow(true);
				break;
			}
			case 4098:
			case 4099:
			case 4102:
				callSelf();
				break;
			case 4100:
				callSelf();
				break;
			case 4101:
			{
				if (tQuery.getCurType() == 5)
				{
					tFundManagement.clean();
					tFundManagement.setShow(true);
					callSelf();
					break;
				}
				// Type 2 gets callSelf twice here, and every other query type gets it once.
				if (tQuery.getCurType() == 2)
				{
					callSelf();
				}
				callSelf();
				break;
			}
			case 4103:
			{
				passwordModify.setShow(true);
				break;
			}
			case 4104:
				callSelf();
				break;
			case 4105:
			{
				userInfoModify.setShow(true);
				break;
			}
			case 4106:
				callSelf();
				break;
			case 4107:
			{
				tTrustCancel.setShow(true);
				break;
			}
			case 4108:
			case 4109:
			{
				if (instance.tradeType == warrantQuery)
				{
					tWarrant.setShow(true);
					break;
				}
				tBuySell.setShow(true);
				return;
			}
			case 4110:
			{
				if (instance.tradeType == instance.warrant)
				{
					tWarrant.setShow(true);
					break;
				}
				if (instance.tradeType == instance.buySell)
				{
					tBuySell.setShow(true);
				}
				break;
			}
			case 4111:
				callSelf();
				break;
			case 4112:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
				break;
			}
			case 4113:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
				break;
			}
			case 4128:
			{
				tFundStock.setShow(true);
				break;
			}
			case 4129:
			{
				tLoginView.setShow(true);
				break;
			}
			case 4130:
			{
				tLoginView.setShow(true);
				break;
			}
			case 4144:
				callSelf();
				break;
			case 4160:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				break;
			}
			case 4163:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				break;
			}

			default:
				break;
	    }
		// Shown after the previous view is restored, so the message box sits on top of it.
		gView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
		gView.msgBox.setShow(true);
	}

	
	/**
	 * A modal overlay shown while a trade request is in flight. It consumes all key and pen input.
	 */
	public class WaitPage extends Gui
	{

		public WaitPage(Rect r)
		{
			super(r);
		}

		public WaitPage(int nLeft, int nTop, int nWidth, int nHeight)
		{
			super(nLeft, nTop, nWidth, nHeight);
		}

		public void paint(Graphics g)
		{
			int x = 10;
			int y = 5;
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			String infoStr = "数据传输过程中....";
			int infoWidth = FontTools.getFontWidth(infoStr);
			int height = FontTools.getHeight();
			// Centres the text. For example, a width of 240 with text 100 wide gives drawX = left
			// + 70. The backing box is then grown by 10 px on each side horizontally and 5 px on
			// each side vertically.
			int drawX = m_rect.m_nLeft + (m_rect.m_nWidth - infoWidth) / 2;
			int drawY = m_rect.m_nTop + (m_rect.m_nHeight - height) / 2;
			Rect rect = new Rect(drawX - x, drawY - y, infoWidth + x * 2,
					height + y * 2);
			DrawTools.FillRect(g, rect, 0xa59aa5);
			DrawTools.DrawString(g, infoStr, drawX, drawY, 0xff000000);
		}

		public boolean onKeyDown(short KeyCode)
		{
			// Only key code 7 is passed on, and only when a cancel item exists. Every other key is
			// swallowed.
			if(itemWaitCancel != null && KeyCode == 7)
				return itemWaitCancel.onKeyDown(KeyCode);
			return true;
		}

		public boolean onKeyUp(short KeyCode)
		{
			return true;
		}

		public boolean onPenDown(short x, short y)
		{
			return true;
		}

		public boolean onPenMove(short x, short y)
		{
			return true;
		}

		public boolean onPenUp(short x, short y)
		{
			return true;
		}
	}
}
