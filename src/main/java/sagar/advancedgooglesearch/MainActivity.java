package sagar.advancedgooglesearch;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Search form that builds an encoded search URL from the fields. A strong shake clears every
 * field.
 */
public class MainActivity extends ActionBarActivity
{
	private EditText mQ1,mQ2,mQ3,mQ4;                  //all input fields
	private Spinner spinner;                           //spinner dropdown
	public String mQuery="";                           //final query
	MediaPlayer mp;                                    //Activity Tone
	public Animation anim;                             //for animation
	private Vibrator v;
	private SensorManager mSensorManager;
	private ColorStateList col1;
	private TextWatcher mQ1Watcher;                    //restores the hint color, added in onResume
	int count;
	//--------------------------------------------------------------------
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity
	//--------------------------------------------------------------------
	//our listener for accelerometer
	private final SensorEventListener mSensorListener = new SensorEventListener()
	{
		@Override
		public void onSensorChanged(SensorEvent se) 
		{
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			// Magnitude of the acceleration vector including gravity, about 9.81 for a device at
			// rest.
			mAccelCurrent = (float) Math.sqrt(x*x + y*y + z*z);
			float delta = mAccelCurrent - mAccelLast;
			// The old value decays by a tenth on each reading and the change in magnitude is
			// added, so steady readings fade toward zero. A jump from 9.81 to 22 adds 12.19, which
			// is above the threshold of 10.
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter
			if (mAccel > 10) 
			{
				mQ1.setHintTextColor(col1); //CHANGE COLOR
				if(hasInput()){
					//-------------RESET ALL FIELDS--------------------
					mQ1.setText("");
					mQ2.setText("");
					mQ3.setText("");
					mQ4.setText("");
					spinner.setSelection(0);
					//--------------------------------------------------
					Toast.makeText(getApplicationContext(), "All the input fields are cleared!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Fields are already cleared!", Toast.LENGTH_SHORT).show();
				}
			}
		}
		//------------------------------------------------------------
		//In case the fields are already cleared, and user shakes, check this to prevent null changes
		private boolean hasInput() 
		{
			// True if any text field holds text or the spinner is off its placeholder. This only
			// decides which toast is shown after a shake.
			if(mQ1.getText().toString().length() != 0 )
				return true;
			if(mQ2.getText().toString().length() != 0)
				return true;
			if(mQ3.getText().toString().length() != 0)
				return true;
			if(mQ4.getText().toString().length() != 0)
				return true;
			String selVal = String.valueOf (spinner.getSelectedItem());
			// Must equal the spinner's placeholder text exactly, or an untouched spinner counts as
			// input.
			if(!selVal.equals("- Select File Type -"))
				return true;
			return false;
		}
		//------------------------------------------------------------
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};
	//--------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
		View search1 = findViewById(R.id.imageButton1);
		search1.startAnimation(anim);
		//-----------------------INPUT FIELDS-----------------------------
		mQ1 = (EditText) findViewById(R.id.editText1) ;
		mQ2 = (EditText) findViewById(R.id.editText2) ;
		mQ3 = (EditText) findViewById(R.id.editText3) ;
		spinner = (Spinner) findViewById(R.id.spinner1);
		mQ4 = (EditText) findViewById(R.id.editText4) ;
		//----------------------------------------------------------------
		search1.requestFocus();
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		//-----------------
		mAccel = 0;
		// Starting at gravity makes the first reading from a resting device give a delta near zero
		// instead of about 9.8.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
		//-----------------
		//Initialize the color of the text fields
		col1 = mQ2.getHintTextColors();
	}
	//--------------------------------------------------------------------
	@Override
	protected void onResume() 
	{
		super.onResume();
		//here, resume the accelerometer
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		//reset these vales
		mAccel = 0;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
		//----------------The main edit text field listener----------------------
		mQ1.addTextChangedListener(mQ1Watcher = new TextWatcher() 
		{

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) 
			{
				// Any edit restores the hint color saved from mQ2 in onCreate, undoing the red
				// hint set for an empty main query.
				mQ1.setHintTextColor(col1);
			}
		});
		//-------------------------------------------------
	    spinner.setBackgroundColor(Color.parseColor("#00B869"));
	}
	//--------------------------------------------------------------------
	@Override
	protected void onPause() 
	{
		// The listeners are removed while paused and added again in onResume.
		super.onPause();
		//here, unregister the accelerometer
		mSensorManager.unregisterListener(mSensorListener);
		mQ1.removeTextChangedListener(mQ1Watcher);
	}
	//--------------------------------------------------------------------
	//what to do when clicked?
	public void searchMe(View view)
	{
		//declare and read the contents of the fields
		String mainQuery = mQ1.getText().toString();
		String exactWords = mQ2.getText().toString();
		String excludedWords = mQ3.getText().toString();
		String site = mQ4.getText().toString();
		//-----------------
		view.startAnimation(anim);
		//-----------------
		//user selection for dropdown
		String fileType = String.valueOf (spinner.getSelectedItem());
		//if internet is not available
		if(!isNetworkAvailable(getApplicationContext()))
		{
			Toast.makeText(getApplicationContext(), "Please connect to the Internet", Toast.LENGTH_LONG).show();
			mp = MediaPlayer.create(this, R.raw.nointernet);
			mp.setOnCompletionListener(MediaPlayer::release);
			mp.start();
		}
		//or if everything is alright, open the search in the browser
		else if((mainQuery.length()!=0) && (isValidWebAddr(site)))
		{
			// The main query is required. The user's words and site are percent-encoded. In the
			// pieces added below, "%20%2B" encodes " +", "%20-" encodes " -" and "%3A" encodes ":".
			// Remaining spaces become "%20" afterwards. For example, "cats" with exact "big cat" and
			// site "x.org" gives "cats%20%2Bbig%20%2Bcat%20site%3Ax.org".
			mQuery=Uri.encode(mainQuery);//Atleast 1 word is mandatory!!!
			//-------------EXACT MATCH----------------
			if(exactWords.length()!=0)
				//add the exact phrase and search keywords
				mQuery +=  "%20%2B"+splitMe(exactWords, "%20%2B");
			//----------------------------------------
			//-----------EXCLUDE KEYWORDS-------------
			if(excludedWords.length()!=0)
				//add the keywords to exclude
				mQuery +=  "%20-"+splitMe(excludedWords, "%20-");
			//--------------------------------------
			//-----------FILE TYPES-------------------
			if(!fileType.equals("- Select File Type -"))
				//specify the file type selected in dropdown
				mQuery += " filetype%3A"+fileType;
			//-----------WEBSITE-TARGETTING-----------
			//Add a site if entered
			if(site.length()!=0)
				mQuery += " site%3A"+Uri.encode(site);//add site
			//----------------------------------------
			//replace all spaces with connector
			mQuery=mQuery.replaceAll(" ", "%20");
			//----------------------------------------
			//now prepare to send the URL to default browser
			mp = MediaPlayer.create(this, R.raw.successtone);
			mp.setOnCompletionListener(MediaPlayer::release);
			mp.start();
				// The same encoded query goes into q, oq and aqs.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.google.com/search?q="+mQuery+
								"&oq="+mQuery+
								"&aqs="+mQuery));
				startActivity(browserIntent);
		}
		else
		{
			String toastMe="";
			// Checked in the same order as the search condition, so a missing main query is
			// reported before a bad site.
			if(mainQuery.length()==0)
			{
				toastMe="Please Enter Main Query*";
				mp = MediaPlayer.create(this, R.raw.errortone);
				mQ1.setHintTextColor(Color.parseColor("#FF3333"));
			}
			else if(!isValidWebAddr(site))
			{
				toastMe="Invalid WebSite";
				mp = MediaPlayer.create(this, R.raw.weberr);
			}
			Toast.makeText(getApplicationContext(),toastMe,Toast.LENGTH_LONG).show();
			mp.setOnCompletionListener(MediaPlayer::release);
			mp.start();
			// One-second vibration on an input error.
			v = (Vibrator) getSystemService(getApplicationContext().VIBRATOR_SERVICE);
	        v.vibrate(1000);
		}
	}
	//------------------------------------------------------------------
	//this function is set to split the keywords with %20: a connector
	private String splitMe(String text,String connector) 
	{
		//separate each word by space
		String[] words=text.split(" ");
		//input made only of spaces yields no words
		if(words.length==0)
			return "";
		//seperate the words of user by the connecter
		String retMe=Uri.encode(words[0]);
		// Words are rejoined with the connector between them, e.g. "a b c" with "%20-" gives
		// "a%20-b%20-c".
		for(int i=1;i<words.length;i++)
			retMe+=connector+Uri.encode(words[i]);
		return retMe;
	}
	//-------------------------------------------------------------------
	private boolean isValidWebAddr(String x) {
		// A blank site is accepted because it is optional. Otherwise there must be no "..", and a
		// dot after the first character with at least two characters following it. "a.co" passes,
		// while "a.c" and ".com" fail.
		if(x.contains("..")==true)
			return false;
		if(x.length()==0)
			return true;
		for(int i=x.length()-1;i>=0;i--)
		{
			if(x.charAt(i)=='.' && i<x.length()-2 && i>0)
			{
				return true;
			}
		}
		return false;
	}
	//--------------------------------------------------------------------
	//here we check the network
	private boolean isNetworkAvailable(Context mContext)
	{
		ConnectivityManager connectivityManager =
	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Only an active network is required. Whether it actually reaches the internet is not
	    // checked.
	    return activeNetworkInfo != null;
	}
	//--------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	//--------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) 
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
