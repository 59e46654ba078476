// Stand-in for the emulator port's UI factory, which is not in this tree:
// only the type, as the return type of DeviceImpl.getUIFactory().
package org.pelbelix.device.ui;

public interface UIFactory {
}
