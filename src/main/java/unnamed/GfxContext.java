/*
 * Wraps an MIDP Graphics in one shared instance. GameCanvas.paint rebinds it to each frame's
 * Graphics through wrap, while width and height are set once from the canvas size and used by
 * clear. Every text, char and image call anchors at the top-left corner. setFont keeps the
 * TextFont and applies its underlying font.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GfxContext
{

    public static GfxContext instance = new GfxContext();
    public Graphics graphics;
    public int width, height;
    public TextFont font;

    public final static GfxContext wrap(Graphics _graphics)
    {
        instance.setGraphics(_graphics);
        return instance;
    }

    public final void setGraphics(Graphics _graphics)
    {
        graphics = _graphics;
        // The DirectGraphics object this returns is not kept.
        DirectUtils.getDirectGraphics(graphics);
    }

    /**
     * Fills the stored width by height with whatever colour was set last, so callers choose the
     * colour first.
     */
    public final void clear()
    {
        graphics.fillRect(0, 0, width, height);
    }

    public final void drawChar(char ch, int x, int y)
    {
        graphics.drawChar(ch, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public final void drawImage(Image img, int x, int y)
    {
        graphics.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public final void drawLine(int x1, int y1, int x2, int y2)
    {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final void drawString(String str, int x, int y)
    {
        graphics.drawString(str, x, y, Graphics.LEFT | Graphics.TOP);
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

    public final void setClip(int absX, int absY, int areaWidth, int areaHeight)
    {
        graphics.setClip(absX, absY, areaWidth, areaHeight);
    }

    public final void setColor(int color)
    {
        graphics.setColor(color);
    }

    public final void setHeight(int height)
    {
        this.height = height;
    }

    public final void setWidth(int width)
    {
        this.width = width;
    }

    public final void setFont(TextFont font)
    {
        this.font = font;
        graphics.setFont(this.font.getFont());
    }
}
