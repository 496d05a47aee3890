/* Stand-in for the SenseTime effects demo module (not served): one picture that can be pinned to a tracked
 * object, by drawable id. */
package sensetime.senseme.com.effects.view;

public class ObjectItem {

    public String name;
    public int iconResId;

    public ObjectItem(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }
}
