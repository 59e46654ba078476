/*
 * Main full-screen canvas that owns the MainView and turns MIDP key and pointer events into the
 * short codes the view expects. The constructor registers itself as AppInfo.mCanvas, records the
 * screen size, loads arrow and tab images from a resource folder chosen by width, and builds the
 * view; init() must then be called to start the view's thread. Each input event stamps
 * AppInfo.lastOperTime, forwards the event, sets needFullRepaint and asks for a repaint through
 * repaints(). That method drops the request while needpaint shows that a paint is already running.
 */
package app;

import chart.KChart;
import chart.MinChart;

import config.Config;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.FontTools;

import view.MainView;

/**
 * 程序的主画布
 */
public class MainCanvas extends Canvas {
	boolean First = true;
	boolean needpaint = false;

	int time = 0;
	
	MainView main;
	
	public MainCanvas() {
		First = true;
		needpaint = false;
		
		setFullScreenMode(true);
		
		AppInfo.nWidth = getWidth();
		AppInfo.nHeight = getHeight();
		AppInfo.mCanvas = this;
		//屏幕宽度小于320时不使用大屏资源
		if(AppInfo.nWidth < 320 ){
			Config.ifSuperSize = false;
		}
		try {
			//根据不同的屏幕进行图片载入
			if(Config.ifSuperSize){
				if(AppInfo.nWidth >= 600){
					AppInfo.left = Image.createImage("/res_super/left.png");
					AppInfo.right = Image.createImage("/res_super/right.png");
					AppInfo.tfImage = Image.createImage("/res_super/tf.png");
					AppInfo.tsImage = Image.createImage("/res_super/ts.png");
					AppInfo.tlImage = Image.createImage("/res_super/tl.png");
					
				}else if(AppInfo.nWidth >= 480){
					AppInfo.left = Image.createImage("/res_large/left.png");
					AppInfo.right = Image.createImage("/res_large/right.png");
					AppInfo.tfImage = Image.createImage("/res_large/tf.png");
					AppInfo.tsImage = Image.createImage("/res_large/ts.png");
					AppInfo.tlImage = Image.createImage("/res_large/tl.png");
				}else{
					AppInfo.left = Image.createImage("/res_middle/left.png");
					AppInfo.right = Image.createImage("/res_middle/right.png");
					AppInfo.tfImage = Image.createImage("/res_middle/tf.png");
					AppInfo.tsImage = Image.createImage("/res_middle/ts.png");
					AppInfo.tlImage = Image.createImage("/res_middle/tl.png");
				}
			}else{
				AppInfo.left = Image.createImage("/res_low/left.png");
				AppInfo.right = Image.createImage("/res_low/right.png");
				AppInfo.tfImage = Image.createImage("/res_low/tf.png");
				AppInfo.tsImage = Image.createImage("/res_low/ts.png");
				AppInfo.tlImage = Image.createImage("/res_low/tl.png");
			}
		} catch (Exception e) {
			 
		}
		if (AppInfo.m_font == null) {
			FontTools.Init(FontTools.getFont(), "汉字");
			
			AppInfo.fontHeight = FontTools.getHeight(); 
			AppInfo.m_font = FontTools.getFont();
			
			
		}
		if (main == null) {
			main = new MainView(0, 0, AppInfo.nWidth, AppInfo.nHeight);
		}
	}

	/**
	 * The constructor does not start the view's thread; this call does, and it does nothing if
	 * main is null.
	 */
	public void init() {
		if (main != null) {
			main.startThread();
		}
	}

	protected void paint(Graphics g) {
		setFullScreenMode(true); 
		// Once Stock.quit is set, paint draws nothing.
		if (!Stock.quit) {
			// needpaint is true only while the view draws, so repaints() calls made during drawing
			// are dropped.
			needpaint=true;
			main.paint(g);
			needpaint=false;
		}

	}

	protected void keyPressed(int key) {
		AppInfo.lastOperTime = System.currentTimeMillis();
		int sKey;
		// Codes 48 to 58 are checked first and reach the view unchanged, so the '5' key stays 53;
		// in the last branch '#' (35) becomes 10, '*' (42) becomes 9, and any other code is passed
		// as its absolute value, so -8 becomes 8.
		if( key >= 48 && key <= 58){
			sKey = Math.abs(key);
		}else if (key == getKeyCode(Canvas.UP)) {
			sKey = 1;
		} else if (key == getKeyCode(Canvas.DOWN)) {
			sKey = 2;
		} else if (key == getKeyCode(Canvas.LEFT)) {
			sKey = 3;
		} else if (key == getKeyCode(Canvas.RIGHT)) {
			sKey = 4;
		} else if (key == getKeyCode(Canvas.FIRE)) {
			sKey = 5;
		} else if (Math.abs(key) == 6 || Math.abs(key) == 21) {
			sKey = 6;// 右软键
		} else if (Math.abs(key) == 7 || Math.abs(key) == 22 ) {
			sKey = 7;// 左软键
		}else{
			sKey = Math.abs(key);
			if(sKey == 35){//井字符
				sKey = 10;
			}else if(sKey == 42){//星号
				sKey = 9;
			}
		}
		main.onKeyDown((short) sKey);
		AppInfo.needFullRepaint= true;
		repaints();
	}

	public void keyReleased(int key) {
		AppInfo.lastOperTime = System.currentTimeMillis();
		
		// Every key release stops both charts before the key is forwarded.
		KChart.stop();
		MinChart.stop();
		
		int sKey;
		// Same mapping as keyPressed, so a press and its release reach the view with the same
		// code.
		if( key >= 48 && key <= 58){
			sKey = Math.abs(key);
		}else if (key == getKeyCode(Canvas.UP)) {
			sKey = 1;
		} else if (key == getKeyCode(Canvas.DOWN)) {
			sKey = 2;
		} else if (key == getKeyCode(Canvas.LEFT)) {
			sKey = 3;
		} else if (key == getKeyCode(Canvas.RIGHT)) { 
			sKey = 4;
		} else if (key == getKeyCode(Canvas.FIRE)) {
			sKey = 5;
		} else if (Math.abs(key) == 6 || Math.abs(key) == 21) {
			sKey = 6;// 右软键
		} else if (Math.abs(key) == 7 || Math.abs(key) == 22 ) {
			sKey = 7;// 左软键
		}else{
			sKey = Math.abs(key);
			if(sKey == 35){//井字符
				sKey = 10;
			}else if(sKey == 42){//星号
				sKey = 9;
			}
		}
		main.onKeyUp((short) sKey);
		AppInfo.needFullRepaint= true;
		repaints();
	}

	public int getDefaultKeyCode(int keyCode) {
		return keyCode;
	}
 
	protected void pointerPressed(int x, int y) {
		AppInfo.lastOperTime = System.currentTimeMillis();
		main.onPenDown((short) x, (short) y);
		AppInfo.needFullRepaint= true;
		repaints();
	}

	protected void pointerReleased(int x, int y) {
		AppInfo.lastOperTime = System.currentTimeMillis();
		main.onPenUp((short) x, (short) y);
		AppInfo.needFullRepaint= true;
		repaints();
	}

	protected void pointerDragged(int x, int y) {

		AppInfo.lastOperTime = System.currentTimeMillis();
		main.onPenMove((short) x, (short) y);
		AppInfo.needFullRepaint= true;
		repaints();
	}

	/**
	 * Repeats are not forwarded, so holding a key gives the view one press and one release.
	 */
	protected void keyRepeated(int keyCode) {
	}
	
	
	public void repaints(){
		if(!needpaint){
			super.repaint();
		}
	}
	public void repaints(int x,int y,int w,int h){
		if(!needpaint){
			super.repaint(x,y,w,h);
		}
	}
	 
	public void callKeyPressBack() {
		// Passes through keyPressed, so it also stamps lastOperTime; 7 becomes the left soft-key
		// code unless a game-action key code equals 7.
		keyPressed(7);
		
	}
	
	
}
