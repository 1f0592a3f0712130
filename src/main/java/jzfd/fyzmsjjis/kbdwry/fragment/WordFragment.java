/*
 * Lists entries of one category in three views. initViews sets up a looping banner, a horizontal
 * list and a three-column grid, all with empty adapters. It then queries the data on a worker
 * thread and hands the list back to the main thread to be split. A tap stores the entry in
 * selectedModel and calls showAd. openSelectedDetail, posted from loadLazyData, launches
 * DbDetailActivity with that entry.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.util.DataRepository;
import jzfd.fyzmsjjis.kbdwry.activity.DbDetailActivity;
import jzfd.fyzmsjjis.kbdwry.ad.AdFragment;
import jzfd.fyzmsjjis.kbdwry.adapter.ImageTitleAdapter;
import jzfd.fyzmsjjis.kbdwry.adapter.WordAdapter;
import jzfd.fyzmsjjis.kbdwry.adapter.WordHorAdapter;
import jzfd.fyzmsjjis.kbdwry.decoration.GridSpaceItemDecoration;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;

/**
 * Shows "励志" entries in a banner, a horizontal list and a 3-column grid. Tapping any item stores
 * it and shows an ad. The detail screen opens later from loadLazyData.
 */
public class WordFragment extends AdFragment{
    /**
     * Entry waiting to be opened. The three click handlers overwrite it, and openSelectedDetail
     * consumes it.
     */
    private DataModel selectedModel;

    private WordAdapter wordAdapter;

    private WordHorAdapter horAdapter;

    private ImageTitleAdapter bannerAdapter;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_hor)
    RecyclerView rvHor;

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * Assigned on the worker thread in fetchWords and read in applyData, which runOnUiThread
     * schedules after that assignment.
     */
    private List<DataModel> dataList;


    private void onGridItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the grid adapter's own list, which begins at element 20 of dataList.
        selectedModel = wordAdapter.getItem(position);
        showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word;
    }

    @Override
    protected void initViews() {

        bannerAdapter = new ImageTitleAdapter(new ArrayList<>());
        banner.setAdapter(bannerAdapter);
        banner.setLoopTime(4000);
        banner.setBannerGalleryEffect(10, 10);
        banner.setOnBannerListener((data, position) -> {

            onBannerClick(data, position);

        });

        rvHor.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        horAdapter = new WordHorAdapter();
        rvHor.setAdapter(horAdapter);
        horAdapter.setOnItemClickListener((adapter, view, position) -> onHorItemClick(adapter, view, position));

        rv.setLayoutManager(new GridLayoutManager(context, 3));
        // dp2px converts the two dp spacings to pixels for the screen density.
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(context, 11), QMUIDisplayHelper.dp2px(context, 5)));
        wordAdapter = new WordAdapter();
        rv.setAdapter(wordAdapter);
        wordAdapter.setOnItemClickListener((adapter, view, position) -> onGridItemClick(adapter, view, position));
        loadDataAsync();
        showFeedAd(flFeed);
    }

    private void onHorItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedModel = horAdapter.getItem(position);
        showAd();
    }

    private void onBannerClick(Object data, int position) {
        // applyData gives the banner adapter only DataModel entries, so this cast holds for banner
        // pages.
        selectedModel = (DataModel) data;
        showAd();
    }

    private void loadDataAsync() {
        // The repository query runs off the main thread, and the adapters stay empty until
        // applyData runs.
        new Thread(this::fetchWords).start();
    }

    private void applyData() {
        // Needs at least 20 entries. With 32, the banner gets indices 0–4, the horizontal list
        // 5–19 and the grid 20–31 (12 items). With fewer than 20, subList throws
        // IndexOutOfBoundsException. The slices are views over dataList.
        bannerAdapter.replaceData(dataList.subList(0, 5));
        horAdapter.setNewInstance(dataList.subList(5, 20));
        wordAdapter.setNewInstance(dataList.subList(20, dataList.size()));
    }

    private void fetchWords() {
        dataList = DataRepository.queryByCategory("励志");
        activity.runOnUiThread(this::applyData);
    }

    @Override
    protected void loadLazyData() {
        // Posted so the detail screen starts on the main thread after the current callback
        // returns.
        flFeed.post(() -> openSelectedDetail());
    }

    private void openSelectedDetail() {
        if (selectedModel != null) {
            DbDetailActivity.launch(context, selectedModel);
        }
        // Cleared even when already null, so a later loadLazyData without a new tap opens nothing.
        selectedModel = null;
    }
}
