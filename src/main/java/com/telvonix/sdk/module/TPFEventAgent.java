package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFSdkInfo;

// SKELETON: finished by its own issue
public class TPFEventAgent {

    public static void eventReport(String eventType, TPFSdkInfo info) {
    }

    public static void gameEventReport(String eventType, String info) {
    }
}
