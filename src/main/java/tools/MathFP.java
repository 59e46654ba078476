package tools;

/**
 * Signed 64-bit fixed point with 20 fraction bits, so integer parts up to about 8.7e12 fit.
 * mul and div keep a 128-bit intermediate and round to nearest, so they do not overflow while
 * the result fits. Division by zero throws ArithmeticException.
 */
public class MathFP {

	/**
	 * ONE is 1048576, so 1.5 is stored as 1572864.
	 */
	private static final int FBITS = 20;
	private static final long ONE = 1L << FBITS;
	private static final long HALF = ONE >> 1;
	private static final long FMASK = ONE - 1;
	private static final long MIN = Long.MIN_VALUE;

	private static final long[] POW10 = { 1L, 10L, 100L, 1000L, 10000L, 100000L, 1000000L,
			10000000L, 100000000L, 1000000000L, 10000000000L, 100000000000L,
			1000000000000L };

	public static long toFP(long n) {
		return n << FBITS;
	}

	/** Parses "[-]digits[.digits]"; throws NumberFormatException on anything else. */
	public static long toFP(String s) {
		s = s.trim();
		boolean neg = false;
		int start = 0;
		if (s.length() > 0 && (s.charAt(0) == '-' || s.charAt(0) == '+')) {
			neg = s.charAt(0) == '-';
			start = 1;
		}
		int dot = s.indexOf('.', start);
		String ip = (dot < 0) ? s.substring(start) : s.substring(start, dot);
		String fp = (dot < 0) ? "" : s.substring(dot + 1);
		if (ip.length() == 0 && fp.length() == 0) {
			throw new NumberFormatException(s);
		}
		long r = (ip.length() == 0) ? 0 : (Long.parseLong(ip) << FBITS);
		if (fp.length() > 0) {
			// Digits past the ninth are dropped. 10^-9 is already below the 2^-20 step, and nine
			// digits shifted by 20 still fit in a long.
			if (fp.length() > 9) {
				fp = fp.substring(0, 9);
			}
			for (int i = 0; i < fp.length(); i++) {
				if (fp.charAt(i) < '0' || fp.charAt(i) > '9') {
					throw new NumberFormatException(s);
				}
			}
			long p = POW10[fp.length()];
			// Rounds to nearest: "0.5" gives ((5 << 20) + 5) / 10 = 524288.
			r += ((Long.parseLong(fp) << FBITS) + (p >> 1)) / p;
		}
		return neg ? -r : r;
	}

	/** Nearest integer, halves rounded away from zero. */
	public static long toLong(long fp) {
		if (fp < 0) {
			// Works on the magnitude so that -2.5 rounds to -3. A plain shift of fp + HALF would
			// give -2.
			return -((-fp + HALF) >> FBITS);
		}
		return (fp + HALF) >> FBITS;
	}

	public static long add(long a, long b) {
		return a + b;
	}

	public static long sub(long a, long b) {
		return a - b;
	}

	public static long mul(long a, long b) {
		boolean neg = (a < 0) != (b < 0);
		long x = (a < 0) ? -a : a;
		long y = (b < 0) ? -b : b;
		// Each magnitude is split into 32-bit halves, and the 128-bit product is built as
		// high:low.
		long x0 = x & 0xffffffffL, x1 = x >>> 32;
		long y0 = y & 0xffffffffL, y1 = y >>> 32;
		long lo = x0 * y0;
		long m1 = x1 * y0;
		long m2 = x0 * y1;
		long t = (lo >>> 32) + (m1 & 0xffffffffL) + (m2 & 0xffffffffL);
		long low = (t << 32) | (lo & 0xffffffffL);
		long high = x1 * y1 + (m1 >>> 32) + (m2 >>> 32) + (t >>> 32);
		long rl = low + HALF;
		// Flipping the sign bit turns this into an unsigned compare. If low + HALF wrapped around,
		// the carry goes into high.
		if ((rl ^ MIN) < (low ^ MIN)) {
			high++;
		}
		// Keeps bits 20 to 83 of the rounded product, which drops the 20 extra fraction bits.
		long r = (high << (64 - FBITS)) | (rl >>> FBITS);
		return neg ? -r : r;
	}

	public static long div(long a, long b) {
		if (b == 0) {
			throw new ArithmeticException("MathFP.div by zero");
		}
		boolean neg = (a < 0) != (b < 0);
		long x = (a < 0) ? -a : a;
		long y = (b < 0) ? -b : b;
		long q = x / y;
		long r = x % y;
		// Produces one quotient bit per step. Comparing r with y - r, rather than doubling r
		// first, keeps r from overflowing when it is large.
		for (int i = 0; i < FBITS; i++) {
			q <<= 1;
			if (r >= y - r) {
				r -= y - r;
				q |= 1;
			} else {
				r += r;
			}
		}
		// One more bit decides the rounding: a remainder of at least half of y rounds up.
		if (r >= y - r) {
			q++;
		}
		return neg ? -q : q;
	}

	/** Square root; negative input gives 0. */
	public static long sqrt(long fp) {
		if (fp <= 0) {
			return 0;
		}
		int s = FBITS;
		// Picks the largest even s up to 20 that keeps fp << s below 2^62. The root then shifts
		// back by (20 - s) / 2, so s must stay even. Example: 4.0 is 2^22, s is 20, and isqrt
		// gives 2^21, which is 2.0.
		while (s > 0 && (fp >>> (62 - s)) != 0) {
			s -= 2;
		}
		return isqrt(fp << s) << ((FBITS - s) >> 1);
	}

	/**
	 * Bitwise integer square root, rounded down.
	 */
	private static long isqrt(long n) {
		long r = 0;
		long bit = 1L << 62;
		while (bit > n) {
			bit >>= 2;
		}
		while (bit != 0) {
			if (n >= r + bit) {
				n -= r + bit;
				r = (r >> 1) + bit;
			} else {
				r >>= 1;
			}
			bit >>= 2;
		}
		return r;
	}

	/**
	 * Exactly d decimals, cut rather than rounded (12.3456 gives "12.34"); the value is first
	 * rounded two places further so fixed-point error does not drop a digit.
	 */
	public static String toString(long fp, int d) {
		if (d < 0) {
			d = 0;
		}
		// POW10 ends at 10^12, which leaves room for two guard digits. Decimals beyond 10 are
		// filled with zeros.
		int dd = (d > 10) ? 10 : d;
		boolean neg = fp < 0;
		long m = neg ? -fp : fp;
		long ip = m >>> FBITS;
		// Two guard digits: with d = 2, 12.3456 gives frac 3456, which the division by 100 turns
		// into 34.
		long p = POW10[dd + 2];
		long frac = ((m & FMASK) * p + HALF) >>> FBITS;
		// Rounding can carry into the integer part: the largest fraction, 1048575, with d = 2
		// gives 10000 and prints as 1.00.
		if (frac >= p) {
			ip++;
			frac -= p;
		}
		frac /= 100;
		StringBuffer out = new StringBuffer();
		// No minus sign when every printed digit is zero, so -0.001 with d = 2 prints "0.00".
		if (neg && (ip != 0 || frac != 0)) {
			out.append('-');
		}
		out.append(ip);
		if (d > 0) {
			out.append('.');
			String fs = String.valueOf(frac);
			// Leading zeros are padded, so 12.05 with d = 2 has frac 5 and prints "12.05".
			for (int i = fs.length(); i < dd; i++) {
				out.append('0');
			}
			out.append(fs);
			for (int i = dd; i < d; i++) {
				out.append('0');
			}
		}
		return out.toString();
	}

	/**
	 * fmt gives the decimals either as a pattern ("0.00" means 2) or as a number ("2").
	 */
	public static String toString(long fp, String fmt) {
		int d = 0;
		if (fmt != null) {
			int dot = fmt.indexOf('.');
			if (dot >= 0) {
				d = fmt.length() - dot - 1;
			} else {
				try {
					d = Integer.parseInt(fmt.trim());
				} catch (NumberFormatException e) {
					d = 0;
				}
			}
		}
		return toString(fp, d);
	}
}
