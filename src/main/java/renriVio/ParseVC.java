/*
 * Fetches a startup configuration document from one server chosen from a quote-URL list, copies
 * its values into static AppInfo fields, saves them to a record store, and then moves the UI on or
 * shows an error. The constructor reduces the URL list to a single row. run() builds a request to
 * port 8889 of that host and hands it to a PelveBex item, with this object as the ReceiveData
 * callback. receiveData parses one reply through parserStruct and getData, which share the tag and
 * m_bIsMylist fields. If the reply has no SevList element, the request is re-sent. startMonitor
 * arms a 30-second timer, and its Task and the timeOut callback both cancel the request and show
 * an error.
 */
package renriVio;

import app.AppInfo;
import app.InfoPanel;
import app.WaitView;

import gui.Gui;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import pelvebex.HttpTools;
import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import talriria.MarketTime;

import tools.Rms;
import tools.StringTools;

import view.MainView;
import view.SystemView;

import wml.WmlParser;

public class ParseVC implements Runnable, ReceiveData{

	PelveBex ne;
	WmlParser parser;
	String tag;
	/**
	 * Static, so it is shared by every instance. receiveData only parses while this is true and
	 * clears it on entry, and run() sets it back to true for each new request.
	 */
	public static boolean firstData = true;
	
	WaitView wView;
	/**
	 * After the constructor this always holds exactly one {name, url} row, and run() reads only
	 * row 0.
	 */
	public String[][] QuoteUrls;
	SystemView sView;
	TimerTask task;
	Timer timer;
	private int length;
	boolean first = true;
	private Random random = new Random();
	/**
	 * getData matches element names by index into this array, so inserting or reordering entries
	 * changes which AppInfo field each tag fills.
	 */
	String[] tagName = { "Update",
	                     "UpdateUrl",
	                     "SevLstVer",
	                     "CodeVer",
	                     "Quote",
	                     "Trade",
	                     "Info",
	                     "F10",
	                     "HaveMine",
	                     "Mine",
	                     "MaDeng",
	                     "Friend",
	                     "Help",
	                     "Advisor",
	                     "Newone",
	                     "TableInfo",
	                     "ContactUs",
	                     "UserSelAccess",
	                     "Branch",
	                     "RTComment",
	                     "Video",
	                     "Wap2Site",
	                     "School",
	                     "Education",
	                     "Activate",
	                     "AuthLongin",
	                     "RegHelp",
	                     "CustomerService",
	                     "SmsRecLog",
	                     "Subscription",
	                     "ShortKey",
	                     "FundMarket",
	                     "OpenNav",
	                     "FundInfo",
	                     "TableInfo2",
	                     "HistoryNav",
	                     "SyncTime",
	                     "CM",
	                     "CT",
	                     "CU",
	                     "AuthFalg",
	                     "ConnectionType",
	                     "Info2",
	                     "CustomerServiceWml",
	                     "TradeLoginType",
	                     "SmsRegContent",
	                     "SecService",
	                     "retcode",
	                     "errmsg"};
	
	final String marketTag = "Market";
	public boolean ifFirst = true;
	/**
	 * Set when a SevList start tag is parsed. receiveData treats that as a successful reply.
	 * Nothing in this class resets it.
	 */
	private boolean m_bIsMylist = false;
	/**
	 * Counts re-sends made by receiveData. Task only reports an error while this is 0 or at least
	 * 3.
	 */
	private int retryIndex = 0;
	private int logIndex = 0;
	private int count;
	public String regMsgCode;
	public String regErrorMsg;
	/**
	 * Scheme and host of the chosen URL, set by run() before sending. getData compares it against
	 * the URLs in a Quote element.
	 */
	public String curUrl;
	
	/** Creates a new instance of ParseVC */
	public ParseVC(Gui view, String[][] QuoteUrls) {
		ifFirst = true;
		first = true;
		regMsgCode = "";
		regErrorMsg = "";
		
		if (view instanceof WaitView) {
			wView = (WaitView) view;
		}
		else if (view instanceof SystemView) {
			sView = (SystemView) view;
		}
		this.QuoteUrls = QuoteUrls;
		// A non-empty list passed in is narrowed either to the saved station or to one random row.
		// Without a list, the rows come from the application property or from three built-in
		// entries.
		if(this.QuoteUrls!=null&&this.QuoteUrls.length>0){
		    int len = this.QuoteUrls.length;
		    // Uses AppInfo.netStation as the URL. The name is read from AppInfo.QuoteUrls at the
		    // index where netStation matched in the given list, and that index stays 0 when
		    // nothing matches.
		    if(wView != null && AppInfo.autoTestNetSPeed == 0){
		        int temIndex = 0;
		        for(int i = 0; i < len; i++){
		            if(AppInfo.netStation.equals(this.QuoteUrls[i][1])){
		                temIndex = i;
		                break;
		            }
		        }
		        String QuoteUrlsT[][] = new String[1][2];
		        QuoteUrlsT[0][0] = AppInfo.QuoteUrls[temIndex][0]; //name
                QuoteUrlsT[0][1] = AppInfo.netStation; //URL
                this.QuoteUrls = QuoteUrlsT;
		    }else{
		        this.QuoteUrls = getRandomUrl(this.QuoteUrls);
		    }
		}else if(AppInfo.m_MiDlet != null && AppInfo.m_MiDlet.getAppProperty("QuoteUrls") != null){
		    // The property value is split with "," and "|" into rows of name and URL.
		    AppInfo.QuoteUrls = StringTools.split(AppInfo.m_MiDlet.getAppProperty("QuoteUrls"), ",","|");
		    this.QuoteUrls = getRandomUrl(AppInfo.QuoteUrls);
		}else{
		    AppInfo.QuoteUrls = new String[3][2];
		    AppInfo.QuoteUrls[0][0] ="\u4e0a\u6d77\u79fb\u52a8";    AppInfo.QuoteUrls[0][1] ="http://203.0.113.1:8088/v2cnservice";
		    AppInfo.QuoteUrls[1][0] ="\u4e0a\u6d77\u8054\u901a";    AppInfo.QuoteUrls[1][1] ="http://203.0.113.2:8088/v2cnservice";
		    AppInfo.QuoteUrls[2][0] ="\u5e7f\u5dde\u7535\u4fe1";    AppInfo.QuoteUrls[2][1] ="http://203.0.113.3:8088/v2cnservice";
		    this.QuoteUrls = getRandomUrl(AppInfo.QuoteUrls);
		}
		// Only sets the label text of WaitView steps 1 and 2, based on gateway mode and the chosen
		// station name.
		if(HttpTools.isWapGateway)
		    WaitView.steps[1] = "\u8fde\u63a5\u8fd0\u8425\u5546\u7f51\u7edc";
		else
		    WaitView.steps[1] = "\u8fde\u63a5\u76f4\u8fde\u4e92\u8054\u7f51";
		
		if(this.QuoteUrls[0][0] != null)
		    WaitView.steps[2] = "\u8fde\u63a5" + this.QuoteUrls[0][0];

	    // Rebuilt from the full AppInfo.QuoteUrls list, not from the single chosen row, so every
	    // known URL maps to its name.
	    AppInfo.hashQuoteUrls.clear();
	    for (int i = 0 ; i < AppInfo.QuoteUrls.length; i++){
	        String s = AppInfo.QuoteUrls[i][1];
	        AppInfo.hashQuoteUrls.put(AppInfo.QuoteUrls[i][1], AppInfo.QuoteUrls[i][0]);
	    }
	}
	
	/**
	 * Returns a one-row array whose row is the same array object as the chosen input row. An empty
	 * input makes nextInt(0) throw IllegalArgumentException.
	 */
	private String[][] getRandomUrl(String[][] urls){
	    int temLen = urls.length;
	    int randomInt = random.nextInt(temLen);
	    String[][] url = new String[1][2];
	    url[0] = urls[randomInt];
	    return url;
	}
	
	/**
	 * Keeps, in order, the rows whose URL differs from delurl, and returns null for null input.
	 * For example, three rows with one matching URL give a two-row array.
	 */
	private String[][] delSameItem(String[][] srcSS, String delurl) {
        if (srcSS != null) {
            Vector vecS = new Vector();
            for (int i = 0; i < srcSS.length; i++) {
                if (!delurl.equals(srcSS[i][1])) {
                    vecS.addElement(srcSS[i]);
                }
            }
            String resultURL[][] = new String[vecS.size()][2];
            vecS.copyInto(resultURL);
            return resultURL;
        }
        return null;
    }

	/**
	 * One-shot: the Task runs once, 30 seconds after this call, unless canel() cancels it first.
	 */
	public void startMonitor(){
		timer = new Timer();
		task = new Task();
		timer.schedule(task, 30000);
	}

	public void run() {
		try {
			firstData = true;
			ne = new PelveBex();
			// host part of the selected quote URL
			int index = QuoteUrls[0][1].indexOf(":", 5);
			String url = QuoteUrls[0][1].substring(0, index);
			String station = url;
			url += ":8889/v2authctrl?" ;
									
			// Also stores the phone number in AppInfo.m_sPhone as a side effect.
			String phone = AppInfo.m_sPhone = getRegPhone();
			String certificate = getRegCertificate();
			// Certificate and mobile parameters are added only when both stored values are
			// non-empty.
			boolean isLogin = !certificate.equals("") && !phone.equals("");

			byte[] bSend = !isLogin ?
							("ver=JT002&SevLstVer=" + AppInfo.m_VCid + "&CodeVer=" + AppInfo.m_ICid + "&custom=1234").getBytes(): 
								("ver=JT002&SevLstVer=" + AppInfo.m_VCid + "&CodeVer=" + AppInfo.m_ICid + "&custom=1234&certificate=" + certificate + "&mobile=" + phone).getBytes();
			
			// Must be set before the reply arrives, because the Quote handling in getData uses it
			// to pick netStation.
			this.curUrl = station;
			PelveBexItem pelveBexItem = new PelveBexItem(this, url, bSend, false);
			ne.setPelveBexItem(pelveBexItem);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * This method does the real cancelling, while cancel() is an empty ReceiveData callback.
	 * Setting ifCancel makes receiveData and timeOut ignore anything that arrives later.
	 */
	public void canel() {
		AppInfo.ifCancel = true;
		stop();
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}
	private void stop() {
		if (ne != null) {
			ne.setPelveBexItem(null);
			ne.stop();
		}
	}
	
	/**
	 * Re-issues the request synchronously on the calling thread.
	 */
	public void getData() {
		run();
	}
	
	/**
	 * Pull-parser loop. Each start tag name is remembered in tag, and the first non-blank text
	 * after it goes to getData(tag, text). Any exception ends the loop silently, and then saveRms
	 * is skipped.
	 */
	public void parserStruct(byte[] data) {		
		try {
			parser = new WmlParser(data.length);
			parser.setInput(new ByteArrayInputStream(data), AppInfo.RECORD_STORE_ENCODING);
			int eventType = parser.getEventType();
			for (; eventType != parser.END_DOCUMENT;eventType = parser.next()) {

				if(eventType == parser.START_DOCUMENT){
				}
				else if (eventType == parser.START_TAG) {

					tag = parser.getName();
					if (tag.equals("SevList")) {
						m_bIsMylist = true;
					}
					// An attribute missing from a Market element stays "", so parseInt throws and
					// the rest of the document is not parsed.
					if(tag.equals(marketTag)){
						int  size = parser.getAttributeCount();
						String firstOpen = "", firstClose = "", marketId = "", midScale = "", secondOpen = "", secondClose = "";
						for(int i = 0; i < size; i++){
							String name = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							if(name.equals("firstopen")){
								firstOpen =  value;
							}else if(name.equals("firstclose")){
								firstClose = value;
							}else if(name.equals("id")){
								marketId = value;;
							}else if(name.equals("midscale")){
								midScale = value;
							}else if(name.equals("secondopen")){
								secondOpen = value;
							}else if(name.equals("secondclose")){
								secondClose = value;
							}
						}
						MarketTime mt = new MarketTime(Integer.parseInt(marketId),Integer.parseInt(firstOpen),Integer.parseInt(firstClose),Integer.parseInt(midScale),Integer.parseInt(secondOpen),Integer.parseInt(secondClose));
						// Keeps the largest maxMinCount seen across all Market elements.
						AppInfo.MaxMinCount = Math.max(AppInfo.MaxMinCount, mt.maxMinCount);
						AppInfo.marketTimeVec.addElement(mt);
					}
				}
				else if(eventType == parser.END_TAG){
					String s = parser.getName();
					if(s.equals("br")){
						// Consumes the event that follows </br> without handling it; the loop's
						// own next() then moves one event further.
						parser.next();
					}
				}
				else if (eventType == parser.TEXT) {
					String s = parser.getText().trim();
					if(s.equals("br") || s.equals("\n") || s.equals("\n\n") || s.equals("") || s.equals(null))
			        {
						continue;
			        }
			        else
			        {
			        	getData(tag, s);
			        	// Clearing tag routes any further text in the same element to getData(""),
			        	// which matches no entry.
			        	tag = "";
					}
				}
				
			}
			saveRms();
			
		} catch (Exception ex) {
		}	
	}
	
	/**
	 * Unknown names, including "", are ignored. Each matched tag overwrites its field, so for a
	 * repeated tag the last one wins.
	 */
	private void getData(String name, String text) {
		if (name.equals(tagName[0])) {
			AppInfo.appUpdate = text;
		} else if (name.equals(tagName[1])) {
			AppInfo.appUpdateUrl = text;
		} else if (name.equals(tagName[2])) {
			AppInfo.m_VCid = text;
		} else if (name.equals(tagName[3])) {
			AppInfo.m_ICid = text;
		} else if (name.equals(tagName[4])) {
			AppInfo.m_sQuoteUrl = text;
			// Replaces the URL list and its name map. netStation becomes the last full URL that
			// contains curUrl, and it is left unchanged if none does.
			AppInfo.QuoteUrls = StringTools.split(AppInfo.m_sQuoteUrl, ",","|");
			
            if(curUrl != null){
        		AppInfo.hashQuoteUrls.clear();
			    for(int i = 0; i < AppInfo.QuoteUrls.length; i++){
			        String temp = AppInfo.QuoteUrls[i][1];
			        AppInfo.hashQuoteUrls.put(AppInfo.QuoteUrls[i][1], AppInfo.QuoteUrls[i][0]);
			        if(temp.indexOf(curUrl.trim()) > -1){
			            AppInfo.netStation = AppInfo.QuoteUrls[i][1];
			        }
				}
			}			
		}  else if (name.equals(tagName[5])) {
			AppInfo.m_sTradeUrl = (text == null  || text.trim().endsWith("/")) ? text : text.trim() + "/";
		} else if (name.equals(tagName[6])) {
			AppInfo.m_sInfoUrl = text;
		} else if (name.equals(tagName[7])) {
			AppInfo.m_sF10Url = text;
		} else if (name.equals(tagName[8])) {
			AppInfo.m_sHaveMineUrl = text;
		} else if (name.equals(tagName[9])) {
			AppInfo.m_sMineUlr = text;
		} else if (name.equals(tagName[10])) {
			AppInfo.m_sMaDeng = text;
		} else if (name.equals(tagName[11])) {
			AppInfo.m_sFriendUrl = text;
		} else if (name.equals(tagName[12])) {
			AppInfo.m_sHelpUrl = text;
		} else if (name.equals(tagName[13])) {
			AppInfo.m_sAdvisorUrl = text;
		} else if (name.equals(tagName[14])) {
			AppInfo.m_sNewoneUrl = text;
		} else if (name.equals(tagName[15])) {
			AppInfo.m_sTableInfoUrl = text;
		} else if (name.equals(tagName[16])) {
			AppInfo.m_sContactUs = text;
		} else if (name.equals(tagName[17])) {
			AppInfo.m_sUserSelAccess = text;
		} else if (name.equals(tagName[18])) {
			AppInfo.m_sBranch = text;
		} else if (name.equals(tagName[19])) {
			AppInfo.m_sRTComment = text;
		} else if (name.equals(tagName[20])) {
			AppInfo.m_sVideo = text;
		} else if (name.equals(tagName[21])) {
			AppInfo.m_sWapSite = text;
		} else if (name.equals(tagName[22])) {
			AppInfo.m_sSchool = text;
		} else if (name.equals(tagName[23])) {
			AppInfo.m_sEducation = text;
		} else if (name.equals(tagName[24])) {
			AppInfo.m_sReg = text;
			// Both the Activate and AuthLongin URLs are stored ending in "?", ready for query
			// parameters to be appended.
			if(!AppInfo.m_sReg.endsWith("?")){
				AppInfo.m_sReg += "?";
			}
		} else if (name.equals(tagName[25])) {
			AppInfo.m_sLogin = text;
			if(!AppInfo.m_sLogin.endsWith("?")){
				AppInfo.m_sLogin += "?";
			}
		} else if (name.equals(tagName[26])) {
			AppInfo.m_sRegHelp = text;
		} else if (name.equals(tagName[27])) {
			AppInfo.m_sCustomerService = text;
		} else if (name.equals(tagName[28])) {
			AppInfo.m_sSmsRecLog = text;
			
		} else if (name.equals(tagName[29])) {			
			AppInfo.m_sSubscription = text;
		} else if (name.equals(tagName[30])) {			
			AppInfo.m_sShortKey = text;
		} else if (name.equals(tagName[31])) {			
			AppInfo.m_sFundMarket = text;
		} else if (name.equals(tagName[32])) {			
			AppInfo.m_sOpenNav = !text.endsWith("?") ? text + "?" : text;
		} else if (name.equals(tagName[33])) {			
			AppInfo.m_sFundInfo = text;
		} else if (name.equals(tagName[34])) {
			AppInfo.m_sProduction = text;
		} else if (name.equals(tagName[35])) {
			AppInfo.m_sHistoryNav = text;
		} else if (name.equals(tagName[36])){           //SyncTime: yyyyMMddHHmmss
			// Expects exactly 14 digits, with the year, month and day kept as strings. The minute
			// offset ignores seconds, and the second offset ignores hours. Server time 10:30:05
			// against local 10:28:50 gives a minute offset of 2 and a second offset of
			// (30-28)*60+5-50 = 75. Malformed digits are ignored.
			if(text != null &&  text.length() == 14){
				try{
					Calendar calendar = Calendar.getInstance();
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					int second = calendar.get(Calendar.SECOND);
					AppInfo.m_curYear = text.substring(0, 4);
					AppInfo.m_curMonth = text.substring(4, 6);
					AppInfo.m_curDay = text.substring(6, 8);
					int syncHour = Integer.parseInt(text.substring(8, 10));
					int SyncMin = Integer.parseInt(text.substring(10, 12));
					int Syncsecnd = Integer.parseInt(text.substring(12, 14));
					AppInfo.m_iOffsetMinute = ((syncHour - hour) * 60 + SyncMin - min);
					AppInfo.m_iOffsetSecond = ((SyncMin - min) * 60 + Syncsecnd - second);
				}catch(Exception e){
					
				}
			}
			
		}else if(name.equals(tagName[37])){                //CM
		    AppInfo.cm_number = text;
		}else if(name.equals(tagName[38])){                //CT
			AppInfo.ct_number = text;
		}else if(name.equals(tagName[39])){                //CU
			AppInfo.cu_number = text;
		}else if(name.equals(tagName[40])){				   //AuthFalg
			AppInfo.authFlag = text;
		}else if(name.equals(tagName[41])){				   //ConnectionType
			// Any value other than "wap" or "net" leaves the mode unchanged.
			if(text.equals("wap"))AppInfo.m_bGprsMode = 1;	
			else if(text.equals("net")) AppInfo.m_bGprsMode = 0;
		}else if (name.equals(tagName[42])){				  // Info2		    
		    AppInfo.m_sZXSpecial = text;
		}else if (name.equals(tagName[43])){		    
		    AppInfo.m_sCustomerServiceWml = text;
		}else if (name.equals(tagName[44])){		    
		    AppInfo.tradeLoginType = text;
		}else if (name.equals(tagName[45])){		    
		    AppInfo.m_sSmsRegContent = text;
		}else if(name.equals(tagName[46])){		    
		    AppInfo.m_sSecService = text;
		}else if(name.equals(tagName[47])){
		    // retcode and errmsg are held in these fields and passed to InfoPanel or showRegView
		    // on success.
		    regMsgCode = text;
		}else if(name.equals(tagName[48])){
		    regErrorMsg = text;
		}
	}	
	
	/**
	 * Joins 43 fields with "|||" in fixed order into one record of the control store. A null field
	 * is written as the text "null" by string concatenation. SmsRegContent, SecService, the sync
	 * time and the connection type are not included.
	 */
	private void saveRms() {
		try {
			String content = "";
		    content += AppInfo.appUpdate; content += "|||";
			content += AppInfo.appUpdateUrl; content += "|||";
			content += AppInfo.m_VCid; content += "|||";
			content += AppInfo.m_ICid; content += "|||";
			content += AppInfo.m_sQuoteUrl; content += "|||";
			content += AppInfo.m_sTradeUrl; content += "|||";
			content += AppInfo.m_sInfoUrl; content += "|||";
			content += AppInfo.m_sF10Url; content += "|||";
			content += AppInfo.m_sHaveMineUrl; content += "|||";
			content += AppInfo.m_sMineUlr; content += "|||";
			content += AppInfo.m_sMaDeng; content += "|||";
			content += AppInfo.m_sFriendUrl; content += "|||";
			content += AppInfo.m_sHelpUrl; content += "|||";
			content += AppInfo.m_sAdvisorUrl; content += "|||";
			content += AppInfo.m_sNewoneUrl; content += "|||";
			content += AppInfo.m_sTableInfoUrl; content += "|||";
			content += AppInfo.m_sContactUs; content += "|||";
			content += AppInfo.m_sUserSelAccess; content += "|||";
			content += AppInfo.m_sBranch; content += "|||";
			content += AppInfo.m_sRTComment; content += "|||";
			content += AppInfo.m_sVideo; content += "|||";
			content += AppInfo.m_sWapSite; content += "|||";
			content += AppInfo.m_sSchool; content += "|||";
			content += AppInfo.m_sEducation; content += "|||";
			content += AppInfo.m_sReg; content += "|||";
			content += AppInfo.m_sLogin; content += "|||";
			content += AppInfo.m_sRegHelp; content += "|||";
			content += AppInfo.m_sCustomerService; content += "|||";
			content += AppInfo.m_sSmsRecLog; content += "|||";
			content += AppInfo.m_sSubscription; content += "|||";
			content += AppInfo.m_sShortKey; content += "|||";
			content += AppInfo.m_sFundMarket; content += "|||";
			content += AppInfo.m_sOpenNav; content += "|||";
			content += AppInfo.m_sFundInfo; content += "|||";
			content += AppInfo.m_sProduction; content += "|||";
			content += AppInfo.m_sHistoryNav; content += "|||";
			content += AppInfo.cm_number; content += "|||";
			content += AppInfo.ct_number; content += "|||";
			content += AppInfo.cu_number; content += "|||";
			content += AppInfo.authFlag; content += "|||";
			content += AppInfo.m_sZXSpecial; content += "|||";
			content += AppInfo.m_sCustomerServiceWml; content += "|||";
			content += AppInfo.tradeLoginType; 
			Rms.getInstance().addRecordItem(content.getBytes(AppInfo.RECORD_STORE_ENCODING), Rms.RMS_CONTRL); 
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When fired, it shows the error only if no re-send has happened or at least three have. With
	 * one or two re-sends it does nothing, and since the timer is one-shot there is no later
	 * check.
	 */
	private class Task extends TimerTask {
		public void run() {
			if (retryIndex <= 0 || retryIndex >= 3) {
				canel();
				AppInfo.progressW = 0;
				AppInfo.ifShowPGS = false;
				AppInfo.ifCancel = true;
				
				// Error display order: the SystemView, else main-menu item 8 if an operator is
				// selected and login succeeded, else the WaitView.
				if (sView != null) {
					sView.showErrorMsg();
				}
				else if(AppInfo.hasSelectOperator && AppInfo.ifLoginSuccess){
				    AppInfo.mView.SelectMainMenu(8, null);
				}
				else if (wView != null) {
					wView.showErrorMsg();
				}
			}
		}
	}

	/**
	 * The ifCancel guard makes this run at most once per request, and it does nothing after
	 * canel().
	 */
	public void timeOut() {
		if (!AppInfo.ifCancel) {
			canel();
			AppInfo.progressW = 0;
			AppInfo.ifShowPGS = false;
			AppInfo.ifCancel = true;
			if (sView != null) {
				sView.showErrorMsg();
			}
			else if(AppInfo.hasSelectOperator && AppInfo.ifLoginSuccess){
			    AppInfo.mView.SelectMainMenu(8, null);
			}
			else if (wView != null) {
				wView.showErrorMsg();
			}
		}
	}

	public void cancel() {		
	}

	public void error() {		
	}

	/**
	 * Reads the first record of the certificate store using the platform default charset. It
	 * returns "" when the store is missing or the record is empty.
	 */
	public static String getRegCertificate() {
		byte[][] items = Rms.getInstance().getItemAll(Rms.RMS_REG_CERTIFICATE);
		return items != null && items.length > 0 && items[0].length > 0 ?
			new String(items[0]) : "";   // containing the local certificate
	}

	public static String getRegPhone() {
		byte[][] items = Rms.getInstance().getItemAll(Rms.RMS_REG_PHONE);
		return items != null && items.length > 0 && items[0].length > 0 ?
			new String(items[0]) : "";// containing the local mobile number
	}
	
	/**
	 * Synchronized, so replies cannot be parsed concurrently on the same instance. Only the first
	 * reply after each run() is handled.
	 */
	public void receiveData(byte[] bData) {
	    synchronized (this) {
	        if (firstData && !AppInfo.ifCancel) {
	            firstData = false;
	            length = bData.length;
	            parserStruct(bData);
	            if (!m_bIsMylist) {	                
	                // Trace: replies without SevList re-send with retryIndex going 0→1, 1→2, 2→3
	                // and 3→4. The fifth such reply finds 4 > 3 and reports the error, so there
	                // are four re-sends in all.
	                if (retryIndex > 3) {
	                    this.canel();
	                    AppInfo.progressW = 0;
	                    AppInfo.ifShowPGS = false;
	                    AppInfo.ifCancel = true;
	                    
	                    
	                    if (sView != null) {
	                    	sView.showErrorMsg();
	                    }else if(AppInfo.hasSelectOperator && AppInfo.ifLoginSuccess){
    				        AppInfo.mView.SelectMainMenu(8, null);
    				    }else if (wView != null) {
	                    	wView.showErrorMsg();
	                    }
	                    AppInfo.mView.gView.msgBox.setMessage("\u7f51\u5173\u9519\u8bef\u8bf7\u91cd\u8bd5\uff01");
	                }
	                else {
	                    // retry the request
	                    run();
	                    retryIndex++;
	                }
	            }
	            else {
	            	// Success path: it marks init step 2 done and records that an operator has
	            	// been selected.
	            	AppInfo.initSteps[2] = true;
	                AppInfo.hasSelectOperator = true;
	                if (wView != null) {
	                    wView.saveSelectedOperator(AppInfo.curOperator);
	                    MainView.saveStateToRms();
	                    // A non-numeric appUpdate makes parseInt throw NumberFormatException,
	                    // which leaves receiveData uncaught. A value above 1 shows an InfoPanel,
	                    // and any other value shows the registration view.
	                    if(Integer.parseInt(AppInfo.appUpdate) > 1){
	                        AppInfo.display.setCurrent(new InfoPanel(regMsgCode, regErrorMsg));
	                    }else{
		                    AppInfo.progressW = 0;
						    AppInfo.ifShowPGS = false;
		                    AppInfo.mView.showRegView(regMsgCode, regErrorMsg);
	                    }
	                }
	                else if (sView != null) {
	                    // Before the first successful network connection this behaves like the
	                    // WaitView path. After it, only the configuration is saved.
	                    if (!AppInfo.ifNetConnectSuccess) {
	                        MainView.saveStateToRms();
	                        if(Integer.parseInt(AppInfo.appUpdate) > 1){
	                            AppInfo.display.setCurrent(new InfoPanel(regMsgCode, regErrorMsg));
	                        }else{
	                        	AppInfo.progressW = 0;
								AppInfo.ifShowPGS = false;
			                    AppInfo.mView.showRegView(regMsgCode, regErrorMsg);
		                    }
	                    }
	                    else {
	                        sView.saveConfig();
	                    }
	                }
	                // Stops the network item and the timer and sets ifCancel, so later replies and
	                // timeouts are ignored.
	                canel();
	            }
	        } // end firstData
	    }
	}
	
}
