package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Image;

public class GameLevel implements Screen, Listener
{
    /**
     * Public and static, so other code can change which wave ends a demo run or the game. onEvent
     * compares the level against them when a wave ends.
     */
    public static int bonusWave = 2;
    public static int bossWave = 30;
    public ScreenHost sm;
    public TextFont largeFont;
    public TextFont smallFont;
    public ImageCache images;
    public EventDispatcher gameQueue;
    public ShieldPlayer keyShield;
    public OmnibotIntro hero;
    public Projectile fire;
    public GameSettings progress;
    // 0 = wave in play, 1 = wave intro banner, 2 = wave completed summary
    public byte findLane;
    // set once the end-of-game timer has run out
    public boolean bonusFrame;
    public boolean bossFrame;
    public boolean canto;
    public int angle;
    public int intermission;
    public int digitWidth;
    public byte[] frontier;
    public byte[] mapper;
    public DelayTimer timer;
    public Image pixie;
    public Image userId;
    public SaveStore storage;
    public SlotStack items;
    public EnemyField strike;
    public TurretGroup bases;
    public ActorGroup fleet;
    public WaveSpawner launcher;
    public SoundPlayer music;
    public boolean archive;
    public boolean demoFinished;
    public LcgRandom only;
    
    /**
     * Registers the level as a listener, zeroes the score, sets level 1 and creates the 5000 ms
     * end-of-game timer. The game objects are not built until reset.
     */
    public GameLevel(final GameContext ms, final GameSettings progress) {
        super();
        this.sm = ms.display;
        final TextFont font = ms.font;
        this.largeFont = ms.headerFont;
        this.smallFont = ms.itemFont;
        this.images = ms.resources;
        this.gameQueue = ms.events;
        this.music = ms.musicPlayer;
        this.only = ms.random;
        // angle and intermission hold the screen width and height. They are passed to the game
        // objects as the play-area size.
        this.angle = ms.screenWidth;
        this.intermission = ms.screenHeight;
        this.timer = new DelayTimer(5000);
        this.gameQueue.addListener(this);
        this.storage = ms.storage;
        this.progress = progress;
        this.pixie = this.images.getImage("/sky.png");
        this.userId = this.images.getImage("/background.png");
        this.progress.pendingScore = 0;
        final GameSettings current = this.progress;
        this.progress.level = 1;
        this.preloadImages();
    }
    
    /**
     * Nothing moves while paused (canto) or once the end-of-game timer has fired. During Game Over
     * or the win text, only the 5000 ms timer advances. When it fires, the shield's score is
     * copied into progress before switching to screen 4.
     */
    public final void update(int elapsed) {
        // Caps one step at 200 ms, so a long frame moves everything by at most 200 ms worth.
        if (elapsed > 200) {
            elapsed = 200;
        }
        if (!this.canto && !this.bonusFrame) {
            if (!this.bossFrame && !this.archive) {
                this.keyShield.update(elapsed);
                // During the wave banner and the summary only the shield updates. The player can
                // still move while the rest is frozen.
                if (this.findLane != 1 && this.findLane != 2) {
                    this.hero.update(elapsed);
                    this.items.update(elapsed);
                    this.strike.update(elapsed);
                    this.launcher.update(elapsed);
                    this.fleet.update(elapsed);
                    this.bases.update(elapsed);
                    this.fire.update(elapsed);
                    return;
                }
                return;
            }
            if (this.timer.tick(elapsed)) {
                this.progress.pendingScore = this.keyShield.getScore();
                // bonusFrame makes the outer check skip every later tick, so switchTo(4) happens
                // only once. Pending wave events are dropped, as on quitting from pause.
                this.bonusFrame = true;
                this.gameQueue.clearEvents();
                this.sm.switchTo(4);
            }
        }
    }
    
    public final void paint(final GfxContext el, final boolean b) {
        el.drawImage(this.pixie, 0, 0);
        if (this.canto) {
            el.setColor(7929856);
            el.clear();
            el.setColor(16777215);
            el.setFont(this.smallFont);
            final String str = "Game Paused";
            // Centres the text both ways. For example, width 128 and text width 60 give x = 34.
            ScreenManager.drawShadowedText(el, str, (el.getWidth() - this.smallFont.measureWidth(str)) / 2, (el.getHeight() - this.smallFont.lineHeight()) / 2, 16777215, 6693672, this.smallFont);
            ScreenManager.drawFooterLeft(el, "Resume", this.largeFont);
            ScreenManager.drawRight(el, "Quit", this.largeFont);
        }
        else if (this.bossFrame) {
            el.setColor(7929856);
            el.clear();
            el.setColor(16777215);
            el.setFont(this.smallFont);
            final String text = "Game Over";
            ScreenManager.drawShadowedText(el, text, (el.getWidth() - this.smallFont.measureWidth(text)) / 2, (el.getHeight() - this.smallFont.lineHeight()) / 2, 16777215, 6693672, this.smallFont);
        }
        else if (this.archive) {
            el.setColor(7929856);
            el.clear();
            el.setColor(16777215);
            el.setFont(this.largeFont);
            final String str2 = "Congratulations!";
            final int x = (el.getWidth() - this.largeFont.measureWidth(str2)) / 2;
            // The text block starts 3 px below summaryInsetY. Each later line sits one largeFont
            // line height plus 4 px lower.
            final int n = GameConstants.summaryInsetY + 3;
            el.drawString(str2, x, n);
            final String str3 = "You have escaped the";
            final int x2 = (el.getWidth() - this.largeFont.measureWidth(str3)) / 2;
            final int n2 = n + (this.largeFont.lineHeight() + 4);
            el.drawString(str3, x2, n2);
            final String str4 = "evil Omnidroid!";
            final int x3 = (el.getWidth() - this.largeFont.measureWidth(str4)) / 2;
            final int n3 = n2 + (this.largeFont.lineHeight() + 4);
            el.drawString(str4, x3, n3);
            // The empty string keeps a blank line between the two sentences.
            final String str5 = "";
            final int x4 = (el.getWidth() - this.largeFont.measureWidth(str5)) / 2;
            final int n4 = n3 + (this.largeFont.lineHeight() + 4);
            el.drawString(str5, x4, n4);
            final String str6 = "You are truly";
            final int x5 = (el.getWidth() - this.largeFont.measureWidth(str6)) / 2;
            final int n5 = n4 + (this.largeFont.lineHeight() + 4);
            el.drawString(str6, x5, n5);
            final String str7 = "one of the Incredibles!";
            el.drawString(str7, (el.getWidth() - this.largeFont.measureWidth(str7)) / 2, n5 + (this.largeFont.lineHeight() + 4));
        }
        else {
            // demoFinished is set by event 40. The screen change happens here in paint, on the
            // next repaint after the flag is set, and exitAfterDemo is cleared first.
            if (this.demoFinished) {
                GameConstants.exitAfterDemo = false;
                this.sm.switchTo(6);
                return;
            }
            // The hero and background are drawn in every phase, but the wave objects only while a
            // wave is in play (findLane 0). The shield, wave label, score and lives always draw on
            // top.
            this.hero.draw(el);
            el.drawImage(this.userId, 0, GameConstants.backgroundY);
            if (this.findLane == 0) {
                this.items.draw(el);
                this.strike.render(el);
                this.fire.draw(el);
                this.launcher.draw(el);
                this.fleet.draw(el);
                this.bases.draw(el);
            }
            this.keyShield.draw(el);
            String s;
            // Pads the level to two digits: level 7 shows "W07" and level 12 shows "W12".
            if (this.progress.level < 10) {
                s = "W" + "0" + this.progress.level;
            }
            else {
                s = "W" + this.progress.level;
            }
            el.setFont(this.largeFont);
            el.setColor(16777215);
            // The wave label sits in the bottom-left corner, one line height above the bottom
            // edge.
            el.drawString(s, 1, this.intermission - this.largeFont.lineHeight());
            if (this.findLane == 1) {
                final String str8 = "Wave " + this.progress.level;
                final int x6 = (el.getWidth() - this.largeFont.measureWidth(str8)) / 2;
                final int n6 = (el.getHeight() - this.largeFont.lineHeight()) / 2;
                el.setColor(16777215);
                // A white box 1 px larger on every side than the black box drawn next, leaving a 1
                // px frame. The black box reaches 4 px left and right and 2 px up and down beyond
                // the text.
                el.fillRect(x6 - 5, n6 - 3, this.largeFont.measureWidth(str8) + 10, this.largeFont.lineHeight() + 6);
                el.setColor(0);
                el.fillRect(x6 - 4, n6 - 2, this.largeFont.measureWidth(str8) + 8, this.largeFont.lineHeight() + 4);
                el.setColor(16777215);
                el.setFont(this.largeFont);
                el.drawString(str8, x6, n6);
            }
            if (this.findLane == 2) {
                el.setColor(16777215);
                // The same frame technique for the summary panel. It is inset summaryInsetX from
                // the left and right and summaryInsetY from the top and bottom of the angle by
                // intermission area.
                el.fillRect(GameConstants.summaryInsetX - 1, GameConstants.summaryInsetY - 1, this.angle - GameConstants.summaryInsetX * 2 + 2, this.intermission - GameConstants.summaryInsetY * 2 + 2);
                el.setColor(0);
                el.fillRect(GameConstants.summaryInsetX, GameConstants.summaryInsetY, this.angle - GameConstants.summaryInsetX * 2, this.intermission - GameConstants.summaryInsetY * 2);
                el.setColor(16777215);
                el.setFont(this.smallFont);
                final String str9 = "Wave Completed";
                final int x7 = (el.getWidth() - this.smallFont.measureWidth(str9)) / 2;
                final int n7 = GameConstants.summaryInsetY + 3;
                el.drawString(str9, x7, n7);
                final int n8 = n7 + (this.smallFont.lineHeight() + 3);
                el.setFont(this.largeFont);
                final String string = new StringBuffer().append("").append(this.launcher.getMisses()).toString();
                el.drawString(string, GameConstants.summaryTextX, n8);
                final int n9 = GameConstants.summaryTextX + this.largeFont.measureWidth(string) + 5;
                el.drawImage(this.images.getImage("/Barrel.png"), n9, n8);
                // Display only; nothing is added to the score here. Misses count 50 each, so 3
                // show " x 50 = 150". Hits count 150 each, so 4 show " x 150 = 600".
                final int n10 = 50 * this.launcher.getMisses();
                el.drawString(new StringBuffer().append(" x 50 = ").append(n10).toString(), n9 + this.images.getImage("/Barrel.png").getWidth(), n8);
                int n13 = n8 + (this.largeFont.lineHeight() + 3);
                final String string2 = new StringBuffer().append("").append(this.launcher.getHits()).toString();
                el.drawString(string2, GameConstants.summaryTextX - 1, n13);
                final int n11 = GameConstants.summaryTextX + this.largeFont.measureWidth(string2) + 5;
                el.drawImage(this.images.getImage("/Barrel_02.png"), n11, n13);
                final int n12 = 150 * this.launcher.getHits();
                el.drawString(new StringBuffer().append(" x 150 = ").append(n12).toString(), n11 + this.images.getImage("/Barrel_02.png").getWidth(), n13);
                // Each optional bonus line moves n13 down first, so whichever lines appear stack
                // without gaps.
                if (this.fleet.isActive()) {
                    final String str10 = "No Miss Bonus 500";
                    n13 += this.largeFont.lineHeight() + 3;
                    el.drawString(str10, (el.getWidth() - this.largeFont.measureWidth(str10)) / 2, n13);
                }
                if (this.launcher.isBonusEarned()) {
                    final String str11 = "All Power Bonus 500";
                    n13 += this.largeFont.lineHeight() + 3;
                    el.drawString(str11, (el.getWidth() - this.largeFont.measureWidth(str11)) / 2, n13);
                }
                // True on levels 5, 10, 15, 20 and 25. Level 30 never reaches the summary, because
                // onEvent shows the win text instead. This last line does not advance n13, since
                // nothing follows it.
                if (this.progress.level % 5 == 0) {
                    final String str12 = "Boss Bonus " + this.hero.getScore();
                    el.drawString(str12, (el.getWidth() - this.largeFont.measureWidth(str12)) / 2, n13 + (this.largeFont.lineHeight() + 3));
                }
            }
            this.drawScore(el);
            // One icon per life, starting at the top-left, each one icon width right of the
            // previous.
            for (int i = 0; i < this.keyShield.getLives(); ++i) {
                el.drawImage(this.images.getImage("/health_icon.png"), 1 + i * this.images.getImage("/health_icon.png").getWidth(), 1);
            }
        }
    }
    
    /**
     * Draws the score right-aligned against x = angle, one glyph per decimal digit. The k-th digit
     * from the right sits at angle - k * digitWidth. Only lengths 1 to 6 are handled, so a score
     * of 1000000 or more draws nothing. Example: 1234 draws 1, 2, 3, 4 at angle-4w, angle-3w,
     * angle-2w and angle-w.
     */
    private final void drawScore(final GfxContext el) {
        final String string = new StringBuffer().append("").append(this.keyShield.getScore()).toString();
        char char1 = '\0';
        char char2 = '\0';
        char char3 = '\0';
        char char4 = '\0';
        char char5 = '\0';
        char char6 = '\0';
        if (string.length() == 6) {
            // Subtracting '0' turns a digit character into its value 0 to 9. That value picks the
            // glyph row in the strip.
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            char3 = (char)(string.charAt(2) - '0');
            char4 = (char)(string.charAt(3) - '0');
            char5 = (char)(string.charAt(4) - '0');
            char6 = (char)(string.charAt(5) - '0');
            this.drawDigit(el, char1, this.angle - 6 * this.digitWidth);
            this.drawDigit(el, char2, this.angle - 5 * this.digitWidth);
            this.drawDigit(el, char3, this.angle - 4 * this.digitWidth);
            this.drawDigit(el, char4, this.angle - 3 * this.digitWidth);
            this.drawDigit(el, char5, this.angle - 2 * this.digitWidth);
            this.drawDigit(el, char6, this.angle - this.digitWidth);
            return;
        }
        if (string.length() == 5) {
            char1 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            char3 = (char)(string.charAt(2) - '0');
            char4 = (char)(string.charAt(3) - '0');
            char5 = (char)(string.charAt(4) - '0');
            this.drawDigit(el, char1, this.angle - 5 * this.digitWidth);
            this.drawDigit(el, char2, this.angle - 4 * this.digitWidth);
            this.drawDigit(el, char3, this.angle - 3 * this.digitWidth);
            this.drawDigit(el, char4, this.angle - 2 * this.digitWidth);
            this.drawDigit(el, char5, this.angle - this.digitWidth);
            return;
        }
        if (string.length() == 4) {
            char1 = '\0';
            char2 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            char3 = (char)(string.charAt(2) - '0');
            char4 = (char)(string.charAt(3) - '0');
            this.drawDigit(el, char1, this.angle - 4 * this.digitWidth);
            this.drawDigit(el, char2, this.angle - 3 * this.digitWidth);
            this.drawDigit(el, char3, this.angle - 2 * this.digitWidth);
            this.drawDigit(el, char4, this.angle - this.digitWidth);
            return;
        }
        if (string.length() == 3) {
            char1 = '\0';
            char2 = '\0';
            char3 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            char3 = (char)(string.charAt(2) - '0');
            this.drawDigit(el, char1, this.angle - 3 * this.digitWidth);
            this.drawDigit(el, char2, this.angle - 2 * this.digitWidth);
            this.drawDigit(el, char3, this.angle - this.digitWidth);
            return;
        }
        if (string.length() == 2) {
            char1 = '\0';
            char2 = '\0';
            char3 = '\0';
            char4 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            char2 = (char)(string.charAt(1) - '0');
            this.drawDigit(el, char1, this.angle - 2 * this.digitWidth);
            this.drawDigit(el, char2, this.angle - this.digitWidth);
            return;
        }
        if (string.length() == 1) {
            char1 = '\0';
            char2 = '\0';
            char3 = '\0';
            char4 = '\0';
            char5 = '\0';
            char1 = (char)(string.charAt(0) - '0');
            this.drawDigit(el, char1, this.angle - this.digitWidth);
        }
    }
    
    // clips to one 7x9 glyph and shifts the vertical digit strip so that glyph shows
    private final void drawDigit(final GfxContext gfxContext, final int i, final int num) {
        // The strip is drawn 9 px higher for each step of i, so i = 3 places the image at y -27.
        // Afterwards the clip is set to 0,0,128,128, so whatever is drawn next gets that clip.
        gfxContext.setClip(num, 1, 7, 9);
        gfxContext.drawImage(this.images.getImage("/digits.png"), num, -9 * i);
        gfxContext.setClip(0, 0, 128, 128);
    }
    
    /**
     * After a wave ends (3), the summary shows for 5000 ms. Then 4 raises the level and shows the
     * banner for 2000 ms, and 2 loads that wave and returns to play. 10 ends the game with Game
     * Over, and 40 ends a demo run. Other ids are ignored, and n2 and o are never read.
     */
    public final void onEvent(final int n, final int n2, final Object o) {
        switch (n) {
            case 3: {
                // Clearing the final wave (30 unless bossWave is changed) shows the win text. tick
                // then counts the timer down and leaves for screen 4. The timer is reset here so
                // that countdown starts from this event.
                if (this.progress.level == GameLevel.bossWave) {
                    this.timer.reset();
                    this.archive = true;
                    this.sm.markDirty();
                    break;
                }
                // In demo mode, finishing wave bonusWave (2 by default) shows the summary and then
                // ends through event 40 instead of advancing.
                if (GameMidlet.demoEnabled && this.progress.level == GameLevel.bonusWave) {
                    this.findLane = 2;
                    this.gameQueue.scheduleEvent(40, 5000);
                    break;
                }
                this.findLane = 2;
                this.gameQueue.scheduleEvent(4, 5000);
                break;
            }
            case 4: {
                final GameSettings progress = this.progress;
                // The level rises before the banner, so both the banner text and the later
                // loadWave see the new number.
                ++progress.level;
                this.findLane = 1;
                this.gameQueue.scheduleEvent(2, 2000);
                this.pixie = this.images.getImage("/sky.png");
                this.userId = this.images.getImage("/background.png");
                break;
            }
            case 2: {
                // loadWave runs before findLane returns to 0, so the first tick in play already
                // sees the new wave set up.
                this.loadWave(this.progress.level);
                this.findLane = 0;
                break;
            }
            case 10: {
                this.sm.markDirty();
                // The timer is reset so the 5000 ms Game Over pause in tick counts from this
                // event.
                this.timer.reset();
                this.bossFrame = true;
                break;
            }
            case 40: {
                this.timer.reset();
                this.demoFinished = true;
                this.sm.markDirty();
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Per-wave tuning for waves 1 to 30. Any other level sets nothing, so the previous wave's
     * values stay in place. frontier gets count values, each 1 to 4, in its first positions. The
     * count is launcher.start's seventh argument: 7 on waves 1 to 5, rising by one every five
     * waves to 12 on waves 26 to 30, which fits the 12-entry arrays built in reset. Entries past
     * count keep values from earlier waves. From wave to wave the sixth start argument falls by 15
     * (1225 down to 790) and fleet.reset's second argument falls by 5 (1350 down to 1205). The
     * first start argument rises by 5 every five waves (35 up to 60). The third and fourth
     * alternate 1000/1500 on odd waves and 1500/1000 on even ones. fleet.reset's first argument is
     * 88 on waves 1 to 3, 92 on 4 to 7 and 96 from 8 on.
     */
    private final void loadWave(final int n) {
        switch (n) {
            case 1: {
                this.frontier[0] = 2;
                this.frontier[1] = 4;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 1;
                this.frontier[5] = 3;
                this.frontier[6] = 1;
                this.launcher.start(35, 0, 1000, 1500, 30, 1225, 7, this.mapper, this.frontier);
                this.fleet.reset(88, 1350);
                break;
            }
            case 2: {
                this.frontier[0] = 1;
                this.frontier[1] = 3;
                this.frontier[2] = 2;
                this.frontier[3] = 1;
                this.frontier[4] = 4;
                this.frontier[5] = 2;
                this.frontier[6] = 3;
                this.launcher.start(35, 0, 1500, 1000, 30, 1210, 7, this.mapper, this.frontier);
                this.fleet.reset(88, 1345);
                break;
            }
            case 3: {
                this.frontier[0] = 3;
                this.frontier[1] = 1;
                this.frontier[2] = 4;
                this.frontier[3] = 2;
                this.frontier[4] = 3;
                this.frontier[5] = 2;
                this.frontier[6] = 1;
                this.launcher.start(35, 0, 1000, 1500, 30, 1195, 7, this.mapper, this.frontier);
                this.fleet.reset(88, 1340);
                break;
            }
            case 4: {
                this.frontier[0] = 2;
                this.frontier[1] = 1;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 3;
                this.frontier[5] = 4;
                this.frontier[6] = 1;
                this.launcher.start(35, 0, 1500, 1000, 30, 1180, 7, this.mapper, this.frontier);
                this.fleet.reset(92, 1335);
                break;
            }
            case 5: {
                this.frontier[0] = 1;
                this.frontier[1] = 4;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 4;
                this.frontier[5] = 2;
                this.frontier[6] = 3;
                this.launcher.start(35, 0, 1000, 1500, 30, 1165, 7, this.mapper, this.frontier);
                this.fleet.reset(92, 1330);
                // Only every fifth wave calls hero.start and items.setDelay. The other waves leave
                // both as the last such wave set them.
                this.hero.start(6, 2000);
                this.items.setDelay(4000, (byte)1);
                break;
            }
            case 6: {
                this.frontier[0] = 3;
                this.frontier[1] = 2;
                this.frontier[2] = 4;
                this.frontier[3] = 1;
                this.frontier[4] = 3;
                this.frontier[5] = 2;
                this.frontier[6] = 4;
                this.frontier[7] = 1;
                this.launcher.start(40, 0, 1500, 1000, 30, 1150, 8, this.mapper, this.frontier);
                this.fleet.reset(92, 1325);
                break;
            }
            case 7: {
                this.frontier[0] = 3;
                this.frontier[1] = 4;
                this.frontier[2] = 2;
                this.frontier[3] = 3;
                this.frontier[4] = 4;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 1;
                this.launcher.start(40, 0, 1000, 1500, 30, 1135, 8, this.mapper, this.frontier);
                this.fleet.reset(92, 1320);
                break;
            }
            case 8: {
                this.frontier[0] = 2;
                this.frontier[1] = 3;
                this.frontier[2] = 4;
                this.frontier[3] = 2;
                this.frontier[4] = 1;
                this.frontier[5] = 3;
                this.frontier[6] = 4;
                this.frontier[7] = 1;
                this.launcher.start(40, 0, 1500, 1000, 30, 1120, 8, this.mapper, this.frontier);
                this.fleet.reset(96, 1315);
                break;
            }
            case 9: {
                this.frontier[0] = 4;
                this.frontier[1] = 1;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 4;
                this.frontier[5] = 2;
                this.frontier[6] = 3;
                this.frontier[7] = 1;
                this.launcher.start(40, 0, 1000, 1500, 30, 1105, 8, this.mapper, this.frontier);
                this.fleet.reset(96, 1310);
                break;
            }
            case 10: {
                this.frontier[0] = 3;
                this.frontier[1] = 4;
                this.frontier[2] = 2;
                this.frontier[3] = 3;
                this.frontier[4] = 4;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 1;
                this.launcher.start(40, 6, 1500, 1000, 30, 1090, 8, this.mapper, this.frontier);
                this.fleet.reset(96, 1305);
                this.hero.start(6, 1850);
                this.items.setDelay(3250, (byte)1);
                break;
            }
            case 11: {
                this.frontier[0] = 1;
                this.frontier[1] = 4;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 1;
                this.frontier[5] = 3;
                this.frontier[6] = 4;
                this.frontier[7] = 3;
                this.frontier[8] = 2;
                this.launcher.start(45, 0, 1000, 1500, 30, 1075, 9, this.mapper, this.frontier);
                this.fleet.reset(96, 1300);
                break;
            }
            case 12: {
                this.frontier[0] = 3;
                this.frontier[1] = 2;
                this.frontier[2] = 4;
                this.frontier[3] = 3;
                this.frontier[4] = 2;
                this.frontier[5] = 1;
                this.frontier[6] = 3;
                this.frontier[7] = 4;
                this.frontier[8] = 1;
                this.launcher.start(45, 0, 1500, 1000, 30, 1060, 9, this.mapper, this.frontier);
                this.fleet.reset(96, 1295);
                break;
            }
            case 13: {
                this.frontier[0] = 1;
                this.frontier[1] = 4;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 3;
                this.frontier[5] = 4;
                this.frontier[6] = 3;
                this.frontier[7] = 2;
                this.frontier[8] = 1;
                this.launcher.start(45, 0, 1000, 1500, 30, 1045, 9, this.mapper, this.frontier);
                this.fleet.reset(96, 1290);
                break;
            }
            case 14: {
                this.frontier[0] = 4;
                this.frontier[1] = 3;
                this.frontier[2] = 2;
                this.frontier[3] = 3;
                this.frontier[4] = 4;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 3;
                this.frontier[8] = 1;
                this.launcher.start(45, 0, 1500, 1000, 30, 1030, 9, this.mapper, this.frontier);
                this.fleet.reset(96, 1285);
                break;
            }
            case 15: {
                this.frontier[0] = 3;
                this.frontier[1] = 4;
                this.frontier[2] = 1;
                this.frontier[3] = 3;
                this.frontier[4] = 4;
                this.frontier[5] = 2;
                this.frontier[6] = 3;
                this.frontier[7] = 4;
                this.frontier[8] = 2;
                this.launcher.start(45, 12, 1000, 1500, 30, 1015, 9, this.mapper, this.frontier);
                this.fleet.reset(96, 1280);
                this.hero.start(9, 1700);
                this.items.setDelay(3000, (byte)1);
                break;
            }
            case 16: {
                this.frontier[0] = 1;
                this.frontier[1] = 4;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 3;
                this.frontier[5] = 4;
                this.frontier[6] = 1;
                this.frontier[7] = 4;
                this.frontier[8] = 3;
                this.frontier[9] = 2;
                this.launcher.start(50, 0, 1500, 1000, 30, 1000, 10, this.mapper, this.frontier);
                this.fleet.reset(96, 1275);
                break;
            }
            case 17: {
                this.frontier[0] = 4;
                this.frontier[1] = 3;
                this.frontier[2] = 4;
                this.frontier[3] = 2;
                this.frontier[4] = 3;
                this.frontier[5] = 4;
                this.frontier[6] = 1;
                this.frontier[7] = 2;
                this.frontier[8] = 1;
                this.frontier[9] = 3;
                this.launcher.start(50, 0, 1000, 1500, 30, 985, 10, this.mapper, this.frontier);
                this.fleet.reset(96, 1270);
                break;
            }
            case 18: {
                this.frontier[0] = 1;
                this.frontier[1] = 4;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 3;
                this.frontier[5] = 4;
                this.frontier[6] = 2;
                this.frontier[7] = 3;
                this.frontier[8] = 4;
                this.frontier[9] = 1;
                this.launcher.start(50, 0, 1500, 1000, 30, 970, 10, this.mapper, this.frontier);
                this.fleet.reset(96, 1265);
                break;
            }
            case 19: {
                this.frontier[0] = 2;
                this.frontier[1] = 3;
                this.frontier[2] = 4;
                this.frontier[3] = 1;
                this.frontier[4] = 3;
                this.frontier[5] = 4;
                this.frontier[6] = 3;
                this.frontier[7] = 2;
                this.frontier[8] = 4;
                this.frontier[9] = 1;
                this.launcher.start(50, 0, 1000, 1500, 30, 955, 10, this.mapper, this.frontier);
                this.fleet.reset(96, 1260);
                break;
            }
            case 20: {
                this.frontier[0] = 4;
                this.frontier[1] = 3;
                this.frontier[2] = 2;
                this.frontier[3] = 4;
                this.frontier[4] = 3;
                this.frontier[5] = 1;
                this.frontier[6] = 1;
                this.frontier[7] = 4;
                this.frontier[8] = 3;
                this.frontier[9] = 2;
                this.launcher.start(50, 15, 1500, 1000, 30, 940, 10, this.mapper, this.frontier);
                this.fleet.reset(96, 1255);
                this.hero.start(9, 1550);
                this.items.setDelay(2800, (byte)1);
                break;
            }
            case 21: {
                this.frontier[0] = 1;
                this.frontier[1] = 4;
                this.frontier[2] = 3;
                this.frontier[3] = 2;
                this.frontier[4] = 4;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 3;
                this.frontier[8] = 4;
                this.frontier[9] = 2;
                this.frontier[10] = 3;
                this.launcher.start(55, 0, 1000, 1500, 30, 925, 11, this.mapper, this.frontier);
                this.fleet.reset(96, 1250);
                break;
            }
            case 22: {
                this.frontier[0] = 4;
                this.frontier[1] = 3;
                this.frontier[2] = 2;
                this.frontier[3] = 4;
                this.frontier[4] = 3;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 3;
                this.frontier[8] = 4;
                this.frontier[9] = 2;
                this.frontier[10] = 1;
                this.launcher.start(55, 0, 1500, 1000, 30, 910, 11, this.mapper, this.frontier);
                this.fleet.reset(96, 1245);
                break;
            }
            case 23: {
                this.frontier[0] = 3;
                this.frontier[1] = 4;
                this.frontier[2] = 2;
                this.frontier[3] = 3;
                this.frontier[4] = 4;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 4;
                this.frontier[8] = 3;
                this.frontier[9] = 2;
                this.frontier[10] = 1;
                this.launcher.start(55, 0, 1000, 1500, 30, 895, 11, this.mapper, this.frontier);
                this.fleet.reset(96, 1240);
                break;
            }
            case 24: {
                this.frontier[0] = 1;
                this.frontier[1] = 4;
                this.frontier[2] = 3;
                this.frontier[3] = 4;
                this.frontier[4] = 2;
                this.frontier[5] = 1;
                this.frontier[6] = 4;
                this.frontier[7] = 2;
                this.frontier[8] = 3;
                this.frontier[9] = 2;
                this.frontier[10] = 3;
                this.launcher.start(55, 0, 1500, 1000, 30, 880, 11, this.mapper, this.frontier);
                this.fleet.reset(96, 1235);
                break;
            }
            case 25: {
                this.frontier[0] = 1;
                this.frontier[1] = 3;
                this.frontier[2] = 2;
                this.frontier[3] = 4;
                this.frontier[4] = 3;
                this.frontier[5] = 1;
                this.frontier[6] = 4;
                this.frontier[7] = 2;
                this.frontier[8] = 3;
                this.frontier[9] = 4;
                this.frontier[10] = 2;
                this.launcher.start(55, 0, 1000, 1500, 30, 865, 11, this.mapper, this.frontier);
                this.fleet.reset(96, 1230);
                this.hero.start(12, 1200);
                this.items.setDelay(3500, (byte)2);
                break;
            }
            case 26: {
                this.frontier[0] = 3;
                this.frontier[1] = 4;
                this.frontier[2] = 1;
                this.frontier[3] = 4;
                this.frontier[4] = 3;
                this.frontier[5] = 2;
                this.frontier[6] = 1;
                this.frontier[7] = 4;
                this.frontier[8] = 2;
                this.frontier[9] = 4;
                this.frontier[10] = 3;
                this.frontier[11] = 2;
                this.launcher.start(60, 0, 1500, 1000, 30, 850, 12, this.mapper, this.frontier);
                this.fleet.reset(96, 1225);
                break;
            }
            case 27: {
                this.frontier[0] = 2;
                this.frontier[1] = 3;
                this.frontier[2] = 4;
                this.frontier[3] = 3;
                this.frontier[4] = 2;
                this.frontier[5] = 4;
                this.frontier[6] = 1;
                this.frontier[7] = 4;
                this.frontier[8] = 2;
                this.frontier[9] = 3;
                this.frontier[10] = 4;
                this.frontier[11] = 1;
                this.launcher.start(60, 0, 1000, 1500, 30, 835, 12, this.mapper, this.frontier);
                this.fleet.reset(96, 1220);
                break;
            }
            case 28: {
                this.frontier[0] = 4;
                this.frontier[1] = 3;
                this.frontier[2] = 2;
                this.frontier[3] = 4;
                this.frontier[4] = 2;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 4;
                this.frontier[8] = 3;
                this.frontier[9] = 1;
                this.frontier[10] = 4;
                this.frontier[11] = 3;
                this.launcher.start(60, 0, 1500, 1000, 30, 820, 12, this.mapper, this.frontier);
                this.fleet.reset(96, 1215);
                break;
            }
            case 29: {
                this.frontier[0] = 3;
                this.frontier[1] = 4;
                this.frontier[2] = 2;
                this.frontier[3] = 3;
                this.frontier[4] = 4;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 4;
                this.frontier[8] = 3;
                this.frontier[9] = 2;
                this.frontier[10] = 4;
                this.frontier[11] = 1;
                this.launcher.start(60, 0, 1000, 1500, 30, 805, 12, this.mapper, this.frontier);
                this.fleet.reset(96, 1210);
                break;
            }
            case 30: {
                this.frontier[0] = 4;
                this.frontier[1] = 3;
                this.frontier[2] = 2;
                this.frontier[3] = 3;
                this.frontier[4] = 4;
                this.frontier[5] = 1;
                this.frontier[6] = 2;
                this.frontier[7] = 4;
                this.frontier[8] = 3;
                this.frontier[9] = 4;
                this.frontier[10] = 2;
                this.frontier[11] = 1;
                this.launcher.start(60, 6, 1500, 1000, 30, 790, 12, this.mapper, this.frontier);
                this.fleet.reset(96, 1205);
                this.hero.start(12, 1200);
                this.items.setDelay(3250, (byte)2);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Builds a fresh game: all flags cleared, level 1, the wave banner shown, and event 2
     * scheduled in 2000 ms so wave 1 loads then. progress.pendingScore is not cleared here. The
     * constructor and quitting from pause zero it. Construction order matters. keyShield must
     * exist before ActorGroup, TurretGroup and Projectile, which take it. launcher must precede
     * ActorGroup. hero and items must precede Projectile, which takes hero and items.getSlots().
     * Each object is added as a listener and release removes it, so calling reset twice without
     * release leaves the earlier objects registered.
     */
    public final void reset() {
        try {
            this.sm.markDirty();
            this.canto = false;
            this.bossFrame = false;
            this.bonusFrame = false;
            this.archive = false;
            this.progress.level = 1;
            this.demoFinished = false;
            this.findLane = 1;
            this.gameQueue.scheduleEvent(2, 2000);
            this.pixie = this.images.getImage("/sky.png");
            this.userId = this.images.getImage("/background.png");
            // digitWidth is the full width of digits.png and sets the spacing between score
            // digits.
            this.digitWidth = this.images.getImage("/digits.png").getWidth();
            this.keyShield = new ShieldPlayer(this.images, this.gameQueue, this.angle, this.intermission, this.progress, this.music);
            this.gameQueue.addListener(this.keyShield);
            this.hero = new OmnibotIntro(this.images, this.gameQueue, this.angle, this.progress);
            this.gameQueue.addListener(this.hero);
            this.items = new SlotStack(this.images, this.gameQueue);
            this.gameQueue.addListener(this.items);
            this.strike = new EnemyField(this.images, this.gameQueue);
            this.gameQueue.addListener(this.strike);
            this.launcher = new WaveSpawner(this.images, this.only, this.gameQueue, this.angle, this.progress);
            this.gameQueue.addListener(this.launcher);
            this.fleet = new ActorGroup(this.images, this.only, this.gameQueue, this.keyShield, this.launcher, this.angle, this.intermission, this.music, this.progress);
            this.gameQueue.addListener(this.fleet);
            this.bases = new TurretGroup(this.images, this.gameQueue, this.keyShield, this.intermission, this.progress, this.music);
            this.gameQueue.addListener(this.bases);
            this.fire = new Projectile(this.images, this.gameQueue, this.keyShield, this.hero, this.angle, this.intermission, this.only, this.items.getSlots(), this.music, this.progress);
            this.gameQueue.addListener(this.fire);
            // mapper[i] = 4 * (i + 1), giving 4, 8, ..., 48. Both arrays hold 12 entries, the
            // largest count loadWave passes.
            this.mapper = new byte[12];
            this.frontier = new byte[12];
            this.mapper[0] = 4;
            this.mapper[1] = 8;
            this.mapper[2] = 12;
            this.mapper[3] = 16;
            this.mapper[4] = 20;
            this.mapper[5] = 24;
            this.mapper[6] = 28;
            this.mapper[7] = 32;
            this.mapper[8] = 36;
            this.mapper[9] = 40;
            this.mapper[10] = 44;
            this.mapper[11] = 48;
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Frees each object's internal slots first, then unregisters it and drops the reference.
     * Afterwards tick, paint and the key handlers would dereference null fields, so reset must run
     * before the level is used again. GameLevel itself stays registered on gameQueue.
     */
    public final void release() {
        this.launcher.releaseSlots();
        this.fleet.release();
        this.items.clearSlots();
        this.bases.releaseTurrets();
        this.strike.clearPods();
        this.gameQueue.removeListener(this.launcher);
        this.launcher = null;
        this.gameQueue.removeListener(this.fleet);
        this.fleet = null;
        this.gameQueue.removeListener(this.bases);
        this.bases = null;
        this.gameQueue.removeListener(this.items);
        this.items = null;
        this.gameQueue.removeListener(this.strike);
        this.strike = null;
        this.gameQueue.removeListener(this.keyShield);
        this.keyShield = null;
        this.gameQueue.removeListener(this.hero);
        this.hero = null;
        this.gameQueue.removeListener(this.fire);
        this.fire = null;
        this.mapper = null;
        this.frontier = null;
    }
    
    /**
     * While paused, only resume (4 or 18) and quit (5) do anything. While Game Over or the win
     * text shows, presses are ignored. Otherwise 4 or 5 pause, 6 toggles sound, and any other key
     * starts shield movement, including during the banner and the summary.
     */
    public final void onKeyPressed(final int n) {
        if (this.canto) {
            switch (n) {
                case 4:
                case 18: {
                    this.canto = false;
                    this.gameQueue.resume();
                    this.sm.markDirty();
                    break;
                }
                case KeyMap.keyRightSoft: {
                    final GameSettings progress = this.progress;
                    this.progress.pendingScore = 0;
                    // Pending events are dropped so no scheduled wave event fires after leaving.
                    // The queue is resumed because the pause key had paused it.
                    this.gameQueue.clearEvents();
                    this.gameQueue.resume();
                    this.sm.switchTo(1);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        else if (!this.bossFrame && !this.archive) {
            switch (n) {
                case 4:
                case KeyMap.keyRightSoft: {
                    // The queue is paused at the same moment canto is set. Both resume and quit
                    // call resume again.
                    this.gameQueue.pause();
                    this.canto = true;
                    this.sm.markDirty();
                    break;
                }
                case 6: {
                    this.progress.soundOn = !this.progress.soundOn;
                    if (!this.progress.soundOn) {
                        this.music.stopAll();
                    }
                    final ByteWriter muteVal;
                    (muteVal = new ByteWriter()).writeBoolean(this.progress.soundOn);
                    this.storage.saveData("/settings.dat", muteVal);
                    break;
                }
                default: {
                    this.keyShield.startMoving(n);
                    break;
                }
            }
        }
    }
    
    /**
     * Releases are forwarded even while paused or after the game ended, so letting go of a key
     * during pause still stops the shield. 4, 5 and 18 never start movement, so their releases are
     * dropped.
     */
    public final void onKeyReleased(final int n) {
        switch (n) {
            case 4:
            case KeyMap.keyRightSoft:
            case 18: {
                break;
            }
            default: {
                this.keyShield.stopMoving(n);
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
        this.canto = true;
        this.keyShield.stopMoving(KeyMap.keyLeft);
        this.keyShield.stopMoving(KeyMap.keyRight);
        this.sm.markDirty();
    }
    
    public final void invalidate() {
    }
    
    /**
     * Requested once at construction, before reset builds the game objects and before the first
     * frame is drawn.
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
