/*
 * Unpacks one gzip member held in a byte array. unGZip checks the header, skips the optional
 * fields its flag byte announces, sizes an output buffer and calls inflate, which reads deflate
 * blocks until the one marked last. The instance fields in, pos, bitBuf, bitCnt, out and outLen
 * are the shared cursor and output of inflate, codes, decode, bits and ensure, so calls on one
 * instance must not overlap. Both buffers are dropped when unGZip returns or throws.
 */
package pelvebex;

import java.io.IOException;

/**
 * gzip (RFC 1952) reader with a small inflater (RFC 1951: stored, fixed and dynamic Huffman
 * blocks), since CLDC has no java.util.zip. The CRC and size trailer are not checked.
 */
public class GZip {

	/**
	 * Base match length per length symbol minus 257, to which LEN_EXTRA extra bits are added:
	 * symbol 265 is index 8, giving 11 plus one bit, so 11 or 12.
	 */
	private static final short[] LEN_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27,
			31, 35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
	private static final byte[] LEN_EXTRA = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3,
			3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0 };
	/**
	 * Base distance per distance symbol, plus DIST_EXTRA extra bits: symbol 4 gives 5 plus one
	 * bit, so 5 or 6.
	 */
	private static final int[] DIST_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129,
			193, 257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
	private static final byte[] DIST_EXTRA = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7,
			7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13 };
	/** Order of the code length code lengths in a dynamic block header. */
	private static final byte[] CL_ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2,
			14, 1, 15 };

	private byte[] in;
	/**
	 * bitBuf holds bitCnt unread bits, lowest first; pos is the next unread byte of in.
	 */
	private int pos, bitBuf, bitCnt;
	private byte[] out;
	private int outLen;

	/** True when b starts with the gzip magic 1f 8b. */
	public boolean isGZip(byte[] b) {
		return b != null && b.length > 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b;
	}

	/** Returns the inflated content of the gzip member in b. */
	public byte[] unGZip(byte[] b) throws IOException {
		// Byte 2 is the compression method, 8 being deflate; 18 bytes is the 10-byte header plus
		// the 8-byte trailer.
		if (!isGZip(b) || b.length < 18 || b[2] != 8) {
			throw new IOException("not gzip");
		}
		try {
			int flags = b[3] & 0xff;
			pos = 10;
			if ((flags & 4) != 0) { // FEXTRA
				// The FEXTRA length is two little-endian bytes, skipped together with its own two.
				pos += 2 + ((b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8);
			}
			if ((flags & 8) != 0) { // FNAME
				while (b[pos++] != 0) {
				}
			}
			if ((flags & 16) != 0) { // FCOMMENT
				while (b[pos++] != 0) {
				}
			}
			if ((flags & 2) != 0) { // FHCRC
				pos += 2;
			}
			int n = b.length;
			int size = (b[n - 4] & 0xff) | (b[n - 3] & 0xff) << 8 | (b[n - 2] & 0xff) << 16
					| (b[n - 1] & 0xff) << 24; // ISIZE, a hint only
			in = b;
			bitBuf = bitCnt = 0;
			// The trailer's last four bytes are only trusted below 4 MiB; otherwise four times the
			// input is a guess that ensure grows past as needed.
			out = new byte[size > 0 && size < 1 << 22 ? size : Math.max(1024, n * 4)];
			outLen = 0;
			inflate();
			byte[] r = new byte[outLen];
			System.arraycopy(out, 0, r, 0, outLen);
			return r;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException("corrupt gzip");
		} finally {
			in = null;
			out = null;
		}
	}

	private void inflate() throws IOException {
		int last;
		do {
			last = bits(1);
			int type = bits(2);
			if (type == 0) {
				// After the three header bits bitBuf holds only the rest of the current byte, so
				// dropping it aligns to the next byte; pos += 4 also skips the complemented
				// length.
				bitBuf = bitCnt = 0; // skip to a byte boundary
				int len = (in[pos] & 0xff) | (in[pos + 1] & 0xff) << 8;
				pos += 4;
				ensure(len);
				System.arraycopy(in, pos, out, outLen, len);
				pos += len;
				outLen += len;
			} else if (type == 1) {
				byte[] l = new byte[288 + 30];
				for (int i = 0; i < 288; i++) {
					// Fixed code lengths of RFC 1951: literals 0-143 take 8 bits, 144-255 take 9,
					// 256-279 take 7, the rest 8; every distance takes 5.
					l[i] = (byte) (i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8);
				}
				for (int i = 0; i < 30; i++) {
					l[288 + i] = 5;
				}
				codes(huff(l, 0, 288), huff(l, 288, 30));
			} else if (type == 2) {
				int nlen = bits(5) + 257, ndist = bits(5) + 1, ncode = bits(4) + 4;
				byte[] cl = new byte[19];
				for (int i = 0; i < ncode; i++) {
					cl[CL_ORDER[i]] = (byte) bits(3);
				}
				short[][] clh = huff(cl, 0, 19);
				byte[] l = new byte[nlen + ndist];
				for (int i = 0; i < l.length;) {
					int sym = decode(clh);
					if (sym < 16) {
						l[i++] = (byte) sym;
						continue;
					}
					int rep, val = 0;
					// 16 repeats the previous length 3-6 times; 17 writes 3-10 zeros and 18 writes
					// 11-138 zeros, since val stays 0.
					if (sym == 16) {
						if (i == 0) {
							throw new IOException("bad repeat");
						}
						val = l[i - 1];
						rep = 3 + bits(2);
					} else if (sym == 17) {
						rep = 3 + bits(3);
					} else {
						rep = 11 + bits(7);
					}
					if (i + rep > l.length) {
						throw new IOException("bad lengths");
					}
					while (rep-- > 0) {
						l[i++] = (byte) val;
					}
				}
				codes(huff(l, 0, nlen), huff(l, nlen, ndist));
			} else {
				throw new IOException("bad block type");
			}
		} while (last == 0);
	}

	/** Decodes literal/length and distance codes up to the end-of-block code. */
	private void codes(short[][] lit, short[][] dist) throws IOException {
		while (true) {
			int sym = decode(lit);
			if (sym < 256) {
				ensure(1);
				out[outLen++] = (byte) sym;
			} else if (sym == 256) {
				return;
			} else {
				sym -= 257;
				if (sym >= 29) {
					throw new IOException("bad length");
				}
				int len = LEN_BASE[sym] + bits(LEN_EXTRA[sym]);
				int d = decode(dist);
				if (d >= 30) {
					throw new IOException("bad distance");
				}
				d = DIST_BASE[d] + bits(DIST_EXTRA[d]);
				if (d > outLen) {
					throw new IOException("distance too far");
				}
				ensure(len);
				// Copying one byte at a time lets the source overlap the target: d = 1, len = 4
				// repeats the last byte four times.
				for (int i = 0; i < len; i++, outLen++) {
					out[outLen] = out[outLen - d];
				}
			}
		}
	}

	/**
	 * Canonical Huffman table from code lengths l[off..off+n): [0] = count of codes per length
	 * 0..15, [1] = symbols ordered by code.
	 */
	private static short[][] huff(byte[] l, int off, int n) {
		short[] count = new short[16];
		short[] sym = new short[n];
		for (int i = 0; i < n; i++) {
			count[l[off + i]]++;
		}
		short[] offs = new short[16];
		// offs[i] becomes the first slot in sym for codes of length i. Lengths {2,1,3,3} give
		// offs[1..3] = 0,1,2 and sym = [1,0,2,3].
		for (int i = 1; i < 15; i++) {
			offs[i + 1] = (short) (offs[i] + count[i]);
		}
		for (int i = 0; i < n; i++) {
			if (l[off + i] != 0) {
				sym[offs[l[off + i]]++] = (short) i;
			}
		}
		return new short[][] { count, sym };
	}

	/** Reads one symbol, bit by bit (codes are stored most significant bit first). */
	private int decode(short[][] h) throws IOException {
		short[] count = h[0];
		int code = 0, first = 0, index = 0;
		// code is the bits read so far and first the lowest code of length len; with the example
		// above, a first bit of 0 is below count[1] = 1 and yields sym[0] = 1.
		for (int len = 1; len < 16; len++) {
			code |= bits(1);
			int c = count[len];
			if (code - first < c) {
				return h[1][index + code - first];
			}
			index += c;
			first = (first + c) << 1;
			code <<= 1;
		}
		throw new IOException("bad code");
	}

	private int bits(int n) {
		while (bitCnt < n) {
			// New bytes go above the bits already held, so bits leave in stream order.
			bitBuf |= (in[pos++] & 0xff) << bitCnt;
			bitCnt += 8;
		}
		int v = bitBuf & ((1 << n) - 1);
		bitBuf >>>= n;
		bitCnt -= n;
		return v;
	}

	private void ensure(int n) {
		if (outLen + n > out.length) {
			// Doubling keeps repeated small appends cheap; a larger request is met exactly.
			byte[] b = new byte[Math.max(out.length * 2, outLen + n)];
			System.arraycopy(out, 0, b, 0, outLen);
			out = b;
		}
	}
}
