/*
 * Shows one kind of library item, with its type, items, start index and first view mode taken from
 * the launching intent's extras. onCreate titles the screen by type, calls toggleViewType once to
 * put a grid or a pager into fragment_container, and puts the current-queue fragment in the end
 * drawer. The gridViewShown flag holds the mode the next toggle loads, so after each toggle it is
 * the opposite of what is on screen. The floating button, the view-type menu item and grid taps
 * all flip it. A local broadcast receiver, live only between onResume and onPause, collapses the
 * sliding panel or backs out.
 */
package com.pelnotra.nusoma.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.models.HomeItem;
import com.pelnotra.nusoma.models.HomeItemList;
import com.pelnotra.nusoma.fragments.CurrentQueueFragment;
import com.pelnotra.nusoma.fragments.GridViewFragment;
import com.pelnotra.nusoma.fragments.ViewPagerFragment;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.slidinguppanel.SlidingUpPanelLayout;
import com.pelnotra.nusoma.util.AppLogger;

import java.util.List;

public class ItemDetailActivity extends MusicBaseActivity implements GridViewFragment.OnGridItemSelectedListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout panelLayout;
    @BindView(R.id.current_queue_drawer_container)
    RelativeLayout queueLyt;
    @BindView(R.id.mainLyt)
    RelativeLayout mainLyt;
    @BindView(R.id.layad)
    LinearLayout layAd;

    @BindView(R.id.fab_lyt_changer)
    FloatingActionButton fab_lyt_changer_btn;

    AnimationDrawable drawerAnimation;

    /**
     * Builds a fresh GridViewFragment for the intent's item type and swaps it into
     * fragment_container. commitAllowingStateLoss lets the swap run even after the activity state
     * has been saved, accepting that it may be lost on restore.
     */
    Runnable gridViewLoader = new Runnable() {
        @Override
        public void run() {
            GridViewFragment gridViewFragment = new GridViewFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            gridViewFragment.contentType = getItemType();

            fragmentTransaction
                    .replace(R.id.fragment_container, gridViewFragment)
                    .commitAllowingStateLoss();
        }
    };

    /**
     * Puts a new CurrentQueueFragment into the end drawer container; it runs once, from onCreate.
     */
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
            Intent searchIntent = new Intent(ItemDetailActivity.this, SearchActivity.class);
            startActivity(searchIntent);
        }
    };

    /**
     * Builds the pager over the intent's home items and opens it at selectedIndex, so
     * selectedIndex must be set before this runs; onCreate and grid taps both set it first.
     */
    Runnable pagerLoader = new Runnable() {
        @Override
        public void run() {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            ViewPagerFragment viewPagerFragment = new ViewPagerFragment();
            viewPagerFragment.listType = getItemType();
            viewPagerFragment.pageItems = getHomeItems();
            viewPagerFragment.currentPage = selectedIndex;

            fragmentTransaction.replace(R.id.fragment_container, viewPagerFragment)
                    .commitAllowingStateLoss();
        }
    };

    /**
     * Holds the mode the next toggleViewType call loads, not the mode on screen: true loads the
     * grid, false the pager.
     */
    private boolean gridViewShown = false;
    /**
     * Page the pager opens at; onCreate seeds it from the intent extra and each grid tap
     * overwrites it.
     */
    private int selectedIndex = 0;

    /**
     * Loads the mode named by gridViewShown, sets the button icon for the other mode and inverts
     * the flag. It then invalidates the options menu so onCreateOptionsMenu reruns and relabels
     * the toggle item. Example: with show_grid_view true, the first call loads the grid, shows
     * ic_fab_list and leaves the flag false, so the menu reads "Show Pager view".
     */
    private void toggleViewType() {
        if (gridViewShown) {
            gridViewLoader.run();
            fab_lyt_changer_btn.setImageResource(R.mipmap.ic_fab_list);
        } else {
            pagerLoader.run();
            fab_lyt_changer_btn.setImageResource(R.mipmap.ic_fab_thumbnail);
        }
        gridViewShown = !gridViewShown;
        supportInvalidateOptionsMenu();
    }

    /**
     * Requires the launching intent to carry a HomeItemList under "home_items"; only the pager
     * path reads it.
     */
    private List<HomeItem> getHomeItems() {
        HomeItemList homeItemList = (HomeItemList) getIntent().getSerializableExtra("home_items");
        return homeItemList.getItems();
    }

    /**
     * Item type code from the intent, 0 when absent; getTitleForType and the song-list checks key
     * off it.
     */
    private int getItemType() {
        return getIntent().getIntExtra("item_type", 0);
    }

    private int getSelectedIndex() {
        return getIntent().getIntExtra("home_item_selected_index", 0);
    }

    private boolean shouldShowGrid() {
        return getIntent().getBooleanExtra("show_grid_view", false);
    }

    /**
     * Maps the type code to a title string resource; any code not listed, including the default 0,
     * falls back to the literal app name.
     */
    private String getTitleForType() {
        switch (getItemType()) {
            case 1001:
                return getString(R.string.albums);
            case 1002:
                return getString(R.string.artists);
            case 1003:
                return getString(R.string.songs);
            case 1004:
                return getString(R.string.genres);
            case 1005:
                return getString(R.string.playlists);
            case 1007:
                return getString(R.string.recently_played);
            case 1008:
                return getString(R.string.recently_added);
            default:
                return "Nusoma";
        }
    }

    /**
     * Hides the ad strip unconditionally; runs once at the end of onCreate.
     */
    private void hideAdForPaid() {
        AppLogger.log("PAID VERSION");
        layAd.setVisibility(View.GONE);
    }

    /**
     * Called when a grid cell is tapped. The grid is on screen, so gridViewShown is false and the
     * toggle opens the pager at the tapped position; for example, tapping cell 4 opens page 4.
     */
    @Override
    public void onItemSelected(int selectedPosition) {
        AppLogger.log("Item Clicked at " + selectedPosition);
        selectedIndex = selectedPosition;
        toggleViewType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        ButterKnife.bind(this);
        com.c.a.b_2.a(this);

        // Bottom padding keeps content above a navigation bar; a height of 0 leaves the layout
        // unpadded.
        final int h = AppLogger.getNavigationBarHeight(this);
        if (h > 0) {
            mainLyt.setPadding(0, 0, 0, h);
        }

        // The queue drawer gets status-bar top padding whatever the navigation bar height is.
        queueLyt.setPadding(0, AppLogger.getStatusBarHeight(), 0, 0);

        setTitle(getTitleForType());

        attachPanelSlideListener(panelLayout);

        new QuickControlsLoadTask().execute("");


        // song lists (songs, recently added, recently played) have no grid/pager switch
        int type = getItemType();
        if (type == 1003 || type == 1008 || type == 1007) {
            fab_lyt_changer_btn.setVisibility(View.GONE);
        }

        fab_lyt_changer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleViewType();
            }
        });


        // Both values must be read before toggleViewType, which uses them to pick and position the
        // first view.
        selectedIndex = getSelectedIndex();
        gridViewShown = shouldShowGrid();

        toggleViewType();
        queueLoader.run();

        // The drawer layout's background must be an AnimationDrawable or this cast throws. The
        // fade durations are in milliseconds, and onResume and onPause start and stop the
        // animation.
        drawerAnimation = (AnimationDrawable) mDrawerLayout.getBackground();
        drawerAnimation.setEnterFadeDuration(500);
        drawerAnimation.setExitFadeDuration(500);

        hideAdForPaid();
    }

    /**
     * Runs on create and after every supportInvalidateOptionsMenu from toggleViewType. The label
     * names the mode the next toggle would load: a false flag means the grid is on screen, so the
     * item offers the pager.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_menu, menu);
        MenuItem viewToggler = menu.findItem(R.id.action_view_type);
        int type = getItemType();

        if (type == 1003 || type == 1008 || type == 1007) {
            // hide the view
            viewToggler.setVisible(false);
        } else {
            if (!gridViewShown)
                viewToggler.setTitle("Show Pager view");
            else
                viewToggler.setTitle("Show Grid view");
        }
        return true;
    }

    /**
     * Up navigation goes straight to the superclass back handling. Equalizer and shuffle consume
     * the event and return true; up, queue, search and view-type act and then fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_show_queue) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        } else if (item.getItemId() == R.id.action_search) {
            searchLauncher.run();
        } else if (item.getItemId() == R.id.action_equalizer) {
            // A missing equalizer app surfaces as ActivityNotFoundException, which is turned into
            // a short toast instead of a crash.
            try {
                startActivityForResult(AppLogger.getEqualizerIntent(), 666);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Equalizer not found", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (item.getItemId() == R.id.action_shuffle) {
            // Shuffle is posted to run 80 ms later on this thread's looper rather than inside the
            // menu callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicUtils.shuffleAll(ItemDetailActivity.this);
                }
            }, 80);
            return true;
        } else if (item.getItemId() == R.id.action_view_type) {
            toggleViewType();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the drawer background animation and unregisters the collapse receiver. onResume
     * reverses both, so the receiver reacts only while this screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (drawerAnimation != null) {
            if (drawerAnimation.isRunning())
                drawerAnimation.stop();
        }
        LocalBroadcastManager.getInstance(Common.getContext()).unregisterReceiver(panelCollapseReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (drawerAnimation != null) {
            if (!drawerAnimation.isRunning())
                drawerAnimation.start();
        }

        LocalBroadcastManager.getInstance(Common.getContext()).registerReceiver(panelCollapseReceiver,
                new IntentFilter("Collapse_Sliding_Pane"));
    }


    /**
     * On a "Collapse_Sliding_Pane" broadcast, an expanded panel is collapsed; otherwise the screen
     * backs out through the superclass back handling.
     */
    private BroadcastReceiver panelCollapseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (panelLayout.isPanelExpanded()) {
                panelLayout.collapsePanel();
            } else {
                ItemDetailActivity.super.onBackPressed();
            }

        }
    };

}
