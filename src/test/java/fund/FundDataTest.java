/*
 * Checks what FundData.unpack makes of fund list markup, read back through the Node's getters:
 * page, table and title-row attributes, column texts and aligns, colours as ints, and row actions.
 * Each test builds markup as a string, and parse feeds its UTF-8 bytes to a new FundData and
 * returns the node that unpack filled. The first test reads a whole two-row page. The second reads
 * a reply cut off mid-row, then a page whose title row and first row have no columns.
 */
package fund;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The fund list markup as FundData reads it for the fund views: paging, colours, actions. */
public class FundDataTest {

    /**
     * A new FundData for each call, so nothing read by one parse shows up in the next.
     */
    private static FundData.Node parse(String xml) throws Exception {
        FundData d = new FundData();
        d.unpack(xml.getBytes("UTF-8"));
        return d.node;
    }

    @Test
    public void readsPagingColoursAndActions() throws Exception {
        FundData.Node n = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<page pagecount=\"2\" size=\"2\" curindex=\"0\" refresh=\"60\" prevpage=\"\""
                + " nextpage=\"http://h/fund/market?ctype=quote&amp;board=38&amp;pageno=1\">\n"
                + "<table bgcolor=\"000000\" selcolor=\"1E3C78\" border=\"1\" bordercolor=\"404040\">\n"
                + "<rowtitle bgcolor=\"202040\">\n"
                + "  <col txtcolor=\"FFFF00\" align=\"left\">基金名称</col>\n"
                + "  <col txtcolor=\"FFFF00\" align=\"right\">涨跌幅</col>\n"
                + "</rowtitle>\n"
                + "<row action=\"nav:500006,10\"><col txtcolor=\"FFFFFF\">基金裕阳</col><col txtcolor=\"#339900\">-0.76%</col></row>\n"
                + "<row action=\"page:http://h/fund/market?ctype=companyfund&amp;company=NF\"><col txtcolor=\"FF0000\">南方基金</col><col>5</col></row>\n"
                + "</table>\n</page>\n");
        assertEquals("2", n.getPage("pagecount"));
        assertEquals("2", n.getPage("size"));
        assertEquals("60", n.getPage("refresh"));
        assertEquals("", n.getPage("prevpage"));
        // The &amp; entities in the attribute come back as plain & characters.
        assertEquals("http://h/fund/market?ctype=quote&board=38&pageno=1", n.getPage("nextpage"));
        assertEquals("1", n.getTable("border"));
        assertEquals("1E3C78", n.getTable("selcolor"));
        assertEquals("202040", n.getRowTitle("bgcolor"));
        assertArrayEquals(new String[] { "基金名称", "涨跌幅" }, n.getHeadRowCols("text"));
        assertArrayEquals(new String[] { "left", "right" }, n.getHeadRowCols("align"));
        // A six-digit hex string is read as that number, so "FFFF00" gives 0xFFFF00.
        assertArrayEquals(new int[] { 0xFFFF00, 0xFFFF00 }, n.getHeadRowColsColor("txtcolor"));
        assertEquals("nav:500006,10", n.getRow(0, "action"));
        assertEquals("page:http://h/fund/market?ctype=companyfund&company=NF", n.getRow(1, "action"));
        assertArrayEquals(new String[] { "基金裕阳", "-0.76%" }, n.getRowCols(0, "text"));
        // The leading "#" in "#339900" is allowed and still gives 0x339900.
        assertArrayEquals(new int[] { 0xFFFFFF, 0x339900 }, n.getRowColsColor(0, "txtcolor"));
        // a col without txtcolor gets colour 0
        assertArrayEquals(new int[] { 0xFF0000, 0 }, n.getRowColsColor(1, "txtcolor"));
        // Asking for a row index past the two rows gives null, not an exception.
        assertNull(n.getRowCols(2, "text"));
    }

    @Test
    public void missingPartsAndABrokenPage() throws Exception {
        // a cut-off reply keeps the rows read before the break; blank text and a bare "br" add no column
        FundData.Node n = parse("<page size=\"1\"><table><rowtitle bgcolor=\"0\"><col align=\"left\">名称</col>"
                + "<col align=\"right\">净值</col></rowtitle>"
                + "<row action=\"nav:000001,0\"><col>华夏成长</col>br<br/> <col>1.2114</col></row>"
                + "<row action=\"nav:00");
        // An attribute that the markup never sets reads as the empty string.
        assertEquals("", n.getPage("nextpage"));
        assertEquals("", n.getTable("selcolor"));
        // The text getter gives null when no title column has txtcolor, while the colour getter
        // gives 0 for each of the two columns.
        assertNull(n.getHeadRowCols("txtcolor"));
        assertArrayEquals(new int[] { 0, 0 }, n.getHeadRowColsColor("txtcolor"));
        assertArrayEquals(new String[] { "华夏成长", "1.2114" }, n.getRowCols(0, "text"));
        assertEquals("nav:000001,0", n.getRow(0, "action"));
        // The row cut off inside its action attribute has no columns to return.
        assertNull(n.getRowCols(1, "text"));
        // a rowtitle or a row with no column of its own does not end the parse
        n = parse("<page size=\"2\"><table><rowtitle bgcolor=\"202040\"></rowtitle><row action=\"nav:000001,0\"></row>"
                + "<row action=\"nav:000011,0\"><col>华夏大盘精选</col><col>2.8760</col></row></table></page>");
        assertEquals("202040", n.getRowTitle("bgcolor"));
        // The empty row still takes index 0, so the full row is at index 1.
        assertEquals("nav:000011,0", n.getRow(1, "action"));
        assertArrayEquals(new String[] { "华夏大盘精选", "2.8760" }, n.getRowCols(1, "text"));
    }
}
