package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tools.Rms;

/**
 * 我的基金 starts empty with a link to 基金净值, which opens in place; a fund added there
 * (加入我的基金) is kept in record type 45 and listed with its data, and deleting it empties both.
 */
public class MyFundsTest {

    private static String saved() throws Exception {
        // null when nothing is stored; only the first record is read.
        byte[][] r = Rms.getInstance().getItemAll(Rms.RMS_ZFS);
        return r == null ? null : new String(r[0], "UTF-8");
    }

    @Test
    public void addSeeAndDeleteAFund() throws Exception {
        Phone.signIn();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.expect("基金超市");
        // FIRE opens the focused first row, 我的基金.
        Phone.key(Phone.FIRE);
        Phone.expect("暂无自选基金", "我的基金");
        assertNull(saved());

        // the empty list's page link opens the open-end NAV list inside 我的基金
        Phone.key(Phone.FIRE);
        Phone.expect("易方达中小盘", "我的基金", "嘉实增长");
        Phone.key(Phone.FIRE);
        Phone.expect("(110011)");
        Phone.key(Phone.SOFT_LEFT);
        Phone.expect("加入我的基金");
        Phone.key(Phone.FIRE);
        Phone.expect("添加成功!");
        // The stored record lists the added fund by its code, 110011, and ends with '|'.
        assertEquals("110011,0|", saved());
        Phone.key(Phone.FIRE);

        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("基金超市");
        Phone.key(Phone.FIRE);
        String s = Phone.expect("易方达中小盘", "110011", "3.5739");
        // Only the added fund is listed, not the rest of the NAV list.
        assertTrue(s, s.indexOf("暂无自选基金") < 0 && s.indexOf("嘉实增长") < 0);

        assertTrue(Phone.tapOn("删除"));
        Phone.expect("是否删除");
        Phone.key(Phone.FIRE);
        Phone.expect("暂无自选基金");
        // Deleting the last fund leaves no record at all, not an empty one.
        assertNull(saved());
    }
}
