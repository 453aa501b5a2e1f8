/*
 * Fetches the ranking list in the background and hands it to a LankInfoAdapter on the UI thread.
 * init must run before execute: it supplies the context, the ListView, the name field, the rank
 * label and the named flag. doInBackground POSTs with the flag as a named header of Y or N, reads
 * the whole body and parses it into the json field. onPostExecute then reads responseData.results
 * from that field, builds the LankInfo list, writes the user's position into the rank label and
 * installs a new adapter. Each instance runs once, so callers build a fresh one for every reload.
 */
package com.quaneria.Speedometer.lank;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.kr.velnelin.simplespeedometer.HoonProperty;
import co.kr.velnelin.simplespeedometer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestLankInfo  extends AsyncTask<Void, Void, Void> {

	private Context ctx;
	private ListView listv;
	private EditText ename;
	private TextView rank;
	private boolean chkNamed;
	private StringBuilder builder = new StringBuilder();

	public ArrayList<LankInfo> mLankinfoList = null;

	public LankInfoAdapter adapter = null;
	private JSONObject json;

	public void init (Context ctx, ListView listv,EditText ename,TextView rank, boolean chkNamed ) {
		this.ctx = ctx;
		this.listv = listv;
		this.ename = ename;
		this.rank = rank;
		this.chkNamed = chkNamed;
	}

	@Override
	protected Void doInBackground(Void... unused) {
		HttpURLConnection hcon = null;
		try {

			URL url = new URL("http://rankserver.example/SpeedoRankListServlet.do");
			hcon = (HttpURLConnection) url.openConnection();


			hcon.setDoOutput(true);
			hcon.setDoInput(true );
			hcon.setRequestMethod("POST");
			hcon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			
			
			// The query choice travels as a request header, not in the body; nothing is written to
			// the output stream.
			if (chkNamed){
				hcon.setRequestProperty("named", "Y");
			}else{
				hcon.setRequestProperty("named", "N");
			}
			hcon.connect();


			String data = "", nextLine = "";
			BufferedReader bi = new BufferedReader(new InputStreamReader(hcon.getInputStream()));

			while ((nextLine = bi.readLine()) != null) {
				// Every line gets a trailing newline back; JSON parsing ignores it.
				data += nextLine + "\n";
			}

			builder = new StringBuilder();
			builder.append(data);

			// A body that is not a JSON object throws here, leaving json null. onPostExecute then
			// fails on its first line, and its catch leaves the list as it was.
			json = new JSONObject(builder.toString());

			getSendResult(hcon);
			
			hcon.disconnect();


		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(hcon != null){
				try{
					hcon.disconnect();
				}catch(Exception ex){

				}
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... unused) {
	}

	@Override
	protected void onPostExecute(Void unused) {

		try{
			JSONArray resultArray = json.getJSONObject("responseData").getJSONArray("results");
			this.mLankinfoList = new ArrayList<LankInfo>();

			// Index of this device's row. It stays -1 when the device is absent, so rank then reads
			// 0/total. With 50 rows and the device at index 4, it reads "5/50".
			int myLanking = -1;
			for(int i=0; i<resultArray.length(); i++){
				JSONObject obj = resultArray.getJSONObject(i);
				LankInfo li = new LankInfo();
				li.setDevice_id(obj.getString("device_id"));

				// If the device id appears more than once, the last matching index wins.
				if(HoonProperty.DevicesUUID.equals(obj.getString("device_id"))){
					myLanking = i;
				}
				li.setName(obj.getString("name"));
				li.setCountry(obj.getString("country"));
				li.setReg_date(obj.getString("reg_date"));
				li.setUpdate_date(obj.getString("update_date"));
				li.setCnt(obj.getString("cnt"));
				li.setMax(obj.getString("max"));
				li.setAvg(obj.getString("avg"));
				li.setTrip(obj.getString("trip"));
				mLankinfoList.add(li);


			}
			
			rank.setText((myLanking+1)+"/"+ resultArray.length());
			System.out.println("Result array length => "+resultArray.length());
			adapter = new LankInfoAdapter(ctx, R.layout.linkinfo, mLankinfoList, ename);
			listv.setAdapter(adapter);
			listv.setSelection(myLanking);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}

	}


	// Scans the response headers and reports the first "result" header's flag.
	private boolean getSendResult(HttpURLConnection httpcon) throws IOException{
		boolean isOK = false;


		// Index 0 of HttpURLConnection's header list is normally the status line, whose key is
		// null but whose value is not, so the loop steps past it and stops only when both are
		// null.
		for(int i=0; ; i++){
			try{
				String headerKey = httpcon.getHeaderFieldKey(i);
				String headerVal = httpcon.getHeaderField(i);
				// both null means no more header fields
				if(headerKey == null && headerVal == null ){
					break;
				}
				if("result".equals(headerKey)){
					// The flag is true only for an exact Y. The key match above is case-sensitive,
					// so a header spelled Result is not found and the result stays false.
					if(httpcon.getHeaderField("result").equals("Y")){
						isOK = true;
					}else {
						isOK = false;
					}
					break;
				}

			}catch(Exception e){
				// Any exception while reading headers ends the scan with the value found so far,
				// which starts as false.
				break;
			}
		}
		
		return isOK;
	}


	private class PhotoUploadResponseHandler implements ResponseHandler<Object> {

		@Override
		public Object handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			HttpEntity r_entity = response.getEntity();
			String responseString = EntityUtils.toString(r_entity);
			Log.d("UPLOAD", responseString);

			return null;
		}

	}
}
