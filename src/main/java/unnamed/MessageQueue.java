/*
 * Blocking first-in first-out queue shared between threads; every method locks the queue itself,
 * put wakes all threads waiting in take, and take removes the oldest item.
 */
package unnamed;

import java.util.LinkedList;

public final class MessageQueue {
    private LinkedList items = new LinkedList();

    public synchronized void put(Object item) {
        items.add(item);
        notifyAll();
    }

    /**
     * Does nothing when the queue is empty; the size stays the same, so no waiter is notified.
     */
    public synchronized void replaceLast(Object item) {
        if (items.size() > 0) {
            items.removeLast();
            items.add(item);
        }
    }

    public synchronized Object take() {
        while (items.size() == 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                // The interrupt is discarded and waiting resumes, so take returns only once an
                // item exists.
                continue;
            }
        }
        return items.remove(0);
    }

    public synchronized Object peekFirst() {
        if (items.size() > 0) {
            return items.getFirst();
        } else {
            return null;
        }
    }

    public synchronized Object peekLast() {
        if (items.size() > 0) {
            return items.getLast();
        } else {
            return null;
        }
    }
}
