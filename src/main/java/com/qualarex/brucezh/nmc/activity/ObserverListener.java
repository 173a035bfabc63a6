/*
 * Receives the type value that ObserverManager.notifyObserver passes on.
 */
package com.qualarex.brucezh.nmc.activity;

public interface ObserverListener {
    void observerUpData(int fromType);
}
