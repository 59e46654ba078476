/*
 * Contract for a displayable's UI side: adding and removing command UIs, setting the command
 * listener, show/hide notification and invalidation.
 */
package org.pelbelix.device.ui;

import javax.microedition.lcdui.CommandListener;

public interface DisplayableUI {

	public void addCommandUI(CommandUI cmd);
	
	public void removeCommandUI(CommandUI cmd);
	
	public void setCommandListener(CommandListener l);
	
	public void hideNotify();
	
	public void showNotify();
	
	public void invalidate();
	
}
