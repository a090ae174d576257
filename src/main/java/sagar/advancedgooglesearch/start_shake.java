/*
 * Opening screen that shakes the logo, plays a welcome tone and vibrates briefly when created,
 * then hands off to MainActivity. The button is recolored on each resume, navigate1 moves to the
 * search screen, and showAnim replays the shake and vibration on whatever view was tapped.
 */
package sagar.advancedgooglesearch;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class start_shake extends ActionBarActivity 
{
	private Animation anim;
	MediaPlayer mp;
	private Vibrator v;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_s);
		View logo = findViewById(R.id.imageView2);
		anim = AnimationUtils.loadAnimation(start_shake.this, R.anim.shake);
		logo.startAnimation(anim);
		mp = MediaPlayer.create(start_shake.this, R.raw.welcome);
		// The player frees itself once the tone finishes, so each new creation gets its own
		// player.
		mp.setOnCompletionListener(MediaPlayer::release);
		mp.start();
		//------------------------------------------------
		//Vibration purpose
		v = (Vibrator) getSystemService(getApplicationContext().VIBRATOR_SERVICE);
        v.vibrate(500);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		//-------------------- The button design part -------------------
		Button b=(Button) findViewById(R.id.button1);
	    // Set in onResume, so the colors are applied again each time the screen returns to the
	    // foreground.
	    b.setBackgroundColor(Color.parseColor("#176CED"));
	    b.setTextColor(Color.parseColor("#FFFFFF"));
	}
	//------------------------------------------------
	public void navigate1(View view) 
	{
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		Intent me1=new Intent();
		me1.setClass(getApplicationContext(), start_shake.class);
		stopService(me1);
		// Finishing this screen means Back from MainActivity does not return here.
		finish();
	}
	//------------------------------------------------
	public void showAnim(View view) 
	{
		//------------------------------------------------
		//Vibration purpose
		v = (Vibrator) getSystemService(getApplicationContext().VIBRATOR_SERVICE);
        v.vibrate(500);
		// Reloaded on each tap and started on the tapped view rather than the logo.
		anim = AnimationUtils.loadAnimation(start_shake.this, R.anim.shake);
		view.startAnimation(anim);
	}
}
