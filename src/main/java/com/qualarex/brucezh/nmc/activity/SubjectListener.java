/*
 * Registers ObserverListener observers and notifies them with an int type code.
 */
package com.qualarex.brucezh.nmc.activity;

public interface SubjectListener {
    void add(ObserverListener o);

    void remove(ObserverListener o);

    void notifyObserver(int sType);
}
