package net.peltetix.yams.view;

import android.view.MotionEvent;
import android.view.View;

import net.peltetix.yams.YamsGame;

/**
 * The dice' touch listener: a touch on a die that shows a value locks or unlocks it, while another
 * roll can follow.
 */
public final class DiceTouchListener implements View.OnTouchListener {
    public final YamsGame game;
    public final int id;

    public DiceTouchListener(YamsGame game, int id) {
        this.game = game;
        this.id = id;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DiceView dice = (DiceView) v;
        // 1 is WAITING_DICES; 2 is WAITING_CHOICE, where an extra roll rerolls the unlocked dice.
        if (event.getAction() == MotionEvent.ACTION_DOWN && dice.getDiceValue() != null
                && (game.gameState == 1 || game.gameState == 2))
            dice.setLocked(!dice.isLocked());
        return true;
    }
}
