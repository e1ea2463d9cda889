/*
 * Shared helpers: one Gson instance, which the HTTP converter also uses, weak reference checks,
 * filtering a string map into an enum-keyed map, a small date wrapper fixed to the yyyy-MM-dd
 * HH:mm:ss pattern, and Base64 over android.util.Base64.
 */
package com.torritor.sy.sdk.core.utils;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具
 */
public final class Utils {
    public static final Gson gson = new Gson();

    private Utils() {
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static boolean isEmpty(WeakReference<?> reference) {
        // Treats a missing reference and a cleared one the same way.
        return reference == null || reference.get() == null;
    }

    /**
     * 取出 key 为枚举名的项，其余（如 CONFIG_NAME、sort）忽略
     */
    public static <E extends Enum<E>> Map<E, String> stringMapToEnumMap(Map<String, String> map, Class<E> enumClass) {
        // An EnumMap iterates in enum declaration order, and names absent from the input are left
        // out.
        Map<E, String> result = new EnumMap<>(enumClass);
        for (E e : enumClass.getEnumConstants()) {
            // {SY_SERVER=a, CONFIG_NAME=b} with ReqServer gives {SY_SERVER=a}.
            if (map.containsKey(e.name())) {
                result.put(e, map.get(e.name()));
            }
        }
        return result;
    }

    public static SyDate date() {
        return new SyDate(System.currentTimeMillis());
    }

    public static SyDate date(long millis) {
        return new SyDate(millis);
    }

    public static final class SyDate {
        private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
        private final long millis;

        SyDate(long millis) {
            this.millis = millis;
        }

        public String format() {
            // A new SimpleDateFormat on each call, because that class keeps mutable state; it uses
            // Locale.CHINA and the device time zone.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
        }

        public String formatDay() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
        }

        /**
         * 是否晚于给定时间（yyyy-MM-dd HH:mm:ss），无法解析时视为未晚于
         */
        public boolean after(String time) {
            try {
                // Strictly later: equal times return false, and text that cannot be parsed also
                // returns false.
                return millis > new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
            } catch (ParseException e) {
                return false;
            }
        }
    }

    public static final class Base64 {
        private Base64() {
        }

        public static byte[] encode(byte[] bytes) {
            // The DEFAULT flag wraps output into lines of at most 76 characters and ends it with a
            // newline.
            return android.util.Base64.encode(bytes, android.util.Base64.DEFAULT);
        }

        public static byte[] decode(String value) {
            // Decodes the UTF-8 bytes of the text; malformed input throws
            // IllegalArgumentException.
            return android.util.Base64.decode(value.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
        }
    }
}
