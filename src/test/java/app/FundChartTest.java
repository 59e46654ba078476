package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A fund's NAV chart, an open-end fund's daily NAVs (OpenNav) and a closed-end fund's weekly history (HistoryNav). */
public class FundChartTest {

    @Test
    public void openEndAndHistoryNav() throws Exception {
        Phone.signIn();
        // DOWN then LEFT from the grid focus that signIn leaves, then FIRE, opens the screen with
        // 基金超市.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.expect("基金超市");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.expect("易方达中小盘");

        Phone.key(Phone.FIRE);
        Phone.expect("(110011)", "易方达中小盘", "3.5739", "20240902", "20240927");
        // the cursor steps back one day: that day's NAV, the day before and the change
        Phone.key(Phone.LEFT);
        // The change is taken against the day before: (3.4624 − 3.4643) / 3.4643 ≈ −0.055%, shown
        // as -0.05%.
        Phone.expect("值:3.4624", "20240926", "昨:3.4643", "幅:-0.05%");

        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("嘉实增长");
        assertTrue(Phone.tapOn("封闭"));
        Phone.expect("基金裕阳");
        Phone.key(Phone.FIRE);
        Phone.expect("(500006)", "基金裕阳", "0.8462", "20240705", "20240920");
    }
}
