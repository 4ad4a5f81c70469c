/*
 * Gives each subclass screen a shared setup order and a few UI helpers. onCreate creates the
 * progress dialog and then calls initView, so subclasses build their layout there instead of
 * overriding onCreate. showProgress and hideProgress toggle that one dialog, and initMessage shows
 * a one-button notice. onDestroy closes the progress dialog and the latest notice before the
 * activity goes away.
 */
package com.torbetra.tucat.baseacticity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.widget.CustomDialog;
import com.torbetra.tucat.widget.CustomProgressDialog;

/**
 * Base of the app's screens: progress dialog, toasts and the message dialog.
 */
public abstract class BaseActivity extends Activity {

    private CustomProgressDialog mProgressView;
    /**
     * Holds only the most recent notice from initMessage; an earlier notice that is still open is
     * not tracked.
     */
    private CustomDialog.GeneralDialog mMessageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 先建进度框，initView 里就可能 showProgress
        mProgressView = new CustomProgressDialog(this);
        initView();
    }

    /**
     * 子类在这里 setContentView 并绑定控件
     */
    public abstract void initView();

    /**
     * 加载数据；基类从不调用，由子类自己决定何时请求
     */
    public void doQuery() {
    }

    /**
     * 自定义布局的短提示
     */
    public void initToast(String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.toast, null);
        TextView text_toast = (TextView) view.findViewById(R.id.text_toast);
        text_toast.setText(msg);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 提示框：一条消息和一个“确定”按钮
     */
    public void initMessage(String msg, Activity activity) {
        // The dialog is built on the given activity, which may differ from this one. It is still
        // the one dismissed in this screen's onDestroy.
        final CustomDialog.GeneralDialog dialog = new CustomDialog.GeneralDialog(activity);
        dialog.setTitleText("提示");
        dialog.setMessage(msg);
        dialog.setLeftGone();
        // Clicking the only visible button just closes the dialog; nothing is reported back to the
        // caller.
        dialog.setOnRightButtonClickListener("确定", null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        mMessageDialog = dialog;
    }

    public void showProgress() {
        // The isShowing checks make a repeated showProgress or hideProgress call do nothing, so
        // overlapping requests don't stack dialogs.
        if (mProgressView != null && !mProgressView.isShowing()) {
            mProgressView.show();
            mProgressView.mySetVisibility();
        }
    }

    public void hideProgress() {
        if (mProgressView != null && mProgressView.isShowing()) {
            mProgressView.dismiss();
            mProgressView.mySetGone();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // 关掉还开着的对话框，免得窗口泄漏
        hideProgress();
        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            mMessageDialog.dismiss();
        }
        super.onDestroy();
    }
}
