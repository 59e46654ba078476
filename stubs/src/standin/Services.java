// Stand-in for the real featured-service pages (特色服务, view.ServerView): the live commentary
// (实时点评, RTComment, /wml/rtcomment) and the video service (视频服务, Video, /wml/video), as
// WML pages for the program's browser. Built from stubs/data/services.txt and the request: the
// commentary newest first, paged with ?p=; the video list, and one programme with ?id=.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Services implements StandIn.Handler {

	/** Comments on one page of the commentary. */
	static final int PAGE_SIZE = 3;

	@Override
	public StandIn.Reply serve(StandIn.Request req) throws IOException {
		Map<String, String> q = req.form();
		List<String[]> rows = new ArrayList<String[]>();
		String kind = req.path.endsWith("/video") ? "video" : "rtcomment";
		for (String l : StandIn.lines(StandIn.file("services.txt"))) {
			if (l.startsWith(kind + " |")) {
				String[] f = l.split("\\|");
				for (int i = 0; i < f.length; i++) {
					f[i] = f[i].trim();
				}
				rows.add(f);
			}
		}
		StringBuilder w = new StringBuilder();
		String title;
		if (kind.equals("rtcomment")) {
			// rtcomment | HH:mm | author | text: newest first
			title = "实时点评";
			Collections.sort(rows, (a, b) -> b[1].compareTo(a[1]));
			int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			int p = Math.min(Math.max(1, number(q.get("p"), 1)), pages);
			// the paging links first: the browser scrolls to the first link
			text(w, "第" + p + "/" + pages + "页");
			if (p > 1) {
				link(w, "上一页", "rtcomment?p=" + (p - 1));
			}
			if (p < pages) {
				link(w, "下一页", "rtcomment?p=" + (p + 1));
			}
			for (String[] r : rows.subList((p - 1) * PAGE_SIZE, Math.min(rows.size(), p * PAGE_SIZE))) {
				text(w, r[1] + " " + r[2] + "：" + r[3]);
			}
		} else {
			// video | id | title | minutes | description
			title = "视频服务";
			String id = q.get("id");
			String[] one = null;
			for (String[] r : rows) {
				if (r[1].equals(id)) {
					one = r;
				}
			}
			if (one == null) {
				text(w, "请选择节目：");
				for (String[] r : rows) {
					link(w, r[2] + "（" + r[3] + "分钟）", "video?id=" + r[1]);
				}
			} else {
				title = one[2];
				text(w, one[2]);
				text(w, "时长：" + one[3] + "分钟");
				text(w, one[4]);
				link(w, "返回节目列表", "video");
			}
		}
		String wml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wml>\n<card id=\"main\" title=\"" + escape(title)
				+ "\">\n<p>\n" + w + "</p>\n</card>\n</wml>\n";
		return StandIn.Reply.text(200, "text/vnd.wap.wml; charset=UTF-8", wml, kind + " " + q);
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static void text(StringBuilder w, String s) {
		w.append(escape(s)).append("<br/>\n");
	}

	private static void link(StringBuilder w, String label, String href) {
		w.append("<a href=\"").append(escape(href)).append("\">").append(escape(label)).append("</a><br/>\n");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
