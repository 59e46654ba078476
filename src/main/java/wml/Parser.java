package wml;

import app.AppInfo;

import config.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.FontTools;
import tools.StringTools;

public class Parser implements ReceiveData{
	/** 存放属性数组 */
	String attributeName[]={"href", "src", "width","align","break","spacenum"},
	cAlign[]={"left", "center", "right"};
	/** href属性值 */
	String href="", 
	text = "", align = "", wordLink,
	/** 当前标签的属性的名称 */
	sAttibuteName;
	/** 页面内容项 */
	Vector content, ImageUrl, vector;
	/** 使用了百分比,width属性的值 */
	int per,
	/** 空格宽 */
	spaceWidth, 
	/** x轴偏移量 */
	tx, left, ty,
	/** 行高,图行中高 */
	imageHeight,
	rowWidth;
	int tempIndex;
	/** 空格宽 */
	final int gapX=FontTools.getFontWidth(" "), gapY = 16;
	/** 行高 */
	final int height=AppInfo.fontHeight+gapY;
	/** 网络控制 */
	PelveBex ne;
	/** 当前请求的url */
	String url;
	/** 画图标 */
	Image Dimage;
	String preUrl;
	/** back 栈 */
	Stack backStack;
	/** 保存当前Wap类的引用 */
	GuiWapPage wap;
	/** Wml分析 */
	WmlParser parser;
	
	public Parser(GuiWapPage canvas){
		url = "http://wap.sohu.com/";
		wap = canvas;
		content = new Vector(10, 10);
		ImageUrl = new Vector(5, 5);
		vector = new Vector();
		backStack = new Stack();
	}
	
	/* 更新页面
	 * String url
	 * Vector preData
	 * */
	protected void updatePage(String url,Vector preData){
		this.url = url;
		left = tx = wap.rect.m_nLeft;
		ty = wap.rect.m_nTop;
		rowWidth = wap.rect.m_nWidth-15;
		if(preData == null){
			content = new Vector(10, 10);
			ImageUrl = new Vector(5, 5);
			AppInfo.setPelveBexItem();
			ne = new PelveBex();
			PelveBexItem Nitem = new PelveBexItem(this, url, false);
			ne.setPelveBexItem(Nitem);
		}else{
			content = preData;
			wap.init(true);
		}
	}
	
	/**
	 * 更新页面
	 * String url
	 */
	protected void updatePage(String url){
		updatePage(url, null);
	}
	
	protected void canelNet(){
		ne.setPelveBexItem(null);
	}
	
	public void parserStruct(byte[] data){
		try {
			/** 画图片不到时 */
			if(Config.ifSuperSize){
				Dimage = Image.createImage("/res_super/notfound.png");
			}else{
				Dimage = Image.createImage("/res_low/notfound.png");
			}
			
			InputStream is = new ByteArrayInputStream(data);
			parser = new WmlParser(data.length);
			parser.setInput(is, AppInfo.RECORD_STORE_ENCODING);
			
			int eventType = parser.getEventType();
			while (eventType != parser.END_DOCUMENT ) {
				if(eventType == parser.START_DOCUMENT){
					eventType = parser.next();
					continue;
				}
				if(eventType == parser.START_TAG){
					parser.getName();
					int size = parser.getAttributeCount();
					for(int i=0;i<size;i++){
						sAttibuteName = parser.getAttributeName(i);
						if(sAttibuteName.equals(attributeName[0])){
							href = parser.getAttributeValue(i);
							if(href.indexOf("http://") == -1 && !href.startsWith("phone:")){
								href = checkHerf(href);
							}
							href = StringTools.replace(href, "&amp;", "&");
						}else if(sAttibuteName.equals(attributeName[1])){
							String mUrl = parser.getAttributeValue(i).toString();
							if(mUrl.indexOf("http://") == -1){
								mUrl = checkHerf(parser.getAttributeValue(i).toString());
							}
							ImageUrl.addElement(mUrl);
							LinkItem item = new LinkItem(Dimage, href, tx, ty, 'M');
							content.addElement(item);
							href = "";
							text = "Image";
							imageHeight += Dimage.getHeight();
							tx += Dimage.getWidth();
						}else if(sAttibuteName.equals(attributeName[2])){
							int index = parser.getAttributeValue(i).indexOf("%");
							if(index > 0){
								per = Integer.parseInt(parser.getAttributeValue(i).substring(0, index));
							}else{
								per = 0;
							}
						}else if(sAttibuteName.equals(attributeName[3])){
							align = parser.getAttributeValue(i);
						}else if(sAttibuteName.equals(attributeName[4])){
							wordLink = parser.getAttributeValue(i);
						}else if(sAttibuteName.equals(attributeName[5])){
							spaceWidth = Integer.parseInt(parser.getAttributeValue(i)) + gapX;
						}
					}
				}else if(eventType == parser.END_TAG){
				    String tagName = parser.getName();        
				    if (tagName.equals("br")) {
				    	if(text.equals("")){
				    		text = "";
				    		tx = left;
					    	ty += height;
					    	eventType = parser.next();
					    	continue;
				    	}else{
				    		text = "";
					    	if(imageHeight == 0){
					    		ty += height;
					    	}else{
					    		ty += imageHeight;
					    	}
							tx = left;
					    	imageHeight = 0;
				    	}
				    } else if (tagName.equals("hr")) {
						if (tx != left) {
							ty += height;
							tx = left + 2;
						} else {
							ty += 2;
							tx = left + 2;
						}
						LinkItem item = new LinkItem(null, "", tx, ty,
								this.wap.rect.m_nWidth - 15, 0, 0, 'L');
						content.addElement(item);
						eventType = parser.next();
						continue;
					}
				}else {
					if(eventType == parser.TEXT){
						String s = parser.getText().trim();
						if(s.equals("br") || s.equals("\n")||s.equals("\r\n") || s.equals("") || s.equals(null)){
							eventType = parser.next();
							continue;
						}else{
							int width=FontTools.getFontWidth(s);
							int ntx = 0;
							if(width > this.wap.rect.m_nWidth && href.equals("")){
								setData(s);
								int len = vector.size();
								for(int i=0;i<len;i++){
									LinkItem item = new LinkItem(
									(new String[]{(String)vector.elementAt(i)}),
									href, tx, ty, width ,0 , 0, 'T');
									content.addElement(item);
									tx = left;
									ty += height;
								}
							}else{
								if (width > rowWidth) {//拆分
									setData(s);
									LinkItem item = new LinkItem(VectorToSArr(vector),
									href, tx, ty, rowWidth, 0, 0, 'T');
									content.addElement(item);
									tx=left;
									ty= height*vector.size()+ty;
								} else if ((tx + width) > rowWidth && "link".equals(wordLink)) {
									tx = left;
									ty += height;
									LinkItem item = new LinkItem(new String[] { s }, href, tx, ty, width, tx, width,
											'T');
									content.addElement(item);
								} else {
									int left_hlx = this.wap.rect.m_nWidth * per / 100;
									int px = tx;
									if(align.equals(cAlign[0])){
										if(width > left_hlx){
											ntx = tx + width;
											left_hlx = width;
										}else
											ntx = tx + left_hlx;
									}else if(align.equals(cAlign[1])){
										if(width > left_hlx){
											ntx = tx + width;
											left_hlx = width;
										}else{
											ntx = tx + left_hlx; 
											tx += (left_hlx-width) >> 1;
										}
									} else if (align.equals(cAlign[2])) {
										if (width > left_hlx) {
											ntx = tx + width;
											left_hlx = width;
										} else {
											ntx = tx + left_hlx;
											tx += (left_hlx-width);
										}
									}else {
										left_hlx = width;
									}
									
									if ((px+width) > rowWidth) {
										int blankWidth = (rowWidth-px - gapX);
										int index = 0;
										for (int i = 0; i < s.length(); i++) {
											int tempWidth = FontTools
													.getFontWidth(s.substring(0, i));
											if (tempWidth > blankWidth) {											
												index = i;
												String s1 = s.substring(0, index);
												int s1_width=FontTools.getFontWidth(s1);
												LinkItem item = new LinkItem(
														new String[] { s1 }, href,
														px + gapX, ty, s1_width,
														px + gapX, s1_width, 'T');
												item.setDoubleRow(true);
												content.addElement(item);
												tx = left;
												ty += height;
												break;
											}
										}
										String s2 = s.substring(index);
										int s2_width=FontTools.getFontWidth(s2);
										LinkItem item = new LinkItem(
												new String[] { s2 }, href,
												tx, ty, s2_width,
												tx, s2_width, 'T');
										item.setNoFocus(true);
										content.addElement(item);
										text = "";
									} else {
										LinkItem item = new LinkItem(
														new String[]{s}, href, tx, ty,
														width, px, left_hlx, 'T');
										content.addElement(item);
									}
								}
								href = "";
								text += s;
								if(!align.equals(""))
									tx = ntx;
								else{
									if(spaceWidth == 0){
										tx+=width+3;//空一个半角空格
									}else
										tx += spaceWidth+width;
								}
								reinit();
							}
						}
					}
				}
			    eventType = parser.next();
			}
			wap.init(true);
			new ImageThread();
			is.close();
		  }catch (Exception e) {
			  e.printStackTrace();
		}	
	}
	
	private void reinit(){
		href = "";
		text = "";
		align="";
		wordLink = "";
		sAttibuteName = "";
		per = 0;
		spaceWidth = 0;
	}
	
	/**
	 * URL处理, 使用后url必须为正确可请求的URL
	 * @param herf
	 * @return url
	 */
	private String checkHerf(String herf) {
		String s = "";
		if(herf.equals(null)||herf.equals(""))
			return s;
		int flag=herf.indexOf("/", 1);
		if(flag<=0){
			//无子目录
			int index=1;
			String tempUrl="";
			while(index>0){
				tempUrl=url.substring(0, index);
				index=url.indexOf("/", index+1);
			}
			if(herf.startsWith("/"))
				return tempUrl+herf;
			else
				return tempUrl+"/"+herf;
		}
		String tempType = herf.substring(0, flag);//取出herf中上级目录
		int indexofurl= url.indexOf(tempType);//上级目录在url中的位置
		if(indexofurl<=0){ 
			//上级目录在当前目录中找不到,按子目录处理
			int index=1;
			String tempUrl="";
			while(index>0){
				tempUrl=url.substring(0, index);
				index=url.indexOf("/", index+1);
			}
			if(herf.startsWith("/"))
				return tempUrl+herf;
			else
				return tempUrl+"/"+herf;
		}
		if(herf.startsWith("/"))
			s = url.substring(0, indexofurl)+herf;
		else
			s = url.substring(0, indexofurl)+"/"+herf;
		return s;
	}

	protected Vector getContent(){
		return content;
	}
	
	/**
	 * 按行宽把字符串拆分到vector中
	 * @param str
	 */
	public void setData(String str) {
		Font f = FontTools.getFont();
		int i=0, nStrLen = str.trim().length(), w=0,
		rw=rowWidth-8;
		String strTemp = "";
		char c;
		vector = new Vector();
		for (; i < nStrLen-1; i++) {
			c = str.charAt(i);
			if (c=='\r') {
				strTemp = StringTools.replace(strTemp, "\r", "");
				strTemp = StringTools.replace(strTemp, "\n", "");
				strTemp = StringTools.replace(strTemp, "\u0001", "");
				strTemp = StringTools.replace(strTemp, "\0", "");
				vector.addElement(strTemp);
				strTemp = "";
				w = 0;
				continue;
			}
			strTemp += c;
			w += f.charWidth(c);
			if ((w + f.charWidth(str.charAt(i + 1))) > rw){
				strTemp = StringTools.replace(strTemp, "\r", "");
				strTemp = StringTools.replace(strTemp, "\n", "");
				strTemp = StringTools.replace(strTemp, "\u0001", "");
				strTemp = StringTools.replace(strTemp, "\0", "");
				vector.addElement(strTemp);
				strTemp = "";
				w = 0;
			}
		}
		c = str.charAt(nStrLen-1);
		if (w+f.charWidth(c) > rw) {
			strTemp = StringTools.replace(strTemp, "\r", "");
			strTemp = StringTools.replace(strTemp, "\n", "");
			strTemp = StringTools.replace(strTemp, "\u0001", "");
			strTemp = StringTools.replace(strTemp, "\0", "");
			vector.addElement(strTemp);
			vector.addElement(c+"");
		}else{
			strTemp += c;
			strTemp = StringTools.replace(strTemp, "\r", "");
			strTemp = StringTools.replace(strTemp, "\n", "");
			strTemp = StringTools.replace(strTemp, "\u0001", "");
			strTemp = StringTools.replace(strTemp, "\0", "");
			vector.addElement(strTemp);
		}
	}
	
	private String[] VectorToSArr(Vector v){
		if(v == null || v.size()<=0)
			return null;
		String[] s = new String[v.size()];
		for(int i=0;i<v.size();i++){
			s[i] = (String) v.elementAt(i);
		}
		return s;
	}
	
	/**
	 * 依次加载页面中的图片
	 */
	 class ImageThread {
		Image image = null;
		int temp = 0;
		boolean next = false;
		int size = 0;
		String tempUrl;
		
		public ImageThread(){
			getImage();
		}
		
		public void run(){
			getImage();
		}
		
		private void getImage(){
			try {
				if(size<ImageUrl.size()){
					if(!ImageUrl.elementAt(size).toString().equals(tempUrl)){
						tempUrl = ImageUrl.elementAt(size).toString();
						PelveBexItem Nitem = new PelveBexItem(new ImageRD(),tempUrl, false);
						ne.setPelveBexItem(Nitem);
					}else{
						updateImage(false);
					}
				}else{
					ImageUrl=null;
					vector=null;
					Dimage = null;
					image =null;
				}
			} catch (Exception e) { 
			}
		}
		
		/**
		 * 刷新页面
		 */
		private void updateImage(boolean need) {
			boolean flag = true;
			int csize = content.size();
			for (int i = temp; i < csize; i++) {
				LinkItem it = (LinkItem) content.elementAt(i);
				if (flag && it.getType() == 'M') {
					temp = i + 1;
					flag = false;
					it.setImage(image);
				} else if (!flag) {
					LinkItem preIt = (LinkItem) content.elementAt(temp - 1);
					if (it.getY() == preIt.getY()) {			
						it.setX(it.getX()
								+ (image.getWidth() + gapX - Dimage.getWidth()));
					}
					if (it.getY() > preIt.getY()) {
						it.setY((it.getY1() + image.getHeight()+16) - Dimage.getHeight());
					}
				}
			}
			size++;
			wap.init(false);
			if(!need)
				getImage();
		}
		
		class ImageRD implements ReceiveData{

			public void receiveData(byte[] bData) {
				if(bData != null){
					image = Image.createImage(bData, 0, bData.length);
					updateImage(true);
					bData=null;
					getImage();
				}
			}

			public void timeOut() {
				size++;
				int csize = content.size();
				for (int i = temp; i < csize; i++) {
					LinkItem it = (LinkItem) content.elementAt(i);
					if (it.getType() == 'M') {
						temp = i + 1;
						break;
					}
				}
				getImage();
			}
			public void cancel() {
			}
			public void error() {
			}
		}
	}

	 /**
	  * 网络通信 开始
	  */
	public void receiveData(byte[] bData) {
		if(!wap.isBack){
			String[] info = new String[]{"网络繁忙！请重试！"};
			if(bData != null){
				parserStruct(bData);
				bData=null;
				parser.clean();
			}else{
				LinkItem item = new LinkItem(info, "", tx, ty, 
						FontTools.getFontWidth(info[0]), 0, 0, 'T');
				content.addElement(item);
				wap.init(true);
			}
		}
	}

	public void cancel() {
	}

	public void error() {
		if(!wap.isBack){
			String[] info = new String[]{"网络超时！请重试！"};
			LinkItem item = new LinkItem(info, "", tx, ty, 
					FontTools.getFontWidth(info[0]), 0, 0, 'T');
			content.addElement(item);
			wap.init(true);
		}
	}

	public void timeOut() {
		if(!wap.isBack){
			String[] info = new String[]{"网络繁忙！请重试！"};
			LinkItem item = new LinkItem(info, "", tx, ty, 
					FontTools.getFontWidth(info[0]), 0, 0, 'T');
			content.addElement(item);
			wap.init(true);
		}
	}
	
}
