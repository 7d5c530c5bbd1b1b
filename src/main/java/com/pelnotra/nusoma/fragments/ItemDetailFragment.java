/*
 * Shows the songs of one library item (an album, artist, genre, playlist, or a song list such as
 * all, recently played or recently added) under a header with a title, subtitle, summary and
 * artwork. onCreateView binds the views, sets up the paging arrows and the title, then starts
 * LoadItemsTask. That task queries the songs on a worker thread and fills the header and the list
 * on the UI thread. The item, its type and the neighbour flags come from the fragment arguments,
 * and showTitle stores the item id that the task's queries read. While the fragment is resumed,
 * RELOAD_DATA and PLAYLIST_DELETED broadcasts rerun the task, which then feeds the existing
 * adapter instead of building a new one.
 */
package com.pelnotra.nusoma.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.loaders.AlbumSongsQuery;
import com.pelnotra.nusoma.loaders.ArtistSongsQuery;
import com.pelnotra.nusoma.loaders.GenreSongsQuery;
import com.pelnotra.nusoma.loaders.PlaylistSongsQuery;
import com.pelnotra.nusoma.loaders.RecentlyAddedLoader;
import com.pelnotra.nusoma.loaders.RecentPlays;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.adapters.ItemDetailAdapter;
import com.pelnotra.nusoma.models.Album;
import com.pelnotra.nusoma.models.Artist;
import com.pelnotra.nusoma.models.Genre;
import com.pelnotra.nusoma.models.HomeItem;
import com.pelnotra.nusoma.models.Playlist;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;
import com.pelnotra.nusoma.util.ImageLoader;
import com.pelnotra.nusoma.widgets.FastScroller;

import java.util.Arrays;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class ItemDetailFragment extends Fragment {

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;
    @BindView(R.id.item_detail_lyt)
    public RelativeLayout item_detail_lyt;
    @BindView(R.id.imgItem)
    public ImageView imgItem;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_subtitle)
    public TextView tv_subtitle;
    /**
     * Bound to the tv_numSongs view, but it is filled with the song-list summary from
     * AppLogger.buildSummary.
     */
    @BindView(R.id.tv_numSongs)
    public TextView tv_lastTitle;
    @BindView(R.id.ic_arrow_left)
    MaterialIconView arrowLeft;
    @BindView(R.id.ic_arrow_right)
    MaterialIconView arrowRight;
    /**
     * Collage container shown instead of imgItem when a non-album, non-artist item has two or more
     * songs; imgItem1 to imgItem4 are its slots in order.
     */
    @BindView(R.id.fourImageLyt)
    PercentRelativeLayout fourImageLyt;
    @BindView(R.id.imgItem1)
    ImageView imgItem1;
    @BindView(R.id.imgItem2)
    ImageView imgItem2;
    @BindView(R.id.imgItem3)
    ImageView imgItem3;
    @BindView(R.id.imgItem4)
    ImageView imgItem4;


    /**
     * Null until the first LoadItemsTask finishes while the fragment is attached; reloadItems uses
     * it to choose between building a fresh adapter and updating this one.
     */
    private ItemDetailAdapter adapter;
    /**
     * Set by showTitle from the argument item before the first load; Song items leave it
     * unchanged, and the song-list queries do not read it.
     */
    private long itemId;

    /**
     * True while a reload is pending for an existing adapter; updateViews clears it after the list
     * is refreshed.
     */
    private boolean reloading = false;
    /**
     * Registered in onResume and removed in onPause, so broadcasts that arrive while the fragment
     * is paused trigger no reload.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadItems();
        }
    };


    /**
     * Sets no arguments; the caller must attach a Bundle with the item, its type and the
     * has_next/has_previous flags before the view is created, because every accessor reads
     * getArguments() directly.
     */
    public static ItemDetailFragment newInstance() {
        return new ItemDetailFragment();
    }


    /**
     * Picks the title and id by the runtime class of the argument item, and loads header art only
     * for albums and artists; genre and playlist art comes later from their songs in updateViews.
     * For a Song item the title depends on the item type instead: type 1007 gives the
     * recently-played string, and a Song type not listed leaves the title empty.
     */
    private void showTitle() {
        HomeItem item = getHomeItem();
        String title = "";
        // isAssignableFrom tests whether the item's class is Album or a superclass of Album, so an
        // exact Album instance matches here.
        if (item.getClass().isAssignableFrom(Album.class)) {
            Album album = (Album) item;
            itemId = album.id;
            title = album.title;
            ImageLoader.loadAlbumArt(imgItem, itemId);

        } else if (item.getClass().isAssignableFrom(Artist.class)) {
            Artist artist = (Artist) item;
            itemId = artist.id;
            title = artist.name;
            ImageLoader.loadArtistArt(imgItem, itemId);

        } else if (item.getClass().isAssignableFrom(Genre.class)) {
            Genre genre = (Genre) item;
            itemId = genre.id;
            title = genre.name;

        } else if (item.getClass().isAssignableFrom(Playlist.class)) {
            Playlist playlist = (Playlist) item;
            itemId = playlist.id;
            title = playlist.name;
            AppLogger.log("Item id " + itemId);
        } else if (item.getClass().isAssignableFrom(Song.class)) {
            int itemType = getItemType();
            if(itemType == 1003){
                title = getString(R.string.songs);
            } else if(itemType == 1007){
                title = getString(R.string.recently_played);
            } else if(itemType == 1008){
                title = getString(R.string.recently_added);
            }
        }
        tv_title.setText(title);
    }

    private void setupRecyclerView() {
        // Vertical, non-reversed list; fixed size tells the RecyclerView that changes to its
        // content do not resize it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
    }

    private void updateArrows() {
        // One animation is shared by both arrows: each slides 30 pixels right over 500 ms, then
        // back in reverse mode, repeating, and fill-after keeps the end offset if it stops.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 30.0f,
                0.0f, 0.0f);
        animation.setDuration(500);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);

        if (hasNext()) {
            arrowRight.setVisibility(View.VISIBLE);
            arrowRight.startAnimation(animation);
        } else {
            // GONE removes the arrow from layout, and clearAnimation stops any animation still
            // running on it.
            arrowRight.setVisibility(View.GONE);
            arrowRight.clearAnimation();
        }

        if (hasPrevious()) {
            arrowLeft.setVisibility(View.VISIBLE);
            arrowLeft.startAnimation(animation);
        } else {
            arrowLeft.setVisibility(View.GONE);
            arrowLeft.clearAnimation();
        }
    }

    private HomeItem getHomeItem() {
        // Returns null when no item was passed.
        return getArguments().containsKey("single_home_item") ? (HomeItem) getArguments().getSerializable("single_home_item") : null;
    }

    /**
     * Missing flags default to false, which hides the matching arrow.
     */
    private boolean hasNext() {
        return getArguments().getBoolean("has_next", false);
    }

    private boolean hasPrevious() {
        return getArguments().getBoolean("has_previous", false);
    }

    /**
     * Type codes used here: 1001 album, 1002 artist, 1003 all songs, 1004 genre, 1005 playlist,
     * 1007 recently played, 1008 recently added. 0 means the argument is absent.
     */
    private int getItemType() {
        return getArguments().getInt("item_type", 0);
    }

    /**
     * Reuses the current adapter; before a first load has created one, it is a first load too.
     */
    private void reloadItems() {
        // A new task is started on every call because an AsyncTask instance can execute only once.
        reloading = adapter != null;
        new LoadItemsTask().execute(new String[]{""});
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The root view must be focusable and focused to receive key events through the listener
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Back is consumed; the matching press returns false and is
                // passed on. The release asks for the sliding pane to collapse through a local
                // broadcast.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    AppLogger.log("Item detail control fragment back key is clicked");
                    Intent intent = new Intent("Collapse_Sliding_Pane");
                    LocalBroadcastManager.getInstance(Common.getContext()).sendBroadcast(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_item_detail, container, false);
        // Binding must come first, since every @BindView field used below is null until it runs.
        ButterKnife.bind(this, rootView);
        fastScroller.setRecyclerView(recyclerView);

        int itemType = getItemType();
        // Song-list types have no neighbouring item to page to, so their arrows are hidden without
        // any animation.
        if (itemType == 1003 || itemType == 1007 || itemType == 1008) {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
        } else {
            updateArrows();
        }

        // showTitle must run before the task starts, because it sets the itemId that the
        // background query reads.
        showTitle();
        setupRecyclerView();
        new LoadItemsTask().execute(new String[]{""});

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver removes both filters that onResume registered for this receiver.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same receiver is registered under two actions, so either a data reload or a playlist
        // deletion reruns the load.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_DATA"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("PLAYLIST_DELETED"));
    }

    /**
     * Loads the songs on a worker thread and applies them on the UI thread; its fields carry the
     * results from one step to the other.
     */
    private class LoadItemsTask extends AsyncTask<String, Void, String> {

        /**
         * Stay empty if the load is skipped or fails, so the header texts are cleared.
         */
        String subtitle = "", lastTitle = "";
        List<Song> items = null;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Skipped when the fragment is detached, leaving items null; a type with no case also
         * leaves items null. Any exception is printed and swallowed.
         */
        protected String loadItems(String... params) {
            try {
                if (getActivity() != null && isAdded()) {

                    switch (getItemType()) {
                        case 1001:
                            items = AlbumSongsQuery.getSongs(getActivity(), itemId);
                            break;
                        case 1002:
                            items = ArtistSongsQuery.getSongs(getActivity(), itemId);
                            break;
                        case 1003:
                            items = SongLoader.getAllSongs(Common.getContext());
                            break;
                        case 1004:
                            items = GenreSongsQuery.getSongs(getActivity(), itemId);
                            break;
                        case 1005:
                            items = PlaylistSongsQuery.getSongs(getActivity(), itemId);
                            break;
                        case 1007:
                            // The RecentPlays object is built in the RecentSongs mode before the
                            // static getRecentItems is read; the instance itself is not kept.
                            new RecentPlays(getContext(), RecentPlays.RecentMode.RecentSongs);
                            items = SongLoader.getSongsFromRecent(RecentPlays.getRecentItems());
                            break;
                        case 1008:
                            items = RecentlyAddedLoader.getRecentlyAdded(getContext());
                            break;
                    }
                    if (items != null) {
                        // Plural only above one: 1 gives "1 Song", 12 gives "12 Songs", and an
                        // empty list gives "0 Song".
                        subtitle = items.size() + (items.size() > 1 ? " Songs" : " Song");
                        lastTitle = AppLogger.buildSummary(items);
                    }

                    AppLogger.log("Item count " + items.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Executed";
        }

        protected void updateViews(String content) {
            try {
                tv_subtitle.setText(subtitle);
                tv_lastTitle.setText(lastTitle);

                // Resets to the single-image layout first, so a reload that drops below two songs
                // hides the collage again.
                fourImageLyt.setVisibility(View.INVISIBLE);
                imgItem.setVisibility(View.VISIBLE);

                int itemType = getItemType();
                // Albums and artists keep the art loaded in showTitle; other types build their art
                // from their songs' album art.
                if (itemType != 1002 && itemType != 1001) {
                    if (items != null && items.size() > 0) {
                        List<ImageView> imageViews = Arrays.asList(imgItem);
                        // Two or more songs switch to the collage, and one song uses imgItem
                        // alone. For example, three songs fill imgItem1 to imgItem3 and leave
                        // imgItem4 without a new image.
                        if(items.size()>1) {
                            imgItem.setVisibility(View.INVISIBLE);
                            fourImageLyt.setVisibility(View.VISIBLE);
                            imageViews = Arrays.asList(imgItem1, imgItem2, imgItem3, imgItem4);
                        }
                        if (items.size() == 1) {
                            ImageLoader.loadAlbumArt(imageViews.get(0), items.get(0).albumId);
                        } else if (items.size() == 2) {
                            ImageLoader.loadAlbumArt(imageViews.get(0), items.get(0).albumId);
                            ImageLoader.loadAlbumArt(imageViews.get(1), items.get(1).albumId);
                        } else if (items.size() == 3) {
                            ImageLoader.loadAlbumArt(imageViews.get(0), items.get(0).albumId);
                            ImageLoader.loadAlbumArt(imageViews.get(1), items.get(1).albumId);
                            ImageLoader.loadAlbumArt(imageViews.get(2), items.get(2).albumId);
                        } else if (items.size() >= 4) {
                            ImageLoader.loadAlbumArt(imageViews.get(0), items.get(0).albumId);
                            ImageLoader.loadAlbumArt(imageViews.get(1), items.get(1).albumId);
                            ImageLoader.loadAlbumArt(imageViews.get(2), items.get(2).albumId);
                            ImageLoader.loadAlbumArt(imageViews.get(3), items.get(3).albumId);
                        }
                    }
                }


                // The adapter is attached only while the fragment is still attached. reloading is
                // cleared only on that path. On reload the existing adapter gets the new list and
                // is notified; on the first load a new adapter is built and attached.
                if (getActivity() != null && isAdded()) {
                    if (reloading) {
                        adapter.updateItems(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The adapter receives the fragment and the item type along with the list.
                        adapter = new ItemDetailAdapter((AppCompatActivity) getActivity(), items, ItemDetailFragment.this, getItemType());
                        recyclerView.setAdapter(adapter);
                    }
                    reloading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread.
            return loadItems(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground, where the views may be touched.
            updateViews(result);
        }
    }
}
