/*
 * Small dropdown menu for the live screen, 110 dp wide, with four items: switch window, share,
 * switch network route and send error report. Each item closes the menu first and then acts. The
 * switch-window item only records a click statistic, while the others each create a fresh
 * LiveMenuActions and call the matching action. switchVisible is fixed at construction and decides
 * whether the switch-window item appears.
 */
package com.sytatia.genseelive.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oblelio.mygenseelive.R;
import com.sytatia.live.action.ClickStatistics;
import com.sytatia.live.action.LiveMenuActions;

public class LiveMenuPopup extends PopupWindow {
    private final Context context;
    private View switchWindowView;
    private View shareView;
    private View netRouterView;
    private View errorReportView;
    private boolean switchVisible;

    public LiveMenuPopup(Context context, boolean switchVisible) {
        super();
        this.context = context;
        this.switchVisible = switchVisible;
        init();
    }

    private void init() {
        // Not focusable, so the window underneath keeps key focus while the menu is open; together
        // with outside touchability and the background set in init, a touch outside closes it.
        setFocusable(false);
        setOutsideTouchable(true);
        View rootView = View.inflate(context, R.layout.gs_popup_window_live_menu, null);
        setContentView(rootView);
        // Converts 110 dp to pixels for the current screen, for example 330 px at a density of
        // 3.0.
        int popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, context.getResources().getDisplayMetrics());
        setWidth(popupWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A fully transparent drawable, so the layout's own look shows while touches outside still
        // close the menu.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        bindItems(rootView);
    }

    private void bindItems(View rootView) {

        // 画中画
        switchWindowView = rootView.findViewById(R.id.gs_switch_window);
        // GONE also removes the item's space, so the menu gets shorter when switching is not
        // offered.
        switchWindowView.setVisibility(switchVisible ? View.VISIBLE : View.GONE);
        switchWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item closes the menu before acting, so the popup is gone before the action
                // starts.
                dismiss();
                // This item only records the click under a fixed key; nothing here switches the
                // window.
                new ClickStatistics().record(v,
                        "ONCLICK_MENU_SWITCH_WINDOW__NULL");
            }
        });

        shareView = rootView.findViewById(R.id.gs_tv_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new LiveMenuActions().share();
            }
        });

        netRouterView = rootView.findViewById(R.id.gs_tv_swtich_net_router);
        netRouterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new LiveMenuActions().switchNetRouter();
            }
        });

        errorReportView = rootView.findViewById(R.id.gs_tv_send_error_report);
        errorReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new LiveMenuActions().sendErrorReport();
            }
        });
    }


}
