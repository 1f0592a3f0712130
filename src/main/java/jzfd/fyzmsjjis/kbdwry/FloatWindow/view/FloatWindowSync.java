/*
 * Forwards colour and background changes to the floating clock through TimeService.getRunning,
 * which is non-null only between a successful addWindow and removeWindow.
 */
package jzfd.fyzmsjjis.kbdwry.FloatWindow.view;

import jzfd.fyzmsjjis.kbdwry.FloatWindow.service.TimeService;

/**
 * Pushes a change made on the settings page to the running floating clock window at once.
 * Does nothing while no window is up. Call on the main thread.
 */
public final class FloatWindowSync {

    private FloatWindowSync() {
    }

    /**
     * key "textColor" or "bgColor"; colour 0 makes the colour layer transparent.
     */
    public static void updateColor(String key, int color) {
        TimeService service = TimeService.getRunning();
        if (service == null) {
            return;
        }
        // A key other than the two named is ignored.
        if ("textColor".equals(key)) {
            service.setTextColor(color);
        } else if ("bgColor".equals(key)) {
            service.setBgColor(color);
        }
    }

    public static void updateBgResource(int resId) {
        TimeService service = TimeService.getRunning();
        // Without a window the change is dropped; the next start reads its look from the intent
        // and settingInfo instead.
        if (service != null) {
            service.setBgResource(resId);
        }
    }

    public static void updateBgPicture(String path) {
        TimeService service = TimeService.getRunning();
        if (service != null) {
            service.setBgPicture(path);
        }
    }
}
