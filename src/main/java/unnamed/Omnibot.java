/*
 * Runs a boss target through an intro, a hit phase and a blinking exit, all driven by numbered
 * events on the shared dispatcher. start resets state and sets the ring count. Event 14 then
 * schedules backlight toggles plus one reveal event per ring, and the target becomes active once
 * every ring is shown. While it is active, update fires event 5 every hitTime ms. Each event 6 hit
 * awards 250 points and steps the ring colour. When the rings run out, the target blinks and then
 * hides.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Image;

public class Omnibot implements Updatable {

    public EventDispatcher eventSink;
    public int colorIndex;
    public int[] colors;
    public int bonus;
    public int remaining;
    public int lightCycles;
    public int dotsDrawn;
    public int screenWidth;
    public int x;
    public int y;
    public Cooldown hitTimer;
    public Cooldown blinkTimer;
    public Cooldown exitTimer;
    public boolean visible;
    public boolean active;
    public boolean finished;
    public boolean lightsOn;
    public boolean showDots;
    public boolean lightState;
    public Image image;

    public ResourceCache loader;

    public Omnibot(ResourceCache loader, EventDispatcher eventSink,
            int screenWidth) {
        this.loader = loader;
        this.eventSink = eventSink;
        this.screenWidth = screenWidth;
        image = this.loader.loadImage("/Omnibot_fade_00.png");
        // x and y are fixed-point values; x centres the sprite horizontally on the screen.
        x = FixedMath.fromInt((this.screenWidth - image.getWidth()) / 2);
        y = FixedMath.fromInt(GameConfig.enemySpeed);
        colors = new int[3];
        colors[0] = 0xff0000;
        colors[1] = 0xf7941d;
        colors[2] = 0xffff00;
        // On hits, colorIndex counts down 2, 1, 0, and the next hit removes a ring and restores 2,
        // so each ring takes three hits.
        colorIndex = 2;
        hitTimer = new Cooldown(2000);
        exitTimer = new Cooldown(1500);
        blinkTimer = new Cooldown(100);
        active = false;
        visible = false;
        finished = false;
        lightsOn = false;
        showDots = false;
        lightState = false;
        dotsDrawn = 0;
        lightCycles = 0;
        bonus = 0;
    }

    public final void update(int delta) {
        if (!active) return;

        if (finished){
            // While finishing, the sprite toggles every 100 ms until the 1500 ms exit timer
            // elapses. Then the target is cleared and update returns early at the top.
            if(exitTimer.advance(delta)){
                exitTimer.reset();
                active = false;
                visible = false;
                finished = false;
            } else if (blinkTimer.advance(delta)){
                blinkTimer.reset();
                visible = !visible;
            }
            return;
        }

        // The limit comes from start's hitTime, and the reset makes event 5 repeat once per period
        // for as long as the target is active.
        if (hitTimer.advance(delta)){
            hitTimer.reset();
            eventSink.dispatch(5, this);
        }
    }

    public final void draw(ScreenGraphics screen) {
        if (!visible) return;
        screen.drawImage(image, FixedMath.toInt(x), FixedMath.toInt(y));
        if (lightsOn) {
            int cx = FixedMath.toInt(x) + 36;
            int cy = FixedMath.toInt(y) + 36;

            int size = 8;
            // Each ring sits 3 pixels further up and left and is 6 pixels larger, so all rings
            // share one centre: the first spans from cx-13 with size 8 (centre cx-9), the second
            // from cx-16 with size 14 (centre cx-9). Only the outermost ring, index remaining - 1,
            // shows the current hit colour. The inset second outline makes the ring two pixels
            // thick.
            for (int i = 0; i < remaining; i++) {
                if (i == remaining - 1) {
                    screen.setColor(colors[colorIndex]);
                } else {
                    screen.setColor(colors[2]);
                }
                screen.drawRoundRect(cx - 13, cy - 15, size, size, size, size);
                screen.drawRoundRect(cx + 1 - 13, cy + 1 - 15, size - 2, size -2,
                        size - 2, size -2);
                cx = cx - 3;
                cy = cy - 3;
                size = size + 6;
            }
            return;
        }

        if (showDots) {
            int cx = FixedMath.toInt(x) + 36;
            int cy = FixedMath.toInt(y) + 36;

            int size = 8;
            for (int i = 0; i < dotsDrawn; i++) {
                screen.setColor(colors[2]);
                screen.drawRoundRect(cx - 13, cy - 15, size, size, size, size);
                screen.drawRoundRect(cx + 1 - 13, cy + 1 - 15, size - 2, size -2,
                        size - 2, size -2);
                cx = cx - 3;
                cy = cy - 3;
                size = size + 6;
            }
            return;
        }
    }

    public final void onEvent(int event, int data, Object src) {
        switch (event) {
            case 6:
                eventSink.dispatch(8, 250);
                bonus += 250;
                if (colorIndex > 0) {
                    colorIndex--;
                } else {
                    // Trace with remaining 1: two hits take colorIndex from 2 to 0, and the third
                    // drops remaining to 0. That sets finished, dispatches 7 and schedules event 3
                    // after 3000 ms.
                    remaining--;
                    colorIndex = 2;
                    if(remaining <= 0) {
                        finished = true;
                        eventSink.dispatch(7);
                        eventSink.scheduleEvent(3, 3000);
                    }
                }
                break;
            case 12:
                image = loader.loadImage("/Omnibot_fade_01.png");
                break;
            case 13:
                image = loader.loadImage("/Omnibot_fade_02.png");
                break;
            case 14:
                int delay = 0;
                // Fifteen toggle events land at 0, 100, ..., 1400 ms.
                for(int i = 0; i < 15; i++) {
                    eventSink.scheduleEvent(30, delay);
                    delay += 100;
                }
                image = loader.loadImage("/Omnibot.png");
                showDots = true;
                delay = 0;
                // With remaining 3, the reveal events land at 50, 650 and 1250 ms.
                for(int i = 0; i < remaining; i++) {
                    eventSink.scheduleEvent(29, 50 + delay);
                    delay += 600;
                }
                break;
            case 30:
                if (lightState) {
                    DeviceControl.setLights(0, 0);
                    lightCycles++;
                    lightState = false;
                } else {
                    DeviceControl.setLights(0, 100);
                    lightCycles++;
                    lightState = true;
                }
                // The fifteenth toggle leaves the backlight at full level, where the sequence
                // ends.
                if(lightCycles == 15) {
                    DeviceControl.setLights(0, 100);
                }
                break;
            case 29:
                dotsDrawn++;
                // If remaining is 0, no event 29 was scheduled, so this branch never runs and the
                // target is not activated.
                if (dotsDrawn == remaining) {
                    showDots = false;
                    lightsOn = true;
                    active = true;
                }
                break;
            case 25:
                image = loader.loadImage("/Omnibot_fade_00.png");
                visible = true;
                break;
        }
    }

    /*
     * Accesor Methods
     */
    public final int getBonus() { return bonus; }
    public final Image getImage() { return image; }
    public final int getX() { return x; }
    public final int getY() { return y; }

    public final void start(int dotCount, int hitTime) {
        image = loader.loadImage("/Omnibot_fade_02.png");
        active = false;
        visible = true;
        finished = false;
        lightsOn = false;
        showDots = false;
        dotsDrawn = 0;
        hitTimer.setLimit(hitTime);
        hitTimer.reset();
        // Integer division: a dotCount of 7 gives 2 rings, and anything below 3 gives none.
        remaining = dotCount / 3;
        colorIndex = 2;
        exitTimer.reset();
        blinkTimer.reset();
        lightCycles = 0;
        bonus = 0;
    }

}
