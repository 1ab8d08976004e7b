/*
 * Holds server base addresses as mutable static strings that stay null until assigned; callers
 * append request paths to them.
 */
package com.telvonix.sdk.constant;

/**
 * 服务器地址，随当前环境（配置文件 Environments）变化，由 TPFSdk 设置。
 */
public final class TPFUrl {

    public static final class Host {
        public static String TPF_PROXY;
        public static String NEW_TPF_PROXY;
        public static String TPF_LOGIN;
        public static String OFFICIAL;
        public static String ORDER;
    }
}
