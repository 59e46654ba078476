/*
 * Shows a modal two-button confirmation box. A focus panel stacks a title label, a read-only text
 * box and a bottom strip with confirm and cancel buttons, and paint draws that panel plus a
 * border. By default, confirm hides the box and deletes a stock from whichever view was passed to
 * setView, or quits the app when neither view is set. Cancel forgets both views and restores that
 * default; setListener and setListener2 replace the handler of either button.
 */
package gui;

import app.Stock;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

import view.IndividualView;
import view.OptionalView;

public class GuiInfoBox extends Gui {

    GuiFocusPanle fp;

    GuiLabel lable1;

    GuiLabel label3;
    GuiTextBox tBox;

    GuiButton bClose;

    GuiButton bCancle;

    int FHeight;

    GuiInfoBox instatance;

    OptionalView pView;

    IndividualView iView;

    public GuiInfoBox(int x, int y, int w, int h) {
        super(x, y, w, h);
        instatance = this;
        fp = new GuiFocusPanle(x, y, w, h);
        fp.setBgColor(0xB50029);
        // Row height is font height plus 2 px. The text box fills the space between the title row
        // and the button strip, which is two rows plus 5 px less than the box height.
        FHeight = FontTools.getHeight() + 2;
        lable1 = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, FHeight);
        lable1.setTitle("系统提示");
        lable1.setBColor(0xB50029);
        lable1.setFColor(0xFFFFFF);

        tBox = new GuiTextBox(m_rect.m_nLeft, (m_rect.m_nTop) + FHeight + 1, m_rect.m_nWidth, m_rect.m_nHeight
                - (FHeight << 1) - 5);
        tBox.setEnable(false);
        tBox.setBgColor(0xFFFFFF);
        tBox.setRectColor(0xFFFFFF);

        label3 = new GuiLabel(m_rect.m_nLeft, m_rect.m_nBottom - FHeight - 5, m_rect.m_nWidth, FHeight + 5);
        label3.setBColor(0xFFFFFF);

        // Both buttons take the width of the confirm caption and sit 2 px below the text box, one
        // at each side.
        int bNumWidth = FontTools.getFontWidth("确定");

        bClose = new GuiButton(m_rect.m_nLeft + 5, tBox.m_rect.m_nBottom + 2, bNumWidth, FHeight);
        bClose.setLable("确定");
        bClose.setFocus(true);
        bClose.setListener(new GuiButton1Event(), null);

        bCancle = new GuiButton(m_rect.m_nRight - bNumWidth - 5, tBox.m_rect.m_nBottom + 2, bNumWidth, FHeight);
        bCancle.setLable("取消");
        bCancle.setListener(new GuiButton2Event(), null);

        fp.addItem(label3);
        fp.addItem(bClose);
        fp.addItem(bCancle);
        fp.addItem(lable1);
        fp.addItem(tBox);
    }

    public GuiInfoBox(Rect r) {
        super(r);
    }

    public void setMessage(String message) {
    	// For this one fixed text both views are cleared, so confirming reaches Stock.quitApp
    	// instead of a delete.
    	if(message.equals(" 是否退出中银财E通?")){
    		pView=null;
    		iView=null;
    	}
        tBox.setData(message);
        // A text box with a scrollbar takes focus so arrow keys scroll it; otherwise the confirm
        // button starts with focus.
        if (tBox.bShowScrollbar == true) {
            tBox.setFocus(true);
        } else {
            bClose.setFocus(true);
            bCancle.setFocus(false);
        }
        setShow(true);
    }

    public void setView(Gui g) {
        // Other Gui types are ignored. If both views are set, the confirm handler uses pView.
        if (g instanceof OptionalView) {
            pView = (OptionalView) g;
        } else if (g instanceof IndividualView) {
            iView = (IndividualView) g;
        }
    }

    public void setListener(GuiCallBackListener g, Object obj) {
        bClose.setListener(g, obj);

    }

    public void setListener2(GuiCallBackListener g, Object obj) {
        bCancle.setListener(g, obj);
    }

    /**
     * Hides the box and puts back the default confirm handler after a caller replaced it.
     */
    public void setDefaultListener() {
        instatance.setShow(false);
        bClose.setListener(new GuiButton1Event(), null);
    }

    public void paint(Graphics g) {
        fp.paint(g);
        DrawTools.DrawRect(g, m_rect, 0xA59AA5);
    }

    class GuiButton1Event implements GuiCallBackListener {
        public void onCallBack(Object obj) {
            instatance.setShow(false);
            // Each view reference is cleared after use, so a later confirm does not repeat the
            // delete.
            if (pView != null) {
                pView.delStock(false);
                pView=null;
            } else if (iView != null) {
                iView.delStock();
                iView=null;
            } else {
                Stock.quitApp();
            }
        }

    }

    class GuiButton2Event implements GuiCallBackListener {

        public void onCallBack(Object obj) {
            setDefaultListener();
            pView=null;
            iView=null;
            instatance.setShow(false);
        }

    }

    public boolean onKeyDown(short key) {
        // right -> down
        if (key == 4) {
            key = 2;
        }
        // left -> up
        if (key == 3) {
            key = 1;

        }

        // soft keys trigger the buttons
        if (key == 6) {
            // Key 6 presses confirm and key 7 presses cancel; each gets focus and then the select
            // key 5.
            bClose.setFocus(true);
            bClose.onKeyDown((short) 5);

        } else if (key == 7) {
            bCancle.setFocus(true);
            bCancle.onKeyDown((short) 5);

        } else if (fp.onKeyDown(key)) {

        }

        // Always true, so no key reaches the screen behind the box while it is shown.
        return true;
    }

    public boolean onKeyUp(short key) {

        return false;
    }

    public boolean onPenDown(short x, short y) {

        // Taps outside the panel are not consumed.
        if (fp.isInRect(x, y)) {
            return fp.onPenDown(x, y);
        } else {
            return false;
        }
    }

    public boolean onPenUp(short x, short y) {
        return false;
    }

}
