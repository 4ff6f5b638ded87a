package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts an app as its users do, with Robolectric as the host: the launcher activity from the
 * manifest, then the activity it starts, while the clock runs as on a device. Prints what the
 * screen shows. Shared by both app modules; not named like a test, so only the README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private int toastsSeen;
    private PopupMenu menuSeen;

    /** Creates the manifest's launcher activity and the activity it starts; returns both. */
    public static Activity[] launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = create(launcher);
        return new Activity[] {main, create(shadowOf(main).getNextStartedActivity())};
    }

    private static Activity create(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The titles of a popup's items, in order, without the padding before an icon. */
    public static List<String> titles(PopupMenu popup) {
        Menu menu = popup.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString().trim());
        }
        return titles;
    }

    @Test
    public void start() {
        Activity[] app = launch();
        System.out.println("started " + app[0].getLocalClassName() + ", which started " + app[1].getLocalClassName());
        show("0 s", app);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        show("9 s", app);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        show("11.5 s", app);
    }

    private void show(String time, Activity[] app) {
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("[" + time + "] toast: " + ShadowToast.getTextOfLatestToast());
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && popup != menuSeen) {
            menuSeen = popup;
            System.out.println("[" + time + "] menu: " + String.join(" | ", titles(popup)));
        }
        for (Activity activity : app) {
            if (activity.isFinishing()) {
                System.out.println("[" + time + "] " + activity.getLocalClassName() + " has finished");
            }
        }
    }
}
