/*
 * Shows a list of audio entries for one category, plays the tapped row and downloads a row's file
 * on request. init reads the title and type extras that launch puts on the Intent, wires the
 * adapter's select and download-icon callbacks, then loads the list on a background thread and
 * hands it to the adapter on the UI thread. Playback and stopping share the single player field. A
 * new selection, onPause and a StopAudioEvent each call stopPlayer on it. Downloads first go
 * through a storage-permission request, then report back through a dialog or an error tip.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.tool.PermissionHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jzfd.fyzmsjjis.kbdwry.App;
import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.util.DataRepository;
import jzfd.fyzmsjjis.kbdwry.util.DownloadCallback;
import jzfd.fyzmsjjis.kbdwry.util.Downloader;
import jzfd.fyzmsjjis.kbdwry.ad.AdActivity;
import jzfd.fyzmsjjis.kbdwry.adapter.MusicAdapter;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;
import jzfd.fyzmsjjis.kbdwry.entity.StopAudioEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicActivity extends AdActivity {
    /**
     * 顶部导航条
     */
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    private MusicAdapter adapter;//列表适配器
    /**
     * Read by the download success callback so that no dialog is built for an activity that has
     * already been destroyed.
     */
    private boolean destroyed = false;//activity已销毁的标志
    /**
     * Replaced as a whole by loadList on the worker thread; until then it is the empty list
     * created here.
     */
    private List<DataModel> dataList = new ArrayList<>();//列表的数据
    private String title;//标题名称
    private String type;//数据类型
    /**
     * Set on the download-icon tap and read only later, inside the permission-granted callback, so
     * a second tap before permission is granted changes which item gets downloaded.
     */
    private DataModel selectedModel;//下载项
    /**
     * This first instance is only ever released by a stopPlayer call; each playAudio swaps in a
     * fresh player.
     */
    private MediaPlayer player = new MediaPlayer();//播放器

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            onBackClick(v);
        });
        // Both extras come from launch; type is passed unchanged to DataRepository.getMusicList.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        topBar.setTitle(title);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MusicAdapter();
        rv.setAdapter(adapter);
        // A non-null model plays that row's content as a URL; a null model only stops whatever is
        // playing.
        adapter.setListener(new MusicAdapter.SelectListener() {
            @Override
            public void onSelected(DataModel model) {
                if (model != null) {
                    stopPlayer();
                    playAudio(model.content);
                } else {
                    stopPlayer();
                }
            }
        });
        // The icon must be registered as a child click view, or the item child click listener
        // below is not called for it.
        adapter.addChildClickViewIds(R.id.iv_download);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        // The list load is started before the banners are shown, and the list fills in
        // asynchronously.
        startLoading();//加载数据
        showBanner(bannerView, bannerView2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops and releases the current player, so audio does not keep
        // playing behind another screen.
        stopPlayer();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 开始加载列表
     */
    private void startLoading() {
        // A plain thread keeps the repository read off the main thread.
        new Thread(() -> {
            loadList();
        }).start();
    }

    /**
     * 读取列表数据
     */
    private void loadList() {
        // The list is assigned on the worker thread, and the adapter is only touched after posting
        // to the UI thread.
        dataList = DataRepository.getMusicList(this.type);
        activity.runOnUiThread(() -> {
            showList();
        });
    }

    /**
     * 刷新数据
     */
    private void showList() {
        // setNewInstance makes the adapter use this list object itself as its data.
        adapter.setNewInstance(dataList);
    }

    /**
     * 下载选定的项
     */
    private void downloadSelected() {
        // The row's title becomes the saved file name and its content is the download URL;
        // selectedModel must have been set by a tap first.
        downloadFile(selectedModel.title, selectedModel.content);
    }

    /**
     * 下载具体的文件
     *
     * @param originName 文件名称
     * @param url        下载地址
     */
    private void downloadFile(String originName, String url) {
        Toast.makeText(activity, "正在下载，请稍等...", Toast.LENGTH_SHORT).show();
        // The callbacks can arrive after the user has left the screen, which is why onSuccess
        // checks destroyed.
        Downloader.INSTANCE.download(activity, url, originName, new DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                if (!destroyed) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                    builder.setMessage("下载完成，下载路径：" + filePath);
                    builder.addAction("OK", (dialog, index) -> {
                        dialog.dismiss();
                    });
                    builder.show();
                }
            }

            @Override
            public void onFailure() {
                // Failure shows an error tip on the top bar and does not check destroyed.
                showErrorTip(topBar, "下载失败");
            }
        });
    }

    /**
     * 列表子布局点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is taken from the field adapter at the tapped position and kept for the callback
        // below.
        selectedModel = this.adapter.getItem(position);
        // The download only starts in the granted callback, after WRITE_EXTERNAL_STORAGE is
        // allowed; the rationale text comes from the app's string resources.
        PermissionHelper.request(activity,
                App.getInstance().getString(R.string.download_permission_rationale),
                () -> {
                    downloadSelected();
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 播放音乐
     *
     * @param url 播放地址
     */
    private void playAudio(String url) {
        // Player setup runs on a worker thread. prepareAsync returns at once, and playback starts
        // in the prepared listener.
        // The player is made here, so the field always holds the newest selection's; a stop
        // (another row, onPause) releases it even while the worker is still setting it up.
        stopPlayer();
        // The local newPlayer pins this exact instance for the worker, so reassigning player later
        // cannot redirect the worker's calls to another player.
        MediaPlayer newPlayer = player = new MediaPlayer();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // reset, setDataSource, then prepareAsync follows MediaPlayer's required order
                    // from idle, to initialized, to preparing.
                    newPlayer.reset();
                    newPlayer.setDataSource(url);
                    newPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The tip is posted to the UI thread because this code runs on the worker.
                    runOnUiThread(() -> showErrorTip(topBar, "播放失败"));
                } catch (IllegalStateException e) {
                    // already released by a stop
                }
                // The prepared listener is attached after prepareAsync, on the worker thread; when
                // it fires it starts playback and hides the loading indicator.
                newPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        hideLoading();
                    }
                });
            }
        }.start();
    }

    /**
     * 停止播放器
     */
    private void stopPlayer() {
        // Calling isPlaying or stop on an already released player throws IllegalStateException,
        // and swallowing it lets stopPlayer be called any number of times.
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                // Release runs whether or not the player is playing, so a player that is still
                // preparing is freed as well.
                player.release();
            }
        } catch (IllegalStateException e) { }
    }

    /**
     * With ThreadMode.MAIN, EventBus calls this on the main thread, which is the same thread as
     * the other stopPlayer callers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(StopAudioEvent event) {
        stopPlayer();
    }

    /**
     * 启动当前类
     *
     * @param title   标题名称
     * @param type    类型
     */
    public static void launch(Context context, String title, String type) {
        // Puts exactly the two extras that init reads back.
        Intent intent = new Intent(context, MusicActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

}
