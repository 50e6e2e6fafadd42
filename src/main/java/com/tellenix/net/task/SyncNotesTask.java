/*
 * Brings local notes up to date with the server since the last recorded sync time. The server
 * returns a list in which status 1 means the note is saved or updated locally, and status 0 means
 * it is deleted by question id. Other statuses are ignored. A reply code other than 1 is logged
 * and gives false.
 */
package com.tellenix.net.task;

import android.util.Log;

import com.tellenix.bean.NoteBean;
import com.tellenix.bean.db.MyContentInfo;
import com.tellenix.db.DbHelper;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;

import java.util.List;

public class SyncNotesTask extends BaseTask {

	public Boolean doTask() {
        try {

            long mLastSyncTime = DbHelper.getLastNoteSyncTime(EverStarApplication.getInstance());
            UserInfo userInfo = UserInfo.getInstance();
            String url = ApiUrls.getNotesUrl(userInfo.getUsername(),
                    userInfo.getTmDevice(),
                    EverStarApplication.getAppProduct().getProductServerPort(),
                    mLastSyncTime);
            String s = CacheManager.getInstance().fetch(CacheManager.CachePolicy.NetOnly, url);
            NoteBean noteBean = NoteBean.json2Obj(s);

            // s.toString() throws on a null reply. The catch then returns false before any note is
            // touched.
            Logger.debug("GetUserInfoFromServer", "GetMyNoteTask" + s.toString());
            if (noteBean.getCode() == 1) {
                List<NoteBean.ListBean> list = noteBean.getList();
                // Elements are applied one by one, so an exception part-way through keeps the
                // notes already written or deleted and still returns false.
                for (int i = 0; i < list.size(); i++) {
                    NoteBean.ListBean element = list.get(i);
                    MyContentInfo myInfo = new MyContentInfo();
                    // Integer.valueOf throws NumberFormatException for a non-numeric question id,
                    // which ends the loop through the catch.
                    myInfo.setTestid(Integer.valueOf(element.getQuestionID()));
                    myInfo.setFavoritenum(element.getFavorite());
                    myInfo.setContent(element.getContent());
                    myInfo.setTimedate(element.getTime());
                    switch (element.getStatus()) {
                        case 0:
                            DbHelper.deleteNote(null, myInfo.getTestid(), false);
                            break;
                        case 1:
                            DbHelper.saveNote(myInfo);
                            break;
                        default:
                    }
                }
            } else {
                Log.i("GetMyNoteTask", s.toString());
                return false;
            }
        } catch (Exception e) {
           e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public Object call() {
        return doTask();
    }
}
