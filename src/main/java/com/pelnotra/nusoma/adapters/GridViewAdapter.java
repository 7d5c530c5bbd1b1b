/*
 * RecyclerView adapter that shows albums, artists, genres, playlists and songs as fixed-width
 * cards, all using the home_item layout. The constructor sets one card width from the screen
 * width. bindItem checks each item's class to pick the title, subtitle, artwork and a numeric
 * viewType code stored on the holder, then sizes the card and wires its tap and popup handlers.
 * Taps report the adapter position to PositionListener. The popup button inflates a menu chosen by
 * the holder's viewType and sends selections to MenuActions with the item's id.
 */
package com.pelnotra.nusoma.adapters;

import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.models.Album;
import com.pelnotra.nusoma.models.Artist;
import com.pelnotra.nusoma.models.Genre;
import com.pelnotra.nusoma.models.Playlist;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;
import com.pelnotra.nusoma.util.ImageLoader;
import com.pelnotra.nusoma.util.ItemClickListener;
import com.pelnotra.nusoma.util.MenuActions;

import java.util.Arrays;
import java.util.List;

/**
 * Extends the raw adapter type, so onBindViewHolder casts each holder to ItemDetailViewHolder.
 */
public class GridViewAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    /**
     * The wildcard list may mix model classes; each item is classified when it is bound.
     */
    private List<?> items;
    private PositionListener listener;
    private Fragment fragment;
    /**
     * Pixel width shared by every card and its image frame.
     */
    private int itemWidth = 0;
    /**
     * viewType code given to Song items; the popup shows the song menu only when this is 1003,
     * 1007 or 1008.
     */
    int songViewType = 0;

    public GridViewAdapter(AppCompatActivity activity, Fragment fragment, List<?> items, PositionListener listener, int songViewType) {
        this.activity = activity;
        this.items = items;
        this.fragment = fragment;
        this.listener = listener;
        this.songViewType = songViewType;
        int itemMargin = 40;
        int screenWidth = AppLogger.getScreenWidth(activity);
        // Three cards per row after a 40 px margin, using integer division: a 1080 px screen gives
        // (1080 - 40) / 3 = 346.
        itemWidth = (screenWidth - itemMargin) / 3;
        AppLogger.log("Width is " + itemWidth);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * viewType is ignored, so every row inflates the same layout.
     */
    public ItemDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_item, parent, false);
        return new ItemDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemDetailViewHolder) holder, position);
    }

    public void bindItem(final ItemDetailViewHolder holder, final int position) {
        String title = "";
        String secondaryText = "";
        // Holders are recycled, so the collage layout is hidden and the single image shown first;
        // the genre and playlist branches switch them back when needed.
        holder.fourImageLyt.setVisibility(View.INVISIBLE);
        holder.imgItem.setVisibility(View.VISIBLE);
        // The first matching branch sets the viewType code, title, subtitle and artwork.
        final Class<?> itemClass = items.get(position).getClass();
        if (itemClass.isAssignableFrom(Album.class)) {
            holder.viewType = 1001;
            Album album = ((Album) items.get(position));
            title = album.title;
            // The plural is used only above one: 1 gives "1 Song" and 3 gives "3 Songs".
            secondaryText = album.songCount + (album.songCount > 1 ? " Songs" : " Song");
            ImageLoader.loadAlbumArt(holder.imgItem, album.id);
        } else if (itemClass.isAssignableFrom(Artist.class)) {
            holder.viewType = 1002;
            Artist artist = ((Artist) items.get(position));
            title = artist.name;
            secondaryText = artist.albumCount + (artist.albumCount > 1 ? " Albums" : " Album");
            ImageLoader.loadArtistArt(holder.imgItem, artist.id);
        } else if (itemClass.isAssignableFrom(Genre.class)) {
            holder.viewType = 1004;
            Genre genre = ((Genre) items.get(position));
            title = genre.name;
            secondaryText = genre.songCount + (genre.songCount > 1 ? " Songs" : " Song");
            // A genre with no songs shows the placeholder, so a recycled imgItem keeps no old art.
            if (genre.songCount > 0) {
                // One song fills the single image; more than one switches to the four-view
                // collage, and loadCollage gets the genre id, the chosen views and the genre code.
                List<ImageView> imageViews = Arrays.asList(holder.imgItem);
                if (genre.songCount > 1) {
                    holder.imgItem.setVisibility(View.INVISIBLE);
                    holder.fourImageLyt.setVisibility(View.VISIBLE);
                    imageViews = Arrays.asList(holder.imgItem1, holder.imgItem2, holder.imgItem3, holder.imgItem4);
                }
                ImageLoader.loadCollage(genre.id, imageViews, 1004);
            } else {
                holder.imgItem.setImageResource(R.drawable.placeholder_album);
            }
        } else if (itemClass.isAssignableFrom(Playlist.class)) {
            holder.viewType = 1005;
            Playlist playlist = ((Playlist) items.get(position));
            title = playlist.name;
            secondaryText = playlist.songCount + (playlist.songCount > 1 ? " Songs" : " Song");
            // Same single-image or collage choice as for genres, using the playlist id and code
            // 1005.
            if (playlist.songCount > 0) {
                List<ImageView> imageViews = Arrays.asList(holder.imgItem);
                if (playlist.songCount > 1) {
                    holder.imgItem.setVisibility(View.INVISIBLE);
                    holder.fourImageLyt.setVisibility(View.VISIBLE);
                    imageViews = Arrays.asList(holder.imgItem1, holder.imgItem2, holder.imgItem3, holder.imgItem4);
                }
                ImageLoader.loadCollage(playlist.id, imageViews, 1005);
            } else {
                holder.imgItem.setImageResource(R.drawable.placeholder_album);
            }
        } else if (itemClass.isAssignableFrom(Song.class)) {
            holder.viewType = songViewType;
            Song song = ((Song) items.get(position));
            title = song.title;
            // Integer division truncates before formatting, so a duration of 185999 becomes 185.
            secondaryText = AppLogger.formatDuration(Common.getContext(), song.duration / 1000);
            ImageLoader.loadAlbumArt(holder.imgItem, song.albumId);
        }
        holder.title.setText(title);
        holder.subTitle.setText(secondaryText);
        // The image frame gets width itemWidth and the height of the grid_image_default_size
        // dimension; the card below gets the same width with a height that wraps its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, activity.getResources().getDimensionPixelSize(R.dimen.grid_image_default_size));
        holder.imgFrameLyt.setLayoutParams(params);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        holder.rootView.setLayoutParams(params2);
        // A new listener is set on each bind; it reports the position the holder passes at click
        // time, not the position captured here.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onPositionClick(position);
            }
        });
        setupPopupMenu(holder, position);
    }

    /**
     * Each bind replaces the button's listener, so viewType and position come from this holder's
     * latest binding. viewType is read when the button is clicked.
     */
    private void setupPopupMenu(final ItemDetailViewHolder holder, final int position) {
        holder.popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewType = holder.viewType;
                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only album, artist, genre and playlist codes look up an id and dispatch;
                        // song codes reach default and do nothing in this listener.
                        long id = 0;
                        switch (viewType) {

                            case 1001: // album
                                id = ((Album) items.get(position)).id;
                                MenuActions.onAlbumMenuClick(activity, fragment, id, item.getItemId());
                                break;
                            case 1002: // artist
                                id = ((Artist) items.get(position)).id;
                                MenuActions.onArtistMenuClick(activity, fragment, id, item.getItemId());
                                break;
                            case 1004: // genre
                                id = ((Genre) items.get(position)).id;
                                MenuActions.onGenreMenuClick(activity, id, item.getItemId());
                                break;
                            case 1005: // playlist
                                id = ((Playlist) items.get(position)).id;
                                MenuActions.onPlaylistMenuClick(activity, id, item.getItemId());
                                break;
                            default:
                                break;
                        }
                        // The result tells PopupMenu whether the click was handled; false is
                        // returned in every case after dispatching.
                        return false;
                    }
                });
                // Codes 1003, 1007 and 1008 share the song list menu; any other code gets no items
                // inflated before show.
                switch (viewType) {
                    case 1001:
                        popupMenu.inflate(R.menu.popup_album);
                        break;
                    case 1002:
                        popupMenu.inflate(R.menu.popup_artist);
                        break;
                    case 1004:
                        popupMenu.inflate(R.menu.popup_genres);
                        break;
                    case 1005:
                        popupMenu.inflate(R.menu.popup_playlist);
                        break;
                    case 1003:
                    case 1007:
                    case 1008:
                        popupMenu.inflate(R.menu.popup_song_list);
                        break;
                    default:
                        break;
                }
                popupMenu.show();
            }
        });
    }

    /**
     * Only the reference is replaced; RecyclerView does not redraw until one of this adapter's
     * notify methods is called.
     */
    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Views are bound by ButterKnife in the constructor, and the whole item view acts as the tap
     * target.
     */
    static class ItemDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.rootView)
        CardView rootView;
        @BindView(R.id.imgView)
        FrameLayout imgFrameLyt;
        @BindView(R.id.imgItem)
        ImageView imgItem;
        @BindView(R.id.tvItem)
        TextView title;
        @BindView(R.id.tvSubItem)
        TextView subTitle;
        @BindView(R.id.popup_menu)
        ImageView popupMenu;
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
         * Set by bindItem: 1001 album, 1002 artist, 1004 genre, 1005 playlist, or songViewType for
         * songs; the popup handler reads it.
         */
        int viewType;
        private ItemClickListener clickListener;

        ItemDetailViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's current position, which can differ from the
            // position it was bound at if items moved since.
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Receives the adapter position of a tapped card.
     */
    public interface PositionListener {

        void onPositionClick(int position);
    }

}
