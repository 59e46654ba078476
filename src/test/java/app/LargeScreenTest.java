package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start on a screen 480 pixels wide, where the program picks its larger fonts: it signs in
 * and draws a stock's intraday and K-line charts.
 */
public class LargeScreenTest {
    @Test
    public void startsAndDrawsTheCharts() throws Exception {
        Phone.start("--resizableDevice", "480", "800");
        assertTrue(AppInfo.nWidth == 480);
        Phone.signIn();
        StockViewTest.lookUp("600036", "(600036)");
        Phone.expect(t -> t.indexOf("招商银行") >= 0 && t.startsWith("分时\n"), 10000);
        assertTrue(Phone.tapOn("K线"));
        String s = Phone.expect("-日K线", "M5:", "成交量:");
        assertTrue(s, s.indexOf("招商银行") >= 0);
    }
}
