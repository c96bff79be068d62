/*
 * Owns seven screens indexed by id: 0 splash, 1 main menu, 2 game level, 3 instructions, 4 high
 * scores, 5 about, 6 demo. It also holds the shared GameSettings, loads and releases sounds, and
 * provides static text-drawing helpers. createScreens builds the settings object and reads the
 * stored sound flag from "/settings.dat" before constructing the screens, so each screen receives
 * the same settings instance.
 */
package unnamed;

public class ScreenManager {

	// Screens
	public Screen[] screens;

	/**
	 * Static and shared: created in createScreens and set to null in destroyScreens.
	 */
	public static GameSettings settings;

	/**
	 * Horizontal speeds as fixed-point values through FixedMath.toFixed; each left value mirrors
	 * the matching right value.
	 */
	public static final int RIGHT_SPEED = FixedMath.toFixed(120);
	public static final int LEFT_SPEED = FixedMath.toFixed(-120);
	public static final int RIGHT_START_SPEED = FixedMath.toFixed(70);
	public static final int LEFT_START_SPEED = FixedMath.toFixed(-70);

	public static final String BARREL_PATH = "/Barrel.png";
	public static final String BARREL2_PATH = "/Barrel_02.png";

	public static final String FAST_PUP_PATH = "/pup_fast.png";
	public static final String SLOW_PUP_PATH = "/pup_slow.png";
	public static final String HEALTH_PUP_PATH = "/pup_health.png";
	public static final String STICKY_PUP_PATH = "/pup_sticky.png";

	public ScreenManager() {
		screens = new Screen[7];
	}

	public final void createScreens(GameContext ctx) {
		settings = new GameSettings();

		DataReader file = ctx.storage.loadData("/settings.dat");
		if (file != null) {
			// Only the sound flag is stored; without the file it keeps its default of true.
			settings.soundOn = file.readFlag();
		}

		// Create the screens
		this.screens[0] = new SplashScreen(ctx, settings, 3000, "/Splash.png",
				"/title.png", 1);
		this.screens[1] = new MainMenuScreen(ctx, settings);
		this.screens[2] = new GameLevel(ctx, settings);
		this.screens[4] = new HighScoreScreen(ctx, settings);
		this.screens[3] = new InstructionsScreen(ctx);
		this.screens[5] = new AboutScreen(ctx);
		this.screens[6] = new DemoScreen(ctx);
	}

	public final void destroyScreens(GameContext ctx) {
		// Destroy the screens
		for (int i = 0; i < 7; i++) {
			screens[i] = null;
		}
		settings = null;
	}

	/**
	 * No bounds check; an id outside 0..6 throws, and ScreenHost.switchTo catches and prints it.
	 */
	public final Screen getScreen(int id) {
		return screens[id];
	}

	public final void loadImages(ImageCache resources) {
	}

	public final void releaseImages(ImageCache resources) {
		resources.clear();
	}

	public final void loadSounds(SoundPlayer audio) {
		audio.load("/incredibles_theme.mid");
		audio.load("/shield_normal.amr");
		audio.load("/shield_fast.amr");
		audio.load("/shield_split.amr");
		audio.load("/plasma_ground_explosion.amr");
		audio.load("/plasma_pod_explosion.amr");
		audio.load("/omni_laser_reflection.amr");
		audio.load("/power-up.mid");
		audio.load("/lose_life.mid");
		audio.load("/extra_life.mid");
	}

	public final void releaseSounds(SoundPlayer audio) {
		audio.releaseAll();
	}

	public static void drawFooterLeft(GfxContext g, String s, TextFont font) {
		g.setColor(0xffffff);
		g.setFont(font);
		// y is the screen height minus one line height, which puts the text in the bottom line at
		// the left edge.
		g.drawString(s, 0, g.getHeight() - font.lineHeight());
	}

	public static void drawRight(GfxContext g, String s, TextFont font) {
		g.setColor(0xffffff);
		g.setFont(font);
		// Same bottom line, right-aligned by subtracting the measured text width.
		g.drawString(s, g.getWidth() - font.measureWidth(s), g.getHeight()
				- font.lineHeight());
	}

	public static void drawShadowedText(GfxContext g, String s, int x, int y,
			int color, int shadowColor, TextFont font) {
		// A null string draws nothing.
		if (s == null) {
			return;
		}

		g.setFont(font);
		// The shadow is drawn first, offset by (+2, +2), so the main colour lands on top of it.
		g.setColor(shadowColor);
		g.drawString(s, x + 2, y + 2);
		g.setColor(color);
		g.drawString(s, x, y);
	}

	public static void drawShadowedChar(GfxContext g, char c, int x, int y,
			int color, int shadowColor, TextFont font) {
		g.setFont(font);
		g.setColor(shadowColor);
		g.drawChar(c, x + 2, y + 2);
		g.setColor(color);
		g.drawChar(c, x, y);
	}
}
