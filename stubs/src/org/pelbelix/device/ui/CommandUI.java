// Stand-in for the emulator port's command UI peer, which is not in this tree:
// only the type, as the parameter of DisplayableUI.addCommandUI/removeCommandUI.
package org.pelbelix.device.ui;

public interface CommandUI {
}
