package com.brinero;

import com.brinero.adapter.ColumnChangeListener;

final class CallbackAdapter implements ColumnChangeListener {

    final SampleListFragment fragment;

    CallbackAdapter(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onColumnChanged() {
        // Column changes only reach this static call; no fragment state is touched.
        SampleListFragment.doNothing();
    }
}
