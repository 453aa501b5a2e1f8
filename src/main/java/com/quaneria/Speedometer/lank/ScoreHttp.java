/*
 * Sends the device's ranking figures to the server in the background. init stores the device id,
 * country, max, average and trip as strings. doInBackground POSTs them as request headers with no
 * body, then reads the response headers through getSendResult. Fields default to empty strings, so
 * an execute without init sends empty header values. Nothing on the UI is updated afterwards.
 */
package com.quaneria.Speedometer.lank;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class ScoreHttp extends AsyncTask<Void, Void, Void> {

	private String device_id ="";
	private String country="";
	private String max="";
	private String avg="";
	private String trip="";



	public void init (String device_id, String country, String max, String avg, String trip) {

		this.device_id = device_id;
		this.country = country;
		this.max = max;
		this.avg = avg;
		this.trip = trip;

	}

	@Override
	protected Void doInBackground(Void... unused) {
		HttpURLConnection httpcon = null;

		try{


			URL url = new URL("http://rankserver.example/SpeedoUpdateInfoServlet.do");
			httpcon = (HttpURLConnection) url.openConnection();
			httpcon.setDoInput(true);
			httpcon.setUseCaches(false); 
			httpcon.setDoOutput(true);
			httpcon.setRequestMethod("POST");


			httpcon.setRequestProperty("deviceId", device_id);
			// The header key is counrty as written; changing its spelling changes what the server
			// receives.
			httpcon.setRequestProperty("counrty", country);
			httpcon.setRequestProperty("max", max);
			httpcon.setRequestProperty("avg", avg);
			httpcon.setRequestProperty("trip", trip);
			
			
					
			httpcon.connect();
			
			
			// Reading the response headers here waits for the server's reply before the connection
			// is closed.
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


	protected void onPostExecute(Void... result) {

	}

	// Scans the response headers and reports the first "result" header's flag.
	private boolean getSendResult(HttpURLConnection httpcon) throws IOException{
		boolean isOK = false;


		// Index 0 is normally the status line with a null key, so only a null key and a null value
		// together end the loop; an exception also ends it.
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
