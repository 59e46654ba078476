/*
 * Holds one info entry; parsing fills each field from the element of the same name.
 */
package infonet;

public class XmlInfoItem {
    public String code;
    public String id;
    public String title;
    public String time;
    public String content;
    public XmlInfoItem() {
    }
}
