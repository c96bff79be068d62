/*
 * Runs the in-game screen of a wave-based game: it builds the play components on load, steps them
 * each frame, draws them with a score and lives HUD, and releases them on unload. A byte phase
 * drives a wave cycle through scheduler events handled in onEvent: phase 1 shows a "Wave N"
 * banner, event 2 configures the wave and enters phase 0 play, event 3 shows the phase 2 summary,
 * and event 4 raises the level and returns to phase 1. The paused, gameOver, won and quitting
 * flags override that cycle. pollInput and render share these flags, so render's banner counter
 * and onEvent can both start a wave.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Display;

public class GameScreen implements Screen, Updatable {
	/**
	 * Level at which demo mode ends the run after the wave summary instead of going on to the next
	 * wave.
	 */
	public static int bonusWave = 2;
	/**
	 * Counts render calls made in phase 1; render starts the wave itself when the count reaches
	 * 100.
	 */
	public int waveTicks = 0;
	/**
	 * Level whose completion (event 3) sets won instead of showing the wave summary.
	 */
	public static int finalWave = 30;
	public ScreenManager navigator;
	public TextFont font;
	public TextFont titleFont;
	public ResourceCache images;
	public EventDispatcher scheduler;
	public RandomSource input;
	public int width;
	public Spawner enemies;
	public Player2 scoring;
	public PowerUpManager pickups;
	public PlayField barrels;
	public Ball effects;
	public Player player;
	public Omnibot storage;
	public Settings progress;
	/**
	 * 0 is active play, 1 the wave banner, 2 the wave-completed summary; onEvent, load and render
	 * are the only places that assign or read it.
	 */
	public byte phase;
	public int height;
	public boolean paused;
	public boolean gameOver;
	/**
	 * Set once the end-of-game cooldown has run out, so pollInput switches screens only once.
	 */
	public boolean finishing;
	public boolean won;
	public boolean quitting;
	/**
	 * Width of the whole digits.png image, read in load; drawScore steps digits right to left by
	 * this amount.
	 */
	public int digitWidth;
	/**
	 * Filled in load with 4, 8, ... 48 and never changed; each wave passes it to enemies.start
	 * unchanged.
	 */
	public byte[] offsets;
	/**
	 * Rewritten by configureWave before each enemies.start; only the first count entries, where
	 * count is the seventh argument, are set for that wave.
	 */
	public byte[] pattern;
	public Display display;
	/**
	 * Built with 5000 and reset whenever gameOver or won is set; pollInput leaves the screen when
	 * advance reports it done.
	 */
	public Cooldown cooldown;
	public FileStore config;

	/**
	 * Registers this screen with the scheduler so onEvent receives its events, and starts a run at
	 * level 1 with score 0.
	 */
	public GameScreen(GameContext context, Settings progress) {
		navigator = context.scene;
		font = context.player;
		titleFont = context.enemy;
		images = context.level;
		scheduler = context.events;
		Effect hud = context.hud;
		input = context.camera;
		width = context.screenWidth;
		height = context.screenHeight;
		display = context.display;
		cooldown = new Cooldown(5000);
		scheduler.addListener(this);
		config = context.input;
		this.progress = progress;
		this.progress.score = 0;
		this.progress.level = 1;
		// The background must be loaded here because its height is read on the next line, before
		// load runs.
		images.load("/background.png");
		// Ground top is the screen height minus the background height, e.g. 128 - 40 = 88; the
		// byte cast keeps the value correct only up to 127.
		GameConfig.groundLevel = (byte) (height - images.get("/background.png").getHeight());
	}

	/**
	 * Advances the game by delta; the caller's value is clamped, so a 350 frame becomes 200 and
	 * objects cannot jump too far in one step.
	 */
	public final void pollInput(int delta) {
		// clamp long frames
		if (delta > 200) {
			delta = 200;
		}
		// Nothing advances while paused or after the screen switch has been requested.
		if (!paused && !finishing) {
			if (!gameOver && !won) {
				player.update(delta);
				// During the banner and the summary only the player moves; every other component
				// waits for phase 0.
				if (phase != 1 && phase != 2) {
					storage.update(delta);
					barrels.update(delta);
					enemies.update(delta);
					scoring.update(delta);
					pickups.update(delta);
					effects.update(delta);
				}
				return;
			}
			// After game over or a win, play is frozen and only the cooldown runs; when it ends
			// the player's score is copied into progress before switching to screen 5.
			if (cooldown.advance(delta)) {
				progress.score = player.getScore();
				finishing = true;
				navigator.switchScreen(5);
			}
		}
	}

	/**
	 * Draws one frame, choosing one view in the order paused, game over, won, quitting, normal
	 * play; the sky is drawn first in every case.
	 */
	public final void render(ScreenGraphics g, boolean fullRepaint) {
		g.drawImage(images.get("/sky.png"), 0, 0);
		if (paused) {
			g.setColor(7929856);
			g.clearScreen();
			g.setColor(16777215);
			g.setFont(titleFont);
			String text = "Game Paused";
			// Centres the title both ways: e.g. a 60 wide string on a 128 wide screen starts at x
			// 34.
			ScreenManager2.drawBoxedText(g, text, (g.getWidth() - titleFont.stringWidth(text)) / 2, (g.getHeight() - titleFont
					.lineHeight()) / 2, 16777215, 6693672, titleFont);
			ScreenManager2.drawTextBottom(g, "Resume", font);
			ScreenManager2.drawTextBottomRight(g, "Quit", font);
		} else if (gameOver) {
			g.setColor(7929856);
			g.clearScreen();
			g.setColor(16777215);
			g.setFont(titleFont);
			String text = "Game Over";
			ScreenManager2.drawBoxedText(g, text, (g.getWidth() - titleFont.stringWidth(text)) / 2, (g.getHeight() - titleFont
					.lineHeight()) / 2, 16777215, 6693672, titleFont);
		} else if (won) {
			g.setColor(7929856);
			g.clearScreen();
			g.setColor(16777215);
			g.setFont(font);
			String text = "Congratulations!";
			int x = (g.getWidth() - font.stringWidth(text)) / 2;
			// The won view stacks its lines from GameConfig.startLevel + 3 downwards, each line
			// font height plus 4 below the last.
			int y = GameConfig.startLevel + 3;
			g.drawString(text, x, y);
			text = "You have escaped";
			x = (g.getWidth() - font.stringWidth(text)) / 2;
			int nextY = y + (font.lineHeight() + 4);
			g.drawString(""
					, GameConfig.scoreStep, nextY);
			text = "the evil Omnidroid!";
			x = (g.getWidth() - font.stringWidth(text)) / 2;
			y = nextY + (font.lineHeight() + 4);
			g.drawString(""
					, GameConfig.scoreStep, y);
			text = "";
			x = (g.getWidth() - font.stringWidth(text)) / 2;
			nextY = y + (font.lineHeight() + 4);
			g.drawString(""
					, GameConfig.scoreStep, nextY);
			text = "You are truly one";
			x = (g.getWidth() - font.stringWidth(text)) / 2;
			y = nextY + (font.lineHeight() + 4);
			g.drawString(""
					, GameConfig.scoreStep, y);
			text = "of the Incredibles!";
			x = (g.getWidth() - font.stringWidth(text)) / 2;
			nextY = y + (font.lineHeight() + 4);
			g.drawString(""
					, GameConfig.scoreStep, nextY);
		} else if (quitting) {
			// Quitting is acted on here, on the first frame drawn after event 40, rather than in
			// pollInput.
			GameConfig.debugEnabled = false;
			navigator.switchScreen(6);
		} else {
			// The storage object is drawn before the background image, which is placed at the
			// ground line computed in the constructor.
			storage.draw(g);
			g.drawImage(images.get("/background.png"), 0, GameConfig.groundLevel);
			// Play objects appear only in phase 0; the player is drawn in every phase.
			if (phase == 0) {
				barrels.draw(g);
				effects.render(g);
				enemies.render(g);
				scoring.draw(g);
				pickups.draw(g);
			}
			player.draw(g);
			if (phase == 1) {
				String text = new StringBuffer().append("Wave ").append(progress.level).toString();
				int x = (g.getWidth() - titleFont.stringWidth(text)) / 2;
				int y = (g.getHeight() - titleFont.lineHeight()) / 2;
				g.setColor(16777215);
				// The first fill is one pixel larger on each side than the second, so it shows as
				// a one-pixel frame: with text 40 wide the boxes are 50 and 48 wide.
				g.fillRect(x - 5, y - 3, titleFont.stringWidth(text) + 10, titleFont.lineHeight() + 6);
				g.setColor(0);
				g.fillRect(x - 4, y - 2, titleFont.stringWidth(text) + 8, titleFont.lineHeight() + 4);
				g.setColor(16777215);
				g.setFont(titleFont);
				g.drawString(text, x, y);
				// The post-increment compares before counting, so the wave starts on the 101st
				// banner frame through the same handler as the scheduled event 2, and the counter
				// restarts.
				if (waveTicks++ == 100) {
					onEvent(2, 0, null);
					waveTicks = 0;
				}
			}
			if (phase == 2) {
				g
						.setColor(16777215);
				// The summary panel is inset by GameConfig.startLives horizontally and
				// GameConfig.startLevel vertically, with the same one-pixel frame technique as the
				// banner.
				g.fillRect(GameConfig.startLives - 1, GameConfig.startLevel - 1, width - GameConfig.startLives * 2 + 2, height - GameConfig.startLevel
						* 2 + 2);
				g.setColor(0);
				g.fillRect(GameConfig.startLives, GameConfig.startLevel, width - GameConfig.startLives * 2, height - GameConfig.startLevel * 2);
				g.setColor(16777215);
				g.setFont(font);
				String text = "Wave Completed";
				int x = (g.getWidth() - font.stringWidth(text)) / 2;
				int y = GameConfig.startLevel + 3;
				g.drawString(text, x, y);
				y += font.lineHeight() + 4;
				text = new StringBuffer().append("").append(enemies.getMisses()).toString();
				g.drawString(text, GameConfig.scoreStep, y);
				int iconX = GameConfig.scoreStep + font.stringWidth(text) + 3;
				g.drawImage(images.get("/Barrel.png"), iconX, y);
				// Each counted unit is shown at 50 points: 3 misses show "3", the barrel icon,
				// then "x50=150".
				int points = 50 * enemies.getMisses();
				g.drawString(new StringBuffer().append("x50=").append(points).toString(), iconX + images.get("/Barrel.png").getWidth(), y);
				y += font.lineHeight() + 4;
				text = new StringBuffer().append("").append(enemies.getHits()).toString();
				g.drawString(text, GameConfig.scoreStep, y);
				iconX = GameConfig.scoreStep + font.stringWidth(text) + 3;
				g.drawImage(images.get("/Barrel_02.png"), iconX, y);
				// Hits are shown at 150 each, e.g. 4 hits give "x150=600", drawn after the second
				// barrel icon.
				points = 150 * enemies.getHits();
				g.drawString(new StringBuffer().append("x150=").append(points).toString(), iconX + images.get("/Barrel_02.png").getWidth(),
						y);
				// Each bonus line that applies adds one more row below the previous one, so rows
				// never overlap whichever bonuses are shown.
				if (scoring.noMissBonus()) {
					text = "No Miss Bonus 500";
					y += font.lineHeight() + 4;
					x = (g.getWidth() - font.stringWidth(text)) / 2;
					g.drawString(
							"Bonus: 500", GameConfig.scoreStep, y);
				}
				if (enemies.isCleared()) {
					text = "All Power Bonus 500";
					y += font.lineHeight() + 4;
					x = (g.getWidth() - font.stringWidth(text)) / 2;
					g.drawString(
							"Bonus: 500", GameConfig.scoreStep, y);
				}
				// Every fifth level shows the bonus reported by storage; these are the same waves
				// on which configureWave calls storage.start.
				if (progress.level % 5 == 0) {
					text = new StringBuffer().append("Boss Bonus ").append(storage.getBonus()).toString();
					y += font.lineHeight() + 4;
					x = (g.getWidth() - font.stringWidth(text)) / 2;
					g.drawString(
							new StringBuffer().append("Bonus: ").append(storage.getBonus()).toString(), GameConfig.scoreStep, y);
				}
			}
			// The score and lives HUD is hidden only on the summary panel.
			if (phase == 0 || phase == 1) {
				drawScore(g);
				// One life icon per remaining life, placed left to right from x 1, each shifted by
				// the icon width.
				for (int i = 0; i < player.getLives(); i++)
					g.drawImage(images.get("/health_icon.png"), 1 + i * images.get("/health_icon.png").getWidth(), 1);
			}
		}
	}

	// draws the score right-aligned, one digit sprite per character
	private final void drawScore(ScreenGraphics g) {
		// The score is turned into its decimal string, and its length picks how many digit sprites
		// are drawn, right-aligned against the screen width.
		String text = new StringBuffer().append("").append(player.getScore()).toString();
		int hundredThousands = 0;
		int tenThousands = 0;
		int thousands = 0;
		int hundreds = 0;
		int tens = 0;
		int ones = 0;
		// Six characters fill all six slots; e.g. score 1234 takes the four-character branch and
		// draws 1, 2, 3, 4 at width minus 4, 3, 2 and 1 digit widths.
		if (text.length() == 6) {
			// Subtracting 48, the code of '0', turns each character into its digit value 0 to 9.
			hundredThousands = text.charAt(0) - 48;
			tenThousands = text.charAt(1) - 48;
			thousands = text.charAt(2) - 48;
			hundreds = text.charAt(3) - 48;
			tens = text.charAt(4) - 48;
			ones = text.charAt(5) - 48;
			drawDigit(g, hundredThousands, width - 6 * digitWidth);
			drawDigit(g, tenThousands, width - 5 * digitWidth);
			drawDigit(g, thousands, width - 4 * digitWidth);
			drawDigit(g, hundreds, width - 3 * digitWidth);
			drawDigit(g, tens, width - 2 * digitWidth);
			drawDigit(g, ones, width - digitWidth);
		} else if (text.length() == 5) {
			hundredThousands = 0;
			tenThousands = text.charAt(0) - 48;
			thousands = text.charAt(1) - 48;
			hundreds = text.charAt(2) - 48;
			tens = text.charAt(3) - 48;
			ones = text.charAt(4) - 48;
			drawDigit(g, tenThousands, width - 5 * digitWidth);
			drawDigit(g, thousands, width - 4 * digitWidth);
			drawDigit(g, hundreds, width - 3 * digitWidth);
			drawDigit(g, tens, width - 2 * digitWidth);
			drawDigit(g, ones, width - digitWidth);
		} else if (text.length() == 4) {
			hundredThousands = 0;
			tenThousands = 0;
			thousands = text.charAt(0) - 48;
			hundreds = text.charAt(1) - 48;
			tens = text.charAt(2) - 48;
			ones = text.charAt(3) - 48;
			drawDigit(g, thousands, width - 4 * digitWidth);
			drawDigit(g, hundreds, width - 3 * digitWidth);
			drawDigit(g, tens, width - 2 * digitWidth);
			drawDigit(g, ones, width - digitWidth);
		} else if (text.length() == 3) {
			hundredThousands = 0;
			tenThousands = 0;
			thousands = 0;
			hundreds = text.charAt(0) - 48;
			tens = text.charAt(1) - 48;
			ones = text.charAt(2) - 48;
			drawDigit(g, hundreds, width - 3 * digitWidth);
			drawDigit(g, tens, width - 2 * digitWidth);
			drawDigit(g, ones, width - digitWidth);
		} else if (text.length() == 2) {
			hundredThousands = 0;
			tenThousands = 0;
			thousands = 0;
			hundreds = 0;
			tens = text.charAt(0) - 48;
			ones = text.charAt(1) - 48;
			drawDigit(g, tens, width - 2 * digitWidth);
			drawDigit(g, ones, width - digitWidth);
		} else if (text.length() == 1) {
			hundredThousands = 0;
			tenThousands = 0;
			thousands = 0;
			hundreds = 0;
			tens = 0;
			ones = text.charAt(0) - 48;
			drawDigit(g, ones, width - digitWidth);
		}
	}

	// clips to one cell of the vertical digit strip
	private final void drawDigit(ScreenGraphics g, int digit, int x) {
		// Limits drawing to a 7 by 9 window at x; the strip is drawn at y of minus 9 times the
		// digit, e.g. -27 for 3, sliding that digit's cell up under the window.
		g.setClip(x, 1, 7, 9);
		g.drawImage(images.get("/digits.png"), x, -9 * digit);
		// Resets the clip afterwards so later drawing in the frame is not cut to the digit window.
		g.setClip(0, 0, 128, 128);
	}

	/**
	 * Handles scheduler events; event numbers not listed here are ignored.
	 */
	public final void onEvent(int event, int arg, Object data) {
		switch (event) {
		case 2:
			// Event 2 sets up the wave for the current level and enters play.
			configureWave(progress.level);
			phase = 0;
			break;
		case 3:
			// Event 3 ends a wave; on the final level it sets won instead of showing a summary,
			// and pollInput's cooldown then leaves the screen.
			if (progress.level == finalWave) {
				cooldown.reset();
				won = true;
				navigator.markDirty();
				return;
			}
			// In demo mode, reaching bonusWave shows the summary and then schedules event 40,
			// which ends the run through the quitting path in render.
			if (GameMidlet.demoMode && progress.level == bonusWave) {
				phase = 2;
				scheduler.scheduleEvent(40, 5000);
				return;
			}
			phase = 2;
			// Otherwise the summary stays for 5000 before event 4 moves to the next wave.
			scheduler.scheduleEvent(4, 5000);
			break;
		case 4:
			// Event 4 raises the level and shows the banner; event 2 follows after 2000 unless the
			// banner counter starts the wave first.
			progress.level++;
			phase = 1;
			waveTicks = 0;
			scheduler.scheduleEvent(2, 2000);
			break;
		// Event 10 sets gameOver, which freezes play and starts the cooldown that pollInput counts
		// down.
		case 10:
			navigator.markDirty();
			cooldown.reset();
			gameOver = true;
			break;
		case 40:
			cooldown.reset();
			quitting = true;
			navigator.markDirty();
			break;
		}
	}

	/**
	 * Sets the spawn pattern and parameters for one wave; levels outside 1 to 30 match no case and
	 * change nothing.
	 */
	private final void configureWave(int wave) {
		switch (wave) {
		case 1:
			pattern[0] = 2;
			pattern[1] = 4;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 1;
			pattern[5] = 3;
			pattern[6] = 1;
			// Across waves 1 to 30 the sixth argument drops by 15 per wave, from 1125 to 690 (1125
			// - 15 × 29), and the pattern length rises by one every five waves, from 7 to 12.
			enemies.start(35, 0, 1000, 1500, 20, 1125, 7, offsets, pattern);
			// The second argument to scoring.configure drops by 5 per wave, from 1250 to 1105,
			// while the first is 60 for waves 1 to 5, 61 for 6 to 15 and 62 for 16 to 30.
			scoring.configure(60, 1250);
			break;
		case 2:
			pattern[0] = 1;
			pattern[1] = 3;
			pattern[2] = 2;
			pattern[3] = 1;
			pattern[4] = 4;
			pattern[5] = 2;
			pattern[6] = 3;
			enemies.start(35, 0, 1500, 1000, 20, 1110, 7, offsets, pattern);
			scoring.configure(60, 1245);
			break;
		case 3:
			pattern[0] = 3;
			pattern[1] = 1;
			pattern[2] = 4;
			pattern[3] = 2;
			pattern[4] = 3;
			pattern[5] = 2;
			pattern[6] = 1;
			enemies.start(35, 0, 1000, 1500, 20, 1095, 7, offsets, pattern);
			scoring.configure(60, 1240);
			break;
		case 4:
			pattern[0] = 2;
			pattern[1] = 1;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 3;
			pattern[5] = 4;
			pattern[6] = 1;
			enemies.start(35, 0, 1500, 1000, 20, 1080, 7, offsets, pattern);
			scoring.configure(60, 1235);
			break;
		case 5:
			pattern[0] = 1;
			pattern[1] = 4;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 4;
			pattern[5] = 2;
			pattern[6] = 3;
			enemies.start(35, 0, 1000, 1500, 20, 1065, 7, offsets, pattern);
			scoring.configure(60, 1230);
			// Every fifth wave also starts storage and sets the barrels' shot direction; these are
			// the levels whose summary shows a boss bonus.
			storage.start(6, 2000);
			barrels.setShotDirection(3000, (byte) 1);
			break;
		case 6:
			pattern[0] = 3;
			pattern[1] = 2;
			pattern[2] = 4;
			pattern[3] = 1;
			pattern[4] = 3;
			pattern[5] = 2;
			pattern[6] = 4;
			// From here on more pattern entries are used, so both arrays must hold at least 12
			// entries (GameConfig.clawDelay), since waves 26 to 30 write index 11.
			pattern[7] = 1;
			enemies.start(40, 0, 1500, 1000, 20, 1050, 8, offsets, pattern);
			scoring.configure(61, 1225);
			break;
		case 7:
			pattern[0] = 3;
			pattern[1] = 4;
			pattern[2] = 2;
			pattern[3] = 3;
			pattern[4] = 4;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 1;
			enemies.start(40, 0, 1000, 1500, 20, 1035, 8, offsets, pattern);
			scoring.configure(61, 1220);
			break;
		case 8:
			pattern[0] = 2;
			pattern[1] = 3;
			pattern[2] = 4;
			pattern[3] = 2;
			pattern[4] = 1;
			pattern[5] = 3;
			pattern[6] = 4;
			pattern[7] = 1;
			enemies.start(40, 0, 1500, 1000, 20, 1020, 8, offsets, pattern);
			scoring.configure(61, 1215);
			break;
		case 9:
			pattern[0] = 4;
			pattern[1] = 1;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 4;
			pattern[5] = 2;
			pattern[6] = 3;
			pattern[7] = 1;
			enemies.start(40, 0, 1000, 1500, 20, 1005, 8, offsets, pattern);
			scoring.configure(61, 1210);
			break;
		case 10:
			pattern[0] = 3;
			pattern[1] = 4;
			pattern[2] = 2;
			pattern[3] = 3;
			pattern[4] = 4;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 1;
			// Waves 10, 15, 20 and 30 pass a nonzero second argument to enemies.start; every other
			// wave passes 0.
			enemies.start(40, 6, 1500, 1000, 20, 990, 8, offsets, pattern);
			scoring.configure(61, 1205);
			storage.start(6, 1850);
			barrels.setShotDirection(2750, (byte) 1);
			break;
		case 11:
			pattern[0] = 1;
			pattern[1] = 4;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 1;
			pattern[5] = 3;
			pattern[6] = 4;
			pattern[7] = 3;
			pattern[8] = 2;
			enemies.start(45, 0, 1000, 1500, 20, 975, 9, offsets, pattern);
			scoring.configure(61, 1200);
			break;
		case 12:
			pattern[0] = 3;
			pattern[1] = 2;
			pattern[2] = 4;
			pattern[3] = 3;
			pattern[4] = 2;
			pattern[5] = 1;
			pattern[6] = 3;
			pattern[7] = 4;
			pattern[8] = 1;
			enemies.start(45, 0, 1500, 1000, 20, 960, 9, offsets, pattern);
			scoring.configure(61, 1195);
			break;
		case 13:
			pattern[0] = 1;
			pattern[1] = 4;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 3;
			pattern[5] = 4;
			pattern[6] = 3;
			pattern[7] = 2;
			pattern[8] = 1;
			enemies.start(45, 0, 1000, 1500, 20, 945, 9, offsets, pattern);
			scoring.configure(61, 1190);
			break;
		case 14:
			pattern[0] = 4;
			pattern[1] = 3;
			pattern[2] = 2;
			pattern[3] = 3;
			pattern[4] = 4;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 3;
			pattern[8] = 1;
			enemies.start(45, 0, 1500, 1000, 20, 930, 9, offsets, pattern);
			scoring.configure(61, 1185);
			break;
		case 15:
			pattern[0] = 3;
			pattern[1] = 4;
			pattern[2] = 1;
			pattern[3] = 3;
			pattern[4] = 4;
			pattern[5] = 2;
			pattern[6] = 3;
			pattern[7] = 4;
			pattern[8] = 2;
			enemies.start(45, 12, 1000, 1500, 20, 915, 9, offsets, pattern);
			scoring.configure(61, 1180);
			storage.start(9, 1700);
			barrels.setShotDirection(2500, (byte) 1);
			break;
		case 16:
			pattern[0] = 1;
			pattern[1] = 4;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 3;
			pattern[5] = 4;
			pattern[6] = 1;
			pattern[7] = 4;
			pattern[8] = 3;
			pattern[9] = 2;
			enemies.start(50, 0, 1500, 1000, 20, 900, 10, offsets, pattern);
			scoring.configure(62, 1175);
			break;
		case 17:
			pattern[0] = 4;
			pattern[1] = 3;
			pattern[2] = 4;
			pattern[3] = 2;
			pattern[4] = 3;
			pattern[5] = 4;
			pattern[6] = 1;
			pattern[7] = 2;
			pattern[8] = 1;
			pattern[9] = 3;
			enemies.start(50, 0, 1000, 1500, 20, 885, 10, offsets, pattern);
			scoring.configure(62, 1170);
			break;
		case 18:
			pattern[0] = 1;
			pattern[1] = 4;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 3;
			pattern[5] = 4;
			pattern[6] = 2;
			pattern[7] = 3;
			pattern[8] = 4;
			pattern[9] = 1;
			enemies.start(50, 0, 1500, 1000, 20, 870, 10, offsets, pattern);
			scoring.configure(62, 1165);
			break;
		case 19:
			pattern[0] = 2;
			pattern[1] = 3;
			pattern[2] = 4;
			pattern[3] = 1;
			pattern[4] = 3;
			pattern[5] = 4;
			pattern[6] = 3;
			pattern[7] = 2;
			pattern[8] = 4;
			pattern[9] = 1;
			enemies.start(50, 0, 1000, 1500, 20, 855, 10, offsets, pattern);
			scoring.configure(62, 1160);
			break;
		case 20:
			pattern[0] = 4;
			pattern[1] = 3;
			pattern[2] = 2;
			pattern[3] = 4;
			pattern[4] = 3;
			pattern[5] = 1;
			pattern[6] = 1;
			pattern[7] = 4;
			pattern[8] = 3;
			pattern[9] = 2;
			enemies.start(50, 15, 1500, 1000, 20, 840, 10, offsets, pattern);
			scoring.configure(62, 1155);
			storage.start(9, 1550);
			barrels.setShotDirection(2250, (byte) 1);
			break;
		case 21:
			pattern[0] = 1;
			pattern[1] = 4;
			pattern[2] = 3;
			pattern[3] = 2;
			pattern[4] = 4;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 3;
			pattern[8] = 4;
			pattern[9] = 2;
			pattern[10] = 3;
			enemies.start(55, 0, 1000, 1500, 20, 825, 11, offsets, pattern);
			scoring.configure(62, 1150);
			break;
		case 22:
			pattern[0] = 4;
			pattern[1] = 3;
			pattern[2] = 2;
			pattern[3] = 4;
			pattern[4] = 3;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 3;
			pattern[8] = 4;
			pattern[9] = 2;
			pattern[10] = 1;
			enemies.start(55, 0, 1500, 1000, 20, 810, 11, offsets, pattern);
			scoring.configure(62, 1145);
			break;
		case 23:
			pattern[0] = 3;
			pattern[1] = 4;
			pattern[2] = 2;
			pattern[3] = 3;
			pattern[4] = 4;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 4;
			pattern[8] = 3;
			pattern[9] = 2;
			pattern[10] = 1;
			enemies.start(55, 0, 1000, 1500, 20, 795, 11, offsets, pattern);
			scoring.configure(62, 1140);
			break;
		case 24:
			pattern[0] = 1;
			pattern[1] = 4;
			pattern[2] = 3;
			pattern[3] = 4;
			pattern[4] = 2;
			pattern[5] = 1;
			pattern[6] = 4;
			pattern[7] = 2;
			pattern[8] = 3;
			pattern[9] = 2;
			pattern[10] = 3;
			enemies.start(55, 0, 1500, 1000, 20, 780, 11, offsets, pattern);
			scoring.configure(62, 1135);
			break;
		case 25:
			pattern[0] = 1;
			pattern[1] = 3;
			pattern[2] = 2;
			pattern[3] = 4;
			pattern[4] = 3;
			pattern[5] = 1;
			pattern[6] = 4;
			pattern[7] = 2;
			pattern[8] = 3;
			pattern[9] = 4;
			pattern[10] = 2;
			enemies.start(55, 0, 1000, 1500, 20, 765, 11, offsets, pattern);
			scoring.configure(62, 1130);
			storage.start(12, 1200);
			barrels.setShotDirection(3000, (byte) 2);
			break;
		case 26:
			pattern[0] = 3;
			pattern[1] = 4;
			pattern[2] = 1;
			pattern[3] = 4;
			pattern[4] = 3;
			pattern[5] = 2;
			pattern[6] = 1;
			pattern[7] = 4;
			pattern[8] = 2;
			pattern[9] = 4;
			pattern[10] = 3;
			pattern[11] = 2;
			enemies.start(60, 0, 1500, 1000, 20, 750, 12, offsets, pattern);
			scoring.configure(62, 1125);
			break;
		case 27:
			pattern[0] = 2;
			pattern[1] = 3;
			pattern[2] = 4;
			pattern[3] = 3;
			pattern[4] = 2;
			pattern[5] = 4;
			pattern[6] = 1;
			pattern[7] = 4;
			pattern[8] = 2;
			pattern[9] = 3;
			pattern[10] = 4;
			pattern[11] = 1;
			enemies.start(60, 0, 1000, 1500, 20, 735, 12, offsets, pattern);
			scoring.configure(62, 1120);
			break;
		case 28:
			pattern[0] = 4;
			pattern[1] = 3;
			pattern[2] = 2;
			pattern[3] = 4;
			pattern[4] = 2;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 4;
			pattern[8] = 3;
			pattern[9] = 1;
			pattern[10] = 4;
			pattern[11] = 3;
			enemies.start(60, 0, 1500, 1000, 20, 720, 12, offsets, pattern);
			scoring.configure(62, 1115);
			break;
		case 29:
			pattern[0] = 3;
			pattern[1] = 4;
			pattern[2] = 2;
			pattern[3] = 3;
			pattern[4] = 4;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 4;
			pattern[8] = 3;
			pattern[9] = 2;
			pattern[10] = 4;
			pattern[11] = 1;
			enemies.start(60, 0, 1000, 1500, 20, 705, 12, offsets, pattern);
			scoring.configure(62, 1110);
			break;
		case 30:
			pattern[0] = 4;
			pattern[1] = 3;
			pattern[2] = 2;
			pattern[3] = 3;
			pattern[4] = 4;
			pattern[5] = 1;
			pattern[6] = 2;
			pattern[7] = 4;
			pattern[8] = 3;
			pattern[9] = 4;
			pattern[10] = 2;
			pattern[11] = 1;
			enemies.start(60, 6, 1500, 1000, 20, 690, 12, offsets, pattern);
			scoring.configure(62, 1105);
			storage.start(12, 1200);
			barrels.setShotDirection(2750, (byte) 2);
		}
	}

	/**
	 * Starts a fresh run: the banner phase with event 2 scheduled, every end flag cleared, level
	 * 1, then images and components.
	 */
	public final void load() {
		phase = 1;
		waveTicks = 0;
		scheduler.scheduleEvent(2, 2000);
		navigator.markDirty();
		paused = gameOver = finishing = won = quitting = false;
		progress.level = 1;
		// Images load before digitWidth is read and before the components that take the image
		// cache are built.
		loadImages();
		digitWidth = images.get("/digits.png").getWidth();
		// Each component is registered as a scheduler listener right after it is built; unload
		// removes the same seven.
		player = new Player(images, scheduler, width, height);
		scheduler.addListener(player);
		storage = new Omnibot(images, scheduler, width);
		scheduler.addListener(storage);
		barrels = new PlayField(images, scheduler);
		scheduler.addListener(barrels);
		enemies = new Spawner(images, input, scheduler, width, progress);
		scheduler.addListener(enemies);
		scoring = new Player2(images, input, scheduler, player, enemies, width, height, display, progress);
		scheduler.addListener(scoring);
		pickups = new PowerUpManager(images, scheduler, player, height);
		scheduler.addListener(pickups);
		// Ball takes the player, storage and barrel slots, so it must be built after all three.
		effects = new Ball(images, scheduler, player, storage, width, height, input, barrels.getSlots());
		scheduler.addListener(effects);
		offsets = new byte[GameConfig.clawDelay];
		pattern = new byte[GameConfig.clawDelay];
		// Offsets rise by 4 per entry, from 4 at index 0 to 48 at index 11.
		offsets[0] = 4;
		offsets[1] = 8;
		offsets[2] = 12;
		offsets[3] = 16;
		offsets[4] = 20;
		offsets[5] = 24;
		offsets[6] = 28;
		offsets[7] = 32;
		offsets[8] = 36;
		offsets[9] = 40;
		offsets[10] = 44;
		offsets[11] = 48;
	}

	/**
	 * Each component is cleared, then unregistered and dropped, and the images are released last
	 * so nothing still holds them while they are drawn or updated.
	 */
	public final void unload() {
		enemies.clearUnits();
		scoring.reset();
		barrels.clearSlots();
		pickups.clear();
		scheduler.removeListener(enemies);
		enemies = null;
		scheduler.removeListener(scoring);
		scoring = null;
		scheduler.removeListener(pickups);
		pickups = null;
		scheduler.removeListener(barrels);
		barrels = null;
		scheduler.removeListener(player);
		player = null;
		scheduler.removeListener(storage);
		storage = null;
		scheduler.removeListener(effects);
		effects = null;
		offsets = null;
		pattern = null;
		unloadImages();
	}

	/**
	 * Keys act only while paused or during play; after game over or a win every key is ignored.
	 */
	public final void handleKey(int key) {
		if (paused) {
			switch (key) {
			case 4:
				paused = false;
				scheduler.resume();
				navigator.markDirty();
				return;
			case 5:
				progress.score = 0;
				// Quitting from pause clears the scheduler's timers before resuming it, then goes
				// to screen 1 with the score reset.
				scheduler.clearTimers();
				scheduler.resume();
				navigator.switchScreen(1);
				return;
			}
		} else if (!gameOver && !won) {
			switch (key) {
			case 4:
			// Keys 4 and 5 both pause during play, stopping the scheduler so scheduled wave events
			// wait too.
			case 5:
				scheduler.pause();
				paused = true;
				navigator.markDirty();
				break;
			case 6:
				// Key 6 toggles sound and saves just that one boolean to /settings.dat through the
				// config store.
				progress.soundOn = !progress.soundOn;
				DataWriter writer = new DataWriter();
				writer.writeBoolean(progress.soundOn);
				config.save("/settings.dat", writer);
				break;
			default:
				// Any other key is passed to the player as a scroll direction; handleKeyRelease
				// stops it.
				player.setScrollDirection(key);
				break;
			}
		}
	}

	/**
	 * Release of the pause keys does nothing; every other release stops the player's scrolling for
	 * that key.
	 */
	public final void handleKeyRelease(int key) {
		switch (key) {
		case 4:
		case 5:
			break;
		default:
			player.stopScroll(key);
			break;
		}
	}

	/**
	 * Each time the screen is shown it starts paused, and a release of key 2 is sent through
	 * handleKeyRelease to stop any player scroll still active.
	 */
	public final void show() {
		paused = true;
		navigator.markDirty();
		handleKeyRelease(2);
	}

	public final void hide() {
	}

	/**
	 * Loads every image this screen and its components draw; unloadImages releases the same set of
	 * names.
	 */
	private final void loadImages() {
		images.load("/Barrel.png");
		images.load("/Barrel_02.png");
		images.load("/violet.png");
		images.load("/violet1.png");
		images.load("/violet2.png");
		images.load("/violet00.png");
		images.load("/violet01.png");
		images.load("/violet02.png");
		images.load("/shot.png");
		images.load("/Omnibot.png");
		images.load("/Arm.png");
		images.load("/claw.png");
		images.load("/health_icon.png");
		images.load("/digits.png");
		images.load("/Omnibot_fade_00.png");
		images.load("/Omnibot_fade_01.png");
		images.load("/Omnibot_fade_02.png");
		images.load("/pup_fast.png");
		images.load("/pup_slow.png");
		images.load("/pup_health.png");
		images.load("/pup_sticky.png");
		images.load("/bullet_explode00.png");
		images.load("/bullet_explode01.png");
		images.load("/Arm_eplode_00.png");
		images.load("/Arm_eplode_01.png");
		images.load("/Arm_D.png");
		images.load("/background.png");
		images.load("/shield00.png");
		images.load("/shield01.png");
		images.load("/shield02.png");
		images.load("/sky.png");
	}

	private final void unloadImages() {
		images.release("/Barrel.png");
		images.release("/Barrel_02.png");
		images.release("/violet.png");
		images.release("/violet1.png");
		images.release("/violet2.png");
		images.release("/violet00.png");
		images.release("/violet01.png");
		images.release("/violet02.png");
		images.release("/shot.png");
		images.release("/Omnibot.png");
		images.release("/Arm.png");
		images.release("/claw.png");
		images.release("/health_icon.png");
		images.release("/digits.png");
		images.release("/Omnibot_fade_00.png");
		images.release("/Omnibot_fade_01.png");
		images.release("/Omnibot_fade_02.png");
		images.release("/pup_fast.png");
		images.release("/pup_slow.png");
		images.release("/pup_health.png");
		images.release("/pup_sticky.png");
		images.release("/bullet_explode00.png");
		images.release("/bullet_explode01.png");
		images.release("/Arm_eplode_00.png");
		images.release("/Arm_eplode_01.png");
		images.release("/Arm_D.png");
		images.release("/background.png");
		images.release("/shield00.png");
		images.release("/shield01.png");
		images.release("/shield02.png");
		images.release("/sky.png");
	}
}
