// Stand-in for BigImageViewPager's ImagePreview.
package cc.shinichi.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private String image;
    private boolean showClose;
    private boolean showDownload;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownload) {
        this.showDownload = showDownload;
        return this;
    }

    /**
     * Shows the image full screen until it is tapped, closed or Back is pressed.
     */
    public void start() {
        Context ctx = context;
        String url = image;
        context = null;
        // This stub shows the image in a full-screen Dialog inside the caller's context, unlike
        // the library, whose start() opens its own preview activity.
        Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(Color.BLACK);
        ImageView iv = new ImageView(ctx);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setOnClickListener(v -> dialog.dismiss());
        root.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(ctx);
        if (showClose) {
            bar.addView(button(ctx, "关闭", v -> dialog.dismiss()));
        }
        if (showDownload) {
            bar.addView(button(ctx, "保存", v -> save(ctx, url)));
        }
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        dialog.setContentView(root);
        dialog.setCancelable(true);
        Glide.with(ctx).load(url).into(iv);
        dialog.show();
    }

    private static TextView button(Context ctx, String text, android.view.View.OnClickListener l) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setBackgroundColor(0x99333333);
        int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, pad, pad, pad * 2);
        tv.setLayoutParams(lp);
        tv.setOnClickListener(l);
        return tv;
    }

    /**
     * Copies the image Glide fetched into the app's pictures folder and tells where.
     */
    private static void save(Context ctx, String url) {
        new Thread(() -> {
            String path = null;
            try {
                File src = Glide.with(ctx.getApplicationContext()).download(url).submit().get();
                File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = ctx.getFilesDir();
                }
                dir.mkdirs();
                String name = url.substring(url.lastIndexOf('/') + 1);
                File out = new File(dir, name.isEmpty() ? "image" : name);
                try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
                path = out.getAbsolutePath();
            } catch (Exception e) {
                // reported below as a failure
            }
            String msg = path != null ? "已保存：" + path : "保存失败";
            if (ctx instanceof Activity) {
                ((Activity) ctx).runOnUiThread(() -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
