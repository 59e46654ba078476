// Stand-in for the phone's SMS device on the Java SE host, where MicroEmulator's own "sms:"
// connection does nothing: a plain device that takes each text message the program sends and
// prints its number and text on the console (and keeps it, for the tests). It is hooked in by the
// emulator's own means: "--impl standin.sms.SmsDevice" on MicroEmulator's command line makes it
// register itself for the "sms" scheme (org.microemu.microedition.ImplFactory.registerGCF).
package standin.sms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorDelegate;

public class SmsDevice implements ImplementationInitialization, ConnectorDelegate {

	/** One message as sent: the number and the text. */
	public static final class Sent {
		public final String number;
		public final String text;

		Sent(String number, String text) {
			this.number = number;
			this.text = text;
		}
	}

	private static final List<Sent> sent = new ArrayList<Sent>();

	/** The messages sent so far, oldest first. */
	public static synchronized List<Sent> sent() {
		return new ArrayList<Sent>(sent);
	}

	/** Called by MicroEmulator for "--impl standin.sms.SmsDevice". */
	@Override
	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", this);
	}

	@Override
	public void notifyMIDletStart() {
	}

	@Override
	public void notifyMIDletDestroyed() {
	}

	@Override
	public Connection open(String name) throws IOException {
		// "sms://+8613912345678" or "sms://13912345678:5000": the number, without the port
		String number = name.substring(name.indexOf("//") + 2);
		int port = number.indexOf(':');
		return new Sms(port < 0 ? number : number.substring(0, port));
	}

	@Override
	public Connection open(String name, int mode) throws IOException {
		return open(name);
	}

	@Override
	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		return open(name);
	}

	@Override
	public java.io.DataInputStream openDataInputStream(String name) throws IOException {
		throw new IOException("not a stream connection: " + name);
	}

	@Override
	public java.io.DataOutputStream openDataOutputStream(String name) throws IOException {
		throw new IOException("not a stream connection: " + name);
	}

	@Override
	public java.io.InputStream openInputStream(String name) throws IOException {
		throw new IOException("not a stream connection: " + name);
	}

	@Override
	public java.io.OutputStream openOutputStream(String name) throws IOException {
		throw new IOException("not a stream connection: " + name);
	}

	/** A client connection to one number: it only sends text messages. */
	private static final class Sms implements MessageConnection {
		private final String number;
		private boolean closed;

		Sms(String number) {
			this.number = number;
		}

		@Override
		public Message newMessage(String type) {
			return newMessage(type, "sms://" + number);
		}

		@Override
		public Message newMessage(String type, String address) {
			// Binary messages are rejected here, unlike WMA, where BINARY_MESSAGE is a valid type
			// for newMessage.
			if (!TEXT_MESSAGE.equals(type)) {
				throw new IllegalArgumentException("only text messages: " + type);
			}
			Text t = new Text();
			t.setAddress(address);
			return t;
		}

		@Override
		public int numberOfSegments(Message m) {
			String s = m instanceof TextMessage ? ((TextMessage) m).getPayloadText() : null;
			return s == null || s.length() <= 70 ? 1 : (s.length() + 66) / 67;
		}

		@Override
		public Message receive() throws IOException {
			throw new IOException("this device only sends");
		}

		@Override
		public void send(Message m) throws IOException {
			if (closed) {
				throw new IOException("closed");
			}
			if (!(m instanceof TextMessage) || ((TextMessage) m).getPayloadText() == null) {
				throw new IllegalArgumentException("no text to send");
			}
			String to = m.getAddress() == null ? number : m.getAddress().substring(m.getAddress().indexOf("//") + 2);
			String text = ((TextMessage) m).getPayloadText();
			synchronized (SmsDevice.class) {
				sent.add(new Sent(to, text));
			}
			System.out.println("[SMS device] to " + to + ": " + text);
		}

		@Override
		public void setMessageListener(MessageListener l) throws IOException {
			throw new IOException("this device only sends");
		}

		@Override
		public void close() {
			closed = true;
		}
	}

	private static final class Text implements TextMessage {
		private String address, text;

		@Override
		public String getAddress() {
			return address;
		}

		@Override
		public void setAddress(String address) {
			this.address = address;
		}

		@Override
		public Date getTimestamp() {
			return null;
		}

		@Override
		public String getPayloadText() {
			return text;
		}

		@Override
		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
