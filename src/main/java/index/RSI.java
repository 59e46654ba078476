/*
 * Computes three RSI curves from bar closes and draws them as lines into AppInfo.mImage. setData
 * stores the chart and runs calc, which builds the gain and loss of each bar and smooths them with
 * IndexExpMA for three periods. calc then turns each pair into a percentage row of RSI and records
 * the visible extremes in Max and Min. creatImage then draws the lines. paint draws only the Max
 * and midpoint labels, only when AppInfo.minkScale is 0, and it relies on calc having set Max and
 * Min.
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

public class RSI extends Gui {

	public RSI(int x, int y, int w, int h) {
		super(x, y, w, h);
	}
	public RSI(Rect r) {
		super(r);
	}
	public void Init() {
	}
	@Override
	public void paint(Graphics g) {
		
		if(AppInfo.minkScale==0){
		DrawScalesOfVolume(g);
		}
	}
	private void DrawScalesOfVolume(Graphics g) {
		// The top label is Max as a plain integer.
		String str = "";
		str += Max;
		DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2,m_rectScales.m_nTop + 2,
				0xffff0000);
		// Middle label shows the midpoint of Min and Max with two decimals, e.g. Max 80 and Min 20
		// give "50.00".
		str = MathFP.toString(MathFP.div(MathFP.toFP(Max), MathFP
				.toFP(2L)) + MathFP.div(MathFP.toFP(Min), MathFP.toFP(2L)), 2);
		DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2,m_rectScales.m_nTop
				+ m_rectScales.m_nHeight / 2, 0xffff0000);


	}

	private KData m_KData;
	private KChart m_KChart;
	private Rect m_rectScales;
	private int m_nStartPos = 0;

	// RSI计算
	public IndexExpMA ExpMA = new IndexExpMA();

	private void DrawChart(Graphics g) {
		
		// Clears the panel, then for each visible bar draws three segments scaled over Max - Min:
		// yellow for row 0, green for row 1 and blue for row 2.
		DrawTools.FillRect(g, new Rect(m_rect.m_nLeft, m_rect.m_nTop - m_KChart.offsetY,
				m_rect.m_nWidth, m_rect.m_nHeight), 0xFF000000);
		
		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, m_KData.m_KPoints.length);
		int lw = m_KChart.getLineWidth();
		int w = (lw + 1) / 2;
		int ww = lw + 1;
		int MM = Max  - Min ;
		int HH = m_rect.m_nHeight - 2;
		int TOP = m_rect.m_nTop - m_KChart.offsetY;
		for (int idx = m_nStartPos; idx < nLen; idx++) {
			// Each segment spans one slot of lineWidth + 1 pixels, starting at the slot's left
			// edge.
			int x0 = m_rect.m_nLeft + (idx - m_nStartPos) * ww;
			int x1 = x0 + ww;
			// Bar 0 has no previous value to join from, so it gets no segment.
			if (idx == 0)
				continue;
			int y0 = TOP
					+ (int) MathTools.getScalePos2(Max -RSI[0][idx - 1], MM, HH);
			int y1 = TOP
					+ (int) MathTools.getScalePos2(Max - RSI[0][idx],  MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, 0XFFFFFF00);
			
			 y0 = TOP
					+ (int) MathTools.getScalePos2(Max - RSI[1][idx - 1], MM, HH);
			y1 = TOP
					+ (int) MathTools.getScalePos2(Max - RSI[1][idx],  MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, 0X008000);
			
			y0 = TOP
					+ (int) MathTools.getScalePos2(Max  - RSI[2][idx - 1], MM, HH);
			y1 = TOP
					+ (int) MathTools.getScalePos2(Max - RSI[2][idx],MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, 0XFF0000FF);
		}
	
	}

	public void setData(KChart kChart) {
		m_KChart = kChart;
		calc();
		creatImage();
	}
	

	private void creatImage() {
		if (m_KData == null) {
			return;
		}

		Graphics g = AppInfo.mImage.getGraphics();
		DrawChart(g);
	}
	int UpSum, DownSum;
	int[] arUp, arDown;
	int[] arUpMA, arDownMA;
	int[][] RSI;
	int Max, Min, Max1, Max2, Max3, Min1, Min2, Min3;

	private void calc() {
		m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		if (nCount <= 0)
			return;

		m_nStartPos = m_KChart.getStartPos();
		int i;
		RSI = new int[3][nCount];
		arUp = new int[nCount];
		arUpMA = new int[nCount];
		arDown = new int[nCount];
		arDownMA = new int[nCount];
		// Seeds the gain and the loss of bar 0 with half its close, so the first ratio is even; a
		// close of 100 gives 50 and 50.
		arUp[0] = arDown[0] = m_KData.m_KPoints[0].m_nCur / 2;
		for (i = 1; i < nCount; i++) {
			int dev = m_KData.m_KPoints[i].m_nCur
					- m_KData.m_KPoints[i - 1].m_nCur;
			// A rise goes into the gain array. An unchanged or falling close puts the drop, as a
			// positive number, into the loss array; closes of 10 then 7 give loss 3 and gain 0.
			if (dev > 0) {
				arUp[i] = dev;
				arDown[i] = 0;
			} else {
				arUp[i] = 0;
				arDown[i] = -dev;
			}

		}
		// Each period reuses arUpMA and arDownMA, so each RSI row must be filled before the next
		// period overwrites them. Row 0 uses period 6, row 1 uses 12 and row 2 uses 24.
		ExpMA.calc(arUp, arUpMA, nCount, 6, 1);
		ExpMA.calc(arDown, arDownMA, nCount, 6, 1);
		for (i = 0; i < nCount; i++) {
			// The percentage is the smoothed gain over the smoothed gain plus loss, computed by
			// ccSafeDividePercent with 50 as its third argument.
			RSI[0][i] = ExpMA.ccSafeDividePercent(arUpMA[i], arUpMA[i]
					+ arDownMA[i], 50);
		}

		ExpMA.calc(arUp, arUpMA, nCount, 12, 1);
		ExpMA.calc(arDown, arDownMA, nCount, 12, 1);
		for (i = 0; i < nCount; i++) {
			RSI[1][i] = ExpMA.ccSafeDividePercent(arUpMA[i], arUpMA[i]
					+ arDownMA[i], 50);
		}

		ExpMA.calc(arUp, arUpMA, nCount, 24, 1);
		ExpMA.calc(arDown, arDownMA, nCount, 24, 1);
		for (i = 0; i < nCount; i++) {
			RSI[2][i] = ExpMA.ccSafeDividePercent(arUpMA[i], arUpMA[i]
					+ arDownMA[i], 50);
		}

		Max = RSI[0][m_nStartPos];
		Min = RSI[0][m_nStartPos];
		Max1 = RSI[1][m_nStartPos];
		Max2 = RSI[2][m_nStartPos];
		Min1 = RSI[1][m_nStartPos];
		Min2 = RSI[2][m_nStartPos];
		// Scans only the visible bars, bounded by the data length. It then merges all three rows
		// so one Max and Min covers every curve.
		int nLen = m_KChart.getLineNum() + m_nStartPos;
		for (i = m_nStartPos; i < nLen && i < RSI[0].length; i++) {
			if (Max < RSI[0][i])
				Max = RSI[0][i];
			if (Min > RSI[0][i])
				Min = RSI[0][i];
			if (Max1 < RSI[1][i])
				Max1 = RSI[1][i];
			if (Max2 < RSI[2][i])
				Max2 = RSI[2][i];
			if (Min > RSI[0][i])
				Min = RSI[0][i];
			if (Min1 > RSI[1][i])
				Min1 = RSI[1][i];
			if (Min2 > RSI[2][i])
				Min2 = RSI[2][i];

		}
		Max = Math.max(Max, Max1);
		Max = Math.max(Max, Max2);
		Min = Math.min(Min, Min1);
		Min = Math.min(Min, Min2);
	}

	public void setRect(Rect r) {
		m_rectScales = r;
	}

	public String getTitleInfo() {
		return m_sTitleInfo;
	}

	private String m_sTitleInfo;
}
