// Stand-in for the library's permission helper: request(activity, rationale, action, permissions...).
package cc.shinichi.library.tool;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionHelper {

    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * Runs onGranted at once when every permission is held; otherwise shows the rationale, asks
     * for the missing ones and runs onGranted once they are all granted.
     */
    public static void request(Activity activity, String rationale, Runnable onGranted, String... permissions) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            onGranted.run();
            return;
        }
        Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        String[] request = missing.toArray(new String[0]);
        // A one-off registration: the answer comes back through the activity's result registry.
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionHelper#" + SEQ.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    for (String permission : request) {
                        if (!Boolean.TRUE.equals(result.get(permission))) {
                            return;
                        }
                    }
                    onGranted.run();
                });
        launcher[0].launch(request);
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
