/*
 * Looks for a running service whose component class name equals className exactly, so the caller
 * must pass the fully qualified name.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether a service of this app is running, by its class name.
 */
public class ServiceUtil {

    public static boolean isRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the count limit; an empty list makes the method return false.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
