/*
 * Turns XML info data into a Vector of XmlInfoItem, one per info element. Bytes come from the
 * byte-array constructor, from a URL request started by start(), or from a PelveBexItem passed to
 * updateData, whose receiver the caller chooses. In each case parserStruct walks the WmlParser
 * events. Parsing also copies the timestamp element into AppInfo and may save the raw bytes to
 * Rms. Results stay in infoV until cleanInfo, so callers read getInfo before cleaning.
 */
package infonet;

import app.AppInfo;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.Rms;

import wml.WmlParser;

public class InfoParser implements ReceiveData {
    PelveBex ne;
    private String infoUrl="";
    /**
     * Element names read by parserStruct; index 4, code, also opens a new item, so an entry can
     * start with a code element instead of info.
     */
    String [] tags={"id","time","title","content","code"};
    /**
     * Only index 3 and index 5 are acted on: the first as the text of a type element, the second
     * as an element name.
     */
    String [] types={"imstockinfo","mineinfo","anncounceinfo","madenginfo","branchinfo","timestamp"};
    private WmlParser parser;
    String infoTag="info";
    String typeTag="type";
    /**
     * Grows across parserStruct calls; only cleanInfo and the constructors reset it to null, and
     * it stays null when no info element closed.
     */
    private Vector infoV=null;
    /**
     * Raw bytes saved to Rms when a madenginfo type is found; the byte constructor and receiveData
     * set it, parserStruct does not.
     */
    private byte []rData;
    /**
     * With no URL and no data, start() does nothing; data must come through updateData(PelveBexItem)
     * or parserStruct.
     */
    public InfoParser() {
        infoV=null;
        infoUrl=null;
    }
    public InfoParser(String url)
    {
        infoV=null;
        infoUrl=url;
        rData=null;
    }
    public InfoParser(byte[] bData)
    {
        rData=bData;
        infoV=null;
        infoUrl=null;
    }
    /**
     * A URL wins over stored bytes; with a URL, parsing happens later in receiveData, otherwise it
     * runs at once.
     */
    public void start()
    {
        updateData();        
    }
    public Vector getInfo()
    {
        return infoV;
    }
    public void cleanInfo()
    {
        if (parser!=null)
            parser.clean();
        if (infoV!=null)
            infoV=null;
    }
    private void updateData()
    {
        if (infoUrl!=null)
        {
            PelveBexItem Nitem=new PelveBexItem(this,infoUrl,false);
            ne=new PelveBex();
            ne.setPelveBexItem(Nitem);
        }
        else
        {
            if (rData!=null)
                parserStruct(rData);
        }
    }
    /**
     * Hands the request to a new PelveBex; results go to whatever receiver the item holds, which
     * need not be this parser.
     */
    public void updateData(PelveBexItem Nitem)
    {        
        ne=new PelveBex();
        ne.setPelveBexItem(Nitem);        
    }
    public void parserStruct(byte[] data)
    {
        if (data!=null)
        {
            try
            {
                ByteArrayInputStream is=new ByteArrayInputStream(data);
                int len=data.length;
                parser=new WmlParser(len);
                parser.setInput(is, AppInfo.RECORD_STORE_ENCODING);
                int eventType=parser.getEventType();
                XmlInfoItem item=null;
                // tagName holds the last opened element and is not cleared on END_TAG, so text
                // after a closing tag is matched against that element.
                String tagName="";
                while (true)
                {
                    if (eventType==WmlParser.END_DOCUMENT)
                        break;
                    if (eventType==WmlParser.START_DOCUMENT)
                    {
                        
                    }
                    else
                    {
                        if (eventType==WmlParser.END_DOCUMENT)
                        {
                            
                        }
                        else
                        {
                            if (eventType==WmlParser.START_TAG)
                            {
                                tagName=parser.getName();
                                    int size=parser.getAttributeCount();
                                    for (int i=0;i<size;i++)
                                    {
                                    }
                                    // An item opens on info or code only while none is open, so in
                                    // <info><code> the code tag reuses the item made by info.
                                    if ((tagName.equals(infoTag) ||tagName.equals(tags[4]) ) && item==null)
                                    {
                                        item=new XmlInfoItem();
                                    }
                            }
                            else
                            {
                                if (eventType==WmlParser.END_TAG)
                                {
                                    // Closing info appends the current item and starts afresh;
                                    // text of id, time, title, content or code seen with no open
                                    // item is dropped.
                                    if (parser.getName().equals(infoTag))
                                    {
                                        if (infoV==null)
                                            infoV=new Vector();
                                        infoV.addElement(item);
                                        item=null;
                                    }
                                }
                                else
                                {
                                    if (eventType==WmlParser.TEXT)
                                    {
                                        String s=parser.getText().trim();
                                        // Blank text and br are skipped; the parser is advanced
                                        // here because continue bypasses the next() call at the
                                        // end of the loop.
                                        if (s.equals("br") || s.equals("\n") || s.equals("\n\n") || s.equals("") || s==null)
                                        {
                                            eventType=parser.next();
                                            continue;
                                        }
                                        if (tagName.equals(typeTag))
                                        {
                                            if (s.equals(types[3]))
                                            {
                                                // Saves rData, not the data argument, with the byte
                                                // 0x13.
                                                Rms.getInstance().addRecordItem(rData, (byte)0x13);
                                            }
                                        }
                                        else if (tagName.equals(tags[0]))
                                        {
                                            if (item!=null)
                                                item.id=s;
                                        }
                                        else if (tagName.equals(tags[1]))
                                        {
                                            if (item!=null)
                                                item.time=s;
                                        }
                                        else if (tagName.equals(tags[2]))
                                        {
                                            if (item!=null)
                                                item.title=s;
                                        }
                                        else if(tagName.equals(tags[3]))
                                        {
                                            if (item!=null)
                                               item.content=s;                                        
                                        }
                                       else if(tagName.equals(tags[4]))
                                        {
                                            if (item!=null)
                                               item.code=s;                                        
                                        }
                                        else if(tagName.equals(types[5]))
                                        {
                                            // Timestamp text is stored globally whether or not an
                                            // item is open.
                                            AppInfo.m_sTimestamp=s;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    eventType=parser.next();
                }
                is.close();
            }
            catch(Exception e)
            {
                // Any failure ends the walk with a message only; items already appended stay in
                // infoV.
                System.out.println("Interrupte Error To Get Info!");
            }
        }
    }

    public void receiveData(byte[] bData) {
        if ( bData != null)
        {
            // rData is set before parsing so a madenginfo type finds the bytes to save; the parser
            // is cleaned afterwards, but infoV survives for getInfo.
            rData=bData;
            parserStruct(bData);
            bData = null;
            parser.clean();
        }
        else
            System.out.println("数据接收失败！");
    }

    public void timeOut() {
        // Frees parser state only if a parse ran; infoV is kept.
        if (parser!=null)
        parser.clean();
        System.out.println("数据接收超时！");
    }
    public void cancel() {
        if (parser!=null)
        parser.clean();
        System.out.println("数据接收取消！");
    }
    public void error() {
        
    }
}
