/*
 * Shows a fixed block of about text that the up and down keys scroll, with a thin scrollbar on the
 * right and a Back label; the right soft key leaves through the host. Paint redraws only on a full
 * repaint or when a key handler has set dirty, so any state change must set dirty before it
 * appears. The line count, the visible count and the scroll limit are static, so every instance
 * shares them and each constructor recomputes them.
 */
package unnamed;

import game.GameMidlet;

/**
 * About screen. Scrollable text with developer info.
 */
public class AboutScreen implements Screen
{
    public ScreenHost navigator;
    public TextFont font;
    public TextFont smallFont;
    public String[] lines;
    public int screenWidth;
    public int height;
    public int scrollOffset;
    public boolean dirty;
    public static int lineCount;
    public static int visibleLines = 12;
    public static int maxScroll;

    public AboutScreen(GameContext context)
    {
        this.navigator = context.display;

        this.font = context.font;
        this.smallFont = context.headerFont;

        this.screenWidth = context.screenWidth;
        this.height = context.screenHeight;

        this.scrollOffset = 0;
        this.lines = GameMidlet.split("About||Developed by|Example Studio Ltd.||(c) Sample Licensor.|All rights Reserved.|Version: " + GameMidlet.midletVersion, "|");
        this.lineCount = this.lines.length;
        // maxScroll is the last offset that still fills the window: 20 lines with 12 visible give
        // 8, and 8 lines give 0. It must be computed before visibleLines is clamped on the next
        // line.
        this.maxScroll = Math.max(this.lineCount - this.visibleLines, 0);
        // Clamping to the line count keeps paint from indexing past the array when the text is
        // shorter than the window.
        this.visibleLines = Math.min(this.lineCount, this.visibleLines);
    }

    public final void update(int elapsed) {}

    public final void paint(GfxContext g, boolean fullRepaint)
    {
        if (fullRepaint || this.dirty)
        {
            this.dirty = false;
            g.setColor(0x790000);
            g.clear();
            g.setColor(0xFFFFFF);
            g.setFont(this.font);

            int yPos = 0;

            // The key handlers keep scrollOffset within 0..maxScroll, so scrollOffset + i stays
            // below lineCount.
            for (int i = 0; i < this.visibleLines; i++)
            {
                g.drawString(this.lines[this.scrollOffset + i], 1, yPos);
                yPos += this.font.lineHeight();
            }

            drawScrollbar(g);
            ScreenManager.drawRight(g, "Back", this.font);
        }
    }

    public final void reset()
    {
        this.dirty = true;
        this.scrollOffset = 0;
    }

    public final void release() {}

    public final void onKeyPressed(int key)
    {
        switch (key)
        {
            case KeyMap.keyRightSoft:
                this.navigator.switchTo(1);
                break;

            case KeyMap.keyUp:
                if (this.scrollOffset > 0)
                {
                    this.scrollOffset--;
                }
                this.dirty = true;
                break;

            case KeyMap.keyDown:
                this.scrollOffset++;
                if (this.scrollOffset > this.maxScroll)
                {
                    this.scrollOffset = this.maxScroll;
                }
                this.dirty = true;
                break;
        }
    }

    public final void onKeyReleased(int key) {}

    /**
     * Draws a thin scrollbar on the right edge of the screen.
     */
    private final void drawScrollbar(GfxContext g)
    {
        // The track is the screen height minus a margin and two small-font line heights, and the
        // bar's length is the visible share of the lines.
        int trackHeight = this.height - 2 - 2 * this.smallFont.lineHeight();
        int barHeight = this.visibleLines * trackHeight / this.lineCount;
        // The bar top moves along the track in proportion to the offset, and the + 1 keeps the
        // divisor above zero when nothing scrolls. With height 208, line height 12 and 20 lines,
        // the track is 182 and the bar 109, so at offset 8 the bar top is 73*8/9 + 13 = 77.
        int barY = (this.height - 2 - barHeight - 2 * this.smallFont.lineHeight()) * this.scrollOffset / (this.maxScroll + 1) + 1 + this.smallFont.lineHeight();
        int barX = this.screenWidth - 3;

        g.setColor(0x999999);
        g.fillRect(barX, barY, 2, barHeight);
    }

    public final void pause() {}

    public final void invalidate() {}
}
