package app;

/**
 * Test helper for the trade screens: opens 交易 from the main grid, chooses a branch, logs in
 * and moves on the trade menu, with key presses as a user makes them.
 */
public class Trading {
    /** From the main grid (focus on 资讯, index 4): opens 交易, index 3, and waits for the form. */
    public static String open() {
        // One LEFT moves focus from 资讯 (4) to 交易 (3).
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        return Phone.waitFor("交易账号", 10000);
    }

    /** Presses a key n times. */
    public static void keys(int key, int n) {
        for (int i = 0; i < n; i++) {
            Phone.key(key);
        }
    }

    /** On the login form: focus back to its first row, 账号类型. */
    public static void top() {
        // Ten UPs, more than the rows, put focus on 账号类型 from any row. Every DOWN count in this
        // class starts from there.
        keys(Phone.UP, 10);
    }

    /**
     * On the login form: 选择营业部, then the area and the branch at these places of their lists.
     */
    public static String branch(int area, int branch, String name) {
        top();
        // 选择营业部 is seven rows below 账号类型.
        keys(Phone.DOWN, 7);
        Phone.key(Phone.FIRE);
        // 确认 shows once the area list is up.
        Phone.waitFor("确认", 10000);
        keys(Phone.DOWN, area);
        Phone.key(Phone.FIRE);
        Phone.waitFor(name, 10000);
        keys(Phone.DOWN, branch);
        Phone.key(Phone.FIRE);
        return Phone.waitFor("交易账号", 10000);
    }

    /**
     * On the login form: types the account (none keeps the one shown), the trade password and
     * the communication password, then presses 登录.
     */
    public static void login(String account, String password, String second) {
        top();
        Phone.key(Phone.DOWN);
        if (account != null) {
            // Twelve LEFTs clear an account already shown; the accounts here have eight digits.
            keys(Phone.LEFT, 12);
            Phone.type(account);
        }
        // The rows are 1 account, 3 trade password and 5 communication password. 6 is 记住账号.
        keys(Phone.DOWN, 2);
        Phone.type(password);
        keys(Phone.DOWN, 2);
        Phone.type(second);
        Phone.key(Phone.SOFT_LEFT);
    }

    /** On a password change form: the old password, the new one twice, 确定; returns the answer. */
    public static String newPassword(String old, String now) {
        Phone.type(old);
        Phone.key(Phone.DOWN);
        Phone.type(now);
        Phone.key(Phone.DOWN);
        Phone.type(now);
        Phone.key(Phone.SOFT_LEFT);
        return Phone.waitFor("系统提示", 10000);
    }

    /** Logs in as 10001001 at 北京中关村营业部 from the main grid; returns the trade menu. */
    public static String loginAsZhang() {
        open();
        branch(0, 0, "中关村");
        login("10001001", "135790", "246802");
        Phone.waitFor("欢迎使用", 10000);
        Phone.key(Phone.FIRE);
        return Phone.waitFor("1.买入委托", 10000);
    }

    /** On the trade menu: moves to the item at this index (0 = 1.买入委托) and opens it. */
    public static void menu(int index) {
        int at = AppInfo.mView.tView.mainListIndex;
        // DOWN wraps on the 16-item menu, so this is the fewest presses forward. From 14 to 2 it
        // is (2 - 14 + 16) % 16 = 4. index must be 0 to 15.
        keys(Phone.DOWN, (index - at + 16) % 16);
        Phone.key(Phone.SOFT_LEFT);
    }

    /** Whether a screen is the trade menu: its title and 确定, not the login form's 登录. */
    public static boolean isMenu(String s) {
        // The login form also shows 确定-like text, so its 登录 is what tells the two apart.
        return s.startsWith("在线交易") && s.indexOf("确定") >= 0 && s.indexOf("登录") < 0;
    }

    /** Waits until the trade menu shows; returns the last screen read. */
    public static String waitMenu(long millis) {
        return Phone.waitUntil(Trading::isMenu, millis);
    }

    /** Presses 返回 until the trade menu shows. */
    public static String backToMenu() {
        String s = Phone.screen();
        // At most four 返回, each waiting up to 3 s. If the menu never shows, the last screen is
        // returned anyway.
        for (int i = 0; i < 4 && !isMenu(s); i++) {
            Phone.key(Phone.SOFT_RIGHT);
            s = waitMenu(3000);
        }
        return s;
    }
}
