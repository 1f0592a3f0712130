/*
 * Browse screen with a horizontal menu, a tag grid and a three-column image grid. The radio group
 * sets pageType and swaps the menu between two item sets; a tag click reloads images for that tag
 * from DataRepository. A menu or image click only stores the pick and calls showAd. loadLazyData
 * then calls openSelected, which previews a picked image URL first, or else launches MusicActivity
 * or RingActivity depending on pageType.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.MusicActivity;
import jzfd.fyzmsjjis.kbdwry.activity.RingActivity;
import jzfd.fyzmsjjis.kbdwry.ad.AdFragment;
import jzfd.fyzmsjjis.kbdwry.adapter.CheckAdapter;
import jzfd.fyzmsjjis.kbdwry.adapter.ImageAdapter;
import jzfd.fyzmsjjis.kbdwry.adapter.MenuAdapter;
import jzfd.fyzmsjjis.kbdwry.decoration.GridSpaceItemDecoration;
import jzfd.fyzmsjjis.kbdwry.entity.CheckModel;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;
import jzfd.fyzmsjjis.kbdwry.util.DataRepository;

public class ImageFragment extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.check_list)
    RecyclerView checkList;
    /**
     * Starts as the first of tagNames and is passed to DataRepository.getDataList.
     */
    private String currentTag = "明星";
    private MenuAdapter menuAdapter;
    private ImageAdapter imageAdapter;
    private CheckAdapter checkAdapter;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    /**
     * selectedTitle, selectedType and selectedUrl are written by clicks and read by openSelected;
     * a non-null URL takes priority.
     */
    private String selectedTitle;
    private String selectedUrl;
    private String selectedType;
    /**
     * 1 launches MusicActivity, 2 RingActivity, and -1 does nothing. It starts at 1 to match the
     * initial getHomeCheck1 menu.
     */
    private int pageType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.l_image_sj;
    }

    @BindView(R.id.rv_hor)
    RecyclerView rvHor;

    private List<DataModel> dataList = new ArrayList<>();
    private String[] tagNames = {"明星", "可爱", "动漫", "卡通", "风景"};


    @Override
    protected void initViews() {
        rvHor.setLayoutManager(new LinearLayoutManager(this.mContext, RecyclerView.HORIZONTAL, false));
        menuAdapter = new MenuAdapter(CheckModel.getHomeCheck1());
        rvHor.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter, view, position));
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Unknown ids are ignored; setNewInstance replaces the menu's items.
                switch (checkId) {
                    case R.id.rb_wallpaper:
                        pageType = 1;
                        menuAdapter.setNewInstance(CheckModel.getHomeCheck1());
                        return;
                    case R.id.rb_clock:
                        pageType = 2;
                        menuAdapter.setNewInstance(CheckModel.getHomeCheck2());
                        return;
                    default:
                        return;
                }
            }
        });
        // Five columns for the five tags.
        checkList.setLayoutManager(new GridLayoutManager(mContext, 5));
        checkAdapter = new CheckAdapter(Arrays.asList(tagNames));
        checkList.setAdapter(checkAdapter);
        checkAdapter.setOnItemClickListener((adapter, view, position) -> onCheckItemClick(adapter, view, position));

        rv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mActivity, 11), QMUIDisplayHelper.dp2px(mActivity, 10)));
        imageAdapter = new ImageAdapter();
        rv.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageItemClick(adapter, view, position));
        refreshData();

    }

    @Override
    protected void loadLazyData() {
        rv.post(new Runnable() {
            @Override
            public void run() {
                openSelected();
            }
        });
    }


    /**
     * Fetches on the calling thread, then shows after 500 ms; a delayed showData shows whatever
     * dataList holds when it runs, so a quick second tag click can be shown by the first timer.
     */
    private void loadData() {
        dataList = DataRepository.getDataList(currentTag);
        rv.postDelayed(() -> showData(), 500);
    }

    /**
     * Posts the load to the image list's queue instead of running it in the caller.
     */
    private void refreshData() {
        rv.post(() -> loadData());
    }

    /**
     * Only the URL is cleared after use, and only after a preview. selectedTitle and selectedType
     * stay set, so a later call with no URL launches the page for the last menu pick again.
     */
    private void openSelected() {

        if (selectedUrl != null) {
            ImagePreview.getInstance()
                    .setContext(requireContext())
                    .setImage(selectedUrl)
                    .setShowCloseButton(true)
                    .setShowDownButton(true)
                    .start();
        } else {
            switch (pageType) {
                case -1:
                    return;
                case 1:
                    MusicActivity.launch(mContext, selectedTitle, selectedType);
                    return;
                case 2:
                    RingActivity.launch(mContext, selectedTitle, selectedType);
                    return;
            }
        }
        selectedUrl = null;
    }

    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // title and type are copied before showAd so openSelected can read them later.
        selectedTitle = menuAdapter.getItem(position).title;
        selectedType = menuAdapter.getItem(position).type;
        showAd();
    }

    private void onCheckItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Marks the tag as chosen, then reloads the grid for it.
        checkAdapter.selectPosition(position);
        currentTag = checkAdapter.getItem(position);
        refreshData();

    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The item's content field serves as the image URL for the preview.
        selectedUrl = imageAdapter.getItem(position).content;
        showAd();


    }

    private void showData() {
        imageAdapter.setNewInstance(dataList);
    }
}
