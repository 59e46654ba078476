/*
 * A pop-up list menu that shows one page of string items, each row AppInfo.fontHeight+16 pixels
 * high, with a vertical scrollbar to the right when there are more items than rows. init sizes the
 * menu and clears all state, and setItem must follow it, because only setItem creates the
 * scrollbar that paint, the key handler and the pen handlers use. Up and down keys move the
 * selection with wrap-around and keep it inside the visible window. Key 5 or a tap on a row fires
 * the listener. A tap outside the menu and its scrollbar hides the menu.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;

public class GuiPopMenu extends Gui
{
  GuiCallBackListener gbListener;
  GuiScrollbar vs;
  Object input;
  int linesPrePage;
  Rect rMenu;
  Image m_ImgArrow;

  /**
   * Builds the scrollbar from the item count and the page size, so m_sMenu must already be set.
   */
  private void initVScrollbar(){
	  // Caps the rows per page at the item count so the paint loop never reads past the end of the
	  // array.
	  linesPrePage=(linesPrePage>m_sMenu.length)?m_sMenu.length:linesPrePage;
	  // The scrollbar sits just right of rMenu, in the vsWidth strip that init took off the menu's
	  // width.
	  vs=new GuiScrollbar(rMenu.m_nRight,rMenu.m_nTop,vsWidth,rMenu.m_nHeight,(byte)1);
	  vs.setCount( m_sMenu.length);
	  vs.setPageSize( linesPrePage);
	  vs.setStep(1);
	  vs.setCorPos( m_nStartIndex );
  }
  /**
   * Field initializers run before the constructor body calls init, so this width is already set
   * when init subtracts it.
   */
  private int vsWidth = 20;
  private int m_nStartIndex;
  public int getStartIndex(){
	  return m_nStartIndex;
  }
  private int m_nSelectIndex;
  private String[] m_sMenu;
  /*************
   * 构造函数
   * ***********/
  /**
   *
   * @param x int
   * @param y int
   * @param w int
   * @param h int
   */
  public GuiPopMenu(int x, int y, int w, int h)
  {
    super(x, y, w,h);
    init(x,y,w,h);
    m_nStartIndex=0;
    m_nSelectIndex=0;
  }

  /***
   *
   * @param r Rect
   */
  public GuiPopMenu(Rect r)
  {
   super(r);
   init(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
   m_nStartIndex=0;
   m_nSelectIndex=0;
  }
  /**
   * Because init clears the items, signs and scrollbar, setItem and setSign must be called again
   * after this.
   */
  public void reSetRect(int x,int y,int w,int h){
	  init(x,y,w,h);
  }
  /**
   * Resets all menu state, then works out the row count. For example, a height of 200 with
   * fontHeight 12 gives 200/28 = 7 rows.
   */
  private void init(int x, int y, int w, int h)
  {
	  rMenu=null;
	  m_sMenu=null;
	  signs=null;
	  vs=null;
	  m_nStartIndex=0;
	  m_nSelectIndex=0;
	rMenu =  new Rect(x, y, w-vsWidth, h);
	//每页显示的项目数
	linesPrePage=rMenu.m_nHeight/(AppInfo.fontHeight+16);
	// If the menu would run below the view, the row count drops by overflow/rowHeight+1 and the
	// rect shrinks to whole rows. A 30 px overflow with 28 px rows removes 30/28+1 = 2 rows.
	if(rMenu.m_nBottom>AppInfo.mView.m_rect.m_nBottom){
		linesPrePage-=(rMenu.m_nBottom-AppInfo.mView.m_rect.m_nBottom)/(AppInfo.fontHeight+16)+1;
		rMenu =  new Rect(x, y, w-vsWidth, linesPrePage*(AppInfo.fontHeight+16));
	}
  }
  /*********************
   * 设置菜单显示
   * @param menus String[]
   */
  public void setItem(String[] menus)
  {
    m_sMenu = menus;
    initVScrollbar();
  }
  /******************
   * 获取菜单栏Index
   * @return int
   */
  public int getSelectIndex()
  {
    return m_nSelectIndex;
  }
  /******************
   * 设置选中Index
   * @param index int
   */
  public void setSelectIndex(int index)
  {
    m_nSelectIndex = index;
  }
  private int []signs;
  /**
   * Holds item indices that get a separator line drawn along the top edge of their row.
   */
  public void setSign(int[] signIndex){
		signs=null;
		signs=signIndex;
	}
  /*********************
   * 设置监听
   * @param gbListener GuiCallBackListener
   * @param input Object
   */
  public void setListener(GuiCallBackListener gbListener, Object input)
  {
    this.gbListener = gbListener;
    this.input = input;
  }
  public void paint(Graphics g)
  {
	  DrawTools.FillRect(g,rMenu,0xc0c0c0);
	  int y=rMenu.m_nTop+2;
	  // Draws only the visible window, from m_nStartIndex for linesPrePage rows. Text sits 8 px
	  // into each row, centred in the 16 px of padding.
	  for(int i=m_nStartIndex;i<linesPrePage+m_nStartIndex;i++){
		  if(m_nSelectIndex==i){
			  DrawTools.FillRect(g,new Rect(rMenu.m_nLeft,y,rMenu.m_nWidth,AppInfo.fontHeight+16),0xb50029);
			  DrawTools.DrawString(g, m_sMenu[i], rMenu.m_nLeft+1, y+8,0xfffffe);
		  }else{
			  DrawTools.DrawString(g, m_sMenu[i], rMenu.m_nLeft+1, y+8,0xff000000);
		  }
		  if(signs!=null)
			  for(int j=0;j<signs.length;j++){
				  if(i==signs[j]){
					  DrawTools.DrawLine(g, rMenu.m_nLeft, y-1, rMenu.m_nWidth, y-1, 0xff000000);
				  }
			  }
		  y+=(AppInfo.fontHeight+16);
	  }
	  // The scrollbar is drawn only when the items do not all fit on one page.
	  if(m_sMenu.length>linesPrePage){
		  vs.paint(g);
	  }
  }


  /*******************
   * 按键操作
   * @param type short
   * @return boolean
   */
  public boolean onKeyDown(short type)
  {
    // Returns true for keys 1 (up), 2 (down) and 5 (confirm), and false for any other key.
    boolean ifOpp = true;
    if(type == 1)
    {
      m_nSelectIndex--;
      // Moving up from the first item wraps to the last one and shows the last page. With 10 items
      // and 4 rows per page, the selection becomes 9 and the start becomes 6.
      if(m_nSelectIndex<0){
    	  m_nSelectIndex=m_sMenu.length-1;
    	  m_nStartIndex=m_sMenu.length-linesPrePage;
      }else if(m_nSelectIndex<m_nStartIndex){
    	  m_nStartIndex--;
      }
      vs.setCorPos(m_nStartIndex);
    }
    else if(type == 2)
    {
      m_nSelectIndex++;
      // Moving down past the last item wraps to the top. Otherwise the window scrolls by one row
      // once the selection passes the last visible row.
      if(m_nSelectIndex>m_sMenu.length-1){
    	  m_nSelectIndex=0;;
    	  m_nStartIndex=0;
      }else if(m_nSelectIndex>m_nStartIndex+linesPrePage-1){
    	  m_nStartIndex++;
      }
      vs.setCorPos(m_nStartIndex);
    }
    else if(type == 5)
    {
      if(gbListener != null)
        gbListener.onCallBack(input);
    }
    else
    {
      ifOpp = false;
    }
    return ifOpp;
  }

  /***************
   * 鼠标操作
   * @param x short
   * @param y short
   * @return boolean
   */
  public boolean onPenDown(short x, short y)
  {
    boolean ifOpp = true;

    if(Rect.isInRect(rMenu,x,y))
    {
      // Turns the tap position into a row. A tap 60 px below the top with 28 px rows gives row
      // 60/28 = 2, that is, start+2. A tap below the last item is clamped to that item.
      m_nSelectIndex = (y - rMenu.m_nTop)/(AppInfo.fontHeight+16)+m_nStartIndex;
      if(m_sMenu!=null && m_sMenu.length>0 && m_nSelectIndex>=m_sMenu.length)
    	  m_nSelectIndex=m_sMenu.length-1;
      if(gbListener != null)
        gbListener.onCallBack(input);
    }else if(vs.isInRect(x,y)){
        // A tap on the scrollbar moves the visible window but leaves the selection where it was.
        vs.onPenDown(x,y);
        m_nStartIndex=vs.getCorPos();
    }
    else
    {
      //点击的坐标在Rect之外,隐藏
      this.setShow(false);
      ifOpp = false;
    }

    return ifOpp;
  }

  /**
   * Every pen move goes to the scrollbar, wherever it happens, and the window start follows the
   * scrollbar position.
   */
  public boolean onPenMove(short x, short y) {
	  	vs.onPenMove(x,y);
	    m_nStartIndex=vs.getCorPos();
	    return true;
	}
  public boolean onPenUp(short x, short y) {
		return false;
	}
}
