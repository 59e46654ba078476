// Stand-in for the real quote servers: the frames of the quote protocol.
// A request frame is read with Frame.read; a reply frame is built with new Frame(request) and
// the put* methods, then bytes(), which gzips a long payload. Ints, shorts and longs are
// big-endian; prices are x10000.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

final class Frame {

	/** Size of a request header: len 4, packType, mark, minPackType, session 16, seq 2, version, type, language. */
	static final int REQUEST_HEAD = 28;
	/** Minimum pack type of a full reply (2 would be an increment). */
	static final byte FULL = 1;
	static final byte INCREMENT = 2;
	/** Replies whose payload is longer than this go gzipped, as the program's UnPackHead allows. */
	static final int GZIP_OVER = 4096;

	/** A request frame as the program sends it. */
	static final class Request {
		final int type;
		final short seq;
		final byte version;
		final byte language;
		final byte[] body;
		private int pos;

		private Request(int type, short seq, byte version, byte language, byte[] body) {
			this.type = type;
			this.seq = seq;
			this.version = version;
			this.language = language;
			this.body = body;
		}

		int remaining() {
			return body.length - pos;
		}

		int getByte() {
			need(1);
			return body[pos++];
		}

		int getShort() {
			need(2);
			int v = (short) (((body[pos] & 0xff) << 8) | (body[pos + 1] & 0xff));
			pos += 2;
			return v;
		}

		int getInt() {
			need(4);
			int v = ((body[pos] & 0xff) << 24) | ((body[pos + 1] & 0xff) << 16) | ((body[pos + 2] & 0xff) << 8)
					| (body[pos + 3] & 0xff);
			pos += 4;
			return v;
		}

		/** A code field: n bytes without their NUL padding ("HSI\0\0\0" and "\0\0ZSYH" give "HSI", "ZSYH"). */
		String getCode(int n) {
			need(n);
			StringBuilder b = new StringBuilder();
			for (int i = pos; i < pos + n; i++) {
				if (body[i] != 0) {
					b.append((char) (body[i] & 0xff));
				}
			}
			pos += n;
			return b.toString();
		}

		/** The same request, to be read again from its start. */
		Request again() {
			return new Request(type, seq, version, language, body);
		}

		private void need(int n) {
			if (pos + n > body.length) {
				throw new IllegalArgumentException("request body too short");
			}
		}
	}

	/** Reads one request frame; throws IllegalArgumentException if it is not one. */
	static Request read(byte[] b) {
		if (b == null || b.length < REQUEST_HEAD) {
			throw new IllegalArgumentException("frame shorter than its header");
		}
		int len = ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
		int end = len + 5;
		if (end < REQUEST_HEAD || end > b.length) {
			throw new IllegalArgumentException("frame length " + len + " does not fit " + b.length + " bytes");
		}
		short seq = (short) (((b[23] & 0xff) << 8) | (b[24] & 0xff));
		byte[] body = new byte[end - REQUEST_HEAD];
		System.arraycopy(b, REQUEST_HEAD, body, 0, body.length);
		return new Request(b[26] & 0xff, seq, b[25], b[27], body);
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final int type;
	private final byte minPackType;
	private final short seq;
	private final byte version;
	private final byte language;

	/** A full reply of the request's own type (the reply type equals the request type). */
	Frame(Request req) {
		this(req.type, FULL, req.seq, req.version, req.language);
	}

	Frame(int type, byte minPackType, short seq, byte version, byte language) {
		this.type = type;
		this.minPackType = minPackType;
		this.seq = seq;
		this.version = version;
		this.language = language;
	}

	int type() {
		return type;
	}

	Frame putByte(int v) {
		out.write(v);
		return this;
	}

	Frame putShort(int v) {
		out.write(v >>> 8);
		out.write(v);
		return this;
	}

	Frame putInt(int v) {
		putShort(v >>> 16);
		return putShort(v);
	}

	Frame putLong(long v) {
		putInt((int) (v >>> 32));
		return putInt((int) v);
	}

	/** Text in UTF-8, cut at a character boundary to fit n bytes, NUL-padded to n. */
	Frame putText(String s, int n) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		int len = Math.min(b.length, n);
		while (len < b.length && len > 0 && (b[len] & 0xC0) == 0x80) {
			len--; // do not split a character
		}
		out.write(b, 0, len);
		for (int i = len; i < n; i++) {
			out.write(0);
		}
		return this;
	}

	/** Raw bytes to the end (e.g. the message text of type 45). */
	Frame putBytes(byte[] b) {
		out.write(b, 0, b.length);
		return this;
	}

	/** CodeInfo, 33 bytes: code 6, name 24, decimal, market, type. */
	Frame putCodeInfo(Market.Security s) {
		return putCodeInfo(s.code, s.name, s.decimal, s.market, s.type);
	}

	Frame putCodeInfo(String code, String name, int decimal, int market, int type) {
		putText(code, 6);
		putText(name, 24);
		putByte(decimal);
		putByte(market);
		return putByte(type);
	}

	/**
	 * PriceData, 121 bytes: CodeInfo, preCls, open, sum(8), high, low, cur, ask (shown as 买一),
	 * bid (shown as 卖一), vol(8), execPrice (shown as 市盈率), swap (换手率 %x100), volRate (量比
	 * x10000), velo (涨速 %x100), curVol(8), inSide(8), outSide(8), weibi (委比 %x100).
	 */
	Frame putPriceData(Market.Security s) {
		putCodeInfo(s);
		putInt(s.preClose);
		putInt(s.open);
		putLong(s.amount);
		putInt(s.high);
		putInt(s.low);
		putInt(s.last);
		putInt(s.buy(1));
		putInt(s.sell(1));
		putLong(s.volume);
		putInt(s.pe());
		putInt(s.turnover(s.volume));
		putInt(s.volRatio());
		putInt(s.speed());
		putLong(s.curVol);
		putLong(s.inside);
		putLong(s.outside());
		return putInt(s.weibi());
	}

	/**
	 * The whole reply: len (= total - 5), packType 1, then mark 1, minPackType, seq, version,
	 * type, language and the payload; when the payload is longer than GZIP_OVER, everything after
	 * packType goes gzipped (len is then the length of the gzip data).
	 */
	byte[] bytes() {
		Frame body = new Frame(type, minPackType, seq, version, language);
		body.putByte(1).putByte(minPackType).putShort(seq).putByte(version).putByte(type).putByte(language);
		body.putBytes(out.toByteArray());
		byte[] b = body.out.toByteArray();
		if (out.size() > GZIP_OVER) {
			b = gzip(b);
		}
		Frame h = new Frame(type, minPackType, seq, version, language);
		h.putInt(b.length).putByte(1).putBytes(b);
		return h.out.toByteArray();
	}

	private static byte[] gzip(byte[] b) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream z = new GZIPOutputStream(bos);
			z.write(b);
			z.close();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

}
