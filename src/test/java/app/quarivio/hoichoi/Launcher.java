/*
 * Drives the app under Robolectric as a device would. It creates the providers, optionally stores
 * a line id, builds the launch activity and the service that MyApp started, and then prints the
 * screen. For each entry in hoichoi.taps, tap acts according to the entry's prefix. settle lets
 * network replies and posted work finish, and Host.startNext follows any activity the tap started.
 * The screen variable holds the most recently started activity, which tap and print both use.
 * print and describe walk the view tree depth-first and print only the views that are shown.
 */
package app.quarivio.hoichoi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.hoichoi.utils.StoreData;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would (providers, MyApp, the manifest's launcher activity) and prints
 * what each screen shows. -Dhoichoi.taps="a,b,..." then taps, one after another: a view id name,
 * item:N (row N of the screen's list), menu (opens the drawer), menu:ID (a drawer item) or swipe-away
 * (removes the app's task), printing the screen after each. -Dhoichoi.line_id=L first stores the
 * line id L, as the app's sign-in would.
 * Run it as the README says; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        // Created before any activity, because Picasso.get() and the process lifecycle owner rely
        // on these providers having run.
        Host.createProviders();
        if (System.getProperty("hoichoi.line_id") != null) {
            // the line id that the sign-in, which this source lacks, stores; the API still verifies it
            StoreData.getInstance(RuntimeEnvironment.getApplication()).setLineID(System.getProperty("hoichoi.line_id"));
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The manifest's launcher activity. getLaunchIntentForPackage returns null when none is
        // declared, and the next line would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // the service MyApp started, which Android creates
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and startId 1, as Android does for a first start.
        Service service = Robolectric.buildService(Class.forName(serviceIntent.getComponent().getClassName())
                .asSubclass(Service.class), serviceIntent).create().startCommand(0, 1).get();
        System.out.println("service running: " + service.getClass().getSimpleName());
        settle();
        print(screen);
        // An unset property gives "", and splitting that yields one empty entry. For "a,,b" the
        // entries are a, "" and b, and each empty entry is skipped below.
        for (String tap : System.getProperty("hoichoi.taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("\n>>> " + tap);
            // swipe-away calls onTaskRemoved on the service built above and keeps the same screen.
            if (tap.equals("swipe-away")) {
                // the user removes the app's task from the recent apps
                service.onTaskRemoved(launch);
                settle();
                continue;
            }
            tap(screen, tap.trim());
            settle();
            // peek leaves the intent queued. An intent with no component is implicit, such as a
            // mail or web link, so it is reported and then removed from the queue.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("opens another app: " + next.getAction() + " " + next.getDataString());
                shadowOf(screen).getNextStartedActivity();
            }
            // Only an explicit intent yields a new activity; screen then moves to it.
            Activity started = Host.startNext(screen);
            if (started != null) {
                screen = started;
                settle();
            }
            print(screen);
        }
    }

    /**
     * Repeats Host.waitFor with an always-true condition for 3 s of wall time. Each round idles
     * the main looper for 10 ms of device time and then sleeps 50 ms. That gives about 60 rounds,
     * roughly 600 ms of device time, in which replies from other threads can land and be posted.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Host.waitFor(() -> true);
            Thread.sleep(50);
        }
    }

    private static void tap(Activity screen, String tap) {
        // A showing dialog owned by this screen receives id taps and drawer taps; item: taps still
        // search the screen's own window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() && owner(dialog) == screen ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        if (tap.startsWith("item:")) {
            RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
            // item:3 parses to adapter position 3. findViewHolderForAdapterPosition finds only
            // rows that are laid out, so only those rows can be tapped.
            list.findViewHolderForAdapterPosition(Integer.parseInt(tap.substring(5))).itemView.performClick();
        } else if (tap.startsWith("menu")) {
            // false opens the drawer without animation, and the waitFor pass lets it settle before
            // its menu is used.
            find(root, DrawerLayout.class).openDrawer(GravityCompat.START, false);
            Host.waitFor(() -> true);
            if (tap.startsWith("menu:")) {
                // menu:ID resolves ID by name, and performIdentifierAction triggers the item's
                // selection handling as a real tap would.
                find(root, NavigationView.class).getMenu().performIdentifierAction(id(screen, tap.substring(5)), 0);
            }
        } else {
            // Looks first in the dialog or screen root, then in the activity's own views, which
            // covers an id that belongs to the screen while a dialog is showing.
            View view = root.findViewById(id(screen, tap));
            (view != null ? view : screen.findViewById(id(screen, tap))).performClick();
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper, until it reaches an Activity or a
     * non-wrapper, so a dialog can be matched to the screen that showed it.
     */
    private static Context owner(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static int id(Activity screen, String name) {
        // getIdentifier returns 0 when no id of that name exists in the app's package.
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first and pre-order: it returns the first shown view of the type, so a hidden
        // drawer or list is passed over.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity screen) {
        // Masks uiMode's night bits to tell whether the screen runs in the dark theme.
        boolean night = (screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        System.out.println("=== " + screen.getClass().getSimpleName() + (night ? " (dark theme)" : "")
                + (screen.isFinishing() ? " (finished)" : ""));
        describe(screen.getWindow().getDecorView(), "  ", false);
        // Reset after printing so the same toast is not printed again with the next screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Printed only when the dialog is showing and owned by this screen, the same rule tap
        // uses.
        if (dialog != null && dialog.isShowing() && owner(dialog) == screen) {
            System.out.println("  dialog:");
            describe(dialog.getWindow().getDecorView(), "    ", false);
        }
    }

    private static void describe(View view, String indent, boolean row) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // A view without a positive id prints no name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        Drawable background = view.getBackground();
        // Inside list rows, the name of the resource a background was created from is printed,
        // which shows a row's state, such as a highlight.
        if (row && background != null && shadowOf(background).getCreatedFromResId() > 0) {
            System.out.println(indent + name + " background "
                    + view.getResources().getResourceEntryName(shadowOf(background).getCreatedFromResId()));
        }
        // Lists only the visible menu items, and does not walk the drawer's children.
        if (view instanceof NavigationView) {
            StringBuilder items = new StringBuilder(indent + "drawer menu:");
            for (int i = 0; i < ((NavigationView) view).getMenu().size(); i++) {
                if (((NavigationView) view).getMenu().getItem(i).isVisible()) {
                    items.append(" [").append(((NavigationView) view).getMenu().getItem(i).getTitle()).append("]");
                }
            }
            System.out.println(items);
            return;
        }
        if (view instanceof Toolbar) {
            System.out.println(indent + "title: " + ((Toolbar) view).getTitle());
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println(indent + (name != null ? name + ": " : "") + ((TextView) view).getText().toString().trim());
        } else if (view instanceof ImageView && view.isClickable() && view.getContentDescription() != null) {
            System.out.println(indent + name + " [" + view.getContentDescription() + "]");
        } else if (view instanceof WebView) {
            System.out.println(indent + "web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof StyledPlayerView && ((StyledPlayerView) view).getPlayer() != null) {
            Player player = ((StyledPlayerView) view).getPlayer();
            System.out.println(indent + "player: " + player.getCurrentMediaItem().localConfiguration.uri
                    + " state " + player.getPlaybackState());
        } else if (view instanceof RecyclerView) {
            System.out.println(indent + name + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        }
        // Children of a RecyclerView get two more spaces of indent and row set to true, which
        // carries down to all their descendants.
        if (view instanceof ViewGroup && !(view instanceof StyledPlayerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + (view instanceof RecyclerView ? "  " : ""),
                        row || view instanceof RecyclerView);
            }
        }
    }
}
