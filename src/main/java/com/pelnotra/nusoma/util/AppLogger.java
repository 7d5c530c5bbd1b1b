package com.pelnotra.nusoma.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;

import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.models.Song;

import java.util.List;

/**
 * Logging and the small screen, format and intent helpers that the screens share.
 */
public class AppLogger {
    /**
     * Tag on every debug line, so the app's output can be filtered in logcat.
     */
    private static final String TAG = "Nusoma";

    /** The order a played list was sorted in; NA where it does not matter. */
    public enum SortOrder {
        NA
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static boolean needsRuntimePermission() {
        // Runtime permissions start with Android 6.0 (M). Below that they are granted at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The navigation bar's height where the device shows one, else 0.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // 0 means the platform has no such flag, which is read as no navigation bar.
        int shown = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (shown == 0 || !resources.getBoolean(shown)) {
            return 0;
        }
        return getDimension(resources, "navigation_bar_height");
    }

    /**
     * The status bar's height, by which the toolbars sit lower under the translucent status bar.
     */
    public static int getStatusBarHeight() {
        return getDimension(Common.getContext().getResources(), "status_bar_height");
    }

    private static int getDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        // 0 when the framework defines no such dimension, so callers get no inset rather than a
        // resource exception.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /**
     * Hides the toolbar's own title: each screen shows its title in the toolbar's title view.
     */
    public static void styleToolbar(Toolbar toolbar) {
        // The title is still laid out, only drawn in a transparent colour.
        toolbar.setTitleTextColor(Color.TRANSPARENT);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the system's audio effect control panel for music.
     */
    public static Intent getEqualizerIntent() {
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, Common.getContext().getPackageName());
        intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        return intent;
    }

    /**
     * Seconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatDuration(Context context, long seconds) {
        // context is not used; DateUtils formats from the seconds alone.
        return DateUtils.formatElapsedTime(seconds);
    }

    /**
     * The songs' total playing time.
     */
    public static String buildSummary(List<Song> songs) {
        long total = 0;
        for (Song song : songs) {
            // Durations are in milliseconds. An empty list gives 0.
            total += song.duration;
        }
        // Cut to whole seconds, e.g. 90000 + 150000 ms gives 240 s.
        return formatDuration(Common.getContext(), total / 1000);
    }
}
