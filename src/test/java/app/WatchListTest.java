package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tools.Rms;

/**
 * In the NET mode: the watch-list (自选) starts with its two default indices; 添加 by code
 * and by pinyin initials (the match list, ManyStocksView), 上移/下移, 下页/上页 and 删除 change what
 * it shows and record 37, which the next start reads back.
 */
public class WatchListTest {

    static String stored() throws Exception {
        // Record 37 holds the whole list in its first item as UTF-8.
        return new String(Rms.getInstance().getItemAll(Rms.RMS_ZAS)[0], "UTF-8");
    }

    static String entry(String code, int market) {
        // Entries are joined by "||||". entry("600036", 1) is "600036|||1|||0|||0".
        return code + "|||" + market + "|||0|||0";
    }

    @Test
    public void addMoveDeleteAndPage() throws Exception {
        Phone.signIn();
        assertTrue(Phone.tapOn("自"));
        String s = Phone.waitFor("深证成指", 10000);
        assertTrue(s, s.indexOf("自选股票") >= 0 && s.indexOf("上证指数") >= 0);

        assertTrue(Phone.tapOn("添加"));
        Phone.type("600036");
        Phone.key(Phone.FIRE);
        s = Phone.waitFor("招商银行", 10000);
        assertTrue(s, s.indexOf("招商银行") >= 0);

        assertTrue(Phone.tapOn("添加"));
        // The mode key cycles digits, then abc, then ABC; initials are entered in capitals.
        assertTrue(Phone.tapOn("12/ab/AB")); // digits -> abc
        assertTrue(Phone.tapOn("12/ab/AB")); // abc -> ABC
        assertTrue(Phone.tapOn("Z"));
        assertTrue(Phone.tapOn("G"));
        assertTrue(Phone.tapOn("确定"));
        s = Phone.waitFor("中国石化", 10000);
        assertTrue(s, s.indexOf("股票名称") >= 0 && s.indexOf("中国平安") >= 0 && s.indexOf("601318") >= 0);
        // 中国平安 is the first match for ZG and 中国石化 the second.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // the second match
        s = Phone.waitFor("中国石化", 10000);
        assertTrue(s, s.indexOf("自选股票") >= 0 && s.indexOf("招商银行") >= 0);
        // Added stocks go to the end, after the two default indices and in the order added.
        assertEquals(entry("1A0001", 1) + "||||" + entry("399001", 2) + "||||" + entry("600036", 1) + "||||"
                + entry("600028", 1), stored());

        // Focus starts on the first row, so two DOWNs select the third.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN); // 招商银行
        assertTrue(Phone.tapOn("上移"));
        // The record is written after the move and nothing signals it, so the test waits before
        // reading.
        Phone.sleep(1000);
        assertEquals(entry("1A0001", 1) + "||||" + entry("600036", 1) + "||||" + entry("399001", 2) + "||||"
                + entry("600028", 1), stored());
        assertTrue(Phone.tapOn("下移"));
        Phone.sleep(1000);
        // 下移 puts 招商银行 back, and the record is the same as before 上移.
        assertEquals(entry("1A0001", 1) + "||||" + entry("399001", 2) + "||||" + entry("600036", 1) + "||||"
                + entry("600028", 1), stored());

        assertTrue(Phone.tapOn("添加"));
        Phone.type("000858");
        Phone.key(Phone.FIRE);
        Phone.sleep(2000); // a fifth stock: a second page of the four rows
        assertTrue(Phone.tapOn("下页"));
        s = Phone.waitFor("五粮液", 10000);
        assertTrue(s, s.indexOf("五粮液") >= 0 && s.indexOf("上证指数") < 0);
        assertTrue(Phone.tapOn("上页"));
        s = Phone.waitFor("上证指数", 10000);
        assertTrue(s, s.indexOf("上证指数") >= 0 && s.indexOf("五粮液") < 0);

        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        assertTrue(Phone.tapOn("删除")); // the selected row, 招商银行
        s = Phone.waitFor("是否删除", 5000).replace("\n", "");
        assertTrue(s, s.indexOf("是否删除 招商银行") >= 0);
        Phone.key(Phone.SOFT_LEFT);
        Phone.sleep(1500);
        // Deleting closes the gap: 600028 and 000858 move up one place each.
        assertEquals(entry("1A0001", 1) + "||||" + entry("399001", 2) + "||||" + entry("600028", 1) + "||||"
                + entry("000858", 2), stored());
        s = Phone.waitFor("五粮液", 10000);
        assertTrue(s, s.indexOf("招商银行") < 0 && s.indexOf("五粮液") >= 0);

        // after a delete is cancelled, the next question (exit) does its own job
        assertTrue(Phone.tapOn("删除"));
        Phone.waitFor("是否删除", 5000);
        Phone.key(Phone.SOFT_RIGHT);
        // 是否退出 is asked from the main grid, after the delete question was cancelled.
        Phone.home();
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("是否退出", 10000);
        Phone.key(Phone.SOFT_LEFT);
        // Waits up to 50 × 100 ms = 5 s for the program to end.
        for (int i = 0; i < 50 && !Stock.quit; i++) {
            Phone.sleep(100);
        }
        assertTrue(Stock.quit);
    }
}
