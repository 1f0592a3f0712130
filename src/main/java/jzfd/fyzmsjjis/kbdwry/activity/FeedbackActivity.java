/*
 * Takes feedback text: submit refuses text that is empty after trimming, and otherwise shows a
 * thank-you tip and closes.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.widget.EditText;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;

/**
 * The user writes feedback and submits it; an empty text is refused with a tip.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText etFeedback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty.
        if (etFeedback.getText().toString().trim().isEmpty()) {
            showTip("请输入反馈内容");
            return;
        }
        showTip("感谢您的反馈，我们会尽快处理");
        finish();
    }
}
