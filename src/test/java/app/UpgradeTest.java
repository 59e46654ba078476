package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The stand-in's data names a newer version than the program's JT002. Update 2 offers an
 * upgrade that the user can decline and go on; Update 3 forces it, and declining ends the program.
 * The prompt answers key presses only: the release of the key that ran the sign-in reaches it too.
 */
public class UpgradeTest {
    @Test
    public void optionalUpgradeIsDeclinedForcedOneEndsTheProgram() throws Exception {
        String data = Phone.copyOfData();
        // The data is changed before the server starts, so the first sign-in already names JT003.
        Phone.editData(data, "signin.txt", "latest = JT002", "latest = JT003");
        standin.StandIn.start(data);
        Phone.start();
        Phone.waitFor("选择运营商", 20000);
        Phone.key(Phone.SOFT_LEFT);
        // The prompt is read and answered on the current screen, since it takes key presses only.
        String s = Phone.waitForCurrent("是否升级", 20000);
        assertTrue(s, s.replace("\n", "").indexOf("现在有最新程序,是否升级?") >= 0 && s.indexOf("取消") >= 0);
        Phone.keyOnCurrent(Phone.SOFT_RIGHT); // 取消: on to the registration
        s = Phone.waitFor("您还没有注册", 10000);
        assertTrue(s, s.indexOf("用户注册") >= 0);
        // the server now forces the upgrade: the registration's sign-in gets Update 3
        Phone.editData(data, "signin.txt", "upgrade = 2", "upgrade = 3");
        Phone.key(Phone.FIRE);
        Phone.type("13800138000");
        Phone.key(Phone.DOWN);
        Phone.type("110101199003078515");
        Phone.pressOnCurrent(Phone.SOFT_LEFT); // 注册, held down until the prompt shows
        s = Phone.waitForCurrent("必须升级", 20000);
        assertTrue(s, s.replace("\n", "").indexOf("程序无法正常使用,必须升级!") >= 0);
        // letting 注册 go answers nothing: an upgrade accepted by it would end the program in 3 s
        Phone.releaseOnCurrent(Phone.SOFT_LEFT);
        // 3.5 s outlasts the 3 s an accepted upgrade takes to end the program. A false Stock.quit
        // then shows the release answered nothing.
        Phone.sleep(3500);
        assertFalse(Stock.quit);
        // The upgrade prompt is still the current screen.
        assertTrue(AppInfo.display.getCurrent() instanceof InfoPanel);
        Phone.keyOnCurrent(Phone.SOFT_RIGHT); // 取消 ends the program
        // Waits up to 50 × 100 ms = 5 s for the program to end.
        for (int i = 0; i < 50 && !Stock.quit; i++) {
            Phone.sleep(100);
        }
        assertTrue(Stock.quit);
    }
}
