/*
 * Turns GPS fixes into a digit-image speedometer that shows current speed, maximum speed, average
 * speed and trip distance, and reports those totals to a score service. onCreate starts GPS and
 * NMEA updates, and each fix goes through onLocationChanged into GetLocations. GetLocations
 * updates the shared totals and passes digit strings to setSpeed, setMax, setAvg and setDistant,
 * which pick one drawable per digit through setImage or setImageSmall. The bKm and bReverse flags
 * are read by every drawing method, so each toggle redraws the labels with setImage() and then the
 * digits with GetLocations. A Timer and onStop send the totals through ScoreHttp, and LoadAd and
 * ShowAd cycle a full-screen ad whose callbacks check showAD and bExit.
 */
package co.kr.velnelin.simplespeedometer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaneria.Speedometer.lank.ScoreHttp;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives location fixes through LocationListener and orientation readings through
 * SensorEventListener. The sensor listener is registered only between onResume and onPause.
 */
public class MainActivity extends Activity implements LocationListener, SensorEventListener
{
	/**
	 * LoadAd replaces this instance on every call, so a reference held elsewhere can point to an
	 * old ad object.
	 */
	public InterstitialAd interstitial = null;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// A single try covers all of the setup. An exception at any step skips every later step
		// and leaves fields such as timer or interstitial null, and onDestroy and ShowAd then hit
		// those nulls.
		try
		{
			//화면 down방지
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// The result is ignored, so location updates are requested whether GPS is on or not.
			// If GPS is off, the dialog only offers to open the settings screen.
			checkGPS();
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The SIM country code goes into every score upload. It can be an empty string on a
			// device without a SIM.
			country = tm.getSimCountryIso();
			// Marks the start of the period used for the average speed. ClickReset moves this
			// start to the moment of the reset.
			before = System.currentTimeMillis();

			locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// With a 1000 ms minimum time and a 5 m minimum distance, no new fix arrives while the
			// device moves less than 5 m, so the display keeps showing the last computed speed.
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, this);

			// The locale chosen here only affects the language of the reverse-geocoded address in
			// GetLocations.
			if(HoonProperty.korean)
			{
				geoCoder = new Geocoder(this, Locale.KOREAN);
			}
			else
			{
				geoCoder = new Geocoder(this, Locale.US);
			}

			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			// The listener is removed again in onDestroy, together with the location updates.
			locManager.addNmeaListener(m_nmea_listener);
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			// mylocation is still null here, so this first call draws zeros.
			GetLocations();

			// The device id and the app name are stored on HoonProperty, where the upload code
			// reads the device id.
			HoonProperty.DevicesUUID = Utils.GetDevicesUUID(getApplicationContext());
			HoonProperty.AppNM = getResources().getString(R.string.app_name);

			// The task runs on the Timer thread and posts its work to the UI thread. The upload
			// values are therefore read on the same thread where GetLocations writes them.
			final TimerTask doAsynchronousTask = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The previous upload object is cancelled before it is replaced, so sh
							// only ever holds the newest one.
							if(sh!=null)
								sh.cancel(true);
							sh = new ScoreHttp();
							// Maximum speed is always sent in km/h from maxSpeedKm, and distance
							// as whole metres. The average is sent as the string currently on
							// display, so its unit follows bKm.
							sh.init(HoonProperty.DevicesUUID, country, maxSpeedKm+"", strAvgSpeed, (int)douDistance+"");
							sh.execute();
						}
					});
				}
			};

			timer = new Timer();
			// The first upload runs at once, with a delay of 0, and then every 60000 ms until
			// onDestroy cancels the timer.
			timer.schedule(doAsynchronousTask, 0, 60000);	//시작할 때와 1분마다 점수 전송

			// No request is made here. The first load happens when ShowAd finds no loaded ad and
			// calls LoadAd(true).
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(HoonProperty.getAdId(50));
			interstitial.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					// Shows the ad only if the last LoadAd call asked for it. A load started with
					// LoadAd(false) keeps the ad ready without showing it.
					if (showAD)
					{
						ShowAd();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode)
				{//전면광고를 날렸는데 실패한경우
					//광고를 다시 로딩한다.
					LoadAd(false);
					// When bExit is set, the app still quits even though no ad could be shown.
					if (bExit)
					{
						moveTaskToBack(true);
						finish();
						System.exit(0);
					}
				}

				// After an ad closes, a new one is requested at once, so the next ShowAd usually
				// finds an ad already loaded.
				public void onAdClosed()
				{
					//광고를 다시 로딩한다.
					LoadAd(false);
					if (bExit)
					{
						moveTaskToBack(true);
						finish();
						System.exit(0);
					}
				}
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

  /**
   * Returns true only when the GPS provider is enabled. Otherwise it shows a dialog whose Yes
   * button opens the system location settings, and it returns false right away without waiting for
   * the user.
   */
  public boolean checkGPS()
  {
    LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    boolean result = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    if (result)
    {
      return true;
    }
    else
    {
      new AlertDialog.Builder(this).setIcon(
              android.R.drawable.ic_dialog_alert).setTitle("GPS is turned off.")
              .setMessage("Do you want to turn on GPS?")
              .setPositiveButton("Yes", new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int which)
                {
                  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  startActivityForResult(intent, 0);
                }
              }).setNegativeButton("No", null).show();
    }

    return false;
  }

	/**
	 * Registers for orientation readings at game rate each time the activity comes to the front.
	 * onPause removes the registration, so no readings arrive while the activity is in the
	 * background.
	 */
	protected void onResume()
	{
		super.onResume();
		try
		{
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void onPause()
	{
		super.onPause();
		try
		{
			mSensorManager.unregisterListener(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Releases the GPS, NMEA and timer resources acquired in onCreate. If onCreate failed before
	 * setting locManager or timer, the resulting exception is caught here and only printed.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// onCreate 에서 건 GPS, NMEA 수신과 점수 전송 타이머를 놓는다
			locManager.removeUpdates(this);
			locManager.removeNmeaListener(m_nmea_listener);
			timer.cancel();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onSensorChanged(SensorEvent event)
	{
		try
		{
			float l_Angle = Math.round(event.values[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

  public void onAccuracyChanged(Sensor s, int accuracy)
  {

  }

  private LocationManager locManager;
  /**
   * Receives every raw NMEA sentence from the GPS and splits it on commas to read fields by
   * position.
   */
  GpsStatus.NmeaListener m_nmea_listener = new GpsStatus.NmeaListener()
	{
		public void onNmeaReceived(long timestamp, String nmea)
		{
			String satellites = "";
			String[] str_temp = nmea.split(",");
			ImageView iv_gpsStatus = (ImageView) findViewById(R.id.gpsStatus);
			// In a GGA sentence, field 7 is the number of satellites in use. For other sentences
			// satellites stays empty.
			if (str_temp[0].equals("$GPGGA"))
			{
				satellites = str_temp[7];
			}


			if (satellites.length() > 0)
			{


			}
		}
	};

  private ImageView image;
  Geocoder geoCoder;
  /**
   * Stays null until the first fix arrives. GetLocations skips the speed, distance and address
   * work while it is null.
   */
  private Location mylocation = null;
  /**
   * These hold the last fix's coordinates, and ClickMap uses them. Before any fix they are all
   * 0.0.
   */
  private double latPoint = 0.0;
  private double lngPoint = 0.0;
  private double alPoint = 0.0;
  private float currentDegree = 0f;
  private SensorManager mSensorManager;

  private UserMonitor um = null;


	private ScoreHttp sh = null;
	private Timer timer = null;
	private String country = "";
	/**
	 * Both values are millisecond timestamps. The average speed divides the total distance by the
	 * time between them.
	 */
	private long before = 0, after = 0;

  /**
   * Converts the latest fix into the display unit, adds the new leg to the trip distance, and
   * reverse-geocodes the position. It then redraws the current, maximum and average speed. Any
   * exception is swallowed, which can leave the displays only partly updated.
   */
  public void GetLocations()
  {
    try
    {
      StringBuffer juso = new StringBuffer();

      if (mylocation != null)
      {
        latPoint = mylocation.getLatitude();
        lngPoint = mylocation.getLongitude();
        alPoint = mylocation.getAltitude();

        boolean test = false;
        if(test)
				{
					mylocation.setSpeed(i++ + 10);
				}
        // Conversion from m/s to the display unit: 10 m/s becomes 36 km/h with the factor 3.6, or
        // 22.37 mph with 2.236936, and the mph value is drawn as 22.
        if(bKm)
					speed = (float)(mylocation.getSpeed() * 3.6);	//km/h
				else
					speed = (float)(mylocation.getSpeed() * 2.236936);	//mile//h
				//거리구하기

				if(speed > 0)
				{
					// Distance grows only on fixes with a speed above zero. An endLatitude of 0
					// means there is no previous point yet, so the first moving fix only stores
					// its position.
					try {
						if(endLatitude == 0)
						{
							endLatitude = latPoint;
							endLongitude = lngPoint;
						}
						else
						{
							startLatitude = endLatitude;
							startLongitude = endLongitude;
							endLatitude = latPoint;
							endLongitude = lngPoint;

							// distanceBetween writes the distance in metres into arrayDistance[0].
							Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, arrayDistance);

							tmpDistance = arrayDistance[0];    //m
							if(test)
							{
								tmpDistance = 100;
							}

							// The end point has already moved to the new fix, so a dropped leg is
							// not measured again. For example, a jump of 1500 m adds nothing, and
							// the next leg is measured from the new position.
							if(tmpDistance < 1000)		//1k이상 건너뜀.
							{
								douDistance += tmpDistance;		//m

								if(bKm)
								{
									strDistance = String.valueOf((int) douDistance);      //m
									setDistant(strDistance);
								}
								else    //마일
								{
									// Metres times 0.62137 gives thousandths of a mile. For
									// example, 1609 m becomes "999", which setDistant draws as the
									// digits 0 and 9.
									strDistance = String.valueOf((int) (douDistance * 0.62137));      //mile
									setDistant(strDistance);
								}
							}
						}
					} catch (Exception ex) {
						// A failure in the distance step is shown to the user as a toast. The
						// address lookup and the speed redraw below still run.
						Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
					}
				}

        try
        {
          List<Address> list;

          // This lookup runs on the thread that delivers the fix. Each address adds its lines
          // joined by spaces, followed by a newline, and an empty result leaves juso empty.
          list = geoCoder.getFromLocation(latPoint, lngPoint, 1);

          for (Address addr : list)
          {
            int maxindex = addr.getMaxAddressLineIndex();

            for (int i = 0; i <= maxindex; i++)
            {
              juso.append(addr.getAddressLine(i));
              juso.append(" ");
            }
            juso.append("\n");
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }

      }

			// This also runs when there is no fix, and then draws the last stored speed, which
			// starts at 0.
			String strSpeed = "" + (int)speed;
			setSpeed(strSpeed);


			//최고속도
			float MaxTmpSpeedKm = mylocation == null ? 0 : (float)(mylocation.getSpeed() * 3.6);	//km/h
			// The maximum is tracked in both units from the raw speed, whatever bKm is, so
			// switching units shows the same peak converted at once.
			if(maxSpeedKm <= MaxTmpSpeedKm)
			{
				maxSpeedKm = MaxTmpSpeedKm;
			}
			float MaxTmpSpeedMile = mylocation == null ? 0 : (float)(mylocation.getSpeed() * 2.236936);	//mile//h
			if(maxSpeedMile <= MaxTmpSpeedMile)
			{
				maxSpeedMile = MaxTmpSpeedMile;
			}

			if(bKm)
			{
				strMaxSpeed = "" + (int) maxSpeedKm;
				setMax(strMaxSpeed);
			}
			else
			{
				strMaxSpeed = "" + (int) maxSpeedMile;
				setMax(strMaxSpeed);
			}

			//평균속도
			after = System.currentTimeMillis();
			// Integer division truncates to whole seconds. The time counts from before, so stops
			// lower the average. For example, 1000 m in 100 s gives 10 m/s, which is 36 km/h.
			long seconds = (after - before) / (1000);
			float tmpSpeed = (float)douDistance/(float)seconds;		//m초 당
			if(bKm)
			{
				avgSpeed = (float)(tmpSpeed * 3.6);	//km/h
			}
			else
			{
				avgSpeed = (float)(tmpSpeed * 2.236936);	//mile//h
			}
			strAvgSpeed = "" + (int)avgSpeed;
			System.out.println(tmpSpeed + "=" + douDistance + "/" + seconds);

			setAvg(strAvgSpeed);

    }
    catch (Exception et)
    {
    }
  }

  /**
   * Draws up to three digits into the large slots, and unused leading slots get the unlit image.
   * "7" draws unlit, unlit, 7, and "123" draws 1, 2, 3. A string of four or more characters
   * matches no branch, so the slots keep their previous digits.
   */
  public void setSpeed(String strSpeed)
	{
		try {
			ImageView unit0 = (ImageView) findViewById(R.id.unit0);
			ImageView unit10 = (ImageView) findViewById(R.id.unit10);
			ImageView unit100 = (ImageView) findViewById(R.id.unit100);
			if (strSpeed.length() == 3) {
				setImage(unit100, strSpeed.substring(0, 1), true);
				setImage(unit10, strSpeed.substring(1, 2), true);
				setImage(unit0, strSpeed.substring(2, 3), true);
			} else if (strSpeed.length() == 2) {
				setImage(unit100, "0", false);
				setImage(unit10, strSpeed.substring(0, 1), true);
				setImage(unit0, strSpeed.substring(1, 2), true);
			} else if (strSpeed.length() == 1) {
				setImage(unit100, "0", false);
				setImage(unit10, "0", false);
				setImage(unit0, strSpeed, true);
			} else if (strSpeed.length() == 0) {
				setImage(unit100, "0", false);
				setImage(unit10, "0", false);
				setImage(unit0, "0", true);
			}
		}
		catch(Exception ex)
		{

		}
	}

	/**
	 * Same layout rule as setSpeed, but for the maximum speed slots, using the small digit images.
	 */
	public void setMax(String strSpeed)
	{
		try {
			ImageView unit0 = (ImageView) findViewById(R.id.max_unit0);
			ImageView unit10 = (ImageView) findViewById(R.id.max_unit10);
			ImageView unit100 = (ImageView) findViewById(R.id.max_unit100);
			if (strSpeed.length() == 3) {
				setImageSmall(unit100, strSpeed.substring(0, 1), true);
				setImageSmall(unit10, strSpeed.substring(1, 2), true);
				setImageSmall(unit0, strSpeed.substring(2, 3), true);
			} else if (strSpeed.length() == 2) {
				setImageSmall(unit100, "0", false);
				setImageSmall(unit10, strSpeed.substring(0, 1), true);
				setImageSmall(unit0, strSpeed.substring(1, 2), true);
			} else if (strSpeed.length() == 1) {
				setImageSmall(unit100, "0", false);
				setImageSmall(unit10, "0", false);
				setImageSmall(unit0, strSpeed, true);
			} else if (strSpeed.length() == 0) {
				setImageSmall(unit100, "0", false);
				setImageSmall(unit10, "0", false);
				setImageSmall(unit0, "0", true);
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Same layout rule as setSpeed, but for the average speed slots, using the small digit images.
	 */
	public void setAvg(String strSpeed)
	{
		try {
			ImageView unit0 = (ImageView) findViewById(R.id.avg_unit0);
			ImageView unit10 = (ImageView) findViewById(R.id.avg_unit10);
			ImageView unit100 = (ImageView) findViewById(R.id.avg_unit100);
			if (strSpeed.length() == 3) {
				setImageSmall(unit100, strSpeed.substring(0, 1), true);
				setImageSmall(unit10, strSpeed.substring(1, 2), true);
				setImageSmall(unit0, strSpeed.substring(2, 3), true);
			} else if (strSpeed.length() == 2) {
				setImageSmall(unit100, "0", false);
				setImageSmall(unit10, strSpeed.substring(0, 1), true);
				setImageSmall(unit0, strSpeed.substring(1, 2), true);
			} else if (strSpeed.length() == 1) {
				setImageSmall(unit100, "0", false);
				setImageSmall(unit10, "0", false);
				setImageSmall(unit0, strSpeed, true);
			} else if (strSpeed.length() == 0) {
				setImageSmall(unit100, "0", false);
				setImageSmall(unit10, "0", false);
				setImageSmall(unit0, "0", true);
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * The last two characters are never drawn, so the value appears in hundreds of the unit. For
	 * example, "1234" puts 1 into dist_unit0 and 2 into dist_unit0_0, "567" draws 0 and 5, and any
	 * string of two characters or fewer, or of eight or more, draws all zeros.
	 */
	public void setDistant(String strDistant)
	{
		try {
			ImageView dist_unit0_0 = (ImageView) findViewById(R.id.dist_unit0_0);
			ImageView dist_unit0 = (ImageView) findViewById(R.id.dist_unit0);
			ImageView dist_unit10 = (ImageView) findViewById(R.id.dist_unit10);
			ImageView dist_unit100 = (ImageView) findViewById(R.id.dist_unit100);
			ImageView dist_unit1000 = (ImageView) findViewById(R.id.dist_unit1000);
			if (strDistant.length() == 7) {
				setImageSmall(dist_unit1000, strDistant.substring(0, 1), true);
				setImageSmall(dist_unit100, strDistant.substring(1, 2), true);
				setImageSmall(dist_unit10, strDistant.substring(2, 3), true);
				setImageSmall(dist_unit0, strDistant.substring(3, 4), true);
				setImageSmall(dist_unit0_0, strDistant.substring(4, 5), true);
			} else if (strDistant.length() == 6) {
				setImageSmall(dist_unit1000, "0", false);
				setImageSmall(dist_unit100, strDistant.substring(0, 1), true);
				setImageSmall(dist_unit10, strDistant.substring(1, 2), true);
				setImageSmall(dist_unit0, strDistant.substring(2, 3), true);
				setImageSmall(dist_unit0_0, strDistant.substring(3, 4), true);
			} else if (strDistant.length() == 5) {
				setImageSmall(dist_unit1000, "0", false);
				setImageSmall(dist_unit100, "0", false);
				setImageSmall(dist_unit10, strDistant.substring(0, 1), true);
				setImageSmall(dist_unit0, strDistant.substring(1, 2), true);
				setImageSmall(dist_unit0_0, strDistant.substring(2, 3), true);
			} else if (strDistant.length() == 4) {
				setImageSmall(dist_unit1000, "0", false);
				setImageSmall(dist_unit100, "0", false);
				setImageSmall(dist_unit10, "0", false);
				setImageSmall(dist_unit0, strDistant.substring(0, 1), true);
				setImageSmall(dist_unit0_0, strDistant.substring(1, 2), true);
			} else if (strDistant.length() == 3) {
				setImageSmall(dist_unit1000, "0", false);
				setImageSmall(dist_unit100, "0", false);
				setImageSmall(dist_unit10, "0", false);
				setImageSmall(dist_unit0, "0", true);
				setImageSmall(dist_unit0_0, strDistant.substring(0, 1), true);
			} else {
				setImageSmall(dist_unit1000, "0", false);
				setImageSmall(dist_unit100, "0", false);
				setImageSmall(dist_unit10, "0", false);
				setImageSmall(dist_unit0, "0", true);
				setImageSmall(dist_unit0_0, "0", true);
			}
		}
		catch(Exception ex)
		{
		}
	}


	/**
	 * Maps one digit character to a large drawable. "0" gets the lit zero only when on_off_0 is
	 * true, and the unlit image when it is false. When bReverse is set, the image is decoded and
	 * flipped upside down before it is assigned.
	 */
	public void setImage(ImageView unit, String data, boolean on_off_0)
	{
		try {
			int resource = 0;
			if (data.equals("0") && on_off_0 == true) {
				resource = R.drawable.b_on_0;
			} else if (data.equals("0") && on_off_0 == false) {
				resource = R.drawable.b_off_8;
			} else if (data.equals("1")) {
				resource = R.drawable.b_on_1;
			} else if (data.equals("2")) {
				resource = R.drawable.b_on_2;
			} else if (data.equals("3")) {
				resource = R.drawable.b_on_3;
			} else if (data.equals("4")) {
				resource = R.drawable.b_on_4;
			} else if (data.equals("5")) {
				resource = R.drawable.b_on_5;
			} else if (data.equals("6")) {
				resource = R.drawable.b_on_6;
			} else if (data.equals("7")) {
				resource = R.drawable.b_on_7;
			} else if (data.equals("8")) {
				resource = R.drawable.b_on_8;
			} else if (data.equals("9")) {
				resource = R.drawable.b_on_9;
			}

			if (bReverse) {
				Bitmap originalImg = BitmapFactory.decodeResource(getResources(), resource);
				Matrix updownInversion = new Matrix();
				updownInversion.setScale(1, -1);
				// A scale of (1, -1) mirrors the bitmap top to bottom. A new bitmap is decoded and
				// created on every call.
				Bitmap updownInversionImg = Bitmap.createBitmap(originalImg, 0, 0, originalImg.getWidth(), originalImg.getHeight(), updownInversion, false);
				unit.setImageBitmap(updownInversionImg);
			} else {
				unit.setImageResource(resource);
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Small-image counterpart of setImage. It uses the same digit rules and the same vertical flip
	 * when bReverse is set.
	 */
	public void setImageSmall(ImageView unit, String data, boolean on_off_0)
	{
		try {
			int resource = 0;
			if (data.equals("0") && on_off_0 == true) {
				resource = R.drawable.s_on_0;
			} else if (data.equals("0") && on_off_0 == false) {
				resource = R.drawable.s_off_8;
			} else if (data.equals("1")) {
				resource = R.drawable.s_on_1;
			} else if (data.equals("2")) {
				resource = R.drawable.s_on_2;
			} else if (data.equals("3")) {
				resource = R.drawable.s_on_3;
			} else if (data.equals("4")) {
				resource = R.drawable.s_on_4;
			} else if (data.equals("5")) {
				resource = R.drawable.s_on_5;
			} else if (data.equals("6")) {
				resource = R.drawable.s_on_6;
			} else if (data.equals("7")) {
				resource = R.drawable.s_on_7;
			} else if (data.equals("8")) {
				resource = R.drawable.s_on_8;
			} else if (data.equals("9")) {
				resource = R.drawable.s_on_9;
			}

			if (bReverse) {
				Bitmap originalImg = BitmapFactory.decodeResource(getResources(), resource);
				Matrix updownInversion = new Matrix();
				updownInversion.setScale(1, -1);
				Bitmap updownInversionImg = Bitmap.createBitmap(originalImg, 0, 0, originalImg.getWidth(), originalImg.getHeight(), updownInversion, false);
				unit.setImageBitmap(updownInversionImg);
			} else {
				unit.setImageResource(resource);
			}
		}
		catch(Exception ex)
		{
		}
	}

  /**
   * Splits the fractional part into minutes and then seconds, truncating each step. For example,
   * 37.5664 gives 37, then 0.5664×60 = 33.98 gives 33, then 0.98×60 gives 59, producing 37˚33'59".
   * Because % keeps the sign, -37.5 gives "-37˚-30'0\"".
   */
  public String decimalToDMS(double coord) {
    String output, degrees, minutes, seconds;

    double mod = coord % 1;
    int intPart = (int)coord;

    degrees = String.valueOf(intPart);

    coord = mod * 60;
    mod = coord % 1;
    intPart = (int)coord;

    minutes = String.valueOf(intPart);

    coord = mod * 60;
    intPart = (int)coord;

    seconds = String.valueOf(intPart);

    output = degrees + "˚" + minutes + "'" + seconds + "\"";

    return output;
  }

  /**
   * Stores the fix first so that GetLocations reads the new position and speed.
   */
  public void onLocationChanged(Location location)
  {
    try
    {
      Log.d("location", "location changed");
      mylocation = location;
      GetLocations();
    }
    catch (Exception et)
    {
    }

  }

  public void onProviderDisabled(String arg0)
  {

  }

  public void onProviderEnabled(String provider)
  {

  }

  public void onStatusChanged(String provider, int status, Bundle extras)
  {
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    return true;
  }


    /**
     * If no ad is loaded, it requests one with showAD set to true, so onAdLoaded shows the ad once
     * the request completes.
     */
    public void ShowAd()
    {
    	if (interstitial.isLoaded()) {
    		interstitial.show();
		}
		else	//혹시나 여기왔다가 광고가 없어졌으면 다시 로딩한다.
    	{
    		LoadAd(true);
		}

    }

    /**
     * Builds a new ad object each time. Unlike the listener set in onCreate, this listener does
     * not request a new ad after a failure or a close.
     */
    public void LoadAd(boolean _showAD)
    {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(HoonProperty.getAdId(50));
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				if (showAD)
				{
					ShowAd();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{//전면광고를 날렸는데 실패한경우
				if (bExit)
				{
					moveTaskToBack(true);
					finish();
					System.exit(0);
				}
			}

			public void onAdClosed()
			{
				if (bExit)
				{
					moveTaskToBack(true);
					finish();
					System.exit(0);
				}
			}
		});
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		interstitial.loadAd(adRequest);
		// showAD is set after loadAd returns, and onAdLoaded reads the field only when loading
		// finishes, so it sees this value.
		showAD = _showAD;
	}

	/**
	 * Back opens a quit dialog and consumes the key by returning true. Choosing Yes calls finish,
	 * and onStop then sends a final upload.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(getPackageName());
				break;
			case KeyEvent.KEYCODE_BACK:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle("Speedometer");
				builder.setMessage("Do you want to quit?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								finish();
							}
						}).setNegativeButton("No", null).show();
				return true;
		}
		return super.onKeyDown(keyCode, event);
    }

	/**
	 * Opens a fixed web page through an ACTION_VIEW intent. If no app can handle it, the exception
	 * message is shown as a toast.
	 */
	public void ClickGenericCo(View v)
	{
		try
		{
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
			marketLaunch.setData(Uri.parse("https://mobile.twitter.com/generic"));
			startActivity(marketLaunch);
		}
		catch (Exception ex)
		{
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tries to show the full-screen ad before opening the link list screen.
	 */
	public void ClickLinkList(View v)
	{

		try {

			// 전면광고를 다시 불러옴
			ShowAd();

			Intent intent = new Intent(getApplicationContext(), LinkListActivity.class);
			startActivity(intent);
		}
		catch (Exception ex)
		{
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void ClickGenericAD(View v)
	{
		try
		{
			Intent intent = new Intent(getApplicationContext(), GenericAdActivity.class);
			startActivity(intent);
		}
		catch (Exception ex)
		{
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * When true, setImage, setImageSmall, setImage() and the reverse button draw their images
	 * flipped upside down.
	 */
	boolean bReverse = false;
	/**
	 * Toggles the flip mode and swaps the button icon. It then redraws the labels with setImage()
	 * and the digits with GetLocations, which is needed because images already on screen are not
	 * redrawn otherwise.
	 */
	public void ClickReverse(View v)
	{
		try
		{
			ImageView reverse = (ImageView) findViewById(R.id.Reverse);
			if(bReverse)
			{
				reverse.setImageResource(R.drawable.icon_hud2);
				bReverse = false;
			}
			else
			{
				reverse.setImageBitmap(reverseImage(R.drawable.icon_normal));
				bReverse = true;
			}
			setImage();

			//화면갱신
			GetLocations();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Selects km/h and metres when true, and mph and miles when false. GetLocations and setImage()
	 * both read it.
	 */
	boolean bKm = true;
	/**
	 * Flips the unit, then redraws the unit labels and the speed digits in the new unit.
	 */
	public void ClickChangeKmMp(View v)
	{
		try
		{
			if(bKm)
			{
				bKm = false;
			}
			else
			{
				bKm = true;
			}
			setImage();
			//화면갱신
			GetLocations();
		}
		catch (Exception ex)
		{
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Restarts the trip. The start time is reset, every digit group shows 0, and the end point
	 * returns to 0, so the next moving fix begins a new leg. The speed display shows the live
	 * speed again after the next GetLocations call.
	 */
	public void ClickReset(View v)
	{
		try
		{
			before = System.currentTimeMillis();

			setSpeed("0");
			setMax("0");
			setAvg("0");
			setDistant("0");
			endLatitude = 0;
			endLongitude = 0;
			startLatitude = 0;
			startLongitude = 0;

			douDistance = 0;
			strDistance = "";
			arrayDistance = new float[1];

			maxSpeedKm = 0;
			maxSpeedMile = 0;
			strMaxSpeed = "";

			avgSpeed = 0;
			strAvgSpeed = "";

		}
		catch (Exception ex)
		{
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Redraws the unit labels and captions for the current bKm and bReverse. The KmMp button shows
	 * the other unit, which is the one a tap switches to.
	 */
	public void setImage()
	{
		try
		{
			ImageView kmhmph = (ImageView) findViewById(R.id.kmhmph);
			ImageView KmMp = (ImageView) findViewById(R.id.KmMp);
			ImageView Reset = (ImageView) findViewById(R.id.Reset);

			ImageView dist_skmhmph = (ImageView) findViewById(R.id.dist_skmhmph);
			ImageView avg_skmhmph = (ImageView) findViewById(R.id.avg_skmhmph);
			ImageView max_skmhmph = (ImageView) findViewById(R.id.max_skmhmph);

			ImageView dist_dot = (ImageView) findViewById(R.id.dist_dot);
			ImageView s_dist = (ImageView) findViewById(R.id.s_dist);
			ImageView s_avg = (ImageView) findViewById(R.id.s_avg);
			ImageView s_max = (ImageView) findViewById(R.id.s_max);


			if(bReverse)
			{
				if(bKm)
				{
					kmhmph.setImageBitmap(reverseImage(R.drawable.b_kmh));
					KmMp.setImageBitmap(reverseImage(R.drawable.mph));
					Reset.setImageBitmap(reverseImage(R.drawable.reset));

					dist_skmhmph.setImageBitmap(reverseImage(R.drawable.km));
					avg_skmhmph.setImageBitmap(reverseImage(R.drawable.s_kmh));
					max_skmhmph.setImageBitmap(reverseImage(R.drawable.s_kmh));
				}
				else
				{
					kmhmph.setImageBitmap(reverseImage(R.drawable.b_mph));
					KmMp.setImageBitmap(reverseImage(R.drawable.kmh));
					Reset.setImageBitmap(reverseImage(R.drawable.reset));

					dist_skmhmph.setImageBitmap(reverseImage(R.drawable.mile));
					avg_skmhmph.setImageBitmap(reverseImage(R.drawable.s_mph));
					max_skmhmph.setImageBitmap(reverseImage(R.drawable.s_mph));
				}

				s_dist.setImageBitmap(reverseImage(R.drawable.trip));
				s_avg.setImageBitmap(reverseImage(R.drawable.s_avg));
				s_max.setImageBitmap(reverseImage(R.drawable.s_max));

				dist_dot.setImageBitmap(reverseImage(R.drawable.dot));
			}
			else
			{
				if(bKm)
				{
					kmhmph.setImageResource(R.drawable.b_kmh);
					KmMp.setImageResource(R.drawable.mph);
					Reset.setImageResource(R.drawable.reset);

					dist_skmhmph.setImageResource(R.drawable.km);
					avg_skmhmph.setImageResource(R.drawable.s_kmh);
					max_skmhmph.setImageResource(R.drawable.s_kmh);
				}
				else
				{
					kmhmph.setImageResource(R.drawable.b_mph);
					KmMp.setImageResource(R.drawable.kmh);
					Reset.setImageResource(R.drawable.reset);

					dist_skmhmph.setImageResource(R.drawable.mile);
					avg_skmhmph.setImageResource(R.drawable.s_mph);
					max_skmhmph.setImageResource(R.drawable.s_mph);
				}
				s_dist.setImageResource(R.drawable.trip);
				s_avg.setImageResource(R.drawable.s_avg);
				s_max.setImageResource(R.drawable.s_max);

				dist_dot.setImageResource(R.drawable.dot);
			}
		}
		catch (Exception ex)
		{
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the resource flipped upside down. If decoding fails, it shows a toast and returns
	 * null, and setImageBitmap(null) then clears the view.
	 */
	public Bitmap reverseImage(int id)
	{
		Bitmap updownInversionImg = null;
		try
		{
			Bitmap originalImg = BitmapFactory.decodeResource(getResources(), id);
			Matrix updownInversion = new Matrix();
			updownInversion.setScale(1, -1);

			updownInversionImg = Bitmap.createBitmap(originalImg, 0, 0, originalImg.getWidth(), originalImg.getHeight(), updownInversion, false);
		}
		catch (Exception ex)
		{
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		return updownInversionImg;
	}

	/**
	 * showAD decides whether a finished ad load is shown at once. bExit makes the app quit after
	 * an ad closes or fails to load.
	 */
	public boolean showAD = false;
	public boolean bExit = false;

	/**
	 * The end coordinates are the last point added to the trip, and the start coordinates are the
	 * one before it. An endLatitude of 0 means no point has been recorded yet.
	 */
	private double endLatitude = 0;
	private double endLongitude = 0;
	private double startLatitude = 0;
	private double startLongitude = 0;
	private double tmpDistance = 0, douDistance = 0;
	private String strDistance = "";
	/**
	 * Holds the single result slot that distanceBetween fills in.
	 */
	private float[] arrayDistance = new float[1];

	/**
	 * The maxima are kept in both units so that a unit switch needs no conversion. The string
	 * holds whichever one was drawn last.
	 */
	private float maxSpeedKm = 0, maxSpeedMile = 0;
	private String strMaxSpeed = "";

	private float avgSpeed = 0;
	private String strAvgSpeed = "";
	private float speed = 0;


	/**
	 * Builds a map query from the last coordinates and sends it to the maps app by explicit
	 * package and class. Any failure, such as that app being absent, is ignored without notice.
	 */
	public void ClickMap(View v)
	{
		try
		{
			String url = "http://maps.google.com/maps?q=loc:" + latPoint + "," + lngPoint + " (here)";
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			startActivity(intent);

		}
		catch (Exception ex)
		{
		}
	}


	int i = 0;
	/**
	 * Marks the activity as visible on HoonProperty. onStop clears the flag.
	 */
	public void onStart()
	{
		try
		{
			super.onStart();
			HoonProperty.bActive = true;
		}
		catch (Exception ex)
		{
		}

	}

	/**
	 * Sends the same upload as the timer task, once more, each time the activity stops, so the
	 * totals are reported even between timer runs.
	 */
	protected void onStop()
	{
		try
		{
			super.onStop();
			HoonProperty.bActive = false;

			if(sh!=null)
				sh.cancel(true);
			sh = new ScoreHttp();
			sh.init(HoonProperty.DevicesUUID, country, maxSpeedKm+"", strAvgSpeed, (int)douDistance+"");
			sh.execute();
		}
		catch (Exception ex)
		{
		}
	}

}
