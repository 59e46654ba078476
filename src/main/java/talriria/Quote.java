/*
 * Quote is a single shared object that sends a prepared request to the quote server and routes
 * each decoded reply to the screen that asked for it. setView first clears all earlier state with
 * free, then records the new view and sends the request. Fund charts and GPRS mode 1 send through
 * PelveBex, and mode 0 sends over the socket. Replies come back through RData.receiveData or
 * through process. Both store the parsed header in hPack and then call setData, which reads hPack,
 * so the header must be set first. setScroll raises the scroll flag, and the next type 43 reply
 * then goes to scrollInfo.
 */
package talriria;

import app.AppInfo;

import dataStructure.DefHash;
import dataStructure.DetailedData;
import dataStructure.F6Data;
import dataStructure.FundQuoteData;
import dataStructure.KData;
import dataStructure.MinData;
import dataStructure.RankBoardData;
import dataStructure.RankData;

import fund.FundChart;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiScrollInfo;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;
import pelvebex.socket.SocketReceive;
import pelvebex.socket.SocketTools;

import tools.BytesTools;

import view.DynamicView;
import view.HistoryView;
import view.IndividualView;
import view.ManyStocksView;
import view.OptionalView;
import view.RankView;

public class Quote implements SocketReceive{
	
	
	private static Quote instance;
	
	
	/**
	 * Request bytes from the last setView; run and fundRun resend them on each call.
	 */
	private byte[] bSend;
	DetailedData dData;
	F6Data fData;
	MinData mData;
	KData kData;
	RankData rData;
	RankBoardData rbData;
	HistoryView hView;
	OptionalView pView;
	IndividualView iView;
	DynamicView dView;
	RankView rView;
	FundChart fChart;
	/**
	 * Header of the reply now being dispatched; setData reads its m_nMinPackType and isZip.
	 */
	UnPackHead hPack ;
	PinYinData pData;
	/**
	 * Set by setScroll and cleared by the first type 43 reply or by free, so only one reply is
	 * diverted to scrollInfo.
	 */
	boolean scroll;
	public F6Data scrollData;
	/**
	 * Kept so ConnOk can send the same request over the socket.
	 */
	byte[] bSendData;
	PelveBex ne=null;
	public SocketTools sc = null;
	Gui currentView;
	GuiScrollInfo scrollInfo;
	
	FundQuoteData fundData;
	
	
	/**
	 * Stops whatever job the shared PelveBex is running before installing the new one, so only the
	 * latest request is served. An empty netStation falls back to QUOTEURL. A positive
	 * updatePreTime turns on automatic refresh at that interval. All errors are swallowed.
	 */
	public  void run() {
		try {
			PelveBex.getInstance().stop();
			AppInfo.setPelveBexItem();
			boolean autoUpdate=false;
			if(AppInfo.updatePreTime>0) {
				PelveBex.getInstance().setAutoDataTime(AppInfo.updatePreTime);
				autoUpdate=true;
			}
			String url=AppInfo.netStation;
			if(url.equals(""))
				url=AppInfo.QUOTEURL;
			PelveBexItem item = new PelveBexItem(new RData(),
					url,
					bSend,
					autoUpdate,true);
			PelveBex.getInstance().setPelveBexItem(item);
		} catch (Throwable e) {
		}
	}
	
	
	private void fundRun() {
		try {
			String url=null;
			// Market "10" reads from m_sHistoryNav and every other market from m_sOpenNav. No
			// automatic refresh is set.
			if(fChart.marketID.equals("10")){
				url=AppInfo.m_sHistoryNav;
			}
			else
				url=AppInfo.m_sOpenNav;
			PelveBexItem item = new PelveBexItem(new RData(),
					url,
					bSend,
					false);
			PelveBex.getInstance().setPelveBexItem(item);
		} catch (Exception e) {
		}
	}
	
	private void getDetail(){
		try {
			String url=AppInfo.netStation;
			if(url.equals(""))
				url=AppInfo.QUOTEURL;
			// Uses its own PelveBex rather than the shared one, so it does not stop the main
			// request.
			ne=new PelveBex();
			PelveBexItem item = new PelveBexItem(new RData(),
					url,
					bSend,true,true);
			if(AppInfo.updatePreTime>0) ne.setAutoDataTime(AppInfo.updatePreTime);
			ne.setPelveBexItem(item);
		} catch (Throwable e) {
		}
	}
	


	public void setView(Gui g,byte[] send) {
		try {
			// Clearing first leaves at most one view field set, so a reply can't reach a screen
			// from an earlier request.
			free();
			currentView = g;
			bSend = send;
			if (g instanceof OptionalView) {
				pView = (OptionalView) g;
			} else if (g instanceof IndividualView) {
				iView = (IndividualView) g;
			} else if (g instanceof DynamicView) {
				dView = (DynamicView) g;
			} else if (g instanceof RankView) {
				rView = (RankView) g;
			} else if (g instanceof HistoryView) {
				hView = (HistoryView) g;
			}  else if (g instanceof FundChart) {
				fChart = (FundChart) g;
			}

			// Fund charts always use fundRun; otherwise m_bGprsMode 1 sends over PelveBex and 0
			// sends over the socket, but only if it is alive.
			if(fChart == null)
			{
				if (AppInfo.m_bGprsMode == 1) {
					run();
				} else if (AppInfo.m_bGprsMode == 0) {
					bSendData = send;
					// If the socket is missing or dead, nothing is sent here and the request stays
					// in bSendData.
					if (SocketTools.getInstance(this) != null
							&& SocketTools.getInstance(this).isAlive()) {
						SocketTools.sendTime = System.currentTimeMillis();
						SocketTools.isNoPush = false;
						ConnOk();
					}
				}
			}else fundRun();
		} catch (Throwable e) {
		}
	}
	
	
	/**
	 * Does nothing unless startSokect is set; otherwise closes the socket, marks it as closed by
	 * hand and drops it.
	 */
	public  void cleanSocket() {
		if (AppInfo.startSokect) {
			SocketTools.getInstance(this).closeConn();
			SocketTools.getInstance(this).isHandClosed = true;
			SocketTools.getInstance(this).setNull();
		}
	}
	
	/**
	 * Unlike setView this does not call free, so the current view keeps its data. A separate
	 * PelveBex is used so the main request keeps running.
	 */
	public void setScroll(Gui g,byte[] send) {
		try {
			scrollInfo=null;
			scrollInfo = (GuiScrollInfo)g;
			scroll = true;
			String url= AppInfo.netStation;
			if(url.equals(""))
				url=AppInfo.QUOTEURL;		
			PelveBexItem item = new PelveBexItem(new RData(),
								 		 url,
								 		 send,false);
			PelveBex ne = new PelveBex();
			ne.setPelveBexItem(item);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public static Quote getInstance() {
		if (instance == null)
			instance = new Quote();
		return instance;
	}
	
	
	/**
	 * After this, the next getInstance builds a new Quote with empty state.
	 */
	public static void clean() {
		
		if (instance != null)
			instance.cleanSocket();
		
		instance = null;

	}

	private void free() {
		hView = null;
		pView = null;
		iView = null;
		dView = null;
		rView = null;
		fChart = null;
		hPack = null;
		fData = null;
		mData = null;
		kData = null;
		rData = null;
		rbData = null;
		dData = null;
		pData = null;
		fundData=null;
		scroll=false;
	}

	
	/**
	 * Synchronized because the PelveBex and socket paths both write the shared data fields and
	 * hPack. Each branch unpacks into a data object and passes it on only if the matching view
	 * exists and is showing.
	 */
	public synchronized void setData(byte type, byte[] bData, int start) {
		if (type == 43) {
			if (scroll) {
					
					scroll = false;
					// A new F6Data is built for each scroll reply, while the non-scroll branch
					// below reuses fData.
					scrollData = new F6Data();
					scrollData.unpack(bData, start);
					scrollInfo.setData(scrollData);

				
			} else {
				if (fData == null)
					fData = new F6Data();
				fData.setPackType(hPack.m_nMinPackType);
				fData.unpack(bData, start);
				if (pView != null&&pView.isShow()) {
					pView.setData(fData);
				}
			}

		} else if (type == 88 || type == 87 || type == 49) {

			if (mData == null)
				mData = new MinData();
			mData.setPackType(hPack.m_nMinPackType);
			// Types 88 and 87 use the two-argument unpack, and type 49 uses the overload with the
			// extra true flag.
			if(type == 88 || type == 87){
				mData.unpack(bData,start);
			}else{
				mData.unpack(bData,start,true);
			}
			if (iView != null&&iView.isShow()) {
				iView.setData(mData);
			}
		
		} else if (type == 65 || type == 66 || type == 67 || type == 68
				|| type == 69 || type == 70 || type == 71 || type == 72) {
				if (kData == null)
					kData = new KData();
				
			kData.setPackType(hPack.m_nMinPackType);
			kData.unpack(bData,start);
			if (iView != null&&iView.isShow()) {
				iView.setData(kData);
			}

		}else if(type == 42){
			
			if (dData == null)
				dData = new DetailedData();
			
			dData.setPackType(hPack.m_nMinPackType);
			dData.unpack(bData,start);
			if (iView != null&&iView.isShow()) {
				iView.setData(dData);
			}
			
		}else if(type == 47 || type == 50 || type == 53 || type == 56){
			
			if (fData == null)
				fData = new F6Data();
	
			fData.setPackType(hPack.m_nMinPackType);
			fData.unpack(bData,start);
			if (dView != null&&dView.isShow()) {
				dView.setData(fData,type,true);
			}
			
		}else if(type == 52){
		
			if (fData == null)
				fData = new F6Data();
			
			fData.setPackType(hPack.m_nMinPackType);
			fData.unpack(bData,start);
			
			if (hView != null&&hView.isShow()) {
				hView.setData(fData);
			}
		}else if(type == 44 || type == 51){
			
			// Rank data is built only while the rank view is showing. mbType 2 (request 51 from
			// Rank) gets RankBoardData, and any other value gets RankData.
			if (rView != null&&rView.isShow()) {
				
				if(rView.mbType!=2){
					rData = new RankData();
						rData.unpack(bData,start);
					rView.setData(rData);
				}
				else{
					rbData = new RankBoardData();
						rbData.unpack(bData,start);
					rView.setData(rbData);
				}
			}
		
		} else if (type == 46) {
			AppInfo.needFullRepaint=true;
			
				pData = new PinYinData();
				pData.unpack(bData,start);
				AppInfo.msView = new ManyStocksView(AppInfo.mView.gView.show.m_rect.m_nLeft,AppInfo.mView.gView.show.m_rect.m_nTop,AppInfo.mView.gView.show.m_rect.m_nWidth,AppInfo.mView.gView.show.m_rect.m_nHeight);
				// No matches shows a message. One match with an open OptionalView updates that
				// view directly. Otherwise the list goes to the newly built ManyStocksView, which
				// uses currentView as its return target.
				if (pData.m_Len == 0) {
					AppInfo.mView.gView.msgBox.setMessage("\u65e0\u6b64\u80a1\u7968\u4ee3\u7801");

				} else if (pView != null && pData.m_Len == 1) {
					pView.updateF6Data(pData.m_CodeInfo[0].m_sCode,
							pData.m_CodeInfo[0].m_bMarket);
				} else {
					AppInfo.msView.setView(currentView);
					AppInfo.msView.setData(pData);
				}
			
		}else if (type == 45) {
			
			AppInfo.needFullRepaint=true;
			AppInfo.setPelveBexItem();
		
			byte[] TextMessage2;

			try {
				
				// Zipped replies take the text from byte 8 on, and others from byte 13 on. For
				// example, a 20-byte unzipped reply yields 7 bytes of text, decoded with
				// RECORD_STORE_ENCODING.
				if(hPack.isZip)
					TextMessage2 = BytesTools.subBytes(bData, 8, new byte[bData.length-8].length);
				else
				{
					TextMessage2 = new byte[bData.length-13];
					byte b = bData[12];
					TextMessage2 = BytesTools.subBytes(bData, 13, TextMessage2.length);
				}
				AppInfo.mView.gView.msgBox.setListener(new GuiItem1(), null);
				AppInfo.mView.gView.msgBox.setMessage(new String(TextMessage2, AppInfo.RECORD_STORE_ENCODING));
				if (iView != null&&iView.isShow()) {
					iView.setError(true);
				}
			} catch (Exception e) {
				System.out.println("Quote " + e.toString());
			}
			
		} else if (type == 57) {
			
			fundData = new FundQuoteData();
			fundData.unpack(bData,start);
			if (fChart != null) {
				fChart.setData(fundData);
			}
			
		}
	
	}
			
	/**
	 * Listener that does nothing, so closing the message box has no further effect.
	 */
	private class GuiItem1 implements GuiCallBackListener {

		@Override
		public void onCallBack(Object in) {
		}

	}
	
	
	/**
	 * Receiver for the PelveBex path. Any parse error is swallowed and the reply is dropped.
	 */
	class RData implements ReceiveData{
				
		public void receiveData(byte[] bData) {
			try {
				hPack = new UnPackHead();
				hPack.unpack(bData, 0);
				setData(hPack.getRequestType(), hPack.getData(), hPack.getStartPos());
				// Called only after setData returns, because setData reads hPack.
				hPack.clean();
			} catch (Exception e) {
			}
		}

		public void timeOut() {
			System.out.println("Quote timeout!");
		}

		public void cancel() {
			System.out.println("Quote cancel!");
		}
		
		public void error() {
		}
	}


	/**
	 * Socket path. A reply is used only if its type equals DefHash.m_nRequestType, the type of the
	 * last request sent, so pushes for earlier requests are ignored. Type 46 is the exception:
	 * noPush changes m_nRequestType to 64, so the explicit 46 check is what lets that reply
	 * through.
	 */
	public void process(byte[] data) {
		if (data != null) {
			try {
				hPack = new UnPackHead();
				hPack.unpack(data, 0);
				if(hPack.getRequestType() == 46){
					noPush();
				}
					
				if (DefHash.m_nRequestType == hPack.getRequestType() || hPack.getRequestType() == 46) {
					setData(hPack.getRequestType(), hPack.getData(), hPack.getStartPos());
					AppInfo.needFullRepaint=true;
					AppInfo.mCanvas.repaints();
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Sets m_nRequestType to 64, so process ignores later pushes of other types. Does nothing
	 * unless startSokect is set.
	 */
	public void noPush(){
		if (AppInfo.startSokect) {
			AppInfo.isHandNoPush=true;
			SocketTools.isNoPush = true;
			DefHash.m_nRequestType = 64;
			SocketTools socketTools = SocketTools.getInstance(this);
			// fixed packet asking the server to stop pushing data
			byte[] bs = new byte[28];
			bs[3] = 23;
			bs[4] = 1;
			bs[5] = 1;
			bs[6] = 1;
			bs[24] = 1;
			bs[25] = 2;
			bs[26] = 64;
			bs[27] = 1;
			socketTools.SendData(bs);
		}
	}
	
	public void processError(String error) {
	}

	/**
	 * Sends whatever request setView last stored in bSendData.
	 */
	public void ConnOk() {
		SocketTools.getInstance(this).SendData(bSendData);
	}
	
	

}
