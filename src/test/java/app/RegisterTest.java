package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tools.Rms;

/**
 * Registration against the sign-in stand-in, which answers an empty retcode when no mobile
 * and certificate are sent and its own error text when they are malformed.
 */
public class RegisterTest {
    @Test
    public void registersAfterAnEmptyAndAMalformedNumber() throws Exception {
        standin.StandIn.start("stubs/data");
        Phone.start();
        Phone.waitFor("选择运营商", 20000);
        Phone.key(Phone.SOFT_LEFT);
        String s = Phone.waitFor("您还没有注册", 20000);
        // The dialog wraps its text, so line breaks are removed before matching.
        assertTrue(s, s.indexOf("用户注册") >= 0 && s.replace("\n", "").indexOf("您还没有注册，请注册") >= 0);
        Phone.key(Phone.FIRE);
        // an empty mobile number never leaves the form
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("请输入正确的手机号码", 5000);
        assertTrue(s, s.replace("\n", "").indexOf("请输入正确的手机号码（11位数字）") >= 0); // the box wraps it
        Phone.key(Phone.FIRE);
        // eleven digits that are no mobile number: the stand-in's error text
        Phone.type("23800138000");
        Phone.key(Phone.DOWN);
        Phone.type("110101199003078515");
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("手机号码格式不正确", 20000);
        assertTrue(s, s.indexOf("用户注册") >= 0 && s.replace("\n", "").indexOf("手机号码格式不正确，请输入11位手机号码") >= 0);
        Phone.key(Phone.FIRE);
        // the number corrected: kept in records 32 and 33, signed in again, the main grid
        for (int i = 0; i < 11; i++) {
            Phone.key(Phone.LEFT); // deletes
        }
        for (char c : "13800138000".toCharArray()) {
            // One key per digit: a repeated 0 or 8 must not be read as a second tap on the same
            // key.
            Phone.key(c); // at a user's pace: a repeated digit is a digit of its own, not a multi-tap
        }
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("掌上理财", 20000);
        assertTrue(s, s.indexOf("掌上理财") >= 0 && s.indexOf("用户注册") < 0);
        // The first item of each record holds the corrected number and the certificate as typed.
        assertEquals("13800138000", new String(Rms.getInstance().getItemAll(Rms.RMS_REG_PHONE)[0]));
        assertEquals("110101199003078515", new String(Rms.getInstance().getItemAll(Rms.RMS_REG_CERTIFICATE)[0]));
    }
}
