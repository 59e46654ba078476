// Stand-in for the emulator port's emulator context, which is not in this tree:
// only the type, as the parameter of the device's init methods.
package com.brirarix.emulator;

public interface EmulatorContext {
}
