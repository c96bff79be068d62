/*
 * Receives Nokia full-canvas key and visibility callbacks and forwards them. Key code -5 becomes
 * -10, then KeyMap translates the code and the result goes to the ScreenHost. paint wraps each
 * Graphics in the shared GfxContext, and the hide/show notifications pause or resume the
 * controller once per change.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas {

	public GameController engine;
	public boolean visible;
	public int comboStep = 0;
	public ScreenHost host;

	public GameCanvas(GameController engine , ScreenHost host) {
		super();
		this.engine = engine;
		this.host = host; 

		visible = true;
	}

	public final void paint(Graphics _graphics) {
		GfxContext gfx = GfxContext.wrap(_graphics);
		host.paint(gfx);
	}

	public final void handleKeyPress(int _keyCode) {
		int key = KeyMap.mapKeyCode(_keyCode);
		// secret key sequence 7, 7, 9
		if ((key == 7 || comboStep > 0) && KeyMap.jumpCheat) {
			if (comboStep == 0 && key == 7) {
				comboStep++;
			} else if (comboStep == 1 && key == 7) {
				comboStep++;
			} else if (comboStep == 2 && key == 9) {
				comboStep++;
			} else {
				comboStep = 0;
			}
		}

		if (comboStep == 3) {
			comboStep = 0;
			engine.eventBus.scheduleEvent(3,
					0);
			return;
		}

		// KeyMap returns -1 for keys it does not map. Those whose game action is 8 go on as key
		// 18; the rest go on as -1.
		if (key == -1) 
		{
			if (KeyMapper.gameActionFor(this, _keyCode) == 8) {
				host.onKeyPressed(18);
			} else {
				
				
				host.onKeyPressed(key);
			}
		} else {
			host.onKeyPressed(key);
		}

	}

	public final void handleKeyRelease(int _keyCode) {
		int key = KeyMap.mapKeyCode(_keyCode);
		if (key == -1) {
			if (KeyMapper.gameActionFor(this, _keyCode) == 8) {
				host.onKeyReleased(18);
			} else {
				host.onKeyReleased(key);
			}
		} else
			host.onKeyReleased(key);
	}

	public final void hideNotify() {
		if (visible) {
			visible = false;

			engine.pause();
		}
	}

	public final void showNotify() {
		if (!visible) {
			visible = true;
			engine.resume();
		}
	}

	public final void keyPressed(int _keyCode) {
		
		switch (_keyCode) {
	      case -5:
				_keyCode = -10;
				break;
		}

		handleKeyPress(_keyCode);
	}

	public final void keyReleased(int _keyCode) {
		
		switch (_keyCode) {
	      case -5:
				_keyCode = -10;
				break;
		}
	
		handleKeyRelease(_keyCode);
	}


	
	
}
