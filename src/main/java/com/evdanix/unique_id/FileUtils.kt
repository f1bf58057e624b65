/*
 * Keeps the device ID as "id,signature" in a hidden file that is copied into many directories: the
 * app's files dir, fixed paths under external storage, and subfolders of some of those.
 * getIDFromFile returns the first copy whose signature matches. detectBackup lists the directories
 * whose copy is missing, is a folder or fails the check, and restoreBackup writes the valid ID
 * into just those. Every method that builds the directory list or reads shared preferences calls
 * ApplicationsHelper.context(), so the helper must be initialised first.
 */
package com.evdanix.unique_id

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import okio.buffer
import okio.sink
import okio.source

object FileUtils {

    val TAG = this.javaClass.simpleName

    //MD5签名用的密钥
    private const val SIGNKEY = "SIGN_KEY_PLACEHOLDER"

    //shardPrefences文件名
    var SP_FILE_NAME = "unique_id"

    //shardPrefences中MSA是否支持的key
    var SP_MSA_SUPPORT_KEY = "MSA_SUPPORT"

    //文件名
    var FILE_NAME = ".deviceId"

    //文件目录
    private val DIRS = arrayListOf(
        "/Duia/files",
        "/",
        "/Tencent",
        "/alipay"
    )

    //获取下一级目录
    private val ALL_CHILDREN_DIRS = arrayListOf(
        "/",
        "/Tencent/MicroMsg",
        "/Tencent/MobileQQ",
        "/alipay/com.eg.android.AlipayGphone"
    )

    /**
     * Each directory is tried on its own, and any exception is swallowed, for example when there
     * is no write permission for external storage, so the remaining directories are still written.
     */
    fun writeToDirs(content: String, dirs: List<File> = getFileDirs()){
        for (dir in dirs){
            try {
                if (!dir.exists()){
                    dir.mkdirs()
                }
                val file = File(dir, FILE_NAME)
                writeFile(file, content)
            }catch (e: Exception) { }
        }
    }

    /**
     * 获取文件夹列表
     *
     */
    fun getFileDirs(): List<File>{
        val dirs = ArrayList<File>()

        //app内部存储区的id文件位置
        dirs.add(ApplicationsHelper.context().filesDir)

        val root = Environment.getExternalStorageDirectory().absolutePath + File.separator
        for (dir in DIRS){
            dirs.add(File(root, dir))
        }

        // For each entry: if it exists and has contents, its subdirectories are added instead of
        // the entry itself; if it is missing or empty, the entry itself is added. For example, a
        // folder holding two subfolders adds those two and not the parent. Because "/" is also in
        // DIRS, the same directory can appear twice and is then written twice.
        for (child in ALL_CHILDREN_DIRS){
            val childFile = File(root, child)
            val isAdd = if (childFile.exists()){
                val list = childFile.list()
                if (list == null || list.isEmpty()){
                    true
                }else{
                    for (file in childFile.listFiles() ?: arrayOf()){
                        if (file.isDirectory){
                            dirs.add(file)
                        }
                    }
                    false
                }
            }else{
                true
            }

            if (isAdd){
                dirs.add(childFile)
            }
        }

        return dirs
    }

    /**
     * 删除所有目录下的文件
     *
     */
    fun deleteAllFile(){
        for (dir in getFileDirs()){
            val file = File(dir, FILE_NAME)
            if (file.exists()){
                file.delete()
            }
        }
    }

    /**
     *  写入文件到本地
     *
     */
    fun writeFile(file: File, content: String){
        try {
            // The old file is removed first, so the new content replaces it whole.
            if (file.exists()){
                file.delete()
            }

            if (!file.exists()){
                file.createNewFile()
            }

            file.sink().buffer().run {
                writeUtf8(content)
                close()
            }

        }catch (e: IOException){
            e.printStackTrace()
        }
    }


    /**
     * 读取文件
     */
    fun readFile(file: File): String?{
        // Returns "" for a missing file, a directory or a read error; none of these paths returns
        // null.
        val stringBuffer = StringBuffer()
        if (!file.exists()){
            return ""
        }else{
            if (file.isDirectory){
                return ""
            }
        }
        try {
            file.source().buffer().run {
                while (true){
                    // Lines are joined without separators, so a file with line breaks reads back
                    // as one string.
                    stringBuffer.append(readUtf8Line() ?: break)
                }
                close()
            }
        }catch (e: IOException){
            e.printStackTrace()
            return ""
        }
        return stringBuffer.toString()
    }

    /**
     * 根据内容生成签名
     *
     */
    fun getSign(content: String): String{
        // The signature is the lowercase hex MD5 of the content with the key appended.
        return "$content$SIGNKEY".MD5()
    }

    /**
     * 根据内容生成id+签名
     *
     */
    fun getSignedID(content: String): String{
        // Example: content "abc" gives "abc," followed by 32 hex characters.
        return "$content,${getSign(content)}"
    }

    fun getMD5(message: String, isUpperCase: Boolean = false): String{
        try {
            val digest = MessageDigest.getInstance("MD5").digest(message.toByteArray())
            return bytesToHex(digest, isUpperCase)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return ""
    }

    fun bytesToHex(bytes: ByteArray, isUpperCase: Boolean): String {
        val sb = StringBuffer()
        var value = 0
        for (b in bytes){
            value = b.toInt()
            // Bytes are signed, so negative values get 256 added: -1 becomes 255, which prints as
            // "ff".
            if (value < 0){
                value += 256
            }
            // A leading zero keeps every byte at two characters, so 10 prints as "0a" rather than
            // "a".
            if (value < 16){
                sb.append("0")
            }
            sb.append(Integer.toHexString(value))
        }
        return if (isUpperCase){
            sb.toString().toUpperCase()
        }else{
            sb.toString().toLowerCase()
        }
    }


    /**
     * 校验本地读取的文件内容
     *
     */
    fun checkContent(content: String): Boolean{
        val list = content.split(",")

        // Exactly two parts are required, so an ID containing a comma never validates. An
        // uppercase signature also fails, because getSign produces lowercase.
        return list.size == 2 && getSign(list[0]) == list[1]
    }


    /**
     * 恢复备份
     *
     */
    fun restoreBackup(){
        // Only directories flagged by detectBackup are rewritten. Nothing is written if every copy
        // is valid or if no valid copy exists anywhere.
        try {
            val backupList = detectBackup()
            if (backupList.isEmpty()){
                return
            }
            val id = getIDFromFile()
            if (id.isNotEmpty()){
                writeToDirs(getSignedID(id), backupList)
            }
        }catch (e: Exception){
            Log.e(TAG,"恢复备份异常\n${e.message}")
        }
    }

    /**
     * 检测每个目录下的ID文件
     *
     */
    fun detectBackup(): List<File>{
        val list = ArrayList<File>()
        try {
            for (dir in getFileDirs()){
                val file = File(dir, FILE_NAME)

                //判断文件是否文件夹
                if (file.isDirectory){
                    // If a folder has the ID file's name, it is deleted (delete only removes an
                    // empty folder), and its parent is queued for rewriting.
                    file.delete()
                    list.add(dir)
                }else{
                    val content = readFile(file) ?: ""

                    //目录下没有文件或文件内容不合法
                    if (content.isEmpty() || !checkContent(content)){
                        list.add(dir)
                    }
                }
            }
        }catch (e: Exception){
            Log.e(TAG,"检测备份异常\n${e.message}")
        }
        return list
    }

    /**
     * 从文件中获取ID
     *
     */
    fun getIDFromFile(): String{
        // Directories are checked in getFileDirs order, so a valid copy in the internal filesDir
        // wins over any copy on external storage.
        for (dir in getFileDirs()){
            val file = File(dir, FILE_NAME)
            val content = readFile(file)
            if (content == null){
                continue
            }
            Log.i(TAG, "${dir.absolutePath} = $content")
            if (checkContent(content)){
                return content.split(",")[0]
            }
        }
        return ""
    }

    /**
     * Returns true if no value has ever been saved.
     */
    fun getMSASupportStatusFromSP() =
        ApplicationsHelper.context().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean(SP_MSA_SUPPORT_KEY, true)

    fun saveMSASupportStatusToSP(isSupport: Boolean){
        ApplicationsHelper.context().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(SP_MSA_SUPPORT_KEY, isSupport)
            .apply()
    }

}
