/*
 * Returns the text between the first <tag> and the next </tag>, or null when <tag> is missing.
 */
package tools;

public class XML{
  public static String getLeaf(String strData,String tag){
    String s;
    int nStart=strData.indexOf("<"+tag+">");
    if(nStart>=0){
      nStart+=tag.length()+2;
      int nEnd=strData.indexOf("</"+tag+">",nStart);
      s=strData.substring(nStart, nEnd);
    }else{
      s=null;
    }      
    return s;
  }
}
