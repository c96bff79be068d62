/*
 * Keeps three PowerUp objects and forwards draw and update to each of them. On event 16 it takes
 * the Barrel payload and spawns the first inactive PowerUp, with that barrel's kind, at the
 * barrel's bottom centre. If all three are active, that drop is lost. Event 3 resets all three.
 */
package unnamed;

public class TurretGroup implements Listener {
    public PowerUp[] powerUps;

    public TurretGroup(ImageCache images, EventDispatcher dispatcher, ShieldPlayer shield, int screenHeight, GameSettings settings,
            SoundPlayer fxPlayer) {
        powerUps = new PowerUp[0x03];
        for (int i = 0; i < 0x03; i++) {
            powerUps[i] = new PowerUp(images, dispatcher, shield, screenHeight, settings, fxPlayer);
        }
    }

    public final void draw(GfxContext g) {
        for (int i = 0; i < 0x03; i++) {
            powerUps[i].draw(g);
        }
    }

    public final void onEvent(int event, int v, Object payload) {
        switch (event) {
            case 3:
                resetPowerUps();
                return;

            case 16:
                Barrel b = (Barrel) payload;

                int x = FixedMath.add(b.getX(), FixedMath
                        .fromInt(b.getImage().getWidth() / 2));
                int y = FixedMath.add(b.getY(), FixedMath.fromInt(b.getImage().getHeight()));
                for (int i = 0; i < 0x03; i++) {
                    // Returning right after spawning keeps one barrel from filling more than one
                    // PowerUp.
                    if (!powerUps[i].isActive()) {
                        powerUps[i].setType(b.getKind());
                        powerUps[i].spawn(x, y);

                        return;
                    }
                }
                return;
            default:
                return;
        }

    }

    public final void update(int dt) {
        for (int i = 0; i < 0x03; i++) {
            powerUps[i].update(dt);
        }
    }

    private final void resetPowerUps() {
        for (int i = 0; i < 0x03; i++) {
            powerUps[i].reset();
        }
    }

    public final void releasePowerUps() {
        // After this runs, draw, update and onEvent for event 3 or 16 must not be called, since
        // each of them reads these entries.
        for (int i = 0; i < 0x03; i++) {
            powerUps[i] = null;
        }
    }
}
