package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The quote screens in the WAP mode: the sign-in answer names the mode (ConnectionType wap), the
 * quotes come over HTTP, and a screen is asked for again at the refresh interval of 设置 (30 s
 * here, longer than a request's time-out), so what it shows follows the market without the push
 * socket.
 */
public class WapModeTest {

    @Test
    public void quotesComeOverHttpAtTheSetInterval() throws Exception {
        String data = Phone.copyOfData();
        // ConnectionType is added after the line it matches, which keeps TradeLoginType.
        Phone.editData(data, "signin.txt", "TradeLoginType = 1", "TradeLoginType = 1\nConnectionType = wap");
        Phone.signIn(data);
        // The wap mode named by the answer shows as m_bGprsMode 1.
        assertEquals(1, AppInfo.m_bGprsMode);

        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE); // 设置
        String s = Phone.waitFor("行情刷新", 10000);
        // The interval starts at 15秒, and one RIGHT makes it 30秒.
        assertTrue(s, s.indexOf("运营商网络(wa") >= 0 && s.indexOf("15秒") >= 0);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT); // 30秒
        Phone.key(Phone.SOFT_LEFT); // 保存
        s = Phone.waitFor("修改参数已保存", 10000);
        assertTrue(s, s.indexOf("30秒") >= 0 && s.indexOf("修改参数已保存") >= 0);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_RIGHT);

        assertTrue(Phone.tapOn("盘"));
        s = Phone.waitFor("创业板指", 10000);
        String first = RankingTest.column(s, "当前价", 5).toString();
        // The first of the five 当前价 values on the 盘 screen reads 300x.xx.
        assertTrue(s, first.matches("\\[300[0-9]\\.[0-9][0-9], .*"));
        String later = first;
        // Polls every 0.5 s for up to 45 s, which is longer than the 30 s interval.
        for (long end = System.currentTimeMillis() + 45000; later.equals(first) && System.currentTimeMillis() < end;) {
            Phone.sleep(500);
            later = RankingTest.column(Phone.screen(), "当前价", 5).toString();
        }
        assertTrue(first + " " + later, !later.equals(first)); // asked for again and moved
        assertTrue(!AppInfo.startSokect); // no push socket in this mode
    }
}
