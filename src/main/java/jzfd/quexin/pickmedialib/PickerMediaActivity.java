/*
 * onCreate reads the options, builds a four-column grid on PickerMediaAdapter, then loads media
 * once the read permission for that media type is held, asking for it first if needed. load hands
 * a callback to MediaLoader that replaces the adapter's rows, and an adapter observer keeps the
 * confirm button's count and enabled state in step with the selection. confirm copies the
 * selection into the result intent and finishes.
 */
package jzfd.quexin.pickmedialib;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jzfd.fyzmsjjis.kbdwry.R;

/**
 * Grid of the device's media of the type the options ask for (extra "PickerMediaOptions").
 * Confirm returns result code 1000 with the chosen MediaItems under "PickerMediaOptions".
 */
public class PickerMediaActivity extends AppCompatActivity {

    private PickerMediaOptions options;
    private PickerMediaAdapter adapter;
    private TextView tvEmpty;
    private Button btnConfirm;

    /**
     * Registered as a field so it exists before the activity is started, as the Activity Result
     * API requires; tvEmpty is set in onCreate before any launch, so the callback can use it.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    load();
                } else {
                    tvEmpty.setText(R.string.picker_no_permission);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_media);
        options = getIntent().getParcelableExtra("PickerMediaOptions");
        // Without the extra the grid shows images with a limit of 9.
        if (options == null) {
            options = new PickerMediaOptions();
        }
        TextView tvTitle = findViewById(R.id.tv_picker_title);
        // Any media value other than audio or video gets the image title, matching load and
        // readPermission.
        tvTitle.setText(options.getMedia() == PickerMediaOptions.MEDIA_AUDIO ? R.string.picker_title_audio
                : options.getMedia() == PickerMediaOptions.MEDIA_VIDEO ? R.string.picker_title_video
                : R.string.picker_title_image);
        tvEmpty = findViewById(R.id.tv_picker_empty);
        btnConfirm = findViewById(R.id.btn_picker_confirm);
        btnConfirm.setOnClickListener(v -> confirm());

        adapter = new PickerMediaAdapter(new ArrayList<>(), options.getMaxCount());
        adapter.setOnLimitListener(() -> Toast.makeText(this,
                getString(R.string.picker_limit, options.getMaxCount()), Toast.LENGTH_SHORT).show());
        // Row changes are selection changes: keep the count on the confirm button current.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateConfirm();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                updateConfirm();
            }
        });
        RecyclerView rv = findViewById(R.id.rv_picker_media);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(adapter);
        // Sets the label before any row exists, with the count from the empty adapter.
        updateConfirm();

        String permission = readPermission(options.getMedia());
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            permissionLauncher.launch(permission);
        }
    }

    private static String readPermission(int media) {
        // From API 33 reading media needs one permission per type; below it READ_EXTERNAL_STORAGE
        // covers all three.
        if (Build.VERSION.SDK_INT >= 33) {
            return media == PickerMediaOptions.MEDIA_AUDIO ? Manifest.permission.READ_MEDIA_AUDIO
                    : media == PickerMediaOptions.MEDIA_VIDEO ? Manifest.permission.READ_MEDIA_VIDEO
                    : Manifest.permission.READ_MEDIA_IMAGES;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * MediaLoader queries on its own thread and calls back on the UI thread.
     */
    private void load() {
        MediaLoader.MediaLoadCallback callback = items -> {
            // The query may finish after the user leaves; the views of a finishing or destroyed
            // activity are left alone.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            adapter.setNewInstance(items);
            // Resets the text, which the permission callback may have set to the no-permission
            // message.
            tvEmpty.setText(R.string.picker_empty);
            tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        };
        switch (options.getMedia()) {
            case PickerMediaOptions.MEDIA_AUDIO:
                MediaLoader.loadAudios(this, callback);
                break;
            case PickerMediaOptions.MEDIA_VIDEO:
                MediaLoader.loadVideos(this, callback);
                break;
            default:
                MediaLoader.loadImages(this, callback);
                break;
        }
    }

    private void updateConfirm() {
        int count = adapter.getSelectedItems().size();
        btnConfirm.setText(getString(R.string.picker_confirm, count, options.getMaxCount()));
        // Confirm is disabled at 0, and confirm() also returns early on an empty selection.
        btnConfirm.setEnabled(count > 0);
    }

    private void confirm() {
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type.
        ArrayList<MediaItem> selected = new ArrayList<>(adapter.getSelectedItems());
        if (selected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // The result uses the same key as the incoming options extra, but holds MediaItems.
        data.putParcelableArrayListExtra("PickerMediaOptions", selected);
        // The caller must check for 1000; this is not RESULT_OK.
        setResult(1000, data);
        finish();
    }
}
