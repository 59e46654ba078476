/*
 * Builds a binary request for one page of a fund's data, made of the fund code, a market byte, the
 * page number and the page size. It hands the request to the shared Quote sender with the chart as
 * the view. The request is sent as soon as the object is built. Header values come from the global
 * DefHash fields, and three of them are set here.
 */
package fund;

import dataStructure.DefHash;

import gui.Gui;

import talriria.Quote;

import tools.BytesTools;
import tools.StringTools;

import view.IndividualView;
import view.OptionalView;

public class FundQuote
{
	IndividualView iView;
	OptionalView pView;
	private String m_sCode;
	private byte m_sType;
	private short pageNo;
	private short pageSize;
	FundChart chart;
	public FundQuote(String sCode,byte sType,short page,short size,Gui g){
		m_sCode = sCode;
		m_sType = sType;
		pageNo = page;
		pageSize = size;
		// g must be a FundChart, or the cast throws.
		chart = (FundChart)g;
		run();
	}
	
	//基金协议
	 private byte[] setFundSend() 
	 {        
	        // These are static fields, so the values set here stay in place for any request built
	        // afterwards.
	        DefHash.m_nRequestType = 0x39; 
	        DefHash.m_nMinPackType = 0x01;
	        DefHash.m_nMark = 0x01;       
	            
	        byte[] b = StringTools.stringToBytes(m_sCode);//基金代码
	        b = BytesTools.appendByte(b, m_sType);//市场
	        b = BytesTools.appendBytes(b, BytesTools.shortToBytes(pageNo));//页编号
	        b = BytesTools.appendBytes(b, BytesTools.shortToBytes(pageSize));//单页最大条数
	        
	        // The value comes first here, the reverse of the body calls above, so each field goes
	        // in front of the bytes so far. The last one written, the length, leads the packet.
	        b = BytesTools.appendByte( DefHash.m_nLanguage, b );                        
	        b = BytesTools.appendByte( DefHash.m_nRequestType, b );               
	        b = BytesTools.appendByte( DefHash.m_nVersion, b );       
	        b = BytesTools.appendBytes( BytesTools.shortToBytes(DefHash.m_nSeq), b);           
	        b = BytesTools.appendBytes( DefHash.m_nSessionID, b );        
	        b = BytesTools.appendByte( DefHash.m_nMinPackType, b );        
	        b = BytesTools.appendByte( DefHash.m_nMark,b );        
	        b = BytesTools.appendByte( DefHash.m_nPackType, b );        
	        // The length counts every byte built so far minus one, before the four length bytes
	        // are added.
	        b = BytesTools.appendBytes(BytesTools.intToBytes( b.length - 1), b);
	        
	        return b;           
	 }
	 
	public void run()
	{
		Quote.getInstance().setView(chart, setFundSend());
	}
	
}
