/*
 * Decodes a stock's K-line bars. A full packet reads the code header, rebuilds m_KPoints and
 * records its count in the static nCount. After setPackType(2), an incremental packet merges by
 * date: it replaces bars with equal dates and appends bars dated after the last stored one.
 */
package dataStructure;

import tools.BytesTools;

/**
 * 数据结构压缩包
 */
public class KData extends PackBase {
	public CodeInfo m_CodeInfo = new CodeInfo();
	public KPoints[] m_KPoints;
	public short m_nLen;
	byte m_nPackType ;

	private int nStartPos = 0;

	@Override
	public void unpack(byte[] bSrc, int start) {
		nStartPos = start;
		if(m_nPackType!=2)
		{
			m_CodeInfo.unpack(bSrc,nStartPos);			
			nStartPos+=CodeInfo.LEN;
		}
		
		m_nLen=BytesTools.bytesToShort(bSrc, nStartPos);
		nStartPos+=2;
		if(m_nPackType==2)
		{
			// An empty incremental packet returns here, leaving m_KPoints as it was and m_nLen at
			// 0.
			if(m_nLen==0)
				return;
		
		    KPoints[] temp=new KPoints[m_nLen];
		    
		    int nExcept=0;
			for(int i=0;i<m_nLen;i++)
			{
				byte[] b=BytesTools.subBytes(bSrc, nStartPos, KPoints.LEN);
				temp[i]=new KPoints();
				temp[i].unpack(b, 0);
				nStartPos +=KPoints.LEN;
				// This needs a prior full packet with at least one bar, since the last stored
				// bar's date is read.
				if(temp[i].m_nDate>m_KPoints[m_KPoints.length-1].m_nDate)//大于数组中最后一期数据
				{
					nExcept++;
				}
				
				for(int j=0;j<m_KPoints.length;j++)
				{
					if(m_KPoints[j].m_nDate==temp[i].m_nDate)
					{
						m_KPoints[j]=temp[i];
						break;
					}
				}
			}
			
			if(nExcept>0)
			{
				KPoints[] tempKPoints =m_KPoints;
				m_KPoints=new KPoints[tempKPoints.length+nExcept];
				System.arraycopy(tempKPoints, 0, m_KPoints, 0, tempKPoints.length);
				// With 5 incoming bars of which 2 are newer, index starts at 3, so temp[3] and
				// temp[4] are appended.
				int index=m_nLen-nExcept;
				// New points are taken from the end of temp. They are assumed to come after any
				// updates within the packet.
				for(int i=tempKPoints.length;i<m_KPoints.length;i++)
				{
					m_KPoints[i]=temp[index];
					index++;
				}
				
				
			}
			
			// nCount is static and set only by full packets; m_nLen becomes the grown array length.
			m_nLen=(short) m_KPoints.length;
		}
		else
		{
			nCount=m_nLen;
			m_KPoints = new KPoints[m_nLen];
			for (int i = 0; i < m_nLen; i++) {
				byte[] b = BytesTools.subBytes(bSrc, nStartPos, KPoints.LEN);
		        m_KPoints[i] = new KPoints();
				m_KPoints[i].unpack(b, 0);
				nStartPos += KPoints.LEN;
			}
		}
	}
	private static int nCount=0;
	public static int getCount(){
		return nCount;
	}
	public void setPackType(byte pType){
		this.m_nPackType  = pType;
	}
}
