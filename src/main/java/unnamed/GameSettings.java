/*
 * Mutable settings object shared by the screens: a score waiting to be ranked, the sound flag (on
 * by default), and a level number.
 */
package unnamed;

public class GameSettings {

	public int pendingScore;
	public boolean soundOn = true;
	public int level;
}
