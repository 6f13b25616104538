/*
 * Handles a tap on the add-category control. It first marks CATEGORY_ADD as seen, then opens the
 * category management screen for a result under request code 111. Tablets get
 * ManageDisplayCategoriesSW720 with no transition; other devices get ManageDisplayCategories with
 * a slide-up animation.
 */
package com.brinero;

import android.content.Intent;
import android.view.View;

final class AddCategoryClickListener implements View.OnClickListener {

    final SampleListFragment fragment;

    AddCategoryClickListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onClick(View view) {

        // Flag as seen
        AppPreferences.INSTANCE.markActionSeen(ActionType.CATEGORY_ADD, fragment.getActivity());

        if (AppState.INSTANCE.isTablet()) {
            Intent intent = new Intent(fragment.getActivity(), ManageDisplayCategoriesSW720.class);
            fragment.startActivityForResult(intent, 111);
            // Passing 0 for both animations shows the tablet screen without any transition.
            fragment.getActivity().overridePendingTransition(0, 0);
        } else {

            // Start activity for result
            Intent intent = new Intent(fragment.getActivity(), ManageDisplayCategories.class);
            fragment.startActivityForResult(intent, 111);
            fragment.getActivity().overridePendingTransition(R.anim.slide_up,R.anim.activity_open_exit);
        }
    }
}
