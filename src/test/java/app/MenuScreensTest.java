package app;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The screens that the main grid's 菜单 opens besides 最近浏览 and 推荐好友: 免责声明, 特色服务,
 * 全球市场 and 理财中心, and the fund shortcuts 申购/认购/赎回 of the fund table they lead to.
 */
public class MenuScreensTest {
    /**
     * Signs in once for the whole class. menu() starts from the main grid, so every test must end
     * on 掌上理财.
     */
    @BeforeClass
    public static void signIn() throws Exception {
        String s = Phone.signIn();
        assertTrue(s, s.indexOf("掌上理财") >= 0);
    }

    /** Picks row n of the main grid's 菜单 (0 最近浏览, disabled while nothing was viewed). */
    private static String menu(int n, String expected) {
        // SOFT_LEFT opens 菜单 on row 0; n DOWN presses then reach row n.
        Phone.key(Phone.SOFT_LEFT);
        for (int i = 0; i < n; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        return Phone.waitFor(expected, 20000);
    }

    /** Presses a key and waits for a text; asserts that all the given texts show. */
    private static void expect(int key, String... texts) {
        Phone.key(key);
        // Only the first text is waited for. The rest are asserted on that same screen, so they
        // must already show by the time the first does.
        String s = Phone.waitFor(texts[0], 20000);
        for (String t : texts) {
            assertTrue(t + " in:\n" + s, s.indexOf(t) >= 0);
        }
    }

    @Test
    public void disclaimerShowsItsTextAndGoesBack() {
        String s = menu(2, "Example Quotes Co.");
        assertTrue(s, s.indexOf("免责声明") >= 0 && s.indexOf("Example Quotes Co.") >= 0);
        expect(Phone.SOFT_RIGHT, "掌上理财");
    }

    @Test
    public void featuredServicesOpenEachService() {
        String s = menu(3, "4.视频服务");
        assertTrue(s, s.indexOf("特色服务") >= 0 && s.indexOf("1.开放式基金") >= 0);
        // 1. 开放式基金: the fund board, and back to this list
        expect(Phone.FIRE, "封闭式基金", "基金超市");
        // a kind's row opens its funds; back shows the kinds again, then this list
        expect(Phone.FIRE, "易方达中小盘", "单位净值");
        expect(Phone.SOFT_RIGHT, "封闭式基金");
        expect(Phone.SOFT_RIGHT, "4.视频服务");
        // 2. 实时点评: the commentary page, newest first
        Phone.key(Phone.DOWN);
        expect(Phone.FIRE, "14:50 分析师乙", "第1/2页", "下一页");
        expect(Phone.SOFT_RIGHT, "4.视频服务");
        // 3. 推荐好友: the friend's number form
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        expect(Phone.FIRE, "请输入好友手机号码");
        expect(Phone.SOFT_RIGHT, "4.视频服务");
        // 4. 视频服务: the programme list
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        expect(Phone.FIRE, "早盘解读（12分钟）", "收盘总结（15分钟）");
        expect(Phone.SOFT_RIGHT, "4.视频服务");
        expect(Phone.SOFT_RIGHT, "掌上理财");
    }

    @Test
    public void globalMarketsOpenEachBoard() {
        String s = menu(4, "期货市场");
        assertTrue(s, s.indexOf("全球市场") >= 0 && s.indexOf("香港股市") >= 0);
        // The list keeps the row last chosen, so one step down leads to the next entry.
        expect(Phone.FIRE, "腾讯控股", "香港股市");
        expect(Phone.SOFT_RIGHT, "期货市场");
        // The board's pushes stop on the way back: none brings the board back over the list.
        s = Phone.waitFor("腾讯控股", 8000);
        // The full 8 s passes here; the board must not come back in that time.
        assertTrue(s, s.indexOf("腾讯控股") < 0 && s.indexOf("期货市场") >= 0);
        Phone.key(Phone.DOWN);
        expect(Phone.FIRE, "日经225", "全球指数");
        expect(Phone.SOFT_RIGHT, "期货市场");
        Phone.key(Phone.DOWN);
        expect(Phone.FIRE, "美元", "外汇市场");
        expect(Phone.SOFT_RIGHT, "期货市场");
        Phone.key(Phone.DOWN);
        expect(Phone.FIRE, "股指期货", "商品期货");
        expect(Phone.SOFT_RIGHT, "全球市场");
        expect(Phone.SOFT_RIGHT, "掌上理财");
    }

    @Test
    public void fundShortcutsShowTheTradeLogin() {
        // 申购, 认购 and 赎回 are rows 0-2 of the fund table's 菜单; each opens the trade view.
        for (int row = 0; row < 3; row++) {
            // Each pass starts anew from the main grid; 菜单 row 5 opens the fund table.
            String s = menu(5, "基金超市");
            assertTrue(s, s.indexOf("确定") >= 0);
            expect(Phone.FIRE, "封闭式基金", "基金超市");
            // The fund table's 菜单 also opens on row 0, so row DOWN presses pick 申购, 认购 or 赎回.
            Phone.key(Phone.SOFT_LEFT);
            for (int i = 0; i < row; i++) {
                Phone.key(Phone.DOWN);
            }
            expect(Phone.FIRE, "在线交易", "交易账号", "交易密码");
            expect(Phone.SOFT_RIGHT, "掌上理财");
        }
    }
}
