/*
 * Shows a loading dialog from the loading2 layout that the user can cancel, e.g. with the back
 * key, and has no prompt text.
 */
package com.torbetra.tucat.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torbetra.tucat.activity.R;

public class NewCustomProgressDialog extends Dialog {
	
	View view;

	public NewCustomProgressDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.loading2);
		setCancelable(true);
		view = findViewById(R.id.customDialog_layout);
	}
	
	/**
	 * Hides only the inner layout; the dialog window itself stays shown.
	 */
	public void mySetGone(){
		view.setVisibility(View.GONE);
	}
	
	public void mySetVisibility(){
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示进度框
	 */
	public void CustomizeShow(){
		show();
	}
}
