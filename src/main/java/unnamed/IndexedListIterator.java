/*
 * List iterator over LinkedNodeList that tracks a cursor index together with the node it stands
 * before. It edits the list only through the list's insertBefore, add and unlink methods. After
 * each of its own edits it re-reads the list's modCount, so any other change to the list makes its
 * next call throw ConcurrentModificationException.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator implements ListIterator
{
    public final LinkedNodeList list;

    /**
     * index is the position of next, and next is null when the cursor stands past the tail.
     * lastReturned is the node that set and remove act on; add and remove clear it.
     */
    private int index;
    private Node3 next, lastReturned;
    private int expectedModCount;

    public IndexedListIterator(LinkedNodeList list,int index,Node3 node)
    {
        this.list = list;
        this.index = index;
        next = node;
        expectedModCount = list.modCount;
    }

    private final void checkForComodification()
    {
        if(expectedModCount != list.modCount)
        {
            throw new ConcurrentModificationException();
        }
    }

    // From ListIterator
    public final void set(Object object)
    {
        checkForComodification();

        if(lastReturned != null)
        {
            lastReturned.value = object;
            return;
        }
        throw new IllegalStateException();
    }

    // From ListIterator
    public final void add(Object object)
    {
        checkForComodification();

        if(next != null)
        {
            list.insertBefore(object,next);
        }
        else
        {
            list.add(object);
        }
        expectedModCount = list.modCount;
        // The new element sits before the cursor, so nextIndex grows by one. Clearing lastReturned
        // makes a following set or remove throw IllegalStateException.
        index++;
        lastReturned = null;
    }

    // From ListIterator
    public final void remove()
    {
        checkForComodification();

        if(lastReturned != null)
        {
            // After next(), lastReturned sits just before next, so removing it shifts later
            // indices down by one. After previous(), next equals lastReturned and is moved on to
            // its successor, which leaves index unchanged.
            if(lastReturned.next == next)
            {
                index--;
            }
            else
            {
                next = lastReturned.next;
            }
            list.unlink(lastReturned);
            lastReturned = null;
            expectedModCount = list.modCount;
            return;
        }
        throw new IllegalStateException();
    }

    // From ListIterator
    public final int previousIndex()
    {
        checkForComodification();

        return index-1;
    }

    // From ListIterator
    public final Object previous()
    {
        checkForComodification();

        if(next != null)
        {
            if(next.prev != null)
            {
                lastReturned = next = next.prev;
                index--;
                return next.value;
            }
            throw new NoSuchElementException();
        }
        // From past the tail, stepping back lands on the list's tail. On an empty list tail is
        // null and this throws.
        if((lastReturned = next = list.tail) != null)
        {
            index--;
            return next.value;
        }
        throw new NoSuchElementException();
    }

    // From ListIterator
    public final int nextIndex()
    {
        checkForComodification();

        return index;
    }

    // From ListIterator
    public final Object next()
    {
        checkForComodification();

        if(next != null)
        {
            Object value = next.value;
            lastReturned = next;
            index++;
            next = next.next;
            return value;
        }
        throw new NoSuchElementException();
    }

    // From ListIterator
    public final boolean hasPrevious()
    {
        checkForComodification();

        return (next == null && list.tail != null) || (next != null && next.prev != null) ? true : false;
    }

    // From ListIterator
    public final boolean hasNext()
    {
        checkForComodification();

        return next != null ? true : false;
    }
}
