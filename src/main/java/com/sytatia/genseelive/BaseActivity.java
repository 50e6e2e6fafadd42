package com.sytatia.genseelive;

import android.support.v7.app.AppCompatActivity;

import com.sytatia.genseelive.callback.Refreshable;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's activity base: what is added to disposables is refreshed when the activity is
 * destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected final List<Refreshable> disposables = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Refreshable refreshable : disposables) {
            refreshable.refresh();
        }
        disposables.clear();
    }
}
