package unnamed;

import java.util.Arrays;

/// Maps primitive ints to ints.
///
public final class IntIntMap implements Cloneable {
  private Entry[]  table;
  /**
   * collectKeys sizes its array from this field, so it must always equal the number of entries.
   */
  public  int     size;
  private int     threshold;
  private float   loadFactor;

  private IntIntMap(int initialCapacity, float loadFactor) {
    if ((initialCapacity <= 0) || (loadFactor <= 0.0)) {
      throw new IllegalArgumentException();
    }

    this.loadFactor = loadFactor;
    table = new Entry[initialCapacity];
    threshold = (int)(initialCapacity * loadFactor);
  }

  /// Constructs a new, empty hashtable with a default capacity and load factor.
  ///
  public IntIntMap() {
    this(101, 0.75f);
  }
 
  /// Tests if the specified key is in this hashtable.
  ///
  /// @param key a key.
  /// @return `true` if the key is contained in this hashtable;
  ///         `false` otherwise.
  ///
  public final boolean containsKey(int key) {
    Entry[] tab  = table;
    int     hash = key;
    // Masking the sign bit keeps the index non-negative for negative keys. For example, -1 becomes
    // 2147483647, which gives bucket 2147483647 % 101.
    int     idx  = (hash & 0x7FFFFFFF) % tab.length;

    for (Entry e = tab[idx]; e != null; e = e.next) {
      if ((e.hash == hash) && (e.key == key)) {
        return true;
      }
    }

    return false;
  }

  //___________________________________________________________________________

  /// Returns the value to which the key is mapped in this hashtable.
  ///
  /// @param key a key in the hashtable.
  /// @return the value to which the key is mapped in this hashtable;
  ///         `0` if the key is not mapped to any value in
  ///         this hashtable.
  ///
  public final int get(int key) {
    Entry[] tab  = table;
    int     hash = key;
    int     idx  = (hash & 0x7FFFFFFF) % tab.length;

    for (Entry e = tab[idx]; e != null; e = e.next) {
      if ((e.hash == hash) && (e.key == key)) {
        return e.value;
      }
    }

    // A missing key and a key mapped to 0 both return 0. Use containsKey to tell them apart.
    return 0;
  }

  //___________________________________________________________________________

  private void rehash() {
    int    oldCapacity = table.length;
    Entry[] oldTable    = table;

    int newCapacity = oldCapacity * 2 + 1;
    Entry[] newTable = new Entry[newCapacity];

    threshold = (int)(newCapacity * loadFactor);
    table = newTable;

    // Rehashing reverses the order within each chain; lookups do not depend on that order.
    for (int i = oldCapacity ; i-- > 0 ;) {
      for (Entry old = oldTable[i] ; old != null ; ) {
        Entry e = old;
        old = old.next;

        int index = (e.hash & 0x7FFFFFFF) % newCapacity;
        e.next = newTable[index];
        newTable[index] = e;
      }
    }
  }

  //___________________________________________________________________________

  public final int put(int key, int value) {
    // Makes sure the key is not already in the hashtable.
    Entry[] tab = table;
    int     hash = key;
    int     idx = (hash & 0x7FFFFFFF) % tab.length;

    for (Entry e = tab[idx] ; e != null ; e = e.next) {
      if ((e.hash == hash) && (e.key == key)) {
        int old = e.value;
        e.value = value;
        return old;
      }
    }

    // Growth is checked only after the key is known to be absent, so updating an existing key
    // never rehashes. With the default table, 75 entries fit and the 76th triggers a rehash to 203
    // buckets, threshold 152.
    if (size >= threshold) {
      // Rehash the table if the threshold is exceeded
      rehash();
      // tab and idx refer to the old table after rehash, so the insert starts again rather than
      // continuing here.
      return put(key, value);
    }

    // Creates the new entry.
    Entry e = new Entry();
    e.hash = hash;
    e.key = key;
    e.value = value;
    e.next = tab[idx];
    tab[idx] = e;

    size++;
    // A new key returns 0, the same as replacing a stored 0.
    return 0;
  }

  //___________________________________________________________________________

  public final int remove(int key) {
    Entry[] tab = table;
    int     hash = key;
    int     idx = (hash & 0x7FFFFFFF) % tab.length;

    for (Entry e = tab[idx], prev = null ; e != null ; prev = e, e = e.next) {
      if ((e.hash == hash) && (e.key == key)) {
        if (prev != null) {
          prev.next = e.next;
        }
        else {
          tab[idx] = e.next;
        }
        size--;
        return e.value;
      }
    }

    return 0;
  }

  //___________________________________________________________________________

  /// Creates a clone of this hashtable.
  ///
  /// @return  a clone of the hashtable.
  ///
  public final Object clone() {
    try {
      IntIntMap t = (IntIntMap)super.clone();
      // Each chain is deep-copied by Entry.clone, so changes to the clone never reach this map's
      // entries.
      t.table = new Entry[table.length];
      for (int i = table.length ; i-- > 0 ; ) {
        t.table[i] = (table[i] != null) ? (Entry)table[i].clone() : null;
      }
      return t;
    }
    catch (CloneNotSupportedException e) {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }

  //___________________________________________________________________________

  public final int[] sortedKeys() {
    int[] ints = collectKeys();
    Arrays.sort(ints);
    return ints;
  }

  //___________________________________________________________________________

  private int[] collectKeys() {
    int[]   ints = new int[size];
    int     i = 0;
    Entry[] tab = table;
    Entry   e = null;
    int     idx = table.length;

    // Walks the buckets from last to first, draining each chain, and returns when no buckets
    // remain. Keys come out in bucket order, not sorted.
    for (; ;) {
      if (e == null) {
        do {
          if (idx-- == 0) {
            return ints;
          }
        } while ((e = tab[idx]) == null);
      }

      Entry et = e;
      e = e.next;

      ints[i++] = et.key;
    }
  }
}
