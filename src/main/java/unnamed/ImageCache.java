/*
 * Loads images from resource paths once and keeps each image and its path at the same index of two
 * parallel vectors; getImage returns null for a path that was never loaded.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageCache {
    public Vector images = new Vector();
    public Vector imageNames = new Vector();

    public final boolean loadImage(String filename) {
        if (hasImage(filename)) {
            return true;
        }

        Image img = null;
        try {
            img = Image.createImage(filename);
        } catch (IOException e) {
            // Nothing is cached on failure, so a later call tries to load the image again.
            return false;
        }

        images.addElement(img);
        imageNames.addElement(filename);

        return true;
    }

    public final void clear() {
        images.removeAllElements();
        imageNames.removeAllElements();
    }

    public final boolean hasImage(String filename) {
        return (getImage(filename) != null);
    }

    public final Image getImage(String filename) {
        final int index = findIndex(filename);
        if (index == -1) {
            return null;
        }

        return (Image) images.elementAt(index);
    }

    private final int findIndex(String filename) {
        for (int i = 0; i < imageNames.size(); ++i) {
            // Names are compared by reference, so a lookup matches only the same String object
            // that was passed to loadImage, such as the same literal.
            if (filename == imageNames.elementAt(i)) {
                return i;
            }
        }

        return -1;
    }
}
