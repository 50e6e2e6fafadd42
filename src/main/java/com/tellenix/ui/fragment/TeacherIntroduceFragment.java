/*
 * Shows a list of teachers in a vertical RecyclerView. newInstance stores the teacher list and
 * base URL in the arguments. onCreateView reads them back and builds a TeacherAdapter from them,
 * so the list is set up each time the view is created.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellenix.bean.VideoDetail;
import com.tellenix.ui.adapter.TeacherAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.util.Logger;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class TeacherIntroduceFragment extends BaseFragment {


    @BindView(R.id.rcv_bottom)
    RecyclerView mRcvBottom;
    private ArrayList<VideoDetail.Teacher> teachers;
    private String baseUrl;
    private Unbinder unbinder;
    private TeacherAdapter adapter;

    public static TeacherIntroduceFragment newInstance(String baseUrl, ArrayList<VideoDetail
            .Teacher> teachers) {

        Bundle args = new Bundle();
        // The list is stored under the simple class name of VideoDetail.Teacher; readArguments
        // must use the same key.
        args.putSerializable(VideoDetail.Teacher.class.getSimpleName(), teachers);
        args.putString("baseUrl", baseUrl);
        TeacherIntroduceFragment fragment = new TeacherIntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments both fields keep their previous values, which are null on a fresh
     * instance, and those values go into the adapter.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            teachers = (ArrayList<VideoDetail.Teacher>) args.getSerializable(VideoDetail
                    .Teacher.class.getSimpleName());
            baseUrl = args.getString("baseUrl");
        }
    }

    private void setupRecyclerView() {
        adapter = new TeacherAdapter(baseUrl, teachers);
        mRcvBottom.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));
        mRcvBottom.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        Logger.d("onCreateView", "执行了" + getClass().getName());
        // Inflated with a null parent, so layout parameters on the layout's root are not applied
        // from a container.
        View inflate = inflater.inflate(R.layout.fragment_teacher, null);
        unbinder = ButterKnife.bind(this, inflate);
        // The arguments must be read before the adapter is built, since the adapter takes baseUrl
        // and teachers at construction.
        readArguments();
        setupRecyclerView();
        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife binding of mRcvBottom made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
