/*
 * Shows a non-cancelable consent dialog whose text and two button labels come from string
 * resources named by the caller. A button tap dismisses the dialog, then calls onConfirm or
 * onCancel on the DialogCallback. The public constructor uses the privacy texts. Subclasses pass
 * other resource names to the protected constructor or extend the protected contentView.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.DialogCallback;
import com.lanrato.riversdk.core.view.BaseDialog;

/**
 * 隐私协议弹框：同意或拒绝
 */
public class GlobalPrivacyDialog extends BaseDialog implements View.OnClickListener {
    protected final View contentView;
    private final Button btnConfirm;
    private final DialogCallback callback;

    public GlobalPrivacyDialog(Activity activity, DialogCallback callback) {
        this(activity, callback, "g1_sdk_privacy_content", "g1_sdk_privacy_accept", "g1_sdk_privacy_reject");
    }

    protected GlobalPrivacyDialog(Activity activity, DialogCallback callback, String content, String confirm, String cancel) {
        super(activity);
        this.callback = callback;
        contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "g1_sdk_dialog_privacy"), null);
        setContentView(contentView);
        // Back presses and outside taps do not close it, so the user has to choose one of the two
        // buttons.
        setCancelable(false);
        ((TextView) contentView.findViewById(ResourceUtils.getResourceId(activity, "tv_privacy_content"))).setText(ResourceUtils.getStringId(activity, content));
        btnConfirm = contentView.findViewById(ResourceUtils.getResourceId(activity, "btn_privacy_confirm"));
        btnConfirm.setText(ResourceUtils.getStringId(activity, confirm));
        btnConfirm.setOnClickListener(this);
        Button btnCancel = contentView.findViewById(ResourceUtils.getResourceId(activity, "btn_privacy_cancel"));
        btnCancel.setText(ResourceUtils.getStringId(activity, cancel));
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed on either button. Any view other than btnConfirm counts as
        // cancel.
        dismiss();
        if (v == btnConfirm) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
