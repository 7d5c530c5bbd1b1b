/*
 * Builds the home screen as a vertical list of sections, one row for each known section title
 * found as a key in a map from title to item list. The constructor fixes the row order by checking
 * seven localized titles against the map's keys. bindHomeItem turns each row's title into a
 * numeric type code and hands the title's list, with that code, to a HomeInnerViewAdapter for a
 * horizontal strip. It also wires the title and the view-all button to openItemDetail, which packs
 * the same list into an Intent for ItemDetailActivity.
 */
package com.pelnotra.nusoma.adapters;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.activity.ItemDetailActivity;
import com.pelnotra.nusoma.models.HomeItemList;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;
import com.pelnotra.nusoma.util.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {
	private AppCompatActivity activity;

	private Fragment fragment;

	/**
	 * The element type of each list differs by section and is only told apart by the type code
	 * chosen in bindHomeItem.
	 */
	private HashMap<String, List<?>> itemsByTitle;

	/**
	 * Row n shows the section titled titles.get(n); a map key whose text matches none of the seven
	 * titles never gets a row.
	 */
	private List<String> titles = new ArrayList<>();


	public HomeAdapter(AppCompatActivity activity, Fragment fragment,
					   HashMap<String, List<?>> itemsByTitle) {
		this.activity = activity;
		this.itemsByTitle = itemsByTitle;
		List<String> keys = new ArrayList<>(this.itemsByTitle.keySet());

		// Titles are added in this fixed order, so the row order does not depend on HashMap
		// iteration; for example, the keys albums, songs and recently played give the rows
		// recently played, albums, songs.
		String item_name = this.activity.getResources().getString(R.string.recently_played);
		if (keys.contains(item_name)) {
			titles.add(item_name);
		}
		item_name = this.activity.getResources().getString(R.string.recently_added);
		if (keys.contains(item_name)) {
			titles.add(item_name);
		}
		item_name = this.activity.getResources().getString(R.string.albums);
		if (keys.contains(item_name)) {
			titles.add(item_name);
		}
		item_name = this.activity.getResources().getString(R.string.artists);
		if (keys.contains(item_name)) {
			titles.add(item_name);
		}
		item_name = this.activity.getResources().getString(R.string.songs);
		if (keys.contains(item_name)) {
			titles.add(item_name);
		}
		item_name = this.activity.getResources().getString(R.string.playlists);
		if (keys.contains(item_name)) {
			titles.add(item_name);
		}
		item_name = this.activity.getResources().getString(R.string.genres);
		if (keys.contains(item_name)) {
			titles.add(item_name);
		}
		AppLogger.log("Keyset Values are    " + titles);
		this.fragment = fragment;
	}

	/**
	 * pos is a row position in titles; it selects the section's list and is also sent as the
	 * selected index extra.
	 */
	private void openItemDetail(int itemType, int pos) {
		String title = titles.get(pos);
		AppLogger.log("Detail view clicked - " + pos);

		Intent i = new Intent(activity, ItemDetailActivity.class);
		HomeItemList<Object> itemList = new HomeItemList<>();
		//noinspection unchecked
		itemList.setItems((List<Object>) itemsByTitle.get(title));

		i.putExtra("home_items", itemList);
		i.putExtra("item_type", itemType);
		i.putExtra("home_item_selected_index", pos);
		// Song lists are shown as a list, every other type as a grid
		if (itemType == 1003 || itemType == 1008 || itemType == 1007) {
			// Codes 1003, 1008 and 1007 are the songs, recently added and recently played
			// sections, as set in bindHomeItem.
			i.putExtra("show_grid_view", false);
		} else {
			i.putExtra("show_grid_view", true);
		}
		activity.startActivity(i);
	}

	@Override
	public int getItemCount() {
		// Counts only the matched titles, not every map entry.
		return titles.size();
	}

	public BaseHomeViewHolder onCreateHomeItemViewHolder(ViewGroup parent, int type) {
		// Every view type gets the same row layout; passing the parent with attachToRoot false
		// gives the row the parent's layout params without adding it yet.
		View v = LayoutInflater.from(activity).
			 inflate(R.layout.layout_home_items, parent, false);
		return new HomeItemViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
		// Every holder comes from onCreateHomeItemViewHolder, so this cast cannot fail for this
		// adapter's own holders.
		bindHomeItem((BaseHomeViewHolder)h, position);
	}

	public void bindHomeItem(final BaseHomeViewHolder h, final int pos) {
		String title = titles.get(pos);
		LinearLayoutManager layoutManager =
			 new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

		final HomeAdapter.HomeItemViewHolder holder = (HomeAdapter.HomeItemViewHolder)h;

		// Map the section title to its item type code
		if (title.equals(activity.getString(R.string.albums))) {
			// Every entry in titles came from these same seven strings, so exactly one branch sets
			// the code.
			holder.itemType = 1001;
		} else if (title.equals(activity.getString(R.string.artists))) {
			holder.itemType = 1002;
		} else if (title.equals(activity.getString(R.string.genres))) {
			holder.itemType = 1004;
		} else if (title.equals(activity.getString(R.string.playlists))) {
			holder.itemType = 1005;
		} else if (title.equals(activity.getString(R.string.songs))) {
			holder.itemType = 1003;
		} else if (title.equals(activity.getString(R.string.recently_added))) {
			holder.itemType = 1008;
		} else if (title.equals(activity.getString(R.string.recently_played))) {
			holder.itemType = 1007;
		}

		// A new inner adapter and layout manager are made on each bind, so a recycled row starts
		// its strip again from the first item.
		HomeInnerViewAdapter adapter =
			 new HomeInnerViewAdapter(activity, fragment, itemsByTitle.get(title), holder.itemType);
		holder.homeRecyclerView.setAdapter(adapter);
		holder.tvTitle.setText(title);
		holder.homeRecyclerView.setLayoutManager(layoutManager);
		// Declares that content changes will not resize the strip itself, which lets RecyclerView
		// skip re-measuring it.
		holder.homeRecyclerView.setHasFixedSize(true);

		// pos is captured at bind time; the title and the button open the same detail screen for
		// this row.
		holder.tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openItemDetail(holder.itemType, pos);
			}
		});

		holder.btnViewAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openItemDetail(holder.itemType, pos);
			}
		});
	}

	/**
	 * Only the map is replaced: titles is not rebuilt and no change is notified, so rows pick up
	 * new lists only for their existing titles when they rebind.
	 */
	public void setItems(HashMap<String, List<?>> items) {
		this.itemsByTitle = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return onCreateHomeItemViewHolder(parent, type);
	}

	/**
	 * Clicks on the whole row view are forwarded to listener along with the row's layout position.
	 */
	static class BaseHomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ItemClickListener listener;

		public BaseHomeViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			listener.onItemClick(view, getLayoutPosition());
		}
	}

	class HomeItemViewHolder extends BaseHomeViewHolder {
		@BindView(R.id.tvTitle)
		protected TextView tvTitle;
		@BindView(R.id.home_items_recycler)
		protected RecyclerView homeRecyclerView;
		/**
		 * Set in bindHomeItem and read when the title or the button is clicked.
		 */
		int itemType;
		@BindView(R.id.btnViewAll)
		protected Button btnViewAll;

		public HomeItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Overrides the base click with nothing, so a tap on the row itself does nothing; only the
		 * title and the button react.
		 */
		@Override
		public void onClick(View view) {
		}
	}
}
