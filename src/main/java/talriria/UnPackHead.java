/*
 * Parses a received packet head: an int head length, a pack-type byte, then a possibly
 * gzip-compressed section holding mark, min pack type, short sequence, version, request type and
 * language. After unpack, getData() holds the array those fields came from and getStartPos() the
 * offset just past them.
 */
package talriria;

import dataStructure.PackBase;

import pelvebex.GZip;

import tools.BytesTools;

public class UnPackHead extends PackBase
{
	int m_nHeadLength;
	byte m_nPackType;
	byte m_nMark;
	byte m_nMinPackType;
	short m_nSeq;
	byte m_nVersion;
	byte m_nRequestType;
	byte m_nLanguage;
	byte[] data;
	GZip gZip;
	
	int nStartPos = 0;
	boolean isZip = false;

	public byte[] pack() 
	{
		return null;
	}
	
	/**
	 * Gzip data makes reading restart at 0 in the decompressed bytes; exceptions are swallowed.
	 * From start 0 uncompressed, mark is at 5 and unpackMinHead ends at 12; compressed, at 0 and
	 * 7.
	 */
	private byte[] unpackHead(byte[] bSrc)
	{
		m_nHeadLength = BytesTools.bytesToInt(bSrc, nStartPos);
		// nStartPos must already equal start here. The int itself is read from the 4 bytes
		// at nStartPos.
		nStartPos += 4;  //sizeof(int)

		m_nPackType = BytesTools.readByte(bSrc, nStartPos);
		nStartPos ++;  //sizeof(byte)
		
		byte b[] = BytesTools.subBytes(bSrc, nStartPos, m_nHeadLength);
		try
		{
			gZip = new GZip();
			if (gZip.isGZip(b))
			{
				isZip = true;
				nStartPos = 0;
				bSrc = gZip.unGZip(b);
			}
		}
		catch(Exception e)
		{}
			m_nMark = BytesTools.readByte(bSrc, nStartPos);
			nStartPos++;	//sizeof(byte)
		
		return bSrc;
	}
	
	private int unpackMinHead(byte[] bSrc)
	{
		m_nMinPackType = BytesTools.readByte(bSrc, nStartPos);
		nStartPos++;	//sizeof(byte)
		
		m_nSeq = BytesTools.bytesToShort(bSrc, nStartPos);
		nStartPos += 2; //sizeof(short)
		
		m_nVersion = BytesTools.readByte(bSrc, nStartPos);
		nStartPos++;	//sizeof(byte)
		
		m_nRequestType = BytesTools.readByte(bSrc, nStartPos);
		nStartPos++;	//sizeof(byte)
		
		m_nLanguage = BytesTools.readByte(bSrc, nStartPos);
		nStartPos++;	//sizeof(byte)
		
		return nStartPos;
	}
	public void unpack(byte[] bSrc, int start)
	{
		nStartPos = start;
		data = unpackHead(bSrc);
		unpackMinHead(data);
	}
	
	public void clean()
	{
		data = null;
	}
	
	public byte[] getData()
	{
		return data;
	}
	
	public int getStartPos()
	{
		return nStartPos;
	}

	public byte getRequestType()
	{
		return m_nRequestType;
	}
}
