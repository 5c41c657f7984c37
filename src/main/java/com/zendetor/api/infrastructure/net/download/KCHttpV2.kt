/*
 * Streams an HTTP GET into a file inside dir on the IO dispatcher and reports progress after every
 * chunk read, switching to Main for each report. The call suspends until the transfer ends.
 * onSuccess then gets the file, while a failed request, a non-2xx status or a write error goes to
 * onError instead. One client object serves every download.
 */
package com.zendetor.api.infrastructure.net.download

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a file into a folder, reporting progress; the callbacks run on the main thread.
 */
object KCHttpV2 {
    private val client = OkHttpClient()

    suspend fun download(
        url: String,
        dir: String,
        onError: (Throwable) -> Unit,
        onProgress: (downloaded: Long, total: Long, percentage: Float) -> Unit,
        onSuccess: (File) -> Unit
    ) {
        try {
            val file = withContext(Dispatchers.IO) {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")
                    val body = response.body!!
                    val total = body.contentLength()
                    // The name is the url's last segment without its query: a url ending in
                    // /app.apk?v=2 writes app.apk, one ending in / writes download, and an
                    // existing file is overwritten.
                    val out = File(dir, url.substringAfterLast('/').substringBefore('?').ifEmpty { "download" })
                    var done = 0L
                    body.byteStream().use { input ->
                        out.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // contentLength is -1 when the size is unknown, and then
                                // percentage is -1. With total 16384, the first full 8192-byte
                                // chunk gives 0.5.
                                val percentage = if (total > 0) done.toFloat() / total else -1f
                                withContext(Dispatchers.Main) { onProgress(done, total, percentage) }
                            }
                        }
                    }
                    out
                }
            }
            onSuccess(file)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
