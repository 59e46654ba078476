/*
 * Sends a text message on a background thread. send stores the number and text, starts the thread
 * and returns at once, so its result is whatever success holds at that moment, which starts as
 * true. A Thread starts only once, so each instance can send only one message.
 */
package tools;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SMSTools extends Thread {

	String phone;

	String content;

	boolean success = true;

	public void run() {
		try {
			String address = "sms://" + phone;
			MessageConnection conn = (MessageConnection) Connector
					.open(address);
			TextMessage msg = (TextMessage) conn.newMessage("text");
			msg.setPayloadText(content);
			conn.send(msg);
			conn.close();
			success = true;
		} catch (Exception e) {
			success = false;
		}
	}

	public boolean send(String phoneNumber, String text) {
		phone = phoneNumber;
		content = text;
		start();
		return success;
	}
}
