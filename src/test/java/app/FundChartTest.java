package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 22: a fund's NAV chart, an open-end fund's daily NAVs (OpenNav) and a closed-end fund's weekly history (HistoryNav). */
public class FundChartTest {

    private static void check(String expected, String... alsoShown) {
        String s = Phone.waitFor(expected, 20000);
        assertTrue(s, s.indexOf(expected) >= 0);
        for (String t : alsoShown) {
            assertTrue(t + " in " + s, s.indexOf(t) >= 0);
        }
    }

    @Test
    public void openEndAndHistoryNav() throws Exception {
        Phone.signIn();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        check("基金超市");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        check("易方达中小盘");

        Phone.key(Phone.FIRE);
        check("(110011)", "易方达中小盘", "3.5739", "20240902", "20240927");
        // the cursor steps back one day: that day's NAV, the day before and the change
        Phone.key(Phone.LEFT);
        check("值:3.4624", "20240926", "昨:3.4643", "幅:-0.05%");

        Phone.key(Phone.SOFT_RIGHT);
        check("嘉实增长");
        assertTrue(Phone.tapOn("封闭"));
        check("基金裕阳");
        Phone.key(Phone.FIRE);
        check("(500006)", "基金裕阳", "0.8462", "20240705", "20240920");
    }
}
