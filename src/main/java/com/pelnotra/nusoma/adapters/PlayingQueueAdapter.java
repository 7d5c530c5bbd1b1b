/*
 * Shows the current playing queue and highlights any row whose song id equals the id now playing.
 * A tap waits, moves playback to that queue position through MusicUtils, then after a second short
 * delay refreshes the old and new rows and stores the new currentIndex. The queue list is held as
 * given; addItem and removeItem change it in place without notifying the adapter, so callers must
 * do that themselves.
 */
package com.pelnotra.nusoma.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.ImageLoader;
import com.pelnotra.nusoma.widgets.MusicVisualizer;

import java.util.List;

/**
 * Shows the playing queue; currentIndex holds the queue position read when the adapter was
 * created, and then the row last tapped.
 */
public class PlayingQueueAdapter
	 extends RecyclerView.Adapter {
	private Activity activity;
	private List<Song> queue;
	public int currentIndex;


	public PlayingQueueAdapter(Activity activity, List<Song> queue) {
		this.queue = queue;
		this.activity = activity;
		currentIndex = MusicUtils.getQueuePosition();
	}

	@Override
	public int getItemCount() {
		// A null queue shows an empty list.
		return (queue != null ? queue.size() : 0);
	}

	public PlayingQueueViewHolder onCreateQueueViewHolder(ViewGroup parent, int type) {
		// Inflated without a parent, so the row's XML layout params are not resolved against the
		// list.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playing_queue, null);
		return new PlayingQueueViewHolder(v);
	}

	/**
	 * position may run from 0 up to the size inclusive; outside that range List.add throws.
	 */
	public void addItem(int position, Song item) {
		queue.add(position, item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
		bindQueueItem((PlayingQueueViewHolder)h, position);
	}

	public void bindQueueItem(final PlayingQueueViewHolder holder, int position) {
		try {
			// Any failure, such as an out-of-range position, only prints a stack trace, and a
			// recycled holder keeps whatever it showed before.
			Song song = queue.get(position);
			holder.titleView.setText(song.title);
			holder.artistView.setText(song.artistName);
			// Rows are matched by song id, so a song queued twice is highlighted in every row that
			// holds it.
			if (MusicUtils.getCurrentAudioId() == song.id) {
				holder.titleView.setTextColor(Color.parseColor("#E62D43"));
				holder.artistView.setTextColor(Color.parseColor("#FE4365"));
			} else {
				holder.titleView.setTextColor(Color.parseColor("#484848"));
				holder.artistView.setTextColor(Color.parseColor("#606060"));
			}
			ImageLoader.loadAlbumArt(holder.albumArt,
				 song.albumId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setQueue(List<Song> queue) {
		this.queue = queue;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return onCreateQueueViewHolder(parent, type);
	}

	public Song getItem(int index) {
		return queue.get(index);
	}

	public void removeItem(int position) {
		queue.remove(position);
	}

	public class PlayingQueueViewHolder extends RecyclerView.ViewHolder
		 implements View.OnClickListener {
		protected TextView titleView;
		protected TextView artistView;
		protected ImageView popupMenu;
		protected ImageView reorderHandle;
		protected ImageView albumArt;
		private MusicVisualizer visualizer;

		public PlayingQueueViewHolder(View view) {
			super(view);

			titleView = view.findViewById(R.id.song_title);
			artistView = view.findViewById(R.id.song_artist);
			albumArt = view.findViewById(R.id.albumArt);
			popupMenu = view.findViewById(R.id.popup_menu);
			reorderHandle = view.findViewById(R.id.reorder);
			visualizer = view.findViewById(R.id.visualizer);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(final View v) {
			// Handlers made here use the main looper because onClick runs on the main thread; the
			// queue position is set 100 ms after the tap, and the rows refresh 50 ms after that.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MusicUtils.setQueuePosition(getLayoutPosition());
					// Refresh the previously current row and the clicked one
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							notifyItemChanged(currentIndex);
							notifyItemChanged(getLayoutPosition());
							// Updated only after the old row is notified, so the previously
							// playing row is redrawn without its highlight.
							currentIndex = getLayoutPosition();
						}
					}, 50L);

				}
			}, 100L);

		}
	}
}
