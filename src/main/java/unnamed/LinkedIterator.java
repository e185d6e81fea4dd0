/*
 * Forward-only iterator over LinkedNodeList that holds just the next node to visit. It fails fast
 * by comparing its saved modCount against the list's.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LinkedIterator implements Iterator
{
    private Node3 next;

    private final LinkedNodeList list;
    private int expectedModCount;

    public LinkedIterator(LinkedNodeList list,Node3 node)
    {
        next = node;
        this.list = list;
        expectedModCount = list.modCount;
    }

    private final void checkForComodification()
    {
        if(expectedModCount != list.modCount)
        {
            throw new ConcurrentModificationException();
        }
    }

    // From Iterator
    public final boolean hasNext()
    {
        checkForComodification();

        return next != null ? true : false;
    }

    // From Iterator
    public final void remove()
    {
        checkForComodification();

        // remove deletes the node just before next, which is the one the latest next() returned;
        // once next is null, that node is the tail. Before any next() call, next has no prev, so
        // this throws IllegalStateException.
        if(next == null)
        {
            if(list.tail != null)
            {
                list.unlink(list.tail);
            }
            else
            {
                throw new IllegalStateException();
            }
        }
        else if(next.prev != null)
        {
            list.unlink(next.prev);
        }
        else
        {
            throw new IllegalStateException();
        }
        // Resyncing here keeps this iterator's own removal from tripping the comodification check.
        expectedModCount = list.modCount;
    }

    // From Iterator
    public final Object next()
    {
        checkForComodification();

        if(next != null)
        {
            Object value = next.value;
            next = next.next;
            return value;
        }
        throw new NoSuchElementException();
    }
}
