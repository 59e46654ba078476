/*
 * Builds request packets for lists of codes and sends them, with a view, through the Quote
 * singleton. The Gui constructor keeps the first match among OptionalView, DynamicView and
 * HistoryView and sends at once. The request depends on the view kept: type 0x2b carries the
 * option view's codes, 0x34 carries the history view's codes, and the index request has no
 * payload. The boolean constructor sets no view and only records the scroll flag, which
 * startScroll checks. Every builder writes the shared static DefHash header fields and prefixes
 * the packet with its length minus one.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;
import tools.StringTools;

import view.DynamicView;
import view.HistoryView;
import view.OptionalView;

public class F6 {
	public Quote quote; 
	Object[][] code = {
			{"1A0001", new Byte((byte) 0x01)},
			{"399001", new Byte((byte) 0x02)},			
			};
	OptionalView opv;
	DynamicView dView;
	HistoryView hView;
	boolean scroll ;
	
	/**
	 * The else-if chain keeps at most one view; a Gui of none of these kinds leaves all three
	 * null, so run sends nothing.
	 */
	public F6 (Gui g){
		if(g instanceof OptionalView){
			this.opv = (OptionalView) g;
		}else if(g instanceof DynamicView){
			this.dView = (DynamicView) g;
		}
		else if(g instanceof HistoryView)
		{
			this.hView=(HistoryView) g;
		}
		run();
	}
	
	public F6 (boolean scroll){
		this.scroll = scroll;
	}
	/**
	 * Calls run only when the scroll flag is true.
	 */
	public void startScroll(){
		if(scroll){
			run();
		}
	}
	
	private byte[] setSend() {
		DefHash.m_nRequestType = (byte) 0x2b;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;

		// Payload is the option view's code bytes joined with their count, encoded as a two-byte
		// short.
		byte[] b = opv.stockCodes();
		b = BytesTools.appendBytes(BytesTools.shortToBytes(opv.getCodeNum()),b);
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);																
		// Length prefix holds the packet size minus one, as in the other builders.
		return b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);
	}
	private byte[] setScrollInfo(){
		DefHash.m_nRequestType = (byte) 0x2b;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;

		byte[] b =  getScrollInfoCode();
		b = BytesTools.appendBytes(BytesTools.shortToBytes(getScrollInfoSize()),b);
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);													
		return b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);
	}
	/**
	 * Same layout as setSend, but with request type 0x34 and the codes and count taken from the
	 * history view.
	 */
	private byte[] setHistorySend() {
        DefHash.m_nRequestType = (byte) 0x34;
	   DefHash.m_nMinPackType = 1;
	   DefHash.m_nMark = 1;

		byte[] b = hView.stockCodes();
		b = BytesTools.appendBytes(BytesTools.shortToBytes(hView.getCodeNum()),b);
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);																
		return b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);
}
	/**
	 * 发送请求首页指数
	 */
	private byte[] setSendIndex() {
		// The request type is not set here, so the packet carries whatever DefHash.m_nRequestType
		// was last set to by an earlier builder.
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		
		byte[] b = {DefHash.m_nLanguage};					/*多语言支持*/
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);/*请求号*/
		b = BytesTools.appendByte(DefHash.m_nVersion, b);	/*版本号*/
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);/*序列号*/
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);		/*会话ID*/
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);		/*包类型*/
		b = BytesTools.appendByte(DefHash.m_nMark, b);	/*标志*/
		b = BytesTools.appendByte(DefHash.m_nPackType, b);				/*包类型*/		
		// With no payload, the length field is just the header size minus one.
		return b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);
	}
	/**
	 * Branch order matches the constructor's type checks, and only the view that was kept gets a
	 * request.
	 */
	public void run() {
		if (opv != null)
		{
			Quote.getInstance().setView(opv, setSend());
		}
		else if (dView != null)
		{
			Quote.getInstance().setView(dView,setSendIndex());
		}else if(hView!=null)
		{
			Quote.getInstance().setView(hView, setHistorySend());
		}
	}

	private byte[] getScrollInfoCode(){
		byte[] b = null;
		for(int i=0;i<code.length;i++){
			Object[] info = code[i];
			for(int j=0;j<info.length;j++){
				Object temp = info[j];
				if(temp instanceof String){
					byte[] mark = StringTools.stringToBytes((String) temp) ;
					b = BytesTools.appendBytes(b, mark);
				}
				if(temp instanceof Byte){
					byte mark = ((Byte)temp).byteValue();
					b =BytesTools.appendByte(b, mark);
				}
			}	
		}
		return b;
	}
	private short getScrollInfoSize(){		
		return (short) code.length;
	}	

}
