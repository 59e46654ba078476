/*
 * Requests the info list for one code and publishes the parsed result in AppInfo.minVector, then
 * flags a full repaint. getMinInfo builds the URL and sends a PelveBexItem naming this object as
 * receiver through a new InfoParser. receiveData parses with that same parser, so getMinInfo must
 * have run first.
 */
package infonet;

import app.AppInfo;

import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

public class GetMinInfo implements ReceiveData {
   InfoParser  parser;
   String url;
   String code;
   String sessionId="1234567890123456";
   public GetMinInfo() {
       
   }
   public void getMinInfo(String code)
   {
       if (code!=null && !code.equals(""))
       {
           if (!"".equals(AppInfo.sessionid))
               sessionId=AppInfo.sessionid;
           url=AppInfo.m_sMineUlr+"code="+code+"&type=XXLD&"+"sessionid="+sessionId;
           if (AppInfo.minVector!=null)
           {
               // A cached list whose first item belongs to another code is dropped before the new
               // request goes out.
               XmlInfoItem iteminfo=(XmlInfoItem)AppInfo.minVector.elementAt(0);
               if (!iteminfo.code.equals(code) )
                   AppInfo.minVector=null;
           }
           parser=new InfoParser();
           parser.updateData(new PelveBexItem(this,url,false));
       }
   }
   public void receiveData(byte[] bData)
   {
       if (bData!=null)
       {
           parser.parserStruct(bData);
           AppInfo.minVector=parser.getInfo();
           parser.cleanInfo();
           AppInfo.needFullRepaint=true;
       }
   }
   public void timeOut()
   {
       System.out.println("数据接收超时！");
   }
   public void cancel()
   {
       System.out.println("数据接收取消！");
   }
   public void error()
   {
       
   }
}
