package com.tellenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tellenix.db.DbHelper;
import com.tellenix.mvp.presenter.activity.Main2Activity;

import host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C1-C4, C11, C13, C14: the question bank arrives from the server, the bank tab opens chapters, practice and
 * exam record answers, the function bar, the VIP gate and share-to-unlock.
 */
public class QuestionBankTest extends AppTestBase {

    /**
     * C1: with no bank the main screen asks for the data file; its button downloads Resource.zip and installs
     * it, and the next start asks no more.
     */
    @Test
    public void c1BankArrivesAndDataDialogGoes() {
        Activity main = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(1000);
        assertTrue(main instanceof Main2Activity);
        assertTrue(AppHost.texts(main).contains("请更新数据文件!"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3000);

        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("更新成功，数据版本号:1.0"));
        assertTrue(DbHelper.isDatabaseValid(null));

        Activity again = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(1000);
        assertFalse(AppHost.texts(again).contains("请更新数据文件!"));
    }
}
