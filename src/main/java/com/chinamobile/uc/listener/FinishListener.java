/*
 * Single-method listener whose OnFinishListener takes no arguments and returns nothing.
 */
package com.chinamobile.uc.listener;

public interface FinishListener {
    void OnFinishListener();
}
