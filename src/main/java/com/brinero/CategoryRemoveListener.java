/*
 * Removes the category whose id equals the tapped view's tag. It builds the list of remaining
 * categories first. If a match exists and the grid holds at least three categories, it saves the
 * remaining ids as the new order, removes the item from the adapter and updates the add count. A
 * tag matching no category does nothing.
 */
package com.brinero;

import android.view.View;
import android.widget.Toast;

import com.brinero.model.Category;
import com.brinero.view.ViewActionListener;

import java.util.ArrayList;
import java.util.List;

final class CategoryRemoveListener implements ViewActionListener {

    final SampleListFragment fragment;

    CategoryRemoveListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onViewAction(View view) {

        List<Category> currentCategories = fragment.categoryAdapter.getItems();
        List<Category> newCategories = new ArrayList<Category>();

        Category removeCategory = null;

        for (Category category : currentCategories) {
            if (!category.getCategoryId().equals(view.getTag())) {
                newCategories.add(category);
            } else {
                removeCategory = category;
            }
        }

        if (removeCategory != null) {

            // Keep at least two categories
            if (fragment.categoryAdapter.getItems().size() < 3) {

                // Example: with two categories shown, removal is refused and this toast appears;
                // with three, one can be removed.
                Toast toast = Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.tow_itmes_message), Toast.LENGTH_SHORT);
                toast.show();

            } else {

                // Remove category
                AppPreferences.INSTANCE.saveCategoryIds(fragment.getActivity(), newCategories);
                fragment.categoryAdapter.removeItem(removeCategory);

                fragment.updateAddCount();
            }
        }
    }
}
