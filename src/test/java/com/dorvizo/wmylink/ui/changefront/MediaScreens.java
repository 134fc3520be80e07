package com.dorvizo.wmylink.ui.changefront;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.StringCipher;

/** What the media screens' tests share: waiting for async work and the device's media provider. */
public final class MediaScreens {
    private MediaScreens() {
    }

    /** Runs the main looper until the condition holds (RxJava, Glide and the uploader answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A stand-in for the device's media provider (Robolectric has none): rows inserted into the image or video table are
     * listed in insertion order. Each row also carries its file path under the column name the picker asks for (a
     * hidden value, "" at run time).
     */
    public static class DeviceMedia extends ContentProvider {
        final List<ContentValues> images = new ArrayList<>();
        final List<ContentValues> videos = new ArrayList<>();

        List<ContentValues> table(Uri uri) {
            return uri.getPath().contains("/video/") ? videos : images;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION, StringCipher.decrypt("")};
            MatrixCursor cursor = new MatrixCursor(columns);
            List<ContentValues> rows = table(uri);
            for (int i = 0; i < rows.size(); i++) {
                ContentValues v = rows.get(i);
                cursor.addRow(new Object[]{i + 1, v.getAsString(MediaStore.MediaColumns.DATA),
                        v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME),
                        v.getAsInteger(MediaStore.Video.VideoColumns.DURATION),
                        v.getAsString(MediaStore.MediaColumns.DATA)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = table(uri);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
