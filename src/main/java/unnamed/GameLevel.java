/*
 * Runs the in-game screen. It owns the shield, the omnibot, the claws, the pods, the wave spawner,
 * the shot group, the power-ups and the omnibot's projectile. It advances them in update by the
 * elapsed milliseconds, draws them in paint, and turns key presses into pause, sound and shield
 * movement. Waves move forward through ids on the shared event queue: reset schedules 2, which
 * loads a wave and starts play; 3 shows the summary and schedules 4; 4 raises the level, shows the
 * banner and schedules 2 again. Ids 10 and 40, or clearing finalWave, leave that loop, and then
 * the 5000 ms timer or paint switches the host to another screen. The constructor runs first,
 * reset must run before any update, paint or key handling because it creates the game objects, and
 * release unregisters them again.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Image;

/**
 * The constructor registers the object as a queue listener once, so onEvent receives wave ids for
 * the object's whole life, across any number of reset and release cycles.
 */
public class GameLevel implements Screen, Listener
{
    /**
     * The last wave a run plays when GameMidlet.demoEnabled is set. onEvent reads this static at
     * each wave end, so with the default of 2 a demo run loads only waves 1 and 2 before event 40
     * ends it.
     */
    public static int demoFinalWave = 2;
    /**
     * Clearing this level sets won instead of scheduling the next wave. loadWave has settings only
     * for levels 1 to 30, so any wave past 30 would keep wave 30's values.
     */
    public static int finalWave = 30;
    /**
     * Used to request redraws with markDirty and to change screens with switchTo. The ids used
     * here are 1 after quitting from pause, 4 after the end-of-game timer and 6 after a demo run.
     */
    public ScreenHost host;
    /**
     * headerFont draws the wave label, the banner, the summary rows, the win text and the soft-key
     * labels. itemFont draws the centered pause and Game Over titles and the summary heading.
     */
    public TextFont headerFont;
    public TextFont itemFont;
    public ImageCache images;
    /**
     * The shared queue that delivers ids to onEvent after a delay. This class and each game object
     * built in reset are its listeners, and pause, resume and clearEvents act on all of them at
     * once.
     */
    public EventDispatcher gameQueue;
    /**
     * The player object. Its score feeds drawScore and pendingScore, its lives count sets how many
     * health icons are drawn, and it receives every movement key press and release.
     */
    public ShieldPlayer shield;
    public OmnibotIntro omnibot;
    public Projectile omnibotShot;
    /**
     * Shared with the game objects. Here level is the current wave, pendingScore carries the final
     * score to screen 4, and soundOn is the toggle that key 6 flips and saves.
     */
    public GameSettings progress;
    // 0 = wave in play, 1 = wave intro banner, 2 = wave completed summary
    public byte phase;
    // set once the end-of-game timer has run out
    public boolean finishing;
    /**
     * Set by event 10. While it is set, update only ticks the timer, paint shows Game Over, and
     * key presses are ignored, though releases still reach the shield.
     */
    public boolean gameOver;
    /**
     * Set by the pause key or by pause(). While it is set, update returns at once, so even the
     * end-of-game timer stops counting, and only the resume and quit keys act.
     */
    public boolean paused;
    public int screenWidth;
    public int screenHeight;
    /**
     * Width of /digits.png, read in reset. drawScore uses it as the horizontal step between score
     * digits, so the strip's width sets the spacing.
     */
    public int digitWidth;
    /**
     * Refilled by loadWave for each wave with kinds 1 to 4 and passed to launcher.start. Only the
     * first count entries are written for a wave.
     */
    public byte[] targetKinds;
    /**
     * Fixed values built in reset and passed unchanged with targetKinds to launcher.start on every
     * wave.
     */
    public byte[] targetWaves;
    /**
     * A 5000 ms countdown. It is reset on the final wave's event 3 and on events 10 and 40, and
     * update ticks it only while gameOver or won is set.
     */
    public DelayTimer timer;
    /**
     * sky is drawn first in every paint call. background is drawn at backgroundY only in the play
     * view. Both are fetched again in reset and on event 4.
     */
    public Image sky;
    public Image background;
    /**
     * Written only when key 6 toggles sound, to /settings.dat.
     */
    public SaveStore storage;
    public SlotStack claws;
    public EnemyField pods;
    public TurretGroup powerUps;
    public ActorGroup shots;
    public WaveSpawner launcher;
    public SoundPlayer music;
    /**
     * Set when event 3 arrives on finalWave. Like gameOver, it freezes the game objects, and paint
     * shows the congratulation text until the timer switches to screen 4.
     */
    public boolean won;
    /**
     * Set by event 40. The next paint call acts on it by leaving for screen 6 before anything else
     * of the play view is drawn.
     */
    public boolean demoFinished;
    /**
     * The shared generator handed to the launcher, the shot group and the omnibot's projectile in
     * reset.
     */
    public LcgRandom random;
    
    /**
     * Takes only the shared services from context and sets level 1. The game objects do not exist
     * until reset runs, so reset must follow before the first update, paint or key event.
     */
    public GameLevel(final GameContext context, final GameSettings progress) {
        super();
        this.host = context.display;
        this.headerFont = context.headerFont;
        this.itemFont = context.itemFont;
        this.images = context.resources;
        this.gameQueue = context.events;
        this.music = context.musicPlayer;
        this.random = context.random;
        // The screen width and height are passed to the game objects as the play-area size.
        this.screenWidth = context.screenWidth;
        this.screenHeight = context.screenHeight;
        // The end-of-game pause. The timer is created once and reused, and reset() calls on it
        // restart the count for each ending.
        this.timer = new DelayTimer(5000);
        // Registration happens here and not in reset, so repeated reset calls never add this
        // object to the queue twice.
        this.gameQueue.addListener(this);
        this.storage = context.storage;
        this.progress = progress;
        this.sky = this.images.getImage("/sky.png");
        this.background = this.images.getImage("/background.png");
        // Starts each new level screen with no carried score. Only the end-of-game timer in update
        // writes a real score here.
        this.progress.pendingScore = 0;
        this.progress.level = 1;
        // Loads every sprite before reset builds the objects that draw them.
        this.preloadImages();
    }
    
    /**
     * Nothing moves while paused or once the end-of-game timer has fired. During Game Over
     * or the win text, only the 5000 ms timer advances. When it fires, the shield's score is
     * copied into progress before switching to screen 4.
     */
    public final void update(int elapsed) {
        // Caps each step at 200 ms so a long stall cannot push the objects far in one jump. For
        // example, a 350 ms gap between ticks is applied as 200 ms, and 120 ms passes through
        // unchanged.
        if (elapsed > 200) {
            elapsed = 200;
        }
        if (!this.paused && !this.finishing) {
            if (!this.gameOver && !this.won) {
                // The shield runs in every phase, including the banner and the summary, while all
                // the other objects run only in phase 0.
                this.shield.update(elapsed);
                if (this.phase != 1 && this.phase != 2) {
                    this.omnibot.update(elapsed);
                    this.claws.update(elapsed);
                    this.pods.update(elapsed);
                    this.launcher.update(elapsed);
                    this.shots.update(elapsed);
                    this.powerUps.update(elapsed);
                    this.omnibotShot.update(elapsed);
                    return;
                }
                return;
            }
            // The countdown advances only here. Because paused is checked above, pausing cannot be
            // reached from these states, so the 5000 ms are counted without a break.
            if (this.timer.tick(elapsed)) {
                // Copied before the screen change so that screen 4 finds the final score in the
                // shared progress.
                this.progress.pendingScore = this.shield.getScore();
                // finishing makes the outer check skip every later tick, so switchTo(4) happens
                // only once. Pending wave events are dropped, as on quitting from pause.
                this.finishing = true;
                this.gameQueue.clearEvents();
                this.host.switchTo(4);
            }
        }
    }
    
    /**
     * The overlays are checked in order: paused, then gameOver, then won, then the play view. Only
     * the first one that is set is drawn, so a pause taken during play hides the whole play view.
     */
    public final void paint(final GfxContext el, final boolean b) {
        // Drawn first in every state. The pause, Game Over and win overlays then clear over it
        // with the backdrop color.
        el.drawImage(this.sky, 0, 0);
        if (this.paused) {
            el.setColor(7929856);
            el.clear();
            el.setColor(16777215);
            el.setFont(this.itemFont);
            final String str = "Game Paused";
            // Centered on both axes: x = (width - text width) / 2 and y = (height - line height) /
            // 2. For example, a 128 px wide screen and a 60 px wide string give x = 34.
            ScreenManager.drawShadowedText(el, str, (el.getWidth() - this.itemFont.measureWidth(str)) / 2, (el.getHeight() - this.itemFont.lineHeight()) / 2, 16777215, 6693672, this.itemFont);
            // These labels match the keys onKeyPressed accepts while paused: resume on the left,
            // and the right soft key quits to screen 1.
            ScreenManager.drawFooterLeft(el, "Resume", this.headerFont);
            ScreenManager.drawRight(el, "Quit", this.headerFont);
        }
        else if (this.gameOver) {
            el.setColor(7929856);
            el.clear();
            el.setColor(16777215);
            el.setFont(this.itemFont);
            final String text = "Game Over";
            // Drawn with the same centering and shadow as the pause title. No soft keys are shown,
            // because key presses are ignored until the timer leaves for screen 4.
            ScreenManager.drawShadowedText(el, text, (el.getWidth() - this.itemFont.measureWidth(text)) / 2, (el.getHeight() - this.itemFont.lineHeight()) / 2, 16777215, 6693672, this.itemFont);
        }
        else if (this.won) {
            el.setColor(7929856);
            el.clear();
            el.setColor(16777215);
            el.setFont(this.headerFont);
            final String str2 = "Congratulations!";
            // Each line is centered on its own width, so the lines of different lengths share a
            // center column.
            final int x = (el.getWidth() - this.headerFont.measureWidth(str2)) / 2;
            // The text block starts 3 px below summaryInsetY. Each later line sits one headerFont
            // line height plus 4 px lower.
            final int n = GameConstants.summaryInsetY + 3;
            el.drawString(str2, x, n);
            final String str3 = "You have escaped the";
            final int x2 = (el.getWidth() - this.headerFont.measureWidth(str3)) / 2;
            final int n2 = n + (this.headerFont.lineHeight() + 4);
            el.drawString(str3, x2, n2);
            final String str4 = "evil Omnidroid!";
            final int x3 = (el.getWidth() - this.headerFont.measureWidth(str4)) / 2;
            final int n3 = n2 + (this.headerFont.lineHeight() + 4);
            el.drawString(str4, x3, n3);
            final String str5 = "";
            final int x4 = (el.getWidth() - this.headerFont.measureWidth(str5)) / 2;
            final int n4 = n3 + (this.headerFont.lineHeight() + 4);
            el.drawString(str5, x4, n4);
            final String str6 = "You are truly";
            final int x5 = (el.getWidth() - this.headerFont.measureWidth(str6)) / 2;
            final int n5 = n4 + (this.headerFont.lineHeight() + 4);
            el.drawString(str6, x5, n5);
            final String str7 = "one of the Incredibles!";
            el.drawString(str7, (el.getWidth() - this.headerFont.measureWidth(str7)) / 2, n5 + (this.headerFont.lineHeight() + 4));
        }
        else {
            // demoFinished is set by event 40. The screen change happens here in paint, on the
            // next repaint after the flag is set, and exitAfterDemo is cleared first.
            if (this.demoFinished) {
                // Cleared before the switch so that the flag no longer holds once screen 6 takes
                // over.
                GameConstants.exitAfterDemo = false;
                this.host.switchTo(6);
                return;
            }
            // The omnibot and background are drawn in every phase, but the wave objects only while a
            // wave is in play (phase 0). The shield, wave label, score and lives always draw on
            // top.
            this.omnibot.draw(el);
            // Drawn after the omnibot, so the background covers any part of the omnibot that lies
            // below backgroundY.
            el.drawImage(this.background, 0, GameConstants.backgroundY);
            if (this.phase == 0) {
                this.claws.draw(el);
                this.pods.render(el);
                this.omnibotShot.draw(el);
                this.launcher.draw(el);
                this.shots.draw(el);
                this.powerUps.draw(el);
            }
            this.shield.draw(el);
            String s;
            // Pads the wave number to two digits: level 7 gives "W07" and level 12 gives "W12".
            if (this.progress.level < 10) {
                s = "W" + "0" + this.progress.level;
            }
            else {
                s = "W" + this.progress.level;
            }
            el.setFont(this.headerFont);
            el.setColor(16777215);
            // Bottom-left corner, with the baseline area ending at the screen's bottom edge: y =
            // screenHeight - line height.
            el.drawString(s, 1, this.screenHeight - this.headerFont.lineHeight());
            if (this.phase == 1) {
                final String str8 = "Wave " + this.progress.level;
                final int x6 = (el.getWidth() - this.headerFont.measureWidth(str8)) / 2;
                final int n6 = (el.getHeight() - this.headerFont.lineHeight()) / 2;
                el.setColor(16777215);
                // A white rectangle 5 px wider on each side, with a black one 4 px wider drawn
                // over it, leaves a 1 px white frame around the text. For example, text 40 px wide
                // at x6 = 44 gives a white rectangle from 39, 50 wide, and a black one from 40, 48
                // wide.
                el.fillRect(x6 - 5, n6 - 3, this.headerFont.measureWidth(str8) + 10, this.headerFont.lineHeight() + 6);
                el.setColor(0);
                el.fillRect(x6 - 4, n6 - 2, this.headerFont.measureWidth(str8) + 8, this.headerFont.lineHeight() + 4);
                el.setColor(16777215);
                el.setFont(this.headerFont);
                el.drawString(str8, x6, n6);
            }
            if (this.phase == 2) {
                el.setColor(16777215);
                // The same frame technique for the summary panel. It is inset summaryInsetX from
                // the left and right and summaryInsetY from the top and bottom of the
                // screen.
                el.fillRect(GameConstants.summaryInsetX - 1, GameConstants.summaryInsetY - 1, this.screenWidth - GameConstants.summaryInsetX * 2 + 2, this.screenHeight - GameConstants.summaryInsetY * 2 + 2);
                el.setColor(0);
                el.fillRect(GameConstants.summaryInsetX, GameConstants.summaryInsetY, this.screenWidth - GameConstants.summaryInsetX * 2, this.screenHeight - GameConstants.summaryInsetY * 2);
                el.setColor(16777215);
                el.setFont(this.itemFont);
                final String str9 = "Wave Completed";
                final int x7 = (el.getWidth() - this.itemFont.measureWidth(str9)) / 2;
                final int n7 = GameConstants.summaryInsetY + 3;
                el.drawString(str9, x7, n7);
                // Each summary row sits one line height plus 3 px below the row before it.
                final int n8 = n7 + (this.itemFont.lineHeight() + 3);
                el.setFont(this.headerFont);
                // First row: the getMisses count, the /Barrel.png icon 5 px after it, and the
                // product, which is worth 50 each.
                final String string = "" + this.launcher.getMisses();
                el.drawString(string, GameConstants.summaryTextX, n8);
                final int n9 = GameConstants.summaryTextX + this.headerFont.measureWidth(string) + 5;
                el.drawImage(this.images.getImage("/Barrel.png"), n9, n8);
                // For example, 3 misses give "3", the icon and " x 50 = 150".
                final int n10 = 50 * this.launcher.getMisses();
                el.drawString(" x 50 = " + n10, n9 + this.images.getImage("/Barrel.png").getWidth(), n8);
                int n13 = n8 + (this.headerFont.lineHeight() + 3);
                final String string2 = "" + this.launcher.getHits();
                // Second row: the getHits count, drawn 1 px further left than the first row's
                // count, with /Barrel_02.png and 150 each.
                el.drawString(string2, GameConstants.summaryTextX - 1, n13);
                final int n11 = GameConstants.summaryTextX + this.headerFont.measureWidth(string2) + 5;
                el.drawImage(this.images.getImage("/Barrel_02.png"), n11, n13);
                // For example, 4 hits give " x 150 = 600".
                final int n12 = 150 * this.launcher.getHits();
                el.drawString(" x 150 = " + n12, n11 + this.images.getImage("/Barrel_02.png").getWidth(), n13);
                // Each optional bonus row advances n13 before it draws, so the rows stack only
                // when they are earned and leave no gaps when they are not.
                if (this.shots.hasNoMiss()) {
                    final String str10 = "No Miss Bonus 500";
                    n13 += this.headerFont.lineHeight() + 3;
                    el.drawString(str10, (el.getWidth() - this.headerFont.measureWidth(str10)) / 2, n13);
                }
                if (this.launcher.isBonusEarned()) {
                    final String str11 = "All Power Bonus 500";
                    n13 += this.headerFont.lineHeight() + 3;
                    el.drawString(str11, (el.getWidth() - this.headerFont.measureWidth(str11)) / 2, n13);
                }
                // Shown on waves 5, 10, 15, 20, 25 and 30. The row goes one line below n13 without
                // advancing it, since nothing is drawn after it.
                if (this.progress.level % 5 == 0) {
                    final String str12 = "Boss Bonus " + this.omnibot.getScore();
                    el.drawString(str12, (el.getWidth() - this.headerFont.measureWidth(str12)) / 2, n13 + (this.headerFont.lineHeight() + 3));
                }
            }
            // The score and the lives are drawn last, so they sit over the banner and the summary
            // in every phase of the play view.
            this.drawScore(el);
            // Health icons run left to right from x 1 at y 1, each one icon width apart. Three
            // lives draw at x 1, 1 + w and 1 + 2w.
            for (int i = 0; i < this.shield.getLives(); ++i) {
                el.drawImage(this.images.getImage("/health_icon.png"), 1 + i * this.images.getImage("/health_icon.png").getWidth(), 1);
            }
        }
    }
    
    /**
     * Draws the score right-aligned against x = screenWidth, one glyph per decimal digit. The k-th
     * digit from the right sits at screenWidth - k * digitWidth. Only lengths 1 to 6 are handled, so
     * a score of 1000000 or more draws nothing. Example: 1234 draws 1, 2, 3, 4 at screenWidth-4w,
     * screenWidth-3w, screenWidth-2w and screenWidth-w.
     */
    private final void drawScore(final GfxContext el) {
        // The decimal form of the score gives the number of digits that picks the branch below.
        final String string = "" + this.shield.getScore();
        char char1 = '\0';
        char char2 = '\0';
        char char3 = '\0';
        char char4 = '\0';
        char char5 = '\0';
        char char6 = '\0';
        if (string.length() == 6) {
            // Subtracting '0' turns a digit character into its value 0 to 9, which drawDigit uses
            // as the glyph index. For example, '7' becomes 7.
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            char3 = (char)(string.charAt(2) - '0');
            char4 = (char)(string.charAt(3) - '0');
            char5 = (char)(string.charAt(4) - '0');
            char6 = (char)(string.charAt(5) - '0');
            this.drawDigit(el, char1, this.screenWidth - 6 * this.digitWidth);
            this.drawDigit(el, char2, this.screenWidth - 5 * this.digitWidth);
            this.drawDigit(el, char3, this.screenWidth - 4 * this.digitWidth);
            this.drawDigit(el, char4, this.screenWidth - 3 * this.digitWidth);
            this.drawDigit(el, char5, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(el, char6, this.screenWidth - this.digitWidth);
            return;
        }
        // The same steps with one digit fewer. Each shorter branch starts one digitWidth further
        // right, so the last digit always ends at screenWidth.
        if (string.length() == 5) {
            char1 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            char3 = (char)(string.charAt(2) - '0');
            char4 = (char)(string.charAt(3) - '0');
            char5 = (char)(string.charAt(4) - '0');
            this.drawDigit(el, char1, this.screenWidth - 5 * this.digitWidth);
            this.drawDigit(el, char2, this.screenWidth - 4 * this.digitWidth);
            this.drawDigit(el, char3, this.screenWidth - 3 * this.digitWidth);
            this.drawDigit(el, char4, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(el, char5, this.screenWidth - this.digitWidth);
            return;
        }
        if (string.length() == 4) {
            char1 = '\0';
            char2 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            char3 = (char)(string.charAt(2) - '0');
            char4 = (char)(string.charAt(3) - '0');
            this.drawDigit(el, char1, this.screenWidth - 4 * this.digitWidth);
            this.drawDigit(el, char2, this.screenWidth - 3 * this.digitWidth);
            this.drawDigit(el, char3, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(el, char4, this.screenWidth - this.digitWidth);
            return;
        }
        if (string.length() == 3) {
            char1 = '\0';
            char2 = '\0';
            char3 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            char3 = (char)(string.charAt(2) - '0');
            this.drawDigit(el, char1, this.screenWidth - 3 * this.digitWidth);
            this.drawDigit(el, char2, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(el, char3, this.screenWidth - this.digitWidth);
            return;
        }
        if (string.length() == 2) {
            char1 = '\0';
            char2 = '\0';
            char3 = '\0';
            char4 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            this.drawDigit(el, char1, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(el, char2, this.screenWidth - this.digitWidth);
            return;
        }
        // A single digit, such as a score of 0, draws at screenWidth - digitWidth.
        if (string.length() == 1) {
            char1 = '\0';
            char2 = '\0';
            char3 = '\0';
            char4 = '\0';
            char5 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            this.drawDigit(el, char1, this.screenWidth - this.digitWidth);
        }
    }
    
    // clips to one 7x9 glyph and shifts the vertical digit strip so that glyph shows
    private final void drawDigit(final GfxContext gfxContext, final int i, final int num) {
        gfxContext.setClip(num, 1, 7, 9);
        // The glyphs are stacked 9 px apart, so drawing the strip at y = -9 * i lifts glyph i to
        // the top of the screen. For example, digit 3 is drawn with the strip at y = -27.
        gfxContext.drawImage(this.images.getImage("/digits.png"), num, -9 * i);
        // Restores a fixed 128 x 128 clip for the drawing that follows, whatever the screen size
        // is.
        gfxContext.setClip(0, 0, 128, 128);
    }
    
    /**
     * After a wave ends (3), the summary shows for 5000 ms. Then 4 raises the level and shows the
     * banner for 2000 ms, and 2 loads that wave and returns to play. 10 ends the game with Game
     * Over, and 40 ends a demo run. Other ids are ignored, and value and data are never read.
     */
    public final void onEvent(final int event, final int value, final Object data) {
        switch (event) {
            case 3: {
                // Clearing the final wave (30 unless finalWave is changed) shows the win text. tick
                // then counts the timer down and leaves for screen 4. The timer is reset here so
                // that countdown starts from this event.
                if (this.progress.level == GameLevel.finalWave) {
                    this.timer.reset();
                    this.won = true;
                    this.host.markDirty();
                    break;
                }
                // In demo mode, finishing wave demoFinalWave (2 by default) shows the summary and
                // then ends through event 40 instead of advancing.
                if (GameMidlet.demoEnabled && this.progress.level == GameLevel.demoFinalWave) {
                    // Shows the summary while event 40 is pending, so the demo ends after the same
                    // 5000 ms pause a normal wave gets.
                    this.phase = 2;
                    this.gameQueue.scheduleEvent(40, 5000);
                    break;
                }
                this.phase = 2;
                // Normal wave end. Phase 2 stops the wave objects in update and draws the summary
                // panel until event 4 arrives.
                this.gameQueue.scheduleEvent(4, 5000);
                break;
            }
            case 4: {
                // The only place the level rises during a game. The constructor and reset set it
                // back to 1.
                ++this.progress.level;
                this.phase = 1;
                // The banner stays for 2000 ms, and then event 2 loads the wave for the new level.
                this.gameQueue.scheduleEvent(2, 2000);
                this.sky = this.images.getImage("/sky.png");
                this.background = this.images.getImage("/background.png");
                break;
            }
            case 2: {
                // loadWave runs before phase returns to 0, so the first tick in play already
                // sees the new wave set up.
                this.loadWave(this.progress.level);
                this.phase = 0;
                break;
            }
            case 10: {
                // From here on, update ticks only the timer, which was just restarted, so Game
                // Over stays up for 5000 ms before the switch to screen 4.
                this.host.markDirty();
                this.timer.reset();
                this.gameOver = true;
                break;
            }
            case 40: {
                // Restarts the timer, though update ticks it only while gameOver or won is set.
                // The screen change to 6 happens in paint, which checks demoFinished.
                this.timer.reset();
                this.demoFinished = true;
                this.host.markDirty();
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Per-wave tuning for waves 1 to 30. Any other level sets nothing, so the previous wave's
     * values stay in place. targetKinds gets count values, each 1 to 4, in its first positions. The
     * count is launcher.start's seventh argument: 7 on waves 1 to 5, rising by one every five
     * waves to 12 on waves 26 to 30, which fits the 12-entry arrays built in reset. Entries past
     * count keep values from earlier waves. From wave to wave the sixth start argument falls by 15
     * (1225 down to 790) and shots.reset's second argument falls by 5 (1350 down to 1205). The
     * first start argument rises by 5 every five waves (35 up to 60). The third and fourth
     * alternate 1000/1500 on odd waves and 1500/1000 on even ones. shots.reset's first argument is
     * 88 on waves 1 to 3, 92 on 4 to 7 and 96 from 8 on.
     */
    private final void loadWave(final int level) {
        // Called only from event 2, with the level that event 4 or reset set just before.
        switch (level) {
            case 1: {
                this.targetKinds[0] = 2;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 1;
                this.targetKinds[5] = 3;
                this.targetKinds[6] = 1;
                // On wave 1 both tuning lines start from their top values. From there the sixth
                // argument is 1225 - 15 * (level - 1), so wave 30 gets 1225 - 435 = 790, and
                // shots.reset's second argument is 1350 - 5 * (level - 1), so wave 30 gets 1205.
                // The fifth argument is 30 on every wave.
                this.launcher.start(35, 0, 1000, 1500, 30, 1225, 7, this.targetWaves, this.targetKinds);
                this.shots.reset(88, 1350);
                break;
            }
            case 2: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 1;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 2;
                this.targetKinds[6] = 3;
                // The second argument is 0 on most waves. It is set only on waves 10 (6), 15 (12),
                // 20 (15) and 30 (6).
                this.launcher.start(35, 0, 1500, 1000, 30, 1210, 7, this.targetWaves, this.targetKinds);
                this.shots.reset(88, 1345);
                break;
            }
            case 3: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 1;
                this.targetKinds[2] = 4;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 2;
                this.targetKinds[6] = 1;
                this.launcher.start(35, 0, 1000, 1500, 30, 1195, 7, this.targetWaves, this.targetKinds);
                this.shots.reset(88, 1340);
                break;
            }
            case 4: {
                this.targetKinds[0] = 2;
                this.targetKinds[1] = 1;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 4;
                this.targetKinds[6] = 1;
                this.launcher.start(35, 0, 1500, 1000, 30, 1180, 7, this.targetWaves, this.targetKinds);
                // From this wave shots.reset's first argument rises from 88 to 92. It rises again
                // to 96 on wave 8 and stays there.
                this.shots.reset(92, 1335);
                break;
            }
            case 5: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 2;
                this.targetKinds[6] = 3;
                this.launcher.start(35, 0, 1000, 1500, 30, 1165, 7, this.targetWaves, this.targetKinds);
                this.shots.reset(92, 1330);
                // Only every fifth wave calls omnibot.start and claws.setDelay. The other waves leave
                // both as the last such wave set them.
                this.omnibot.start(6, 2000);
                // Across the boss waves setDelay's first argument runs 4000, 3250, 3000, 2800,
                // 3500 and 3250 for waves 5, 10, 15, 20, 25 and 30. Its byte is 1 through wave 20
                // and 2 on waves 25 and 30.
                this.claws.setDelay(4000, (byte)1);
                break;
            }
            case 6: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 2;
                this.targetKinds[2] = 4;
                this.targetKinds[3] = 1;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 2;
                this.targetKinds[6] = 4;
                // The count rises to 8 here, so index 7 is written for the first time. Indexes 8
                // to 11 are first written on waves 11, 16, 21 and 26.
                this.targetKinds[7] = 1;
                this.launcher.start(40, 0, 1500, 1000, 30, 1150, 8, this.targetWaves, this.targetKinds);
                this.shots.reset(92, 1325);
                break;
            }
            case 7: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 1;
                this.launcher.start(40, 0, 1000, 1500, 30, 1135, 8, this.targetWaves, this.targetKinds);
                this.shots.reset(92, 1320);
                break;
            }
            case 8: {
                this.targetKinds[0] = 2;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 4;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 1;
                this.targetKinds[5] = 3;
                this.targetKinds[6] = 4;
                this.targetKinds[7] = 1;
                this.launcher.start(40, 0, 1500, 1000, 30, 1120, 8, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1315);
                break;
            }
            case 9: {
                this.targetKinds[0] = 4;
                this.targetKinds[1] = 1;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 2;
                this.targetKinds[6] = 3;
                this.targetKinds[7] = 1;
                this.launcher.start(40, 0, 1000, 1500, 30, 1105, 8, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1310);
                break;
            }
            case 10: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 1;
                this.launcher.start(40, 6, 1500, 1000, 30, 1090, 8, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1305);
                // omnibot.start takes 6 on waves 5 and 10, 9 on 15 and 20, and 12 on 25 and 30.
                // Its second argument steps 2000, 1850, 1700, 1550, 1200, 1200.
                this.omnibot.start(6, 1850);
                this.claws.setDelay(3250, (byte)1);
                break;
            }
            case 11: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 1;
                this.targetKinds[5] = 3;
                this.targetKinds[6] = 4;
                this.targetKinds[7] = 3;
                // The count rises to 9 from this wave, so index 8 is written for the first time.
                this.targetKinds[8] = 2;
                this.launcher.start(45, 0, 1000, 1500, 30, 1075, 9, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1300);
                break;
            }
            case 12: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 2;
                this.targetKinds[2] = 4;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 2;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 3;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 1;
                this.launcher.start(45, 0, 1500, 1000, 30, 1060, 9, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1295);
                break;
            }
            case 13: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 4;
                this.targetKinds[6] = 3;
                this.targetKinds[7] = 2;
                this.targetKinds[8] = 1;
                this.launcher.start(45, 0, 1000, 1500, 30, 1045, 9, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1290);
                break;
            }
            case 14: {
                this.targetKinds[0] = 4;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 3;
                this.targetKinds[8] = 1;
                this.launcher.start(45, 0, 1500, 1000, 30, 1030, 9, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1285);
                break;
            }
            case 15: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 1;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 2;
                this.targetKinds[6] = 3;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 2;
                // One of the four waves with a nonzero second argument, here 12.
                this.launcher.start(45, 12, 1000, 1500, 30, 1015, 9, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1280);
                this.omnibot.start(9, 1700);
                this.claws.setDelay(3000, (byte)1);
                break;
            }
            case 16: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 4;
                this.targetKinds[6] = 1;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 3;
                // The count rises to 10 from this wave, so index 9 is written for the first time.
                this.targetKinds[9] = 2;
                this.launcher.start(50, 0, 1500, 1000, 30, 1000, 10, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1275);
                break;
            }
            case 17: {
                this.targetKinds[0] = 4;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 4;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 4;
                this.targetKinds[6] = 1;
                this.targetKinds[7] = 2;
                this.targetKinds[8] = 1;
                this.targetKinds[9] = 3;
                this.launcher.start(50, 0, 1000, 1500, 30, 985, 10, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1270);
                break;
            }
            case 18: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 4;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 3;
                this.targetKinds[8] = 4;
                this.targetKinds[9] = 1;
                this.launcher.start(50, 0, 1500, 1000, 30, 970, 10, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1265);
                break;
            }
            case 19: {
                this.targetKinds[0] = 2;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 4;
                this.targetKinds[3] = 1;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 4;
                this.targetKinds[6] = 3;
                this.targetKinds[7] = 2;
                this.targetKinds[8] = 4;
                this.targetKinds[9] = 1;
                this.launcher.start(50, 0, 1000, 1500, 30, 955, 10, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1260);
                break;
            }
            case 20: {
                this.targetKinds[0] = 4;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 4;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 1;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 3;
                this.targetKinds[9] = 2;
                // The largest second argument in the table, 15, on the fourth boss wave.
                this.launcher.start(50, 15, 1500, 1000, 30, 940, 10, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1255);
                this.omnibot.start(9, 1550);
                this.claws.setDelay(2800, (byte)1);
                break;
            }
            case 21: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 2;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 3;
                this.targetKinds[8] = 4;
                this.targetKinds[9] = 2;
                // The count rises to 11 from this wave, so index 10 is written for the first time.
                this.targetKinds[10] = 3;
                this.launcher.start(55, 0, 1000, 1500, 30, 925, 11, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1250);
                break;
            }
            case 22: {
                this.targetKinds[0] = 4;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 4;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 3;
                this.targetKinds[8] = 4;
                this.targetKinds[9] = 2;
                this.targetKinds[10] = 1;
                this.launcher.start(55, 0, 1500, 1000, 30, 910, 11, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1245);
                break;
            }
            case 23: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 3;
                this.targetKinds[9] = 2;
                this.targetKinds[10] = 1;
                this.launcher.start(55, 0, 1000, 1500, 30, 895, 11, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1240);
                break;
            }
            case 24: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 3;
                this.targetKinds[3] = 4;
                this.targetKinds[4] = 2;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 4;
                this.targetKinds[7] = 2;
                this.targetKinds[8] = 3;
                this.targetKinds[9] = 2;
                this.targetKinds[10] = 3;
                this.launcher.start(55, 0, 1500, 1000, 30, 880, 11, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1235);
                break;
            }
            case 25: {
                this.targetKinds[0] = 1;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 4;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 4;
                this.targetKinds[7] = 2;
                this.targetKinds[8] = 3;
                this.targetKinds[9] = 4;
                this.targetKinds[10] = 2;
                this.launcher.start(55, 0, 1000, 1500, 30, 865, 11, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1230);
                // From this wave the omnibot's second argument stays at 1200, and setDelay
                // switches to a byte of 2 with a longer delay than wave 20's.
                this.omnibot.start(12, 1200);
                this.claws.setDelay(3500, (byte)2);
                break;
            }
            case 26: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 1;
                this.targetKinds[3] = 4;
                this.targetKinds[4] = 3;
                this.targetKinds[5] = 2;
                this.targetKinds[6] = 1;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 2;
                this.targetKinds[9] = 4;
                this.targetKinds[10] = 3;
                // The count reaches 12, the full length of targetKinds and targetWaves, so every
                // entry is written from here on.
                this.targetKinds[11] = 2;
                this.launcher.start(60, 0, 1500, 1000, 30, 850, 12, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1225);
                break;
            }
            case 27: {
                this.targetKinds[0] = 2;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 4;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 2;
                this.targetKinds[5] = 4;
                this.targetKinds[6] = 1;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 2;
                this.targetKinds[9] = 3;
                this.targetKinds[10] = 4;
                this.targetKinds[11] = 1;
                this.launcher.start(60, 0, 1000, 1500, 30, 835, 12, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1220);
                break;
            }
            case 28: {
                this.targetKinds[0] = 4;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 4;
                this.targetKinds[4] = 2;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 3;
                this.targetKinds[9] = 1;
                this.targetKinds[10] = 4;
                this.targetKinds[11] = 3;
                this.launcher.start(60, 0, 1500, 1000, 30, 820, 12, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1215);
                break;
            }
            case 29: {
                this.targetKinds[0] = 3;
                this.targetKinds[1] = 4;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 3;
                this.targetKinds[9] = 2;
                this.targetKinds[10] = 4;
                this.targetKinds[11] = 1;
                this.launcher.start(60, 0, 1000, 1500, 30, 805, 12, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1210);
                break;
            }
            case 30: {
                this.targetKinds[0] = 4;
                this.targetKinds[1] = 3;
                this.targetKinds[2] = 2;
                this.targetKinds[3] = 3;
                this.targetKinds[4] = 4;
                this.targetKinds[5] = 1;
                this.targetKinds[6] = 2;
                this.targetKinds[7] = 4;
                this.targetKinds[8] = 3;
                this.targetKinds[9] = 4;
                this.targetKinds[10] = 2;
                this.targetKinds[11] = 1;
                // The last wave. Clearing it sends event 3 with level equal to finalWave by
                // default, which sets won instead of scheduling another wave.
                this.launcher.start(60, 6, 1500, 1000, 30, 790, 12, this.targetWaves, this.targetKinds);
                this.shots.reset(96, 1205);
                this.omnibot.start(12, 1200);
                this.claws.setDelay(3250, (byte)2);
                break;
            }
            default: {
                // Levels outside 1 to 30 skip every start and reset call, so the launcher and the
                // shot group keep the previous wave's settings.
                break;
            }
        }
    }
    
    /**
     * Builds a fresh game: all flags cleared, level 1, the wave banner shown, and event 2
     * scheduled in 2000 ms so wave 1 loads then. progress.pendingScore is not cleared here. The
     * constructor and quitting from pause zero it. Construction order matters. shield must
     * exist before ActorGroup, TurretGroup and Projectile, which take it. launcher must precede
     * ActorGroup. omnibot and claws must precede Projectile, which takes omnibot and
     * claws.getSlots().
     * Each object is added as a listener and release removes it, so calling reset twice without
     * release leaves the earlier objects registered.
     */
    public final void reset() {
        try {
            // Clears every end-state flag first, so a reused screen never opens on the pause, Game
            // Over or win overlay.
            this.host.markDirty();
            this.paused = false;
            this.gameOver = false;
            this.finishing = false;
            this.won = false;
            this.progress.level = 1;
            this.demoFinished = false;
            // Opens on the wave banner, as after event 4, so wave 1 gets the same 2000 ms intro as
            // every later wave.
            this.phase = 1;
            this.gameQueue.scheduleEvent(2, 2000);
            this.sky = this.images.getImage("/sky.png");
            this.background = this.images.getImage("/background.png");
            // Read here, not in the constructor, so the step matches whatever the cache holds when
            // each game starts.
            this.digitWidth = this.images.getImage("/digits.png").getWidth();
            // The shield gets the screen size, progress and the sound player. The objects built
            // after it may take it as an argument.
            this.shield = new ShieldPlayer(this.images, this.gameQueue, this.screenWidth, this.screenHeight, this.progress, this.music);
            this.gameQueue.addListener(this.shield);
            this.omnibot = new OmnibotIntro(this.images, this.gameQueue, this.screenWidth, this.progress);
            this.gameQueue.addListener(this.omnibot);
            this.claws = new SlotStack(this.images, this.gameQueue);
            this.gameQueue.addListener(this.claws);
            this.pods = new EnemyField(this.images, this.gameQueue);
            this.gameQueue.addListener(this.pods);
            this.launcher = new WaveSpawner(this.images, this.random, this.gameQueue, this.screenWidth, this.progress);
            this.gameQueue.addListener(this.launcher);
            this.shots = new ActorGroup(this.images, this.random, this.gameQueue, this.shield, this.launcher, this.screenWidth, this.screenHeight, this.music, this.progress);
            this.gameQueue.addListener(this.shots);
            this.powerUps = new TurretGroup(this.images, this.gameQueue, this.shield, this.screenHeight, this.progress, this.music);
            this.gameQueue.addListener(this.powerUps);
            // Takes claws.getSlots(), so the projectile works on the same slot array the claws
            // fill and clear.
            this.omnibotShot = new Projectile(this.images, this.gameQueue, this.shield, this.omnibot, this.screenWidth, this.screenHeight, this.random, this.claws.getSlots(), this.music, this.progress);
            this.gameQueue.addListener(this.omnibotShot);
            // targetWaves[i] = 4 * (i + 1), giving 4, 8, ..., 48. Both arrays hold 12 entries, the
            // largest count loadWave passes.
            this.targetWaves = new byte[12];
            this.targetKinds = new byte[12];
            this.targetWaves[0] = 4;
            this.targetWaves[1] = 8;
            this.targetWaves[2] = 12;
            this.targetWaves[3] = 16;
            this.targetWaves[4] = 20;
            this.targetWaves[5] = 24;
            this.targetWaves[6] = 28;
            this.targetWaves[7] = 32;
            this.targetWaves[8] = 36;
            this.targetWaves[9] = 40;
            this.targetWaves[10] = 44;
            this.targetWaves[11] = 48;
        }
        catch (Throwable t) {
            // Any failure is printed and not rethrown. Fields assigned before the failing step
            // keep their new objects, and the rest keep whatever they held before.
            t.printStackTrace();
        }
    }
    
    public final void release() {
        // Each group first releases its own contents, and only then are the groups unregistered
        // and dropped.
        this.launcher.releaseSlots();
        this.shots.release();
        this.claws.clearSlots();
        this.powerUps.releasePowerUps();
        this.pods.clearPods();
        // Unregistering stops the shared queue from delivering later ids to objects of a finished
        // game. After this, update, paint and the key handlers need another reset before they can
        // run.
        this.gameQueue.removeListener(this.launcher);
        this.launcher = null;
        this.gameQueue.removeListener(this.shots);
        this.shots = null;
        this.gameQueue.removeListener(this.powerUps);
        this.powerUps = null;
        this.gameQueue.removeListener(this.claws);
        this.claws = null;
        this.gameQueue.removeListener(this.pods);
        this.pods = null;
        this.gameQueue.removeListener(this.shield);
        this.shield = null;
        this.gameQueue.removeListener(this.omnibot);
        this.omnibot = null;
        this.gameQueue.removeListener(this.omnibotShot);
        this.omnibotShot = null;
        // The arrays are rebuilt by reset, so dropping them here loses nothing the next game
        // needs.
        this.targetWaves = null;
        this.targetKinds = null;
    }
    
    public final void onKeyPressed(final int key) {
        // While paused, only three keys act: 4 and 18 resume, and the right soft key quits. Every
        // other press is dropped.
        if (this.paused) {
            switch (key) {
                case 4:
                case 18: {
                    this.paused = false;
                    // Restarts the queue that pausing stopped, so the pending wave timers continue
                    // from where they were.
                    this.gameQueue.resume();
                    this.host.markDirty();
                    break;
                }
                case KeyMap.keyRightSoft: {
                    // Quitting drops the score, so screen 1 sees no pendingScore from the
                    // abandoned game.
                    this.progress.pendingScore = 0;
                    this.gameQueue.clearEvents();
                    // Resumes after clearing, so the shared queue is not left paused with stale
                    // ids for whatever screen comes next.
                    this.gameQueue.resume();
                    this.host.switchTo(1);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        else if (!this.gameOver && !this.won) {
            switch (key) {
                case 4:
                case KeyMap.keyRightSoft: {
                    // The queue is paused at the same moment paused is set. Both resume and quit
                    // call resume again.
                    this.gameQueue.pause();
                    this.paused = true;
                    this.host.markDirty();
                    break;
                }
                case 6: {
                    this.progress.soundOn = !this.progress.soundOn;
                    if (!this.progress.soundOn) {
                        // Turning sound off stops all playback at once. Turning it on starts
                        // nothing here.
                        this.music.stopAll();
                    }
                    final ByteWriter output = new ByteWriter();
                    // Only the sound flag is written, as a single boolean, each time it is
                    // toggled.
                    output.writeBoolean(this.progress.soundOn);
                    this.storage.saveData("/settings.dat", output);
                    break;
                }
                default: {
                    // Any other key goes to the shield, which decides what movement, if any, it
                    // starts.
                    this.shield.startMoving(key);
                    break;
                }
            }
        }
    }
    
    /**
     * Releases are forwarded whatever the state, so a key held through a pause or an ending still
     * reaches stopMoving. The three control keys are skipped, since they never started movement.
     */
    public final void onKeyReleased(final int key) {
        switch (key) {
            case 4:
            case KeyMap.keyRightSoft:
            case 18: {
                break;
            }
            default: {
                this.shield.stopMoving(key);
                break;
            }
        }
    }
    
    /**
     * Enters the pause screen, pausing the queue as the pause key does, and stops movement begun
     * by keys 2 and 3, so the shield is not left moving.
     */
    public final void pause() {
        this.gameQueue.pause();
        this.paused = true;
        // The key-driven pause in onKeyPressed does not do this, because there the key release
        // still reaches stopMoving. Here no release may follow.
        this.shield.stopMoving(KeyMap.keyLeft);
        this.shield.stopMoving(KeyMap.keyRight);
        this.host.markDirty();
    }
    
    /**
     * Has no effect on this screen.
     */
    public final void invalidate() {
    }
    
    /**
     * Runs once, from the constructor. It loads the sprites the level and its game objects draw,
     * including each image paint fetches by name, before any of them are requested.
     */
    private final void preloadImages() {
        this.images.loadImage("/Barrel.png");
        this.images.loadImage("/Barrel_02.png");
        this.images.loadImage("/ShieldA00.png");
        this.images.loadImage("/ShieldA01.png");
        this.images.loadImage("/ShieldA02.png");
        this.images.loadImage("/ShieldA03.png");
        this.images.loadImage("/ShieldB00.png");
        this.images.loadImage("/ShieldB01.png");
        this.images.loadImage("/ShieldB02.png");
        this.images.loadImage("/ShieldB03.png");
        this.images.loadImage("/ShieldC00.png");
        this.images.loadImage("/ShieldC01.png");
        this.images.loadImage("/ShieldC02.png");
        this.images.loadImage("/ShieldC03.png");
        this.images.loadImage("/shot.png");
        this.images.loadImage("/ShotGold.png");
        this.images.loadImage("/ShotRed.png");
        this.images.loadImage("/ShotBlue.png");
        this.images.loadImage("/Omnibot.png");
        this.images.loadImage("/Arm.png");
        this.images.loadImage("/claw.png");
        this.images.loadImage("/health_icon.png");
        this.images.loadImage("/digits.png");
        this.images.loadImage("/Omnibot_fade_00.png");
        this.images.loadImage("/Omnibot_fade_01.png");
        this.images.loadImage("/pup_fast.png");
        this.images.loadImage("/pup_slow.png");
        this.images.loadImage("/pup_health.png");
        this.images.loadImage("/pup_sticky.png");
        this.images.loadImage("/bullet_explode00.png");
        this.images.loadImage("/bullet_explode01.png");
        this.images.loadImage("/Arm_eplode_00.png");
        this.images.loadImage("/Arm_eplode_01.png");
        this.images.loadImage("/Arm_D.png");
        this.images.loadImage("/background.png");
        this.images.loadImage("/sky.png");
    }
}
