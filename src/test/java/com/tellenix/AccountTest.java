/*
 * Runs the account screens end to end in Robolectric against the local server. It covers login
 * outcomes, registering with an SMS code, logging out with an upload, choosing and searching
 * subjects, the settings rows, the about page, unbinding a device, the update download and the
 * user pages under my centre. Small helpers type into fields and click views or dialog buttons,
 * then let AppHost settle for a fixed time so replies and toasts arrive before the asserts.
 * Screens are reached either by starting an activity directly or by following the next activity
 * that a click launched; myCentre and settings walk there from the launcher.
 */
package com.tellenix;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.activity.LabActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.ui.activity.RegisterActivity;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.ui.dialog.DownloadDialogFragment;
import com.tellenix.ui.dialog.SearchProductDialog;
import com.tellenix.util.ApkFileUtil;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.constant.PrefKeys;

import host.AppHost;

import localserver.ServerSeed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B1-B9: account, subject and settings, through the screens against the local server.
 */
public class AccountTest extends AppTestBase {
    /**
     * Starts the activity through AppHost with an explicit intent built on the test application.
     */
    private static Activity start(Class<? extends Activity> type) {
        return AppHost.start(new Intent(app(), type));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Each click is followed by a 1500 ms settle, so server replies, toasts and new activities
     * exist before the next assertion reads them.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.settle(1500);
    }

    private static void clickDialog(int button) {
        // The latest dialog is cast to AlertDialog, so the caller must have just opened one; any
        // other kind of dialog throws ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        AppHost.settle(1500);
    }

    /** The code in the newest SMS the phone got (the SMS stand-in shows it as a notification). */
    private static String smsCode() {
        // Takes the newest active notification and treats the last four characters of its text as
        // the code.
        StatusBarNotification[] sms = ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
        String text = sms[sms.length - 1].getNotification().extras.getCharSequence("android.text").toString();
        return text.substring(text.length() - 4);
    }

    /**
     * Returns the latest toast, which the tests compare with the server's error or success
     * message.
     */
    private static String login(Activity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void b1_loginOutcomesReachTheUser() {
        Activity login = start(Login2Activity.class);
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_login);
        // An empty password is reported as an error on the password field itself, not as a toast.
        assertEquals("请输入密码", ((EditText) login.findViewById(R.id.et_password)).getError().toString());

        // A wrong password, an unknown phone from newPhone and an expired trial account each come
        // back as a toast, and none of them logs the user in.
        assertEquals("密码错误", login(login, "13800000001", "654321"));
        assertEquals("用户不存在,请先注册", login(login, newPhone(), "123456"));
        assertEquals("试用账号已过期", login(login, "20160001", "123456"));
        assertFalse(UserInfo.getInstance().hasLogin());

        // On success the login screen finishes and the profile, including the nickname, is loaded
        // into UserInfo.
        assertTrue(login(login, "13800000001", "123456").startsWith("登录成功"));
        assertTrue(login.isFinishing());
        assertTrue(UserInfo.getInstance().hasLogin());
        assertEquals("学员小王", UserInfo.getInstance().getNickName());
        // the app's login listeners run although no main screen is open: the AppStart batch sends the device info
        AppHost.settle(5000);
        // The device-info flag is stored per user, so the key has the logged-in username appended;
        // a value above 0 shows the submission ran.
        assertTrue(PrefsUtil.getInt(PrefKeys.SUBMIT_DEVICE_INFO_FLAG + UserInfo.getInstance().getUsername(), 0) > 0);
    }

    @Test
    public void b2_registerWithTheSmsCodeThenLogIn() {
        Activity login = start(Login2Activity.class);
        login.findViewById(R.id.tv_register).performClick();
        // followNext returns the activity that the register link launched.
        Activity register = AppHost.followNext();
        assertTrue(register instanceof RegisterActivity);

        String phone = newPhone();
        type(register, R.id.acet_register_user, phone);
        click(register, R.id.btn_identify);
        String code = smsCode();

        // Types whichever of 1234 and 4321 differs from the received code, so this attempt is
        // always wrong.
        type(register, R.id.acet_register_identify, code.equals("1234") ? "4321" : "1234");
        type(register, R.id.acet_register_pwd, "abc12345");
        click(register, R.id.btn_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        // A new code is requested and read again before the valid attempt.
        click(register, R.id.btn_identify);
        type(register, R.id.acet_register_identify, smsCode());
        click(register, R.id.btn_register);
        assertTrue(register.isFinishing());

        // The login screen logs the new account in with what the register screen hands back.
        AppHost.settle(1500);
        assertTrue(UserInfo.getInstance().hasLogin());
        assertEquals(phone, UserInfo.getInstance().getPhoneNum());
    }

    @Test
    public void b2_registeringAnExistingPhoneIsRefused() {
        // The seeded account's phone is already registered. The refusal shows as on-screen text
        // from the Register_UserExists string, and the page stays open.
        Activity register = start(RegisterActivity.class);
        type(register, R.id.acet_register_user, "13800000001");
        click(register, R.id.btn_identify);
        type(register, R.id.acet_register_identify, smsCode());
        type(register, R.id.acet_register_pwd, "abc12345");
        click(register, R.id.btn_register);
        assertFalse(register.isFinishing());
        assertTrue(AppHost.texts(register).contains(register.getString(R.string.Register_UserExists)));
    }

    /**
     * Opens the VIP activation dialog from the settings row, fills the first EditText in it,
     * confirms, and returns the toast that follows.
     */
    private static String activate(Activity settings, String code) {
        click(settings, R.id.rl_register_topic_vip);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText(code);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void b3_logOutUploadsTheDataThenClearsTheUser() throws Exception {
        // A fresh phone gives a fresh account, so the logout upload and the cleared user can be
        // checked without touching shared data.
        loginAs(newPhone(), "abc12345");
        Activity settings = settings();
        assertTrue(AppHost.texts(settings).contains("退出登录"));
        click(settings, R.id.btn_login_out);
        // Logging out asks for confirmation first; the positive button starts the upload.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.settle(2000);
        assertEquals("上传成功。", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().hasLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void b4_switchSubjectFromTheList() {
        // The subject list loads from the server, so the test settles before reading its texts.
        Activity select = start(ProductSelectActivity.class);
        AppHost.settle(1500);
        List<String> texts = AppHost.texts(select);
        assertTrue(texts.toString(), texts.contains("执业助理医师"));
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recyclerview);
        // Rows: the hot-subjects heading and its subjects, then each category and its subjects.
        View row = null;
        // The loop keeps the last row that contains the subject. row stays null if no laid-out
        // child matches, and the click then throws NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains("中医执业医师")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        AppHost.settle(4000);
        // Switching subject changes both the product type and the server port the product uses.
        assertEquals("ZHONGYIYISHI", AppProductManager.getInstance().getProductType());
        assertEquals(8002, AppProductManager.getCurrentProduct().getProductServerPort());
        // Opened before any main screen (first run): the main screen takes this page's place, once.
        assertTrue(select.isFinishing());
        assertTrue(AppHost.followNext() instanceof Main2Activity);
        // A second followNext of null shows that exactly one main screen was started.
        assertEquals(null, AppHost.followNext());
    }

    @Test
    public void b4_searchForASubject() {
        Activity select = start(ProductSelectActivity.class);
        AppHost.settle(1500);
        ArrayList<View> found = new ArrayList<>();
        // The search entry is found by its visible text, not by an id.
        select.getWindow().getDecorView().findViewsWithText(found, "搜索科目", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppHost.settle(500);
        // The search dialog is a DialogFragment found by its tag; the query is set without
        // submitting, and results follow as the text changes.
        DialogFragment search = (DialogFragment) ((AppCompatActivity) select).getSupportFragmentManager()
                .findFragmentByTag(SearchProductDialog.TAG);
        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("执业助理", false);
        AppHost.settle(1500);
        RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.recyclerview);
        // The result list is measured and laid out by hand at 480x800 so its rows exist as
        // children before they are read.
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        // A result row shows the subject name followed by its type in brackets.
        assertEquals("执业助理医师(ZHULIYISHI)", textsOf(results.getChildAt(0)).get(0));
        results.getChildAt(0).performClick();
        AppHost.settle(4000);
        assertEquals("ZHULIYISHI", AppProductManager.getInstance().getProductType());
    }

    @Test
    public void b5_settingsRows() throws Exception {
        loginAs(newPhone(), "abc12345");
        Activity settings = settings();

        // An unknown code fails and leaves the user without VIP.
        assertEquals("激活码不正确", activate(settings, "NO-SUCH-CODE"));
        assertFalse(UserInfo.getInstance().isVip());
        // ServerSeed registers the code for a product, and the same dialog then grants VIP and
        // closes settings.
        ServerSeed.addActivationCode("ESC-VIP-2026-0001", "SCZHONGYIZHULI");
        assertEquals("激活题目vip成功", activate(settings, "ESC-VIP-2026-0001"));
        assertTrue(UserInfo.getInstance().isVip());
        assertTrue(settings.isFinishing());

        // Settings closed after activation, so a new instance is started for the remaining rows.
        settings = start(SettingActivity3.class);
        // Tapping the MAC-address row stores true under USE_MAC_ADDRESS_AS_DEVICE_ID.
        click(settings, R.id.rl_user_mac_address);
        assertTrue(PrefsUtil.getBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", false));

        // A crash log is written into the product's CRASH folder; the upload must report success
        // and delete the file.
        File crash = new File(AppProductManager.getInstance().getFolderInSd() + "CRASH", "crash-1.log");
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "java.lang.IllegalStateException: test".getBytes("UTF-8"));
        click(settings, R.id.rl_upload_log);
        assertTrue(AppHost.texts(settings).contains("上传成功"));
        assertFalse(crash.exists());

        click(settings, R.id.rl_soft_feedback);
        Activity feedback = AppHost.followNext();
        // Empty feedback sets a field error. With text, a toast confirms it and the page finishes.
        click(feedback, R.id.btn_submit);
        assertEquals("请输入反馈内容", ((EditText) feedback.findViewById(R.id.et_advice)).getError().toString());
        type(feedback, R.id.et_advice, "题库很好用");
        click(feedback, R.id.btn_submit);
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        click(settings, R.id.rl_lab_function);
        Activity lab = AppHost.followNext();
        lab.findViewById(R.id.switch_http_dns).performClick();
        // The switch on the lab page turns on HTTP DNS, read back through LabActivity.
        assertTrue(LabActivity.getEnableHttpDns(lab));
    }

    @Test
    public void b5_resetQuestionResources() {
        Activity settings = settings();
        click(settings, R.id.rl_reset_topic_resource);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.settle(3000);
        // The reset downloads the resources again and shows the data version on screen. The joined
        // texts are the assert message, so a failure prints everything shown.
        assertTrue(AppHost.texts(settings).toString(), AppHost.texts(settings).toString().contains("更新成功，数据版本号:1.0"));
    }

    @Test
    public void b6_aboutAndConsultService() {
        Activity settings = settings();
        click(settings, R.id.rl_about_soft);
        Activity about = AppHost.followNext();
        // The about page shows the version name with its channel.
        assertTrue(AppHost.texts(about).contains("3.6.60 SELF"));
        click(about, R.id.rl_server_qq);
        assertTrue(AppHost.texts(about).contains("400-000-0000"));
        ((DialogFragment) ((AppCompatActivity) about).getSupportFragmentManager().getFragments().get(0))
                .getDialog().findViewById(R.id.ll_tel_consult).performClick();
        // Tapping the phone entry in the consult dialog starts a dial intent for that number and
        // does not place a call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void b7_unbindThePhoneFromTheOtherDeviceThenLogIn() throws Exception {
        String phone = newPhone();
        // The account is registered under a different device id, so the first login here is
        // refused and a confirm dialog is shown.
        register(phone, "abc12345", "another-device");
        Activity login = start(Login2Activity.class);
        login(login, phone, "abc12345");
        assertFalse(UserInfo.getInstance().hasLogin());
        // The first confirm unbinds the phone and shows the result; the second confirm completes
        // the login and finishes the screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.texts(login).toString().contains("手机解绑定成功"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(UserInfo.getInstance().hasLogin());
        assertTrue(login.isFinishing());
    }

    /** The main screen from the launcher, on its last tab, my centre. */
    private static AppCompatActivity myCentre() {
        AppCompatActivity main = (AppCompatActivity) AppHost.start(AppHost.launcherIntent());
        AppHost.settle(1500);
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // The last child of the tab bar is taken as my centre.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        AppHost.settle(500);
        return main;
    }

    /** Settings, from my centre's toolbar menu. */
    private static Activity settings() {
        Toolbar toolbar = (Toolbar) myCentre().findViewById(R.id.toolbar_mime);
        // Runs the toolbar's first menu item as if it were tapped, which opens settings.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        return AppHost.followNext();
    }

    @Test
    public void b8_updateDownloadsThePackageAndOpensTheInstaller() {
        AppCompatActivity main = myCentre();
        // The update check shows the new version and its notes as screen text, along with a
        // DownloadDialog fragment.
        click(main, R.id.rl_product_update);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("新版本3.6.7: 修复已知问题"));
        DownloadDialogFragment dialog = (DownloadDialogFragment) main.getSupportFragmentManager().findFragmentByTag("DownloadDialog");
        // The dialog's download button is found by the design library's start id.
        dialog.getView().findViewById(android.support.design.R.id.start).performClick();
        AppHost.settle(3000);
        // After the download, the installer is launched as an ACTION_VIEW with the APK MIME type,
        // and the file ApkFileUtil keeps for that version is not empty.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(ApkFileUtil.getApkFile("3.6.7").length() > 0);
    }

    @Test
    public void b9_userPagesFromMyCentre() throws Exception {
        Activity main = myCentre();
        // The orders page needs a logged-in user, so the row opens the login screen first; after
        // logging in, the orders page follows.
        click(main, R.id.rl_order_list);
        Activity login = AppHost.followNext();
        assertTrue(login instanceof Login2Activity);
        login(login, "13800000001", "123456");
        Activity orders = AppHost.followNext();
        AppHost.settle(1000);
        assertTrue(AppHost.texts(orders).toString(), AppHost.texts(orders).toString().contains("题库VIP(一年)"));

        click(main, R.id.rl_header);
        Activity info = AppHost.followNext();
        assertTrue(AppHost.texts(info).toString(), AppHost.texts(info).toString().contains("手机号: 13800000001"));
        // The profile page's action button opens the change-password page.
        click(info, R.id.btn_action);
        Activity modify = AppHost.followNext();
        type(modify, R.id.et_old_password, "wrong1");
        type(modify, R.id.et_new_password, "123456");
        type(modify, R.id.et_confirm_password, "123456");
        click(modify, R.id.btn_submit);
        // A wrong old password shows as a field error. The new password equals the old one, so the
        // seeded account keeps its password after the change succeeds.
        assertEquals("原密码错误", ((EditText) modify.findViewById(R.id.et_old_password)).getError().toString());
        type(modify, R.id.et_old_password, "123456");
        click(modify, R.id.btn_submit);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Coins, circle and share each open a page whose text is checked straight after the click.
        click(main, R.id.rl_coins);
        assertTrue(AppHost.texts(AppHost.followNext()).contains("我的积分: 120"));
        click(main, R.id.rl_circel);
        assertTrue(AppHost.texts(AppHost.followNext()).contains("欢迎 学员小王 进入学员圈子"));
        click(main, R.id.rl_share);
        assertTrue(AppHost.texts(AppHost.followNext()).contains("把应用分享给一起备考的朋友"));
    }
}
