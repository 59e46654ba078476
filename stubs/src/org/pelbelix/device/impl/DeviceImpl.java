// Stand-in for the emulator port's base device class, which is not in this tree:
// only what com.brirarix.emulator.device.Device and the device factory need.
package org.pelbelix.device.impl;

import com.brirarix.emulator.EmulatorContext;

import org.pelbelix.device.ui.UIFactory;

public abstract class DeviceImpl {

	/** Does nothing here: this stand-in sets up no device. */
	public void init(EmulatorContext context) {
	}

	/** Does nothing here: this stand-in loads no device description. */
	public void init(EmulatorContext context, String className) {
	}

	public abstract UIFactory getUIFactory();

}
