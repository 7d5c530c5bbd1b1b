/*
 * Shows detail pages in a ViewPager. It is driven by pageItems, listType and currentPage, which
 * are set on the fragment from outside. setupPager builds an ItemDetailPagerAdapter on the child
 * fragment manager, attaches it with a scale transform and selects currentPage. It runs once in
 * onCreateView and again on each "RELOAD_DATA" or "PLAYLIST_DELETED" broadcast. The receiver is
 * registered in onResume and removed in onPause, so reloads happen only while the fragment is
 * resumed.
 */
package com.pelnotra.nusoma.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.adapters.ItemDetailPagerAdapter;
import com.pelnotra.nusoma.models.HomeItem;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;
import com.pelnotra.nusoma.util.ScalePageTransformer;

import java.util.List;

public class ViewPagerFragment extends Fragment {

    @BindView(R.id.vpPager)
    public
    ViewPager mViewPager;
    @BindView(R.id.title)
    TextView titleView;

    public List<HomeItem> pageItems;
    /**
     * Selected on each setupPager. The page listener does not update it, so a reload returns to
     * this page unless it is changed from outside.
     */
    public int currentPage;
    public int listType;
    private boolean reloadPending = false;
    private ItemDetailPagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener
            = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReload();
        }
    };

    /**
     * The guard and the catch make a call while detached, or a failure, do nothing beyond printing
     * the error.
     */
    private void setupPager(){
        try {
            if(getActivity() != null && isAdded()) {
                // The child fragment manager nests the page fragments inside this fragment.
                pagerAdapter = new ItemDetailPagerAdapter(getChildFragmentManager(), pageItems, listType, currentPage);
                mViewPager.setAdapter(pagerAdapter);

                mViewPager.addOnPageChangeListener(pageChangeListener);

                // With false, pages are drawn in their normal order.
                mViewPager.setPageTransformer(false, new ScalePageTransformer());

                // Selected after the adapter is set, so the position refers to the new pages.
                mViewPager.setCurrentItem(currentPage);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A reload replaces the adapter entirely rather than updating the old one.
     */
    private void onReload() {
        reloadPending = true;
        setupPager();
    }

    /**
     * Example: 1006 has no case here, so it shows "Nusoma".
     */
    private String getHeaderTitle() {
        switch (listType) {
            case 1001: return getString(R.string.albums);
            case 1002: return getString(R.string.artists);
            case 1003: return getString(R.string.songs);
            case 1004: return getString(R.string.genres);
            case 1005: return getString(R.string.playlists);
            case 1007: return getString(R.string.recently_played);
            case 1008: return getString(R.string.recently_added);
            default: return "Nusoma";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_viewpager, container, false);
        ButterKnife.bind(this, root);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setPadding(0, AppLogger.getStatusBarHeight(), 0, 0);
        AppLogger.styleToolbar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // Uses a back arrow in place of the default up icon, over a transparent bar.
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setupPager();

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver is registered for two actions, so the single unregisterReceiver in onPause
        // removes both.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver,
                new IntentFilter("RELOAD_DATA"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver,
                new IntentFilter("PLAYLIST_DELETED"));
        titleView.setText(getHeaderTitle());
    }
}
