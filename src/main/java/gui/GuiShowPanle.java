/*
 * A container that keeps child Gui objects in insertion order, paints the shown ones from first to
 * last and offers key and pen events from last to first, so a later child is drawn over earlier
 * ones and gets input first. setShow shows one child and hides the rest, and getShowObject returns
 * the first child that is both shown and enabled. appendSP, cleanSP and paint synchronize on the
 * panel; the other methods don't.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.LinkList;

public class GuiShowPanle extends Gui {
    LinkList spList = new LinkList();

    public GuiShowPanle(int nLeft, int nTop, int nWidth, int nHeight) {
        super(nLeft, nTop, nWidth, nHeight);
    }

    public GuiShowPanle(Rect r) {
        super(r);
    }

    public synchronized void appendSP(Gui gui1) {
        spList.addNode(gui1);
    }

    public synchronized void cleanSP() {
        spList = null;
        // A new empty list replaces the old one; the removed children are not told.
        spList = new LinkList();
    }

    public void setShow(Gui obj) {
        for (LinkList temp = spList.getTopNode(); temp != null; temp = temp.nextNode(temp)) {
            // Matches by reference; an obj not in the list leaves every child hidden.
            if ((Gui) temp.base != obj) {
                ((Gui) temp.base).setShow(false);
            } else {
                ((Gui) temp.base).setShow(true);
            }
        }
    }

    public boolean isShowObject(Gui obj) {

        // Also true for a null obj when no child is both shown and enabled.
        return getShowObject() == obj;
    }

    public boolean hasObject(Gui gui) {
        for (LinkList temp = spList.getTopNode(); temp != null; temp = temp.nextNode(temp)) {
            // Compares with equals, unlike setShow, which compares references.
            if (((Gui) temp.base).equals(gui))
                return true;
        }

        return false;
    }

    public void deleteShow(Gui obj) {
        // Rebuilds the list without every child equal to obj, so duplicates go too; the rest keep
        // their order.
        LinkList newList = new LinkList();
        Gui[] gObjects = getContents();

        for (int i = 0; i < gObjects.length; i++) {
            if (!obj.equals(gObjects[i])) {
                newList.addNode(gObjects[i]);
            }
        }
        this.spList = newList;
    }

    public Gui getShowObject() {
        for (LinkList temp = spList.getTopNode(); temp != null; temp = temp.nextNode(temp)) {
            // Takes the first match in insertion order, which is drawn beneath any later shown
            // children.
            if (((Gui) temp.base).isShow() && ((Gui) temp.base).isEnable)
                return (Gui) temp.base;
        }

        return null;
    }

    public Gui[] getContents() {
        // Sized from getSize, so it relies on that count matching the nodes walked.
        Gui[] gObjects = new Gui[spList.getSize()];
        LinkList temp = spList.getTopNode();
        int i = 0;
        while (temp != null) {
            gObjects[i] = (Gui) temp.base;
            temp = temp.nextNode(temp);
            i++;
        }
        return gObjects;
    }

    public int getShowSize() {
        return spList != null ? spList.getSize() : 0;
    }

    public synchronized void paint(Graphics g) {
        if (spList == null)
            return;
        for (LinkList temp = spList.getTopNode(); temp != null; temp = temp.nextNode(temp)) {
            Gui gui = (Gui) temp.base;
            if (gui != null && gui.isShow()) {
                gui.paint(g);
            }
        }
    }

    public boolean onKeyDown(short key) {
        LinkList temp = spList.getEndNode();
        boolean bExist;
        // Walks from the end node back; the first shown child that returns true takes the key, and
        // hidden children are skipped.
        while (temp != null) {
            if (((Gui) temp.base).isShow()) {
                bExist = ((Gui) temp.base).onKeyDown(key);
                if (bExist) {
                    return true;
                }
            }
            temp = temp.prevNode(temp);
        }
        return false;
    }

    public boolean onKeyUp(short key) {
        return false;
    }

    public boolean onPenDown(short x, short y) {
        LinkList temp = spList.getEndNode();
        // The topmost shown child under the point gets the event; its own result is ignored and
        // the panel returns true.
        while (temp != null) {
            if (((Gui) temp.base).isShow()) {
                if (((Gui) temp.base).isInRect(x, y)) {
                    ((Gui) temp.base).onPenDown(x, y);
                    return true;
                }
            }
            temp = temp.prevNode(temp);
        }
        return false;
    }

    public boolean onPenMove(short x, short y) {
        LinkList temp = spList.getEndNode();
        while (temp != null) {
            if (((Gui) temp.base).isShow()) {
                if (((Gui) temp.base).isInRect(x, y)) {
                    ((Gui) temp.base).onPenMove(x, y);
                    return true;
                }
            }
            temp = temp.prevNode(temp);
        }
        return false;
    }

    public boolean onPenUp(short x, short y) {
        LinkList temp = spList.getEndNode();
        while (temp != null) {
            if (((Gui) temp.base).isShow()) {
                if (((Gui) temp.base).isInRect(x, y)) {
                    ((Gui) temp.base).onPenUp(x, y);
                    return true;
                }
            }
            temp = temp.prevNode(temp);
        }
        return false;
    }

    public boolean isInRect(short x, short y) {
        // 不显示滚动字幕时，区域向下扩展一行字高
        if (!(AppInfo.ifShowTicker))
        {
            // The extra height is fontHeight + 6, e.g. a font height of 12 adds 18 pixels.
            Rect newRect = new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth, m_rect.m_nHeight+AppInfo.fontHeight+6);
            return Rect.isInRect(newRect, x, y);
        }
        else
            return Rect.isInRect(m_rect, x, y);
    }
}
