/*
 * A scrollbar that keeps a position m_nCorPos and moves it from key presses, pen taps and pen
 * drags, drawing a thumb sized pageSize/m_nMax of the track. onPenDown stores the touch point in
 * tempX/tempY and pages by pageSize through checkPoint; later onPenMove calls step from that point
 * through checkMove, so a drag depends on a prior pen-down. Each movement saves the old position
 * in m_nPrePos for stepCount, writes a direction code to curFace for the isMove* queries, and may
 * call the listener with its stored input object. checkPoint and checkMove divide by m_nMax, so
 * setCount needs a non-zero count before pen input.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiScrollbar extends Gui {
	/** 滚动条模式（0为水平，1为垂直） */
	byte MODE;
	/** 当前坐标 （初始为0）*/
	int m_nCorPos = 0;
	/** 上次坐标（初始为0） */
	int m_nPrePos = 0;
	/** 步长  （初始为1）*/
	int sStep = 1;
	/** 移动中的临值变量  */
	int tempX;
	int tempY;//用于移动时判断剩余移动量
	/** 全长（初始为0） */
	int m_nMax;
	int pageSize;
	GuiCallBackListener gbListener;
	Object input;
	/**
	 * Direction codes kept in curFace: taps use the tapped side (tap above the thumb gives
	 * upEvent), while drags and keys report the opposite side, e.g. dragging up or key 1 gives
	 * downEvent.
	 */
	final int upEvent = 1;
	final int downEvent = 2;
	final int leftEvent = 3;
	final int rightEvent=4;
	/**
	 * Set by each movement and never cleared, so the isMove* methods report the last movement, not
	 * whether one is in progress; 0 before any movement.
	 */
	private int curFace = 0;
	/**
	 * Read only by onKeyDown; the pen handlers call callBack whatever this flag holds.
	 */
	private boolean needCall = true;
	public GuiScrollbar(int nLeft,int nTop,int nWidth,int nHeight,byte mode)
	{
		super(nLeft,nTop,nWidth,nHeight);
		init( mode);
	}
	/**
	 * 滚动条构造函数
	 * @param r 矩形（RECT）
	 * @param mode 滚动条样式（0为水平，1为垂直）
	 */
	public GuiScrollbar(Rect r, byte mode) 
	{
		super(r);
		init( mode);
	}
	/**
	 * 
	 * @return 判断是否有上翻事件
	 */
	public boolean isMoveUp(){
		return curFace == upEvent;
	}
	/**
	 * 
	 * @return 判断是否有下翻事件
	 */
	public boolean isMoveDown(){
		return curFace == downEvent;
	}
	/**
	 * 
	 * @return 判断是否有左翻事件
	 */
	public boolean isMoveLeft(){
		return curFace == leftEvent;
	}
	public boolean isMoveRight(){
		return curFace == rightEvent;
	}
	
	/**
	 * @return 位移计算（公式为：|orgCorPos - currentP| / sStep。OrgCorPos为前一次光标位置，currentP为当前光标位置）
	 */
	public int stepCount() 
	{
		// Integer division drops the remainder: m_nPrePos 10, m_nCorPos 3, sStep 2 gives 7 / 2 =
		// 3.
		int cStep;
		if (m_nPrePos > m_nCorPos)
			cStep = (m_nPrePos - m_nCorPos) / sStep;
		else
			cStep = (m_nCorPos - m_nPrePos) / sStep;
		
		return cStep;
	}
	/**
	 * 
	 * @return 上次的坐标值(操作前点击或移动坐标值）
	 */
	public int getPrePos() {
		return m_nPrePos;
	}
	/**
	 * 初始化
	 * @param bMode 滚动条样式
	 */
	public void init(byte bMode) 
	{
		try {
			// Only MODE is kept: 0 selects the horizontal paths in paint, checkPoint, checkMove
			// and onKeyDown, and any other value the vertical ones.
			this.MODE = bMode;
			int nImgWidth;
			if (MODE == 0)
				nImgWidth = m_rect.m_nHeight;
			else
				nImgWidth = m_rect.m_nWidth;
		} catch (Throwable e) {
		}

	}

	/**
	 * 根据坐标判断是否要移动滚动条
	 * 
	 * @param x
	 * @param y
	 */
	private boolean checkPoint(int x, int y) {
		int nImgHeight=0;
		m_nPrePos = m_nCorPos;// 设置上次坐标
		// A page larger than the count is cut to the count, so the thumb never runs past the
		// track.
		pageSize=pageSize>m_nMax?m_nMax:pageSize;
		if (MODE == 1) {
			// With nImgHeight 0 the track is the full height: height 100, pageSize 10, m_nMax 50
			// gives a 20-pixel thumb, and position 5 puts its top 10 pixels down.
			int nRangHeight = pageSize * (m_rect.m_nHeight - 2 * nImgHeight)/ m_nMax;
			Rect r = new Rect(m_rect.m_nLeft, m_rect.m_nTop + nImgHeight+ m_nCorPos * (m_rect.m_nHeight - 2 * nImgHeight) / m_nMax,nImgHeight, nRangHeight);
			// Taps outside the track's vertical span, or on the thumb itself, leave the position
			// unchanged and return false.
			if ((y > m_rect.m_nBottom) || y < m_rect.m_nTop)
				return false;
			else if (Rect.isInRect(r, x, y)) {
				return false;
			} else if (y < r.m_nTop) {
				curFace = upEvent;
				m_nCorPos -= pageSize;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				return true;
			}

			else if (y > r.m_nBottom) {
				curFace = downEvent;
				// At least two whole pages (m_nMax 50, pageSize 10) advance by one page; otherwise
				// (m_nMax 15, pageSize 10) it jumps by m_nMax - pageSize = 5 straight to the end.
				if((m_nMax/pageSize)>1)
				{
					m_nCorPos += pageSize;
					// The upper limit m_nMax - pageSize keeps the last page filled.
					if (m_nCorPos > m_nMax - pageSize) {
						m_nCorPos = m_nMax - pageSize;
					}
				}
				else{
					m_nCorPos += m_nMax-pageSize;
					if (m_nCorPos > m_nMax - pageSize) {
						m_nCorPos = m_nMax - pageSize;
					}
				}
				return true;
			}
		} else {
			// Horizontal mirror of the vertical branch, testing x against the thumb's left and
			// right edges.
			int nRangWidth = pageSize * (m_rect.m_nWidth - 2 * nImgHeight)/ m_nMax;
			Rect r = new Rect(m_rect.m_nLeft + nImgHeight+ m_nCorPos * (m_rect.m_nWidth - 2 * nImgHeight) / m_nMax,m_rect.m_nTop, nRangWidth, nImgHeight);
			if ((x > m_rect.m_nRight) || x < m_rect.m_nLeft)
				return false;
			else if (Rect.isInRect(r, x, y)) {
				return false;
			} else if (x < r.m_nLeft) {
				curFace = leftEvent;
				m_nCorPos -= pageSize;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				return true;
			}

			else if (x > r.m_nRight) {
				curFace = rightEvent;
				if((m_nMax/pageSize)>1)
				{
					m_nCorPos += pageSize;
					if (m_nCorPos > m_nMax - pageSize) {
						m_nCorPos = m_nMax - pageSize;
					}
				}
				else{
					m_nCorPos += m_nMax-pageSize;
					if (m_nCorPos > m_nMax - pageSize) {
						m_nCorPos = m_nMax - pageSize;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据新坐标作移动处理
	 * @param x
	 * @param y
	 */
	private boolean checkMove(int x, int y) {
		m_nPrePos = m_nCorPos;// 设置上次坐标
		// Ten pixels are taken off each end of the track when turning pixels into steps.
		final int nImgWidth=10;
		pageSize=pageSize>m_nMax?m_nMax:pageSize;
		if (MODE == 1) {

			// Pixels per step; with height 100, sStep 1 and m_nMax 200 this would be 0, so it is
			// kept at least 1 for the division below.
			int nStepHeight = Math.max(1, sStep * (m_rect.m_nHeight - 2 * nImgWidth) / m_nMax);

			if ((y > m_rect.m_nBottom) || y < m_rect.m_nTop)
				return false;
			else if (y < tempY) {
				// Pixels dragged are turned into whole steps: nStepHeight 4, sStep 1 and a
				// 10-pixel drag move 10 / 4 * 1 = 2 positions.
				int tY = tempY - y;
				// 设置当前坐标
				
				m_nCorPos -= tY / nStepHeight * sStep;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				// The anchor moves only once at least one step is reached, so smaller moves add up
				// over later move events.
				if (tY >= nStepHeight) {
					tempY = y;
				}
				curFace = downEvent;
				return true;

			} else if (y > tempY) {

				int tY = y - tempY;
				m_nCorPos += tY / nStepHeight * sStep;
				if (m_nCorPos > m_nMax -pageSize) {
					m_nCorPos = m_nMax -pageSize;
				}

				if (tY >= nStepHeight) {
					tempY = y;
				}
				curFace = upEvent;
				return true;

			}
		} else {

			// Horizontal mirror of the vertical drag handling, using tempX as the anchor.
			int nStepWidth = Math.max(1, sStep * (m_rect.m_nWidth - 2 * nImgWidth) / m_nMax);
			if ((x > m_rect.m_nRight) || x < m_rect.m_nLeft)
				return false;
			else if (x < tempX) {
				int tX = tempX - x;
				m_nCorPos -= tX / nStepWidth * sStep;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				if (tX >= nStepWidth) {
					tempX = x;
				}
				// Named opposite to the drag, as in the vertical branch and onKeyDown.
				curFace = rightEvent;
				return true;
			} else if (x > tempX) {

				int tX = x - tempX;
				m_nCorPos += tX / nStepWidth * sStep;
				if (m_nCorPos > m_nMax - pageSize) {
					m_nCorPos = m_nMax - pageSize;
				}
				if (tX >= nStepWidth) {
					tempX = x;
				}
				curFace = leftEvent;
				return true;
			}
		}
		return false;
	}

	/**
	 * 绘制横向滚动条
	 * 
	 * @param g
	 */
	private void drawHorizontal(Graphics g) 
	{
		/* 滚动条厚度 */
		int nImgWidth = m_rect.m_nHeight;
		// 底色
		DrawTools.FillRect(g, m_rect, 0xFFFFFE);
		DrawTools.DrawRect(g, m_rect, 0xA59AA5);
		// The thumb is drawn only when the count exceeds one page; otherwise only the empty track
		// shows.
		if (m_nMax > pageSize) {
			/* 滑块 */
			int nRangWidth = pageSize * m_rect.m_nWidth / m_nMax;
			Rect r = new Rect(m_rect.m_nLeft + (m_nCorPos * m_rect.m_nWidth / m_nMax) + 1,
					m_rect.m_nTop + 2, nRangWidth - 4, nImgWidth - 4);
			DrawTools.FillRect(g, r, 0xFF000000);

		}
	}

	/**
	 * 绘制竖向滚动条
	 * 
	 * @param g
	 */
	private void drawVertical(Graphics g) {
		/* 滚动条厚度 */
		int nImgWidth = m_rect.m_nWidth;

		// 底色
		DrawTools.FillRect(g, m_rect, 0xFFFFFE);
		DrawTools.DrawRect(g, m_rect, 0xA59AA5);
		if (m_nMax > pageSize) {

			// Drawing resets a negative position to 0, so painting can change m_nCorPos.
			if (m_nCorPos < 0)
				m_nCorPos = 0;

			
			// Height 120, pageSize 10, m_nMax 40 gives a 30-pixel thumb; position 20 puts its top
			// 60 pixels down.
			int nRangHeight = pageSize * m_rect.m_nHeight / m_nMax;// 移动滚动条长度
			Rect r = new Rect(m_rect.m_nLeft + 2, m_rect.m_nTop + (m_nCorPos * m_rect.m_nHeight / m_nMax),
					nImgWidth - 4, nRangHeight);
			DrawTools.FillRect(g, r,0xFF000000);
		}
	}
	/**
	 * 设置每页的大小（点击翻页时移动的步长）
	 * @param size 
	 */
	public void setPageSize(int size) {
		// Not checked here; checkPoint and checkMove later cut it to m_nMax.
		this.pageSize = size;
	}
	/**
	 * 设置滚动条所表示的范围，一般为数据数量
	 * @param max 最大值
	 */
	public void setCount(int max) {
		this.m_nMax = max;
	}
	/**
	 * 获取滚动条所表示的范围,一般为数据数量
	 * @return 最大值
	 */
	public int getCount()
	{
		return m_nMax;
	}
	/**
	 * 设置移动步长
	 * @param step
	 */
	public void setStep(int step) {
		this.sStep = step;
	}
	
	/**
	 * 设置当前坐标
	 * @param nPos
	 */
	public void setCorPos(int nPos) {
		// Taken as given, without clamping, and m_nPrePos is not updated.
		this.m_nCorPos = nPos;
	}
	/**
	 * 获取当前坐标
	 */
	public int getCorPos() {
		return m_nCorPos;
	}
	/**
	 * 获取当前步长
	 * @return
	 */
	public int getStep() {
		return sStep;
	}
	/**
	 * 获取每页的大小
	 * @return 
	 */
	public int getPageSize() {
		return pageSize;
	}
	/**
	 * 绘制滚动条
	 */
	public void paint(Graphics g) 
	{
		try {
			// A zero-sized rectangle draws nothing.
			if (m_rect.m_nWidth == 0 || m_rect.m_nHeight == 0)
				return;
			if (MODE == 0)
				drawHorizontal(g);
			else
				drawVertical(g);
		} catch (Throwable e) {
		}
	}
	/**
	 * The listener and its argument are stored together; callBack passes input back unchanged.
	 */
	public void setListener(GuiCallBackListener callbackListener, Object obj) {
		this.gbListener = callbackListener;
		this.input = obj;
	}
	private void callBack(){
		// Without a listener, movements only change the position.
		if( gbListener!= null ){
			gbListener.onCallBack( input );
		}
	}

	public void needCallBack(boolean need) {
		this.needCall = need;
	}
	
	/**
	 * Keys move by sStep, not pageSize: 3 and 4 act only in horizontal mode, 1 and 2 only in
	 * vertical mode, and any other key returns false.
	 */
	public boolean onKeyDown(short key) 
	{
		if (MODE == 0) 
		{

			if (key == 3) 
			{
				m_nCorPos -= sStep;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				curFace = rightEvent;
				if (needCall) {
					callBack();
				}
				return true;
			}
			if (key == 4) 
			{
				m_nCorPos += sStep;
				if (m_nCorPos > m_nMax - pageSize)
					m_nCorPos = m_nMax - pageSize>0?m_nMax - pageSize:0;
				curFace = leftEvent;
				if (needCall) {
					callBack();
				}
				return true;
			}
		} else 
		{
			if (key == 1) 
			{
				m_nCorPos -= sStep;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				curFace =  downEvent;
				if (needCall) {
					callBack();
				}
				return true;
			}
			if (key == 2) 
			{
				m_nCorPos += sStep;
				if (m_nCorPos > m_nMax - pageSize) {
					// Like the horizontal branch, this clamps at 0 when m_nMax is smaller than
					// pageSize.
					m_nCorPos = m_nMax - pageSize>0?m_nMax - pageSize:0;
				}
				curFace = upEvent;
				if (needCall) {
					callBack();
				}
				return true;
			}
		}
		return false;
	}
	public boolean onKeyUp(short key) 
	{
		return false;
	}
	public boolean onPenDown(short x, short y) 
	{
		// Acts only inside the bar when the page fits the count, yet returns true in every case,
		// so the event counts as handled.
		if(this.isInRect(x, y)&&pageSize<=m_nMax){
			// The drag anchor is set before paging, so a following onPenMove measures from this
			// touch.
			tempX = x;
			tempY = y;
			if( checkPoint(x, y))
			{	
				callBack();
			}
		}
		return true;

	}
	public boolean onPenMove(short x, short y) 
	{
		// The bounds test runs first, so checkMove, which overwrites m_nPrePos, runs only for
		// points inside the bar.
		if(this.isInRect(x, y)&&checkMove(x, y)){
			callBack();
			return true;
		}
		return false;
	}
	public boolean onPenUp(short x, short y)
	{
		// Releasing the pen leaves the drag anchor where it was.
		return false;
	}

}
