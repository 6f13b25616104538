package com.brinero;

import android.view.View;

/*package*/final class Tab2ClickListener implements View.OnClickListener
{
    final MainActivity activity;

    Tab2ClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        // Selects the pager page at index 2, counting from 0.
        activity.setPagerPage( 2 );
    }
}
