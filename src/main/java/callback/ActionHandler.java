package callback;

import android.view.View;

/**
 * Receives the clicks of a screen's main button.
 */
public interface ActionHandler {
    void action(View v);
}
