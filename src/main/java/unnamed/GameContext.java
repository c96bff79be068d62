/*
 * Bundles the shared services, fonts and screen size, which screen constructors copy into their
 * own fields.
 */
package unnamed;

public class GameContext
{
    public ImageCache resources;
    public EventDispatcher events;
    public int screenWidth;
    public int screenHeight;
    public TextFont font;
    public TextFont headerFont;
    public TextFont itemFont;
    public SaveStore storage;
    public LcgRandom random;
    public SoundPlayer musicPlayer;
    public ScreenHost display;
}
