/*
 * Chain link for an int-to-int hash table. clone copies this entry and, recursively, every entry
 * linked after it.
 */
package unnamed;

public final class Entry {
  public int   hash;
  public int   key;
  public int   value;
  public Entry next;

  public final Object clone() {
    Entry entry = new Entry();
    entry.hash = this.hash;
    entry.key = this.key;
    entry.value = this.value;
    entry.next = (this.next != null) ? (Entry)this.next.clone() : null;
    return entry;
  }
}
