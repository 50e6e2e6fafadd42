/*
 * On creation, fills a list with the integers 0 through 19 and streams it through an RxJava filter
 * that keeps only values above 3. Each value that passes is written to the debug log, which gives
 * sixteen lines, for 4 through 19. No scheduler is set, so emission, filtering and logging all run
 * on the thread that subscribes, here the main thread inside onCreate.
 */
package com.tellenix.testapp;

import android.os.Bundle;
import android.util.Log;

import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.rx.SimpleSubscriber;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class DebugActivity extends BaseAnalyticsActivity {

    /**
     * The list is never cleared, so each call of filterAndLogNumbers adds another 20 values;
     * onCreate is its only caller.
     */
    ArrayList<Integer> numbers = new ArrayList<>();

    private void filterAndLogNumbers() {
        for (int i = 0; i < 20; i++) {
            numbers.add(i);
        }
        Observable.from(numbers)
                .filter(new Func1<Integer, Boolean>() {
                    public Boolean isAboveThree(Integer value) {
                        // For example, 3 gives FALSE and is dropped, while 4 gives TRUE and is
                        // logged.
                        return value > 3 ? Boolean.TRUE : Boolean.FALSE;
                    }

                    @Override
                    public Boolean call(Integer integer) {
                        return isAboveThree(integer);
                    }

                })
                .subscribe(new SimpleSubscriber<Integer>() {
                    // Completion needs no handling; once the sixteenth value is logged there is
                    // nothing left to do.
                    @Override
                    public void onCompleted() {

                    }

                    public void printNumber(Integer number) {
                        Log.d(TAG, "onNext: " + number);

                    }

                    @Override
                    public void onNext(Integer integer) {
                        printNumber(integer);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sytatia.escode.R.layout.activity_debug);
        filterAndLogNumbers();
    }
}
