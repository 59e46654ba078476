// Stand-in for the real fund servers: the fund list pages in the <page><table><rowtitle>
// <row action=…><col> markup that fund.FundData parses, on FundMarket (ctype=navlist, quote,
// fundcompany, companyfund, myfund; paged by pagesize and pageno, with prevpage/nextpage links)
// and on TableInfo2 (reskey=products), and the NAV series of one fund (quote request 0x39, reply
// type 57) on OpenNav and HistoryNav. Every answer is computed from stubs/data/funds.txt and the
// request; the phone keeps "my funds" itself and sends them as fundstr.
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Funds implements StandIn.Handler {

	/** What one route serves: the list pages, or the NAV series of OpenNav or of HistoryNav. */
	static final int LISTS = 0, OPEN_NAV = 1, HISTORY_NAV = 2;

	/** The links' market of the closed-end funds, whose NAV history the program asks of HistoryNav. */
	static final String HISTORY_MARKET = "10";

	/** Request and reply type of a NAV series. */
	static final int NAV = 0x39;

	/** Seconds between the program's automatic reloads of a 基金行情 page (0: none for the others). */
	static final int QUOTE_REFRESH = 60;

	private static final String WHITE = "FFFFFF", YELLOW = "FFFF00", CYAN = "00FFFF", RED = "FF0000",
			GREEN = "339900";

	/** The 基金行情 boards (板块) of MFundListCtrlView and the kind of fund each lists. */
	private static final Map<String, String> BOARDS = new LinkedHashMap<String, String>();
	/** The 基金行情 sort styles (排序) of MFundListCtrlView and the column each sorts by. */
	private static final Map<String, String> STYLES = new LinkedHashMap<String, String>();
	private static final Map<String, String> KINDS = new LinkedHashMap<String, String>();
	static {
		BOARDS.put("38", "close");
		BOARDS.put("34", "lof");
		BOARDS.put("33", "etf");
		String[][] s = { { "10", "涨跌幅" }, { "20", "成交量" }, { "30", "金额" }, { "41", "量比" }, { "42", "委比" },
				{ "43", "当前价" }, { "44", "现手" }, { "45", "市盈率" }, { "46", "换手率" }, { "47", "涨速" },
				{ "48", "振幅" } };
		for (String[] e : s) {
			STYLES.put(e[0], e[1]);
		}
		KINDS.put("open", "开放式");
		KINDS.put("close", "封闭式");
		KINDS.put("lof", "LOF");
		KINDS.put("etf", "ETF");
	}

	/** The columns of a 基金行情 page after name and code; STYLES names them. */
	private static final String[] QUOTE_COLS = { "当前价", "涨跌幅", "成交量", "金额", "量比", "委比", "现手", "市盈率",
			"换手率", "涨速", "振幅" };

	private final int service;

	Funds(int service) {
		this.service = service;
	}

	@Override
	public StandIn.Reply serve(StandIn.Request req) throws IOException {
		Data d = Data.load();
		return service == LISTS ? list(d, req) : nav(d, req);
	}

	// ---------------------------------------------------------------- list pages

	private StandIn.Reply list(Data d, StandIn.Request req) {
		Map<String, String> form = req.form();
		String ctype = value(form, "ctype");
		String base = SignIn.BASE + req.path;
		int pageSize = number(form.get("pagesize"), 0);
		Table t;
		int refresh = 0;
		if ("products".equals(form.get("reskey"))) {
			t = products(d);
		} else if (ctype.equals("navlist")) {
			t = navList(d, value(form, "fundtype"));
		} else if (ctype.equals("quote")) {
			t = quotes(d, value(form, "board"), value(form, "style"), value(form, "sort"));
			refresh = QUOTE_REFRESH;
		} else if (ctype.equals("fundcompany")) {
			t = companies(d, base, pageSize);
		} else if (ctype.equals("companyfund")) {
			t = companyFunds(d, value(form, "company"));
		} else if (ctype.equals("myfund")) {
			t = myFunds(d, value(form, "fundstr"), base, pageSize);
		} else {
			t = null;
		}
		if (t == null) {
			return StandIn.Reply.text(400, "text/plain; charset=UTF-8", "unknown list\n", "unknown list " + form);
		}
		return page(t, form, base, pageSize, number(form.get("pageno"), 0), refresh);
	}

	/** 基金净值: the funds of one kind, best growth first. */
	private static Table navList(Data d, String kind) {
		if (!KINDS.containsKey(kind)) {
			return null;
		}
		List<Fund> funds = new ArrayList<Fund>();
		for (Fund f : d.funds.values()) {
			if (f.kind.equals(kind) && f.navs.length > 0) {
				funds.add(f);
			}
		}
		funds.sort(Comparator.comparingLong((Fund f) -> -f.growth()).thenComparing(f -> f.code));
		Table t = navTable(KINDS.get(kind));
		for (Fund f : funds) {
			navRow(t, f);
		}
		return t;
	}

	/** 我的基金: the funds of fundstr ("code,market|code,market|"), in its order. */
	private static Table myFunds(Data d, String fundstr, String base, int pageSize) {
		Table t = navTable("我的基金");
		for (String entry : fundstr.split("\\|")) {
			String[] cm = entry.split(",");
			Fund f = d.funds.get(cm[0].trim());
			if (f != null && f.navs.length > 0 && cm.length > 1 && f.market.equals(cm[1].trim())) {
				navRow(t, f);
			}
		}
		if (t.rows.isEmpty()) {
			// nothing saved yet: one row that leads to the open-end funds' NAV list
			String[] cols = new String[t.head.length];
			Arrays.fill(cols, "--");
			cols[0] = "暂无自选基金";
			t.add("page:" + base + "?ctype=navlist&pagesize=" + pageSize + "&fundtype=open", cols, colors(cols.length, WHITE));
		}
		return t;
	}

	private static Table navTable(String title) {
		return new Table(title, new String[] { "基金名称", "代码", "单位净值", "累计净值", "增长率", "日期" },
				new String[] { "left", "center", "right", "right", "right", "center" });
	}

	private static void navRow(Table t, Fund f) {
		int nav = f.navs[f.navs.length - 1];
		String growthColor = f.growth() > 0 ? RED : f.growth() < 0 ? GREEN : WHITE;
		t.add(link("nav", f), new String[] { f.name, f.code, decimal(nav, 4), decimal(nav + f.dividends, 4),
				percent(f.growth()), date(f.dates[f.dates.length - 1]) },
				new String[] { WHITE, YELLOW, growthColor, WHITE, growthColor, CYAN });
	}

	/** 基金行情: the listed funds of one board, sorted by one column (sort 1 ascending, else descending). */
	private static Table quotes(Data d, String board, String style, String sort) {
		if (!BOARDS.containsKey(board) || !STYLES.containsKey(style)) {
			return null;
		}
		String kind = BOARDS.get(board);
		int by = Arrays.asList(QUOTE_COLS).indexOf(STYLES.get(style));
		List<Fund> funds = new ArrayList<Fund>();
		for (Fund f : d.funds.values()) {
			if (f.kind.equals(kind) && f.quote != null) {
				funds.add(f);
			}
		}
		Comparator<Fund> c = Comparator.comparingLong((Fund f) -> f.quote.key(by));
		if (!"1".equals(sort)) {
			c = c.reversed();
		}
		funds.sort(c.thenComparing(f -> f.code));
		String[] head = new String[QUOTE_COLS.length + 2];
		String[] align = new String[head.length];
		head[0] = "基金名称";
		head[1] = "代码";
		System.arraycopy(QUOTE_COLS, 0, head, 2, QUOTE_COLS.length);
		Arrays.fill(align, "right");
		align[0] = "left";
		align[1] = "center";
		Table t = new Table("基金行情 " + KINDS.get(kind) + " " + STYLES.get(style) + ("1".equals(sort) ? " 升序" : " 降序"),
				head, align);
		for (Fund f : funds) {
			Quote q = f.quote;
			String upDown = q.last > q.preClose ? RED : q.last < q.preClose ? GREEN : WHITE;
			String speed = q.speed > 0 ? RED : q.speed < 0 ? GREEN : WHITE;
			t.add(link("nav", f), new String[] { f.name, f.code, decimal(q.last, 3), percent(q.key(1)), big(q.volume),
					big(q.amount), ratio(q.volRatio), percent(q.weibi), String.valueOf(q.curVol),
					ratio(q.pe), percent(q.turnover), percent(q.speed), percent(q.key(10)) },
					new String[] { WHITE, YELLOW, upDown, upDown, WHITE, WHITE, WHITE, q.weibi >= 0 ? RED : GREEN,
							WHITE, WHITE, WHITE, speed, WHITE });
		}
		return t;
	}

	/** 基金公司: every company, each row a page link to its funds. */
	private static Table companies(Data d, String base, int pageSize) {
		Table t = new Table("基金公司", new String[] { "基金公司", "基金数", "开放式", "上市基金" },
				new String[] { "left", "right", "right", "right" });
		for (Map.Entry<String, String> c : d.companies.entrySet()) {
			int all = 0, open = 0;
			for (Fund f : d.funds.values()) {
				if (f.company.equals(c.getKey())) {
					all++;
					if (f.kind.equals("open")) {
						open++;
					}
				}
			}
			t.add("page:" + base + "?ctype=companyfund&company=" + c.getKey() + "&pagesize=" + pageSize,
					new String[] { c.getValue(), String.valueOf(all), String.valueOf(open), String.valueOf(all - open) },
					new String[] { WHITE, YELLOW, WHITE, WHITE });
		}
		return t;
	}

	/** The funds of one company (the page link of 基金公司), by code. */
	private static Table companyFunds(Data d, String company) {
		if (!d.companies.containsKey(company)) {
			return null;
		}
		Table t = new Table(d.companies.get(company), new String[] { "基金名称", "代码", "类型", "单位净值", "增长率" },
				new String[] { "left", "center", "center", "right", "right" });
		List<Fund> funds = new ArrayList<Fund>();
		for (Fund f : d.funds.values()) {
			if (f.company.equals(company) && f.navs.length > 0) {
				funds.add(f);
			}
		}
		funds.sort(Comparator.comparing(f -> f.code));
		for (Fund f : funds) {
			String growthColor = f.growth() > 0 ? RED : f.growth() < 0 ? GREEN : WHITE;
			t.add(link("nav", f), new String[] { f.name, f.code, KINDS.get(f.kind), decimal(f.navs[f.navs.length - 1], 4),
					percent(f.growth()) }, new String[] { WHITE, YELLOW, WHITE, growthColor, growthColor });
		}
		return t;
	}

	/** The products page (TableInfo2, reskey=products): the funds of the products line. */
	private static Table products(Data d) {
		Table t = new Table("products", new String[] { "基金名称", "代码", "单位净值", "基金公司" },
				new String[] { "left", "center", "right", "left" });
		for (String code : d.products) {
			Fund f = d.funds.get(code);
			if (f != null && f.navs.length > 0) {
				t.add(link("products", f), new String[] { f.name, f.code, decimal(f.navs[f.navs.length - 1], 4),
						d.companies.get(f.company) }, new String[] { WHITE, YELLOW, WHITE, WHITE });
			}
		}
		return t;
	}

	private static String link(String type, Fund f) {
		return type + ":" + f.code + "," + f.market;
	}

	/**
	 * One page of t: pageSize rows from page pageNo (all rows when pageSize is not positive), with
	 * links to the pages before and after it ("" at either end); size is the rows this page holds.
	 */
	private static StandIn.Reply page(Table t, Map<String, String> form, String base, int pageSize, int pageNo,
			int refresh) {
		int n = t.rows.size();
		int per = pageSize > 0 ? pageSize : Math.max(n, 1);
		int pages = Math.max((n + per - 1) / per, 1);
		int p = Math.min(Math.max(pageNo, 0), pages - 1);
		List<Row> rows = t.rows.subList(p * per, Math.min(n, (p + 1) * per));

		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		x.append("<page pagecount=\"").append(pages).append("\" size=\"").append(rows.size())
				.append("\" curindex=\"").append(p).append("\" refresh=\"").append(refresh)
				.append("\" prevpage=\"").append(p > 0 ? escape(pageLink(base, form, p - 1)) : "")
				.append("\" nextpage=\"").append(p < pages - 1 ? escape(pageLink(base, form, p + 1)) : "").append("\">\n");
		x.append("<table bgcolor=\"000000\" selcolor=\"1E3C78\" border=\"1\" bordercolor=\"404040\">\n");
		x.append("<rowtitle bgcolor=\"202040\">");
		for (int i = 0; i < t.head.length; i++) {
			x.append("<col txtcolor=\"").append(YELLOW).append("\" align=\"").append(t.align[i]).append("\">")
					.append(escape(t.head[i])).append("</col>");
		}
		x.append("</rowtitle>\n");
		for (Row r : rows) {
			x.append("<row action=\"").append(escape(r.action)).append("\">");
			for (int i = 0; i < r.text.length; i++) {
				x.append("<col txtcolor=\"").append(r.color[i]).append("\">").append(escape(r.text[i])).append("</col>");
			}
			x.append("</row>\n");
		}
		x.append("</table>\n</page>\n");
		String note = t.title + " page " + p + "/" + pages + ", " + rows.size() + " of "
				+ n + " rows";
		return StandIn.Reply.text(200, "text/xml; charset=UTF-8", x.toString(), note);
	}

	/** The request again with another pageno, as "url?query" (the query becomes the POST body). */
	private static String pageLink(String base, Map<String, String> form, int pageNo) {
		StringBuilder q = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			if (!e.getKey().equals("pageno")) {
				q.append(q.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return base + "?" + q + "&pageno=" + pageNo;
	}

	// ---------------------------------------------------------------- NAV series

	/**
	 * Request 0x39: fund code (unpadded), market byte (the first character of
	 * the link's market), short page, short size. Reply type 57: CodeInfo, short n, n x (int date
	 * yyyymmdd, int NAV x10000), oldest first; page 0 holds the newest size points.
	 */
	private StandIn.Reply nav(Data d, StandIn.Request req) {
		Frame.Request r;
		try {
			r = Frame.read(req.body);
		} catch (IllegalArgumentException e) {
			return StandIn.Reply.text(400, "text/plain; charset=UTF-8", "not a request frame\n", e.getMessage());
		}
		String note = String.format("type 0x%02X", r.type);
		if (r.type != NAV) {
			return reply(Quotes.message(r, String.format("暂不支持此请求(0x%02X)", r.type)), note + " unsupported");
		}
		if (r.remaining() < 6) {
			return reply(Quotes.message(r, "请求格式错误"), note + " malformed");
		}
		String code = r.getCode(r.remaining() - 5);
		int market = r.getByte();
		int page = r.getShort();
		int size = r.getShort();
		note += " " + code + "/" + (char) market + " page " + page + " size " + size;
		Fund f = d.funds.get(code);
		if (f == null || f.navs.length == 0 || f.market.charAt(0) != market
				|| (service == HISTORY_NAV) != f.market.equals(HISTORY_MARKET)) {
			return reply(Quotes.message(r, "无此基金净值：" + code), note + " no such fund here");
		}
		int end = f.navs.length - Math.max(page, 0) * Math.max(size, 0);
		int start = Math.max(end - size, 0);
		if (size <= 0 || end <= 0) {
			return reply(Quotes.message(r, "没有更早的净值"), note + " past the first point");
		}
		Frame out = new Frame(r);
		out.putText(f.code, 6).putText(f.name, 24).putByte(4).putByte(Integer.parseInt(f.market)).putByte(4);
		out.putShort(end - start);
		for (int i = start; i < end; i++) {
			out.putInt(f.dates[i]).putInt(f.navs[i]);
		}
		return reply(out.bytes(), note + " -> " + (end - start) + " points");
	}

	private static StandIn.Reply reply(byte[] frame, String note) {
		return new StandIn.Reply(200, "application/octet-stream", frame, note);
	}

	// ---------------------------------------------------------------- data

	static final class Fund {
		String code, market, kind, company, name;
		int dividends; // x10000
		int[] dates = new int[0];
		int[] navs = new int[0]; // x10000
		Quote quote;

		/** Growth of the last NAV over the one before, in 0.01 %. */
		long growth() {
			int n = navs.length;
			return n < 2 ? 0 : Math.round((navs[n - 1] - navs[n - 2]) * 10000.0 / navs[n - 2]);
		}
	}

	/** A listed fund's trading figures: prices x10000, ratios and percentages x100. */
	static final class Quote {
		int preClose, open, high, low, last;
		long volume, amount, curVol;
		int pe, turnover, volRatio, speed, weibi;

		/** The sort key of column i of QUOTE_COLS. */
		long key(int i) {
			switch (i) {
			case 0:
				return last;
			case 1: // 涨跌幅 in 0.01 %
				return Math.round((last - preClose) * 10000.0 / preClose);
			case 2:
				return volume;
			case 3:
				return amount;
			case 4:
				return volRatio;
			case 5:
				return weibi;
			case 6:
				return curVol;
			case 7:
				return pe;
			case 8:
				return turnover;
			case 9:
				return speed;
			default: // 振幅 in 0.01 %
				return Math.round((high - low) * 10000.0 / preClose);
			}
		}
	}

	static final class Data {
		final Map<String, String> companies = new LinkedHashMap<String, String>();
		final Map<String, Fund> funds = new LinkedHashMap<String, Fund>();
		final List<String> products = new ArrayList<String>();

		static Data load() throws IOException {
			Data d = new Data();
			for (String l : StandIn.lines(StandIn.file("funds.txt"))) {
				String[] f = l.split("\\s+");
				if (f[0].equals("company")) {
					d.companies.put(f[1], f[2]);
				} else if (f[0].equals("fund")) {
					Fund x = new Fund();
					x.code = f[1];
					x.market = f[2];
					x.kind = f[3];
					x.company = f[4];
					x.name = f[5];
					x.dividends = (int) scaled(f[6], 4);
					d.funds.put(x.code, x);
				} else if (f[0].equals("nav")) {
					Fund x = d.funds.get(f[1]);
					LocalDate day = LocalDate.parse(f[2], DateTimeFormatter.BASIC_ISO_DATE);
					int step = Integer.parseInt(f[3]);
					x.dates = new int[f.length - 4];
					x.navs = new int[f.length - 4];
					for (int i = 0; i < x.navs.length; i++) {
						if (i > 0) {
							day = day.plusDays(step);
						}
						while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
							day = day.plusDays(1);
						}
						x.dates[i] = Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE));
						x.navs[i] = (int) scaled(f[4 + i], 4);
					}
				} else if (f[0].equals("quote")) {
					Quote q = new Quote();
					q.preClose = (int) scaled(f[2], 4);
					q.open = (int) scaled(f[3], 4);
					q.high = (int) scaled(f[4], 4);
					q.low = (int) scaled(f[5], 4);
					q.last = (int) scaled(f[6], 4);
					q.volume = Long.parseLong(f[7]);
					q.amount = Long.parseLong(f[8]);
					q.curVol = Long.parseLong(f[9]);
					q.pe = (int) scaled(f[10], 2);
					q.turnover = (int) scaled(f[11], 2);
					q.volRatio = (int) scaled(f[12], 2);
					q.speed = (int) scaled(f[13], 2);
					q.weibi = (int) scaled(f[14], 2);
					d.funds.get(f[1]).quote = q;
				} else if (f[0].equals("products")) {
					for (int i = 1; i < f.length; i++) {
						d.products.add(f[i]);
					}
				}
			}
			return d;
		}
	}

	/** One list: the header's texts and alignments, and the rows. */
	private static final class Table {
		final String title;
		final String[] head;
		final String[] align;
		final List<Row> rows = new ArrayList<Row>();

		Table(String title, String[] head, String[] align) {
			this.title = title;
			this.head = head;
			this.align = align;
		}

		void add(String action, String[] text, String[] color) {
			Row r = new Row();
			r.action = action;
			r.text = text;
			r.color = color;
			rows.add(r);
		}
	}

	private static final class Row {
		String action;
		String[] text;
		String[] color;
	}

	// ---------------------------------------------------------------- formatting

	private static long scaled(String s, int decimals) {
		return new BigDecimal(s).movePointRight(decimals).setScale(0, RoundingMode.HALF_UP).longValueExact();
	}

	/** A price or NAV (x10000) with the given decimals, e.g. decimal(12114, 4) = "1.2114". */
	private static String decimal(long v, int decimals) {
		return BigDecimal.valueOf(v, 4).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** A ratio x100, e.g. ratio(108) = "1.08". */
	private static String ratio(long v) {
		return BigDecimal.valueOf(v, 2).toPlainString();
	}

	/** v in 0.01 %, e.g. percent(-123) = "-1.23%". */
	private static String percent(long v) {
		return BigDecimal.valueOf(v, 2).toPlainString() + "%";
	}

	/** Counts as the program shows them: 万 from 10,000, 亿 from 100,000,000. */
	private static String big(long v) {
		if (v >= 100000000L) {
			return BigDecimal.valueOf(v, 8).setScale(2, RoundingMode.HALF_UP).toPlainString() + "亿";
		}
		if (v >= 10000L) {
			return BigDecimal.valueOf(v, 4).setScale(2, RoundingMode.HALF_UP).toPlainString() + "万";
		}
		return String.valueOf(v);
	}

	private static String date(int yyyymmdd) {
		String s = String.valueOf(yyyymmdd);
		return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
	}

	private static String[] colors(int n, String color) {
		String[] c = new String[n];
		Arrays.fill(c, color);
		return c;
	}

	private static int number(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String value(Map<String, String> m, String k) {
		String v = m.get(k);
		return v == null ? "" : v.trim();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
