/*
 * Declares a check for whether a plugin supports a method given by its name.
 */
package com.telvonix.sdk.facade;

public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
