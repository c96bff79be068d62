/*
 * Shows a scrollable text page read from the /demo.txt resource. The constructor reads it one byte
 * at a time, splits it on '|' with GameMidlet.split, trims each line and derives the scroll
 * limits. paint draws a window of lines starting at scrollOffset, plus a scroll bar and a soft-key
 * label, and the up and down keys move that window. lineCount, visibleLines and maxScroll are
 * static, so every instance shares them, and visibleLines keeps its reduced value for later
 * instances.
 */
package unnamed;

import game.GameMidlet;

import java.io.IOException;
import java.io.InputStream;

public class DemoScreen implements Screen
{

	public ScreenHost host;
	public TextFont font;
	public TextFont smallFont;
	public boolean dirty;
	public String[] lines;
	public static int lineCount;
	public static int visibleLines = 12;
	public int scrollOffset;
	public int screenWidth, screenHeight;

	public static int maxScroll;

	public DemoScreen(GameContext context)
	{
		lines = new String[lineCount];
		host = context.display;
		font = context.font;
		smallFont = context.headerFont;
		scrollOffset = 0;
		screenWidth = context.screenWidth;
		screenHeight = context.screenHeight;

		try
		{
			InputStream _input = getClass().getResourceAsStream("/demo.txt");
			StringBuffer _sb = new StringBuffer();
			byte[] _buffer = new byte[1];

			while (_input.read(_buffer) != -1)
				_sb.append(new String(_buffer));

			_input.close();
			lines = GameMidlet.split(_sb.toString(), "|");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		
		lineCount = lines.length;
		
		
		for(int i=0;i<lineCount;i++){
			lines[i] = lines[i].trim(); 
		}
		
		maxScroll = Math.max(lineCount - visibleLines, 0);

		if (maxScroll < 0)
			maxScroll = 0;
		
		visibleLines = Math.min(lineCount, visibleLines); 
	}

	public final void update(int elapsed)
	{

	}

	public final void paint(GfxContext graphics, boolean full)
	{
		// Redraws only when the host requests a full paint, or when a key press or invalidate has
		// set dirty.
		if (full || dirty)
		{
			int yOffset = 0;	
			dirty = false;
			
			graphics.setColor(0x790000);
			graphics.clear();

			graphics.setColor(0xFFFFFF);

			for (int i = 0; i < visibleLines; i++)
			{
				graphics.setFont(font);
				graphics.drawString(lines[scrollOffset + i], 3, yOffset);
				yOffset += font.lineHeight();
			}

			drawScrollBar(graphics);
			
			if(GameConstants.exitAfterDemo)
				ScreenManager.drawRight(graphics, "Exit", smallFont);
			else
				ScreenManager.drawRight(graphics, "Done", smallFont);
		}
	}

	public final void reset()
	{
		dirty = true;
		scrollOffset = 0;
	}

	public final void release()
	{

	}

	public final void onKeyPressed(int key)
	{
		switch (key)
		{
			case KeyMap.keyUp:
				if (scrollOffset > 0)
					scrollOffset--;
				dirty = true;
				break;

			case KeyMap.keyDown:
				scrollOffset++;

				if (scrollOffset > maxScroll)
					scrollOffset = maxScroll;
				dirty = true;
				break;
				
			case KeyMap.keyRightSoft:
				if(GameConstants.exitAfterDemo)
					host.stopLoop();
				else
					host.switchTo(1);
				break;

		}
	}

	public final void onKeyReleased(int _arg)
	{

	}

	/**
	 * Returns early when every line fits, which also keeps maxScroll above zero for the division
	 * below. The thumb gets the track share visibleLines/lineCount, and its top moves in
	 * proportion to scrollOffset/maxScroll. Example with screen height 208, header font height 14
	 * and 20 lines: the track is 178, the thumb is 106, and its top sits at 15 at offset 0 and at
	 * 87 at offset 8.
	 */
	private final void drawScrollBar(GfxContext gfx)
	{
		if (lineCount <= visibleLines)
			return;

		int height = (screenHeight - 2) - smallFont.lineHeight() - smallFont.lineHeight();
		height = (height * visibleLines) / lineCount;

		int yPos = ((screenHeight - 2) - height-smallFont.lineHeight()-smallFont.lineHeight()) * scrollOffset / maxScroll + 1+smallFont.lineHeight();
		gfx.setColor(0x999999);
		gfx.fillRect(screenWidth - 3, yPos, 2, height);
	}

	public final void pause()
	{
	}

	@Override
	public void invalidate()
	{
		dirty = true;
	}

}
