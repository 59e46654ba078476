package org.lorritra.item;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.lorritra.engine.Config;
import org.lorritra.engine.Constants;

/**
 * A string wrapped to the item width; '\n' starts a new line and a trailing one is ignored. Before
 * the first layout it is one line per '\n'-separated part.
 */
public class StringItem extends Item {
	private static final int PADDING = 2;

	private String text;

	private String[] lines;

	public StringItem(String text) {
		this.text = text == null ? "" : text;
		// Width 0 means no wrapping, so height is usable before the first layout.
		lines = wrap(this.text, Config.FONT, 0);
		height = lines.length * Config.LINE_HEIGHT;
	}

	public void layout(int x, int w) {
		super.layout(x, w);
		// PADDING comes off both sides: a width of 100 wraps at 96.
		lines = wrap(text, Config.FONT, w - (PADDING << 1));
		height = lines.length * Config.LINE_HEIGHT;
	}

	public void paint(Graphics g, int y, boolean selected) {
		if (selected) {
			g.setColor(Constants.COLOR_STRINGITEM_BG_HL);
			g.fillRect(x, y, width, height);
			g.setColor(Constants.COLOR_STRINGITEM_TEXT_HL);
		} else {
			g.setColor(Constants.COLOR_STRINGITEM_TEXT);
		}
		g.setFont(Config.FONT);
		// Text starts 1 pixel below the item's top.
		int ly = y + 1;
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x + PADDING, ly, Graphics.TOP | Graphics.LEFT);
			ly += Config.LINE_HEIGHT;
		}
	}

	/**
	 * Splits at '\n' (a '\r' before it is dropped) and, when maxWidth is above 0, breaks lines
	 * that are wider, one character at a time. Always returns at least one line.
	 */
	private static String[] wrap(String s, Font font, int maxWidth) {
		Vector v = new Vector();
		int start = 0;
		int len = s.length();
		// The <= lets one more pass run after a final '\n', which gives an empty part. Example:
		// "a\n" gives the parts "a" and "", and only "a" is kept.
		while (start <= len) {
			int end = s.indexOf('\n', start);
			if (end < 0) {
				end = len;
			}
			String part = s.substring(start, end);
			if (part.endsWith("\r")) {
				part = part.substring(0, part.length() - 1);
			}
			// a trailing '\n' adds no empty last line
			if (end < len || part.length() > 0 || v.size() == 0) {
				breakLine(part, font, maxWidth, v);
			}
			start = end + 1;
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	private static void breakLine(String part, Font font, int maxWidth, Vector out) {
		// A width of 0 or less, as with items narrower than twice PADDING, leaves the line whole.
		if (maxWidth <= 0 || font.stringWidth(part) <= maxWidth) {
			out.addElement(part);
			return;
		}
		int lineStart = 0;
		int lineWidth = 0;
		for (int i = 0; i < part.length(); i++) {
			int cw = font.charWidth(part.charAt(i));
			// The i > lineStart test puts at least one character on each line, even one wider than
			// maxWidth, so the loop always moves forward.
			if (lineWidth + cw > maxWidth && i > lineStart) {
				out.addElement(part.substring(lineStart, i));
				lineStart = i;
				lineWidth = 0;
			}
			lineWidth += cw;
		}
		out.addElement(part.substring(lineStart));
	}
}
