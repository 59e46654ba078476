package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 基金 → 基金超市: 基金净值 and its pages, 基金行情 by board and sort, 基金公司 and a company's funds. */
public class FundSupermarketTest {

    @Test
    public void navQuotesAndCompanies() throws Exception {
        Phone.signIn();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.expect("基金超市", "我的基金", "基金净值", "基金行情", "基金公司");

        // 基金净值: open-end funds, best day first, five a page; the second page is the last
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.expect("易方达中小盘", "3.5739", "嘉实增长");
        assertTrue(Phone.tapOn("下页"));
        Phone.expect("南方稳健成长贰号", "易方达平稳增长", "0.9484");
        assertTrue(Phone.tapOn("下页"));
        // 下页 on the last page shows a notice, and FIRE dismisses it.
        Phone.expect("当前已是最后一页。");
        Phone.key(Phone.FIRE);

        // 基金行情: closed-end board by 涨跌幅, its second page, then LOF by 成交量
        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("基金超市");
        // Back on 基金超市, one DOWN from 基金净值 reaches 基金行情.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.expect("基金丰和", "1.30%", "基金安顺");
        assertTrue(Phone.tapOn("下页"));
        Phone.expect("基金金鑫", "-0.86%", "基金裕阳");
        assertTrue(Phone.tapOn("板块>"));
        Phone.expect("LOF");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // The LOF board comes from a fresh reply, so this allows 20 s.
        String s = Phone.waitFor("南方高增长", 20000);
        // By default 嘉实300 is above 南方高增长; sorting by 成交量 reverses them.
        assertTrue(s, s.indexOf("嘉实300") >= 0 && s.indexOf("嘉实300") < s.indexOf("南方高增长"));
        assertTrue(Phone.tapOn("排序>"));
        Phone.expect("成交量");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // expect only finds texts anywhere on the screen, so their order is checked below.
        s = Phone.expect("2.35万", "南方高增长", "嘉实300"); // row by row
        assertTrue(s, s.indexOf("南方高增长") >= 0 && s.indexOf("南方高增长") < s.indexOf("嘉实300"));

        // 基金公司, then the page of 易方达基金's funds
        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("基金超市");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.expect("博时基金", "易方达基金", "上市基金");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.expect("深证100ETF", "易方达平稳增长", "易方达中小盘", "ETF");
    }
}
