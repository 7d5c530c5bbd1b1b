/*
 * Search screen built on the base playback activity. onCreate inflates the layout, binds views
 * with ButterKnife, pads for the navigation bar, installs a transparent toolbar with a back arrow,
 * prepares the animated background and places a new SearchViewFragment in fragment_container. The
 * background animation runs from onResume until onPause. The menu handles back, equalizer and
 * shuffle here and sends everything else to the base class.
 */
package com.pelnotra.nusoma.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.fragments.SearchViewFragment;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Gets service binding and broadcast forwarding from MusicBaseActivity.
 */
public class SearchActivity extends MusicBaseActivity {

    @BindView(R.id.mainLyt)
    RelativeLayout mainLyt;
    @BindView(R.id.title)
    TextView titleView;
    AnimationDrawable backgroundAnimation;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate binds the service and creates the receiver before any layout exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must follow setContentView, because the bound views are looked up in the inflated layout
        // and are required.
        ButterKnife.bind(this);
        com.c.a.b_2.a(this);

        int height = AppLogger.getNavigationBarHeight(this);
        // Bottom padding equals the navigation bar height so content is not hidden behind it; a
        // height of zero or less leaves the padding unchanged.
        if (height > 0) {
            mainLyt.setPadding(0, 0, 0, height);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppLogger.styleToolbar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cast requires the layout to give mainLyt an AnimationDrawable background, otherwise
        // it throws ClassCastException; frames then cross-fade over 500 ms.
        backgroundAnimation = (AnimationDrawable) mainLyt.getBackground();
        backgroundAnimation.setEnterFadeDuration(500);
        backgroundAnimation.setExitFadeDuration(500);
        // Runs at once on the main thread rather than being posted.
        fragmentLoader.run();
    }

    /**
     * Each run creates a new SearchViewFragment and replaces whatever fragment_container holds.
     */
    Runnable fragmentLoader = new Runnable() {
        @Override
        public void run() {
            SearchViewFragment searchViewFragment = new SearchViewFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, searchViewFragment).commitAllowingStateLoss();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        } else if (id == R.id.action_equalizer) {
            try {
                // If no app can handle the equalizer intent, the exception is caught and a toast
                // is shown instead.
                startActivityForResult(AppLogger.getEqualizerIntent(), 666);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Equalizer not found", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_shuffle) {
            // Same 80 ms deferred shuffle as in the base class.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicUtils.shuffleAll(SearchActivity.this);
                }
            }, 80);
            // Returning here keeps the base class from handling shuffle as well, which would
            // shuffle a second time.
            return true;
        }
        // Home also reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped while paused and restarted in onResume.
        if (backgroundAnimation != null && backgroundAnimation.isRunning())
            backgroundAnimation.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (backgroundAnimation != null && !backgroundAnimation.isRunning()) {
            backgroundAnimation.start();
        }
        // The title is reset to "Search" each time the activity resumes.
        titleView.setText("Search");
    }
}
