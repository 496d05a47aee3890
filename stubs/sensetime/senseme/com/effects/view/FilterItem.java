/* Stand-in for the SenseTime effects demo module (not served): one filter, its icon and the path of its
 * model file (null for the "no filter" entry). */
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class FilterItem {

    public String name;
    public Bitmap icon;
    /** model file path */
    public String b;

    public FilterItem(String name, Bitmap icon, String path) {
        this.name = name;
        this.icon = icon;
        this.b = path;
    }
}
