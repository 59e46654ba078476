// Stand-in for the real log of recommendation messages (SmsRecLog, /smslog?selfmobile=&recmobile=):
// customer.CustomerSubView reports there each friend it has sent the download address to by SMS.
// It keeps every report in memory, for as long as the stand-in runs, and answers how many times
// that friend's number has been reported.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SmsLog implements StandIn.Handler {

	private static final List<String[]> reports = new ArrayList<String[]>();

	/** The reports so far, each {selfmobile, recmobile}, oldest first. */
	public static synchronized List<String[]> reports() {
		return new ArrayList<String[]>(reports);
	}

	@Override
	public StandIn.Reply serve(StandIn.Request req) {
		Map<String, String> q = req.form();
		String self = q.containsKey("selfmobile") ? q.get("selfmobile") : "";
		String friend = q.get("recmobile");
		if (!SignIn.mobileOk(friend)) {
			return StandIn.Reply.text(400, "text/plain; charset=UTF-8", "0\n", "bad recmobile " + friend);
		}
		int times = 0;
		synchronized (SmsLog.class) {
			reports.add(new String[] { self, friend });
			for (String[] r : reports) {
				if (r[1].equals(friend)) {
					times++;
				}
			}
		}
		return StandIn.Reply.text(200, "text/plain; charset=UTF-8", times + "\n",
				"selfmobile=" + self + " recmobile=" + friend + ", reported " + times + " times");
	}
}
