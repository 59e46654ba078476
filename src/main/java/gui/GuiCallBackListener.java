/*
 * The single callback that GuiButton calls with the input object given to setListener.
 */
package gui;

public interface GuiCallBackListener { 
	void onCallBack(Object input);
}
