package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: the MIDlet starts in the headless emulator and offers the operator choice. */
public class StartTest {
    @Test
    public void startsAndOffersTheOperators() {
        Phone.start();
        String s = Phone.waitFor("选择运营商", 20000);
        // Both operators must be offered, not only the title.
        assertTrue(s, s.indexOf("选择运营商") >= 0 && s.indexOf("中国移动") >= 0 && s.indexOf("中国电信") >= 0);
    }
}
