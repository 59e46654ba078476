// Stand-in for the emulator port's device factory, which is not in this tree:
// holds the current device; its host (a start class or a test) hands it in with setDevice.
package org.pelbelix.device;

import org.pelbelix.device.impl.DeviceImpl;

public class DeviceFactory {

	private static DeviceImpl device;

	/** The device handed in by the host, or null when none was. */
	public static DeviceImpl getDevice() {
		return device;
	}

	public static void setDevice(DeviceImpl device) {
		DeviceFactory.device = device;
	}

}
