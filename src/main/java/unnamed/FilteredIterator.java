/*
 * Lazily maps each source item through mapper and yields only non-null results, keeping the next
 * result prefetched in nextValue so hasNext is just a null test. The constructor prefetches, so
 * mapper always runs one item ahead of what the caller has taken.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredIterator extends AbstractIterator {
        public Iterator source;
        public ItemMapper mapper;
        public Object nextValue;

        public FilteredIterator(Iterable iterable, ItemMapper mapper) {
            this.source = iterable.iterator();
            this.mapper = mapper;
            this.advance();
        }

        @Override
        public final boolean hasNext() {
            return this.nextValue != null;
        }

        @Override
        public final Object next() {
            if (this.nextValue == null) {
                throw new NoSuchElementException();
            } else {
                Object current = this.nextValue;
                this.advance();
                return current;
            }
        }

        // Skips source items the mapper turns into null.
        private void advance() {
            // Cleared first so that an exhausted source, or one whose remaining items all map to
            // null, ends iteration.
            this.nextValue = null;
            if (this.source.hasNext()) {
                do {
                    this.nextValue = this.mapper.map(this.source.next());
                } while(this.nextValue == null && this.source.hasNext());
            }

        }
    }
