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
        // Returns false, so the long click is left unconsumed after the drag starts.
        return false;
    }
}
