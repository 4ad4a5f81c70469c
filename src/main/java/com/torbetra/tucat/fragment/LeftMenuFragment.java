/*
 * Side-menu fragment that shows the stored user avatar and name, three badge images for new
 * tickets and vouchers, and opens one screen per menu entry. Its views are looked up in the host
 * activity once onActivityCreated runs, and the fragment itself is the click listener for all six
 * entries. While the fragment is resumed, a receiver for the "com.torbetra.cat.pay" action
 * re-reads the avatar and name from preferences and sets the order and voucher flags. The combined
 * badge image_new is shown whenever either flag is true. Clicking the ticket or voucher entry
 * clears that flag and recomputes the combined badge before the next screen starts through
 * ScreenManager.
 */
package com.torbetra.tucat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbetra.tucat.activity.CollectionActivity;
import com.torbetra.tucat.activity.IndividualActivity;
import com.torbetra.tucat.activity.MassageActivity;
import com.torbetra.tucat.activity.MyPayActivity;
import com.torbetra.tucat.activity.MyTickerActivity;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.activity.SetActivity;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public class LeftMenuFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * The six menu entries; onClick tells them apart by view id, not by which field holds them.
	 */
	private TextView text_click, text_tickes, text_pay,text_massage, text_my_collection, text_set;
	private TextView text_name;
	private CircleImageView Round_iv_icon;

	/**
	 * Rebuilt by each click that opens a screen, so it only ever holds the most recent navigation
	 * intent.
	 */
	private Intent intent;
	/**
	 * image_new is the combined badge, image_new_tickes follows order, and image_new_pay follows
	 * voucher.
	 */
	private ImageView image_new, image_new_tickes, image_new_pay;
	/**
	 * Badge flags shared by the receiver and onClick; both start false, so no badge is forced on
	 * before the first broadcast.
	 */
	private boolean order, voucher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; passing true would add it twice.
		return inflater.inflate(R.layout.slide_menu_fragment, container,
				false);

	}

	/**
	 * 初始化控件
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView needs the activity's view hierarchy, so it runs here rather than in
		// onCreateView; a missing id would return null and fail at the setOnClickListener calls.
		initView();
	}

	// 初始化View
	private void initView() {
		// Lookups go through getActivity(), not the inflated fragment view, so each one finds the
		// first view with that id anywhere in the activity.
		image_new = (ImageView) getActivity().findViewById(R.id.image_new);
		image_new_tickes = (ImageView) getActivity().findViewById(R.id.image_new_tickes);
		image_new_pay = (ImageView) getActivity().findViewById(R.id.image_new_pay);
		Round_iv_icon = (CircleImageView) getActivity().findViewById(R.id.Round_iv_icon);
		text_name = (TextView) getActivity().findViewById(R.id.text_name);
		text_click = (TextView) getActivity().findViewById(R.id.text_click);
		text_tickes = (TextView) getActivity().findViewById(R.id.text_tickes);
		text_pay = (TextView) getActivity().findViewById(R.id.text_pay);
		text_massage = (TextView) getActivity().findViewById(R.id.text_massage);
		text_my_collection = (TextView) getActivity().findViewById(R.id.text_my_collection);
		text_set = (TextView) getActivity().findViewById(R.id.text_set);
		// Every entry routes to the single onClick below.
		text_click.setOnClickListener(this);
		text_tickes.setOnClickListener(this);
		text_pay.setOnClickListener(this);
		text_massage.setOnClickListener(this);
		text_my_collection.setOnClickListener(this);
		text_set.setOnClickListener(this);

		// The avatar comes from the "user_icon" preference, with an empty default when nothing is
		// stored.
		ImageLoader.getInstance().displayImage(
				PreferenceUtils.getPrefString(getActivity(), "user_icon", ""),
				Round_iv_icon);

		String name = PreferenceUtils.getPrefString(getActivity(),
				"user_name", "");
		// With no stored name, the text the layout already holds stays in place.
		if (!TextUtils.isEmpty(name)) {
			text_name.setText(name);
		}
	}

	/**
	 * Registers the receiver on every onResume; onPause unregisters it.
	 */
	private void RegistBroadcast() {
		// The filter holds only the pay action, and registration is on the activity, so onPause
		// must unregister through the same activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.torbetra.cat.pay");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	/**
	 * Reached through the "com.torbetra.cat.pay" action. It refreshes the avatar and name, then sets
	 * the badge flags from the extras, treating a missing extra as false.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新头像
			ImageLoader.getInstance().displayImage(
					PreferenceUtils.getPrefString(getActivity(), "user_icon", ""),
					Round_iv_icon);
			String name = PreferenceUtils.getPrefString(getActivity(),
					"user_name", "");
			if (!TextUtils.isEmpty(name)) {
				text_name.setText(name);
			}
			// Example: order=true with no voucher extra gives a visible tickets badge, a hidden
			// pay badge and a visible combined badge; a broadcast with neither extra hides all
			// three.
			order = intent.getBooleanExtra("order", false);
			voucher = intent.getBooleanExtra("voucher", false);
			if (order) {
				image_new_tickes.setVisibility(View.VISIBLE);
			} else {
				image_new_tickes.setVisibility(View.GONE);
			}
			if (voucher) {
				image_new_pay.setVisibility(View.VISIBLE);
			} else {
				image_new_pay.setVisibility(View.GONE);
			}
			// The combined badge is the OR of both flags, the same rule onClick applies after
			// clearing one of them.
			if (order || voucher) {
				image_new.setVisibility(View.VISIBLE);
			} else {
				image_new.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below, so each resume and pause of the host
		// activity is reported.
		MobclickAgent.onResume(getActivity());
		// Registration happens on every resume, so the fragment only receives broadcasts while it
		// is in the foreground; badge updates sent while it is paused are not seen.
		RegistBroadcast();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The activity is still attached during onPause, so getActivity() is usable here.
		MobclickAgent.onPause(getActivity());
		// registered again by onResume
		getActivity().unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// An id not listed in the cases falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.text_click:// 个人信息
			intent = new Intent(getActivity(), IndividualActivity.class);
			ScreenManager.getScreenManager().StartPage(getActivity(), intent,
					true);
			break;
		case R.id.text_tickes:// 我的门票
			// Clears the order flag and recomputes the combined badge from the cached flags.
			order = false;
			// With order now false, this reduces to voucher alone: voucher=true keeps image_new
			// visible, and voucher=false hides it.
			if (order || voucher) {
				image_new.setVisibility(View.VISIBLE);
			} else {
				image_new.setVisibility(View.GONE);
			}
			image_new_tickes.setVisibility(View.GONE);
			intent = new Intent(getActivity(), MyTickerActivity.class);
			ScreenManager.getScreenManager().StartPage(getActivity(), intent,
					true);
			break;
		case R.id.text_pay:// 我的代金券
			// As the tickets item does, this item clears its flag and badge.
			voucher = false;
			image_new_pay.setVisibility(View.GONE);
			// With voucher now false, only order decides: order=true keeps the combined badge, and
			// order=false hides it.
			if (order || voucher) {
				image_new.setVisibility(View.VISIBLE);
			} else {
				image_new.setVisibility(View.GONE);
			}
			intent = new Intent(getActivity(), MyPayActivity.class);
			ScreenManager.getScreenManager().StartPage(getActivity(), intent,
					true);
			break;
		// The message, collection and settings entries leave the badges and flags untouched.
		case R.id.text_massage:// 我的消息
			intent = new Intent(getActivity(), MassageActivity.class);
			ScreenManager.getScreenManager().StartPage(getActivity(), intent,
					true);
			break;
		case R.id.text_my_collection:// 我的收藏
			intent = new Intent(getActivity(), CollectionActivity.class);
			ScreenManager.getScreenManager().StartPage(getActivity(), intent,
					true);
			break;
		case R.id.text_set:// 设置
			intent = new Intent(getActivity(), SetActivity.class);
			ScreenManager.getScreenManager().StartPage(getActivity(), intent,
					true);
			break;
		}
	}
}
