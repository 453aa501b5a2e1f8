/*
 * Binds a list of LankInfo ranking entries to a ListView, inflating one row per entry and filling
 * its rank, name, top speed in two units, country and date. The row whose device id equals
 * HoonProperty.DevicesUUID is highlighted. That row also copies its name into the EditText passed
 * in, so the name field follows the server's stored value whenever that row is drawn.
 */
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

	@Override
	public Object getItem(int position) {
		// Returns the position itself, the same value getItemId gives, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView =null;
		try{
			LankInfo lankInfo = mLankinfoList.get(position);

			LayoutInflater layoutInflater= LayoutInflater.from(mContext);
			// A new row is inflated on every call; convertView is not reused.
			rowView = layoutInflater.inflate(mLayout, parent, false);
			TextView tvLank = (TextView)rowView.findViewById(R.id.tvLank);
			TextView tvName = (TextView)rowView.findViewById(R.id.tvName);
			TextView tvMaxKm = (TextView)rowView.findViewById(R.id.tvMaxKm);
			TextView tvMaxMile = (TextView)rowView.findViewById(R.id.tvMaxMile);
			TextView tvCountry = (TextView)rowView.findViewById(R.id.tvContry);
			TextView tvDate = (TextView)rowView.findViewById(R.id.tvDate);

			if(HoonProperty.DevicesUUID.equals(lankInfo.getDevice_id())){
				LinearLayout ll = (LinearLayout)rowView.findViewById(R.id.llLank);
				ll.setBackgroundColor(Color.parseColor("#90BCF9"));

				ename.setText(lankInfo.getName());

			}

			// Rank is the list position plus one, so the order of the server's results sets the
			// ranking.
			tvLank.setText(""+(position+1));

			if(tvName != null) {

				if(lankInfo.getName().length() ==0 || lankInfo.getName().equals("null")){
					tvName.setText("No Name");
				}else{
					tvName.setText(lankInfo.getName());
				}

			}
			if(tvMaxKm != null) {

				// Max is a numeric string: for a max of "100" this shows 100.0, and the next
				// column shows 100 × 0.621371 = 62.1. A non-numeric value throws into the outer
				// catch, leaving the rest of the row unset.
				String maxKm = String.format("%.1f", Float.parseFloat(lankInfo.getMax()));
				tvMaxKm.setText(maxKm);
			}
			if(tvMaxMile != null) {
				
				String maxMile = String.format("%.1f", Float.parseFloat(lankInfo.getMax()) * 0.621371);
				tvMaxMile.setText(maxMile);
			}
			if(tvCountry != null) {
				
				String countryCD = lankInfo.getCountry();
				Locale locale = new Locale("en", countryCD);
				String countryNm = locale.getDisplayCountry(new Locale("en","en"));

				if(countryNm.length() ==0){
					tvCountry.setText(countryNm);
				}else{
					tvCountry.setText(countryNm);
				}

			}
			if(tvDate != null) {

				// Takes the first eight characters split as 4, 2 and 2 with dots between them; a
				// shorter value throws into the catch below.
				tvDate.setText(lankInfo.getUpdate_date().substring(0,4)+"."+lankInfo.getUpdate_date().substring(4,6)+"."+lankInfo.getUpdate_date().substring(6,8));
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return rowView;
	}

}
