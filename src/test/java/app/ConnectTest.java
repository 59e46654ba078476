package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import tools.Rms;

/**
 * The connect (operator, station, server config, main grid and ticker) and the exit,
 * against the stand-ins; the exit runs last, as it ends the program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectTest {
    /**
     * Shared by both tests so the sign-in runs once, whichever test comes first.
     */
    private static boolean signedIn;

    private static synchronized void signIn() throws Exception {
        // Set before signing in, so a failed sign-in is not tried again by the next test.
        if (!signedIn) {
            signedIn = true;
            String s = Phone.signIn();
            assertTrue(s, s.indexOf("掌上理财") >= 0);
        }
    }

    @Test
    public void a_connectKeepsOperatorAndConfigAndShowsTheIndices() throws Exception {
        signIn();
        assertEquals("CM", new String(Rms.getInstance().getItemAll(Rms.RMS_HAS_SELECTED_OPERATOR)[0], "UTF-8"));
        // record 40: the 43 fields of the config, the station list and every service on the loopback stand-in
        String[] config = new String(Rms.getInstance().getItemAll(Rms.RMS_CONTRL)[0], "UTF-8").split("\\|\\|\\|", -1);
        // Splitting with limit -1 keeps trailing empty fields, so empty fields at the end still
        // count toward the 43.
        assertEquals(43, config.length);
        assertEquals("本机|http://127.0.0.1:8088/v2cnservice", config[4]);
        assertEquals("http://127.0.0.1:8088/trade/", config[5]);
        for (String f : config) {
            assertTrue(f, f.indexOf("://") < 0 || f.matches("(本机\\|)?http://127\\.0\\.0\\.1:8088/.*"));
        }
        // the ticker shows the Shanghai and the Shenzhen index in turn, with the stand-in's quotes
        String s = Phone.waitFor("\n上\n", 20000);
        assertTrue(s, s.matches("(?s).*\n上\n[0-9.]+ [+-]?[0-9.]+\n.*"));
        s = Phone.waitFor("\n深\n", 20000);
        assertTrue(s, s.matches("(?s).*\n深\n[0-9.]+ [+-]?[0-9.]+\n.*"));
        // the next start's wait view finds the operator and skips the choice
        AppInfo.hasSelectOperator = false;
        // Building the view is what reads the stored operator; the view itself is not used.
        new WaitView(0, 0, AppInfo.nWidth, AppInfo.nHeight);
        assertTrue(AppInfo.hasSelectOperator);
    }

    @Test
    public void b_exitAsksThenEndsAndClosesTheRecordStore() throws Exception {
        signIn();
        Phone.key(Phone.SOFT_RIGHT);
        String s = Phone.waitFor("是否退出", 10000);
        assertTrue(s, s.replace("\n", "").indexOf("是否退出掌上理财?") >= 0);
        Phone.key(Phone.SOFT_LEFT);
        // Polls for up to five seconds until the program has ended.
        for (int i = 0; i < 50 && !Stock.quit; i++) {
            Phone.sleep(100);
        }
        assertTrue(Stock.quit);
        assertNull(Rms.getInstance().getItemAll(Rms.RMS_HAS_SELECTED_OPERATOR)); // closed
        // The store is reopened directly to check that the operator record survives the exit. Each
        // record starts with its Rms id byte, followed by the UTF-8 value.
        RecordStore rs = RecordStore.openRecordStore("ZHONGYIN_STOCK", false);
        boolean kept = false;
        for (RecordEnumeration e = rs.enumerateRecords(null, null, false); e.hasNextElement();) {
            byte[] r = e.nextRecord();
            kept |= r[0] == Rms.RMS_HAS_SELECTED_OPERATOR && new String(r, 1, r.length - 1, "UTF-8").equals("CM");
        }
        assertTrue(kept);
    }
}
