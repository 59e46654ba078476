// Stand-in for the emulator port's Android device, which is not in this tree:
// a device that gives access to the Android activity its host hands in.
package org.pelbelix.android.device;

import android.app.Activity;

import org.pelbelix.device.impl.DeviceImpl;
import org.pelbelix.device.ui.UIFactory;

public class AndroidDevice extends DeviceImpl {

	private Activity activity;

	public AndroidDevice() {
	}

	public AndroidDevice(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** No UI factory is supplied by this stand-in. */
	@Override
	public UIFactory getUIFactory() {
		return null;
	}

}
