/*
 * Plays a trade server with the JDK's HttpServer on a free local port, to which
 * AppInfo.m_sTradeUrl is pointed. exchange() stores a reply frame, runs one TradeOper request,
 * waits for its listener, and sent() parses what was posted. Each request and reply is a "||"
 * prefix, then an 80-byte head of 0-terminated fields, then a body whose rows end in \001. The
 * server, the reply slot and the holder are static, so exchanges run one at a time, and each one
 * overwrites the previous request and reply.
 */
package trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import app.AppInfo;
import app.Phone;

/**
 * The rules the trade jobs rest on: the 80-byte head both ways, the reply body's code, message
 * and table, the Blowfish framing of a request and of its reply as TradeOper sends and reads them
 * over HTTP, the fields of its request bodies, and the account-type and market codes.
 */
public class TradeRulesTest {
    private static HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; reply
     * must be set before a request is made, or the handler fails on reply.length.
     */
    private static volatile byte[] request;
    private static volatile byte[] reply;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(); // the record store that TradeHead reads
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Reads the request body to its end before answering, so request always holds the whole
        // last post.
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int c; (c = in.read()) >= 0;) {
                b.write(c);
            }
            request = b.toByteArray();
            ex.sendResponseHeaders(200, reply.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        // Port 0 lets the system pick a free port; the URL is built from the one actually bound.
        AppInfo.m_sTradeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/trade/";
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] join(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** A reply head as the server writes it: every field followed by a 0 byte, 80 bytes. */
    static String head(String nextPages, String clientId, String code, String session, int bodyLength) {
        // The 80 bytes hold only for these widths: 7+3+2+2 for the fixed fields, one character of
        // nextPages, six of clientId, the 24-character field, two of code, 5, 2, sixteen of
        // session and the four-digit length, all with their 0 byte (14+2+7+25+3+5+2+17+5 = 80).
        return "SLUTF8\0" + "13\0" + "C\0" + "A\0" + nextPages + "\0" + clientId + "\0"
                + "13800138000             \0" + code + "\0" + "0002\0" + "0\0" + session + "\0"
                + String.format("%04d", bodyLength) + "\0";
    }

    /** Sends through TradeOper and answers with this body; returns what its listener got. */
    static Object[] exchange(TradeOper oper, Runnable ask, String code, byte[] body) throws Exception {
        byte[] frame = join(utf8(head("1", "440301", code, "ABCDEF0123456789", body.length)), body);
        // Code 98 goes back unencrypted, matching the plain area-list exchange below; every other
        // reply is encrypted with the same oper.bf the TradeOper decrypts with.
        reply = join(utf8("||"), code.equals("98") ? frame : oper.bf.encrypt(frame));
        final Object[] got = new Object[2];
        // The lock is held from before ask.run until wait releases it, so a reply that arrives on
        // another thread cannot call notifyAll before the test is waiting.
        synchronized (got) {
            TradeOperCallBackListener l = new TradeOperCallBackListener() {
                public void receiveData(TradeHead h, TradeResultBodyPackBase b) {
                    synchronized (got) {
                        got[0] = h;
                        got[1] = b;
                        got.notifyAll();
                    }
                }
                public void timeOut() {
                }
                public void cancel() {
                }
            };
            // The ask lambdas read holder[0] only when run, so the listener set here is the one
            // they pass to TradeOper.
            holder[0] = l;
            ask.run();
            // If no reply comes within 10 seconds, the method returns with both slots null, and
            // the caller's casts or assertions fail.
            got.wait(10000);
        }
        return got;
    }

    static final TradeOperCallBackListener[] holder = new TradeOperCallBackListener[1];

    /** The fields of the last request's body, decrypted unless plain. */
    static String[] sent(TradeOper oper, boolean plain) {
        assertEquals('|', request[0]);
        assertEquals('|', request[1]);
        // Drops the two '|' bytes; what follows is the encrypted frame or, with plain, the frame
        // itself.
        byte[] b = Arrays.copyOfRange(request, 2, request.length);
        if (!plain) {
            b = oper.bf.decryptBytes(b);
        }
        String head = new String(b, 0, 80, StandardCharsets.UTF_8);
        // The -1 limit keeps empty fields, so the indexes stay fixed: 8 is the record count, 10
        // the session, 11 the body length.
        String[] h = head.split("\0", -1);
        assertEquals("SLUTF8", h[0]);
        int len = Integer.parseInt(h[11]);
        String body = new String(b, 80, len, StandardCharsets.UTF_8);
        assertEquals('\001', body.charAt(body.length() - 1));
        // A body "a\0b\0\001" loses its \001, splits into a, b and an empty last piece, and copyOf
        // drops that piece, giving { a, b }.
        String[] f = body.substring(0, body.length() - 1).split("\0", -1);
        return Arrays.copyOf(f, f.length - 1);
    }

    @Test
    public void headPacksToEightyBytesAndUnpacksAtFixedPlaces() {
        AppInfo.m_sClientId = "110101";
        TradeHead h = new TradeHead();
        h.TransCode = "05";
        // The count is written four digits wide, so 3 becomes "0003" at the record-count place.
        h.setPecCount(3);
        h.PackLen = "0042";
        byte[] b = h.pack();
        assertEquals(80, b.length);
        String[] f = new String(b, StandardCharsets.UTF_8).split("\0", -1);
        // The head's last 0 byte ends it, so the split gives a trailing empty field; an unset
        // session is sixteen zeros.
        assertArrayEquals(new String[] { "SLUTF8", "13", "C", "R", "0", "110101", h.SerialNo, "05", "0003", "0",
                "0000000000000000", "0042", "" }, f);
        assertEquals(24, h.SerialNo.length());

        TradeHead r = new TradeHead();
        r.unpack(utf8(head("1", "440301", "06", "ABCDEF0123456789", 123)), 0);
        assertEquals("1", r.NextPages);
        // Unpacking a reply head writes its branch field into AppInfo.m_sClientId, a global that
        // the pack test above also sets.
        assertEquals("440301", AppInfo.m_sClientId); // the reply's branch replaces the program's
        assertEquals("06", r.TransCode);
        assertEquals("0002", r.RecCount);
        assertEquals("ABCDEF0123456789", r.SessionID);
        assertEquals("0123", r.PackLen);
        // The area and branch lists (98, 99) leave the session as it was.
        r.unpack(utf8(head("0", "440301", "98", "9999999999999999", 5)), 0);
        assertEquals("ABCDEF0123456789", r.SessionID);
    }

    @Test
    public void replyBodyGivesCodeMessageAndRows() {
        TradeResultBodyPackBase b = new TradeResultBodyPackBase();
        // The result code and the message are each ended by a 0 byte, and \001 ends the first row;
        // the first row of the table is the column names.
        b.unpack(utf8("0000\0\001证券代码\0证券名称\0\001600000\0浦发银行\0\001000001\0平安银行\0\001"), 0);
        assertEquals("0000", b.m_sResultCode);
        assertEquals("", b.m_sResultMsg);
        assertArrayEquals(new String[][] { { "证券代码", "证券名称" }, { "600000", "浦发银行" }, { "000001", "平安银行" } },
                b.m_sData);

        b = new TradeResultBodyPackBase();
        // A message may end with \001 instead of a 0 byte; with no row after it, m_sData stays
        // null.
        b.unpack(utf8("0001\0可用资金不足\001"), 0);
        assertEquals("0001", b.m_sResultCode);
        assertEquals("可用资金不足", b.m_sResultMsg);
        assertNull(b.m_sData);
    }

    @Test
    public void requestsAndRepliesAreFramedWithBlowfish() throws Exception {
        final TradeOper oper = new TradeOper();
        Object[] got = exchange(oper, () -> oper.AskLogin(2, "0100100101", "135790", "4", "246802", 1, holder[0]),
                "07", utf8("0000\0\001资金账号\0深A\0\00110001001\0" + "0100100101\0\001"));
        // The int arguments are sent as decimal text in call order, and the password is sent as
        // given, since the whole frame is encrypted.
        assertArrayEquals(new String[] { "2", "0100100101", "135790", "4", "246802", "1" }, sent(oper, false));
        TradeHead h = (TradeHead) got[0];
        TradeResultBodyPackBase b = (TradeResultBodyPackBase) got[1];
        assertEquals("07", h.TransCode);
        assertEquals("ABCDEF0123456789", h.SessionID);
        assertArrayEquals(new String[][] { { "资金账号", "深A" }, { "10001001", "0100100101" } }, b.m_sData);

        // Later requests carry the session the login answer gave, and the page in RecCount.
        exchange(oper, () -> oper.AskTrust(0, "10001001", "135790", "20240101", "20240131", 2, holder[0]), "05",
                utf8("0000\0\001"));
        String[] head = new String(oper.bf.decryptBytes(Arrays.copyOfRange(request, 2, request.length)), 0, 80,
                StandardCharsets.UTF_8).split("\0", -1);
        // The session is the one the login reply's head carried, kept by the same TradeOper.
        assertEquals("ABCDEF0123456789", head[10]);
        assertEquals("0002", head[8]);
        // The query's body has empty fields between the given ones, and the page number 2 is sent
        // both as "0002" in the head's record count and nowhere in the body.
        assertArrayEquals(new String[] { "0", "10001001", "135790", "", "20240101", "20240131", "", "0", "", "" },
                sent(oper, false));

        // The area list goes and comes back plain.
        got = exchange(oper, () -> oper.AskAreaID(holder[0]), "98", utf8("0000\0\001地区名称\0地区代码\0\001北京\0" + "11\0\001"));
        // With code 98 both request and reply go unencrypted, which sent(oper, true) relies on.
        assertArrayEquals(new String[] { "000" }, sent(oper, true));
        assertArrayEquals(new String[][] { { "地区名称", "地区代码" }, { "北京", "11" } },
                ((TradeResultBodyPackBase) got[1]).m_sData);
    }

    @Test
    public void ordersAndTransfersSendTheirFieldsInOrder() throws Exception {
        final TradeOper oper = new TradeOper();
        // An order sends its ten fields exactly as passed, empty strings included.
        exchange(oper, () -> oper.AskBuySal(1, "A100100101", "135790", "600000", "0", "300", "15.37", "0", "", "",
                holder[0]), "01", utf8("0000\0委托已提交\001"));
        assertArrayEquals(new String[] { "1", "A100100101", "135790", "600000", "0", "300", "15.37", "0", "", "" },
                sent(oper, false));
        // For a transfer, the int arguments and the trailing 0 become text fields in the order
        // they are passed.
        exchange(oper, () -> oper.AskBank2Bank(0, "10001001", "112233", "01", "6222000011112222", 1, "654321",
                "1000", 0, holder[0], 0), "13", utf8("0000\0转账成功\001"));
        assertArrayEquals(new String[] { "0", "10001001", "112233", "01", "6222000011112222", "1", "654321", "1000",
                "0", "0" }, sent(oper, false));
        exchange(oper, () -> oper.AskChangeFundAndCommunicationPass(0, "10001001", "246802", "520520", 2, holder[0]),
                "15", utf8("0000\0\001"));
        assertArrayEquals(new String[] { "0", "10001001", "246802", "520520", "2" }, sent(oper, false));
    }

    @Test
    public void accountTypesAndMarketNamesGiveTheExchangeCodes() {
        TradeLoginView v = new TradeLoginView(0, 0, AppInfo.nWidth, AppInfo.nHeight);
        v.setView(AppInfo.mView.gView);
        v.init(null);
        int[] codes = new int[6];
        for (int i = 0; i < codes.length; i++) {
            // Reads the account-type code before each key press, so the array records the starting
            // code and then each one after a press.
            codes[i] = v.getUserType();
            v.onKeyDown((short) 4); // the next 账号类型
        }
        assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 12 }, codes);

        String[] names = { "资金账号", "沪A", "深A", "沪B", "深B", "三板A", "港股" };
        String[] codesForOrders = new String[names.length];
        String[] codesForQuotes = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // The two tables differ only for the B markets and the third A board: for quotes 沪B
            // and 深B map to the A codes 1 and 2, and 三板A maps to 8 instead of 12; 港股 gets 0 in
            // both.
            codesForOrders[i] = TradeView.getStockHolderID(names[i], false);
            codesForQuotes[i] = TradeView.getStockHolderID(names[i], true);
        }
        assertArrayEquals(new String[] { "0", "1", "2", "3", "4", "12", "0" }, codesForOrders);
        assertArrayEquals(new String[] { "0", "1", "2", "1", "2", "8", "0" }, codesForQuotes);
    }
}
