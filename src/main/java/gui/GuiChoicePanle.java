/*
 * Provides a pop-up panel that lists the filled sell and buy price levels of a quote and sends the
 * picked price to an order-entry text field. setData copies the levels found in a Hashtable into
 * tradersArr, packs the rows that have a price into tradeQuote and hands them to a GuiLines list.
 * The list, a refresh button and a cancel button are held by a GuiFocusPanle that paints them.
 * Keys and pen events move focus among the three, and onCallBack gets id 0 from the list when a
 * price is chosen and id 1 from cancel.
 */
package gui;

import app.AppInfo;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

public class GuiChoicePanle extends Gui{
	

	/**
	 * 更新价格表的回调函数
	 */
	private GuiCallBackListener gCallBackNetTradeListener;
	/**
	 * 更新价格表的参数
	 */
	private Object inputNetTrade;
	
	
	/**
	 *五档价格表的ADT
	 */
	private String[][] tradeQuote;//组合成的
	
	
	   /*是否走新股代码*/
		private boolean ifChange=true; 
		
/**
 * 报价可选框的包含了报价控件的框
 */
	private GuiLines lines;
	/**
	 * 刷新按钮
	 */
	private GuiButton bOK;
	/**
	 * 取消按纽
	 */
	private GuiButton bCancel;
    /**
     * 焦点托管
     */
	private GuiFocusPanle fp;
	/**
	 * 计算字宽
	 */
	int w = FontTools.getFontWidth("中");
	/**
	 * 下单页面的价格板的引用
	 */
	private GuiTextEntry price;
	
	//各档名称、价格、数量
    private  String[][]  tradersArr={{"卖5价","",""},{"卖4价","",""},{"卖3价","",""},{"卖2价","",""},{"卖1价","",""},
           {"买1价","",""},{"买2价","",""},{"买3价","",""},{"买4价","",""},{"买5价","",""}  };
    //用来控制清空数据
    private  String[][]  tradersArrTemp={{"卖5价","",""},{"卖4价","",""},{"卖3价","",""},{"卖2价","",""},{"卖1价","",""},
            {"买1价","",""},{"买2价","",""},{"买3价","",""},{"买4价","",""},{"买5价","",""}  };
    /**
     * Volume keys line up by index with the rows of tradersArr, so row i reads its price under
     * tradersArr[i][0] and its volume under tradeVolume[i]; tradersArrTemp keeps the same labels
     * with blank values and is what clean shows.
     */
    private  String[]  tradeVolume={"卖5量","卖4量","卖3量","卖2量","卖1量","买1量","买2量","买3量","买4量","买5量"};
	
	

//构造函数
public GuiChoicePanle(int x, int y, int w, int h) {
	super(x, y, w, h);
	fp = new GuiFocusPanle(m_rect);
	fp.setBgColor(0xffc0c0c0);

	// The list is made shorter by fontHeight+6 so the button row, placed by init at
	// m_nBottom-fontHeight-3, fits below it; listener id 0 lets onCallBack tell a list pick from
	// the cancel button.
	lines=new GuiLines(x, y, w, h-AppInfo.fontHeight-6);
	lines.setListener(this, new Integer(0));
	// init reads the field w, which Java sets from its initializer after super returns and before
	// this line runs.
	init();
}
	// 构造函数
	public GuiChoicePanle(Rect r) {
		super(r);
		fp = new GuiFocusPanle(m_rect);
		fp.setBgColor(0xffc0c0c0);
		lines=new GuiLines(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nRight - m_rect.m_nLeft, m_rect.m_nHeight-AppInfo.fontHeight-6);
		lines.setListener(this, new Integer(0));
		init();
	}

	public void setData(Hashtable tradeInfo,int type){
		//设置当前的市场类型,上下5档是行情里的报价表
		lines.setType(type);
		
		int length=0;
		//取得各档的价格和数量
		for (int i = 0; i < tradersArr.length; i++) {
			// A level missing from tradeInfo keeps the strings from an earlier call, and a level
			// counts toward length only if its price is not "".
			if(tradeInfo.get(tradersArr[i][0])!=null){
				tradersArr[i][1]=(String) (tradeInfo.get(tradersArr[i][0]));
				tradersArr[i][2]=(String) (tradeInfo.get(tradeVolume[i]));
			}
			if (!tradersArr[i][1].equals("")) {
				length++;
			}
		}

		//组合成有值的数组
		tradeQuote = new String[length][3];
		int p=0;
		
		for (int i = 0; i < tradersArr.length; i++) {
			if (!tradersArr[i][1].equals("")) {
				for (int j = 0; j < tradersArr[i].length; j++) {
					tradeQuote[p][j] = tradersArr[i][j];
				}
				p++;
			}
		}
		
	//设置报价信息
		lines.setContents(tradeQuote,1,ifChange);
		// ifChange is true only for the first setData after construction, after reInitFouse or
		// after NewCode(true).
		ifChange=false;
	}
	
	public void  clean(){
		//设置报价信息
		lines.setContents(tradersArrTemp,1,ifChange);
	}
	

	/**
	 * 初始化函数
	 */
	private void init() {
        // 初始化按钮
		//刷新
		bOK = new GuiButton(m_rect.m_nLeft + 5,
				m_rect.m_nBottom - AppInfo.fontHeight - 3, (w << 1) + 5,
				AppInfo.fontHeight + 2);
		bOK.setLable("刷新");
		// During construction both listener fields are still null; setListener later binds the
		// refresh button again with the real values.
		bOK.setListener(gCallBackNetTradeListener, inputNetTrade);

		//取消
		bCancel = new GuiButton(m_rect.m_nRight - (w << 1) - 10, bOK.m_rect.m_nTop,
				(w << 1) + 5, bOK.m_rect.m_nHeight);
		bCancel.setLable("取消");
		bCancel.setListener(this, new Integer(1));

		//初始焦点在报价可选择摩周
		lines.setFocus(true);
		fp.addItem(lines);
		fp.addItem(bOK);
		fp.addItem(bCancel);
	}

	/**
	 * 设置刷新按钮的回调
	 */
	public void setListener(GuiCallBackListener g, Object b) {
		gCallBackNetTradeListener = g;
		inputNetTrade = b;
		bOK.setListener(gCallBackNetTradeListener, inputNetTrade);
	}
    /**
     * 下单页面的价格板的引用
     * @param g
     */
	public void setPirce(GuiTextEntry g){
		price=g;
	}
    /**
     * 对可选焦点的默认化
     */
	public void reInitFouse(){
		lines.setFocus(true);
		bOK.setFocus(false);
		bCancel.setFocus(false);
		// The result of getFocusItem is not used.
		fp.getFocusItem();
		ifChange=true;
		
		//如果报价数据没有，则用TradersArr
		if(tradeQuote==null){
			clean();
		}
		
	}
	/**
	 * 代码是否是新的
	 */
	public void NewCode(boolean b){
		ifChange=b;
	}

	/**
	 * PAINT函数
	 */
	public void paint(Graphics g) {
		fp.paint(g);
	}

	public boolean onKeyDown(short key) {
		// Key 6 focuses refresh and sends it key 5 only once tradeQuote exists; key 7 focuses
		// cancel and always sends it key 5.
		if (key == 6) {
			bOK.setFocus(true);
			lines.setFocus(false);
			bCancel.setFocus(false);
			//只有在档次有数据的时候，点刷新才会有事件
			if(tradeQuote!=null)
			    bOK.onKeyDown((short)5);
		} else if (key == 7) {
			bCancel.setFocus(true);
			bOK.setFocus(false);
			lines.setFocus(false);
			bCancel.onKeyDown((short)5);
		}else if (!fp.onKeyDown(key)) {
			if (key == 2 && lines.isFocus()) {
				bOK.setFocus(true);
				lines.setFocus(false);
				bCancel.setFocus(false);
			}
		}
		// Every key is reported as handled, whatever happened above.
		return true;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (fp.onPenDown(x, y)) {
		}

		return true;
	}

	public boolean onPenMove(short x, short y) {
		return true;
	}

	public boolean onPenUp(short x, short y) {

		return false;
	}

	public void onCallBack(Object obj) {
		int index = ((Integer) obj).intValue();
		// 对于enumration事件的接收是0
		if (index == 0) {
			this.setShow(false);
			// Needs setPirce to have been called before a list pick, because price is dereferenced
			// here.
			price.setMessage(lines.getPrice());
			lines.reInit();
		} else
		// 取消按纽
		if (index == 1) {
			// Cancel hides the panel reached through AppInfo.mView.gView.cPanle instead of calling
			// this.setShow.
			AppInfo.mView.gView.cPanle.setShow(false);
			lines.reInit();

		}
	}
}
