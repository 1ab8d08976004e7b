/*
 * Implements every activity callback with an empty body, so a subclass overrides only the events
 * it cares about and inherits no-ops for the rest. Nothing is stored or forwarded, and an override
 * needs no super call.
 */
package com.telvonix.sdk.listen;

import android.content.Intent;
import android.content.res.Configuration;

public class TPFDefaultActivityListener implements ITPFActivityListener {
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
