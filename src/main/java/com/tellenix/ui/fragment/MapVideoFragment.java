/*
 * Shows the chapters of one class-map video as a vertical list, with an empty state when there are
 * none. newInstance stores a ClassMapBean.MapVideoDetail under DATA1, and onCreate reads it back.
 * onCreateView takes the RecyclerView from the success view of a ChangingFaces container, picks
 * the empty or content state, and attaches a MapVideoAdapter.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.adapter.MapVideoAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.viewholder.SpaceItemDecoration;
import com.tellenix.util.ListUtils;
import com.tellenix.util.tools.DisplayUtils;
import com.sytatia.escode.R;

/**
 * 描述:班级地图的视频章节列表
 */
public class MapVideoFragment extends BaseFragment {

    private ClassMapBean.MapVideoDetail videoDetail;

    private RecyclerView recyclerView;

    public static MapVideoFragment newInstance(ClassMapBean.MapVideoDetail videoDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA1", videoDetail);
        MapVideoFragment frag = new MapVideoFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that videoDetail is set before onCreateView uses it.
        videoDetail = (ClassMapBean.MapVideoDetail) getArguments().getSerializable("DATA1");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_map_viewpager_recycler, null);

        ChangingFaces changingFaces = (ChangingFaces) view.findViewById(R.id.cf_map_video);
        // The RecyclerView sits inside the success view of ChangingFaces, so it is looked up in
        // that view rather than in the inflated root.
        View contentView = changingFaces.getView(ViewStatus.SuccessView);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_map_video);
        recyclerView.setHasFixedSize(true);
        // When ListUtils reports no chapters, the empty view is shown; the RecyclerView is set up
        // in either case.
        if (ListUtils.isEmpty(videoDetail.getChapters())) {
            changingFaces.showEmptyView();
        } else {
            changingFaces.showContentView();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The host is cast to MapActivity, so any other host activity throws a ClassCastException
        // here.
        MapVideoAdapter adapter = new MapVideoAdapter(videoDetail, (MapActivity) getActivity());
        recyclerView.setAdapter(adapter);
        // 10 dp is converted to pixels for the current display and used as the spacing between
        // items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPx(getContext(), 10.0F)));
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
