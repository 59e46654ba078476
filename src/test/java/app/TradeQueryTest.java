package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 委托查询 over a date range, paged; 成交查询, 资金流水 and 配号查询 over their
 * ranges; 资金查询 and 股票查询, and from a holding row 显示分时, whose stock view's 买入委托 opens
 * the buy form on that code (the buy form's way in from a stock view), and 买入该股.
 */
public class TradeQueryTest {
    /** On a query form: the start year one back, then 确定. */
    static String query() {
        Phone.waitFor("起始日期", 5000);
        Trading.keys(Phone.LEFT, 4);
        Phone.type(String.valueOf(Integer.parseInt(AppInfo.m_curYear) - 1));
        Phone.key(Phone.SOFT_LEFT);
        return Phone.waitFor("证券名称", 10000);
    }

    @Test
    public void queries() throws Exception {
        Phone.signIn();
        Trading.loginAsZhang();

        Trading.menu(3);
        String s = query();
        assertTrue(s, s.indexOf("招商银行") >= 0 && s.indexOf("万科A") >= 0 && s.indexOf("贵州茅台") < 0);
        Trading.keys(Phone.DOWN, 4);
        Phone.key(Phone.FIRE); // 下页
        s = Phone.waitFor("贵州茅台", 10000);
        assertTrue(s, s.indexOf("贵州茅台") >= 0 && s.indexOf("万科A") < 0);
        Trading.backToMenu();

        Trading.menu(4);
        s = query();
        assertTrue(s, s.indexOf("成交日期") >= 0 && s.indexOf("平安银行") >= 0);
        Trading.backToMenu();

        Trading.menu(7); // 资金流水, the last seven days
        Phone.waitFor("起始日期", 5000);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("利息归本", 10000);
        assertTrue(s, s.indexOf("利息归本") >= 0 && s.indexOf("12.35") >= 0);
        Trading.backToMenu();

        Trading.menu(11); // 配号查询, the last month
        Phone.waitFor("起始日期", 5000);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("示例新股", 10000);
        assertTrue(s, s.indexOf("示例新股") >= 0 && s.indexOf("新股申购") >= 0);
        Trading.backToMenu();

        // 配号查询 on March 30th: the month back is February, so the start day is its 28th
        String month = AppInfo.m_curMonth, day = AppInfo.m_curDay;
        AppInfo.m_curMonth = "03";
        AppInfo.m_curDay = "30";
        Trading.menu(11);
        s = Phone.waitFor("起始日期", 5000);
        AppInfo.m_curMonth = month;
        AppInfo.m_curDay = day;
        assertTrue(s, s.indexOf("起始日期:\n" + AppInfo.m_curYear + "\n - \n02\n - \n28\n") >= 0);
        Trading.backToMenu();

        Trading.menu(5);
        s = Phone.waitFor("可用资金", 10000);
        assertTrue(s, s.indexOf("100000.00") >= 0);
        Trading.backToMenu();

        Trading.menu(6);
        s = Phone.waitFor("浦发银行", 10000);
        assertTrue(s, s.indexOf("股份余额") >= 0 && s.indexOf("1000") >= 0);
        Phone.key(Phone.FIRE);
        Phone.waitFor("显示分时", 5000);
        Trading.keys(Phone.DOWN, 2);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("(600000)", 10000);
        assertTrue(s, s.indexOf("分时") >= 0 && s.indexOf("浦发银行") >= 0);
        Phone.key(Phone.SOFT_LEFT); // 菜单
        Phone.waitFor("买入委托", 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        s = Phone.waitFor("可买数量: ", 10000);
        assertTrue(s, s.indexOf("买入委托") >= 0 && s.indexOf("600000") >= 0 && s.indexOf("浦发银行") >= 0);
    }
}
