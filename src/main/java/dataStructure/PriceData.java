/*
 * Decodes one fixed-size quote record: a 33-byte CodeInfo followed by price, volume and trade-flow
 * fields read in a fixed order. RankData and Ranking use it as the list element and step LEN bytes
 * from one record to the next.
 */
package dataStructure;

import tools.BytesTools;

public class PriceData extends PackBase {
	/**
	 * 33 bytes of CodeInfo plus 88 bytes of fields (twelve 4-byte ints and five 8-byte longs). Any
	 * change to the field list must update this stride for the list decoders.
	 */
	public static final int LEN = 121;
	public CodeInfo m_codeInfo = new CodeInfo();
	public int m_nPreCls;
	public int m_nOpen;
	public long m_nSum;
	public int m_nHigh;
	public int m_nLow;
	public int m_nCur;
	public int m_nAsk;
	public int m_nBid;
	public long m_nVol;
	public int m_nExecutePrice;
	public int m_nSwap;
	public int m_nVolRate;
	public int m_nVelo;
	public long m_nCurVol;
	public long m_nInSide;
	public long m_nOutSide;
	public int m_nWeibi;

	@Override
	public void unpack(byte[] bSrc, int startPos) {
		// nsPos keeps the record's start offset after unpack returns.
		nsPos = startPos;
		m_codeInfo.unpack(bSrc, nsPos);
		int nStartPos = nsPos + 33;
		m_nPreCls = BytesTools.bytesToInt(bSrc, nStartPos); // 昨收
		nStartPos += 4;
		m_nOpen = BytesTools.bytesToInt(bSrc, nStartPos); // 开盘
		nStartPos += 4;
		m_nSum = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nHigh = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nLow = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nCur = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		// Ask is read before bid here, the reverse of the order in MinData.
		m_nAsk = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nBid = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nVol = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nExecutePrice = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nSwap = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nVolRate = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nVelo = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nCurVol = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nInSide = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nOutSide = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nWeibi = BytesTools.bytesToInt(bSrc, nStartPos);

		int b = nStartPos + 4;
	}

	public int nsPos = 0;
}
