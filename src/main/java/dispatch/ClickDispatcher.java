/*
 * Forwards each click, with the clicked view, to the handler's action. The stored id plays no part
 * in dispatch.
 */
package dispatch;

import android.view.View;

import callback.ActionHandler;

/**
 * Hands a click on to the handler's action.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final ActionHandler handler;
    public final int id;

    public ClickDispatcher(ActionHandler handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        handler.action(v);
    }
}
