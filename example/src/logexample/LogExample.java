package logexample;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.apache.log4j.CanvasLog;
import org.apache.log4j.ConsoleLog;
import org.apache.log4j.ILogAction;
import org.apache.log4j.LogManager;

import app.AppInfo;
import wml.LogScreen;

/**
 * Example of the log viewer library: logs a few lines to the on-screen viewer (CanvasLog, shown by
 * LogManager.openLog) and to System.out (ConsoleLog), then shows the viewer. Its commands, picked
 * with left/right and fire: Back (to this MIDlet's form) and Stop/Start (the log level). The form
 * also opens wml.LogScreen, the separate log canvas (* refreshes, # closes).
 */
public class LogExample extends MIDlet implements CommandListener {
	private final CanvasLog screenLog = new CanvasLog();
	private final ILogAction consoleLog = new ConsoleLog();
	private final Command viewer = new Command("Log viewer", Command.SCREEN, 1);
	private final Command line = new Command("Log a line", Command.SCREEN, 2);
	private final Command logScreen = new Command("LogScreen", Command.SCREEN, 3);
	private final Command exit = new Command("Exit", Command.EXIT, 4);
	private Form form;
	private int count;

	/** LogScreen opens when the keys # then * reach its setKey; this types them. */
	private static class KeyLogScreen extends LogScreen {
		KeyLogScreen(Display display, Displayable back) {
			super(display, back);
		}

		/**
		 * The order matters: # must reach setKey before *.
		 */
		void open() {
			setKey('#');
			setKey('*');
		}
	}

	protected void startApp() {
		// startApp runs again after a pause; the form then exists already, so nothing is rebuilt
		// and the sample lines are not logged twice.
		if (form != null) {
			return;
		}
		// LogManager.openLog does nothing until this is set, so it has to be set before the first
		// openLog.
		AppInfo.display = Display.getDisplay(this);
		form = new Form("Log example");
		form.append("Log viewer: left/right pick a command, fire runs it (Back, Stop/Start).");
		form.addCommand(viewer);
		form.addCommand(line);
		form.addCommand(logScreen);
		form.addCommand(exit);
		form.setCommandListener(this);
		AppInfo.display.setCurrent(form);

		log("LogExample started");
		log("debug: quotes refreshed, 3 codes");
		log("warn: server slow, 1200 ms");
		log("error: connection closed by peer");
		// after the form is current, so that the viewer's Back returns to it
		AppInfo.display.callSerially(new Runnable() {
			public void run() {
				LogManager.openLog();
			}
		});
	}

	/** Lines go to the library's sinks while the level is not OFF, and always to LogScreen. */
	private void log(String message) {
		// While the level is OFF, these lines reach neither the viewer nor System.out.
		if (!LogManager.isLevelOff()) {
			screenLog.appendLog(message);
			consoleLog.appendLog(message);
		}
		// LogScreen keeps every line whatever the level, so it can show lines the viewer dropped.
		LogScreen.log.addElement(message);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == viewer) {
			LogManager.openLog();
		} else if (c == line) {
			log("line " + (++count) + " logged from the form");
		} else if (c == logScreen) {
			// Each press builds a new LogScreen with the form as its back screen.
			new KeyLogScreen(AppInfo.display, form).open();
		} else if (c == exit) {
			notifyDestroyed();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
