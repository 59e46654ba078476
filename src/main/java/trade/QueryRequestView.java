/*
 * Builds a date-range form for several trade queries: a start date and an end date, each split
 * into year, month and day numeric entries, plus a hint box and a query button. The caller sets
 * the query type and the host view, registers the back and confirm actions, then calls init or
 * init2. Either one discards the previous focus panel and rebuilds the controls with defaults
 * taken from the current date held in AppInfo. Painting and every key and pen event go straight to
 * that focus panel. getStartTime and getEndTime read the entries back as one concatenated string
 * each, and getTime does calendar arithmetic relative to the current date.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/*
 *日期查询界面，有提供给资金流水、转账查询的固定七天日期，也有可供改变的日期，
 *做为转账、流水查询的条件。
 */
public class QueryRequestView extends Gui {
	//配号查询
	public static final int ALLOCATION_ID_QUERY = 3;
	//委托查询
	public static final int TRUST_QUERY = 0;
	
	//资金流水
	public static final int FUNDFLOWING_QUERY = 2;
	//成交查询
	public static final int TURNOVER_QUERY = 1;
	/**
	 * Query type codes run from 0 to 6; setQueryType stores one, and setTitle and the init methods
	 * branch on it to pick the title, the default start date and the hint text.
	 */
	public static final int TOKEN_LOGGER_QUERY = 4;
	public static final int FUND_TRANSFER_QUERY = 5;
	public static final int FUND_BANK2BORDER_QUERY = 6;
	/**
	 * Host view that supplies the title, the bottom toolbar slots and the change-code object given
	 * to every entry; it must be set before init, which dereferences it, while the event setters
	 * silently do nothing when it is null.
	 */
	private GeneralView gView;
	private GuiLabel timeChoice;
	private GuiTextEntry gStartTime_Year;
	private GuiTextEntry gStartTime_Month;
	private GuiTextEntry gStartTime_Day;
	private GuiTextEntry gEndTime_Year;
	private GuiTextEntry gEndTime_Month;
	private GuiTextEntry gEndTime_Day;
	private String curYear ="";
	private String curMonth = ""; 
	private String curDay = "";
	/**
	 * Stays -1 until setQueryType is called; with -1 setTitle appends no title and the hint holds
	 * only its header.
	 */
	private int curType = -1;
	private GuiButton confirm;
	private GuiTextBox notice;
	/**
	 * Listener and payload for the confirm action; setOrderEvent keeps only the first non-null
	 * values it receives, and init hands them to the query button when that button is first built.
	 */
	private GuiCallBackListener gbListener;
	private Object input;
	/**
	 * Spacing in pixels; pHeight, one text line plus 4 pixels, is the unit for every control
	 * height in the form.
	 */
	private int gapY = 10;
	private int gapX = 10;
	private int pHeight = FontTools.getHeight() + 4;
	// 给出一个参照文字方便计算控件宽度
	private String mode1 = "起始时间: 2009  ";
	/**
	 * mode2 sizes the month and day entries and mode3 sizes the year entry, through their rendered
	 * font width.
	 */
	private String mode2 = "-  05   ";
	private String mode3 = "起始时间";
	/**
	 * Focus panel that owns the visible controls; clean replaces it with a fresh one on each init,
	 * so a reference kept to an older panel is no longer painted or fed events.
	 */
	private GuiFocusPanle gFp;

	/**
	 * Nothing is added to the panel made here; it is replaced as soon as init or init2 runs.
	 */
	public QueryRequestView(int x, int y, int w, int h) {
		super(x, y, w, h);		
		this.gFp = new GuiFocusPanle(x, y, w, h);
	}

	public QueryRequestView(Rect r) {
		super(r);
		this.gFp = new GuiFocusPanle(r);
	}
	
	/**
	 * 设置当前查询的类型
	 * @param type
	 */
	public void setQueryType(int type) {
		// Does not rebuild anything; call init afterwards so the default start date and the hint
		// follow the new type.
		curType = type;
	}
	
	public void setTitle() {
		// The title is cleared first so repeated calls do not stack titles; a type outside 0 to 6
		// leaves it empty.
		gView.title.cleanAll();
		if (curType == TRUST_QUERY)
			gView.title.appendTitle("委托查询");
		else if (curType == TURNOVER_QUERY) 
			gView.title.appendTitle("成交查询");
		else if (curType == FUNDFLOWING_QUERY)
			gView.title.appendTitle("资金流水");
		else if (curType == ALLOCATION_ID_QUERY)
			gView.title.appendTitle("配号查询");
		else if(curType == TOKEN_LOGGER_QUERY){
			gView.title.appendTitle("令牌日志");  
		} else if(curType == FUND_TRANSFER_QUERY){
			gView.title.appendTitle("资金转账查询");  
		} else if(curType == FUND_BANK2BORDER_QUERY){
			gView.title.appendTitle("银证转证查询");  
		}
	}
	
	public int getCurType(){
		return curType;
	}
	
	public void setView(GeneralView gView) {
		this.gView = gView;
		// init later binds each entry to this same change-code object, so this call must come
		// before init.
		this.gView.m_ChangeCode.setView(null);
	}
	
	// 设置返回事件
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			// 右侧返回键
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"),
					gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			item1.setListener(gCallBackListener, obj);
			// The right slot is cleared before the new item goes in, so repeated calls replace the
			// back item rather than piling up.
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}
	public void setOrderEvent(GuiCallBackListener gbListener, Object obj) {
		if (gView != null) {
			// Only the first non-null listener and payload are kept, and later calls reuse them,
			// so the toolbar item and the query button stay bound to the same pair. Call this
			// before the first init, since the button only takes them when it is created.
			if (this.gbListener == null) {
				this.gbListener = gbListener;
			}
			if(input == null){
				input = obj;
			}
			// 左侧确定键
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"),
					gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(this.gbListener, input);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}

	/**
	 * Returns year, month and day concatenated as typed, e.g. "2009", "03" and "05" give
	 * "20090305". It returns null if any part is empty after trimming. No padding or range check
	 * is applied, so a one-digit month stays one digit. It must follow init, where the entries are
	 * created.
	 */
	public String getStartTime(){
		String time = null;
		String sY = gStartTime_Year.getMessage().trim();
		String sM = gStartTime_Month.getMessage().trim();
		String sD = gStartTime_Day.getMessage().trim();
		if (sY != null && sY.length() >= 1 && sM != null && sM.length() >= 1  && sD != null && sD.length() >= 1 )
			time = sY + sM + sD;
		return time;
	}
	
	/**
	 * Mirror of getStartTime for the end entries; with init's defaults it yields today's date in
	 * the same form.
	 */
	public String getEndTime(){
		String time = null;
		String eY = gEndTime_Year.getMessage().trim();
		String eM = gEndTime_Month.getMessage().trim();
		String eD = gEndTime_Day.getMessage().trim();
		if (eY != null && eY.length() >= 1 && eM != null && eM.length() >= 1 && eD != null &&eD.length() >= 1 ) 
			time = eY + eM + eD;
		return time;
	}
	
	/**
	 * 清除焦点，并重建gFp
	 */
	private void clean(){
		// Focus is dropped from every control before the panel is replaced, so nothing carries
		// focus into the rebuilt form; the null checks cover the first call, before any control
		// exists.
		if (gStartTime_Year != null) gStartTime_Year.setFocus(false);
		if (gStartTime_Month != null) gStartTime_Month.setFocus(false);
		if (gStartTime_Day != null) gStartTime_Day.setFocus(false);
		if (gEndTime_Year != null) gEndTime_Year.setFocus(false);
		if (gEndTime_Month != null) gEndTime_Month.setFocus(false);
		if (gEndTime_Day != null) gEndTime_Day.setFocus(false);
		if (confirm != null) confirm.setFocus(false);
		if (notice != null) notice.setFocus(false);
		if (gFp != null) {
			gFp.delAll();
			gFp = null;
		}
		// The new panel takes this view's rectangle and the same background value used by the
		// label and the hint box.
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xfffffe);	
	}
	
	/**
	 * 重新初始化界面
	 */
	public void reInit(){
		// Rebuilds through init, not init2, so init2's getTime call and its bank-transfer hint
		// case are not used here.
		init();
	}
	/**
	 * Builds the same form as init. The differences are the getTime call after the end year is set
	 * and a hint case for FUND_BANK2BORDER_QUERY.
	 */
	public void init2() {
		// 清除所有焦点，并且清空gFp
		clean();
		//提示如何选择时间
		if (timeChoice == null) {
			// The label is created once and kept across rebuilds; its bottom edge anchors every
			// row below it.
			timeChoice = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop + gapY, m_rect.m_nWidth - 10, pHeight);
			timeChoice.setBColor(0xfffffe);
			timeChoice.setFColor(0xff000000);
			timeChoice.setEnable(false);
			timeChoice.setTitle("请选择查询时间");
		}
		// 开始时间控件
		gStartTime_Year = new GuiTextEntry(timeChoice.m_rect.m_nLeft, timeChoice.m_rect.m_nBottom + gapY, FontTools
				.getFontWidth(mode3),  2 * pHeight);
		gStartTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
		gStartTime_Year.setTitle("起始日期:");
		gStartTime_Year.setNumberLimitation(4);
		gStartTime_Year.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Year.setChangeCode(gView.m_ChangeCode);
		gStartTime_Year.setMessage(AppInfo.m_curYear);

		// The year entry is two rows tall, and the month and day entries start pHeight below its
		// top so they sit level with its lower row.
		gStartTime_Month = new GuiTextEntry(gStartTime_Year.m_rect.m_nRight + gapX, gStartTime_Year.m_rect.m_nTop + pHeight,
				FontTools.getFontWidth(mode2), pHeight);
		
		gStartTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gStartTime_Month.setTitle(" - ");
		gStartTime_Month.setNumberLimitation(2);
		gStartTime_Month.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Month.setChangeCode(gView.m_ChangeCode);
		int index = -1;
		String month = AppInfo.m_curMonth;
			// Allocation queries default the start month to the previous month. "05" has its 0 at
			// index 0, so "5" becomes 4, padded to "04"; "10" has it at index 1, giving 9, padded
			// to "09"; "12" has none, giving "11". January wraps to "12" and moves the start year
			// back one.
			if ( curType == ALLOCATION_ID_QUERY ) {
				if ( AppInfo.m_curMonth.equals("01") ) {
					month = "12";
					String lastYear = "" + (Integer.parseInt(AppInfo.m_curYear) -1 );
					gStartTime_Year.setMessage(lastYear);
				} else {
					index = AppInfo.m_curMonth.indexOf("0");
					if ( index == 0 ) {
						month = "0" + (Integer.parseInt(AppInfo.m_curMonth.substring(1)) -1 );
					} else if ( index == 1 ) {
						month = "0" + (Integer.parseInt(AppInfo.m_curMonth) -1 ) ;
					} else {
						month = "" + (Integer.parseInt(AppInfo.m_curMonth) -1 ) ;
					}				
				}
				gStartTime_Month.setMessage(month);
			} else {
				gStartTime_Month.setMessage(month);
			}

		gStartTime_Day = new GuiTextEntry(gStartTime_Month.m_rect.m_nRight + gapX,
				gStartTime_Month.m_rect.m_nTop, FontTools.getFontWidth(mode2), pHeight);

		gStartTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gStartTime_Day.setTitle(" - ");
		gStartTime_Day.setNumberLimitation(2);
		gStartTime_Day.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Day.setChangeCode(gView.m_ChangeCode);
		String day = AppInfo.m_curDay;
			if( curType == ALLOCATION_ID_QUERY ) {
				// This clamps the 31st, and in February the 29th and 30th, to a day that exists in
				// the month picked above. Any other day is copied through unchanged.
				if ( day.equals("31") || month.equals("02") && Integer.parseInt(day) > 28 ) {
					if ( month.equals("04") || month.equals("06") || month.equals("09") || month.endsWith("11") ) {
						day = "30";
					} else if ( month.equals("02") ) {
						int tempYear = Integer.parseInt(AppInfo.m_curYear);
						if ( tempYear/4 ==0 ) {
							day = "28";
						} else {
							day = "28";
						}
					}
				}
				gStartTime_Day.setMessage(day);
			} else if (curType == FUNDFLOWING_QUERY || curType == FUND_TRANSFER_QUERY){
				int tempDay = 0;
				index = day.indexOf("0");
				if ( index == 0 ) {
					tempDay = Integer.parseInt(day.substring(1)) - 7;
				} else {
					tempDay = Integer.parseInt(day) - 7;
				}
				
				// A result of zero or less borrows from the previous month, found with the same
				// string rules as above, by adding that month's length. On 3 May, -4 becomes 30 -
				// 4 = 26 April. February's length depends on whether the current year divides by
				// 4.
				if ( tempDay <= 0 ) {
					if ( AppInfo.m_curMonth.equals("01") ) {
						month = "12";
						String lastYear = "" + (Integer.parseInt(AppInfo.m_curYear) -1 );
						gStartTime_Year.setMessage(lastYear);
					} else {
						index = AppInfo.m_curMonth.indexOf("0");
						if ( index == 0 ) {
							month = "0" + (Integer.parseInt(AppInfo.m_curMonth.substring(1)) -1 );
						} else if ( index == 1 ) {
							month = "0" + (Integer.parseInt(AppInfo.m_curMonth) -1 ) ;
						} else {
							month = "" + (Integer.parseInt(AppInfo.m_curMonth) -1 ) ;
						}				
					}
					
				gStartTime_Month.setMessage(month);
				
				if ( month.endsWith("04") || month.endsWith("06") || month.endsWith("09") || month.endsWith("11") ) {
					gStartTime_Day.setMessage("" + (30 + tempDay) );
				} else if ( month.equals("02") ) {
					int tempYear = Integer.parseInt(AppInfo.m_curYear);
					if ( tempYear % 4 == 0 ) {
						gStartTime_Day.setMessage("" + (29 + tempDay));
					} else {
						gStartTime_Day.setMessage("" + (28 + tempDay));
					}
				} else {
					gStartTime_Day.setMessage("" + (31 + tempDay) );
				}
				} else { 
					// Otherwise the start stays in the current month, and the day, at least 1
					// here, is padded to two digits, e.g. 8 becomes "08".
					if ( tempDay < 10 ) {
						gStartTime_Day.setMessage("0"+tempDay);
					} else {
						gStartTime_Day.setMessage(""+tempDay);
					}
				}				
			} else {
				gStartTime_Day.setMessage(day);
			}
		// 结束时间控件
		gEndTime_Year = new GuiTextEntry(gStartTime_Year.m_rect.m_nLeft, gStartTime_Year.m_rect.m_nBottom + gapY,
				gStartTime_Year.m_rect.m_nWidth, 2 * pHeight);
		gEndTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
		gEndTime_Year.setTitle("结束日期:");
		gEndTime_Year.setNumberLimitation(4);
		gEndTime_Year.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Year.setChangeCode(gView.m_ChangeCode);
		// 今年是否闰年
		
		int temp = Integer.parseInt(AppInfo.m_curYear);
		boolean isLeap = false;
		if ( (temp%4 ==0 && temp%100 != 0) || Integer.parseInt(AppInfo.m_curYear)%400 == 0 ) {
			isLeap = true;
		}
		gEndTime_Year.setMessage(AppInfo.m_curYear);
		// 计算并打印七天前的日期
		getTime(0, 0, -7);

		// End month and day reuse the start columns' left edges and widths so both rows align; the
		// end date defaults to today.
		gEndTime_Month = new GuiTextEntry(gStartTime_Month.m_rect.m_nLeft, gEndTime_Year.m_rect.m_nTop
				+ pHeight, gStartTime_Month.m_rect.m_nWidth, pHeight);

		gEndTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gEndTime_Month.setTitle(" - ");
		gEndTime_Month.setNumberLimitation(2);
		gEndTime_Month.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Month.setChangeCode(gView.m_ChangeCode);
		gEndTime_Month.setMessage(AppInfo.m_curMonth);

		gEndTime_Day = new GuiTextEntry(gStartTime_Day.m_rect.m_nLeft, gEndTime_Month.m_rect.m_nTop, gStartTime_Day.m_rect.m_nWidth,
				pHeight);

		gEndTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gEndTime_Day.setTitle(" - ");
		gEndTime_Day.setNumberLimitation(2);
		gEndTime_Day.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Day.setChangeCode(gView.m_ChangeCode);
		gEndTime_Day.setMessage(AppInfo.m_curDay);

		// The button is created only once, so it keeps the listener and payload held at the first
		// init, whatever later calls pass.
		if (confirm == null) {
			int width = FontTools.getFontWidth("查询");
			confirm = new GuiButton(gStartTime_Year.m_rect.m_nLeft, gEndTime_Day.m_rect.m_nBottom + gapY, width, pHeight);
			confirm.setLable("查询");
			confirm.setListener(gbListener, input);

		}
		// The hint box is recreated on every rebuild, placed below the button and four lines tall.
		notice = new GuiTextBox(confirm.m_rect.m_nLeft, confirm.m_rect.m_nBottom + gapY, m_rect.m_nWidth - 10, 
				4 * pHeight);
		notice.setBgColor(0xfffffe);
		notice.setEnable(true);
		StringBuffer sb = new StringBuffer();
		sb.append("提示：\r");
		// Allocation and token-log types add nothing after the header, and any type without a case
		// does the same.
		switch (curType) {
		case TRUST_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("查询当天的委托。");
			break;
		case ALLOCATION_ID_QUERY:
			break;
		case TOKEN_LOGGER_QUERY:
			break;
		case TURNOVER_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("查询当天的成交。");
			break;
		case FUNDFLOWING_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("查询当天的流水。");
			break;
		case FUND_TRANSFER_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("查询当天的转账。");
			break;
		case FUND_BANK2BORDER_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("银证转账查询。");
			break;
		}
		notice.setData(sb.toString());
		notice.setRectColor(0xff000000);
		notice.SetShowScrollbar(false);
		// Items go in as label, start year, month and day, end year, month and day, then the hint,
		// and the start year gets the initial focus. The query button is positioned but not added
		// to the panel, and allocation queries leave out the hint.
		gFp.addItem(timeChoice);
		gStartTime_Year.setFocus(true);
		gFp.addItem(gStartTime_Year);
		gFp.addItem(gStartTime_Month);
		gFp.addItem(gStartTime_Day);
		gFp.addItem(gEndTime_Year);
		gFp.addItem(gEndTime_Month);
		gFp.addItem(gEndTime_Day);
		if ( curType != ALLOCATION_ID_QUERY )
			gFp.addItem(notice);
	}
	
	/**
	 * Rebuilds the whole form from the current type and AppInfo's date. setView must already have
	 * run, since every entry reads the host's change-code object. The date strings must parse as
	 * integers, or parseInt throws NumberFormatException.
	 */
	public void init() {
		// 清除所有焦点，并且清空gFp
		clean();
		//提示如何选择时间
		if (timeChoice == null) {
			timeChoice = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop + gapY, m_rect.m_nWidth - 10, pHeight);
			timeChoice.setBColor(0xfffffe);
			timeChoice.setFColor(0xff000000);
			timeChoice.setEnable(false);
			timeChoice.setTitle("请选择查询时间");
		}
		// 开始时间控件
		gStartTime_Year = new GuiTextEntry(timeChoice.m_rect.m_nLeft, timeChoice.m_rect.m_nBottom + gapY, FontTools
				.getFontWidth(mode3),  2 * pHeight);
		gStartTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
		gStartTime_Year.setTitle("起始日期:");
		gStartTime_Year.setNumberLimitation(4);
		gStartTime_Year.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Year.setChangeCode(gView.m_ChangeCode);
		gStartTime_Year.setMessage(AppInfo.m_curYear);

		gStartTime_Month = new GuiTextEntry(gStartTime_Year.m_rect.m_nRight + gapX, gStartTime_Year.m_rect.m_nTop + pHeight,
				FontTools.getFontWidth(mode2), pHeight);
		
		gStartTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gStartTime_Month.setTitle(" - ");
		gStartTime_Month.setNumberLimitation(2);
		gStartTime_Month.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Month.setChangeCode(gView.m_ChangeCode);
		int index = -1;
		String month = AppInfo.m_curMonth;
			// Same previous-month default as in init2 for allocation queries, with January
			// wrapping to December of the prior year.
			if ( curType == ALLOCATION_ID_QUERY ) {
				if ( AppInfo.m_curMonth.equals("01") ) {
					month = "12";
					String lastYear = "" + (Integer.parseInt(AppInfo.m_curYear) -1 );
					gStartTime_Year.setMessage(lastYear);
				} else {
					index = AppInfo.m_curMonth.indexOf("0");
					if ( index == 0 ) {
						month = "0" + (Integer.parseInt(AppInfo.m_curMonth.substring(1)) -1 );
					} else if ( index == 1 ) {
						month = "0" + (Integer.parseInt(AppInfo.m_curMonth) -1 ) ;
					} else {
						month = "" + (Integer.parseInt(AppInfo.m_curMonth) -1 ) ;
					}				
				}
				gStartTime_Month.setMessage(month);
			} else {
				gStartTime_Month.setMessage(month);
			}

		gStartTime_Day = new GuiTextEntry(gStartTime_Month.m_rect.m_nRight + gapX,
				gStartTime_Month.m_rect.m_nTop, FontTools.getFontWidth(mode2), pHeight);

		gStartTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gStartTime_Day.setTitle(" - ");
		gStartTime_Day.setNumberLimitation(2);
		gStartTime_Day.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Day.setChangeCode(gView.m_ChangeCode);
		String day = AppInfo.m_curDay;
			if( curType == ALLOCATION_ID_QUERY ) {
				if ( day.equals("31") || month.equals("02") && Integer.parseInt(day) > 28 ) {
					if ( month.equals("04") || month.equals("06") || month.equals("09") || month.endsWith("11") ) {
						day = "30";
					} else if ( month.equals("02") ) {
						int tempYear = Integer.parseInt(AppInfo.m_curYear);
						if ( tempYear/4 ==0 ) {
							day = "28";
						} else {
							day = "28";
						}
					}
				}
				gStartTime_Day.setMessage(day);
			} else if (curType == FUNDFLOWING_QUERY || curType == FUND_TRANSFER_QUERY){
				int tempDay = 0;
				index = day.indexOf("0");
				if ( index == 0 ) {
					tempDay = Integer.parseInt(day.substring(1)) - 7;
				} else {
					tempDay = Integer.parseInt(day) - 7;
				}
				
				if ( tempDay <= 0 ) {
					if ( AppInfo.m_curMonth.equals("01") ) {
						month = "12";
						String lastYear = "" + (Integer.parseInt(AppInfo.m_curYear) -1 );
						gStartTime_Year.setMessage(lastYear);
					} else {
						index = AppInfo.m_curMonth.indexOf("0");
						if ( index == 0 ) {
							month = "0" + (Integer.parseInt(AppInfo.m_curMonth.substring(1)) -1 );
						} else if ( index == 1 ) {
							month = "0" + (Integer.parseInt(AppInfo.m_curMonth) -1 ) ;
						} else {
							month = "" + (Integer.parseInt(AppInfo.m_curMonth) -1 ) ;
						}				
					}
					
				gStartTime_Month.setMessage(month);
				
				if ( month.endsWith("04") || month.endsWith("06") || month.endsWith("09") || month.endsWith("11") ) {
					gStartTime_Day.setMessage("" + (30 + tempDay) );
				} else if ( month.equals("02") ) {
					int tempYear = Integer.parseInt(AppInfo.m_curYear);
					if ( tempYear % 4 == 0 ) {
						gStartTime_Day.setMessage("" + (29 + tempDay));
					} else {
						gStartTime_Day.setMessage("" + (28 + tempDay));
					}
				} else {
					gStartTime_Day.setMessage("" + (31 + tempDay) );
				}
				} else { 
					if ( tempDay < 10 ) {
						gStartTime_Day.setMessage("0"+tempDay);
					} else {
						gStartTime_Day.setMessage(""+tempDay);
					}
				}				
			} else {
				gStartTime_Day.setMessage(day);
			}
		// 结束时间控件
		gEndTime_Year = new GuiTextEntry(gStartTime_Year.m_rect.m_nLeft, gStartTime_Year.m_rect.m_nBottom + gapY,
				gStartTime_Year.m_rect.m_nWidth, 2 * pHeight);
		gEndTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
		gEndTime_Year.setTitle("结束日期:");
		gEndTime_Year.setNumberLimitation(4);
		gEndTime_Year.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Year.setChangeCode(gView.m_ChangeCode);
		// 今年是否闰年
		
		int temp = Integer.parseInt(AppInfo.m_curYear);
		boolean isLeap = false;
		if ( (temp%4 ==0 && temp%100 != 0) || Integer.parseInt(AppInfo.m_curYear)%400 == 0 ) {
			isLeap = true;
		}
		gEndTime_Year.setMessage(AppInfo.m_curYear);

		gEndTime_Month = new GuiTextEntry(gStartTime_Month.m_rect.m_nLeft, gEndTime_Year.m_rect.m_nTop
				+ pHeight, gStartTime_Month.m_rect.m_nWidth, pHeight);

		gEndTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gEndTime_Month.setTitle(" - ");
		gEndTime_Month.setNumberLimitation(2);
		gEndTime_Month.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Month.setChangeCode(gView.m_ChangeCode);
		gEndTime_Month.setMessage(AppInfo.m_curMonth);

		gEndTime_Day = new GuiTextEntry(gStartTime_Day.m_rect.m_nLeft, gEndTime_Month.m_rect.m_nTop, gStartTime_Day.m_rect.m_nWidth,
				pHeight);

		gEndTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gEndTime_Day.setTitle(" - ");
		gEndTime_Day.setNumberLimitation(2);
		gEndTime_Day.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Day.setChangeCode(gView.m_ChangeCode);
		gEndTime_Day.setMessage(AppInfo.m_curDay);

		if (confirm == null) {
			int width = FontTools.getFontWidth("查询");
			confirm = new GuiButton(gStartTime_Year.m_rect.m_nLeft, gEndTime_Day.m_rect.m_nBottom + gapY, width, pHeight);
			confirm.setLable("查询");
			confirm.setListener(gbListener, input);

		}
		notice = new GuiTextBox(confirm.m_rect.m_nLeft, confirm.m_rect.m_nBottom + gapY, m_rect.m_nWidth - 10, 
				4 * pHeight);
		notice.setBgColor(0xfffffe);
		notice.setEnable(true);
		StringBuffer sb = new StringBuffer();
		sb.append("提示：\r");
		// This switch has no case for FUND_BANK2BORDER_QUERY, so in init that type gets only the
		// header.
		switch (curType) {
		case TRUST_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("查询当天的委托。");
			break;
		case ALLOCATION_ID_QUERY:
			break;
		case TOKEN_LOGGER_QUERY:
			break;
		case TURNOVER_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("查询当天的成交。");
			break;
		case FUNDFLOWING_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("查询当天的流水。");
			break;
		case FUND_TRANSFER_QUERY:
			sb.append("当“起始日期”和“结束日期”为当日时，");
			sb.append("查询当天的转账。");
			break;
		}
		notice.setData(sb.toString());
		notice.setRectColor(0xff000000);
		notice.SetShowScrollbar(false);
		gFp.addItem(timeChoice);
		gStartTime_Year.setFocus(true);
		gFp.addItem(gStartTime_Year);
		gFp.addItem(gStartTime_Month);
		gFp.addItem(gStartTime_Day);
		gFp.addItem(gEndTime_Year);
		gFp.addItem(gEndTime_Month);
		gFp.addItem(gEndTime_Day);
		if ( curType != ALLOCATION_ID_QUERY )
			gFp.addItem(notice);
	}

	@Override
	public void paint(Graphics g) {
		// Before the first init this paints the panel made in the constructor.
		if (gFp != null)
			gFp.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		// Each input handler forwards to the current panel and returns whether it consumed the
		// event, or false when there is no panel.
		return gFp != null ? gFp.onKeyDown(key) : false;
	}

	@Override
	public boolean onKeyUp(short key) {
		return gFp != null ? gFp.onKeyUp(key) : false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		return gFp != null ? gFp.onPenDown(x, y) : false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return gFp != null ? gFp.onPenMove(x, y) : false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return gFp != null ? gFp.onPenUp(x, y) : false;
	}
	
	/**
	 * Gregorian rule: 2000 and 2008 are leap years, while 1900 and 2009 are not.
	 */
	private boolean isLeap(int year){
		boolean isLeap = false;
    	if (( year% 4 == 0 && year % 100 != 0 ) || year % 400 == 0 )  {
    		isLeap = true ;
    	}
    	return isLeap;
	}
	
	/**
	 * Returns the length of months 1 to 12; any other number matches no case and returns 0.
	 */
	private int getPerMonthDays(int tempmonth,boolean isLeap){
	int temp =0;
	switch(tempmonth){
	case 1: case 3:case 5: case 7: case 8: case 10: case 12:
		//1,3,5,7,8,10,12
		temp = 31;
		break;
	case 2:
		if(isLeap)//2月
		{
			temp= 29;
	    	break;
		}
		else	
		{ temp = 28;
    		break;}
	case 4: case 6: case 9:  case 11:
			//4,6,9,11  30天
			temp = 30;
	    	break;
	}
	return temp;

	}
	
	 /**
	    * 
	    * @param year
	    * @param month
	    * @param day
	    * @return int[] : int[0] = the time's year,int[1] = the time's month,int[2] = the time's day
	    */
	    public  int[] getTime(int year , int month , int day)
	    {
	    	// Offsets are relative to today as held in AppInfo; the current year, month and day
	    	// strings must parse as integers.
	    	int curyear = Integer.parseInt(AppInfo.m_curYear);
	    	int curmonth = Integer.parseInt(AppInfo.m_curMonth);
	    	int curday = Integer.parseInt(AppInfo.m_curDay);
	    	int curtotleday =365;//今年的天数
	    	boolean isLeap = isLeap(curyear);
	    	if(isLeap)
	    	{
	    		curtotleday =366;
	    	}
	    	//在 几月 天数
	    	int i=1;
	    	int totleday=0;
	    	//其他月
	    	for(;i<curmonth;i++){
	    		int temp  = getPerMonthDays(i,isLeap);
	    		totleday = totleday+temp;
	    	}
	    		
	    	//加当前月天数
	    	totleday=totleday+curday;
	    	//当前的年、月、日
	    	int calyear = curyear;
	    	int calmonth=curmonth;
	    	int calday=curday;
	    	
	    	//计划年
	    	calyear = curyear+year;
	    	isLeap(calyear);
	    	//计划月 
	    	int tmp = month/12;
	    	calyear = calyear+tmp;
	    	int tmp2 = month%12;
	    	calmonth=calmonth+tmp2;
	    	//月份修正
	    	if(calmonth<1){ //.如果是负数，正负相抵并且年减一。
	    		//计划年月份的算法
	    		calmonth = 12+calmonth;
	    		calyear = calyear-1;//年 减一。
	    	}else if(calmonth>12){//如果是正， 相加后年份加一， 月份减去12
	    		calmonth = calmonth-12;
	    		calyear = calyear+1;
	    	}
	    	//从第一月开始到现在的天数
	    	totleday=0;
	    	isLeap = isLeap(calyear);//周期的年	    	
	    		for(int j=1;j<calmonth;j++){//从当年1月开始计算	    		
	    		int temp  = getPerMonthDays(j,isLeap);
	    			totleday=totleday+temp;
	    		}
	    	//公式 年周期，算总天数 相加 然后
	    	calday=totleday+curday+day;
	    	// 如果超过本年度 天数： 那么年周期 加一，注意每次换年周期 要重新 isLeap()
	    	if(calday> curtotleday)//如果天数 > 当年的天数 就开始年 周期 计算，year = year+1;
	    	{
	    		while(calday> curtotleday){
		    	//年周期 加一
		    	calday = calday - curtotleday;
		    	calyear =calyear+1;//计算周期之后... 
		    	
		    	//重新计算周期内的闰平年
		    	if(isLeap(calyear)){
		    	curtotleday=366;
		    	}else{
		    	curtotleday =365;
		    	}
		    	   }
	    	}else{
	    		// A count below 1 is raised by adding a whole year length, taken from calyear
	    		// before that year is decremented.
	    		if(calday<1)//  计算 负值的天数。起码不能比1天少
	    		{
	    			while(calday<1){					
	    				if(isLeap(calyear))
	    				{	
	    					curtotleday=366;
	    				}else
	    				{	
	    					curtotleday=365;
	    				}
	    			calday = calday+curtotleday;
	    			calyear=calyear-1;
	    				}
	    			}
	    		}
	    	
	    	//最后计算 月 天	       
	    	    int temp =0;
	    	    int pretemp=0;
	    		boolean tempL = isLeap(calyear);
	    		//从第一天算起 按照 各月的天数 逐月的 计算最后的实际 月。
	    		for(i=1;i<=12;i++){
	    			int next =  getPerMonthDays(i,tempL);
	    			temp=temp+next;
	    			if(temp>=calday){
	    				calmonth=i;
	    				calday=calday-pretemp;
	    				break; 
	    			}
	    			pretemp=temp;
	    		}	    			    			    			    			    		
	    	int[] timee = new int[3];
	    	timee[0]=calyear;
	    	timee[1]=calmonth;
	    	timee[2]=calday;
	    	// The result also goes to standard output; month and day are plain integers, not
	    	// zero-padded.
	    	System.out.println(timee[0]+"-"+timee[1]+"-"+timee[2]);
	    	return timee;
         }
}
