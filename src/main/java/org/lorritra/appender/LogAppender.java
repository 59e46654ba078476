/*
 * Contract for log sinks that take messages and keep a capped number of them.
 */
package org.lorritra.appender;

public interface LogAppender {
	public void append(String message);
	
	public int getMaxLogNumber();

	public void setMaxLogNumber(int logNumber);
}
