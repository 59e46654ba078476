/*
 * Records the canvas size at lifecycle points: construction, before and after the full-screen
 * switch, size changes, and show and hide. Each hook either forwards an event label and the
 * current getWidth/getHeight to one static listener or, when none is set, adds a text line to a
 * bounded static buffer. getEventLogs reads and empties that buffer, so events gathered before a
 * listener is registered can still be fetched later.
 */
package org.lorritra.engine;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class CanvasSizeManager {
	
	private static final int MAX_LOG_SIZE = 30;
	
	/**
	 * Only one listener is held; setting another replaces it, and while one is set nothing is
	 * buffered.
	 */
	private static CanvasSizeListener listener;
	
	private static Vector eventLogs = new Vector(20);	

	public static void setListener(CanvasSizeListener listener) {
		CanvasSizeManager.listener = listener;
	}
	
	public static void removeListener(){
		listener = null;
	}
	
	public static void constructorInvoked(Canvas c){
		if(listener!=null){
			listener.canvsSizeNotify("constructor", c.getWidth(), c.getHeight());
		}else{
			addLog("constructor : getWidth&Height: "+c.getWidth()+"-"+c.getHeight());
		}
	}
	
	public static void beforeSetFullScreenMode(Canvas c, boolean full){
		if(listener!=null){
			listener.canvsSizeNotify("before set to "+(full?"full":"no-full"), c.getWidth(), c.getHeight());
		}else{
			addLog("before set to "+(full?"full":"no-full")+"getWidth&Height: "+c.getWidth()+"-"+c.getHeight());
		}
	}
	
	public static void afterSetFullScreenMode(Canvas c, boolean full){
		if(listener!=null){
			listener.canvsSizeNotify("after set to "+(full?"full":"no-full"), c.getWidth(), c.getHeight());
		}else{
			addLog("after set to "+(full?"full":"no-full")+"getWidth&Height: "+c.getWidth()+"-"+c.getHeight());
		}
	}
	
	public static void sizeChangedInvoked(Canvas c, int w, int h){
		if(listener!=null){
			listener.canvsSizeNotify("size changed to "+w+"-"+h, c.getWidth(), c.getHeight());
		}else{
			addLog("size changed to "+w+"-"+h+" getWidth&Height: "+c.getWidth()+"-"+c.getHeight());
		}		
	}
	
	public static void hideNotifyInvoked(Canvas c){
		if(listener!=null){
			listener.canvsSizeNotify("hideNotify", c.getWidth(), c.getHeight());
		}else{
			addLog("hideNotifygetWidth&Height: "+c.getWidth()+"-"+c.getHeight());
		}		
	}
	
	public static void showNotifyInvoked(Canvas c){
		if(listener!=null){
			listener.canvsSizeNotify("showNotify", c.getWidth(), c.getHeight());
		}else{
			addLog("showNotifygetWidth&Height: "+c.getWidth()+"-"+c.getHeight());
		}		
	}
	
	private static void addLog(String log){
		// Trimming happens before adding, so the buffer settles at MAX_LOG_SIZE+1 entries: at 31
		// entries the oldest is removed and the new one makes 31 again.
		if (eventLogs.size() > MAX_LOG_SIZE) {
			eventLogs.removeElementAt(0);
		}
		eventLogs.addElement(log);
	}
	
	/**
	 * Returns the entries in arrival order and clears the buffer, so a second call with no new
	 * events returns an empty array.
	 */
	public static String[] getEventLogs(){
		String[] rV = new String[eventLogs.size()];
		eventLogs.copyInto(rV);
		eventLogs.removeAllElements();
		return rV;
	}
}
