/*
 * Decodes the bytes with AppInfo's record encoding and splits them on "|||\n" and "|||" into a 2-D
 * string array; any exception leaves eData unchanged.
 */
package dataStructure;

import app.AppInfo;

import tools.StringTools;

/**
 * 表达式数据结构
 */
public class ExpListData {
	public String[][] eData;

    public void unpack(byte[] data) {
        try{
        	this.eData = StringTools.split(new String(data, AppInfo.RECORD_STORE_ENCODING),
        		"|||\n","|||");
        } catch(Exception e){
        }
    }
}
