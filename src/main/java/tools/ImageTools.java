/*
 * Image helpers: a nearest-neighbour resize done as a column pass and then a row pass, and a solid
 * translucent image built from RGB data.
 */
package tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTools {
	public static Image scaleCache(Image image, int newW, int newH) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();

		Image thumb = null;
		if (sourceWidth != newW || sourceHeight != newH) {
			Image tmp = Image.createImage(newW, sourceHeight);

			Graphics g = tmp.getGraphics();
			for (int x = 0; x < newW; x++) {
				g.setClip(x, 0, 1, sourceHeight);
				// Each one-pixel clip column x shows source column x*sourceWidth/newW. Shrinking
				// 100 to 50 wide, column 10 draws the image at -10, exposing source column 20. The
				// row pass below does the same vertically.
				g.drawImage(image, x - (x * sourceWidth) / newW, 0,
						Graphics.LEFT | Graphics.TOP);
			}

			thumb = Image.createImage(newW, newH);

			g = thumb.getGraphics();
			for (int y = 0; y < newH; y++) {
				g.setClip(0, y, newW, 1);
				g.drawImage(tmp, 0, y - (y * sourceHeight) / newH,
						Graphics.LEFT | Graphics.TOP);
			}
		} else {
			thumb = image;
		}
		return thumb;
		
	}
	
	public static Image createTransparentImage(int w, int h, int color, int alpha) {
        Image img = null;
        try {
        	int[] line = new int[w * h];
            // Alpha goes in the top byte and RGB in the low three; the first row is filled and
            // then copied down. Any exception, such as w or h being zero, returns null.
            int acolor = (((alpha & 0xff) << 24) + (color & 0xffffff));
            int i;
            for (i = 0; i < w; i++) {
                line[i] = acolor;
            }
            for (i = 1; i < h; i++) {
                System.arraycopy(line, 0, line, i * w, w);
            }
			img = Image.createRGBImage(line, w, h, true);
		} catch (Exception e) {
		}
        return img;
    } 
}
