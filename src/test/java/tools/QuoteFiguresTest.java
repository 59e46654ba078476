package tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The MathFP-based figures of the quote lists and charts: prices kept x10000 shown with the
 * security's decimals, and the percentages of 涨跌幅, 振幅 and 平均涨跌幅 (two decimals, cut).
 */
public class QuoteFiguresTest {

    @Test
    public void pricesWithTheirDecimals() {
        assertEquals("33.10", MathTools.longToString(331000, (byte) 2));
        // 33106000 / 10000 = 3310.6, shown with one decimal.
        assertEquals("3310.6", MathTools.longToString(33106000, (byte) 1));
        assertEquals("3005.21", MathTools.longToString(30052100L, (byte) 2));
        assertEquals("-0.05", MathTools.longToString(-500, (byte) 2)); // 涨跌 of a fall
        assertEquals("0.00", MathTools.longToString(0, (byte) 2));
    }

    @Test
    public void changePercentages() {
        assertEquals("+0.15%", MathTools.GetRisePer(331000, 330500)); // 0.1513%
        assertEquals("+0.66%", MathTools.GetRisePer(30052100, 29853600)); // 0.6649%
        // No change gives "0%", with no sign and no decimals.
        assertEquals("0%", MathTools.GetRisePer(284000, 284000));
        assertEquals("0.00%", MathTools.GetRisePer(0, 284000)); // not traded today
    }

    @Test
    public void amplitudeAndBoardPercentages() {
        // 5300 / 330500 = 1.6036%, cut to 1.60.
        assertEquals("1.60%", MathTools.GetFlex(5300, 330500)); // (high - low) / previous close
        // A zero range still shows two decimals.
        assertEquals("0.00%", MathTools.GetFlex(0, 284000));
        assertEquals("+2.21%", MathTools.getPercentage(221, (byte) 2)); // hundredths of a percent
        assertEquals("-0.39%", MathTools.getPercentage(-39, (byte) 2));
        assertEquals("0.00%", MathTools.getPercentage(0, (byte) 2));
    }
}
