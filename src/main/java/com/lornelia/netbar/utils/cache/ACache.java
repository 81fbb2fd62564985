/*
 * Keeps text values in files named by the MD5 of their key. Each file holds an expiry time in
 * milliseconds, a newline and the value. put writes that header and getAsString parses it,
 * deleting files that have expired or cannot be parsed, so a bad entry simply reads as absent. The
 * nested classes and getPushBean use the shared instance from getInstance for crash reports, push
 * messages and push registration data.
 */
package com.lornelia.netbar.utils.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.bean.PushBean;
import com.lornelia.netbar.entities.PushMessage;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A disk cache of texts in the app's cache folder ("ACache"), one file per key. An entry may be given a
 * lifetime in seconds; once it is over the entry reads as absent and is deleted. Cached JSON of the
 * home page, ads and settings lives here; {@link Error} keeps the last crash report until it is
 * uploaded, {@link Message} the push messages received.
 */
public class ACache {

    /**
     * Lifetimes in seconds, for the put that takes saveTimeSeconds.
     */
    public static final int TIME_HOUR = 60 * 60;
    public static final int TIME_DAY = TIME_HOUR * 24;
    /** Header of an entry that never expires. */
    private static final long NO_EXPIRY = -1L;

    /**
     * Marked volatile so the double-checked creation in getInstance publishes a fully built cache
     * to other threads.
     */
    private static volatile ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /** The cache of the running application. */
    public static ACache getInstance() {
        if (instance == null) {
            synchronized (ACache.class) {
                if (instance == null) {
                    instance = get(DLApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /** The cache in the given context's cache folder. */
    public static ACache get(Context context) {
        // Each call builds a new object. Instances on the same folder do not share the locks their
        // synchronized methods take, so only calls through getInstance are serialised with each
        // other.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File fileOf(String key) {
        // Hashing the key gives a 32-character file name whatever characters the key holds.
        return new File(cacheDir, EncryptUtil.MD5(key));
    }

    /** Stores value under key with no expiry; a null value removes the key. */
    public void put(String key, String value) {
        write(key, value, NO_EXPIRY);
    }

    /** Stores value under key for saveTimeSeconds seconds. */
    public void put(String key, String value, int saveTimeSeconds) {
        // The 1000L makes the product a long: 30 days is 2592000 seconds, and times 1000 that
        // exceeds the int range.
        write(key, value, System.currentTimeMillis() + saveTimeSeconds * 1000L);
    }

    private synchronized void write(String key, String value, long expiresAt) {
        if (value == null) {
            remove(key);
            return;
        }
        File file = fileOf(key);
        // For a lasting entry the file reads "-1", a newline, then the value. Values may contain
        // newlines themselves, since only the first one splits.
        String content = expiresAt + "\n" + value;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write removes the partial file so it is not read back as a truncated value.
            file.delete();
        } finally {
            close(out);
        }
    }

    /** The text stored under key, or null when there is none or it has expired. */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String content = read(file);
        if (content == null) {
            return null;
        }
        int newline = content.indexOf('\n');
        if (newline < 0) {
            file.delete();
            return null;
        }
        long expiresAt;
        try {
            expiresAt = Long.parseLong(content.substring(0, newline));
        } catch (NumberFormatException e) {
            file.delete();
            return null;
        }
        // Expired entries are deleted on read; nothing else sweeps them.
        if (expiresAt != NO_EXPIRY && System.currentTimeMillis() > expiresAt) {
            file.delete();
            return null;
        }
        return content.substring(newline + 1);
    }

    public synchronized boolean remove(String key) {
        // False when there was no such file or it could not be deleted.
        return fileOf(key).delete();
    }

    /** Removes every entry. */
    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static String read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file length sets the buffer size; reading stops early at end of stream, and only
            // the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int n = in.read(bytes, offset, bytes.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return new String(bytes, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /**
     * The device and push registration to report to the server: the device id and the JPush
     * registration id the push receiver stored ("registrationId"; empty until JPush has registered).
     */
    public static PushBean getPushBean() {
        String registrationId = (String) SPUtils.get(DLApplication.getAppContext(), "registrationId", "");
        // An empty registration id is sent as it is when the push receiver has stored none.
        return new PushBean(AuthUtil.getDeviceID(), registrationId);
    }

    /**
     * The last crash report, a JSON object of text pairs, kept until it has been uploaded.
     */
    public static class Error {
        private static final String KEY = "App_Error_Key";

        private Error() {
        }

        /** The stored report, or null. */
        public static String getError() {
            return getInstance().getAsString(KEY);
        }

        /** Stores a report of the throwable (replacing an earlier one). */
        public static void putError(Throwable throwable) {
            Map<String, String> map = new HashMap<>();
            // String.valueOf gives the throwable's class name and message. The stack below lists
            // only this throwable's frames, not those of its causes.
            map.put("error", String.valueOf(throwable));
            StringBuilder trace = new StringBuilder();
            for (StackTraceElement element : throwable.getStackTrace()) {
                trace.append(element.toString()).append('\n');
            }
            map.put("stack", trace.toString());
            map.put("model", android.os.Build.MODEL);
            map.put("system", android.os.Build.VERSION.RELEASE);
            map.put("time", String.valueOf(System.currentTimeMillis()));
            // Stored with no expiry, so only delete removes it.
            getInstance().put(KEY, new Gson().toJson(map));
        }

        public static void delete() {
            getInstance().remove(KEY);
        }
    }

    /**
     * Push messages received, oldest first.
     */
    public static class Message {
        private static final String KEY = "Push_Message_List_Key";

        private Message() {
        }

        /**
         * Always returns a fresh, modifiable list; missing, empty or unparsable JSON gives an
         * empty one.
         */
        public static synchronized List<PushMessage> getPushMessage() {
            String json = getInstance().getAsString(KEY);
            if (json == null || json.length() == 0) {
                return new ArrayList<>();
            }
            try {
                List<PushMessage> list = new Gson().fromJson(json, new TypeToken<List<PushMessage>>() {
                }.getType());
                // Gson gives null for the JSON literal null, hence the check.
                return list == null ? new ArrayList<PushMessage>() : list;
            } catch (RuntimeException e) {
                return new ArrayList<>();
            }
        }

        public static synchronized void putMessage(PushMessage message) {
            // Read, append and write run under the Message class lock, so two concurrent
            // putMessage calls cannot drop each other's message.
            List<PushMessage> list = getPushMessage();
            list.add(message);
            getInstance().put(KEY, new Gson().toJson(list));
        }
    }
}
