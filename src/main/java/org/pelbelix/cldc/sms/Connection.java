/*
 * Wireless-messaging connection that sends text by handing it to the system messaging app instead
 * of sending it itself. The connection factory calls openConnection, which records the target
 * number and returns this same object. A message from newMessage("text") gets its body set and is
 * passed to send. send builds an ACTION_VIEW intent and starts it from the Android device's
 * activity. Receiving, segment counting, listeners and addressed messages are stubs that return
 * null or 0, or do nothing. close clears the stored number, so a send after close does nothing
 * until openConnection runs again.
 */
package org.pelbelix.cldc.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.gsm.SmsManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.pelbelix.android.device.AndroidDevice;
import org.pelbelix.device.DeviceFactory;
import org.pelbelix.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

	SmsManager sms;
	
	PendingIntent pi;
	
	String phoneNumber;
	
	@Override
	public javax.microedition.io.Connection openConnection(String name,
			int mode, boolean timeouts) throws IOException {
		phoneNumber = name;
		if (phoneNumber!=null && phoneNumber.startsWith( "sms://" )) {
			phoneNumber = phoneNumber.substring( "sms://".length() );			
		}
		return this;
	}

	@Override
	public Message newMessage(String type) {
		// Only the type "text" yields a message; any other type returns null.
		return (type.equals( "text" ) ? new SmsTextMessage() : null);
	}

	@Override
	public Message newMessage(String type, String address) {
		return null;
	}

	@Override
	public int numberOfSegments(Message message) {
		return 0;
	}

	@Override
	public Message receive() throws IOException, InterruptedIOException {
		return null;
	}

	@Override
	public void send(Message message) throws IOException,
			InterruptedIOException {
		 // phoneNumber is only set by openConnection, so a send before opening or after close does
		 // nothing and raises no error.
		 if (phoneNumber!=null) {
			 // The cast requires a TextMessage; any other Message type throws ClassCastException
			 // here.
			 TextMessage text = (TextMessage) message;
			 String body = text.getPayloadText();
			 // Hands the message to the system messaging app instead of sending it directly
				Intent mmsintent = new Intent(Intent.ACTION_VIEW);
				mmsintent.putExtra("address", phoneNumber);
				mmsintent.putExtra("sms_body", body);
				mmsintent.setType("vnd.android-dir/mms-sms");

				// The intent is started only when the current device is an AndroidDevice with a
				// non-null activity; otherwise the message is dropped silently.
				if (DeviceFactory.getDevice() instanceof AndroidDevice) {
					AndroidDevice ad = (AndroidDevice) DeviceFactory.getDevice();
					if(ad.getActivity()!=null){
						ad.getActivity().startActivity(mmsintent);


					}
				}
		 }
	}

	@Override
	public void setMessageListener(MessageListener listener) throws IOException {
		
	}

	@Override
	public void close() {
		pi = null;
		sms = null;
		phoneNumber = null;
	}

	/**
	 * In-memory text message that holds only the payload text; its address and timestamp are
	 * always null and setAddress ignores its argument.
	 */
	private class SmsTextMessage implements TextMessage {
		
		private String text;
		
		public SmsTextMessage() {
			
		}

		@Override
		public String getPayloadText() {
			return text;
		}

		@Override
		public void setPayloadText(String text) {
			this.text = text;
		}

		@Override
		public String getAddress() {
			return null;
		}

		@Override
		public Date getTimestamp() {
			return null;
		}

		@Override
		public void setAddress(String address) {

		}
	}

}
