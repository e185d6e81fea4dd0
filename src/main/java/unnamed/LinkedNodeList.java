/*
 * Doubly linked list implementing List over Node3 cells, each of whose value field holds one
 * element. Its head, tail, size and modCount fields are public and are read directly by its
 * iterators and cursors. Node-level methods such as addFirstNode, linkBefore and unlink do most of
 * the linking and keep size and modCount current. The List and Collection methods are built on
 * them, with index access going through nodeAt. Sorting and set rewrite values inside existing
 * nodes instead of relinking them.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Doubly linked list in which each node's next field points toward the tail and its prev field
 * toward the head. Every walk from head to tail follows next, and every walk back follows prev.
 */
public class LinkedNodeList implements Collection,List
{
    /**
     * Every link and unlink call keeps size current; appendAll and clear set it directly.
     */
    public int size;

    public Node3 head, tail;

    /**
     * Iterators save this value and throw when it no longer matches. They compare it only for
     * equality with their saved copy.
     */
    public int modCount;

    public LinkedNodeList()
    {
        modCount = Integer.MIN_VALUE;
    }

    /**
     * The cursor is rewound with stop() first, so it is copied from its start. Resetting the count
     * afterwards discards the increments made while filling.
     */
    public LinkedNodeList(Task3 cursor)
    {
        cursor.stop();
        while(cursor.isReady())
        {
            addLastNode(cursor.getResult());
            cursor.start();
        }
        modCount = Integer.MIN_VALUE;
    }

    public LinkedNodeList(Object[] objs)
    {
        // Walking the array backwards and prepending keeps the array's order, so {a,b,c} becomes
        // a,b,c.
        for(int n = objs.length-1; n >= 0; n--)
        {
            addFirstNode(objs[n]);
        }
        modCount = Integer.MIN_VALUE;
    }

    /**
     * Prepends a fresh node; on an empty list that node becomes both head and tail. The node is
     * returned so callers can later unlink it or link around it.
     */
    public final Node3 addFirstNode(Object e)
    {
        Node3 newNode = newNode(e);

        if(head == null)
        {
            tail = newNode;
        }
        else
        {
            head.prev = newNode;
            newNode.next = head;
        }
        head = newNode;

        size++;
        modCount++;

        return newNode;
    }

    public final Node3 addLastNode(Object e)
    {
        Node3 newNode = newNode(e);

        if(tail == null)
        {
            tail = newNode;
            head = newNode;
        }
        else
        {
            tail.next = newNode;
            newNode.prev = tail;
            tail = newNode;
        }

        size++;
        modCount++;

        return newNode;
    }

    /**
     * Appends an existing node rather than wrapping a value. Its old prev and next are cleared
     * first so they cannot point at former neighbours.
     */
    public final void linkLast(Node3 node)
    {
        node.prev = null;
        node.next = null;
        if(tail == null)
        {
            tail = node;
            head = node;
        }
        else
        {
            tail.next = node;
            node.prev = tail;
            tail = node;
        }

        modCount++;
        size++;
    }

    public final void linkFirst(Node3 node)
    {
        node.prev = null;
        node.next = null;
        if(head == null)
        {
            tail = node;
        }
        else
        {
            head.prev = node;
            node.next = head;
        }
        head = node;

        modCount++;
        size++;
    }

    // From Collection
    public boolean add(Object e)
    {
        addLastNode(e);
        return true;
    }

    // From Collection
    public boolean addAll(Collection c)
    {
        boolean modified = false;

        if(c instanceof LinkedNodeList)
        {
            Node3 temp = ((LinkedNodeList)c).head;
            // The count is read before any add. Adding a list to itself therefore copies its
            // original elements once, instead of chasing the nodes being appended.
            int count = ((LinkedNodeList)c).size;

            while(count-- > 0)
            {
                if(add(temp.value))
                {
                    modified = true;
                }

                temp = temp.next;
            }
        }
        else
        {
            for(Object e : c)
            {
                if(add(e))
                {
                    modified = true;
                }
            }
        }

        return modified;
    }

    /**
     * Unlike the cursor constructor, this does not rewind: it copies from the cursor's current
     * position to its end.
     */
    public final void addFromCursor(Task3 cursor)
    {
        while(cursor.isReady())
        {
            addLastNode(cursor.getResult());
            cursor.start();
        }
    }

    /**
     * On an empty list head is null, so a null successor matches this first test and prepends. On
     * a non-empty list, null means append.
     */
    public final Node3 insertBefore(Object value,Node3 successor)
    {
        if(successor == head)
        {
            return addFirstNode(value);
        }

        if(successor == null)
        {
            return addLastNode(value);
        }

        Node3 newEntry = newNode(value);
        linkBefore(newEntry,successor);
        return newEntry;
    }

    public final void linkBefore(Node3 newNode,Node3 node)
    {
        // Here a null node means prepend, unlike insertBefore, where a null successor appends to a
        // non-empty list.
        if(node == null)
        {
            linkFirst(newNode);
            return;
        }
        if(node == head)
        {
            linkFirst(newNode);
            return;
        }
        if(tail == null)
        {
            newNode.prev = null;
            newNode.next = null;
            tail = newNode;
            head = newNode;
        }
        else
        {
            // node is not the head here, so its prev is non-null.
            Node3 child = node.prev;
            node.prev = newNode;
            newNode.next = node;
            child.next = newNode;
            newNode.prev = child;
        }

        size++;
        modCount++;
    }

    public final void linkAfter(Node3 newNode,Node3 node)
    {
        if(node == null)
        {
            linkLast(newNode);
            return;
        }
        if(node == tail)
        {
            linkLast(newNode);
            return;
        }
        if(head == null)
        {
            newNode.prev = null;
            newNode.next = null;
            tail = newNode;
            head = newNode;
        }
        else
        {
            // node is not the tail here, so node.next is its non-null successor.
            Node3 next = node.next;
            node.next = newNode;
            newNode.next = next;
            next.prev = newNode;
            newNode.prev = node;
        }

        size++;
        modCount++;
    }

    public final Node3 insertAfter(Object value,Node3 predecessor)
    {
        // Tail is tested first, so on an empty list a null predecessor appends. On a non-empty
        // list, null means prepend.
        if(predecessor == tail)
        {
            return addLastNode(value);
        }

        if(predecessor == null)
        {
            return addFirstNode(value);
        }

        Node3 newEntry = newNode(value);
        linkAfter(newEntry,predecessor);

        return newEntry;
    }

    // From Collection, List
    public int size()
    {
        return size;
    }

    // From Collection, List
    public boolean isEmpty()
    {
        return size == 0 ? true : false;
    }

    // From Collection, List
    public void clear()
    {
        // Only head and tail are dropped, and the detached nodes keep their links. An already
        // empty list keeps its modCount.
        if(size > 0)
        {
            tail = null;
            head = null;
            size = 0;
            modCount++;
        }
    }

    /**
     * Throws NullPointerException on an empty list; getLast does the same.
     */
    public final Object getFirst()
    {
        return head.value;
    }

    public final Object removeFirst()
    {
        Object e = getFirst();
        unlink(head);
        return e;
    }

    public final Object firstNode()
    {
        return getFirst();
    }

    public final Object lastNode()
    {
        return getLast();
    }

    public final Node3 pushFront(Object e)
    {
        return addFirstNode(e);
    }

    public final Object getLast()
    {
        return tail.value;
    }

    public final Object removeLast()
    {
        return unlink(tail);
    }

    public final Object elementAt(int index)
    {
        // Out-of-range indexes give null instead of an exception, so a null result can also mean a
        // stored null element.
        if(index < 0 || index >= size())
           return null;

        int n = 0;
        Node3 temp = head;

        while(temp != null)
        {
            if(index == n)
                return temp.value;

            temp = temp.next;
            n++;
        }

        return null;
    }

    // From List
    public int indexOf(Object o)
    {
        int index = 0;
        Node3 temp = head;

        while(temp != null)
        {
            if(temp.value == o || (temp.value != null && temp.value.equals(o)))
            {
                return index;
            }

            temp = temp.next;
            index++;
        }

        return -1;
    }

    // From Collection, List
    public boolean remove(Object o)
    {
        Node3 node;

        if((node = findNode(o)) != null)
        {
            unlink(node);
            return true;
        }

        return false;
    }

    // From Collection, List
    public boolean removeAll(Collection c)
    {
        int previous = size();
        // A non-Set collection is copied into a HashSet so that each membership test is a hash
        // lookup rather than a scan of c.
        Set removalSet = c instanceof Set ? (Set)c : new HashSet(c);
        Node3 temp = head;

        while(temp != null)
        {
            if(removalSet.contains(temp.value))
            {
                unlink(temp);
            }

            // This still advances after unlink, because unlink leaves the removed node's next
            // link in place.
            temp = temp.next;
        }

        // Because the result compares sizes, it is true exactly when at least one node was
        // unlinked.
        if(previous != size())
        {
            return true;
        }

        return false;
    }

    // From Collection, List
    public boolean retainAll(Collection c)
    {
        int previous = size();
        Set keepSet = c instanceof Set ? (Set)c : new HashSet(c);
        Node3 temp = head;

        while(temp != null)
        {
            if(!keepSet.contains(temp.value))
            {
                unlink(temp);
            }

            temp = temp.next;
        }

        if(previous != size())
        {
            return true;
        }

        return false;
    }

    /**
     * The node must belong to this list. Its neighbours are bridged, or head or tail is moved when
     * the node sits at an end. The node's own prev and next are left as they were, which the
     * removeAll and retainAll loops rely on. Returns the removed value.
     */
    public final Object unlink(Node3 node)
    {
        if(node != head)
        {
            node.prev.next = node.next;

        }
        else
        {
            head = node.next;
        }

        if(node != tail)
        {
            node.next.prev = node.prev;
        }
        else
        {
            tail = node.prev;
        }

        modCount++;
        size--;

        return node.value;
    }

    public final Task3 cursor()
    {
        // Task3 cursor protocol: stop() rewinds to head, isReady() reports whether there is a
        // current node, getResult() reads it, and start() moves to the next one. The initializer
        // rewinds, so a new cursor starts at head.
        return new Task3()
        {
            public Node3 current;

            private final LinkedNodeList list;

            {
                list = LinkedNodeList.this;
                stop();
            }

            public final boolean isReady()
            {
                return current != null ? true : false;
            }

            public final void start()
            {
                // Calling start after isReady has turned false throws NullPointerException.
                current = current.next;
            }

            public final void stop()
            {
                current = list.head;
            }

            public final Object getResult()
            {
                return current.value;
            }
        };
    }

    /**
     * Cursor over the cells of this list, from head to tail, for the typed cursors of the
     * subclasses (VertexList, NodeSelector): value() reads the current element.
     */
    public class ObjectListIterator
    {
        public Node3 cell;

        /**
         * Starts at the head as it stands at construction time; stop and reset return to whatever
         * the head is then.
         */
        public ObjectListIterator()
        {
            cell = head;
        }

        public final boolean isReady()
        {
            return cell != null;
        }

        public final boolean hasNext()
        {
            return cell != null;
        }

        public final void start()
        {
            cell = cell.next;
        }

        public final void advance()
        {
            cell = cell.next;
        }

        public final void stop()
        {
            cell = head;
        }

        public final void reset()
        {
            cell = head;
        }

        public final Object value()
        {
            return cell.value;
        }

        public final Object getResult()
        {
            return cell.value;
        }
    }

    // From Collection
    public Iterator iterator()
    {
        return new LinkedIterator(this,head);
    }

    // From List
    public ListIterator listIterator()
    {
        return new IndexedListIterator(this,0,head);
    }

    // From Collection, List
    public boolean contains(Object o)
    {
        if(findNode(o) != null)
        {
            return true;
        }

        return false;
    }

    // From Collection, List
    public boolean containsAll(Collection c)
    {
        for(Object temp : c)
        {
            if(!contains(temp))
            {
                return false;
            }
        }

        return true;
    }

    public final Node3 findNode(Object object)
    {
        Node3 node = head;

        while(node != null)
        {
            // Matches by identity or equals, so a null argument finds the first null element. The
            // first match from the head wins.
            if(node.value == object || (node.value != null && node.value.equals(object)))
            {
                return node;
            }

            node = node.next;
        }

        return null;
    }

    // From Object
    public String toString()
    {
        StringBuffer temp = new StringBuffer(80);
        temp.append('[');
        Node3 node = head;

        // Every element before the tail gets a trailing comma and the tail is appended alone, so
        // [a,b] prints without an extra comma. An empty list skips both steps and prints [].
        while(node != tail)
        {
            temp.append(node.value);
            temp.append(',');
            node = node.next;
        }

        if(tail != null)
        {
            temp.append(tail.value);
        }
        temp.append(']');

        return temp.toString();
    }

    // From Collection
    public Object[] toArray()
    {
        Object[] array = new Object[size()];
        int n = 0;
        Node3 node = head;

        while(node != null)
        {
            array[n] = node.value;

            node = node.next;
            n++;
        }

        return array;
    }

    // From Collection
    public Object[] toArray(Object[] a)
    {
        Object[] array = a;

        // A large enough array is filled in place. Otherwise a new array is made with the same
        // component type and exactly size slots.
        if(a.length < size)
        {
            array = (Object[])Array.newInstance(a.getClass().getComponentType(),size);
        }
        int n = 0;
        Node3 node = head;

        while(node != null)
        {
            array[n++] = node.value;

            node = node.next;
        }
        // One slot past the last element is nulled when room remains; a length-5 array holding 3
        // elements gets array[3] = null. Later slots are left alone.
        if(array.length > n)
        {
            array[n] = null;
        }

        return array;
    }

    public final void reverse()
    {
        Node3 node = head;

        // Each node's next and prev are swapped, and the walk then follows prev, which now holds
        // the old next. For A-B-C, A ends with prev B and next null, and after the loop head and
        // tail are exchanged.
        while(node != null)
        {
            Node3 temp = node.next;
            node.next = node.prev;
            node.prev = temp;
            node = node.prev;
        }

        node = head;
        head = tail;
        tail = node;

        modCount++;
    }

    public final void sort(Comparator comp)
    {
        if(size > 1)
        {
            // Two out-of-order elements are swapped in place. With a null comparator this shortcut
            // is skipped, and Arrays.sort orders them naturally.
            if(size == 2 && comp != null)
            {
                if(comp.compare(head.value,tail.value) > 0)
                {
                    Object temp = head.value;
                    head.value = tail.value;
                    tail.value = temp;
                }
                return;
            }

            // Arrays.sort on objects is stable. The sorted values are written back into the
            // existing nodes in order, so nodes stay put, only values move, and modCount is
            // unchanged.
            Object[] array = toArray();
            Arrays.sort(array,comp);

            Node3 node = head;
            int n = 0;
            while(node != null)
            {
                node.value = array[n++];
                node = node.next;
            }
        }
    }

    /**
     * Moves a's nodes onto this list's tail without copying them, then empties a. Both lists'
     * modCount change, so iterators open on either list fail on their next call.
     */
    public final void appendAll(LinkedNodeList a)
    {
        if(a.size > 0)
        {
            if(head == null)
            {
                head = a.head;
                tail = a.tail;
            }
            else if(a.head != null)
            {
                tail.next = a.head;
                a.head.prev = tail;
                tail = a.tail;
            }
            size += a.size;

            a.tail = null;
            a.head = null;
            a.size = 0;
            a.modCount++;
            modCount++;
        }
    }
    
    private static Node3 newNode(Object e)
    {
        return new Node3(e);
    }

    // From List
    public boolean addAll(int index,Collection c)
    {
        // index must be at most size, or nodeAt throws. The new elements are linked in front of the
        // node at index, each after the previous one, so c's order is kept.
        Node3 temp = index == size ? null : nodeAt(index);

        if(temp == null) // just add items to end of list
        {
            for(Object e : c)
            {
                add(e);
            }
        }
        else
        {
            for(Object e : c)
            {
                insertBefore(e,temp);
            }
        }

        // Reports true for any non-empty c, because every element gets inserted.
        if(!c.isEmpty())
        {
            return true;
        }

        return false;
    }

    public final Node3 nodeAt(int index)
    {
        if(index < 0 || index >= size)
        {
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }

        // Walks from the nearer end. With size 10, index 7 exceeds 5 and takes 2 steps back from
        // the tail, while index 5 takes 5 steps forward from the head.
        if(index > size/2)
        {
            int i = size-1;
            Node3 temp = tail;

            while(i > index)
            {
                temp = temp.prev;
                i--;
            }
            return temp;
        }
        else
        {
            Node3 temp = head;

            while(index > 0)
            {
                temp = temp.next;
                index--;
            }
            return temp;
        }
    }

    // From List
    public int lastIndexOf(Object o)
    {
        int index = size-1;
        Node3 temp = tail;

        while(temp != null)
        {
            if(temp.value == o || (temp.value != null && temp.value.equals(o)))
            {
                return index;
            }

            temp = temp.prev;
            index--;
        }
        return -1;
    }

    // From List
    public Object set(int index,Object element)
    {
        Node3 temp;
        // Replaces only the value, leaves links and modCount unchanged, and returns the old value.
        // Out-of-range indexes throw from nodeAt.
        Object oldValue = (temp = nodeAt(index)).value;
        temp.value = element;
        return oldValue;
    }

    // From List
    public Object remove(int index)
    {
        return unlink(nodeAt(index));
    }

    // From List
    public ListIterator listIterator(int index)
    {
        // An index equal to size means standing after the tail. The iterator is built at the tail
        // with index size-1 and moved past it by next(), ending with nextIndex equal to size and
        // no next node.
        if(index == size)
        {
            ListIterator li = new IndexedListIterator(this,index-1,tail);
            li.next();
            return li;
        }

        return new IndexedListIterator(this,index,nodeAt(index));
    }

    // From List
    public Object get(int index)
    {
        return nodeAt(index).value;
    }

    // From List
    public void add(int index,Object element)
    {
        // An index equal to size appends; any larger index throws IndexOutOfBoundsException from
        // nodeAt.
        if(index == size)
        {
            addLastNode(element);
        }
        else
        {
            insertBefore(element,nodeAt(index));
        }
    }

    public List subList(int fromIndex,int toIndex)
    {
        throw new UnsupportedOperationException();
    }

    public boolean equals(Object obj)
    {
        // Equal to any List, whatever its class, that has the same size and equal elements in the
        // same order.
        if(!(obj instanceof List)) return false;

        if(obj == this) return true;

        List temp = (List)obj;

        if(temp.size() != size) return false;

        Node3 node = head;

        for(Object e : temp)
        {
            if(!(node.value == e || (e != null && e.equals(node.value))))
            {
                return false;
            }

            node = node.next;
        }

        return true;
    }

    public int hashCode()
    {
        int hashCode = 1;
        Node3 node = head;

        while(node != null)
        {
            Object obj = node.value;

            // Uses the same formula as the List contract, so equal lists give equal hashes. For
            // elements with hashes 2 and 3 the result is 31*(31*1+2)+3 = 1026.
            hashCode = 31*hashCode + (obj == null ? 0 : obj.hashCode());

            node = node.next;
        }

        return hashCode;
    }

    /**
     * Runs once when the class is first initialized; this class keeps no reference to the created
     * Bootstrap.
     */
    static
    {
        new Bootstrap();
    }
}
