/*
 * Exercises the main activity's navigation under Robolectric. It covers the storage permission
 * flow, the excluded-folder picker, the licence, share and about drawer items, the equalizer menu
 * item, and back handling for the drawer and the sliding panel. Tests act through menus, drawer
 * items or raw key and permission events. They then call Start.settle so pending work finishes
 * before anything is asserted. The answer helper replies to the last permission request as a user
 * would.
 */
package com.pelnotra.nusoma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.audiofx.AudioEffect;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.MarkedItemList;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.fragments.QuickControlsFragment;
import com.pelnotra.nusoma.host.Start;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.slidinguppanel.SlidingUpPanelLayout;
import com.pelnotra.nusoma.util.FolderPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class NavigationTest extends AppScreens {
    /**
     * The Robolectric application; its shadow decides which permissions are denied and whether
     * started intents must resolve to an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks that the last request asked first for READ_EXTERNAL_STORAGE, then feeds back one
     * result for it and settles. This way the activity's reaction is complete before the caller
     * asserts.
     */
    private static void answer(MainActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        Start.settle();
    }

    /**
     * With the permission denied, launch must request it. A denial finishes the activity, while a
     * grant moves the container from empty to a home with six sections.
     */
    @Test
    public void aRefusedStoragePermissionFinishesAndAGrantedOneLoadsTheLists() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity refused = launchMain();
        answer(refused, PackageManager.PERMISSION_DENIED);
        assertTrue(refused.isFinishing());

        MainActivity granted = launchMain();
        assertEquals(null, granted.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        answer(granted, PackageManager.PERMISSION_GRANTED);
        assertEquals(6, Start.homeSections(granted).size());
    }

    @Test
    public void whereARationaleIsDueTheSnackbarsOkAsks() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MainActivity activity = launchMain();
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        click(activity.findViewById(R.id.snackbar_action));

        answer(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skippedFoldersAreMarkedInThePickerAndAChoiceIsSavedAndDropsItsSongs() throws Exception {
        // The folder saved before launch must come back marked in the picker, so saved paths seed
        // the picker's selection.
        File saved = new File(Environment.getExternalStorageDirectory(), "Music/Skipped");
        assertTrue(saved.mkdirs());
        FolderPrefs.getInstance(app).saveFolderPaths(new String[]{saved.getPath()});
        MainActivity activity = launchMain();

        navigate(activity, R.id.nav_folder);
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertTrue(MarkedItemList.hasItem(saved.getPath()));

        // The dialog keeps its listener in a private field named callbacks. Calling it directly
        // acts as a confirmed choice without driving the picker's views.
        Field callbacks = FilePickerDialog.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((DialogSelectionListener) callbacks.get(picker)).onSelectedFilePaths(new String[]{"/sdcard/Music/Quietfield Sound Lab"});
        Start.settle();

        // The choice replaces the saved list instead of adding to it. Songs under the chosen
        // folder leave the library: 12 fall to 10, and Ambient, whose 2 songs were the ones
        // removed, drops out of Genres.
        assertEquals(Arrays.asList("/sdcard/Music/Quietfield Sound Lab"),
                Arrays.asList(FolderPrefs.getInstance(app).getFolderPaths()));
        List<String> songs = Start.homeSections(activity).get("Songs");
        assertEquals(10, songs.size());
        assertTrue(songs.contains("Chrome Delta | 04:08"));
        assertFalse(songs.contains("Pink Noise Loop A | 05:00"));
        assertEquals(Arrays.asList("Electronic | 4 Songs", "Folk | 6 Songs"), Start.homeSections(activity).get("Genres"));
    }

    @Test
    public void licencesShareAndAboutEachCloseTheDrawer() {
        MainActivity activity = launchMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // android.R.id.home is the toolbar's navigation button; clicking it must open the drawer
        // at the start edge.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Start.settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        navigate(activity, R.id.nav_license);

        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(licences.isShowing());
        // The licence dialog's view is a WebView. The HTML it was given is read back from its
        // shadow and must name the bundled libraries.
        String notices = shadowOf((WebView) shadowOf(licences).getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(notices.contains("Butter Knife") && notices.contains("Material Dialogs"));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        navigate(activity, R.id.nav_share);

        // Share starts a chooser that wraps a plain-text intent; the intent's text must end with
        // the store link string resource.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.playstore_link_paid)));

        navigate(activity, R.id.nav_about);

        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("mailto:support@mail.example", about.getDataString());
    }

    @Test
    public void theEqualizerOpensForResultOrIsReportedMissing() {
        MainActivity activity = launchMain();

        // The first click must be recorded as a start for result with request code 666 and the
        // audio effect control panel action.
        shadowOf(activity).clickMenuItem(R.id.action_equalizer);

        ShadowActivity.IntentForResult equalizer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(666, equalizer.requestCode);
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, equalizer.intent.getAction());

        // checkActivities(true) makes Robolectric refuse intents that no installed activity
        // handles. The second click's start therefore fails, and the app must report it in a
        // toast.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_equalizer);

        assertEquals("Equalizer not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenDrawerAndAFragmentsBackKeyCollapsesAnExpandedPanelElseLeaves() {
        MainActivity activity = launchMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        Start.settle();

        activity.onBackPressed();
        Start.settle();

        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        Start.settle();
        assertTrue(panel.isPanelExpanded());
        // While the panel is expanded the quick controls are fully transparent; collapsing
        // restores alpha 1.
        assertEquals(0f, QuickControlsFragment.controlsView.getAlpha(), 0f);

        View home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The back key is sent to the home fragment's view, not through onBackPressed. The first
        // press only collapses the panel, and the second finishes the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Start.settle();

        assertFalse(panel.isPanelExpanded());
        assertEquals(1f, QuickControlsFragment.controlsView.getAlpha(), 0f);
        assertFalse(activity.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Start.settle();

        assertTrue(activity.isFinishing());
    }
}
