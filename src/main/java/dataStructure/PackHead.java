/*
 * Models the packet header, which starts with an 8-byte tag followed by sequence, length, version
 * and style. The constructors fill the tag and the fields to send, and unpack reads received ones.
 */
package dataStructure;

import tools.BytesTools;

public class PackHead extends PackBase
{
	public String m_sHead;
	public short m_nLen;			//数据包长度
	public byte m_bVer;				//协议版本号
	public byte m_bStyle;
	public short m_nSequence;		//数据包序列计数
	public PackHead()
	{
		this.m_sHead = "SLHQ_10 ";
	}

	public PackHead(short nLen, byte bVer, byte bStyle) {
		this.m_sHead = "SLHQ_10 ";
		this.m_nLen = nLen;
		this.m_bVer = bVer;
		this.m_bStyle = bStyle;
	}

	@Override
	public void unpack(byte[] bSrc, int startPos) {
		// Offsets count from index 0 of bSrc whatever startPos is, and the 8-byte tag is skipped.
		int nPos = 0;
		nPos += 8;// skip head
		this.m_nSequence = BytesTools.bytesToShort(bSrc, nPos);
		nPos += 2;
		this.m_nLen = BytesTools.bytesToShort(bSrc, nPos);
		nPos += 2;
		this.m_bVer = BytesTools.subBytes(bSrc, nPos, 1)[0];
		nPos += 1;
		// The style byte goes into m_gStyle; m_bStyle is set only by the three-argument
		// constructor.
		this.m_gStyle = BytesTools.subBytes(bSrc, nPos, 1)[0];
	}

	public byte m_gStyle;
}
