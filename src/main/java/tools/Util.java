/*
 * Decodes fixed-width byte fields, applies a four-byte XOR cipher, and formats calendar fields and
 * HHMM times, with clock offsets taken from AppInfo.
 */
package tools;

import app.AppInfo;

import java.util.Calendar;

public class Util {

  /**
   * Decodes at most nLen bytes in AppInfo.RECORD_STORE_ENCODING and stops at the first zero byte.
   * Returns "" if anything throws.
   */
  public static String StringBytesToString(byte[] bSrc,int nStartPos,int nLen){
    String sRet="";
    try{
      for(int i=0;i<nLen;i++){
        if(bSrc[i+nStartPos]==(byte)0){
          nLen=i;
          break;
        }
      }
      sRet=new String(bSrc,nStartPos,nLen,AppInfo.RECORD_STORE_ENCODING);
    }
    catch(Exception e){
      e.printStackTrace();
    }
    return sRet;
  }
  /**
   * Reads ASCII decimal digits up to a zero byte or nLen bytes; e.g. '1','2','3',0 gives 123.
   * Non-digit bytes are not rejected.
   */
  public static long StringBytesToLong(byte[] bSrc, int nStartPos, int nLen) {
	  long l = 0;
	  int nEndPos = nStartPos + nLen;
	  for (int i = nStartPos; i < nEndPos; i++) {
		  if (bSrc[i] == 0)
			  break;
		  l *= 10;
		  l += (bSrc[i] - 48);
	  }
	  return l;
  }
  /**
   * XORs the array in place with key[3], key[2], key[1], key[0], repeating. Encrypt does the same,
   * so either one undoes the other, and key needs at least four bytes.
   */
  public static void Dencrypt(byte[] b,byte[] key){
    int nLen=b.length,nKeyPos=3;
    for (int i=0;i<nLen;i++){
      b[i]^=key[nKeyPos--];
      if (nKeyPos<0)
        nKeyPos=3;
    }
  }
  public static void Encrypt(byte[] b,byte[] key){
    int nLen=b.length,nKeyPos=3;
    for (int i=0;i<nLen;i++){
      b[i]^=key[nKeyPos--];
      if (nKeyPos<0)
        nKeyPos=3;
    }
  }
  public static String getYear(Calendar c){
	  return new StringBuilder(String.valueOf(c.get(Calendar.YEAR))).toString();
  }
  public static String getMonth(Calendar c){
	  int m=c.get(Calendar.MONTH)+1;
	  return (m < 10 ? ("0" + m) : (new StringBuilder(String.valueOf(m))).toString());
  }
  public static String getTime(Calendar c){
	  String s="";
	  final int tempT=24*60;
      int hour = c.get(Calendar.HOUR_OF_DAY);
      int min = c.get(Calendar.MINUTE);
      int second = c.get(Calendar.SECOND);
      // Adding 1440 before the modulo keeps negative offsets in range; e.g. 23:50 with a 20-minute
      // offset gives (1430 + 20 + 1440) % 1440 = 10, shown as 00:10.
      int currentMin=(hour*60+min+AppInfo.m_iOffsetMinute+tempT)%tempT;
      int i = (min * 60 + second + AppInfo.m_iOffsetSecond + 3600) % 60 * 60;
      hour = currentMin/60;
      if(hour<10){
    	  s="0"+String.valueOf(hour);
      }else{
    	  s=String.valueOf(hour);
      }
      s+=":";
      min=currentMin%60;
      if(min<10){
    	  s+="0"+String.valueOf(min);
      }else{
    	  s+=String.valueOf(min);
      }
      return s;
  }
  public static String getDay(Calendar c){
	  int m=c.get(Calendar.DAY_OF_MONTH);
	  return (m < 10 ? ("0" + m) : (new StringBuilder(String.valueOf(m))).toString());
  }
  public static String getYYYYMMDD(Calendar c){
	  return new StringBuilder(String.valueOf(
			  new StringBuilder(String.valueOf(getYear(c))).toString())).append(getMonth(c)).append(getDay(c)).toString();
  }
  /**
   * Both arguments are HHMM values; e.g. s = 930 and e = 1115 give (11 - 9) * 60 + (15 - 30) = 105
   * minutes.
   */
  public static int calcTimeDiffer(int s,int e){
	  return (e/100-s/100)*60+(e%100-s%100);
  }
}
