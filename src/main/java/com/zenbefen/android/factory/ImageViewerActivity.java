/*
 * Reads a String[] of image addresses from the extras, creates one fit-centre ImageView per entry
 * and shows them in a black ViewPager. The title tracks the current page; a missing or mistyped
 * extra gives an empty pager titled "0/0".
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.tab.SimpleViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：extra 的 urls（网址或本地路径）左右翻页，标题为“第几张/共几张”
 */
public class ImageViewerActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value that is not a String[], null included, falls back to an empty array, so the
        // loop and both titles still work.
        final String[] urls = bundle.getSerializable("urls") instanceof String[]
                ? (String[]) bundle.getSerializable("urls") : new String[0];
        List<View> views = new ArrayList<View>();
        for (String url : urls) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderUtil.loadingImg(mContext, url, image);
            views.add(image);
        }
        ViewPager pager = new ViewPager(mContext);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new SimpleViewPagerAdapter(views, null));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the third of five pages shows "3/5".
                actionBar.setTitle((position + 1) + "/" + urls.length);
            }
        });
        setContentView(pager);
        // Set once here because ViewPager does not call onPageSelected for the page shown first;
        // with no urls this gives "0/0".
        actionBar.setTitle((urls.length == 0 ? 0 : 1) + "/" + urls.length);
    }
}
