/*
 * Holds the active screen and forwards lifecycle, update, paint and key calls to it. setScreens
 * must run before init or switchTo, because screens starts as null. Every forwarding method is
 * synchronized, so key events, updates and painting never run inside the screen at the same time.
 * Any Throwable from a screen is printed and swallowed. dirty makes the next paint a forced full
 * redraw after a switch or a resume.
 */
package unnamed;

public class ScreenHost {

    public GameController game;
    public ScreenManager screens;
    public Screen current;
    public boolean dirty;

    public ScreenHost(GameController game) {
        this.game = game;

        this.screens = null;
        this.current = null;
    }

    /**
     * Images, then sounds, then screens; destroy undoes them in the reverse order.
     */
    public final void init(GameContext ctx) {
        screens.loadImages(ctx.resources);
        screens.loadSounds(ctx.musicPlayer);
        screens.createScreens(ctx);
    }

    public final void destroy(GameContext ctx) {
        screens.destroyScreens(ctx);
        screens.releaseSounds(ctx.musicPlayer);
        screens.releaseImages(ctx.resources);
    }

    /**
     * Releases the old screen, looks up the new one by index and resets it, then passes the
     * milliseconds this took to game.setPendingDelta.
     */
    public final synchronized void switchTo(int id) {
        try {
            long start = System.currentTimeMillis();

            if (current != null) {
                current.release();
            }

            current = screens.getScreen(id);

            if (current != null) {
                current.reset();
            }

            long end = System.currentTimeMillis();
            game.setPendingDelta(end - start);

            dirty = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Force a garbage collection
        System.gc();
    }

    public final synchronized void unloadScreen() {
        try {
            if (current != null) {
                current.release();
            }
            current = null;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final synchronized void updateScreen(int deltaMs) {
        try {
            if (current != null) {
                current.update(deltaMs);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final synchronized void paint(GfxContext g) {
        try {
            if (current != null) {
                // Only the first paint after dirty is set passes force true; later frames pass
                // false, so a screen may skip its redraw.
                if (dirty) {
                    current.paint(g, true);
                    dirty = false;
                } else {
                    current.paint(g, false);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final synchronized void onKeyPressed(int code) {
        try {
            if (current != null) {
                current.onKeyPressed(code);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final synchronized void onKeyReleased(int code) {
        try {
            if (current != null) {
                current.onKeyReleased(code);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final synchronized void pauseScreen() {
        try {
            if (current != null) {
                current.pause();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final synchronized void resumeScreen() {
        try {
            if (current != null) {
                // Marks a full repaint and lets the screen set its own redraw flag through
                // invalidate.
                dirty = true;
                current.invalidate();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final synchronized void stopLoop() {
        game.exit();
    }

    public final void setScreens(ScreenManager screens) {
        this.screens = screens;
    }

    public final void markDirty() {
        dirty = true;
    }
}
