/*
 * Runs one round of a memory matching game: a random set of words from the chosen stage is placed
 * twice each into a shuffled grid, and the player reveals two cells at a time looking for pairs.
 * The grid's item click handler drives play, using the pare field to remember the first reveal and
 * the flags on each ValuePare to track cells revealed in this attempt and cells already matched. A
 * CountDownTimer keeps remainTime current, and both the pause button and the per-match scoring
 * read it. When every cell is matched, the score, time left, level, choice and a star count go to
 * shared preferences and a completion dialog opens. Music, effect and vibration settings are read
 * once at creation and gate the sound and vibration helpers.
 */
package com.melnenix.wordsmatchforchildren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melnenix.kidswordsmatch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SameWord extends Activity {
	private static final String TAG = SameWord.class.getName();
	/**
	 * Current countdown. setCountDown replaces it on each start or resume, and it is cancelled on
	 * pause and in onDestroy.
	 */
	CountDownTimer ct;
	/**
	 * Value of the first revealed cell of the current attempt, or null when no cell is waiting for
	 * its partner. The click handler branches on it.
	 */
	String pare = null;
	TextView txtPoint;
	Animation fadeOut;
	/**
	 * frame1 is the first pick's frame and is set only when pare is null. frame2 is set on every
	 * accepted click, so after a match it holds the second pick. DownloadWebPageTask animates
	 * both.
	 */
	FrameLayout frame1, frame2;
	ValuePare currentClick;
	boolean isPause = false;
	LinearLayout mainLayout;
	/**
	 * Holds one entry per grid cell, in the shuffled order the adapter shows, so a click position
	 * indexes straight into it.
	 */
	List<ValuePare> valuePareList;
	
	int level = 1;
	
	boolean isGameCompleted = false;
	int tryCount = 0;
	TextView txtGamePlayTotalScore;
	/**
	 * Value of remainTime at the previous match, or at the first timer tick. Its gap to the
	 * current remainTime gives the seconds a match took.
	 */
	long lastCompletedTime=0; 
	/**
	 * Lets the first onTick seed lastCompletedTime, so the first match is timed from the start of
	 * the countdown.
	 */
	boolean isFirstTime = true;
	/**
	 * Shared preference keys under which a finished round's results are stored.
	 */
	public static String TEMP_SCORE="temp_score", TEMP_TIME="temp_time", 
			TEMP_IS_EASY="temp_is_easy", TEMP_LEVEL="temp_level",
			TEMP_SQUARE_CHOISE="temp_square_choise", TEMP_STAR="temp_star";
	private MediaPlayer tapSound, rightSound, background_music;
	
	int totalScore = 0;
	private boolean isMusicSound, isSoundEffect, isVibration;
	/**
	 * Grid size selector from 1 to 6, choosing 2, 3, 6, 8, 10 or 15 distinct words, each of which
	 * fills two cells. It stays 2 when there is neither saved state nor intent extras.
	 */
	int squareChoise=2;
	TextView txtLevel;
	Animation animation,anim2,animIn,animOut;
	private InterstitialAd interstitial;
	public Activity activity;
	Dialog dialog;
	Context context;
	SharedPreferences settings;
	AdView adView;
	Intent intent;
	/**
	 * Selects which word array readWords loads, 1 to 8.
	 */
	int stage = 1;
	/**
	 * Milliseconds left, written on every timer tick. It is read for match timing, for resuming
	 * after a pause and for the saved result.
	 */
	long remainTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_play_screen);
			context=this;
			activity=this;
		
		// The sound and vibration flags default to on when no preference has been saved.
		settings = getSharedPreferences("preferences", MODE_PRIVATE);
		isMusicSound = settings.getBoolean("music_sound", true);
		isSoundEffect = settings.getBoolean("sound_effect", true);
		isVibration = settings.getBoolean("vibration", true);
		// Music starts before the rest of the screen is built, and only if isMusicSound is set and
		// the notification volume is not zero.
		playBackgroundMusic();
		// A fresh launch takes level, choice and stage from the intent. A recreated activity takes
		// the values that onSaveInstanceState stored.
		if (savedInstanceState == null) {
		    Bundle extras = getIntent().getExtras();
		    if(extras == null) {
		       
		    } else {
		        level= extras.getInt("level");	
		        squareChoise= extras.getInt("squareChoise");
		        stage = extras.getInt("stage");
		    }
		} else {
		    level= (Integer) savedInstanceState.getSerializable("level");
		    squareChoise= (Integer) savedInstanceState.getSerializable("squareChoise");
		    stage = (Integer) savedInstanceState.getSerializable("stage");
		}
		
		 txtPoint=  (TextView) findViewById(R.id.txtPoint);
		 txtPoint.setVisibility(View.GONE);
		 
	    // load the animation
	 	  txtGamePlayTotalScore = (TextView) findViewById(R.id.txtGamePlayTotalScore);
	 	  // Slides in from 500 pixels to the right over 600 ms. It is used for the leave-game
	 	  // dialog.
	 	  animation = new TranslateAnimation(500.0f, 0.0f, 0.0f, 0.0f);
	 	  animation.setDuration(600);
	     anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
	      txtLevel = (TextView) findViewById(R.id.txtLevel);
	      txtLevel.setAnimation(anim2);
	       txtLevel.setText(getResources().getString(R.string.level) +" "+ level);
	       
	       
	       // ads interstitial
	       if (squareChoise == 2 || squareChoise == 3
	       		|| squareChoise == 4
	       		|| squareChoise == 5
	       		|| squareChoise == 6) {
	       	 // The interstitial is created only for choices 2 to 6. displayInterstitial is called
	       	 // only for the same choices, so the field is always set when it is used.
	       	 interstitial = new InterstitialAd(this);
	       	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	       	AdRequest adRequest = new AdRequest.Builder().build();
	       	interstitial.loadAd(adRequest);

	       	
		}
		 
		  valuePareList = new ArrayList<ValuePare>();
		  List<String> data = new ArrayList<String>();
		  
		  
		   animIn =  AnimationUtils.loadAnimation(this, 
			        android.R.anim.slide_in_left);
		     animOut = AnimationUtils.loadAnimation(this, 
			        android.R.anim.slide_out_right);
		  

		 
			// Words for the current stage. An entry with exactly one hyphen is split, and one part
			// is shown on each of its two cells.
			String[] word = readWords();
			
			Log.v("textread", word+""+word.length);
			
	// A round lasts five minutes, and the same value seeds both the timer and the header text.
	// With 300000 ms, second is 300 % 60 = 0 and minute is 5 % 60 = 5.
	long totalGameTime = 5*60*1000L;
	      setCountDown(totalGameTime);
		 		
			long second = (totalGameTime / 1000) % 60;
			long minute = (totalGameTime / (60 * 1000)) % 60;
			String stringTime = String.format(getResources().getString(R.string.try_in), minute, second);
		
		TextView txtGamePlayTotalTime = (TextView) findViewById(R.id.txtGamePlayTotalTime);
		txtGamePlayTotalTime.setText(stringTime);
		
		  Random r = new Random();
		    // The set keeps the chosen indices distinct. Each loop below keeps drawing until it
		    // holds the required count of different words, for example 3 for choice 2.
		    Set<Integer> randomNumbers = new HashSet<Integer>();
		    // The banner ad is added only inside this branch, when the stage has more than three
		    // words.
		    if (word.length > 3) {
			    
			    if (squareChoise == 1) {
			    	while (randomNumbers.size() < 2) 
				        randomNumbers.add(r.nextInt(word.length));
				}
			    if (squareChoise == 2) {   	

				    while (randomNumbers.size() < 3) 
				        randomNumbers.add(r.nextInt(word.length));
				}
			    if (squareChoise == 3) {
			    	while (randomNumbers.size() < 6) 
				        randomNumbers.add(r.nextInt(word.length));
				}
			    if (squareChoise == 4) {
			    	while (randomNumbers.size() < 8) 
				        randomNumbers.add(r.nextInt(word.length));
				}
			    if (squareChoise == 5) {
			    	while (randomNumbers.size() < 10) 
				        randomNumbers.add(r.nextInt(word.length));
				}
			    if (squareChoise == 6) {   	
				    		
				    	while (randomNumbers.size() < 15) 
					        randomNumbers.add(r.nextInt(word.length));
				    		
				}
			    // add ads
			    adView = new AdView(this);
			    adView.setAdSize(AdSize.SMART_BANNER);
			    adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			    LinearLayout layout = (LinearLayout) findViewById(R.id.ads_layout);
			    layout.addView(adView);

	        AdRequest adRequest = new AdRequest.Builder().build();

	        // Start loading the ad in the background.
	        adView.loadAd(adRequest);

		}
		    // Copies the indices into a list so they can be read by position. Their order does not
		    // matter because the cells are shuffled below.
		    List<Integer> randomNo = new ArrayList<Integer>(randomNumbers);

	    // Two passes append the same selected words, so each word lands in exactly two cells.
	    // Choice 2 gives 6 cells in 3 columns, and choice 6 gives 30 cells in 5 columns.
	    for (int i = 0; i < 2; i++) {
		    
		    if (squareChoise == 1) {  	
		    	data.add(word[randomNo.get(0)]);
		        data.add(word[randomNo.get(1)]);
		        ((GridView) findViewById(R.id.gridWordplayScreen))
				.setNumColumns(2);
			}
		    if (squareChoise == 2) {   	
		    	data.add(word[randomNo.get(0)]);
		        data.add(word[randomNo.get(1)]);
		        data.add(word[randomNo.get(2)]);
		        ((GridView) findViewById(R.id.gridWordplayScreen))
				.setNumColumns(3);		    		
			}
		    if (squareChoise == 3) {
		    	data.add(word[randomNo.get(0)]);
		        data.add(word[randomNo.get(1)]);
		        data.add(word[randomNo.get(2)]);
		    	data.add(word[randomNo.get(3)]);
		        data.add(word[randomNo.get(4)]);
		        data.add(word[randomNo.get(5)]);
		        ((GridView) findViewById(R.id.gridWordplayScreen))
				.setNumColumns(3);
			}
		    if (squareChoise == 4) {
		    	data.add(word[randomNo.get(0)]);
		        data.add(word[randomNo.get(1)]);
		        data.add(word[randomNo.get(2)]);
		    	data.add(word[randomNo.get(3)]);
		        data.add(word[randomNo.get(4)]);
		        data.add(word[randomNo.get(5)]);
		        data.add(word[randomNo.get(6)]);
		        data.add(word[randomNo.get(7)]);
		        ((GridView) findViewById(R.id.gridWordplayScreen))
				.setNumColumns(4);	
			}
		    if (squareChoise == 5) {
		    	data.add(word[randomNo.get(0)]);
		        data.add(word[randomNo.get(1)]);
		        data.add(word[randomNo.get(2)]);
		    	data.add(word[randomNo.get(3)]);
		        data.add(word[randomNo.get(4)]);
		        data.add(word[randomNo.get(5)]);
		        data.add(word[randomNo.get(6)]);
		        data.add(word[randomNo.get(7)]);
		        data.add(word[randomNo.get(8)]);
		        data.add(word[randomNo.get(9)]);
		        ((GridView) findViewById(R.id.gridWordplayScreen))
				.setNumColumns(4);
			}
		    if (squareChoise == 6) {   	
		    	data.add(word[randomNo.get(0)]);
		        data.add(word[randomNo.get(1)]);
		        data.add(word[randomNo.get(2)]);
		    	data.add(word[randomNo.get(3)]);
		        data.add(word[randomNo.get(4)]);
		        data.add(word[randomNo.get(5)]);
		        data.add(word[randomNo.get(6)]);
		        data.add(word[randomNo.get(7)]);
		        data.add(word[randomNo.get(8)]);
		        data.add(word[randomNo.get(9)]);
		        data.add(word[randomNo.get(10)]);
		        data.add(word[randomNo.get(11)]);
		        data.add(word[randomNo.get(12)]);
		        data.add(word[randomNo.get(13)]);
		        data.add(word[randomNo.get(14)]);
		        ((GridView) findViewById(R.id.gridWordplayScreen))
				.setNumColumns(5);
				}
		   
	    }
		    
		    // Shuffles by repeatedly drawing a random remaining element and removing it, so each
		    // entry of data is used exactly once. For [cat, dog, cat, dog], a draw of index 1
		    // takes dog and leaves [cat, cat, dog].
		    List<String> tempData = new ArrayList<String>();
		    tempData.addAll(data);
		    
			for (int i = 0; i < data.size(); i++) {
			int number=new Random().nextInt(tempData.size());	
				valuePareList.add(new ValuePare(false, tempData.get(number), false, 0));
				tempData.remove(number);
			}
			
		
		((GridView) findViewById(R.id.gridWordplayScreen))
				.setAdapter(new MyGridViewadpater(this, valuePareList));
		
		((GridView) findViewById(R.id.gridWordplayScreen)).startAnimation(animIn);

		((GridView) findViewById(R.id.gridWordplayScreen))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							final AdapterView<?> parent,
							final View view, final int position,
							long id) {
						
					// The tap sound plays for every click, including clicks on cells that are
					// already revealed and are otherwise ignored.
					playTapSound();
						
						 // Taken before the state checks so that, after a match, frame2 refers to
						 // the second cell.
						 frame2 = (FrameLayout)view.findViewById(R.id.button_on);
				
						currentClick = valuePareList.get(position);

						// Only cells that are neither revealed in this attempt nor matched react.
						// The completion check further down also runs only for such clicks.
						if (currentClick.isTempMark() == false
								&& currentClick.isMark() == false) {

							if (pare == null) {
								 frame1 = (FrameLayout)view.findViewById(R.id.button_on);
							}

							// Second pick: the cell shows its second hyphen part if it has one,
							// then its value is compared with the stored first value.
							if (pare != null) {
								
								
								Log.i("info", "Pare V: "+pare );
								
								String[] value = valuePareList.get(position)
										.getValue().split("-");
								if (value.length == 2) {
									
					
									Log.v("value" + valuePareList.get(position)
											.getValue(), "" + value[1]);
								
									((TextView) view.findViewById(R.id.txtWordPlayText)).setText(value[1].trim());

								} else {

									((TextView) view.findViewById(R.id.txtWordPlayText)).setText(valuePareList.get(position).getValue().trim());
								
								}
								// Both cells of a pair hold the same string, so equal values mean
								// the two picks are the same word. The comparison ignores case.
								if (currentClick.getValue().equalsIgnoreCase(pare)) {
									((ViewSwitcher) view
											.findViewById(R.id.viewSwitcherRow)).setInAnimation(animIn);
									pare = null;
									// Marks the second pick. The loop below turns every
									// temporarily marked cell into a matched one, which covers
									// both picks because a mismatch clears all temporary marks.
									valuePareList.get(position).setTempMark(true);
									if (value.length == 2) {
										valuePareList.get(position).setPosition(2);
									}
									
									for (int i = 0; i < valuePareList.size(); i++) {
										if (valuePareList.get(i).isTempMark()) {
											valuePareList.get(i).setMark(true);
										}
										
									}
									
									 ((ViewSwitcher)view.findViewById(R.id.viewSwitcherRow)).showNext();
									 // Seconds since the last match or the first tick, truncated.
									 // For example, lastCompletedTime 290000 and remainTime 286000
									 // give 4 s, which earns 130 points.
									 long secondTime = (lastCompletedTime - remainTime)/1000;
									 Log.i("info", "Right Pare:::::"+secondTime);
									 playRightSound();
									 // The next match is timed from this one.
									 lastCompletedTime = remainTime;
									 
									// Pulses the two matched frames after a one-second wait.
									DownloadWebPageTask  task = new DownloadWebPageTask();
		                               task.execute();
		                               // PointAnimation.onPostExecute runs on the UI thread after
		                               // this handler returns, so the total it shows already
		                               // includes the points added just below.
		                               PointAnimation point = new PointAnimation();
		                               
		                       // faster matches earn more points
		                       if (secondTime <=3) {
		                    	   // Up to 3 s earns 150, 4 to 7 s earns 130, 8 or 9 s earns 110,
		                    	   // and anything slower earns 100.
		                    	   point.execute("150");
		                    	   totalScore+=150;
								}else if (secondTime >3 && secondTime <=7 ) {
									 point.execute("130");
									 totalScore+=130;
								}else if(secondTime >7 && secondTime <10){
									 point.execute("110");
									 totalScore+=110;
								}else {
									 point.execute("100");
									 totalScore+=100;
								}
									 

		
								} else {

									// Mismatch: the second cell is flipped face up and the grid is
									// disabled, so no other cell can be picked during the
									// one-second reveal.
									pare = null;
									 ((ViewSwitcher) view.findViewById(R.id.viewSwitcherRow)).setInAnimation(animIn);

									 ((ViewSwitcher)view.findViewById(R.id.viewSwitcherRow)).showNext();
									((GridView) findViewById(R.id.gridWordplayScreen)).setEnabled(false);
									 // The delay runs on a separate thread, and the reset is
									 // posted back with runOnUiThread because views may only be
									 // changed on the UI thread.
									 new Thread() {
							              @Override
							              public void run() {
							                try {
							                  Thread.sleep(1000);
							                } catch (InterruptedException e) {
							                  e.printStackTrace();
							                }
							                runOnUiThread(new Runnable() {
							                  @Override
							                  public void run() {
							                	  
							                	  ((ViewSwitcher) view.findViewById(R.id.viewSwitcherRow)).setOutAnimation(animOut);
							                	  
							                	  Log.i("inof", "Value Pare: "+valuePareList.toString());
							                	  
							                	  boolean isWrongPair = false;
							                	  
							                	  for (int i = 0; i < valuePareList.size(); i++) {
							                		  
							                		  Log.i("info",": "+valuePareList.get(i).isTempMark()+" : "+!valuePareList.get(i).isMark());
							                		  
							                		  // The unmatched first pick is the cell still marked
							                		  // temporarily without a match. It is set back to
							                		  // position 1, and finding it marks the attempt as
							                		  // wrong.
							                		  if (valuePareList.get(i).isTempMark()
														&& !valuePareList.get(i).isMark()) {

													valuePareList.get(i).setPosition(1);
													valuePareList.get(i).setTempMark(false);
													isWrongPair = true;
												}
	 
							                		  // Clears every temporary mark, including those on
							                		  // matched cells, which keep their matched flag.
							                		  valuePareList.get(i).setTempMark(false);
							                	  
												}
							                	  
							                	  if (isWrongPair ) {
							                		  Log.i("info", "Wronge Pare:::::");
							                		 vibrateForWrongPair();
							                		  
													
												}else {
													
													 Log.i("info", "Right Pare:::::");
												}
							                	  Log.i("inof", "Value Pare: "+valuePareList.toString()+" ISWrongPage: "+isWrongPair);
										
												
												((GridView) findViewById(R.id.gridWordplayScreen)).setAdapter(new MyGridViewadpater(SameWord.this,
														valuePareList));
												
												
												((GridView) findViewById(R.id.gridWordplayScreen)).setEnabled(!isPause);
												
							                  }
							                });
							              }
						            }.start();
									
								}

							} else {

								// First pick: the cell is marked temporarily and its full value is
								// kept in pare for the comparison on the next pick.
								valuePareList.get(position).setTempMark(true);
								
								pare = valuePareList.get(position).getValue();
								String[] value = pare.split("-");
								// A value with one hyphen shows its first part now and its second
								// part on the partner cell. For "a-b", the first pick shows a and
								// the second shows b.
								if (value.length == 2) {
									
					

									Log.v("value" + pare, "" + value[0]);
									valuePareList.get(position).setPosition(1);
									((TextView) view.findViewById(R.id.txtWordPlayText)).setText(value[0].trim());
								

								} else {

									((TextView) view.findViewById(R.id.txtWordPlayText)).setText(pare.trim());

								}
								
								 ((ViewSwitcher) view.findViewById(R.id.viewSwitcherRow)).setInAnimation(animIn);
								 ((ViewSwitcher)view.findViewById(R.id.viewSwitcherRow)).showNext();
							}

						 // The round is complete only when every cell carries the matched flag.
						 boolean checkStatus = true;
						 
						 for (int i = 0; i < valuePareList.size(); i++) {
							 
							 Log.i("info", valuePareList.get(i).isMark()+"" );
							 
								if (valuePareList.get(i).isMark() == false) {
								checkStatus = false;
							}
							 
						 }
						 
						 if (checkStatus == true) {
							 isGameCompleted = true;
							 Log.i("info", "Game Completed.." );
							 
							 if (squareChoise == 2 || squareChoise == 3
								       		|| squareChoise == 4
								       		|| squareChoise == 5
								       		|| squareChoise == 6) {
								       	
								 // Reached only for choices 2 to 6, where the interstitial exists.
								 // Nothing is shown if the ad has not finished loading.
								 displayInterstitial();
								       	
									System.out.println("display Ads..");
							}
							 
								  // The score is stored as a string, while time, level and choice
								  // keep their numeric types.
								  SharedPreferences.Editor edit = settings.edit();
								  edit.putString(TEMP_SCORE, totalScore+"");
								  edit.putLong(TEMP_TIME, remainTime);
								  edit.putInt(TEMP_LEVEL, level);
								  edit.putInt(TEMP_SQUARE_CHOISE, squareChoise);
								  // totalPoint is the best possible score at 150 per pair. So 2,
								  // 3, 6, 8, 10 or 15 pairs give 300, 450, 900, 1200, 1500 or
								  // 2250.
								  int totalPoint = 300;
								  switch (squareChoise) {
								case 1:
									totalPoint = 300;
									break;
								case 2:
									totalPoint = 450;
									break;
								case 3:
									totalPoint = 900;
									break;
								case 4:
									totalPoint = 1200;
									break;
								case 5:
									totalPoint = 1500;
									break;
								case 6:
									totalPoint = 2250;
									break;

								default:
									break;
								}
								  
								  // The division is done on ints before widening, so the
								  // percentage is truncated. For choice 2 with 150 + 130 + 100 =
								  // 380 points, 38000 / 450 is 84, which gives 2 stars.
								  double per = (100*totalScore)/totalPoint;
								  
								  // A percentage of 0 falls in no range, so no star value is
								  // written for it.
								  if (per>0 && per<=20) {
									  edit.putInt(TEMP_STAR, 1);
								}else if (per>20 && per<=85) {
									  edit.putInt(TEMP_STAR, 2);					
								}else if (per>85 && per<=90) {
									  edit.putInt(TEMP_STAR, 3);
									
								}else if (per>90 && per<=95) {
									  edit.putInt(TEMP_STAR, 4);
									
								}else if (per>95 && per<=100 ) {
									  edit.putInt(TEMP_STAR, 5);
									
								}  
								  
								 // commit writes synchronously, so the values are stored before
								 // the completion dialog appears.
								 edit.commit();
								 System.out.println("Square Chise: "+squareChoise);
							 GameCompletedActivity  completedDialog=new GameCompletedActivity(activity);
								 completedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								 completedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			                    completedDialog.show();
						}
						}
					}
				});

		
		
		((ImageView) findViewById(R.id.imgGamePlayPause))
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
				// Resuming re-enables the grid and starts a new timer from the time left at the
				// pause. Pausing swaps the icon, disables the grid and cancels the timer.
				if (isPause) {
					((GridView) findViewById(R.id.gridWordplayScreen)).setEnabled(true);
					((ImageView) findViewById(R.id.imgGamePlayPause))
					.setImageDrawable(getResources().getDrawable(R.drawable.nn_pause_icon));
					
					// A cancelled CountDownTimer does not continue, so a new one is built from
					// remainTime.
					setCountDown(remainTime);
				
					isPause = false;
				}else {
					
					
					((ImageView) findViewById(R.id.imgGamePlayPause))
					.setImageDrawable(getResources().getDrawable(R.drawable.nn_play_icon));
					isPause = true;
					((GridView) findViewById(R.id.gridWordplayScreen)).setEnabled(false);
					ct.cancel();					
				}
				
			}
		});
		
		
	}
	
	
	/**
	 * Maps stage 1 to 8 onto its string array resource. Any other stage returns null.
	 */
	private String[] readWords() {

		String[] words = null;
		switch (stage) {
		case 1:

			words = getResources().getStringArray(R.array.one);
			break;
		case 2:

			words = getResources().getStringArray(R.array.two);
			break;
		case 3:

			words = getResources().getStringArray(R.array.three);
			break;
		case 4:

			words = getResources().getStringArray(R.array.four);
			break;
		case 5:

			words = getResources().getStringArray(R.array.five);
			break;
		case 6:

			words = getResources().getStringArray(R.array.six);
			break;
		case 7:

			words = getResources().getStringArray(R.array.seven);
			break;
		case 8:

			words = getResources().getStringArray(R.array.eight);
			break;

		default:
			break;
		}
		return words;
	}
	
	/**
	 * Starts a countdown with one-second ticks and keeps it in ct. Each tick updates remainTime
	 * and the on-screen clock, while onFinish only writes a log line.
	 */
	private void setCountDown(long millisInFuture) {
		   
		 ct= new CountDownTimer(millisInFuture, 1000) {

		     @Override
		     public void onTick(long millisUntilFinished) {

		    	
		    	 remainTime= millisUntilFinished;
		    	 
		    	 if (isFirstTime) {
		    		lastCompletedTime =   remainTime;
		    		isFirstTime = false;
				}
		    	 // Splits the remaining time for display, so 125000 ms gives m = 2 and s = 5.
		    	 long s = (millisUntilFinished / 1000) % 60;
		 		long m = (millisUntilFinished / (60 * 1000)) % 60;
		 		 String stringTime = String.format(getResources().getString(R.string.current_time), m, s);

		 		  
		 		((TextView) findViewById(R.id.txtGamePlayTimeCounter)).setText(stringTime);
		    
		     }

		     @Override
		     public void onFinish() {
		    	 Log.v("counter","done!");
		     	}
		}.start();
		                  
		 }
	
	
	
	/**
	 * Stores the three round parameters that onCreate reads back when the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate
		outState.putInt("level", level);
		outState.putInt("squareChoise", squareChoise);
		outState.putInt("stage", stage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer update this screen after it is destroyed.
		ct.cancel();
	}

	/**
	 * The back key is consumed and opens a leave-game confirmation instead of closing the screen.
	 * Other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	            

	        boolean ret;
	        if (keyCode==KeyEvent.KEYCODE_BACK ) {

	        	exitByBackKey();


	            ret=true;

	        } else {

	            ret=super.onKeyDown(keyCode,event);

	        }

	        return ret;
	    }


		/**
		 * Builds and shows the confirmation dialog. Yes dismisses it and finishes the activity,
		 * while No only dismisses it.
		 */
		protected void exitByBackKey() {

		dialog = new Dialog(this);

		dialog.setContentView(R.layout.activity_close_confirm_dialog);
		
		((TextView) dialog.findViewById(R.id.textView1)).setText("Leave Game?");
		RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayout1);
	
		dialogLayout.startAnimation(animation);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Button btnYes= (Button) dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				dialog.dismiss();
				finish();
				
				
			}
		});
		
		Button btnNo= (Button)dialog.findViewById(R.id.btnNo);
		
		btnNo.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				
			}
		});

		dialog.show();


		}
		 
		 /**
		  * Restarts music that onPause stopped and recreates the tap player at the same time.
		  * Nothing happens if no music player was ever created, for example when isMusicSound is
		  * false.
		  */
		 @Override
			protected void onResume() {
			 super.onResume();
			 if (background_music != null) {
					if (!background_music.isPlaying()) {
						
						if (tapSound != null) {
							tapSound.release();
						}
						tapSound = MediaPlayer
								.create(this, R.raw.waterdrop);
						
						playBackgroundMusic();
						
					}
				}
			 

		}
		 
		 /**
		  * Stops the music when the screen leaves the foreground, and onResume starts it again.
		  */
		 @Override
			protected void onPause() {
			 super.onPause();
			 
			 if (background_music != null) {
					if (background_music.isPlaying()) {
						
						background_music.stop();
						
						
					}
				}
		}
		
		 /**
		  * Plays the tap effect only when effects are enabled and the notification stream volume
		  * is not zero. The player is created on first use and reused after that.
		  */
		 public void playTapSound()
			{
				if (isSoundEffect) {
					AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					int  volume = audioManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION );
					if (volume != 0)
					{
						if (tapSound == null) {
							tapSound = MediaPlayer.create(this, R.raw.waterdrop);

						}
						if (tapSound != null) {
							tapSound.start();
						}
					}
				}
				
				
			}
		 
		 public void playBackgroundMusic()
			{
				
				 if (isMusicSound) {

				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Sound plays only while the notification stream volume is not zero. playTapSound
				// and playRightSound use the same test.
				int  volume = audioManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION );
				if (volume != 0)
				{
					if (background_music == null) {
						background_music = MediaPlayer.create(this, R.raw.rain);

					}					
					if (background_music != null) {
						// A stopped MediaPlayer cannot start again without being prepared again,
						// so the old player is released and a fresh one is created on every call.
						// This lets onResume restart music that onPause stopped.
						background_music.release();
					}
					background_music = MediaPlayer.create(this, R.raw.rain);
						
					
					if (background_music != null) {
						background_music.start();
					}
				}
			}
				
			}
		 /**
		  * Vibrates for 200 ms, and only when vibration is enabled.
		  */
		 private void vibrateForWrongPair() {
				if (isVibration) {
					 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				        v.vibrate(200);
				}
			       
					
				}
		 
		 /**
		  * Uses the same checks as playTapSound, with its own lazily created player for a correct
		  * match.
		  */
		 private void playRightSound() {
				if (isSoundEffect) {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					int  volume = audioManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION );
					if (volume != 0)
					{
						if (rightSound == null) {
							rightSound = MediaPlayer.create(this, R.raw.true_sound);

						}
						if (rightSound != null) {
							rightSound.start();
						}
					}
				}				
			}
		 
		 /**
		  * Shows the interstitial only once it has finished loading, and otherwise does nothing.
		  */
		 public void displayInterstitial() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				
			}

		 // Waits briefly, then pulses the two matched cells
			private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
				/**
				 * Only sleeps one second off the UI thread, which delays the pulse until after the
				 * matched cell has flipped.
				 */
				@Override
				protected String doInBackground(String... params) {
					 
					try {
						  Thread.sleep(1000);
						 } catch (InterruptedException e) {
							 e.printStackTrace();
						 }
					return "";
				}
				/**
				 * Runs on the UI thread and uses frame1 and frame2 as they are when it runs.
				 */
				@Override
		        protected void onPostExecute(String result) {
					
					Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoomin);
		    		Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoomout);
		    		
		    		frame1.startAnimation(zoomIn);
		    		
		    		frame1.startAnimation(zoomOut);
		    		
		    		frame2.startAnimation(zoomIn);
		    		
		    		frame2.startAnimation(zoomOut);
		    			
				}
			}
			
			
			/**
			 * Passes the earned points through doInBackground unchanged so onPostExecute can show
			 * them, for example as "+150".
			 */
			private class PointAnimation extends AsyncTask<String, Void, String> {
				@Override
				protected String doInBackground(String... points) {
					
					return points[0];
				}
				@Override
		        protected void onPostExecute(String result) {
					
					
					 // Refreshes the total score and shows the earned points. These zoom out and
					 // then fade over 500 ms before being hidden.
					 txtGamePlayTotalScore.setText(getResources().getString(R.string.score)+": "+totalScore);
					  txtPoint.setVisibility(View.VISIBLE);
					  txtPoint.setText("+"+result);
					  
					  final Animation zoomin = AnimationUtils.loadAnimation(context, R.anim.zoomin);
					  final Animation zoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);
					  
					  zoomout.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							 // fadeOut is assigned further down in onPostExecute before zoomout
							 // starts, so it is set when this end callback runs.
							 txtPoint.startAnimation(fadeOut);							
						}
					});
					  
					  Animation fadeIn = new AlphaAnimation(0, 1);
					    fadeIn.setDuration(3000);

					    fadeIn.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								
							}
						});
					    
					    // Once fadeOut ends, the points label is hidden until the next match.
					    fadeOut = new AlphaAnimation(1, 0);
					    fadeOut.setDuration(500);
					    fadeOut.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								txtPoint.setVisibility(View.GONE);
							}
						});
					    TextView fadeInView = new TextView(context);
					    fadeInView.setText("");
					    
			    		 txtPoint.startAnimation(zoomout);
			    		 fadeInView.startAnimation(fadeIn);
				}
			}
			
	 
}
