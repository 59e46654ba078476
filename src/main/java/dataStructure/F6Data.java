/*
 * Decodes a list of quote records that follow a 2-byte count, advancing 121 bytes per record. A
 * full packet replaces m_Price. After setPackType(2), each incoming record replaces the entry with
 * the same code, and m_nLen is reset to the array length.
 */
package dataStructure;

import tools.BytesTools;

/**
 * 报价结构压缩包
 */
public class F6Data extends PackBase {
	public PriceData[] m_Price;
	public short m_nLen;
	byte m_nPackType;
	
	private int nStartPos=0;

	@Override
	public void unpack(byte[] src, int start){
		try {
			if(src == null){
				System.out.println("data is null");
				return;
			}
			
			nStartPos=start;
			m_nLen=BytesTools.bytesToShort(src,nStartPos);
			nStartPos+=2;
			
			//如果是快照包，需要进行替换，而不是直接显示数据
			if(m_nPackType==2){//增量包
				
				// An incremental packet that arrives before any full packet is skipped, and
				// incoming records whose code is not in m_Price are dropped.
				if(m_Price != null){
					PriceData tempPrice = null;
					tempPrice = new PriceData();
					
					for (int j = 0; j < m_nLen; j++) {
						//解析一条报价数据
						PriceData tempPrice2 = new PriceData();
						tempPrice2.unpack(src, nStartPos);

						//按代码替换m_Price中对应的报价
						for ( int i= 0; i < m_Price.length; i++) {
							if (m_Price[i].m_codeInfo.m_sCode
									.equals(tempPrice2.m_codeInfo.m_sCode)) {
								m_Price[i] = tempPrice2;
								break;
							}
						}
						nStartPos +=121;
					}
					//將count的長度重新設置為m_Price的長度
					m_nLen = (short) m_Price.length;
				}
			}else{//刷新包
				m_Price=new PriceData[m_nLen];
				for(int i=0;i<m_nLen;i++){
					m_Price[i] = new PriceData();
					m_Price[i].unpack(src, nStartPos);
					nStartPos +=121;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a read past the end of the buffer, is printed rather than
			// thrown.
			e.printStackTrace();
		}
	}
	public void setPackType(byte pType){
		this.m_nPackType  = pType;
	}
}
