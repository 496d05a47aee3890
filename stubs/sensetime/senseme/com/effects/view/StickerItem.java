/* Stand-in for the SenseTime effects demo module (not served): one sticker, its thumbnail and the path of
 * its package. */
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class StickerItem {

    /** name */
    public String a_4;
    public Bitmap bitmap;
    /** package path */
    public String b;

    public StickerItem(String name, Bitmap bitmap, String path) {
        this.a_4 = name;
        this.bitmap = bitmap;
        this.b = path;
    }
}
