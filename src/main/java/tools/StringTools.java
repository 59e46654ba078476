/*
 * Splits, searches and pads strings by walking them with indexOf. The two-dimensional split,
 * getArrContent and cutString build rows, columns and lists on top of the one-delimiter split.
 */
package tools;

import java.util.Vector;

public class StringTools {
  public static String[][] split(String strData,String strRowItem,String strColItem){
    String[] strArr=split(strData,strRowItem);
    int nLen=strArr.length;
    String[][] strRet=new String[nLen][];
    for(int i=0;i<nLen;i++)
      strRet[i]=split(strArr[i],strColItem);
    return strRet;
  }
  /**
   * Takes the piece before each delimiter that getCount counted, then appends the tail when text
   * follows the last delimiter or there was none. For example, "a,b,c" gives a, b, c, while "a,b,"
   * gives only a, b.
   */
  public static String[] split(String strData,String strItem){
    int nLen=getCount(strData, strItem),nStart=0,nEnd=0;
    String[] strRet=new String[nLen];
    for(int i=0;i<nLen;i++){
      nEnd=strData.indexOf(strItem,nStart);
      strRet[i] =strData.substring(nStart, nEnd);
      nStart=nEnd+strItem.length();
    }
    if(nEnd<strData.length()-1||(nLen==0&&strData.length()>0)){
	  String[] sTemp = new String[nLen+1];
	  System.arraycopy(strRet,0,sTemp,0,nLen);
	  sTemp[nLen]=strData.substring(nStart);
	  strRet=sTemp;
    }
    return strRet;
  }
  /**
   * Counts non-overlapping matches. strSub must be non-empty, because an empty match never
   * advances nStart.
   */
  public static int getCount(String strData,String strSub){
    int nRet=0,nStart=0;
    while (true){
      int nEnd=strData.indexOf(strSub,nStart);
      if (nEnd<0) return nRet;
      nStart=nEnd+strSub.length();
      nRet++;
    }
  }

  public static String replace(String str,String sSrc,String sDes){
    String ret="";
    int nStart=0;
    while (true){
  	int nEnd=str.indexOf(sSrc,nStart);
  	if (nEnd<0){
  	  if (nStart<str.length()){
  		ret+=str.substring(nStart);
  	  }
  	  return ret;
  	}
  	ret+=str.substring(nStart,nEnd)+sDes;
  	nStart=nEnd+sSrc.length();
    }
  }
  /**
   * Returns the text between the first strStart and the next strEnd after it, or "" if either is
   * absent; e.g. ("x[ab]y", "[", "]") gives "ab".
   */
  public static String getRightString(String str,String strStart,String strEnd){
    int sPos=str.indexOf(strStart),ePos;
    if (sPos<0)
      return "";
    sPos+=strStart.length();
    ePos=str.indexOf(strEnd,sPos);
    if(sPos>ePos)
      return "";
    return str.substring(sPos,ePos);
  }
  /**
   * Reversing all three strings makes the search run backwards. It returns the text between the
   * last strEnd and the nearest strStart before it; e.g. "[a][b]" with "[" and "]" gives "b".
   */
  public static String getLeftString(String str,String strStart,String strEnd){
    //转换为倒序查找
    StringBuffer strBuf = new StringBuffer(str);
    strBuf.reverse();
    String s = strBuf.toString();

    StringBuffer strBuf1 = new StringBuffer(strStart);
    strBuf1.reverse();
    String s1 = strBuf1.toString();

    StringBuffer strBuf2 = new StringBuffer(strEnd);
    strBuf2.reverse();
    String s2 = strBuf2.toString();

    StringBuffer strBuf3 = new StringBuffer(getRightString(s,s2,s1));
    strBuf3.reverse();
    return strBuf3.toString();
  }
  /**
   * Returns the index just past the nCount-th occurrence, or -1 if there are fewer; e.g. ("a,b,c",
   * ",", 2) gives 4.
   */
  public static int findPos(String strData, String strSub,int nCount){
	  int nStart=0,nEnd=0;
	  int nRet=-1;
	  while (true){
	      nEnd=strData.indexOf(strSub,nStart);
	      if (nEnd<0) break;
	      nStart=nEnd+strSub.length();
	      nRet++;
	      if(nRet==nCount-1) break;
	    }
	  if(nRet!=nCount-1)
		  nStart=-1;
	  return nStart;
	}
  /**
   * Left-pads with zeros to len, and a longer number keeps only its last len digits: (42, 5) gives
   * "00042" and (12345, 3) gives "345". num must not be negative, because "-" does not parse as a
   * digit.
   */
  public static String intToString(int num,int len){
	String s=String.valueOf(num);
	char[] c=new char[len];
	int i,j;
	for(i=0;i<len-s.length();i++){
		c[i]='0';
	}
	j=0;
	for(i=len-s.length();i<len;i++,j++){
		if(i>=0)
			c[i]=(char)(Byte.parseByte(s.substring(j,j+1))+48);
	}
	return new String(c);
  }
  /**
   * Row 0 holds the column titles. Returns the matching column from every later row, or null when
   * the title is absent.
   */
  public static String[] getArrContent(String[][] str,String title){
	  String[] titleArr=str[0];
	  String[] content=new String[str.length-1];
	  int i,index=-1;
	  for(i=0;i<titleArr.length;i++){
		  if(titleArr[i].equals(title)){
			  index=i;
			  break;
		  }
	  }
	  if(index>=0){
		  for(i=0;i<content.length;i++){
			  content[i]=str[i+1][index];
		  }
		  return content;
	  }
	  return null;
  }
  public static byte[] stringToBytes(String s){
	  byte[] result=new byte[s.length()];
	  for(int i=0;i<s.length();i++)
		  result[i]=(byte)s.charAt(i);
	  return result;
  }
  public static Vector cutString(String str,String mark){
	  Vector vector=new Vector();
	  int tempIndex=0;
	  int flag=str.indexOf(mark,0);
	  // A mark at index 0 counts as no mark, so the whole string becomes one element. An empty
	  // string yields null rather than an empty vector.
	  if(flag>0){
		  while(flag>0){
	          vector.addElement(str.substring(tempIndex,flag));
	          tempIndex=flag+mark.length();
	          flag=str.indexOf(mark,tempIndex);
		  }
          vector.addElement(str.substring(tempIndex));
          return vector;
      }
      else{
    	  if(!str.equals("")&&!str.equals(null))
    		  vector.addElement(str);
    	  else 
    		  vector=null;
      }
	  return vector;
  }
  public static String[] cutString(String str,int len){
	  String[] src=new String[2];
	  src[0]=str.substring(0,len);
	  src[1]=str.substring(len);
	  return src;
  }
}
