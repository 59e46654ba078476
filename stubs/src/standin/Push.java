// Stand-in for the real quote servers' push socket (127.0.0.1:8110), for
// the program's NET mode (pelvebex.socket.SocketTools). Per connection: it sends a challenge (a
// seed), reads the client's answer to it (not checked: nothing on the client needs that), sends
// the all-0xFF acceptance, then answers each request frame with the quote answer (Quotes) and
// from then on pushes what the market's trades change for that request (Quotes.Feed), until the
// next request or a stop-push (0x40). A heartbeat goes out whenever nothing else was sent for
// HEARTBEAT ms, well within the client's 15 s. Every message from the client is [len][len+1 bytes].
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.List;

final class Push {

	static final int PORT = 8110;
	/** Longest quiet time before a heartbeat, in ms. */
	static final int HEARTBEAT = 5000;
	/** Request type of the stop-push packet. */
	static final int STOP = 0x40;

	private final Quotes quotes;
	private final Market market;
	private final ServerSocket server;
	private volatile boolean closed;

	private Push(Quotes quotes, Market market) throws IOException {
		this.quotes = quotes;
		this.market = market;
		server = new ServerSocket(PORT, 10, InetAddress.getByName(StandIn.HOST));
		server.setReuseAddress(true);
		Thread t = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "push accept");
		t.setDaemon(true);
		t.start();
	}

	static Push start(Quotes quotes, Market market) throws IOException {
		return new Push(quotes, market);
	}

	void close() {
		closed = true;
		try {
			server.close();
		} catch (IOException e) {
		}
	}

	private void accept() {
		while (!closed) {
			try {
				final Socket s = server.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						new Connection(s).run();
					}
				}, "push " + s.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!closed) {
					StandIn.log("push accept: " + e);
				}
			}
		}
	}

	/** One client: the handshake, then requests in and answers and pushes out. */
	private final class Connection {
		final Socket socket;
		OutputStream out;
		long lastSent;
		/** What to push for the last request; null when none (or stopped). */
		Quotes.Feed feed;

		Connection(Socket socket) {
			this.socket = socket;
		}

		void run() {
			String who = ":" + socket.getPort();
			try {
				socket.setTcpNoDelay(true);
				out = socket.getOutputStream();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// The client's sender thread must be waiting before the challenge arrives, or it
				// misses the notify for its answer.
				Thread.sleep(500);
				byte[] seed = new byte[24];
				for (int i = 0; i < seed.length; i++) {
					seed[i] = (byte) Market.rnd(System.nanoTime(), i, 256);
				}
				send(frame(seed));
				byte[] answer = read(in);
				while (answer.length != 38 || answer[4] != 1 || answer[5] != 4) {
					answer = read(in); // a request sent before the handshake: the client sends it again after
				}
				byte[] ok = new byte[8];
				Arrays.fill(ok, (byte) 0xFF);
				send(frame(ok));
				StandIn.log("push " + who + ": connected");
				Thread pusher = new Thread(new Runnable() {
					public void run() {
						push();
					}
				}, "push out " + socket.getPort());
				pusher.setDaemon(true);
				pusher.start();
				while (true) {
					byte[] b = read(in);
					if (b.length == 5) {
						continue; // the acknowledgement of a frame
					}
					Frame.Request r;
					try {
						r = Frame.read(b);
					} catch (IllegalArgumentException e) {
						StandIn.log("push " + who + ": not a request frame: " + e.getMessage());
						continue;
					}
					if (r.type == STOP) {
						synchronized (this) {
							feed = null;
						}
						StandIn.log("push " + who + ": stop push");
						continue;
					}
					StringBuilder note = new StringBuilder();
					Quotes.Feed[] f = new Quotes.Feed[1];
					byte[] reply = quotes.answer(r, note, f);
					synchronized (this) {
						feed = f[0];
						send(reply);
					}
					StandIn.log("push " + who + ": " + note + " -> " + reply.length + " B" + (f[0] == null ? "" : ", pushing"));
				}
			} catch (IOException | InterruptedException e) {
				StandIn.log("push " + who + ": closed (" + e.getMessage() + ")");
			} finally {
				synchronized (this) {
					feed = null;
				}
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		/** Every trade step: the feed's frames; a heartbeat when nothing went out for a while. */
		void push() {
			long step = -1;
			while (!socket.isClosed() && !closed) {
				try {
					Thread.sleep(250);
					market.sync();
					long now = market.steps();
					synchronized (this) {
						if (now != step && feed != null) {
							List<byte[]> frames = feed.next();
							for (byte[] f : frames) {
								send(f);
							}
						}
						step = now;
						if (System.currentTimeMillis() - lastSent >= HEARTBEAT) {
							send(new byte[5]);
						}
					}
				} catch (SocketException e) {
					return;
				} catch (IOException | InterruptedException e) {
					return;
				} catch (RuntimeException e) {
					StandIn.log("push: " + e);
				}
			}
		}

		/** One message in one write, as the client reads the 4-byte header with one read. */
		synchronized void send(byte[] b) throws IOException {
			out.write(b);
			out.flush();
			lastSent = System.currentTimeMillis();
		}

		/** [len][flag 1][one byte][payload]: the handshake frames. */
		byte[] frame(byte[] payload) {
			byte[] b = new byte[6 + payload.length];
			int len = payload.length + 1;
			b[0] = (byte) (len >>> 24);
			b[1] = (byte) (len >>> 16);
			b[2] = (byte) (len >>> 8);
			b[3] = (byte) len;
			b[4] = 1;
			System.arraycopy(payload, 0, b, 6, payload.length);
			return b;
		}

		/** One client message: [len][len + 1 bytes]. */
		byte[] read(DataInputStream in) throws IOException {
			int len = in.readInt();
			if (len < 0 || len > 1 << 20) {
				throw new IOException("bad length " + len);
			}
			byte[] b = new byte[len + 5];
			b[0] = (byte) (len >>> 24);
			b[1] = (byte) (len >>> 16);
			b[2] = (byte) (len >>> 8);
			b[3] = (byte) len;
			in.readFully(b, 4, len + 1);
			return b;
		}
	}
}
