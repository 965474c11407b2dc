/*
 * Runs the main menu. The Play button stays enabled only while UMP consent allows ad requests and
 * at least one player slot is active; the menu starts the ad SDKs once consent permits and
 * launches the game, profile, score, settings and share screens. Play checks the resume table
 * first, then a loaded interstitial, before calling startGame, and pendingAction records what
 * follows the ad. onCreate also pushes the FeatureFlags defaults into Remote Config and then runs
 * a fetch. The rule pager and RuleSelector are kept on the same index through onPageSelected and
 * onRuleChange, and RateState holds this activity from onCreate until onDestroy.
 */
package net.peltetix.yams

import ads.AdHelper
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.games.Games
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.viewpagerindicator.CirclePageIndicator
import app.consent.ActivityResultContinuation
import app.consent.AdClosedListener
import app.consent.AdInitListener
import app.consent.BaseGameActivity
import app.consent.ConsentListener
import app.consent.DismissClickListener
import app.consent.InterstitialLoadCallback
import app.consent.RateDialogTask
import app.consent.SuccessContinuation
import app.consent.YamsHolder
import app.consent.YamsDialogClickListener
import com.google.firebase.remoteconfig.internal.ConfigContainer
import continuations.NullResultContinuation
import data.ParameterDatabase
import executors.ImmediateExecutor
import fetching.FetchAndNotify
import flags.FeatureFlags
import app.mapping.Callback
import net.peltetix.yams.layout.RuleSelector
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefkeys.PrefKeys
import profiles.PlayerNameDefaults
import ratedialog.DialogBuilder
import ratedialog.RateConfig
import ratedialog.RateState
import rules.RulePageHost
import rules.RulesPagerAdapter
import com.android.billingclient.api.BillingStatus
import com.android.billingclient.api.PurchaseListener
import network.ConnectivityCallback
import java.util.ArrayList
import java.util.HashMap

/**
 * Yams main activity.
 *
 */
class Yams : BaseGameActivity(), View.OnClickListener, RuleSelector.RuleChangeListener,
    ViewPager.OnPageChangeListener, PurchaseListener, RulePageHost {
    @JvmField var spareInterstitialAd: InterstitialAd? = null
    /**
     * The Play button shows this ad before a new game whenever it is non-null and ads have not
     * been removed; loadInterstitialAd requests one through InterstitialLoadCallback.
     */
    @JvmField var interstitialAd: InterstitialAd? = null
    /**
     * The Play branch of onClick sets this to playAfterAdAction just before showing the
     * interstitial, so the starting of the game waits until after the ad.
     */
    @JvmField var pendingAction: AdClosedListener? = null
    /**
     * Both actions are created once per activity and reused; they differ only in the int passed
     * with this activity.
     */
    @JvmField val playAfterAdAction = AdClosedListener(this, 0)
    @JvmField val resumeAfterAdAction = AdClosedListener(this, 1)
    lateinit var ruleSelector: RuleSelector
    lateinit var pager: ViewPager
    /**
     * Count of active player slots. onResume recomputes it from playerNames, and Play stays
     * disabled while it is 0.
     */
    var playerCount: Int = 0
    lateinit var consentInformation: ConsentInformation
    lateinit var playButton: Button
    lateinit var titleBtnRight: ImageButton
    lateinit var titleBtnLeft: ImageButton
    var adHelper: AdHelper? = null
    /**
     * The billing result and purchase list are not read; any purchase update only asks the
     * application to refresh purchases with a RateDialogTask.
     */
    override fun onPurchasesUpdated(
        result: BillingStatus,
        list: List<*>?
    ) {
        (application as YamsApplication).refreshPurchases(this, RateDialogTask(this, 3))
    }
    /**
     * A banner unit id is returned only while the "ah" flag is enabled; otherwise the result is
     * null.
     */
    override fun getAdUnitId(): String? {
        return if (FeatureFlags.instance.isEnabled(
                "ah"
            )
        ) "YOUR_MAIN_BANNER_AD_UNIT_ID" else null
    }
    /**
     * onBackPressed consults this first, and a true result consumes the back press.
     */
    @JvmField var backBlocker: Callback? = null
    var networkCallback: ConnectivityCallback? = null
    /**
     * Recomputed on every read, so it always reflects the current preferences. It walks slots 1 to
     * 9 and keeps a slot's name only when that slot's active preference is true. Slot 1 counts as
     * active when unset and every other slot as inactive. A missing name falls back to
     * PlayerNameDefaults at index slot minus 1. Example: with nothing stored except slot 3
     * enabled, the result holds slot 1's and slot 3's names in that order.
     */
    val playerNames: Array<String?>
        get() {
            val playerNames = ArrayList<String?>(9)
            val defaultPlayerNames = PlayerNameDefaults.get(this, prefs)
            for (playerNo in 1..9) {
                if (prefs.getBoolean(
                        PrefKeys.fill(
                            "preference_player_.",
                            playerNo.toString()
                        ), playerNo == 1
                    )
                ) {
                    playerNames.add(
                        prefs.getString(
                            PrefKeys.fill(
                                "preference_player_._name",
                                playerNo.toString()
                            ),
                            defaultPlayerNames[playerNo - 1]
                        )
                    )
                }
            }
            return playerNames.toTypedArray()
        }
    /**
     * Enables Play first, so the button state is right even when the method returns early. Without
     * consent to request ads, it stops there. If the application has already initialized ads, it
     * only refreshes purchases, and skips even that once ads are removed. Otherwise it initializes
     * Audience Network, Mobile Ads and Pangle. onCreate calls it right after the asynchronous
     * consent update is requested, so this first call sees the consent state already stored on the
     * device.
     */
    fun updateAds(): Unit {
        playButton.isEnabled = consentInformation.canRequestAds() && playerCount > 0
        if (!consentInformation.canRequestAds()) return
        if ((application as YamsApplication).areAdsInitialized()) {
            if (!billingHelper.hasRemovedAds()) {
                (application as YamsApplication).refreshPurchases(
                    this,
                    RateDialogTask(this, 0)
                )
            }
            return
        }
        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this, AdInitListener(this))
        PAGSdk.init(
            this,
            PAGConfig.Builder().appId("YOUR_PANGLE_APP_ID").setGDPRConsent(1).debugLog(true).build(),
            null
        )
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().build())
    }
    /**
     * Launches a fresh local game with the selected rule and a snapshot of the active player
     * names; the resume and online extras are both false.
     */
    fun startGame() {
        val rule = ruleSelector.rule
        val game = Intent()
        game.setClass(this@Yams, YamsGame::class.java)
        game.putExtra("net.peltetix.yams.Rule", rule)
        game.putExtra("net.peltetix.yams.Resume", false)
        game.putExtra("net.peltetix.yams.Online", false)
        game.putExtra("net.peltetix.yams.Players", playerNames)
        startActivity(game)
    }
    /**
     * Does nothing once ads are removed; the result of the load goes to InterstitialLoadCallback.
     */
    fun loadInterstitialAd() {
        if (billingHelper.hasRemovedAds()) return
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            InterstitialLoadCallback(this, 1)
        )
    }
    /**
     * Marks the user as not under the age of consent. Separate ConsentListener instances receive
     * the success and the failure callbacks.
     */
    fun requestConsentUpdate(): Unit {
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            ConsentListener(this),
            ConsentListener(this)
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Default back handling runs unless a blocker is set and its invoke result is true.
     */
    override fun onBackPressed() {
        val blocker = backBlocker
        if (blocker != null && blocker.invoke() as Boolean) return
        super.onBackPressed()
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.play -> {
                val prefs = prefs
                // Resuming is on unless the preference has been turned off.
                val canResume = prefs.getBoolean("preference_resume", true)
                if (canResume) {
                    val options = ParameterDatabase.getInstance(this)
                    var i: Int
                    // Fallback count when the query fails; it is always 0, so a failed query leads
                    // to the new-game path.
                    var over = 0
                    try {
                        // Counts the rows saved in the resume table; any row means a game can be
                        // resumed.
                        val c = options.database.rawQuery(
                            "select count(*) from resume",
                            null
                        )
                        c.moveToNext()
                        i = c.getInt(0)
                        c.close()
                    } catch (e: Exception) {
                        // Any exception, such as a missing table, is logged and treated as zero
                        // saved rows.
                        Log.e(options.tag, e.message)
                        i = over
                    }
                    // With saved rows, dialog 0 offers to start a new game or resume, and its
                    // buttons decide what happens next instead of this method.
                    val resumeGame = i > 0
                    if (resumeGame) {
                        showDialog(0)
                        return
                    }
                }
                // With ads not removed and an interstitial loaded, the ad is shown and the game
                // start is left to playAfterAdAction; otherwise the game starts at once.
                if (!billingHelper.hasRemovedAds() && interstitialAd != null) {
                    pendingAction = playAfterAdAction
                    interstitialAd!!.show(this)
                    return
                }
                startGame()
            }

            R.id.players -> {
                val profiles = Intent()
                profiles.setClass(this@Yams, YamsPlayers::class.java)
                profiles.putExtra("net.peltetix.yams.Rule", ruleSelector.rule)
                startActivity(profiles)
            }

            R.id.high_score -> {
                val highScores = Intent()
                highScores.setClass(this@Yams, YamsScores::class.java)
                highScores.putExtra("net.peltetix.yams.Rule", ruleSelector.rule)
                startActivity(highScores)
            }

            R.id.achievements -> {
                // Without a signed-in account the tap does nothing. Dialog 993 is shown only when
                // the games permissions are missing.
                if (hasGamesPermissions()) {
                    val account = signedInAccount ?: return
                    val client =
                        Games.getAchievementsClient(this, account)
                    // Once the achievements intent is ready, it is handed on through
                    // SuccessContinuation wrapping ActivityResultContinuation with this activity.
                    client.achievementsIntent.addOnSuccessListener(
                        SuccessContinuation(ActivityResultContinuation(this, 0), 0)
                    )
                } else {
                    showDialog(993)
                }
            }

            // Shares a plain-text store link for this package through a system chooser titled with
            // send_with.
            R.id.title_btn_left -> {
                val shareIntent = Intent()
                shareIntent.type = "text/plain"
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=$packageName"
                )
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        resources.getText(R.string.send_with)
                    )
                )
            }

            R.id.title_btn_right -> {
                val settings = Intent()
                settings.setClass(this@Yams, YamsPreferences::class.java)
                startActivity(settings)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // A custom title must be requested before the content view is set, and the title layout
        // can only be applied after setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title)
        val title = findViewById<TextView>(R.id.title)
        title.setText(R.string.yams)
        playButton = findViewById<Button>(R.id.play)
        // On first creation this gets the consent information, starts a consent update and applies
        // the stored consent to the ad state.
        if (!this::consentInformation.isInitialized) {
            this.consentInformation = UserMessagingPlatform.getConsentInformation(this)
            requestConsentUpdate()
            updateAds()
        }
        // Register the flag defaults as strings, then fetch the remote values
        val flags = FeatureFlags.instance
        val onFlagsFetched = ActivityResultContinuation(this, 1)
        val defaults = flags.defaults
        val remoteConfig = flags.remoteConfig
        val stringDefaults = HashMap<String, String>()
        // Every default becomes a string, because the Remote Config container holds a JSON object
        // of strings. ByteArray values are decoded with the platform default charset, and all
        // other values use toString. For example, true becomes "true", which asBoolean in
        // FeatureFlags reads back as true.
        for ((key, value) in defaults) {
            if (value is ByteArray) {
                stringDefaults[key] = String(value)
                continue
            }
            stringDefaults[key] = value.toString()
        }
        // A JSONException while building the container is logged and yields null instead of
        // failing onCreate.
        val snapshot = try {
            ConfigContainer(
                JSONObject(stringDefaults),
                ConfigContainer.DEFAULT_FETCH_DATE,
                JSONArray(),
                JSONObject(),
                0L
            )
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            null
        }
        // Without a container a completed task stands in, so the fetch below still runs.
        val task: Task<Void?> = if (snapshot == null) {
            Tasks.forResult<Void?>(null)
        } else {
            remoteConfig.defaultsCache.put(snapshot)
                .onSuccessTask(ImmediateExecutor.INSTANCE, NullResultContinuation(28))
        }
        // continueWith runs FetchAndNotify whether the defaults write succeeded or failed, and
        // onFlagsFetched receives the outcome.
        task.continueWith(FetchAndNotify(flags, 86400000L, onFlagsFetched, 3))
        pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = RulesPagerAdapter(this, supportFragmentManager, 1)
        val indicator = findViewById<CirclePageIndicator>(R.id.indicator)
        // The indicator forwards page changes to this activity, so a swipe updates ruleSelector
        // through onPageSelected, while onRuleChange moves the pager when the selector changes.
        indicator.setOnPageChangeListener(this)
        indicator.setViewPager(pager)
        indicator.isSnap = false
        val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
        playButton.setOnClickListener(this)
        findViewById<View>(R.id.players).setOnClickListener(this)
        findViewById<View>(R.id.high_score).setOnClickListener(this)
        findViewById<View>(R.id.multiplayers).setOnClickListener(this)
        findViewById<View>(R.id.achievements).setOnClickListener(this)
        titleBtnRight = findViewById<ImageButton>(R.id.title_btn_right)
        titleBtnRight.setImageResource(R.drawable.title_btn_preferences)
        titleBtnRight.setOnClickListener(this)
        titleBtnRight.visibility = View.VISIBLE
        titleBtnLeft = findViewById<ImageButton>(R.id.title_btn_left)
        titleBtnLeft.setImageResource(R.drawable.title_btn_share)
        titleBtnLeft.setOnClickListener(this)
        titleBtnLeft.visibility = View.VISIBLE
        ruleSelector = findViewById<RuleSelector>(R.id.rule)
        ruleSelector.setRuleChangeListener(this)
        // RateState keeps this activity as host until onDestroy clears it, so a destroyed activity
        // is not left referenced there.
        RateState.config = RateConfig(14).apply {
            done = true
        }
        RateState.host = YamsHolder(this)
    }
    /**
     * A non-null dialog from the base class takes precedence. This method builds ids 0, 1 and 2
     * itself.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        val savedDialog = super.onCreateDialog(id)
        if (savedDialog != null) return savedDialog
        val builder = DialogBuilder(this)
        when (id) {
            // Resume prompt: the negative button starts a new game and the positive button
            // resumes, through YamsDialogClickListener with 0 and 1.
            0 -> {
                builder.apply {
                    setTitle(R.string.resume_title)
                    setMessage(R.string.resume_content)
                    setNegativeButton(R.string.btn_start_new, YamsDialogClickListener(this@Yams, 0))
                    setPositiveButton(R.string.btn_resume, YamsDialogClickListener(this@Yams, 1))
                }
            }

            // Rate prompt: cancel only dismisses, and the rate button goes to
            // YamsDialogClickListener with 3.
            1 -> {
                builder.apply {
                    setTitle(R.string.rate_title)
                    setMessage(R.string.rate_description)
                    setNegativeButton(R.string.btn_cancel, DismissClickListener(1))
                    setPositiveButton(R.string.btn_rate, YamsDialogClickListener(this@Yams, 3))
                }
            }

            // Translate prompt: cancel only dismisses, and the translate button goes to
            // YamsDialogClickListener with 2.
            2 -> {
                builder.apply {
                    setTitle(R.string.translate_title)
                    setMessage(R.string.translate_description)
                    setNegativeButton(R.string.btn_cancel, DismissClickListener(0))
                    setPositiveButton(R.string.btn_translate, YamsDialogClickListener(this@Yams, 2))
                }
            }
        }
        return builder.build()
    }
    override fun onDestroy() {
        RateState.host = null
        super.onDestroy()
    }
    override fun onPageScrollStateChanged(state: Int) {
    }
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }
    /**
     * The page index is used directly as the rule index.
     */
    override fun onPageSelected(position: Int) {
        ruleSelector.rule = position
    }
    /**
     * Refreshes the player count and the players button each time the menu returns to the front,
     * because the profiles screen may have changed the active slots. Two or more players use the
     * plural icon and label; for example, 3 gives "3 " followed by btn_players. Counts of 0 and 1
     * use the singular forms.
     */
    override fun onResume() {
        super.onResume()
        playerCount = playerNames.size
        findViewById<Button>(R.id.players).apply {
            setCompoundDrawablesWithIntrinsicBounds(
                0, if (playerCount > 1)
                    R.drawable.menu_players
                else
                    R.drawable.menu_player, 0, 0
            )
            text = "$playerCount ${
                if (playerCount > 1)
                    getString(R.string.btn_players)
                else
                    getString(R.string.btn_player)
            }"
        }
        // Play needs consent to request ads and at least one active player, as in updateAds.
        findViewById<View>(R.id.play).isEnabled = consentInformation.canRequestAds() && playerCount > 0
        // Passing the current rule as both the old and the new rule realigns the pager with the
        // selector.
        onRuleChange(ruleSelector.rule, ruleSelector.rule)
    }
    override fun onRuleChange(
        oldRule: Int,
        newRule: Int
    ) {
        pager.currentItem = newRule
    }
    companion object {
        /**
         * Nine dice drawables, indexed 0 to 8.
         */
        @JvmField
        val diceIcons = intArrayOf(
            R.drawable.small_dice_1,
            R.drawable.small_dice_2,
            R.drawable.small_dice_3,
            R.drawable.small_dice_4,
            R.drawable.small_dice_5,
            R.drawable.small_dice_6,
            R.drawable.small_dice_7,
            R.drawable.small_dice_8,
            R.drawable.small_dice_9
        )
    }
}
