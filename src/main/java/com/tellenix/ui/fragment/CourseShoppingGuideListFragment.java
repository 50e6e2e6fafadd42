/*
 * Plays course preview videos grouped by chapter. onCreateView() flattens every chapter of every
 * category into one list, chapters, with a parallel list of display names, chapterNames. It also
 * works out which flat index matches the categoryIndex and chapterIndex arguments. showChapter()
 * fills the video list for one flat index. The chapter picker in the bottom sheet calls
 * showChapter() again with the index the user taps. Playback is left to a hosting
 * VideoPlayerActivity. Each row is highlighted when its video id equals the id returned by the
 * host activity.
 */
package com.tellenix.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.ui.activity.VideoPlayerActivity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.player.PlayerHostContract;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程试听列表: 顶部选择章节(所有分类的章节),下面是该章节的视频,点击由宿主页面播放
 */
public class CourseShoppingGuideListFragment extends BaseFragment {

    /**
     * Deserialized from the arguments on every view creation. It must not be null, because the
     * flattening loop calls size() on it.
     */
    private ArrayList<CourseShoppingGuideBean.VideoCategory> categories;
    /**
     * All chapters of all categories in category order; an index into this list is what
     * selectedChapter and showChapter() use.
     */
    private final List<CourseShoppingGuideBean.VideoCategory.ChaptersBean> chapters = new ArrayList<>();
    /**
     * Kept the same length and order as chapters, so the same index gives a chapter and its label.
     */
    private final List<String> chapterNames = new ArrayList<>();
    /**
     * The flat index of the chapter on display. It keeps its value across view recreation unless
     * the arguments match a chapter again.
     */
    private int selectedChapter;
    private TextView tvChapter;
    private VideoAdapter videoAdapter;

    /**
     * The two indexes refer to the nested structure, a category and then a chapter within it, not
     * to the flat list.
     */
    public static CourseShoppingGuideListFragment newInstance(ArrayList<CourseShoppingGuideBean.VideoCategory> categories, int categoryIndex, int chapterIndex) {
        Bundle args = new Bundle();
        args.putSerializable("categories", categories);
        args.putInt("categoryIndex", categoryIndex);
        args.putInt("chapterIndex", chapterIndex);
        CourseShoppingGuideListFragment fragment = new CourseShoppingGuideListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_shopping_guide_list, container, false);
        categories = (ArrayList<CourseShoppingGuideBean.VideoCategory>) getArguments().getSerializable("categories");
        int categoryIndex = getArguments().getInt("categoryIndex");
        int chapterIndex = getArguments().getInt("chapterIndex");
        // Both lists are cleared first, so that recreating the view does not append a second copy
        // of every chapter.
        chapters.clear();
        chapterNames.clear();
        for (int i = 0; i < categories.size(); i++) {
            CourseShoppingGuideBean.VideoCategory category = categories.get(i);
            for (int j = 0; j < category.getChapters().size(); j++) {
                CourseShoppingGuideBean.VideoCategory.ChaptersBean chapter = category.getChapters().get(j);
                if (i == categoryIndex && j == chapterIndex) {
                    // Records the flat position of the requested chapter. For example, with
                    // categories holding 2 and 3 chapters, categoryIndex 1 and chapterIndex 1 give
                    // 2 + 1 = 3. If nothing matches, selectedChapter keeps its previous value,
                    // which is 0 on a fresh instance.
                    selectedChapter = chapters.size();
                }
                chapters.add(chapter);
                // A chapter whose category has a parent name is shown as "parent · chapter";
                // otherwise only the chapter name is shown.
                chapterNames.add(TextUtils.isEmpty(category.getParentName()) ? chapter.getCharpterName()
                        : category.getParentName() + " · " + chapter.getCharpterName());
            }
        }
        tvChapter = (TextView) view.findViewById(R.id.tv_chapter);
        tvChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapterSelector();
            }
        });
        ListView lvVideos = (ListView) view.findViewById(R.id.lv_videos);
        videoAdapter = new VideoAdapter(getContext());
        lvVideos.setAdapter(videoAdapter);
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The videos passed to the player come from the chapter on display, not from the
                // adapter, so the player receives the whole chapter list.
                CourseShoppingGuideBean.VideoCategory.ChaptersBean chapter = chapters.get(selectedChapter);
                if (getActivity() instanceof VideoPlayerActivity) {
                    ((VideoPlayerActivity) getActivity()).playVideo(videoAdapter.getItem(position).getVideoId(), "试听", chapter.getVideos());
                    // Redraws the rows so that getView() checks the highlight against the newly
                    // playing video id again.
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });
        showChapter(selectedChapter);
        return view;
    }

    /**
     * The index must lie within chapters when the list is not empty. With an empty list, the label
     * is blanked and no index is used.
     */
    private void showChapter(int index) {
        if (chapters.isEmpty()) {
            tvChapter.setText("");
            videoAdapter.clear();
            return;
        }
        // Storing the index here is what lets the picker and the item click handler both see the
        // chapter the user last chose.
        selectedChapter = index;
        tvChapter.setText(chapterNames.get(index));
        videoAdapter.clear();
        videoAdapter.addAll(chapters.get(index).getVideos());
    }

    private void showChapterSelector() {
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(0xffffffff);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.ui_line)));
        listView.setDividerHeight(1);
        // The current index is passed in, so the sheet highlights the chapter on display. A new
        // adapter is built each time the sheet opens.
        listView.setAdapter(new SelectableListAdapter(getContext(), selectedChapter, chapterNames));
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(listView);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker rows are in the same order as chapters, so the tapped position can be
                // used directly as the flat index.
                showChapter(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * 当前播放的视频id,由宿主页面提供
     */
    private String currentVideoId() {
        // Returns null when the host activity does not implement the callback. In that case
        // TextUtils.equals() in getView() matches only a video whose id is also null.
        if (getActivity() instanceof PlayerHostContract.PlayerHostCallback) {
            return ((PlayerHostContract.PlayerHostCallback) getActivity()).adjustSmallWindowHeight();
        }
        return null;
    }

    private class VideoAdapter extends ArrayAdapter<ICVPlayerInfo> {

        VideoAdapter(Context context) {
            // ArrayAdapter with only a layout id needs item_selectable_text to have a TextView as
            // its root; the cast in getView() depends on this too.
            super(context, R.layout.item_selectable_text);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            ICVPlayerInfo video = getItem(position);
            // Replaces the text that ArrayAdapter set from toString() with the video's title.
            view.setText(video.getTitle());
            // Videos whose role type is ROLE_TYPE_DISABLE are drawn disabled, but a tap on them
            // still reaches the list's item click handler.
            view.setEnabled(video.getRoleType() != ICVPlayerInfo.ROLE_TYPE_DISABLE);
            view.setSelected(TextUtils.equals(video.getVideoId(), currentVideoId()));
            return view;
        }
    }

    /**
     * 单选列表的适配器,选中项高亮
     */
    public static class SelectableListAdapter extends ArrayAdapter<String> {
        /**
         * Fixed when the adapter is created, so the highlight does not follow taps while the sheet
         * is open.
         */
        private final int selected;

        public SelectableListAdapter(Context context, int selected, List<String> items) {
            super(context, R.layout.item_selectable_text, items);
            this.selected = selected;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.setSelected(position == selected);
            return view;
        }
    }
}
