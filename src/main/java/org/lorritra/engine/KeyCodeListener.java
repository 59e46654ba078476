/*
 * Receives raw key codes with the canvas game action and key name for press, release and repeat.
 */
package org.lorritra.engine;

public interface KeyCodeListener {
	public void keyPressed(int keyCode, int keyAction, String keyName);
	
	public void keyReleased(int keyCode, int keyAction, String keyName);
	
	public void keyRepeated(int keyCode, int keyAction, String keyName);
}
