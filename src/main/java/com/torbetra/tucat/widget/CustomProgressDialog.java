/*
 * Shows a loading dialog from the loading layout that the user cannot cancel. Its inner frame can
 * be hidden or shown while the dialog stays open, and its prompt text can be changed.
 */
package com.torbetra.tucat.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torbetra.tucat.activity.R;

public class CustomProgressDialog extends Dialog {
	
	View frame;
	TextView loading_prompt_tv;
	
	public CustomProgressDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.loading);
		setCancelable(false);
		frame=findViewById(R.id.customDialog_layout);
		loading_prompt_tv = (TextView) findViewById(R.id.loading_prompt_tv);
	}
	
	public void mySetGone(){
		frame.setVisibility(View.GONE);
	}
	
	public void mySetVisibility(){
		frame.setVisibility(View.VISIBLE);
	}
	
	public void setText(String text){
		// Appending an empty string turns a null argument into the text "null" instead of passing
		// null on.
		loading_prompt_tv.setText(text+"");
	}
	

	/**
	 * 显示进度框
	 */
	public void CustomizeShow(){
		show();
	}
}
