package org.lorritra.engine;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical scroll bar: a track with a thumb whose position shows the selected index among count
 * items.
 */
public class ScrollBar {
	private int x;

	private int y;

	private int w;

	private int h;

	/**
	 * The thumb is never shorter than this, so it stays visible in long lists.
	 */
	private static final int MIN_THUMB_HEIGHT = 6;

	public ScrollBar() {
	}

	public void layout(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * Draws the track, and the thumb when there are items; selected below 0 is drawn at the top.
	 */
	public void paint(Graphics g, int selected, int count) {
		// With no area there is nothing to draw, not even the border.
		if (w <= 0 || h <= 0) {
			return;
		}
		g.setColor(Constants.COLOR_SCROLLBAR_BG);
		g.fillRect(x, y, w, h);
		// Light top and left edges, dark bottom and right edges.
		g.setColor(Constants.COLOR_SCROLLBAR_BORDER_HL);
		g.drawLine(x, y, x + w - 1, y);
		g.drawLine(x, y, x, y + h - 1);
		g.setColor(Constants.COLOR_SCROLLBAR_BORDER_DARK);
		g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);

		if (count <= 0) {
			return;
		}
		// The track leaves out the 1-pixel border at the top and the bottom.
		int track = h - 2;
		// Example: h = 102 and count = 20 give track 100 and thumb 5, raised to 6 below.
		int thumb = track / count;
		if (thumb < MIN_THUMB_HEIGHT) {
			thumb = MIN_THUMB_HEIGHT;
		}
		// Only when h is under 8 does the thumb fill the whole track.
		if (thumb > track) {
			thumb = track;
		}
		int index = selected < 0 ? 0 : (selected >= count ? count - 1 : selected);
		int ty = y + 1;
		// With one item the thumb stays at the top; the test also avoids dividing by zero.
		if (count > 1) {
			// Example: index 19 of 20 with track 100 and thumb 6 gives ty = y + 95, so the thumb
			// ends at y + 100, just inside the border.
			ty += (track - thumb) * index / (count - 1);
		}
		g.setColor(Constants.COLOR_SCROLLBAR_FG);
		g.fillRect(x + 1, ty, w - 2, thumb);
	}
}
