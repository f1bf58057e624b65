/*
 * Produces a device identifier by trying sources in a fixed order: the telephony device ID, then
 * on versions above P the OAID, or at or below P a Wi-Fi MAC with OAID as a second try, and
 * finally an MD5 of a random UUID, ANDROID_ID, MAC and nanosecond time. The helpers report failure
 * as an empty string, which createID tests with isEmpty to fall through to the next source. The
 * chosen ID is signed and written out through FileUtils before being returned, and instances come
 * only from the lazy INSTANCE.
 */
package com.evdanix.unique_id

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log

import java.io.FileReader
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.Reader
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.UUID

class IDCreator private constructor() {

    val TAG = IDCreator::class.java.simpleName

    /**
     * 默认ssaid
     */
    private val DEFAULT_SSAID = "ffffffffffffffff"

    /**
     * 默认mac地址字符串
     */
    private val DEFAULT_MAC = "020000000000"

    companion object {
        /**
         * Built on first access; lazy's default mode synchronizes that creation, so concurrent
         * callers share one instance.
         */
        val INSTANCE: IDCreator by lazy { IDCreator() }
    }

    /**
     * 创建基于本机ID生成规则的新id， 若本机imei存在则返回imei
     */
    fun createID(): String {
        // 本地唯一id
        var localId = ""
        // 如果能够获取到本机imei，则直接返回
        localId = getDeviceID()
        // Also empty when the telephony call threw, since getDeviceID maps exceptions to an empty
        // string.
        if (localId.isEmpty()) {
            // 如果没有获取到本机imei，根据系统版本，选取获取oaid或者是获取mac地址
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // 高于安卓九的版本，获取oaid
                localId = getOAID()
            } else {
                // 小于等于安卓九
                localId = getLocalMac()
                // getLocalMac gives an empty string when both MAC reads are missing or equal
                // DEFAULT_MAC.
                if (localId.isEmpty()) {
                    // mac获取异常，尝试一次oaid
                    localId = getOAID()
                }
            }
        }
        // oaid以及mac均获取不到, 则自造id
        if (localId.isEmpty()) {
            Log.d(TAG, "使用 自造id")
            // This value mixes a random UUID and the current nanoTime, so each call reaching here
            // yields a different ID.
            localId = createCombinedID()
        }
        Log.d(TAG, "id=$localId")
        // 数据写回文件缓存中
        val runnable = Runnable {
            FileUtils.writeToDirs(FileUtils.getSignedID(localId))
        }
        // run() is called directly, so the write happens on the calling thread and finishes before
        // the ID is returned.
        runnable.run()
        return localId
    }

    /**
     * 通过生成uuid与拼接ssaid、本机mac及当前时间后进行md5，以实现设备id唯一的目的
     */
    private fun createCombinedID(): String {
        val uuid = getUUID()
        val ssaid = getSSAID()
        val mac = getLocalMac()
        val time = System.nanoTime()
        Log.d(TAG, "uuid=$uuid ssaid=$ssaid mac=$mac time=$time")

        return (uuid + ssaid + mac + time).MD5()
    }

    /**
     * 对应设备广告标识符的获取
     */
    private fun getOAID(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // OAID is read right after the constructor returns, so it holds a value only if
            // OnSupport set it during InitSdk; otherwise it is still empty.
            MSAGetter().OAID
        } else ""
    }

    /**
     * 获取uuid
     */
    private fun getUUID(): String {
        val uuid = UUID.randomUUID().toString()
        // Removing the dashes leaves the 32 hex digits of the UUID.
        return uuid.replace("-", "")
    }

    /**
     * 获取设备的ssaid，获取不到时返回默认值
     */
    private fun getSSAID(): String {
        var ssaid = ""
        try {
            val context = ApplicationsHelper.context()
            ssaid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
        }

        // Reached with an empty value both when the lookup threw and when it found nothing, so the
        // result is never empty.
        if (ssaid.isNullOrEmpty()) {
            ssaid = DEFAULT_SSAID
        }
        return ssaid
    }

    /**
     * 获取mac地址， 优先使用sys文件方式获取的结果， 无果之后再使用由ip获取的mac地址
     */
    private fun getLocalMac(): String {
        var mac = ""
        val oldMac = getMac()
        val ipMac = getMacFromIPAddress()
        // Both reads run first; the sysfs result wins, and the interface result is used only if
        // the first is null, empty or DEFAULT_MAC.
        if (!oldMac.isNullOrEmpty() && DEFAULT_MAC != oldMac) {
            mac = oldMac
        } else if (ipMac.isNotEmpty() && DEFAULT_MAC != ipMac) {
            mac = ipMac
        }
        return mac
    }

    /**
     * Looks only at the interface named wlan0, ignoring case; DEFAULT_MAC is returned when it is
     * absent, has no address, or enumeration throws.
     */
    private fun getMacFromIPAddress(): String {
        try {
            val nis = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (ni in nis) {
                if (ni.name.equals("wlan0", ignoreCase = true)) {
                    val macBytes = ni.hardwareAddress
                    if (macBytes != null) {
                        val sb = StringBuilder("")
                        for (i in macBytes.indices) {
                            // Bytes 0A 1B give "0A:1B:", the trailing colon is removed, and the
                            // return strips the rest to "0A1B".
                            sb.append(String.format("%02X:", macBytes[i]))
                        }

                        if (sb.length > 0) {
                            sb.deleteCharAt(sb.length - 1)
                        }

                        return sb.toString().uppercase(Locale.getDefault()).replace(":", "")
                    }

                    return DEFAULT_MAC
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        return DEFAULT_MAC
    }

    /**
     * 通过sys方式获取mac地址
     */
    private fun getMac(): String? {
        var str: String? = ""
        var macSerial: String? = ""
            try {
                val pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address "
                )
                val ir = InputStreamReader(pp.inputStream)
                val input = LineNumberReader(ir)
                try {

                // Keeps only the first line of output, then stops; at end of stream readLine
                // returns null and the loop ends.
                while (str != null) {
                    str = input.readLine()
                    if (str != null) {
                        macSerial = str.trim { it <= ' ' } // 去空格
                        break
                    }
                }
                } finally {
                    input.close()
                    pp.destroy()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        // The eth0 file is tried only when wlan0 gave nothing; it is uppercased and cut to 17
        // characters, a six-byte address with five colons, before colons go. Shorter text throws
        // in substring and the catch leaves the empty value to be returned.
        if (macSerial == null || "" == macSerial) {
            try {
                return loadFileAsString("/sys/class/net/eth0/address")
                    ?.uppercase(Locale.getDefault())
                    ?.substring(0, 17)
                    ?.replace(":", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The wlan0 value loses its colons but is not uppercased, unlike the eth0 path.
        return macSerial?.replace(":", "")
    }

    @Throws(Exception::class)
    private fun loadFileAsString(fileName: String): String {
        val reader = FileReader(fileName)
        val text = loadReaderAsString(reader)
        reader.close()
        return text
    }

    @Throws(Exception::class)
    private fun loadReaderAsString(reader: Reader): String {
        val builder = StringBuilder()
        val buffer = CharArray(4096)
        var readLength = reader.read(buffer)
        // read returns -1 at end of stream, so each chunk of up to 4096 chars is appended until
        // then.
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength)
            readLength = reader.read(buffer)
        }
        return builder.toString()
    }

    /**
     * 直接获取设备deviceId， 当deviceID为空或获取失败时返回空字符串
     */
    private fun getDeviceID(): String {
        return try {
            val telephonyManager =
                ApplicationsHelper.context()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var deviceID = telephonyManager.deviceId
            // A null or empty device ID becomes an empty string, just as an exception does below.
            if (TextUtils.isEmpty(deviceID)) deviceID = ""
            deviceID
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

}
