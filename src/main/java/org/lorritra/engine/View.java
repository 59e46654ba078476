package org.lorritra.engine;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Stack of screens drawn inside one display area; only the top screen is painted and gets input.
 */
public class View {
	/**
	 * Display area, set by setBounds; screens draw and lay out inside it.
	 */
	public int displayX;

	public int displayY;

	public int displayW;

	public int displayH;

	/**
	 * Until show, push and setBounds lay nothing out; show then lays out the top screen once.
	 */
	private boolean shown = false;

	/**
	 * Used as a stack: the last element is the top screen.
	 */
	private Vector screens = new Vector(4);

	public View() {
	}

	/**
	 * Sets the display area and lays the top screen out again when shown.
	 */
	public void setBounds(int x, int y, int w, int h) {
		displayX = x;
		displayY = y;
		displayW = w;
		displayH = h;
		if (shown) {
			layoutTop();
		}
	}

	/**
	 * Marks the view as shown, so screens lay out their items, and lays out the top screen.
	 */
	public void show() {
		shown = true;
		layoutTop();
	}

	public boolean isShown() {
		return shown;
	}

	/**
	 * The pushed screen becomes the top one; it is laid out at once when the view is shown.
	 */
	public void push(Screen screen) {
		if (screen == null) {
			return;
		}
		// The screen is attached to this view before its layout runs.
		screen.setView(this);
		screens.addElement(screen);
		// Only the pushed screen is laid out; the screens below keep their old layout until pop
		// brings them back on top.
		if (shown) {
			screen.layout();
		}
	}

	/**
	 * Drops the top screen; the one below it is laid out again. Popping the last screen leaves the
	 * view empty.
	 */
	public void pop() {
		// pop on an empty view does nothing.
		if (screens.size() > 0) {
			screens.removeElementAt(screens.size() - 1);
			if (shown) {
				layoutTop();
			}
		}
	}

	public void paint(Graphics g) {
		Screen top = getTop();
		if (top != null) {
			top.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		Screen top = getTop();
		if (top != null) {
			top.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		Screen top = getTop();
		if (top != null) {
			top.pointerDragged(x, y);
		}
	}

	public void keyPressed(int key, int action) {
		Screen top = getTop();
		if (top != null) {
			top.keyPressed(key, action);
		}
	}

	public void keyReleased(int key, int action) {
		Screen top = getTop();
		if (top != null) {
			top.keyReleased(key, action);
		}
	}

	/**
	 * Null when the view is empty; each method here checks for it, so paint and input on an empty
	 * view are dropped.
	 */
	private Screen getTop() {
		return screens.size() > 0 ? (Screen) screens.lastElement() : null;
	}

	private void layoutTop() {
		Screen top = getTop();
		if (top != null) {
			top.layout();
		}
	}
}
