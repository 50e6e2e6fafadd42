/*
 * Reads an input stream into a UTF-8 string or writes it into a file. Both paths share one copy
 * loop, which closes the input stream in a finally block once the copy ends or fails.
 */
package com.tellenix.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each method reads the stream to its end and closes it.
 */
public class StreamUtils {

    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // The bytes are decoded only after the whole stream is buffered, so a multi-byte UTF-8
        // character split across two 8 KB chunks still decodes correctly.
        return out.toString("UTF-8");
    }

    public static String readToString(InputStream in) throws IOException {
        return readString(in);
    }

    /**
     * Writes the stream to file, creating its folders and replacing what was there.
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        // Folders are created only when the parent is not already a directory. A bare file name
        // has no parent and skips this step.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // FileOutputStream truncates an existing file, so its old contents are replaced rather
        // than appended to.
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            // Closes the file even when copy throws. By this point copy has already closed the
            // input stream.
            ListUtils.closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Reads in chunks of at most 8192 bytes. read returns -1 only at the end of the
            // stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            ListUtils.closeQuietly(in);
        }
    }
}
