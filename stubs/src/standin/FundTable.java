// Stand-in for the real table server's fund table (TableInfo, /table?reskey=fund): the 基金超市
// board that view.DynamicView (index 3) shows for 理财中心 → 基金超市 and 特色服务 → 开放式基金.
// Rows end in "|||\n", cells are separated by "|||", each cell is a 6-digit RGB colour and its
// text, row 0 is the header (as talriria.ExpList reads them). Without kind: one row per kind of
// fund, with a last cell more, the address of that kind's funds (reskey=fund&kind=<kind>), which
// the program opens on fire; with kind: its funds, best day first. Built from the fund and nav
// lines of stubs/data/funds.txt and the request.
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FundTable implements StandIn.Handler {

	private static final String WHITE = "fffffe", YELLOW = "ffff00", RED = "ff0000", GREEN = "339900";

	/** The kinds of funds.txt and the names the board shows, in this order. */
	private static final String[][] KINDS = { { "open", "开放式基金" }, { "close", "封闭式基金" }, { "lof", "LOF基金" },
			{ "etf", "ETF基金" } };

	@Override
	public StandIn.Reply serve(StandIn.Request req) throws IOException {
		Map<String, String> q = req.form();
		// fund <code> <market> <kind> <company> <name> <dividends>; nav <code> <date> <days> <NAV>...
		Map<String, String[]> funds = new LinkedHashMap<String, String[]>();
		Map<String, String[]> navs = new LinkedHashMap<String, String[]>();
		for (String l : StandIn.lines(StandIn.file("funds.txt"))) {
			String[] f = l.split("\\s+");
			if (f[0].equals("fund") && f.length >= 7) {
				funds.put(f[1], f);
			} else if (f[0].equals("nav") && f.length >= 6) {
				navs.put(f[1], f);
			}
		}
		String kind = q.get("kind");
		List<String[]> rows = new ArrayList<String[]>();
		if (kind == null) {
			rows.add(new String[] { WHITE + "类型", WHITE + "只数", WHITE + "上涨", WHITE + "下跌" });
			for (String[] k : KINDS) {
				int n = 0, up = 0, down = 0;
				for (String[] f : funds.values()) {
					if (f[3].equals(k[0])) {
						n++;
						int sign = day(navs.get(f[1])).signum();
						up += sign > 0 ? 1 : 0;
						down += sign < 0 ? 1 : 0;
					}
				}
				rows.add(new String[] { YELLOW + k[1], WHITE + n, RED + up, GREEN + down,
						SignIn.url("TableInfo") + "reskey=fund&kind=" + k[0] });
			}
		} else {
			rows.add(new String[] { WHITE + "基金名称", WHITE + "单位净值", WHITE + "累计净值", WHITE + "日涨幅", WHITE + "代码" });
			List<String[]> list = new ArrayList<String[]>();
			for (String[] f : funds.values()) {
				if (f[3].equals(kind) && navs.containsKey(f[1])) {
					list.add(f);
				}
			}
			if (list.isEmpty()) {
				return StandIn.Reply.text(404, "text/plain; charset=UTF-8", "no such kind\n", "no fund kind " + kind);
			}
			list.sort((a, b) -> day(navs.get(b[1])).compareTo(day(navs.get(a[1]))));
			for (String[] f : list) {
				String[] nav = navs.get(f[1]);
				BigDecimal last = new BigDecimal(nav[nav.length - 1]);
				BigDecimal p = day(nav);
				String c = p.signum() > 0 ? RED : p.signum() < 0 ? GREEN : WHITE;
				rows.add(new String[] { YELLOW + f[5], c + last.toPlainString(),
						WHITE + last.add(new BigDecimal(f[6])).toPlainString(), c + (p.signum() > 0 ? "+" : "") + p + "%",
						WHITE + f[1] });
			}
		}
		StringBuilder t = new StringBuilder();
		for (String[] r : rows) {
			t.append(String.join("|||", r)).append("|||\n");
		}
		return StandIn.Reply.text(200, "text/plain; charset=UTF-8", t.toString(), q + " -> " + (rows.size() - 1) + " rows");
	}

	/** The last day's change of a nav line in percent, two decimals (0 without two NAVs). */
	private static BigDecimal day(String[] nav) {
		if (nav == null || nav.length < 6) {
			return BigDecimal.ZERO.setScale(2);
		}
		BigDecimal last = new BigDecimal(nav[nav.length - 1]), pre = new BigDecimal(nav[nav.length - 2]);
		return last.subtract(pre).multiply(BigDecimal.valueOf(100)).divide(pre, 2, RoundingMode.HALF_UP);
	}
}
