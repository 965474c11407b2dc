/*
 * Runs a dice-scoring game for one or more players on a single screen, driven by the state held in
 * gameState. The action button rolls the dice, advances to the next player or turn, stores the
 * final scores and then starts a new game. Tapping a row of the score list chooses or undoes a
 * category. Each roll builds a new ScoreState from the dice bar, which the list adapter reads
 * through scoreAdapter.games. saveState and restoreState map the whole game to one set of Bundle
 * keys; onPause copies those keys into the resume table and loadResume rebuilds the same Bundle
 * for onCreate.
 */
package net.peltetix.yams;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.games.Games;

import app.specialcategory.BonusCategory;

import callback.ActionHandler;

import app.category.ScoreCategory;

import app.condition.OfAKindCondition;

import flags.FeatureFlags;

import data.ParameterDatabase;

import ratedialog.DialogBuilder;

import app.dice.DiceValue;

import dispatch.ClickDispatcher;

import app.consent.RewardedLoadCallback;
import app.consent.BaseGameActivity;
import app.consent.GameDialogClickListener;
import app.consent.GameMenuClickListener;
import app.consent.InterstitialLoadCallback;
import app.consent.ItemAdapter;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.peltetix.yams.layout.DiceBarLayout;

import net.peltetix.yams.player.Player;
import net.peltetix.yams.view.DiceTouchListener;

import rules.ExtraRollVariant;
import app.variant.ItemList;
import app.variant.YatzyVariant;

import scores.PlayerScoreAdapter;

import sensor.ShakeDetector;

import sorting.DispatchComparator;

import app.state.ScoreState;

import util.Vibration;

/**
 * The activity is its own listener for score-list clicks and long clicks, title-button clicks and
 * preference changes, so every input lands on the shared game fields below.
 */
public final class YamsGame extends BaseGameActivity implements AdapterView.OnItemClickListener, ActionHandler, AdapterView.OnItemLongClickListener, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * resetGame writes this value into every player's values, score, position, lastRolls and
	 * rolls.
	 */
	public static final int DEFAULT_VALUE = 0;

	// Game states
	private static final int BETWEEN_TURNS = 0;
	/**
	 * Rolls remain for the current player, and the action button rolls the dice.
	 */
	private static final int WAITING_DICES = 1;
	/**
	 * No rolls are left and the action button is disabled until a category is picked; this is the
	 * only state that enables the extra-roll button.
	 */
	private static final int WAITING_CHOICE = 2;
	/**
	 * The last player has filled the last category, so the next action stores the scores.
	 */
	private static final int GAME_OVER = 3;
	/**
	 * The ranking is showing; the next action shows an interstitial or resets, and onPause saves
	 * no resume data in this state.
	 */
	private static final int GAME_FINISHED = 4;

	// Dialog ids
	private static final int DESCRIPTION_DIALOG = 0;
	/**
	 * Dialog ids are passed to showDialog and matched again in onCreateDialog and onPrepareDialog.
	 */
	private static final int CONGRATULATION_DIALOG = 1;
	private static final int BUY_EXTRA_ROLLS = 2;
	private static final int USE_EXTRA_ROLLS = 3;
	
	/**
	 * Built from ruleId in onCreate; it supplies the dice count, roll count, categories, bonus ids
	 * and totals used everywhere else.
	 */
	public ItemList rules;
	public int ruleId;
	
	public TextView infoText, scoreText, turnText, titleText;
	public ItemAdapter scoreAdapter;
	public PlayerScoreAdapter singlePlayerAdapter, multiPlayerAdapter;
	public ListView scoreList;
	/**
	 * selectedPosition is the category chosen this turn and is -1 after an undo; pendingPosition
	 * is the row whose description a long click opens; usedRolls counts rolls taken in the current
	 * turn.
	 */
	public int selectedPosition, pendingPosition, turnNumber, usedRolls;
	/**
	 * Snapshot of the dice taken when a category is chosen, so clearCombination can put the dice
	 * back if that choice is undone.
	 */
	public int[] lastDiceValues;
	public boolean[] lastDiceLocked;
	public Player[] players;
	public Button actionButton;
	/**
	 * Shown only in a one-player game, and enabled only while gameState is WAITING_CHOICE.
	 */
	public ImageButton extraRollButton;
	public ImageButton helpButton;
	public TextView extraRollHint;
	public int gameState, currentPlayer;
	/**
	 * Time of the last accepted roll; rollDice ignores any request made within rollIntervalMs of
	 * it.
	 */
	public long lastRollTime;
	public SoundPool soundPool;
	public DiceBarLayout diceBar;
	public Animation shakeAnimation;
	/**
	 * Replaced on every roll, at the start of each turn and on each undo, and always handed to
	 * scoreAdapter.games so the list shows the same roll.
	 */
	public ScoreState currentRoll;
	/**
	 * While this is null the video button of the buy-extra-rolls dialog is disabled;
	 * interstitialAd is shown at GAME_FINISHED only when it is non-null.
	 */
	public RewardedAd rewardedAd;
	public InterstitialAd interstitialAd;
	/**
	 * The sound ids are loaded only when sound is enabled; the interval and vibration duration
	 * come from integer resources.
	 */
	public int singleRollSound, multipleRollSound, rollIntervalMs, vibrateDuration;
	/**
	 * These are read once in onCreate, so a change made later takes effect only in a new activity.
	 */
	public boolean soundEnabled, vibrateEnabled, shakeEnabled;
	
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Preferences
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Calling the listener by hand shows the current extra-roll count at once, rather than
		// only after the next change.
		onSharedPreferenceChanged(prefs, "preference_extra_rolls");
		
		scoreList.setOnItemClickListener(this);
		scoreList.setOnItemLongClickListener(this);
		
		if (shakeEnabled) {
			// The sensor manager goes into static ShakeDetector fields that onPause reads again to
			// unregister.
			final List<Sensor> sensors = (ShakeDetector.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ACCELEROMETER);
			// ShakeDetector.sensor is set only when the device lists at least one accelerometer.
			if (sensors.size() > 0)
				ShakeDetector.sensor = sensors.get(0);
			ShakeDetector.sensorManager.registerListener(ShakeDetector.listener, ShakeDetector.sensor, SensorManager.SENSOR_DELAY_GAME);
			// Points shake events at this activity.
			ShakeDetector.handler = this;
		}
		
		// The base class loads the banner using the unit id returned by getAdUnitId.
		loadBannerAd();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		
		// Nothing is saved when the game is finished, when the resume preference is off, or when
		// nothing has happened yet: first player, first turn, no roll spent and waiting for dice.
		// For example, with a roll count of 3, player 0 in turn 1 still holding 3 rolls saves
		// nothing.
		if (gameState == GAME_FINISHED || ((currentPlayer <= 0 && turnNumber <= 1 && players[currentPlayer].rolls >= rules.getRollCount() && gameState == WAITING_DICES) || ! prefs.getBoolean("preference_resume", true)))
			ParameterDatabase.getInstance(this).close();
		else {
			// The state goes through saveState first, so the rows below use exactly the keys that
			// restoreState expects.
			final Bundle bundle = new Bundle();
			saveState(bundle);
			final ParameterDatabase db = ParameterDatabase.getInstance(this);
			db.close();
			// All inserts share one transaction; if any of them throws, endTransaction runs
			// without setTransactionSuccessful and none of the rows are kept.
			db.database.beginTransaction();
			try {
				db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "rule", "0", String.valueOf(bundle.getInt("rule")) });
				final int[] values = bundle.getIntArray("dices");
				final boolean[] locks = bundle.getBooleanArray("dice_states");
				// Each array element becomes one row, with its index in num, so loadResume can
				// rebuild the array by ordering on num.
				for (int i = 0; i < values.length; ++ i) {
					db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "dices", String.valueOf(i), String.valueOf(values[i]) });
					db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "dice_states", String.valueOf(i), String.valueOf(locks[i] ? 1 : 0) });
				}
				db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "player", "0", String.valueOf(bundle.getInt("player")) });
				db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "turn", "0", String.valueOf(bundle.getInt("turn")) });
				db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "used_rolls", "0", String.valueOf(bundle.getInt("used_rolls")) });
				db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "state", "0", String.valueOf(bundle.getInt("state")) });
				final String[] playerNames = bundle.getStringArray("players");
				// Keys are suffixed with the player index, so player 1's scores go under values_1
				// and played_1.
				for (int i = 0; i < playerNames.length; ++ i) {
					db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "players", String.valueOf(i), playerNames[i] });
					db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "positions_" + i, String.valueOf(i), String.valueOf(bundle.getInt("positions_" + i)) });
					db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "rolls_" + i, String.valueOf(i), String.valueOf(bundle.getInt("rolls_" + i)) });
					db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "last_rolls_" + i, String.valueOf(i), String.valueOf(bundle.getInt("last_rolls_" + i)) });
					final int[] playerValues = bundle.getIntArray("values_" + i);
					final boolean[] playedValues = bundle.getBooleanArray("played_" + i);
					// values and played share the category index j and must have the same length.
					for (int j = 0; j < playerValues.length; ++ j) {
						db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "values_" + i, String.valueOf(j), String.valueOf(playerValues[j]) });
						db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "played_" + i, String.valueOf(j), String.valueOf(playedValues[j] ? 1 : 0) });
					}
				}
				db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "last_combination", "0", String.valueOf(bundle.getInt("last_combination")) });
				final int[] lastDiceValues = bundle.getIntArray("last_dices");
				final boolean[] lastDiceLocked = bundle.getBooleanArray("last_dice_states");
				for (int i = 0; i < lastDiceValues.length; ++ i) {
					db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "last_dices", String.valueOf(i), String.valueOf(lastDiceValues[i]) });
					db.database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new String[] { "last_dice_states", String.valueOf(i), String.valueOf(lastDiceLocked[i] ? 1 : 0) });
				}
				db.database.setTransactionSuccessful();
			} catch (Exception e) {
				// Logged only; the transaction then ends without being marked successful.
				Log.e(db.tag, e.getMessage());
			} finally {
				db.database.endTransaction();
			}
		}
		
		if (shakeEnabled) {
			try {
				// Any failure while unregistering is swallowed so that onPause can finish.
				final SensorManager sensorManager = ShakeDetector.sensorManager;
				if (sensorManager != null)
					sensorManager.unregisterListener(ShakeDetector.listener);
			} catch (Exception e) {
				// ignored
			}
		}
	}

	/**
	 * Reads the saved game back from the resume table.
	 * @return the restored state, or null if it could not be read
	 */
	private Bundle loadResume()
	{
	    Bundle	bundle;
        int 	i,
        		ruleOrdinal;
	    
	    // Each query below reads rows written by onPause, under the same names.
	    final ParameterDatabase	db = ParameterDatabase.getInstance(this);
	    
		// Cursors
	    Cursor		rs			= null,
	    			rsValues	= null,
	    			rsPlayed	= null,
	    			rsLastDices	= null,
	    			rsLastLocks	= null;
	    try
	    {
		    // Single values are copied into the Bundle by loadResumeValue under the same key they
		    // were stored with.
		    bundle = new Bundle();
		    db.loadResumeValue(bundle, "rule");
		    db.loadResumeValue(bundle, "player");
		    db.loadResumeValue(bundle, "turn");
		    db.loadResumeValue(bundle, "used_rolls");
		    db.loadResumeValue(bundle, "state");
		    db.loadResumeValue(bundle, "last_combination");

		    // DICES
		    rs = db.database.rawQuery("select count(*) as nb from resume where name = ?", new String[] { "dices" });
		    rs.moveToNext();
		    final int	diceCount	= rs.getInt(rs.getColumnIndex("nb"));
		    final int[]	dices		= new int[diceCount],
		    			lastDices	= new int[diceCount];
		    final boolean[]	locks		= new boolean[diceCount],
		    				lastLocks	= new boolean[diceCount];
		    rsValues	= db.database.rawQuery("select value from resume where name = ? order by num asc", new String[] { "dices" });
		    rsPlayed	= db.database.rawQuery("select value from resume where name = ? order by num asc", new String[] { "dice_states" });
		    rsLastDices	= db.database.rawQuery("select value from resume where name = ? order by num asc", new String[] { "last_dices" });
		    rsLastLocks	= db.database.rawQuery("select value from resume where name = ? order by num asc", new String[] { "last_dice_states" });
			// The four cursors are advanced together, so element i of each comes from the row
			// whose num is i.
			for (i = 0; i < diceCount; ++i)
			{
				rsValues.moveToNext();
				rsPlayed.moveToNext();
				rsLastDices.moveToNext();
				rsLastLocks.moveToNext();
				dices[i]		= rsValues.getInt(rsValues.getColumnIndex("value"));
				// Lock states are stored as 1 or 0, so any other stored value reads back as false.
				locks[i]		= rsPlayed.getInt(rsPlayed.getColumnIndex("value")) == 1;
				lastDices[i]	= rsLastDices.getInt(rsLastDices.getColumnIndex("value"));
				lastLocks[i]	= rsLastLocks.getInt(rsLastLocks.getColumnIndex("value")) == 1;
			}
		    bundle.putIntArray("dices", dices);
		    bundle.putBooleanArray("dice_states", locks);
		    bundle.putIntArray("last_dices", lastDices);
		    bundle.putBooleanArray("last_dice_states", lastLocks);
		    
		    // PLAYERS
		    rs.close();
		    rs = db.database.rawQuery("select count(*) as nb from resume where name = ?", new String[] { "players" });
		    rs.moveToNext();
		    final String[]	playerNames	= new String[rs.getInt(rs.getColumnIndex("nb"))];
		    // The rule has to be known first, because its category count sets the length of each
		    // player's values and played arrays.
		    ruleOrdinal = bundle.getInt("rule");
		    final ItemList	itemList	= ItemList.forRule(ruleOrdinal);
		    final int		categories 	= itemList.categories.size();
		    rs.close();
		    rs = db.database.rawQuery("select value from resume where name = ? order by num asc", new String[] { "players" });
			// The loop runs once per stored player row; i is both the array index and the key
			// suffix.
			for (i = 0; rs.moveToNext(); ++i) {
				db.loadResumeValue(bundle, "positions_" + i);
				db.loadResumeValue(bundle, "rolls_" + i);
				db.loadResumeValue(bundle, "last_rolls_" + i);
				final int[] playerValues = new int[categories];
				final boolean[] playedValues = new boolean[categories];
				// The previous per-player cursors are closed before they are reopened for player
				// i.
				rsValues.close();
				rsPlayed.close();
				rsValues = db.database.rawQuery("select value from resume where name = ? order by num asc", new String[] { "values_" + i });
				rsPlayed = db.database.rawQuery("select value from resume where name = ? order by num asc", new String[] { "played_" + i });
				for (int j = 0; j < categories; ++ j) {
				rsValues.moveToNext();
				rsPlayed.moveToNext();
				playerValues[j] = rsValues.getInt(rsValues.getColumnIndex("value"));
				playedValues[j] = rsPlayed.getInt(rsPlayed.getColumnIndex("value")) == 1;
				}
				bundle.putIntArray("values_" + i, playerValues);
				bundle.putBooleanArray("played_" + i, playedValues);
				// The name comes from the ordered players row, so names line up with the values_i
				// and played_i keys.
				playerNames[i] = rs.getString(rs.getColumnIndex("value"));
			}
		    bundle.putStringArray("players", playerNames);
	    } catch (Exception e) {
	    	Log.e(db.tag, e.getMessage());
	    	bundle = null;
	    } finally {
	    	// Every cursor opened above is closed here, whether the read succeeded or not.
	    	if (rs != null)
	    		rs.close();
	    	if (rsValues != null)
	    		rsValues.close();
	    	if (rsPlayed != null)
	    		rsPlayed.close();
	    	if (rsLastDices != null)
	    		rsLastDices.close();
	    	if (rsLastLocks != null)
	    		rsLastLocks.close();
	    }
	    return (bundle);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Bundle b = null;
		
		// Android requires window features to be requested before the content view is set, which
		// is why this comes before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.game);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		
		// If we need to resume a game
		if (savedInstanceState != null)
			b = savedInstanceState;
		else if (getIntent().getExtras().getBoolean("net.peltetix.yams.Resume"))
			b = loadResume();
				
		final String[] playerNames;
		// A restored Bundle supplies the rule and the players; otherwise both come from the intent
		// extras.
		if (b != null) {
			ruleId = b.getInt("rule");
			playerNames = b.getStringArray("players");
		} else {
			ruleId = getIntent().getExtras().getInt("net.peltetix.yams.Rule");
			playerNames = getIntent().getExtras().getStringArray("net.peltetix.yams.Players");
		}
		
		rules = ItemList.forRule(ruleId);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		scoreList = (ListView) findViewById(R.id.list);
		turnText = (TextView) findViewById(R.id.turn);
		infoText = (TextView) findViewById(R.id.infos);
		scoreText = (TextView) findViewById(R.id.score);
		titleText = (TextView) findViewById(R.id.title);
		infoText.getBackground().setLevel(5000);
		scoreText.getBackground().setLevel(5000);
		turnText.getBackground().setLevel(5000);

		actionButton = (Button) findViewById(R.id.action);
		diceBar = (DiceBarLayout) findViewById(R.id.diceBar);
		actionButton.setOnClickListener(new ClickDispatcher(this, 5));
		infoText.setVisibility(View.VISIBLE);

		extraRollButton = (ImageButton) findViewById(R.id.title_btn_right);
		helpButton = (ImageButton) findViewById(R.id.title_btn_left);
		helpButton.setImageResource(R.drawable.title_btn_info);
		helpButton.setOnClickListener(this);
		helpButton.setVisibility(View.VISIBLE);
		// The extra-roll button and its hint are wired only for one player, so extraRollHint stays
		// null in multi-player games.
		if (playerNames.length == 1) {
			extraRollButton.setImageResource(R.drawable.title_btn_extra_roll);
			extraRollButton.setOnClickListener(this);
			extraRollButton.setVisibility(View.VISIBLE);
			extraRollHint = (TextView) findViewById(R.id.title_btn_right_hint);
			extraRollHint.setVisibility(View.VISIBLE);
			extraRollHint.getBackground().setLevel(5000);
		}

		// The dice bar and the undo snapshot arrays are both sized by the rule's dice count.
		diceBar.init(rules.getDiceCount(), new DiceTouchListener(this, 1));
		infoText.setText(String.valueOf(rules.getRollCount()));
		lastDiceValues = new int[rules.getDiceCount()];
		lastDiceLocked = new boolean[rules.getDiceCount()];

		// Only the adapter that matches the player count is created; showRanking uses that same
		// branch.
		if (playerNames.length > 1)
			multiPlayerAdapter = new PlayerScoreAdapter(this, 1);
		else
			singlePlayerAdapter = new PlayerScoreAdapter(this, 0);
		scoreAdapter = new ItemAdapter(this, this);
		scoreAdapter.items = rules;

		// One Player is built for each name, all with the same rules.
		players = new Player[playerNames.length];
		for (int i = 0; i < players.length; ++i)
			players[i] = new Player(rules, playerNames[i]);

		soundEnabled = prefs.getBoolean("preference_sound", true);
		shakeEnabled = prefs.getBoolean("preference_shake_to_roll", false);
		vibrateEnabled = prefs.getBoolean("preference_vibrate_on_roll", true);
		// The SoundPool exists only when sound is on, which is why onDestroy checks it for null.
		if (soundEnabled) {
			soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
			singleRollSound = soundPool.load(this, R.raw.single_roll, 1);
			multipleRollSound = soundPool.load(this, R.raw.multiple_roll, 1);
		}

		rollIntervalMs = getResources().getInteger(R.integer.time_between_rolls);
		vibrateDuration = getResources().getInteger(R.integer.vibrate_duration);

		// If the Bundle cannot be applied, a fresh game starts instead.
		if (b != null) {
			try {
				restoreState(b);
			} catch (Exception e) {
				resetGame();
			}
		} else
			resetGame();
		
		// The rewarded ad is always requested, but the interstitial only when ads have not been
		// removed.
		RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedLoadCallback(this));
		if (!getBillingHelper().hasRemovedAds())
			InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback(this, 2));
	}

	/**
	 * Counts a roll as all-equal by comparing each die to the first with ==, stopping at the first
	 * mismatch; an empty dice collection leaves the flag true. action calls it after a category
	 * has been chosen, so currentRoll holds the finished turn's dice.
	 */
	public final void checkYatzyAchievements() {
		if (currentRoll != null && currentRoll.dice != null && hasGamesPermissions()) {
			DiceValue first = null;
			boolean yatzy = true;
			for (DiceValue dice : currentRoll.dice) {
				if (first == null)
					first = dice;
				yatzy = yatzy && first == dice;
				if (!yatzy)
					break;
			}
			if (yatzy) {
				Games.getEventsClient(this, signedInAccount).increment(getString(R.string.event_number_of_yatzy), 1);
				Games.getAchievementsClient(this, signedInAccount).increment(getString(R.string.achievement_100_yatzy), 1);
				Games.getAchievementsClient(this, signedInAccount).unlock(getString(R.string.achievement_first_yatzy));
				// usedRolls equal to 1 means the matching dice came from the first roll of the
				// turn.
				if (usedRolls == 1)
					Games.getAchievementsClient(this, signedInAccount).unlock(getString(R.string.achievement_in_one_roll));
			}
		}
	}
	
	public void action(View v) {
		// The action button does a different thing in each game state.
		switch (gameState) {
		case WAITING_DICES:
			rollDice(false);
			break;
		case BETWEEN_TURNS:
			checkYatzyAchievements();
			// After the last player, play wraps back to player 0 and the turn number goes up; with
			// 3 players, player index 2 moves to 0 in turn n+1.
			if(currentPlayer == players.length - 1){
				turnNumber++;
				currentPlayer = 0;
				startTurn();
			}else{
				currentPlayer++;
				startTurn();
			}
			break;
		case GAME_OVER:
			checkYatzyAchievements();
			final ParameterDatabase db = ParameterDatabase.getInstance(this);
			boolean won = false;
			boolean zero = false;
			int max = 0;
			// Each player's score is checked and stored on its own, in its own transaction.
			for (Player p : players) {
				// Stores the score unless nine better scores already exist for this rule
				int better;
				db.database.beginTransaction();
				try {
					final Cursor cursor = db.database.rawQuery("select count(*) from score where rule = ? and score > " + p.score, new String[] { rules.getName() });
					cursor.moveToNext();
					better = cursor.getInt(0);
					cursor.close();
					try {
						if (better < 9)
							db.database.execSQL("insert into score (rule, score, date, name) values (?, " + p.score + ", ?, ?)", new String[] { rules.getName(), ParameterDatabase.DATE_FORMAT.format(new Date()), p.name });
						db.database.setTransactionSuccessful();
					} catch (Exception e) {
						Log.e(db.tag, e.getMessage());
					}
				} catch (Exception e) {
					// If the count query fails, the player is treated as having nine better
					// scores, so nothing is inserted.
					better = 9;
					Log.e(db.tag, e.getMessage());
				} finally {
					db.database.endTransaction();
				}
				won = won || (better >= 9 ? 0 : better + 1) > 0;
				// zero is set if any player finished with 0, and max keeps the highest score,
				// which is the one submitted to the leaderboard.
				zero = zero || p.score == 0;
				if (p.score > max)
					max = p.score;
			}
			if (hasGamesPermissions()) {
				if (zero)
					Games.getAchievementsClient(this, signedInAccount).unlock(getString(R.string.achievement_zero));
				Games.getEventsClient(this, signedInAccount).increment(getString(R.string.event_number_of_games_finished), 1);
				Games.getAchievementsClient(this, signedInAccount).increment(getString(R.string.achievement_addicted), 1);
				Games.getLeaderboardsClient(this, signedInAccount).submitScore(getString(this.rules.getLeaderboardRes()), max);
			}
			// showRanking sorts the players array in place before the state becomes GAME_FINISHED.
			showRanking();
			gameState = GAME_FINISHED;
			break;
		case GAME_FINISHED:
			// When an interstitial is shown, resetGame is not called here.
			if (! billingHelper.hasRemovedAds() && interstitialAd != null) {
				interstitialAd.show(this);
			} else {
				resetGame();
			}
			break;
		}
		
		// Every action ends by syncing the extra-roll button with the new state.
		extraRollButton.setEnabled(gameState == WAITING_CHOICE);
	}
	
	public final void resetGame(){
		infoText.setText(String.valueOf(players[currentPlayer].rolls));
		// With no current roll the adapter has no dice to score, and setAdapter swaps out any
		// ranking adapter left from the last game.
		scoreAdapter.games = null;
		scoreList.setAdapter(scoreAdapter);
		
		//InitValues
		for (Player p : players) {
			Arrays.fill(p.values, DEFAULT_VALUE);
			Arrays.fill(p.played, false);
			p.score = DEFAULT_VALUE;
			p.position = DEFAULT_VALUE;
			p.lastRolls = DEFAULT_VALUE;
			p.rolls = DEFAULT_VALUE;
		}
		usedRolls = 0;
		gameState = WAITING_DICES;
		turnNumber = 1;
		currentPlayer = 0;
		startTurn();
	}

	public final void startTurn() {
		usedRolls = 0;
		// In an ExtraRollVariant unused rolls carry over: 1 roll left plus a roll count of 3 gives
		// 4. Other rules reset the rolls to the roll count.
		if (rules instanceof ExtraRollVariant)
			players[currentPlayer].rolls += rules.getRollCount();
		else
			players[currentPlayer].rolls = rules.getRollCount();
		infoText.setText(String.valueOf(players[currentPlayer].rolls));
		gameState = WAITING_DICES;
		// The ScoreState has no dice, so onItemClick ignores taps on the list until the first
		// roll.
		currentRoll = new ScoreState(null, rules, players[currentPlayer]);
		scoreAdapter.games = currentRoll;
		scoreList.invalidateViews();
		scoreText.setText(String.valueOf(players[currentPlayer].score));
		// One category is filled per turn, so the turn counter runs up to the category count.
		turnText.setText(turnNumber + " / " + rules.getCategoryCount());
		actionButton.setEnabled(true);
		actionButton.setText(getText(R.string.roll));
		titleText.setText(players[currentPlayer].name);

		diceBar.initDices();
		
		// The state was just set to WAITING_DICES, so the extra-roll button is disabled here.
		extraRollButton.setEnabled(gameState == WAITING_CHOICE);
	}
	
	/**
	 * Debounces taps. For example, with a 500 ms interval a second tap 300 ms after the last
	 * accepted roll is ignored. Passing first as false spends one of the player's rolls.
	 */
	public final void rollDice(boolean first) {
		final long time = System.currentTimeMillis();
		if (time - lastRollTime > rollIntervalMs) {
			lastRollTime = time;
			// If it's a new roll
			if (!first) {
				++usedRolls;
				--players[currentPlayer].rolls;
				infoText.setText(String.valueOf(players[currentPlayer].rolls));
				actionButton.startAnimation(shakeAnimation);
			}
			
			// The rule is cast to YatzyVariant, and the value passed to randomize depends on its
			// kind.
			int dice_rolls = ((YatzyVariant) rules).kind == 0 ? 9 : 6;
			int rolls = diceBar.randomize(dice_rolls);
			final ScoreState previous = currentRoll;
			// The new state keeps the previous items, scores and filled data but takes the freshly
			// rolled dice.
			currentRoll = new ScoreState(diceBar.getDiceValues(), previous.items, previous.scores, previous.filled);
			scoreAdapter.games = currentRoll;
			scoreList.invalidateViews();
			// Vibrate
			if (rolls > 0) {
				if (vibrateEnabled) {
					if (Vibration.vibrator == null)
						Vibration.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					Vibration.vibrator.vibrate(vibrateDuration);
				}
				// Sound
				if (soundEnabled) {
					final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					// Playback volume is the ring stream's current level over its maximum, so
					// level 4 of 8 plays at 0.5.
					final float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_RING) / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
					if (rolls > 1)
						soundPool.play(multipleRollSound, volume, volume, 1, 0, 1.0f);
					else
						soundPool.play(singleRollSound, volume, volume, 1, 0, 1.0f);
				}
			}
			
			// With rolls left the player can roll again; otherwise the button is disabled until a
			// category is picked.
			if (players[currentPlayer].rolls > 0) {
				actionButton.setText(getText(R.string.roll));
				gameState = WAITING_DICES;
			} else {
				actionButton.setText(R.string.btn_choose);
				actionButton.setEnabled(false);
				gameState = WAITING_CHOICE;
				// The hint animation plays only in a one-player game, where the button is visible,
				// and only when OfAKindCondition matches the final roll.
				if (extraRollButton.getVisibility() == View.VISIBLE && OfAKindCondition.condition.matches(currentRoll))
					extraRollButton.startAnimation(shakeAnimation);
			}

			extraRollButton.setEnabled(gameState == WAITING_CHOICE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The extra-roll button works only once the rolls are used up; with no stored extra rolls
		// the buy dialog opens, otherwise the use dialog.
		if (v.getId() == R.id.title_btn_right && gameState == WAITING_CHOICE) {
			if (prefs.getInt("preference_extra_rolls", 0) == 0)
				showDialog(BUY_EXTRA_ROLLS);
			else
				showDialog(USE_EXTRA_ROLLS);
		} else if (v.getId() == R.id.title_btn_left) {
			final Intent intent = new Intent();
			intent.setClass(this, YamsHowToPlay.class);
			startActivity(intent);
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		ScoreCategory item = rules.getCategory(position);
		Player p = players[currentPlayer];
		boolean clearSelection;

		// Undo the previous choice before anything else
		if ((gameState == BETWEEN_TURNS || gameState == GAME_OVER) && item.selectable && currentRoll.dice != null && (!p.played[position] || selectedPosition == position || canApplyBonus(position, item))) {
			clearSelection = selectedPosition == position;
			clearCombination(position);
		} else
			clearSelection = false;

		// The second phase chooses a category: it must be selectable, dice must have been rolled,
		// and the category must be unplayed or a bonus that can apply again.
		if (!clearSelection && (gameState == WAITING_DICES || gameState == WAITING_CHOICE) && item.selectable && currentRoll.dice != null && (!p.played[position] || canApplyBonus(position, item))) {
			selectedPosition = position;
			// The rolls and the dice are saved so clearCombination can restore both exactly.
			players[currentPlayer].lastRolls = players[currentPlayer].rolls;
			this.lastDiceValues = (int[]) diceBar.getDiceOrdinals().clone();
			this.lastDiceLocked = (boolean[]) diceBar.getDiceLocked().clone();
			boolean firstTime = !players[currentPlayer].played[position];
			// The category score is added only on first use; choosing an already-played bonus
			// category opens the congratulation dialog instead.
			if (firstTime)
				players[currentPlayer].values[position] += item.computeScore(currentRoll);

			currentRoll.selectedCategory = selectedPosition;
			// Every already-played bonus with a positive value that also applies to this roll gets
			// its bonus added again.
			for (int bonusId : rules.bonusIds) {
				ScoreCategory bonus = rules.getCategory(bonusId);
				if (p.played[bonusId] && p.values[bonusId] > 0 && bonus.isApplicable(currentRoll))
					p.values[bonusId] += ((BonusCategory) bonus).computeBonus(currentRoll);
			}
			p.played[position] = true;

			if (firstTime) {
				// The game ends once the turn number reaches the category count and the last
				// player has chosen.
				if (turnNumber == rules.getCategoryCount() && currentPlayer == players.length - 1) {
					gameState = GAME_OVER;
					actionButton.setText(R.string.btn_view_score);
				} else {
					if (players.length == 1)
						actionButton.setText(R.string.btn_next_round);
					else
						actionButton.setText(R.string.btn_next_player);
					infoText.setText("-");
					gameState = BETWEEN_TURNS;
				}
				actionButton.setEnabled(true);
			}else{
				showDialog(CONGRATULATION_DIALOG);
			}

			// The stored score is recomputed from all categories rather than adjusted by the
			// change.
			players[currentPlayer].score = rules.computeTotal(currentRoll);
			scoreText.setText(String.valueOf(rules.computeTotal(currentRoll)));
			scoreList.invalidateViews();
		}

		extraRollButton.setEnabled(gameState == WAITING_CHOICE);
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		// Returning true consumes the long click, so no ordinary click follows it.
		if (gameState != GAME_FINISHED) {
			pendingPosition = position;
			showDialog(DESCRIPTION_DIALOG);
		}
		return true;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(soundPool != null){
			soundPool.release();
		}
	}

	/**
	 * Reverses onItemClick for the category in selectedPosition: it restores the dice snapshot,
	 * rebuilds currentRoll from those dice and subtracts what was added.
	 */
	public final void clearCombination(int position) {
		Player p = players[currentPlayer];
		diceBar.setDiceValues(this.lastDiceValues, this.lastDiceLocked);
		currentRoll = new ScoreState(diceBar.getDiceValues(), rules, p);
		ScoreCategory item = rules.getCategory(selectedPosition);
		if (p.values[selectedPosition] > 0) {
			// A bonus category whose value exceeds its base score had already been scored before
			// this choice, so only the added bonus is removed; otherwise the base score is
			// removed.
			if (item instanceof BonusCategory && p.values[selectedPosition] > item.computeScore(currentRoll))
				p.values[selectedPosition] -= ((BonusCategory) item).computeBonus(currentRoll);
			else
				p.values[selectedPosition] -= item.computeScore(currentRoll);
		}
		// The category stays played only if a nonzero value remains from an earlier turn.
		p.played[selectedPosition] = p.values[selectedPosition] != 0;

		// Undoes the bonus additions made in onItemClick, skipping the category being cleared.
		for (int bonusId : rules.bonusIds) {
			ScoreCategory bonus = rules.getCategory(bonusId);
			if (selectedPosition != bonusId && p.played[bonusId] && p.values[bonusId] > 0 && bonus.isApplicable(currentRoll))
				p.values[bonusId] -= ((BonusCategory) bonus).computeBonus(currentRoll);
		}

		// Rolls and display are restored only when the same category was tapped; when switching
		// categories, onItemClick refreshes them after choosing.
		if (selectedPosition == position) {
			players[currentPlayer].rolls = players[currentPlayer].lastRolls;
			infoText.setText(String.valueOf(players[currentPlayer].rolls));
			scoreList.invalidateViews();
			p.score = rules.computeTotal(currentRoll);
			scoreText.setText(String.valueOf(rules.computeTotal(currentRoll)));

			if (players[currentPlayer].rolls > 0)
				actionButton.setText(getText(R.string.roll));
			else {
				actionButton.setText(R.string.btn_choose);
				actionButton.setEnabled(false);
			}
		}

		selectedPosition = -1;
		currentRoll.selectedCategory = -1;
		scoreAdapter.games = currentRoll;
		// The state goes back to WAITING_DICES or WAITING_CHOICE depending on the restored rolls.
		gameState = players[currentPlayer].rolls > 0 ? WAITING_DICES : WAITING_CHOICE;
		extraRollButton.setEnabled(gameState == WAITING_CHOICE);
	}

	public final boolean canApplyBonus(int position, ScoreCategory current) {
		// Lets an already-played bonus category be chosen again when it applies to the current
		// roll and has a positive score there.
		return current instanceof BonusCategory && current.isApplicable(currentRoll) && currentRoll.scores[position] > 0;
	}

	/**
	 * We want to save the following properties
	 * dices
	 * dice states
	 * scores
	 * played
	 * last combination
	 * player
	 * used rolls
	 * turn
	 * state
	 */
	public final void saveState(Bundle bundle) {
		// These key names must stay in step with onPause, loadResume and restoreState.
		bundle.putInt("rule", ruleId);
		bundle.putIntArray("dices", diceBar.getDiceOrdinals());
		bundle.putBooleanArray("dice_states", diceBar.getDiceLocked());
		bundle.putInt("player", currentPlayer);
		bundle.putInt("turn", turnNumber);
		bundle.putInt("used_rolls", usedRolls);
		bundle.putInt("state", gameState);

		final String[] playerNames = new String[players.length];
		for (int i = 0; i < players.length; ++i) {
			playerNames[i] = players[i].name;
			bundle.putIntArray("values_" + i, players[i].values);
			bundle.putInt("positions_" + i, players[i].position);
			bundle.putBooleanArray("played_" + i, players[i].played);
			bundle.putInt("rolls_" + i, players[i].rolls);
			bundle.putInt("last_rolls_" + i, players[i].lastRolls);
		}
		bundle.putStringArray("players", playerNames);
		// The chosen category is saved so that a restored BETWEEN_TURNS or GAME_OVER state still
		// highlights it.
		bundle.putInt("last_combination", selectedPosition);
		bundle.putIntArray("last_dices", lastDiceValues);
		bundle.putBooleanArray("last_dice_states", lastDiceLocked);
	}

	public final void restoreState(Bundle bundle) {
		currentPlayer = bundle.getInt("player");
		gameState = bundle.getInt("state");
		turnNumber = bundle.getInt("turn");
		// The default of 0 covers Bundles that have no used_rolls key.
		usedRolls = bundle.getInt("used_rolls", 0);
		selectedPosition = bundle.getInt("last_combination");
		lastDiceValues = bundle.getIntArray("last_dices");
		lastDiceLocked = bundle.getBooleanArray("last_dice_states");
		// Dice count as present only if the dice bar accepts the saved values and the game is not
		// finished.
		boolean hasDices = diceBar.setDiceValues(bundle.getIntArray("dices"), bundle.getBooleanArray("dice_states")) && (
				gameState == WAITING_DICES
				|| gameState == WAITING_CHOICE
				|| gameState == BETWEEN_TURNS
				|| gameState == GAME_OVER
			);

		for (int i = 0; i < players.length; ++i) {
			players[i].values = bundle.getIntArray("values_" + i);
			players[i].played = bundle.getBooleanArray("played_" + i);
			// The score is recomputed from the restored values rather than read from the Bundle.
			players[i].score = rules.computeTotal(new ScoreState(null, rules, players[i]));
			players[i].position = bundle.getInt("positions_" + i);
			players[i].rolls = bundle.getInt("rolls_" + i);
			players[i].lastRolls = bundle.getInt("last_rolls_" + i);
		}

		if (gameState == GAME_FINISHED)
			showRanking();
		else {
			// Updating current view
			actionButton.setEnabled(gameState != WAITING_CHOICE);
			ScoreState current;
			if (hasDices)
				current = new ScoreState(diceBar.getDiceValues(), rules, players[currentPlayer]);
			else
				current = new ScoreState(null, rules, players[currentPlayer]);
			currentRoll = current;
			
			// A highlighted category is shown only once a choice has been made this turn.
			if (gameState == BETWEEN_TURNS || gameState == GAME_OVER) {
				current.selectedCategory = selectedPosition;
			}
			
			scoreAdapter.games = current;
			// setAdapter is needed because the list may still hold a ranking adapter.
			scoreList.setAdapter(scoreAdapter);
			scoreList.invalidateViews();

			// Display resources
			switch (gameState) {
			case BETWEEN_TURNS:
				actionButton.setText(players.length == 1 ? R.string.btn_next_round : R.string.btn_next_player);
				break;
			case WAITING_DICES:
				actionButton.setText(R.string.btn_roll);
				break;
			case WAITING_CHOICE:
				actionButton.setText(R.string.btn_choose);
				break;
			case GAME_OVER:
				actionButton.setText(R.string.btn_view_score);
				break;
			case GAME_FINISHED:
				actionButton.setText(R.string.btn_new_game);
				break;
			}

			titleText.setText(players[currentPlayer].name);
			scoreText.setText(String.valueOf(players[currentPlayer].score));
			turnText.setText(turnNumber + " / " + rules.getCategoryCount());
		}
		// Game over is shown when the game is finished, or after a choice in the last turn;
		// between earlier turns "-" is shown, otherwise the rolls left.
		if (gameState == GAME_FINISHED || (gameState == BETWEEN_TURNS && turnNumber == rules.getCategoryCount()) || (gameState == GAME_OVER && turnNumber == rules.getCategoryCount()))
			infoText.setText(R.string.game_over);
		else if (gameState == BETWEEN_TURNS)
			infoText.setText("-");
		else
			infoText.setText(String.valueOf(players[currentPlayer].rolls));

		extraRollButton.setEnabled(gameState == WAITING_CHOICE);
	}

	public final void showRanking() {
		scoreText.setText("");
		turnText.setText("");
		infoText.setText(R.string.game_over);
		titleText.setText(R.string.ranking);
		actionButton.setText(R.string.btn_new_game);
		// The sort reorders the players array in place, so any save made after this stores players
		// in ranked order.
		Arrays.sort(players, new DispatchComparator(7));
		diceBar.initDices();

		// One player sees the stored ranking for the rule; several players see their own sorted
		// scores.
		if (players.length == 1) {
			singlePlayerAdapter.setRanking(ParameterDatabase.getInstance(this).getRanking(rules));
			scoreList.setAdapter(singlePlayerAdapter);
			scoreList.invalidateViews();
		} else if (players.length > 1) {
			multiPlayerAdapter.players = players;
			scoreList.setAdapter(multiPlayerAdapter);
			scoreList.invalidateViews();
		}
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		// Each dialog is built here once per id, and onPrepareDialog updates its content before
		// each display.
		Dialog dialog = null;
		final DialogBuilder builder = new DialogBuilder(this);
		switch (id) {
		case DESCRIPTION_DIALOG:
			// Title and message are filled in onPrepareDialog
			builder.title = "";
			builder.message = "";
			builder.setNegativeButton(R.string.btn_close, null);
			dialog = builder.build();
			break;
		case CONGRATULATION_DIALOG:
			builder.setTitle(R.string.congratulation);
			builder.setMessage(R.string.play_again);
			builder.setNegativeButton(R.string.btn_cancel, new GameMenuClickListener(this, 1));
			builder.setPositiveButton(R.string.btn_play_again, new GameMenuClickListener(this, 0));
			dialog = builder.build();
			// The congratulation dialog cannot be cancelled, so one of its two buttons must be
			// pressed.
			dialog.setCancelable(false);
			break;
		case BUY_EXTRA_ROLLS:
			builder.setTitle(R.string.extra_roll_title);
			builder.setMessage(R.string.buy_extra_roll);
			builder.setPositiveButton(R.string.btn_buy_ten, new GameDialogClickListener(this, 0));
			builder.setNegativeButton(R.string.btn_view_video, new GameDialogClickListener(this, 1));
			dialog = builder.build();
			break;
		case USE_EXTRA_ROLLS:
			builder.setTitle(R.string.extra_roll_title);
			builder.setMessage(R.string.use_extra_roll);
			builder.setNegativeButton(R.string.btn_cancel, new GameMenuClickListener(this, 3));
			builder.setPositiveButton(R.string.btn_use_extra_roll, new GameMenuClickListener(this, 2));
			dialog = builder.build();
			break;
		}
		return dialog;
	}

	@Override
	public final void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DESCRIPTION_DIALOG:
			// Uses the row recorded by the last long click.
			ScoreCategory s = rules.getCategory(pendingPosition);
			dialog.setTitle(s.nameRes);
			((TextView) dialog.findViewById(R.id.message)).setText(s.descriptionRes);
			break;
		case BUY_EXTRA_ROLLS:
			// The video button works only once a rewarded ad has loaded.
			dialog.findViewById(R.id.negativeButton).setEnabled(rewardedAd != null);
			break;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Adds the game's own keys to the instance state, and onCreate reads them back first.
		saveState(savedInstanceState);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The hint exists only in one-player games, so other games ignore this key.
		if (extraRollHint != null && "preference_extra_rolls".equals(key))
			extraRollHint.setText(String.valueOf(sharedPreferences.getInt("preference_extra_rolls", 0)));
	}

	@Override
	public final String getAdUnitId() {
		// Returns null, so no banner unit is used, unless feature flag "ag" is enabled.
		return FeatureFlags.getInstance().isEnabled("ag") ? "YOUR_BANNER_AD_UNIT_ID" : null;
	}
}
