/*
 * ListView that measures itself tall enough for every row and writes that height into its own
 * layout params, so it does not scroll internally.
 */
package jzfd.fyzmsjjis.kbdwry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class CustomListView extends ListView {
    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //修改测量模式为AT_MOST:  测量多大就是多大
        int measureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(Integer.MAX_VALUE >> 2), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
        //获取ListView 的测量高度
        int height = getMeasuredHeight();
        //修改ListView 的LayoutParams
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
    }
}
