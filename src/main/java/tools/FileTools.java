/*
 * Loads the bundled resource /res/profile.txt, decodes it with AppInfo.RECORD_STORE_ENCODING and
 * parses it into fileList, one Base record per <start>content</end> entry. Failures are only
 * printed, leaving fileList empty or holding the records parsed so far.
 */
package tools;

import app.AppInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileTools {
 public LinkList fileList;
 public FileTools(){
	 InputStream in = this.getClass().getResourceAsStream("/res/profile.txt");
	 fileList = new LinkList();
	 try{
	     reader(new InputStreamReader(in, AppInfo.RECORD_STORE_ENCODING));
	 }catch(Exception e){
		 e.printStackTrace();
	 }
	 print();
 }
    private void reader(Reader reader){
		if(reader!=null){
			try{
				int c=0;
				boolean ifS=true,SorE = true;
				Base base = new Base();
					StringBuffer temp = new StringBuffer();
					// Single-pass parser: the first '>' of a pair stores the text as sTag, and the
					// second stores eTag and appends the record. Each later '<' stores the text
					// since the last '>' as content. '/', CR and LF are dropped everywhere, even
					// inside content.
					while((c=reader.read()) != -1){
						if(c == '<' || c == '>' || c== '\r' || c== '\n' || c== '/'){
							if(c == '<'){
								if(ifS){
									temp= new StringBuffer();
									ifS=false;
								}else{
									base.content = new String(temp);
									temp= new StringBuffer();
								}
							} else if(c=='>'){
								if(SorE){
									base.sTag = new String(temp);
									SorE = false;
								}else{
									base.eTag = new String(temp);
									fileList.addNode(base);
									base = new Base();
									SorE = true;
								}
									temp= new StringBuffer();
							}
						}else{
							temp.append((char)c);
						}
					}
			 }catch(Exception e){e.printStackTrace();}
		 }
	    	
	}
    private void print(){
    	LinkList temp = fileList.getTopNode();
    	while(temp!=null){
    		temp = temp.nextNode(temp);
    	}
    }
}
