package callbacks;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.consent.BaseGameActivity;

/**
 * Id 16 completes a silent sign-in: on success the account becomes the activity's. Id 17 is the
 * rewarded ad's reward: one more extra roll.
 */
public final class TaskCallbacks implements OnCompleteListener, OnUserEarnedRewardListener {
    public final BaseGameActivity target;
    public final int id;

    public TaskCallbacks(BaseGameActivity target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful())
            target.signedInAccount = (GoogleSignInAccount) task.getResult();
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        int extraRolls = target.prefs.getInt("preference_extra_rolls", 0);
        target.prefs.edit().putInt("preference_extra_rolls", extraRolls + 1).apply();
    }
}
