/*
 * Runs a five-entry main menu. reset fills the labels and the selection, the up and down keys move
 * a wrapping selection, and a confirm key either opens the chosen screen through the host or
 * toggles sound. The right soft key toggles a quit confirmation that replaces the menu on screen.
 * Confirming it stops the host's loop or, in demo mode, opens screen 6. The sound toggle stops or
 * starts the theme music and saves the new flag to storage at once.
 */
package unnamed;

import game.GameMidlet;

public class MainMenuScreen implements Screen
{
    public ScreenHost navigator;
    public TextFont itemFont;
    public TextFont titleFont;
    public String[] items;
    public byte selected;
    public GameSettings settings;
    public boolean confirmingQuit;
    public SaveStore storage;
    public SoundPlayer musicPlayer;

    public MainMenuScreen(GameContext context, GameSettings settings)
    {
        // The constructor only allocates the array. Its labels are filled by reset, so reset has
        // to run before the first paint.
        this.items = new String[5];
        this.navigator = context.display;

        this.musicPlayer = context.musicPlayer;


        this.titleFont = context.headerFont;
        this.itemFont = context.itemFont;
        this.settings = settings;
        this.storage = context.storage;

        this.confirmingQuit = false;
    }

    public final void update(int elapsed) {}

    public final void paint(GfxContext g, boolean fullRepaint)
    {
        g.setColor(0x790000);
        g.clear();
        g.setColor(0xC19969);
        g.setFont(this.itemFont);
        g.drawString("The Incredibles", (g.getWidth() - this.itemFont.measureWidth("The Incredibles")) / 2, 10);

        // Each item sits at MENU_START_Y plus its index times one line height plus spacing. The
        // highlight below redraws the selected item in white using the same formula, so the two
        // must stay matched.
        int yPos = GameConstants.MENU_START_Y;

        for (int i = 0; i < 5; i++)
        {
            g.drawString(this.items[i], (g.getWidth() - this.itemFont.measureWidth(this.items[i])) / 2, yPos);
            yPos += this.itemFont.lineHeight() + GameConstants.MENU_ITEM_SPACING;
        }

        g.setColor(0xFFFFFF);
        g.drawString(this.items[this.selected], (g.getWidth() - this.itemFont.measureWidth(this.items[this.selected])) / 2, GameConstants.MENU_START_Y + this.selected * (this.itemFont.lineHeight() + GameConstants.MENU_ITEM_SPACING));

        // The confirmation clears the whole screen after the menu has been drawn, so only the
        // question and the Yes/No footer remain visible.
        if (this.confirmingQuit)
        {
            g.setColor(0x790000);
            g.clear();
            g.setColor(0xFFFFFF);
            g.setFont(this.itemFont);
            g.drawString("Are You Sure?", (g.getWidth() - this.itemFont.measureWidth("Are You Sure?")) / 2, (g.getHeight() - this.itemFont.lineHeight()) / 2);
        }

        if (!this.confirmingQuit)
        {
            ScreenManager.drawFooterLeft(g, "Select", this.titleFont);
            ScreenManager.drawRight(g, "Quit", this.titleFont);
        }
        else
        {
            ScreenManager.drawFooterLeft(g, "Yes", this.titleFont);
            ScreenManager.drawRight(g, "No", this.titleFont);
        }
    }

    public final void reset()
    {
        try
        {
            this.items[0] = "Play";
            this.items[1] = "High Scores";

            // The sound label is rebuilt from the setting on every reset, so it always matches the
            // stored flag.
            if (this.settings.soundOn)
            {
                this.items[2] = "Sound On";
            }
            else
            {
                this.items[2] = "Sound Off";
            }

            this.items[3] = "Instructions";
            this.items[4] = "About";
            // reset also drops any pending quit confirmation and moves the selection back to the
            // first entry.
            this.selected = 0;
            this.confirmingQuit = false;

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

    }

    public final void release() {}

    public final void onKeyPressed(int key)
    {
        switch (key)
        {
            // Keys 18 and 4 both confirm. In quit confirmation, demo mode sets exitAfterDemo and
            // opens screen 6 instead of stopping the loop.
            case 18:
            case 4:
                // While the confirmation is shown, a confirm key means Yes whatever entry is
                // selected.
                if (this.confirmingQuit)
                {
                    if (GameMidlet.demoEnabled)
                    {
                        GameConstants.exitAfterDemo = true;
                        openDemo();
                    }
                    else
                    {
                        this.navigator.stopLoop();
                    }
                }
                else
                {
                    switch (this.selected)
                    {
                        case 0:
                            this.navigator.switchTo(2);
                            break;

                        case 1:
                            this.navigator.switchTo(4);
                            break;

                        case 2:
                            // The label, the setting and the music are changed together, so all
                            // three stay in agreement.
                            if (this.settings.soundOn)
                            {
                                this.items[2] = "Sound Off";
                                this.settings.soundOn = false;
                                this.musicPlayer.stopAll();
                            }
                            else
                            {
                                this.items[2] = "Sound On";
                                this.settings.soundOn = true;
                                this.musicPlayer.play("/incredibles_theme.mid");
                            }

                            // The saved record is written fresh each time and holds only the sound
                            // flag.
                            ByteWriter output = new ByteWriter();
                            output.writeBoolean(this.settings.soundOn);
                            this.storage.saveData("/settings.dat", output);
                            break;

                        case 3:
                            this.navigator.switchTo(3);
                            break;

                        case 4:
                            this.navigator.switchTo(5);
                            break;
                    }
                }
                break;

            case KeyMap.keyUp:
                // Selection wraps: up from 0 goes to 4 and down from 4 goes to 0, so selected
                // stays in 0..4 for paint's array index.
                if (this.selected == 0)
                {
                    this.selected = 4;
                }
                else
                {
                    this.selected--;
                }
                break;

            case KeyMap.keyDown:
                if (this.selected == 4)
                {
                    this.selected = 0;
                }
                else
                {
                    this.selected++;
                }
                break;

            // The same key opens and cancels the confirmation, and paint swaps the footer labels
            // to match.
            case KeyMap.keyRightSoft:
                if (this.confirmingQuit)
                {
                    this.confirmingQuit = false;
                }
                else
                {
                    this.confirmingQuit = true;
                }
                break;
        }
    }

    public final void onKeyReleased(int key)
    {
        switch (key)
        {
            default:
                return;
        }
    }

    /**
     * Pausing the menu silences any music that is playing.
     */
    public final void pause()
    {
        this.musicPlayer.stopAll();
    }

    public final void invalidate() {}

    private final void openDemo()
    {
        this.navigator.switchTo(6);
    }
}
