package com.velbevo.xfb.utils;

/** Masks the middle of a number or name with '*'. */
public class HideNumberUtil {

    /** Keeps keepFront leading and keepBack trailing chars; a string too short to mask is returned as is. */
    public static String hideCardNo(int keepFront, int keepBack, String s) {
        if (s == null || s.length() <= keepFront + keepBack) return s;
        StringBuilder sb = new StringBuilder(s.substring(0, keepFront));
        for (int i = keepFront; i < s.length() - keepBack; i++) sb.append('*');
        return sb.append(s.substring(s.length() - keepBack)).toString();
    }
}
