package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tools.Rms;

/**
 * The trade login against the trade stand-in, from the main grid's 交易: an empty account
 * gets the program's own message, the branch is chosen (area, then branch), a wrong password
 * gets the stand-in's message, the default communication password 888888 forces its change,
 * 记住账号 keeps the account, and after 30 idle
 * minutes the password is asked again and checked on the phone.
 */
public class TradeLoginTest {
    @Test
    public void logsIn() throws Exception {
        Phone.signIn();
        Trading.open();
        Phone.key(Phone.SOFT_LEFT);
        // SOFT_LEFT is 登录 here; the empty-account refusal is the program's own message, so 5 s is
        // enough and no request is needed.
        String s = Phone.waitFor("账号不能为空", 5000);
        assertTrue(s, s.indexOf("账号不能为空") >= 0);
        Phone.key(Phone.FIRE);

        // an account typed before the branch is chosen stays on the form
        Trading.top();
        // One DOWN from 账号类型 reaches the account row, the row login() also types into.
        Phone.key(Phone.DOWN);
        Phone.type("10001001");
        s = Trading.branch(0, 0, "中关村");
        assertTrue(s, s.indexOf("交易账号") >= 0 && s.indexOf("10001001") >= 0);
        Trading.login("10001001", "111111", "246802");
        s = Phone.waitFor("交易密码错误", 10000);
        assertTrue(s, s.indexOf("交易密码错误") >= 0);
        Phone.key(Phone.FIRE);

        // 888888 is the initial communication password: the login goes to its change.
        Trading.login("10002002", "123123", "888888");
        s = Phone.waitFor("修改通讯密码", 10000);
        assertTrue(s, s.indexOf("修改通讯密码") >= 0);
        s = Trading.newPassword("888888", "520520");
        assertTrue(s, s.indexOf("修改已经成功") >= 0);
        Phone.key(Phone.FIRE);
        // 返回 leaves the change for the login form, which the next steps start from.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("交易账号", 10000);

        Trading.top();
        // Six DOWNs from 账号类型 reach 记住账号. login() moves from the top again without touching that
        // row, so the box stays ticked.
        Trading.keys(Phone.DOWN, 6);
        Phone.key(Phone.FIRE); // 记住账号
        Trading.login("10001001", "135790", "246802");
        s = Phone.waitFor("欢迎使用", 10000);
        assertTrue(s, s.indexOf("欢迎使用手机证券") >= 0);
        Phone.key(Phone.FIRE);
        // The kept account is the first record of RMS_USER_NAME, read as UTF-8.
        assertTrue(new String(Rms.getInstance().getItemAll(Rms.RMS_USER_NAME)[0], "UTF-8").equals("10001001"));

        // Thirty idle minutes lock the trade screens until the password is typed again.
        AppInfo.m_TradeUnuseTime -= 31 * 60 * 1000L;
        Phone.key(Phone.DOWN);
        s = Phone.waitFor("重新登录", 5000);
        assertTrue(s, s.indexOf("请输入交易密码") >= 0);
        Phone.type("135791");
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("交易密码错误", 5000);
        assertTrue(s, s.indexOf("交易密码错误!") >= 0);
        Phone.key(Phone.FIRE);
        // LEFT deletes the last typed digit, so 135791 becomes 13579, and with "0" the right
        // 135790.
        Phone.key(Phone.LEFT);
        Phone.type("0");
        Phone.key(Phone.SOFT_LEFT);
        s = Trading.waitMenu(5000);
        assertTrue(s, s.indexOf("重新登录") < 0 && Trading.isMenu(s));
    }
}
