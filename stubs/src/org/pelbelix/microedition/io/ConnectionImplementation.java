// Stand-in for the emulator port's connection-implementation interface, which is not in this tree:
// what a protocol handler such as org.pelbelix.cldc.sms.Connection implements.
package org.pelbelix.microedition.io;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface ConnectionImplementation {

	Connection openConnection(String name, int mode, boolean timeouts) throws IOException;

}
