package index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dataStructure.KData;
import dataStructure.KPoints;
import tools.MathTools;

/**
 * The arithmetic the K-line indicators are built from (IndexExpMA, MathTools.getScalePos2), on
 * known series: the exponential averages of MACD, DMA and RSI, the simple average of DMI and BOLL,
 * the standard deviation of BOLL, RSI's and DMI's percentages, KDJ's thirds.
 */
public class IndicatorArithmeticTest {

    final IndexExpMA ma = new IndexExpMA();

    @Test
    public void exponentialAverages() {
        int[] dea = new int[3];
        // Seeded with the first value: 100, then 0.2 × 200 + 0.8 × 100 = 120, then 0.2 × 300 + 0.8
        // × 120 = 156.
        ma.calc(new int[] { 100, 200, 300 }, dea, 3, 9, 2); // MACD's DEA: 0.2 x + 0.8 previous
        assertArrayEquals(new int[] { 100, 120, 156 }, dea);

        KData k = new KData();
        k.m_KPoints = new KPoints[] { new KPoints(), new KPoints() };
        k.m_KPoints[0].m_nCur = 1000;
        k.m_KPoints[1].m_nCur = 1130;
        int[] ema12 = new int[2];
        ma.calc(k, ema12, 2, 12, 2); // MACD's EMA12 of the closes: 2/13 x + 11/13 previous
        // 2/13 × 1130 + 11/13 × 1000 = 13260 / 13 = 1020 exactly, so no rounding is involved.
        assertArrayEquals(new int[] { 1000, 1020 }, ema12);
    }

    @Test
    public void simpleAverageAndDeviation() {
        int[] avg = new int[5];
        ma.ccMathMA(new int[] { 10, 20, 30, 40, 50 }, avg, 5, 3); // the first ones average what there is
        // 10, (10+20)/2 = 15, (10+20+30)/3 = 20, then full windows of three: (20+30+40)/3 = 30 and
        // (30+40+50)/3 = 40.
        assertArrayEquals(new int[] { 10, 15, 20, 30, 40 }, avg);

        int[] sd = new int[4];
        // BOLL of an index: deviations of 6.00 (x10000) from the average
        ma.ccSSD(new int[] { 60000, -60000, 60000, -60000 }, sd, 4, 2);
        // From the second point on, each pair averages 0 and both values lie 60000 from it, so the
        // deviation is 60000; the first point, with one value, comes out at 60000 / √2 = 42426.
        assertArrayEquals(new int[] { 42426, 60000, 60000, 60000 }, sd);
    }

    @Test
    public void percentagesAndThirds() {
        // 30 / 40 = 75 percent.
        assertEquals(75, ma.ccSafeDividePercent(30, 40, 0)); // RSI: up / (up + down)
        // With a zero divisor the third argument is returned, except that 0 over 0 gives 100.
        assertEquals(100, ma.ccSafeDividePercent(0, 0, 50));
        assertEquals(50, ma.ccSafeDividePercent(5, 0, 50));
        // KDJ: K = 2/3 of the previous K + 1/3 of RSV
        assertEquals(70, MathTools.getScalePos2(2, 3, 60) + MathTools.getScalePos2(1, 3, 90));
        assertEquals(0, MathTools.getScalePos2(0, 3, 90));
    }
}
