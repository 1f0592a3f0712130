/*
 * Lists ringtone entries for one category, plays the tapped entry and downloads an entry's file
 * after a storage-permission request. It reuses the music layout and MusicAdapter, and fills the
 * list from DataRepository.getRingList on a background thread before handing it to the adapter on
 * the UI thread. One player field is shared by playback and stopping. A new selection, onPause and
 * a StopAudioEvent each stop and release it through stopPlayer.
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

public class RingActivity extends AdActivity {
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
    private MusicAdapter adapter;
    /**
     * Set only in onDestroy and checked by the download success callback before a dialog is built.
     */
    private boolean destroyed = false;
    private List<DataModel> dataList = new ArrayList<>();
    private String title;
    private String type;
    /**
     * The tapped row waits here until the permission callback runs, so a later tap replaces it.
     */
    private DataModel selectedModel;
    /**
     * Replaced by a fresh player on every playAudio call; this first instance is released by the
     * first stopPlayer.
     */
    private MediaPlayer player = new MediaPlayer();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            onBackClick(v);
        });
        title = getIntent().getStringExtra("title");
        // The type extra is the category key passed to DataRepository.getRingList.
        type = getIntent().getStringExtra("type");
        topBar.setTitle(title);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MusicAdapter();
        rv.setAdapter(adapter);
        // Selecting a row plays its content URL, while a null model only stops playback.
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
        // Without this registration the adapter does not deliver child clicks on the download
        // icon.
        adapter.addChildClickViewIds(R.id.iv_download);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        startLoading();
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
        // Audio stops whenever the screen loses the foreground.
        stopPlayer();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void startLoading() {
        new Thread(() -> {
            loadList();
        }).start();
    }

    private void loadList() {
        // The repository read runs on the worker thread; the adapter update is posted to the UI
        // thread afterwards.
        dataList = DataRepository.getRingList(this.type);
        activity.runOnUiThread(() -> {
            showList();
        });
    }

    private void showList() {
        // The adapter takes this list object itself as its data.
        adapter.setNewInstance(dataList);
    }

    private void downloadSelected() {
        // Title is used as the file name and content as the URL; this relies on selectedModel
        // having been set by onItemChildClick.
        downloadFile(selectedModel.title, selectedModel.content);
    }

    private void downloadFile(String originName, String url) {
        Toast.makeText(activity, "正在下载，请稍等...", Toast.LENGTH_SHORT).show();
        Downloader.INSTANCE.download(activity, url, originName, new DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                // The download can finish after the activity is gone, and the flag skips the
                // dialog in that case.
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
                // Failure is reported as an error tip on the top bar.
                showErrorTip(topBar, "下载失败");
            }
        });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taken from the field adapter and stored, because the download runs later in the granted
        // callback.
        selectedModel = this.adapter.getItem(position);
        // downloadSelected runs only once WRITE_EXTERNAL_STORAGE is granted.
        PermissionHelper.request(activity,
                App.getInstance().getString(R.string.download_permission_rationale),
                () -> {
                    downloadSelected();
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void playAudio(String url) {
        // prepareAsync returns immediately; start happens in the prepared listener.
        // The player is made here, so the field always holds the newest selection's; a stop
        // (another row, onPause) releases it even while the worker is still setting it up.
        stopPlayer();
        // newPlayer keeps the worker bound to this instance even if player is reassigned by a
        // later selection.
        MediaPlayer newPlayer = player = new MediaPlayer();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // reset, setDataSource and prepareAsync must run in this order to follow
                    // MediaPlayer's state machine.
                    newPlayer.reset();
                    newPlayer.setDataSource(url);
                    newPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The worker posts the error tip to the UI thread.
                    runOnUiThread(() -> showErrorTip(topBar, "播放失败"));
                } catch (IllegalStateException e) {
                    // already released by a stop
                }
                // The prepared listener is attached on the worker after prepareAsync; it starts
                // playback and hides the loading indicator.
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

    public static void launch(Context context, String title, String type) {
        // Sets the title and type extras that init reads.
        Intent intent = new Intent(context, RingActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void stopPlayer() {
        // An IllegalStateException from a player that was already released is ignored, so stopping
        // twice is harmless.
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                // Release runs even when nothing is playing, which also frees a player that is
                // still preparing.
                player.release();
            }
        } catch (IllegalStateException e) { }
    }

    /**
     * EventBus calls this on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(StopAudioEvent event) {
        stopPlayer();
    }
}
