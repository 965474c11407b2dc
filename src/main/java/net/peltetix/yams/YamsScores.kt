/*
 * Shows the hall of fame as one pager page per rule, with a RuleSelector kept in step in both
 * directions. Choosing a rule moves the pager, and selecting a page sets the rule, because page
 * index and rule index are the same number. The leaderboard button opens the online leaderboard
 * for the current rule when games permissions are granted, and otherwise shows a dialog. onResume
 * re-aligns the pager with the selector and loads a banner ad whose unit id depends on a feature
 * flag.
 */
package net.peltetix.yams

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.games.Games
import com.viewpagerindicator.CirclePageIndicator
import app.consent.BaseGameActivity
import flags.FeatureFlags
import tasks.FontUtil
import net.peltetix.yams.layout.RuleSelector
import app.variant.ItemList
import rules.RulesPagerAdapter

class YamsScores : BaseGameActivity(), RuleSelector.RuleChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    public override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scores)
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title)
        (findViewById<View>(R.id.title) as TextView).setText(R.string.hall_of_fame)

        findViewById<View>(R.id.online_leaderboard).setOnClickListener(this)
        (findViewById<View>(R.id.online_leaderboard) as Button).typeface = FontUtil.getTypeface(this)

        // ruleSelector and pager are lateinit and must be assigned here, before any callback or
        // onResume reads them.
        ruleSelector = findViewById(R.id.rule)
        ruleSelector.setRuleChangeListener(this)

        pager = findViewById(R.id.pager)
        pager.adapter = RulesPagerAdapter(this, supportFragmentManager, 0)

        val indicator = findViewById<CirclePageIndicator>(R.id.indicator)
        // Registered on the indicator, which takes over the pager's listener and forwards page
        // changes here.
        indicator.setOnPageChangeListener(this)
        indicator.setViewPager(pager)
        indicator.setSnap(false)
    }

    override fun onRuleChange(oldRule: Int, newRule: Int) {
        // Rule 2 selects page 2. Setting the page that is already shown changes nothing.
        pager.currentItem = newRule
    }

    override fun onPageSelected(position: Int) {
        ruleSelector.rule = position
    }

    override fun onPageScrolled(position: Int, offset: Float, offsetInPx: Int) {
        // Nothing
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Nothing
    }

    override fun onClick(v: View) {
        if (v.id == R.id.online_leaderboard) {
            if (hasGamesPermissions()) {
                // The leaderboard id is read from the string resource that ItemList gives for the
                // current rule.
                val leaderboardId = getString(ItemList.forRule(ruleSelector.rule).leaderboardRes)
                Games.getLeaderboardsClient(this, signedInAccount!!)
                        .getLeaderboardIntent(leaderboardId)
                        .addOnSuccessListener { intent ->
                            startActivityForResult(intent, 0)
                        }
            } else {
                showDialog(993)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing the same rule as old and new simply moves the pager back to the selector's rule.
        onRuleChange(ruleSelector.rule, ruleSelector.rule)
        loadBannerAd()
    }

    override fun getAdUnitId(): String? {
        // Returns null when the flag is off.
        return if (FeatureFlags.instance.isEnabled("ao")) {
            "ca-app-pub-0000000000000000/0000000000"
        } else null
    }

    private lateinit var ruleSelector: RuleSelector
    private lateinit var pager: ViewPager

    companion object {
        const val requestCode = 0
    }
}
