/*
 * Converts raw device key codes to Canvas game actions. It uses fixed mappings for several
 * negative device codes, both soft keys, '#', '*' and the number keys, and falls back to
 * Canvas.getGameAction for every other code.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class KeyMapper {

	protected static final int KEYCODE_LEFT_SOFT = -6;
	protected static final int KEYCODE_RIGHT_SOFT = -7;

	// Maps device key codes to game actions; keys without an action map to 0
	public static int gameActionFor(Canvas canvas, int keyCode) {
		int action;
		switch (keyCode) {
		case -50:
			return Canvas.LEFT;
		case -10:
			return Canvas.FIRE;
		case -8:
			return Canvas.RIGHT;
		// The soft keys map to RIGHT and LEFT, so a caller that reads only the action cannot tell
		// them apart from the direction keys.
		case KEYCODE_RIGHT_SOFT:
			return Canvas.RIGHT;
		case KEYCODE_LEFT_SOFT:
			return Canvas.LEFT;
		case -5:
			return Canvas.FIRE;
		case Canvas.KEY_POUND:
			return Canvas.GAME_D;
		case Canvas.KEY_STAR:
			return Canvas.GAME_C;
		// Keys 0, 1 and 3 return 0 directly, so getGameAction is never consulted for them.
		case Canvas.KEY_NUM0:
			return 0;
		case Canvas.KEY_NUM1:
			return 0;
		case Canvas.KEY_NUM2:
			return Canvas.UP;
		case Canvas.KEY_NUM3:
			return 0;
		case Canvas.KEY_NUM4:
			return Canvas.LEFT;
		case Canvas.KEY_NUM5:
			return Canvas.FIRE;
		case Canvas.KEY_NUM6:
			return Canvas.RIGHT;
		case Canvas.KEY_NUM7:
			return Canvas.GAME_A;
		case Canvas.KEY_NUM8:
			return Canvas.DOWN;
		case Canvas.KEY_NUM9:
			return Canvas.GAME_B;
		default:
			action = canvas.getGameAction(keyCode);
			break;
		}

		return action;
	}

	public KeyMapper() {
	}
}
