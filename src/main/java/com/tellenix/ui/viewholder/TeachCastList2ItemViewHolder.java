/*
 * Presents one live-lesson entry in a list and routes a tap on it to booking, the live room, the
 * playback or a purchase prompt, depending on the lesson's status and the user's permission. The
 * owner calls setData, then bindDataWithView, which fills the views and styles the state label
 * through bindTeachState. A tap goes through Login2Activity.requireLogin with itemClickAction,
 * which dispatches on getTeachCastStatus. When a live lesson has no permission, a phone-number
 * dialog leads to requestLiveRole, whose server answer opens the room, asks for an audition fee or
 * offers the course shop. The shared state is teachCastItem, plus imageBaseUrl and pageTag, set by
 * setData and read by every handler.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.views.LoadingDialog;
import com.squareup.picasso.Picasso;
import com.tellenix.bean.LiveLessonRole;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.launcher.LiveLauncher;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.net.NetRequestManager;
import com.tellenix.net.api.ApiService;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.reservation.TeachCastReserveCallback;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.activity.FullScreenVideoActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.view.CircleImageView;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.DateUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.util.tools.DisplayUtils;
import com.sytatia.escode.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public class TeachCastList2ItemViewHolder extends BaseViewHolder {

    public static final String LOG_TAG = "TeachCastList2ItemVH";

    @BindView(R.id.tv_teach_day)
    TextView tvTeachDay;
    @BindView(R.id.teach_icon)
    CircleImageView teachIcon;
    @BindView(R.id.tv_teach_title)
    TextView tvTeachTitle;
    @BindView(R.id.tv_teach_desc)
    TextView tvTeachDesc;
    @BindView(R.id.view_item_bottom)
    View viewItemBottom;
    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R.id.tv_teach_state)
    TextView mTvTeachState;
    @BindView(R.id.ll_teach_container)
    LinearLayout llTeachContainer;
    @BindView(R.id.tv_teach_role)
    TextView mTvRole;

    /**
     * Prefix joined directly to the teacher image path in bindDataWithView, so it must carry any
     * separator itself.
     */
    private String imageBaseUrl;
    /**
     * The bound lesson, read by the click action and by every dialog and launcher below; it is
     * null until setData is called.
     */
    private TeachCastListBean.TeachCastItemBean teachCastItem;

    /**
     * Page tag handed on to the reservation request and the detail browser.
     */
    private String pageTag;
    public static int requestCode = 233;

    /**
     * Chooses what a tap does from the lesson status, and is run through requireLogin from the
     * item click listener. For a NotOrder lesson it asks whether to book (orderCourse) or view
     * details (openCourseDetail), and for an Ordered lesson it only shows a toast. For a Living
     * lesson it opens the room or asks for a phone number. For PlayBackReady it offers purchase,
     * the playback popup or direct playback. PlayBackPreparing only shows a toast.
     */
    private final Runnable itemClickAction = new Runnable() {
        @Override
        public void run() {
            // A tap that arrives before setData finds no lesson and does nothing.
            if (null == teachCastItem) {
                return;
            }
            switch (teachCastItem.getTeachCastStatus()) {
                case NotOrder:
                    new AlertDialog.Builder(getContext())
                            .setMessage("您要预约直播课吗？")
                            .setPositiveButton("预约", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    orderCourse();
                                }
                            })
                            .setNegativeButton("详情", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openCourseDetail();
                                }
                            })
                            .setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                    break;
                case Ordered:
                    ToastUtil.show(R.string.live_not_start, true);
                    break;
                case Living:
                    if (teachCastItem.isHasPermission()) {
                        openLiveRoom();
                    } else {
                        // Without permission the server decides access: the phone dialog ends in
                        // requestLiveRole, which may still open the room.
                        showPhoneInputDialog(String.valueOf(teachCastItem.getId()));
                    }
                    break;
                case PlayBackPreparing:
                    ToastUtil.show(R.string.playback_video_preparing, true);
                    break;
                case PlayBackReady:
                    // Without permission, a recommended price id decides between a plain toast and
                    // a dialog that leads to openCourseShop.
                    if (!teachCastItem.isHasPermission()) {
                        String recommendEverstarPriceId = teachCastItem.getRecommendEverstarPriceId();
                        if (TextUtils.isEmpty(recommendEverstarPriceId)) {
                            ToastUtil.show(R.string.you_have_no_permission, true);
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setMessage("您需要购买课程才能观看")
                                    .setPositiveButton("了解课程", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            openCourseShop();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                    } else if (teachCastItem.getLiveTestTopicBean() != null) {
                        showPlaybackPopup();
                    } else {
                        playBackVideos();
                    }
                    break;
            }
        }
    };

    private TeachCastList2ItemViewHolder(View itemView) {
        super(itemView);
        // Binds the annotated view fields before the click listener is set, so every later handler
        // finds its views.
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is handed to requireLogin so that the dispatch is reached through the
                // login check rather than called straight from the click.
                Login2Activity.requireLogin(context, itemClickAction);
            }
        });
    }

    /**
     * Inflates item_teachcast_2_list with the parent for layout parameters but without attaching
     * it; the holder's owner is left to add the view.
     */
    public static TeachCastList2ItemViewHolder create(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_teachcast_2_list, viewGroup, false);
        return new TeachCastList2ItemViewHolder(view);
    }


    /**
     * Asks the user to pay the audition fee from the server's role answer. On confirm it starts
     * OrderActivity with a LiveAudition order keyed "lv" plus the lesson id, so lesson 42 gives
     * "lv42". The order's data map carries the live address, course id, share fields and
     * recommended price id.
     */
    private void showAuditionDialog(final LiveLessonRole liveLessonRole) {
        new AlertDialog.Builder(getContext())
                .setTitle("试听提示")
                .setMessage(String.format("您需要支付%s元，进入试听", liveLessonRole.getFee() + ""))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderDoorBell doorBell = new OrderDoorBell(OrderType.LiveAudition,
                                "lv" + teachCastItem.getId(),
                                teachCastItem.getTitle(),
                                liveLessonRole.getFee(),
                                false, false
                        );
                        HashMap<String, Object> map = new HashMap<>();
                        doorBell.setData(map);
                        map.put("liveId", teachCastItem.getAddress());
                        map.put("courseId", teachCastItem.getId());
                        map.put("shareUrl", teachCastItem.getSurl());
                        map.put("shareTitle", teachCastItem.getStitle());
                        map.put("shareDesc", teachCastItem.getSdesc());
                        map.put("everstarPriceId", teachCastItem.getRecommendEverstarPriceId());
                        OrderActivity.start(getContext(), doorBell);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Collects an optional phone number of at most 20 characters, then calls requestLiveRole with
     * the lesson id passed in.
     */
    private void showPhoneInputDialog(final String courseId) {
        EditText et = new EditText(getContext());
        et.setSingleLine();
        et.setHint("(如没有，可不填)");
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setInputType(InputType.TYPE_CLASS_PHONE);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(et, DisplayUtils.dp2px(getContext(), 30.0F), DisplayUtils.dp2px(getContext(), 10.0F), DisplayUtils.dp2px(getContext(), 20.0F), DisplayUtils.dp2px(getContext(), 10.0F))
                .setMessage("为了更好的为您服务，请输入您的服务老师的手机号")
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();

        // The anonymous listener below needs a final reference, and et itself is not declared
        // final.
        final EditText finalEt = et;
        // The positive button's listener is replaced after show() because AlertDialog's own button
        // handler dismisses the dialog. This lets an invalid number keep the dialog open while the
        // toast is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = finalEt.getText().toString().trim();
                // Blank input is allowed: the dialog closes and the request goes out with a null
                // mobile, which requestLiveRole turns into "0".
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.replace(" ", ""))) {
                    dialog.dismiss();
                    requestLiveRole(courseId, null);
                    return;
                }
                // A non-blank number that fails ListUtils.isPhoneNumber keeps the dialog open;
                // only a valid number is sent.
                if (!ListUtils.isPhoneNumber(s)) {
                    ToastUtil.show("电话填写不正确", Toast.LENGTH_SHORT);
                    return;
                }
                dialog.dismiss();
                requestLiveRole(courseId, s);
            }
        });

        // Extra buttons for the course shop are set only when the lesson has a recommended price
        // id, the same id openCourseShop needs.
        if (!TextUtils.isEmpty(teachCastItem.getRecommendEverstarPriceId())) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "了解课程", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openCourseShop();
                }
            });
        }


    }

    /**
     * Asks the server for the user's access to a live lesson, sending username, course id, mobile
     * and the current product type. It shows a loading dialog for the call and acts on the
     * returned ret code on the main thread.
     */
    private void requestLiveRole(final String courseId, String userMobile) {
        final LoadingDialog loadingDialog = LoadingDialog.show(getContext());
        // Empty or null mobile is sent as "0", so the request always carries a value.
        if (TextUtils.isEmpty(userMobile)) {
            userMobile = "0";
        }

        UserInfo userInfo = UserInfo.getInstance();
        // The call runs on the IO scheduler, and results come back on the main thread because
        // every branch shows a dialog or starts an activity.
        Subscription subscription = ApiService.getService()
                .getLiveLessonRole(userInfo.getUsername(), courseId, userMobile, AppProductManager.getCurrentProduct().getProductType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate runs on success and on error alike, so the loading dialog
                        // closes either way.
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(new Action1<LiveLessonRole>() {
                    @Override
                    public void call(LiveLessonRole liveLessonRole) {
                        // ret 0 grants access that may cost money, 1 opens the room, and -1 is a
                        // refusal; any other code falls through without action.
                        switch (liveLessonRole.getRet()) {
                            case 0:

                                // A positive fee, such as 9.9, leads to the payment dialog; a fee
                                // of zero or less opens the room at once.
                                if (liveLessonRole.getFee() > 0) {
                                    showAuditionDialog(liveLessonRole);
                                } else {

                                    openLiveRoom();
                                }

                                break;
                            case 1:
                                openLiveRoom();
                                break;
                            case -1:
                                // The server message is shown when present, and a built-in text is
                                // used when it is empty.
                                String msg = TextUtils.isEmpty(liveLessonRole.getMsg()) ? "服务器拒绝为您提供试听权限" : liveLessonRole.getMsg();
                                new AlertDialog.Builder(getContext())
                                        .setMessage(msg)
                                        .setPositiveButton("购买课程", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openCourseShop();
                                            }
                                        })
                                        .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network or parse error logs the throwable and shows a retry toast; the
                        // loading dialog was already closed by doOnTerminate.
                        Logger.error(LOG_TAG, throwable);
                        ToastUtil.show(itemView.getResources().getString(R.string.netErrorPleaseTryAgainlatter), false);
                    }
                });
        // The subscription is added to the helper from getOnDestoryCencelHelper only when the
        // context is a BaseAnalyticsActivity; with any other context no reference to it is kept.
        if (getContext() instanceof BaseAnalyticsActivity) {
            ((BaseAnalyticsActivity) getContext()).getOnDestoryCencelHelper().add(subscription);
        }
    }

    /**
     * Shows a small popup beside the state label that offers playback on its left item and the
     * lesson's test topic on its right item. It is used only when a playback lesson has a topic
     * bean.
     */
    private void showPlaybackPopup() {
        final PopupWindow popup = new PopupWindow(getContext());
        // A focusable popup with a transparent background drawable closes when the user touches
        // outside it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(getContext(), R.layout.item_teacast_select, null);
        popup.setContentView(view);

        int height = DisplayUtils.dp2px(getContext(), 32.0F);
        int width = DisplayUtils.dp2px(getContext(), 130.0F);
        popup.setWidth(width);
        popup.setHeight(height);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                playBackVideos();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Opening the topic casts the context to AppCompatActivity and passes the topic's
                // ks_id and title as strings.
                LiveLauncher.showTopicDialog((AppCompatActivity) getContext(), String.valueOf(teachCastItem.getLiveTestTopicBean().getKs_id()), String.valueOf(teachCastItem.getLiveTestTopicBean().getTitle()));
            }
        });
        // showAsDropDown places the popup under the label's left edge. The offsets move it left by
        // its own width plus 5 px and up by the label height plus 7 px, so it sits to the left of
        // the label at about its level. With a 390 px popup the x offset is -395.
        popup.showAsDropDown(mTvTeachState, -(width + 5), -(mTvTeachState.getHeight() + 7));
    }

    /**
     * Styles the state label from the lesson's current status. It is called when the item is bound
     * and again after a successful reservation.
     */
    private void bindTeachState() {
        switch (teachCastItem.getTeachCastStatus()) {
            case NotOrder:
                mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_no_order));
                mTvTeachState.setTextColor(context.getResources().getColor(R.color.textColorGray));
                mTvTeachState.setText("未预约");
                break;
            case Ordered:
                mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_ordered));
                mTvTeachState.setTextColor(context.getResources().getColor(R.color.textColorRedff860f));
                mTvTeachState.setText(R.string.has_order);
                break;
            case Living:
                mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_living));
                mTvTeachState.setTextColor(context.getResources().getColor(R.color.white));
                mTvTeachState.setText("正在直播");
                Log.d("TAG", "doing");
                break;
            case PlayBackPreparing:
                mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_no_order));
                mTvTeachState.setTextColor(context.getResources().getColor(R.color.textColorGray));
                mTvTeachState.setText("回放录制中");
                break;
            case PlayBackReady:
                // With a test topic the label loses its text and shows the "more" icon, matching
                // the popup that itemClickAction opens for this case.
                if (teachCastItem.getLiveTestTopicBean() != null) {
                    mTvTeachState.setText(null);
                    mTvTeachState.setBackgroundResource(R.drawable.ic_teachcast_more);
                } else {
                    mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_review));
                    mTvTeachState.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    mTvTeachState.setText("看回放");
                }
                Log.d("TAG", "playBack");
                break;
        }
    }

    /**
     * Opens the lesson detail page in Browser2Activity for a result with request code 110, passing
     * the page tag and the lesson bean.
     */
    private void openCourseDetail() {
        Browser2DoorBell doorBell = new Browser2DoorBell(teachCastItem.getTitle(),//浏览器标题
                ApiUrls.getTeachCastDetailUrl(String.valueOf(teachCastItem.getId())), pageTag, 3);
        doorBell.setItemBean(teachCastItem);

        Browser2Activity.startForResult(context, doorBell, 110);
    }

    /**
     * The recommended price id is passed only when the user lacks permission; with permission the
     * argument is null.
     */
    private void openLiveRoom() {
        LiveLauncher.startLiveMain(
                getContext(),
                teachCastItem.getAddress(),
                teachCastItem.isHasPermission() ? null : teachCastItem.getRecommendEverstarPriceId(),
                String.valueOf(teachCastItem.getId()),
                teachCastItem.getSurl(),
                teachCastItem.getStitle(),
                teachCastItem.getSdesc()
        );
    }

    /**
     * Books the lesson through NetRequestManager with a loading indicator, and redraws the state
     * label once the reservation succeeds. The context must be an Activity, because it is cast to
     * one for both the callback and the request.
     */
    private void orderCourse() {
        TeachCastReserveCallback callback = new TeachCastReserveCallback(((Activity) getContext()), teachCastItem) {
            @Override
            protected void onReserveSucceeded() {
                bindTeachState();
            }

            @Override
            protected void onReserveFailed(String msg) {

            }
        };

        NetRequestManager.requestWithLoading(((Activity) getContext()), callback, String.valueOf(teachCastItem.getId()), pageTag);
    }

    /**
     * Turns the lesson's comma-separated video paths into an episode list and opens the first one
     * full screen. Each path becomes a CVPlayerInfo titled from a 1-based index, with the lesson
     * address attached. For "a.mp4,b.mp4" the map step gives two entries with indexes 1 and 2.
     * onCompleted then starts FullScreenVideoActivity with the video id of entry 0 and the whole
     * list.
     */
    private void playBackVideos() {
        Observable.from(teachCastItem.getVedioPath().split(","))
                .map(new Func1<String, ICVPlayerInfo>() {
                    // The counter lives in this Func1 instance, and a new instance is made on
                    // every call, so numbering restarts at 1 each time.
                    private int index = 0;

                    @Override
                    public ICVPlayerInfo call(String s) {
                        index++;
                        return new CVPlayerInfo(s, MessageFormat.format("第{0}集", DateUtil.formatNumber(index)), teachCastItem.getAddress());
                    }

                })
                .subscribe(new SimpleSubscriber() {
                    // Entries gather here in path order until onCompleted hands the list over.
                    private ArrayList<ICVPlayerInfo> playerInfos = new ArrayList<>();

                    @Override
                    public void onNext(Object o) {
                        addPlayerInfo(((ICVPlayerInfo) o));
                    }

                    private void addPlayerInfo(ICVPlayerInfo o) {
                        playerInfos.add(o);
                    }

                    @Override
                    public void onCompleted() {
                        FullScreenVideoActivity.start(itemView.getContext(), playerInfos.get(0).getVideoId(), teachCastItem.getTitle(), playerInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.show("打开回放失败", true);
                    }
                });
    }

    /**
     * Does nothing when the lesson has no recommended price id, so callers may invoke it without
     * checking.
     */
    private void openCourseShop() {
        String recommendEverstarPriceId = teachCastItem.getRecommendEverstarPriceId();
        if (!TextUtils.isEmpty(recommendEverstarPriceId)) {
            CourseShopGuideActivity.start(getContext(), recommendEverstarPriceId);
        }
    }


    /**
     * Fills every view from teachCastItem, so setData must have been called first. It ends with
     * bindTeachState for the state label.
     */
    @Override
    public void bindDataWithView() {
        Log.d(LOG_TAG, "bindDateWithView: " + teachCastItem.getTeacherImg());
        Picasso.with(context).load(imageBaseUrl + teachCastItem.getTeacherImg())
                .placeholder(R.drawable.ic_default_comment_head)
                .error(R.drawable.ic_default_comment_head)
                .fit().into(teachIcon);
        tvTeachTitle.setText(teachCastItem.getTitle());
        tvTeachTitle.setSelected(true);
        tvTeachDesc.setText(context.getResources().getString(R.string.teachcast_item_desc,
                DateUtil.formatTime(teachCastItem.getStartTime()),
                DateUtil.formatTime(teachCastItem.getEndTime()),
                teachCastItem.getTeacherName()));
        // The count is formatted by StringUtils2.formatCount and "人" is added. Only that part is
        // coloured, and the has_order text is appended plain after it.
        String appointNum = StringUtils2.formatCount(teachCastItem.getAppointNum()) + "人";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder()
                .append(StringUtils2.colorSpan(appointNum, context.getResources().getColor(R.color.textColorRedff860f)))
                .append(context.getString(R.string.has_order));
        tvOrderCount.setText(spannableStringBuilder);
        tvTeachDay.setText(DateUtil.formatDay(teachCastItem.getStartTime()));

        // The bottom view is hidden on the last item of a month and shown otherwise. Both branches
        // are set because a recycled holder may have been hidden before.
        if (teachCastItem.isMonthLastItem()) {
            viewItemBottom.setVisibility(View.GONE);
        } else {
            viewItemBottom.setVisibility(View.VISIBLE);
        }
        // Only role value 7 shows the role label; every other value hides it.
        if (teachCastItem.getRole() == 7) {
            mTvRole.setVisibility(View.VISIBLE);
        } else {
            mTvRole.setVisibility(View.GONE);
        }

        bindTeachState();

    }

    /**
     * Stores the values read by bindDataWithView and the click handlers; nothing is redrawn until
     * bindDataWithView is called.
     */
    public void setData(String imageBaseUrl, TeachCastListBean.TeachCastItemBean teachCastItem, String pageTag) {
        this.imageBaseUrl = imageBaseUrl;
        this.pageTag = pageTag;
        this.teachCastItem = teachCastItem;
    }
}
