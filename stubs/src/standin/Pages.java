// Stand-in for the real WAP/content server: the WML pages that the program's browser (wml.Parser)
// shows, on the service URLs that the sign-in hands out (SignIn.SERVICES): the news portal
// (Info, with its columns and articles on /wml/news), F10 stock profiles (F10, ?code=&m=), help,
// about (ContactUs), customer service, branches, registration help and the company WAP site
// (Wap2Site), and the pictures they show (/wml/img/...). Each page is built from the files in
// stubs/data/content/ (news.txt, f10.txt, pages.txt, branches.txt), market.txt and the request.
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Pages implements StandIn.Handler {

	/** The pages and pictures served, each at /wml/<name>. */
	static final String[] PAGES = { "info", "news", "f10", "help", "contactus", "customerservice", "branch", "reghelp",
			"site", "img/banner.png" };

	/** Articles on one page of a column. */
	static final int PAGE_SIZE = 3;

	@Override
	public StandIn.Reply serve(StandIn.Request req) throws IOException {
		String name = req.path.substring("/wml/".length());
		if (name.startsWith("img/")) {
			File f = StandIn.file("content/" + name);
			return new StandIn.Reply(200, "image/png", Files.readAllBytes(f.toPath()), name);
		}
		Map<String, String> q = req.form();
		Wml w;
		if (name.equals("news")) {
			w = news(q);
		} else if (name.equals("f10")) {
			w = f10(q.get("code"), q.get("m"));
		} else if (name.equals("branch")) {
			w = branches(q.get("city"));
		} else {
			w = page(name, q.get("t"));
		}
		return StandIn.Reply.text(200, "text/vnd.wap.wml; charset=UTF-8", w.end(), name + " " + q + " " + w.title);
	}

	// ---------------------------------------------------------------- pages.txt

	/** A page of pages.txt; for help, t picks one topic. */
	private Wml page(String name, String t) throws IOException {
		List<String> lines = section(name);
		String title = "";
		for (String l : lines) {
			if (l.startsWith("title:")) {
				title = l.substring(6).trim();
			}
		}
		Wml w = new Wml(title);
		int topic = 0;
		for (String l : lines) {
			int colon = l.indexOf(':');
			String kind = l.substring(0, colon).trim();
			String[] v = fields(l.substring(colon + 1));
			if (kind.equals("topic")) {
				topic++;
				if (t == null) {
					w.link(topic + ". " + v[0], name + "?t=" + topic);
				} else if (t.equals(String.valueOf(topic))) {
					w.text(v[0]).text(v[1]);
				}
			} else if (t != null) {
				continue; // a topic page shows only its topic
			} else if (kind.equals("title")) {
				w.text(v[0]);
			} else if (kind.equals("text")) {
				w.text(v[0].replace("{version}", StandIn.settings(StandIn.file("signin.txt")).get("latest")));
			} else if (kind.equals("phone")) {
				w.link(v[0] + " " + v[1], "phone:" + v[1]);
			} else if (kind.equals("link")) {
				w.link(v[0], v[1]);
			} else if (kind.equals("img")) {
				w.img(v[0]);
			} else if (kind.equals("news")) {
				portal(w, Integer.parseInt(v[0]));
			}
		}
		return w;
	}

	/** The lines of one [name] section of pages.txt. */
	private static List<String> section(String name) throws IOException {
		List<String> out = new ArrayList<String>();
		boolean in = false;
		for (String l : StandIn.lines(StandIn.file("content/pages.txt"))) {
			if (l.startsWith("[")) {
				in = l.equals("[" + name + "]");
			} else if (in) {
				out.add(l);
			}
		}
		if (out.isEmpty()) {
			throw new IOException("no page " + name);
		}
		return out;
	}

	// ---------------------------------------------------------------- news

	/** One article of news.txt. */
	private static final class Article {
		final String id, time, column, code, title, text;

		Article(String[] f) {
			id = f[0];
			time = f[1];
			column = f[2];
			code = f[3];
			title = f[4];
			text = f[5];
		}

		/** "202405201015" -> "05-20 10:15". */
		String shortTime() {
			return time.substring(4, 6) + "-" + time.substring(6, 8) + " " + time.substring(8, 10) + ":" + time.substring(10, 12);
		}
	}

	/** The articles, newest first. */
	private static List<Article> articles() throws IOException {
		List<Article> all = new ArrayList<Article>();
		for (String l : StandIn.lines(StandIn.file("content/news.txt"))) {
			all.add(new Article(fields(l)));
		}
		Collections.sort(all, (a, b) -> b.time.compareTo(a.time));
		return all;
	}

	/** The columns in the order they first appear in news.txt. */
	private static List<String> columns() throws IOException {
		List<String> cols = new ArrayList<String>();
		for (String l : StandIn.lines(StandIn.file("content/news.txt"))) {
			String c = fields(l)[2];
			if (!cols.contains(c)) {
				cols.add(c);
			}
		}
		return cols;
	}

	/** The portal's news part: the column links, then the newest n headlines. */
	private static void portal(Wml w, int n) throws IOException {
		List<String> cols = columns();
		for (int i = 0; i < cols.size(); i++) {
			w.inlineLink("[" + cols.get(i) + "]", "news?col=" + (i + 1));
		}
		w.br();
		w.text("最新资讯：");
		List<Article> all = articles();
		for (int i = 0; i < n && i < all.size(); i++) {
			w.link(all.get(i).title, "news?id=" + all.get(i).id);
		}
	}

	/** news?id= is one article; news?col=&p= one page of a column. */
	private static Wml news(Map<String, String> q) throws IOException {
		List<Article> all = articles();
		String id = q.get("id");
		if (id != null) {
			for (Article a : all) {
				if (a.id.equals(id)) {
					Wml w = new Wml(a.title).text(a.title).text(a.column + " " + a.shortTime());
					Market market = StandIn.market();
					synchronized (market) {
						Market.Security s = a.code.equals("-") ? null : market.find(a.code, 0);
						if (s != null) {
							w.link("个股资料：" + s.name, "f10?code=" + s.code + "&m=" + s.market);
						}
					}
					return w.text(a.text);
				}
			}
			return new Wml("资讯").text("该资讯不存在或已删除");
		}
		List<String> cols = columns();
		int col = number(q.get("col"), 1);
		if (col < 1 || col > cols.size()) {
			return new Wml("资讯").text("没有该栏目");
		}
		String name = cols.get(col - 1);
		List<Article> in = new ArrayList<Article>();
		for (Article a : all) {
			if (a.column.equals(name)) {
				in.add(a);
			}
		}
		int pages = Math.max(1, (in.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int p = Math.min(Math.max(number(q.get("p"), 1), 1), pages);
		Wml w = new Wml(name).text(name + "（第" + p + "/" + pages + "页）");
		for (Article a : in.subList((p - 1) * PAGE_SIZE, Math.min(p * PAGE_SIZE, in.size()))) {
			w.link(a.shortTime().substring(6) + " " + a.title, "news?id=" + a.id);
		}
		if (p > 1) {
			w.link("上一页", "news?col=" + col + "&p=" + (p - 1));
		}
		if (p < pages) {
			w.link("下一页", "news?col=" + col + "&p=" + (p + 1));
		}
		return w;
	}

	// ---------------------------------------------------------------- F10

	/** The profile of one code (m: its market byte), from f10.txt and market.txt. */
	private static Wml f10(String code, String m) throws IOException {
		int market = number(m, 0);
		Market all = StandIn.market();
		synchronized (all) {
			return f10(code, market, code == null ? null : all.find(code, market));
		}
	}

	private static Wml f10(String code, int market, Market.Security s) throws IOException {
		String[] profile = null;
		for (String l : StandIn.lines(StandIn.file("content/f10.txt"))) {
			String[] f = fields(l);
			if (f[0].equals(code) && (market == 0 || f[1].equals(String.valueOf(market)))) {
				profile = f;
			}
		}
		if (s == null || profile == null) {
			return new Wml("个股资料").text("暂无" + (s == null ? code : s.name) + "的个股资料");
		}
		BigDecimal last = BigDecimal.valueOf(s.last > 0 ? s.last : s.preClose, 4); // not traded today: the close
		BigDecimal change = BigDecimal.valueOf(s.changePercent(), 2);
		BigDecimal shares = new BigDecimal(profile[5]); // 10 000 shares
		Wml w = new Wml(s.name + " 个股资料").text(s.name + "（" + s.code + "）");
		w.text("最新价：" + last.setScale(s.decimal, RoundingMode.HALF_UP)
				+ " 涨跌幅：" + (change.signum() > 0 ? "+" : "") + change + "%");
		w.text("市盈率：" + BigDecimal.valueOf(s.pe(), 4).setScale(2, RoundingMode.HALF_UP)
				+ " 换手率：" + BigDecimal.valueOf(s.turnover(s.volume), 2) + "%");
		w.text("总股本：" + shares.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP) + "亿股");
		w.text("总市值：" + last.multiply(shares).divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP) + "亿元");
		return w.text("公司全称：" + profile[2]).text("所属行业：" + profile[3]).text("上市日期：" + profile[4])
				.text("主营业务：" + profile[6]);
	}

	// ---------------------------------------------------------------- branches

	/** Without a city, the cities and their branch counts; with city=N, that city's branches. */
	private static Wml branches(String city) throws IOException {
		Map<String, List<String[]>> byCity = new LinkedHashMap<String, List<String[]>>();
		for (String l : StandIn.lines(StandIn.file("content/branches.txt"))) {
			String[] f = fields(l);
			byCity.computeIfAbsent(f[0], k -> new ArrayList<String[]>()).add(f);
		}
		List<String> cities = new ArrayList<String>(byCity.keySet());
		Wml w = new Wml("营业网点");
		if (city == null) {
			w.text("请选择城市：");
			for (int i = 0; i < cities.size(); i++) {
				w.link(cities.get(i) + "（" + byCity.get(cities.get(i)).size() + "家）", "branch?city=" + (i + 1));
			}
			return w;
		}
		int i = number(city, 0);
		if (i < 1 || i > cities.size()) {
			return w.text("没有该城市的营业网点");
		}
		w.text(cities.get(i - 1) + "营业网点：");
		for (String[] b : byCity.get(cities.get(i - 1))) {
			w.text(b[1]).text("地址：" + b[2]).link("电话：" + b[3], "phone:" + b[3]);
		}
		return w;
	}

	// ---------------------------------------------------------------- helpers

	/** The '|'-separated fields of a data line, trimmed. */
	static String[] fields(String line) {
		String[] f = line.split("\\|");
		for (int i = 0; i < f.length; i++) {
			f[i] = f[i].trim();
		}
		return f;
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** A WML deck of one card, each element on a line of its own. */
	static final class Wml {
		final String title;
		private final StringBuilder b = new StringBuilder();

		Wml(String title) {
			this.title = title;
			b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wml>\n<card id=\"main\" title=\"")
					.append(escape(title)).append("\">\n<p>\n");
		}

		Wml text(String s) {
			b.append(escape(s)).append("<br/>\n");
			return this;
		}

		Wml link(String label, String href) {
			inlineLink(label, href);
			return br();
		}

		Wml inlineLink(String label, String href) {
			b.append("<a href=\"").append(escape(href)).append("\">").append(escape(label)).append("</a>\n");
			return this;
		}

		Wml img(String src) {
			b.append("<img src=\"").append(escape(src)).append("\" alt=\"\"/>");
			return br();
		}

		Wml br() {
			b.append("<br/>\n");
			return this;
		}

		String end() {
			return b.append("</p>\n</card>\n</wml>\n").toString();
		}

		static String escape(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}
}
