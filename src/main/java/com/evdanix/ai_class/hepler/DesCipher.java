/*
 * Encrypts a class-list string with DES in CBC mode and PKCS5 padding, and stores the Base64 text
 * in the "des_lg" preferences file under "des_class_list". loadClassList reverses this. Both
 * directions use the same resource-derived key and fixed IV, which must match for decryption to
 * succeed. Any failure is swallowed: saving returns false and loading returns null. Clearing
 * overwrites the stored value rather than removing the key.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.evdanix.ai_class.R;
import com.evdanix.library.utils.SharedPreferencesUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    public static boolean saveEncryptedClassList(Context context, String classList) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("01100011".getBytes());
            Key secretKey = buildKey(context);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // Encoding here and decoding at the end of loadClassList both use the platform default
            // charset, so a round trip gives back the same text.
            byte[] bytes = classList.getBytes();
            byte[] encrypted = cipher.doFinal(bytes);
            SharedPreferencesUtils.putString(context, "des_lg", "des_class_list", Base64.encodeToString(encrypted, Base64.DEFAULT));
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Nullable
    public static String loadClassList(Context context) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("01100011".getBytes());
            Key secretKey = buildKey(context);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            String encrypted = SharedPreferencesUtils.getString(context, "des_lg", "des_class_list", null);
            // A missing value returns null without calling the cipher. A stored value that cannot
            // be decrypted also ends in null, through the catch.
            if (CommonUtils2.isValidString(encrypted)) {
                byte[] bytes = Base64.decode(encrypted, Base64.DEFAULT);
                byte[] classList = cipher.doFinal(bytes);
                return new String(classList);
            } else {
                return null;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    public static void clearClassList(Context context) {
        SharedPreferencesUtils.putString(context, "des_lg", "des_class_list", "");
    }

    private static Key buildKey(Context context) throws Exception {
        // DESKeySpec uses the first 8 bytes of the resource string and throws when it has fewer.
        // Here that surfaces as a false or null result from the caller.
        DESKeySpec dks = new DESKeySpec(context.getString(R.string.ai_des_lg).getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(dks);
    }

}
