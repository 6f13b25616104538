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
        // Flags the pressed cell. Returning false reports the long press as not consumed.
        owner.favoritesGrid.flagAt( position );
        return false;
    }
}
