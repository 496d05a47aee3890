/* Stand-in for the SenseTime effects demo module (not served): one tab of the sticker panel, its icons for
 * the two states and whether it is the selected tab. */
package sensetime.senseme.com.effects.view;

public class StickerOptionsItem {

    public String name;
    /** icon while not selected */
    public int id;
    public int selectedId;
    public boolean selected;

    public StickerOptionsItem(String name, int id, int selectedId) {
        this.name = name;
        this.id = id;
        this.selectedId = selectedId;
    }

    public boolean isSelected() {
        return selected;
    }
}
