/*
 * Keeps the single current user profile for the process, from account name, password and VIP level
 * to avatar, points and service contacts, and tells registered listeners when it changes.
 * getInstance loads it from JSON saved in the private SharedPreferences file "UserInfo" and falls
 * back to the product's guest user name and the non-VIP level, so setApplication must run first.
 * parseData copies a Gson-decoded bean into that singleton field by field. updateUserInfoAndNotify
 * saves it back before posting listener callbacks to the application Handler. Logged-in state is
 * derived from the user name alone.
 */
package com.tellenix.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tellenix.bean.Code;
import com.tellenix.bean.God;
import com.tellenix.common.TextUtil;
import com.tellenix.contract.UserChangeListener;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DbHelper;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.AppInfoUtils;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.ListUtils;
import com.sytatia.escode.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class UserInfo extends God {
    public static final transient String TAG = "UserInfo";
    /**
     * Assigned before its fields are loaded; instanceReady becomes true only after loading and the
     * guest defaults have finished.
     */
    private static volatile UserInfo instance = null;
    private static volatile boolean instanceReady = false;
    private int code;
    public String username;
    private String cs;// qq客服
    private String password;
    private String VIPLevel;
    private String img;// 用户头像
    private String info;
    private String qq;// 用户qq
    private double integral;// 用户积分
    private String key;
    private long id;// 用户id
    private String phone;// 手机客服
    private String name;// 昵称
    private int gender;// 性别
    private String tmDevice;
    /**
     * hasService reports true for any non-zero value.
     */
    private int dedicated = 0;// 是否有专属客服

    /**
     * VIPLevel is stored as one of these two strings; isVip compares only against TOPIC_VIP.
     */
    public static final String TOPIC_VIP = "9";
    public static final String TOPIC_NOTVIP = "0";
    /**
     * Set by setApplication; every preference read, resource lookup and device-id call in this
     * class goes through it.
     */
    private static Context mContext;
    @Deprecated
    private transient List<UserChangeListener> mChangeListeners = new ArrayList<>();

    private transient List<UserIconListener> mOnUserIconChangeListeners = new ArrayList<>();

    /**
     * 用户登入/登出状态改变监听器
     */
    private transient List<LoginEventListener> mOnUserLoginEventListeners = new ArrayList<>();

    /**
     * 用户信息更改通知监听器
     */
    private transient List<UserInfoChangeListener> mOnUserInfoChangeListeners = new ArrayList<>();

    private transient List<TopicVipListener> mOnUserTopicVipStateChangeListeners = new ArrayList<>();

    private UserInfo() {

    }

    public static UserInfo getInstance() {
        // A thread that sees instance set but not yet ready still enters the lock, so it waits
        // until the creating thread has finished loading. Inside the lock, only a null instance
        // triggers creation.
        if (instance == null || !instanceReady) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    // instance must be assigned before parseData runs, because parseData writes
                    // straight into the static instance.
                    instance = new UserInfo();
                    SharedPreferences mPreferences = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    String json = mPreferences.getString("UserInfo", "");
                    Logger.log(TAG, "getUserInfoFromSP");
                    try {
                        if (!TextUtils.isEmpty(json)) {
                            parseData(json);
                        }
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                    String guestUserName = AppProductManager.getCurrentProduct().getGuestUserName();
                    // getPhoneNum already returns the guest name when the stored name is empty or
                    // starts with "guest", so this write stores that guest name in the field.
                    instance.setPhoneNum(TextUtils.isEmpty(instance.getPhoneNum()) ? guestUserName : instance.getPhoneNum());
                    instance.setPassword(!TextUtils.isEmpty(instance.getPassword()) ? instance.getPassword() : guestUserName);
                    instance.setVIPLevel(TextUtils.isEmpty(instance.getVIPLevel()) ? TOPIC_NOTVIP : instance.getVIPLevel());
                    instanceReady = true;
                }
            }

        }
        return instance;
    }

    /**
     * 从服务器获取用户的信息
     */
    public static boolean getUserInfoFromServer(String phoneNum, String password, boolean isVip) {
        Logger.log(TAG, "getUserInfoFromServer");
        try {
            String url = ApiUrls.getUserInfoUrl(phoneNum, AppProductManager.getCurrentProduct().getProductType());
            // Fetches from the network only. An empty body, or one that Code.isSuccess rejects,
            // returns false without touching the profile.
            String json = CacheManager.getInstance().load(CacheManager.CachePolicy.NetOnly, url);
            if (!TextUtils.isEmpty(json) && Code.isSuccess(json)) {
                UserInfo instance = UserInfo.getInstance();
                UserInfo.parseData(json);
                // The server JSON is merged first. The caller's VIP flag, phone number and
                // password then override what it held, and the result is saved and info listeners
                // are told. Login listeners are not told here.
                instance.setVIPLevel(isVip ? TOPIC_VIP : TOPIC_NOTVIP);
                instance.setPhoneNum(phoneNum);
                instance.setPassword(password);
                instance.updateUserInfoAndNotify();
                return true;
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON from the server, ends in false.
            Logger.logException(TAG, e);
        }
        return false;
    }

    /**
     * Hex-encodes the MD5 of str's default-charset bytes and keeps the first 16 hex characters,
     * which are the first 8 digest bytes. Returns "" if MD5 is unavailable; a null str throws
     * NullPointerException, which is not caught.
     */
    public static String Md5(String str) {
        MessageDigest md5 = null;
        String algorithm = "MD5";
        String code = "";
        try {
            md5 = MessageDigest.getInstance(algorithm);
            md5.update(str.getBytes());
            byte[] digest = md5.digest();
            StringBuffer result = new StringBuffer("");
            int temp;
            for (int b : digest) {
                temp = b;
                // Bytes arrive as signed ints, so -1 becomes 255 and prints "ff". Values below 16
                // get a leading "0" (10 prints "0a"), which keeps two characters per byte.
                if (temp < 0) temp += 256;
                if (temp < 16) result.append("0");
                result.append(Integer.toHexString(temp));
            }
            int resultLen = 16;
            code = result.toString().substring(0, resultLen);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(UserInfo.class.getSimpleName(), e);
        }
        return code;
    }

    /**
     * True only for exactly eight digits starting with 2016: "20161234" matches, while "2016123"
     * and "201612345" do not. A null accountId throws.
     */
    public static boolean isAuditionAccount(String accountId) {
        String reg = "^2016[0-9]{4}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(accountId);
        return matcher.matches();
    }

    @Deprecated
    private void notifyAllObserverLogout() {
        // Only deprecated UserChangeListeners hear this; LoginEventListener.onLogout is posted
        // separately by logout.
        if (!mChangeListeners.isEmpty()) {
            Handler mHandler = EverStarApplication.getInstance().getHandler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the runnable runs on the Handler's thread, not when it
                    // is posted, so listeners added or removed in between are affected.
                    for (int i = 0; i < mChangeListeners.size(); i++) {
                        mChangeListeners.get(i).onLogout();
                    }
                }
            });
        }
    }

    /**
     * Only the deprecated post depends on the deprecated list being non-empty. UserIconListeners
     * are called whether or not a UserChangeListener is registered.
     */
    private void notifyAllObserverUserIconChange(final String url) {
        Handler mHandler = EverStarApplication.getInstance().getHandler();
        if (!mChangeListeners.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mChangeListeners.size(); i++) {
                        mChangeListeners.get(i).onUserIconChanged(UserInfo.this);
                    }
                }
            });
        }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This for-each walks the live list, so a listener that adds or removes
                    // listeners inside its callback makes the loop throw
                    // ConcurrentModificationException.
                    for (UserIconListener listener : mOnUserIconChangeListeners) {
                        listener.onUserIconChanged(url);
                    }
                }
            });

    }

    /**
     * Same gating for the deprecated post only: UserInfoChangeListeners run whether or not a
     * UserChangeListener is registered.
     */
    private void notifyAllObserverUserInfoUpdate() {
        Handler mHandler = EverStarApplication.getInstance().getHandler();
        if (!mChangeListeners.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mChangeListeners.size(); i++) {
                        mChangeListeners.get(i).onUserInfoUpdated(UserInfo.this);
                    }
                }
            });
        }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (UserInfoChangeListener listener : mOnUserInfoChangeListeners) {
                        listener.onUserInfoChanged(UserInfo.this);
                    }
                }
            });

    }

    /**
     * Requires instance to exist, because decoded values go straight into the static singleton.
     * Gson returns null for empty input, and then nothing is copied; malformed JSON throws to the
     * caller.
     */
    public static void parseData(String json) {
        Gson gson = new Gson();
        final UserInfo bean = gson.fromJson(json, UserInfo.class);
        if (bean != null) {
            // Read through getPhoneNum, so an empty or guest-prefixed name in the JSON arrives as
            // the product's guest user name and passes the emptiness check.
            String username = bean.getPhoneNum();
            if (!TextUtils.isEmpty(username))
                instance.setPhoneNum(username);

            String password = bean.getPassword();
            if (!TextUtils.isEmpty(password))
                instance.setPassword(password);

            String vipLevel = bean.getVIPLevel();
            if (!TextUtils.isEmpty(vipLevel))
                instance.setVIPLevel(vipLevel);

            // From here on, each field is overwritten even when the JSON lacks it. User name,
            // password and VIP level above instead keep their current values when empty.
            instance.img = bean.getImg();
            instance.setInfo(bean.getInfo());
            instance.setQq(bean.getQq());
            instance.setIntegral(bean.getIntegral());
            instance.setKey(bean.getKey());
            instance.setId(bean.getId());
            // On the bean, getServiceQQ and getServicePhoneNum replace an empty value with the
            // about_tip_mailbox string, so these two fields come back non-empty.
            instance.setCs(bean.getServiceQQ());
            instance.setPhone(bean.getServicePhoneNum());
            instance.setNickName(bean.getNickName());
            instance.setGender(bean.getIntGender());
            instance.setDedicated(bean.dedicated);
        }
    }

    /**
     * Restores guest values and saves them before the deprecated logout notice; cs and phone are
     * left as they were. Gender 1 maps to Gender.Male.
     */
    private void resetUserInfo() {
        String guestUserName = AppProductManager.getCurrentProduct().getGuestUserName();
        instance.setPhoneNum(guestUserName);
        instance.setPassword(guestUserName);
        instance.setTmDevice(guestUserName);
        instance.setVIPLevel(TOPIC_NOTVIP);
        instance.img = "";
        instance.setIntegral(0);
        instance.setInfo("");
        instance.setQq("");
        instance.setKey("");
        instance.setNickName("");
        instance.setGender(1);
        instance.setId(0L);
        instance.setDedicated(0);
        // Saves and posts info-change callbacks before the deprecated logout post. Posts to the
        // same Handler run in the order queued.
        updateUserInfoAndNotify();
        notifyAllObserverLogout();
        Logger.log(TAG, "resetUserInfo");
    }

    /**
     * Must be called before getInstance, which reads preferences through mContext straight away.
     */
    public static void setApplication(Application mContext0) {
        mContext = mContext0;
    }

    /**
     * @deprecated 使用 {@link #addLoginEventListener(LoginEventListener)} 代替
     */
    @Deprecated
    public void addListener(UserChangeListener mListener) {
        mChangeListeners.add(mListener);
    }

    /**
     * 添加用户登入登出事件监听器
     *
     * @param listener 用户登入登出事件监听器
     */
    public void addLoginEventListener(LoginEventListener listener) {
        mOnUserLoginEventListeners.add(listener);
    }

    /**
     * 添加用户信息改变事件监听器
     *
     * @param listener 用户信息改变事件监听器
     */
    public void addUserInfoChangeListener(UserInfoChangeListener listener) {
        mOnUserInfoChangeListeners.add(listener);
    }

    /**
     * 添加成为职称用户监听器
     *
     * @param listener 成为职称用户监听器
     */
    public void addUserTopicVipStateChangeListener(TopicVipListener listener) {
        mOnUserTopicVipStateChangeListeners.add(listener);
    }


    public int getCode() {
        return this.code;
    }

    @Nullable
    public String getCs() {
        return cs;
    }

    /**
     * Scans every Gender for a matching value, so a stored value with no match, such as 5, yields
     * DontKnow. This gives the same result as Gender.fromValue.
     */
    public Gender getGender() {
        Gender targetGender = Gender.DontKnow;
        for (int i = 0; i < Gender.values().length; i++) {
            if (Gender.values()[i].getValue() == gender) {
                targetGender = Gender.values()[i];
            }
        }
        return targetGender;
    }

    public long getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public String getInfo() {
        return this.info;
    }

    public int getIntGender() {
        return gender;
    }

    public double getIntegral() {
        return this.integral;
    }

    public String getKey() {
        return this.key;
    }

    public String getNickName() {
        return this.name;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Goes through getUsername, so while logged out this call also rewrites the stored name.
     */
    public String getPhoneNum() {
        return getUsername();
    }

    @Nullable
    public String getPhoneService() {
        return phone;
    }

    @Nullable
    public String getQq() {
        return this.qq;
    }

    /**
     * Names that ListUtils recognises as phone numbers go through TextUtil.maskMiddle with 4 and 7.
     * Other names are returned unchanged.
     */
    public String getSafeNickName() {
        return ListUtils.isPhoneNumber(this.name) ? TextUtil.maskMiddle(this.name, 4, 7) : this.name;
    }

    /**
     * Unlike getPhoneService, fills an empty number from the about_tip_mailbox resource and keeps
     * it in the field, so later getPhoneService calls see that value too.
     */
    public String getServicePhoneNum() {
        if (TextUtils.isEmpty(this.phone))
            this.phone = mContext.getString(R.string.about_tip_mailbox);
        return this.phone;
    }

    public String getServiceQQ() {
        if (TextUtils.isEmpty(this.cs))
            this.cs = mContext.getString(R.string.about_tip_mailbox);
        return this.cs;
    }

    /**
     * 获取授权的设备号，若未登录，返回游客用户名
     */
    public String getTmDevice() {
        // Recomputed on every call rather than cached: a logged-in user gets the hashed device id,
        // and a guest gets the guest user name.
        if (instance.hasLogin()) {
            instance.setTmDevice(instance.initTmDeviceId());
        } else {
            instance.setTmDevice(AppProductManager.getCurrentProduct().getGuestUserName());
        }
        return tmDevice;
    }

    /**
     * 获取用户id
     */
    public long getUserId() {
        return this.id;
    }

    /**
     * 获取用户名(手机号)，若未登录，返回游客用户名
     */
    public String getUsername() {
        // While not logged in, the field itself is replaced by the guest name, so the next save
        // stores that name.
        if (!hasLogin()) {
            username = AppProductManager.getCurrentProduct().getGuestUserName();
        }
        return username;
    }

    public String getVIPLevel() {
        return this.VIPLevel;
    }

    public boolean hasLogin() {
        // "13800000000" counts as logged in; "Guest_7", null and "" do not. The check is a
        // case-insensitive prefix test on the name only.
        return !TextUtils.isEmpty(username) && !username.toLowerCase().startsWith("guest");
    }

    public boolean hasService() {
        return dedicated != 0;
    }

    public String initTmDeviceId() {
        String macAddress = null;
        // The MAC address is used only when this preference flag is set and the address comes back
        // non-empty; otherwise the device id is hashed.
        if (PrefsUtil.getBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", false)) {
            macAddress = AppInfoUtils.getMacAddress();
            Log.d(TAG, "user mac Address");
        }
        String tmDeviceId = TextUtils.isEmpty(macAddress) ? AppInfoUtils.getDeviceId(mContext) : macAddress;
        tmDeviceId = Md5(tmDeviceId);
        if (AppInfoUtils.needsDevicePrefix(mContext)) {
            // Md5 gives 16 hex characters, so a prefixed id is 17 characters long.
            tmDeviceId = "p" + tmDeviceId;
        }
        return tmDeviceId;
    }

    public boolean isVip() {
        // A null level is not VIP.
        return TextUtils.equals(VIPLevel, TOPIC_VIP);
    }

    /**
     * Reset runs first, so the guest state is saved before LoginEventListener.onLogout is posted.
     * Like the LoginEventListener post in login, this post does not depend on the deprecated list.
     */
    public void logout(@LoginEventListener.SourceRetained final int logicId) {
        resetUserInfo();
        Handler mHandler = EverStarApplication.getInstance().getHandler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LoginEventListener listener : mOnUserLoginEventListeners) {
                    listener.onLogout(logicId);
                }
            }
        });
    }

    /**
     * Only the deprecated post depends on mChangeListeners being non-empty. LoginEventListeners get
     * onLogin whether or not a UserChangeListener is registered.
     */
    public void notifyAllObserverLogin(final boolean notifyDAO) {
        Handler mHandler = EverStarApplication.getInstance().getHandler();
        if (!mChangeListeners.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mChangeListeners.size(); i++) {
                        UserChangeListener listener = mChangeListeners.get(i);
                        listener.onLogin(UserInfo.this);
                    }
                }
            });
        }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (LoginEventListener listener : mOnUserLoginEventListeners) {
                        // notifyDAO reaches each listener as its notifyOthersExactly argument.
                        listener.onLogin(UserInfo.this, notifyDAO);
                    }
                }
            });
    }

    public void obtainUserInfoFromDb() {
        // 查询本地对象是否存在
        SharedPreferences mPreferences = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String json = mPreferences.getString("UserInfo", "");
        if (TextUtils.isEmpty(json)) {
            // Falls back to the legacy database table only when no JSON was saved. Indexes 0, 1
            // and 2 hold phone number, password and VIP level. The values are set in memory only;
            // nothing is saved or announced here.
            DatabaseHelper dh = new DatabaseHelper(mContext);
            if (dh.tableIsExist("UserInfo")) {
                String[] mUserInfoArray = DbHelper.readUserInfo(mContext);
                instance.setPhoneNum(mUserInfoArray[0]);
                instance.setPassword(mUserInfoArray[1]);
                instance.setVIPLevel(mUserInfoArray[2]);
            }
        }
    }

    public void removeListener(UserChangeListener mListener) {
        this.mChangeListeners.remove(mListener);
    }

    /**
     * 移除用户登入登出事件监听器
     */
    public void removeLoginEventListener(LoginEventListener listener) {
        mOnUserLoginEventListeners.remove(listener);
    }

    /**
     * 移除用户信息改变事件监听器
     */
    public void removeUserInfoChangeListener(UserInfoChangeListener listener) {
        mOnUserInfoChangeListeners.remove(listener);
    }

    /**
     * 移除成为职称用户监听器
     */
    public void removeUserTopicVipStateChangeListener(TopicVipListener listener) {
        mOnUserTopicVipStateChangeListeners.remove(listener);
    }

    public void setBecomeTopicVipAndNotify() {
        // Changes the field in memory only: it is not saved to preferences, and
        // UserInfoChangeListeners are not told. updateUserInfoAndNotify is what persists it.
        VIPLevel = TOPIC_VIP;
        Handler mHandler = EverStarApplication.getInstance().getHandler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TopicVipListener listener : mOnUserTopicVipStateChangeListeners) {
                    listener.onBecomeTopicVip();
                }
            }
        });
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public UserInfo setDedicated(int dedicated) {
        this.dedicated = dedicated;
        return this;
    }

    public UserInfo setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public UserInfo setId(long id) {
        this.id = id;
        return this;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public UserInfo setNickName(String nickName) {
        this.name = nickName;
        return this;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneNum(String username) {
        this.username = username;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTmDevice(String tmDevice) {
        this.tmDevice = tmDevice;
    }

    public void setVIPLevel(String VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    @Override
    public String toString() {
        // Gson output covers the non-transient instance fields, so listener lists and static
        // fields are left out.
        return new Gson().toJson(this);
    }

    public void updateUserIconUrl(String img) {
        this.img = img;
        // Saves and queues info callbacks first, then icon callbacks with the same url, so info
        // listeners run before icon listeners.
        updateUserInfoAndNotify();
        notifyAllObserverUserIconChange(img);
    }

    public void updateUserInfoAndNotify() {
        SharedPreferences mPreferences = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // the notice is posted right after.
        mPreferences.edit().putString("UserInfo", toJson()).apply();
        notifyAllObserverUserInfoUpdate();
        Logger.log(TAG, "updateUserInfoAndNotify");
    }

    /**
     * 用户登入/登出状态改变接口
     *
     * @see #addLoginEventListener(LoginEventListener)
     * @see #removeLoginEventListener(LoginEventListener)
     */
    public interface LoginEventListener {
        int CODE_ZERO = 0;
        int CODE_ONE = 1;
        int CODE_TWO = 2;

        /**
         * 用户登入回调
         *
         * @param userInfo 登入的用户信息
         */
        void onLogin(UserInfo userInfo, boolean notifyOthersExactly);

        /**
         * 用户登出回调
         */
        void onLogout(int logicId);

        /**
         * Source-only marker on logout's logicId parameter; it has no effect at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface SourceRetained {
        }
    }

    /**
     * 成为职称用户接口
     *
     * @see #addUserTopicVipStateChangeListener(TopicVipListener)
     */
    public interface TopicVipListener {
        /**
         * 成为职称用户回调
         */
        void onBecomeTopicVip();
    }

    /**
     * 用户头像是否改变接口
     */
    public interface UserIconListener {
        /**
         * 当用户头像发生变化的时候进行回调
         *
         * @param url 用户新头像的url
         */
        void onUserIconChanged(String url);
    }

    /**
     * 用户信息改变接口
     *
     * @see #addUserInfoChangeListener(UserInfoChangeListener)
     */
    public interface UserInfoChangeListener {
        /**
         * 当更新用户信息的时候回调
         */
        void onUserInfoChanged(UserInfo userInfo);
    }

    public enum Gender {
        /**
         * Values 1, 0 and -1 are what the int gender field stores. Each value is unique, so
         * fromValue finds at most one match.
         */
        Male(1, "男"), Female(0, "女"), DontKnow(-1, "未知");

        private final int value;
        private final String label;

        Gender(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public static Gender fromValue(int value) {
            Gender targetGender = Gender.DontKnow;
            for (int i = 0; i < Gender.values().length; i++) {
                if (Gender.values()[i].getValue() == value) {
                    targetGender = Gender.values()[i];
                }
            }
            return targetGender;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

    }

}
