// Stand-in for the real quote server over HTTP (:8088/v2cnservice): the POST body is one request
// frame, the answer one reply frame computed from the market data (stubs/data/market.txt).
// answer(byte[]) does not depend on HTTP, so the push socket can use it as well.
package standin;

import java.nio.charset.StandardCharsets;

final class Quotes implements StandIn.Handler {

	/** Reply type 45: a message text that the program shows in its message box. */
	static final int MESSAGE = 0x2D;

	private final Market market;

	Quotes(Market market) {
		this.market = market;
	}

	@Override
	public StandIn.Reply serve(StandIn.Request req) {
		Frame.Request r;
		try {
			r = Frame.read(req.body);
		} catch (IllegalArgumentException e) {
			return StandIn.Reply.text(400, "text/plain; charset=UTF-8", "not a request frame\n", e.getMessage());
		}
		StringBuilder note = new StringBuilder();
		byte[] reply = answer(r, note);
		return new StandIn.Reply(200, "application/octet-stream", reply, note.toString());
	}

	/** The reply frame to one request frame; note gets a short description for the log. */
	byte[] answer(Frame.Request r, StringBuilder note) {
		note.append(String.format("type 0x%02X", r.type));
		try {
			switch (r.type) {
			case 0x2B: // quote list: short N, N x (code6, market) -> type 43, short N + N x PriceData
				return quoteList(r, note);
			default:
				note.append(" unsupported");
				return message(r, String.format("暂不支持此请求(0x%02X)", r.type));
			}
		} catch (IllegalArgumentException e) {
			note.append(" malformed: ").append(e.getMessage());
			return message(r, "请求格式错误");
		}
	}

	private byte[] quoteList(Frame.Request r, StringBuilder note) {
		int n = r.getShort();
		Frame f = new Frame(r);
		Market.Security[] found = new Market.Security[Math.max(n, 0)];
		int count = 0;
		note.append(" [");
		for (int i = 0; i < n; i++) {
			String code = r.getCode(6);
			int mkt = r.getByte();
			Market.Security s = market.find(code, mkt);
			note.append(i == 0 ? "" : " ").append(code).append('/').append(mkt).append(s == null ? "?" : "");
			if (s != null) {
				found[count++] = s;
			}
		}
		note.append("] -> ").append(count).append(" PriceData");
		f.putShort(count);
		for (int i = 0; i < count; i++) {
			f.putPriceData(found[i]);
		}
		return f.bytes();
	}

	/** A type-45 frame: one ignored byte, then the text (the program decodes it as UTF-8). */
	static byte[] message(Frame.Request r, String text) {
		return new Frame(MESSAGE, Frame.FULL, r.seq, r.version, r.language).putByte(0)
				.putBytes(text.getBytes(StandardCharsets.UTF_8)).bytes();
	}
}
