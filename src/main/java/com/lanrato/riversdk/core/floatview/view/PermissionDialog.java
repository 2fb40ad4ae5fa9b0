/*
 * Confirmation dialog built on BaseDialog from the r1_sdk_floatview_apply_permission_dialog
 * layout, with a content text and cancel and confirm buttons. PermissionDialogBuilder fills a
 * PermissionDialogParams, and build passes it to the constructor, which inflates the views and
 * then copies in the texts. Either button dismisses the dialog and then calls onCancel or
 * onConfirm on the DialogCallback, if one was set.
 */
package com.lanrato.riversdk.core.floatview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.DialogCallback;
import com.lanrato.riversdk.core.view.BaseDialog;

/**
 * 权限申请对话框
 */
public class PermissionDialog extends BaseDialog implements View.OnClickListener {
	private TextView contentText;
	private TextView cancelButton;
	private TextView confirmButton;

	private PermissionDialogParams params;
	private Context context;

	public PermissionDialog(Context context, PermissionDialogParams params) {
		super(context);
		this.params = params;
		this.context = context;
		initView();
		// bindData must follow initView because it writes into the views that initView looks up.
		bindData();
	}

	@Override
	public void onClick(View v) {
		// In both branches dismiss comes before the callback, so the dialog is already dismissed
		// when onCancel or onConfirm runs.
		if (v.equals(cancelButton)) {
			dismiss();
			if (params.listener != null) {
				params.listener.onCancel();
			}
		} else if (v.equals(confirmButton)) {
			dismiss();
			if (params.listener != null) {
				params.listener.onConfirm();
			}
		}
	}

	private void initView() {
		View contentView = LayoutInflater.from(context)
				.inflate(ResourceUtils.getLayoutId(context, "r1_sdk_floatview_apply_permission_dialog"), null);
		setContentView(contentView);
		this.contentText = contentView.findViewById(ResourceUtils.getResourceId(context, "tv_content"));
		this.cancelButton = contentView.findViewById(ResourceUtils.getResourceId(context, "tv_cancel"));
		this.confirmButton = contentView.findViewById(ResourceUtils.getResourceId(context, "tv_confirm"));

		this.cancelButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);

		// Taps outside the dialog do not close it.
		setCanceledOnTouchOutside(false);

	}

	private void bindData() {
		// Texts that fail StringUtils.isNotEmpty are skipped, so the layout's own text stays; a
		// builder with only setContent keeps the layout's button labels.
		if (StringUtils.isNotEmpty(params.content)) {
			contentText.setText(params.content);
		}
		if (StringUtils.isNotEmpty(params.cancelText)) {
			cancelButton.setText(params.cancelText);
		}
		if (StringUtils.isNotEmpty(params.confirmText)) {
			confirmButton.setText(params.confirmText);
		}
	}

	public static final class PermissionDialogBuilder {
		/**
		 * One params object per builder, handed to every dialog that build creates, so calling
		 * build twice gives two dialogs sharing the same texts and callback.
		 */
		private PermissionDialogParams params;

		public PermissionDialogBuilder() {
			params = new PermissionDialogParams();
		}

		public PermissionDialogBuilder setContent(String content) {
			this.params.content = content;
			return this;
		}

		public PermissionDialogBuilder setComfirmText(String confirmText) {
			this.params.confirmText = confirmText;
			return this;
		}

		public PermissionDialogBuilder setCancelText(String cancelText) {
			this.params.cancelText = cancelText;
			return this;
		}

		public PermissionDialogBuilder setOnBtnClickListener(DialogCallback listener) {
			this.params.listener = listener;
			return this;
		}

		public PermissionDialog build(Context context) {
			return new PermissionDialog(context, this.params);
		}

	}

	/**
	 * Public mutable fields read by bindData and onClick; any of them may stay null.
	 */
	public static class PermissionDialogParams {
		public String content;
		// 确定按钮文案
		public String confirmText;
		// 取消按钮文案
		public String cancelText;
		// 按钮点击回调
		public DialogCallback listener;
	}
}
