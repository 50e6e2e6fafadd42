/*
 * A singleton over two SQLite tables named in VideoDbOpenHelper: play records and download
 * records. A play record is stored as a JSON bean in one column, with key columns beside it for
 * filtering. Play reads come back newest UpdateTime first, and any row whose JSON fails to decode
 * is dropped. Writes use insert-or-replace, so the table's unique constraints decide which row is
 * overwritten. The sync flag is 0 when the player saves a record and becomes 1 through
 * markVideoPlayInfosHasSync or when server records are written with hasSync. Write methods are
 * synchronized on the instance, but the query methods are not.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.Logger;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import static com.tellenix.video.db.VideoDbOpenHelper.*;

/**
 * 视频数据库的读写：播放记录(Table_VideoPlayInfo)和下载记录。
 */
public class VideoDBManager {

    public static final String TAG = "VideoDBManager";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile VideoDBManager instance;

    public static VideoDBManager getInstance() {
        if (instance == null) {
            synchronized (VideoDBManager.class) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and entering the lock.
                if (instance == null) {
                    instance = new VideoDBManager();
                }
            }
        }
        return instance;
    }

    private VideoDBManager() {
    }

    private SQLiteDatabase getDb() {
        return VideoDbOpenHelper.getInstance().getWritableDatabase();
    }

    /**
     * 退出登录时清空本地的播放记录和下载记录
     */
    public synchronized void cleanDb() {
        SQLiteDatabase db = getDb();
        // A null where clause deletes every row. Both tables are cleared in turn, without a
        // transaction around them.
        db.delete(Table_VideoPlayInfo.TableName, null, null);
        db.delete(TABLE_DOWNLOAD_INFO, null, null);
    }

    // ---------------------------------------------------------------- 播放记录

    private static List<VideoPlayInfoBean> readPlayInfos(Cursor cursor) {
        List<VideoPlayInfoBean> beans = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                try {
                    // Only column 0, the JSON bean, is read. A row that fails to decode is logged
                    // and skipped, so the list can be shorter than the number of rows.
                    beans.add(VideoPlayInfoBean.objectFromData(cursor.getString(0)));
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        } finally {
            // The cursor is closed even when the loop throws.
            cursor.close();
        }
        return beans;
    }

    private List<VideoPlayInfoBean> queryPlayInfos(String selection, String[] args, String limit) {
        // Newest UpdateTime comes first. A null limit returns every match, and "1" keeps only the
        // newest.
        Cursor cursor = getDb().query(Table_VideoPlayInfo.TableName, new String[]{Table_VideoPlayInfo.VideoInfoBean},
                selection, args, null, null, Table_VideoPlayInfo.UpdateTime + " DESC", limit);
        return readPlayInfos(cursor);
    }

    private VideoPlayInfoBean queryFirstPlayInfo(String selection, String[] args) {
        List<VideoPlayInfoBean> beans = queryPlayInfos(selection, args, "1");
        // Returns null when nothing matches, and also when the newest match fails to decode,
        // because older rows are never read.
        return beans.isEmpty() ? null : beans.get(0);
    }

    /**
     * @param chapterId 章节id(播放器的 levelLowId)
     */
    public VideoPlayInfoBean queryVideoPlayInfo(String chapterId, String videoId) {
        // String.valueOf turns a null id into the text "null". A null id therefore matches only a
        // stored "null", never an SQL NULL.
        return queryFirstPlayInfo(Table_VideoPlayInfo.ChapterId + " = ? AND " + Table_VideoPlayInfo.VideoId + " = ?",
                new String[]{String.valueOf(chapterId), String.valueOf(videoId)});
    }

    /**
     * 某课程最近一次播放的记录
     */
    public VideoPlayInfoBean queryLastVideoPlayInfoByPriceId(String priceId) {
        // The newest record wins because the query sorts by UpdateTime, descending.
        return queryFirstPlayInfo(Table_VideoPlayInfo.PriceId + " = ?", new String[]{String.valueOf(priceId)});
    }

    /**
     * 某课程某单元最近一次播放的记录
     */
    public VideoPlayInfoBean queryLastVideoPlayInfo(String priceId, String unitId) {
        return queryFirstPlayInfo(Table_VideoPlayInfo.PriceId + " = ? AND " + Table_VideoPlayInfo.UnitId + " = ?",
                new String[]{String.valueOf(priceId), String.valueOf(unitId)});
    }

    public List<VideoPlayInfoBean> queryHasnotSyncVideoPlayInfos() {
        // Rows whose flag was never set (NULL) count as not synced, just like 0.
        return queryPlayInfos(Table_VideoPlayInfo.HasSync2Server + " IS NULL OR " + Table_VideoPlayInfo.HasSync2Server + " = 0",
                null, null);
    }

    private static ContentValues toValues(VideoPlayInfoBean bean, boolean hasSync) {
        ContentValues values = new ContentValues();
        // The key columns repeat fields of the JSON, so queries can filter rows without decoding
        // them.
        values.put(Table_VideoPlayInfo.UpdateTime, bean.getUpdateTime());
        values.put(Table_VideoPlayInfo.PriceId, bean.getPriceId());
        values.put(Table_VideoPlayInfo.UnitId, bean.getUnitId());
        values.put(Table_VideoPlayInfo.ChapterId, bean.getChapterId());
        values.put(Table_VideoPlayInfo.VideoId, bean.getVideoId());
        values.put(Table_VideoPlayInfo.HasSync2Server, hasSync ? 1 : 0);
        values.put(Table_VideoPlayInfo.VideoInfoBean, bean.toJson());
        return values;
    }

    /**
     * 播放器保存的记录，待上传
     */
    public synchronized boolean updateOrInsertVideoPlayInfo(VideoPlayInfoBean bean) {
        // Records with no video id are rejected before the database is touched. The method also
        // returns false when the insert returns -1.
        if (bean == null || TextUtils.isEmpty(bean.getVideoId())) {
            return false;
        }
        // Always stored as unsynced (0), so queryHasnotSyncVideoPlayInfos will pick it up.
        return getDb().insertWithOnConflict(Table_VideoPlayInfo.TableName, null, toValues(bean, false),
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * 写入多条记录，本地已有更新的记录时保留本地的。
     *
     * @param hasSync 记录是否已与服务器一致(从服务器取来的为 true)
     * @return 写入的条数
     */
    public synchronized int updateOrInsertVideoPlayInfos(List<VideoPlayInfoBean> beans, boolean hasSync) {
        int count = 0;
        SQLiteDatabase db = getDb();
        // All rows are written in one transaction. Either every accepted row is committed, or, if
        // something throws, none are.
        db.beginTransaction();
        try {
            for (VideoPlayInfoBean bean : beans) {
                if (bean == null || TextUtils.isEmpty(bean.getVideoId())) {
                    continue;
                }
                // This lookup runs on the same database inside the open transaction, so it sees
                // rows written earlier in this loop.
                VideoPlayInfoBean local = queryVideoPlayInfo(bean.getChapterId(), bean.getVideoId());
                // Only a strictly newer local row is kept. A local row at 200 against an incoming
                // 150 is skipped. If both are at 200, the incoming row replaces the local one
                // along with its sync flag.
                if (local != null && local.getUpdateTime() > bean.getUpdateTime()) {
                    continue;
                }
                if (db.insertWithOnConflict(Table_VideoPlayInfo.TableName, null, toValues(bean, hasSync),
                        SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    // Counts only rows actually written, not skipped or failed ones.
                    count++;
                }
            }
            // Without this call, endTransaction rolls back every write made in the loop.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * 标记为已上传；上传后又更新过的记录不标记
     */
    public synchronized void markVideoPlayInfosHasSync(List<VideoPlayInfoBean> beans) {
        SQLiteDatabase db = getDb();
        ContentValues values = new ContentValues();
        values.put(Table_VideoPlayInfo.HasSync2Server, 1);
        for (VideoPlayInfoBean bean : beans) {
            // Worked case: a record uploaded with time 100 whose local row is now at 120 fails
            // UpdateTime <= 100, so it stays 0 and is picked up again later.
            db.update(Table_VideoPlayInfo.TableName, values,
                    Table_VideoPlayInfo.ChapterId + " = ? AND " + Table_VideoPlayInfo.VideoId + " = ? AND "
                            + Table_VideoPlayInfo.UpdateTime + " <= ?",
                    new String[]{String.valueOf(bean.getChapterId()), String.valueOf(bean.getVideoId()),
                            String.valueOf(bean.getUpdateTime())});
        }
    }

    /**
     * 通知播放记录有变化(EverStarApplication 收到后上传)
     */
    public void sendMessageVideoPlayInfoChange(List<VideoPlayInfoBean> beans) {
        // Only posts the beans to the default EventBus; nothing is uploaded here.
        EventBus.getDefault().post(new VideoPlayInfoMessage(beans));
    }

    // ---------------------------------------------------------------- 下载记录

    private static VideoDownloadInfo readDownloadInfo(Cursor cursor) {
        // Columns are looked up by name, so their order in the table does not matter.
        VideoDownloadInfo info = new VideoDownloadInfo(
                cursor.getString(cursor.getColumnIndex(DOWNLOAD_VIDEO_ID)),
                cursor.getString(cursor.getColumnIndex(DOWNLOAD_TITLE)));
        // The status is stored as the enum ordinal. Reordering DownloadStatus changes what stored
        // rows mean, and an ordinal outside values() throws.
        info.setDownloadStatus(DownloadStatus.values()[cursor.getInt(cursor.getColumnIndex(DOWNLOAD_STATUS))])
                .setCreateTimeStamp(cursor.getLong(cursor.getColumnIndex(DOWNLOAD_CREATE_TIME)))
                .setFilePath(cursor.getString(cursor.getColumnIndex(DOWNLOAD_FILE_PATH)))
                .setTotalSize(cursor.getLong(cursor.getColumnIndex(DOWNLOAD_TOTAL_SIZE)))
                .setDownloadedSize(cursor.getLong(cursor.getColumnIndex(DOWNLOAD_DOWNLOADED_SIZE)))
                .setDefinition(cursor.getInt(cursor.getColumnIndex(DOWNLOAD_DEFINITION)))
                .setLevelIds(cursor.getString(cursor.getColumnIndex(DOWNLOAD_PRICE_ID)),
                        cursor.getString(cursor.getColumnIndex(DOWNLOAD_UNIT_ID)),
                        cursor.getString(cursor.getColumnIndex(DOWNLOAD_CHAPTER_ID)));
        return info;
    }

    private List<VideoDownloadInfo> queryDownloadInfos(String selection, String[] args) {
        List<VideoDownloadInfo> infos = new ArrayList<>();
        // A null column list selects every column, and rows come back oldest CreateTime first.
        Cursor cursor = getDb().query(TABLE_DOWNLOAD_INFO, null, selection, args, null, null, DOWNLOAD_CREATE_TIME + " ASC");
        try {
            while (cursor.moveToNext()) {
                infos.add(readDownloadInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        return infos;
    }

    /**
     * 全部下载记录，按加入时间排序
     */
    public List<VideoDownloadInfo> queryAllDownloadInfos() {
        return queryDownloadInfos(null, null);
    }

    public VideoDownloadInfo queryDownloadInfo(String videoId) {
        List<VideoDownloadInfo> infos = queryDownloadInfos(DOWNLOAD_VIDEO_ID + " = ?", new String[]{String.valueOf(videoId)});
        // If several rows share a video id, the oldest one is returned.
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * 已下载完成但文件已被删掉的记录同时删除，返回 null
     */
    public VideoDownloadInfo getDownloadInfoIfFileExists(String videoId) {
        VideoDownloadInfo info = queryDownloadInfo(videoId);
        // Only Finished records are checked against their file. Records in other states are
        // returned as they are.
        if (info != null && info.getDownloadStatus() == DownloadStatus.Finished && !info.isFileExists()) {
            // Goes through the synchronized delete method, so this read-then-delete takes the lock
            // only for the delete.
            deleteDownloadInfo(videoId);
            return null;
        }
        return info;
    }

    /**
     * @param quotedVideoIds 形如 'a','b' 的视频id列表
     */
    public ConcurrentHashMap<String, VideoDownloadInfo> getDownloadInfoMap(String quotedVideoIds) {
        ConcurrentHashMap<String, VideoDownloadInfo> map = new ConcurrentHashMap<>();
        List<String> ids = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        // Each item is trimmed and loses one pair of surrounding single quotes, so "'a', 'b'"
        // gives a and b. An empty string still gives one id, "", because split returns one item.
        for (String id : quotedVideoIds.split(",")) {
            id = id.trim();
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1);
            }
            ids.add(id);
            // One ? per id, so the ids are bound as arguments and never put into the SQL text.
            placeholders.append(placeholders.length() == 0 ? "?" : ",?");
        }
        for (VideoDownloadInfo info : queryDownloadInfos(DOWNLOAD_VIDEO_ID + " IN (" + placeholders + ")",
                ids.toArray(new String[0]))) {
            // Keyed by video id. Rows arrive oldest first, so for a repeated id the newest row is
            // the one kept.
            map.put(info.getVideoId(), info);
        }
        return map;
    }

    public synchronized void updateOrInsertDownloadInfo(VideoDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put(DOWNLOAD_VIDEO_ID, info.getVideoId());
        values.put(DOWNLOAD_TITLE, info.getTitle());
        // The status is stored as its ordinal, which is the same form readDownloadInfo reads back.
        values.put(DOWNLOAD_STATUS, info.getDownloadStatus().ordinal());
        values.put(DOWNLOAD_CREATE_TIME, info.getCreateTimeStamp());
        values.put(DOWNLOAD_FILE_PATH, info.getFilePath());
        values.put(DOWNLOAD_TOTAL_SIZE, info.getTotalSize());
        values.put(DOWNLOAD_DOWNLOADED_SIZE, info.getDownloadedSize());
        values.put(DOWNLOAD_DEFINITION, info.getDefinition());
        values.put(DOWNLOAD_PRICE_ID, info.getPriceId());
        values.put(DOWNLOAD_UNIT_ID, info.getUnitId());
        values.put(DOWNLOAD_CHAPTER_ID, info.getChapterId());
        // Insert-or-replace, so a row that clashes on a unique column is overwritten. Nothing is
        // returned to the caller.
        getDb().insertWithOnConflict(TABLE_DOWNLOAD_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteDownloadInfo(String videoId) {
        // String.valueOf turns a null id into "null", so only a row stored with that text would be
        // deleted.
        getDb().delete(TABLE_DOWNLOAD_INFO, DOWNLOAD_VIDEO_ID + " = ?", new String[]{String.valueOf(videoId)});
    }

    /**
     * App 在下载过程中退出时，下载中的视频置为暂停
     */
    public synchronized void resetDownloadingDownloadInfo2Pause() {
        ContentValues values = new ContentValues();
        // Only rows that are currently Downloading are changed to Paused; rows in other states are
        // left as they are.
        values.put(DOWNLOAD_STATUS, DownloadStatus.Paused.ordinal());
        getDb().update(TABLE_DOWNLOAD_INFO, values, DOWNLOAD_STATUS + " = ?",
                new String[]{String.valueOf(DownloadStatus.Downloading.ordinal())});
    }
}
