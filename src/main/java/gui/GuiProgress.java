/*
 * Draws an outline of the control when the ticker is on. When progress display is also on, it adds
 * a 30 px red box offset AppInfo.progressW pixels from the left edge.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

/**
 *
 *进度条
 */

public class GuiProgress extends Gui{
    public GuiProgress(int x,int y,int width,int height){
        super(x,y,width,height);
    }
    public GuiProgress(Rect rect)
    {
        super(rect);
    }

  public void paint(Graphics g){
	  if(AppInfo.ifShowTicker){
		  DrawTools.DrawRect(g, m_rect, 0xc6cfd6);
		  if(AppInfo.ifShowPGS)
			  DrawTools.DrawRect(g,new Rect(m_rect.m_nLeft+AppInfo.progressW,m_rect.m_nTop,30,m_rect.m_nHeight),0xffff0000);
	  }
  }

 }
