/*
 * Base activity that posts a mobile number to request a verification code, and turns the code
 * button into a 60-second countdown while it waits. A subclass registers a listener with
 * setOnCodeBtnClickListener, and each click on the button is forwarded to that listener. The
 * countdown runs on getCodeHandler: each GETCODING message lowers second and posts itself again
 * one second later, until second reaches 0 and the button is reset. The HTTP callbacks share
 * second, isGetCode and the handler, so they can cut the countdown short. onDestroy drops any
 * ticks still pending.
 */
package com.torbetra.tucat.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.util.Utils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 该类提供发送验证码的方法
 * 
 */
public class VerificationCodeActivity extends BaseActivity {

	private static final int GETCODED = 0;
	private static final int GETCODING = 1;
	/**
	 * Seconds left on the countdown; set back to 60 whenever a countdown ends or is cancelled.
	 */
	private int second = 60;
	private Button mCodeBtn;
	private Thread getCodeing;
	private boolean isGetCode;
	private boolean isStart = true;
	private OnCodeBtnClickListener mCodeBtnClickListener;

	@Override
	public void initView() {
	}

	public interface OnCodeBtnClickListener {
		void onCodeBtnClick();
	}

	@Override
	public void onContentChanged() {
		// The button is looked up here, once the content is set, so every subclass layout must
		// contain an R.id.btn_code view.
		mCodeBtn = (Button) findViewById(R.id.btn_code);
		mCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click with no listener registered throws instead of doing nothing.
				if (mCodeBtnClickListener == null) {

					throw new NullPointerException(
							"You must implements OnCodeBtnClickListener and set!");

				}
				mCodeBtnClickListener.onCodeBtnClick();

			}
		});

		super.onContentChanged();
	}

	/**
	 * 传入手机号码，发送验证码请求，同时在按钮上呈现倒计时的效果，倒计时期间按钮不可点击
	 * 
	 * @param mobile
	 *            传入手机号码
	 */
	protected void getVerificationCode(String mobile) {
		if (!Utils.isNetworkConnected(this)) {
			showToast(R.string.network_no_error_prompt);
			return;
		}
		// The button shows 60 and is disabled before the request is sent, so further taps cannot
		// start a second request during the countdown.
		mCodeBtn.setText(second + "");
		mCodeBtn.setTextColor(Color.BLUE);
		mCodeBtn.setClickable(false);
		mCodeBtn.setEnabled(false);
		isGetCode = true;
		// Only the first tick is posted here; handleMessage schedules every tick after it.
		getCodeHandler.sendEmptyMessageDelayed(GETCODING, 1000);
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);

		HttpUtils.post("https://y.service.example/oauth2/v1/sys/send_mobile_valcode", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							java.lang.Throwable throwable,
							org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						initMessage("验证码发送失败，请重新再试", VerificationCodeActivity.this);
						// second 0 makes the handler's next tick end the countdown and unlock the button
						getCodeHandler.removeMessages(GETCODING);
						second = 0;
						getCodeHandler.sendEmptyMessage(GETCODING);
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							org.json.JSONObject response) {
						// A success callback with a status other than 200 re-enables the button at
						// once and stops the countdown, so the next tap starts a full one.
						if (statusCode == StaticConst.statusCode) {

							initMessage("验证码已经发到您的手机，请及时查收", VerificationCodeActivity.this);

						} else {
							initMessage("验证码发送失败，请重新再试", VerificationCodeActivity.this);
							mCodeBtn.setText(R.string.forgetpassword);
							mCodeBtn.setTextColor(Color.WHITE);
							mCodeBtn.setClickable(true);
							mCodeBtn.setEnabled(true);
							getCodeHandler.removeMessages(GETCODING);
							second = 60;
							isGetCode = false;
						}

					};

				});

	}

	/**
	 * 获取验证码倒计时的任务
	 */
	Handler getCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Example: starting from 60, the ticks show 59 down to 0 over 60 seconds, and the tick
			// after 0 resets the button, about 61 seconds after the tap.
			if (second == 0) {
				second = 60;
				isGetCode = false;
				mCodeBtn.setText(R.string.forgetpassword);
				mCodeBtn.setTextColor(Color.BLACK);
				mCodeBtn.setClickable(true);
				mCodeBtn.setEnabled(true);
				
			} else {
				second--;
				mCodeBtn.setText(second + "");
				// 在次为了保持倒计时，让自己不停的调用自己
				getCodeHandler.sendEmptyMessageDelayed(GETCODING, 1000);
			}
		}

	};

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			while (isGetCode) {
				Message msg = new Message();
				msg.what = GETCODING;
				try {
					Thread.sleep(1000);

					if (second == 0) {
						msg.what = GETCODED;
						getCodeHandler.sendMessage(msg);
						getCodeing.interrupt();
						getCodeing = null;
					} else {
						getCodeHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Removing pending ticks stops handleMessage from touching the button after the activity
		// is destroyed.
		getCodeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * This must be called before the button is tapped, or the click handler throws.
	 */
	protected void setOnCodeBtnClickListener(OnCodeBtnClickListener listener) {
		mCodeBtnClickListener = listener;
	}
}
