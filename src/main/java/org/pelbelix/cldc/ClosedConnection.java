/*
 * Deprecated interface with a single operation: turn a name into an open javax.microedition.io
 * Connection, or fail with IOException.
 */
package org.pelbelix.cldc;

import java.io.IOException;

import javax.microedition.io.Connection;

@Deprecated
public interface ClosedConnection {
	public Connection open(String name) throws IOException; 

}
