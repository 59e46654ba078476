// Stand-in for the real sign-in and version-control server (:8889/v2authctrl). It is a plain
// stand-in: it only checks the form of the mobile number and of the certificate (an ID card
// number); nothing is looked up. The answer is the flat XML that renriVio.ParseVC parses, built
// from stubs/data/signin.txt and the request.
package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class SignIn implements StandIn.Handler {

	/** Base of every service URL handed out; the program reaches them all on this port. */
	static final String BASE = "http://" + StandIn.HOST + ":" + StandIn.SERVICE_PORT;

	/**
	 * The service URL tags that ParseVC knows (its tagName list) and the path each gets on
	 * SERVICE_PORT. Paths end in '?' where the program appends "name=value" straight on
	 * (F10, Mine, TableInfo, TableInfo2); the program adds '?' itself to Activate, AuthLongin
	 * and OpenNav, and '/' to Trade.
	 */
	static final Map<String, String> SERVICES = new LinkedHashMap<String, String>();
	static {
		String[][] s = {
				{ "Trade", "/trade/" },
				{ "Info", "/wml/info" },
				{ "F10", "/wml/f10?" },
				{ "HaveMine", "/mine/have" },
				{ "Mine", "/mine/items?" },
				{ "MaDeng", "/ticker" },
				{ "Friend", "/wml/friend" },
				{ "Help", "/wml/help" },
				{ "Advisor", "/wml/advisor" },
				{ "Newone", "/wml/newone" },
				{ "TableInfo", "/table?" },
				{ "ContactUs", "/wml/contactus" },
				{ "UserSelAccess", "/usersel" },
				{ "Branch", "/wml/branch" },
				{ "RTComment", "/wml/rtcomment" },
				{ "Video", "/wml/video" },
				{ "Wap2Site", "/wml/site" },
				{ "School", "/wml/school" },
				{ "Education", "/wml/education" },
				{ "Activate", "/reg/activate" },
				{ "AuthLongin", "/reg/login" },
				{ "RegHelp", "/wml/reghelp" },
				{ "CustomerService", "/wml/customerservice" },
				{ "SmsRecLog", "/smslog" },
				{ "Subscription", "/wml/subscription" },
				{ "ShortKey", "/wml/shortkey" },
				{ "FundMarket", "/fund/market" },
				{ "OpenNav", "/fund/opennav" },
				{ "FundInfo", "/wml/fundinfo" },
				{ "TableInfo2", "/fund/table?" },
				{ "HistoryNav", "/fund/historynav" },
				{ "Info2", "/wml/info2" },
				{ "CustomerServiceWml", "/wml/customerservicewml" },
				{ "SecService", "/wml/secservice" } };
		for (String[] e : s) {
			SERVICES.put(e[0], e[1]);
		}
	}

	/** Plain settings of signin.txt that go out as a tag of the same name when present. */
	private static final String[] PLAIN = { "SevLstVer", "CodeVer", "CM", "CT", "CU", "AuthFalg",
			"ConnectionType", "TradeLoginType", "SmsRegContent" };

	/** The full URL of a service tag, e.g. url("F10") = "http://127.0.0.1:8088/wml/f10?". */
	static String url(String tag) {
		return BASE + SERVICES.get(tag);
	}

	@Override
	public StandIn.Reply serve(StandIn.Request req) throws IOException {
		Map<String, String> form = req.form();
		Map<String, String> data = StandIn.settings(StandIn.file("signin.txt"));

		String ver = value(form, "ver");
		int update = 1;
		if (olderThan(ver, value(data, "latest"))) {
			update = "3".equals(value(data, "upgrade")) ? 3 : 2;
		}

		String mobile = form.get("mobile");
		String cert = form.get("certificate");
		String retcode;
		String errmsg;
		if (blank(mobile) && blank(cert)) {
			retcode = "";
			errmsg = "";
		} else if (!mobileOk(mobile)) {
			retcode = "2";
			errmsg = "手机号码格式不正确，请输入11位手机号码";
		} else if (!certificateOk(cert)) {
			retcode = "3";
			errmsg = "身份证号码格式不正确，请输入15位或18位身份证号码";
		} else {
			retcode = "1";
			errmsg = "";
		}

		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SevList>\n");
		tag(x, "Update", String.valueOf(update));
		tag(x, "UpdateUrl", value(data, "upgradeUrl"));
		tag(x, "Quote", value(data, "Quote"));
		for (String t : PLAIN) {
			if (data.containsKey(t)) {
				tag(x, t, data.get(t));
			}
		}
		for (String t : SERVICES.keySet()) {
			tag(x, t, url(t));
		}
		for (Map.Entry<String, String> e : data.entrySet()) {
			if (e.getKey().startsWith("market.")) {
				String[] v = e.getValue().trim().split("\\s+");
				if (v.length == 5) {
					x.append("<Market id=\"").append(e.getKey().substring(7).trim())
							.append("\" firstopen=\"").append(v[0])
							.append("\" firstclose=\"").append(v[1])
							.append("\" midscale=\"").append(v[2])
							.append("\" secondopen=\"").append(v[3])
							.append("\" secondclose=\"").append(v[4]).append("\"/>\n");
				}
			}
		}
		tag(x, "SyncTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		tag(x, "retcode", retcode);
		tag(x, "errmsg", errmsg);
		x.append("</SevList>\n");

		String note = "ver=" + ver + " Update=" + update + " retcode=" + (retcode.length() == 0 ? "(empty)" : retcode)
				+ (blank(mobile) ? "" : " mobile=" + mobile) + (blank(cert) ? "" : " certificate=" + cert);
		return new StandIn.Reply(200, "text/xml; charset=UTF-8", x.toString().getBytes(StandardCharsets.UTF_8), note);
	}

	/** 11 digits starting with 1. */
	static boolean mobileOk(String m) {
		return m != null && m.matches("1[0-9]{10}");
	}

	/** An ID card number: 15 digits, or 17 digits and a digit or X. */
	static boolean certificateOk(String c) {
		return c != null && c.matches("[0-9]{15}|[0-9]{17}[0-9Xx]");
	}

	/**
	 * Whether version a is older than b. Versions such as "JT002" compare by their trailing
	 * number when the text before it is the same, otherwise as text.
	 */
	static boolean olderThan(String a, String b) {
		if (a.length() == 0 || b.length() == 0) {
			return false;
		}
		String pa = a.replaceAll("[0-9]+$", ""), pb = b.replaceAll("[0-9]+$", "");
		if (pa.equals(pb) && pa.length() < a.length() && pb.length() < b.length()) {
			return new BigInteger(a.substring(pa.length())).compareTo(new BigInteger(b.substring(pb.length()))) < 0;
		}
		return a.compareTo(b) < 0;
	}

	private static String value(Map<String, String> m, String k) {
		String v = m.get(k);
		return v == null ? "" : v.trim();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static void tag(StringBuilder x, String name, String text) {
		x.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append(">\n");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
