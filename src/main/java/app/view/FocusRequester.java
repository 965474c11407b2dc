/*
 * A deferred task that finds a view and, once that view's window has focus, posts a MainThreadTask
 * to it. A text editor or a view in edit mode takes focus itself. Otherwise the root's focused
 * view is used, then the content view.
 */
package app.view;

import android.view.View;

import app.base.DeferredAction;
import app.base.MainThreadTask;

public class FocusRequester extends DeferredAction {
    public final View view;

    public FocusRequester(View view) {
        super(4, null);
        this.view = view;
    }

    @Override
    public void run() {
        View view = this.view;
        if (view == null) {
            return;
        }

        View targetView;
        if (view.isInEditMode() || view.onCheckIsTextEditor()) {
            view.requestFocus();
            targetView = view;
        } else {
            targetView = view.getRootView().findFocus();
        }

        if (targetView == null) {
            targetView = view.getRootView().findViewById(android.R.id.content);
        }

        if (targetView == null) {
            return;
        }

        // Nothing is posted while the window lacks focus.
        if (targetView.hasWindowFocus()) {
            targetView.post(new MainThreadTask(targetView, 5));
        }
    }
}
