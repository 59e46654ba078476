package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tools.Rms;

/**
 * Settings (grid 设置). 保存 keeps them in record 41 and, with the station picked
 * automatically, signs in again; the settings screen reads them back from the record; 默认设置
 * restores the defaults; a new connection mode asks for a restart and ends the program.
 */
public class SettingsTest {
    private static String settings(String s) {
        // Keeps only the text between the two labels, so the patterns see just the setting values.
        // It throws if either label is missing.
        return s.substring(s.indexOf("涨跌颜色"), s.indexOf("每次自动选择最优主站"));
    }

    @Test
    public void savesReadsBackRestoresDefaultsAndRestartsForAModeChange() throws Exception {
        String data = Phone.copyOfData();
        Phone.signIn(data);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE); // grid 8, 设置
        String s = Phone.waitFor("参数设置", 10000);
        // (?s) lets .* run across lines; the values must appear in this order.
        assertTrue(s, settings(s).matches("(?s).*涨红跌绿.*15秒.*直连互联网.*本机.*隐藏.*"));
        Phone.key(Phone.RIGHT); // 涨绿跌红
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT); // 30秒
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT); // 显示
        // meanwhile the server names a newer version: the sign-in that 保存 runs brings it
        Phone.editData(data, "signin.txt", "latest = JT002", "latest = JT003");
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("修改参数已保存！", 20000);
        assertTrue(s, s.indexOf("修改参数已保存！") >= 0);
        byte[] saved = Rms.getInstance().getItemAll(Rms.RMS_SYSTEMSET)[0];
        // The first byte is the colour choice and the second the refresh period (30). The record
        // holds five setting bytes, then the station URL.
        assertArrayEquals(new byte[] { 1, 30, 0, 0, 1 }, java.util.Arrays.copyOf(saved, 5));
        assertEquals("http://127.0.0.1:8088/v2cnservice", new String(saved, 5, saved.length - 5));
        Phone.key(Phone.FIRE);
        assertTrue(Phone.tapOn("升级"));
        s = Phone.waitFor("在线升级", 10000);
        assertTrue(s, s.replace("\n", "").indexOf("您的软件已经不是最新版本") >= 0);
        // back to the grid and in again: the screen shows what record 41 holds
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("掌上理财", 10000);
        Phone.key(Phone.FIRE);
        s = Phone.waitFor("参数设置", 10000);
        assertTrue(s, settings(s).matches("(?s).*涨绿跌红.*30秒.*直连互联网.*本机.*显示.*"));
        // Six steps down from the top reach 默认设置.
        for (int i = 0; i < 6; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE); // 默认设置
        // Read at once, with no wait: 默认设置 needs no reply to redraw.
        s = Phone.screen();
        assertTrue(s, settings(s).matches("(?s).*涨红跌绿.*15秒.*直连互联网.*本机.*隐藏.*"));
        // Four steps up from 默认设置 return to the connection mode row.
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.RIGHT); // 运营商网络(wap)
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("需要重新启动", 10000);
        assertTrue(s, s.replace("\n", "").indexOf("修改联网方式，需要重新启动本程序。") >= 0);
        // Record 41 already holds the defaults and the new mode when the restart prompt shows.
        assertArrayEquals(new byte[] { 0, 15, 1, 1, 1 }, java.util.Arrays.copyOf(Rms.getInstance().getItemAll(Rms.RMS_SYSTEMSET)[0], 5));
        Phone.key(Phone.FIRE);
        // Waits up to 50 × 100 ms = 5 s for the program to end.
        for (int i = 0; i < 50 && !Stock.quit; i++) {
            Phone.sleep(100);
        }
        assertTrue(Stock.quit);
    }
}
