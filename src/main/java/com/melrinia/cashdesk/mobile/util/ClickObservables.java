/*
 * Turns view clicks and list item clicks into RxJava observables that let through only the first
 * event in each 400 ms window, so quick repeated taps are dropped.
 */
package com.melrinia.cashdesk.mobile.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class ClickObservables {
    public static Observable<Object> clicksThrottled(View view) {
        return RxView.clicks(view).throttleFirst(400L, TimeUnit.MILLISECONDS);
    }

    public static Observable<Integer> itemClicksThrottled(AbsListView listView) {
        final PublishSubject<Integer> subject = PublishSubject.create();
        // Replaces any item click listener already set on the list. Only the subject from the
        // latest call receives positions.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subject.onNext(position);
            }
        });

        return subject.throttleFirst(400L, TimeUnit.MILLISECONDS);
    }
}
