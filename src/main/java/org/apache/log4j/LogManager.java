package org.apache.log4j;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import app.AppInfo;

/**
 * Holds the current log priority and switches between the on-screen log (the UIEngine canvas,
 * reached through CanvasLog) and the screen that was current before it.
 */
public class LogManager {
	/**
	 * Logging starts switched on; the log screen's Stop command sets OFF and Start sets DEBUG.
	 */
	private static Priority priority = Priority.DEBUG;

	private static CanvasLog canvasLog;

	/**
	 * The screen shown before the log screen, restored by showBack.
	 */
	private static Displayable previous;

	public static boolean isLevelOff() {
		return priority == Priority.OFF;
	}

	/**
	 * A null priority counts as OFF.
	 */
	public static void setPriority(Priority p) {
		// Without this, a null priority would count as neither OFF nor any level in isLevelOff.
		priority = p == null ? Priority.OFF : p;
	}

	/**
	 * Shows the log screen, creating the canvas log on first use, and remembers the screen it
	 * replaces. Does nothing before the MIDlet has set AppInfo.display.
	 */
	public static void openLog() {
		Display display = AppInfo.display;
		if (display == null) {
			return;
		}
		// One canvas log serves the whole program; it is created here once and kept.
		if (canvasLog == null) {
			canvasLog = new CanvasLog();
		}
		Displayable logDisplay = canvasLog.getLogDisplay();
		Displayable current = display.getCurrent();
		// Reopening while the log is current keeps the earlier screen, so Back never returns to
		// the log itself.
		if (current != null && current != logDisplay) {
			previous = current;
		}
		display.setCurrent(logDisplay);
	}

	/**
	 * Leaves the log screen for the screen shown before openLog; without one, nothing changes.
	 */
	public static void showBack() {
		Display display = AppInfo.display;
		// previous is kept afterwards, so a second showBack goes to the same screen again.
		if (display != null && previous != null) {
			display.setCurrent(previous);
		}
	}
}
