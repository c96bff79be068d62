/*
 * Contract each screen implements: timed update, paint with a full-redraw flag, lifecycle calls
 * and key input.
 */
package unnamed;

public interface Screen {
    void update(int elapsed);

    void paint(GfxContext graphics, boolean full);

    void reset();

    void release();

    void onKeyPressed(int key);

    void onKeyReleased(int key);
    
    void pause();
    
    void invalidate();  // mark for full repaint 
}
