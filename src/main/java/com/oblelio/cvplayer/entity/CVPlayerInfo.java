/*
 * Holds one video's identity and playback record (title, video id, saved position, duration, local
 * file path, completed flag, three level ids, watch limit and role type) and passes it between
 * components as a Parcelable. Identity rests on the video id alone: equals, hashCode and compareTo
 * all use it, so a hashed or sorted collection keeps one entry per id. Most setters return the
 * instance, so a caller can chain them after one of the constructors. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.oblelio.cvplayer.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfoRecord;

import java.io.File;

public class CVPlayerInfo implements Parcelable, ICVPlayerInfo, ICVPlayerInfoRecord, Comparable<CVPlayerInfo> {
    private final String title;

    private final String videoId;

    /**
     *  记录上次播放的时间
     */
    private long currentPosition;

    /**
     *  记录总时长
     */
    private long duration;

    /**
     *  本地可播放文件路径
     */
    private String localFilePath;
    /**
     * 是否已经播放完毕
     */
    private boolean completed;

    private Bundle mBundle = null;

    private long fileLength = 0;

    private String levelTopId;
    private String levelMiddleId;
    private String levelLowId;

    /**
     * Defaults to the largest long, so any playback position compares below it until a caller sets
     * a limit through setLimitWatchPosition or the copy constructor.
     */
    private long mLimitWatchPosition = Long.MAX_VALUE;

    /**
     * Zero unless a constructor or setRoleType sets it; isPlayable treats only -1 as not playable.
     */
    @RoleType
    private int mRoleType = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read and corrupts the object.
     */
    protected CVPlayerInfo(Parcel in) {
        title = in.readString();
        videoId = in.readString();
        currentPosition = in.readLong();
        duration = in.readLong();
        localFilePath = in.readString();
        completed = in.readByte() != 0;
        // A bundle written as null reads back as null, so mBundle can be null after unparceling;
        // getBundle covers that case.
        mBundle = in.readBundle();
        fileLength = in.readLong();
        levelTopId = in.readString();
        levelMiddleId = in.readString();
        levelLowId = in.readString();
        mLimitWatchPosition = in.readLong();
        mRoleType = in.readInt();


    }

    /**
     * The platform uses this to rebuild instances from a Parcel, for example when a CVPlayerInfo
     * is read back with Bundle.getParcelable.
     */
    public static final Creator<CVPlayerInfo> CREATOR = new Creator<CVPlayerInfo>() {
        @Override
        public CVPlayerInfo createFromParcel(Parcel in) {
            return new CVPlayerInfo(in);
        }

        @Override
        public CVPlayerInfo[] newArray(int size) {
            return new CVPlayerInfo[size];
        }
    };

    /**
     * 判断是否可播放
     * @return true 可播放，反之不可播放
     */
    public boolean isPlayable() {
        // Any role type other than -1 counts as playable, including the default 0.
        return mRoleType != -1;
    }

    public CVPlayerInfo(@NonNull String videoId, String title, @NonNull String levelLowId) {
        this.videoId = videoId;
        this.title = title;
        this.levelLowId = levelLowId;
    }

    /**
     * Same as the three-argument form but also stores the role type. The other fields keep their
     * defaults: positions 0, watch limit Long.MAX_VALUE and no local path.
     */
    public CVPlayerInfo(@NonNull String videoId, String title, @NonNull String levelLowId, @RoleType int roleType) {
        this.videoId = videoId;
        this.title = title;
        mRoleType = roleType;
        this.levelLowId = levelLowId;
    }

    /**
     * Takes identity, level ids, role type, watch limit and the data bundle from any
     * ICVPlayerInfo. Playback position, duration, local path, file length and the completed flag
     * are not taken and start at their defaults.
     */
    public CVPlayerInfo(@NonNull ICVPlayerInfo cvPlayerInfo) {
        this(cvPlayerInfo.getVideoId(), cvPlayerInfo.getTitle(), cvPlayerInfo.getLevelLowId(), cvPlayerInfo.getRoleType());
        mLimitWatchPosition = cvPlayerInfo.getLimitWatchPosition();
        mBundle = cvPlayerInfo.getData();
        levelTopId = cvPlayerInfo.getLevelTopId();
        levelMiddleId = cvPlayerInfo.getLevelMiddleId();
    }

    public boolean canLocalPlay() {
        // Checks the file system on each call, so the result changes if the file is deleted or
        // created after the path is set. A null or empty path gives false without touching the
        // disk.
        return !TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists();
    }

    @Override
    public int compareTo(@NonNull CVPlayerInfo o) {
        // Orders by the video id string, the same key equals and hashCode use, so sorting and
        // equality agree on what counts as the same video.
        return this.getVideoId().compareTo(o.getVideoId());
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getLevelLowId() {
        return levelLowId;
    }

    public String getLevelMiddleId() {
        return levelMiddleId;
    }

    public String getLevelTopId() {
        return levelTopId;
    }

    public long getLimitWatchPosition() {
        return mLimitWatchPosition;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    @Override
    public long getMaxWatchPosition() {
        return 0;
    }

    @Override
    @RoleType
    public int getRoleType() {
        return mRoleType;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public boolean equals(Object obj) {
        // 如果是ICVPlayerInfo 按照 VideoId是否相同判断
        if (obj instanceof ICVPlayerInfo) {
            return getVideoId().equals(((ICVPlayerInfo) obj).getVideoId());
        }

        // Anything that is not an ICVPlayerInfo falls back to identity, which for an object of
        // another type gives false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Relies on videoId being non-null, as the constructors require through @NonNull; a null
        // id would throw here and in equals.
        return videoId.hashCode();
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    public CVPlayerInfo setBundle(Bundle bundle) {
        this.mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        // Created lazily so callers can put values without a null check. writeToParcel still
        // writes null if this was never called and no bundle was set.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public CVPlayerInfo setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public CVPlayerInfo setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CVPlayerInfo setFileLength(long fileLength) {
        this.fileLength = fileLength;
        return this;
    }

    public CVPlayerInfo setLevelLowId(String levelLowId) {
        this.levelLowId = levelLowId;
        return this;
    }

    public CVPlayerInfo setLevelMiddleId(String levelMiddleId) {
        this.levelMiddleId = levelMiddleId;
        return this;
    }

    public CVPlayerInfo setLevelTopId(String levelTopId) {
        this.levelTopId = levelTopId;
        return this;
    }

    public CVPlayerInfo setLimitWatchPosition(long limitWatchPosition) {
        this.mLimitWatchPosition = limitWatchPosition;
        return this;
    }

    public CVPlayerInfo setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
        return this;
    }

    public CVPlayerInfo setRoleType(@RoleType int roleType) {
        this.mRoleType = roleType;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract the Parcel constructor reads back. completed is stored
     * as one byte: 1 for true, 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(videoId);
        dest.writeLong(currentPosition);
        dest.writeLong(duration);
        dest.writeString(localFilePath);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeBundle(mBundle);
        dest.writeLong(fileLength);
        dest.writeString(levelTopId);
        dest.writeString(levelMiddleId);
        dest.writeString(levelLowId);
        dest.writeLong(mLimitWatchPosition);
        dest.writeInt(mRoleType);

    }

    @Override
    public Bundle getData() {
        return null;
    }
}
