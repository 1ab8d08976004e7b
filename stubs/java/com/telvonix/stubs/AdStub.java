package com.telvonix.stubs;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IAd;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the ad network's SDK (the "ad" plug-in): an ad of a position must be loaded before it
 * is shown, a shown ad is used up (load again to show again), the player watches it to the end and
 * closes it, a rewarded video then grants its reward (the game's params come back with it), and only
 * an ad that was shown can be clicked.
 */
public class AdStub implements IAd {
    private final Set<String> loaded = new HashSet<>();
    private final Set<String> shown = new HashSet<>();

    public AdStub(Activity activity) {
    }

    @Override
    public void loadAd(int adType, String posId, String params, Listener listener) {
        if (posId.isEmpty()) {
            listener.onAdEvent(-1, "no ad position for type " + adType, info(adType, posId));
            return;
        }
        loaded.add(posId);
        listener.onAdEvent(0, "loaded", info(adType, posId));
    }

    @Override
    public void showAd(int adType, String posId, String params, Listener listener) {
        if (!loaded.remove(posId)) {
            listener.onAdEvent(-1, "ad not loaded", info(adType, posId));
            return;
        }
        shown.add(posId);
        listener.onAdEvent(0, "shown", info(adType, posId));
        if (adType == TYPE_REWARDED_VIDEO) {
            TPFSdkInfo reward = info(adType, posId);
            reward.put("extra", params);
            listener.onAdEvent(0, "reward", reward);
        }
        listener.onAdEvent(0, "closed", info(adType, posId));
    }

    @Override
    public void clickAd(String params, Listener listener) {
        String posId = new TPFSdkInfo(params).getString("posId", "");
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("posId", posId);
        listener.onAdEvent(shown.contains(posId) ? 0 : -1, shown.contains(posId) ? "clicked" : "ad not shown", info);
    }

    private static TPFSdkInfo info(int adType, String posId) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("adType", adType);
        info.put("posId", posId);
        return info;
    }
}
