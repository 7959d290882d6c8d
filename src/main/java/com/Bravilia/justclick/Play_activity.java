/*
 * Runs one tap-game screen: a ball bounces between walls sized from the screen while a colour
 * meter drifts from green to red, and tapping the ball scores a point and resets the meter; a full
 * meter ends the round. The first ball tap starts three Handler loops that share the speed fields
 * and is_play_start: a 10 ms loop moves the ball and advances the meter, a 3 s loop reverses one
 * axis, and a 1 s loop places a bonus target and ramps speed. Game over saves totals through
 * DBAdapter, bursts six fragments and runs a 1 ms countdown that reveals the end screen, the
 * scores and perhaps an interstitial ad.
 */
package com.Bravilia.justclick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class Play_activity extends Activity implements View.OnClickListener{
	private ImageView ball;
	private ImageView feed;
	private TextView score_text;
	private TextView score_value_text;
	private TextView Height_score_text;
	private TextView Height_score_value_text;
	private Intent to_end;
	private ImageView star_icon;
	private TextView stars_noumber_text,just_clic;
/**
 * Handlers for the three play loops, the game-over countdown and the fragment burst; each is
 * recreated when its loop starts, so removing callbacks only reaches the newest instance.
 */
private Handler move_handler,flip_handler,game_over_handler,fragments_handler,feed_and_speed_handler;
/**
 * Seconds of active play, counted by the 1 s loop only in state 1; it drives the feed timing and
 * the feed bonus, and replay zeroes it.
 */
private int time_for_real_playing=0;
/**
 * Speeds and meter rate saved on pause and restored on resume; meanwhile the live values sit at
 * zero, so the loops keep ticking without moving anything.
 */
private int s_x,s_y,s_c;
/**
 * Round state shared by every loop and handler: 0 waits for the first ball tap, 1 is playing, 3 is
 * paused, 2 is game over and 4 means the interstitial is on screen.
 */
private int is_play_start=0;
/**
 * Points of the current round; at game over they are added to brev_stars and compared with
 * brev_score, which mirror database rows 1 and 2.
 */
private int score;
private int brev_score;
private int brev_stars=0;
private int adds_state;
private Cursor row_content;
private DBAdapter db_manager;
private double measuredHeight;
private double measuredWidth;
private ImageView pause_icon;
private ImageView home_icon;
private int font_size;
/**
 * SoundPool sample ids returned by load in onCreate and passed to play by music_fx.
 */
private int explogen=0;
private int impact=0;
private int taking_star=0;
private int clicking_ball;
/**
 * Countdown of the game-over loop, taken down by one each 1 ms tick from 300; its ranges pick
 * which end-screen step runs, and replay sets it back to 300.
 */
private int time_for_explogen=300;
private int time_to_flib=3000;
/**
 * Pixels the ball moves per 10 ms tick, with the sign giving the direction; set_speeds overwrites
 * them before each round.
 */
private int speed_x=10;
private int speed_y=10;
/**
 * Amount added to red, then taken from green, on each 10 ms tick; zero while paused.
 */
private int color_speed;
private int curint_ball=1;
private String prefs_name = "create";
private SharedPreferences shared_reader_manager;
private AudioManager audio;
private RelativeLayout end_frame;
/**
 * Colour meter channels: red climbs from 0 while green stays at 255, then green falls towards 0; a
 * ball tap resets them to pure green.
 */
private int red=0;
private ImageView color_fliber_maske;
/**
 * Wall bounds for the ball's translation in pixels, plus the scratch values size, size_h and
 * size_w that getsize, resize and replace overwrite on every call.
 */
private int size,ubber_wall,lowar_wall,left_wall,right_wall,size_h,size_w; // matha kal shi fe al3aba
/**
 * Ball diameter as a percentage of screen height.
 */
private int ball_diamiter_retio=12;
private int ball_diametar;
private int green=255;
private int blue=0;
/**
 * Settings read from database rows 3, 4 and 6: music plays only when 1, effects play when
 * non-zero, and the ad needs no_ofopen_state above 5.
 */
private int music = 1;
private int sound = 1;
private int no_ofopen_state = 1;
private RelativeLayout play_info; // scor leple
private SoundPool sp;
private ImageView replay;
private MediaPlayer back_ground_music;
private ImageView home_end;
/**
 * Budget of the fragment animation; each 10 ms tick takes 5, so a full 1000 lasts about 201 ticks.
 */
private int spread_counter=1000;
/**
 * Speed ramp: the targets are three times the starting absolute speeds, and x_sp and y_sp keep
 * unrounded magnitudes so the 2% steps are not lost to int truncation.
 */
private double target_speed_x=0;
private double target_speed_y=0;
private double target_speed_factor=3;
private double speed_increasd=1.02;
private double x_sp;
private double y_sp;
/**
 * Indexed by the saved ball preference minus one, so that preference must lie from 1 to 12.
 */
private Integer[] balls = { R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5,R.drawable.b6, // koras kol lewn leha saweq mo3yna
		R.drawable.b7,R.drawable.b8,R.drawable.b9,R.drawable.b10,R.drawable.b11,R.drawable.b12,};
	private RelativeLayout color_fliber; // leple al3aba al fetayra
	/**
	 * Current width percentage of the replay and home buttons while they grow during game over.
	 */
	private double spread=0;
	private ImageView f1,f2,f3,f4,f5,f6;
	/**
	 * Toggled between 1 and -1 on each flip tick, so the reversals take turns between the axes.
	 */
	private int flib_flob = 1;
	
	
	 
	private InterstitialAd mInterstitialAd;
	/**
	 * End-frame alpha, raised by 0.02 per game-over tick while the countdown is between 200 and
	 * 240.
	 */
	private float opasity=(float) .01;
	private float breaks=(float) .1;

	 
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);
		
		 
		
		
		// Reads rows 1 to 6 in order, closing each cursor before the next read.
		db_manager = new DBAdapter(this);
		db_manager.open();
		row_content=db_manager.getRow(1, 2);
		brev_stars=row_content.getInt(DBAdapter.COL_VALUE); row_content.close();
		row_content=db_manager.getRow(2, 2);
		brev_score=row_content.getInt(DBAdapter.COL_VALUE); row_content.close();
		row_content=db_manager.getRow(3, 2);
		music=row_content.getInt(DBAdapter.COL_VALUE); row_content.close();
		row_content=db_manager.getRow(4, 2);
		sound=row_content.getInt(DBAdapter.COL_VALUE); row_content.close();
		row_content=db_manager.getRow(5, 2);
		adds_state=row_content.getInt(DBAdapter.COL_VALUE); row_content.close();
		row_content=db_manager.getRow(6, 2);
		no_ofopen_state=row_content.getInt(DBAdapter.COL_VALUE); row_content.close();

		// The adapter stays closed until a game over reopens it to write stars and best score.
		db_manager.close();
		//messure display
		
		WindowManager w = getWindowManager();
		// Screen size in pixels: API 13 and later use Display.getSize, older releases the
		// deprecated width and height getters; the local Point named size hides the int field only
		// inside this block.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
		   Point size = new Point();
		   w.getDefaultDisplay().getSize(size);
		   measuredWidth = size.x;
		   measuredHeight = size.y;
		}
		else
		{
		   @SuppressWarnings("deprecation")
		Display d = w.getDefaultDisplay();
		   measuredWidth = d.getWidth();
		   measuredHeight = d.getHeight();
		}
		 
		
		
		// Base font size is 2.5% of screen height, for example 48 px on a 1920 px tall screen; the
		// labels divide it by 0.8 or 0.9 to enlarge it.
		font_size=getsize(2.5, 1);
		
		// load audio
		
		sp = new SoundPool (5,AudioManager.STREAM_MUSIC,1);
		explogen=sp.load(this, R.raw.explogen, 1);
		impact=sp.load(this, R.raw.impact, 1);
		taking_star=sp.load(this, R.raw.taking_star, 1);
		clicking_ball=sp.load(this, R.raw.clicking_ball, 1);
		// check what is the ball skin
		 shared_reader_manager = getSharedPreferences(prefs_name,MODE_PRIVATE);
			 curint_ball= shared_reader_manager.getInt("ball", 1); // check the ball style
		
		// initializ the ball, play info , diaply
		
		ball=(ImageView) findViewById(R.id.play_ball);
		ball.setBackgroundResource(balls[curint_ball-1]);
		// Diameter is 12% of height, so a 1920 px tall screen gives a 230 px ball.
		ball_diametar=((int)((measuredHeight / 100.0) * ball_diamiter_retio));
		ball.getLayoutParams().width=ball_diametar;
		ball.getLayoutParams().height=ball_diametar;
		ball.requestLayout();
		ball.setOnClickListener(this);
		
		// Bounds for the ball's top-left translation: the top sits 8% down, under the 8% high
		// score bar, and the right and bottom bounds subtract the diameter so the whole ball stays
		// on screen. On 1080x1920 with a 230 px ball: top 153, bottom 1690, left 0, right 850.
		ubber_wall=(int)((measuredHeight / 100.0) *8);
		lowar_wall=(int)(measuredHeight-ball_diametar);
		left_wall=(int)((measuredWidth / 100.0) *0);
		right_wall=(int)(measuredWidth-ball_diametar);
		
		play_info=(RelativeLayout) findViewById(R.id.scors_laple); 
		end_frame=(RelativeLayout) findViewById(R.id.end_frame);
		
		color_fliber=(RelativeLayout) findViewById(R.id.alarm);
		color_fliber_maske=(ImageView) findViewById(R.id.mask);
		color_fliber.setBackgroundColor(Color.rgb(red, green, blue));

		star_icon=(ImageView) findViewById(R.id.star_icon_2);
		replay=(ImageView) findViewById(R.id.replay);
		home_end=(ImageView) findViewById(R.id.home_from_end);
		pause_icon=(ImageView) findViewById(R.id.pause);
		home_icon=(ImageView) findViewById(R.id.home);
		
		feed=(ImageView) findViewById(R.id.feed); 
		
		// Everything that belongs to play or the end screen starts hidden; in state 0 only the
		// ball and its prompt show.
		feed.setVisibility(View.INVISIBLE);
		end_frame.setVisibility(View.INVISIBLE);
		pause_icon.setVisibility(View.INVISIBLE);
		home_icon.setVisibility(View.INVISIBLE);
		replay.setVisibility(View.INVISIBLE);
		home_end.setVisibility(View.INVISIBLE);
		
		pause_icon.setOnClickListener(this);
		feed.setOnClickListener(this);
		home_icon.setOnClickListener(this);
		replay.setOnClickListener(this);
		home_end.setOnClickListener(this);
		
		
		Height_score_text=(TextView) findViewById(R.id.Hight_score_1);
		Height_score_text.setVisibility(View.INVISIBLE);
		Height_score_text.setText("best score");
		
		Height_score_value_text=(TextView) findViewById(R.id.Hight_score_value_1);
		Height_score_value_text.setVisibility(View.INVISIBLE);
		
		score_text=(TextView) findViewById(R.id.score);
		score_text.setVisibility(View.INVISIBLE);
		score_text.setText("score");
		
		score_value_text=(TextView) findViewById(R.id.score_value);
		score_value_text.setVisibility(View.INVISIBLE);

		// Sizes are in raw pixels; dividing by 0.8 enlarges by 25% and dividing by 0.9 by about
		// 11%.
		Height_score_text  .setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(font_size	/	0.8	));
		Height_score_value_text  .setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(font_size	/	0.9	));
		score_text  .setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(font_size	/	0.8	));
		score_value_text  .setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(font_size	/	0.9	));
		
		stars_noumber_text=(TextView) findViewById(R.id.stars_number_2);
		
		just_clic=(TextView) findViewById(R.id.just_click);
		 
		
		stars_noumber_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(font_size	/	0.9	));
		just_clic.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size /1);
		
		f1=(ImageView) findViewById(R.id.f1);
		f2=(ImageView) findViewById(R.id.f2);
		f3=(ImageView) findViewById(R.id.f3);
		f4=(ImageView) findViewById(R.id.f4);
		f5=(ImageView) findViewById(R.id.f5);
		f6=(ImageView) findViewById(R.id.f6);
		// Each fragment is 10% of height by 17.77777% of width, which is square on a 16:9 screen:
		// 192 by 192 px on 1080x1920.
		resize(10, 17.77777, f1);
		resize(10, 17.77777, f2);
		resize(10, 17.77777, f3);
		resize(10, 17.77777, f4);
		resize(10, 17.77777, f5);
		resize(10, 17.77777, f6);
		
		
		f1.setVisibility(View.INVISIBLE);
		f2.setVisibility(View.INVISIBLE);
		f3.setVisibility(View.INVISIBLE);
		f4.setVisibility(View.INVISIBLE);
		f5.setVisibility(View.INVISIBLE);
		f6.setVisibility(View.INVISIBLE);
		
		
		 
		// (90-12)/2 is integer division giving 39% from the left, with the top at 42.5% of height,
		// placing the ball near the centre.
		replace(42.5, (90-ball_diamiter_retio)/2, ball);
		replace(37.5	,30	, just_clic);
		 replace(0.0,0.0, end_frame);
		 replace(0.0,0.0, play_info);
		 
		 replace(1.5	,88.62	,pause_icon);
		 replace(1.5	,75.34	,home_icon);
		 replace(1.5	,4.4	,star_icon);
		 replace(1.5	,13.3	,stars_noumber_text);
		 replace(40	,49.95	,replay);
		 replace(60	,49.95	,home_end);

		 
		 replace(9	,35	,Height_score_text);
		 replace(14	,35	,Height_score_value_text);
		 replace(24	,35	,score_text);
		 replace(29	,35	,score_value_text);
		 replace(1.5	,37.7	,color_fliber);

		 
		 resize	(8	,100	,play_info);
		 
		 // Replay and home start at 0.1% width; the game-over loop widens them.
		 resize	(15	,0.1	,replay);
		 resize	(15	,0.1	,home_end);
		 resize	(5	,30	,Height_score_text);
		 resize	(5	,30	,Height_score_value_text);
		 resize	(5	,30	,score_text);
		 resize	(5	,30	,score_value_text);
		 resize	(7.5	,13.332	,feed);
		 resize	(100	,100	,end_frame);
		 resize	(5	,8.88	,pause_icon);
		 resize	(5	,8.88	,home_icon);
		 resize	(5	,8.88	,star_icon);

		 resize	(5	,20	,stars_noumber_text);
		 resize	(5	,40	,just_clic);
		 resize	(5	,31.34	,color_fliber);

		
		// Looping background track, started only on entering or resuming state 1 with music on.
		back_ground_music=MediaPlayer.create(this, R.raw.back_g);
		back_ground_music.setLooping(true);
		// create adds instance
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Each closed ad triggers a fresh request, so another can be ready for the next game over.
		mInterstitialAd.setAdListener(new AdListener(){
				@Override
			public void onAdClosed() {
					  
					requestNewInterstitial();
				 }
		});
		
		
		 // Ads are requested only when row 5 is non-zero.
		 if (adds_state!=0){
		
			requestNewInterstitial();

		} 
		
	}
	@Override
	protected void onPause(){
		super.onPause();

		if (back_ground_music.isPlaying()) {back_ground_music.pause();  }

// Leaving the screen mid-round freezes it exactly like the pause button, so coming back needs a
// tap to resume.
if (is_play_start==1){s_x=	speed_x; speed_x=0;	s_y= speed_y; speed_y=0;s_c=color_speed;color_speed=0;
pause_icon.setBackgroundResource(R.drawable.blay);
home_icon.setVisibility(View.VISIBLE);
is_play_start=3;}}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Returning from the interstitial drops back to game over without touching the music. A
		// paused or ended round stays silent; the tap that resumes a round starts the music.
		if (is_play_start==4){is_play_start=2;}
		else{
		if (music==1 && is_play_start==1){	back_ground_music.start();}
		}}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The loops of a started round would go on posting; its three handlers are made together.
		if (move_handler!=null){move_handler.removeCallbacksAndMessages(null); feed_and_speed_handler.removeCallbacksAndMessages(null); flip_handler.removeCallbacksAndMessages(null);}
		back_ground_music.release();
		sp.release();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back acts by state: 0 and 2 close the screen, 1 pauses and 3 resumes; any other state
	// ignores it.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		
		if (is_play_start==0){finish();}
		
		if (is_play_start==1){ s_x=	speed_x;speed_x=0;		s_y= speed_y;speed_y=0;s_c=color_speed; color_speed=0;
		pause_icon.setBackgroundResource(R.drawable.blay);
		home_icon.setVisibility(View.VISIBLE);
		is_play_start=3;
		if (back_ground_music.isPlaying()) {  back_ground_music.pause(); }
		}
		else if(is_play_start==3){  
			 
			speed_x=	s_x;
			speed_y=s_y;
			color_speed=s_c;
			pause_icon.setBackgroundResource(R.drawable.pause);
			home_icon.setVisibility(View.INVISIBLE);
			is_play_start=1;
			if (music==1){back_ground_music.start();}
	}
		
		else if(is_play_start==2){ 
			finish();
		}
	}
	audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
		
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

	}

	// Returning true consumes every key, so the volume keys have to be applied by hand above.
	return true;
	}

	
	
	/**
	 * Sets a view's layout size in percentages of the screen: height from screen height and width
	 * from screen width. For example, resize(5, 30, v) on 1080x1920 gives 96 by 324 px.
	 */
	@SuppressLint("NewApi")
	private void resize (double h_retio,double w_retio,View photo_box){
		 size_h=(int)((measuredHeight / 100.0) * h_retio);  size_w=(int)((measuredWidth / 100.0) * w_retio);
		photo_box.getLayoutParams().height=size_h;
		photo_box.getLayoutParams().width=size_w;
		photo_box.requestLayout();

	}
	
	/**
	 * Shifts a view by translation from its layout position, top as a percentage of height and
	 * left as a percentage of width; replace(40, 37, v) on 1080x1920 moves it 768 px down and 399
	 * px right.
	 */
	@SuppressLint("NewApi")
	private void replace (double top,double left,View photo_box){
		 size_h=(int)((measuredHeight / 100.0) * top);  size_w=(int)((measuredWidth / 100.0) * left);
		 photo_box.setTranslationY(size_h); 
			photo_box.setTranslationX(size_w);
		
	}
	
	/**
	 * Turns a percentage into pixels, type 1 from screen height and type 2 from width; any other
	 * type leaves the size field as it was and returns the last stored value.
	 */
	private int getsize (double h_retio,int type){
	
		switch (type){
		case 1:
			size=(int)((measuredHeight / 100.0) *h_retio);
			break;
		case 2:
			size=(int)((measuredWidth / 100.0) *h_retio);
			 
			break;
		}
	return size;
	}
	
	/**
	 * Starts the 10 ms frame loop. Each tick adds the speeds to the ball's translation, bounces
	 * off any wall it passed and then advances the colour meter.
	 */
	public void move_the_ball(){
		move_handler=new Handler();
		move_handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				if(is_play_start!=2 ) {
				
			 ball.setTranslationY(ball.getTranslationY()+speed_y);
						 
			 ball.setTranslationX(ball.getTranslationX()+speed_x);
						
				 // Forcing the sign with Math.abs, rather than negating, always sends the ball
				 // back inside whatever sign the flip loop left, and the one-pixel step keeps it
				 // off the wall on the next tick.
				 if(ball.getTranslationX()>right_wall){speed_x=-1*Math.abs(speed_x);
						 
					 ball.setTranslationX(right_wall-1);
					 music_fx(2); }
				 if(ball.getTranslationX()<left_wall){speed_x=Math.abs(speed_x);	 ball.setTranslationX(left_wall+1);
					 music_fx(2); }
				 if(ball.getTranslationY()>lowar_wall){speed_y=-1*Math.abs(speed_y);
			ball.setTranslationY(lowar_wall-1);
			music_fx(2); }
				 if(ball.getTranslationY()<ubber_wall){
					 speed_y=Math.abs(speed_y);	ball.setTranslationY(ubber_wall+1);
	 music_fx(2); }
				
				 // The colour is drawn before this tick's change, so the bar trails the values by
				 // one tick.
				 color_fliber.setBackgroundColor(Color.rgb(red, green, blue));
					 // At color_speed 3, red climbs 0, 3, up to 255 in 85 ticks while green stays
					 // at 255; then green falls 3 per tick from 252 to 0 over 84 more ticks, so an
					 // untouched meter ends the round after about 170 ticks, roughly 1.7 s.
					 if(green==255){red=red+color_speed; if (red>=254){green=green-color_speed;}}
					else {if(green>0){green=green-color_speed;}
					 if(red>=254){if(green<=2){
						 // Game over: adds the round's score to the star total, stores a new best,
						 // fills the end-screen numbers, plays the explosion and swaps the ball
						 // for fragments, then bang switches to state 2.
						 if (is_play_start!=2){
							 
						 brev_stars=brev_stars+score;
						 db_manager.open();
						 db_manager.updateRow(1, brev_stars);
						 if (score > brev_score) {brev_score=score;db_manager.updateRow(2, score);}
						 	Height_score_value_text.setText(""+brev_score);
						 	score_value_text.setText(""+score);
						 	db_manager.close();
						music_fx(1);
						
						ball.setVisibility(View.INVISIBLE);
						frame_fly();
						}
						bang();	}
					 }
					 
					
				 }
						// The re-post sits inside the state check, so the loop stops on the tick
						// after game over.
						move_handler.postDelayed(this, 10);}}},10);
		 
		 
		
}
	
	
/**
 * Every time_to_flib ms while not in state 2, multiplies speed_x and then speed_y by flib_flob,
 * negating it in between. Starting from 1, the first tick leaves x alone and reverses y, and the
 * next reverses x and leaves y. The position tests use margins 10% of the screen in from the
 * walls, with getsize type 2 for width and type 1 for height. While paused the speeds are zero,
 * but flib_flob still toggles.
 */
public void flip_direction( ){
	flip_handler=new Handler();
	flip_handler.postDelayed(new Runnable(){

		@Override
		public void run() {
			if(is_play_start!=2 ) {{
	if(ball.getTranslationX()<right_wall-getsize(10.00, 2)||ball.getTranslationX()>left_wall+getsize(10.00, 2))
	{ speed_x=speed_x*flib_flob;
	}
	flib_flob=flib_flob*-1;
	
	if(ball.getTranslationY()<lowar_wall-getsize(10.00, 1)||ball.getTranslationY()>ubber_wall+getsize(10.00, 1))
	{ speed_y=speed_y*flib_flob;}
	
flip_handler.postDelayed(this, time_to_flib);
}	} } }, time_to_flib );
}
		 
/**
 * Takes the round's starting speeds as ramp bases, so set_speeds must run first; then, each second
 * while not in state 2, handles the feed target and the speeds.
 */
public void random_feed_and_speed_increased( ){
	// x speed values
	 target_speed_x=	Math.abs(speed_x)*target_speed_factor;
	 target_speed_y=	Math.abs(speed_y)*target_speed_factor;
	 x_sp=Math.abs(speed_x);
	 y_sp=Math.abs(speed_y);
	feed_and_speed_handler=new Handler();
	feed_and_speed_handler.postDelayed(new Runnable(){

		@Override
		public void run() {
			if(is_play_start!=2 ) {
					if (is_play_start==1)
					{
						// At second 0 both 15 and 17 divide the count, so the feed shows and hides
						// in the same tick; afterwards it appears at multiples of 15 and hides at
						// multiples of 17, for example shown at 15 and hidden at 17, or shown at
						// 30 and hidden at 34.
						if (time_for_real_playing%15==0)
						{ 
							 // Random spot from 2% to 82% of width and from 10% to 90% of height.
							 feed.setTranslationX(getsize((2+Math.random()*80), 2));
							 feed.setTranslationY(getsize((10+Math.random()*80), 1));
							feed.setVisibility(View.VISIBLE);
						}
						if (time_for_real_playing%17==0)
						{
							feed.setVisibility(View.INVISIBLE); replace(10,0, feed);
						}
						// Each axis grows 2% per second, keeping its sign, until its magnitude
						// reaches the target. With a start of 5 the target is 15: truncation holds
						// it at 5 for the first seconds, and 5 x 1.02^56 = 15.15 gives 15 after 56
						// seconds, when the ramp stops.
						if (speed_x<0 ){
							if (Math.abs(speed_x)<target_speed_x){
							x_sp=x_sp*speed_increasd;
							speed_x=(int)-x_sp;
							}
						
						}
						if (speed_x>0){
							if (Math.abs(speed_x)<target_speed_x){
								x_sp=x_sp*speed_increasd;
								speed_x=(int)x_sp;
								}
						}
						
						
						if (speed_y<0){
							if (Math.abs(speed_y)<target_speed_y){
								y_sp=y_sp*speed_increasd;
								speed_y=(int)-y_sp;
							}
						}
						
						if (speed_y>0){
							if (Math.abs(speed_y)<target_speed_y){
								y_sp=y_sp*speed_increasd;
								speed_y=(int)y_sp;
							}
						}
						
							time_for_real_playing=time_for_real_playing+1;
						 
							 
						}
					
						else  if (is_play_start!=3)
						{ 
							 
						}
			
// Re-posted only while not in state 2, like the other loops.
feed_and_speed_handler.postDelayed(this, 1000);
}	} }, 1000 );
}
		 

/**
 * Picks a horizontal speed of 2 to 11 px per tick and gives the vertical axis the rest of 22,
 * which is 11 to 20, so a faster sideways start means a slower downward one; both start positive,
 * and the meter rate is reset to 3.
 */
public void set_speeds(){

	speed_x=(int)(Math.random()*10)+2;
				 speed_y=22-speed_x;
	color_speed=3;
}

/**
 * Enters game over: stops the music and sets state 2, which ends the play loops on their next
 * tick, then shows the end frame and starts the countdown. The caller saves the score first.
 */
public void bang(){
	if (back_ground_music.isPlaying()) {  back_ground_music.pause(); }
	is_play_start=2;
	 end_frame.setVisibility(View.VISIBLE);
	pause_icon.setVisibility(View.INVISIBLE);
 home_icon.setVisibility(View.INVISIBLE);
 
		 
		make_explogen_then_exit();}

/**
 * Each stage depends on time_for_explogen, so replay must reset it to 300 before another game
 * over.
 */
public void make_explogen_then_exit( ){
	game_over_handler=new Handler();
	game_over_handler.postDelayed(new Runnable(){

		@Override
		public void run() {
			// Ticks every 1 ms through states 2, 3 and 4, counting time_for_explogen down from 300.
			// Below 150 it shows the scores and the ad once and stops.
			if(is_play_start!=1 && is_play_start!=0) {
	
if(time_for_explogen<150)// this is for making refere to game over frame --score appering
	{
	score_value_text.setVisibility(View.VISIBLE);
	score_text.setVisibility(View.VISIBLE);
	Height_score_value_text.setVisibility(View.VISIBLE);
	Height_score_text.setVisibility(View.VISIBLE);
 	 
	 
 
// The ad needs a loaded interstitial, ads switched on and no_ofopen_state above 5; state 4 lets
// onResume return to game over once the ad closes.
if (mInterstitialAd.isLoaded()) {
	if (adds_state!=0){
		
		if (no_ofopen_state>5){
	
		is_play_start=4;
		mInterstitialAd.show();}
	}
	
	}

		
	}
	else{
	// From 250 down to 150 the replay and home buttons show and widen by 0.9% of screen width per
	// tick, re-centred at (100-spread)/2, so spread 18 puts their left edge at 41%, until replay's
	// laid-out width reaches 26.6% of the screen.
	if(time_for_explogen<250) {home_end.setVisibility(View.VISIBLE); replay.setVisibility(View.VISIBLE);
	
	

if (replay.getWidth()<getsize(26.6, 2)){

	spread=spread+.9;resize(15,spread, replay);
	resize(15,spread, home_end);
	
	replace(40,(100-spread)/2,replay);
	replace(60, (100-spread)/2, home_end);
	
}
		}	
	
		// The fade runs for countdown values 239 to 201, 39 steps of 0.02, taking the alpha from
		// 0.01 to about 0.79.
		if (time_for_explogen<240 && time_for_explogen>200) { 		end_frame.	setAlpha(opasity );
		
opasity=(float) (opasity+.02);
 		
		}
		 
	
		time_for_explogen=time_for_explogen-1;
	 
	    game_over_handler.postDelayed(this, 1);
	}	} } }, 1);
 
			
		}

/**
 * Places all six fragments at the ball's last position and starts a 10 ms loop that moves each by
 * its own fixed step, for example f1 up 15 and right 13 px per tick. The first tick always runs;
 * after that it continues while the round hasn't restarted and spread_counter is not negative,
 * about 2 s from 1000.
 */
public void frame_fly( ){
			f1.setVisibility(View.VISIBLE);
			f2.setVisibility(View.VISIBLE);
			f3.setVisibility(View.VISIBLE);
			f4.setVisibility(View.VISIBLE);
			f5.setVisibility(View.VISIBLE);
			f6.setVisibility(View.VISIBLE);
			
			f1.setTranslationY(ball.getTranslationY());
			f1.setTranslationX(ball.getTranslationX());
			
			f2.setTranslationY(ball.getTranslationY());
			f2.setTranslationX(ball.getTranslationX());
			

			f3.setTranslationY(ball.getTranslationY());
			f3.setTranslationX(ball.getTranslationX());
			

			f4.setTranslationY(ball.getTranslationY());
			f4.setTranslationX(ball.getTranslationX());
			

			f5.setTranslationY(ball.getTranslationY());
			f5.setTranslationX(ball.getTranslationX());
			

			f6.setTranslationY(ball.getTranslationY());
			f6.setTranslationX(ball.getTranslationX());
			 

			fragments_handler=new Handler();
			fragments_handler.postDelayed(new Runnable (){

				 
					@Override
				public void run() {
						// move each fragment outward in its own direction
					 
								 
					f1.setTranslationY(-15+f1.getTranslationY());
					f1.setTranslationX(13+f1.getTranslationX());
			
					f2.setTranslationY(-18+f2.getTranslationY());
					f2.setTranslationX(-18+f2.getTranslationX());
			

					f3.setTranslationY(0+f3.getTranslationY());
					f3.setTranslationX(-15+f3.getTranslationX());
			

					f4.setTranslationY(15+f4.getTranslationY());
					f4.setTranslationX(-13+f4.getTranslationX());
			

					f5.setTranslationY(22+f5.getTranslationY());
					f5.setTranslationX(12+f5.getTranslationX());
			

					f6.setTranslationY(8+f6.getTranslationY());
					f6.setTranslationX(12+f6.getTranslationX());
			


					if (is_play_start!=1 && spread_counter>=0 ){
						spread_counter=spread_counter-5;
					fragments_handler.postDelayed(this, 10);
				
								}		
					
				}
					
					}, 10 );
			
		}



 

	 

	 

	/**
	 * Dispatches taps by view id; the ball, pause and feed act differently in each state, while
	 * home, replay and home-from-end are visible only in the states where they apply.
	 */
	@Override
	public void onClick(View check_touch) {

		// Home shows only while paused; it ends the round at once with the same saving and
		// fragment burst as a full meter, but sets state 2 and starts the countdown itself rather
		// than through bang, and restores the pause icon for the next round.
		if (check_touch.getId()==R.id.home){
		 
			
							
							brev_stars=brev_stars+score;
							 db_manager.open();
							 db_manager.updateRow(1, brev_stars);
							if (score > brev_score) {brev_score=score;db_manager.updateRow(2, score);}
								Height_score_value_text.setText(""+brev_score);
								score_value_text.setText(""+score);
								db_manager.close();
							music_fx(1);
						 
							ball.setVisibility(View.INVISIBLE);
							frame_fly();
							if (back_ground_music.isPlaying()) {  back_ground_music.pause(); }
							is_play_start=2; 
							end_frame.setVisibility(View.VISIBLE);
							
							pause_icon.setVisibility(View.INVISIBLE);
							pause_icon.setBackgroundResource(R.drawable.pause);
							home_icon.setVisibility(View.INVISIBLE);
							make_explogen_then_exit();
							
		}
	
		else if (check_touch.getId()==R.id.home_from_end){  finish();}
		else if (check_touch.getId()==R.id.replay){  		
		 
			// Resets everything for a new round. State 0 waits for the next ball tap, which
			// restarts the loops and speeds, so the last round's slow loops are stopped here.
			feed_and_speed_handler.removeCallbacksAndMessages(null); flip_handler.removeCallbacksAndMessages(null);
			speed_x=0;
			speed_y=0;	
			resize(15, 0.1, replay);
			resize(15, 0.1, home_end);
			 // Puts the ball back at its start position and skin for the waiting state.
			 replace(42.5, (90-ball_diamiter_retio)/2, ball);
			ball.setBackgroundResource(balls[curint_ball-1]);
			ball.setVisibility(View.VISIBLE);
			just_clic.setVisibility(View.VISIBLE);
			home_end.setVisibility(View.INVISIBLE);
			replay.setVisibility(View.INVISIBLE);
			f1.setVisibility(View.INVISIBLE);
			f2.setVisibility(View.INVISIBLE);
			f3.setVisibility(View.INVISIBLE);
			f4.setVisibility(View.INVISIBLE);
			f5.setVisibility(View.INVISIBLE);
			f6.setVisibility(View.INVISIBLE);
			score_value_text.setVisibility(View.INVISIBLE);
			score_text.setVisibility(View.INVISIBLE);
			Height_score_value_text.setVisibility(View.INVISIBLE);
			Height_score_text.setVisibility(View.INVISIBLE);
			
			// Round counters go back to their starting values; the speed targets are recomputed
			// when the next round starts.
			time_for_real_playing=0;
			target_speed_x=0;
			target_speed_y=0;
			 x_sp=0;
			 y_sp=0;
			time_for_explogen=300;
			spread_counter=1000;
			replace(10,0, feed);
			feed.setVisibility(View.INVISIBLE);
			opasity=(float) .1;
			spread=0;
			end_frame.setAlpha(opasity);
			end_frame.setVisibility(View.INVISIBLE);
			

			// Only the top-bar score resets; stars and best score were already saved at game over.
			score=0;					
			stars_noumber_text.setText(""+score);
			 red=0;
			 green=255;
			is_play_start=0;
			color_fliber.setBackgroundColor(Color.rgb(red, green,blue));
		 }
		
		else if (check_touch.getId()==R.id.pause){
			 
			if (is_play_start==1)
			{
				s_x=	speed_x; speed_x=0;
				s_y= speed_y; speed_y=0;
				s_c=color_speed;color_speed=0;
				pause_icon.setBackgroundResource(R.drawable.blay);
				home_icon.setVisibility(View.VISIBLE);
				is_play_start=3;
				if (back_ground_music.isPlaying()) {  back_ground_music.pause(); }
			}
			else if(is_play_start==3){  
				 
				speed_x=	s_x;
				speed_y=s_y;
				color_speed=s_c;
				pause_icon.setBackgroundResource(R.drawable.pause);
				home_icon.setVisibility(View.INVISIBLE);
				is_play_start=1;
				if (music==1){back_ground_music.start();}
			}
			
		}
		else if(check_touch.getId()==R.id.feed){
			if(is_play_start==1) { 
				
                 	 // A feed tap scores 3, plus 1 from second 50 on.
                 	 score=score+3;
                			stars_noumber_text.setText(""+score);
                			feed.setVisibility(View.INVISIBLE);
				       if(time_for_real_playing>=50 && time_for_real_playing<100)
				       {score=score+1;
       			stars_noumber_text.setText(""+score);
       			feed.setVisibility(View.INVISIBLE);
				       }
				       
					   else if(time_for_real_playing>=100 ){score=score+1;
    			stars_noumber_text.setText(""+score);
    			feed.setVisibility(View.INVISIBLE);
					   }
				       

                	 
                 
			}
			}
		
		else if(check_touch.getId()==R.id.play_ball){
			 
			
			// Starts fresh handler loops. The old ones stopped at game over or at replay.
			if (is_play_start==0) {
				
				
				 
				just_clic.setVisibility(View.INVISIBLE);
			pause_icon.setVisibility(View.VISIBLE);
			// set_speeds must run before random_feed_and_speed_increased, which reads these speeds
			// as its ramp bases.
			speed_x=0;
			speed_y=0;	
			set_speeds();
		move_the_ball();
	flip_direction();
		random_feed_and_speed_increased();
		is_play_start=1;
		if (music==1){back_ground_music.start();}
		}
		else if(is_play_start==1){ score=score+1;stars_noumber_text.setText(""+score);red=0; green=255;
		}
		else if(is_play_start==3){ 
			 
			if (music==1){back_ground_music.start();}
			speed_x=	s_x;
			speed_y=s_y;
			color_speed=s_c;
			pause_icon.setBackgroundResource(R.drawable.pause);
			home_icon.setVisibility(View.INVISIBLE);
			is_play_start=1;
		}
		else if(is_play_start==2){}
		}
		}		
		 
	
	/**
	 * Plays an effect only when sound is non-zero: 1 is the explosion and 2 the wall impact, which
	 * stays silent during game over and pause; other ids play nothing.
	 */
	public void music_fx(int raw_id){
if (sound!=0){
		switch (raw_id){

		case 1:
			sp.play(explogen, 1, 1, 0, 0, 1);
			break;
		case 2:
			if (is_play_start!=2 && is_play_start!=3){sp.play(impact, 1, 1, 0, 0, 1);}
			else{}
			break;
		}
}}
	
	 

	/**
	 * Loads a fresh interstitial with a default request; called from onCreate when ads are on and
	 * again after each closed ad.
	 */
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	    }
	
	
}
