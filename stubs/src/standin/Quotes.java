// Stand-in for the real quote server over HTTP (:8088/v2cnservice): the POST body is one request
// frame, the answer one reply frame computed from the market data (Market: stubs/data/market.txt
// and boards.txt) and the request. answer() does not depend on HTTP: the
// push socket (Push) uses it as well, and feed() gives it the changes to push after an answer.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class Quotes implements StandIn.Handler {

	/** Reply type 45: a message text that the program shows in its message box. */
	static final int MESSAGE = 0x2D;
	/** Reply type 46: a code list (look-up matches), also the answer to an unknown code. */
	static final int CODES = 0x2E;

	/** Changes to push after an answer: the frames due now, none when nothing changed. */
	interface Feed {
		List<byte[]> next();
	}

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
		return answer(r, note, null);
	}

	/**
	 * The reply frame to one request frame, and in feed[0] (when given) what to push after it,
	 * both from the same state of the market.
	 */
	byte[] answer(Frame.Request r, StringBuilder note, Feed[] feed) {
		note.append(String.format("type 0x%02X", r.type));
		market.sync();
		synchronized (market) {
			byte[] reply = reply(r.again(), note);
			if (feed != null) {
				feed[0] = feed(r.again());
			}
			return reply;
		}
	}

	private byte[] reply(Frame.Request r, StringBuilder note) {
		try {
			switch (r.type) {
			case 0x2B: // quote list (自选, index scroller): short N, N x (code6, mkt) -> 43
			case 0x34: // recently viewed: the same -> 52
				return quoteList(r, note);
			case 0x2F: // 沪深指数 -> 47
				return list(r, market.board(0), note);
			case 0x32: // 香港股市 -> 50
				return list(r, market.board(6), note);
			case 0x38: // 股指期货 -> 56
				return list(r, market.board(7), note);
			case 0x2C: // ranking of a market or a board's members -> 44
				return rank(r, note);
			case 0x33: // ranking of the boards of one kind -> 51
				return boardRank(r, note);
			case 0x2E: // look-up by code or pinyin initials -> 46
				return lookUp(r, note);
			case 0x58: // today's minutes -> 88
				return minutes(r, note);
			case 0x41: // K-lines: day, 1, 5, 15, 30, 60 minutes, week, month -> 65..72
			case 0x42:
			case 0x43:
			case 0x44:
			case 0x45:
			case 0x46:
			case 0x47:
			case 0x48:
				return kLine(r, note);
			case 0x2A: // ticks, paged -> 42
				return ticks(r, note);
			case 0x31: // minutes of an earlier day -> 49
				return historyMinutes(r, note);
			default:
				note.append(" unsupported");
				return message(r, String.format("暂不支持此请求(0x%02X)", r.type));
			}
		} catch (IllegalArgumentException e) {
			note.append(" malformed: ").append(e.getMessage());
			return message(r, "请求格式错误");
		}
	}

	/**
	 * What to push after the answer to r: the quotes that changed (as increments), the current
	 * minute and new ones, the newest bar or ticks of the first page, a ranking that changed;
	 * null for a request whose answer does not change (look-up, earlier days, older pages).
	 */
	private Feed feed(Frame.Request r) {
		synchronized (market) {
			try {
				switch (r.type) {
				case 0x2B:
				case 0x34:
					return new ListFeed(r, found(r));
				case 0x2F:
					return new ListFeed(r, market.board(0));
				case 0x32:
					return new ListFeed(r, market.board(6));
				case 0x38:
					return new ListFeed(r, market.board(7));
				case 0x2C:
				case 0x33:
					return new AgainFeed(r);
				case 0x58: {
					Market.Security s = security(r);
					return s == null ? null : new MinuteFeed(r, s);
				}
				case 0x2A: {
					Market.Security s = security(r);
					return s == null || r.getShort() != 0 ? null : new TickFeed(r, s, r.getShort());
				}
				default:
					if (r.type >= 0x41 && r.type <= 0x48) {
						Market.Security s = security(r);
						return s == null || r.getShort() != 0 ? null : new BarFeed(r, s, r.getShort());
					}
					return null;
				}
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
	}

	// ---- answers ----

	private byte[] quoteList(Frame.Request r, StringBuilder note) {
		List<Market.Security> found = found(r);
		note.append(" -> ").append(found.size()).append(" PriceData");
		return priceList(new Frame(r), found);
	}

	/** The securities named by a quote list request, in its order (unknown codes left out). */
	private List<Market.Security> found(Frame.Request r) {
		int n = r.getShort();
		List<Market.Security> found = new ArrayList<Market.Security>();
		for (int i = 0; i < n; i++) {
			String code = r.getCode(6);
			int mkt = r.getByte();
			Market.Security s = market.find(code, mkt);
			if (s != null) {
				found.add(s);
			}
		}
		return found;
	}

	private byte[] list(Frame.Request r, List<Market.Security> list, StringBuilder note) {
		note.append(" -> ").append(list.size()).append(" PriceData");
		return priceList(new Frame(r), list);
	}

	private static byte[] priceList(Frame f, List<Market.Security> list) {
		f.putShort(list.size());
		for (Market.Security s : list) {
			f.putPriceData(s);
		}
		return f.bytes();
	}

	/** The sort keys of a ranking (RankView's style bytes), as longs. */
	private static long stockKey(Market.Security s, int style) {
		switch (style) {
		case 20:
			return s.volume; // 成交量
		case 30:
			return s.amount; // 金额
		case 41:
			return s.volRatio(); // 量比
		case 42:
			return s.weibi(); // 委比
		case 43:
			return s.last; // 当前价
		case 44:
			return s.curVol; // 现手
		case 45:
			return s.pe(); // 市盈率
		case 46:
			return s.turnover(s.volume); // 换手率
		case 47:
			return s.speed(); // 涨速
		case 48:
			return s.amplitude(); // 振幅
		default:
			return s.changePercent(); // 10 涨跌幅
		}
	}

	/**
	 * Request 0x2C: board (a ranking market id or a board id), style (the field), sort (0
	 * descending, 1 ascending), short page (from 0), short rows.
	 */
	private byte[] rank(Frame.Request r, StringBuilder note) {
		final int board = r.getByte() & 0xff, style = r.getByte(), sort = r.getByte();
		int page = r.getShort(), rows = r.getShort();
		List<Market.Security> list = market.listed(board);
		Collections.sort(list, new Comparator<Market.Security>() {
			public int compare(Market.Security a, Market.Security b) {
				int c = Long.compare(stockKey(a, style), stockKey(b, style));
				return c != 0 ? (sort == 1 ? c : -c) : a.code.compareTo(b.code);
			}
		});
		List<Market.Security> shown = page(list, page, rows);
		note.append(" board ").append(board).append(" style ").append(style).append(" sort ").append(sort)
				.append(" page ").append(page).append('x').append(rows).append(" -> ").append(shown.size()).append(" of ")
				.append(list.size());
		return priceList(new Frame(r), shown);
	}

	/** A board's figures, in the order of BoardData after its CodeInfo and id. */
	private static long[] figures(Market.Board b) {
		long sum = 0, vol = 0, price = 0, change = 0, scale = 0, pe = 0, up = 0;
		int traded = 0, earning = 0;
		for (Market.Security s : b.members) {
			sum += s.amount;
			vol += s.volume;
			if (s.traded()) {
				traded++;
				price += s.last;
				change += s.last - s.preClose;
				scale += s.changePercent();
				if (s.last > s.preClose) {
					up++;
				}
			}
			if (s.pe() > 0) {
				earning++;
				pe += s.pe();
			}
		}
		int t = Math.max(1, traded);
		return new long[] { sum, vol, price / t, change / t, scale / t, pe / Math.max(1, earning), b.members.size(), up };
	}

	/**
	 * Request 0x33: board kind (1 行业, 2 概念, 3 地区), style (30 成交金额, 20 成交量, 43 平均价格,
	 * 49 平均涨跌额, 10 平均涨跌幅, 45 平均市盈率), sort, short page, short rows. Reply 51: short N,
	 * N x BoardData (CodeInfo, id, sum(8), vol(8), 6 ints).
	 */
	private byte[] boardRank(Frame.Request r, StringBuilder note) {
		int kind = r.getByte(), style = r.getByte();
		final int sort = r.getByte();
		int page = r.getShort(), rows = r.getShort();
		final int field = style == 30 ? 0 : style == 20 ? 1 : style == 43 ? 2 : style == 49 ? 3 : style == 45 ? 5 : 4;
		List<Market.Board> list = new ArrayList<Market.Board>();
		for (Market.Board b : market.boards()) {
			if (b.kind == kind) {
				list.add(b);
			}
		}
		Collections.sort(list, new Comparator<Market.Board>() {
			public int compare(Market.Board a, Market.Board b) {
				int c = Long.compare(figures(a)[field], figures(b)[field]);
				return c != 0 ? (sort == 1 ? c : -c) : a.id - b.id;
			}
		});
		List<Market.Board> shown = page(list, page, rows);
		Frame f = new Frame(r).putShort(shown.size());
		for (Market.Board b : shown) {
			long[] v = figures(b);
			f.putCodeInfo(b.code, b.name, 2, 0, 0).putByte(b.id).putLong(v[0]).putLong(v[1]);
			for (int i = 2; i < v.length; i++) {
				f.putInt((int) v[i]);
			}
		}
		note.append(" kind ").append(kind).append(" style ").append(style).append(" sort ").append(sort)
				.append(" page ").append(page).append('x').append(rows).append(" -> ").append(shown.size()).append(" of ")
				.append(list.size()).append(" boards");
		return f.bytes();
	}

	private static <T> List<T> page(List<T> list, int page, int rows) {
		int from = Math.max(0, page) * Math.max(0, rows);
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + rows));
	}

	/** Request 0x2E: the code or initials (left-padded with NULs), then a type byte. */
	private byte[] lookUp(Frame.Request r, StringBuilder note) {
		String key = r.getCode(Math.max(0, r.remaining() - 1));
		note.append(" '").append(key).append('\'');
		return codes(r, key, note);
	}

	/** Reply 46: the securities whose code or initials begin with key (short N, N x CodeInfo). */
	private byte[] codes(Frame.Request r, String key, StringBuilder note) {
		List<Market.Security> found = market.lookUp(key);
		note.append(" -> ").append(found.size()).append(" codes");
		Frame f = new Frame(CODES, Frame.FULL, r.seq, r.version, r.language).putShort(found.size());
		for (Market.Security s : found) {
			f.putCodeInfo(s);
		}
		return f.bytes();
	}

	/** The security of a code6 + market field, or null. */
	private Market.Security security(Frame.Request r) {
		String code = r.getCode(6);
		return market.find(code, r.getByte());
	}

	/**
	 * Request 0x58: code6, market. Reply 88: the quote and order book, then today's minutes. A code
	 * that names no security gets the look-up reply (46) for it instead.
	 */
	private byte[] minutes(Frame.Request r, StringBuilder note) {
		String code = r.getCode(6);
		Market.Security s = market.find(code, r.getByte());
		note.append(' ').append(code);
		if (s == null) {
			return codes(r, code, note);
		}
		note.append(" -> ").append(s.minutes.size()).append(" minutes");
		return minuteFrame(new Frame(r).putCodeInfo(s), s, 0, s.minutes.size());
	}

	/** The minute reply after its CodeInfo (none in an increment): quote, book, then points from..to-1. */
	private static byte[] minuteFrame(Frame f, Market.Security s, int from, int to) {
		f.putInt(s.preClose).putInt(s.open).putLong(s.amount).putInt(s.high).putInt(s.low).putInt(s.last);
		f.putInt(s.buy(1)).putInt(s.sell(1)).putLong(s.volume).putInt(s.pe()).putInt(s.turnover(s.volume));
		f.putLong(s.bookVol(true, 1)).putLong(s.bookVol(false, 1));
		for (int level = 2; level <= 5; level++) {
			f.putInt(s.buy(level)).putLong(s.bookVol(true, level)).putInt(s.sell(level)).putLong(s.bookVol(false, level));
		}
		f.putInt(s.volRatio()).putInt(s.speed()).putLong(s.curVol).putLong(s.inside).putLong(s.outside());
		if (from > 0) {
			f.putShort(from);
		}
		f.putShort(to - from);
		for (int i = from; i < to; i++) {
			Market.Minute m = s.minutes.get(i);
			f.putInt(m.close).putLong(m.vol).putInt(m.avg);
		}
		return f.bytes();
	}

	/** The bars of a K-line request type (0x41 day .. 0x48 month), newest last. */
	private List<Market.Bar> bars(Market.Security s, int type, int count) {
		switch (type) {
		case 0x42:
			return market.minuteBars(s, 1, count);
		case 0x43:
			return market.minuteBars(s, 5, count);
		case 0x44:
			return market.minuteBars(s, 15, count);
		case 0x45:
			return market.minuteBars(s, 30, count);
		case 0x46:
			return market.minuteBars(s, 60, count);
		case 0x47:
			return market.merged(s, true);
		case 0x48:
			return market.merged(s, false);
		default:
			return market.daily(s);
		}
	}

	/**
	 * Requests 0x41..0x48: code6, market, short page (0 the newest bars), short size. Reply 65..72:
	 * CodeInfo, short N, N x (date, open, high, low, close, sum(8), vol(8), ma5, ma10, ma20, swap).
	 */
	private byte[] kLine(Frame.Request r, StringBuilder note) {
		String code = r.getCode(6);
		Market.Security s = market.find(code, r.getByte());
		int page = r.getShort(), size = r.getShort();
		note.append(' ').append(code).append(" page ").append(page).append('x').append(size);
		if (s == null) {
			return codes(r, code, note);
		}
		List<Market.Bar> all = bars(s, r.type, (page + 1) * size);
		int to = Math.max(0, all.size() - page * size), from = Math.max(0, to - size);
		note.append(" -> ").append(to - from).append(" of ").append(all.size()).append(" bars");
		Frame f = new Frame(r).putCodeInfo(s).putShort(to - from);
		for (Market.Bar b : all.subList(from, to)) {
			putBar(f, b);
		}
		return f.bytes();
	}

	private static Frame putBar(Frame f, Market.Bar b) {
		f.putInt(b.date).putInt(b.open).putInt(b.high).putInt(b.low).putInt(b.close);
		return f.putLong(b.sum).putLong(b.vol).putInt(b.ma5).putInt(b.ma10).putInt(b.ma20).putInt(b.swap);
	}

	/**
	 * Request 0x2A: code6, market, short page (0 the newest ticks), short size. Reply 42: CodeInfo,
	 * preCls, short N, N x (price, vol(8), time HHMMSS, 1 bought / 0 sold), oldest first.
	 */
	private byte[] ticks(Frame.Request r, StringBuilder note) {
		String code = r.getCode(6);
		Market.Security s = market.find(code, r.getByte());
		int page = r.getShort(), size = r.getShort();
		note.append(' ').append(code).append(" page ").append(page).append('x').append(size);
		if (s == null) {
			return codes(r, code, note);
		}
		int to = Math.max(0, s.ticks.size() - page * size), from = Math.max(0, to - size);
		note.append(" -> ").append(to - from).append(" of ").append(s.ticks.size()).append(" ticks");
		Frame f = new Frame(r).putCodeInfo(s).putInt(s.preClose);
		return putTicks(f, s, from, to).bytes();
	}

	private static Frame putTicks(Frame f, Market.Security s, int from, int to) {
		f.putShort(to - from);
		for (Market.Tick t : s.ticks.subList(from, to)) {
			f.putInt(t.price).putLong(t.vol).putInt(t.time).putByte(t.dir);
		}
		return f;
	}

	/**
	 * Request 0x31: code6, market, int date (yyyymmdd, or MMddHHmm from a minute bar), int days.
	 * Reply 49: CodeInfo, preCls, totalSum(8), totalVol(8), short N, N x (price, sum(8), vol(8),
	 * avg, high, low).
	 */
	private byte[] historyMinutes(Frame.Request r, StringBuilder note) {
		String code = r.getCode(6);
		Market.Security s = market.find(code, r.getByte());
		int date = r.getInt();
		note.append(' ').append(code).append(" date ").append(date);
		if (s == null) {
			return codes(r, code, note);
		}
		List<Market.Minute> minutes = market.minutesOf(s, date);
		if (minutes == null) {
			minutes = Collections.emptyList();
		}
		long sum = 0, vol = 0;
		for (Market.Minute m : minutes) {
			sum += m.sum;
			vol += m.vol;
		}
		note.append(" -> ").append(minutes.size()).append(" minutes");
		Frame f = new Frame(r).putCodeInfo(s).putInt(market.closeBefore(s, date)).putLong(sum).putLong(vol);
		f.putShort(minutes.size());
		for (Market.Minute m : minutes) {
			f.putInt(m.close).putLong(m.sum).putLong(m.vol).putInt(m.avg).putInt(m.high).putInt(m.low);
		}
		return f.bytes();
	}

	/** A type-45 frame: one ignored byte, then the text (the program decodes it as UTF-8). */
	static byte[] message(Frame.Request r, String text) {
		return new Frame(MESSAGE, Frame.FULL, r.seq, r.version, r.language).putByte(0)
				.putBytes(text.getBytes(StandardCharsets.UTF_8)).bytes();
	}

	// ---- pushes ----

	private Frame increment(Frame.Request r) {
		return new Frame(r.type, Frame.INCREMENT, r.seq, r.version, r.language);
	}

	/** Quote lists: the quotes that changed, which the program puts in place of its own by code. */
	private final class ListFeed implements Feed {
		final Frame.Request r;
		final List<Market.Security> list;
		final int[] sent;

		ListFeed(Frame.Request r, List<Market.Security> list) {
			this.r = r;
			this.list = list;
			sent = new int[list.size()];
			for (int i = 0; i < sent.length; i++) {
				sent[i] = list.get(i).version;
			}
		}

		public List<byte[]> next() {
			synchronized (market) {
				List<Market.Security> changed = new ArrayList<Market.Security>();
				for (int i = 0; i < sent.length; i++) {
					if (list.get(i).version != sent[i]) {
						changed.add(list.get(i));
						sent[i] = list.get(i).version;
					}
				}
				return changed.isEmpty() ? Collections.<byte[]>emptyList()
						: Collections.singletonList(priceList(increment(r), changed));
			}
		}
	}

	/** Minutes: the current minute again, with any new ones after it. */
	private final class MinuteFeed implements Feed {
		final Frame.Request r;
		final Market.Security s;
		int points, version;

		MinuteFeed(Frame.Request r, Market.Security s) {
			this.r = r;
			this.s = s;
			points = s.minutes.size();
			version = s.version;
		}

		public List<byte[]> next() {
			synchronized (market) {
				if (s.version == version) {
					return Collections.emptyList();
				}
				version = s.version;
				byte[] f;
				if (points == 0) {
					f = minuteFrame(new Frame(r).putCodeInfo(s), s, 0, s.minutes.size());
				} else {
					f = minuteFrame(increment(r), s, points - 1, s.minutes.size());
				}
				points = s.minutes.size();
				return Collections.singletonList(f);
			}
		}
	}

	/** Bars of the first page: the newest bar, after the last state of the one before it when a new bar began. */
	private final class BarFeed implements Feed {
		final Frame.Request r;
		final Market.Security s;
		final int size;
		int version, lastDate;

		BarFeed(Frame.Request r, Market.Security s, int size) {
			this.r = r;
			this.s = s;
			this.size = size;
			version = s.version;
			List<Market.Bar> all = bars(s, r.type, size);
			lastDate = all.isEmpty() ? 0 : all.get(all.size() - 1).date;
		}

		public List<byte[]> next() {
			synchronized (market) {
				if (s.version == version || lastDate == 0) {
					return Collections.emptyList();
				}
				version = s.version;
				List<Market.Bar> all = bars(s, r.type, size);
				List<byte[]> out = new ArrayList<byte[]>();
				for (Market.Bar b : all.subList(Math.max(0, all.size() - 3), all.size())) {
					if (b.date >= lastDate) { // one bar a frame: the program appends only the first of a frame's new bars
						out.add(putBar(increment(r).putShort(1), b).bytes());
					}
				}
				lastDate = all.get(all.size() - 1).date;
				return out;
			}
		}
	}

	/** Ticks of the first page: the new ones, which push out the oldest of the page. */
	private final class TickFeed implements Feed {
		final Frame.Request r;
		final Market.Security s;
		final int size;
		int total, shown;

		TickFeed(Frame.Request r, Market.Security s, int size) {
			this.r = r;
			this.s = s;
			this.size = size;
			total = s.ticks.size();
			shown = Math.min(size, total);
		}

		public List<byte[]> next() {
			synchronized (market) {
				int now = s.ticks.size();
				if (now == total) {
					return Collections.emptyList();
				}
				byte[] f;
				if (shown < size) { // a short page: the whole first page again
					int from = Math.max(0, now - size);
					f = putTicks(new Frame(r).putCodeInfo(s).putInt(s.preClose), s, from, now).bytes();
					shown = now - from;
				} else {
					f = putTicks(increment(r), s, Math.max(total, now - shown), now).bytes();
				}
				total = now;
				return Collections.singletonList(f);
			}
		}
	}

	/** Rankings: the whole answer again when it changed. */
	private final class AgainFeed implements Feed {
		final Frame.Request r;
		byte[] last;

		AgainFeed(Frame.Request r) {
			this.r = r;
			last = answer(r.again(), new StringBuilder());
		}

		public List<byte[]> next() {
			byte[] now = answer(r.again(), new StringBuilder());
			if (Arrays.equals(now, last)) {
				return Collections.emptyList();
			}
			last = now;
			return Collections.singletonList(now);
		}
	}
}
