/*
 * Wraps a synchronized ArrayList so items can be added and removed from several threads.
 * addIfAbsent holds the list's lock across its contains check and its add, so two threads cannot
 * both insert equal elements.
 */
package com.quararen.ut.safe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 线程安全的List
 */

public class SafeList<E> {


    public List<E> items = Collections.synchronizedList(new ArrayList<>());

    public int size() {
        return items.size();
    }


    public boolean remove(E item) {
        synchronized (items) {
            return items.remove(item);
        }
    }

    public void add(E item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public boolean addIfAbsent(E item) {
        synchronized (items) {
            boolean absent = !items.contains(item);
            if (absent) {
                items.add(item);
            }
            return absent;
        }
    }

}
