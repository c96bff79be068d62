/*
 * Scrollable help page. The constructor splits a pipe-delimited text into lines and sets the
 * static page counts. paint draws visibleLines lines starting at scrollOffset; lines whose text
 * starts with certain captions get an icon at x 3 and have their text moved to x 60. Up and down
 * keep scrollOffset within 0..maxScroll and request a redraw, and the right soft key switches to
 * screen 1. paint draws only when forced, or when reset, a key or invalidate has set needsRedraw.
 */
package unnamed;

import game.GameMidlet;

public class InstructionsScreen implements Screen {

	// Number of lines of text to show at once on the screen
	public static int visibleLines = 12;
	public static int totalLines = 0;
	/**
	 * The largest scrollOffset that still fills a page. For the 27 lines here and 12 visible lines
	 * it is 15.
	 */
	public static int maxScroll = 0;

	// Message to display
	public String[] lines;

	public int scrollOffset;
	public int barX;
	public int screenHeight;
	public boolean needsRedraw;

	public ScreenHost host;
	public TextFont font;
	public ImageCache images;
	public TextFont labelFont;

	public InstructionsScreen(GameContext ctx) {
		this.host = ctx.display;
		this.images = ctx.resources;
		this.font = ctx.font;
		this.labelFont = ctx.headerFont;

		this.barX = ctx.screenWidth;
		this.screenHeight = ctx.screenHeight;

		// Init
		this.lines = new String[totalLines];
		scrollOffset = 0;
		final String text = "Instructions|Help Violet escape the Velocipods.||Control|Joystick (or 4 and 6), move |Violet left and right to reflect|shots.|A missed shot weakens Violet's|shield.||Score|50 points|150 points|Bonus Life earned at 10000,|30000, and 50000 points.||Power Ups|Reflecting a shot back into a|will drop a Power Up.|Split Shot|Fast Shot|Slow Shot|Shield Boost||To pause during game play,|press any softkey. Press *|to toggle sound.";
		final String sep = "|";

		this.lines = GameMidlet.split(text, sep);
		totalLines = lines.length;
		// maxScroll must be computed before visibleLines is clamped, because both use the
		// unclamped page size.
		maxScroll = Math.max(totalLines - visibleLines, 0);
		visibleLines = Math.min(totalLines, visibleLines);
	}

	public final void update(int elapsed) {
		// Nothing to do here
	}

	public final void paint(GfxContext gfx, boolean force) {
		if (!force && !needsRedraw) {
			return;
		}

		needsRedraw = false;
		gfx.setColor(0x790000);
		gfx.clear();

		int startY = 0;

		gfx.setColor(0xffffff);
		for (int i = 0; i < visibleLines; i++) {
			gfx.setFont(font);

			// Icons are chosen by text prefix, so these strings must stay in step with the wording
			// in the help text.
			if (lines[scrollOffset + i].startsWith("50 points")) {
				gfx.drawImage(images.getImage(ScreenManager.BARREL_PATH), 3,
						startY);
				gfx.drawString(lines[scrollOffset + i], 60, startY);
			} else if (lines[scrollOffset + i].startsWith("150 points")) {
				gfx.drawImage(images.getImage(ScreenManager.BARREL2_PATH), 3,
						startY);
				gfx.drawString(lines[scrollOffset + i], 60, startY);
			} else if (lines[scrollOffset + i].startsWith("will drop")) {
				gfx.drawImage(images.getImage(ScreenManager.BARREL2_PATH), 3,
						startY);
				gfx.drawString(lines[scrollOffset + i], 60, startY);
			} else if (lines[scrollOffset + i].startsWith("Split Shot")) {
				gfx.drawImage(images.getImage(ScreenManager.STICKY_PUP_PATH),
						3, startY);
				gfx.drawString(lines[scrollOffset + i], 60, startY);
			} else if (lines[scrollOffset + i].startsWith("Fast Shot")) {
				gfx.drawImage(images.getImage(ScreenManager.FAST_PUP_PATH), 3,
						startY);
				gfx.drawString(lines[scrollOffset + i], 60, startY);
			} else if (lines[scrollOffset + i].startsWith("Slow Shot")) {
				gfx.drawImage(images.getImage(ScreenManager.SLOW_PUP_PATH), 3,
						startY);
				gfx.drawString(lines[scrollOffset + i], 60, startY);
			} else if (lines[scrollOffset + i].startsWith("Shield Boost")) {
				gfx.drawImage(images.getImage(ScreenManager.HEALTH_PUP_PATH),
						3, startY);
				gfx.drawString(lines[scrollOffset + i], 60, startY);
			} else {
				gfx.drawString(lines[scrollOffset + i], 3, startY);
			}

			startY += font.lineHeight();
		}

		drawScrollBar(gfx);
		ScreenManager.drawRight(gfx, "Back", labelFont);
	}

	public final void reset() {
		loadImages();
		needsRedraw = true;
		scrollOffset = 0;
	}

	public final void release() {
		// Nothing to do here
	}

	public final void onKeyPressed(int code) {
		switch (code) {
		case KeyMap.keyUp:
			// The offset is clamped at 0 and at maxScroll, yet a redraw is requested even when it
			// did not move.
			if (scrollOffset > 0) {
				scrollOffset--;
			}
			needsRedraw = true;
			break;
		case KeyMap.keyDown:
			scrollOffset++;
			if (scrollOffset > maxScroll) {
				scrollOffset = maxScroll;
			}
			needsRedraw = true;
			break;
		case KeyMap.keyRightSoft:
			host.switchTo(1);
			break;
		}
	}

	public final void onKeyReleased(int code) {
		// Nothing to do here
	}

	private final void drawScrollBar(GfxContext g) {
		// The track height is the screen height minus 2 minus two label lines, and the thumb
		// height is visibleLines/totalLines of the track. The thumb position scales with
		// scrollOffset/(maxScroll+1), where the +1 keeps the divisor nonzero when no scrolling is
		// possible. Example: a 180 px track gives a thumb of 12*180/27 = 80 px, and at offset 15
		// its top is at 100*15/16 = 93, plus one label line.
		int barHeight = (screenHeight - 2 - 2 * labelFont.lineHeight());
		int scrollBarHeight = (visibleLines * barHeight) / totalLines;
		int scrollTabY = (barHeight - scrollBarHeight) * scrollOffset
				/ (maxScroll + 1);
		scrollTabY += labelFont.lineHeight();

		g.setColor(0x999999);
		// barX holds the screen width, so the bar is 2 px wide and sits 3 px from the right edge.
		g.fillRect(barX - 3, 1 + scrollTabY, 2, scrollBarHeight);
	}

	/**
	 * Called from reset, so the icons are requested each time the screen is shown, before paint
	 * fetches them.
	 */
	private final void loadImages() {
		images.loadImage(ScreenManager.BARREL_PATH);
		images.loadImage(ScreenManager.BARREL2_PATH);
		images.loadImage(ScreenManager.FAST_PUP_PATH);
		images.loadImage(ScreenManager.SLOW_PUP_PATH);
		images.loadImage(ScreenManager.HEALTH_PUP_PATH);
		images.loadImage(ScreenManager.STICKY_PUP_PATH);
	}

	public final void pause() {
		// Nothing to do
	}

	public final void invalidate() {
		needsRedraw = true;
	}
}
