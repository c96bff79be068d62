/*
 * Scrollable text viewer: the constructor reads /demo.txt byte by byte, splits it on "|" into
 * trimmed lines, and computes scroll limits kept in static fields. handleKey moves the first
 * visible line, and render redraws only when dirty or forced, showing visibleLines lines, a
 * proportional scrollbar and a bottom-right label. Key 5 leaves through the ScreenManager.
 */
package unnamed;

import game.GameMidlet;

import java.io.IOException;
import java.io.InputStream;

public class TextScreen implements Screen {

	public ScreenManager context;
	public String[] lines;
	public int firstLine;
	/**
	 * These are static, so the line count, visible rows and scroll limit are shared by every
	 * instance; visibleLines is lowered to lineCount when the text is short.
	 */
	public static int lineCount = 0;
	public static int visibleLines = 7;
	public int barX;
	public int height;
	public static int maxScroll = 0;
	public TextFont font, smallFont;
	public boolean dirty;
	public static short endOfStream = -1;

	public TextScreen(GameContext context) {
		this.context = context.scene;
		ResourceCache loader = context.level;
		font = context.player;
		smallFont = context.enemy;
		barX = context.screenWidth;
		height = context.screenHeight;
		lines = new String[lineCount];
		firstLine = 0;
		try {
			InputStream is = getClass().getResourceAsStream("/demo.txt");
			StringBuffer txt = new StringBuffer();
			byte[] b = new byte[1];
			// Reads one byte per call until read returns endOfStream (-1).
			while (is.read(b) != endOfStream) {
				txt.append(new String(b));
			}
			is.close();
			lines = GameMidlet.split(txt.toString(), "|");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		lineCount = lines.length;
		for (int i = 0; i < lineCount; i++) {
			lines[i] = lines[i].trim();
		}
		// firstLine never exceeds maxScroll, which keeps firstLine + visibleLines within lines.
		maxScroll = lineCount - visibleLines;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		visibleLines = Math.min(lineCount, visibleLines);
	}

	public void show() {
	}

	public void hide() {
	}

	public void pollInput(int msElapsed) {
	}

	public void render(ScreenGraphics g, boolean force) {
		// Skips drawing unless a key changed the view or the caller forces a redraw.
		if (!force && !dirty) {
			return;
		}
		dirty = false;
		g.setColor(0x790000);
		g.clearScreen();
		g.setColor(0xFFFFFF);
		g.setFont(font);
		int y = 0;
		for (int i = 0; i < visibleLines; i++) {
			g.drawString(lines[firstLine + i], 1, y);
			y += font.lineHeight();
		}
		drawScrollbar(g);
		if (GameConfig.debugEnabled) {
			ScreenManager2.drawTextBottomRight(g, "Exit", font);
		} else {
			ScreenManager2.drawTextBottomRight(g, "Done", font);
		}
	}

	public void load() {
		dirty = true;
		firstLine = 0;
	}

	public void unload() {
	}

	/**
	 * Keys 0 and 1 scroll by one line, clamped to 0 and maxScroll, and mark the screen for redraw.
	 * Key 5 refreshes when GameConfig.debugEnabled is set and otherwise returns to screen 1.
	 */
	public void handleKey(int k) {
		switch (k) {
			case 0:
				if (firstLine > 0) {
					firstLine--;
				}
				dirty = true;
				break;
			case 1:
				firstLine++;
				if (firstLine > maxScroll) {
					firstLine = maxScroll;
				}
				dirty = true;
				break;
			case 5:
				if (GameConfig.debugEnabled) {
					context.refresh();
				} else
					context.switchScreen(1);
				break;
		}
	}

	public void handleKeyRelease(int k) {
	}

	private void drawScrollbar(ScreenGraphics g) {
		if (lineCount <= visibleLines) {
			return;
		}
		int range = height - 2 - 2 * smallFont.lineHeight();
		int barHeight = visibleLines * range / lineCount;
		int barY = 1 + smallFont.lineHeight() + (range - barHeight) * firstLine
				/ maxScroll;
		g.setColor(0x999999);
		g.fillRect(barX - 3, barY, 2, barHeight);
	}
}
