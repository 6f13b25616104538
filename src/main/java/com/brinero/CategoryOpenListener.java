package com.brinero;

import android.content.Intent;
import android.view.View;

final class CategoryOpenListener implements View.OnClickListener {

    final ConverterFragment fragment;

    CategoryOpenListener(ConverterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The preference records that this bar was pressed, and both bars re-create their paints.
        AppPreferences.INSTANCE.putBooleanPref("more_was_pressed", true, fragment.getActivity());
        fragment.rightBottomBar.initPaints();
        fragment.leftBottomBar.initPaints();

        // On a tablet, the SW720 category list opens with no transition. Otherwise the
        // standard one slides up. Both use request code 2 and pass the current category id.
        if (AppState.INSTANCE.isTablet()) {
            Intent intent = new Intent(fragment.getActivity(), CategoryListActivitySW720.class);
            intent.putExtra("category", UnitManager.INSTANCE.getCurrentCategory().getCategoryId());
            fragment.getActivity().startActivityForResult(intent, 2);
            fragment.getActivity().overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(fragment.getActivity(), CategoryListActivity.class);
            intent.putExtra("category", UnitManager.INSTANCE.getCurrentCategory().getCategoryId());

            fragment.getActivity().startActivityForResult(intent, 2);
            fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.activity_open_exit);
        }
    }
}
