/*
 * Groups the presenter and view contracts of the live room. Every presenter hands out its RoomView
 * and is told when that view becomes ready or gone. Sub-presenters add an int index or an enabled
 * flag, or add nothing. RoomView accepts the SDK video listener, the document view, data and
 * visibility, and exposes the RtSdk.
 */
package com.sytatia.genseelive.callback;

import com.gensee.room.RtSdk;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.IVideoIndication;

public interface LiveViews {

    public interface Presenter {
        public RoomView getRoomView();

        public void onViewReady();

        public void onViewGone();
    }

    public interface IntPresenter extends Presenter {
        public void setIndex(int index);
    }

    public interface FlagPresenter extends Presenter {
        public void setEnabled(boolean enable);
    }

    public interface RoomPresenter extends Presenter {
    }

    public interface ChatPresenter extends Presenter {
    }

    public interface RoomView {
        // 设置视频监听器
        public void setVideoListener(IVideoIndication listener);

        // 设置文档的视图
        public void setDocView(GSDocViewGx docView);

        /**
         * Typed as Object, so each implementation decides which data type it accepts and must cast
         * it.
         */
        public void setData(Object data);

        public void setVisible(boolean visible);

        public RtSdk getRtSdk();
    }
}
