/*
 * Shows log messages as scrolling screen items, dropping the oldest past a count limit, and maps
 * Stop, Start and Back onto the log manager.
 */
package org.lorritra.appender;

import org.apache.log4j.LogManager;
import org.apache.log4j.Priority;
import org.lorritra.engine.Command;
import org.lorritra.engine.Screen;

public class ScreenAppender extends Screen implements LogAppender {
	private int logNumberLimit = 200;
	
	public ScreenAppender(){
		setAutoScroll(true);
	}

	public void commandAction(Command com) {
		if(com==Command.COMMAND_STOP){
			clear();
			LogManager.setPriority(Priority.OFF);
			repaint();
		}
		if(com==Command.COMMAND_START){
			LogManager.openLog();
			LogManager.setPriority(Priority.DEBUG);
			repaint();
		}
		if(com==Command.COMMAND_BACK){
			LogManager.showBack();
		}
	}
	
	public void keyRepeated(int key, int action){
		keyPressed(key, action);
	}

	public void append(String message) {
		// The check runs before adding, so the screen settles at limit+1 items: with limit 200, at
		// 201 items one is removed and the new message makes 201 again.
		if(getSize() > logNumberLimit){
			removeElementAt(0);
		}
		super.append(message);
	}

	public int getMaxLogNumber() {
		return logNumberLimit;
	}

	public void setMaxLogNumber(int logNumber) {
		this.logNumberLimit = logNumber;
		// Lowering the limit trims the oldest items at once, down to exactly the new limit.
		while(getSize() > logNumberLimit){
			removeElementAt(0);
		}
	}

}
