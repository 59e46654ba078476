/*
 * Each test drives the signed-in phone with key presses and taps, then checks the screen text from
 * Phone.expect and Phone.waitFor, screen pixels, or stored RMS records. Tests run in name order,
 * so the ticker check in e comes last. The a, b and c tests return home with Phone.home, while d
 * backs out until the exit prompt shows.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import gui.Rect;
import tools.Rms;

/**
 * Against the content stand-ins: the news portal, the 全球/外汇/期货 tables
 * of the 港股 view, the watch-list upload and download, and last the bottom ticker, whose first
 * refresh comes a minute after the start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContentViewsTest {

    /**
     * Runs once for the class, so every test shares one session and starts where the previous one
     * left the screen.
     */
    @BeforeClass
    public static void signIn() throws Exception {
        String s = Phone.signIn();
        assertTrue(s, s.indexOf("掌上理财") >= 0);
    }

    @Test
    public void a_uploadChangeAndDownloadTheWatchList() {
        // Icon 0 shows the list with both indices, and the upload below reports these 2 rows.
        Phone.openIcon(0);
        String s = Phone.expect("深证成指");
        assertTrue(s, s.indexOf("上证指数") >= 0);
        Phone.key(Phone.SOFT_LEFT); // 菜单 → 上传下载> → 上传自选 → 确定
        // Three DOWN presses move from the first menu entry to 上传下载>.
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_LEFT);
        Phone.expect("上传成功，共2只股票");
        Phone.key(Phone.FIRE);

        // tapOn reports whether the text was found on screen and tapped.
        assertTrue(Phone.tapOn("删除")); // the first row, 上证指数
        Phone.expect("是否删除 上证指数");
        Phone.key(Phone.FIRE);
        // Waits before reading the rows so that the deletion shows first.
        Phone.sleep(1000);
        s = Phone.expect("深证成指");
        assertTrue(s, s.indexOf("上证指数") < 0);

        Phone.key(Phone.SOFT_LEFT); // 菜单 → 上传下载> → 下载自选 → 确定
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        // One DOWN from 上传自选 picks 下载自选.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_LEFT);
        Phone.expect("下载成功");
        Phone.key(Phone.FIRE);
        // The download brings back the uploaded list, so the deleted row shows again.
        Phone.expect("上证指数", "深证成指");
        Phone.home();
    }

    @Test
    public void b_globalIndicesAndExchangeRates() {
        Phone.openIcon(5);
        Phone.expect("香港股市");
        assertTrue(Phone.tapOn("全球"));
        String s = Phone.expect("日经225");
        assertTrue(s, s.indexOf("全球指数") >= 0 && s.indexOf("38946.93") >= 0);
        assertTrue(Phone.tapOn("外汇"));
        s = Phone.expect("美元");
        assertTrue(s, s.indexOf("现汇买入") >= 0 && s.indexOf("721.53") >= 0);
        // RIGHT scrolls the table sideways to the columns that hold 中间价.
        Phone.key(Phone.RIGHT); // the columns after 现汇卖出
        s = Phone.expect("中间价");
        assertTrue(s, s.indexOf("-0.08") >= 0);
        Phone.home();
    }

    @Test
    public void c_commodityFutures() {
        Phone.openIcon(5);
        Phone.expect("香港股市");
        assertTrue(Phone.tapOn("期货"));
        Phone.expect("商品期货");
        // Opens the entry below the first one in the futures list.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        String s = Phone.expect("沪铜");
        assertTrue(s, s.indexOf("主力合约") >= 0 && s.indexOf("cu2407") >= 0 && s.indexOf("rb2410") >= 0);
        Phone.key(Phone.FIRE); // 沪铜's contracts
        s = Phone.expect("cu2406");
        // The contracts list shows only the cu rows, so rb2410 from the main-contract table must
        // be gone.
        assertTrue(s, s.indexOf("cu2408") >= 0 && s.indexOf("rb2410") < 0);
        // SOFT_RIGHT goes back to the main-contract table.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("rb2410");
        Phone.home();
    }

    @Test
    public void d_newsPortal() {
        Phone.openIcon(4);
        Phone.expect("最新资讯");
        int[] banner = null;
        // Polls up to 50 times, 200 ms apart (about 10 s), until some pixel has the colour the
        // test looks for.
        for (int i = 0; i < 50 && (banner == null || Arrays.stream(banner).noneMatch(p -> p == 0x00A0E0)); i++) {
            Phone.sleep(200);
            banner = Phone.pixels(); // the portal's picture, once loaded
        }
        // If the picture never loads, this check fails on the last sample taken.
        assertTrue(Arrays.stream(banner).anyMatch(p -> p == 0x00A0E0));
        Phone.key(Phone.FIRE); // [要闻]
        String s = Phone.expect("要闻（第1/2页）");
        assertTrue(s, s.indexOf("15:05 两市收盘涨跌互现") >= 0);
        Phone.key(Phone.FIRE);
        s = Phone.expect("要闻 05-20 15:05");
        assertTrue(s, s.indexOf("两市收盘涨跌互现") >= 0);
        // Each SOFT_RIGHT goes back one level: article, list page, portal, and then the exit
        // prompt.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("要闻（第1/2页）");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("最新资讯");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("退出");
    }

    @Test
    public void e_tickerNewsRefreshedAndKept() throws Exception {
        Rect r = AppInfo.mView.gView.ticker.m_rect;
        String s = "";
        // the first refresh comes a minute after the start; until then a tap shows nothing
        for (int i = 0; i < 100 && s.indexOf("跑马灯") < 0; i++) {
            Phone.tap(r.m_nLeft + r.m_nWidth / 2, r.m_nTop + r.m_nHeight / 2);
            s = Phone.waitFor("跑马灯", 1000);
        }
        assertTrue(s, s.indexOf("/4)") >= 0);
        // The news reply and its time stamp are both written to RMS records, so they are kept in
        // the record store.
        String xml = new String(Rms.getInstance().getItemAll(Rms.RMS_MADENG_INFO)[0], "UTF-8");
        assertTrue(xml, xml.indexOf("madenginfo") >= 0 && xml.indexOf("两市收盘涨跌互现") >= 0 && xml.indexOf("沪指高开0.2%") >= 0);
        assertEquals("20240520150500", new String(Rms.getInstance().getItemAll(Rms.RMS_TIME_STAMP)[0], "UTF-8"));
    }
}
