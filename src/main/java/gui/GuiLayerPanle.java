/*
 * Stacks child Gui layers in a linked list, paints them and routes input to them. Painting walks
 * the list from head to tail, so later layers draw over earlier ones. Key and pen events walk from
 * tail to head, so the topmost visible layer gets the first chance to consume them. paint,
 * onKeyDown and onPenDown also share idle bookkeeping kept in AppInfo. A trade session idle for
 * thirty minutes opens a re-login view, and a quote socket with no recent input has its push
 * paused, which the next user input resumes.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import pelvebex.socket.SocketTools;

import tools.DrawTools;
import tools.LinkList;

public class GuiLayerPanle extends Gui {
	/**
	 * Child layers in insertion order; the tail is treated as the top layer when routing input.
	 */
	LinkList layerList = new LinkList();

	public GuiLayerPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiLayerPanle(Rect r) {
		super(r);
	}

	/**
	 * Adds t as the new top layer unless that same instance (compared by reference) is already
	 * listed, in which case its position stays unchanged.
	 */
	public void appendLayer(Gui t) {
		for (LinkList temp = layerList.getTopNode(); temp != null; temp = temp
				.nextNode(temp)) {
			if (((Gui) (temp.base)) == t) {
				return;
			}
		}
		this.layerList.addNode(t);
	}

	/**
	 * Tests membership with equals against a fresh snapshot from getContents, unlike the reference
	 * check in appendLayer; gui must not be null.
	 */
	public boolean hasNodeIn(Gui gui) {
		Gui[] tempGuis = this.getContents();
		boolean result = false;
		for (int i = 0; i < tempGuis.length; i++) {
			if (gui.equals(tempGuis[i])) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Copies the layers into an array sized by getSize, head first, so getSize must match the
	 * number of nodes walked.
	 */
	public Gui[] getContents() {
		Gui[] items = new Gui[this.layerList.getSize()];
		LinkList temp = this.layerList.getTopNode();
		for (int i = 0; temp != null; i++) {
			items[i] = (Gui) temp.base;
			temp = temp.nextNode(temp);
		}
		return items;
	}

	/**
	 * Moves the list's end marker back to the predecessor of the current end node, then passes the
	 * old end node to setNextNode; the list must not be empty, since the end node is dereferenced.
	 */
	public void cleanNode() {
		LinkList temp = layerList.getEndNode();
		layerList.setEndNode(temp.prevNode(temp));
		layerList.setNextNode(temp);
	}

	public void setBgColor(int Color) {
		this.BColor = Color;
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, this.BColor);
		
		// While a logged-in trade view is shown, more than 1000*60*30 = 1,800,000 ms since
		// m_TradeUnuseTime opens the re-login view; paint never resets this timer, only input
		// does.
		if(AppInfo.mView.ifTradeView && AppInfo.mView.tView!=null && AppInfo.mView.tView.hasLogin){
			if(System.currentTimeMillis()-AppInfo.m_TradeUnuseTime>1000*60*30){
				AppInfo.mView.toShowReLoginView();
			}
		}
		
		
		// Checks whether the time since the last input exceeds m_SokectQuoteTime, but only in mode
		// 0 with the socket started and push not already paused.
		if(AppInfo.m_bGprsMode==0 && AppInfo.startSokect && !SocketTools.isNoPush){
			long lastTime = System.currentTimeMillis()-AppInfo.m_SockectQuuoteUnUseTime;
			if(lastTime>AppInfo.m_SokectQuoteTime){
				if(SocketTools.getInstance()!=null&& SocketTools.getInstance().isAlive()){
					// Setting isNoPush makes later repaints skip this block, and clearing
					// isHandNoPush lets the next key or pen event send the resume message.
					SocketTools.isNoPush = true;
					AppInfo.isHandNoPush = false;
					SocketTools st =SocketTools.getInstance();
					// Builds a fixed 28-byte message and sends it over the live socket.
					byte[] mes =new byte[28];
					mes[3]=23;
					mes[4]=1;
					mes[5]=1;
					mes[6]=1;
					mes[24]=1;
					mes[25]=2;
					mes[26]=64;
					mes[mes.length-1]=1;
					st.SendData(mes);
				}
			}
		}
		
		// Resets the clip to this panel's rectangle before each visible child paints, because a
		// child may change the clip.
		for (LinkList temp = layerList.getTopNode(); temp != null; temp = temp
				.nextNode(temp)) {
			if (((Gui)temp.base).isShow()) {
				g.setClip(this.m_rect.m_nLeft, this.m_rect.m_nTop,
						this.m_rect.m_nWidth, this.m_rect.m_nHeight);
				((Gui)temp.base).paint(g);
			}
		}
	}

	/**
	 * Over 30 minutes idle with a login shows re-login without restarting the timer; any other
	 * case restarts it. onPenDown opens with the same steps.
	 */
	public boolean onKeyDown(short key) {
		if(AppInfo.mView.tView!=null && AppInfo.mView.ifTradeView){
			if(System.currentTimeMillis()-AppInfo.m_TradeUnuseTime>1000*60*30){
				if(AppInfo.mView.tView.hasLogin){
					AppInfo.mView.toShowReLoginView();
				}else{
					AppInfo.m_TradeUnuseTime=System.currentTimeMillis();
				}
			}else{
				AppInfo.m_TradeUnuseTime=System.currentTimeMillis();
			}
		}
		
		// If the idle check paused push (isHandNoPush false), resends SocketTools' tempSend and
		// sets the flag, so repeated input sends it only once.
		if(AppInfo.m_bGprsMode==0 && AppInfo.startSokect ){
			if(SocketTools.getInstance()!=null && SocketTools.getInstance().isAlive()){
				if (!AppInfo.isHandNoPush) {
					SocketTools.isNoPush = false;
					AppInfo.isHandNoPush = true;
					SocketTools.getInstance().SendData(SocketTools.getInstance().tempSend);
				}
			}
		}
		// Every key restarts the quote idle timer that paint measures against.
		AppInfo.m_SockectQuuoteUnUseTime=System.currentTimeMillis();
		
		// The first visible layer from the top whose onKeyDown returns true consumes the key.
		for (LinkList temp = layerList.getEndNode(); temp != null; temp = temp
				.prevNode(temp)) {
			if (((Gui)temp.base).isShow() == true
					&& ((Gui)temp.base).onKeyDown(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Key releases are never consumed.
	 */
	public boolean onKeyUp(short key) {

		return false;
	}

	public boolean onPenDown(short x, short y) {
		
		if(AppInfo.mView.tView!=null && AppInfo.mView.ifTradeView){
			if(System.currentTimeMillis()-AppInfo.m_TradeUnuseTime>1000*60*30){
				if(AppInfo.mView.tView.hasLogin){
					AppInfo.mView.toShowReLoginView();
				}else{
					AppInfo.m_TradeUnuseTime=System.currentTimeMillis();
				}
			}else{
				AppInfo.m_TradeUnuseTime=System.currentTimeMillis();
			}
		}
		
		if(AppInfo.m_bGprsMode==0 && AppInfo.startSokect ){
			if(SocketTools.getInstance()!=null && SocketTools.getInstance().isAlive()){
				if (!AppInfo.isHandNoPush) {
					SocketTools.isNoPush = false;
					AppInfo.isHandNoPush = true;
					SocketTools.getInstance().SendData(SocketTools.getInstance().tempSend);
				}
			}
		}
		AppInfo.m_SockectQuuoteUnUseTime=System.currentTimeMillis();
		
		
		// From the top down, a visible PopMenu or GuiChoicePanle receives the touch even outside
		// its rectangle, while other layers receive it only when the point is inside; a false
		// result lets lower layers try.
		for (LinkList temp = layerList.getEndNode(); temp != null; temp = temp
				.prevNode(temp)) {
			if (((Gui)temp.base).isShow() == true
					&& (Gui)temp.base instanceof PopMenu
					&& ((Gui)temp.base).onPenDown(x, y)) {
				return true;
			}
			if (((Gui)temp.base).isShow() == true
					&& (Gui)temp.base instanceof GuiChoicePanle
					&& ((Gui)temp.base).onPenDown(x, y)) {
				return true;
			}
			if (((Gui)temp.base).isShow() == true
					&& ((Gui)temp.base).isInRect(x, y)
					&& ((Gui)temp.base).onPenDown(x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A visible PopMenu sees moves anywhere; otherwise the topmost visible layer containing the
	 * point gets the move, which counts as consumed whatever that layer returns.
	 */
	public boolean onPenMove(short x, short y) {
		for (LinkList temp = layerList.getEndNode(); temp != null; temp = temp
				.prevNode(temp)) {
			if (((Gui)temp.base).isShow() == true
					&& (Gui)temp.base instanceof PopMenu
					&& ((Gui)temp.base).onPenMove(x, y)) {
				return true;
			}
			if (((Gui)temp.base).isShow() == true
					&& ((Gui)temp.base).isInRect(x, y)) {
				((Gui) temp.base).onPenMove(x, y);
				return true;
			}
		}
		return false;
	}

	/**
	 * The topmost visible layer containing the point gets the release, and it is reported handled
	 * regardless of that layer's result.
	 */
	public boolean onPenUp(short x, short y) {
		for (LinkList temp = layerList.getEndNode(); temp != null; temp = temp
				.prevNode(temp)) {
			if (((Gui)temp.base).isShow() == true
					&& ((Gui)temp.base).isInRect(x, y)) {
				((Gui)temp.base).onPenUp(x, y);
				return true;
			}
		}
		return false;
	}

}
