/*
 * Forwards every lifecycle, intent, configuration, result, permission and touch callback of the
 * activity to the TPFUnitySdk singleton, so the SDK sees these events without the game wiring them
 * itself. Each lifecycle hook calls super first and then the SDK, so the SDK runs after the
 * framework's own handling.
 */
package com.telvonix.sdk.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * 游戏Activity：把生命周期等调用转给 TPFUnitySdk。真实游戏中它继承Unity引擎的Activity。
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onCreate passes the activity; the other hooks pass no activity reference.
        TPFUnitySdk.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TPFUnitySdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TPFUnitySdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TPFUnitySdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TPFUnitySdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TPFUnitySdk.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TPFUnitySdk.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TPFUnitySdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TPFUnitySdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded whatever the requestCode, so the SDK also receives results of
        // requests it did not start.
        TPFUnitySdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TPFUnitySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees every touch before the views do, and it has no way to consume the event
        // because its return value is not used.
        TPFUnitySdk.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
