package com.evdanix.ai_class.ui.textdown.c;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Decrypts the textbook download address (DES, as the part's DesCipher uses). With no key (as
 * TextbookDownFragment calls it) the address is not encrypted and comes back as it is. An unusable
 * key or data gives an empty result, which the caller treats as a wrong address.
 */
public class TextbookDecoder {

    public static byte[] decrypt(byte[] data, String key) {
        if (key.isEmpty()) {
            return data;
        }
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
