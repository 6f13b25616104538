package com.brinero;

import android.view.View;
import android.widget.AdapterView;

final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final FavoritesFragment owner;

    GridItemLongClickListener( FavoritesFragment owner )
    {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick( final AdapterView<?> parent, final View v, final int position, final long id )
    {
        // Flags the pressed cell and consumes the long press, so no item click follows on release.
        owner.favoritesGrid.flagAt( position );
        return true;
    }
}
