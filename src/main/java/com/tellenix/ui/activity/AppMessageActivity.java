/*
 * Lists the app messages held by the AppMessageManager singleton. The activity registers a loading
 * listener and an update listener, then asks the manager to refresh. When loading starts, the
 * loading view is shown. When it ends, the messages are copied into a local list and shown, or the
 * empty view appears. The update listener redraws a single row in place. Both listeners are
 * removed in onDestroy.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.AppMessageAdapter;
import com.tellenix.ui.view.LineDecoration;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class AppMessageActivity extends BaseAnalyticsActivity {


    @BindView(R.id.toolbar_setting)
    Toolbar mToolbarSetting;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;

    /**
     * The adapter holds this same list, so it must be refilled in place rather than replaced.
     * indexOf relies on AppMessage equality.
     */
    final List<AppMessage> messages = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, AppMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message);
        ButterKnife.bind(this);

        mRecyclerview.addItemDecoration(new LineDecoration(this, 0, 1, getResources().getColor(R.color.gray_line_color)));

        // Listeners are registered before the first refresh, so start and end callbacks from that
        // refresh are received.
        setupListeners();
        requestMessages();

    }

    private void setupListeners() {
        mToolbarSetting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                // Shows the loading view at once, before the manager's onLoadStart arrives.
                mChangeFaces.showLoadingView();
                requestMessages();
            }
        });

        AppMessageManager.getInstance().addLoadingListener(stateListener);
        AppMessageManager.getInstance().addMessageUpdateListener(messageListener);
    }

    private void requestMessages() {
        AppMessageManager.getInstance().refresh();
    }

    /**
     * Every load end builds a new layout manager and adapter instead of notifying the old adapter
     * of changes.
     */
    private void refreshMessages() {
        messages.clear();
        messages.addAll(AppMessageManager.getInstance().getMessages());
        // With no messages, the empty view is shown and the list gets no new adapter.
        if (messages.isEmpty()) {
            mChangeFaces.showEmptyView();
        } else {
            mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            AppMessageAdapter adapter = new AppMessageAdapter(messages);
            mRecyclerview.setAdapter(adapter);
            mChangeFaces.showContentView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppMessageManager.getInstance().removeLoadingListener(stateListener);
        AppMessageManager.getInstance().removeMessageUpdateListener(messageListener);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Instance field initializers run during construction, before onCreate, so this listener and
     * stateListener already exist when setupListeners registers them.
     */
    AppMessageManager.MessageUpdateListener messageListener = new AppMessageManager.MessageUpdateListener() {
        @Override
        public void onMessageUpdated(AppMessage message) {
            if (mRecyclerview != null) {
                // indexOf returns -1 for a message not in the local copy, and the range check then
                // skips the notify.
                int position = messages.indexOf(message);
                RecyclerView.Adapter adapter = mRecyclerview.getAdapter();
                if (position >= 0 && position < adapter.getItemCount()) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    };

    AppMessageManager.MessageLoadingListener stateListener = new AppMessageManager.MessageLoadingListener() {
        @Override
        public void onLoadStart() {
            // Guards against a load start arriving before ButterKnife has bound the view.
            if (mChangeFaces != null) {
                mChangeFaces.showLoadingView();
            }
        }

        @Override
        public void onLoadEnd() {
            // Refreshing here keeps the list in step with the manager after each load, including
            // loads started from outside this screen.
            refreshMessages();
        }
    };
}
