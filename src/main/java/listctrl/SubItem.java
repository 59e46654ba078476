/*
 * Holds one cell's text, a text colour of 0xFF000000 unless given, and a background colour that
 * stays 0 unless the three-argument constructor sets it.
 */
package listctrl;

public class SubItem {
    public String strText="";
    public int strColor=0xFF000000;
    public int bgColor;
    public SubItem() {
    }
    public SubItem(String str)
    {
        strText=str;
    }
    public SubItem(String str,int color)
    {
        strText=str;
        strColor=color;
    }
    public SubItem(String str,int bgColor,int color)
    {
        strText=str;
        this.bgColor=bgColor;
        strColor=color;
    }
}
