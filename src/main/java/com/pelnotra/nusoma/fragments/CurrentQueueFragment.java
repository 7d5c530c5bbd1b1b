/*
 * Shows the current playback queue as a reorderable list. onCreateView starts LoadQueueTask, which
 * reads the queue and builds an adapter in the background, then attaches it and a
 * DragSortController on the UI thread. Later reloads come from the local broadcasts "RELOAD_DATA"
 * and "UPDATE_QUEUE", or from refreshQueue through the PlaybackListener link to MusicBaseActivity.
 * refreshQueue reuses the existing adapter through loadQueue and only reruns the full task while
 * no adapter exists. The listener and the receiver are added in onCreateView and removed in
 * onDestroyView.
 */
package com.pelnotra.nusoma.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.PlaybackListener;
import com.pelnotra.nusoma.loaders.QueueLoader;
import com.pelnotra.nusoma.activity.MusicBaseActivity;
import com.pelnotra.nusoma.adapters.PlayingQueueAdapter;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;
import com.pelnotra.nusoma.widgets.DragSortController;

import java.util.ArrayList;
import java.util.List;

public class CurrentQueueFragment extends Fragment implements PlaybackListener {

    /**
     * Built by LoadQueueTask and reused by loadQueue; refreshQueue picks the light or the full
     * reload by whether this is null.
     */
    private PlayingQueueAdapter queueAdapter;
    private RecyclerView queueList;
    private TextView emptyText;

    /**
     * Each broadcast for either registered action triggers the light reload, which reuses the
     * current adapter.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadQueue();
        }
    };

    /**
     * The full load. The String argument and result carry no data, and onPostExecute ignores the
     * result.
     */
    private class LoadQueueTask extends AsyncTask<String, Void, String> {
        List<Song> tracks;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // The fragment may have been detached before the task ran; in that case tracks and
                // the adapter are left as they were.
                if (getActivity() != null && isAdded()) {
                    tracks = QueueLoader.getQueue(getActivity());
                    // The adapter is only built here; it is attached to the list in onPostExecute
                    // on the UI thread.
                    queueAdapter = new PlayingQueueAdapter(getActivity(), tracks);
                }
            } catch (Exception e) {
                // A failure is printed and the task still returns normally, so onPostExecute runs.
                e.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (getActivity() != null && isAdded()) {
                    if(tracks.size() > 0)
                        emptyText.setVisibility(View.INVISIBLE);
                    queueList.setAdapter(queueAdapter);
                    // Drags start from the child view with id reorder in each row.
                    DragSortController dragSortController
                            = new DragSortController();
                    dragSortController.setHandleId(R.id.reorder);
                    dragSortController.setOnItemMovedListener(new DragSortController.OnItemMovedListener() {
                        @Override
                        public void onItemMoved(
                                final int itemPosition, final int targetPosition) {
                            AppLogger.log("queue onItemMoved " +
                                    itemPosition +
                                    " to " + targetPosition);
                            // The song is read before removal because the positions shift
                            // afterwards. For example, moving 2 to 5 removes the song at 2, so
                            // items 3 to 5 slide down by one, then inserts it at 5.
                            Song track = queueAdapter.getItem(itemPosition);
                            queueAdapter.removeItem(itemPosition);
                            queueAdapter.addItem(targetPosition, track);
                            queueAdapter.notifyDataSetChanged();
                            // The same move is applied to the playback queue so that it matches
                            // the list on screen.
                            MusicUtils.moveQueueItem(itemPosition,
                                    targetPosition);
                        }
                    });
                    // One controller serves three roles: item decoration for drawing, touch
                    // listener for drags and scroll listener.
                    queueList.addItemDecoration(dragSortController);
                    queueList.addOnItemTouchListener(dragSortController);
                    queueList.addOnScrollListener(dragSortController.getScrollListener());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDrawerOpened() {

    }

    @Override
    public void onDrawerClosed() {

    }

    /**
     * A light reload that keeps the existing adapter. It loads the queue in the background, and
     * swaps it in and notifies on the UI thread.
     */
    private void loadQueue() {
        new AsyncTask<Void, Void, Void>()
        {
            // Starts as an empty list, so if the activity is gone the adapter is given an empty
            // queue.
            List<Song> tracks = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids)
            {
                if(getActivity() != null) {
                    tracks = QueueLoader.getQueue(getActivity());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                queueAdapter.setQueue(tracks);
                queueAdapter.notifyDataSetChanged();

                // Only a non-empty queue hides the empty text; an empty one leaves its visibility
                // as it was.
                if(tracks != null && tracks.size() > 0)
                    emptyText.setVisibility(View.INVISIBLE);
            }

        }.execute();
    }

    /**
     * Called through PlaybackListener.
     */
    @Override
    public void refreshQueue() {
        if (queueAdapter != null)
        {
            loadQueue();
        }
        else new LoadQueueTask().execute("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_queue_drawer,
                container, false);
        emptyText = root.findViewById(R.id.queue_drawer_empty_text);
        emptyText.setVisibility(View.INVISIBLE);
        queueList = root.findViewById(R.id.recyclerview);
        queueList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, notifyDataSetChanged and drag moves redraw rows at once, without
        // change animations.
        queueList.setItemAnimator(null);
        // The first full load starts before the listener and receivers are registered.
        new LoadQueueTask().execute("");
        ((MusicBaseActivity) getActivity()).addListener(this);
        // One receiver is registered for two actions, so the single unregisterReceiver in
        // onDestroyView removes both.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver,
                new IntentFilter("RELOAD_DATA"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver,
                new IntentFilter("UPDATE_QUEUE"));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations made in onCreateView.
        super.onDestroyView();
        ((MusicBaseActivity) getActivity()).removeListener(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
