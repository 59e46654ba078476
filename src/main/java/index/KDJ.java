/*
 * Computes the K, D and J lines of a 9-bar stochastic oscillator from the chart's bars and draws
 * them into the image held in AppInfo.mImage. setData stores the chart, runs calc, then
 * creatImage, since drawing needs arCurves and the Max/Min range that calc fills. calc gets each
 * bar's window high and low through MaxPrice and MinPrice, which leave them in the HighPrice and
 * LowPrice fields for the next lines to read. Every line is clamped to 0..100, and the three lines
 * share one vertical scale taken from the visible bars.
 */
package index;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.MathTools;

public class KDJ extends Gui
{
	private int m_nStartPos = 0;

	private KChart m_KChart;
	private int[][] arCurves;

	/**
	 * Shared vertical range of the three visible lines; Max1, Max2, Min1 and Min2 hold the D and J
	 * extremes until calc merges them.
	 */
	int Max;
	int Min;

	int Max1;
	int Min1;
	int Max2;
	int Min2;

	private KData m_KData;
	/**
	 * Window high and low, written by MaxPrice and MinPrice and read straight after each call.
	 */
	private int HighPrice;
	private int LowPrice;

	// 画布区域
	private Rect m_rectScales;

	// 指标标题信息
	private String m_sTitleInfo;

	/**
	 * KDJ初始化
	 */
	public KDJ(int x, int y, int w, int h)
	{
		super(x, y, w, h);
	}

	public KDJ(Rect r)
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
		if (AppInfo.minkScale == 0)
		{
			// These labels are fixed text and do not follow the computed Max and Min.
			String str = "100%";
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, m_rectScales.m_nTop + 2
					- m_KChart.offsetY, 0xffff0000);

			str = "50%";
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, m_rectScales.m_nTop
					+ m_rectScales.m_nHeight / 2 - m_KChart.offsetY, 0xffff0000);
		}
	}

	private void DrawChart(Graphics g)
	{
		DrawTools.FillRect(g, new Rect(m_rect.m_nLeft,
				m_rect.m_nTop - m_KChart.offsetY, m_rect.m_nWidth, m_rect.m_nHeight),
				0xff000000);

		// Window end: start position plus visible line count, capped at the bar count.
		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, m_KData.m_KPoints.length);
		int lw = m_KChart.getLineWidth(); // 获取每条线的像素数
		int half = (lw + 1) / 2;
		int ww = lw + 1;
		int MM = Max - Min;
		int HH = m_rect.m_nHeight - 2;
		int TOP = m_rect.m_nTop - m_KChart.offsetY;

		// Segments join each bar to the next, so the last visible bar only ends a segment.
		for (int index = m_nStartPos; index < nLen - 1; index++)
		{
			int x0 = m_rect.m_nLeft + (index - m_nStartPos) * ww;

			int x1 = x0 + ww;

			int y0 = TOP + (int) MathTools.getScalePos2(Max - arCurves[0][index], MM, HH);
			int y1 = TOP + (int) MathTools.getScalePos2(Max - arCurves[0][index + 1], MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, 0xffffff00);

			int yD = TOP + (int) MathTools.getScalePos2(Max - arCurves[1][index], MM, HH);
			y1 = TOP + (int) MathTools.getScalePos2(Max - arCurves[1][index + 1], MM, HH);
			DrawTools.DrawLine(g, x0, yD, x1, y1, 0xFF0000FF);

			int yJ = TOP + (int) MathTools.getScalePos2(Max - arCurves[2][index], MM, HH);
			y1 = TOP + (int) MathTools.getScalePos(Max - arCurves[2][index + 1], MM, HH);
			DrawTools.DrawLine(g, x0, yJ, x1, y1, 0xFFFF00FF);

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
		if (nCount <= 0) return;

		// Must be a valid bar index, because the range search seeds from this element.
		m_nStartPos = m_KChart.getStartPos();

		int nPeriod = 9;
		// Before the loop the window is bars 0 to 8, so bar 0's seed uses up to nine bars. From
		// bar 1 onwards each call looks only at that bar and up to 8 bars before it.
		MaxPrice(nPeriod - 1);
		MinPrice(nPeriod - 1);

		arCurves = new int[3][nCount];

		arCurves[0][0] = (int) MathTools.getScalePos2(2, 3, 50);
		int RSV = (int) MathTools.getScalePos2(m_KData.m_KPoints[0].m_nCur - LowPrice, HighPrice
				- LowPrice, 100L);
		arCurves[0][0] += (int) MathTools.getScalePos2(1, 3, RSV);
		// 这里 arCurves[0][]被指定为KDJ的K值
		if (arCurves[0][0] > 100)
		{
			arCurves[0][0] = 100;
		}
		else if (arCurves[0][0] < 0) arCurves[0][0] = 0;

		// K=2/3前一日K值+1/3当日RSV
		int index;
		for (index = 1; index < nCount; index++)
		{
			arCurves[0][index] = (int) MathTools.getScalePos2(2, 3, arCurves[0][index - 1]);
			MaxPrice(index);
			MinPrice(index);
			// A flat window would divide by zero, so RSV is taken as the middle value 50.
			RSV = (HighPrice != LowPrice) ? (int) MathTools
					.getScalePos2(m_KData.m_KPoints[index].m_nCur - LowPrice, HighPrice - LowPrice,
							100) : 50;
			arCurves[0][index] += (int) MathTools.getScalePos2(1, 3, RSV);
			if (arCurves[0][index] > 100)
				arCurves[0][index] = 100;
			else if (arCurves[0][index] < 0) arCurves[0][index] = 0;
		}

		// D=2/3前一日D值+1/3当日K值
		// 这里 arCurves[1][]被指定为KDJ的D值

		arCurves[1][0] = (int) MathTools.getScalePos2(2, 3, 50);
		// D starts from the same seed of 50 as K, combined with the first K.
		arCurves[1][0] += (int) MathTools.getScalePos2(1, 3, arCurves[0][0]);

		for (index = 1; index < nCount; index++)
		{
			arCurves[1][index] = (int) MathTools.getScalePos2(2, 3, arCurves[1][index - 1]);

			arCurves[1][index] += (int) MathTools.getScalePos2(1, 3, arCurves[0][index]);
			if (arCurves[1][index] > 100)
				arCurves[1][index] = 100;
			else if (arCurves[1][index] < 0) arCurves[1][index] = 0;
		}

		//  J=3K-2D
		// 这里 arCurves[2][]被指定为KDJ的J值

		for (index = 0; index < nCount; index++)
		{
			// Example: K 90 and D 70 give 270 - 140 = 130, which is clamped to 100.
			arCurves[2][index] = 3 * arCurves[0][index] - 2 * arCurves[1][index];

			if (arCurves[2][index] > 100)
				arCurves[2][index] = 100;
			else if (arCurves[2][index] < 0) arCurves[2][index] = 0;
		}

		Max = arCurves[0][m_nStartPos];// 初始化最大值
		Max1 = arCurves[1][m_nStartPos];
		Max2 = arCurves[2][m_nStartPos];
		Min = arCurves[0][m_nStartPos];
		Min1 = arCurves[1][m_nStartPos];
		Min2 = arCurves[2][m_nStartPos];

		// 循环查找当前设置的K线数内的数值
		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, nCount);
		for (index = m_nStartPos; index < nLen; index++)
		{
			if (Max < arCurves[0][index]) Max = arCurves[0][index];
			if (Max1 < arCurves[1][index]) Max1 = arCurves[1][index];
			if (Max2 < arCurves[2][index]) Max2 = arCurves[2][index];

			if (Min > arCurves[0][index]) Min = arCurves[0][index];
			if (Min1 > arCurves[1][index]) Min1 = arCurves[1][index];
			if (Min2 > arCurves[2][index]) Min2 = arCurves[2][index];
		}

		// All three lines are drawn on this one range.
		Max = Math.max(Max, Max1);
		Max = Math.max(Max, Max2);

		Min = Math.min(Min, Min1);
		Min = Math.min(Min, Min2);

	}

	/**
	 * 获得HighPrice
	 */
	private void MaxPrice(int index)
	{
		// The window covers bars index-8 to index and includes bar index itself; at
		// index 0 it holds only bar 0.
		int i = (index - 8 >= 0) ? index - 8 : 0;
		int high = m_KData.m_KPoints[i].m_nHigh;

		int len = m_KData.m_KPoints.length;
		// The i < len test matters for the seed call with index 8 when there are fewer than 9
		// bars.
		for (; i <= index && i < len; i++)
		{
			if (high <= m_KData.m_KPoints[i].m_nHigh)
				high = m_KData.m_KPoints[i].m_nHigh;
		}

		HighPrice = high;
	}

	/**
	 * 获得LowPrice
	 */
	private void MinPrice(int index)
	{
		int i = (index - 8 >= 0) ? index - 8 : 0;
		int low = m_KData.m_KPoints[i].m_nLow;

		int len = m_KData.m_KPoints.length;
		for (; i <= index && i < len; i++)
		{
			if (low >= m_KData.m_KPoints[i].m_nLow)
				low = m_KData.m_KPoints[i].m_nLow;
		}

		LowPrice = low;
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
