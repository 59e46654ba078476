/*
 * Decodes price-level trade points for one stock. A full packet rebuilds the array and saves its
 * count in tempCount. After setPackType(2), an incremental packet slides new points onto that
 * array and then restores m_nCount from tempCount.
 */
package dataStructure;

import tools.BytesTools;

/**
 * 分价数据结构定义
 */
public class DetailedData extends PackBase{
	
	public CodeInfo m_codeInfo=new CodeInfo();
	public DetailedPoints[] m_DetailedPoints;
	
	public short tempCount;//放备份的count值
	public int m_nPreCls;//昨收
	public short m_nCount;

	byte m_nPackType;
	
	private int nStartPos=0;
	
	@Override
	public void unpack(byte[] bSrc, int start) {
		nStartPos=start;
		// Full packets start with the 33-byte code header and a 4-byte previous close before the
		// 2-byte count; incremental packets carry only the count.
		if(m_nPackType!=2){
			m_codeInfo.unpack(bSrc, nStartPos);
			nStartPos += CodeInfo.LEN;
			
			m_nPreCls = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos+=4;
			
			m_nCount = BytesTools.bytesToShort(bSrc, nStartPos);
			tempCount = m_nCount;
			nStartPos+=2;
		}else{
			m_nCount = BytesTools.bytesToShort(bSrc, nStartPos);
			nStartPos+=2;
		}

		int pLen=DetailedPoints.LEN;
		
		//如果是快照包，需要进行替换，而不是直接显示数据
		if(m_nPackType==2){//增量包
			
			// The array length stays fixed: with 10 points and a count of 3, entries 3..9 move to
			// 0..6 and the three new points fill 7..9. A prior full packet must have set the
			// array, and the count must not exceed its length.
			if(m_nCount > 0){
				//移出最早的m_nCount条，末尾放入新收到的数据
				int tempStartP = m_DetailedPoints.length - m_nCount;
				DetailedPoints [] tempDetailedPoints = new DetailedPoints[m_DetailedPoints.length];
				System.arraycopy(m_DetailedPoints, m_nCount, tempDetailedPoints, 0, tempStartP);            
				for(int i =0;i<m_nCount;i++){
					byte[] b = BytesTools.subBytes(bSrc, nStartPos, pLen);
					tempDetailedPoints[i+tempStartP] = new DetailedPoints();
					tempDetailedPoints[i+tempStartP].unpack(b, nStartPos);
					nStartPos +=pLen; 
				}
				
				//將temp中的所有信息復制到m_的數組當中
				System.arraycopy(tempDetailedPoints, 0, m_DetailedPoints, 0, tempDetailedPoints.length);
				//將count恢復為備份的值
				m_nCount = tempCount;
			}else{
				m_nCount = tempCount;
			}
		}else{//刷新包
			m_DetailedPoints = new DetailedPoints[m_nCount];
			for(int i =0;i<m_nCount;i++){
				byte[] b = BytesTools.subBytes(bSrc, nStartPos, pLen);
				m_DetailedPoints[i] = new DetailedPoints();
				m_DetailedPoints[i].unpack(b, nStartPos);
				nStartPos +=pLen; 
			}
		}
	}

	public void setPackType(byte pType){
		this.m_nPackType  = pType;
	}
}
