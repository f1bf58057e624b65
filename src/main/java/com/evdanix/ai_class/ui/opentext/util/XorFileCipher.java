/*
 * Scrambles a file on disk by XOR-ing every byte with one fixed constant, and restores it into
 * memory with the same operation. encryptFile streams the plain file into a sibling whose name
 * comes from toEncryptedPath, then deletes the plain file. decryptFile reads such a file back into
 * a byte array for display.
 */
package com.evdanix.ai_class.ui.opentext.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XorFileCipher {
    /**
     * 加密文件路径，例如xxxx.pdf对应xxxx_A_.pdf
     */
    public static String toEncryptedPath(String path) {
        // Inserts _A_ before the last dot: lessons/unit1.pdf becomes lessons/unit1_A_.pdf, and
        // a.b.pdf becomes a.b_A_.pdf.
        return path.substring(0, path.lastIndexOf(".")) + "_A_" + path.substring(path.lastIndexOf("."));
    }

    /**
     * 加密文件
     */
    public static String encryptFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File src = new File(path);
        if (!src.exists()) {
            return "";
        }
        String encryptPath = toEncryptedPath(path);
        // 删除已存在的
        File outFile = new File(encryptPath);
        // Any older encrypted copy is removed so the output starts empty.
        if (outFile.exists())
            outFile.delete();
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[1024];
            int c;
            byte[] tmpBuffer = new byte[1024];
            while ((c = in.read(buffer)) > 0) {
                for (int i = 0; i < c; i++) {
                    byte b = buffer[i];
                    // XOR with the same constant is its own inverse, so the identical loop in
                    // decryptFile undoes this.
                    tmpBuffer[i] = (byte) (b ^ 0x58);
                }
                out.write(tmpBuffer, 0, c);
                out.flush();
            }
            // Reaching here means every byte was written without an exception, and only then is
            // the plain file deleted.
            in.close();
            out.close();
            //加密完成后删除原始的源文件
            src.delete();
            return encryptPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            outFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
            outFile.delete();
        }
        // An empty string signals a blank path, a missing source, or a failed write whose partial
        // output was deleted.
        return "";
    }

    /**
     * 解密文件到byte数组中
     */
    public static byte[] decryptFile(File path) {
        // The whole decrypted file is held in memory. Null means the file is missing or a read
        // failed.
        if (!path.exists()) return null;
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int c;
            byte[] tmpBuffer = new byte[1024];
            while ((c = in.read(buffer)) != -1) {
                for (int i = 0; i < c; i++) {
                    byte b = buffer[i];
                    tmpBuffer[i] = (byte) (b ^ 0x58);
                }
                out.write(tmpBuffer, 0, c);
            }
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
