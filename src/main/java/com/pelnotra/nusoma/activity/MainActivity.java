/*
 * Runs the main screen: a start drawer of navigation items, an end drawer with the current queue,
 * and fragment_container showing the home fragment or a top-tracks list. onCreate wires the drawer
 * and padding, then either asks for storage read permission or calls reloadFragments directly. A
 * grant reruns reloadFragments; a refusal closes the activity. Navigation picks swap fragments,
 * open mail, share or license dialogs, or open a folder picker whose choices are saved and
 * announced by a RELOAD_DATA broadcast. Two local receivers live between onResume and onPause.
 */
package com.pelnotra.nusoma.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.permissions.PermissionCallback;
import com.pelnotra.nusoma.permissions.PermissionUtils;
import com.pelnotra.nusoma.fragments.CurrentQueueFragment;
import com.pelnotra.nusoma.fragments.HomeFragment;
import com.pelnotra.nusoma.fragments.TopTrackFragment;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.slidinguppanel.SlidingUpPanelLayout;
import com.pelnotra.nusoma.util.AppLogger;
import com.pelnotra.nusoma.util.FolderPrefs;

import de.psdev.licensesdialog.LicensesDialog;

import java.io.File;
import java.util.Arrays;

public class MainActivity extends MusicBaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Static reference to the latest instance, set in onCreate and again in every onResume.
     */
    private static MainActivity instance;
    /**
     * Stays -1 until the top-played item sets 1006; topTracksLoader hands it to the fragment as
     * its list type.
     */
    private int navItemType = -1;
    AnimationDrawable drawerAnimation;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout panelLayout;
    @BindView(R.id.mainLyt)
    RelativeLayout mainLyt;
    @BindView(R.id.layad)
    LinearLayout layAd;


    Runnable homeLoader = new Runnable() {
        @Override
        public void run() {
            HomeFragment homeFragment = new HomeFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction
                    .replace(R.id.fragment_container, homeFragment)
                    .commitAllowingStateLoss();

        }
    };

    Runnable queueLoader = new Runnable() {
        @Override
        public void run() {
            CurrentQueueFragment queueFragment = new CurrentQueueFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction
                    .replace(R.id.current_queue_drawer_container, queueFragment)
                    .commitAllowingStateLoss();

        }
    };

    Runnable searchLauncher = new Runnable() {
        @Override
        public void run() {
            Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
            startActivity(searchIntent);
        }
    };

    /**
     * Reads navItemType at run time, so the caller must set it first, as the top-played branch
     * does.
     */
    Runnable topTracksLoader = new Runnable() {
        @Override
        public void run() {
            TopTrackFragment fragment = new TopTrackFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment.listType = navItemType;
            fragmentTransaction
                    .replace(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();

        }
    };

    /**
     * Three paths: if the permission is already held, fragments reload at once. If Android says a
     * rationale should be shown, an indefinite snackbar waits for "OK" before asking. Otherwise it
     * asks right away. Both requests pass permissionCallback.
     */
    private void requestStoragePermission() {
        if (PermissionUtils.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reloadFragments();
        } else if (PermissionUtils.shouldShowRequestRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            final Snackbar snackbar = Snackbar.make(
                    panelLayout,
                    "Nusoma Player will need to read external storage to display songs on your device.",
                    Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.askForPermission(MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE, permissionCallback);
                }
            }).show();

        } else {
            PermissionUtils.askForPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, permissionCallback);
        }
    }

    /**
     * A grant reruns reloadFragments; a refusal closes the activity.
     */
    final PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            reloadFragments();
        }

        @Override
        public void permissionRefused() {
            finish();
        }
    };

    /**
     * Hides the ad strip; called on every onResume.
     */
    private void hideAdForPaid() {
        AppLogger.log("PAID VERSION");
        layAd.setVisibility(View.GONE);
    }

    /**
     * Every branch falls through to closing the start drawer and returns true, marking the item as
     * handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            homeLoader.run();
        } else if (id == R.id.nav_top_played) {
            navItemType = 1006;
            topTracksLoader.run();
        } else if (id == R.id.nav_about) {
            String contactEmail = "support@mail.example";
            // Opens a mailto link with ACTION_VIEW. A device without a mail app throws
            // ActivityNotFoundException, which is shown as a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:" + contactEmail));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "No email app found", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_license) {
            // Shows the open-source notices from the raw notices resource plus the dialog
            // library's own license.
            new LicensesDialog.Builder(this)
                    .setNotices(R.raw.notices)
                    .setIncludeOwnLicense(true)
                    .build()
                    .show();
        } else if (id == R.id.nav_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            String playStoreLinkFree = getApplicationContext().getResources().getString(R.string.playstore_link_free);
            String playStoreLinkPaid = getApplicationContext().getResources().getString(R.string.playstore_link_paid);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Download this music player from  " + playStoreLinkPaid);
            // Both subject and text use the paid link; playStoreLinkFree is read but never sent.
            share.putExtra(Intent.EXTRA_TEXT, "Download this music player from  " + playStoreLinkPaid);
            // The chooser lets the user pick the sharing app each time instead of using a saved
            // default.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(share, "Share this app using"));
        } else if (id == R.id.nav_folder) {
            DialogProperties properties = new DialogProperties();

            // The picker starts at the external storage root. /sdcard serves as both the error
            // fallback and the offset directory, and only the listed audio and playlist extensions
            // are shown as files.
            properties.selection_mode = 1;
            properties.selection_type = 1;
            properties.root = Environment.getExternalStorageDirectory();
            properties.error_dir = new File("/sdcard");
            properties.offset = new File("/sdcard");
            properties.extensions = new String[]{"mp3", "mp2", "wav", "flac", "ogg", "au", "snd", "mid", "midi",
                    "kar", "mga", "aif", "aiff", "aifc", "m3u", "oga", "spx"};


            FilePickerDialog folderDialog = new FilePickerDialog(this, properties);

            folderDialog.setTitle("Select Folders to skip");

            // Pre-marks the folders already saved, so the dialog opens showing the current skip
            // list.
            folderDialog.markFiles(Arrays.asList(
                    FolderPrefs.getInstance(this).getFolderPaths()
            ));

            // On confirm, the chosen paths are saved and a local "RELOAD_DATA" broadcast tells
            // listeners to reload. The log line rereads the stored paths to show what was kept.
            folderDialog.setDialogSelectionListener(new DialogSelectionListener() {
                @Override
                public void onSelectedFilePaths(String[] folderPaths) {
                    FolderPrefs.getInstance(MainActivity.this).saveFolderPaths(folderPaths);

                    Intent intent = new Intent("RELOAD_DATA");
                    LocalBroadcastManager.getInstance(Common.getContext()).sendBroadcast(intent);

                    AppLogger.log("Saved folders paths are " +
                            Arrays.toString(FolderPrefs.getInstance(MainActivity.this).getFolderPaths()));
                }
            });
            folderDialog.show();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fills the home and queue fragments and starts quick-controls loading. It is called from
     * onCreate when no runtime permission is needed, and from the permission grant.
     */
    public void reloadFragments() {
        homeLoader.run();
        queueLoader.run();
        new QuickControlsLoadTask().execute("");
    }

    /**
     * Back closes the start drawer if it is open; otherwise it finishes the activity directly
     * rather than going through the superclass back handling. The collapse receiver also routes
     * here.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        ButterKnife.bind(this);
        instance = this;
        NavigationView view = findViewById(R.id.nav_view);
        view.setNavigationItemSelectedListener(this);

        attachPanelSlideListener(panelLayout);

        // A null tint list keeps the menu icons in their own colors instead of the navigation
        // view's tint.
        view.setItemIconTintList(null);

        // Restyles the nav_title item by spanning NavTitleAppearance over its whole title text.
        MenuItem navTitle = view.getMenu().findItem(R.id.nav_title);
        SpannableString spannableString = new SpannableString(navTitle.getTitle());
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.NavTitleAppearance),
                0, spannableString.length(), 0);
        navTitle.setTitle(spannableString);


        RelativeLayout queueLyt = findViewById(R.id.current_queue_drawer_container);

        // Padding is applied only when a navigation bar exists. Content gets bottom padding, and
        // the queue drawer gets status-bar top padding plus the same bottom padding.
        final int h = AppLogger.getNavigationBarHeight(this);
        if (h > 0) {
            mainLyt.setPadding(0, 0, 0, h);
            queueLyt.setPadding(0, AppLogger.getStatusBarHeight(), 0, h);
        }

        // No toolbar is passed, so the toggle works with the activity's action bar; syncState
        // matches its indicator to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // On devices that need runtime permissions, the fragments wait for the permission flow;
        // elsewhere they load at once.
        if (AppLogger.needsRuntimePermission()) {
            requestStoragePermission();
        } else
            reloadFragments();

        // The drawer background must be an AnimationDrawable or this cast throws; onResume and
        // onPause start and stop it.
        drawerAnimation = (AnimationDrawable) mDrawerLayout.getBackground();
        drawerAnimation.setEnterFadeDuration(500);
        drawerAnimation.setExitFadeDuration(500);
    }

    /**
     * Delegates to the superclass and shows the menu whatever the superclass returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Unlike the detail screen, up opens the navigation drawer. Equalizer and shuffle return true;
     * the other items act and fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else if (item.getItemId() == R.id.action_show_queue) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        } else if (item.getItemId() == R.id.action_search) {
            searchLauncher.run();
        } else if (item.getItemId() == R.id.action_equalizer) {
            try {
                startActivityForResult(AppLogger.getEqualizerIntent(), 666);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Equalizer not found", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (item.getItemId() == R.id.action_shuffle) {
            // Shuffle runs 80 ms later through a Handler on this thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicUtils.shuffleAll(MainActivity.this);
                }
            }, 80);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both receivers are dropped here and re-registered in onResume, so they fire only while this
     * screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (drawerAnimation != null) {
            if (drawerAnimation.isRunning())
                drawerAnimation.stop();
        }

        LocalBroadcastManager.getInstance(Common.getContext()).unregisterReceiver(panelCollapseReceiver);
        LocalBroadcastManager.getInstance(Common.getContext()).unregisterReceiver(searchBackReceiver);
    }

    /**
     * Forwards results to PermissionUtils, the helper that issued the request with
     * permissionCallback attached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    int permissionRequestCode = 987;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the static instance each time the screen returns to the foreground.
        instance = MainActivity.this;

        if (drawerAnimation != null) {
            if (!drawerAnimation.isRunning())
                drawerAnimation.start();
        }
        LocalBroadcastManager.getInstance(Common.getContext()).registerReceiver(panelCollapseReceiver,
                new IntentFilter("Collapse_Sliding_Pane"));

        LocalBroadcastManager.getInstance(Common.getContext()).registerReceiver(searchBackReceiver,
                new IntentFilter("SEARCH_BACK_ACTION"));

        hideAdForPaid();
    }

    /**
     * On "Collapse_Sliding_Pane", an expanded panel is collapsed. Otherwise this class's
     * onBackPressed runs, which closes the drawer or finishes the activity.
     */
    private BroadcastReceiver panelCollapseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (panelLayout.isPanelExpanded()) {
                panelLayout.collapsePanel();
            } else
                MainActivity.this.onBackPressed();
        }
    };

    /**
     * On "SEARCH_BACK_ACTION", puts a new home fragment back into fragment_container, replacing
     * whatever view was there.
     */
    private BroadcastReceiver searchBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            homeLoader.run();
        }
    };


}
