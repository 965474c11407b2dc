/*
 * Shows the how-to-play screen under a custom title bar. The title feature is requested before
 * super.onCreate because window features must be requested before content is added.
 */
package net.peltetix.yams;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public final class YamsHowToPlay extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        requestWindowFeature(7);
        super.onCreate(bundle);
        setContentView(R.layout.how_to_play);
        getWindow().setFeatureInt(7, R.layout.title);
        ((TextView) findViewById(R.id.title)).setText(R.string.how_to_play);
    }
}
