package org.lorritra.item;

import javax.microedition.lcdui.Graphics;

import org.lorritra.engine.Command;

/**
 * Base of the items a Screen lists. The screen gives the x position and width through layout and
 * the y position at each paint.
 */
public abstract class Item {
	protected int x;

	protected int width;

	/**
	 * The base layout leaves height alone; each subclass works it out, and it is 0 until one does.
	 */
	protected int height;

	/**
	 * Draws the item with its top at y.
	 */
	public abstract void paint(Graphics g, int y, boolean selected);

	/**
	 * Places the item at x with the given width and works out its height.
	 */
	public void layout(int x, int w) {
		// Subclasses that override layout call this first, as StringItem does, so x and width are
		// set before their own sizing.
		this.x = x;
		this.width = w;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The width given to the last layout, 0 before any.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * An activated item takes every key; plain items never are.
	 */
	public boolean isActivate() {
		return false;
	}

	/**
	 * Keys are ignored unless a subclass overrides this.
	 */
	public void keyPressed(int key, int action) {
	}

	/**
	 * The command the screen offers while this item is selected, or null for none.
	 */
	public Command getDefaultCommand() {
		return null;
	}
}
