/*
 * A record that LitePal can store, Java serialization can write out, and a multi-type adapter can
 * show as one of several item kinds, with pos serving as that kind.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable, MultiItemEntity {
    public long id;

    public String img;
    public String title;
    public String des;
    public String rating;
    public String content;
    public String movieType;
    public String movieContentType;
    public String locationName;
    public String directors;
    public String actors;
    public int pos;
    /**
     * Returns pos, so each distinct pos value selects a different item view type.
     */
    @Override
    public int getItemType() {
        return pos;
    }
}
