package com.oblelio.views;

/**
 * The faces a {@link ChangingFaces} can show.
 */
public enum ViewStatus {
    LoadingView, SuccessView, EmptyView, ErrorView, NetErrorView, CustomView1
}
