// Stand-in for the real quote servers' market data: the securities of stubs/data/market.txt and
// the boards of stubs/data/boards.txt (formats at the top of those files), and one trading day
// that moves on while the stand-in runs. Everything a quote answer needs is derived from a data
// line, deterministically: the day's minutes up to the start clock, the ticks of each minute, the
// order book, the daily bars before today, and the minute, weekly and monthly bars. After the
// start, every "tick" seconds of the market clock each security makes one trade. Prices are kept
// x10000, as the protocol sends them. Callers hold the Market's lock while they read it.
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Market {

	/** Trading sessions of one market byte (signin.txt market.<id> = open close mid open close). */
	static final class Session {
		final int firstOpen, firstClose, secondOpen, secondClose; // HHMM

		Session(int fo, int fc, int so, int sc) {
			firstOpen = fo;
			firstClose = fc;
			secondOpen = so;
			secondClose = sc;
		}

		/** Minute points of the first session: its open to its close, both included. */
		int first() {
			return minutes(firstClose) - minutes(firstOpen) + 1;
		}

		/** Minute points of a whole day, as the program counts them (MarketTime.maxMinCount). */
		int points() {
			return first() + minutes(secondClose) - minutes(secondOpen) + 1;
		}

		/** The minute point of a clock time HHMM (in a break: the last point before it). */
		int point(int hhmm) {
			int m = minutes(hhmm);
			if (m < minutes(firstOpen)) {
				return -1;
			}
			if (m <= minutes(firstClose)) {
				return m - minutes(firstOpen);
			}
			if (m < minutes(secondOpen)) {
				return first() - 1;
			}
			return Math.min(first() + m - minutes(secondOpen), points() - 1);
		}

		/** The clock time HHMM of a minute point. */
		int time(int point) {
			int m = point < first() ? minutes(firstOpen) + point : minutes(secondOpen) + point - first();
			return m / 60 * 100 + m % 60;
		}

		/** Whether a trade happens at second s of the day: within a session, its close excluded. */
		boolean trading(int s) {
			int m = s / 60;
			return m >= minutes(firstOpen) && m < minutes(firstClose)
					|| m >= minutes(secondOpen) && m < minutes(secondClose);
		}

		/** The point a trade at second s of the day belongs to: the one of the minute it ends in. */
		int pointOfTrade(int s) {
			int m = s / 60 + 1;
			return point(m / 60 * 100 + m % 60);
		}

		/** Whether a point opens a session (9:30 and 13:00: the auction and the restart, no trading). */
		boolean opening(int point) {
			return point == 0 || point == first();
		}

		/** The group of a point in bars of n minutes, counted from the session's start. */
		int group(int point, int n) {
			int p = point < first() ? point : point - first();
			int g = Math.max(0, p - 1) / n;
			return point < first() ? g : 1000 + g;
		}

		static int minutes(int hhmm) {
			return hhmm / 100 * 60 + hhmm % 100;
		}
	}

	/** One minute point: its bar (open, high, low, close), its volume and amount, and the average price so far. */
	static final class Minute {
		final int time; // HHMM
		int open, high, low, close, avg;
		long vol, sum;

		Minute(int time) {
			this.time = time;
		}
	}

	/** One trade: time HHMMSS, price, volume, and 1 when it was bought (外盘), 0 when sold (内盘). */
	static final class Tick {
		final int time, price;
		final long vol;
		final int dir;

		Tick(int time, int price, long vol, int dir) {
			this.time = time;
			this.price = price;
			this.vol = vol;
			this.dir = dir;
		}
	}

	/** One bar of a K-line. */
	static final class Bar {
		int date; // yyyymmdd, or MMddHHmm for minute bars
		int open, high, low, close;
		long vol, sum;
		int ma5, ma10, ma20, swap;

		Bar(int date) {
			this.date = date;
		}
	}

	/** A board of boards.txt. */
	static final class Board {
		final int id, kind;
		final String code, name;
		final List<Security> members = new ArrayList<Security>();

		Board(int id, int kind, String code, String name) {
			this.id = id;
			this.kind = kind;
			this.code = code;
			this.name = name;
		}
	}

	/** One security of market.txt and its day. */
	final class Security {
		final String code;
		final byte market, type, decimal;
		final String name, pinyin;
		final int preClose;
		final int eps;
		final long shares;
		final int[] lists;
		final long seed;
		final Session session;

		int open, high, low, last;
		long volume, amount, curVol, inside;
		/** Changes with every trade; a push compares it with the one it last sent. */
		int version;
		final List<Minute> minutes = new ArrayList<Minute>();
		final List<Tick> ticks = new ArrayList<Tick>();
		/** Daily bars before today, oldest first. */
		final List<Bar> days = new ArrayList<Bar>();
		private final int lotPrice; // amount / (volume x price): the shares of one unit of volume
		private final int anchor; // the last price at the start clock, which the trades stay near
		private int indexDir = 1;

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
			eps = price(f[13]);
			shares = Long.parseLong(f[14]);
			lists = f[15].equals("-") ? new int[0] : ints(f[15]);
			seed = code.hashCode();
			session = sessions.get((int) market);
			if (session == null) {
				throw new IllegalArgumentException("no session market." + market + " in signin.txt");
			}
			anchor = last;
			if (volume > 0 && last > 0) {
				lotPrice = (int) Math.max(1, Math.round(amount * 10000.0 / volume / last));
			} else {
				lotPrice = market == 6 ? 1 : market == 7 ? 300 : 100;
			}
		}

		boolean isIndex() {
			return type == 1;
		}

		/** One price step at the shown decimals, x10000 (2 decimals: 100 = 0.01). */
		int tick() {
			int t = 10000;
			for (int i = 0; i < decimal && t > 1; i++) {
				t /= 10;
			}
			return t;
		}

		boolean traded() {
			return volume > 0;
		}

		/** 买一, for the trade stand-in. */
		int buy1() {
			return buy(1);
		}

		/** 卖一, for the trade stand-in. */
		int sell1() {
			return sell(1);
		}

		/** Buying price of a level (买一 is the last price); none for an index. */
		int buy(int level) {
			return isIndex() || !traded() ? 0 : last - (level - 1) * tick();
		}

		/** Selling price of a level (卖一 is one step above the last price); none for an index. */
		int sell(int level) {
			return isIndex() || !traded() ? 0 : last + level * tick();
		}

		/** Volume bid or offered at a level (1..5) of the order book; changes with each trade. */
		long bookVol(boolean buy, int level) {
			if (isIndex() || !traded()) {
				return 0;
			}
			long base = Math.max(1, averageTrade()) * 4;
			return 1 + rnd(seed, version * 11L + level * 2 + (buy ? 1 : 0), (int) Math.min(base, 1000000));
		}

		/** 委比 in hundredths of a percent: (bids - offers) / (bids + offers). */
		int weibi() {
			long b = 0, a = 0;
			for (int i = 1; i <= 5; i++) {
				b += bookVol(true, i);
				a += bookVol(false, i);
			}
			return b + a == 0 ? 0 : (int) ((b - a) * 10000 / (b + a));
		}

		/** 涨速 in hundredths of a percent: the change over the last five minutes. */
		int speed() {
			int n = minutes.size();
			if (n < 6) {
				return 0;
			}
			int before = minutes.get(n - 6).close;
			return before == 0 ? 0 : (int) ((long) (last - before) * 10000 / before);
		}

		/** 量比 x10000: volume per minute today over the average per minute of the last five days. */
		int volRatio() {
			int n = minutes.size();
			if (n == 0 || days.isEmpty()) {
				return 0;
			}
			long five = 0;
			int k = Math.min(5, days.size());
			for (int i = days.size() - k; i < days.size(); i++) {
				five += days.get(i).vol;
			}
			double perMinute = five / (double) k / session.points();
			return perMinute == 0 ? 0 : (int) Math.round(volume / (double) n / perMinute * 10000);
		}

		/** 市盈率 x10000 at the last price (the previous close when not traded); 0 without earnings. */
		int pe() {
			int p = last > 0 ? last : preClose;
			return eps <= 0 ? 0 : (int) ((long) p * 10000 / eps);
		}

		/** 换手率 in hundredths of a percent. */
		int turnover(long vol) {
			return shares <= 0 ? 0 : (int) (vol * 10000 / shares);
		}

		long outside() {
			return volume - inside;
		}

		long averageTrade() {
			return ticks.isEmpty() ? 1 : Math.max(1, volume / ticks.size());
		}

		/** Change from the previous close in hundredths of a percent; 0 when not traded. */
		int changePercent() {
			return last == 0 || preClose == 0 ? 0 : (int) ((long) (last - preClose) * 10000 / preClose);
		}

		/** 振幅 in hundredths of a percent. */
		int amplitude() {
			return preClose == 0 ? 0 : (int) ((long) (high - low) * 10000 / preClose);
		}

		/** Today's bar, or null when the security has not traded today. */
		Bar today() {
			if (!traded()) {
				return null;
			}
			Bar b = new Bar(today);
			b.open = open;
			b.high = high;
			b.low = low;
			b.close = last;
			b.vol = volume;
			b.sum = amount;
			b.swap = turnover(volume);
			return b;
		}

		/** One trade at second s of the day, the k-th trade since the start. */
		void trade(long k, int s) {
			if (!traded() || !session.trading(s)) {
				return;
			}
			int t = tick();
			int move = rnd(seed, k, 3) - 1;
			if (last - anchor > 6 * t) {
				move = Math.min(move, 0) - (rnd(seed, k * 7, 2));
			} else if (anchor - last > 6 * t) {
				move = Math.max(move, 0) + (rnd(seed, k * 7, 2));
			}
			if (isIndex()) { // an index goes INDEX_STEP ticks a trade, turning at INDEX_BAND ticks from where it started
				if (Math.abs(last + indexDir * INDEX_STEP * t - anchor) > INDEX_BAND * t) {
					indexDir = -indexDir;
				}
				move = indexDir * INDEX_STEP;
			}
			int price = last + move * t;
			if (!isIndex() && (market == 1 || market == 2)) { // the 10% limit
				price = Math.max(price, preClose - preClose / 10);
				price = Math.min(price, preClose + preClose / 10);
			}
			price = Math.max(price, t);
			long perTrade = volume / Math.max(1, minutes.size()) * tickSeconds / 60; // the day's pace so far
			long vol = 1 + rnd(seed, k * 13, (int) Math.min(Math.max(1, perTrade * 2), 1000000));
			int dir = price > last ? 1 : price < last ? 0 : rnd(seed, k * 17, 2);
			long sum = Math.round(vol * (double) price * lotPrice / 10000);

			int point = session.pointOfTrade(s);
			while (minutes.size() <= point) { // a new minute; flat minutes for any gap
				int close = minutes.isEmpty() ? preClose : minutes.get(minutes.size() - 1).close;
				Minute m = new Minute(session.time(minutes.size()));
				m.open = m.high = m.low = m.close = m.avg = close;
				minutes.add(m);
			}
			Minute m = minutes.get(point);
			m.close = price;
			m.high = Math.max(m.high, price);
			m.low = Math.min(m.low, price);
			m.vol += vol;
			m.sum += sum;
			m.avg = average(minutes);
			ticks.add(new Tick(s / 3600 * 10000 + s / 60 % 60 * 100 + s % 60, price, vol, dir));

			last = price;
			high = Math.max(high, price);
			low = Math.min(low, price);
			volume += vol;
			amount += sum;
			curVol = vol;
			if (dir == 0) {
				inside += vol;
			}
			version++;
		}
	}

	static final int FIELDS = 16;
	/** An index moves this many ticks a trade (0.20 at 2 decimals), up and down within INDEX_BAND ticks. */
	static final int INDEX_STEP = 20, INDEX_BAND = 300;

	private final List<Security> all;
	private final List<Board> boards;
	private final Map<Integer, Session> sessions;
	/** Seconds of the day of the market clock at start; seconds between trades. */
	private final int clock, tickSeconds;
	private final long startMillis;
	/** Trades made so far; the market clock is at clock + steps * tickSeconds. */
	private long steps;
	/** Today (the last weekday up to the host's date) and the trading days before it, oldest first. */
	final int today;
	private final int[] dates;

	private Market(List<String[]> lines, Map<String, String> settings, List<String[]> boardLines,
			Map<Integer, Session> sessions) {
		this.sessions = sessions;
		clock = Session.minutes(Integer.parseInt(settings.get("clock"))) * 60;
		tickSeconds = Math.max(1, Integer.parseInt(settings.get("tick")));
		int n = Integer.parseInt(settings.get("days"));
		LocalDate d = LocalDate.now();
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
			d = d.minusDays(1);
		}
		today = date(d);
		dates = new int[n];
		for (int i = n - 1; i >= 0; i--) {
			do {
				d = d.minusDays(1);
			} while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
			dates[i] = date(d);
		}
		List<Security> list = new ArrayList<Security>();
		for (String[] f : lines) {
			Security s = new Security(f);
			history(s);
			startDay(s);
			list.add(s);
		}
		all = Collections.unmodifiableList(list);
		List<Board> bl = new ArrayList<Board>();
		for (String[] f : boardLines) {
			Board b = new Board(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2], f[3]);
			for (String c : f[4].split(",")) {
				Security s = find(c, 0);
				if (s == null) {
					throw new IllegalArgumentException("board " + f[0] + ": no security " + c);
				}
				b.members.add(s);
			}
			bl.add(b);
		}
		boards = Collections.unmodifiableList(bl);
		startMillis = System.currentTimeMillis();
	}

	/** Loads market.txt and boards.txt of dir, with the sessions of signin.txt. */
	static Market load(File dir) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		Map<String, String> settings = new HashMap<String, String>();
		File f = new File(dir, "market.txt");
		int n = 0;
		for (String line : StandIn.lines(f)) {
			n++;
			int eq = line.indexOf('=');
			if (eq > 0) {
				settings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				continue;
			}
			String[] fields = line.split("\\s+");
			if (fields.length < FIELDS) {
				throw new IOException(f + ": data line " + n + " has " + fields.length + " fields, needs " + FIELDS);
			}
			lines.add(fields);
		}
		for (String k : new String[] { "clock", "tick", "days" }) {
			if (!settings.containsKey(k)) {
				throw new IOException(f + ": no setting " + k);
			}
		}
		List<String[]> boardLines = new ArrayList<String[]>();
		for (String line : StandIn.lines(new File(dir, "boards.txt"))) {
			boardLines.add(line.split("\\s+"));
		}
		Map<Integer, Session> sessions = new HashMap<Integer, Session>();
		for (Map.Entry<String, String> e : StandIn.settings(new File(dir, "signin.txt")).entrySet()) {
			if (e.getKey().startsWith("market.")) {
				int[] t = ints(e.getValue().trim().replaceAll("\\s+", ","));
				sessions.put(Integer.valueOf(e.getKey().substring(7).trim()), new Session(t[0], t[1], t[3], t[4]));
			}
		}
		try {
			return new Market(lines, settings, boardLines, sessions);
		} catch (RuntimeException e) {
			throw new IOException(f + ": " + e, e);
		}
	}

	List<Security> all() {
		return all;
	}

	List<Board> boards() {
		return boards;
	}

	int size() {
		return all.size();
	}

	/** Moves the market clock to now: makes every trade due since the last call. */
	synchronized void sync() {
		long due = (System.currentTimeMillis() - startMillis) / (tickSeconds * 1000L);
		while (steps < due) {
			steps++;
			int s = clock + (int) (steps * tickSeconds);
			if (s >= 24 * 3600) {
				steps = due;
				break;
			}
			for (Security x : all) {
				x.trade(steps, s);
			}
		}
	}

	/** Trades made since the start; a push looks for changes when it moves. */
	synchronized long steps() {
		return steps;
	}

	/**
	 * The security of this code in this market; with market 0 (or none of that market), the one of
	 * this code in any market; else null.
	 */
	Security find(String code, int market) {
		Security any = null;
		for (Security s : all) {
			if (s.code.equalsIgnoreCase(code)) {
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

	/** Securities whose code or pinyin initials begin with key (an exact code gives that one only). */
	List<Security> lookUp(String key) {
		List<Security> out = new ArrayList<Security>();
		Security exact = find(key, 0);
		if (exact != null) {
			out.add(exact);
			return out;
		}
		String k = key.toUpperCase(Locale.ROOT);
		if (k.length() == 0) {
			return out;
		}
		for (Security s : all) {
			if (s.code.toUpperCase(Locale.ROOT).startsWith(k) || s.pinyin.toUpperCase(Locale.ROOT).startsWith(k)) {
				out.add(s);
			}
		}
		return out;
	}

	/** The securities of a ranking market id or a board id. */
	List<Security> listed(int id) {
		List<Security> out = new ArrayList<Security>();
		for (Board b : boards) {
			if (b.id == id) {
				out.addAll(b.members);
				return out;
			}
		}
		for (Security s : all) {
			for (int l : s.lists) {
				if (l == id) {
					out.add(s);
					break;
				}
			}
		}
		return out;
	}

	/** The indices of markets 1 and 2 (沪深指数), or all securities of one market. */
	List<Security> board(int market) {
		List<Security> out = new ArrayList<Security>();
		for (Security s : all) {
			if (market == 0 ? s.isIndex() && (s.market == 1 || s.market == 2) : s.market == market) {
				out.add(s);
			}
		}
		return out;
	}

	// ---- bars ----

	/** Daily bars of a security: the days before today and today's (when traded), with averages. */
	List<Bar> daily(Security s) {
		List<Bar> out = new ArrayList<Bar>(s.days.size() + 1);
		for (Bar b : s.days) {
			out.add(copy(b, b.date));
		}
		Bar t = s.today();
		if (t != null) {
			out.add(t);
		}
		averages(out);
		return out;
	}

	/** Weekly (week true) or monthly bars built from the daily bars. */
	List<Bar> merged(Security s, boolean week) {
		List<Bar> out = new ArrayList<Bar>();
		int key = 0;
		for (Bar b : daily(s)) {
			LocalDate d = LocalDate.of(b.date / 10000, b.date / 100 % 100, b.date % 100);
			int k = week ? d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
					: b.date / 100;
			if (out.isEmpty() || k != key) {
				out.add(copy(b, b.date));
				key = k;
			} else {
				add(out.get(out.size() - 1), b, b.date);
			}
		}
		for (Bar b : out) {
			b.swap = s.turnover(b.vol);
		}
		averages(out);
		return out;
	}

	/**
	 * Bars of n minutes, newest last, enough for the newest count bars (or all there are): today's
	 * first, then as many days before it as needed. Dates are MMddHHmm.
	 */
	List<Bar> minuteBars(Security s, int n, int count) {
		List<List<Bar>> byDay = new ArrayList<List<Bar>>();
		int total = 0;
		List<Bar> bars = minuteBars(s, s.minutes, today, n);
		byDay.add(bars);
		total += bars.size();
		for (int i = s.days.size() - 1; i >= 0 && total < count + 20; i--) {
			Bar d = s.days.get(i);
			bars = minuteBars(s, dayMinutes(s, d), d.date, n);
			byDay.add(bars);
			total += bars.size();
		}
		List<Bar> out = new ArrayList<Bar>(total);
		for (int i = byDay.size() - 1; i >= 0; i--) {
			out.addAll(byDay.get(i));
		}
		averages(out);
		return out;
	}

	private List<Bar> minuteBars(Security s, List<Minute> minutes, int date, int n) {
		List<Bar> out = new ArrayList<Bar>();
		int key = -1;
		for (int p = 0; p < minutes.size(); p++) {
			Minute m = minutes.get(p);
			Bar b = new Bar(date / 100 % 100 * 1000000 + date % 100 * 10000 + m.time);
			b.open = m.open;
			b.high = m.high;
			b.low = m.low;
			b.close = m.close;
			b.vol = m.vol;
			b.sum = m.sum;
			int k = s.session.group(p, n);
			if (out.isEmpty() || k != key) {
				out.add(b);
				key = k;
			} else {
				add(out.get(out.size() - 1), b, b.date);
			}
		}
		for (Bar b : out) {
			b.swap = s.turnover(b.vol);
		}
		return out;
	}

	/** The minutes of a trading day: today's, or those derived from a daily bar of an earlier day. */
	List<Minute> minutesOf(Security s, int date) {
		if (date == today) {
			return s.minutes;
		}
		for (int i = 0; i < s.days.size(); i++) {
			Bar d = s.days.get(i);
			if (d.date == date || date < 19000000 && d.date % 10000 == date / 10000) { // yyyymmdd or MMddHHmm
				return dayMinutes(s, d);
			}
		}
		if (date < 19000000 && today % 10000 == date / 10000) {
			return s.minutes;
		}
		return null;
	}

	/** The close before a trading day (the previous close for today). */
	int closeBefore(Security s, int date) {
		for (int i = 0; i < s.days.size(); i++) {
			Bar d = s.days.get(i);
			if (d.date == date || date < 19000000 && d.date % 10000 == date / 10000) {
				return i == 0 ? d.open : s.days.get(i - 1).close;
			}
		}
		return s.preClose;
	}

	private List<Minute> dayMinutes(Security s, Bar d) {
		return day(s, s.session.points(), d.open, d.high, d.low, d.close, d.vol, d.sum, s.seed * 31 + d.date);
	}

	private static Bar copy(Bar b, int date) {
		Bar c = new Bar(date);
		c.open = b.open;
		c.high = b.high;
		c.low = b.low;
		c.close = b.close;
		c.vol = b.vol;
		c.sum = b.sum;
		c.swap = b.swap;
		return c;
	}

	private static void add(Bar into, Bar b, int date) {
		into.date = date;
		into.high = Math.max(into.high, b.high);
		into.low = Math.min(into.low, b.low);
		into.close = b.close;
		into.vol += b.vol;
		into.sum += b.sum;
	}

	/** The 5, 10 and 20 bar moving averages of the close (of fewer bars at the start). */
	private static void averages(List<Bar> bars) {
		long s5 = 0, s10 = 0, s20 = 0;
		for (int i = 0; i < bars.size(); i++) {
			long c = bars.get(i).close;
			s5 += c - (i >= 5 ? bars.get(i - 5).close : 0);
			s10 += c - (i >= 10 ? bars.get(i - 10).close : 0);
			s20 += c - (i >= 20 ? bars.get(i - 20).close : 0);
			Bar b = bars.get(i);
			b.ma5 = (int) (s5 / Math.min(i + 1, 5));
			b.ma10 = (int) (s10 / Math.min(i + 1, 10));
			b.ma20 = (int) (s20 / Math.min(i + 1, 20));
		}
	}

	// ---- derivation of the day and of the days before it ----

	/** The daily bars before today: a walk back from the previous close. */
	private void history(Security s) {
		int t = s.tick();
		long refVol = s.traded() ? Math.max(1, s.volume * s.session.points() / Math.max(1, startPoint(s) + 1))
				: Math.max(1000, s.shares / 200);
		int close = s.preClose;
		Bar[] bars = new Bar[dates.length];
		for (int i = dates.length - 1; i >= 0; i--) {
			Bar b = new Bar(dates[i]);
			b.close = close;
			int change = rnd(s.seed, i * 5L, 501) - 250; // -2.50% .. +2.50%, in hundredths of a percent
			int prev = round(Math.max(t, (int) (close * 10000L / (10000 + change))), t);
			b.open = round(Math.max(t, prev + (int) ((long) prev * (rnd(s.seed, i * 5L + 1, 101) - 50) / 10000)), t);
			b.high = round((int) (Math.max(b.open, b.close) * (10000L + rnd(s.seed, i * 5L + 2, 120)) / 10000), t);
			b.low = round(Math.max(t, (int) (Math.min(b.open, b.close) * (10000L - rnd(s.seed, i * 5L + 3, 120)) / 10000)), t);
			b.high = Math.max(b.high, Math.max(b.open, b.close));
			b.low = Math.min(b.low, Math.min(b.open, b.close));
			b.vol = refVol * (60 + rnd(s.seed, i * 5L + 4, 81)) / 100;
			b.sum = Math.round(b.vol * ((double) b.open + b.high + b.low + b.close) / 4 * s.lotPrice / 10000);
			b.swap = s.turnover(b.vol);
			bars[i] = b;
			close = prev;
		}
		Collections.addAll(s.days, bars);
	}

	/** The point of the start clock in the security's market. */
	private int startPoint(Security s) {
		int m = clock / 60;
		return s.session.point(m / 60 * 100 + m % 60);
	}

	/** Today's minutes up to the start clock and their ticks. */
	private void startDay(Security s) {
		if (!s.traded()) {
			return;
		}
		int n = startPoint(s) + 1;
		if (n <= 0) {
			return;
		}
		s.minutes.addAll(day(s, n, s.open, s.high, s.low, s.last, s.volume, s.amount, s.seed));
		int prev = s.preClose;
		for (int p = 0; p < s.minutes.size(); p++) {
			Minute m = s.minutes.get(p);
			if (m.vol == 0) {
				continue;
			}
			int k = (int) Math.min(m.vol, 1 + rnd(s.seed, p * 3L, 3));
			int from = (s.session.time(p) == s.session.firstOpen ? Session.minutes(m.time) - 5
					: Session.minutes(m.time) - 1) * 60; // the auction at 9:25, else the minute before the point
			long left = m.vol;
			for (int j = 0; j < k; j++) {
				long v = j == k - 1 ? left : Math.max(1, m.vol / k);
				left -= v;
				int price = j == k - 1 ? m.close : round(m.open + (m.close - m.open) * (j + 1) / k, s.tick());
				int sec = from + (j + 1) * 59 / (k + 1);
				int dir = price > prev ? 1 : price < prev ? 0 : rnd(s.seed, p * 3L + j, 2);
				s.ticks.add(new Tick(sec / 3600 * 10000 + sec / 60 % 60 * 100 + sec % 60, price, v, dir));
				if (dir == 0) {
					s.inside += v;
				}
				s.curVol = v;
				prev = price;
			}
		}
	}

	/**
	 * n minute points of a day that opens at open, reaches high and low and is at close at its last
	 * point, with volume vol and amount sum spread over the points (none at a session's opening
	 * point after the first one).
	 */
	private static List<Minute> day(Security s, int n, int open, int high, int low, int close, long vol, long sum,
			long seed) {
		int t = s.tick();
		int[] p = new int[n];
		int a = Math.max(1, n * (1 + rnd(seed, 1, 2)) / 7), b = Math.max(a + 1, n * (4 + rnd(seed, 2, 2)) / 7);
		boolean highFirst = rnd(seed, 3, 2) == 0;
		int[] at = { 0, a, b, n - 1 };
		int[] px = { open, highFirst ? high : low, highFirst ? low : high, close };
		if (n < 5) {
			at = new int[] { 0, n - 1 };
			px = new int[] { open, close };
		}
		for (int k = 0; k + 1 < at.length; k++) {
			for (int i = at[k]; i <= at[k + 1]; i++) {
				int span = Math.max(1, at[k + 1] - at[k]);
				int v = px[k] + (int) ((long) (px[k + 1] - px[k]) * (i - at[k]) / span);
				if (i != at[k] && i != at[k + 1]) {
					v += (rnd(seed, i * 7L, 5) - 2) * t;
				}
				p[i] = Math.min(high, Math.max(low, round(v, t)));
			}
		}
		long[] w = new long[n];
		long wsum = 0;
		for (int i = 0; i < n; i++) {
			if (i > 0 && s.session.opening(i)) {
				continue;
			}
			int edge = Math.min(i, n - 1 - i);
			w[i] = 3 + Math.max(0, 20 - edge) / 4 + rnd(seed, i * 11L, 4);
			wsum += w[i];
		}
		List<Minute> out = new ArrayList<Minute>(n);
		long vleft = vol;
		double pv = 0;
		for (int i = 0; i < n; i++) {
			pv += (double) p[i] * (vol * w[i] / wsum);
		}
		long sleft = sum, cumVol = 0;
		double cumPv = 0;
		for (int i = 0; i < n; i++) {
			Minute m = new Minute(s.session.time(i));
			m.close = p[i];
			m.open = i == 0 ? open : p[i - 1];
			m.high = Math.min(high, Math.max(m.open, m.close) + rnd(seed, i * 13L, 2) * t);
			m.low = Math.max(low, Math.min(m.open, m.close) - rnd(seed, i * 17L, 2) * t);
			m.vol = i == n - 1 ? vleft : vol * w[i] / wsum;
			vleft -= m.vol;
			m.sum = i == n - 1 ? sleft : pv == 0 ? 0 : Math.round(sum * (p[i] * (double) m.vol) / pv);
			sleft -= m.sum;
			cumVol += m.vol;
			cumPv += (double) p[i] * m.vol;
			m.avg = cumVol == 0 ? m.close : (int) Math.round(cumPv / cumVol);
			out.add(m);
		}
		return out;
	}

	/** The volume-weighted average of the minutes' closes. */
	private static int average(List<Minute> minutes) {
		double pv = 0;
		long v = 0;
		for (Minute m : minutes) {
			pv += (double) m.close * m.vol;
			v += m.vol;
		}
		return v == 0 ? minutes.get(minutes.size() - 1).close : (int) Math.round(pv / v);
	}

	// ---- helpers ----

	/** A deterministic number in [0, bound) from a seed and a counter. */
	static int rnd(long seed, long k, int bound) {
		long z = seed * 0x9E3779B97F4A7C15L + k + 0x632BE59BD9B4E019L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z ^= z >>> 31;
		return (int) Math.floorMod(z, (long) Math.max(1, bound));
	}

	private static int round(int v, int t) {
		return (int) Math.round(v / (double) t) * t;
	}

	private static int date(LocalDate d) {
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	private static int[] ints(String csv) {
		String[] p = csv.split(",");
		int[] out = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			out[i] = Integer.parseInt(p[i].trim());
		}
		return out;
	}

	/** "12.34" -> 123400 (x10000). */
	static int price(String s) {
		return new BigDecimal(s).movePointRight(4).setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact();
	}

}
