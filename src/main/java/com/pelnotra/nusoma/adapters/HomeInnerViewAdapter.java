/*
 * Fills one horizontal strip on the home screen with tiles for a list whose elements may be
 * albums, artists, genres, playlists or songs. bindInnerItem checks each element's class to choose
 * a type code, the texts and the artwork, then sets the tile's click listener and its overflow
 * menu; the code stored on the holder decides what those do later. Tapping a song tile runs
 * LoadAndPlayTask, which collects every song id in the list off the main thread and starts
 * playback at the tapped position. Tapping any other tile opens ItemDetailActivity with the whole
 * list.
 */
package com.pelnotra.nusoma.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.activity.ItemDetailActivity;
import com.pelnotra.nusoma.models.Album;
import com.pelnotra.nusoma.models.Artist;
import com.pelnotra.nusoma.models.Genre;
import com.pelnotra.nusoma.models.HomeItemList;
import com.pelnotra.nusoma.models.Playlist;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;
import com.pelnotra.nusoma.util.ImageLoader;
import com.pelnotra.nusoma.util.ItemClickListener;
import com.pelnotra.nusoma.util.MenuActions;

import java.util.Arrays;
import java.util.List;

class HomeInnerViewAdapter extends RecyclerView.Adapter {
	private Activity activity;
	private Fragment fragment;
	private List<?> items;
	/**
	 * Comes from the outer adapter and is applied only to song tiles, since songs from different
	 * sections share one class.
	 */
	int itemType = 0;

	HomeInnerViewAdapter(Activity activity, Fragment fragment, List<?> items,
						 int itemType) {
		this.items = items;
		this.activity = activity;
		this.fragment = fragment;
		this.itemType = itemType;
	}

	/**
	 * Sends the whole strip list, with the tapped position as the selected index; unlike the outer
	 * adapter, no grid flag is set.
	 */
	private void openItemDetail(int itemType, int pos) {
		AppLogger.log("Detail view clicked - " + pos);

		Intent i = new Intent(activity, ItemDetailActivity.class);
		HomeItemList<Object> itemList = new HomeItemList<>();

		//noinspection unchecked
		itemList.setItems((List<Object>)items);
		i.putExtra("home_items", itemList);
		i.putExtra("item_type", itemType);
		i.putExtra("home_item_selected_index", pos);
		activity.startActivity(i);
	}

	private void setupPopupMenu(final HomeInnerItemViewHolder holder, final int pos) {
		holder.popupMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Read when the menu icon is tapped, so a rebound holder uses its latest code.
				final int itemType = holder.itemType;
				PopupMenu popup = new PopupMenu(activity, view);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// items.get(pos) uses the pos captured when the menu was set up; each cast
						// holds because bindInnerItem chose the code from the element's class.
						switch (itemType) {
							case 1001:
								long albumId = ((Album)items.get(pos)).id;
								MenuActions.onAlbumMenuClick(activity, fragment, albumId,
									 item.getItemId());
								break;
							case 1002:
								long artistId = ((Artist)items.get(pos)).id;
								MenuActions.onArtistMenuClick(activity, fragment, artistId,
									 item.getItemId());
								break;
							case 1004:
								long genreId = ((Genre)items.get(pos)).id;
								MenuActions.onGenreMenuClick(activity, genreId, item.getItemId());
								break;
							case 1005:
								long playlistId = ((Playlist)items.get(pos)).id;
								MenuActions.onPlaylistMenuClick(activity, playlistId, item.getItemId());
								break;
							case 1003:
							case 1008:
							case 1007:
								// getSongIds casts every element, so this requires each element of
								// items to be a Song.
								long[] songIds = getSongIds();
								@SuppressWarnings("unchecked") List<Song> songs =
									 (List<Song>)items;
								MenuActions.onSongMenuClick(activity, fragment, songs, songIds,
									 pos, item.getItemId());
								break;
						}
						// Returning false reports the click to PopupMenu as not consumed.
						return false;
					}
				});

				// Inflate the menu from xml
				switch (itemType) {
					// The three song-type codes share one menu; a code outside these cases
					// inflates no menu.
					case 1001:
						popup.inflate(R.menu.popup_album);
						break;
					case 1002:
						popup.inflate(R.menu.popup_artist);
						break;
					case 1003:
					case 1007:
					case 1008:
						popup.inflate(R.menu.popup_song_list);
						break;
					case 1004:
						popup.inflate(R.menu.popup_genres);
						break;
					case 1005:
						popup.inflate(R.menu.popup_playlist);
						break;
				}

				popup.show();
			}
		});
	}

	@Override
	public int getItemCount() {
		// items must not be null; an empty list gives an empty strip.
		return items.size();
	}

	public HomeInnerItemViewHolder onCreateInnerViewHolder(ViewGroup parent, int type) {
		// Inflated with no parent, so the root layout params in the tile XML are not resolved
		// against the strip.
		View v = LayoutInflater.from(activity).
			 inflate(R.layout.home_item, null, false);
		return new HomeInnerItemViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
		bindInnerItem((HomeInnerItemViewHolder)h, position);
	}

	public void bindInnerItem(final HomeInnerItemViewHolder holder, final int pos) {
		// Reset on every bind because holders are recycled; a holder last used for a genre or
		// playlist collage would otherwise keep the grid showing over the single image.
		holder.fourImageLyt.setVisibility(View.INVISIBLE);
		holder.imgItem.setVisibility(View.VISIBLE);

		String title = "";
		String subTitle = "";
		// isAssignableFrom is called on the element's class, so an element of exactly class Album
		// matches but an instance of a subclass of Album would not; an element matching no branch
		// keeps empty texts and its previous itemType.
		Class objClass = items.get(pos).getClass();

		if (objClass.isAssignableFrom(Album.class)) {
			holder.itemType = 1001;
			Album album = (Album)items.get(pos);
			title = album.title;
			// Counts of 1 or below use the singular: 1 gives "1 Song", 0 gives "0 Song" and 3
			// gives "3 Songs".
			subTitle = album.songCount + (album.songCount > 1 ? " Songs" : " Song");
			ImageLoader.loadAlbumArt(holder.imgItem,
				 album.id);

		} else if (objClass.isAssignableFrom(Artist.class)) {
			holder.itemType = 1002;
			Artist artist = (Artist)items.get(pos);
			title = artist.name;
			subTitle = artist.albumCount + (artist.albumCount > 1 ? " Albums" : " Album");
			ImageLoader.loadArtistArt(holder.imgItem,
				 artist.id);

		} else if (objClass.isAssignableFrom(Genre.class)) {
			holder.itemType = 1004;
			Genre genre = (Genre)items.get(pos);
			title = genre.name;
			subTitle = genre.songCount + (genre.songCount > 1 ? " Songs" : " Song");
			// Zero songs show the placeholder; one song fills the single image, and two or more
			// fill the four image grid.
			if (genre.songCount > 0) {
				List<ImageView> imageViews = Arrays.asList(holder.imgItem);
				if (genre.songCount > 1) {
					holder.imgItem.setVisibility(View.INVISIBLE);
					holder.fourImageLyt.setVisibility(View.VISIBLE);
					imageViews =
						 Arrays.asList(holder.imgItem1, holder.imgItem2, holder.imgItem3,
							  holder.imgItem4);
				}
				ImageLoader.loadCollage(genre.id, imageViews,
					 1004);
			} else {
				holder.imgItem.setImageResource(R.drawable.placeholder_album);
			}

		} else if (objClass.isAssignableFrom(Playlist.class)) {
			holder.itemType = 1005;
			Playlist playlist = (Playlist)items.get(pos);
			title = playlist.name;
			subTitle = playlist.songCount + (playlist.songCount > 1 ? " Songs" : " Song");
			// Same single-image or four-image choice as for genres, driven by the playlist's song
			// count and code 1005.
			if (playlist.songCount > 0) {
				List<ImageView> imageViews = Arrays.asList(holder.imgItem);
				if (playlist.songCount > 1) {
					holder.imgItem.setVisibility(View.INVISIBLE);
					holder.fourImageLyt.setVisibility(View.VISIBLE);
					imageViews =
						 Arrays.asList(holder.imgItem1, holder.imgItem2, holder.imgItem3,
							  holder.imgItem4);
				}
				ImageLoader
					 .loadCollage(playlist.id, imageViews, 1005);
			} else {
				holder.imgItem.setImageResource(R.drawable.placeholder_album);
			}

		} else if (objClass.isAssignableFrom(Song.class)) {
			// Songs take the adapter's code, so the same Song tile acts as 1003, 1007 or 1008,
			// depending on its section.
			holder.itemType = itemType;
			Song song = (Song)items.get(pos);
			title = song.title;
			// duration is divided by 1000 before formatting; for example, 215000 becomes 215.
			subTitle = AppLogger.formatDuration(Common.getContext(), song.duration / 1000);
			ImageLoader.loadAlbumArt(holder.imgItem,
				 song.albumId);
		}

		holder.title.setText(title);
		holder.subTitle.setText(subTitle);
		// The listener is replaced on every bind; the pos it receives is the adapter position at
		// click time, not the bind-time pos.
		holder.setListener(new ItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				final int itemType = holder.itemType;
				if (itemType == 1003 || itemType == 1007 || itemType == 1008) {
					// The string argument is not used by the task.
					new LoadAndPlayTask(pos).execute("");
				} else {
					openItemDetail(holder.itemType, pos);
				}
			}
		});
		// The menu keeps the bind-time pos, while the tile click uses the position at click time.
		setupPopupMenu(holder, pos);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return onCreateInnerViewHolder(parent, type);
	}

	/**
	 * Index i of the array holds the id of items.get(i); for example, songs with ids 5, 9 and 2
	 * give [5, 9, 2]. A non-Song element throws ClassCastException.
	 */
	public long[] getSongIds() {
		long[] songIds = new long[getItemCount()];
		for (int i = 0; i < getItemCount(); i++) {
			songIds[i] = ((Song)items.get(i)).id;
		}
		return songIds;
	}

	/**
	 * Holder for one tile; clicks on the tile view go to listener, which bindInnerItem sets on
	 * every bind.
	 */
	static class HomeInnerItemViewHolder extends RecyclerView.ViewHolder
		 implements View.OnClickListener {
		private ItemClickListener listener;
		@BindView(R.id.imgItem)
		ImageView imgItem;
		@BindView(R.id.tvItem)
		TextView title;
		@BindView(R.id.tvSubItem)
		TextView subTitle;
		int itemType;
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

		HomeInnerItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
			// Selecting the text views lets marquee scrolling run, where the layout enables it.
			title.setSelected(true);
			subTitle.setSelected(true);
		}

		void setListener(ItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition returns NO_POSITION (-1) while an adapter update is pending, and
			// that value is passed on unchanged.
			listener.onItemClick(view, getAdapterPosition());
		}
	}

	/**
	 * Gathers the song ids in doInBackground and starts playback from onPostExecute on the main
	 * thread, with pos as the starting index.
	 */
	private class LoadAndPlayTask extends AsyncTask<String, Void, String> {
		int pos = 0;
		long[] songIds = null;

		public LoadAndPlayTask(int pos) {
			this.pos = pos;
		}

		@Override
		protected String doInBackground(String... strings) {
			return loadSongIds(strings);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// The result string is ignored; playback depends only on songIds having been filled.
			playSongs(result);
		}

		protected String loadSongIds(String... strings) {
			songIds = getSongIds();
			return "Executed";
		}

		protected void playSongs(String result) {
			if (songIds != null) {
				MusicUtils.playAll(activity, songIds, pos, -1L,
					 AppLogger.SortOrder.NA, false);
			}
		}
	}
}
