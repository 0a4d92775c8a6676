/* Stand-in for the MQuery framework (m.query): $.util(), the app's cache folders and the log. */
package m.query.main;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

public class MQUtil {
    public CacheUtil cache() {
        return new CacheUtil();
    }

    public LogUtil log() {
        return new LogUtil();
    }

    public static class CacheUtil {
        static final String[] UNITS = {"B", "KB", "MB", "GB"};

        /** What the app's cache folders hold, as text such as 1.2MB. */
        public String getTotalCacheSize(Context context) {
            double size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
            int unit = 0;
            for (; size >= 1024 && unit < UNITS.length - 1; unit++) {
                size /= 1024;
            }
            return new DecimalFormat("0.#").format(size) + UNITS[unit];
        }

        /** Empties the app's cache folders. */
        public void clearAllCache(Context context) {
            clear(context.getCacheDir());
            clear(context.getExternalCacheDir());
        }

        static long size(File file) {
            File[] children = file == null ? null : file.listFiles();
            if (children == null) {
                return file == null ? 0 : file.length();
            }
            long size = 0;
            for (File child : children) {
                size += size(child);
            }
            return size;
        }

        static void clear(File dir) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    clear(child);
                    child.delete();
                }
            }
        }
    }

    public static class LogUtil {
        public void debug(Class<?> type, String message) {
            Log.d(type.getSimpleName(), message);
        }
    }
}
