// Java SE stand-in for android.util.Log, whose real methods are native and do not run on
// Java SE: the one method the program calls (listctrl.LineItem), printing to System.err.
package android.util;

public final class Log {

	private Log() {
	}

	/** Prints a warning line as "W/tag: msg" and returns the number of characters written. */
	public static int w(String tag, String msg) {
		String line = "W/" + tag + ": " + msg;
		System.err.println(line);
		return line.length() + 1;
	}

}
