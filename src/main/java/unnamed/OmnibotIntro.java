/*
 * Runs an enemy sequence driven by EventDispatcher events. start arms it with level / 3 bursts,
 * and events 12 and 25 swap the fading images. Event 14 shows the full image and schedules one
 * event 29 per burst; each 29 reveals another ring, and the last one sets visible so update begins
 * requesting fire (event 5) at the fire interval. Each event 6 broadcasts event 8 with the points
 * it awards and wears down the current burst. The last burst finishes the sequence, which then
 * blinks and hides. visible gates update and shown gates draw.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class OmnibotIntro implements Listener {

    /**
     * Points each event 6 adds to score and sends with event 8.
     */
    private static final int HIT_SCORE = 250;

    public ImageCache loader;
    public Image image;
    public int x, y;
    public EventDispatcher listener;
    public boolean visible;
    public int screenWidth;
    public boolean finished;
    public DelayTimer holdTimer;
    public DelayTimer blinkTimer;
    public boolean shown;

    /**
     * Delay between the fire requests (event 5).
     */
    public DelayTimer fireTimer;

    public int[] colors;
    public int remainingBursts;
    public int colorIndex;
    public boolean burstFlash;
    public int score;
    public boolean showBursts;
    public int visibleBursts;

    public OmnibotIntro(ImageCache loader, EventDispatcher listener, int screenWidth, GameSettings settings) {
        colors = new int[3];
        this.loader = loader;
        this.listener = listener;
        this.screenWidth = screenWidth;

        image = this.loader.getImage("/Omnibot_fade_00.png");
        x = FixedMath.toFixed((this.screenWidth - image.getWidth()) / 2);
        y = FixedMath.toFixed(GameConstants.omnibotY);

        colors[0] = 0xFF0000;
        colors[1] = 0xF7941D;
        colors[2] = 0xFFFF00;

        colorIndex = 2;
        fireTimer = new DelayTimer(2000);
        holdTimer = new DelayTimer(1500);
        blinkTimer = new DelayTimer(100);
        visible = false;
        shown = false;
        finished = false;
        burstFlash = false;
        showBursts = false;
        visibleBursts = 0;
        score = 0;
    }

    /**
     * Once finished, holdTimer is ticked first and blinkTimer only when holdTimer has not fired,
     * so the image blinks until the hold ends and then everything hides. Before that, fireTimer is
     * the only timer that runs.
     */
    public final void update(int elapsedMs) {
        if (! visible)
            return;

        if (finished)
        {
            if (holdTimer.tick(elapsedMs))
            {
                holdTimer.reset();
                visible = false;
                shown = false;
                finished = false;
            }
            else if (blinkTimer.tick(elapsedMs))
            {
                blinkTimer.reset();
                shown = !shown;
            }
        }
        else if (fireTimer.tick(elapsedMs))
        {
            fireTimer.reset();
            listener.broadcastWithData(5, this);
        }
    }

    public final void draw(GfxContext graphics) {
        if (! shown)
            return;
        int posX = 0, posY = 0;
        graphics.drawImage(image, FixedMath.toInt(x), FixedMath.toInt(y));
        // Each ring starts 3 px further up and left and is 6 px larger than the last, giving
        // concentric circles of sizes 10, 16, 22 and so on, set off from (44, 46). While flashing,
        // the outermost ring takes colors[colorIndex] to show how worn the current burst is, and
        // the inner rings stay yellow.
        if (burstFlash)
        {
            posX = FixedMath.toInt(x) + 44;
            posY = FixedMath.toInt(y) + 46;
            int b = 10;
            for (int i = 0; i < remainingBursts; i++)
            {
                if (i == (remainingBursts-1))
                    graphics.setColor(colors[colorIndex]);
                else
                    graphics.setColor(colors[2]);
                graphics.drawRoundRect(posX, posY, b, b, b, b);
                graphics.drawRoundRect(posX + 1, posY + 1, b - 2, b - 2, b - 2, b - 2);
                posX -= 3;
                posY -= 3;
                b += 6;
            }
        }
        else if (showBursts)
        {
            posX = FixedMath.toInt(x) + 44;
            posY = FixedMath.toInt(y) + 46;
            int b = 10;
            for (int i = 0; i < visibleBursts; i++)
            {
                graphics.setColor(colors[2]);
                graphics.drawRoundRect(posX, posY, b, b, b, b);
                graphics.drawRoundRect(posX + 1, posY + 1, b - 2, b - 2, b - 2, b - 2);
                posX -= 3;
                posY -= 3;
                b += 6;
            }
        }
    }

    public final void onEvent(int eventType, int eventData, Object ref) {
        switch (eventType)
        {

            case 12:
                image = loader.getImage("/Omnibot_fade_01.png");
                shown = true;
                break;

            case 25:
                image = loader.getImage("/Omnibot_fade_00.png");
                shown = true;
                break;

            case 14:
                image = loader.getImage("/Omnibot.png");
                showBursts = true;
                int delay = 0;
                // Event i arrives after 50 + 600·i ms, so three bursts arrive at 50, 650 and 1250
                // ms. Below level 3, remainingBursts is 0, nothing is scheduled and case 29 never
                // sets visible.
                for (int i=0; i < remainingBursts; i++){
                	listener.scheduleEvent(29,50+delay);
                	delay+=600;
                }
                break;

            case 29:
                visibleBursts++;
                // Switches from reveal to flashing only when the last ring has appeared.
                if (visibleBursts == remainingBursts)
                {
                    showBursts = false;
                    burstFlash = true;
                    visible = true;
                }
                break;

            case 6:
                listener.broadcastWithValue(8, HIT_SCORE);
                score += HIT_SCORE;
                // colorIndex steps 2, 1, 0, and the third hit removes the burst and resets the
                // index to 2, so each burst takes three hits. For example, level 9 gives three
                // bursts, nine hits and 2250 points. When no bursts remain, event 7 goes out at
                // once and event 3 after 3000 ms.
                if (colorIndex > 0)
                    colorIndex--;
                else
                {
                    remainingBursts--;
                    colorIndex = 2;
                    if (remainingBursts <= 0)
                    {
                        finished = true;
                        listener.broadcast(7);
                        listener.scheduleEvent(3, 3000);
                    }
                }
                break;
        }
    }

    public final int getScore() {
        return score;
    }

    public final Image getImage() {
        return image;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void start(int level, int fireInterval) {
        image = loader.getImage("/Omnibot_fade_01.png");
        visible = false;
        shown = true;
        finished = false;
        burstFlash = false;
        showBursts = false;
        visibleBursts = 0;
        fireTimer.setDuration(fireInterval);
        fireTimer.reset();
        // Integer division: levels 3 to 5 give one burst, 6 to 8 give two.
        remainingBursts = level / 3;
        colorIndex = 2;
        holdTimer.reset();
        blinkTimer.reset();
        score = 0;
    }
}
