/*
 * Shows an answer-card grid for the quiz run by the host activity, which must implement
 * TopicPageView and supplies the topics, the current position and navigation. onViewCreated groups
 * the topics by their original type into a flat list of type headers, each followed by its topics.
 * It feeds this list to a six-column grid where headers take a full row, then scrolls to the
 * current topic. Cells are coloured by current, answered and, when showResult is set, correct
 * state; tapping a topic cell closes the card and asks the host to jump to that topic. A summary
 * line shows the total, answered, unanswered, correct and collected counts computed by
 * DoTopicInfo.
 */
package com.tellenix.ui.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicPageView;
import com.tellenix.enumerate.TopicType;
import com.tellenix.ui.view.PressAlphaTextView;
import com.tellenix.util.AppInfoUtils;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.tools.DisplayUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题卡
 */

public class TopicCardDialogFragment extends BaseDialogFragment {

    public static final String TAG = "TopicCardDialogFragment";

    /**
     * The grid width. ITEM_TYPE_CATEGORY equals it because the span-size lookup returns the item
     * type as the span size, so topics take one column and headers a whole row.
     */
    private static final int SPAN_COUNT = 6;
    private static final int ITEM_TYPE_TOPIC = 1;
    private static final int ITEM_TYPE_CATEGORY = 6;

    @BindView(R.id.ll_current)
    LinearLayout mLlCurrent;
    @BindView(R.id.ll_has_answer)
    LinearLayout mLlHasAnswer;
    @BindView(R.id.ll_right)
    LinearLayout mLlRight;
    @BindView(R.id.ll_wrong)
    LinearLayout mLlWrong;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_restart)
    PressAlphaTextView mTvRestart;
    @BindView(R.id.tv_finish)
    PressAlphaTextView mTvFinish;
    @BindView(R.id.tv_topic_info)
    TextView mTvTopicInfo;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Holds both TopicEntity cells and TopicType headers, which are told apart by instanceof.
     */
    private final BaseQuickAdapter adapter = new TopicCardAdapter();
    private TopicPageView host;
    private boolean showResult;
    private DoTopicInfo topicInfo;
    Unbinder unbinder;
    private boolean restartEnabled;

    /**
     * Arguments: "DATA1" is showResult, "DATA2" the serializable DoTopicInfo and "DATA3"
     * restartEnabled; they are read back in onCreate.
     */
    public static TopicCardDialogFragment newInstance(boolean showResult, boolean restartEnabled,DoTopicInfo topicInfo) {

        Bundle args = new Bundle();

        args.putBoolean("DATA1", showResult);
        args.putSerializable("DATA2", topicInfo);
        args.putBoolean("DATA3",restartEnabled);

        TopicCardDialogFragment fragment = new TopicCardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The host is taken from the activity here, so attaching the card to any other activity
        // throws a RuntimeException.
        if (getActivity() instanceof TopicPageView) {
            host = (TopicPageView) getActivity();
        } else {
            throw new RuntimeException(" activity must implements ITopicPageHost");
        }

        showResult = getArguments().getBoolean("DATA1");
        restartEnabled = getArguments().getBoolean("DATA3");
        topicInfo = (DoTopicInfo) getArguments().getSerializable("DATA2");
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_topic_card, container, false);
        // The top padding equals the status bar height, so the fullscreen content starts below the
        // status bar.
        view.setPadding(0, AppInfoUtils.getStatusBarHeight(getContext()), 0, 0);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Maps a zero-based topic position to its row in the flattened list, because headers and
     * regrouping shift rows; getIndex is one-based, hence the -1. With the rows A header, topic 1,
     * topic 3, B header, topic 2, position 1 maps to row 4; if no topic matches, the position is
     * returned unchanged.
     */
    private int adapterPositionOf(List<Object> items, int topicPosition) {
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof TopicEntity && ((TopicEntity) o).getIndex() - 1 == topicPosition) {
                return i;
            }
        }
        return topicPosition;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        adapter.bindToRecyclerView(mRecyclerView);
        ArrayList<TopicEntity> copy = new ArrayList<>(host.getAllTopics());

        // Each category list starts with its TopicType header, followed by its topics
        Map<TopicType, List<Object>> categoryToTopics = new LinkedHashMap<>();
        // LinkedHashMap keeps the types in order of first appearance, so topics of one type are
        // grouped together even when interleaved. For example, types A, B, A give A header, topic
        // 1, topic 3, B header, topic 2.
        for (TopicEntity topic : copy) {
            TopicType originalTopicType = topic.getOriginalTopicType();
            List<Object> topics = categoryToTopics.get(originalTopicType);
            if (topics == null) {
                topics = new ArrayList<>();
                topics.add(originalTopicType);
                categoryToTopics.put(originalTopicType, topics);
            }
            topics.add(topic);
        }

        final List<Object> flattenList = new ArrayList<>();
        for (List<Object> pair : categoryToTopics.values()) {
            flattenList.addAll(pair);
        }

        // The same flattenList backs both the adapter and the click handler, so adapter positions
        // index it directly.
        adapter.setNewData(flattenList);
        mRecyclerView.scrollToPosition(adapterPositionOf(flattenList, host.getCurrentPosition()));
        // In result mode the right and wrong legends replace the answered legend.
        if (showResult) {
            mLlHasAnswer.setVisibility(View.GONE);
            mLlRight.setVisibility(View.VISIBLE);
            mLlWrong.setVisibility(View.VISIBLE);
        } else {
            mLlHasAnswer.setVisibility(View.VISIBLE);
            mLlRight.setVisibility(View.GONE);
            mLlWrong.setVisibility(View.GONE);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The counts are computed from the host's list before the summary below reads them.
        topicInfo.calcTopicCountInfo(host.getAllTopics());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are ignored; a topic tap closes the card and jumps to the topic's
                // zero-based position.
                Object o = flattenList.get(position);
                if (o instanceof TopicEntity) {
                    TopicEntity topic = (TopicEntity) o;
                    dismiss();
                    host.jumpToTopic(topic.getIndex() - 1, false);
                }
            }
        });

        // Answered is derived as total minus unanswered; for example, 20 topics with 5 unanswered
        // show 15 answered.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("共")
                .append(StringUtils2.colorText(String.valueOf(topicInfo.getTopicCount()), getResources().getColor(R.color.textColorBlue)))
                .append("题，已答")
                .append(StringUtils2.colorText(String.valueOf(topicInfo.getTopicCount() - topicInfo.getNotAnswerCount()), getResources().getColor(R.color.textColorBlue)))
                .append("题，未答")
                .append(StringUtils2.colorText(String.valueOf(topicInfo.getNotAnswerCount()), getResources().getColor(R.color.wrong_answer_color)))
                .append("题，");
        // The correct count appears only when results are shown.
        if (showResult) {
            sb.append("答对")
                    .append(StringUtils2.colorText(String.valueOf(topicInfo.getCorrectCount()), getResources().getColor(R.color.wrong_answer_color)))
                    .append("题，");
        }

        sb.append("收藏")
                .append(StringUtils2.colorText(String.valueOf(topicInfo.getCollectionCount()), getResources().getColor(R.color.wrong_answer_color)))
                .append("题");

        mTvTopicInfo.setText(sb);

        mLlCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the current topic's row, using the same position mapping as the
                // initial scroll.
                mRecyclerView.smoothScrollToPosition(adapterPositionOf(flattenList, host.getCurrentPosition()));
            }
        });

        mTvRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the card first, then asks the host to showNext.
                dismiss();
                host.showNext();
            }
        });

        // When restart is not allowed, the button is disabled and greyed out; its listener stays
        // attached.
        if (!restartEnabled){
            mTvRestart.setEnabled(false);
            mTvRestart.setBackgroundColor(getResources().getColor(R.color.textColorGray));
        }

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closes the card and then triggers the activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }

    private class TopicCardAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        public TopicCardAdapter() {
            // No layout is passed here, because each item type registers its own layout below.
            super(null);
            setMultiTypeDelegate(new MultiTypeDelegate<Object>() {
                @Override
                protected int getItemType(Object entity) {
                    // Anything that is not a TopicEntity is treated as a TopicType header.
                    return entity instanceof TopicEntity ? ITEM_TYPE_TOPIC : ITEM_TYPE_CATEGORY;
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(ITEM_TYPE_TOPIC, R.layout.item_tcard_cell)
                    .registerItemType(ITEM_TYPE_CATEGORY, R.layout.item_topic_card_category);
            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // The item type doubles as the span size: 1 for a topic cell, and 6 for a
                    // header, which fills the full SPAN_COUNT row.
                    return getDefItemViewType(position);
                }
            });
        }

        /**
         * Binds a numbered cell with a favourite mark and picks its colours in priority order:
         * current topic first, then topics not judged, then unanswered, then correct or wrong in
         * result mode, and otherwise answered.
         */
        private void bindCell(BaseViewHolder helper, TopicEntity topic) {
            int textColor, backgroundColor;

            boolean favorite = topic.isMyFavorite();
            helper.setVisible(R.id.iv_collection, favorite);

            helper.setText(R.id.text, String.valueOf(topic.getIndex()));
            // The current topic gets the gray circle whatever its answer state.
            if (topic.getIndex() - 1 == host.getCurrentPosition()) {
                textColor = 0xff323232;
                backgroundColor = R.drawable.shape_circle_4_tcard_gray;
            } else {
                // Non-current topics for which isEnableJudgeType is false show green without
                // checking the answer.
                if (!topic.isEnableJudgeType()) {
                    textColor = 0xffffffff;
                    backgroundColor = R.drawable.shape_circle_4_tcard_green;
                } else {
                    // An empty user answer means unanswered: a white circle with the same text
                    // colour as the current cell.
                    if (StringUtils2.isEmpty(topic.getUserAnswer())) {
                        textColor = 0xff323232;
                        backgroundColor = R.drawable.shape_circle_4_tcard_white;
                    } else if (showResult) {
                        textColor = 0xffffffff;
                        backgroundColor = topic.isAnswerCorrect(true) ?
                                R.drawable.shape_circle_4_tcard_green :
                                R.drawable.shape_circle_4_tcard_red;
                    } else {
                        textColor = 0xffffffff;
                        backgroundColor = R.drawable.shape_circle_4_tcard_blue;
                    }

                }
            }

            helper.setTextColor(R.id.text, textColor);
            helper.setBackgroundRes(R.id.text, backgroundColor);
        }

        @Override
        public void bindToRecyclerView(RecyclerView recyclerView) {
            super.bindToRecyclerView(recyclerView);
            // Every row gets 5dp above and below. One-column cells also get 10dp on the right,
            // plus 10dp on the left in the first column, so cells are 10dp apart with 10dp outer
            // margins. Full-width headers get no side offsets.
            getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    RecyclerView.LayoutManager lm = getRecyclerView().getLayoutManager();
                    if (lm instanceof GridLayoutManager) {
                        int topBottom = DisplayUtils.dp2px(view.getContext(), 5f);
                        outRect.top = topBottom;
                        outRect.bottom = topBottom;

                        GridLayoutManager manager = (GridLayoutManager) lm;
                        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
                        // This check relies on the lookup set in the constructor, which returns 1
                        // only for topic cells.
                        if (lookup != null && lookup.getSpanSize(position) == 1) {
                            int spanIndex = lookup.getSpanIndex(position, SPAN_COUNT);
                            int leftRight = DisplayUtils.dp2px(view.getContext(), 10f);
                            outRect.left = spanIndex == 0 ? leftRight : 0;
                            outRect.right = leftRight;
                        }
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The view type chosen by the delegate decides the cast: topic cells go to bindCell,
            // and headers show the type's description.
            switch (helper.getItemViewType()) {
                case ITEM_TYPE_TOPIC:
                    TopicEntity topic = (TopicEntity) item;
                    bindCell(helper, topic);
                    break;
                case ITEM_TYPE_CATEGORY:
                    helper.setText(R.id.tv_category_title, ((TopicType) item).getDesc());
                    break;
            }
        }
    }
}
