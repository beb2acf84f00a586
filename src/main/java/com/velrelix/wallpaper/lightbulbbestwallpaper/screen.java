package com.velrelix.wallpaper.lightbulbbestwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The confirmation after a set or a save: shows the message that thor stored under "litres".
 */
public class screen extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.message);
        ((TextView) findViewById(R.id.text)).setText(
                getSharedPreferences("validation", MODE_PRIVATE).getString("litres", ""));
    }
}
