/*
 * A title, content and time record persisted through LitePal, whose identity rests only on its
 * numeric id.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock.suspension;

import org.litepal.crud.LitePalSupport;

public final class TaibenModel extends LitePalSupport {


    private long id;

    private String content = "";
    private String title = "";
    private String time = "";

    /**
     * Equality compares only id, so two records that have not been given an id (still 0) count as
     * equal even with different text; hashCode uses the same id so hash-based collections agree
     * with equals.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        return (obj instanceof TaibenModel) && ((TaibenModel) obj).id == this.id;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getId() {
        return this.id;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Long.hashCode(this.id);
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
