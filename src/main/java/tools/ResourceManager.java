/*
 * Loads images from bundled resources. getImage decodes the bytes that getDataFromRes returns, and
 * returns null on any failure. getDataFromRes first reads the named class-path resource. If that
 * read throws, it switches for that one call to an indexed resource file, whose name-to-offset
 * table checkInit caches on first use. The static resLocation selects the source, and
 * markResLocation and resetResLocation save and restore it.
 */
package tools;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ResourceManager {
	
	/**
	 * Any exception from reading or decoding the bytes is printed and becomes a null return, so
	 * callers must check for null.
	 */
	public static Image getImage(String fileName){
		Image img;
			try {
				img = createImage(fileName);
			} catch (Exception ex) {
				ex.printStackTrace();
				img = null;
			}
		return img;
	}	

	private static Image createImage(String name) throws IOException {
		byte[] data = getDataFromRes(name);
		return Image.createImage(data, 0, data.length);
	}

	private static int oldResLocation;
	private static int resLocation = 0;
	//0:jar,1:jad,2:ResFile
	private static Hashtable fileList = null;

	
	//get the data
	private static byte[] getDataFromRes(String name) {
		byte[] data;
		// The source is remembered so that the finally block undoes a switch to 2, which therefore
		// lasts only for the current call.
		int startLocation = resLocation;
		try {
			if (name == null || name.length() < 1) {
				data = null;
			} else {
				DataInputStream dis = null;
				int len = 0;

				if (resLocation == 0) {
					Class clazz = Runtime.getRuntime().getClass();
					//异常时改为从资源文件读取
					try {
						dis = new DataInputStream(clazz.getResourceAsStream(name));
						len = dis.available();
					} catch (Exception e) {
						// Any failure opening or sizing the class-path stream, including a missing
						// resource, sends this call to the resource file.
						resLocation = 2;
					}
				}
				if (resLocation > 0) {
					checkInit();
					if (fileList.get(name) == null) {
						return null;
					}
					int pos = ((Integer) fileList.get(name)).intValue();
					dis = openResFile();
					// Layout as read here: an int giving the length of the index block, which is
					// skipped, then pos bytes to reach the entry, whose first int is its data
					// length.
					skip(dis, dis.readInt());
					skip(dis, pos);
					len = dis.readInt();
				}
				data = new byte[len];
				dis.readFully(data);

				if (resLocation == 0 || resLocation == 1) {
				}
			}
		} catch (IOException ex) {
			data = null;
		} finally {
			resLocation = startLocation;
		}
		return data;
	}

	/**
	 * After a leading int that is discarded comes a count, then that many pairs of UTF name and
	 * int offset.
	 */
	private static void checkInit() throws IOException {
		if (fileList == null) {
			fileList = new Hashtable<>();
			DataInputStream dis = openResFile();
			dis.readInt();
			int number = dis.readInt();
			for (int i = 0; i < number; i++) {
				String name = dis.readUTF();
				fileList.put(name, new Integer(dis.readInt()));
			}
			dis.close();
		}
	}

	private static DataInputStream openResFile() {
		DataInputStream in = null;
		if (resLocation == 2) {
			Runtime.getRuntime().getClass();
			}
		return in;
	}

	public static void markResLocation() {
		oldResLocation = resLocation;
	}

	public static void resetResLocation() {
		resLocation = oldResLocation;
	}

	
	
	/**
	 * Consumes bytes by reading into a buffer capped at 102400 bytes. It stops early at end of
	 * stream or on an exception and returns the number actually read. For example, 250000 bytes
	 * read fully take chunks of 102400, 102400 and 45200.
	 */
	public static long skip(InputStream in,long skipLength) throws IOException   
    {   
        if (skipLength == 0L)    
        {   
            return 0L;   
        }   
        int MAX_SKIP_BUFFER_SIZE = 2048 * 50;  
  
        int bufferLength = (int)((skipLength > MAX_SKIP_BUFFER_SIZE) ? MAX_SKIP_BUFFER_SIZE : skipLength);  
        byte[] tempBytes = new byte[bufferLength];  
        int len = 0;  
        while (skipLength > 0L)    
        {   
            int i = (int)((bufferLength > skipLength) ? skipLength : bufferLength);  
            try  
            {   
                int n = in.read(tempBytes, 0, i);  
                if (n == -1)    
                {   
                    break;   
                }   
                skipLength -= n;  
                len+=n;  
            }   
            catch (Exception ex)    
            {   
               ex.printStackTrace();   
               break;
            }   
        }   
        return len;    
    }   
}
