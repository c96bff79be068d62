/*
 * Holds the sound switch, which starts on, and the current level and score.
 */
package unnamed;

public class Settings {

	public boolean soundOn;

	public int level, score;

	public Settings(){
		soundOn = true;
	}
}
