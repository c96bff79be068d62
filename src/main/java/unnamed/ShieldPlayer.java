/*
 * Controls the player's shield along the bottom of the screen. The key handlers set a direction,
 * and update animates four frames, raises the speed from a start value to full speed, and moves
 * the fixed-point x within the screen edges. onEvent changes state by event type. Type 20 restores
 * one shield level, type 9 removes one or costs a life when none is left, type 24 costs a life
 * directly, and type 8 adds score and grants extra lives at 10000, 30000 and 50000. A lost life
 * makes the shield blink until a respawn timer fires, and losing the last life schedules event 10
 * after 1500 ms.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Player's ship. Handles movement, shields, and lives.
 */
public class ShieldPlayer implements Listener
{
    public ImageCache resources;

    /**
     * The position is in fixed point; draw converts it to pixels.
     */
    public int x;
    public int y;
    public int velocity;
    public EventDispatcher listener;
    public boolean active;
    public int screenWidth;
    public int screenHeight;
    public boolean dying;
    public DelayTimer respawnTimer;
    public DelayTimer blinkTimer;
    public boolean showFrame;
    public int score;
    public int lives;
    /**
     * 2 is the full shield and 0 is none; loadFrames picks the image set from this value.
     */
    public int shieldLevel;
    public boolean moving;
    /**
     * 0 means left, 1 means right and 2 means no movement. lastDirection uses the same codes so
     * update can tell the first update of a press from the later ones.
     */
    public byte moveDirection;
    public Image[] frames;
    public byte frameIndex;
    public DelayTimer frameTimer;
    /**
     * Each entry stays true until the extra life for its threshold (10000, 30000 or 50000) has
     * been granted, so each bonus is given only once.
     */
    public boolean[] milestones;
    public GameSettings settings;
    public SoundPlayer music;
    /**
     * Set only when a shield hit takes the last life. After that, every further life loss respawns
     * the shield instead of scheduling event 10 again.
     */
    public boolean gameOver;
    public byte lastDirection;

    public ShieldPlayer(ImageCache cache, EventDispatcher dispatcher, int screenW, int screenH,
                         GameSettings settings, SoundPlayer music)
    {
        frames = new Image[4];
        milestones = new boolean[3];

        this.resources = cache;
        listener = dispatcher;
        screenWidth = screenW;
        screenHeight = screenH;
        this.settings = settings;
        this.music = music;

        respawnTimer = new DelayTimer(1500);
        blinkTimer = new DelayTimer(100);

        active = true;
        showFrame = true;
        dying = false;
        moving = false;

        gameOver = false;
        frameIndex = 0;
        moveDirection = 0;

        milestones[0] = true;
        milestones[1] = true;
        milestones[2] = true;

        shieldLevel = 2;

        // Frames must be loaded before the position is set, because x and y come from the first
        // frame's size. On a 176-pixel screen with a 40-pixel frame, x starts at pixel 68, and y
        // puts the frame's bottom on the screen's bottom edge.
        loadFrames();

        x = FixedMath.toFixed((screenWidth - frames[0].getWidth()) / 2);
        y = FixedMath.toFixed(screenHeight - frames[0].getHeight());

        frameTimer = new DelayTimer(100);

        velocity = 0;
        score = 0;
        lives = 3;
        lastDirection = 2;
        moveDirection = 2;
    }

    public final void update(int delta)
    {
        int dx;

        if (!active)
        {
            return;
        }

        // While a key is held, the frame index advances once every 100 ms and wraps within 0..3:
        // right steps forward and left steps backward.
        if (moving && frameTimer.tick(delta))
        {
            frameTimer.reset();

            if (moveDirection == 1)
            {
                if (frameIndex >= 3)
                {
                    frameIndex = 0;
                }
                else
                {
                    frameIndex++;
                }
            }
            else if (moveDirection == 0)
            {
                if (frameIndex <= 0)
                {
                    frameIndex = 3;
                }
                else
                {
                    frameIndex--;
                }
            }
        }

        // If the respawn timer fires with no lives left, it is not reset, so it keeps firing. The
        // blink branch then never runs again, and the shield stays in whatever blink state it had
        // reached.
        if (dying)
        {
            if (respawnTimer.tick(delta))
            {
                if (lives > 0)
                {
                    respawnTimer.reset();
                    active = true;
                    showFrame = true;
                    dying = false;
                }
            }
            else if (blinkTimer.tick(delta))
            {
                blinkTimer.reset();
                showFrame = !showFrame;
            }
        }

        // The first update in a direction keeps the start speed set by startMoving. From the
        // next update on while held, the full speed is used.
        if (moveDirection == 1)
        {
            if (lastDirection == 1)
            {
                velocity = ScreenManager.RIGHT_SPEED;
            }
            lastDirection = 1;
        }
        else if (moveDirection == 0)
        {
            if (lastDirection == 0)
            {
                velocity = ScreenManager.LEFT_SPEED;
            }
            lastDirection = 0;
        }
        else
        {
            velocity = 0;
            lastDirection = 2;
        }

        // The edge checks run before the step, so the last step can carry x a little past an edge.
        // Movement toward that edge then stops until the direction changes.
        if (velocity == ScreenManager.LEFT_SPEED || velocity == ScreenManager.LEFT_START_SPEED)
        {
            if (x < 0)
            {
                return;
            }
        }

        if (velocity == ScreenManager.RIGHT_SPEED || velocity == ScreenManager.RIGHT_START_SPEED)
        {
            if (x > FixedMath.subtract(FixedMath.toFixed(screenWidth), FixedMath.toFixed(frames[0].getWidth())))
            {
                return;
            }
        }

        // The step scales velocity by the elapsed milliseconds over 1000, so a 50 ms update moves
        // one twentieth of velocity.
        dx = FixedMath.toFixed(delta) / 1000;
        x = FixedMath.add(x, FixedMath.multiply(dx, velocity));
    }

    public final void draw(GfxContext gfx)
    {
        if (!showFrame)
        {
            return;
        }

        gfx.drawImage(frames[frameIndex], FixedMath.toPixel(x), FixedMath.toPixel(y));
    }

    public final void onEvent(int type, int value, Object data)
    {
        switch (type)
        {
            case 20:
                if (shieldLevel < 2)
                {
                    shieldLevel++;
                    loadFrames();
                }
                break;

            case 24:
                // A death costs only one life: further hits are ignored until the respawn clears
                // dying.
                if (dying)
                {
                    break;
                }

                if (settings.soundOn)
                {
                    music.play("/lose_life.mid");
                }

                lives--;

                // While lives remain, the shield goes back to full strength for the respawn.
                if (gameOver || lives > 0)
                {
                    dying = true;
                    shieldLevel = 2;
                    loadFrames();
                }
                else
                {
                    dying = true;
                    listener.scheduleEvent(10, 1500);
                }
                break;

            case 9:
                if (dying)
                {
                    break;
                }

                // A full shield absorbs two hits, going from 2 to 1 and from 1 to 0; the third hit
                // costs a life.
                if (shieldLevel > 0)
                {
                    shieldLevel--;
                    loadFrames();
                }
                else
                {
                    if (settings.soundOn)
                    {
                        music.play("/lose_life.mid");
                    }

                    lives--;

                    if (gameOver || lives > 0)
                    {
                        dying = true;
                        shieldLevel = 2;
                        loadFrames();
                    }
                    else
                    {
                        gameOver = true;
                        dying = true;
                        listener.scheduleEvent(10, 1500);
                    }
                }
                break;

            case 8:
                addScore(value);

                // The else-if chain grants at most one extra life per score event. A jump from
                // 9000 to 31000 grants the 10000 bonus now and the 30000 bonus on the next score
                // event.
                if (milestones[0] && score >= 10000)
                {
                    if (settings.soundOn)
                    {
                        music.play("/extra_life.mid");
                    }
                    lives++;
                    milestones[0] = false;
                }
                else if (milestones[1] && score >= 30000)
                {
                    if (settings.soundOn)
                    {
                        music.play("/extra_life.mid");
                    }
                    lives++;
                    milestones[1] = false;
                }
                else if (milestones[2] && score >= 50000)
                {
                    if (settings.soundOn)
                    {
                        music.play("/extra_life.mid");
                    }
                    lives++;
                    milestones[2] = false;
                }
                break;
        }
    }

    private final void loadFrames()
    {
        // A level outside 0..2 leaves the current frames in place.
        switch (shieldLevel)
        {
            case 2:
                frames[0] = resources.getImage("/ShieldA00.png");
                frames[1] = resources.getImage("/ShieldA01.png");
                frames[2] = resources.getImage("/ShieldA02.png");
                frames[3] = resources.getImage("/ShieldA03.png");
                break;
            case 1:
                frames[0] = resources.getImage("/ShieldB00.png");
                frames[1] = resources.getImage("/ShieldB01.png");
                frames[2] = resources.getImage("/ShieldB02.png");
                frames[3] = resources.getImage("/ShieldB03.png");
                break;
            case 0:
                frames[0] = resources.getImage("/ShieldC00.png");
                frames[1] = resources.getImage("/ShieldC01.png");
                frames[2] = resources.getImage("/ShieldC02.png");
                frames[3] = resources.getImage("/ShieldC03.png");
                break;
        }
    }

    /**
     * Starts moving the shield for the given key.
     */
    public final void startMoving(int direction)
    {
        // Only the left and right keys and keys 4 and 6 change the state; any other key is
        // ignored.
        switch (direction)
        {
            case KeyMap.keyLeft:
            case KeyMap.keyNum4:
                moveDirection = 0;
                velocity = ScreenManager.LEFT_START_SPEED;
                moving = true;
                break;
            case KeyMap.keyRight:
            case KeyMap.keyNum6:
                moveDirection = 1;
                velocity = ScreenManager.RIGHT_START_SPEED;
                moving = true;
                break;
        }
    }

    /**
     * Stops the shield from moving.
     */
    public final void stopMoving(int direction)
    {
        // Clearing lastDirection as well makes the next press start again at the start speed, and
        // frameIndex 0 shows the resting frame.
        switch (direction)
        {
            case KeyMap.keyLeft:
            case KeyMap.keyRight:
            case KeyMap.keyNum4:
            case KeyMap.keyNum6:
                velocity = 0;
                frameIndex = 0;
                moving = false;
                moveDirection = 2;
                lastDirection = 2;
                break;
        }
    }

    public final int getScore()
    {
        return score;
    }

    public final int getLives()
    {
        return lives;
    }

    public final void addScore(int points)
    {
        score += points;
    }

    public final Image getImage()
    {
        return frames[0];
    }

    public final int getX()
    {
        return x;
    }

    public final int getY()
    {
        return y;
    }
}
