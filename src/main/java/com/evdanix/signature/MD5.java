/*
 * Hashes the text and turns each of the 16 digest bytes into two hex characters.
 */
package com.evdanix.signature;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a UTF-8 string.
 */
public class MD5 {

    public static String GetMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask maps the signed byte into 0..255, so -1 prints as ff; %02x pads small
                // values, so 10 becomes 0a, giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, gives the empty string instead of an exception.
            return "";
        }
    }
}
