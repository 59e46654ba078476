/*
 * Contract for log targets that accept messages and can be cleared.
 */
package org.apache.log4j;

public interface ILogAction {
 
    public void appendLog(Object message);
 
    public void clear();
}
