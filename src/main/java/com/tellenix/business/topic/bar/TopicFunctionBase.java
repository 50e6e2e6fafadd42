/*
 * Shared logic for the bottom function bar of a topic screen. Each create*Button helper inflates a
 * view and wires its click to the TopicPageView controller. For the left, right, collect, answer
 * and read buttons it also registers an OnTopicChangedListener that restyles the view, and
 * onTopicChanged fans each topic change out to those listeners. setTopicController must be called
 * before the buttons are used, since listeners and clicks dereference controller and
 * createReadButton reads it at creation. onDestroy and onDestroyView drop all listeners.
 * Subclasses supply showCompleteDialog, shown when the last topic is reached, and override
 * defaults such as the chapter map, mode type and title.
 */
package com.tellenix.business.topic.bar;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.business.PageSetRepository;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.business.topic.TopicPageView;
import com.tellenix.enumerate.PageSet;
import com.tellenix.function.TopicFunctionHost;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.PapersActivity;
import com.sytatia.escode.R;
import com.tellenix.util.ListUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 题目页底部功能按钮的基础逻辑
 */
public abstract class TopicFunctionBase implements TopicFunctionHost {
    protected final AppCompatActivity activity;
    protected final BaseTopicDoorBell doorBell;

    /**
     * Set from onRestoreArguments and only handed back through getSavedState; nothing here reads
     * its contents.
     */
    private Bundle savedState;
    protected TopicPageView controller;
    /**
     * Filled by the button factories and the login prompt, called in insertion order on each topic
     * change, and emptied when the view or host is destroyed.
     */
    private final List<OnTopicChangedListener> topicListeners = new ArrayList<>();

    public TopicFunctionBase(AppCompatActivity context, BaseTopicDoorBell bundle) {
        this.activity = context;
        this.doorBell = bundle;
    }

    private void dispatchTopicChanged(int position, TopicEntity topicEntity) {
        for (OnTopicChangedListener listener : topicListeners) {
            listener.onTopicChanged(position, topicEntity);
        }
    }

    protected List<OnTopicChangedListener> getTopicListeners() {
        return topicListeners;
    }

    @CallSuper
    @Override
    public int onPageChanged(int position) {
        // With 10 topics, reaching position 9 opens the complete dialog; with none, getTopicCount
        // is 0 and the target index -1 never matches.
        if (position == getTopicCount() - 1) {
            showCompleteDialog();
        }
        return 0;
    }

    // 未登录且做过一半题目时提示登录, 只提示一次
    private final OnTopicChangedListener loginPromptListener = new OnTopicChangedListener() {
        // Position must exceed half the count: with 10 topics, position 5 does not trigger but 6
        // does. promptShown lives in this one instance, and the listener is registered only
        // through onPageSelected(true).
        private boolean promptShown;

        @Override
        public void onTopicChanged(int position, TopicEntity topicEntity) {
            if (!UserInfo.getInstance().hasLogin() && (position > getTopicCount() * 0.5) && !promptShown) {
                Login2Activity.start(activity);
                promptShown = true;
            }
        }
    };

    protected final View inflateView(ViewGroup parent, @LayoutRes int viewResId) {
        // A null root means parent only supplies the context; the view is not attached and gets no
        // layout params from parent.
        return View.inflate(parent.getContext(), viewResId, null);
    }

    /**
     * Builds the recite-mode toggle. Turning it on needs confirmation in a dialog and turning it
     * off does not; both paths run the same Runnable, and the selected state is taken from
     * controller.isLoading().
     */
    protected final FunctionButton createReadButton(ViewGroup parent, @NonNull final CompoundButton.OnCheckedChangeListener checkedListener) {
        final View button = inflateView(parent, R.layout.view_topic_function_read);
        final OnTopicChangedListener listener = new OnTopicChangedListener() {
            @Override
            public void onTopicChanged(int position, TopicEntity topicEntity) {
                button.setSelected(controller.isLoading());
            }
        };
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // setSubmitEnabled flips the flag that isLoading returns, and the listener then
                // selects the button from the new value, so checkedListener receives the flipped
                // loading state, not the one from when the button was clicked.
                controller.setSubmitEnabled(!controller.isLoading());
                listener.onTopicChanged(0, null);
                checkedListener.onCheckedChanged(null, button.isSelected());
            }
        };

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!controller.isLoading()) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("开启背题模式后，直接显示全部答案")
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    runnable.run();
                                }
                            }).show();

                } else {
                    runnable.run();
                }


            }
        });
        // Syncs the initial selected state, which reads controller, so setTopicController must
        // already have run.
        listener.onTopicChanged(0, null);
        getTopicListeners().add(listener);
        return new FunctionButton(button);
    }

    @CallSuper
    @Override
    public void onTopicChanged(int position, TopicEntity topicEntity) {
        // Subclasses must keep the super call so the button listeners still see every topic
        // change.
        dispatchTopicChanged(position, topicEntity);
    }

    @CallSuper
    @Override
    public void onRestoreArguments(Bundle arguments) {
        this.savedState = arguments;
    }

    public void setTopicController(TopicPageView controller) {
        this.controller = controller;
    }

    protected abstract void showCompleteDialog();

    protected final FunctionButton createLeftButton(ViewGroup parent) {
        final View button = inflateView(parent, R.layout.view_topic_function_left);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll target comes from DoTopicInfo.getPosition, while the enabled state
                // below comes from controller.getCurrentPosition.
                controller.scrollToPosition(controller.getDoTopicInfo().getPosition() - 1, true);
            }
        });
        getTopicListeners().add(new OnTopicChangedListener() {
            @Override
            public void onTopicChanged(int position, TopicEntity topicEntity) {
                // At the first topic the button is dimmed to 30% opacity and stops taking clicks,
                // so it cannot request position -1 there.
                if (controller.getCurrentPosition() == 0) {
                    button.setClickable(false);
                    button.setAlpha(0.3f);
                } else {
                    button.setClickable(true);
                    button.setAlpha(1f);
                }
            }
        });
        return new FunctionButton(button);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryNoteMapByList(activity, controller.getAllTopics());
    }

    @CallSuper
    @Override
    public void onPageSelected(boolean isHasVideo) {
        if (isHasVideo) {
            // Adds the shared loginPromptListener only for pages with isHasVideo true.
            getTopicListeners().add(loginPromptListener);
        }
    }

    protected final FunctionButton createRightButton(ViewGroup parent) {
        final View button = inflateView(parent, R.layout.view_topic_function_right);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.scrollToPosition(controller.getDoTopicInfo().getPosition() + 1, true);
            }
        });
        getTopicListeners().add(new OnTopicChangedListener() {
            @Override
            public void onTopicChanged(int position, TopicEntity topicEntity) {
                // Mirrors the left button: at the last index, count minus one, it is dimmed and
                // unclickable; with no topics that index is -1 and the button stays enabled.
                if (controller.getCurrentPosition() == getTopicCount() - 1) {
                    button.setClickable(false);
                    button.setAlpha(0.3f);
                } else {
                    button.setAlpha(1f);
                    button.setClickable(true);
                }
            }
        });
        return new FunctionButton(button);
    }

    @Override
    public boolean isPageChangeAllowed() {
        return true;
    }

    protected final FunctionButton createCollectButton(ViewGroup parent) {
        final View button = inflateView(parent, R.layout.view_topic_function_collection);
        final OnTopicChangedListener listener = new OnTopicChangedListener() {
            @Override
            public void onTopicChanged(int position, TopicEntity topicEntity) {
                button.setSelected(getCurrentTopic().isMyFavorite());
            }
        };
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs inside the Runnable given to Login2Activity.requireLogin. It
                // flips the current topic's favorite flag, saves it through the controller's
                // listeners and restyles the button.
                Login2Activity.requireLogin(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        boolean currentIsFavorite = getCurrentTopic().isMyFavorite();
                        getCurrentTopic().setMyFavorite(!currentIsFavorite);
                        controller.getTopicListeners().saveFavorite(getCurrentTopic());
                        listener.onTopicChanged(0, null);
                    }
                });

            }
        });
        getTopicListeners().add(listener);
        return new FunctionButton(button);
    }

    @Override
    public void resetState() {

    }

    protected final FunctionButton createSubmitButton(ViewGroup parent) {
        // No click listener is set here; SubmitTopicBase attaches one.
        View buttonView = inflateView(parent, R.layout.view_topic_function_submit);
        return new FunctionButton(buttonView);
    }

    protected final FunctionButton createAnswerButton(ViewGroup parent) {
        final View button = inflateView(parent, R.layout.view_topic_function_answer);
        final OnTopicChangedListener listener = new OnTopicChangedListener() {
            @Override
            public void onTopicChanged(int position, TopicEntity topicEntity) {
                button.setSelected(getCurrentTopic().isShowAnswer());
            }
        };
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the controller to switch loading state to the opposite of the topic's
                // isShowAnswer, then restyles from isShowAnswer again, so the selection reflects
                // whatever the controller did to the topic.
                controller.setLoading(!getCurrentTopic().isShowAnswer());
                listener.onTopicChanged(0, null);
            }
        });
        getTopicListeners().add(listener);
        return new FunctionButton(button);
    }

    @Override
    public boolean canShowAnswer() {
        return true;
    }

    protected final FunctionButton createTCardButton(ViewGroup parent) {
        View buttonView = inflateView(parent, R.layout.view_topic_function_tcard);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic-card button only calls controller.refresh(); NoSubmitTopicBase's
                // complete dialog does the same.
                controller.refresh();
            }
        });
        return new FunctionButton(buttonView);
    }

    @Deprecated
    @Override
    public boolean canSubmit() {
        // Deprecated default; SubmitTopicBase answers from the submitted flag instead.
        return true;
    }

    protected int getTopicCount() {
        // Returns 0 when ListUtils.isEmpty reports the list empty, otherwise its size; the
        // last-topic checks compare against this value minus one.
        return ListUtils.isEmpty(controller.getAllTopics()) ? 0 : controller.getAllTopics().size();
    }

    @Override
    public void shareTopic() {
        TopicEntity topicEntity = getCurrentTopic();
        // Nothing is shared when the current slot holds null.
        if (topicEntity != null) {
            int chapterId = topicEntity.getChapterId();
            int questionId = topicEntity.getQuestionId();
            String url = ApiUrls.getShareTopicUrl(AppProductManager.getCurrentProduct().getProductType(), chapterId, questionId);
            // String.valueOf keeps the id ungrouped. Chapter 12345 gives
            // shareChapter?chapterId=12345, where passing the int would let MessageFormat format
            // it as 12,345 in locales that group digits.
            String identifyKey = MessageFormat.format("shareChapter?chapterId={0}", String.valueOf(chapterId));
            ShareManager.getInstance(getContext())
                    .share2(
                            activity,
                            identifyKey,
                            "快来帮我看看这道题吧!",
                            topicEntity.getTestSubject(),
                            url,
                            (ShareManager.ShareImage) null, null
                    );
        }
    }

    protected TopicEntity getCurrentTopic() {
        // The current position must be a valid index into the topic list, or List.get throws;
        // every listener that reads the current topic relies on this.
        return controller.getAllTopics().get(controller.getCurrentPosition());
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public interface OnTopicChangedListener {
        void onTopicChanged(int currentTopic, TopicEntity topicEntity);
    }

    @Override
    public String getErrorMessage() {
        // Default empty-state text asking the user to tap to retry; DailyTrainingWrongTopic
        // replaces it.
        return "题目找不到了 点击重试";
    }

    @Override
    public Context getContext() {
        return activity;
    }

    protected void openPapersForChapter() {
        // Requires a HasChapterTopicDoorBell. The page set loads on the io scheduler, and back on
        // the main thread the answers are cleared before PapersActivity starts. The same Point
        // goes to loadPageSet and then to PapersActivity.start, so anything loadPageSet writes
        // into it reaches the activity.
        final HasChapterTopicDoorBell chapterBell = (HasChapterTopicDoorBell) doorBell;
        final Point point = new Point();
        Observable.create(new Observable.OnSubscribe<PageSet>() {
            @Override
            public void call(Subscriber<? super PageSet> subscriber) {
                subscriber.onNext(PageSetRepository.getInstance(activity).loadPageSet(chapterBell.getChapterId(), point));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PageSet>() {
                    @Override
                    public void call(PageSet pageSet) {
                        controller.clearAnswers();
                        PapersActivity.start(activity, pageSet, point);
                    }
                });

    }

    @Override
    public boolean showsFunctionBar() {
        // Shown by default; both daily training screens hide it.
        return true;
    }

    @Override
    public void onStart() {

    }

    @CallSuper
    @Override
    public void onStop() {

    }

    @CallSuper
    @Override
    public void onPause() {

    }

    @CallSuper
    @Override
    public void onDestroy() {
        // After either destroy call, no button restyles on topic changes; buttons created
        // afterwards register fresh listeners.
        getTopicListeners().clear();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        getTopicListeners().clear();
    }

    @Override
    public int getModeType() {
        // Default mode type; the daily training screens return 2.
        return 0;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public boolean isWrongTopicPage() {
        return false;
    }
}
