/*
 * Creates and owns the game's seven screens in a fixed index table, one static Settings shared by
 * them, and two tone sounds; other code fetches screens by index through getScreen. initScreens
 * must run before getScreen or playSound, because settings and sounds are set only there, and
 * releaseScreens nulls the screens and settings again. The static helpers draw white text at the
 * bottom corners, or text and characters with a two-pixel shadow copy.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the game's screens and sounds, and offers shared text drawing helpers.
 */
public class ScreenManager2 {

	/**
	 * Slots are filled by initScreens: 0 title, 1 main menu, 2 game, 3 instructions, 4 about, 5
	 * high scores, 6 text.
	 */
	public Screen[] screens;
	/**
	 * Shared by every screen; it is null before initScreens and after releaseScreens.
	 */
	public static Settings settings;
	public static final int MODE = 1;
	public static final String HIGHSCORES_FILE = "/highscores.dat";
	/**
	 * FixedMath forms of 80 and -80.
	 */
	public static final int MARGIN = FixedMath.fromInt(80);
	public static final int NEG_MARGIN = FixedMath.fromInt(-80);
	public static Sound[]  sounds;
	
	{
		screens = new Screen[7];
	}

	public final void initScreens(GameContext context) {
		settings = new Settings();
		screens[0] = new ImageScreen(context, 3000, "/title.png", 1);
		screens[1] = new MainMenuScreen(context, settings);
		screens[2] = new GameScreen(context, settings);
		screens[5] = new HighScoresScreen(context, settings);
		screens[3] = new InstructionsScreen(context);
		screens[4] = new AboutScreen(context);
		screens[6] = new TextScreen(context);
		sounds = new Sound[2];
		sounds[0] = new Sound(loadResource("/beep0.ott"), Sound.FORMAT_TONE);
		// Indexes 0 and 1 are the only valid arguments to playSound.
		sounds[1] = new Sound(loadResource("/beep1.ott"), Sound.FORMAT_TONE);	
	}
	
	/**
	 * Requires initScreens to have run. MODE is passed to Sound.play as its loop count, and
	 * nothing plays while sound is switched off.
	 */
	public static void playSound(int index){
		if (settings.soundOn)
			sounds[index].play(MODE);
	}
	
	/**
	 * Reads the whole resource into memory in 1024-byte chunks and stops when read returns 0 or
	 * less. It returns null if the resource is absent or reading throws, and the stream is closed
	 * in both cases with close errors ignored.
	 */
	public static byte[] loadResource(String fileName){

        byte[] res = null;
        InputStream is = Thread.currentThread().getClass().getResourceAsStream(fileName);
        if (is != null) {
            try {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                int ByteCount;
                while ((ByteCount = is.read(buffer)) > 0) {
                    b.write(buffer, 0, ByteCount);
                }
                res = b.toByteArray();
                b.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException ex) {
            }
        }
        return res;
    }
	

	/**
	 * After this, getScreen and playSound need initScreens again.
	 */
	public final void releaseScreens(GameContext context) {
		for (int i = 0; i < screens.length; i++) {
			screens[i] = null;
		}
		settings = null;
	}

	public final Screen getScreen(int which) {
		return screens[which];
	}

	public final void onEnterTransition(ResourceCache loader) {
	}

	public final void runTransition(ResourceCache loader) {
		// Only resets the loader; the enter and effect-end hooks do nothing.
		loader.reset();
	}

	public final void onEffectEnd(Effect effect) {
	}

	public final void runEffect(Effect effect) {
		effect.run();
	}

	public static void drawTextBottom(ScreenGraphics g, String text, TextFont font) {
		g.setColor(0xFFFFFF);
		g.setFont(font);
		// Left-aligned, one font height above the bottom edge.
		g.drawString(text, 0, g.getHeight() - font.getHeight());
	}

	public static void drawTextBottomRight(ScreenGraphics g, String text,
			TextFont font) {
		g.setColor(0xFFFFFF);
		g.setFont(font);
		// Right-aligned by subtracting the text's measured width from the screen width.
		g.drawString(text, g.getWidth() - font.stringWidth(text), g.getHeight()
				- font.getHeight());
	}

	/**
	 * Draws the text in boxColor 2 pixels right and down, then in textColor at x,y, so the first
	 * copy shows as a shadow. Null text draws nothing.
	 */
	public static void drawBoxedText(ScreenGraphics g, String text, int x, int y,
			int textColor, int boxColor, TextFont font) {
		if (text == null) {
			return;
		}
		g.setFont(font);
		g.setColor(boxColor);
		g.drawString(text, x + 2, y + 2);
		g.setColor(textColor);
		g.drawString(text, x, y);
	}

	/**
	 * Same two-pass shadow as drawBoxedText, for a single character.
	 */
	public static void drawBoxedChar(ScreenGraphics g, char chr, int x, int y,
			int textColor, int boxColor, TextFont font) {
		g.setFont(font);
		g.setColor(boxColor);
		g.drawChar(chr, x + 2, y + 2);
		g.setColor(textColor);
		g.drawChar(chr, x, y);
	}
}
