/*
 * Binds to the playback service, listens for playback broadcasts while the activity is started,
 * and passes each event on to registered PlaybackListener objects. onCreate binds through
 * MusicUtils and builds the receiver. onServiceConnected publishes the service interface in the
 * static MusicUtils.service and triggers a metadata update. onStart registers the receiver for
 * five actions and onStop unregisters it, so broadcast events reach listeners only between those
 * two calls. onDestroy unbinds and empties the listener list, and subclasses change behaviour by
 * overriding the event methods rather than by registering themselves.
 */
package com.pelnotra.nusoma.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.pelnotra.nusoma.IStarService;
import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.PlaybackListener;
import com.pelnotra.nusoma.fragments.QuickControlsFragment;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.slidinguppanel.SlidingUpPanelLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own PlaybackListener so the receiver can call onMetaChanged, onRefresh and
 * onPlaylistChanged directly, and each of these passes the call to the list.
 */
public class MusicBaseActivity extends AppCompatActivity implements ServiceConnection, PlaybackListener {

    /**
     * Holds the token from bindToService; it is set to null once unbound, so unbinding happens at
     * most once per token.
     */
    private MusicUtils.ServiceToken serviceToken;
    /**
     * Listeners are called in the order they were added; add does not check for duplicates, so a
     * listener added twice is called twice per event.
     */
    private final ArrayList<PlaybackListener> listeners = new ArrayList<>();
    /**
     * Created in onCreate and registered only between onStart and onStop.
     */
    private PlaybackReceiver playbackReceiver;
    /**
     * Created lazily by QuickControlsLoadTask and reused on later runs of that task.
     */
    QuickControlsFragment quickControlsFragment;

    /**
     * Passes a refresh event to every listener in registration order.
     */
    @Override
    public void onRefresh() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Adding the activity itself is rejected because its own event methods loop over this list, so
     * each event would call itself again without end.
     */
    public void addListener(PlaybackListener listener) {
        if (listener == this) {
            throw new UnsupportedOperationException("Override the method, don't add a listener");
        }

        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; removing a listener that was never added changes nothing.
     */
    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fades the static QuickControlsFragment.controlsView as the panel moves: alpha is 1 -
     * slideOffset, so offset 0.25 gives 0.75, collapsed gives 1 and expanded gives 0. controlsView
     * must be set before any callback fires, or setAlpha throws NullPointerException.
     */
    public void attachPanelSlideListener(SlidingUpPanelLayout slidingUpPanelLayout) {
        slidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelCollapsed(View panel) {
                QuickControlsFragment.controlsView.setAlpha(1f);
            }

            @Override
            public void onPanelExpanded(View panel) {
                QuickControlsFragment.controlsView.setAlpha(0f);
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                QuickControlsFragment.controlsView.setAlpha(1 - slideOffset);
            }

            // Anchored and hidden states keep whatever alpha the last slide left.
            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });
    }

    /**
     * Wraps the base context with Calligraphy so views inflated by this activity get its font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPlaylistChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onPlaylistChanged();
            }
        }
    }

    @Override
    public void onMetaChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onMetaChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MusicUtils.service is assigned only later, in onServiceConnected, not by this call.
        serviceToken = MusicUtils.bindToService(this, this);
        playbackReceiver = new PlaybackReceiver(this);
        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        com.c.a.b_2.a(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
            serviceToken = null;
        }
        try {
            // onStop has normally unregistered the receiver already; the catch covers that case.
            unregisterReceiver(playbackReceiver);
        } catch (Throwable e) {
            // the receiver may not be registered
        }
        // Drops references to the registered listeners once the activity is gone.
        listeners.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean matchFound = true;
        // Home, queue, search and equalizer are consumed here with no action, and matchFound stays
        // true. Subclasses act on them by overriding this method.
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.action_show_queue:
            case R.id.action_search:
            case R.id.action_equalizer:
                break;
            case R.id.action_shuffle:
                // shuffleAll runs 80 ms later on the looper of the calling thread, not
                // immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicUtils.shuffleAll(MusicBaseActivity.this);
                    }
                }, 80);
                break;
            default:
                matchFound = super.onOptionsItemSelected(item);
        }
        return matchFound;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts sent while the activity was stopped were missed because the receiver was
        // unregistered, so listeners are refreshed on every return to the foreground.
        onMetaChanged();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The service interface is stored in a static field shared with all other code that uses
        // MusicUtils. The metadata update follows so views show the current track once the service
        // can be reached.
        MusicUtils.service = IStarService.Stub.asInterface(service);
        onMetaChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect, so later readers of MusicUtils.service see null.
        MusicUtils.service = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These five actions match the branches in PlaybackReceiver.onReceive; an action added
        // here needs a branch there to have any effect.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelnotra.nusoma.playstatechanged");
        intentFilter.addAction("com.pelnotra.nusoma.metachanged");
        intentFilter.addAction("com.pelnotra.nusoma.refresh");
        intentFilter.addAction("com.pelnotra.nusoma.playlistchanged");
        intentFilter.addAction("com.pelnotra.nusoma.trackerror");
        registerReceiver(playbackReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(playbackReceiver);
    }

    /**
     * doInBackground creates the QuickControlsFragment, reusing the existing one when there is
     * one, and onPostExecute commits it on the main thread.
     */
    public class QuickControlsLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Reuses the fragment from an earlier run, so repeated runs do not create new
            // instances.
            if (quickControlsFragment == null) {
                quickControlsFragment = new QuickControlsFragment();
            }
            // The returned string is passed to onPostExecute, which ignores it.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread. commitAllowingStateLoss lets the commit
            // proceed even after the activity state was saved, at the cost of losing it if that
            // state is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.quickcontrols_container, quickControlsFragment).commitAllowingStateLoss();
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * A static class holding only a weak reference, so the registered receiver does not keep the
     * activity from being collected.
     */
    private static final class PlaybackReceiver extends BroadcastReceiver {

        private final WeakReference<MusicBaseActivity> activityRef;

        public PlaybackReceiver(final MusicBaseActivity activity) {
            activityRef = new WeakReference<MusicBaseActivity>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final MusicBaseActivity activity = activityRef.get();
            // When the activity has already been collected, the broadcast is dropped.
            if (activity != null) {
                if (action.equals("com.pelnotra.nusoma.metachanged")) {
                    activity.onMetaChanged();
                } else if (action.equals("com.pelnotra.nusoma.playstatechanged")) {
                    // play state changes need no handling here
                } else if (action.equals("com.pelnotra.nusoma.refresh")) {
                    activity.onRefresh();
                } else if (action.equals("com.pelnotra.nusoma.playlistchanged")) {
                    activity.onPlaylistChanged();
                } else if (action.equals("com.pelnotra.nusoma.trackerror")) {
                    // The track name extra is formatted into the error_playing_track string and
                    // shown briefly.
                    Toast.makeText(activity, context.getString(R.string.error_playing_track, intent.getStringExtra("trackname")),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
