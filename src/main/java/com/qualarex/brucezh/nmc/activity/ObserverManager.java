/*
 * A process-wide singleton that keeps listeners in registration order and calls observerUpData on
 * each of them with the same type.
 */
package com.qualarex.brucezh.nmc.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered listeners and tells each of them when something they show has changed.
 */
public class ObserverManager implements SubjectListener {
    /**
     * Created the first time getInstance is called and kept after that.
     */
    private static ObserverManager observerManager;
    private final List<ObserverListener> list = new ArrayList<>();

    public static ObserverManager getInstance() {
        if (observerManager == null) {
            observerManager = new ObserverManager();
        }
        return observerManager;
    }

    @Override
    public void add(ObserverListener o) {
        // Duplicates are allowed, and a listener added twice is notified twice. remove drops one
        // occurrence.
        list.add(o);
    }

    @Override
    public void remove(ObserverListener o) {
        list.remove(o);
    }

    @Override
    public void notifyObserver(int sType) {
        // Loops over a copy, so a listener may add or remove listeners during the call. Such
        // changes take effect from the next notification.
        for (ObserverListener o : new ArrayList<>(list)) {
            o.observerUpData(sType);
        }
    }
}
