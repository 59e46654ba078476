package org.pelbelix.cldc.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.device.AndroidDevice;
import org.pelbelix.device.DeviceFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An SMS is handed to the system messaging app; after close nothing is started. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    @Test
    public void handsTheMessageToTheMessagingApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity has to be the device's before the connection is used, because the intent is
        // looked for among the activities it started.
        DeviceFactory.setDevice(new AndroidDevice(activity));

        Connection c = new Connection();
        MessageConnection mc = (MessageConnection) c.openConnection("sms://13800138000", 3, false);
        TextMessage m = (TextMessage) mc.newMessage("text");
        m.setPayloadText("600000 浦发银行");
        mc.send(m);

        // getNextStartedActivity takes the intent off the shadow's queue, so the null at the end
        // shows the send after close started nothing rather than finding this intent again.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("13800138000", i.getStringExtra("address"));
        assertEquals("600000 浦发银行", i.getStringExtra("sms_body"));
        assertEquals("vnd.android-dir/mms-sms", i.getType());

        mc.close();
        mc.send(m);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
