/* Stand-in for the SenseTime effects demo module (not served): the title of one tab of the beauty panel. */
package sensetime.senseme.com.effects.view;

public class BeautyOptionsItem {

    public String name;

    public BeautyOptionsItem(String name) {
        this.name = name;
    }
}
