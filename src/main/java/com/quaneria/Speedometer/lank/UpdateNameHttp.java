/*
 * Saves the user's display name on the server, then reloads the ranking list. init takes the
 * device id and the name, plus the ListView, context, named flag, name field and rank label that
 * the reload needs. doInBackground POSTs the id and the URL-encoded name as headers. onPostExecute
 * then starts a RequestLankInfo with the same views and flag, so the list, rank and name field
 * show the server's state. The reload runs even when the save failed, since doInBackground catches
 * every exception.
 */
package com.quaneria.Speedometer.lank;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class UpdateNameHttp  extends AsyncTask<Void, Void, Void> {

	private String device_id ="";
	private String name="";
	private Context ctx;
	private ListView listv;
	private boolean b_chkNamed = false;

	private EditText ename;
	private TextView erank;


	public void init (String device_id, String name, ListView listv, Context ctx, boolean b_chkNamed, EditText ename, TextView erank) {

		this.device_id = device_id;
		this.name = name;
		this.listv = listv;
		this.ctx = ctx;
		this.b_chkNamed = b_chkNamed;
		this.ename = ename;
		this.erank = erank;
	}

	@Override
	protected Void doInBackground(Void... unused) {
		HttpURLConnection httpcon = null;

		try{
			URL url = new URL("http://rankserver.example/SpeedoUpdateUserNameServlet.do");
			httpcon = (HttpURLConnection) url.openConnection();
			httpcon.setDoInput(true);
			httpcon.setUseCaches(false); 
			httpcon.setDoOutput(true);
			httpcon.setRequestMethod("POST");


			httpcon.setRequestProperty("deviceId", device_id);
			// Non-empty names are URL-encoded in UTF-8, so "a b" is sent as a+b and non-ASCII
			// letters become percent escapes; an empty name is sent as an empty header.
			if(name.length()>0){
				name = URLEncoder.encode(name,"UTF-8");
			}
			httpcon.setRequestProperty("name", name);
			
			
					
			httpcon.connect();
			
			
			// Reading the headers waits for the server's reply, so the reload in onPostExecute
			// starts only after the save has been answered.
			getSendResult(httpcon);

			
			httpcon.disconnect();


		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(httpcon != null){
				try{
					httpcon.disconnect();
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
			// reload the ranking list
			if(b_chkNamed){
	    		RequestLankInfo http = new RequestLankInfo();
	    		http.init(ctx, listv, ename, erank, b_chkNamed);
	    		http.execute();
	    	}else{
	    		RequestLankInfo http = new RequestLankInfo();
	    		http.init(ctx, listv, ename, erank, b_chkNamed);
	    		http.execute();
	    	}

		}catch(Exception e){
			System.out.println("");
		}
		
	}
	
	// Scans the response headers and reports the first "result" header's flag.
	private boolean getSendResult(HttpURLConnection httpcon) throws IOException{
		boolean isOK = false;


		// Same scan as in the other tasks: a null key and a null value together mark the end, and
		// an exception ends it early.
		for(int i=0; ; i++){
			try{
				String headerKey = httpcon.getHeaderFieldKey(i);
				String headerVal = httpcon.getHeaderField(i);
				
				if(headerKey == null && headerVal == null ){
					break;
				}
				if("result".equals(headerKey)){
					if(httpcon.getHeaderField("result").equals("Y")){
						isOK = true;
					}else {
						isOK = false;
					}
					break;
				}

			}catch(Exception e){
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
