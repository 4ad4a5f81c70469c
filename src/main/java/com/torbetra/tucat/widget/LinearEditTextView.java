package com.torbetra.tucat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.PeopleModel;
import com.torbetra.tucat.util.IdcardUtils;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.Utils;

/**
 * 输入跟多的游玩人的view
 */
public class LinearEditTextView extends LinearLayout{

	public Context mContext;
	public EditText mEditName;
	public EditText mEditPhone;
	public EditText mEditCode;
	public RelativeLayout relation;
	public int type;

	public String prefill;
	
	
	/**
	 * type == 0 (a ticket that needs the real name) shows and requires an ID card number. A
	 * non-empty prefill fills the row from the stored user.
	 */
	public LinearEditTextView(Context context,int type,String prefill) {
		super(context);
		this.mContext = context;
		this.type = type;
		this.prefill = prefill;
		initview();
		
	}
	
	public void initview(){
		LayoutInflater.from(mContext).inflate(R.layout.item_edit, this);
		relation = (RelativeLayout) findViewById(R.id.relation);
		mEditName = (EditText) findViewById(R.id.et_name_et);
		mEditPhone = (EditText) findViewById(R.id.et_phone);
		mEditCode = (EditText) findViewById(R.id.et_code);
	if(type==0){
			relation.setVisibility(View.VISIBLE);
		}else{
			relation.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(prefill)) {
			// prefill is cleared after use, so the fill from preferences happens once per view.
			prefill = null;
			mEditPhone.setText(PreferenceUtils.getPrefString(mContext, "phone", ""));
			mEditName.setText(PreferenceUtils.getPrefString(mContext, "user_name", ""));
			mEditCode.setText(PreferenceUtils.getPrefString(mContext, "card", ""));
		}
		
	}
	
	/**
	 * Returns null after a toast naming the first check that fails, so callers must treat null as
	 * invalid input. When type != 0 the ID field is ignored.
	 */
	public PeopleModel getData() {
		PeopleModel item = new PeopleModel();
		String name = mEditName.getText().toString().trim();
		String phone = mEditPhone.getText().toString().trim();
		String code = mEditCode.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入游玩人的姓名");
			mEditName.requestFocus();
			return null;
		} else if (TextUtils.isEmpty(phone)) {
			showToast("请输入游玩人的电话");
			mEditPhone.requestFocus();
			return null;
		} else if(!Utils.isMobileNumber(phone)){
			showToast("请输入正确的手机号码");
			mEditPhone.requestFocus();
			return null;
		}else if (type==0&&TextUtils.isEmpty(code)) {
			showToast("请输入游玩人的身份证");
			mEditCode.requestFocus();
			return null;
		} else if (type==0&&!IdcardUtils.validateCard(code)) {
			showToast("身份证号码有误请重新输入!");
			// This error leaves focus where it was.
			return null;
		}else if(type==0){
			item.setIdcard(code);
			item.setName(name);
			item.setMobile(phone);
		}else{
			item.setName(name);
			item.setMobile(phone);
		}
		return item;
	}
	
	public interface onDeleteClickListener{
		void onClick(View v);
	}
	
	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
