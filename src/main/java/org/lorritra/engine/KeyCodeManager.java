/*
 * Routes key events to one optional static listener, resolving the game action and key name from
 * the canvas first. The boolean result tells the caller whether the event was consumed.
 */
package org.lorritra.engine;

import javax.microedition.lcdui.Canvas;

public class KeyCodeManager {
	private static KeyCodeListener listener;
	
	public static void setListener(KeyCodeListener listener) {
		KeyCodeManager.listener = listener;
	}
	
	public static void removeListener(){
		listener = null;
	}
	
	public static boolean keyPressEvent(Canvas c, int key){
		// Stays false when no listener is set, so UIEngine falls back to the active view.
		boolean rV = false;
		if(listener!=null){
			int action = c.getGameAction(key);
			String kName = c.getKeyName(key);
			listener.keyPressed(key, action, kName);
			rV = true;
		}
		return rV;
	}
	
	public static boolean keyReleaseEvent(Canvas c, int key){
		boolean rV = false;
		if(listener!=null){
			int action = c.getGameAction(key);
			String kName = c.getKeyName(key);
			listener.keyReleased(key, action, kName);
			rV = true;
		}
		return rV;
	}
	
	public static boolean keyRepeatEvent(Canvas c, int key){
		boolean rV = false;
		if(listener!=null){
			int action = c.getGameAction(key);
			String kName = c.getKeyName(key);
			listener.keyRepeated(key, action, kName);
			rV = true;
		}
		return rV;
	}
}
