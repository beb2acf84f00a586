package com.velrelix.wallpaper.lightbulbbestwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * The screen before an ad: shows the "fees" text and, after "abnormal" milliseconds, finishes with
 * RESULT_OK. Leaving it earlier finishes it without RESULT_OK, and then no ad shows.
 */
public class malaysian extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.message);
        ((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("fees"));
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("abnormal", 0));
    }
}
