/*
 * Shows two side-by-side unit galleries for the current category, the left holding the "from" unit
 * and the right the "to" unit, and keeps them in step with UnitManager. onCreateView wires the
 * galleries and bottom bars and registers the fragment with UnitManager and FavoritesManager;
 * onDestroyView removes both registrations. refreshLists fills both adapters from the current
 * category list and scrolls each gallery to the manager's from/to ids. onStart and onEnd track
 * scrolling per gallery, and once both have stopped, commitSelection sends the chosen pair back to
 * UnitManager. The animating flag is shared by animateSlideOut, commitSelection,
 * updateSelectionColor and onResume, and the labels and display texts must be set through their
 * setters before animateSlideOut runs, because it animates them.
 */
package com.brinero;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.brinero.adapter.UnitGalleryAdapter;
import com.brinero.calculator.CalculatorPresenter;
import com.brinero.db.favorite.Favorite;
import com.brinero.model.Unit;
import com.brinero.view.BottomView;
import com.brinero.view.DragListener;
import com.brinero.view.DragViewOld;
import com.brinero.view.Gallery;
import com.brinero.view.GalleryScrollListener;
import com.brinero.view.MainDisplayUnitText;
import com.brinero.view.OnFinishListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ConverterFragment extends BaseFragment implements SelectionListener, UnitManagerListener, GalleryScrollListener {

    /**
     * Created in onCreateView with an empty code list, so the left gallery has an adapter from the
     * start; refreshLists later swaps in the category's unit ids.
     */
    private UnitGalleryAdapter leftAdapter;
    /**
     * Set true when a slide-out starts and cleared by updateSelectionColor or onResume; while
     * true, commitSelection applies nothing and animateSlideOut returns early.
     */
    boolean animating;

    /**
     * Each flag is set by onStart and cleared by onEnd for its own gallery; isScrolling is true
     * while either one is set.
     */
    private boolean leftScrolling;
    private boolean rightScrolling;

    CalculatorPresenter calculator;
    View leftLabel;
    View rightLabel;

    private OvershootInterpolator interpolator = new OvershootInterpolator(0.99f);

    BottomView leftBottomBar;
    BottomView rightBottomBar;

    MainDisplayUnitText leftDisplayText;
    MainDisplayUnitText rightDisplayText;
    private DragViewOld dragView;
    private View listContainer;
    private Gallery rightGallery;
    private Gallery leftGallery;
    private OnFinishListener switchLine;
    private UnitGalleryAdapter rightAdapter;
    private Context context;

    @Override
    public final void onResume() {
        super.onResume();

        animating = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so refreshLists can build adapters later; while it is null, refreshLists skips
        // loading units.
        context = container.getContext();

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.double_list, null);

        listContainer = view.findViewById(R.id.double_list_view);
        switchLine = (OnFinishListener) view.findViewById(R.id.double_list_switch_line);
        dragView = (DragViewOld) view.findViewById(R.id.double_list_drag_view_old);
        // The drag view is optional in the layout; when it is present, the hosting activity is
        // cast to DragListener, so that activity must implement it.
        if (dragView != null) {
            dragView.setListener((DragListener) getActivity());
        }
        leftBottomBar = (BottomView) view.findViewById(R.id.double_gallery_left_bottom);
        rightBottomBar = (BottomView) view.findViewById(R.id.double_gallery_right_bottom);
        rightBottomBar.setOnClickListener(new CategoryOpenListener(this));

        rightGallery = (Gallery) view.findViewById(R.id.double_gallery_right);
        // Fling is turned off on both galleries, so a scroll ends only through the scroll
        // listener's onEnd, which is where the selection is committed.
        rightGallery.disableFling();
        rightGallery.setScrollListener(this);
        // The right gallery gets no adapter here; it gets one only when refreshLists first finds a
        // loaded category list.
        rightGallery.setRefreshCallback(new RightGalleryRefreshCallback(this));

        leftAdapter = new UnitGalleryAdapter(new ArrayList<String>(), container.getContext());
        leftAdapter.select();
        leftGallery = (Gallery) view.findViewById(R.id.double_gallery_left);
        this.leftGallery.setScrollListener(this);
        leftGallery.setAdapter(leftAdapter);
        leftGallery.disableFling();

        leftGallery.setRefreshCallback(new LeftGalleryRefreshCallback(this));
        leftBottomBar.setOnClickListener(new LeftBarClickListener(this));

        // These stay hidden until refreshLists first fills the lists and calls showViews.
        listContainer.setVisibility(View.INVISIBLE);
        leftBottomBar.setVisibility(View.INVISIBLE);
        rightBottomBar.setVisibility(View.INVISIBLE);

        // Each registration here is matched by a removal in onDestroyView, which stops the
        // singletons from calling back into a destroyed view.
        UnitManager.INSTANCE.addListener(this);
        FavoritesManager.INSTANCE.addListener(this);

        // The lists are filled now only if no MainActivity is attached or page 1 is showing;
        // otherwise onSelectionChanged fills them on a later INIT event.
        if (((MainActivity) getActivity()) == null || ((MainActivity) getActivity()).isPage(1)) {
            refreshLists(true);
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        FavoritesManager.INSTANCE.removeListener(this);
        UnitManager.INSTANCE.removeListener(this);

        super.onDestroyView();
    }

    /**
     * Maps the two selected gallery positions to units through the adapters, looks each unit up
     * again in UnitManager by id, and applies the pair only if it differs from the current from/to
     * ids and nothing is scrolling or animating.
     */
    protected final void commitSelection() {
        int leftPosition = leftGallery.getSelectedPosition();
        int rightPosition = rightGallery.getSelectedPosition();

        // A position of -1 means that gallery has no selection, and then nothing is applied.
        if (leftPosition != -1 && rightPosition != -1) {
            Unit left = leftAdapter.getUnit(leftPosition);
            Unit right = rightAdapter.getUnit(rightPosition);

            left = UnitManager.INSTANCE.getUnit(left.getUnitId());
            right = UnitManager.INSTANCE.getUnit(right.getUnitId());

            // Both galleries are notified before the change check, so they redraw their selection
            // even when the pair is unchanged.
            rightGallery.notifySelectedChanged();
            leftGallery.notifySelectedChanged();

            // Example: with from "m" and to "ft", scrolling the left gallery to "km" makes the
            // first test true and the pair is applied; leaving both galleries on "m" and "ft"
            // applies nothing.
            if (!UnitManager.INSTANCE.getFromUnitId().equals(left.getUnitId()) ||
                    !UnitManager.INSTANCE.getToUnitId().equals(right.getUnitId())) {

                if (!isScrolling() && !animating) {
                    // This call is reached only when animating is false, so the fifth argument is
                    // always true here.
                    UnitManager.INSTANCE.applySelection(SelectionEvent.LIST_SELECTION,
                            false, left.getUnitId(), right.getUnitId(), !animating, false);
                }
            }
        }
    }

    /**
     * Finds each manager id in its adapter's codes by a linear search and selects that index,
     * falling back to 0 when the id is missing. Example: codes [a, b, c] with from id b gives left
     * position 1, and a to id absent from the list gives right position 0. Callers must make sure
     * rightAdapter exists first.
     */
    private void scrollToSelection() {
        if (leftGallery == null || !UnitManager.INSTANCE.isLoaded()) return;

        int leftPosition = 0;
        List<String> leftUnits = leftAdapter.getCodes();
        for (int i = 0; i < leftUnits.size(); i++) {
            String code = leftUnits.get(i);

            if (code.equals(UnitManager.INSTANCE.getFromUnitId())) {
                leftPosition = i;

                break;
            }
        }

        int rightPosition = 0;
        List<String> rightUnits = rightAdapter.getCodes();
        for (int i = 0; i < rightUnits.size(); i++) {
            String code = rightUnits.get(i);

            if (code.equals(UnitManager.INSTANCE.getToUnitId())) {
                rightPosition = i;

                break;
            }
        }

        leftGallery.setSelection(leftPosition);
        rightGallery.setSelection(rightPosition);
    }

    /**
     * With units true and the data loaded, both adapters are reloaded from the current category's
     * unit ids and the views are revealed on the first fill. Both galleries are then scrolled to
     * the current selection, and when units is true any scroll still in progress is finished.
     */
    final void refreshLists(boolean units) {

        if (units && context != null && UnitManager.INSTANCE.isLoaded()
                && UnitManager.INSTANCE.getCurrentCategoryList() != null) {

            // Both galleries are marked for layout before their data changes.
            leftGallery.markNeedsLayout();
            rightGallery.markNeedsLayout();
            // The ids are passed as a set, so a duplicate id is loaded once.
            UnitManager.INSTANCE.loadUnits(new HashSet<>(UnitManager.INSTANCE.getCurrentCategoryList().getUnitIds()));

            // The first call creates the adapter and attaches it; later calls replace the codes on
            // the same adapter and notify it.
            if (rightAdapter == null) {
                rightAdapter = new UnitGalleryAdapter(UnitManager.INSTANCE.getCurrentCategoryList().getUnitIds(), context);

                rightGallery.setAdapter(rightAdapter);
            } else {
                rightAdapter.setCodes(UnitManager.INSTANCE.getCurrentCategoryList().getUnitIds());
                rightAdapter.notifyDataSetChanged();
            }

            if (leftAdapter == null) {
                leftAdapter = new UnitGalleryAdapter(UnitManager.INSTANCE.getCurrentCategoryList().getUnitIds(), context);
                leftAdapter.select();

                leftGallery.setAdapter(leftAdapter);
            } else {
                leftAdapter.setCodes(UnitManager.INSTANCE.getCurrentCategoryList().getUnitIds());
                leftAdapter.notifyDataSetChanged();
            }

            int additional = UnitManager.INSTANCE.getCurrentCategoryList().getAdditionalUnits();
            // -1 means the extra count has not been computed yet, so it is loaded now and that
            // result is used; both bars show the same count.
            if (additional == -1) {
                additional = UnitManager.INSTANCE.loadAdditionalUnits(UnitManager.INSTANCE.getCurrentCategoryList());
            }

            leftBottomBar.setExtraCount(additional);
            rightBottomBar.setExtraCount(additional);

            if (listContainer.getVisibility() == View.INVISIBLE) {
                showViews(listContainer, leftBottomBar, rightBottomBar);
            }
        }

        // Until a category list gives the right gallery its adapter, there is nothing to scroll.
        if (rightAdapter == null) return;

        scrollToSelection();

        if (units) {
            leftGallery.finishScroll(false);
            rightGallery.finishScroll(false);
        }
    }

    /**
     * Looks the galleries up again from the view, finishes any scroll, and returns if a slide is
     * already running or the fragment is not visible. It then slides the right-hand views left and
     * the left-hand views right, each by its own width, over 500 ms; the listener on the left
     * gallery's animation gets the positions captured beforehand.
     */
    protected final void animateSlideOut() {

        rightGallery = (Gallery) getView().findViewById(R.id.double_gallery_right);
        leftGallery = (Gallery) getView().findViewById(R.id.double_gallery_left);

        leftGallery.finishScroll(true);
        rightGallery.finishScroll(true);

        if (animating || !isVisibleToUser() || rightGallery == null) return;

        // Clearing any earlier animation also drops its fill-after offset, so each run starts from
        // the resting position.
        rightGallery.clearAnimation();
        leftGallery.clearAnimation();
        leftLabel.clearAnimation();
        rightLabel.clearAnimation();
        leftBottomBar.clearAnimation();
        rightBottomBar.clearAnimation();
        leftDisplayText.clearAnimation();
        rightDisplayText.clearAnimation();

        final OvershootInterpolator overshoot = new OvershootInterpolator(0.99f);
        animating = true;

        // The positions are captured before anything moves and are handed to the listener for use
        // when the slide ends.
        final int leftPosition = leftGallery.getSelectedPosition();
        final int rightPosition = rightGallery.getSelectedPosition();

        // Moves only along x, from 0 to minus the gallery width; for example, a width of 360 ends
        // at -360.
        TranslateAnimation rightGalleryAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, (float) (-1.0 * (rightGallery.getWidth() + 0.0)), Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        rightGalleryAnimation.setDuration(500);
        // Fill-after keeps the views at their end offset until clearAnimation is called on the
        // next run.
        rightGalleryAnimation.setFillAfter(true);
        rightGalleryAnimation.setInterpolator(interpolator);
        rightGallery.startAnimation(rightGalleryAnimation);
        // One animation instance drives the gallery, text and label together, so they move as one
        // piece.
        rightDisplayText.startAnimation(rightGalleryAnimation);
        rightLabel.startAnimation(rightGalleryAnimation);

        TranslateAnimation rightBarsAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, rightBottomBar.getWidth() * -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        rightBarsAnimation.setDuration(500);
        rightBarsAnimation.setFillAfter(true);
        rightBarsAnimation.setInterpolator(interpolator);
        // A bar with zero height is not animated.
        if (rightBottomBar.getBarHeight() > 0) {
            rightBottomBar.startAnimation(rightBarsAnimation);
        }

        TranslateAnimation leftGalleryAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, (float) (leftGallery.getWidth() + 0.0), Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        leftGalleryAnimation.setDuration(500);
        leftGalleryAnimation.setFillAfter(true);
        leftGalleryAnimation.setInterpolator(interpolator);
        // Only this animation has a listener, so the end of the slide is reported once, not once
        // for each view.
        leftGalleryAnimation.setAnimationListener(new SlideOutAnimationListener(this, leftPosition, rightPosition));
        leftGallery.startAnimation(leftGalleryAnimation);
        leftLabel.startAnimation(leftGalleryAnimation);
        leftDisplayText.startAnimation(leftGalleryAnimation);

        TranslateAnimation leftBarsAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, leftBottomBar.getWidth(), Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        leftBarsAnimation.setDuration(500);
        leftBarsAnimation.setFillAfter(true);
        leftBarsAnimation.setInterpolator(interpolator);
        if (leftBottomBar.getBarHeight() > 0) {
            leftBottomBar.startAnimation(leftBarsAnimation);
        }

        TranslateAnimation leftSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, (float) (leftGallery.getWidth() + 0.0), Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        leftSlide.setDuration(500);
        leftSlide.setFillAfter(true);
        leftSlide.setInterpolator(overshoot);
        leftSlide.setInterpolator(interpolator);

        TranslateAnimation rightSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, (float) (-1.0 * (rightGallery.getWidth() + 0.0)), Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        rightSlide.setDuration(500);
        rightSlide.setFillAfter(true);
        rightSlide.setInterpolator(overshoot);
        rightSlide.setInterpolator(interpolator);
    }

    /**
     * INIT refreshes only while page 1 is showing, INIT_SECONDARY refreshes only while the left
     * list is still empty, and any other init event is ignored. LIST_SELECTION only notifies the
     * switch line. Every other event refreshes: category events at once, the rest after a 10 ms
     * delay.
     */
    @Override
    public final void onSelectionChanged(SelectionEvent event, boolean categoryChanged,
                                   boolean userSelection, boolean force) {

        PerformanceTimer.startTiming(getClass(), "onValueChanged");

        if (((MainActivity) getActivity()) != null
                && ((MainActivity) getActivity()).isPage(1)
                && event.equals(SelectionEvent.INIT)) {
            refreshLists(true);
        } else if (event.equals(SelectionEvent.INIT_SECONDARY)
                && leftAdapter.getCodes().size() == 0) {
            refreshLists(true);
        } else if (event.equals(SelectionEvent.INIT)
                || event.equals(SelectionEvent.INIT_SECONDARY)) {
            // remaining init events need no update here
        } else if (event.equals(SelectionEvent.LIST_SELECTION)) {
            // The switch line is notified only for a user selection while no gallery is scrolling.
            if (!isScrolling() && userSelection) {
                if (switchLine != null) {
                    switchLine.onFinished();
                }
            }
        } else {
            // New unit lists are loaded only when the category changed or its list did; otherwise
            // the refresh only re-scrolls to the selection.
            boolean newUnits = categoryChanged
                    || event.equals(SelectionEvent.CATEGORY_LIST_CHANGE);

            if (event.equals(SelectionEvent.CATEGORY_SELECTION)
                    || event.equals(SelectionEvent.CATEGORY_LIST_CHANGE)) {

                refreshLists(newUnits);
            } else {
                // The Handler is bound to the looper of the calling thread, so the refresh runs on
                // that thread about 10 ms later.
                new Handler().postDelayed(new RefreshListsRunnable(this, newUnits), 10);
            }
        }

        PerformanceTimer.logElapsed(getClass(), "onValueChanged");
    }

    /**
     * After a swap: both lists show the new pair's colours, and another swap may start.
     */
    final void updateSelectionColor() {
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        animating = false;
    }

    /**
     * The left bar, like the right one, opens the units of the category.
     */
    final void openCategoryUnits() {
        rightBottomBar.performClick();
    }

    public final boolean isScrolling() {
        return leftScrolling || rightScrolling;
    }

    /**
     * Any gallery other than the right one is counted as the left one.
     */
    @Override
    public final void onStart(Gallery gallery) {
        if (gallery.equals(rightGallery)) {
            rightScrolling = true;
        } else {
            leftScrolling = true;
        }
    }

    @Override
    public final void onEnd(Gallery gallery) {
        if (gallery.equals(rightGallery)) {
            rightScrolling = false;
        } else {
            leftScrolling = false;
        }

        // Example: if the left gallery stops while the right one is still scrolling, nothing is
        // committed until the right one stops as well.
        if (!isScrolling()) {
            commitSelection();
        }
    }

    /**
     * Favourite changes need no update in this view, although the fragment is registered with
     * FavoritesManager.
     */
    @Override
    public final void onSelectionChanged(SelectionSource source, Favorite selected, Favorite deselected) {

    }

    public final void setLeftLabel(View label) {
        leftLabel = label;
    }

    public final void setRightLabel(View label) {
        rightLabel = label;
    }

    public final void setCalculator(CalculatorPresenter calculator) {
        this.calculator = calculator;
    }

    /**
     * The scroll offset becomes the bar height on the matching side; animateSlideOut later
     * animates a bar only when that height is above 0.
     */
    @Override
    public final void onScroll(Gallery gallery, int offset) {
        if (gallery.equals(rightGallery)) {
            rightBottomBar.setBarHeight(offset);
        } else {
            leftBottomBar.setBarHeight(offset);
        }
    }

    public final void setRightDisplayText(MainDisplayUnitText rightDisplayText) {
        this.rightDisplayText = rightDisplayText;
    }

    public final void setLeftDisplayText(MainDisplayUnitText leftDisplayText) {
        this.leftDisplayText = leftDisplayText;
    }

    public final Gallery getRightGallery() {
        return rightGallery;
    }

    public final Gallery getLeftGallery() {
        return leftGallery;
    }

    /**
     * Both galleries are set together in onCreateView, so checking the left one covers both.
     */
    public final void lockGalleries() {
        if (leftGallery != null) {
            leftGallery.finishScroll(true);
            rightGallery.finishScroll(true);
        }
    }

    public final void updateBottomBarTitles() {
        leftBottomBar.updateTitle();
        rightBottomBar.updateTitle();
    }
}
