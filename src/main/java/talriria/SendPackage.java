/*
 * Builds binary request packets for the quote views and hands each one, with the view that asked
 * for it, to Quote. A shared instance keeps the latest stock code and type, the rank parameters
 * and at most one view reference. Every public entry first clears the views, so send() dispatches
 * on the view the caller just supplied. Each builder writes a request body, adds the common head
 * fields (language, request type, version, sequence, session ID, min pack type, mark, pack type)
 * in the reverse of the order UnPackHead reads them, and ends with an int length. Builders also
 * write into static DefHash fields, which persist between calls.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;
import tools.StringTools;

import view.DynamicView;
import view.HistoryView;
import view.IndividualView;
import view.OptionalView;
import view.RankView;

public class SendPackage 
{
	static SendPackage instance; 
	/**
	 * Request kinds accepted by send(); the pinyin request uses the unnamed kinds 5 and 6.
	 */
	public static final byte rType_F6 = 0;
	public static final byte rType_RANK = 1;
	public static final byte rType_MIN = 2;
	public static final byte rType_K = 3;
	public static final byte rType_DETAIL = 4;
	
	/**
	 * Rank parameters that setRankSend writes as the first three body bytes; only the RankView
	 * overload of sendRequest sets them.
	 */
	private byte board, style, sort;
	/**
	 * Code and type from the latest code-based sendRequest; clean() does not reset them.
	 */
	private String m_sCode;
	private byte m_sType;
	private OptionalView pView;
	private IndividualView iView;
	private DynamicView dView;
	private HistoryView hView;
	private RankView rView;
	/**
	 * Fixed table for the scroll request: each row is a code string followed by a Byte, and
	 * getScrollInfoSize reports the row count, 2.
	 */
	Object code[][] = { {"1A0001",new Byte((byte)1) }, 
						{"399001",new Byte((byte)2)}};
		
	public static SendPackage getInstance() 
	{
		if (instance == null) 
			 instance = new SendPackage();
		 return instance;
	}
	
	/**
	 * Nulls every view reference so that send() sees only the view the current call supplies;
	 * code, type and rank fields are kept.
	 */
	private void clean()
	{
		pView = null;
		iView = null;
		dView = null;
		hView = null;
		rView = null;
	}
	
	/**
	 * F6 request: the view's type picks the packet in send(), checked in the order optional,
	 * dynamic, history; any other Gui reaches send() with no view set, and nothing is sent.
	 */
	public void sendRequest(Gui g)
	{
		clean();
		if (g instanceof OptionalView)
		{
			pView = (OptionalView)g;
		}
		else if (g instanceof DynamicView)
		{
			dView = (DynamicView)g;
		}
		else if (g instanceof HistoryView)
		{
			hView = (HistoryView)g;
		}
		this.send(rType_F6);
	}
	
	/**
	 * History-minute request for an IndividualView only; it skips send() and calls
	 * setHistoryMinSend directly with the start time and day count. Any other Gui still overwrites
	 * code and type but sends nothing.
	 */
	public void sendRequest(String sCode, byte sType, Gui g, int startTime, int days )
	{
		clean();
		m_sCode = sCode;
		m_sType = sType;
		if (g instanceof IndividualView)
		{
			iView = (IndividualView)g;
			Quote.getInstance().setView(iView,setHistoryMinSend(startTime, days));
		}
	}
	
	/**
	 * The type byte picks the packet in send(); rType_K and rType_DETAIL read iView, so they need
	 * an IndividualView here.
	 */
	public void sendRequest(String sCode, byte sType, Gui g, byte type )
	{
		clean();
		m_sCode = sCode;
		m_sType = sType;
		if (g instanceof IndividualView)
		{
			iView = (IndividualView)g;
		}
		else if (g instanceof OptionalView)
		{
			pView = (OptionalView)g;
		}
		this.send(type);
	}
	
	/**
	 * The type is expected to be rType_RANK, the only case in send() that reads rView.
	 */
	public void sendRequest(RankView g, byte bBoard, byte bStyle, byte bSort, byte type )
	{
		clean();
		rView = g;
		board = bBoard;
		style = bStyle;
		sort = bSort;
		this.send(type);
	}
	
	/**
	 * Stores requestType in DefHash before sending, which setKSend relies on because it never
	 * assigns a request type itself; g must be an IndividualView or the cast throws
	 * ClassCastException.
	 */
	public void sendRequest(String sCode, byte sType, byte requestType, Gui g, byte type )
	{
		clean();
		
		m_sCode = sCode;
		m_sType = sType;
		DefHash.m_nRequestType = requestType;
		iView = (IndividualView)g;
		this.send(type);
	}
	
	/**
	 * Builds the scroll packet from the fixed code table and passes it, with g, to a newly created
	 * Quote rather than the shared one.
	 */
	public void startScroll(Gui g)
	{
		new Quote().setScroll(g,setScrollInfo());
	}
	
	/**
	 * Each builder reads fields set by the sendRequest call that led here, so send() must follow
	 * one; an unknown kind sends nothing.
	 */
	private void send(byte type)
	{
		switch(type)
		{
		case rType_F6: //Package F6
			if (pView != null)
				Quote.getInstance().setView(pView, setF6Send());
			else if (dView != null)
				Quote.getInstance().setView(dView, setSendIndex());
			else if (hView != null)
				Quote.getInstance().setView(hView, setHistorySend());
			break;
		case rType_RANK: //Package Rank
			Quote.getInstance().setView(rView, setRankSend());
			break;
		case rType_MIN: //Package Min
			if (iView != null)
			{
				Quote.getInstance().setView(iView, setMinSend());
			}
			else if (pView != null)
			{
				Quote.getInstance().setView(pView, setMinSend());
			}
			break;
		case rType_K: //Package K
			Quote.getInstance().setView(iView, setKSend());
			break;
		case rType_DETAIL: //Package Detail
			Quote.getInstance().setView(iView, setDetailSend());
			break;
		// Pinyin lookup for an OptionalView; case 6 sends the same packet with no view attached.
		case 5:
			if (pView != null)
				Quote.getInstance().setView(pView, setPinYin());
			break;
		case 6:
			Quote.getInstance().setView(null, setPinYin());
			break;
		}
	}
	
	/**
	 * Request type 0x2b; the body is the view's stock codes, with their count added by the same
	 * value-first call used for the head fields.
	 */
	private byte[] setF6Send()
	{
		DefHash.m_nRequestType = 0x2b;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		 
		byte b[] = pView.stockCodes();
		b = BytesTools.appendBytes(BytesTools.shortToBytes(pView.getCodeNum()),b);
		
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		
		// The length is b.length-1, computed after every other field, so it counts all of them but
		// one.
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * Same head as the F6 packet, but 0x2b is written as a literal and DefHash.m_nRequestType is
	 * left unchanged; the body is the flattened code table and its row count.
	 */
	private byte[] setScrollInfo()
	{
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		
		byte[] b = getScrollInfoCode();
		b = BytesTools.appendBytes(BytesTools.shortToBytes(getScrollInfoSize()),b);
		
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte((byte)0x2b,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	
	/**
	 * History request, type 0x34; the body is the history view's stock codes and their count,
	 * built like the F6 body.
	 */
	private byte[] setHistorySend() {
		DefHash.m_nRequestType = 0x34;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		 
		byte b[] = hView.stockCodes();
		b = BytesTools.appendBytes(BytesTools.shortToBytes(hView.getCodeNum()),b);
		
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * Index request with no body. Its request type is whatever DefHash.m_nRequestType already
	 * holds from an earlier call.
	 */
	private byte[] setSendIndex()
	{ 
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		 
		byte b[] = {DefHash.m_nLanguage};
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		// Example: with a 4-byte session ID the fields above total 12 bytes, so 11 is written.
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * rView.mbType 1 gives 0x2c and 2 gives 0x33; any other value keeps the previous
	 * DefHash.m_nRequestType.
	 */
	private byte[] setRankSend()
	{			
		if(rView.mbType == 1)
			DefHash.m_nRequestType = (byte)0x2c;
		else if(rView.mbType == 2)
			DefHash.m_nRequestType = (byte)0x33;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		
		// Body in append order: board, style, sort, a short page number and a short row count,
		// narrowed from the list's int visible maximum.
		byte b[] = {board};
		b = BytesTools.appendByte(b,style);
		b = BytesTools.appendByte(b,sort);
		
		b = BytesTools.appendBytes(b,BytesTools.shortToBytes(rView.pageRNo));
		b = BytesTools.appendBytes(b,BytesTools.shortToBytes((short)rView.m_ListCtrl.getShowMaxRow()));
		
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * Request type 0x31; the body is the code (padded by checkStock when under 6 characters), the
	 * type byte, then start time and day count as ints.
	 */
	private byte[] setHistoryMinSend(int startTime, int days)
	{
		DefHash.m_nRequestType = 0x31;  //Request Type
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
				
		byte b[];
		if (m_sCode.length() < 6)
			b = checkStock(m_sCode);
		else
			b = StringTools.stringToBytes(m_sCode);
		
		b = BytesTools.appendByte(b, m_sType);
		b = BytesTools.appendBytes(b, BytesTools.intToBytes(startTime));
		b = BytesTools.appendBytes(b, BytesTools.intToBytes(days));
		
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * Minute request, type 0x58; the body is only the code and the type byte, shared by the
	 * individual and optional views.
	 */
	private byte[] setMinSend()
	{
		DefHash.m_nRequestType = 0x58;  //Request Type
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		
		byte b[];
		if (m_sCode.length() < 6)
			b = checkStock(m_sCode);
		else
			b = StringTools.stringToBytes(m_sCode);
		
		b = BytesTools.appendByte(b, m_sType);
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * The body adds the individual view's page number and page size as shorts; the request type
	 * sent is the one already in DefHash.
	 */
	private byte[] setKSend()
	{
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		
		byte b[];
		if (m_sCode.length() < 6)
			b = checkStock(m_sCode);
		else
			b = StringTools.stringToBytes(m_sCode);
		
		b = BytesTools.appendByte(b, m_sType);
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(iView.pageKNo));
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(iView.pageKSize));
		
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * Detail request, type 0x2a; the body has the same shape as in setKSend, but uses the detail
	 * page number and size.
	 */
	private byte[] setDetailSend()
	{
		DefHash.m_nRequestType = 0x2a;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		
		byte b[];
		if (m_sCode.length() < 6)
			b = checkStock(m_sCode);
		else
			b = StringTools.stringToBytes(m_sCode);
		
		b = BytesTools.appendByte(b, m_sType);
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(iView.pageDNo));
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(iView.pageDSize));
		
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * Pinyin request, type 0x2e. The code bytes come from String.getBytes() (platform default
	 * charset), and any length below 6, even 0 or 1, is padded with zero bytes; for example, 2
	 * bytes get 4 zeros.
	 */
	private byte[] setPinYin()
	{
		
		DefHash.m_nRequestType = 0x2e;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		
		byte b[] = m_sCode.getBytes();
		if (b.length < 6)
		{
			int i = 6-b.length;
			for (int j=0;j<i;j++)
				b = BytesTools.appendByte((byte)0, b);
		}
		b = BytesTools.appendByte(b, m_sType);
		
		b = BytesTools.appendByte(DefHash.m_nLanguage,b);
		b = BytesTools.appendByte(DefHash.m_nRequestType,b);
		b = BytesTools.appendByte(DefHash.m_nVersion,b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq),b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType,b);
		
		b = BytesTools.appendByte(DefHash.m_nMark,b);
		b = BytesTools.appendByte(DefHash.m_nPackType,b);
		b =  BytesTools.appendBytes(BytesTools.intToBytes(b.length-1),b);
		return b;
	}
	
	/**
	 * Pads a 2- to 5-byte code with trailing zeros to 6 bytes (4 bytes get 2 zeros); 0, 1 or 6 or
	 * more bytes are returned unchanged.
	 */
	private byte[] checkStock(String code)
	{
		byte[] sCode = StringTools.stringToBytes(code);
		switch(sCode.length)
		{
		case 5:
			sCode = BytesTools.appendByte(sCode, (byte)0);
			break;
		case 4:
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			break;
		case 3:
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			break;
		case 2:
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			break;
		}
		return sCode;
	}
	
	/**
	 * Appends each row's code-string bytes and then its type byte, row after row; b starts null,
	 * so the first append receives a null array.
	 */
	private byte[] getScrollInfoCode()
	{
		byte[] b = null;
		for (int i=0; i < code.length; i++)
		{
			Object[] info = code[i];
			for (int j=0; j < info.length; j++)
			{
				Object temp = info[j];
				if (temp instanceof String)
				{
					byte[] mark = StringTools.stringToBytes((String)temp);
					b = BytesTools.appendBytes(b,mark);
				}
				if (temp instanceof Byte)
				{
					byte mark = ((Byte)temp).byteValue();
					b = BytesTools.appendByte(b,mark);
				}
			}
		}
		return b;
	}
	
	private short getScrollInfoSize()
	{
		return (short)code.length;
	}
}
