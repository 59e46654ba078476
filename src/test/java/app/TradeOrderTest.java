package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Buy and sell orders with the stand-in's can-buy/can-sell figures and five
 * price levels, one refused for want of cash and one for want of shares; then 委托撤单 of one
 * order and 全部撤单. (The buy from a stock view's menu is in TradeQueryTest.)
 */
public class TradeOrderTest {
    /** On the buy or sell form: the code, then the price (null keeps the one offered) and shares. */
    static String order(String code, String name, String price, String shares) {
        Phone.type(code);
        Phone.waitFor(name, 10000);
        return place(price, shares);
    }

    /** On the buy or sell form with its code: the price (null keeps the one offered) and shares. */
    static String place(String price, String shares) {
        if (price != null) {
            // Eight LEFTs clear the offered price before the new one is typed.
            Trading.keys(Phone.LEFT, 8);
            Phone.type(price);
        }
        // Three DOWNs from the price row reach the shares row.
        Trading.keys(Phone.DOWN, 3);
        Phone.type(shares);
        Phone.key(Phone.SOFT_LEFT);
        // The first SOFT_LEFT submits the order and the second confirms the box.
        Phone.waitFor("请确认您的操作", 5000);
        Phone.key(Phone.SOFT_LEFT);
        return Phone.waitFor("系统提示", 10000);
    }

    @Test
    public void ordersAndCancels() throws Exception {
        Phone.signIn();
        Trading.loginAsZhang();

        Trading.menu(0);
        Phone.type("600000");
        // the limits of a 15.20 close; the name comes first, the quote panel last
        String s = Phone.expect("浦发银行", "可买数量: ", "16.72", "13.68");
        // What 100000 yuan buys, in lots, at the offered price (the best offer, one tick over the last).
        String[] lines = s.split("\n");
        String last = null, canBuy = null;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].equals("最新")) {
                // The price stands on the line after its label "最新".
                last = lines[i + 1];
            } else if (lines[i].startsWith("可买数量: ")) {
                // substring(6) drops the six characters of "可买数量: ".
                canBuy = lines[i].substring(6);
            }
        }
        java.math.BigDecimal offer = new java.math.BigDecimal(last).add(new java.math.BigDecimal("0.01"));
        // With a last of 15.20 the offer is 15.21, and 100000 / 15.21 = 6574.6. Rounded down that
        // is 6574 shares; whole lots of 100 make 6500.
        assertTrue(s, canBuy.equals(String.valueOf(new java.math.BigDecimal(100000).divide(offer, 0, java.math.RoundingMode.DOWN).intValue() / 100 * 100)));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // 行情: the five levels, one tick apart
        // Asks run from the offer up by four ticks and bids from the last down by four. A last of
        // 15.20 shows 15.21 to 15.25 and down to 15.16.
        s = Phone.waitFor(offer.add(new java.math.BigDecimal("0.04")).toPlainString(), 5000);
        assertTrue(s, s.indexOf(offer.toPlainString()) >= 0 && s.indexOf(offer.add(new java.math.BigDecimal("0.04")).toPlainString()) >= 0
                && s.indexOf(new java.math.BigDecimal(last).subtract(new java.math.BigDecimal("0.04")).toPlainString()) >= 0);
        Phone.key(Phone.SOFT_RIGHT);
        // Prices are typed with '*' for the point: "16*72" is 16.72 and "30*00" is 30.00.
        s = place("16*72", "300"); // at the limit up, to be sure of a fill at the moving offer
        assertTrue(s, s.indexOf("合同号") >= 0 && s.indexOf("已成") >= 0);
        Phone.key(Phone.FIRE);

        s = order("600519", "贵州茅台", null, "1000");
        assertTrue(s, s.indexOf("可用资金不足") >= 0);
        Phone.key(Phone.FIRE);
        // After a refusal the form stays open, so each order goes back to the menu before the next
        // menu().
        Trading.backToMenu();

        Trading.menu(1);
        s = order("600036", "招商银行", null, "5000");
        assertTrue(s, s.indexOf("可用股份不足，可卖1500股") >= 0); // 500 of the 2000 are in an open order
        Phone.key(Phone.FIRE);
        Trading.backToMenu();

        // 撤单: a buy below the market stays open until cancelled.
        Trading.menu(0);
        s = order("600036", "招商银行", "30*00", "100");
        assertTrue(s, s.indexOf("已报") >= 0);
        Phone.key(Phone.FIRE);
        Trading.backToMenu();
        Trading.menu(0);
        s = order("600000", "浦发银行", "14*00", "200");
        assertTrue(s, s.indexOf("已报") >= 0);
        Phone.key(Phone.FIRE);
        Trading.backToMenu();

        Trading.menu(2);
        s = Phone.expect("委托撤单", "34.60", "30.00", "14.00"); // 委托撤单 is on the menu already
        // FIRE on the first row cancels the 34.60 order, which was open before this test. That
        // leaves the two placed here, hence 已撤销2笔委托.
        Phone.key(Phone.FIRE);
        Phone.waitFor("请确认您的撤单操作", 5000);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("已撤单", 10000);
        assertTrue(s, s.indexOf("已撤单") >= 0);
        Phone.key(Phone.FIRE);
        Phone.expect(t -> t.indexOf("34.60") < 0 && t.indexOf("30.00") >= 0, 10000); // the old list stays until the reply

        Phone.key(Phone.SOFT_LEFT); // 菜单
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // 全部撤单
        Phone.waitFor("是否全部撤单", 5000);
        Phone.key(Phone.SOFT_LEFT);
        s = Phone.waitFor("笔委托", 10000);
        assertTrue(s, s.indexOf("已撤销2笔委托") >= 0);
    }
}
