/*
 * Keeps one floating ball attached to an activity's content frame, built lazily by showView() and
 * removed by destroyView(). Tapping the ball opens UserCenterActivity when a login token exists
 * and otherwise asks OfficialSDK to show its dialog. The ball view is static while the content
 * frame belongs to the instance, and destroyView() clears both.
 */
package com.telvonix.sdk.official.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.ui.UserCenterActivity;

public class FloatBallUtils {
    private static FloatBallUtils mInstance;
    /**
     * Static, so every getInstance() caller sees the same ball until destroyView().
     */
    private static FloatBallView mBallView;

    private FrameLayout mContent;

    public static FloatBallUtils getInstance() {
        if (mInstance == null) {
            mInstance = new FloatBallUtils();
        }
        return mInstance;
    }

    public void initView(Activity activity) {
        // Login state is checked at tap time, not when the ball is built.
        mBallView = new FloatBallView(activity, v -> {
            if (isLogin()) {
                activity.startActivity(new Intent(activity, UserCenterActivity.class));
            } else {
                OfficialSDK.getInstance().showDialog();
            }
        });
        // android.R.id.content is the activity's root content frame, so the ball is drawn over the
        // screen content.
        mContent = activity.findViewById(android.R.id.content);
        mContent.addView(mBallView);
    }

    private boolean isLogin() {
        // A null or empty token counts as logged out.
        return !TextUtils.isEmpty(TPFLogin.getInstance().getToken());
    }

    public void destroyView() {
        // Does nothing unless initView() has run, so repeat calls are no-ops.
        if (mContent != null && mBallView != null) {
            mContent.removeView(mBallView);
            mBallView = null;
            mContent = null;
        }
    }

    public void hideView(){
        if (mBallView!=null){
            // GONE keeps the view attached, so showView() can reveal it again without rebuilding.
            mBallView.setVisibility(View.GONE);
        }
    }

    public void showView(Activity activity){
        // The ball is built and attached on the first call and on the first one after destroyView().
        // Later calls reuse the view made for that activity.
        if (mBallView==null)
            initView(activity);
        mBallView.setVisibility(View.VISIBLE);
    }
}
