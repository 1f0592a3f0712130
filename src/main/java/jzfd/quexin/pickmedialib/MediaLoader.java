/*
 * Builds lists of MediaItem for images, videos and audio from the platform media index. Each load
 * method checks its arguments, starts a new thread, walks the cursor applying the same path,
 * existence and size filters, and fills a fresh list with path, name, size text and MIME type.
 * Images add dimensions, videos add dimensions and duration, and audio adds duration only. The
 * whole list is posted to the callback in one call. FileSizeFormatter supplies size text for all
 * three, formatDuration serves videos and audio, and buildMimeSelection and ImageSizeReader serve
 * only images.
 */
package jzfd.quexin.pickmedialib;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Queries MediaStore on a background thread and hands results to the callback on the UI thread.
 * Each loader skips rows without a path, missing files and files of 1024 bytes or less; items
 * come newest-modified first.
 */
public class MediaLoader {
    /**
     * Supplies both the selection placeholders and their bound values for the image query, so its
     * length sets how many "=?" terms buildMimeSelection writes.
     */
    private static final String[] IMAGE_MIME_TYPES = new String[]{
            "image/jpeg",
            "image/png",
            "image/jpg",
            "image/bmp",
            "image/webp"
    };

    /**
     * Produces one "mime_type=?" term per array element joined by "or": the loop writes length-1
     * joiners and the last term is appended after it. Five types give five placeholders, matching
     * the five bound arguments. One placeholder is always written, so callers must pass at least
     * one type.
     */
    private static String buildMimeSelection(String[] mimeTypes) {
        StringBuilder builder = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE);
        for (int i = 0; i < mimeTypes.length - 1; i++) {
            builder.append("=? or ").append(MediaStore.Files.FileColumns.MIME_TYPE);
        }
        builder.append("=?");
        return builder.toString();
    }

    /**
     * Returns at once without a callback when either argument is null. Otherwise each call starts
     * its own thread and list, so overlapping calls deliver separate results in whatever order
     * they finish.
     */
    public static void loadImages(Activity activity, MediaLoadCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projections = new String[]{
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT};
            Cursor cursor = activity.getContentResolver().query(uri, projections, buildMimeSelection(IMAGE_MIME_TYPES), IMAGE_MIME_TYPES, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            // When the query returns a null cursor nothing is posted, so the callback is not
            // invoked for that call.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    if (data == null) {
                        continue;
                    }
                    File file = new File(data);
                    if (!file.exists()) {
                        continue;
                    }

                    long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    if (fileSize <= 1024) {
                        continue;
                    }

                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setPath(data);
                    mediaItem.setName(file.getName());
                    mediaItem.setSize(fileSize);
                    mediaItem.setSizeText(FileSizeFormatter.formatSize(fileSize));
                    mediaItem.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    // A 0 width or height, as getInt gives for an empty column, triggers reading
                    // the file header instead; that path also swaps for EXIF rotation, while
                    // values taken from the index are used as stored.
                    if (width == 0 || height == 0) {
                        int[] size = ImageSizeReader.getImageSize(file.getPath());
                        width = size[0];
                        height = size[1];
                    }
                    mediaItem.setWidth(width);
                    mediaItem.setHeight(height);
                    // Type 0 marks an image, the code PickerMediaAdapter uses to hide the duration
                    // label.
                    mediaItem.setType(0);
                    mediaItems.add(mediaItem);
                }
                // The cursor is closed before posting, and the list is handed over only after the
                // loop, so the UI thread never sees a partly filled list.
                cursor.close();
                activity.runOnUiThread(() -> callback.onMediaLoaded(mediaItems));
            }
        }).start();
    }

    public static void loadVideos(Activity activity, MediaLoadCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projections = new String[]{
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
            };
            // Unlike images, no MIME filter is given: the empty selection with no arguments lets
            // every indexed video through to the checks below.
            Cursor cursor = activity.getContentResolver().query(uri, projections, "", new String[]{}, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    if (data == null) {
                        continue;
                    }
                    File file = new File(data);
                    if (!file.exists()) {
                        continue;
                    }

                    long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    if (fileSize <= 1024) {
                        continue;
                    }

                    // Videos also need a positive duration whose text is not "00:00"; since the
                    // text counts whole seconds, anything under 1000 ms, such as 800, is skipped.
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    if (duration <= 0) {
                        continue;
                    }
                    String durationText = formatDuration(duration);
                    if (durationText.equals("00:00")) {
                        continue;
                    }

                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setPath(data);
                    mediaItem.setName(file.getName());
                    mediaItem.setSize(fileSize);
                    mediaItem.setSizeText(FileSizeFormatter.formatSize(fileSize));
                    mediaItem.setDuration(duration, durationText);
                    mediaItem.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
                    mediaItem.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                    mediaItem.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                    // Type 2 marks a video; the adapter loads its path through Glide the same way
                    // as an image and shows the duration label.
                    mediaItem.setType(2);
                    mediaItems.add(mediaItem);
                }
                cursor.close();
                activity.runOnUiThread(() -> callback.onMediaLoaded(mediaItems));
            }
        }).start();
    }

    /**
     * Audio rows carry no width or height; they pass the same path, size and duration checks as
     * videos and are marked with type 1, which the adapter draws with a fixed icon.
     */
    public static void loadAudios(Activity activity, MediaLoadCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projections = new String[]{
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.MIME_TYPE
            };
            Cursor cursor = activity.getContentResolver().query(uri, projections, "", new String[]{}, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (data == null) {
                        continue;
                    }
                    File file = new File(data);
                    if (!file.exists()) {
                        continue;
                    }

                    long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    if (fileSize <= 1024) {
                        continue;
                    }

                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    if (duration <= 0) {
                        continue;
                    }
                    String durationText = formatDuration(duration);
                    if (durationText.equals("00:00")) {
                        continue;
                    }

                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setPath(data);
                    mediaItem.setName(file.getName());
                    mediaItem.setSize(fileSize);
                    mediaItem.setSizeText(FileSizeFormatter.formatSize(fileSize));
                    mediaItem.setDuration(duration, durationText);
                    mediaItem.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                    mediaItem.setType(1);
                    mediaItems.add(mediaItem);
                }
                cursor.close();
                activity.runOnUiThread(() -> callback.onMediaLoaded(mediaItems));
            }
        }).start();
    }

    /**
     * Splits milliseconds into whole minutes and the remaining seconds, each padded to two digits,
     * with minutes not capped at 60. Example: 125000 ms is 125 s, so minute 2 and second 5 give
     * "02:05"; 3725000 ms gives "62:05". Sub-second remainders are dropped.
     */
    public static String formatDuration(long duration) {
        long second = duration / 1000 % 60;
        long minute = duration / 1000 / 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * Receives the finished list on the UI thread; the list may be empty when every row was
     * filtered out.
     */
    public interface MediaLoadCallback {
        void onMediaLoaded(ArrayList<MediaItem> items);
    }
}
