/*
 * Draws a volume bar chart for the visible bars into AppInfo.mImage. setData stores the chart and
 * runs calc, which finds the largest visible volume and fills ScalesOfVolume with evenly spaced
 * levels from that maximum down to zero. creatImage then draws the background grid, one bar per
 * visible bar scaled against the top level, and the level labels when AppInfo.minkScale is 0.
 * Whether a bar is outlined or filled depends on its close compared with its open and the previous
 * close.
 */
package index;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;

public class VOLUME extends Gui {

	public VOLUME(int x, int y, int w, int h) {
		super(x, y, w, h);
	}
	public VOLUME(Rect r) {
		super(r);
	}

	@Override
	public void paint(Graphics g) {

	}
	public void setTheme() {
	}
	
	private KData m_KData;
	private KChart m_KChart;
	private Rect m_rectScales;
	private int m_nStartPos = 0; // 每屏幕的开始

	
	/**
	 * Number of scale levels, zero level included. ScalesOfVolume is sized from it when the object
	 * is built.
	 */
	private int m_nVolumeLineNum = 3;
	private long[] ScalesOfVolume = new long[m_nVolumeLineNum];

	private void DrawMainPanel(Graphics g) {
		DrawTools.FillRect(g, new Rect(m_rect.m_nLeft, m_rect.m_nTop - m_KChart.offsetY,
				m_rect.m_nWidth, m_rect.m_nHeight), 0xFF000000);

		// Draws only the interior grid lines, levels 1 to n - 2. With 3 levels that is one line at
		// mid-height.
		for (int i = 1; i < m_nVolumeLineNum - 1; i++) {
			int h = (int) MathTools.getScalePos(i, m_nVolumeLineNum - 1,
					m_rect.m_nHeight);
			DrawTools.DrawLine( g,
			m_rect.m_nLeft + 1, m_rect.m_nTop + h - m_KChart.offsetY, m_rect.m_nRight - 1,
					m_rect.m_nTop + h - m_KChart.offsetY, 0xFF800000);
		}
	}
	private void DrawChart(Graphics g) {

		int i;
		int nCount = m_KData.m_KPoints.length;
		int pos = m_nStartPos;
		
		if (nCount > 0) {
			// Clips the loop to the visible window when more data lies beyond it.
			if (m_KChart.getLineNum() + pos < m_KChart.getDataCount()) {
				nCount = pos + m_KChart.getLineNum();
			}
			
			int nLineWidth = m_KChart.getLineWidth();
			int ww = nLineWidth + 1;
			int w = (nLineWidth + 1) / 2;
			int left = m_rect.m_nLeft;
			int x, xCenter, h, y;
			Rect r;
			for (i = pos; i < nCount; i++) {
				xCenter = (i - pos) * ww + left+ w;
				// Heights are scaled against ScalesOfVolume[0], the top level, which calc sets to
				// the largest visible volume.
				h = (int) MathTools.getScalePos2(m_KData.m_KPoints[i].m_nVol,
						ScalesOfVolume[0], m_rect.m_nHeight - 2);
				y = m_rect.m_nBottom - h - m_KChart.offsetY;

				// Keeps a zero-height bar off the panel's bottom edge.
				if (y >= m_rect.m_nBottom - 1)
					y = m_rect.m_nBottom - 2;
				x = (i - pos) * ww + left+ 1;

				r = new Rect(x, y, nLineWidth, h);

				int nPreColse;
				if (i > 0)
					nPreColse = m_KData.m_KPoints[i - 1].m_nCur;
				else
					nPreColse = m_KData.m_KPoints[i].m_nCur;
				// Uses the up style (outlined) when the close is above the open, or when it equals
				// the open and is not below the previous close. Open and close both 10 after a
				// previous close of 12 draw a filled down bar. Bar 0 compares with its own close.
				if (m_KData.m_KPoints[i].m_nCur >= m_KData.m_KPoints[i].m_nOpen
						&& (m_KData.m_KPoints[i].m_nCur >= nPreColse || m_KData.m_KPoints[i].m_nCur != m_KData.m_KPoints[i].m_nOpen)) {
					DrawTools.DrawRect(g, r, ColorTools.getUpColor());
				} else {
					DrawTools.FillRect(g, r, ColorTools.getDownColor());

				}

			}
		}
	}
	
	private void DrawScalesOfVolume(Graphics g) {
		int x0, y0, h;
		x0 = m_rectScales.m_nLeft;
		y0 = m_rectScales.m_nTop - m_KChart.offsetY;
		// Labels every level except the zero level. Odd levels are raised by half a font height.
		for (int i = 0; i < m_nVolumeLineNum - 1; i++) {
			h = (int) MathTools.getScalePos(i, m_nVolumeLineNum-1,
					m_rectScales.m_nHeight);
			int y1=y0 + h + 2 ;
			if (i % 2 > 0)
				y1 -= (FontTools.getHeight() / 2);
			DrawTools.DrawStringNumber(g, ScalesOfVolume[i] + "",
					x0,  y1, 0xFF078BF8);
		}
	}
	
	public void setData(KChart kChart) {
		m_KChart = kChart;
		calc();
		creatImage();
	}

	public void setRect(Rect r) {
		m_rectScales = r;
	}

	private void calc() {
		m_nStartPos = m_KChart.getStartPos();

		// The end of the visible window, capped at the data count. An empty window returns before
		// m_KData is loaded.
		int nCount = m_nStartPos + m_KChart.getLineNum();
		if (nCount > m_KChart.getDataCount())
			nCount = m_KChart.getDataCount();
		if (nCount <= 0)
			return;

		m_KData = m_KChart.getKData();

		int i;
		long Max, maxVol1;
		
		Max = m_KData.m_KPoints[m_nStartPos].m_nVol;
		for (i = m_nStartPos + 1; i < nCount; i++) {
			maxVol1 = m_KData.m_KPoints[i].m_nVol;
			if (maxVol1 > Max)
				Max = maxVol1;
		}
		long mMaxVolume= MathFP.toFP(Max);
		long mvLineNL = MathFP.toFP(m_nVolumeLineNum - 1);
		// Fills the levels in reverse so that index 0 holds the maximum. With 3 levels and a
		// maximum of 900, the step is 450 and ScalesOfVolume becomes 900, 450, 0. The math runs in
		// MathFP fixed point.
		for (i = 0; i < m_nVolumeLineNum; i++) {
			ScalesOfVolume[m_nVolumeLineNum - i - 1] = MathFP.toLong(MathFP
					.mul(MathFP.div(mMaxVolume, mvLineNL), MathFP.toFP(i)));
		}
	}
	
	private void creatImage() {
		if (m_KData == null) {
			return;
		}

		Graphics g = AppInfo.mImage.getGraphics();
		DrawMainPanel(g);
		DrawChart(g);
		if(AppInfo.minkScale==0)
		DrawScalesOfVolume(g);
	}

	/**
	 * nPos must be a valid bar index, and calc must have loaded data.
	 */
	public String getTitleInfo(int nPos) {
		return m_KData.m_KPoints[nPos].m_nVol + "";
	}
}
