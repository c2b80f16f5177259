/*
 * Runs one session of a timed arithmetic quiz, played level by level on an Android screen.
 * onCreate wires up the keypad, the sound toggle and the joker buttons, then loadLevel asks
 * MathGameManager for a question set. initLevel takes a question list and the player, hides the
 * loading panel and starts stepping through the list with refreshQuestion and pullQuestion. Every
 * answer, whether it comes from the send key, a choice button or a timeout, goes through
 * correctAction or wrongAction, and both end by calling refreshQuestion. When the list is used up
 * or lives run out, finishDialog reports the level to processLevel and offers the next level,
 * sometimes after an interstitial ad.
 */
package com.renrovex.mindlandmath.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.ads.AdmobInterstitital;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.model.MathGameQuestion;
import com.renrovex.mindlandmath.model.MathGameResult;
import com.renrovex.mindlandmath.network.managers.MathGameManager;
import com.renrovex.mindlandmath.util.AppData;
import com.renrovex.mindlandmath.util.EventManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Random;

public class GameScreen extends RootScreen {
	MathGamePlayer player;
	ImageView cancel;
	TextView pointfield,levelfield,questionfield,timefield,questioncount,wrongfield,questionpointfield;
	Button one,two,three,four,five,six,seven,eight,nine,zero,del,send, choice1,choice2,jokerButton,jokerButton2;
	EditText answerfield;
	Activity act=null;
	Drawable buttonBackground;
	List<MathGameQuestion> questionList;
	/**
	 * The question on screen. pullQuestion sets it, and the answer handlers and joker actions read
	 * it.
	 */
	MathGameQuestion mq;
	/**
	 * The single clock for the current question. Each path that starts or ends a question cancels
	 * it first.
	 */
	CountDownTimer timer;
	AdmobInterstitital interstitital;
	private AdView mAdView;
	RelativeLayout loadPanel;
	LinearLayout gamePanel;
	/**
	 * Question index at which an interstitial starts loading, on the levels picked by adFrequency.
	 * See pullQuestion.
	 */
	int adLoadStart=4;
	ImageView sound; 
	
	/**
	 * Whole seconds left on the current clock, updated on each tick. The extra-time joker adds to
	 * it.
	 */
	long timeLeft=0;
	/**
	 * Counts timer ticks over the current level. It is shown as the level's time, sent with the
	 * result, and reset in finishDialog.
	 */
	double speedRecord=0;
	/**
	 * Seconds allowed per question. startTime is called with time*1000 ms and 1000 ms ticks.
	 */
	int time=20;
	int adFrequency=2;
	/**
	 * lives starts at 3 and is not reset between levels, so misses carry over the whole session.
	 * At each level end, bonus times level is added, e.g. 300 points after level 3.
	 */
	int question=0,level=1,lives=3,levelWrong=0,levelRight=0,bonus=100;
	/**
	 * Points earned in the current level only, summing each correct question's constant. The
	 * player's running total is kept separately.
	 */
	Integer point=0;
	/**
	 * False from the moment an answer is judged until pullQuestion shows the next question, so
	 * keypad and send taps in between are ignored.
	 */
	boolean answerable=true;
	/**
	 * Remaining jokers. onCreate overwrites it from shared preferences, and decreaseJoker saves it
	 * again.
	 */
	int joker=3;
	FirebaseAnalytics mFirebaseAnalytics; 
	MediaPlayer wrongSound,correctSound;
	LinearLayout type1answer,type2answer;
	
	/**
	 * levelFinished is set when the end-of-level dialog opens. adShowing tells onAdClosed that the
	 * ad was shown to lead into the next level.
	 */
	boolean levelFinished=false,adShowing=false;
	/**
	 * Set while the activity is paused; correct and wrong sounds are skipped then.
	 */
	boolean paused=false;
	/**
	 * Number of question-set requests made for the current level. It is passed to getQuestionSet
	 * and reset to 0 when initLevel runs.
	 */
	int tryCount=0;
	/**
	 * When set, pullQuestion clears it and skips starting the clock for that one question.
	 */
	boolean clicked=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mathgamescreen);
		act=this;
		
		this.setTitle("Falcihane");
		try {
			loadPanel=findViewById(R.id.loadingPanel);
			gamePanel=findViewById(R.id.gamepanel);
			
	        
	        cancel=findViewById(R.id.cancelgame);
	        cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeButton();
				}
			});
	        
	        type1answer=findViewById(R.id.type1answer);
	        type2answer=findViewById(R.id.type2answer);
	   
	        
	        pointfield=findViewById(R.id.pointfield);
			levelfield=findViewById(R.id.levelfield);
			questionfield=findViewById(R.id.questionfield);
			timefield=findViewById(R.id.timefield);
			questioncount=findViewById(R.id.questioncount);
			wrongfield=findViewById(R.id.wrongfield);
			jokerButton=findViewById(R.id.joker);
			jokerButton2=findViewById(R.id.joker2);
			questionpointfield=findViewById(R.id.questionpointfield);
			
			one=findViewById(R.id.one);
			two=findViewById(R.id.two);
			three=findViewById(R.id.three);
			four=findViewById(R.id.four);
			five=findViewById(R.id.five);
			six=findViewById(R.id.six);
			seven=findViewById(R.id.seven);
			eight=findViewById(R.id.eight);
			nine=findViewById(R.id.nine);
			del=findViewById(R.id.del);
			
			answerfield=findViewById(R.id.answerfield);
			zero=findViewById(R.id.zero);
			send=findViewById(R.id.send);
			sound=findViewById(R.id.soundbutton);
			
			choice1=findViewById(R.id.choice1);
			choice2=findViewById(R.id.choice2);
			
			// A missing preference counts as sound on, the same rule correctAction and wrongAction
			// use.
			Boolean value=SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);
	        if(value==null || value)
	        	sound.setImageResource(R.drawable.soundon);
			else
				sound.setImageResource(R.drawable.soundoff2);
	        
	        sound.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle turns sound on only if it is stored as false. A null or true
					// value becomes false, so the first tap on a fresh install mutes.
					Boolean value=SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);
			        if(value!=null && !value){
			        	sound.setImageResource(R.drawable.soundon);
			        	SharedPreferenceManager.set(act, true, AppData.MATH_GAME_SOUND);
					}
					else{
						sound.setImageResource(R.drawable.soundoff2);
						SharedPreferenceManager.set(act, false, AppData.MATH_GAME_SOUND);
					}	
				}
			});
	        
	        jokerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jokerDialog();
				}
			});
	        jokerButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jokerDialog();
				}
			});
			
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String answer=answerfield.getText().toString();
					
					// Blank input is ignored. answerable is cleared first so a second tap cannot
					// judge the same question twice, and the timer is cancelled so it cannot also
					// fire wrongAction.
					if(answerable && !answer.trim().equals("")){
						answerable=false;
						if(timer!=null)
							timer.cancel();
						System.out.println("****SEND CANCEL");
						// The comparison is on text, so the typed digits must equal the answer's
						// toString, e.g. "12" for 12.
						if(answer.equals(mq.getAnswer().toString()))
							correctAction();
						else
							wrongAction();
					}	
				}
			});
			
			one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(answerable)
						answerfield.append("1");
				}
			});
			two.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					if(answerable)
						answerfield.append("2");
				}
			});
			three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(answerable)
						answerfield.append("3");		
				}
			});
			four.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(answerable)
						answerfield.append("4");
				}
			});
			five.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(answerable)
						answerfield.append("5");	
				}
			});
			six.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(answerable)
						answerfield.append("6");
				}
			});
			seven.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					if(answerable)
						answerfield.append("7");		
				}
			});
			eight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					if(answerable)
						answerfield.append("8");			
				}
			});	
			nine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(answerable)
						answerfield.append("9");
				}
			});
			zero.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Zero is accepted only after another digit, so typed input never starts with
					// 0.
					if(!answerfield.getText().toString().trim().equals("") && answerable)
						answerfield.append("0");
				}
			});
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text=answerfield.getText().toString();
					if(answerable && text!=null && !text.trim().equals("")){
						// Drops the last character. The blank check above keeps the substring end
						// at zero or more.
						text=text.substring(0, answerfield.length()-1);
						answerfield.setText(text);
					}	
				}
			});
			// The sound players are created before the level loads, so they exist before any
			// answer can be judged.
			setupSound();	
			// Jokers persist across sessions in shared preferences under MATH_GAME_SHARED_JOKER.
			joker=SharedPreferenceManager.get(act, Integer.class, AppData.MATH_GAME_SHARED_JOKER);
			loadLevel();	
			try {
				// The banner ad setup has its own try, so an ad failure does not reach the outer
				// catch that closes the screen.
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				});
				mAdView = findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
				}			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while wiring the views ends the activity.
			finish();
		}
		
	}
	
	public void setupSound(){
		// Both clips are created once per activity and released in onDestroy.
		wrongSound=MediaPlayer.create(this, R.raw.incorrect2);
		correctSound=MediaPlayer.create(this, R.raw.correct);
		
		wrongSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		    @Override
		    public void onCompletion(MediaPlayer player) {
		    	  
		    }
		 });
		correctSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		    @Override
		    public void onCompletion(MediaPlayer player) {
		    	  
		    }
		 });
		
	}
	
	/**
	 * Scores a right answer. It adds the question's constant to the level points and counts the
	 * answer, shows the correct feedback, and moves on after 800 ms.
	 */
	public void correctAction(){
		try {
			Boolean value=SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);
			if(!paused && (value==null || value))
				correctSound.start();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		point+=mq.getConstant();
		// The running total gains a flat 10 per right answer, whatever the question's constant;
		// the constant feeds only the level points.
		player.setPoint(player.getPoint()+10);
		levelRight++;
		pointfield.setText(getResources().getString(R.string.score)+": "+player.getPoint());
		answerfield.setBackgroundColor(getResources().getColor(R.color.correctans));
		answerfield.setTextColor(getResources().getColor(R.color.White));
		questionpointfield.setText(getResources().getString(R.string.correct));
		questionpointfield.setTextColor(getResources().getColor(R.color.Green));
		refreshQuestion(800);
	}
	/**
	 * Handles a wrong answer or a timeout. It costs one life, counts the miss, toasts the right
	 * answer, shakes the feedback text and moves on after 1500 ms. The choice buttons are disabled
	 * first so a second choice cannot be tapped.
	 */
	public void wrongAction(){
		disableChoices();
		try {
			Boolean value=SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);
			if(!paused && (value==null || value))
				wrongSound.start();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		levelWrong++;
		lives--;
		wrongfield.setText(getResources().getString(R.string.lives)+": "+lives);
		questionpointfield.setText(getResources().getString(R.string.wrong));		
		
		
		if(mq.getType().equals(AppData.MATH_GAME_TYPE_CHOICES)){
			// For choice questions the toast shows the text of the right button, chosen by
			// getAnswerChoice: 1 means choice1, anything else means choice2.
			new EventManager().toast(act, getResources().getString(R.string.right_answer)+": "+((mq.getAnswerChoice()==1)?choice1.getText():choice2.getText()));
		}else{
			new EventManager().toast(act, getResources().getString(R.string.right_answer)+": "+mq.getAnswer().toString());
		}
		questionpointfield.setTextColor(getResources().getColor(R.color.Red));
		answerfield.setBackgroundColor(getResources().getColor(R.color.wrongans));
		answerfield.setTextColor(getResources().getColor(R.color.White));
		Animation animation=AnimationUtils.loadAnimation(act, R.anim.leftandrightanim);
		questionpointfield.startAnimation(animation);
		refreshQuestion(1500);
	}
	
	/**
	 * Starts a level from a question list and a player object. If a player is already held, its
	 * points are copied onto the new object so the session total survives each level load.
	 */
	public void initLevel(List<MathGameQuestion> sorular, MathGamePlayer oyuncu){
		if(player!=null){
			oyuncu.setPoint(player.getPoint());
		}
		this.player=oyuncu;
		pointfield.setText(getResources().getString(R.string.score)+": "+player.getPoint());
		// Level points and the retry counter restart; lives and level are kept.
		point=0;
		tryCount=0;
		loadPanel.setVisibility(View.GONE);
		gamePanel.setVisibility(View.VISIBLE);
		this.questionList=sorular;	
		wrongfield.setText(getResources().getString(R.string.lives)+": "+lives);
		levelfield.setText(getResources().getString(R.string.level)+": "+level);
		// A zero delay shows the first question at once.
		refreshQuestion(0);	
	}
	
	/**
	 * Requests the question set for the current level. The payload is "level:joker" in Base64:
	 * level 1 with 3 jokers gives "1:3", then "MToz". The loading panel stays up until initLevel
	 * hides it.
	 */
	public void loadLevel(){
		String data=level+":"+joker;
		System.out.println("**** DATA : "+data);
		String encryptedData=encode(data);
		loadPanel.setVisibility(View.VISIBLE);
		gamePanel.setVisibility(View.GONE);
		tryCount++;
		MathGameManager.getQuestionSet(act, null, encryptedData, tryCount);
	}
	
	/**
	 * Advances to the next level by resetting the per-level counts and the question index, then
	 * loading the new set. Lives, the player's total and jokers carry over.
	 */
	public void startNexLevel(){
		level++;
		levelWrong=0;
		levelRight=0;
		question=0;
		levelFinished=false;
		loadLevel();
	}
	/**
	 * Turns the UTF-8 bytes of data into Base64; NO_WRAP keeps the result on a single line.
	 */
	private String encode(String data) {
		byte[] base64Data = new byte[0];
		try {
			base64Data = data.getBytes("UTF-8");
			base64Data = Base64.encode(base64Data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String dataEnc = new String(base64Data);
		return dataEnc;
	}
	
	/**
	 * Keypad colours are reset straight away, which clears any hint, and the question's clock
	 * stops, so it cannot run out during the delay. The next step waits for the delay so the
	 * correct or wrong feedback stays visible: 800 ms after a right answer, 1500 ms after a wrong
	 * one.
	 */
	public void refreshQuestion(long delay){
		defaultButtonColor();
		if(timer!=null)
			timer.cancel();
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				// Lives are checked before the index, so losing the last life ends the level with
				// the game-over dialog even when questions remain.
				if(lives<1){
					finishDialog();
				}else if(question<questionList.size()){
					pullQuestion();
					
				}else{
					finishDialog();
				}
			}
		}, delay);
	}
	
	/**
	 * Shows the question at the current index and then advances the index, so afterwards question
	 * is the 1-based number of the question on screen. It picks the keypad or two-choice layout,
	 * sizes the text, reopens input and starts a fresh clock.
	 */
	public void pullQuestion(){
		// With adLoadStart 4 and adFrequency 2, the ad starts loading as the fifth question
		// appears on levels 1, 3, 5 and so on. finishDialog uses the same parity test to show it.
		if(question==adLoadStart && (level+1)%adFrequency==0){
			loadAd();
			System.out.println("***AD LOADING:");
		}else
			System.out.println("***NOT LOAD "+(level+1)+" "+adFrequency+" - "+((level+1)%adFrequency==0));
		
		answerfield.setText("");		
		questioncount.setText((question+1)+"/"+questionList.size());
		mq=questionList.get(question);
		if(mq.getType().equals(AppData.MATH_GAME_TYPE_CHOICES)){			
			type1answer.setVisibility(View.GONE);
			type2answer.setVisibility(View.VISIBLE);
			prepareChoices();
		}else{
			type1answer.setVisibility(View.VISIBLE);
			type2answer.setVisibility(View.GONE);
		}
		question++;
		questionfield.setText(mq.getQuestion());

		// Longer questions get smaller text: over 20 characters uses 22, 13 to 20 characters uses
		// 30, and anything shorter uses 34.
		if(mq.getQuestion().length()>20)
			questionfield.setTextSize(22);
		else if(mq.getQuestion().length()>12)
			questionfield.setTextSize(30);
		else
			questionfield.setTextSize(34);
		if(mq.getType().equals(AppData.MATH_GAME_TYPE_CHOICES)){
			// Choices longer than one character use size 24; single characters use 30.
			if(mq.getChoice1().length()>1)
				choice1.setTextSize(24);
			else
				choice1.setTextSize(30);
			if(mq.getChoice2().length()>1)
				choice2.setTextSize(24);
			else
				choice2.setTextSize(30);
		}	
		questionpointfield.setText("("+mq.getConstant()+" "+getResources().getString(R.string.point)+")");
		questionpointfield.setTextColor(getResources().getColor(R.color.Black));
		questionfield.setTextColor(getResources().getColor(R.color.Black));
		answerfield.setBackground(getResources().getDrawable(R.drawable.rounded_edittext));
		answerfield.setTextColor(getResources().getColor(R.color.falcihaneorange));
		// Input reopens only here, after the new question is fully on screen.
		answerable=true;
		if(clicked)
			clicked=false;
		else
			startTime(time*1000,1000);
	}
	
	/**
	 * Resets both choice buttons and binds new listeners for each question, because the right and
	 * wrong handlers swap sides depending on getAnswerChoice.
	 */
	public void prepareChoices(){
		
		choice1.setBackground(getResources().getDrawable(R.drawable.button2));
		choice2.setBackground(getResources().getDrawable(R.drawable.button2));
		choice1.setTextColor(getResources().getColor(R.color.Black));
		choice2.setTextColor(getResources().getColor(R.color.Black));
		enableChoices();
		choice1.setText(mq.getChoice1());
		choice2.setText(mq.getChoice2());
		if(mq.getAnswerChoice().intValue()==1){
			choice1.setOnClickListener(getRightChoiceListener(choice1));
			choice2.setOnClickListener(getWrongChoiceListener(choice2));
		}else{
			choice2.setOnClickListener(getRightChoiceListener(choice2));
			choice1.setOnClickListener(getWrongChoiceListener(choice1));
		}
	}
	public void disableChoices(){
		choice1.setEnabled(false);
		choice2.setEnabled(false);
	}
	public void enableChoices(){
		choice1.setEnabled(true);
		choice2.setEnabled(true);
	}
	
	/**
	 * The listener keeps the button so it can colour it as the one picked, and it disables the
	 * pair first to block a second tap.
	 */
	public View.OnClickListener getRightChoiceListener(final Button button){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableChoices();
				button.setBackgroundColor(getResources().getColor(R.color.correctans));
				button.setTextColor(getResources().getColor(R.color.White));
				correctAction();
			}
		};    
	}
	
	public View.OnClickListener getWrongChoiceListener(final Button button){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableChoices();
				button.setBackgroundColor(getResources().getColor(R.color.Red));
				button.setTextColor(getResources().getColor(R.color.White));
				wrongAction();
			}
		};    
	}
	
	/**
	 * Ends a level, either after the last question or when lives run out. It cancels the clock and
	 * fills the summary dialog. Unless the game is over, it adds the level bonus to the player's
	 * total. It raises the level record if needed and sends a MathGameResult to processLevel
	 * before showing the dialog.
	 */
	public void finishDialog(){
		if(timer!=null){
			timer.cancel();
			System.out.println("****FINISH DIALOG CANCEL");
		}
		levelFinished=true;
		AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(act);
        LayoutInflater inflater =act.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.matgame_levelend_dialog,act.findViewById(R.id.root));
       
        TextView levelmsg=dialogView.findViewById(R.id.levelmsg);
        TextView levelpoint=dialogView.findViewById(R.id.levelpoint);
        TextView levelbonus=dialogView.findViewById(R.id.levelbonus);
        TextView totalpoint=dialogView.findViewById(R.id.totalpoint);
        TextView speedtext=dialogView.findViewById(R.id.speedtext);
        ImageView tac1=dialogView.findViewById(R.id.tac1);
        ImageView tac2=dialogView.findViewById(R.id.tac2);
        
        TextView rightcount=dialogView.findViewById(R.id.rightcount);
        TextView wrongcount=dialogView.findViewById(R.id.wrongcount);
        TextView livesinfo=dialogView.findViewById(R.id.livesinfo);
            
        Button nextlevelbutton=dialogView.findViewById(R.id.nextlevelbutton);
        Button menubutton=dialogView.findViewById(R.id.menubutton);
        livesinfo.setText(getResources().getString(R.string.lives_left)+": " +lives);
        
        if(lives<1){
        	levelmsg.setText(getResources().getString(R.string.game_over));
        	nextlevelbutton.setVisibility(View.GONE);
        	levelbonus.setVisibility(View.GONE);
        	levelpoint.setVisibility(View.GONE);
        	speedtext.setVisibility(View.GONE);
        	tac2.setVisibility(View.GONE);
        	tac1.setVisibility(View.GONE);
        	// Game over leaves only the menu button, so no further level can start from here.
        	speedRecord=0;
        }else{
        	// Fewer than 2 misses picks one of two praise messages at random, 2 gives not_bad, and
        	// 3 to 5 gives be_careful. With 6 or more, the layout's own text stays.
        	if(levelWrong<2){
        		if(new Random().nextInt(2)==1)
        			levelmsg.setText(getResources().getString(R.string.wonderful));
        		else
        			levelmsg.setText(getResources().getString(R.string.perfect));
        	}else if(levelWrong<3)
        		levelmsg.setText(getResources().getString(R.string.not_bad));
        	else if(levelWrong<6)
        		levelmsg.setText(getResources().getString(R.string.be_careful));
        	
        	speedtext.setText(getResources().getString(R.string.time)+": "+speedRecord);
        	levelpoint.setText(getResources().getString(R.string.level_point)+": "+point);
        	levelbonus.setText(getResources().getString(R.string.level_bonus)+": "+(level*bonus));
        	// The bonus is level times bonus, e.g. 2 × 100 = 200 after level 2.
        	player.setPoint(player.getPoint()+(level*bonus));
        	    
        }
        
        if(player.getLevelRecord()<level)
        	player.setLevelRecord(level);
               
        totalpoint.setText(getResources().getString(R.string.total_point)+": "+player.getPoint());  
        rightcount.setText(getResources().getString(R.string.correct_answer)+": "+levelRight);
        wrongcount.setText(getResources().getString(R.string.wrong_answer)+": "+levelWrong);
        
        final AlertDialog dialog = dialogBuilder.create();    
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        MathGameResult result=new MathGameResult();
        result.setJoker(joker);
        result.setLvl(this.level);
        result.setLives(lives);
        // The reported points are the level's earned constants plus the bonus, e.g. 40 + 300 on
        // level 3.
        result.setPoint(point+(level*bonus));
        result.setUid(player.getId());
        result.setWrong(levelWrong);
        result.setCorrect(levelRight);
        result.setTime(speedRecord);
        
        MathGameManager.processLevel(act, null, result);
        
        // Cleared after being reported, so the next level's time starts from zero.
        speedRecord=0;
        // The label's @level placeholder becomes the next level number.
        nextlevelbutton.setText(getResources().getString(R.string.start_level).replaceAll("@level", ""+(level+1)));
        
       
        	nextlevelbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// The ad path applies only when an interstitial has loaded and the next level
                	// number is even; then onAdClosed starts the level instead of this handler.
                	// The button is disabled on both paths so it cannot start a level twice.
                	if(interstitital!=null && interstitital.isLoaded() && ((level+1)%adFrequency==0)){
                		nextlevelbutton.setEnabled(false);
                		showAdAndStartNexLevel();
                		
                	}else{
                		nextlevelbutton.setEnabled(false);
                		startNexLevel();
                	}
                	dialog.dismiss();
                }
            });
     
        menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogBuilder.setView(dialogView);
        try {
        	  dialog.show();
        	
		} catch (Exception e) {
			e.printStackTrace();
		}     
	}
	
	/**
	 * Replaces any running clock with one of start ms that ticks every interval ms. Each tick
	 * shows the whole seconds left and adds one to speedRecord.
	 */
	public void startTime(long start,long interval ){
		   if(timer!=null) {
			timer.cancel();		
			System.out.println("****START GAME CANCEL");
			}
		   timer= new CountDownTimer(start, interval) {
			     public void onTick(long millisUntilFinished) {
			    	 // Integer division floors, so 19,500 ms left shows 19.
			    	 timeLeft=millisUntilFinished/1000;
			    	 timefield.setText(getResources().getString(R.string.time)+": "+timeLeft);
			    	 System.out.println(millisUntilFinished);
			    	 speedRecord++;
			     }

			     public void onFinish() {
			         timefield.setText("0");
			    	 // Running out of time counts as a wrong answer: a life is lost and the screen
			    	 // moves on. Like the send key, it blocks further input until pullQuestion.
			    	 answerable=false;
			    	 wrongAction();
			     }
			  }.start();
	}
	
	
	/**
	 * Only shows the ad; the level advances in onAdClosed once it sees adShowing.
	 */
	public void showAdAndStartNexLevel(){
		
			adShowing=true;
			System.out.println("****** AD SHOWING");
			interstitital.show();
	
	}
	
	/**
	 * Offers three jokers for the current question: skip, a digit hint (keypad questions only) and
	 * extra time. All three are hidden when no jokers are left, leaving only close.
	 */
	public void jokerDialog(){
		AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(act);
        LayoutInflater inflater =act.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.matgame_joker_dialog,act.findViewById(R.id.root));
        
        TextView jokerleft=dialogView.findViewById(R.id.jokerleft);
        Button passquestion=dialogView.findViewById(R.id.passquestion);
        Button ipucu=dialogView.findViewById(R.id.ipucu);
        Button time=dialogView.findViewById(R.id.time);
        Button close=dialogView.findViewById(R.id.close);

        if(mq.getType().equals(AppData.MATH_GAME_TYPE_CHOICES)){
        	ipucu.setVisibility(View.GONE);
        	
        }else{
        	ipucu.setVisibility(View.VISIBLE);
        }
        
        jokerleft.setText(getResources().getString(R.string.joker_left)+": "+joker);
        
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        if(joker<1){
        	passquestion.setVisibility(View.GONE);
        	ipucu.setVisibility(View.GONE);
        	time.setVisibility(View.GONE);
        }
        
        passquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Skipping moves on without losing a life or counting a right or wrong answer,
               // since pullQuestion already advanced the index.
               refreshQuestion(700);
               decreaseJoker();
               dialog.dismiss();
            }
        });
        ipucu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The hint lights up the keypad digits in the answer, and refreshQuestion clears
            	// them through defaultButtonColor.
            	ipucu(mq.getAnswer());
            	decreaseJoker();
            	dialog.dismiss();
            }
        });
        
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// adds a full question's time to what is left
            	long totalTime=GameScreen.this.time*1000+timeLeft*1000;
            	// With 7 s left this gives 20,000 + 7,000 = 27,000 ms on a new clock; startTime
            	// cancels the old one.
            	startTime(totalTime, 1000);
            	decreaseJoker();
            	dialog.dismiss();
            }
        });
        
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);
        dialog.show();
	}
	
	/**
	 * Spends one joker and saves the new count on the player and in shared preferences, so it
	 * persists past this screen.
	 */
	public void decreaseJoker(){
		joker--;
		player.setJoker(joker);
		SharedPreferenceManager.set(act, player.getJoker(), AppData.MATH_GAME_SHARED_JOKER);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// question is 1 only while a level's first question is on screen; in that case the clock
		// restarts at full length.
		if(question==1)
			startTime(time*1000,1000);
		paused=false;
	}
	
	@Override
	protected void onPause() {	
		super.onPause();
		// Pausing only mutes sounds; the clock keeps running.
		paused=true;
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		if(timer!=null)
			{timer.cancel();
			System.out.println("****BACKPRESSED CANCEL");}
	}
	 @Override
	 protected void onDestroy() {
	   super.onDestroy();
	   // The clock is cancelled so no later tick or finish runs against this destroyed screen.
	   if(timer!=null)
			timer.cancel();
		
	   timer=null;
	   System.out.println("*** GAME DESTROYED!");
	   	// Each release has its own try, so a failure on one still releases the other.
	   	try {
	   		wrongSound.release();
		} catch (Exception e) {
			
		}
	   	try {
	   		correctSound.release();
		} catch (Exception e) {
			
		}
	   
	 }
	
	/**
	 * Creates a new interstitial and starts loading it. onAdClosed starts the next level only if
	 * showAdAndStartNexLevel set adShowing, and then clears the flag.
	 */
	public void loadAd(){
		System.out.println("******* AD LOAD RUN");
		try {
			interstitital=new AdmobInterstitital(act, false);
			interstitital.setupInterstitital(new AdListener() {
			    @Override
			    public void onAdLoaded() {
			    }
			    @Override
			    public void onAdClosed() {
			        // Code to be executed when the interstitial ad is closed.
			    	if(adShowing)
			    		startNexLevel();
			    	adShowing=false;
			    	System.out.println("***DISMISSED");
			    }
			    @Override
			    public void onAdClicked() {
			        // Code to be executed when the user clicks on an ad.
			    	System.out.println("***CLICKED");
			    }
			    @Override
			    public void onAdOpened() {
			    }
			});
			interstitital.loadInterstitial();


		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * Hint for keypad questions: passes the answer's decimal digits to colorButton.
	 */
	public void ipucu(Integer answer){
		colorButton(""+answer);	
	}
	/**
	 * Highlights each digit key that occurs in answer, e.g. "120" lights 1, 2 and 0. A repeated
	 * digit lights one key, and the order is not shown.
	 */
	public void colorButton(String answer){
		if(answer.contains("1"))
			one.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("2"))
			two.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("3"))
			three.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("4"))
			four.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("5"))
			five.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("6"))
			six.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("7"))
			seven.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("8"))
			eight.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("9"))
			nine.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		if(answer.contains("0"))
			zero.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
	}
	/**
	 * Asks for confirmation. Yes cancels the clock and closes the screen; no just dismisses the
	 * dialog.
	 */
	public void closeButton(){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	if(timer!=null)
		        		timer.cancel();
		        	finish();
		            break;
		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};
		new AlertDialog.Builder(act)
		.setMessage(getResources().getString(R.string.close_text))
		.setPositiveButton(getResources().getString(R.string.yes), dialogClickListener)
		.setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();
	}
	/**
	 * Registers this screen with Firebase Analytics under a fixed screen name.
	 */
	public void firebaseTrack(){
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		try {
			mFirebaseAnalytics.setCurrentScreen(this,"Oyun Ekrani", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Restores the default background on all ten digit keys, clearing any hint colours.
	 */
	public void defaultButtonColor(){

		one.setBackground(getResources().getDrawable(R.drawable.button2));
		two.setBackground(getResources().getDrawable(R.drawable.button2));
		three.setBackground(getResources().getDrawable(R.drawable.button2));
		four.setBackground(getResources().getDrawable(R.drawable.button2));
		five.setBackground(getResources().getDrawable(R.drawable.button2));
		six.setBackground(getResources().getDrawable(R.drawable.button2));
		seven.setBackground(getResources().getDrawable(R.drawable.button2));
		eight.setBackground(getResources().getDrawable(R.drawable.button2));
		nine.setBackground(getResources().getDrawable(R.drawable.button2));
		zero.setBackground(getResources().getDrawable(R.drawable.button2));
	}

}
