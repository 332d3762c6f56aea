/*
 * Hosts the game in a portrait full-screen activity. onCreate fills the static ScreenConfig from
 * display metrics before building the GameContext, launch helper and ad objects that read it.
 * startGame, an overridden callback, resizes the screen data, places a new BoardView in a
 * RelativeLayout and attaches the banner, setting topMargin to the banner height when the layout
 * is not fixed. Focus changes start or stop the view's thread, the back key is first offered to
 * game.state.onBack, and the link and dialog methods mostly post their work onto the handler made
 * in onCreate.
 */
package com.alleto.tsp5inaline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import common.engine.core.BaseActivity;
import common.engine.core.ads.AdsManager;
import common.engine.core.ads.BannerAds;
import common.engine.core.ads.InterstitialAds;
import common.engine.core.promo.PromoInterstitial;
import common.engine.core.util.LaunchHelper;

public class MainActivity extends BaseActivity implements LaunchHelper.Listener,BannerAds.Listener,AdsManager.Listener {

	
	public BoardView gameView;
	private GameContext game;
	
	
	private long lastFocusLostTime = 0;
	
	private boolean started = false;
	
	private float density;
	
	private AudioManager audioManager;
	
	private RelativeLayout layout;
	
	private LaunchHelper helper;
	
	PromoInterstitial interstitial;
	
	/**
	 * Order matters: ScreenConfig is filled before GameContext, LaunchHelper and the ad objects,
	 * which are given its values.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // page, handler, adsMain and ads are not declared here and come from the base activity.
        page.init();		

		
		
        handler = new Handler();
        		
		
        super.initAds("ca-app-pub-0000000000000000~0000000000");
        
		
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		// Passing -1 makes updateScreenSize take the full display size.
		updateScreenSize(-1, -1);
		
		
		ScreenConfig.configure(getApplicationContext(), density);
		
		BannerAds.setEnabled(true);
		
		// Window features must be requested before any content view is set; setContentView only
		// happens later in startGame.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
		
		// GameContext is created once and kept if onCreate runs again on this instance.
		if(game == null)
			game = new GameContext(this, getApplicationContext());
		
		
		helper = new LaunchHelper(this,new Handler(), ScreenConfig.screenWidth,this);
		
		
		adsMain = new InterstitialAds(this,new Handler(), ScreenConfig.fixedLayout,false,"ca-app-pub-0000000000000000~0000000000",35000L,420000L,60000L,true,true,true,this);
		
		ads = new BannerAds(this,new Handler(), ScreenConfig.fixedLayout,false,"ca-app-pub-0000000000000000/0000000000",null,this,true,true,true);
		
		
		AdsManager.initialize();
		
		
	}

	
	/**
	 * Volume keys change the music stream and are consumed whenever the audio manager exists. Back
	 * is consumed if the current state handles it; otherwise the game thread is stopped and the
	 * default handling follows.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(audioManager != null)
		{
		    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
		    {
		        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
		                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		        return true;
		        
		    }
		    else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
		    {
		        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
		            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		        return true;
		    }
		}
		
		
		if(game == null)
			return super.onKeyDown(keyCode, event);
		
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			
			boolean pressed = game.state.onBack();
	        
	        if(!pressed && gameView!= null && gameView.thread != null)
	        {
	        	gameView.thread.setRunning(false);
	        }
	        else if(pressed)
	        {
	        	return true;
	        }
		}
	
		
	    return super.onKeyDown(keyCode, event);
	}

	
	public void onResume() {
		super.onResume();

		
		if(ads != null)
			ads.resume();
		
		if (interstitial != null) {
	        throw new NullPointerException();
	    }
		
	}

	/**
	 * Banner ads are paused before the activity's own pause.
	 */
	public void onPause() {
		
		if(ads != null)
			ads.pause();
		
		
		super.onPause();
		
	}

	/**
	 * game is assigned in onCreate, so its sound is read here without a null check.
	 */
	public void onDestroy() {
	
		
		// Releases the launch helper, the banner and then the sound player before the base
		// activity is destroyed.
		if(helper!=null)
		{
			helper.release();
		}
		
		if(ads != null)
			ads.destroy();
		
		
		SoundPlayer sound = game.sound;
		if (sound != null) {
			
			sound.release();
			
		}
		

		super.onDestroy();
		

	}

	public void onStart() {
		
		
		super.onStart();
		

	}
	
	
	/**
	 * A negative width means use the display metrics; otherwise the given size is stored. Either
	 * way density and the short and long sides are refreshed and ScreenConfig is configured again.
	 */
	private void updateScreenSize(int sizeScreenWidth, int sizeScreenHeight)
	{
		
	        DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			density = metrics.density;
	        
	        
	        if(sizeScreenWidth < 0)
	        {
	        	ScreenConfig.screenWidth = metrics.widthPixels;
	        	ScreenConfig.screenHeight = metrics.heightPixels;
	        }
	        else
	        {
	        	ScreenConfig.screenWidth = sizeScreenWidth;
	        	ScreenConfig.screenHeight = sizeScreenHeight;
	        }
	        
	        
	        // For example, 1080x1920 gives a short side of 1080 and a long side of 1920.
	        ScreenConfig.shortSide = Math.min(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
	        ScreenConfig.longSide = Math.max(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
	     
	        
	        ScreenConfig.configure(MainActivity.this, density);
		
	}
	
	
	/**
	 * The banner height becomes topMargin only after the BoardView is built and the banner
	 * attached.
	 */
	@Override
	public void startGame(final int gameMode,int sizeScreenWidth, int sizeScreenHeight) {
		

		updateScreenSize(sizeScreenWidth,sizeScreenHeight);
        
        
		gameView = new BoardView(this, game,gameMode);
        
		
        layout = new RelativeLayout(this);
        
        layout.addView(gameView);
        
        
        setContentView(layout);
        
    	ads.attachTo(layout);
    	
        
        // without a fixed layout the game area starts below the banner
        if(ScreenConfig.fixedLayout == false)
        {
	    	int adHeight = ads.getAdHeight(this);
	    	ScreenConfig.topMargin = adHeight;
        }
	
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		
	// Gaining focus restarts the game thread unless the view was paused; losing it stops the
	// thread and records the time.
	if(hasFocus)
    {
        if(gameView != null && !gameView.paused)
        	gameView.startThread();
        
    }
    else
    {

		lastFocusLostTime = System.currentTimeMillis();
       

        BoardView view = gameView;

        
        if (view != null && view.thread != null) {
            view.thread.setRunning(false);
        }
    }
	}
		
	
	
	/**
	 * Posted to the handler created in onCreate, so the dialog is built on the main thread
	 * whatever thread calls this.
	 */
	public void showOurGamesDialog()
	{
		if(handler == null)
			return;
		
		
		handler.post(new Runnable()
		{
			public void run()
			{
				
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(R.string.our_games_body);
				builder.setTitle(R.string.our_games);
				
				// OK opens the store link; Not now has an empty listener and the dialog just
				// closes.
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {

		            	MainActivity.this.openStoreLink();
		             
		              }});
				builder.setNegativeButton(R.string.notNow, new DialogInterface.OnClickListener() {			
					public void onClick(DialogInterface dialog, int which) {
						
					}});
				
				builder.create().show();

			}
		});
	}
	

	/**
	 * Posts a view intent for the studio website onto the handler.
	 */
	public void openWebsite() {
		if(handler == null)
			return;
		
		handler.post(new Runnable()
		{
			public void run()
			{
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("http://www.games-studio.example"));
		startActivity(browserIntent);
			}
		});
               
    }
	

	public void openAltLink()
	{
		if(handler == null)
			return;
		
		handler.post(new Runnable()
		{
			public void run()
			{
		// Any exception from startActivity, such as no app able to open the link, is ignored.
		try{
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Links.alternateUrl()));
		startActivity(intent);
		}catch(Exception e)
		{
			
		}
			}
		});
		
	}
	
	
	/**
	 * Unlike the other link methods, this one runs on the calling thread instead of posting to the
	 * handler.
	 */
	public void openLink()
	{
		try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Links.pageUrl()));
		startActivity(intent);
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	private void openStoreLink()
	{
		if(handler == null)
			return;
		
		handler.post(new Runnable()
		{
			public void run()
			{
		try{
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Links.storeUrl()));
		startActivity(intent);
		}catch(Exception e)
		{
			
		}
			}
		});
	
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	/**
	 * The ad listener callbacks take no action.
	 */
	@Override
	public void onAdLoaded() {
		
	}

	@Override
	public void onAdFailed() {
		
	}

	@Override
	public void onAdClosed() {
		
	}
}
