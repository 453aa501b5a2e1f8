package com.quaneria.Speedometer.lank;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.velnelin.simplespeedometer.HoonProperty;
import co.kr.velnelin.simplespeedometer.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns each LankInfo into one list row in list order. The rank shown is the position plus one.
 */
public class LankInfoAdapter extends BaseAdapter {

	private int mLayout;
	private ArrayList<LankInfo> mLankinfoList;

	private Context mContext;
	private EditText ename;
	public LankInfoAdapter(Context context, int layout, ArrayList<LankInfo> lankinfoList, EditText ename) {
		mContext = context;
		mLayout = layout;
		mLankinfoList = lankinfoList;
		this.ename =  ename;
	}

	@Override
	public int getCount() {
		return mLankinfoList.size();
	}

	/**
	 * Returns the position itself, not the LankInfo. Callers needing the entry must index the
	 * list.
	 */
	@Override
	public Object getItem(int 數) {
		return 數;
	}

	@Override
	public long getItemId(int 數) {
		return 數;
	}

	@Override
	public View getView(int 數, View 給視圖物件, ViewGroup 父視圖物件) {

		// If filling the row throws, the exception is printed and the view built so far is
		// returned, or null if inflation failed.
		View 自訂列視圖 =null;
		try{
			LankInfo LankInfo = mLankinfoList.get(數);

			LayoutInflater layoutInflater= LayoutInflater.from(mContext);
			// A new row is inflated on every call. The recycled view argument is not used.
			自訂列視圖 = layoutInflater.inflate(mLayout, 父視圖物件, false);
			TextView mTextView0 = (TextView)自訂列視圖.findViewById(R.id.tvLank);
			TextView mTextView1 = (TextView)自訂列視圖.findViewById(R.id.tvName);
			TextView mTextView2 = (TextView)自訂列視圖.findViewById(R.id.tvMaxKm);
			TextView mTextView3 = (TextView)自訂列視圖.findViewById(R.id.tvMaxMile);
			TextView mTextView5 = (TextView)自訂列視圖.findViewById(R.id.tvContry);
			TextView mTextView6 = (TextView)自訂列視圖.findViewById(R.id.tvDate);

			// The row whose device id matches this device is highlighted, and its name is copied
			// into the name field.
			if(HoonProperty.DevicesUUID.equals(LankInfo.getDevice_id())){
				LinearLayout ll = (LinearLayout)自訂列視圖.findViewById(R.id.llLank);
				ll.setBackgroundColor(Color.parseColor("#90BCF9"));

				ename.setText(LankInfo.getName());

			}

			mTextView0.setText(""+(數+1));

			if(mTextView1 != null) {

				// An empty name or the literal text "null" shows as "No Name".
				if(LankInfo.getName().length() ==0 || LankInfo.getName().equals("null")){
					mTextView1.setText("No Name");
				}else{
					mTextView1.setText(LankInfo.getName());
				}

			}
			if(mTextView2 != null) {

				String maxKm = String.format("%.1f", Float.parseFloat(LankInfo.getMax()));
				mTextView2.setText(maxKm);
			}
			if(mTextView3 != null) {
				
				// Converts the km value to miles, e.g. 100.0 becomes 62.1.
				String maxMile = String.format("%.1f", Float.parseFloat(LankInfo.getMax()) * 0.621371);
				mTextView3.setText(maxMile);
			}
			if(mTextView5 != null) {
				
				String countryCD = LankInfo.getCountry();
				// The country code is used as a Locale region to get its English display name,
				// e.g. "KR" gives "South Korea".
				Locale locale = new Locale("en", countryCD);
				String countryNm = locale.getDisplayCountry(new Locale("en","en"));

				if(countryNm.length() ==0){
					mTextView5.setText(countryNm);
				}else{
					mTextView5.setText(countryNm);
				}

			}
			if(mTextView6 != null) {

				// update_date must begin with eight digits yyyyMMdd and is shown as yyyy.MM.dd. A
				// shorter string throws and ends this row in the catch.
				mTextView6.setText(LankInfo.getUpdate_date().substring(0,4)+"."+LankInfo.getUpdate_date().substring(4,6)+"."+LankInfo.getUpdate_date().substring(6,8));
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return 自訂列視圖;
	}

}
