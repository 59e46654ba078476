package app;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In the NET mode (the push socket): the 沪深指数 and 香港股市 boards, the
 * index futures of the 期货 tab, 菜单 → 最近浏览, and the index scroller at the bottom. Each test
 * starts and ends on the main grid.
 */
public class QuoteBoardsTest {

    @BeforeClass
    public static void signIn() throws Exception {
        Phone.signIn();
    }

    /** Back to the main grid with the soft key 返回. */
    static void home() {
        // Six presses at most, so a screen that never gets back to the grid fails the assertion
        // below instead of looping forever.
        for (int i = 0; i < 6 && !isHome(Phone.screen()); i++) {
            Phone.key(Phone.SOFT_RIGHT);
            Phone.sleep(800);
        }
        assertTrue(isHome(Phone.screen()));
    }

    static boolean isHome(String s) {
        // The title must be the first line and 退出 a line of its own, so a screen that only
        // mentions either word does not count as the grid.
        return s.startsWith("掌上理财\n") && s.indexOf("\n退出\n") >= 0;
    }

    /**
     * True only if every text appears somewhere on the screen; with no texts at all it is true.
     */
    static boolean has(String s, String... texts) {
        for (String t : texts) {
            if (s.indexOf(t) < 0) {
                return false;
            }
        }
        return true;
    }

    /** 盘 shows the indices of Shanghai and Shenzhen; a row opens its intraday chart. */
    @Test
    public void indexBoard() {
        assertTrue(Phone.tapOn("盘"));
        String s = Phone.waitFor("创业板指", 10000);
        assertTrue(s, has(s, "沪深指数", "上证指数", "A股指数", "B股指数", "深证成指", "创业板指", "当前价"));
        Phone.key(Phone.FIRE);
        Phone.expect("(1A0001)", "分时", "上证指数", "9:30", "15:00"); // the times come with the reply
        home();
    }

    /**
     * Grid 港股 shows the Hong Kong board (恒生指数 and the stocks of market 6); its
     * tab 期货 → 股指期货 lists the index futures over the quote protocol, and a row opens one. The
     * only test here that opens a grid icon: the main grid is on 资讯 until then.
     */
    @Test
    public void hongKongBoardAndIndexFutures() {
        // One step right of 资讯, where the grid's focus rests until a test opens an icon, is 港股.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        String s = Phone.waitFor("腾讯控股", 10000);
        assertTrue(s, has(s, "香港股市", "港股", "全球", "外汇", "期货", "恒生指数", "腾讯控股", "汇丰控股"));
        assertTrue(Phone.tapOn("期货"));
        s = Phone.waitFor("商品期货", 10000);
        assertTrue(s, has(s, "期货市场", "股指期货", "商品期货"));
        Phone.key(Phone.FIRE);
        s = Phone.waitFor("中证500期指当月", 10000);
        assertTrue(s, has(s, "股指期货", "沪深300期指当月", "沪深300期指下月", "上证50期指当月"));
        Phone.key(Phone.FIRE);
        Phone.expect("(IF0001)", "分时", "沪深300期指当月", "9:15", "15:15");
        home();
    }

    /** A stock looked at appears in 菜单 → 最近浏览, with its quote. */
    @Test
    public void recentlyViewed() {
        assertTrue(Phone.tapOn("查"));
        Phone.type("600519");
        Phone.key(Phone.FIRE);
        Phone.waitFor("(600519)", 10000);
        home();
        assertTrue(Phone.tapOn("菜单"));
        assertTrue(Phone.tapOn("最近浏览"));
        String s = Phone.waitFor("贵州茅台", 10000);
        assertTrue(s, has(s, "最近浏览", "贵州茅台", "当前价"));
        home();
    }

    /**
     * The scroller shows 上证指数 and 深证成指 in turn (first character, price, change,
     * without decimals), and its refreshed quotes bring the indices' moves: 上证指数 soon shows
     * another price.
     */
    @Test
    public void indexScroller() {
        String first = scrolled("上", 30000);
        // The scroller drops decimals, so 上证指数 reads as a whole number such as "3000 +12".
        assertTrue(first, first.startsWith("300"));
        String s = scrolled("深", 30000);
        assertTrue(s, s.startsWith("1245"));
        String later = first;
        // Polls for up to 90 seconds until 上证指数 shows another value. Each read may itself wait 30
        // seconds, so the loop can take up to about 120 seconds.
        for (long end = System.currentTimeMillis() + 90000; later.equals(first) && System.currentTimeMillis() < end;) {
            Phone.sleep(1000);
            later = scrolled("上", 30000);
        }
        // The new text must differ and still be a 上证指数 price, not another line that happened to
        // match.
        assertTrue(first + " / " + later, !later.equals(first) && later.startsWith("300"));
    }

    /** The scroller's text after the given first character, once the screen shows it. */
    static String scrolled(String name, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            String[] lines = Phone.screen().split("\n");
            for (int i = 0; i + 1 < lines.length; i++) {
                // Only a name line followed by digits, a space and an optionally signed number
                // counts, such as "3000 +12". The name alone may show before its values.
                if (lines[i].equals(name) && lines[i + 1].matches("[0-9]+ [-+]?[0-9]+")) {
                    return lines[i + 1];
                }
            }
            Phone.sleep(200);
        } while (System.currentTimeMillis() < end);
        // After the timeout an empty text comes back, and the callers' startsWith checks then
        // fail.
        return "";
    }
}
