/*
 * Scrambles and restores the first bytes of a downloaded video by XOR with a fixed key. A .plain
 * marker file beside the video records that it is currently plain. decodeVideoFile XORs the head
 * and creates the marker; encodeVideoFile XORs it and deletes the marker. Either one returns true
 * without touching the file when the marker already shows the wanted state.
 */
package com.tellenix.video.util;

import com.tellenix.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 下载的视频以加密形式保存：文件头 HEAD_LENGTH 个字节与 KEY 异或。
 * 播放前解密，播放结束后再加密；文件旁的 .plain 标记文件表示当前为明文，
 * 因此重复调用加密或解密不会改变结果。
 */
public class MediaEncrypt {

    public static final String TAG = "MediaEncrypt";
    private static final int HEAD_LENGTH = 1024;
    private static final byte[] KEY = "EverStarVideo".getBytes();
    private static final String PLAIN_MARK = ".plain";

    public static boolean decodeVideoFileById(String videoId) {
        return decodeVideoFile(VideoUtil.getVideoFilePathAndQueryDb(videoId, null));
    }

    public static boolean encodeVideoFileById(String videoId) {
        return encodeVideoFile(VideoUtil.getVideoFilePathAndQueryDb(videoId, null));
    }

    public static synchronized boolean decodeVideoFile(String path) {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        File mark = new File(path + PLAIN_MARK);
        if (mark.exists()) {
            return true;
        }
        try {
            xorHead(path);
            return mark.createNewFile();
        } catch (IOException e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public static synchronized boolean encodeVideoFile(String path) {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        File mark = new File(path + PLAIN_MARK);
        if (!mark.exists()) {
            return true;
        }
        try {
            xorHead(path);
            return mark.delete();
        } catch (IOException e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    /**
     * 刚下载完成的明文文件，加密保存
     */
    public static synchronized boolean encodeNewFile(String path) {
        try {
            // createNewFile returns false rather than throwing when the marker already exists, so
            // that case still proceeds. encodeVideoFile then sees the marker and XORs the file.
            new File(path + PLAIN_MARK).createNewFile();
        } catch (IOException e) {
            Logger.e(TAG, e);
            return false;
        }
        return encodeVideoFile(path);
    }

    private static void xorHead(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "rw");
        try {
            // A file under 1024 bytes has only its own length XORed: a 500-byte file changes bytes
            // 0 to 499. XOR undoes itself, so this one routine both encrypts and decrypts.
            byte[] head = new byte[(int) Math.min(HEAD_LENGTH, file.length())];
            file.readFully(head);
            for (int i = 0; i < head.length; i++) {
                // The key repeats along the head: byte i is XORed with KEY[i % KEY.length].
                head[i] ^= KEY[i % KEY.length];
            }
            file.seek(0);
            file.write(head);
        } finally {
            file.close();
        }
    }
}
