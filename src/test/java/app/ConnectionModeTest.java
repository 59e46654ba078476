package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import tools.Rms;

/**
 * With the sign-in stand-in stopped (nothing listens on 127.0.0.1:8889) the start ends on
 * 联网提示; the mode chosen there is kept in record 41 for the next start, and the program ends.
 */
public class ConnectionModeTest {
    @Test
    public void failedSignInOffersTheModesAndKeepsTheChoice() throws Exception {
        Phone.start();
        Phone.waitFor("选择运营商", 20000);
        Phone.key(Phone.SOFT_LEFT);
        String s = Phone.waitFor("联网提示", 30000);
        assertTrue(s, s.indexOf("WAP联网方式（运营商网络）") >= 0 && s.indexOf("NET联网方式（直连互联网）") >= 0);
        Phone.key(Phone.SOFT_LEFT); // WAP, the first entry
        s = Phone.waitFor("请确认您的操作", 10000);
        assertTrue(s, s.replace("\n", "").indexOf("修改联网方式，需要重新启动本程序。") >= 0);
        Phone.key(Phone.SOFT_LEFT);
        // Waits up to five seconds for the program to end after the restart notice.
        for (int i = 0; i < 50 && !Stock.quit; i++) {
            Phone.sleep(100);
        }
        assertTrue(Stock.quit);
        RecordStore rs = RecordStore.openRecordStore("ZHONGYIN_STOCK", false);
        byte[] settings = null;
        for (RecordEnumeration e = rs.enumerateRecords(null, null, false); e.hasNextElement();) {
            byte[] r = e.nextRecord();
            // Byte 0 of each record is its Rms id. If several records match, the last one wins.
            if (r[0] == Rms.RMS_SYSTEMSET) {
                settings = r;
            }
        }
        // Offset 1 skips the id byte, so the mode is the third byte of the payload.
        assertEquals(1, settings[1 + 2]); // the mode byte: 1 = WAP
    }
}
