/*
 * Writes each log message to standard output; clearing does nothing.
 */
package org.apache.log4j;

public class ConsoleLog implements ILogAction {
 
    public void appendLog(Object message)
    {
        System.out.println(message);
    }
 
    public void clear() {
    }
}
