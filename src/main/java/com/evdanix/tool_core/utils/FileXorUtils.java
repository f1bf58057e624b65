/*
 * Transforms files by XOR-ing every byte with one fixed constant, an operation that is its own
 * inverse: applying it twice restores the original bytes. xorTransformFile writes the transformed
 * copy beside the source, under the name from getBackupFileName, and then deletes the source.
 * readXorDecodedBytes applies the same transform while reading a whole file into memory, so it
 * recovers what xorTransformFile wrote. Both read in 1024-byte chunks and close their streams
 * through closeQuietly.
 */
package com.evdanix.tool_core.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件异或加密
 * <br/>
 */
public class FileXorUtils {
    /**
     * 获取备份文件名
     *
     * @param fileName 异常文件路径
     * @return
     */
    public static String getBackupFileName(String fileName) {
        // Inserts _A_ before the last dot anywhere in the path, so "log.txt" becomes "log_A_.txt".
        // A path with no dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
        return fileName.substring(0, fileName.lastIndexOf(".")) + "_A_" + fileName.substring(fileName.lastIndexOf("."));
    }

    /**
     * 异或文件转换
     *
     * @param fileName
     * @return 返回加密文件
     */
    public static String xorTransformFile(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        File fileExp = new File(fileName);
        if (!fileExp.exists()) {
            return "";
        }

        String fileNew = getBackupFileName(fileName);
        File f = new File(fileNew);
        // Any existing file at the target name is deleted first, so the result holds only this
        // run's output.
        if (f.exists()) {
            f.delete();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fileExp);
            out = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int bytesRead;
            byte[] xoredBytes = new byte[1024];
            // Only the first bytesRead entries of xoredBytes are written, so leftover bytes from a
            // longer earlier chunk never reach the file.
            while ((bytesRead = in.read(buffer)) > 0) {
                for (int i = 0; i < bytesRead; i++) {
                    xoredBytes[i] = (byte) (buffer[i] ^ 0x58);
                }
                out.write(xoredBytes, 0, bytesRead);
                out.flush();
            }
            in.close();
            out.close();
            // The source is deleted only after both streams have closed without error. On an
            // exception the method returns "" and keeps the source, though a partial target file
            // may remain.
            fileExp.delete();
            return fileNew;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }

        return "";
    }


    /**
     * 先通过异或变化，再获取文件内容
     *
     * @param file
     * @return
     */
    public static byte[] readXorDecodedBytes(File file) {
        // A null file throws NullPointerException here. A missing file or an I/O error returns
        // null, and an empty file returns an empty array.
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;

            byte[] bDec = new byte[1024];

            while (-1 != (bytesRead = in.read(buffer))) {
                for (int i = 0; i < bytesRead; i++) {
                    bDec[i] = (byte) (buffer[i] ^ 0x58);
                }

                bos.write(bDec, 0, bytesRead);
            }

            return bos.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }

        return null;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
