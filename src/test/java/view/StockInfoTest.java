package view;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.AppInfo;
import app.Phone;
import gui.Rect;

/**
 * 浦发银行 (600000), opened with 查: its F10 page (个股资料), then the info-mine
 * markers (信息地雷) of its intraday chart.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StockInfoTest {

    @BeforeClass
    public static void openTheStock() throws Exception {
        Phone.signIn();
        assertTrue(Phone.tapOn("查"));
        Phone.type("600000");
        Phone.key(Phone.FIRE);
        String s = Phone.waitFor("(600000)", 20000);
        assertTrue(s, s.indexOf("浦发银行\n(600000)") >= 0);
    }

    /**
     * Runs second by name order, after a_stockProfile has gone back to the chart.
     */
    @Test
    public void b_infoMineMarkers() {
        // the markers lie on a strip at the top of the chart, one pixel a minute from 9:30;
        // 600000 has items at 9:45, 10:40 and 14:10
        Rect strip = ((IndividualView) AppInfo.idView).mChart.guiInfo.m_rect;
        // Waits at most 50 x 200 ms = 10 s for the minute items the markers are painted from.
        for (int i = 0; i < 50 && AppInfo.minVector == null; i++) {
            Phone.sleep(200);
        }
        Phone.screen(); // a paint places the markers
        // Fifteen pixels in is 9:45, the first of the three items; two down stays inside the
        // strip.
        Phone.tap(strip.m_nLeft + 15, strip.m_nTop + 2);
        String s = Phone.expect("信息地雷(1/3)");
        assertTrue(s, s.indexOf("浦发银行：董事会通过") >= 0);
        Phone.key(Phone.RIGHT); // 下一条
        s = Phone.expect("信息地雷(2/3)");
        assertTrue(s, s.indexOf("浦发银行：多家机构维持") >= 0);
    }

    @Test
    public void a_stockProfile() {
        Phone.key(Phone.SOFT_LEFT); // 菜单 → 个股资料
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        String s = Phone.expect("浦发银行（600000）");
        assertTrue(s, s.indexOf("个股资料") >= 0 && s.indexOf("总股本：293.52亿股") >= 0);
        // Back to the chart, where b_infoMineMarkers starts.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("(600000)");
    }
}
