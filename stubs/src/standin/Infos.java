// Stand-in for the real info server: the <info> item lists that infonet.InfoParser reads, for the
// scrolling news ticker (MaDeng, /ticker?m=&sessionid=&timestamp=: the items published after the
// timestamp, marked <type>madenginfo</type> so the program keeps them) and for the info-mine items
// (信息地雷) of the intraday chart (Mine, /mine/items?code=&type=XXLD&sessionid=: the items of one
// code). Built from stubs/data/content/ticker.txt and mine.txt and the request.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Infos implements StandIn.Handler {

	static final int TICKER = 0, MINE = 1;

	private final int service;

	Infos(int service) {
		this.service = service;
	}

	@Override
	public StandIn.Reply serve(StandIn.Request req) throws IOException {
		Map<String, String> q = req.form();
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<infos>\n");
		int n = 0;
		if (service == TICKER) {
			String since = q.containsKey("timestamp") ? q.get("timestamp") : "";
			List<String[]> items = new ArrayList<String[]>();
			for (String l : StandIn.lines(StandIn.file("content/ticker.txt"))) {
				String[] f = Pages.fields(l);
				if (f[0].compareTo(since) > 0) {
					items.add(f);
				}
			}
			Collections.sort(items, (a, b) -> b[0].compareTo(a[0]));
			tag(x, "type", "madenginfo");
			tag(x, "timestamp", items.isEmpty() ? since : items.get(0)[0]);
			for (String[] f : items) {
				String time = f[0].substring(0, 4) + "-" + f[0].substring(4, 6) + "-" + f[0].substring(6, 8) + " "
						+ f[0].substring(8, 10) + ":" + f[0].substring(10, 12);
				info(x, f[0], time, f[1], f[2], null);
				n++;
			}
		} else {
			String code = q.get("code"), type = q.get("type");
			List<String[]> items = new ArrayList<String[]>();
			for (String l : StandIn.lines(StandIn.file("content/mine.txt"))) {
				String[] f = Pages.fields(l);
				if (f[0].equals(code) && f[1].equals(type)) {
					items.add(new String[] { String.valueOf(items.size() + 1), f[2], f[3], f[4], f[0] });
				}
			}
			Collections.sort(items, (a, b) -> a[1].compareTo(b[1]));
			for (String[] f : items) {
				info(x, f[0], f[1], f[2], f[3], f[4]);
				n++;
			}
		}
		x.append("</infos>\n");
		return StandIn.Reply.text(200, "text/xml; charset=UTF-8", x.toString(), q + " -> " + n + " items");
	}

	private static void info(StringBuilder x, String id, String time, String title, String content, String code) {
		x.append("<info>");
		tag(x, "id", id);
		tag(x, "time", time);
		tag(x, "title", title);
		tag(x, "content", content);
		if (code != null) {
			tag(x, "code", code);
		}
		x.append("</info>\n");
	}

	private static void tag(StringBuilder x, String name, String text) {
		x.append('<').append(name).append('>').append(Pages.Wml.escape(text)).append("</").append(name).append('>');
	}
}
