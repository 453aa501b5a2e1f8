/*
 * Shows the speed ranking list, lets the user switch between two ranking queries with a radio
 * group, and saves the user's name to the server. onCreate fills the name field from
 * HoonProperty.user_name and starts a RequestLankInfo task that fills the list, the name field and
 * the rank label. Each radio change starts another such task. The b_chkNamed flag is shared state:
 * the radio handler sets it and the name-save path passes it on, so the list reloaded after saving
 * uses the query currently selected.
 */
package co.kr.velnelin.simplespeedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.quaneria.Speedometer.lank.RequestLankInfo;
import com.quaneria.Speedometer.lank.UpdateNameHttp;

import java.util.ArrayList;

public class LinkListActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
	private ListView listv =null;
	private ArrayList<String> mCheckedList =null;
	private int selectedSeq = 0;
	/**
	 * Starts true, so the first load in onCreate asks the server with named Y before any radio
	 * button is touched.
	 */
	boolean b_chkNamed = true;
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	try{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.linklist_main);
	        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
	        TextView rank = (TextView) findViewById(R.id.tvCount);
	        
	        EditText ed = (EditText)findViewById(R.id.etName);
	        ed.setText(HoonProperty.user_name);
			listv = (ListView) findViewById(R.id.word_list);
			// Any failure building or starting the task is swallowed here, so the screen still
			// wires up the radio group below.
			try{
	    		RequestLankInfo http = new RequestLankInfo();
	    		http.init(getApplicationContext(), listv, ed, rank, b_chkNamed);
	    		http.execute();
	    	}catch(Exception e){
	    		System.out.println("");
	    	}
			RadioGroup rg1 = (RadioGroup)findViewById(R.id.radioGroup1);
			rg1.setOnCheckedChangeListener(this); 
			new AdRequest.Builder().build();

		}catch(Exception e){
			
		}
    }
    @Override
    public void onStart(){
    	super.onStart();
		
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    	
    }
	
	public void ClickExit(View v) {
		setResult(202);
		finish();
	}
	    
	public void ClickNameSave(View v){
		try{
			//Here Dialog Creation Code...
			new AlertDialog.Builder(LinkListActivity.this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("2048 Online")
			.setMessage("Do you want to save your name?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// After posting the name, this task starts its own ranking reload with the
					// same views and b_chkNamed, so the list refreshes without further code here.
					UpdateNameHttp http = new UpdateNameHttp();
					EditText ed = (EditText)findViewById(R.id.etName);
					// The name is stored only when the user answers Yes.
					HoonProperty.user_name = ed.getText().toString();
					TextView rank = (TextView) findViewById(R.id.tvCount);
					http.init(HoonProperty.DevicesUUID,HoonProperty.user_name,listv, getApplicationContext(), b_chkNamed,ed,rank);
					http.execute();
				}
			}).setNegativeButton("No", null).show();
		}catch(Exception e){
			
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		EditText ed = (EditText)findViewById(R.id.etName);
		TextView rank = (TextView) findViewById(R.id.tvCount);
		// A new RequestLankInfo is built for each change because an AsyncTask instance can only be
		// executed once; checked IDs other than the two radios do nothing.
		switch (checkedId) {
	      case R.id.radio0:
	    	  try{
	    		  b_chkNamed = true;
	    		  RequestLankInfo http = new RequestLankInfo();
	    		  http.init(getApplicationContext(), listv, ed, rank, b_chkNamed);
	    		  http.execute();
	    	  }catch(Exception e){
	    		  System.out.println("");
	    	  }
	        break;
	      case R.id.radio1:
	    	  try{
	    		  b_chkNamed = false;
		    	  RequestLankInfo http = new RequestLankInfo();
		    	  http.init(getApplicationContext(), listv, ed, rank, b_chkNamed);
		    	  http.execute();
	    	  }catch(Exception e){
	    		  System.out.println("");
	    	  }
	        break;

	      default:
	        break;
	    }
		
	}
	
	
	
	
}
