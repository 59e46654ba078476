package org.apache.log4j;

/**
 * Log levels, the ones the CanvasLog option form lists (debug, info, warn, error, fatal) plus OFF,
 * which switches logging off. The instances are fixed, so they are compared by identity.
 */
public class Priority {
	public static final Priority DEBUG = new Priority("debug");

	public static final Priority INFO = new Priority("info");

	public static final Priority WARN = new Priority("warn");

	public static final Priority ERROR = new Priority("error");

	public static final Priority FATAL = new Priority("fatal");

	public static final Priority OFF = new Priority("off");

	private final String name;

	/**
	 * The constructor is private, so these six are the only instances; that is what makes the ==
	 * test in isLevelOff valid.
	 */
	private Priority(String name) {
		this.name = name;
	}

	/**
	 * The name as the option form lists it ("debug", "info", ...), or "off".
	 */
	public String toString() {
		return name;
	}
}
