/*
 * Loads the app's data behind the splash screen, then picks the starting category list and moves
 * on to MainActivity. The background step first copies the database, then sets up the icon,
 * favorites, recents, locale search and unit managers, timing each stage. The post step needs
 * UnitManager and SearchEngine ready, and it does nothing if the splash activity is already
 * finishing.
 */
package com.brinero;

import android.content.Intent;
import android.os.Process;
import android.view.View;

import org.apache.lucene.queryParser.ParseException;

import com.brinero.currency2.LocaleManager;
import com.brinero.model.Category;
import com.brinero.preset.SearchEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SplashLoadTask extends BackgroundTask {
    final SplashActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Sets this worker thread's priority one step above the default level.
        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
        PerformanceTimer.startTiming(getClass(), "splash background");
        PerformanceTimer.startTiming(getClass(), "copyData");
        FileUtils.copyDatabase(this.activity.getApplicationContext());
        PerformanceTimer.logElapsed(getClass(), "copyData");
        PerformanceTimer.startTiming(getClass(), "managers init");
        IconProvider.INSTANCE.setContext(this.activity.getApplicationContext());
        FavoritesManager.INSTANCE.initialize(this.activity.getApplicationContext());
        RecentsRepository.INSTANCE.init(this.activity.getApplicationContext());
        LocaleManager.INSTANCE.initSearch(this.activity.getApplicationContext(), null);
        UnitManager.INSTANCE.init(this.activity.getApplicationContext());
        PerformanceTimer.logElapsed(getClass(), "managers init");
        // The outer timer spans both the copy and the manager setup.
        PerformanceTimer.logElapsed(getClass(), "splash background");
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!this.activity.isFinishing()) {
            // The number of rows that fit is the content height minus base44, divided by base64,
            // rounded down. For example, a 1000 px height with dimensions of 88 px and 128 px
            // gives floor(912 / 128) = 7.
            int rows = (int) Math.floor((double) ((((float) this.activity.findViewById(android.R.id.content).getHeight()) - this.activity.getResources().getDimension(R.dimen.base44)) / this.activity.getResources().getDimension(R.dimen.base64)));
            boolean largeTablet = AppState.INSTANCE.isLargeTablet();
            try {
                // A large tablet always asks for 7 categories, whatever the screen fits.
                rows = largeTablet ? 7 : rows;
                // Asks the engine for that many category ids. The ids are resolved to Category
                // objects, sorted for the current locale, and turned back into ids in the sorted
                // order.
                List topCategoryIds = SearchEngine.INSTANCE.categoryIds(rows);
                List categories = new ArrayList();
                Iterator topIds = topCategoryIds.iterator();
                while (topIds.hasNext()) {
                    categories.add(UnitManager.INSTANCE.getCategory((String) topIds.next()));
                }
                LocaleManager.sortCategories(categories, this.activity.getApplicationContext());
                List categoryIds = new ArrayList();
                Iterator sorted = categories.iterator();
                while (sorted.hasNext()) {
                    categoryIds.add(((Category) sorted.next()).getCategoryId());
                }
                // Passes the sorted ids to setCategoryListIfEmpty with the application context.
                AppPreferences.INSTANCE.setCategoryListIfEmpty(this.activity.getApplicationContext(), categoryIds, false);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bar is hidden but keeps its space.
            this.activity.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
            // This is reached even if the category lookup failed, since both exceptions are only
            // printed. Finishing the splash keeps Back from returning to it.
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
            this.activity.finish();
            // activity_fade_in and activity_fade_out replace the default transition for this
            // switch.
            this.activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    SplashLoadTask(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }
}
