/*
 * Carries an integer icon resource id and a local file path string together, as a mutable pair
 * with getters and setters.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

public class ImageEvent {

    private int iconPath;

    private String localPath;

    /**
     * Either value may be passed as 0 or null, since nothing here checks them.
     */
    public ImageEvent(int iconPath, String localPath) {
        this.iconPath = iconPath;
        this.localPath = localPath;
    }

    public int getIconPath() {
        return iconPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setIconPath(int iconPath) {
        this.iconPath = iconPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
