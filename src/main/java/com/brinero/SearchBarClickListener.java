package com.brinero;

import android.view.View;

/*package*/final class SearchBarClickListener implements View.OnClickListener
{
    final MainActivity activity;

    SearchBarClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        // Taps while the activity is busy are ignored.
        if ( !activity.isBusy() )
        {
            activity.openMoreActivity();
        }
    }
}
