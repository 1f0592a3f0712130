/*
 * Shows one DataModel passed as a serializable extra. It expects to be started through launch,
 * which stores the model under EXTRA_MODEL; init reads the model back and uses its title, content
 * and img.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;

/**
 * Shows one quote: its image, title and text.
 */
public class DbDetailActivity extends BaseActivity {

    private static final String EXTRA_MODEL = "model";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_db_detail;
    }

    @Override
    protected void init() {
        DataModel model = (DataModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle(model.title);
        ((TextView) findViewById(R.id.title)).setText(model.title);
        ((TextView) findViewById(R.id.tv_content)).setText(model.content);
        // Glide shows the placeholder until the image arrives and ties the request to this
        // activity.
        Glide.with(this).load(model.img).placeholder(R.mipmap.ic_image_placeholder)
                .into((ImageView) findViewById(R.id.iv));
    }

    public static void launch(Context context, DataModel model) {
        Intent intent = new Intent(context, DbDetailActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        context.startActivity(intent);
    }
}
