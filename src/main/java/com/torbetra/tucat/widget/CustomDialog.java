/*
 * Builds a reusable prompt dialog from the dialog_general layout. The constructor sets the layout,
 * stretches the window to the full screen width and looks up the title, message, both buttons and
 * both dividers once. Every setter afterwards only changes those cached views. Callers fill in the
 * title and message, enable one or both buttons with their own listeners, and can hide the title
 * or a button; the middle divider is made visible by a button setter when the other button is
 * already showing.
 */
package com.torbetra.tucat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torbetra.tucat.activity.R;

public abstract class CustomDialog {
	
	/**
	 * 通用提示框
	 */
    public static class GeneralDialog extends Dialog {
    	/**
    	 * Kept as an Activity so the button setters can load icon drawables from its resources.
    	 */
    	private Activity context;
        /**
         * The context must be an Activity, because getScreenWidth casts it to read the screen width.
         */
        public GeneralDialog(Activity context) {
            super(context, R.style.CustomDialog);
            this.context = context;
            setContentView(R.layout.dialog_general);
            Window wind = getWindow();
            // The width comes from the Activity's display, so the dialog spans the whole screen
            // width, e.g. 1080 pixels on a 1080-wide screen, while its height wraps the content.
            wind.setLayout(getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Lookups come after setContentView, because before it the dialog has no views to
            // find.
            dialog_title=(TextView) findViewById(R.id.dialog_title);
            message = (TextView) findViewById(R.id.dialog_message);
    		leftbtn = (TextView) findViewById(R.id.dialog_left_btn);
    		rightbtn = (TextView) findViewById(R.id.dialog_right_btn);
    		dialog_line=findViewById(R.id.dialog_line);
    		dialog_line2=findViewById(R.id.dialog_line2);
        }
        /**
         * 得到屏幕的宽度
         * @param context
         * @return
         */
        public static int getScreenWidth(Context context) {
    		  // Casts to Activity, so passing any other kind of Context throws ClassCastException.
    		  DisplayMetrics dm = new DisplayMetrics();
    	        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	        return dm.widthPixels;
    	}
        private TextView message;
        private TextView leftbtn;
        private TextView rightbtn;
        private TextView dialog_title;
        private View dialog_line;
        private View dialog_line2;
       
        /**
         * Hides the title together with the divider under it, so no stray line is left above the
         * message.
         */
        public void setTitleGone(){
        	 dialog_title.setVisibility(View.GONE);
        	 dialog_line.setVisibility(View.GONE);
        }
        
        public void setMessage(String text){
        	message.setText(text);
        }
        
        public void setTitleText(String text){
        	dialog_title.setText(text);
        }
        /**
         * text is the button text. iconResId is a drawable resource shown left of the text, and null
         * means no icon. The divider between the buttons appears once both buttons are visible.
         */
        public void setOnLeftButtonClickListener(String text, Integer iconResId, View.OnClickListener listener) {
        	leftbtn.setText(text);
        	leftbtn.setOnClickListener(listener);
        	leftbtn.setVisibility(View.VISIBLE);
        	if(iconResId!=null)
        	{
        		// iconResId is unboxed here, which is why the null check must come first.
        		leftbtn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(iconResId), null, null, null);
        	}
        	//判断是否有两个按钮
        	if(rightbtn.getVisibility()==View.VISIBLE)
        	{
        		dialog_line2.setVisibility(View.VISIBLE);
        	}
        }
        
        /**
         * Mirrors the left-button setter: it shows the right button, puts the optional icon left
         * of the text, and reveals the middle divider if the left button is already visible.
         */
        public void setOnRightButtonClickListener(String text, Integer iconResId, View.OnClickListener listener) {
        	rightbtn.setText(text);
        	rightbtn.setOnClickListener(listener);
        	rightbtn.setVisibility(View.VISIBLE);
        	if(iconResId!=null)
        	{
        		rightbtn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(iconResId), null, null, null);
        	}
        	//判断是否有两个按钮
        	if(leftbtn.getVisibility()==View.VISIBLE)
        	{
        		dialog_line2.setVisibility(View.VISIBLE);
        	}
        }
        
        
        /**
         * Only hides the button; its text and listener stay set, and calling the setter again
         * shows it.
         */
        public void setRightGone(){
        	rightbtn.setVisibility(View.GONE);
        }
        
        public void setLeftGone(){
        	leftbtn.setVisibility(View.GONE);
        }
    }
}
