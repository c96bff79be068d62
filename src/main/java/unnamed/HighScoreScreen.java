/*
 * Shows the saved high-score table and lets the player enter a name when a pending score
 * qualifies. reset loads the table from storage or from built-in defaults, then inserts the
 * pending score and shifts the lower rows down. While entering, up and down cycle the character
 * under the cursor, and update repeats the step while a key is held. Left and right move the
 * cursor, and the right soft key saves the table and ends entry. A later right soft key switches
 * to screen 1. paint redraws the whole screen on every call, using flat colours while entering and
 * shadowed text otherwise.
 */
package unnamed;

/**
 * Table of highScoreRows rows, kept in descending score order, each with an 8-byte name and an int
 * score.
 */
public class HighScoreScreen implements Screen {

    // High score table
    public byte[][] names = new byte[GameConstants.highScoreRows][8];
    public int[] scores = new int[GameConstants.highScoreRows];

    /**
     * True while a name is being edited; reset recomputes it each time the screen is shown.
     */
    public boolean entering;
    /**
     * row is the index of the newly inserted entry; column is the cursor position within its name,
     * kept in 0..7.
     */
    public byte row;
    public byte column;

    /**
     * Auto-repeat timers, each created with 500. A character step happens each time tick reports
     * expiry, and reset restarts the count.
     */
    public DelayTimer upTimer;
    public DelayTimer downTimer;

    /**
     * Set when the key goes down and cleared on release, on pause and on reset, so a held key
     * stops repeating once the screen loses input.
     */
    public boolean upPressed;
    public boolean downPressed;

    public ScreenHost owner;
    public SaveStore storage;
    public GameSettings settings;
    public TextFont font;

    public HighScoreScreen(GameContext ctx, GameSettings settings) {
        this.owner = ctx.display;
        this.storage = ctx.storage;
        this.font = ctx.headerFont;

        this.upTimer = new DelayTimer(500);
        this.downTimer = new DelayTimer(500);

        this.entering = true;
        this.settings = settings;
    }

    public final void update(int elapsed) {
        if (entering) {
            // The first step happens in onKeyPressed; these branches give only the repeated steps
            // while the key stays held.
            if (upPressed) {
                if (upTimer.tick(elapsed)) {
                    upTimer.reset();
                    names[row][column] = nextChar(names[row][column]);
                }
            }
            if (downPressed) {
                if (downTimer.tick(elapsed)) {
                    downTimer.reset();
                    names[row][column] = prevChar(names[row][column]);
                }
            }
        }
    }

    public final void paint(GfxContext gfx, boolean force) {
        gfx.setColor(0x790000);
        gfx.clear();

        int shadowColor;
        int textColor;

        if (entering) {
            textColor = 0x505050;
            shadowColor = 0x402020;
        } else {
            textColor = 0xc8c8c8;
            shadowColor = 0x662328;
        }

        gfx.setFont(font);
        String title = "High Scores";
        gfx.setColor(0xffffff);
        gfx.drawString(title, (gfx.getWidth() - font.measureWidth(title)) / 2, 5);

        int y = GameConstants.highScoreTop;

        // Draw high score table
        for (int i = 0; i < GameConstants.highScoreRows; i++) {
            // Names are drawn one character at a time using per-character widths, so the cursor
            // code below can find a column by summing the same widths.
            int startX = GameConstants.highScoreMarginX;
            // Draw player name
            for (int j = 0; j < 8; j++) {
                if (entering) {
                    gfx.setColor(textColor);
                    gfx.drawChar((char)names[i][j], startX, y);
                } else {
                    ScreenManager.drawShadowedChar(gfx,
                            (char)names[i][j], startX, y,
                            textColor, shadowColor, font);
                }
                startX += font.measureCharWidth((char)names[i][j]);
            }
            // Draw player score
            String scoreStr = String.valueOf(scores[i]);
            if (entering) {
                gfx.setColor(textColor);
                // Right-aligned score: x = screen width - margin - text width.
                gfx.drawString(scoreStr,
                        gfx.getWidth() - GameConstants.highScoreMarginX - font.measureWidth(scoreStr),
                        y);
            } else {
                ScreenManager.drawShadowedText(gfx, scoreStr,
                        gfx.getWidth() - GameConstants.highScoreMarginX - font.measureWidth(scoreStr),
                        y, textColor, shadowColor, font);
            }
            // Update y position
            y += font.lineHeight() + GameConstants.highScoreRowSpacing;
        }

        // Draw cursor for current row and column
        if (entering) {
            // The cursor x is the margin plus the widths of the characters before column in the
            // same row. Example: column 2 gives margin + width(c0) + width(c1).
            int cursorX = GameConstants.highScoreMarginX;
            for (int i = 0; i < column; i++) {
                cursorX += font.measureCharWidth((char)names[row][i]);
            }
            // Must use the same row step as the table loop, highScoreTop + (lineHeight +
            // highScoreRowSpacing) per row.
            int cursorY =
                    GameConstants.highScoreTop + (font.lineHeight() + GameConstants.highScoreRowSpacing) * row;
            gfx.setColor(0x600000);
            // A highlight box the width of the current character, with the character redrawn over
            // it in white.
            gfx.fillRect(cursorX, cursorY,
                    font.measureCharWidth((char)names[row][column]),
                    font.lineHeight());
            gfx.setColor(0xffffff);
            gfx.drawChar((char)names[row][column], cursorX, cursorY);
        }

        if (entering) {
            ScreenManager.drawRight(gfx, "Done", font);
        } else {
            ScreenManager.drawRight(gfx, "Back", font);
        }
    }

    public final void reset() {
        this.loadScores(names, scores);

        // A score qualifies if it is at least the last row's score. The scan stops at the first
        // row whose score is not greater than the pending one, so a tie is placed above the
        // existing equal entry. Example with the defaults: 35000 stops at row 2 (30000), the 30000
        // and 20000 rows move down, and 10000 drops off. Because pendingScore is at least the last
        // score, the scan never passes the last row.
        if (settings.pendingScore >= scores[GameConstants.highScoreRows - 1]) {
            entering = true;
            column = 0;
            row = 0;
            while (settings.pendingScore < scores[row]) {
                row++;
            }

            // Bump the previous entries
            for (int i = GameConstants.highScoreRows - 2; i >= row; i--) {
                scores[i + 1] = scores[i];
                for (int j = 0; j < 8; j++) {
                    names[i + 1][j] = names[i][j];
                }
            }

            // Clear the entry name initials
            for (int i = 0; i < 8; i++) {
                // The name starts as spaces; one press of up turns a space into 'A' through
                // nextChar.
                names[row][i] = (byte) ' ';
            }
            scores[row] = settings.pendingScore;
        } else {
            entering = false;
        }
        // Cleared so that opening the screen again from the menu does not insert the same score a
        // second time.
        settings.pendingScore = 0;

        upPressed = false;
        downPressed = false;
    }

    public final void release() {}

    public final void onKeyPressed(int code) {
        if (entering) {
            switch (code) {
                case KeyMap.keyUp:
                    names[row][column] = nextChar(names[row][column]);
                    // The timer restarts so that repeating begins only after a full delay
                    // following the immediate step.
                    upTimer.reset();
                    upPressed = true;
                    break;
                case KeyMap.keyDown:
                    names[row][column] = prevChar(names[row][column]);
                    downTimer.reset();
                    downPressed = true;
                    break;
                case KeyMap.keyLeft:
                    column--;
                    if (column < 0) {
                        column = 0;
                    }
                    break;
                case KeyMap.keyRight:
                    column++;
                    if (column == 8) {
                        column = 7;
                    }
                    break;
                case KeyMap.keyRightSoft:
                    // The save result is ignored and entry ends either way.
                    saveScores(names, scores);
                    entering = false;
                    break;
            }
        } else {
            switch (code) {
                case KeyMap.keyRightSoft:
                    owner.switchTo(1);
                    break;
            }
        }
    }

    public final void onKeyReleased(int code) {
        switch (code) {
            case KeyMap.keyUp:
                upPressed = false;
                break;
            case KeyMap.keyDown:
                downPressed = false;
                break;
        }
    }

    public final void pause() {
        upPressed = false;
        downPressed = false;
    }

    public final void invalidate() {}

    /**
     * With no stored data, rows 0 to 4 get built-in names and scores from 50000 down to 10000.
     * Otherwise each row is read as 8 name bytes followed by an int score, the same layout
     * saveScores writes.
     */
    private final void loadScores(byte[][] names, int[] scores) {
        DataReader stream = storage.loadData("/highscores.dat");
        if (stream == null) {
            names[0][0] = (byte) 'V';
            names[0][1] = (byte) 'i';
            names[0][2] = (byte) 'o';
            names[0][3] = (byte) 'l';
            names[0][4] = (byte) 'e';
            names[0][5] = (byte) 't';
            names[0][6] = (byte) ' ';
            names[0][7] = (byte) ' ';
            scores[0] = 50000;

            names[1][0] = (byte) 'D';
            names[1][1] = (byte) 'a';
            names[1][2] = (byte) 's';
            names[1][3] = (byte) 'h';
            names[1][4] = (byte) ' ';
            names[1][5] = (byte) ' ';
            names[1][6] = (byte) ' ';
            names[1][7] = (byte) ' ';
            scores[1] = 40000;

            names[2][0] = (byte) 'J';
            names[2][1] = (byte) 'a';
            names[2][2] = (byte) 'c';
            names[2][3] = (byte) 'k';
            names[2][4] = (byte) ' ';
            names[2][5] = (byte) ' ';
            names[2][6] = (byte) ' ';
            names[2][7] = (byte) ' ';
            scores[2] = 30000;

            names[3][0] = (byte) 'B';
            names[3][1] = (byte) 'o';
            names[3][2] = (byte) 'b';
            names[3][3] = (byte) ' ';
            names[3][4] = (byte) ' ';
            names[3][5] = (byte) ' ';
            names[3][6] = (byte) ' ';
            names[3][7] = (byte) ' ';
            scores[3] = 20000;

            names[4][0] = (byte) 'H';
            names[4][1] = (byte) 'e';
            names[4][2] = (byte) 'l';
            names[4][3] = (byte) 'e';
            names[4][4] = (byte) 'n';
            names[4][5] = (byte) ' ';
            names[4][6] = (byte) ' ';
            names[4][7] = (byte) ' ';
            scores[4] = 10000;
        } else {
            for (int i = 0; i < GameConstants.highScoreRows; i++) {
                for (int j = 0; j < 8; j++) {
                    names[i][j] = stream.readByte();
                }
                scores[i] = stream.readInt();
            }
        }
    }

    /**
     * Writes every row as 8 name bytes and then an int score into "/highscores.dat", and returns
     * whatever storage.saveData reports.
     */
    private final boolean saveScores(byte[][] names, int[] scores) {
        ByteWriter stream = new ByteWriter();

        for (int i = 0; i < GameConstants.highScoreRows; i++) {
            for (int j = 0; j < 8; j++) {
                stream.writeByte(names[i][j]);
            }
            stream.writeInt(scores[i]);
        }

        boolean saved = storage.saveData("/highscores.dat", stream);

        stream = null;
        return saved;
    }

    // Returns the previous character from the alphabet to store in the
    // high score table
    private final byte prevChar(byte i) {
        // Steps backward through the cycle A..Z, a..z, 0..9, space. 'A' goes to space, space goes
        // to '9', '0' goes to 'z', and everything else, including 'a' and any byte outside the
        // cycle, goes to 'Z'.
        if (i > 'A' && i <= 'Z' || i > '0' && i <= '9' || i > 'a' && i <= 'z') {
            return (byte) (i - 1);
        }

        if (i == 'A') {
            return (byte) ' ';
        }

        if (i == ' ') {
            return (byte) '9';
        }

        if (i == '0') {
            return (byte) 'z';
        }

        return (byte) 'Z';
    }

    // Returns the next character from the alphabet to store in the
    // high score table
    private final byte nextChar(byte i) {
        // Steps forward through the same cycle. 'Z' goes to 'a', 'z' goes to '0', '9' goes to
        // space, and everything else, including space and any byte outside the cycle, goes to 'A'.
        if (i >= 'A' && i < 'Z' || i >= '0' && i < '9' || i >= 'a' && i < 'z') {
            return (byte) (i + 1);
        }

        if (i == 'Z') {
            return (byte) 'a';
        }

        if (i == 'z') {
            return (byte) '0';
        }

        if (i == '9') {
            return (byte) ' ';
        }

        return (byte) 'A';
    }
}
