// Stand-in for the real quote servers' market data: the securities of stubs/data/market.txt,
// one line each (format at the top of that file). Prices are kept x10000, as the protocol sends them.
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Market {

	/** One security of market.txt. */
	static final class Security {
		final String code;
		final byte market;
		final byte type;
		final byte decimal;
		final String name;
		final String pinyin;
		final int preClose, open, high, low, last;
		final long volume, amount, curVol, inside;
		final int pe, turnover, volRatio, speed, weibi;

		Security(String[] f) {
			code = f[0];
			market = Byte.parseByte(f[1]);
			type = Byte.parseByte(f[2]);
			decimal = Byte.parseByte(f[3]);
			name = f[4];
			pinyin = f[5];
			preClose = price(f[6]);
			open = price(f[7]);
			high = price(f[8]);
			low = price(f[9]);
			last = price(f[10]);
			volume = Long.parseLong(f[11]);
			amount = Long.parseLong(f[12]);
			curVol = Long.parseLong(f[13]);
			inside = Long.parseLong(f[14]);
			pe = price(f[15]);
			turnover = hundredths(f[16]);
			volRatio = price(f[17]);
			speed = hundredths(f[18]);
			weibi = hundredths(f[19]);
		}

		/** One price step at the shown decimals, x10000 (2 decimals: 100 = 0.01). */
		int tick() {
			int t = 10000;
			for (int i = 0; i < decimal && t > 1; i++) {
				t /= 10;
			}
			return t;
		}

		boolean isIndex() {
			return type == 1;
		}

		/** Best buying price (the program's "ask" field, shown as 买一): the last price; none for an index. */
		int buy1() {
			return isIndex() ? 0 : last;
		}

		/** Best selling price (the program's "bid" field, shown as 卖一): one step above the last price. */
		int sell1() {
			return isIndex() ? 0 : last + tick();
		}
	}

	static final int FIELDS = 20;

	private final List<Security> all;

	private Market(List<Security> all) {
		this.all = Collections.unmodifiableList(all);
	}

	static Market load(File f) throws IOException {
		List<Security> list = new ArrayList<Security>();
		int n = 0;
		for (String line : StandIn.lines(f)) {
			n++;
			String[] fields = line.split("\\s+");
			if (fields.length < FIELDS) {
				throw new IOException(f + ": data line " + n + " has " + fields.length + " fields, needs " + FIELDS);
			}
			try {
				list.add(new Security(fields));
			} catch (RuntimeException e) {
				throw new IOException(f + ": data line " + n + ": " + e, e);
			}
		}
		return new Market(list);
	}

	List<Security> all() {
		return all;
	}

	int size() {
		return all.size();
	}

	/** The security of this code in this market; else the one of this code in any market; else null. */
	Security find(String code, int market) {
		Security any = null;
		for (Security s : all) {
			if (s.code.equals(code)) {
				if (s.market == market) {
					return s;
				}
				if (any == null) {
					any = s;
				}
			}
		}
		return any;
	}

	/** "12.34" -> 123400 (x10000). */
	static int price(String s) {
		return new BigDecimal(s).movePointRight(4).setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact();
	}

	/** A percentage "1.25" -> 125 (hundredths). */
	static int hundredths(String s) {
		return new BigDecimal(s).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact();
	}
}
