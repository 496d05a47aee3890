/* Stand-in for the SenseTime effects demo module (not served): one makeup look of a group, its icon and the
 * path of its package (null for the "none" entry). */
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class MakeupItem {

    public String name;
    public Bitmap icon;
    /** package path */
    public String b;

    public MakeupItem(String name, Bitmap icon, String path) {
        this.name = name;
        this.icon = icon;
        this.b = path;
    }
}
