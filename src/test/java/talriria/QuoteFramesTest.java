/*
 * Builds quote-protocol replies byte by byte with a big-endian writer and feeds them to the
 * program's parsers (UnPackHead, F6Data, MinData, KData, DetailedData, PinYinData, RankBoardData).
 * Each parser is switched between a full reply (pack type 1) and an incremental one (pack type 2)
 * with setPackType before unpack. Every incremental case first unpacks a full reply into the same
 * object, because the increment is merged into what that object already holds.
 */
package talriria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

import dataStructure.BoardData;
import dataStructure.DetailedData;
import dataStructure.F6Data;
import dataStructure.KData;
import dataStructure.MinData;
import dataStructure.RankBoardData;

/**
 * The reply frames of the quote protocol as the program reads them: the
 * header (plain and gzipped), and the full and incremental payloads that the quote screens show.
 */
public class QuoteFramesTest {

    /** A payload written field by field, big-endian. */
    static class Out {
        /**
         * The DataOutputStream writes into this buffer, so bytes() returns everything written so
         * far in big-endian order.
         */
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        Out b(int v) throws IOException { out.writeByte(v); return this; }
        Out s(int v) throws IOException { out.writeShort(v); return this; }
        Out i(int v) throws IOException { out.writeInt(v); return this; }
        Out l(long v) throws IOException { out.writeLong(v); return this; }

        /** CodeInfo: code 6, name 24 (UTF-8, NUL-padded), decimal, market, type. */
        Out code(String code, String name) throws IOException {
            // Arrays.copyOf pads with zero bytes or cuts, so the code always takes 6 bytes and the
            // name 24; one CJK character is 3 UTF-8 bytes, so a four-character name fills 12 of
            // the 24.
            out.write(Arrays.copyOf(code.getBytes("UTF-8"), 6));
            out.write(Arrays.copyOf(name.getBytes("UTF-8"), 24));
            // The three trailing bytes make a CodeInfo 6 + 24 + 3 = 33 bytes long, the size each
            // code entry in the lists below takes.
            return b(2).b(1).b(2);
        }

        /** PriceData with the given code, name, previous close and last price; the rest zero. */
        Out price(String code, String name, int pre, int cur) throws IOException {
            // Only the previous close (first int) and the last price (sixth field) carry values;
            // the ints and longs around them stay zero so that their positions, not their values,
            // are what the parser relies on.
            code(code, name).i(pre).i(0).l(0).i(0).i(0).i(cur);
            return i(0).i(0).l(0).i(0).i(0).i(0).i(0).l(0).l(0).l(0).i(0);
        }

        /** The 196 bytes of a minute reply between its CodeInfo and its points, with this last price. */
        Out minuteQuote(int pre, int cur) throws IOException {
            // These thirteen fields take 68 bytes, the four 24-byte groups after them 96, and the
            // closing five fields 32, which gives the 196.
            i(pre).i(0).l(0).i(0).i(0).i(cur).i(0).i(0).l(0).i(0).i(0).l(0).l(0);
            for (int k = 0; k < 4; k++) {
                i(0).l(0).i(0).l(0);
            }
            return i(0).i(0).l(0).l(0).l(0);
        }

        /**
         * A bar is 52 bytes: the date, the same close in all four price ints, two longs, and four
         * zero ints.
         */
        Out bar(int date, int close) throws IOException {
            return i(date).i(close).i(close).i(close).i(close).l(0).l(100).i(0).i(0).i(0).i(0);
        }

        byte[] bytes() {
            return bytes.toByteArray();
        }
    }

    /** A reply frame: len, packType 1, mark 1, minPackType, seq 1, version 2, type, language 1, payload. */
    static byte[] frame(int type, int minPackType, byte[] payload) throws IOException {
        // len counts what follows packType: mark, minPackType, the two-byte seq, version, type and
        // language make 7 bytes before the payload, so the payload starts at offset 4 + 1 + 7 =
        // 12.
        Out o = new Out().i(payload.length + 7).b(1).b(1).b(minPackType).s(1).b(2).b(type).b(1);
        o.out.write(payload);
        return o.bytes();
    }

    /** The same frame with everything after packType gzipped, len being the gzip data's. */
    static byte[] gzipped(byte[] frame) throws IOException {
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        GZIPOutputStream g = new GZIPOutputStream(z);
        // Offset 5 skips the 4-byte len and the packType byte, so the compressed data starts with
        // the mark and its 7 header bytes, and len becomes the compressed size.
        g.write(frame, 5, frame.length - 5);
        g.close();
        Out o = new Out().i(z.size()).b(1);
        o.out.write(z.toByteArray());
        return o.bytes();
    }

    /**
     * Parses a header from offset 0 of a whole frame, as it arrives.
     */
    static UnPackHead head(byte[] frame) {
        UnPackHead h = new UnPackHead();
        h.unpack(frame, 0);
        return h;
    }

    @Test
    public void headerOfPlainAndGzippedFrames() throws IOException {
        Out p = new Out().s(1).price("600036", "招商银行", 330500, 331000);
        for (int i = 0; i < 40; i++) {
            p.price("600036", "招商银行", 330500, 331000); // long enough to be worth the gzip
        }
        byte[] payload = p.bytes();
        UnPackHead plain = head(frame(43, 2, payload));
        assertEquals(43, plain.getRequestType());
        assertEquals(2, plain.m_nMinPackType);
        // 12 is the plain header's size traced in frame(): the payload follows it directly.
        assertEquals(12, plain.getStartPos());
        assertTrue(!plain.isZip);

        UnPackHead zip = head(gzipped(frame(43, 2, payload)));
        assertTrue(zip.isZip);
        assertEquals(43, zip.getRequestType());
        assertEquals(2, zip.m_nMinPackType);
        // getData() of a gzipped frame holds the decompressed bytes from the mark on, so its 7
        // header bytes come before the payload, which must match the uncompressed one byte for
        // byte.
        assertEquals(7, zip.getStartPos());
        assertArrayEquals(payload, Arrays.copyOfRange(zip.getData(), 7, zip.getData().length));
    }

    @Test
    public void quoteIncrementReplacesItsCodeOnly() throws IOException {
        F6Data f = new F6Data();
        f.setPackType((byte) 2);
        // The increment holds one code, but with no full list to merge into, m_Price stays null.
        f.unpack(new Out().s(1).price("600036", "招商银行", 330500, 331100).bytes(), 0);
        assertNull(f.m_Price); // an increment before any full list is dropped

        f.setPackType((byte) 1);
        f.unpack(new Out().s(2).price("1A0001", "上证指数", 29853600, 30052100).price("600036", "招商银行", 330500, 331000).bytes(), 0);
        f.setPackType((byte) 2);
        // The increment's 600036 replaces the price at index 1 in the full list, while 000002,
        // which the full list lacks, is not added: the length stays 2 and the index stays
        // unchanged.
        f.unpack(new Out().s(2).price("600036", "招商银行", 330500, 331200).price("000002", "万科A", 89500, 89100).bytes(), 0);
        assertEquals(2, f.m_nLen);
        assertEquals("上证指数", f.m_Price[0].m_codeInfo.m_sName);
        assertEquals(30052100, f.m_Price[0].m_nCur);
        assertEquals(331200, f.m_Price[1].m_nCur);
    }

    @Test
    public void minuteIncrementRewritesTheLastPointAndAppends() throws IOException {
        MinData m = new MinData();
        m.setPackType((byte) 1);
        Out full = new Out().code("600036", "招商银行").minuteQuote(330500, 330900).s(3);
        // Each full-reply point is 16 bytes: an int price, a long volume and an int average, so
        // these three points have last prices 330200, 330600 and 330900.
        full.i(330200).l(10).i(330200).i(330600).l(20).i(330400).i(330900).l(30).i(330500);
        m.unpack(full.bytes(), 0);
        assertEquals(3, m.m_points.length);

        m.setPackType((byte) 2);
        // After the 196 quote bytes, the first short is the index the points start at and the
        // second their count: start 2 with one point rewrites the third point, and the new last
        // price also replaces m_nCur.
        m.unpack(new Out().minuteQuote(330500, 331000).s(2).s(1).i(331000).l(35).i(330550).bytes(), 0);
        assertEquals(3, m.m_points.length);
        assertEquals(331000, m.m_points[2].m_nPrice);
        assertEquals(35, m.m_points[2].m_nVol);
        assertEquals(331000, m.m_nCur);

        // Start 2 with two points rewrites index 2 and, since index 3 lies just past the end,
        // appends it, growing the array from 3 to 4 while index 0 keeps its price.
        m.unpack(new Out().minuteQuote(330500, 331100).s(2).s(2).i(331050).l(40).i(330560).i(331100).l(5).i(330570).bytes(), 0);
        assertEquals(4, m.m_points.length); // the new minute
        assertEquals(331050, m.m_points[2].m_nPrice);
        assertEquals(331100, m.m_points[3].m_nPrice);
        assertEquals(330200, m.m_points[0].m_nPrice);

        // Start 6 with 4 points held leaves a gap at indexes 4 and 5, so nothing is written and
        // the old last point stays.
        m.unpack(new Out().minuteQuote(330500, 331200).s(6).s(2).i(1).l(1).i(1).i(1).l(1).i(1).bytes(), 0);
        assertEquals(4, m.m_points.length); // a range that does not join the points is dropped
        assertEquals(331100, m.m_points[3].m_nPrice);
    }

    @Test
    public void earlierDayMinutesHaveTheLongPoints() throws IOException {
        MinData m = new MinData();
        m.setPackType((byte) 1);
        // With the extra true argument the reply has no 196-byte quote: after the CodeInfo come
        // the previous close, two longs (the second read as the total volume) and the point count.
        Out o = new Out().code("000858", "五粮液").i(1312000).l(2000).l(2).s(2);
        // Each point here is 32 bytes: int price, two longs, int average, and two more ints, the
        // second of which is read as the low.
        o.i(1310000).l(1000).l(1).i(1310000).i(1311000).i(1309000);
        o.i(1325000).l(1000).l(1).i(1317500).i(1326000).i(1324000);
        m.unpack(o.bytes(), 0, true);
        assertEquals("五粮液", m.m_CodeInfo.m_sName);
        assertEquals(1312000, m.m_nPreCls);
        assertEquals(2, m.m_nTotalVol);
        assertEquals(1325000, m.m_points[1].m_nPrice);
        assertEquals(1317500, m.m_points[1].m_nAvgPrice);
        assertEquals(1324000, m.m_points[1].m_nLow);
    }

    @Test
    public void barIncrementReplacesItsDateAndAppendsALaterOne() throws IOException {
        KData k = new KData();
        k.setPackType((byte) 1);
        // The full reply has two bars, dated 20261211 and 20261214, after its CodeInfo and count;
        // increments carry only the count and bars.
        k.unpack(new Out().code("600036", "招商银行").s(2).bar(20261211, 330000).bar(20261214, 331000).bytes(), 0);
        k.setPackType((byte) 2);
        k.unpack(new Out().s(1).bar(20261214, 331500).bytes(), 0);
        assertEquals(2, k.m_KPoints.length);
        assertEquals(331500, k.m_KPoints[1].m_nCur);
        // A bar dated after the last one is appended, and earlier bars are left untouched.
        k.unpack(new Out().s(1).bar(20261215, 332000).bytes(), 0);
        assertEquals(3, k.m_KPoints.length);
        assertEquals(20261215, k.m_KPoints[2].m_nDate);
        assertEquals(330000, k.m_KPoints[0].m_nCur);
    }

    @Test
    public void tickIncrementPushesOutTheOldest() throws IOException {
        DetailedData d = new DetailedData();
        d.setPackType((byte) 1);
        Out full = new Out().code("600036", "招商银行").i(330500).s(3);
        // Each tick is 17 bytes: int price, long volume, int time and one byte read as m_bWind;
        // the int after the CodeInfo precedes the count.
        full.i(330900).l(1).i(134500).b(1).i(331000).l(2).i(134503).b(1).i(330900).l(3).i(134506).b(0);
        d.unpack(full.bytes(), 0);
        d.setPackType((byte) 2);
        // Two new ticks on a full list of three shift out the two oldest: times 134500, 134503,
        // 134506 plus 134509, 134512 leave 134506, 134509, 134512, and the count stays 3.
        d.unpack(new Out().s(2).i(331000).l(4).i(134509).b(1).i(331100).l(5).i(134512).b(1).bytes(), 0);
        assertEquals(3, d.m_nCount);
        assertEquals(134506, d.m_DetailedPoints[0].m_nDate);
        assertEquals(134509, d.m_DetailedPoints[1].m_nDate);
        assertEquals(331100, d.m_DetailedPoints[2].m_nPri);
        assertEquals(1, d.m_DetailedPoints[2].m_bWind);
    }

    @Test
    public void codeListAndBoardRecords() throws IOException {
        PinYinData p = new PinYinData();
        p.unpack(new Out().s(5).code("601318", "中国平安").code("600028", "中国石化").bytes(), 0);
        assertEquals(2, p.m_Len); // the count is cut to the entries there are
        assertEquals("中国石化", p.m_CodeInfo[1].m_sName);

        RankBoardData r = new RankBoardData();
        Out o = new Out().s(2);
        // After its 33-byte CodeInfo each board record has one byte (m_nBoardID), two longs and
        // seven ints; the asserts pin m_nSum to the first long and m_nAvgScale to the fifth value
        // after the CodeInfo.
        o.code("BK0105", "证券").b(105).l(5846000000L).l(3516600).i(182300).i(3350).i(221).i(200000).i(2).i(2);
        o.code("BK0103", "酿酒").b(103).l(9990000000L).l(182400).i(6580000).i(98000).i(153).i(300000).i(3).i(3);
        r.unpack(o.bytes(), 0);
        assertEquals(2, r.m_Len);
        BoardData b = r.m_Board[1];
        assertEquals("酿酒", b.m_codeInfo.m_sName);
        assertEquals(103, b.m_nBoardID);
        assertEquals(9990000000L, b.m_nSum);
        assertEquals(153, b.m_nAvgScale);
        assertEquals(3, b.m_nUpCount);
    }
}
