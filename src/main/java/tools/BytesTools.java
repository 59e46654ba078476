package tools;

/**
 * Byte array helpers for the packet code. Numbers are big-endian (most significant byte first).
 * A null array is treated as empty when appending.
 */
public class BytesTools {

	/** Returns a followed by b. */
	public static byte[] appendByte(byte[] a, byte b) {
		int n = (a == null) ? 0 : a.length;
		byte[] r = new byte[n + 1];
		if (n > 0) {
			System.arraycopy(a, 0, r, 0, n);
		}
		r[n] = b;
		return r;
	}

	/** Returns b followed by a, so b is put in front. */
	public static byte[] appendByte(byte b, byte[] a) {
		int n = (a == null) ? 0 : a.length;
		byte[] r = new byte[n + 1];
		r[0] = b;
		if (n > 0) {
			System.arraycopy(a, 0, r, 1, n);
		}
		return r;
	}

	/** Returns a followed by b. */
	public static byte[] appendBytes(byte[] a, byte[] b) {
		int na = (a == null) ? 0 : a.length;
		int nb = (b == null) ? 0 : b.length;
		byte[] r = new byte[na + nb];
		if (na > 0) {
			System.arraycopy(a, 0, r, 0, na);
		}
		if (nb > 0) {
			System.arraycopy(b, 0, r, na, nb);
		}
		return r;
	}

	public static int bytesToInt(byte[] b) {
		return bytesToInt(b, 0);
	}

	/**
	 * Reads four bytes from off, so the array must hold off + 4 bytes or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static int bytesToInt(byte[] b, int off) {
		// The & 0xff stops sign extension of each byte: FF FF FF FE gives -2.
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16)
				| ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	public static long bytesToLong(byte[] b, int off) {
		long r = 0;
		for (int i = 0; i < 8; i++) {
			r = (r << 8) | (b[off + i] & 0xff);
		}
		return r;
	}

	public static short bytesToShort(byte[] b) {
		return bytesToShort(b, 0);
	}

	public static short bytesToShort(byte[] b, int off) {
		// The cast keeps the sign, so 80 00 gives -32768.
		return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
	}

	public static byte readByte(byte[] b, int off) {
		return b[off];
	}

	public static byte[] intToBytes(int v) {
		byte[] r = new byte[4];
		// Unsigned shifts put the high byte first, so 258 gives 00 00 01 02.
		r[0] = (byte) (v >>> 24);
		r[1] = (byte) (v >>> 16);
		r[2] = (byte) (v >>> 8);
		r[3] = (byte) v;
		return r;
	}

	public static byte[] shortToBytes(short v) {
		byte[] r = new byte[2];
		r[0] = (byte) (v >>> 8);
		r[1] = (byte) v;
		return r;
	}

	/** Copies len bytes from off; len is cut to what the array holds, never below 0. */
	public static byte[] subBytes(byte[] src, int off, int len) {
		if (src == null || off < 0 || off > src.length) {
			return new byte[0];
		}
		// len is clamped to what is left: with 10 bytes, off 8 and len 5, 2 bytes are copied. off
		// equal to the length gives an empty array.
		if (len > src.length - off) {
			len = src.length - off;
		}
		if (len < 0) {
			len = 0;
		}
		byte[] r = new byte[len];
		System.arraycopy(src, off, r, 0, len);
		return r;
	}

	/** Index in hay of the first occurrence of needle, or -1 when it does not occur. */
	public static int findSubBytesPos(byte[] hay, byte[] needle) {
		if (hay == null || needle == null || needle.length == 0) {
			return -1;
		}
		// A needle longer than hay makes last negative, so the loop never runs and -1 is returned.
		int last = hay.length - needle.length;
		for (int i = 0; i <= last; i++) {
			int j = 0;
			while (j < needle.length && hay[i + j] == needle[j]) {
				j++;
			}
			if (j == needle.length) {
				return i;
			}
		}
		return -1;
	}
}
