package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * In the NET mode: 排名 ranks a market by the chosen field in either order, page by page;
 * 板块> ranks the boards of a kind and a board opens the ranking of its stocks; the speed keys
 * typed in 查 open the ranking of their market.
 */
public class RankingTest {

    /** The cells of a column: the lines after its header, as many as there are names. */
    static List<String> column(String screen, String header, int rows) {
        String[] lines = screen.split("\n");
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].equals(header)) {
                // Stops at the last line, so a header near the bottom gives fewer cells than rows.
                // A missing header gives an empty list.
                for (int k = 1; k <= rows && i + k < lines.length; k++) {
                    out.add(lines[i + k]);
                }
                // Only the first line equal to the header is used.
                break;
            }
        }
        return out;
    }

    /** The stock names shown (the column 股票名称 has 4 rows on this screen). */
    static List<String> names(String screen) {
        return column(screen, "股票名称", 4);
    }

    static double percent(String cell) {
        // "+1.23%" gives 1.23 and "-0.50%" gives -0.5.
        return Double.parseDouble(cell.replace("%", "").replace("+", ""));
    }

    static String speedKey(String key, String expected) {
        assertTrue(Phone.tapOn("查"));
        Phone.type(key);
        Phone.key(Phone.FIRE);
        // each reply empties the title and sets it again
        String s = Phone.expect(t -> t.indexOf(expected) >= 0 && t.startsWith("综合排名\n"), 10000);
        // Back to the grid, so the next call starts from 查 again.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("退出", 5000);
        return s;
    }

    @Test
    public void marketsBoardsFieldsOrdersPagesAndSpeedKeys() throws Exception {
        Phone.signIn();
        assertTrue(Phone.tapOn("排"));
        // 沪深A股 by 涨跌幅, highest first; its rows come one by one
        String s = Phone.waitUntil(t -> t.indexOf("东方财富") >= 0 && column(t, "涨跌幅", 4).stream().allMatch(c -> c.endsWith("%")), 10000);
        List<String> up = column(s, "涨跌幅", 4);
        assertEquals(s, 4, up.size());
        // Highest first: each percentage is no greater than the one above it, and ties are
        // allowed.
        for (int i = 1; i < up.size(); i++) {
            assertTrue(s, percent(up.get(i - 1)) >= percent(up.get(i)));
        }
        List<String> first = names(s);

        assertTrue(Phone.tapOn("下页"));
        // The next page must hold four names and no longer the old first one.
        s = Phone.expect(t -> !names(t).contains(first.get(0)) && names(t).size() == 4, 10000);
        assertTrue(Phone.tapOn("上页"));
        s = Phone.waitFor(first.get(0), 10000);
        assertTrue(s, names(s).contains(first.get(0)));

        assertTrue(Phone.tapOn("市场>"));
        // Four steps down in the market list reach 深证A股.
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE); // 深证A股
        assertTrue(Phone.tapOn("排序>"));
        assertTrue(Phone.tapOn("成交量"));
        s = Phone.waitFor("万科A", 10000);
        assertEquals(s, "东方财富", names(s).get(0)); // the most traded of Shenzhen
        assertTrue(s, names(s).contains("万科A") && !names(s).contains("工商银行"));
        assertTrue(Phone.tapOn("菜单"));
        assertTrue(Phone.tapOn("升序降序"));
        s = Phone.waitFor("比亚迪", 10000);
        assertEquals(s, "比亚迪", names(s).get(0)); // the least traded

        assertTrue(Phone.tapOn("板块>"));
        Phone.key(Phone.FIRE); // 行业板块
        // the header comes before the rows, and the start column is put back after them
        s = Phone.expect(t -> column(t, "行业板块", 4).containsAll(Arrays.asList("证券", "酿酒")) && t.indexOf("平均价格") < 0, 10000);
        List<String> boards = column(s, "行业板块", 4);
        assertEquals(s, "证券", boards.get(0)); // the highest 平均涨跌幅
        Phone.key(Phone.FIRE);
        s = Phone.waitFor("中信证券", 10000);
        assertTrue(s, names(s).contains("东方财富") && names(s).contains("中信证券"));
        // With only two stocks, the four lines after 股票名称 run into the next column, so its header
        // 当前价 lands at index 2.
        assertEquals(s, "当前价", names(s).get(2)); // the board's two stocks only
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("退出", 5000);

        speedKey("61", "贵州茅台");
        speedKey("62", "云赛B股");
        speedKey("63", "五粮液");
        speedKey("64", "长安B");
        speedKey("65", "16国债19");
        speedKey("66", "国债0213");
        speedKey("67", "50ETF");
        speedKey("68", "创业板ETF");
        speedKey("69", "海康威视");
        s = speedKey("632", "宁德时代");
        // The three-digit key 632 also opens a 综合排名 that holds 东方财富 and not 比亚迪.
        assertTrue(s, s.indexOf("综合排名") >= 0 && s.indexOf("东方财富") >= 0 && s.indexOf("比亚迪") < 0);
    }
}
