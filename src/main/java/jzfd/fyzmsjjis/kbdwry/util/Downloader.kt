/*
 * Each call starts its own thread and shares one OkHttpClient; an existing file of the same name
 * is overwritten.
 */
package jzfd.fyzmsjjis.kbdwry.util

import android.app.Activity
import android.os.Environment
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads a URL into the app's download folder on a worker thread and reports the saved path
 * (or the failure) on the main thread. A non-2xx answer counts as a failure.
 */
object Downloader {

    private val client = OkHttpClient()

    fun download(activity: Activity, url: String, fileName: String, callback: DownloadCallback) {
        Thread {
            // Falls back to internal storage when getExternalFilesDir returns null because
            // external storage is unavailable.
            val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: activity.filesDir
            val file = File(dir, fileName)
            val ok = try {
                dir.mkdirs()
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        // The body is copied only on a 2xx answer; otherwise the file is not
                        // touched.
                        file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                    }
                    response.isSuccessful
                }
            } catch (e: Exception) {
                false
            }
            // Results go through runOnUiThread so the callback may touch views.
            activity.runOnUiThread {
                if (ok) callback.onSuccess(file.absolutePath) else callback.onFailure()
            }
        }.start()
    }
}
