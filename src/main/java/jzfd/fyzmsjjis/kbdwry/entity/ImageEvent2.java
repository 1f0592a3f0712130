/*
 * Mirrors ImageEvent field for field as a separate type, so code that dispatches on class can tell
 * the two apart.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

public class ImageEvent2 {

    private int iconPath;

    private String localPath;

    /**
     * Both values are stored unchecked, so 0 or null pass through as given.
     */
    public ImageEvent2(int iconPath, String localPath) {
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
