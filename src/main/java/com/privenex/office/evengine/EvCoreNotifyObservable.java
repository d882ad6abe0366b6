/*
 * Keeps its own observer list instead of Observable's and ignores duplicate adds;
 * notifyCoreNotification calls update on each observer in the order added, passing the int boxed,
 * and never uses the changed flag.
 */
package com.privenex.office.evengine;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EvCoreNotifyObservable extends Observable {

    private final List<Observer> observers = new ArrayList<>();

    @Override
    public synchronized void addObserver(Observer o) {
        if(!observers.contains(o)) {
            observers.add(o);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        observers.remove(o);
    }

    public void notifyCoreNotification(int val) {
        for(Observer observer : observers)
            observer.update(this, val);
    }
}
