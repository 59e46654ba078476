/*
 * No-op implementation of DisplayableUI: every command, listener, show, hide and invalidate call
 * is accepted and ignored, so nothing is shown or tracked.
 */
package org.pelbelix.device.impl.ui;

import javax.microedition.lcdui.CommandListener;

import org.pelbelix.device.ui.CommandUI;
import org.pelbelix.device.ui.DisplayableUI;

public class DisplayableImplUI implements DisplayableUI {

	public DisplayableImplUI() {
	}
	
	@Override
	public void addCommandUI(CommandUI cmd) {
	}
	
	@Override
	public void removeCommandUI(CommandUI cmd) {
	}
	
	@Override
	public void setCommandListener(CommandListener l) {
	}
	
	@Override
	public void hideNotify() {
	}
	
	@Override
	public void showNotify() {
	}
	
	@Override
	public void invalidate() {
	}

}
