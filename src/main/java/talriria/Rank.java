/*
 * Builds a rank-list request from board, style, sort and the view's paging state, then hands it to
 * Quote. Quote sends it and later returns the RankData or RankBoardData reply to the same
 * RankView. The constructor sends the request at once, so creating a Rank triggers network
 * traffic.
 */
package talriria;

import dataStructure.DefHash;
import dataStructure.RankBoardData;
import dataStructure.RankData;

import tools.BytesTools;

import view.RankView;

public class Rank {
	
	RankView rView;
	byte board,style,sort;
	RankData rData;
	RankBoardData rbData;
	public Rank(RankView g,byte bBoard,byte bStyle,byte bSort){
		rView = g;
		board = bBoard;
		style = bStyle;
		sort = bSort;
		run();
	}
	
	
	/**
	 * mbType 1 selects request 44 and mbType 2 selects 51. Any other value leaves the previous
	 * DefHash.m_nRequestType unchanged. The body is board, style and sort followed by two shorts,
	 * the page start row and the visible row count, for 7 bytes in all.
	 */
	private byte[] setSend() {
		if(rView.mbType == 1)
			DefHash.m_nRequestType = 44;
		else if(rView.mbType == 2)
			DefHash.m_nRequestType = 51;
			
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		byte[] b = { board };
		b = BytesTools.appendByte(b, style);
		b = BytesTools.appendByte(b, sort);
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(rView.pageRNo));
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes((short)rView.m_ListCtrl.getShowMaxRow()));

		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);		
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);
		// The length is b.length - 1 taken over all bytes assembled so far, before the length
		// bytes are added.
		b = BytesTools.appendBytes(BytesTools
				.intToBytes(b.length - 1), b);
		return b;
	}
	
	
	public void run() {
		Quote.getInstance().setView(rView, setSend());
	}

}
