/*
 * Drives 20 ExplosionEffect pods placed at fixed screen points. Construction creates and positions
 * every pod. Event 7 activates the field and schedules twenty type 30 events 75 ms apart, and each
 * type 30 starts the next pod in index order. While active, update and render pass through to
 * every pod; event 3 switches both off. spawnIndex is the state shared between event 7 and event
 * 30, and clearPods drops the pods.
 */
package unnamed;

public class EnemyField implements Listener {
    public EventDispatcher events;
    public ExplosionEffect[] pods;
    public boolean active;
    public int spawnIndex;

    public EnemyField(ImageCache imageCache, EventDispatcher eventBus) {
        // The array length, every loop and the cases in layoutPods all use 20, so changing the pod
        // count means changing each of them.
        this.pods = new ExplosionEffect[20];
        this.events = eventBus;

        for (int i = 0; i < 20; i++) {
            this.pods[i] = new ExplosionEffect(imageCache, i);
        }

        this.layoutPods();
    }

    public final void update(int deltaTime) {
        if (!this.active) {
            return;
        }

        // Every pod is updated, including ones that event 30 has not started yet.
        for (int i = 0; i < 20; i++) {
            this.pods[i].update(deltaTime);
        }
    }

    public final void render(GfxContext gfx) {
        if (!this.active) {
            return;
        }

        for (int i = 0; i < 20; i++) {
            this.pods[i].draw(gfx);
        }
    }

    public final void onEvent(int eventType, int eventData, Object payload) {
        switch (eventType) {
            case 7:
                this.active = true;
                this.spawnIndex = 0;
                // Delays run 0, 75, and so on up to 1425, so the last pod starts about 1.4 s after
                // event 7.
                int delay = 0;

                // start the pods one after another, 75 ms apart
                for (int i = 0; i < 20; i++) {
                    this.events.scheduleEvent(30, delay);
                    delay += 75;
                }
                break;
            case 3:
                // Only stops update and render; spawnIndex is left as it is.
                this.active = false;
                break;
            case 30:
                // spawnIndex must stay below 20. Only event 7 resets it and each event 30 advances
                // it by one, so more than twenty type 30 events between two event 7s would index
                // past the array.
                this.pods[this.spawnIndex].start();
                this.spawnIndex++;
                break;
        }
    }

    /**
     * Converts each pixel pair from GameConstants to fixed-point and gives pod i the podXi/podYi
     * pair. It runs once, from the constructor, so later changes to those statics do not move the
     * pods.
     */
    private final void layoutPods() {
        for (int i = 0; i < 20; i++) {
            switch (i) {
                case 0:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX0), FixedMath.toFixed(GameConstants.podY0));
                    break;
                case 1:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX1), FixedMath.toFixed(GameConstants.podY1));
                    break;
                case 2:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX2), FixedMath.toFixed(GameConstants.podY2));
                    break;
                case 3:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX3), FixedMath.toFixed(GameConstants.podY3));
                    break;
                case 4:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX4), FixedMath.toFixed(GameConstants.podY4));
                    break;
                case 5:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX5), FixedMath.toFixed(GameConstants.podY5));
                    break;
                case 6:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX6), FixedMath.toFixed(GameConstants.podY6));
                    break;
                case 7:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX7), FixedMath.toFixed(GameConstants.podY7));
                    break;
                case 8:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX8), FixedMath.toFixed(GameConstants.podY8));
                    break;
                case 9:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX9), FixedMath.toFixed(GameConstants.podY9));
                    break;
                case 10:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX10), FixedMath.toFixed(GameConstants.podY10));
                    break;
                case 11:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX11), FixedMath.toFixed(GameConstants.podY11));
                    break;
                case 12:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX12), FixedMath.toFixed(GameConstants.podY12));
                    break;
                case 13:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX13), FixedMath.toFixed(GameConstants.podY13));
                    break;
                case 14:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX14), FixedMath.toFixed(GameConstants.podY14));
                    break;
                case 15:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX15), FixedMath.toFixed(GameConstants.podY15));
                    break;
                case 16:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX16), FixedMath.toFixed(GameConstants.podY16));
                    break;
                case 17:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX17), FixedMath.toFixed(GameConstants.podY17));
                    break;
                case 18:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX18), FixedMath.toFixed(GameConstants.podY18));
                    break;
                case 19:
                    this.pods[i].setPosition(FixedMath.toFixed(GameConstants.podX19), FixedMath.toFixed(GameConstants.podY19));
                    break;
            }
        }
    }

    /**
     * update and render dereference every slot, and so does event 30, so none of them may run with
     * active set after this.
     */
    public final void clearPods() {
        for (int i = 0; i < 20; i++) {
            this.pods[i] = null;
        }
    }
}
