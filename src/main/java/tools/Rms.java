/*
 * Keeps small settings in one RMS record store, opened when getInstance first builds the
 * singleton, as records tagged by their first byte. Writers keep one record per tag and overwrite
 * it in place. Readers and deleters scan the enumeration for the first record whose leading byte
 * matches. The Vector form of addRecordItem encodes strings to bytes and then calls the byte form.
 */
package tools;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
*储存设备类
*/
public class Rms{
  /**
   * Type tags: each record's first byte holds one of these, and the rest of the record is the
   * payload stored under it.
   */
  public static final byte RMS_MADENG_INFO=19;   
  private static Rms instance;
  public static byte RMS_TRADE_KEY = 16; //交易密钥
  public static byte RMS_USER_NAME = 17; //帐号
  public static byte RMS_HAS_STORE_USER_NAME = 18;//是否保存了账号
  public static byte RMS_USER_TYPE = 20; //用户类型
  public static byte RMS_SAFE_LOGIN_TYPE = 21;
  public static byte RMS_REG_PHONE = 32; //手机号码
  public static byte RMS_REG_CERTIFICATE=33;  //证件号码
  public static byte RMS_TRADE_SHOP=34;   //营业厅号
  public static byte RMS_HAS_SELECTED_OPERATOR=35;   //是否选择了动作员工
  public static byte RMS_TIME_STAMP=36;   //时间戳
  public static byte RMS_ZAS=37;
  public static byte RMS_ZHKS = 38; //证劵开户信息
  public static byte RMS_DEFAULT_OPTION = 39;
  public static byte RMS_CONTRL = 40; //是否启用广告
  public static byte RMS_SYSTEMSET = 41; //存储手机部分设置
  public static byte RMS_UPDATE_TIME = 42; //存手机更新程序时间
  public static byte RMS_MVSTATE=43; //存视频上次停留状态
  public static byte RMS_USER_ID=44;
  public static byte RMS_ZFS = 45;//手机证劵开户.上次填写的资料
  
  public static byte RMS_HISTORY_USERNAME = 46; //最近登陆也得最长有效 账号
  public static byte RMS_MARGIN_TRADE_KEY = 47; //融资交易密钥
  public static byte RMS_MARGIN_USER_NAME = 48; //融资账号
  public static byte RMS_HAS_STORE_MARGIN_USER_NAME = 49;//融资子账户是否保存了账号
  public static byte RMS_HISTORY_MARGIN_USERNAME = 50; //融资最近登陆也得最长有效 账号
  private static String RECORD_STORE="ZHONGYIN_STOCK";
  private RecordStore rs;
  /**
   * Opens or creates the store. A failure is swallowed and leaves rs null, after which the methods
   * return -1, false, null or an empty vector.
   */
  private Rms(){
    if(rs==null){
      try{
        rs=RecordStore.openRecordStore(RECORD_STORE,true);
      }
      catch(Exception e){
    	  
      }
    }
  }
  public static Rms getInstance(){
    if(instance==null)
      instance=new Rms();
    return instance;
  }
  /**
   * The singleton survives close with rs null, so later calls through getInstance fail in that way
   * instead of reopening the store.
   */
  public void close(){
    if(rs!=null){
      try{
        rs.closeRecordStore();
      }
      catch(Exception e){
    	  
      }
      rs=null;
    }
  }
  /**
   * Overwrites the first record whose leading byte equals bType with the tag plus btItem and
   * returns its id, otherwise adds a new record. Returns -1 when rs is null or a store call
   * throws.
   */
  public int addRecordItem(byte[] btItem,byte bType){
    if(rs==null)
      return -1;
    int ret=-1;
    try{

      byte[] b={bType};
      byte[] b1=BytesTools.appendBytes(b,btItem);
      RecordEnumeration re=rs.enumerateRecords(null,null,false);
      while(re.hasNextElement()){
        int nIndex=re.nextRecordId();
        byte[] temp=null;
        temp=rs.getRecord(nIndex);
        if(temp!=null&&temp.length>0&&temp[0]==bType){
          rs.setRecord(nIndex,b1,0,b1.length);
          return nIndex;
        }
      }
      ret=rs.addRecord(b1,0,b1.length);
    }
    catch(Exception e){
    }
    return ret;
  }
  public int addRecordItem(Vector item,byte bType){
    if(rs==null)
      return -1;
    int ret=-1;
    try{
      byte[] b=new byte[0];
      byte[] tempB;
    	// Elements are joined with no separator, and null or empty-string elements are skipped;
    	// e.g. "ab", "", "c" stores the tag followed by the encoded bytes of "abc".
    	for(int i=0;i<item.size();i++){
    		Object obj=item.elementAt(i);
    		if(obj!=null&&!obj.equals("")){
  				tempB=obj.toString().getBytes(AppInfo.RECORD_STORE_ENCODING);
          b=BytesTools.appendBytes(b,tempB);
    		}
    	}
      ret=addRecordItem(b,bType);
    }
    catch(Exception e){
    }
    return ret;
  }
  /**
   * Deletes at most the first record of the tag for which BytesTools.findSubBytesPos returns a
   * value above zero. True means the scan finished, not that a record was removed.
   */
  public boolean delRecordItem(byte[] itemCount,byte bType){
    if(rs==null)
      return false;
    boolean ret=false;
    try{
      RecordEnumeration re=rs.enumerateRecords(null,null,false);
      while(re.hasNextElement()){
        int nIndex=re.nextRecordId();
        byte[] b=null;
        b=rs.getRecord(nIndex);
        if(b[0]==bType){
          if(BytesTools.findSubBytesPos(b,itemCount)>0){
            rs.deleteRecord(nIndex);
            break;
          }
        }
      }
      ret=true;
    }
    catch(Exception e){
    }
    return ret;
  }
  /**
   * Removes only the first record carrying bType, and returns true even when none matched.
   */
  public boolean delRecordItem(byte bType){
    if(rs==null)
      return false;
    boolean ret=false;
    try{
      RecordEnumeration re=rs.enumerateRecords(null,null,false);
      while(re.hasNextElement()){
        int nIndex=re.nextRecordId();
        byte[] b=null;
        b=rs.getRecord(nIndex);
        if(b[0]==bType){
          rs.deleteRecord(nIndex);
          break;
        }
      }
      ret=true;
    }
    catch(Exception e){
    }
    return ret;
  }
  /**
   * Returns null rather than an empty array when nothing matches.
   */
  public byte[][] getItemAll(byte bType){
    Vector temp=getItemAllVector(bType);
    int count= temp.size();
    if(count<1)
      return null;
    byte[][] result= new byte[count][];
    for(int i = 0;i < count; i++){
    	result[i]=(byte[])temp.elementAt(i);
    }
    return result;
  }
  public Vector getItemAllVector(byte bType){
	    Vector temp=new Vector();
	    byte[] b;
	    if(rs==null)
	      return temp;
	    try{
	      RecordEnumeration re=rs.enumerateRecords(null,null,false);
	      while(re.hasNextElement()){
	        b =re.nextRecord();
	        if(b!=null&&b.length>1)
	          if(b[0]==bType){
	            temp.addElement(BytesTools.subBytes(b,1,b.length-1));
	            // The scan stops at the first match, so the vector holds at most one payload, with
	            // the tag byte stripped; records of one byte or fewer are passed over.
	            break;
	          }
	      }
	    }
	    catch(Exception e){			
	    }
	    return temp;
}
  /**
   * 删除当前的所有RecordStore数据
   */
  public boolean clearRecordStore(){
	    if(rs==null)
	      return false;
	    boolean ret=false;
	    try{
	      RecordEnumeration re=rs.enumerateRecords(null,null,false);
	      while(re.hasNextElement()){
	        rs.deleteRecord(re.nextRecordId());
	      }
	      ret=true;
	    }
	    catch(Exception e){
	    }
	    return ret;
  }
}
