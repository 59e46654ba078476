package app;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Logged in once: 资金管理 (a transfer between the customer's fund accounts, 归集,
 * 资金转账查询), 权证行权, 开放式基金 (申购 through the agent account opening with its ID number,
 * 认购 past the risk warning, 撤单, 份额查询) and 股份报价转让 (成交确认 from 意向行情查询, an
 * intention, its 撤单).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeServicesTest {
    /**
     * One login serves all four tests. The letters of their names fix the order under
     * NAME_ASCENDING. Each test first returns to the trade menu from wherever the one before
     * stopped.
     */
    @BeforeClass
    public static void login() throws Exception {
        Phone.signIn();
        Trading.loginAsZhang();
    }

    /** On a confirm box: 确定, then the message that follows, its wrapped lines joined. */
    static String confirm(String box, String reply) {
        Phone.waitFor(box, 5000);
        Phone.key(Phone.SOFT_LEFT);
        // A message wrapped across lines still matches once its line breaks are removed.
        return Phone.waitFor(reply, 10000).replace("\n", "");
    }

    @Test
    public void a_cashManagement() {
        Trading.backToMenu();
        Trading.menu(9);
        Phone.waitFor("资金归集", 10000);
        Phone.key(Phone.SOFT_LEFT); // 1.资金转账
        String s = Phone.waitFor("转入账号", 10000);
        assertTrue(s, s.indexOf("10001001") >= 0 && s.indexOf("10001008") >= 0);
        // Three DOWNs reach the amount row, and ten LEFTs clear what it holds.
        Trading.keys(Phone.DOWN, 3);
        Trading.keys(Phone.LEFT, 10);
        Phone.type("500");
        Phone.key(Phone.SOFT_LEFT);
        s = confirm("请确认您的资金转账操作", "资金转账成功");
        assertTrue(s, s.indexOf("10001001转入10001008 500.00元") >= 0);
        Phone.key(Phone.FIRE);
        // The 资金管理 list keeps its focus on the item just used, so one DOWN moves to the next.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("资金明细", 10000);
        Phone.key(Phone.DOWN); // 2.资金归集
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("选择币种", 5000);
        Phone.key(Phone.SOFT_LEFT);
        s = confirm("请确认您的归集操作", "资金归集成功");
        // The 500 is the transfer made above, so the transfer must come before the 归集.
        assertTrue(s, s.indexOf("共归集11500.00元") >= 0); // 3000 + 500 + 8000
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("资金明细", 10000);
        Phone.key(Phone.DOWN); // 3.资金转账查询
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("起始日期", 5000);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("资金归集", 10000);
        assertTrue(s, s.indexOf("资金内转") >= 0 && s.indexOf("资金归集") >= 0);
    }

    @Test
    public void b_warrant() {
        Trading.backToMenu();
        Trading.menu(10);
        Phone.waitFor("行权代码", 5000);
        Phone.type("580001");
        String s = Phone.expect("宝钢CWB1", "可用数量:5000");
        // Two DOWNs from the code reach the quantity row.
        Trading.keys(Phone.DOWN, 2);
        Phone.type("1000");
        Phone.key(Phone.SOFT_LEFT);
        s = confirm("请确认您的行权操作", "行权提交成功");
        // 12000.00 for 1000 shares is 12.00 a share.
        assertTrue(s, s.indexOf("得浦发银行1000股") >= 0 && s.indexOf("12000.00") >= 0);
        Phone.key(Phone.FIRE);
    }

    /** On the 开放式基金 list at row 0: a subscription or purchase of the fund at these places. */
    static String buyFund(int row, int company, String fund, String amount, String reply) {
        // row picks the operation on the 开放式基金 list (1 is 申购 and 0 is 认购 in c_funds). company
        // picks the row of the company list.
        Trading.keys(Phone.DOWN, row);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("选择基金", 10000);
        Phone.key(Phone.FIRE);
        Phone.waitFor("公司代码", 10000);
        Trading.keys(Phone.DOWN, company);
        Phone.key(Phone.FIRE);
        Phone.waitFor(fund, 10000);
        Phone.key(Phone.FIRE);
        Phone.waitFor("基金净值", 10000);
        Phone.key(Phone.DOWN);
        Phone.type(amount);
        assertTrue(Phone.tapOn(amount)); // the on-screen keypad opens, holding the amount
        Phone.key(Phone.FIRE); // its 确定
        Phone.key(Phone.SOFT_LEFT);
        return confirm("开放式基金提示", reply);
    }

    @Test
    public void c_funds() {
        Trading.backToMenu();
        Trading.menu(12);
        Phone.waitFor("基金申购", 5000);
        // 南方基金: no account with it yet, so it is opened on the customer's word and ID number.
        String s = buyFund(1, 1, "南方稳健", "1000", "您尚未开立");
        assertTrue(s, s.indexOf("您尚未开立南方基金的基金账户") >= 0);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("身份证号码", 10000);
        Phone.key(Phone.SOFT_LEFT); // the keypad again, now for the ID number alone
        Phone.type("110101198001010011");
        Phone.key(Phone.FIRE);
        s = Phone.waitFor("委托已经提交", 10000);
        assertTrue(s, s.indexOf("委托已经提交") >= 0);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("基金申购", 5000);
        // The list keeps its focus on row 1 after the purchase, and buyFund counts from row 0.
        Trading.keys(Phone.UP, 1);
        // 华夏新兴 is riskier than this customer accepts: he goes on past the warning.
        s = buyFund(0, 0, "华夏新兴", "2000", "风险承受能力");
        assertTrue(s, s.indexOf("风险等级为4级，高于您的风险承受能力3级") >= 0);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("委托已经提交", 10000);
        assertTrue(s, s.indexOf("委托已经提交") >= 0);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("基金撤单", 5000);

        // Focus is on row 0, so three DOWNs reach row 3. Three more, at 401, reach row 6.
        Trading.keys(Phone.DOWN, 3); // 4.基金撤单
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("南方稳健", 10000);
        assertTrue(s, s.indexOf("华夏新兴") >= 0);
        Phone.key(Phone.FIRE);
        s = confirm("开放式基金提示", "委托已经提交");
        assertTrue(s, s.indexOf("委托已经提交") >= 0);
        Phone.key(Phone.FIRE); // the list again, without the cancelled order
        // The old list stays until the reply, so the loop reads in 1 s steps, for up to 10 s,
        // until 南方稳健 is gone.
        for (long end = System.currentTimeMillis() + 10000; s.indexOf("南方稳健") >= 0 && System.currentTimeMillis() < end;) {
            s = Phone.waitFor("华夏新兴", 1000);
        }
        assertTrue(s, s.indexOf("华夏新兴") >= 0 && s.indexOf("南方稳健") < 0);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("基金撤单", 5000);
        Trading.keys(Phone.DOWN, 3); // 7.基金份额查询
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("华夏成长", 10000);
        // 5000.00 is the 华夏成长 holding. The orders placed in this test leave it as it is.
        assertTrue(s, s.indexOf("5000.00") >= 0);
    }

    @Test
    public void d_shareTransfer() {
        Trading.backToMenu();
        Trading.menu(13);
        Phone.waitFor("意向行情查询", 5000);
        Trading.keys(Phone.DOWN, 9);
        Phone.key(Phone.SOFT_LEFT);
        Phone.expect("定价卖出", "意向买入", "示例科技"); // the menu shows the first two until the reply
        Phone.key(Phone.SOFT_LEFT); // 菜单: 成交确认 of 002300's fixed-price sale
        Phone.key(Phone.FIRE);
        String s = Phone.expect("002300", "成交确认买入", "3.30");
        Phone.waitFor("可买数量: ", 10000);
        Trading.keys(Phone.DOWN, 3);
        Phone.type("1000");
        Phone.key(Phone.SOFT_LEFT);
        s = confirm("请确认您的操作", "委托已成交");
        // 1000 shares at 3.30 is the fixed-price sale taken whole.
        assertTrue(s, s.indexOf("成交确认买入示例科技1000股，价格3.30元") >= 0);
    }
}
