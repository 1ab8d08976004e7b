package com.telvonix.stubs;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPush;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;

/**
 * STAND-IN for the push service (the "push" plug-in): it keeps this device's tags in memory, refuses
 * an empty tag, and answers with the tags added and all tags the device now has.
 */
public class PushStub implements IPush {
    private final Set<String> tags = new TreeSet<>();

    public PushStub(Activity activity) {
    }

    @Override
    public void addTags(String[] added, Callback callback) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("tags", new JSONArray(Arrays.asList(added)));
        for (String tag : added) {
            if (tag == null || tag.trim().isEmpty()) {
                callback.onResult(-1, "empty tag", info);
                return;
            }
        }
        tags.addAll(Arrays.asList(added));
        info.put("allTags", new JSONArray(tags));
        System.out.println("[stub] push tags of this device: " + tags);
        callback.onResult(0, "success", info);
    }
}
