/*
 * Shows a splash image that fades in over two seconds and then hands control to a game activity
 * that is looked up by class name at runtime. onCreate inflates the layout and finds the image
 * view by resource name, then attaches the fade animation. The animation's end callback starts the
 * game activity and finishes this one, so the splash shows only once per launch.
 */
package com.telvonix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.telvonix.sdk.util.ResourceUtils;

/**
 * 显示TPF闪屏的Activity，淡入动画结束后启动游戏Activity
 */
public class TPFSplashActivity extends Activity {

    private static final String TPF_SPLASH_XML = "tpf_splash";
    private static final String TPF_SPLASH_IMG = "tpf_splash_img";
    private ImageView mSplashIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the layout and the view id are resolved from resource names, so the "tpf_splash"
        // layout must contain a view named "tpf_splash_img" for mSplashIv to be usable in
        // appendAnimation.
        setContentView(ResourceUtils.getLayoutIdByName(TPF_SPLASH_XML));
        mSplashIv = findViewById(ResourceUtils.getIdByName(TPF_SPLASH_IMG));
        appendAnimation();
    }

    private void appendAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // With a repeat count of 0 the reverse mode never applies: alpha goes from 0 to 1 once
        // over 2000 ms and then onAnimationEnd fires.
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(2000);
        // setAnimation does not start the animation here; it runs from the view's first drawn
        // frame.
        mSplashIv.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startGameActivity(){
        try {
            // If the class cannot be loaded, the exception is only printed and finish is skipped,
            // so the splash stays on screen.
            Class<?>clazz=Class.forName("com.telvonix.sdk.unity.GameActivity");
            Intent intent = new Intent(TPFSplashActivity.this, clazz);
            startActivity(intent);
            // Finishing after the start removes the splash from the back stack.
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
