/*
 * A queued search job: it runs the query through SearchEngine with the application context and
 * passes the result to the activity's submitSearch. An IOException or ParseException is only
 * printed, and nothing is submitted for that query.
 */
package com.brinero;

import android.annotation.SuppressLint;

import org.apache.lucene.queryParser.ParseException;

import com.brinero.preset.SearchEngine;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SearchTask implements Runnable {
    final SearchActivity activity;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat formatter;
    private String query;
    private Date created;

    public SearchTask(SearchActivity searchActivity, String query) {
        super();
        this.activity = searchActivity;
        this.formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        this.query = query;
        this.created = new Date();
    }

    @Override
    public final void run() {
        try {
            activity.submitSearch(SearchEngine.INSTANCE.search(this.query, this.activity.getApplicationContext()));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        // Gives the query and the creation time to the millisecond; for query km it prints km,
        // created, followed by year-month-day hours:minutes:seconds.millis.
        // LoggingRejectionHandler prints tasks in this form.
        return String.format("%s, created %s", this.query, this.formatter.format(this.created));
    }
}
