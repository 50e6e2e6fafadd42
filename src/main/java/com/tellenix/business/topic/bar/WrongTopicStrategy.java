/*
 * Shows a user's wrong-answer questions for one main test item and one status, and lets the user
 * mark each one handled or deleted. onRestoreArguments reads the item and status and picks the
 * factory for the extra button, so it must run before createFunctionViews. Each button registers a
 * listener that keeps its selected state in step with the current topic. A click changes every
 * entry with the same question id, saves the change through the controller's wrong-topic DAO, then
 * refreshes the button by hand.
 */
package com.tellenix.business.topic.bar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicDataOperator;
import com.tellenix.enumerate.PageSet;
import com.tellenix.function.TopicFunctionHost.FunctionButton;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WrongTopicStrategy extends NoSubmitTopicBase {
    public static final String STATUS_KEY = "Status";
    /**
     * Filled from the "MainTestItem" argument and used to filter both the topic list and the
     * header info.
     */
    private int mainTestItem;
    /**
     * Status from the arguments: 2 shows the delete button and gives wrong mode 2; any other value
     * shows the handled button and gives wrong mode 1.
     */
    private int status;
    private ViewFactory viewFactory;


    public WrongTopicStrategy(AppCompatActivity activity, BaseTopicDoorBell baseTopicDoorBell) {
        super(activity, baseTopicDoorBell);
    }

    @Override
    public List<TopicEntity> loadTopics(long id) {
        // Also filtered by the controller's current zone id, so the zone must be set before topics
        // load.
        return TopicDataOperator.loadRedoWrongTopics(mainTestItem, status, id, controller.getZone().getZoneId());
    }

    @NonNull
    @Override
    public List<FunctionButton> createFunctionViews(ViewGroup parent) {
        List<FunctionButton> list = new ArrayList<>(Arrays.asList(createTCardButton(parent), createCollectButton(parent), createAnswerButton(parent)));
        // viewFactory is only assigned in onRestoreArguments; calling this first throws
        // NullPointerException.
        FunctionButton handled = viewFactory.createView(parent);
        if (handled != null) {
            list.add(handled);
        }
        return list;
    }

    @Override
    public void onRestoreArguments(Bundle arguments) {
        super.onRestoreArguments(arguments);
        mainTestItem = arguments.getInt("MainTestItem");
        status = arguments.getInt(STATUS_KEY);
        // For example, status 2 picks DeleteViewFactory; 1, 0 or any other value produces the
        // handled button.
        switch (status) {
            case 1:
                viewFactory = new HandledViewFactory();
                break;
            case 2:
                viewFactory = new DeleteViewFactory();
                break;
            default:
                viewFactory = new DefaultViewFactory();
                break;
        }
    }


    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryNoteMapByList(getContext(), controller.getTopicList());
    }

    @Override
    public DoTopicInfo getTopicInfo() {
        return TopicDataHelper.loadRedoWrongInfo(mainTestItem, status);
    }

    /**
     * Strategy for the one extra function button that depends on the page status.
     */
    interface ViewFactory {
        FunctionButton createView(ViewGroup parent);
    }

    class DefaultViewFactory implements ViewFactory {
        @Override
        public FunctionButton createView(ViewGroup parent) {
            return createHandledFunction(parent);
        }
    }

    ;


    class HandledViewFactory implements ViewFactory {
        @Override
        public FunctionButton createView(ViewGroup parent) {
            return createHandledFunction(parent);
        }
    }

    ;

    /**
     * Used only when status is 2.
     */
    class DeleteViewFactory implements ViewFactory {
        @Override
        public FunctionButton createView(ViewGroup parent) {
            return createDeleteFunction(parent);
        }
    }


    /**
     * 创建删除错题按钮
     */
    protected final FunctionButton createDeleteFunction(ViewGroup parent) {
        final View button = inflateView(parent, R.layout.view_topic_function_delete);
        // Registered with the topic listeners, so the button shows selected whenever the current
        // topic's wrong info has a non-zero deleted flag.
        final OnTopicChangedListener listener = new OnTopicChangedListener() {
            @Override
            public void onTopicChanged(int position, TopicEntity currentTopic) {
                if (currentTopic.getTopicWrongInfo() != null) {
                    button.setSelected(currentTopic.getTopicWrongInfo().getDeleted() != 0);
                }
            }
        };
        getTopicListeners().add(listener);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same question can show up as more than one entry, so every match is flipped
                // to keep them in step; entries with no wrong info are skipped.
                for (TopicEntity topicEntity : controller.getTopicsByQuestionId(getCurrentTopic().getQuestionId())) {
                    TopicWrongBean wrongBean = topicEntity.getTopicWrongInfo();
                    if (wrongBean != null) {
                        if (wrongBean.getDeleted() == 0) {
                            wrongBean.setDeleted(1);
                            // The in-memory flag and the stored row are set to the same value, so
                            // the screen and the DAO stay in step.
                            controller.getWrongTopicDao().setDeleted(topicEntity.getQuestionId(), true);
                        } else {
                            wrongBean.setDeleted(0);
                            controller.getWrongTopicDao().setDeleted(topicEntity.getQuestionId(), false);
                        }
                    }
                }
                TopicWrongBean wrongBean = getCurrentTopic().getTopicWrongInfo();
                if (wrongBean != null) {
                    // The toast reads the flag after the flip: 0 shows the restored message and 1
                    // shows the deleted message.
                    ToastUtil.showToast(wrongBean.getDeleted() == 0 ? "已恢复" : "已删除", Toast.LENGTH_SHORT);
                }
                // Called by hand because a click does not change the current topic, so the topic
                // listeners would not refresh the button state.
                listener.onTopicChanged(getCurrentTopic().getIndex() - 1, getCurrentTopic());
            }
        });
        return new FunctionButton(button);
    }

    /**
     * Builds the toggle for the handled state; a wrong status of 2 means handled and makes the
     * button show selected.
     */
    protected final FunctionButton createHandledFunction(ViewGroup parent) {
        final View button = inflateView(parent, R.layout.view_topic_function_handled);
        final OnTopicChangedListener listener = new OnTopicChangedListener() {
            @Override
            public void onTopicChanged(int position, TopicEntity currentTopic) {
                if (currentTopic.getTopicWrongInfo() != null) {
                    button.setSelected(currentTopic.getTopicWrongInfo().getCurrentTopicWrongStatus() == 2);
                }
            }
        };
        getTopicListeners().add(listener);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TopicEntity topicEntity : controller.getTopicsByQuestionId(getCurrentTopic().getQuestionId())) {
                    TopicWrongBean wrongBean = topicEntity.getTopicWrongInfo();
                    if (wrongBean != null) {
                        // Clicking a handled entry puts it back to this page's own status; any
                        // other entry is marked handled.
                        if (wrongBean.getCurrentTopicWrongStatus() == 2) {
                            wrongBean.updateTopicWrongStatus(status);
                        } else {
                            wrongBean.markAsHandled(true);
                        }

                        // Topic index counts from 1, so one is subtracted to get the controller's
                        // list position, the same conversion the listener calls use.
                        controller.updateWrongStatus(topicEntity.getIndex() - 1, wrongBean.getCurrentTopicWrongStatus());
                        controller.getWrongTopicDao().update(wrongBean);
                    }
                }


                listener.onTopicChanged(getCurrentTopic().getIndex() - 1, getCurrentTopic());

            }
        });
        return new FunctionButton(button);
    }

    @Override
    public int getWrongMode() {
        // For example, status 2 gives 2, while statuses 0 and 1 both give 1.
        return status == 2 ? 2 : 1;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getString(PageSet.MyWrongTopic.getStringId());
    }

    @Override
    public boolean isWrongTopicPage() {
        return true;
    }
}
