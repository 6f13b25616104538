/*
 * Handles taps on the category grid. When the adapter is not flagged, the tapped category's id is
 * stored on the fragment, and OpenCategoryRunnable is posted 50 ms later to open it. When the
 * adapter is flagged, the tap only clears the flag. Either way the adapter redraws.
 */
package com.brinero;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.brinero.model.Category;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final SampleListFragment fragment;

    CategoryItemClickListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (!fragment.categoryAdapter.isFlagged()) {

            fragment.clickedCategoryId = ((Category) fragment.categoryAdapter.getItem(position)).getCategoryId();

            Handler handler = new Handler();
            Runnable r = new OpenCategoryRunnable(this);
            handler.postDelayed(r, 50);
        } else {
            fragment.categoryAdapter.setFlagged(false);
        }

        fragment.categoryAdapter.notifyDataSetChanged();
    }
}
