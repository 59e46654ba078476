/*
 * Emulator device that takes all behaviour from DeviceImpl, passes both deprecated init overloads
 * to it unchanged, and returns null for its UI factory.
 */
package com.brirarix.emulator.device;

import com.brirarix.emulator.EmulatorContext;

import org.pelbelix.device.impl.DeviceImpl;
import org.pelbelix.device.ui.UIFactory;

public class Device
        extends DeviceImpl {

    @Deprecated
    public void init(EmulatorContext emulatorContext) {
        super.init(emulatorContext);
    }

    @Deprecated
    public void init(EmulatorContext emulatorContext, String className) {
        super.init(emulatorContext, className);
    }

    @Override
    public UIFactory getUIFactory() {
        return null;
    }

}
