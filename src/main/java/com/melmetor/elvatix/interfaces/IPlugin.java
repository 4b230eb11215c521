package com.melmetor.elvatix.interfaces;

/**
 * A plug-in built by PluginFactory.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
