/*
 * Callback that receives a canvas event label with the canvas width and height at that moment.
 */
package org.lorritra.engine;

public interface CanvasSizeListener {
	
	void canvsSizeNotify(String event, int width, int height);
}
