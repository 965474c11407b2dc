/*
 * Lets the user turn each of nine local player slots on or off and rename them, using the same
 * preference keys that the main menu reads. onCreate builds one Player per slot from the
 * preferences into the list adapter. A tap flips a slot's active flag and writes it back at once.
 * A long press stores the row in longPressedPosition and opens the rename dialog, whose field
 * onPrepareDialog fills from that row.
 */
package net.peltetix.yams

import adapters.PlayerAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import app.consent.BaseGameActivity
import app.consent.DialogClickListener
import flags.FeatureFlags
import net.peltetix.yams.player.Player
import prefkeys.PrefKeys
import ratedialog.DialogBuilder
import tasks.FontUtil

class YamsPlayers : BaseGameActivity(), View.OnClickListener, AdapterView.OnItemLongClickListener,
    AdapterView.OnItemClickListener {
    /**
     * Row of the last long press; onPrepareDialog reads it to prefill the rename field.
     */
    var longPressedPosition = 0
    lateinit var playerAdapter: PlayerAdapter
    lateinit var players: ListView
    /**
     * The banner appears only while the "ao" flag is enabled; otherwise the result is null.
     */
    override fun getAdUnitId(): String? {
        return if (FeatureFlags.instance.isEnabled(
                "ao"
            )
        ) "YOUR_PLAYERS_BANNER_AD_UNIT_ID" else null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.players)
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title)
        val title = findViewById<TextView>(R.id.title)
        title.setText(R.string.profiles)
        findViewById<TextView>(R.id.type).setTypeface(FontUtil.getTypeface(this))
        players = findViewById<ListView>(R.id.players)
        playerAdapter = PlayerAdapter(this)
        val entries = arrayOfNulls<Player>(9)
        val resources = resources
        val defaultPlayerNames = resources.getStringArray(R.array.player_names)
        // Slot i maps to array index i minus 1. When nothing is stored, slot 1 starts active and
        // the other slots inactive, the same rule Yams.playerNames uses. Here the fallback names
        // come from the player_names resource array.
        for (i in 1..9) {
            val resource = i - 1
            entries[resource] = Player()
            entries[resource]!!.name = prefs.getString(
                PrefKeys.fill("preference_player_._name", i.toString()),
                defaultPlayerNames[resource]
            )
            entries[resource]!!.active = prefs.getBoolean(
                PrefKeys.fill("preference_player_.", i.toString()),
                i == 1
            )
        }
        playerAdapter.players = entries
        players.adapter = playerAdapter
        players.onItemClickListener = this
        players.onItemLongClickListener = this
    }
    override fun onCreateDialog(id: Int): Dialog? {
        val builder = DialogBuilder(this)
        when (id) {
            0 -> builder.apply {
                setTitle(R.string.rename_player)
                contentView = layoutInflater.inflate(R.layout.input, null)
                setPositiveButton(R.string.btn_rename, DialogClickListener(this@YamsPlayers, 1))
                setNegativeButton(R.string.btn_cancel, null)
            }
        }
        return builder.build()
    }
    /**
     * Row p maps to slot p plus 1; for example, tapping row 0 flips the active preference built
     * for "1". The new state goes to the preferences through apply and also into the adapter's
     * Player, then the views are invalidated so every row redraws from the model.
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int, id: Long
    ) {
        val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
        checkbox.isChecked = !checkbox.isChecked
        val editor = prefs.edit()
        editor.putBoolean(
            PrefKeys.fill("preference_player_.", (position + 1).toString()),
            checkbox.isChecked
        )
        editor.apply()
        playerAdapter.players[position]!!.active = checkbox.isChecked
        players.invalidateViews()
    }
    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int, id: Long
    ): Boolean {
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        longPressedPosition = position
        showDialog(0)
        return true
    }
    override fun onClick(v: View) {}
    /**
     * Runs before every showing of dialog 0, while onCreateDialog builds it only once, so the
     * field always shows the name of the row just long-pressed.
     */
    override fun onPrepareDialog(id: Int, dialog: Dialog) {
        when (id) {
            0 -> {
                val name = dialog.findViewById<TextView>(R.id.name)
                name.text = playerAdapter.players[longPressedPosition]!!.name
            }
        }
    }
    override fun onResume() {
        super.onResume()
        val type = findViewById<TextView>(R.id.type)
        type.setText(R.string.local_profile)
        val typeDescription = findViewById<TextView>(R.id.type_description)
        typeDescription.setText(R.string.local_profile_description)
        findViewById<View>(R.id.players).visibility = View.VISIBLE
        // The banner is requested again on every resume.
        loadBannerAd()
    }
    companion object {
        @JvmField
        var cachedNames: Array<String>? = null
    }
}
