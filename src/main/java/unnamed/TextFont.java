/*
 * Wraps a proportional MIDP Font chosen by a style code and exposes its measurements.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class TextFont {
    public Font font;

    public TextFont(char style) {
        // Code 2 gives bold medium, 3 gives bold large, and any other value plain medium, through
        // Font.getFont(face, style, size). The char is compared as a number, so callers pass
        // (char) 2; the digit '2' falls to the default.
        switch (style) {
            case 2:
                this.font = Font.getFont(64, 1, 0);
                break;
            case 3:
                this.font = Font.getFont(64, 1, 16);
                break;
            default:
                this.font = Font.getFont(64, 0, 0);
                break;
        }
    }

    public final int measureWidth(String text) {
        return this.font.stringWidth(text);
    }

    public final int measureCharWidth(char ch) {
        return this.font.charWidth(ch);
    }

    public final int lineHeight() {
        return this.font.getHeight();
    }

    public final Font getFont() {
        return this.font;
    }
}
