/*
 * Singleton full-screen canvas that hosts one log view holding a ScreenAppender. It reports its
 * size at construction and on size changes to CanvasSizeManager, and routes pointer and key input
 * to the active view. Key events go to KeyCodeManager first and reach the view only when no key
 * listener consumed them. init must run before any painting or input, since both use the view it
 * creates.
 */
package org.lorritra.engine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.apache.log4j.LogManager;
import org.lorritra.appender.ScreenAppender;

public class UIEngine extends Canvas {
	
	private static UIEngine uiEngine;
	
	private View activateView;
	
	private ScreenAppender logScreen;
	
	private View logView;
	
	private Runtime runtime = Runtime.getRuntime();
	
	private UIEngine(){
		CanvasSizeManager.constructorInvoked(this);
		CanvasSizeManager.beforeSetFullScreenMode(this, true);
		setFullScreenMode(true);
		CanvasSizeManager.afterSetFullScreenMode(this, true);
	}
	
	public void sizeChanged(int w, int h) {
		CanvasSizeManager.sizeChangedInvoked(this, w, h);
		if (logView != null) {
			logView.setBounds(0, 0, w, h);
		}
	}
	
	/**
	 * Messages that arrive before init are dropped.
	 */
	public void append(String message) {
		if (logScreen != null) {
			logScreen.append(message);
		}
	}
	
	public void init(){
		logView = new View();
		logView.setBounds(0, 0, getWidth(), getHeight());
		logView.show();
		logScreen = new ScreenAppender();
		logView.push(logScreen);
		activateView = logView;
	}
	
	/**
	 * Rebuilds the log screen's commands each time: Back, plus Start when logging is off or Stop
	 * otherwise. Clearing first keeps repeated repaints from piling up duplicates.
	 */
	public void cmmandLayout(){
		logScreen.clearAllCommands();
		logScreen.addCommand(Command.COMMAND_BACK);
		if(LogManager.isLevelOff()){
			logScreen.addCommand(Command.COMMAND_START);
		}else{
			logScreen.addCommand(Command.COMMAND_STOP);
		}
	}
	
	public void push(Screen screen){
		
	}
	
	public static final synchronized UIEngine getInstance(){
		if(uiEngine==null){
			uiEngine = new UIEngine();
		}
		return uiEngine;
	}

	protected void paint(Graphics g) {
		g.setFont(Config.FONT);
		if(logView.isShown()){
			logView.paint(g);
		}
	}
	
	protected void hideNotify(){
	}
	
	protected void showNotify(){
	}
	
	protected void pointerPressed(int x, int y){
		activateView.pointerPressed(x, y);
		repaint();
	}
	
	protected void pointerDragged(int x, int y){
		activateView.pointerDragged(x, y);
		repaint();
	}

	
	protected void keyPressed(int key){
		if(!KeyCodeManager.keyPressEvent(this, key)){
			activateView.keyPressed(key, getGameAction(key));
		}
		repaint();
	}
	
	protected void keyReleased(int key){
		if(!KeyCodeManager.keyReleaseEvent(this, key)){
			activateView.keyReleased(key, getGameAction(key));
		}
	}
	
	protected void keyRepeated(int key){
		if(!KeyCodeManager.keyRepeatEvent(this, key)){
			// Repeats reach the view as presses, so holding a direction keeps scrolling.
			activateView.keyPressed(key, getGameAction(key));
			repaint();
		}
	}
	
	/**
	 * Any exception from the platform mapping, such as the IllegalArgumentException for an invalid
	 * key code, yields 0, which falls to the default case of the view's action switch.
	 */
	public int getGameAction(int key){
		int result = 0;
		try {
			result = super.getGameAction(key);
		} catch (Exception e) {
		}
		return result;
	}
}
