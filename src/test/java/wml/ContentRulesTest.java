package wml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppInfo;
import app.Phone;
import chart.GuiMinInfo;
import dataStructure.ExpListData;
import gui.Rect;
import infonet.InfoParser;
import infonet.XmlInfoItem;
import tools.Rms;
import tools.StringTools;

/**
 * The rules the content jobs rest on: a WML page through wml.Parser and WmlParser, the <info>
 * lists through infonet.InfoParser, where GuiMinInfo puts their markers, and the table rows that
 * talriria.ExpList hands DynamicView.
 */
public class ContentRulesTest {

    @BeforeClass
    public static void startTheMidlet() {
        Phone.start(); // fonts, images and the record store of the MIDP host
    }

    private static byte[] utf8(String s) throws Exception {
        return s.getBytes("UTF-8");
    }

    @Test
    public void wmlPageLinksImagesBreaksAndEntities() throws Exception {
        GuiWapPage wap = new GuiWapPage(0, 0, AppInfo.nWidth, AppInfo.nHeight);
        Parser p = wap.parser;
        p.updatePage("http://127.0.0.1:8088/wml/info?m=&aid=", new Vector()); // as for a page from the back stack: no request
        p.parserStruct(utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wml><card title=\"t\"><p>\n"
                + "Q&amp;A &lt;1&gt; &#20013;<br/>\n"
                + "<a href=\"news?id=1&amp;p=2\">新闻</a> <a href=\"/wml/help\">帮助</a><br/>\n"
                + "<img src=\"img/a.png\" alt=\"\"/><br/>\n"
                + "<a href=\"phone:4000000000\">热线</a><br/>\n"
                + "<a href=\"http://127.0.0.1:8088/x?a=1\">绝对</a>\n"
                + "</p></card></wml>\n"));
        List<String> items = new ArrayList<String>();
        Vector content = p.getContent();
        for (int i = 0; i < content.size(); i++) {
            LinkItem it = (LinkItem) content.elementAt(i);
            items.add(it.getType() + "|" + it.getContent() + "|" + it.getUrl());
        }
        // Relative links resolve against the page's folder (news?id=1 lands under /wml/), rooted
        // ones against the host, and &amp; is decoded in addresses too. The picture is an M item
        // with no text and no address, and a phone: link keeps its address as written.
        assertEquals("[T|Q&A <1> 中|, T|新闻|http://127.0.0.1:8088/wml/news?id=1&p=2, T|帮助|http://127.0.0.1:8088/wml/help, "
                + "M||, T|热线|phone:4000000000, T|绝对|http://127.0.0.1:8088/x?a=1]", items.toString());
        // each <br/> starts a row: the two links share one, the picture and the rest are below
        int[] y = new int[content.size()];
        for (int i = 0; i < y.length; i++) {
            y[i] = ((LinkItem) content.elementAt(i)).getY1();
        }
        assertTrue(y[0] < y[1] && y[1] == y[2] && y[2] < y[3] && y[3] < y[4] && y[4] < y[5]);
        // The picture's relative src resolves the same way and is gathered in ImageUrl.
        assertEquals("[http://127.0.0.1:8088/wml/img/a.png]", p.ImageUrl.toString());
        // what comes straight after a rule is read too: the link keeps its address
        p.parserStruct(utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wml><card title=\"t\"><p>上<hr/><a href=\"/wml/help\">帮助</a></p></card></wml>\n"));
        LinkItem link = (LinkItem) p.getContent().lastElement();
        assertEquals("T|帮助|http://127.0.0.1:8088/wml/help", link.getType() + "|" + link.getContent() + "|" + link.getUrl());
    }

    @Test
    public void infoItemsTimestampAndTheTickerCache() throws Exception {
        byte[] xml = utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<infos>\n<type>madenginfo</type>\n"
                + "<timestamp>20240520150500</timestamp>\n"
                + "<info><id>4</id><time>2024-05-20 15:05</time><title>收盘</title><content>沪指收涨 &amp; 放量</content></info>\n"
                + "<info><id>7</id><time>10:40</time><title>评级</title><content>维持</content><code>600000</code></info>\n"
                + "</infos>\n");
        InfoParser ip = new InfoParser();
        ip.receiveData(xml);
        Vector v = ip.getInfo();
        assertEquals(2, v.size());
        XmlInfoItem a = (XmlInfoItem) v.elementAt(0), b = (XmlInfoItem) v.elementAt(1);
        // An item without <code> keeps null, and entities in the content are decoded.
        assertEquals("4|2024-05-20 15:05|收盘|沪指收涨 & 放量|null", a.id + "|" + a.time + "|" + a.title + "|" + a.content + "|" + a.code);
        assertEquals("7|10:40|评级|维持|600000", b.id + "|" + b.time + "|" + b.title + "|" + b.content + "|" + b.code);
        // The list's timestamp becomes AppInfo.m_sTimestamp, and the received bytes are stored
        // whole as the first item of RMS_MADENG_INFO.
        assertEquals("20240520150500", AppInfo.m_sTimestamp);
        assertEquals(new String(xml, "UTF-8"), new String(Rms.getInstance().getItemAll(Rms.RMS_MADENG_INFO)[0], "UTF-8"));

        // a list without items (nothing newer) gives no list; without <type> nothing is kept
        InfoParser none = new InfoParser();
        none.receiveData(utf8("<infos><timestamp>20240520150500</timestamp></infos>"));
        assertNull(none.getInfo());
        // The first list is still what is stored.
        assertEquals(new String(xml, "UTF-8"), new String(Rms.getInstance().getItemAll(Rms.RMS_MADENG_INFO)[0], "UTF-8"));
    }

    @Test
    public void tableRowsAndCells() throws Exception {
        ExpListData d = new ExpListData();
        d.unpack(utf8("fffffe品种|||fffffe最新|||\n"
                + "ffff00沪铜|||ff000083560|||http://127.0.0.1:8088/table?reskey=futures&product=cu|||\n"
                + "ffff00黄金||||||339900562.44|||\n"));
        // row 0 is the header; the last (empty) row is not shown; a longer row ends in a link
        assertEquals(4, d.eData.length);
        // A trailing ||| adds no cell, while two ||| in a row leave an empty one between them.
        assertEquals(2, d.eData[0].length);
        assertEquals(3, d.eData[1].length);
        assertEquals("http://127.0.0.1:8088/table?reskey=futures&product=cu", d.eData[1][2]);
        assertEquals("[ffff00黄金, , 339900562.44]", java.util.Arrays.toString(d.eData[2]));
        assertEquals(0, d.eData[3].length);
        // cutString(..., 6) splits off a cell's first six characters: ff000083560 gives ff0000 and
        // 83560.
        String[] cell = StringTools.cutString(d.eData[1][1], 6);
        assertEquals("ff0000|83560", cell[0] + "|" + cell[1]);
    }

    @Test
    public void infoMineMarkersSitAtTheirMinuteOfTheDay() {
        // one pixel a minute from 9:30, the lunch break left out: 9:45, 11:15, 13:20, 14:10
        String[] times = { "09:45", "11:15", "1320", "14:10" };
        // 9:45 is 15 minutes in and 11:15 is 105; the afternoon follows the morning's 120 minutes
        // from 13:00, so 13:20 is 140 and 14:10 is 190. "1320", without a colon, is read too.
        int[] x = { 15, 105, 140, 190 };
        Vector items = new Vector();
        for (String t : times) {
            XmlInfoItem it = new XmlInfoItem();
            it.time = t;
            it.content = t;
            items.addElement(it);
        }
        AppInfo.minVector = items;
        GuiMinInfo info = new GuiMinInfo(new Rect(0, 0, 240, 5));
        // The markers are placed while painting, so getSelect needs a paint first.
        info.paint(Image.createImage(240, 5).getGraphics());
        for (int i = 0; i < x.length; i++) {
            assertTrue(times[i], info.getSelect((short) x[i], (short) 0));
            assertEquals(times[i], i, info.index);
        }
        // Cleared so no later test sees these items.
        AppInfo.minVector = null;
    }
}
