// Stand-in for the on-device log reader of the IDE the apps were built with. The IDE, its host,
// is not here, so there is no log to hand to it: onContext does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

    public static void onContext(Context context, String debuggerPackageName) {
    }
}
