package com.brinero;

import android.view.View;
import android.widget.AdapterView;

final class LongClickListener implements AdapterView.OnItemLongClickListener {

    final SampleListFragment fragment;

    LongClickListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.categoryGrid.startDrag(position);
        // Consumes the long click, so no item click follows on release.
        return true;
    }
}
