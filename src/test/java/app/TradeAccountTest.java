package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 银证转账 both ways, each with the password its bank asks for, and
 * 转账查询; 修改密码 of the trade password (a wrong old one refused) and of the fund password;
 * then 退出交易, after which only the new trade password logs in.
 */
public class TradeAccountTest {
    /** On the 银证转账 list at this row: the amount and the one password the bank asks for. */
    static String transfer(int row, String amount, String password) {
        // The cursor goes down row by row and, at the end, back up by the same number, so the list
        // starts at its top for the next call.
        Trading.keys(Phone.DOWN, row);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("转账金额", 5000);
        Phone.key(Phone.DOWN);
        Phone.type(amount);
        Phone.key(Phone.DOWN);
        Phone.type(password);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("请确认您的转账操作", 5000);
        Phone.key(Phone.SOFT_LEFT);
        String s = Phone.waitFor("流水号", 10000);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("转账查询", 5000);
        Trading.keys(Phone.UP, row);
        return s;
    }

    /** On the 修改密码 list: this row, then the old password and the new one twice. */
    static String change(int row, String old, String now) {
        Trading.keys(Phone.DOWN, row);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("修改", 5000);
        return Trading.newPassword(old, now);
    }

    @Test
    public void transfersAndPasswords() throws Exception {
        Phone.signIn();
        Trading.loginAsZhang();

        Trading.menu(8);
        Phone.waitFor("银行转证券", 10000);
        String s = transfer(0, "1000", "654321"); // this bank asks for its own password inwards
        assertTrue(s, s.indexOf("银行转证券1000.00元成功") >= 0);
        s = transfer(1, "500", "112233"); // and for the fund password outwards
        assertTrue(s, s.indexOf("证券转银行500.00元成功") >= 0);
        Trading.keys(Phone.DOWN, 2);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("转账银行", 5000);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("转账日期", 10000);
        // Split gives three pieces when 工商银行 appears exactly twice with text after the second: one
        // line per transfer.
        assertTrue(s, s.indexOf("工商银行") >= 0 && s.split("工商银行").length == 3);
        Trading.backToMenu();
        Trading.menu(5);
        s = Phone.waitFor("可用资金", 10000);
        // The two transfers add a net 1000 − 500 = 500.
        assertTrue(s, s.indexOf("100500.00") >= 0);
        Trading.backToMenu();

        Trading.menu(14);
        Phone.waitFor("交易密码", 5000);
        // The old password 000000 is wrong, so the change is refused.
        s = change(1, "000000", "372916");
        assertTrue(s, s.indexOf("原交易密码错误") >= 0);
        Phone.key(Phone.FIRE);
        // Up two fields to the old password, six deletions of 000000, then the right old one. The
        // new password typed before stays in place.
        Trading.keys(Phone.UP, 2);
        Trading.keys(Phone.LEFT, 6);
        Phone.type("135790");
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("修改已经成功", 10000);
        assertTrue(s, s.indexOf("修改已经成功") >= 0);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("资金密码", 5000);
        s = change(1, "112233", "592714");
        assertTrue(s, s.indexOf("修改已经成功") >= 0);
        Phone.key(Phone.FIRE);
        Trading.backToMenu();

        Trading.menu(15);
        Phone.waitFor("退出交易系统", 5000);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("掌上理财", 5000);
        assertTrue(s, s.indexOf("掌上理财") >= 0);
        Phone.key(Phone.FIRE); // 交易 again, the grid's focus still on it
        Phone.waitFor("交易账号", 10000);
        // After the change the old trade password 135790 is refused, and only 372916 logs in.
        Trading.login("10001001", "135790", "246802");
        s = Phone.waitFor("交易密码错误", 10000);
        assertTrue(s, s.indexOf("交易密码错误") >= 0);
        Phone.key(Phone.FIRE);
        Trading.login("10001001", "372916", "246802");
        s = Phone.waitFor("欢迎使用", 10000);
        assertTrue(s, s.indexOf("欢迎使用") >= 0);
    }
}
