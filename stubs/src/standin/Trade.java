// Stand-in for the real broker's trade server (HTTP POST on the Trade URL that the sign-in hands
// out, :8088/trade/). It speaks the trade protocol's framing: "||", then the 80-byte head
// and the body, Blowfish-encrypted with the program's own tools.Blowfish and the key that
// trade/TradeOper.java sets (plain for the area and branch lists, codes 98 and 99). A reply is
// framed the same way; its body is a result code, a message, and a table whose row 0 names the
// columns. What each request does to the broker's accounts is in Broker.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tools.Blowfish;

final class Trade implements StandIn.Handler {

	/** The key that trade/TradeOper.java's constructor gives its Blowfish. */
	static final byte[] KEY = "012345678901234567890123".getBytes(StandardCharsets.US_ASCII);
	static final int HEAD = 80;

	/** A request as read from the wire. */
	static final class Request {
		String code;
		String clientId;
		String serial;
		String session;
		int page;
		/** The body's fields, without their \0 ends and the closing \001. */
		String[] f;

		/** Field i, or "" past the end. */
		String f(int i) {
			return i < f.length ? f[i] : "";
		}
	}

	/** An answer: result code, message and, unless null, a table whose first row names the columns. */
	static final class Answer {
		final String code;
		final String msg;
		final List<String[]> rows;
		boolean more; // NextPages: another page follows
		String session; // a new SessionID for the head (login), else the request's

		Answer(String code, String msg, List<String[]> rows) {
			this.code = code;
			this.msg = msg;
			this.rows = rows;
		}

		static Answer ok(String msg) {
			return new Answer("0000", msg, null);
		}

		static Answer fail(String msg) {
			return new Answer("0001", msg, null);
		}

		static Answer table(List<String[]> rows) {
			return new Answer("0000", "", rows);
		}
	}

	private final Broker broker;

	Trade(Broker broker) {
		this.broker = broker;
	}

	@Override
	public StandIn.Reply serve(StandIn.Request req) throws IOException {
		Request r;
		try {
			r = read(req.body);
		} catch (IllegalArgumentException e) {
			return StandIn.Reply.text(400, "text/plain; charset=UTF-8", "not a trade request\n", e.getMessage());
		}
		Answer a;
		synchronized (broker) {
			a = broker.answer(r);
		}
		String note = "code " + r.code + " page " + r.page + " -> " + a.code + " " + a.msg.replace('\0', ' ')
				+ (a.rows == null ? "" : " (" + (a.rows.size() - 1) + " rows" + (a.more ? ", more" : "") + ")");
		return new StandIn.Reply(200, "application/octet-stream", write(r, a), note);
	}

	/** Reads "||" + head + body, decrypting all but codes 98 and 99. */
	static Request read(byte[] in) {
		if (in.length < 2 + HEAD || in[0] != '|' || in[1] != '|') {
			throw new IllegalArgumentException("no || frame");
		}
		byte[] b = Arrays.copyOfRange(in, 2, in.length);
		if (!plain(b)) {
			b = cipher().decryptBytes(b);
		}
		// The head is twelve \0-ended fields; ClientId is whatever the program holds, so the head is
		// read field by field rather than at fixed places.
		String[] h = new String[12];
		int p = 0;
		for (int i = 0; i < h.length; i++) {
			int e = p;
			while (e < b.length && b[e] != 0) {
				e++;
			}
			if (e >= b.length) {
				throw new IllegalArgumentException("short head");
			}
			h[i] = new String(b, p, e - p, StandardCharsets.UTF_8);
			p = e + 1;
		}
		if (!h[0].equals("SLUTF8")) {
			throw new IllegalArgumentException("protocol " + h[0]);
		}
		Request r = new Request();
		r.clientId = h[5];
		r.serial = h[6];
		r.code = h[7];
		r.page = Math.max(1, number(h[8]));
		r.session = h[10];
		int len = Math.min(number(h[11]), b.length - p);
		String body = new String(b, p, Math.max(0, len), StandardCharsets.UTF_8);
		if (body.endsWith("\001")) {
			body = body.substring(0, body.length() - 1);
		}
		List<String> f = new ArrayList<String>(Arrays.asList(body.split("\0", -1)));
		if (!f.isEmpty() && f.get(f.size() - 1).length() == 0) {
			f.remove(f.size() - 1); // after the last field's \0
		}
		r.f = f.toArray(new String[0]);
		return r;
	}

	/** "||" + head + body, encrypted unless the request was 98 or 99. */
	static byte[] write(Request r, Answer a) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		put(body, a.code + "\0" + a.msg + "\001");
		if (a.rows != null) {
			for (String[] row : a.rows) {
				for (String cell : row) {
					put(body, (cell == null ? "" : cell) + "\0");
				}
				put(body, "\001");
			}
		}
		byte[] bb = body.toByteArray();
		String session = r.session.length() == 16 ? r.session : "0000000000000000";
		if (a.session != null) {
			session = a.session;
		}
		String head = "SLUTF8\0" + "13\0" + "C\0" + "A\0" + (a.more ? "1" : "0") + "\0" + fixed(r.clientId, 6, '0') + "\0"
				+ fixed(r.serial, 24, ' ') + "\0" + fixed(r.code, 2, '0') + "\0" + fixed(String.valueOf(r.page), 4, '0')
				+ "\0" + "0\0" + session + "\0" + fixed(String.valueOf(bb.length), 4, '0') + "\0";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		put(out, head);
		out.write(bb, 0, bb.length);
		byte[] frame = out.toByteArray();
		if (!r.code.equals("98") && !r.code.equals("99")) {
			frame = cipher().encrypt(frame);
		}
		ByteArrayOutputStream w = new ByteArrayOutputStream();
		put(w, "||");
		w.write(frame, 0, frame.length);
		return w.toByteArray();
	}

	/** Whether a frame (without "||") is the plain one of code 98 or 99: it starts with the protocol id. */
	private static boolean plain(byte[] b) {
		byte[] id = "SLUTF8\0".getBytes(StandardCharsets.US_ASCII);
		if (b.length < HEAD) {
			return false;
		}
		for (int i = 0; i < id.length; i++) {
			if (b[i] != id[i]) {
				return false;
			}
		}
		// The transaction code sits after the ClientId and SerialNo fields.
		String s = new String(b, 0, HEAD, StandardCharsets.ISO_8859_1);
		String[] h = s.split("\0", -1);
		return h.length > 7 && (h[7].equals("98") || h[7].equals("99"));
	}

	private static Blowfish cipher() {
		Blowfish bf = new Blowfish();
		bf.init(true, KEY);
		return bf;
	}

	/** s cut or padded (on the left with '0', on the right with ' ') to n characters. */
	private static String fixed(String s, int n, char pad) {
		if (s.length() >= n) {
			return s.substring(0, n);
		}
		StringBuilder b = new StringBuilder(s);
		while (b.length() < n) {
			if (pad == '0') {
				b.insert(0, pad);
			} else {
				b.append(pad);
			}
		}
		return b.toString();
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void put(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.write(b, 0, b.length);
	}
}
