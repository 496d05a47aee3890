/* Stand-in for the SenseTime effects demo module (not served): the helper the project uses from its GL
 * utilities, a dp to pixel conversion. */
package sensetime.senseme.com.effects.glutils;

import android.content.Context;

public class STUtils {

    /** dp to pixels, rounded */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
