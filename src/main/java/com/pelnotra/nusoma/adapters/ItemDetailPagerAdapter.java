/*
 * Feeds a view pager one ItemDetailFragment per item of a home section. Each page is told its
 * item, the section's type code, whether it has neighbours, and the index selected when the screen
 * opened. For song-type sections the pager has a single page, which gets the first item.
 */
package com.pelnotra.nusoma.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnotra.nusoma.fragments.ItemDetailFragment;
import com.pelnotra.nusoma.models.HomeItem;

import java.util.List;

public class ItemDetailPagerAdapter extends BaseFragmentPagerAdapter {
	private List<HomeItem> items;
	private int selectedIndex;
	private int itemType;

	public ItemDetailPagerAdapter(FragmentManager fm, List<HomeItem> items,
								  int itemType, int selectedIndex) {
		super(fm);
		this.items = items;
		this.itemType = itemType;
		this.selectedIndex = selectedIndex;
	}

	private boolean hasNext(int pos) {
		// With 3 items, positions 0 and 1 have a next page and position 2 does not; a single item
		// never has one.
		return items.size() > 1 && pos < (items.size() - 1);
	}

	private boolean hasPrevious(int pos) {
		return pos > 0;
	}

	@Override
	public int getCount() {
		// Song lists show a single page
		return (itemType != 1003 && itemType != 1008 &&
			 itemType != 1007) ? items.size() : 1;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment and argument bundle are built for each call, so nothing is shared between
		// pages.
		ItemDetailFragment fragment = ItemDetailFragment.newInstance();
		Bundle args = new Bundle();
		args.putSerializable("single_home_item", items.get(position));
		args.putBoolean("has_next", hasNext(position));
		args.putBoolean("has_previous", hasPrevious(position));
		args.putInt("item_type", itemType);
		// selectedIndex is the same for every page; it is not the page's own position.
		args.putInt("home_item_selected_index", selectedIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}
}
