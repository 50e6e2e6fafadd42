/*
 * Shows a course's tags and an optional title, and opens the community post for the course when
 * "show comments" is tapped. The fragment takes its data only from the argument bundle that
 * newInstance() builds, and onCreateView() reads that bundle each time the view is created. A
 * fragment that was never given these arguments fails in onCreateView(), because getArguments()
 * returns null.
 */
package com.tellenix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评价: 显示课程标签,评价内容在社区中课程对应的帖子(feedId)里查看
 */
public class CourseCommentFragment extends BaseFragment {

    /**
     * Stores feedId, tags and showTitle under the keys that onCreateView() and the click handler
     * read back.
     */
    public static CourseCommentFragment newInstance(String feedId, List<String> tags, boolean showTitle) {
        Bundle args = new Bundle();
        args.putString("feed_id", feedId);
        // A null tag list is stored as an empty list, so onCreateView() hides the tag line in that
        // case. Any other list is copied into an ArrayList, because the Bundle only accepts that
        // type.
        args.putStringArrayList("tags", tags == null ? new ArrayList<String>() : new ArrayList<>(tags));
        args.putBoolean("showTitle", showTitle);
        CourseCommentFragment fragment = new CourseCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_comment, container, false);
        // Declared final because the click listener reads "feed_id" from this bundle later, when
        // the tap happens.
        final Bundle args = getArguments();
        view.findViewById(R.id.tv_comment_title).setVisibility(args.getBoolean("showTitle") ? View.VISIBLE : View.GONE);
        ArrayList<String> tags = args.getStringArrayList("tags");
        TextView tvTags = (TextView) view.findViewById(R.id.tv_tags);
        // The tags line is hidden when there are no tags, rather than showing an empty row.
        if (tags == null || tags.isEmpty()) {
            tvTags.setVisibility(View.GONE);
        } else {
            // Tags are joined with four spaces; for example, ["grammar", "listening"] shows as
            // "grammar    listening".
            tvTags.setText(TextUtils.join("    ", tags));
        }
        view.findViewById(R.id.tv_show_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                Bundle bundle = new Bundle();
                // The feed id travels under the same "feed_id" key that it had in this fragment's
                // own arguments.
                bundle.putString("feed_id", args.getString("feed_id"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }
}
