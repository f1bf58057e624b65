/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters; null or
 * empty input, or a missing MD5 algorithm, yields an empty string.
 */
package com.evdanix.specialarea.config;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String string) {
        if(TextUtils.isEmpty(string)){
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte to 0–255, e.g. byte -1 gives "ff", not
                // "ffffffff"; a single digit such as "a" is padded to "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
