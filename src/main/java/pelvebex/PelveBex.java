package pelvebex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import app.AppInfo;
import tools.StringTools;

/**
 * HTTP engine. It holds one item at a time: setPelveBexItem replaces the current item (null
 * cancels it) and runs the new one on a worker thread. A request is a POST of the item's body,
 * or a GET when there is no body; the whole reply is handed to the item's receiver. An item with
 * the auto-refresh flag is sent again every autoTime seconds until it is replaced or stopped.
 * <p>
 * Outcome of one request, reported to the item's ReceiveData:
 * <ul>
 * <li>receiveData(body): the whole reply was read (HTTP status below 400);</li>
 * <li>timeOut(): the server could not be reached (any failure before an HTTP status arrived), or
 * nothing happened for TIME_OUT ms while connecting, sending or reading;</li>
 * <li>error(): the exchange broke after the status arrived, or the status was 400 or above;</li>
 * <li>cancel(): the item was replaced or stopped while its request was in flight. It is called
 * on the caller's thread, before setPelveBexItem or stop returns. It is skipped when
 * AppInfo.ifNetCancel was set (AppInfo.setPelveBexItem, the UI's "drop all network work").</li>
 * </ul>
 * Callbacks run outside any lock and may call back into the engine. Nothing goes through the
 * cmwap gateway: URLs are opened as given, except that a '|' (the program puts it between the funds
 * of fundstr) goes %-escaped, as HTTP servers refuse it raw.
 */
public class PelveBex {

	/** Milliseconds without progress (connecting, sending or reading) before a timeout. */
	public static final int TIME_OUT = 20000;

	/**
	 * The values of Request.state and the outcome a worker delivers.
	 */
	private static final int RUNNING = 0, DONE = 1, ERROR = 2, TIMEOUT = 3;

	private static PelveBex instance;
	/** Requests in flight over all engines; the progress bar shows while it is positive. */
	private static int active;

	/** The current item: the one last set, until it is replaced, cancelled or stopped. */
	public PelveBexItem ITEM;

	private int autoTime; // seconds between automatic resends, 0 = never
	private Worker worker;

	public PelveBex() {
	}

	/** The shared engine used by the quote, fund and list screens. */
	public static synchronized PelveBex getInstance() {
		if (instance == null) {
			instance = new PelveBex();
		}
		return instance;
	}

	/**
	 * Makes item the current item and starts it; the previous item is dropped (its receiver gets
	 * cancel() if its request was in flight). Null only cancels.
	 */
	public void setPelveBexItem(PelveBexItem item) {
		// The flag is read and cleared together, so it silences only this one replacement.
		boolean quiet = AppInfo.ifNetCancel;
		AppInfo.ifNetCancel = false;
		Worker old, w = null;
		// Only the swap happens under the lock; kill and the thread start run outside it, so a
		// cancel() callback can call back into the engine.
		synchronized (this) {
			old = worker;
			ITEM = item;
			if (item != null) {
				w = new Worker(item, false);
			}
			worker = w;
		}
		// The old item is killed after ITEM points to the new one, so a cancel() callback already
		// sees the new item.
		if (old != null) {
			old.kill(quiet);
		}
		if (w != null) {
			new Thread(w).start();
		}
	}

	/** Cancels the current item and its automatic resends. */
	public void stop() {
		setPelveBexItem(null);
	}

	/** Interval of the automatic resend of auto-refresh items, in seconds (0 = never). */
	public synchronized void setAutoDataTime(byte seconds) {
		// A byte allows at most 127 seconds; a negative or zero value stops the resends after the
		// next reply.
		autoTime = seconds;
	}

	/**
	 * Turns auto-refresh on for the current item, every t seconds. If the item has already been
	 * answered, the next send happens t seconds from now.
	 */
	public void setAutoRefreshTime(int t) {
		Worker w;
		synchronized (this) {
			autoTime = t;
			if (ITEM == null) {
				return;
			}
			ITEM.autoRefresh = true;
			// The running worker reads autoRefresh and autoTime after delivering; a second worker
			// would send the item twice.
			if (worker != null) {
				return; // the running worker checks the flag after delivering
			}
			// waitFirst makes the first send wait t seconds, since the item has already been
			// answered.
			w = worker = new Worker(ITEM, true);
		}
		new Thread(w).start();
	}

	private static synchronized void progress(int delta) {
		active += delta;
		if (active > 0) {
			AppInfo.ifShowPGS = true;
		} else {
			// active never stays below 0; at 0 the progress bar is hidden and its width reset.
			active = 0;
			AppInfo.ifShowPGS = false;
			AppInfo.progressW = 0;
		}
	}

	/** Runs one item: sends it, reports the result, and repeats while it is auto-refreshed. */
	private class Worker implements Runnable {
		final PelveBexItem item;
		boolean waitFirst;
		boolean dead; // replaced or stopped
		Request req; // the request in flight, null between requests

		Worker(PelveBexItem item, boolean waitFirst) {
			this.item = item;
			this.waitFirst = waitFirst;
		}

		void kill(boolean quiet) {
			Request r;
			synchronized (PelveBex.this) {
				dead = true;
				r = req;
				req = null;
				PelveBex.this.notifyAll();
			}
			if (r != null) {
				r.close();
				if (!quiet && item.receiver != null) {
					try {
						item.receiver.cancel();
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		}

		public void run() {
			try {
				while (true) {
					Request r;
					synchronized (PelveBex.this) {
						if (waitFirst) {
							// autoTime is read when each wait starts. Extra wakeups wait again
							// until the deadline; kill's notifyAll ends the wait at once.
							long end = System.currentTimeMillis() + autoTime * 1000L;
							long now;
							while (!dead && (now = System.currentTimeMillis()) < end) {
								PelveBex.this.wait(end - now);
							}
						}
						if (dead) {
							return;
						}
						// req is set under the same lock as the dead test, so either kill sees
						// this request and closes it, or the worker sees dead and never sends.
						req = r = new Request(item);
					}
					int result;
					boolean killed;
					progress(1);
					try {
						// The request runs on its own thread so the worker can give up on it while
						// a connect or read is still blocked.
						new Thread(r).start();
						synchronized (PelveBex.this) {
							// The worker checks every second; touch() moves r.last at each step,
							// so a slow download that keeps making progress never times out.
							while (!dead && r.state == RUNNING
									&& System.currentTimeMillis() - r.last < TIME_OUT) {
								PelveBex.this.wait(1000);
							}
							killed = dead;
							result = r.state;
							// Cleared so a later kill neither closes nor cancels a finished
							// request.
							req = null;
						}
					} finally {
						progress(-1);
					}
					if (killed) {
						return; // kill() has closed it and reported cancel()
					}
					if (result == RUNNING) {
						// The stuck request is closed; its thread may still end later, but its
						// state is no longer read.
						r.close();
						result = TIMEOUT;
					}
					deliver(result, r.data);
					synchronized (PelveBex.this) {
						if (dead || !item.autoRefresh || autoTime <= 0) {
							// A worker that has been replaced does not clear the new one.
							if (worker == this) {
								worker = null;
							}
							return;
						}
					}
					// The next round waits autoTime seconds before sending again.
					waitFirst = true;
				}
			} catch (Throwable t) {
				// Callback errors are caught in deliver and kill; anything else that is thrown
				// ends this worker's loop.
				t.printStackTrace();
			}
		}

		private void deliver(int result, byte[] data) {
			ReceiveData rd = item.receiver;
			if (rd == null) {
				return;
			}
			try {
				if (result == DONE) {
					rd.receiveData(data);
				} else if (result == ERROR) {
					rd.error();
				} else {
					rd.timeOut();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/** One HTTP exchange on its own thread, so that the worker can give up on it. */
	private class Request implements Runnable {
		final PelveBexItem item;
		int state = RUNNING; // guarded by PelveBex.this
		long last = System.currentTimeMillis(); // time of the last progress
		byte[] data;
		private HttpConnection conn;
		private InputStream in;
		private OutputStream out;
		private boolean closed;

		Request(PelveBexItem item) {
			this.item = item;
		}

		public void run() {
			// result moves from TIMEOUT to ERROR once a status is read, and to DONE after the
			// whole body; the catch keeps whichever was reached.
			int result = TIMEOUT; // failures before an HTTP status count as unreachable
			try {
				conn = (HttpConnection) Connector.open(StringTools.replace(item.url, "|", "%7C"), Connector.READ_WRITE, true);
				// kill may have closed the request while Connector.open was blocked; the close()
				// below then closes the connection that was just opened.
				if (closed) {
					throw new IOException("closed");
				}
				touch();
				byte[] body = item.body;
				if (body != null) {
					conn.setRequestMethod(HttpConnection.POST);
					// Bodies of printable ASCII go as form data, all others as raw bytes.
					conn.setRequestProperty("Content-Type", isText(body)
							? "application/x-www-form-urlencoded" : "application/octet-stream");
					conn.setRequestProperty("Content-Length", String.valueOf(body.length));
					out = conn.openOutputStream();
					out.write(body);
					out.flush();
					out.close();
					out = null;
				} else {
					conn.setRequestMethod(HttpConnection.GET);
				}
				int code = conn.getResponseCode();
				result = ERROR;
				touch();
				// Set as soon as any status arrives, even 400 or above.
				AppInfo.initSteps[1] = true; // the network answered
				if (code >= 400) {
					throw new IOException("HTTP " + code);
				}
				in = conn.openInputStream();
				long len = conn.getLength();
				ByteArrayOutputStream bos = new ByteArrayOutputStream(
						len > 0 && len < 1 << 20 ? (int) len : 1024);
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) != -1) {
					bos.write(buf, 0, n);
					// Each chunk read restarts the TIME_OUT clock.
					touch();
				}
				data = bos.toByteArray();
				result = DONE;
			} catch (Throwable t) {
				// result tells whether the server had answered
			}
			close();
			synchronized (PelveBex.this) {
				state = result;
				PelveBex.this.notifyAll();
			}
		}

		private void touch() {
			synchronized (PelveBex.this) {
				last = System.currentTimeMillis();
			}
		}

		void close() {
			// closed lets run() stop when the connection was opened after this close.
			closed = true;
			try {
				if (out != null) {
					out.close();
				}
			} catch (Throwable t) {
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Throwable t) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Throwable t) {
			}
		}
	}

	/** True when every byte is printable ASCII, i.e. the body is a form string. */
	private static boolean isText(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			// Java bytes are signed, so 128 to 255 read as negative and fail the < 32 test.
			if (b[i] < 32 || b[i] > 126) {
				return false;
			}
		}
		return true;
	}
}
