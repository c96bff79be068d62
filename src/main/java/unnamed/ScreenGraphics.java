/*
 * Wraps a MIDP Graphics with top-left anchored drawing and keeps a screen size separate from the
 * Graphics. forGraphics rebinds one shared instance to each incoming Graphics, so callers always
 * get the same object. width and height must be set through their setters before clearScreen,
 * getWidth or getHeight give useful results.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreenGraphics 
{
	public Graphics graphics;    
	/**
	 * A single reused wrapper, so its width, height and font persist when it is bound to a new
	 * Graphics.
	 */
	public static ScreenGraphics shared = new ScreenGraphics();
	public int width;
	public int height;
	public TextFont font;
	
	public static ScreenGraphics forGraphics(Graphics g)
	{
		shared.setGraphics(g);
		return shared;
	}
		
	public final void setGraphics(Graphics g)
	{
		graphics = g;
		
		DirectUtils.getDirectGraphics(graphics);
	}
	
	/**
	 * Fills the stored width and height, not the Graphics clip, using the current colour, so
	 * callers set the colour first.
	 */
	public final void clearScreen()
	{
		graphics.fillRect(0, 0, width, height);
	}
	
	public final void drawChar(char character, int x, int y)
	{
		graphics.drawChar(character, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void drawImage(Image image, int x, int y)	
	{
		graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}
	
	public final void drawString(String str, int x, int y)	
	{
		graphics.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(x1, y1, x2, y2);
	}

	public final void fillRect(int x, int y, int width, int height)
	{
		graphics.fillRect(x, y, width, height);
	}
	
	public final int getHeight()
	{
		return height;
	}
	
	public final int getWidth()
	{
		return width;
	}
	
	public final void setClip(int x, int y, int w, int h)
	{
		graphics.setClip(x, y, w, h);
	}
	
	public final void setColor(int rgb)
	{
		graphics.setColor(rgb);
	}
	
	public final void setHeight(int height)
	{
		this.height = height;
	}
	
	public final void setWidth(int width)
	{
		this.width = width;
	}
	
	/**
	 * Keeps the TextFont and applies its underlying font to the Graphics, so a Graphics must
	 * already be bound.
	 */
	public final void setFont(TextFont font)
	{
		this.font = font;
		graphics.setFont(this.font.getFont());
	}
	
}
