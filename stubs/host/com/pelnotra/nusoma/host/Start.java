/*
 * The start, and the host's part under Robolectric: what a device and its system do for the app.
 * boot() grants the storage permission, registers the media-store stand-in filled from a library
 * file, creates the playback service and hands its binder to bindService, and tells the media
 * player each song's duration; settle() runs the main looper and the app's background tasks until
 * both are idle; holdBackground() and finishBackground() let a test act while the main thread has
 * yet to take a background task's result, as it may on a slow device. The tests reuse these.
 *
 * mvn -q test -Dtest=Start [-Dlibrary=PATH] launches MainActivity, waits until the lists have
 * loaded, prints the home screen's sections with their items and saves target/home.png.
 */
package com.pelnotra.nusoma.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.pelnotra.nusoma.MusicService;
import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static final String SAMPLE_LIBRARY = "stubs/sample-library.tsv";

    private static final AtomicInteger running = new AtomicInteger();
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    private static List<Runnable> held;

    public static MusicService boot(String library) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").load(new File(library));
        MusicService service = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(null));
        try (Cursor songs = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            while (songs.moveToNext()) {
                // A preparation delay of 0 makes every song prepare at once, unlike a device's
                // player.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.getLong(0))),
                        new ShadowMediaPlayer.MediaInfo(songs.getInt(1), 0));
            }
        }
        // Frames come as the clock moves, as a display's do, so that an endless animation (the
        // detail page's arrows) does not keep the looper busy forever.
        ShadowChoreographer.setPaused(true);
        // AsyncTasks run one at a time on a background thread, as on a device, counted so that
        // settle() knows when they are done.
        held = null;
        ShadowPausedAsyncTask.overrideExecutor(Start::runInBackground);
        return service;
    }

    private static void runInBackground(Runnable task) {
        if (held != null) {
            held.add(task);
            return;
        }
        running.incrementAndGet();
        background.execute(() -> {
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    /** Keeps the background tasks started from now on waiting, as a busy device would. */
    public static void holdBackground() {
        held = new ArrayList<>();
    }

    /**
     * Runs the waiting background tasks in order and waits until they are done, without running
     * the main looper, so that what they hand back to it is still to come.
     */
    public static void finishBackground() throws InterruptedException {
        List<Runnable> tasks = held;
        held = null;
        tasks.forEach(Start::runInBackground);
        while (running.get() > 0) {
            Thread.sleep(2);
        }
    }

    /**
     * Runs a frame at a time, each drawn as a display draws it, for long enough that a drawer or
     * the panel ends its slide (at most 600 ms), and then until the background tasks are done and
     * five frames in a row found nothing else due, so that layouts that follow from layouts are
     * done too.
     */
    public static void settle() {
        // Stops after 2000 frames, which is 32 s of looper time at 16 ms each, even if work
        // remains.
        for (int quiet = 0, frame = 0; (frame < 40 || quiet < 5) && frame < 2000; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window.isDirty()) {
                    Picture picture = new Picture();
                    // The frame is drawn into a Picture that is then dropped, so nothing reaches a
                    // screen.
                    window.draw(picture.beginRecording(window.getWidth(), window.getHeight()));
                    picture.endRecording();
                }
            }
            if (running.get() > 0) {
                quiet = 0;
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            }
        }
    }

    /**
     * Each home section's title with its items as the home rows bind them ("title | subtitle").
     */
    public static Map<String, List<String>> homeSections(Activity activity) {
        RecyclerView home = activity.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);
        Map<String, List<String>> sections = new LinkedHashMap<>();
        RecyclerView.Adapter rows = home.getAdapter();
        for (int i = 0; rows != null && i < rows.getItemCount(); i++) {
            View row = bind(rows, home, i);
            RecyclerView list = row.findViewById(R.id.home_items_recycler);
            List<String> items = new ArrayList<>();
            for (int j = 0; j < list.getAdapter().getItemCount(); j++) {
                View item = bind(list.getAdapter(), list, j);
                items.add(text(item, R.id.tvItem) + " | " + text(item, R.id.tvSubItem));
            }
            sections.put(text(row, R.id.tvTitle), items);
        }
        return sections;
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws IOException {
        String library = System.getProperty("library", SAMPLE_LIBRARY);
        boot(library);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println("Nusoma home screen, library " + library);
        for (Map.Entry<String, List<String>> section : homeSections(activity).entrySet()) {
            System.out.println(section.getKey());
            for (String item : section.getValue()) {
                System.out.println("    " + item);
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
