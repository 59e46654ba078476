// Stand-in for the real watch-list store (UserSelAccess, /usersel): view.OptionalView's 上传自选
// and 下载自选. A request is the phone number NUL-padded to 16 bytes, a market byte and "save" with
// a big-endian short count and count x (6 code bytes, market byte), or "load". A save answers a
// status byte, a length byte and that many bytes of message text; a load answers 1, the count and
// the codes as saved, or 0 and a message when that phone has saved nothing. The lists are kept in
// memory per phone number and market byte, for as long as the stand-in runs.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UserSel implements StandIn.Handler {

	private final Map<String, byte[]> lists = new ConcurrentHashMap<String, byte[]>();

	@Override
	public StandIn.Reply serve(StandIn.Request req) {
		byte[] b = req.body;
		if (b.length < 21) {
			return reply(0, "请求格式错误", "short request");
		}
		String phone = new String(b, 0, 16, StandardCharsets.US_ASCII).replace("\0", "");
		String key = phone + "/" + b[16];
		String op = new String(b, 17, 4, StandardCharsets.US_ASCII);
		if (!SignIn.mobileOk(phone)) {
			return reply(0, "手机号码不正确", op + " bad phone " + phone);
		}
		if (op.equals("save")) {
			int n = b.length < 23 ? -1 : ((b[21] & 0xff) << 8) | (b[22] & 0xff);
			if (n < 0 || b.length != 23 + 7 * n) {
				return reply(0, "请求格式错误", "save: " + n + " codes in " + b.length + " bytes");
			}
			lists.put(key, Arrays.copyOfRange(b, 23, b.length));
			return reply(1, "上传成功，共" + n + "只股票", "save " + key + ": " + codes(lists.get(key)));
		}
		if (op.equals("load")) {
			byte[] list = lists.get(key);
			if (list == null) {
				return reply(0, "您还没有上传过自选股", "load " + key + ": none");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(1);
			out.write(list.length / 7 >> 8);
			out.write(list.length / 7);
			out.write(list, 0, list.length);
			return new StandIn.Reply(200, "application/octet-stream", out.toByteArray(), "load " + key + ": " + codes(list));
		}
		return reply(0, "请求格式错误", "unknown operation " + op);
	}

	/** Status byte, length byte, message text (UTF-8, as the program decodes it). */
	private static StandIn.Reply reply(int status, String message, String note) {
		byte[] m = message.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[2 + m.length];
		out[0] = (byte) status;
		out[1] = (byte) m.length;
		System.arraycopy(m, 0, out, 2, m.length);
		return new StandIn.Reply(200, "application/octet-stream", out, note + " -> " + message);
	}

	/** "600000/1 000001/2" for the log. */
	private static String codes(byte[] list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i + 7 <= list.length; i += 7) {
			s.append(i == 0 ? "" : " ").append(new String(list, i, 6, StandardCharsets.US_ASCII).replace("\0", ""))
					.append('/').append(list[i + 6]);
		}
		return s.toString();
	}
}
