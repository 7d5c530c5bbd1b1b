package com.pelnotra.nusoma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.host.Start;
import com.pelnotra.nusoma.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the app on the sample library through the start's host part, on a screen large enough to
 * lay out every home row and drawn as a device draws it (which moves the drawers), and finds and
 * taps the views a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1600dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppScreens {
    /**
     * The music service booted on the sample library before each test.
     */
    protected MusicService service;
    /**
     * Every controller launched, so closeActivities can tear them all down.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void bootHost() throws Exception {
        service = Start.boot(Start.SAMPLE_LIBRARY);
    }

    @After
    public void closeActivities() {
        // Reversed so the last-launched activity is torn down first.
        Collections.reverse(launched);
        for (ActivityController<?> controller : launched) {
            // Activities the test has already destroyed are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        Start.settle();
    }

    protected <T extends Activity> T launch(ActivityController<T> controller) {
        launched.add(controller);
        // setup runs create, start, postCreate, resume and visible.
        controller.setup();
        Start.settle();
        return controller.get();
    }

    protected MainActivity launchMain() {
        return launch(Robolectric.buildActivity(MainActivity.class));
    }

    /** Launches the activity that from started last. */
    protected Activity follow(Activity from) throws ClassNotFoundException {
        // from must have started an activity since this was last read; getNextStartedActivity
        // consumes it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Built from the started intent, so the new activity sees the same extras.
        return launch(Robolectric.buildActivity(type, intent));
    }

    /** Taps a home section's View all and launches the screen it starts. */
    protected Activity viewAll(MainActivity main, String section) throws ClassNotFoundException {
        click(homeRow(main, section).findViewById(R.id.btnViewAll));
        return follow(main);
    }

    /** Picks the navigation drawer's item. */
    protected static void navigate(MainActivity activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Runs the item's action without opening the drawer.
        navigation.getMenu().performIdentifierAction(item, 0);
        Start.settle();
    }

    protected static RecyclerView queueList(Activity activity) {
        return activity.findViewById(R.id.current_queue_drawer_container).findViewById(R.id.recyclerview);
    }

    protected static void click(View view) {
        view.performClick();
        Start.settle();
    }

    /** The home section's row, scrolled to as a user would where it is not laid out. */
    protected static View homeRow(Activity activity, String title) {
        RecyclerView home = activity.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);
        // The rows on screen are checked before each scroll, so the last pass checks those shown
        // after scrolling to the final position.
        for (int position = 0; position <= home.getAdapter().getItemCount(); position++) {
            for (int i = 0; i < home.getChildCount(); i++) {
                View row = home.getChildAt(i);
                if (title.equals(text(row, R.id.tvTitle))) {
                    return row;
                }
            }
            home.scrollToPosition(position);
            Start.settle();
        }
        throw new AssertionError("no home row " + title);
    }

    /** The item card at position in a home section's row. */
    protected static View homeItem(Activity activity, String title, int position) {
        RecyclerView row = homeRow(activity, title).findViewById(R.id.home_items_recycler);
        // The item must be laid out in the row, or the holder is null.
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the view with this id in each laid-out row of the list. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only the rows laid out now, in child order.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    protected static String text(View view, int id) {
        // The view with this id must be a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Sends the broadcast that tells the lists to load again, and lets the main thread take it. */
    protected static void sendReload() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("RELOAD_DATA"));
        // 16 ms, about one frame, lets the main looper run what is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Lays the view out anew, as a frame that comes first would. */
    protected static void layOut(View view) {
        // Marks the view for layout so measure and layout are not skipped.
        view.requestLayout();
        // Measured exactly at its current size, so only its contents lay out anew.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** How many songs the service has started since the last call, by its broadcasts. */
    protected static int songsStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int started = 0;
        for (Intent intent : app.getBroadcastIntents()) {
            // Each metachanged broadcast counts as one song started.
            if ("com.pelnotra.nusoma.metachanged".equals(intent.getAction())) {
                started++;
            }
        }
        // Cleared so the next call counts only newer broadcasts.
        app.clearBroadcastIntents();
        return started;
    }

    protected static List<Long> queue() {
        List<Long> ids = new ArrayList<>();
        for (long id : MusicUtils.getQueue()) {
            ids.add(id);
        }
        return ids;
    }
}
