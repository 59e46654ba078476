/*
 * Decodes a minute-line quote packet into quote fields and a MinPoints series, advancing the
 * shared cursor nStartPos by each field's width as it goes. The byte layout depends on two
 * switches: m_nPackType, set beforehand through setPackType, and the isHistory flag passed to
 * unpack. Type 2 packets carry no CodeInfo and patch m_points in place from startIndex, so the
 * array from an earlier unpack is kept and extended. Other types rebuild m_points from a full
 * list. History packets drop the open, high, low, current, bid/ask and depth fields and use the
 * 32-byte point form.
 */
package dataStructure;

import chart.MinChart;

import tools.BytesTools;

public class MinData extends PackBase {
	public CodeInfo m_CodeInfo = new CodeInfo();
	public int m_nPreCls;
	public int m_nOpen;
	public long m_nTotalSum;
	public int m_nHigh;
	public int m_nLow;
	public int m_nCur;
	public int m_nBid;
	public int m_nAsk;
	public long m_nTotalVol;
	public int m_nExecutePrice;
	public int m_nSwap;
	public long m_nbidVol1;
	public long m_naskVol1;
	public int m_nbidPri2;
	public long m_nbidVol2;
	public int m_naskPri2;
	public long m_naskVol2;
	public int m_nbidPri3;
	public long m_nbidVol3;
	public int m_naskPri3;
	public long m_naskVol3;
	public int m_nbidPri4;
	public long m_nbidVol4;
	public int m_naskPri4;
	public long m_naskVol4;
	public int m_nbidPri5;
	public long m_nbidVol5;
	public int m_naskPri5;
	public long m_naskVol5;
	public int m_nvolRate;
	public int m_nvelo;
	public long m_nCur_vol;
	public long m_nInside;
	public long m_nOutside;
	public short m_nLen;

	/**
	 * Chooses the layout in unpack; it starts at 0, so until setPackType is called a packet is
	 * read as a full one with CodeInfo in front.
	 */
	byte m_nPackType;

	/**
	 * Read cursor shared by every step of unpack; it is reset to startPos on each call.
	 */
	private int nStartPos = 0;
	/**
	 * In type 2 packets this array is patched rather than replaced, so it must already hold the
	 * series from an earlier full packet.
	 */
	public MinPoints[] m_points;

	@Override
	public void unpack(byte[] bSrc, int startPos) {
		unpack(bSrc, startPos, false);
	}

	public void unpack(byte[] bSrc, int startPos, boolean isHistory) {
		nStartPos = startPos;
		// Type 2 packets have no 33-byte CodeInfo, so the previous close starts right at startPos.
		if (m_nPackType != 2) {
			m_CodeInfo.unpack(bSrc, nStartPos);
			nStartPos += 33;
		}
		m_nPreCls = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		// History packets omit the opening price, so the total that follows starts 4 bytes
		// earlier.
		if (!isHistory) {
			m_nOpen = BytesTools.bytesToInt(bSrc, nStartPos); // 开盘
			nStartPos += 4;
		}
		m_nTotalSum = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;

		if (!isHistory) {

			m_nHigh = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nLow = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nCur = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nBid = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nAsk = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
		}
		m_nTotalVol = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;

		// The block from here to m_nOutside is 152 bytes (24 for execute price, swap and level-1
		// volumes, 4 levels of 24, then 32), present only in live packets.
		if (!isHistory) {

			m_nExecutePrice = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nSwap = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol1 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskVol1 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nbidPri2 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol2 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskPri2 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_naskVol2 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nbidPri3 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol3 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskPri3 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_naskVol3 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nbidPri4 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol4 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskPri4 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_naskVol4 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nbidPri5 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol5 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskPri5 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_naskVol5 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;

			m_nvolRate = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nvelo = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nCur_vol = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nInside = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nOutside = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
		}

		if (m_nPackType == 2) {

			// startIndex is the first slot to overwrite, and m_nLen is the number of 16-byte
			// points that follow.
			startIndex = BytesTools.bytesToShort(bSrc, nStartPos);
			nStartPos += 2;
			m_nLen = BytesTools.bytesToShort(bSrc, nStartPos);
			nStartPos += 2;

			// The count is clamped to the range 0 to MinChart.MAX_NUM before it sizes anything.
			if (m_nLen > MinChart.MAX_NUM)
				m_nLen = (short) MinChart.MAX_NUM;
			if (m_nLen < 0)
				m_nLen = 0;

			MinPoints[] tempMinPoints = m_points;

			// Multi-point update: the array grows only as far as the patched range reaches, so a
			// range starting at the last existing slot grows it by count - 1. For example, 10
			// points with count 3 from index 9 gives 12 slots.
			if (m_nLen > 1) {

				int newLen = tempMinPoints.length + m_nLen - 1;
				// Because newLen is the old length plus count - 1, this test equals startIndex >=
				// old length. A patch must begin inside the existing series, otherwise the packet
				// is dropped and m_points stays as it was.
				if (startIndex < 0 || startIndex + m_nLen > newLen)
					return;
				// Taking the max keeps the array from shrinking: 10 points patched from index 2
				// with count 3 stay at 10 slots.
				newLen = Math.max(tempMinPoints.length, startIndex + m_nLen);

				m_points = new MinPoints[newLen];

				// Old points are copied first so slots outside the patched range keep their
				// values.
				System.arraycopy(tempMinPoints, 0, m_points, 0,
						tempMinPoints.length);

				for (int i = 0; i < m_nLen; i++) {
					byte[] b = BytesTools.subBytes(bSrc, nStartPos,
							MinPoints.LEN);
					m_points[startIndex + i] = new MinPoints();
					m_points[startIndex + i].unpackSub(b, 0);
					nStartPos += MinPoints.LEN;
				}
			} else {
				// A count of 0 or 1 lands here and overwrites the one slot at startIndex. An
				// absent series or an index out of range drops the packet.
				if (m_points == null || startIndex < 0
						|| startIndex >= m_points.length)
					return;
				byte[] b = BytesTools
						.subBytes(bSrc, nStartPos, MinPoints.LEN);
				m_points[startIndex] = new MinPoints();
				m_points[startIndex].unpackSub(b, 0);
				nStartPos += MinPoints.LEN;
			}

		} else {
			m_nLen = BytesTools.bytesToShort(bSrc, nStartPos);
			nStartPos += 2;
			if (m_nLen > MinChart.MAX_NUM)
				m_nLen = (short) MinChart.MAX_NUM;
			if (m_nLen < 0)
				m_nLen = 0;

			// Full packets replace the series outright, discarding any earlier points.
			m_points = new MinPoints[m_nLen];

			for (int i = 0; i < m_nLen; i++) {
				int nLen;
				// History points take 32 bytes and are parsed by unpack, which also reads sum,
				// high and low. Live points take 16 bytes and go through unpackSub.
				if (isHistory) {
					nLen = MinPoints.OLD_LEN;
				} else {
					nLen = MinPoints.LEN;
				}
				byte[] b = BytesTools.subBytes(bSrc, nStartPos, nLen);
				m_points[i] = new MinPoints();
				if (isHistory)
					m_points[i].unpack(b, 0);
				else
					m_points[i].unpackSub(b, 0);

				nStartPos += nLen;
			}
		}
	}

	/**
	 * Set only by type 2 packets; other types leave the previous value in place.
	 */
	private int	startIndex	= 0;

	/**
	 * Must be called before unpack, since this type selects the byte layout.
	 */
	public void setPackType(byte pType) {
		m_nPackType = pType;
	}
}
