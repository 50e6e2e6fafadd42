/*
 * Runs untimed chapter practice with no submit step. The door bell's chapter id selects a
 * Practice-mode topic source and the chapter map, and the countdown is turned off. Each time the
 * page is selected, it offers a restart if the saved position is on the last topic. It also
 * registers the topic source's listener on each selection. The top bar holds five buttons in a
 * fixed order, with a read toggle whose listener does nothing.
 */
package com.tellenix.business.topic.bar;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.business.topic.TopicSourceImpl;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.function.TopicFunctionHost.FunctionButton;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PracticeModePerformer extends NoSubmitTopicBase {
    public static final String TAG = "PracticeModePerformer";
    /**
     * Supplies the topics and the listener that onPageSelected registers.
     */
    private final TopicSourceImpl topicSource;

    public PracticeModePerformer(AppCompatActivity activity, BaseTopicDoorBell baseTopicDoorBell) {
        super(activity, baseTopicDoorBell);
        HasChapterTopicDoorBell chapterDoorbell = (HasChapterTopicDoorBell) baseTopicDoorBell;
        topicSource = new TopicSourceImpl(getContext(), TopicMode.Practice, chapterDoorbell.getChapterId());
    }

    private HasChapterTopicDoorBell getChapterDoorBell() {
        return (HasChapterTopicDoorBell) doorBell;
    }

    /**
     * Returns true only when it shows the dialog. With 10 topics, position 9 gives 9 + 1 = 10 and
     * the dialog appears, while position 8 does not. A null info, or position plus count equal to
     * 0, returns false first.
     */
    private boolean showCompletionDialog() {
        DoTopicInfo topicInfo = controller.getTopicInfo();
        if (topicInfo == null || topicInfo.getPosition() + topicInfo.getTopicCount() == 0) {
            return false;
        }
        if (topicInfo.getPosition() + 1 != topicInfo.getTopicCount()) {
            return false;
        }
        // 最后一题，不动了。
        new AlertDialog.Builder(activity).setCancelable(false).setMessage("本节已经做完成")
                .setPositiveButton("重新开始练习", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Restarting goes through the controller; choosing to view the last
                        // attempt just closes the dialog.
                        controller.restart();
                    }
                }).setNegativeButton("查看上次", null).show();
        return true;
    }


    @Override
    public List<TopicEntity> loadTopics(long timeStamp) {
        return topicSource.loadTopics(timeStamp);
    }

    @Override
    @NonNull
    public List<FunctionButton> createTopViews(ViewGroup topViewContainer) {

        // Toggling the read button triggers nothing here.
        final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        };
        final FunctionButton readFunctionButton = createReadButton(topViewContainer,listener);

        // Arrays.asList gives a fixed-size list, so callers cannot add or remove buttons.
        return Arrays.asList(
                createLeftButton(topViewContainer), //1
                createTCardButton(topViewContainer),//2
                createCollectButton(topViewContainer),//3
				readFunctionButton,//4
                createRightButton(topViewContainer)//5
        );
    }

    @Override
    public boolean isCountdownEnabled() {
        return false;
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> loadChapterMap() {
        return TopicDataHelper.queryChapterMap(getContext(), getChapterDoorBell().getChapterId());
    }

    @Override
    public void onPageSelected(boolean isPageSelected) {
        super.onPageSelected(isPageSelected);
        if (isPageSelected) {
            // The result is ignored, so the listener below is added whether or not the dialog
            // appears.
            showCompletionDialog();
            getTopicListeners().add(topicSource.getListener());
        }
    }

    @Override
    public DoTopicInfo loadTopicInfo() {
        return TopicDataHelper.loadPracticeInfo(activity, getChapterDoorBell());
    }

    @Override
    public int getModeType() {
        // 1 marks practice, unlike the 2 returned by the review-style viewers.
        return 1;
    }
}
