/*
 * Builds a simple screen frame: a toolbar across the top and a show panel filling the rest, both
 * held in one layer panel. That layer panel does all painting and receives all key and pen input.
 * Callers swap the content with setShow and the toolbar items with setTBL and setTBR. Only the
 * four-int constructor builds these parts; the Rect constructor leaves them null.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiLayerPanle;
import gui.GuiShowPanle;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

public class GeneralQuoteView extends Gui {
	int fHeight = AppInfo.fontHeight + 6;

	public GuiLayerPanle layer;
	public GuiShowPanle show;
	public ToolsBar tBar;

	public GeneralQuoteView(int x, int y, int w, int h) {
		super(x, y, w, h);

		layer = new GuiLayerPanle(x, y, w, h);
		// The toolbar is fontHeight + 22 pixels tall (fHeight adds 6, then 16 more); with a
		// 12-pixel font it is 34 pixels high.
		tBar = new ToolsBar(x, y, w, fHeight + 16);
		tBar.setColor(0xff000000);
		tBar.setSelected(true);

		// The show panel starts at the toolbar's bottom edge and takes the remaining height, so
		// the two never overlap.
		show = new GuiShowPanle(x, tBar.m_rect.m_nBottom, w, h
				- tBar.m_rect.m_nHeight);

		int i = x + (w - 160 >> 1);

		int i1 = fHeight * 6;

		layer.appendLayer(tBar);
		layer.appendLayer(show);

	}

	public GeneralQuoteView(Rect r) {
		super(r);
	}

	public void setView(Gui g) {

	}

	public void setShow(Gui g) {
		show.cleanSP();
		show.appendSP(g);
	}

	public void setTBL(Gui item) {
		tBar.setLeftTools(item);
	}

	public void setTBR(Gui item) {
		tBar.setRightTools(item);
	}

	/**
	 * Each call appends one more layer after the toolbar and show panel.
	 */
	public void setGuiPopMenu(Gui g) {
		layer.appendLayer(g);
	}

	@Override
	public void paint(Graphics g) {
		layer.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		return layer.onKeyDown(key);
	}

	@Override
	public boolean onPenDown(short x, short y) {
		return layer.onPenDown(x, y);
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return layer.onPenMove(x, y);
	}

	/**
	 * Pen-up is forwarded to the layer.
	 */
	@Override
	public boolean onPenUp(short x, short y) {
		return layer.onPenUp(x, y);
	}

}
