/*
 * Runs block right away when the SDK is below M or Settings.canDrawOverlays reports the overlay
 * permission; otherwise it shows a toast and opens the system page where the user can grant it.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock.suspension

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

/**
 * Runs an action only when the app may draw over other apps; otherwise opens that setting.
 */
object SuspendedUtils {

    fun checkSuspendedWindowPermission(activity: Activity, block: () -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            block()
        } else {
            Toast.makeText(activity, "请先开启悬浮窗权限", Toast.LENGTH_SHORT).show()
            // block is not queued here: after granting, the caller has to invoke the check again.
            activity.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)
                )
            )
        }
    }
}
