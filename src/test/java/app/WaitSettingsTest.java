package app;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import view.SystemView;

/** The wait screen's 网络设置, pressed while the sign-in runs, opens the settings. */
public class WaitSettingsTest {
    @Test
    public void networkSettingsOpensTheSettings() throws Exception {
        // The sign-in port takes the connection and never answers, so the wait screen stays up.
        ServerSocket signIn = new ServerSocket(standin.StandIn.AUTH_PORT, 5, InetAddress.getByName("127.0.0.1"));
        try {
            Phone.start();
            Phone.waitFor("选择运营商", 20000);
            Phone.key(Phone.SOFT_LEFT);
            String s = Phone.waitFor("网络设置", 20000);
            // "取 消" is written with a space on the wait screen.
            assertTrue(s, s.indexOf("手机初始化") >= 0 && s.indexOf("取 消") >= 0);
            Phone.key(Phone.SOFT_LEFT);
            s = Phone.waitFor("涨跌颜色", 20000);
            assertTrue(s, s.indexOf("参数设置") >= 0 && s.indexOf("涨跌颜色") >= 0 && s.indexOf("保存") >= 0);
            // What 网络设置 sends, the settings list's event with no list built, once more: it
            // threw (unseen: MainView's key handler drops exceptions) before the settings row ran.
            AppInfo.mView.SelectMainMenu(8, new Integer(SystemView.EVENT_LIST));
            // The settings must open again after the repeated event.
            s = Phone.waitFor("涨跌颜色", 20000);
            assertTrue(s, s.indexOf("参数设置") >= 0);
        } finally {
            signIn.close();
        }
    }
}
