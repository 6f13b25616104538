/*
 * Turns a tap on a recents row into RecentsRepository.selectDelayed with that row's entry, which
 * applies it 10 ms later through DelayedSelectRunnable. Taps are ignored while the adapter has no
 * entries.
 */
package com.brinero;

import android.view.View;
import android.widget.AdapterView;

import com.brinero.db.favorite.Recent;

final class RecentsItemClickListener implements AdapterView.OnItemClickListener {

    final RecentsFragment fragment;

    RecentsItemClickListener(RecentsFragment recentsFragment) {
        fragment = recentsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Don't respond to touches in empty list
        if (fragment.adapter.getEntries().size() > 0) {

            Recent selection = fragment.adapter.getEntry(position);
            RecentsRepository.INSTANCE.selectDelayed(selection);
        }
    }
}
