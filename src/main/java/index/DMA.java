/*
 * Computes two curves from K-line data and draws them as lines into the shared image
 * AppInfo.mImage. The first is the difference between a 10-period and a 50-period ExpMA.calc
 * result, and the second is a 10-period ExpMA.calc of that difference. setData stores the chart,
 * runs calc, then calls creatImage, which draws the curves and, when AppInfo.minkScale is 0, two
 * value labels into the rectangle given by setRect. paint draws nothing.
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

public class DMA extends Gui {
	private static final int SMOOTH_INDEX = 2;

	private KChart m_KChart;
	private KData m_KData;
	private Rect m_rectScales;
	private int m_nStartPos = 0;

	private String m_sTitleInfo;
	private int[][] arCurves;
	/**
	 * After calc, Max and Min hold the range over both curves in the visible window, while Max1
	 * and Min1 keep the second curve's own range.
	 */
	int Max;
	int Max1;
	int Min;
	int Min1;

	public IndexExpMA ExpMA = new IndexExpMA();
	public DMA(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public DMA(Rect r) {
		super(r);
	}

	public void paint(Graphics g) {
	}

	private void DrawScalesOfVolume(Graphics g) {
		int nCount = m_KData.m_KPoints.length;
		{
			String str;
			if (nCount <= 0 || AppInfo.minkScale != 0)
				return;
			// Labels divide by 10000 and show two decimals; only a top and a middle label are
			// drawn. With Max 30000 and Min -10000 they read 3.00 and 1.00.
			str = MathFP.toString(MathFP.div(MathFP.toFP(Max), MathFP.toFP(10000)), 2);
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, m_rectScales.m_nTop + 2 - m_KChart.offsetY, 0xffff0000);

			// Middle label is the midpoint between Min and Max.
			str = MathFP.toString(MathFP.div(MathFP.toFP(Max), MathFP.toFP(20000)) + MathFP.div(MathFP.toFP(Min), MathFP.toFP(20000)), 2);
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, m_rectScales.m_nTop + m_rectScales.m_nHeight / 2 - m_KChart.offsetY, 0xffff0000);
		}
	}

	private void DrawChart(Graphics g) {
		//背景
		DrawTools.FillRect(g, new Rect(m_rect.m_nLeft, m_rect.m_nTop - m_KChart.offsetY, m_rect.m_nWidth, m_rect.m_nHeight), 0xff000000);

		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, m_KData.m_KPoints.length);
		int lw = m_KChart.getLineWidth();
		int w = (lw + 1) / 2;
		int ww = lw + 1;
		// Both curves share one vertical scale from Max down to Min, so their heights are directly
		// comparable; consecutive points are ww pixels apart.
		int MAX = Max;
		int MIN = Min;
		int MM = MAX - MIN;
		int HH = m_rect.m_nHeight - 2;
		int TOP = m_rect.m_nTop - m_KChart.offsetY;
		// The loop stops at nLen-2 because each segment needs point i+1.
		for (int i = m_nStartPos; i < nLen - 1; i++)
		{
			int x0 = m_rect.m_nLeft + (i - m_nStartPos) * ww;
			int x1 = x0 + ww;
			{
				int y0 = TOP + (int) MathTools.getScalePos2(MAX - arCurves[0][i], MM, HH);
				int y1 = TOP + (int) MathTools.getScalePos2(MAX - arCurves[0][i + 1], MM, HH);
				DrawTools.DrawLine(g, x0, y0, x1, y1, 16777214);
			}
			{
				int y0 = TOP + (int) MathTools.getScalePos2(MAX - arCurves[1][i], MM, HH);
				int y1 = TOP + (int) MathTools.getScalePos2(MAX - arCurves[1][i + 1], MM, HH);
				DrawTools.DrawLine(g, x0, y0, x1, y1, 0xffffff00);
			}

		}
	}

	public void setTheme() {

	}

	public void setData(KChart kChart) {
		m_KChart = kChart;
		calc();
		creatImage();
	}

	public void setRect(Rect r) {
		m_rectScales = r;
	}

	/**
	 * 计算DMA指标的两条曲线及其最大、最小值。
	 */
	private void calc() {
		m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		if (nCount <= 0)
			return;
		m_nStartPos = m_KChart.getStartPos();
		arCurves = new int[2][nCount];
		ExpMA.calc(m_KData, arCurves[0], nCount, 10, SMOOTH_INDEX);
		ExpMA.calc(m_KData, arCurves[1], nCount, 50, SMOOTH_INDEX);
		int i;
		// The difference must be formed before the third call, which reads arCurves[0] and
		// overwrites arCurves[1], whose 50-period values are no longer needed.
		for (i = 0; i < nCount; i++) {
			arCurves[0][i] -= arCurves[1][i];
		}
		ExpMA.calc(arCurves[0], arCurves[1], nCount, 10, SMOOTH_INDEX);
		//--------------------------------------------------------------计算结束
		Max = arCurves[0][m_nStartPos];
		Max1 = arCurves[1][m_nStartPos];
		Min = arCurves[0][m_nStartPos];
		Min1 = arCurves[1][m_nStartPos];
		// The scan covers only the visible window, and its starting values are read at
		// m_nStartPos, which must be below nCount.
		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, nCount);
		for (i = m_nStartPos; i < nLen; i++) {
			if (Max < arCurves[0][i])
				Max = arCurves[0][i];
			if (Min > arCurves[0][i])
				Min = arCurves[0][i];

			if (Max1 < arCurves[1][i])
				Max1 = arCurves[1][i];
			if (Min1 > arCurves[1][i])
				Min1 = arCurves[1][i];
		}
		// Max and Min are widened so that the shared scale also contains the second curve.
		Max = Math.max(Max, Max1);
		Min = Math.min(Min, Min1);
	}

	private void creatImage() {
		if (m_KData != null) {
			DrawChart(AppInfo.mImage.getGraphics());
			if (AppInfo.minkScale != 0)
				return;
			DrawScalesOfVolume(AppInfo.mImage.getGraphics());
		}
	}

	public String getTitleInfo() {
		return m_sTitleInfo;
	}
}
