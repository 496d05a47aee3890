/* Stand-in for the SenseTime effects demo module (not served): one beauty option with its two icons, its
 * current strength in percent and the index of the beauty parameter it edits. */
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class BeautyItem {

    /** index of the beauty parameter this item edits */
    public int b;

    private final String text;
    private final Bitmap unselectedIcon;
    private final Bitmap selectedIcon;
    private int progress;

    public BeautyItem(String text, Bitmap unselectedIcon, Bitmap selectedIcon) {
        this.text = text;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    /** strength in percent */
    public int a() {
        return progress;
    }

    public void a(int progress) {
        this.progress = progress;
    }

    /** the label */
    public String a_5() {
        return text;
    }

    public Bitmap getUnselectedIcon() {
        return unselectedIcon;
    }

    public Bitmap getSelectedIcon() {
        return selectedIcon;
    }
}
