/*
 * Computes MACD curves from the chart's bar data and draws them into the shared AppInfo.mImage
 * buffer. setData stores the chart and runs calc, which fills three rows of arCurves (DIF, DEA and
 * their difference) and the extremes over the visible bars. creatImage then paints the background,
 * the histogram with the DIF and DEA lines, and the scale labels when AppInfo.minkScale is 0.
 * DrawChart widens Max and Min before the labels read them, so drawing order matters. Every y
 * position subtracts the chart's offsetY.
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
import tools.MathFP;
import tools.MathTools;

public class MACD extends Gui{

	public MACD(int x, int y, int w, int h) {
		super(x, y, w, h);
	}
	public MACD(Rect r){
		super(r);
		Init();
	}
	/**
	 * Row index of the histogram in arCurves; the array has SMOOTH_INDEX + 1 rows, so rows 0 and 1
	 * hold DIF and DEA.
	 */
	private static final int SMOOTH_INDEX = 2;
	public IndexExpMA ExpMA = new IndexExpMA();
	private KData m_KData;
	private KChart m_KChart;
	private Rect m_rectScales;
	private int m_nStartPos = 0;
	
	
	/**
	 * Filled by calc, and stays null until calc sees at least one bar.
	 */
	private int[][] arCurves;
	
	public void Init() {
	}
	@Override
	public void paint(Graphics g){
	
		
		
	}
	/**
	 * The top label is Max1 and the middle label is Max, each divided by 10000 and printed with
	 * two decimals, so 12300 prints as 1.23. The color comes from comparing the value with 0. Max
	 * is read after DrawChart has widened it.
	 */
	private void DrawScalesOfVolume(Graphics g) {

		String str;
		if (AppInfo.minkScale == 0) {

			str = MathFP.toString(MathFP.div(MathFP.toFP(Max1), MathFP
					.toFP(10000L)), 2);
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2,
					m_rectScales.m_nTop + 2 - m_KChart.offsetY, ColorTools
							.getUpDownColor2(Max1, 0));

			str = MathFP.toString(MathFP.div(MathFP.toFP(Max), MathFP
					.toFP(10000L)), 2);
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2,
					m_rectScales.m_nTop + m_rectScales.m_nHeight / 2 - m_KChart.offsetY,
					ColorTools.getUpDownColor2(Max, 0));

		}
	}
	private void DrawMainPanle(Graphics g) {
		// Clears the panel to opaque black and draws a dotted dark-red line across its vertical
		// middle. The stroke is set back to solid so later lines are not dotted.
		DrawTools.FillRect(g, new Rect(m_rect.m_nLeft, m_rect.m_nTop - m_KChart.offsetY,
				m_rect.m_nWidth, m_rect.m_nHeight), 0xFF000000);
		
		g.setStrokeStyle(Graphics.DOTTED);// 设置点划线
		int y = m_rect.m_nTop + m_rect.m_nHeight / 2-m_KChart.offsetY;
		DrawTools.DrawLine(g, m_rect.m_nLeft + 1,y , m_rect.m_nRight - 1,y ,
				0xFF800000);
		g.setStrokeStyle(Graphics.SOLID);
	}
	/**
	 * Extremes over the visible bars, set by calc. Max and Min cover the histogram. Max1 and Min1
	 * end up covering both DIF and DEA. Max2 and Min2 hold the DEA extremes along the way.
	 */
	int Max, Min, Max1, Max2, Min1, Min2;
	private void DrawChart(Graphics g) {
		
		int lw = m_KChart.getLineWidth();
		int w = (lw + 1) / 2;
		int ww = lw + 1;
		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, m_KData.m_KPoints.length);
		// Widens the histogram range to take in the line extremes, so all three curves share one
		// vertical scale. This changes the fields themselves, so the later label drawing sees the
		// widened Max.
		Max = Math.max(Max, Max1);

		Min = Math.min(Min, Min1);

		
		int i = Max1 - Min1;

		int HH = m_rect.m_nHeight - 2;
		int LEFT = m_rect.m_nLeft;
		int TOP = m_rect.m_nTop  - m_KChart.offsetY ;
		// The zero line's offset passes |Max| against the total span mm. For example, Max 30 and
		// Min -10 give mm 40 and call getScalePos2(30, 40, HH).
		int mm= Math.abs(Max) + Math.abs(Min);
		int h = (int) MathTools.getScalePos2(mm - Math.abs(Min),
				mm, HH);
		int y=TOP + h;
		DrawTools.DrawLine(g, LEFT+1 ,y , m_rect.m_nRight-1 ,y , 0XFFFFFE);
		int idx;
		// Stops one bar before nLen because each step also reads bar idx + 1 for the line
		// segments.
		for (idx = m_nStartPos; idx < nLen - 1; idx++) {
			int x0 = (idx - m_nStartPos) * ww + LEFT + w;

			int h1 = arCurves[SMOOTH_INDEX][idx];

			// A positive value is shifted by |Min| and drawn in red from the zero line. With Max
			// 30 and Min -10, a value of 20 becomes 30 and passes mm - 30 = 10. Zero and negative
			// values take the green branch.
			if (h1 > 0) {
				 h1 += Math.abs(Min);
		
	
				 h1 = TOP
						+ (int)MathTools.getScalePos2(mm - h1,mm, HH);
				DrawTools.DrawLine(g, x0, y, x0, h1, 0XFFFF0000);
			} else {
				 // For a negative value, a bar of -5 with Min -10 becomes 5 and passes mm - 5 =
				 // 35, which places it below the zero line.
				 h1 = Math.abs(Min) - Math.abs(h1);
		
				 h1 = TOP
						+ (int)MathTools.getScalePos2(mm - h1, mm, HH);
				DrawTools.DrawLine(g, x0, y, x0, h1, 0X008000);

			}
			
			 // Line segments start at the slot's left edge, not its center, and join bar idx to
			 // bar idx + 1. Row 0 (DIF) is drawn white and row 1 (DEA) yellow.
			 x0 = LEFT + (idx - m_nStartPos) * ww ;
			int y0 = TOP
					+ (int) MathTools.getScalePos2(Max
							- arCurves[0][idx], mm, HH);
			int x1 = x0 + ww;
			int y1= TOP
					+ (int) MathTools.getScalePos2(Max
							- arCurves[0][idx + 1],  mm, HH);
			DrawTools.DrawLine(g, x0, y0, x1,  y1, 0XFFFFFE);

			y0= TOP
					+ (int) MathTools.getScalePos2(Max
							- arCurves[1][idx],  mm, HH);
			y1= TOP
					+ (int) MathTools.getScalePos2(Max
							- arCurves[1][idx + 1], mm, HH);
			DrawTools.DrawLine(g, x0,y0, x1,y1, 0XFFFFFF00);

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

	private void calc() {
		m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		if (nCount <= 0)
			return;

		arCurves = new int[SMOOTH_INDEX + 1][nCount];
		// Row 0 first holds the 12-period average and row 1 the 26-period one. Subtracting in
		// place turns row 0 into DIF, and only then is row 1 overwritten with the 9-period average
		// of DIF (DEA). Swapping these steps would lose the 26-period values before the
		// subtraction.
		ExpMA.calc(m_KData, arCurves[0], nCount, 12, 2);
		ExpMA.calc(m_KData, arCurves[1], nCount, 26, 2);
		int i;
		for (i = 0; i < nCount; i++)
			arCurves[0][i] -= arCurves[1][i];
		ExpMA.calc(arCurves[0], arCurves[1], nCount, 9, 2);

		// Row 2 is DIF minus DEA, the histogram value.
		for (i = 0; i < nCount; i++)
			arCurves[2][i] = arCurves[0][i] - arCurves[1][i];

		// The start position must point to an existing bar, because the extremes are seeded from
		// it.
		m_nStartPos = m_KChart.getStartPos();

		// Max is seeded with an absolute value, while Min keeps its sign.
		Max = Math.abs(arCurves[2][m_nStartPos]);
		Min = arCurves[2][m_nStartPos];
		Max1 = arCurves[0][m_nStartPos];
		Max2 = arCurves[1][m_nStartPos];
		Min1 = arCurves[0][m_nStartPos];
		Min2 = arCurves[1][m_nStartPos];
		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, nCount);
		// The loop reads up to getLineNum() bars from the start position, bounded by nCount.
		for (i = m_nStartPos; i < nLen; i++) {
			if (Max < arCurves[2][i])
				Max = arCurves[2][i];
			if (Min > arCurves[2][i])
				Min = arCurves[2][i];
			if (Max1 < arCurves[0][i])
				Max1 = arCurves[0][i];
			if (Max2 < arCurves[1][i])
				Max2 = arCurves[1][i];
			if (Min1 > arCurves[0][i])
				Min1 = arCurves[0][i];
			if (Min2 > arCurves[1][i])
				Min2 = arCurves[1][i];
		}
		 // Merges the DIF and DEA extremes so that Max1 and Min1 bound both lines.
		 Max1 = Math.max(Max1, Max2);
	
		 Min1 = Math.min(Min1, Min2);
	
	}
	/**
	 * Returns without drawing if calc never loaded data. Otherwise it draws into the shared image
	 * in order: background, then chart, then labels.
	 */
	private void creatImage() {
		if (m_KData == null) {
			return;
		}
		Graphics g = AppInfo.mImage.getGraphics();
		DrawMainPanle(g);
		DrawChart(g);
		if (AppInfo.minkScale == 0) {
			DrawScalesOfVolume(g);
		}
	}
	
	/**
	 * Needs calc to have run and nPos to be a valid bar index. The parts are joined without
	 * separators, for example "DIF:5DEA:3MACD:2".
	 */
	public String getTitleInfo(int nPos) {

		return "DIF:" + arCurves[0][nPos] + "DEA:" + arCurves[1][nPos]
				+ "MACD:" + arCurves[2][nPos];
	}
}
