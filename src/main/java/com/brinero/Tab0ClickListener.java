package com.brinero;

import android.view.View;

/*package*/final class Tab0ClickListener implements View.OnClickListener
{
    final MainActivity activity;

    Tab0ClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        // Selects the pager page at index 0, counting from 0.
        activity.setPagerPage( 0 );
    }
}
