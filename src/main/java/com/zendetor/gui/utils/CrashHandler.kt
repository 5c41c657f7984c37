/*
 * Records uncaught exceptions to logcat and to a text file, then hands them to the default handler
 * that was installed before. getInstance lazily creates the one shared instance, and init must run
 * before any crash because handleException dereferences the stored context without a check. A
 * crash flows from uncaughtException to handleException, then to collectDeviceInfo, which fills
 * the infos map, and then to saveCrashInfo2File, which turns that map, the account and the stack
 * trace into one report.
 */
package com.zendetor.gui.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log
import com.zendetor.base.ParticleNetwork
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.lang.Thread.UncaughtExceptionHandler
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * A helper class to deal with the app crash logic
 */
/**
 * UncaughtException handler
 */
class CrashHandler private constructor() :
    UncaughtExceptionHandler {
    // the system Default UncaughtExceptionHandler
    private var mDefaultHandler: UncaughtExceptionHandler? = null
    // Store the context for Application
    private var mContext: WeakReference<Context?>? = null
    /**
     * Holds the key/value lines for each report; entries persist across crashes and are
     * overwritten by key, and HashMap gives no fixed line order.
     */
    private val infos: HashMap<String, String> = HashMap()
    private val formatter: DateFormat =
        SimpleDateFormat("yyyyMMdd_HHmmss_SSS")

    // account written into the crash log
    private var mAccount = "-"

    /**
     * Counter appended to file names so two crashes in the same millisecond still get different
     * names; it starts again at zero in each process.
     */
    private var fileNum = 0

    /**
     * uncaughtException Handler
     */
    override fun uncaughtException(
        thread: Thread,
        ex: Throwable
    ) {
        // ex is never null here, so handleException always returns true and the previous handler,
        // if there is one, always runs after the report is saved.
        if (handleException(ex)) {
            // pass the crash on to the system default handler
            mDefaultHandler?.uncaughtException(thread, ex)
        }
    }

    /**
     * Handle the app crash exception
     *
     * @param ex the crash exception
     * @return true: 如果处理该异常信息;否则返回false.
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // set up device info
        collectDeviceInfo(mContext!!.get())
        // save the crash info to file
        saveCrashInfo2File(mContext!!.get(), ex)
        return true
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex Throwable
     * @return 返回文件名称
     */
    private fun saveCrashInfo2File(
        context: Context?,
        ex: Throwable
    ): String? {
        // Gives names like Ex-<yyyyMMdd_HHmmss_SSS>_1.txt; MessageFormat formats the counter as a
        // locale number, so from 1000 on it may carry a grouping separator.
        val fileName =
            "Ex-" + MessageFormat.format(
                "{0}_{1}.txt",
                formatter.format(Date()),
                ++fileNum
            )
        val sb =
            StringBuffer()
        for ((key, value) in infos) {
            sb.append("$key=$value\n")
        }
        sb.append("email=$mAccount\n\n")
        val writer: Writer =
            StringWriter()
        val printWriter =
            PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // Each cause in the chain is also printed separately after the main trace.
        var cause = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append(result)
        Log.e(
            "CrashHandler",
            "App crash,file name:" + fileName + " ,log：\n" + sb
        )
        try {
            // The file is written only when external storage is mounted, yet fileName is returned
            // either way, so a returned name does not prove that a file exists.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val SD_PATH = getPnDirectory()
                // A null context throws here; the exception is caught below and the method returns
                // null.
                val appContext = context!!
                var name = "no version name"
                try {
                    name = appContext.packageManager.getPackageInfo(
                        appContext.packageName,
                        0
                    ).versionName
                } catch (e: Exception) {
                }
                // Reports are grouped per app version under <pn dir>/exception/<versionName>, and
                // mkdirs creates the pn directory as well.
                val dir =
                    File(SD_PATH, EXCEPTION_FOLDER_NAME + "/" + name)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val outStream =
                    FileOutputStream(File(dir.absolutePath, fileName))
                outStream.use { it.write(sb.toString().toByteArray()) }
            }
            return fileName
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Add the device info to HashMap
     */
    fun collectDeviceInfo(ctx: Context?) {
        try {
            val pm =
                ctx!!.packageManager
            val pi =
                pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                val versionName =
                    if (pi.versionName == null) "null" else pi.versionName
                val versionCode =
                    pi.versionCode.toString() + ""
                infos["versionName"] = versionName
                infos["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Each static Build field is copied by reflection under its own field name; any field that
        // fails to read is skipped.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.setAccessible(true)
                infos[field.getName()] = field[null].toString()
            } catch (e: Exception) {
            }
        }
    }

    fun init(context: Context) {
        // The previous default handler must be captured before it is replaced, or
        // uncaughtException would have nothing to forward to.
        mContext = WeakReference(context)
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun setAccount(account: String) {
        mAccount = account
    }

    companion object {
        private var instance: CrashHandler? = null
        private const val EXCEPTION_FOLDER_NAME = "exception"

        /**
         * Get CrashHandler instance, CrashHandler is a singleton mode
         */
        @JvmStatic
        fun getInstance(): CrashHandler? {
            // Double-checked creation: the lock is taken only while no instance exists yet.
            if (instance == null) {
                synchronized(CrashHandler::class.java) {
                    if (instance == null) {
                        instance =
                            CrashHandler()
                    }
                }
            }
            return instance
        }

        fun getPnDirectory(): String {
            // Falls back to the internal cache when there is no external cache; this method only
            // builds the pn path and does not create it.
            val cacheDir =
                ParticleNetwork.context.externalCacheDir?.path ?: ParticleNetwork.context.cacheDir.path
            val path = cacheDir + "/pn"
            val file =
                File(path)
            return file.absolutePath
        }
    }
}
