/*
 * Holds selectable items, each with normal and selected image resource ids, a title and a type
 * tag, and builds two fixed five-item lists of them.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

import java.util.ArrayList;
import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;

public class CheckModel {
    public int imgNor;
    public int imgSel;
    public String title;
    public String type;

    /**
     * Only the two image ids are set here; title and type stay null.
     */
    public CheckModel(int imgNor, int imgSel) {
        this.imgNor = imgNor;
        this.imgSel = imgSel;
    }

    public CheckModel(int imgNor, int imgSel, String title) {
        this.imgNor = imgNor;
        this.imgSel = imgSel;
        this.title = title;
    }

    /**
     * This constructor leaves imgNor at 0, so every item made by the list builders below has no
     * normal-state image id.
     */
    public CheckModel(int imgSel, String title, String type) {
        this.imgSel = imgSel;
        this.title = title;
        this.type = type;
    }

    /**
     * Returns a new list on each call, with items in a fixed order; each item gets a selected
     * image, a display title and a type tag, and the last one uses the shared R.mipmap.sel image.
     */
    public static List<CheckModel> getHomeCheck1() {
        List<CheckModel> checks = new ArrayList<>();
        checks.add(new CheckModel(R.mipmap.douyin_sel, "抖音热门","抖音"));
        checks.add(new CheckModel(R.mipmap.oldsong_sel, "经典老歌","怀旧"));
        checks.add(new CheckModel(R.mipmap.lovesong_sel, "浪漫情歌","恋爱"));
        checks.add(new CheckModel(R.mipmap.funny_sel, "搞笑神曲","土味"));
        checks.add(new CheckModel(R.mipmap.sel, "更多","推荐"));
        return checks;
    }

    /**
     * Builds the second list the same way, and its last item also uses R.mipmap.sel but carries a
     * different type tag from the first list's last item.
     */
    public static List<CheckModel> getHomeCheck2() {
        List<CheckModel> checks = new ArrayList<>();
        checks.add(new CheckModel(R.mipmap.drum_sel, "鼓点","鼓"));
        checks.add(new CheckModel(R.mipmap.water_sel, "流水","水"));
        checks.add(new CheckModel(R.mipmap.rain_sel, "雨声","雨"));
        checks.add(new CheckModel(R.mipmap.wind_sel, "风声","风"));
        checks.add(new CheckModel(R.mipmap.sel, "更多","虫"));
        return checks;
    }
}
