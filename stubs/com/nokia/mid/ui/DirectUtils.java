package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the Nokia UI API's DirectUtils, a device API that no registry serves. The game only
 * binds its Graphics through it, so the Graphics itself is handed back.
 */
public class DirectUtils {

    public static Graphics getDirectGraphics(Graphics graphics) {
        return graphics;
    }
}
