// Stand-in for the real table server (TableInfo, /table?reskey=...): the text tables that
// talriria.ExpList fetches for the 港股 view's 全球 (reskey=index), 外汇 (exchangerate) and 期货 →
// 商品期货 (futures) tabs. Rows end in "|||\n", cells are separated by "|||", and each cell is a
// 6-digit RGB colour and its text; row 0 is the header. A futures row carries one cell more, the
// address of that product's contracts (reskey=futures&product=<symbol>), which the program opens on
// fire. Built from stubs/data/content/index.txt, exchangerate.txt, futures.txt and the request.
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Tables implements StandIn.Handler {

	private static final String WHITE = "fffffe", YELLOW = "ffff00", RED = "ff0000", GREEN = "339900";

	@Override
	public StandIn.Reply serve(StandIn.Request req) throws IOException {
		Map<String, String> q = req.form();
		String key = q.get("reskey");
		List<String[]> rows = new ArrayList<String[]>();
		if ("index".equals(key)) {
			rows.add(cells(WHITE, "名称", "最新", "涨跌", "涨跌幅", "时间"));
			for (String[] f : data("index.txt")) {
				BigDecimal last = new BigDecimal(f[1]), pre = new BigDecimal(f[2]);
				String c = colour(last.compareTo(pre));
				rows.add(new String[] { YELLOW + f[0], c + f[1], c + change(last, pre), c + percent(last, pre), WHITE + f[3] });
			}
		} else if ("exchangerate".equals(key)) {
			rows.add(cells(WHITE, "币种", "现汇买入", "现汇卖出", "中间价", "涨跌"));
			for (String[] f : data("exchangerate.txt")) {
				BigDecimal mid = new BigDecimal(f[3]), pre = new BigDecimal(f[4]);
				String c = colour(mid.compareTo(pre));
				rows.add(new String[] { YELLOW + f[0], WHITE + f[1], WHITE + f[2], c + f[3], c + change(mid, pre) });
			}
		} else if ("futures".equals(key)) {
			String product = q.get("product");
			Map<String, List<String[]>> byProduct = new LinkedHashMap<String, List<String[]>>();
			Map<String, String> names = new LinkedHashMap<String, String>();
			for (String[] f : data("futures.txt")) {
				byProduct.computeIfAbsent(symbol(f[2]), k -> new ArrayList<String[]>()).add(f);
				names.put(symbol(f[2]), f[1]);
			}
			if (product == null) {
				rows.add(cells(WHITE, "品种", "主力合约", "最新", "涨跌", "成交量", "交易所"));
				for (Map.Entry<String, List<String[]>> e : byProduct.entrySet()) {
					String[] main = e.getValue().get(0);
					for (String[] f : e.getValue()) {
						if (Long.parseLong(f[5]) > Long.parseLong(main[5])) {
							main = f;
						}
					}
					String[] r = contract(main, names.get(e.getKey()));
					String[] link = new String[r.length + 1];
					System.arraycopy(r, 0, link, 0, r.length);
					link[r.length] = SignIn.url("TableInfo") + "reskey=futures&product=" + symbol(main[2]);
					rows.add(link);
				}
			} else if (byProduct.containsKey(product)) {
				rows.add(cells(WHITE, "合约", "最新", "涨跌", "涨跌幅", "成交量", "交易所"));
				List<String[]> list = new ArrayList<String[]>(byProduct.get(product));
				list.sort(Comparator.comparing((String[] f) -> f[2]));
				for (String[] f : list) {
					BigDecimal last = new BigDecimal(f[3]), pre = new BigDecimal(f[4]);
					String c = colour(last.compareTo(pre));
					rows.add(new String[] { YELLOW + f[2], c + f[3], c + change(last, pre), c + percent(last, pre), WHITE + f[5], WHITE + f[0] });
				}
			} else {
				return StandIn.Reply.text(404, "text/plain; charset=UTF-8", "no such product\n", "no product " + product);
			}
		} else if ("fund".equals(key)) {
			return new FundTable().serve(req);
		} else {
			return StandIn.Reply.text(404, "text/plain; charset=UTF-8", "no such table\n", "no table " + key);
		}
		StringBuilder t = new StringBuilder();
		for (String[] r : rows) {
			t.append(String.join("|||", r)).append("|||\n");
		}
		return StandIn.Reply.text(200, "text/plain; charset=UTF-8", t.toString(), q + " -> " + (rows.size() - 1) + " rows");
	}

	/** A futures row: product, main contract, last, change, volume, exchange. */
	private static String[] contract(String[] f, String product) {
		BigDecimal last = new BigDecimal(f[3]), pre = new BigDecimal(f[4]);
		String c = colour(last.compareTo(pre));
		return new String[] { YELLOW + product, WHITE + f[2], c + f[3], c + change(last, pre), WHITE + f[5], WHITE + f[0] };
	}

	/** The product symbol of a contract: its leading letters ("cu2406" -> "cu"). */
	private static String symbol(String contract) {
		return contract.replaceAll("[0-9]+$", "");
	}

	private static List<String[]> data(String name) throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		for (String l : StandIn.lines(StandIn.file("content/" + name))) {
			out.add(Pages.fields(l));
		}
		return out;
	}

	private static String[] cells(String colour, String... texts) {
		String[] r = new String[texts.length];
		for (int i = 0; i < texts.length; i++) {
			r[i] = colour + texts[i];
		}
		return r;
	}

	private static String colour(int sign) {
		return sign > 0 ? RED : sign < 0 ? GREEN : WHITE;
	}

	/** last - pre, with the decimals of last and a sign when up. */
	private static String change(BigDecimal last, BigDecimal pre) {
		BigDecimal d = last.subtract(pre).setScale(Math.max(last.scale(), pre.scale()), RoundingMode.HALF_UP);
		return (d.signum() > 0 ? "+" : "") + d.toPlainString();
	}

	private static String percent(BigDecimal last, BigDecimal pre) {
		BigDecimal p = last.subtract(pre).multiply(BigDecimal.valueOf(100)).divide(pre, 2, RoundingMode.HALF_UP);
		return (p.signum() > 0 ? "+" : "") + p.toPlainString() + "%";
	}
}
