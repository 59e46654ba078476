package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In the NET mode: 查 by code and by pinyin initials; a stock's intraday chart with
 * its cross-hair, its K-lines (periods, indicators, zoom, pages, the minutes of an earlier day),
 * its quote board and its ticks. Each test starts and ends on the main grid.
 */
public class StockViewTest {

    @BeforeClass
    public static void signIn() throws Exception {
        Phone.signIn();
    }

    static void home() {
        // Ten presses at most, so a screen that never gets back to the grid fails below instead of
        // looping.
        for (int i = 0; i < 10 && !QuoteBoardsTest.isHome(Phone.screen()); i++) {
            Phone.key(Phone.SOFT_RIGHT);
            Phone.sleep(800);
        }
        assertTrue(QuoteBoardsTest.isHome(Phone.screen()));
    }

    /** 查 a code (digits); returns the screen once it shows the expected text and each of alsoShown. */
    static String lookUp(String code, String expected, String... alsoShown) {
        assertTrue(Phone.tapOn("查"));
        Phone.type(code);
        Phone.key(Phone.FIRE);
        return Phone.expect(expected, alsoShown);
    }

    /** The line after a label, such as the value after "时:". */
    static String after(String screen, String label) {
        String[] lines = screen.split("\n");
        // Only the first matching label is used. A label that is missing, or on the last line,
        // gives "".
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].equals(label)) {
                return lines[i + 1];
            }
        }
        return "";
    }

    /** A code opens the stock; pinyin initials list the matches; an unknown code gets the program's message. */
    @Test
    public void lookUpByCodeAndInitials() {
        lookUp("600036", "(600036)");
        // the first reply empties the title and sets it again
        String s = Phone.expect(t -> t.indexOf("招商银行") >= 0 && t.startsWith("分时\n"), 10000);
        home();

        assertTrue(Phone.tapOn("查"));
        // Two taps of the mode key switch to capitals for Z, G and Y; the third tap, below,
        // returns to digits.
        assertTrue(Phone.tapOn("12/ab/AB"));
        assertTrue(Phone.tapOn("12/ab/AB"));
        assertTrue(Phone.tapOn("Z"));
        assertTrue(Phone.tapOn("G"));
        assertTrue(Phone.tapOn("Y"));
        assertTrue(Phone.tapOn("12/ab/AB")); // digits again, for the next look-up
        assertTrue(Phone.tapOn("确定"));
        // The initials ZGY match several names. The test waits for 中国有赞, then checks the others.
        s = Phone.waitFor("中国有赞", 10000);
        assertTrue(s, s.indexOf("中国银行") >= 0 && s.indexOf("中国移动") >= 0 && s.indexOf("00941") >= 0);
        // One row down is 中国移动 (00941).
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.expect("(00941)", "中国移动", "16:00"); // the times come with the reply
        home();

        s = lookUp("999999", "无此股票代码");
        assertTrue(s, s.indexOf("无此股票代码") >= 0);
        Phone.key(Phone.FIRE);
        home();
    }

    /** The intraday chart and its values; the cross-hair moves back through the minutes. */
    @Test
    public void intradayCrossHair() {
        String s = lookUp("000858", "(000858)", "五粮液", "9:30", "13:00", "总金额:", "均:");
        String last = after(s, "时:");
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        s = Phone.screen();
        String at = after(s, "时:");
        // The pattern keeps both times at two-digit hours, so comparing them as strings orders
        // them as times.
        assertTrue(last + " " + at, at.matches("1[34]:[0-5][0-9]") && at.compareTo(last) < 0);
        assertTrue(s, s.indexOf("时:" + at) >= 0 && after(s, "价:").matches("1[0-9][0-9]\\.[0-9][0-9]"));
        home();
    }

    /** The K-line of each period, each indicator, zoom, an older page, and an earlier day's minutes. */
    @Test
    public void kLinePeriodsIndicatorsAndHistory() {
        lookUp("600036", "(600036)");
        assertTrue(Phone.tapOn("K线"));
        String s = Phone.expect("-日K线", "M5:", "成交量:"); // the label comes before the bars
        String[] indicators = { "BOLL", "DMA", "DMI", "KDJ", "MACD", "RSI", "成交量:" };
        for (String name : indicators) {
            // Each # moves to the next indicator. Seven presses end on 成交量:, where the chart
            // started.
            Phone.key('#');
            s = Phone.screen();
            assertTrue(name + "\n" + s, s.indexOf("\n" + name + "\n") >= 0);
        }
        String newest = after(s, "-日K线"); // the first date shown
        // Zooming in leaves the first date shown later than before.
        Phone.key(Phone.UP); // wider candles, fewer of them
        s = Phone.screen();
        assertTrue(newest + " " + after(s, "-日K线"), after(s, "-日K线").compareTo(newest) > 0);

        String[] periods = { "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "周K线", "月K线" };
        for (int i = 0; i < periods.length; i++) {
            assertTrue(Phone.tapOn("周期")); // the menu opens on the period shown
            Phone.key(Phone.DOWN);
            Phone.key(Phone.FIRE);
            Phone.expect("-" + periods[i], "M5:");
        }
        assertTrue(Phone.tapOn("周期"));
        // Seven steps up from 月K线 lead back to 日K线.
        for (int k = 0; k < periods.length; k++) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.FIRE); // 日K线 again
        Phone.expect("-日K线", "M5:"); // the chart takes keys once it has its bars
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT); // the cross-hair on a day
        Phone.key(Phone.FIRE); // that day's minutes
        s = Phone.expect("历史分时", "招商银行", "9:30", "总金额:");
        // An earlier day's chart opens with the cross-hair on its last minute, 15:00; one step
        // left gives 14:59.
        assertEquals(s, "15:00", after(s, "时:"));
        Phone.key(Phone.LEFT);
        assertEquals("14:59", after(Phone.screen(), "时:"));
        Phone.key(Phone.SOFT_RIGHT); // back to today's minutes: the values are today's
        // the title comes at once, today's minutes with the reply
        Phone.expect(t -> t.startsWith("分时\n") && after(t, "时:").matches("1[34]:[0-5][0-9]") && !after(t, "时:").equals("14:59"), 10000);

        assertTrue(Phone.tapOn("K线"));
        s = Phone.expect("-日K线", "M5:");
        String from = after(s, "-日K线");
        assertTrue(Phone.tapOn("操作"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // 上页: older bars
        // Dates are eight digits, so comparing strings orders them. Older bars start at an earlier
        // first date.
        Phone.expect(t -> after(t, "-日K线").matches("20[0-9]{6}") && after(t, "-日K线").compareTo(from) < 0, 10000);
        home();
    }

    /** The quote board with the order book; the ticks, paged; a stock that has not traded. */
    @Test
    public void quoteBoardAndTicks() {
        lookUp("600519", "(600519)");
        assertTrue(Phone.tapOn("报价"));
        String s = Phone.waitFor("卖五", 10000);
        assertTrue(s, s.indexOf("卖一") >= 0 && s.indexOf("买一") >= 0
                && after(s, "卖一").matches("17[0-9][0-9]\\.[0-9][0-9]"));
        assertTrue(Phone.tapOn("明细"));
        // the rows come one by one, on each tick; the clock may read 13:4x too
        s = Phone.expect(t -> t.indexOf("(600519)") >= 0
                && t.substring(t.indexOf("(600519)")).matches("(?s).*\n1[34]:[0-5][0-9]\n17[0-9][0-9]\\.[0-9][0-9]\n[0-9]+  [BS]\n.*"), 10000);
        String newest = s.substring(s.indexOf("(600519)"));
        assertTrue(Phone.tapOn("上页"));
        // A fixed pause with no condition: the test needs the older page to have arrived by then.
        Phone.sleep(1500);
        s = Phone.screen();
        // A missing marker counts as -1, so the sum is positive only if at least one of "  B" and
        // "  S" is on screen.
        assertTrue(s, !s.substring(s.indexOf("(600519)")).equals(newest) && s.indexOf("  B\n") + s.indexOf("  S\n") > 0);
        home();

        lookUp("600887", "(600887)"); // 伊利股份, not traded today: no chart, as on a fresh start
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream trace = new java.io.ByteArrayOutputStream();
        // Standard error is captured while the screen is drawn. Any stack trace fails the
        // empty-output assertion below, and the finally block restores the stream.
        System.setErr(new java.io.PrintStream(trace));
        try {
            s = Phone.screen(); // the earlier stock's images stay unused
        } finally {
            System.setErr(err);
        }
        assertEquals("", trace.toString());
        // With no chart there is no cross-hair time.
        assertTrue(s, s.indexOf("时:") < 0);
        assertTrue(Phone.tapOn("明细"));
        s = Phone.waitFor("当前无查询数据", 10000);
        assertTrue(s, s.indexOf("当前无查询数据") >= 0);
        Phone.key(Phone.FIRE);
        home();
    }
}
