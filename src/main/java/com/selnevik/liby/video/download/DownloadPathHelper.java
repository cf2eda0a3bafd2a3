package com.selnevik.liby.video.download;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 下载文件的保存路径
 */
public final class DownloadPathHelper {

    private DownloadPathHelper() {
    }

    /**
     * A path in the public Downloads folder named after the URL's last path segment, or null for
     * an empty URL or one without a path segment.
     */
    public static String resolvePath(String fileurl) {
        if (TextUtils.isEmpty(fileurl)) return null;
        String name = Uri.parse(fileurl).getLastPathSegment();
        if (name == null) return null;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, name).getAbsolutePath();
    }
}
