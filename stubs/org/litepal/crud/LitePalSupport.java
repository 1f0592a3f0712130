// Stand-in for LitePal's entity base (org.litepal.crud.LitePalSupport): save() stores the subclass's fields.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Row id once saved or loaded; 0 before. */
    private long baseObjId;

    public boolean save() {
        long id = LitePal.save(this, baseObjId);
        if (id > 0) {
            baseObjId = id;
        }
        return id > 0;
    }

    /** Called by LitePal.findAll for loaded rows. */
    public void setBaseObjId(long id) {
        baseObjId = id;
    }
}
