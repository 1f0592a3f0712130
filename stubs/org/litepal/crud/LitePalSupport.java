// Stand-in for LitePal's entity base (org.litepal.crud.LitePalSupport): save() stores the subclass's fields.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        return LitePal.save(this) > 0;
    }
}
