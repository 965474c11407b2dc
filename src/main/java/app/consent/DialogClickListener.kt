/*
 * Handles the positive button of three dialogs, chosen by id. Id 0 starts the games sign-in flow,
 * id 1 renames the long-pressed player, and any other id resets scores, player names and settings.
 * The untyped target is cast to the host that the chosen branch needs, so a mismatched id and
 * target fails with a ClassCastException.
 */
package app.consent

import android.app.Dialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import data.ParameterDatabase
import net.peltetix.yams.R
import net.peltetix.yams.YamsPlayers
import net.peltetix.yams.YamsPreferences
import net.peltetix.yams.player.Player
import prefkeys.PrefKeys

    class DialogClickListener(@JvmField val target: Any, @JvmField val id: Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when(id) {
                0 -> {
                    val activity = target as BaseGameActivity
                    val signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    val intent = signInClient.signInIntent
                    // The sign-in result comes back to the activity's onActivityResult with this
                    // request code.
                    activity.startActivityForResult(intent, 12322)
                    dialog!!.dismiss()
                }
                1 -> {
                    val players = target as YamsPlayers
                    val name: TextView = (dialog as Dialog).findViewById<View>(R.id.name) as TextView
                    val title: String = name.text.toString()
                    val editor = players.prefs.edit()
                    // Slots are one-based in the preference key, so long-pressing position 2
                    // stores the name for player 3.
                    editor.putString(PrefKeys.fill("preference_player_._name", (players.longPressedPosition + 1).toString()), title)
                    editor.apply()
                    // The in-memory player is renamed too, and invalidateViews redraws the grid so
                    // the new name shows without reloading.
                    val player: Player = players.playerAdapter.players[players.longPressedPosition] as Player
                    player.name = title
                    val grid = players.players
                    grid.invalidateViews()
                    dialog.dismiss()
                }
                else -> {
                    val preferences = target as YamsPreferences.SettingsFragment
                    // clear the stored scores
                    val database = ParameterDatabase.getInstance(preferences.requireContext())
                    try {
                        // Deletes every row of the score table; a failure is logged and the reset
                        // goes on.
                        database.database.execSQL("delete from score", emptyArray<String>())
                    } catch (e: Exception) {
                        Log.e(database.tag, e.message!!)
                    }
                    database.close()
                    val editor: SharedPreferences.Editor = preferences.sharedPreferences.edit()
                    val players: Array<out String?> = preferences.requireContext().resources.getStringArray(R.array.player_names)
                    // Restores the default names of the nine player slots, so the array must hold
                    // at least nine entries.
                    for (i in 0 until 9)
                    editor.putString(PrefKeys.fill("preference_player_._name", (i+1).toString()), players[i])
                    // commit writes synchronously, unlike the apply call in the rename branch.
                    editor.commit()
                    // Each checkbox is updated only if it is found, since findPreference returns
                    // null for an absent key; shake is turned off and vibrate, sound and resume
                    // are turned on.
                    val shake: CheckBoxPreference? = preferences.findPreference<CheckBoxPreference>("preference_shake_to_roll") as CheckBoxPreference?
                    shake?.isChecked = false
                    val vibrate: CheckBoxPreference? = preferences.findPreference<CheckBoxPreference>("preference_vibrate_on_roll") as CheckBoxPreference?
                    vibrate?.isChecked = true
                    val sound: CheckBoxPreference? = preferences.findPreference<CheckBoxPreference>("preference_sound") as CheckBoxPreference?
                    sound?.isChecked = true
                    val resume: CheckBoxPreference? = preferences.findPreference<CheckBoxPreference>("preference_resume") as CheckBoxPreference?
                    resume?.isChecked = true
                    dialog!!.dismiss()
                }
            }
        }
    }
