/*
 * Computes the DMI indicator lines (+DI, -DI, ADX and ADXR) from the chart's bars and draws them
 * into the image held in AppInfo.mImage. setData stores the chart, runs calc, then creatImage.
 * Drawing reads m_KData, arCurves and the Max/Min range that calc fills, so calc must run first.
 * calc builds true range and directional moves with RunTR and RunDM, averages them over SMOOTH_DAY
 * bars, derives DI and DX per bar, and averages DX into ADX.
 */
package index;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.MathFP;
import tools.MathTools;

public class DMI extends Gui
{
	/**
	 * Index of the first visible bar, copied from the chart in calc; the range scan and DrawChart
	 * both begin here.
	 */
	private int m_nStartPos = 0;

	public IndexExpMA ExpMA = new IndexExpMA();

	private KChart m_KChart;
	private KData m_KData;
	/**
	 * Per-bar series, reallocated to the bar count in calc: raw true range and moves, their
	 * averages (names ending in N), both DI lines, DX, ADX and ADXR.
	 */
	private int[] arTR;
	private int[] arTRN;
	private int[] arDMUp;
	private int[] arDMUpN;
	private int[] arDMDown;
	private int[] arDMDownN;
	private int[] arDIUp;
	private int[] arDIDown;
	private int[] arDX;
	private int[] arADXR;
	private int[] arADX;

	// 画布区域
	private Rect m_rectScales;

	// 指标标题信息
	private String m_sTitleInfo;

	/**
	 * Window of every average in calc, and the lag between the two ADX values that ADXR averages.
	 */
	private static final int SMOOTH_DAY = 7;
	private static final int SMOOTH_INDEX = 1;

	// 线条数据
	private int[][] arCurves;

	/**
	 * Shared vertical range of all four visible lines; Max1 to Max3 and Min1 to Min3 hold the -DI,
	 * ADX and ADXR extremes until calc merges them.
	 */
	int Max;
	int Min;

	int Max1;
	int Min1;

	int Max2;
	int Min2;

	int Max3;
	int Min3;

	/**
	 * DMI初始化
	 */
	public DMI(int x, int y, int w, int h)
	{
		super(x, y, w, h);
	}

	public DMI(Rect r)
	{
		super(r);
	}

	/**
	 * 画布
	 */
	public void paint(Graphics g)
	{
	}

	/**
	 * 显示左边坐标
	 */
	private void DrawScalesOfVolume(Graphics g)
	{
		int nCount = m_KData.m_KPoints.length;
		// Scale labels show Max divided by 10000 at the top and the midpoint of Min and Max at mid
		// height, each with two decimals.
		if (nCount > 0 && AppInfo.minkScale == 0)
		{
			String str = MathFP.toString(MathFP.div(MathFP.toFP(Max), MathFP.toFP(10000)), 2);
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, m_rectScales.m_nTop + 2
					- m_KChart.offsetY, 0xffff0000);

			str = MathFP.toString(MathFP.div(MathFP.toFP(Max), MathFP.toFP(20000)) + MathFP.div(MathFP.toFP(Min), MathFP.toFP(20000)), 2);
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, m_rectScales.m_nTop
					+ m_rectScales.m_nHeight / 2 - m_KChart.offsetY, 0xffff0000);
		}
	}

	private void DrawChart(Graphics g)
	{
		DrawTools.FillRect(g, new Rect(m_rect.m_nLeft,
				m_rect.m_nTop - m_KChart.offsetY, m_rect.m_nWidth, m_rect.m_nHeight),
				0xff000000);

		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, m_KData.m_KPoints.length);
		int lw = m_KChart.getLineWidth(); // 获取每条线的像素数
		int half = (lw + 1) / 2;
		// Each bar takes lw + 1 pixels across, so bar k of the window starts at the left edge plus
		// k * ww.
		int ww = lw + 1;
		int MM = Max - Min;
		int HH = m_rect.m_nHeight - 2;
		int TOP = m_rect.m_nTop - m_KChart.offsetY;

		// Each step joins bar index to bar index + 1, so 5 visible bars give 4 segments per line.
		for (int index = m_nStartPos; index < nLen - 1; index++)
		{
			int x0 = m_rect.m_nLeft + (index - m_nStartPos) * ww;

			int x1 = x0 + ww;
			int y0 = TOP + (int) MathTools.getScalePos2(Max - arCurves[0][index], MM, HH);
			int y1 = TOP + (int) MathTools.getScalePos2(Max - arCurves[0][index + 1], MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, 0x00FFFFFE);

			int yDown = TOP + (int) MathTools.getScalePos2(Max - arCurves[1][index], MM, HH);
			y1 = TOP + (int) MathTools.getScalePos2(Max - arCurves[1][index + 1], MM, HH);
			DrawTools.DrawLine(g, x0, yDown, x1, y1, 0x00008000);

			int yADX = TOP + (int) MathTools.getScalePos2(Max - arCurves[2][index], MM, HH);
			y1 = TOP + (int) MathTools.getScalePos2(Max - arCurves[2][index + 1], MM, HH);
			DrawTools.DrawLine(g, x0, yADX, x1, y1, 0xFF0000FF);

			int yADXR = TOP + (int) MathTools.getScalePos2(Max - arCurves[3][index], MM, HH);
			y1 = TOP + (int) MathTools.getScalePos2(Max - arCurves[3][index + 1], MM, HH);
			DrawTools.DrawLine(g, x0, yADXR, x1, y1, 0xFFFFFF00);
		}
	}

	/**
	 * 设置主题外观参数
	 */
	public void setTheme()
	{

	}

	/**
	 * 设置数据
	 */
	public void setData(KChart kChart)
	{
		m_KChart = kChart;
		calc(); // 计算k线数据
		creatImage(); // 画图
	}

	// 设置画布
	public void setRect(Rect r)
	{
		m_rectScales = r;
	}

	private void calc()
	{
		this.m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		// With no bars nothing is reallocated, but m_KData already points at the new data, so
		// creatImage still clears the panel and draws no segments.
		if (nCount <= 0) return;

		arTR = new int[nCount];
		arTRN = new int[nCount];
		arDMUp = new int[nCount];
		arDMUpN = new int[nCount];
		arDMDown = new int[nCount];
		arDMDownN = new int[nCount];
		arDIUp = new int[nCount];
		arDIDown = new int[nCount];
		arDX = new int[nCount];
		arADXR = new int[nCount];
		arADX = new int[nCount];

		// Must be a valid bar index, because the range search below seeds from the element at this
		// position.
		m_nStartPos = m_KChart.getStartPos();

		int i;
		RunTR(nCount);
		RunDM(nCount);

		this.ExpMA.ccMathMA(arTR, arTRN, nCount, SMOOTH_DAY);
		this.ExpMA.ccMathMA(arDMUp, arDMUpN, nCount, SMOOTH_DAY);
		this.ExpMA.ccMathMA(arDMDown, arDMDownN, nCount, SMOOTH_DAY);
		for (i = 0; i < nCount; i++)
		{
			// A zero averaged true range would make the division fail, so both DI lines are set to
			// 100 instead.
			if (arTRN[i] == 0)
				arDIUp[i] = arDIDown[i] = 100;
			else
			{
				// Integer percent, truncated: averaged +DM 30 over averaged TR 120 gives 25.
				arDIUp[i] = arDMUpN[i] * 100 / arTRN[i];
				arDIDown[i] = (arDMDownN[i] * 100 / arTRN[i]);
			}

			// Example: +DI 25 and -DI 15 give 10 * 100 / 40 = 25; when both are 0 the helper
			// returns 100.
			arDX[i] = this.ExpMA.ccSafeDividePercent(Math.abs(arDIUp[i] - arDIDown[i]),
					Math.abs(arDIUp[i] + arDIDown[i]), 100);
		}
		this.ExpMA.ccMathMA(arDX, arADX, nCount, SMOOTH_DAY);
		arADXR[0] = arADX[0];

		for (i = 0; i < Math.min(nCount, SMOOTH_DAY); i++)
			// 前SMOOTH_DAY天的数据不准确
		{
			// For bar 3 this is (ADX[3] + ADX[0]) / 2, since there is no bar seven places back.
			arADXR[i] = (arADX[i] + arADX[0]) / 2;
		}

		for (i = SMOOTH_DAY; i < nCount; i++)
		{
			// Bar 10 averages ADX[10] with ADX[3], seven bars earlier.
			arADXR[i] = (arADX[i] + arADX[i - SMOOTH_DAY]) / 2;
		}

		Max = arDIUp[m_nStartPos];// 初始化最大值
		Max1 = arDIDown[m_nStartPos];
		Max2 = arADX[m_nStartPos];
		Max3 = arADXR[m_nStartPos];

		Min = arDIUp[m_nStartPos];
		Min1 = arDIDown[m_nStartPos];
		Min2 = arADX[m_nStartPos];
		Min3 = arADXR[m_nStartPos];

		// 循环查找当前设置的K线数内的数值
		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, nCount);
		// getLineNum plus the start position is bounded by nCount, so this loop stays within the
		// arrays.
		for (i = m_nStartPos; i < nLen; i++)
		{
			if (Max < arDIUp[i]) Max = arDIUp[i];
			if (Max1 < arDIDown[i]) Max1 = arDIDown[i];
			if (Max2 < arADX[i]) Max2 = arADX[i];
			if (Max3 < arADXR[i]) Max3 = arADXR[i];

			if (Min > arDIUp[i]) Min = arDIUp[i];
			if (Min1 > arDIDown[i]) Min1 = arDIDown[i];
			if (Min2 > arADX[i]) Min2 = arADX[i];
			if (Min3 > arADXR[i]) Min3 = arADXR[i];

		}

		// Merging the per-line extremes puts all four lines on one scale.
		Max = Math.max(Max, Max1);
		Max = Math.max(Max, Max2);
		Max = Math.max(Max, Max3);
		Min = Math.min(Min, Min1);
		Min = Math.min(Min, Min2);
		Min = Math.min(Min, Min3);

		arCurves = new int[4][nCount];
		arCurves[0] = arDIUp;// 0 - DIUp
		arCurves[1] = arDIDown;// 1 - DIDown
		arCurves[2] = arADX;// 2 - ADX
		arCurves[3] = arADXR; // 3 - ADXR

	}

	/*
	 * 求TR：(HIGH-LOW)、（HIGH- REFERENCE(CLOSE,1)) 、(REFERENCE(CLOSE,1)-LOW) 三者的最大值
	 */
	private void RunTR(int nCount)
	{
		// Bar 0 has no previous close, so its true range is just its high minus low.
		arTR[0] = m_KData.m_KPoints[0].m_nHigh - m_KData.m_KPoints[0].m_nLow;

		// 取前日收盘价
		for (int i = 1; i < nCount; i++)
		{
			int range = Math.abs(m_KData.m_KPoints[i].m_nHigh - m_KData.m_KPoints[i].m_nLow);
			// The previous bar's m_nCur serves as its close. Example: high 110, low 100 and
			// previous 95 give 10, 15 and 5, so TR is 15.
			int highPrev = Math.abs(m_KData.m_KPoints[i].m_nHigh - m_KData.m_KPoints[i - 1].m_nCur);
			int lowPrev = Math.abs(m_KData.m_KPoints[i].m_nLow - m_KData.m_KPoints[i - 1].m_nCur);
			range = Math.max(range, highPrev);
			arTR[i] = Math.max(range, lowPrev);
		}
	}

	/*
	 * 上升动向（+DM）等于当天的最高价减去上一天的最高价，若本日的最高价不大于前一日的最高价，则为零。即： Dmax=HIGH -
	 * REFERENCE(HIGH, 1); 下降动向（-DM）等于前一日的最低价减去当天的最低价，若本日的最低价不小于前一日的最低价，则为零。即：
	 * Dmin=REFERENCE(LOW,1) -LOW ； 比较Dmax 和Dmin 两者，较大的一个值若为Dmax,则令其为+DM 值，其相对较小的值在+ DM 值中取0.
	 */
	private void RunDM(int nCount)
	{
		int High;// 上升动向
		int Low; // 下降动向
		arDMUp[0] = arDMDown[0] = 0;
		for (int i = 1; i < nCount; i++)
		{
			arDMUp[i] = arDMDown[i] = 0;
			High = m_KData.m_KPoints[i].m_nHigh - m_KData.m_KPoints[i - 1].m_nHigh;
			Low = m_KData.m_KPoints[i].m_nLow - m_KData.m_KPoints[i - 1].m_nLow;
			// Example: highs 100 to 105 and lows 90 to 88 give High 5 and Low -2, so +DM is 5 and
			// -DM stays 0.
			if (High > 0
					&& (Low >= 0 || Math.abs(High) - Math.abs(Low) > 0))
			{
				arDMUp[i] = Math.abs(High);
			}

			// Mirror of the rule above; when both moves are equal in size and opposite in
			// direction, neither is recorded.
			if (Low < 0
					&& (High <= 0 || Math.abs(Low) - Math.abs(High) > 0))
			{
				arDMDown[i] = Math.abs(Low);
			}
		}
	}

	private void creatImage()
	{
		if (m_KData != null)
		{
			DrawChart(AppInfo.mImage.getGraphics());
			if (AppInfo.minkScale == 0) DrawScalesOfVolume(AppInfo.mImage.getGraphics());
		}
	}

	public String getTitleInfo()
	{
		return m_sTitleInfo;
	}
}
