/*
 * Common base for the SDK's dialog-style screens. It takes the area id and key from OfficialSDK,
 * sets up a full-screen, title-less window with the subclass's layout, closes on the close icon
 * and ignores the back key.
 */
package com.telvonix.sdk.official.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telvonix.sdk.official.DensityUtils;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected ImageView mIvClose;

    protected final String mAreaId, mAreaKey;

    /**
     * The area values are copied when the activity object is constructed, so OfficialSDK must
     * already hold them by then.
     */
    public BaseActivity() {
        mAreaId = OfficialSDK.getInstance().areaId;
        mAreaKey = OfficialSDK.getInstance().areaKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtils.setDensity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Together with the swallowed back key, this leaves the close icon or the subclass's own
        // flow as the only ways to leave.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

    protected abstract int getLayoutId();

    // The back key is swallowed so the dialog can only be closed from its own controls
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
