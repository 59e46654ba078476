/*
 * Shows a message dialog: a focus panel holding a bottom label strip, a read-only text box and up
 * to three buttons placed just below the text box. The constructors lay out the panel, addCommand
 * adds the buttons, and setMessage fills the text, chooses which button gets focus and shows the
 * box. Key and pen input goes first to the buttons and then to the panel. A listener set with
 * setListener takes over one key 5 press, is then cleared and hides the box.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiMsgBox extends Gui {
	/**
	 * 左软软键
	 */
	public static final int LEFT_SOFT_COMMAND 			= 0x0010;
	/**
	 * 右软软键
	 */
	public static final int RIGHT_SOFT_COMMAND 			= 0x0011;
	/**
	 * 中间软键
	 */
	public static final int MIDDLE_SOFT_COMMAND 		= 0x0012;
	//----------------------------------------------------------------
	private static int sMode = 0x0012;
	/**
	 * Every child is drawn and receives input through this panel, so a control that is not added
	 * here is never painted.
	 */
	private GuiFocusPanle gFp;
	
	private String title = "系统提示";
	private GuiTextBox tBox;
	private GuiButton gButton_Left;
	private GuiButton gButton_Right;
	private GuiButton gButton_Middle;
	
	private int gapX = 5;
	private int gapY = 2;
	/**
	 * Row height for the title and the buttons, two pixels more than the font height.
	 */
	private int FHeight;
	private int rectColor = 0xa59aa5;
	private boolean drawRect = false;
	private GuiCallBackListener gListener;
	private Object input;
	private GuiLabel gLabel;
	String message;
	
	/**
	 * 构造
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public GuiMsgBox(int x, int y, int w, int h) {
		super(x, y, w, h);

		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setBgColor(0xb50029);
		
		FHeight = AppInfo.fontHeight+2;
		// The text box sits below the title row and leaves room for the button row. For example,
		// with fontHeight 12 (FHeight 14) and a box height of 100, it is 100-28-5 = 67 pixels
		// high.
		tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop+FHeight+1, m_rect.m_nWidth,
				m_rect.m_nHeight-(FHeight<<1)-5);
		tBox.setEnable(false);
		tBox.setBgColor(0xffffff);
		tBox.setRectColor(0xffffff);

		// The label covers the bottom FHeight+5 rows, the same band the buttons are placed into.
		gLabel = new GuiLabel(m_rect.m_nLeft,m_rect.m_nBottom-FHeight-5, m_rect.m_nWidth ,FHeight+5);
		gLabel.setBColor(0xffffff);

		gFp.addItem(gLabel);
		gFp.addItem(tBox);
	}
	
	public GuiMsgBox(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0x63aaef);
		
		FHeight = AppInfo.fontHeight+2;
		tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop+FHeight+1, m_rect.m_nWidth,
				m_rect.m_nHeight-(FHeight<<1)-5);
		tBox.setEnable(false);
		tBox.setBgColor(0xffffff);
		tBox.setRectColor(0xffffff);

		gLabel = new GuiLabel(m_rect.m_nLeft,m_rect.m_nBottom-FHeight-5, m_rect.m_nWidth ,FHeight+5);
		gLabel.setBColor(0xffffff);

		gFp.addItem(gLabel);
		gFp.addItem(tBox);
	}
	
	/**
	 * Modes LEFT and MIDDLE clear the panel and rebuild it with the label and text box, so a RIGHT
	 * button must be added after them or it is dropped. Each button is exactly as wide as its
	 * label text.
	 */
	public void addCommand(String label, int mode, GuiCallBackListener gCallBack, Object obj) {
		int width;
		switch(mode) {
			case LEFT_SOFT_COMMAND: {
				gFp.delAll();
				gButton_Middle = null;
				gFp.addItem(gLabel);
				gFp.addItem(tBox);
				width = FontTools.getFontWidth(label);
				gButton_Left = new GuiButton(m_rect.m_nLeft+gapX, tBox.m_rect.m_nBottom+gapY, width, FHeight);
				gButton_Left.setLable(label);
				gButton_Left.setListener(gCallBack, obj);
				gButton_Left.setFocus(true);
				gFp.addItem(gButton_Left);
				break;
			}
			case RIGHT_SOFT_COMMAND: {
				width = FontTools.getFontWidth(label);
				// The button is right-aligned, gapX inside the right edge.
				gButton_Right = new GuiButton(m_rect.m_nRight-gapX-width, tBox.m_rect.m_nBottom+gapY, width, FHeight);
				gButton_Right.setLable(label);
				gButton_Right.setListener(gCallBack, obj);
				gFp.addItem(gButton_Right);
				break;
			}
			case MIDDLE_SOFT_COMMAND: {
				gFp.delAll();
				gButton_Middle = null;
				gFp.addItem(gLabel);
				gFp.addItem(tBox);
				
				width = FontTools.getFontWidth(label);
				// Centred: a box 200 wide with a 40-pixel label puts the button at left+80.
				gButton_Middle = new GuiButton(
						m_rect.m_nLeft+(m_rect.m_nWidth/2-width/2), tBox.m_rect.m_nBottom+gapY, width, FHeight);
				gButton_Middle.setLable(label);
				gButton_Middle.setListener(gCallBack, obj);
				gButton_Middle.setFocus(true);
				gFp.addItem(gButton_Middle);
				break;
			}
		}
	}
	
	/**
	 * This needs a middle button from addCommand, because gButton_Middle is used without a null
	 * check.
	 */
	public void setMBTitle(String title) {
		gButton_Middle.setLable(title);
	}
	
	public String getData() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
		
		tBox.setData(message);
		// When the text overflows, the text box is enabled so it can scroll. Focus is cleared from
		// every button and then given to the left button first, otherwise the middle one.
		if (tBox.bShowScrollbar) {
			tBox.setEnable(true);
			
			tBox.setFocus(false);
			if (gButton_Middle != null) {
				gButton_Middle.setFocus(false);
			}
			if (gButton_Left != null) {
				gButton_Left.setFocus(false);
			}
			if (gButton_Right != null) {
				gButton_Right.setFocus(false);
			}
			if (gButton_Left != null) {
				gButton_Left.setFocus(true);
			} else if (gButton_Middle != null){
				gButton_Middle.setFocus(true);
			}
		} else {
			// If the text fits, the middle button is preferred, then left, then right.
			if (gButton_Middle != null) {
				gButton_Middle.setFocus(true);
			} else if (gButton_Left != null) {
				gButton_Left.setFocus(true);
			} else if (gButton_Right != null) {
				gButton_Right.setFocus(true);
			}
		}

		setShow(true);
	}
	public void setTextFocusColor(int fg) {
		// These setters check tBox for null because clean() sets it to null.
		if (tBox != null) {
			tBox.setFocusColor(fg);
		}
	}
	
	public void setTextBgColor(int bgc) {
		if (tBox != null) {
			tBox.setBgColor(bgc);
		}
	}
	
	public void setTextRectColor(int bgr) {
		if (tBox != null) {
			tBox.setRectColor(bgr);
		}
	}
	
	public void setTitle(final String t) {
		title = t;
	}
	
	public void drawRect(boolean b, int color) {
		drawRect = b;
		rectColor = color;
	}
	
	/**
	 * After this call, setMessage and the other text-box methods would fail, so the instance is
	 * not reusable.
	 */
	public void clean() {
		tBox = null;
		gButton_Left = null;
		gButton_Right = null;
		gButton_Middle = null;
		gFp.delAll();
	}
	
	public void paint(final Graphics g) {
		// The title and border are drawn after the panel so they stay on top of it.
		gFp.paint(g);
		DrawTools.DrawString(g, title, m_rect.m_nLeft+2, m_rect.m_nTop+2, 0xFFFFFF);
		DrawTools.DrawRect(g, gFp.m_rect, rectColor);
	}
	
	public boolean onKeyDown(short key) {
		boolean b = false;
		if (gFp != null) {
			// Keys 6 and 7 press the left or right button directly by focusing it and sending it
			// key 5.
			if (key == 6 && gButton_Left != null) {
				gButton_Left.setFocus(true);
				b = gButton_Left.onKeyDown((short) 5);
			} else if (key == 7 && gButton_Right != null) {
				gButton_Right.setFocus(true);
				b = gButton_Right.onKeyDown((short) 5);
			} else {
				// Keys 4 and 3 are remapped to 2 and 1 before the panel sees them.
				if (key == 4) {
					key = 2;
				}
				if (key == 3) {
					key = 1;
				}
				
				if (key == 5) {
					// The listener fires only once: it is cleared together with its input after
					// the callback, and the box is hidden first.
					if (gListener != null) {
						setShow(false);
						gListener.onCallBack(input);
						gListener = null;
						input = null;
						b = true;
					} else {
						if (gButton_Middle != null && key == 5) {
							gButton_Middle.setFocus(true);
							b = gButton_Middle.onKeyDown((short) 5);
						} else {
							b = gFp.onKeyDown(key);
						}
					}
				} else {
					// Any other key is reported as handled even when the panel ignores it.
					gFp.onKeyDown(key);
					b = true;
				}
			}
		}
		
		return b;
	}
	
	public boolean onPenDown(final short nX , final short nY) {
		boolean b = true;
		
		if (gFp != null) {
			// Buttons are hit-tested before the panel in the order middle, left, right. If gFp is
			// null the press counts as handled.
			if (gButton_Middle != null && gButton_Middle.isInRect(nX, nY)) {
				b = gButton_Middle.onPenDown(nX, nY);
			} else if (gButton_Left != null&& gButton_Left.isInRect(nX, nY)) {
				b = gButton_Left.onPenDown(nX, nY);
			} else if (gButton_Right != null&& gButton_Right.isInRect(nX, nY)) {
				b = gButton_Right.onPenDown(nX, nY);
			} else {
				b = gFp.onPenDown(nX, nY);
			}
			
		}
		return b;
	}
	
	public boolean onPenMove(final short nX, final short nY) {
		boolean b = false;
		if (gFp != null) {
			b = gFp.onPenMove(nX, nY);
		}
		return b;
	}
	
	/**
	 * The listener stays active only until the next key 5 press.
	 */
	public void setListener(GuiCallBackListener gListener, Object input) {
		this.gListener = gListener;
		this.input = input;
	}
}
