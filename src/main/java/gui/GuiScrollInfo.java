/*
 * A one-line quote ticker that shows one price record at a time and moves to the next one every
 * few seconds. A background thread ticks every timePiece ms: it asks SendPackage for fresh data,
 * takes in any F6Data handed over through setData, and rotates curPD. Each rotation starts a
 * FlowYUp thread that raises flowY in steps and calls the listener after each step. paint then
 * draws the previous quote sliding up and the new quote coming in from below. The paint code, the
 * run loop and the animation thread all share these fields.
 */
package gui;

import app.AppInfo;

import dataStructure.F6Data;
import dataStructure.PriceData;

import javax.microedition.lcdui.Graphics;

import talriria.SendPackage;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathTools;

public class GuiScrollInfo extends Gui implements Runnable{
	private boolean running=true;
	private PriceData prePD=null;    //上一个数据
	private PriceData curPD=null;   //当前数据
	private PriceData[] pdArray=null;  //数据数组
	private int curIndex=0;  //数组的当前指针
 	//************************
	private int flowY=0;     //移动的高度
 	/**
 	 * X position where the price text starts: one glyph width, so the price follows the
 	 * one-character name.
 	 */
 	private int width=FontTools.getFontWidth("中");//现价结束开始的位置
	private int gapY=3;		//间隔
	private int fontHeight=FontTools.getHeight();
	//************************
 	private int countQuote=10;   //请求数据当前计数
	private int countQuoteMax=10; //请求数据最大计数
	/**
	 * -1 holds off rotation until data first arrives. Once it is 0, the quote rotates on every
	 * third tick (6 s).
	 */
	private int countIndex=-1;    //实例当前计数
	private int countIndexMax=2;  //实例最大计数
	private int timePiece=2000;	  //计数器增长的间隔时间
	/**
	 * True while the slide animation runs, so that paint draws both quotes with the flowY offset.
	 */
	private boolean showPrePD=false; //是画本地数据还是垂直滚动数据;
	boolean start=true;
	private  GuiCallBackListener gbListener;
	public Object input;
	private boolean cut;
	public GuiScrollInfo(int x,int y,int width,int height){
		super(x,y,width,height);
	}
	public GuiScrollInfo(Rect rect){
		super(rect);
	}
	public void setCut(boolean cut){
		this.cut=cut;
	}
	public void start(){
		  Thread t = new Thread(this);
		  t.start();
	  }
	public void setListener(GuiCallBackListener gbListener, Object input)
	  {
	    this.gbListener = gbListener;
	    this.input = input;
	  }
	/**
	 * Clips drawing to the control, then draws the first character of the name, the price and the
	 * change, coloured by ColorTools from the current and previous close.
	 */
	public void paint(Graphics g){
	    if(AppInfo.ifShowTicker){
	    g.setClip(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight);
	    DrawTools.FillRect(g,m_rect,0xc6cfd6);
	    DrawTools.DrawLine(g, m_rect.m_nRight-1, m_rect.m_nTop, m_rect.m_nRight-1, m_rect.m_nBottom, 0xa59aa5);
	    if(curPD!=null&&!showPrePD){
	      	int color;
	      	String temp;
	      	String curName=curPD.m_codeInfo.m_sName.substring(0,1);//股票名称
	      	String curPrice=MathTools.longToString(curPD.m_nCur,curPD.m_codeInfo.m_bDecimal);
	      	// With cut set, the text from the first '.' onward is dropped, so only the integer
	      	// part is shown.
	      	if(cut){//去掉小数
	      		int index=curPrice.indexOf(".");
	      		if(index>0)
	      			curPrice=curPrice.substring(0,index);
	      	}
	      	color=ColorTools.getUpDownColor1(curPD.m_nCur,curPD.m_nPreCls);
	      	 // The change is current minus previous close, and 0 when the current price is 0.
	      	 String upDown=MathTools.longToString(curPD.m_nCur>0?
	        			   curPD.m_nCur-curPD.m_nPreCls:0,curPD.m_codeInfo.m_bDecimal);
	        	if(cut){//去掉小数
		      		int index=upDown.indexOf(".");
		      		if(index>0)
		      			upDown=upDown.substring(0,index);
		      	}
	      	DrawTools.DrawString(g,curName,m_rect.m_nLeft,m_rect.m_nTop+(m_rect.m_nHeight-fontHeight)/2,0x11);
	      	// Style 0 adds '+' when the colour is red, and any other style adds it when the colour
	      	// is 0x339900. That colour is then drawn as 0x009900.
	      	if(AppInfo.styleColor==0){//中国风
	        	if(color==0xffff0000)
	        		upDown="+"+upDown;
	        }else{//美国风
	        	if(color==0x339900)
	        		upDown="+"+upDown;
	        }
	        if(color==0x339900){
	        	color=0x009900;
	        }
	      	temp=curPrice+" "+upDown;
	      	DrawTools.DrawString(g,temp,this.width,m_rect.m_nTop+(m_rect.m_nHeight-fontHeight)/2,color,0x11);
	      }else if(curPD!=null&&prePD!=null&&showPrePD){
	       	 int color;
		      	String temp;
		      	String preName=prePD.m_codeInfo.m_sName.substring(0,1);//股票名称
		      	String prePrice=MathTools.longToString(prePD.m_nCur,prePD.m_codeInfo.m_bDecimal);
		      	if(cut){//去掉小数
		      		int index=prePrice.indexOf(".");
		      		if(index>0)
		      			prePrice=prePrice.substring(0,index);
		      	}
		      	color=ColorTools.getUpDownColor1(prePD.m_nCur,prePD.m_nPreCls);
		      	String upDown=MathTools.longToString(prePD.m_nCur>0?
		        			   prePD.m_nCur-prePD.m_nPreCls:0,prePD.m_codeInfo.m_bDecimal);
		        	if(cut){//去掉小数
			        		int index=upDown.indexOf(".");
			        		if(index>0)
			        			upDown=upDown.substring(0,index);
		        	}
		      	// The previous quote is drawn flowY pixels above its resting line, so it slides up
		      	// out of the clip.
		      	DrawTools.DrawString(g,preName,m_rect.m_nLeft,m_rect.m_nTop+(m_rect.m_nHeight-fontHeight)/2-flowY,0x11);
		        if(AppInfo.styleColor==0){//中国风
		        	if(color==0xffff0000)
		        		upDown="+"+upDown;
		        }else{//美国风
		        	if(color==0x339900)
		        		upDown="+"+upDown;
		        }
		        if(color==0x339900){
		        	color=0x009900;
		        }
		      	temp=prePrice+" "+upDown;
		      	DrawTools.DrawString(g,temp,this.width,m_rect.m_nTop+(m_rect.m_nHeight-fontHeight)/2-flowY,color,0x11);
		         String curName=curPD.m_codeInfo.m_sName.substring(0,1);//股票名称
			     String curPrice=MathTools.longToString(curPD.m_nCur,curPD.m_codeInfo.m_bDecimal);
			      	if(cut){//去掉小数
			      		int index=curPrice.indexOf(".");
			      		if(index>0)
			      			curPrice=curPrice.substring(0,index);
			      	}
			      	color=ColorTools.getUpDownColor1(curPD.m_nCur,curPD.m_nPreCls);
			       upDown=MathTools.longToString(curPD.m_nCur>0?
			        			   curPD.m_nCur-curPD.m_nPreCls:0,curPD.m_codeInfo.m_bDecimal);
			        	if(cut){//去掉小数
				      		int index=upDown.indexOf(".");
				      		if(index>0)
				      			upDown=upDown.substring(0,index);
			        	}
			      	// The new quote starts one full control height lower, so it slides into the
			      	// resting line as flowY grows.
			      	DrawTools.DrawString(g,curName,m_rect.m_nLeft,m_rect.m_nTop+m_rect.m_nHeight+(m_rect.m_nHeight-fontHeight)/2-flowY,0x11);
			        if(AppInfo.styleColor==0){//中国风
			        	if(color==0xffff0000)
			        		upDown="+"+upDown;
			        }else{//美国风
			        	if(color==0x339900)
			        		upDown="+"+upDown;
			        }
			        if(color==0x339900){
			        	color=0x009900;
			        }
			      	temp=curPrice+" "+upDown;
			      	DrawTools.DrawString(g,temp,this.width,m_rect.m_nTop+m_rect.m_nHeight+(m_rect.m_nHeight-fontHeight)/2-flowY,color,0x11);
		   }
	    }
	  }
	/**
	 * Only stores the data. The run loop takes it in on its next tick.
	 */
	public void setData(F6Data bData){
		scrollData=bData;
	}
	F6Data scrollData;
	public void run(){
		while(running){
			// Both counters move forward once per tick. countIndex stays at -1 until data arrives.
			countQuote++;
			if(countIndex>-1){
				countIndex++;
			}
			if(countQuote>countQuoteMax){
		  		SendPackage.getInstance().startScroll(this);
		  		countQuote=0;
			}
			if(countIndex>countIndexMax){
				curIndex++;
				
				// Wraps the index back to 0 after the last record, keeps the old quote for the
				// animation, and starts the slide.
				if(pdArray!=null&&pdArray.length>0){
					if(curIndex>pdArray.length-1)
						curIndex=0;
					prePD=curPD;
					curPD=pdArray[curIndex];
			        showPrePD=true;
					autoPicture();
				}
				
				countIndex=0;
			}
			if(scrollData!=null){
				// New data replaces the array, and scrollData is cleared so it is taken in only
				// once. The index is kept when it is still within range, and the rotation timer
				// restarts.
				pdArray=scrollData.m_Price;
				scrollData=null;
				if(pdArray!=null&&pdArray.length>0) {
					if(curIndex>pdArray.length-1)
						curIndex=0;
					curPD=pdArray[curIndex];
					countIndex=0;
				}
			}
			try {
				Thread.sleep(timePiece);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	private void autoPicture(){
		new FlowYUp().start();  //向上移动
	}
	private class FlowYUp extends Thread{
	public void run(){
			boolean run=true;
			while(run){
				try {
				// Each step adds 3 px every 300 ms. With a height of 20 and gapY 3, it stops when
				// flowY reaches 18, after 6 steps (1.8 s).
				flowY+=3;
				// At the end, flowY goes back to 0 and showPrePD is cleared, so paint returns to
				// drawing only the current quote.
				if(flowY>=m_rect.m_nHeight-gapY){
					flowY=0;
					run=false;
			        showPrePD=false;
				}
				// The listener is called after every step, so its owner can redraw the moving
				// text.
				if(gbListener!=null){
						gbListener.onCallBack(input);
				}
					Thread.sleep(300);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
	}
	};
}
