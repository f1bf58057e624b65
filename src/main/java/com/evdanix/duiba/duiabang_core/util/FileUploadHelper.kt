/*
 * Builds OkHttp multipart parts for uploading files, and offers a MIME type lookup based on the
 * file name.
 */
package com.evdanix.duiba.duiabang_core.util

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File
import java.net.URLConnection

/**
 * 构建上传文件用的请求参数
 */
class FileUploadHelper {

    fun getMimeType(path: String): String {
        val fileNameMap = URLConnection.getFileNameMap()
        // The JDK map guesses the type from the file name; an unknown name such as a.xyz falls
        // back to octet-stream.
        return fileNameMap.getContentTypeFor(path) ?: "application/octet-stream"
    }

    fun buildImageParts(files: List<File>): List<MultipartBody.Part> {
        return files.mapIndexed { index, file ->
            val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
            // Field names are 1-based: img_1, img_2, and so on. Each part is typed image/jpg
            // whatever the file's extension, and an empty list gives no parts.
            MultipartBody.Part.createFormData("img_${index + 1}", file.name, requestFile)
        }
    }
}
