package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * <p>Reports all pairs of geometries whose extents overlap.</p>
 * 
 * <p>The start and end of each extent along the sweep axis become events, which are
 * sorted and swept. At a start event the extent's interval on the other axis is queried
 * against an interval tree and then inserted; at an end event it is removed again.
 * At equal positions, start events come before end events.</p>
 */
public final class IntervalSweep {
    
    /**
     * Runs the sweep over a set of geometries, handing each overlapping pair
     * to the provided PairFilter.
     */
    public static void sweepOverlaps(LinkedNodeList geometries, PairFilter handler) {
        // Extents are swept along y; the tree holds each extent's x range.
        SweepEvent[] sweepEvents = buildEvents(geometries);
        
        new Stopwatch2();
        // The x bounds of all extents fix the tree's range, leaving out negative widths. With no
        // usable extents the bounds stay inverted, but there are no events either.
        double m = Double.MAX_VALUE;
        double M = -Double.MAX_VALUE;
        for (Node3 n = geometries.head; n != null; n = n.next) {
            ExtentSource geom = (ExtentSource) n.value;
            
            Extent extent = geom.getExtent();
            double l = extent.width;
            if (l >= 0.0) {
                m = Math.min(m, extent.x);
                M = Math.max(M, extent.x + l);
            }
        }
        
        IntervalTree tree = new IntervalTree(m, M);
        new Stopwatch2();

        for (int c = 0; c < sweepEvents.length; c++) {
            SweepEvent event = sweepEvents[c];
            switch (event.kind) {
              case 1: // upper
                tree.remove(event.interval);
                break;
                
              case 0: // lower
                // Querying before inserting keeps an extent from pairing with itself and reports
                // each pair once, at the start of whichever begins later.
                tree.query(event.interval, handler);
                tree.insert(event.interval);
                break;
                
              default:
                break;
            }
        }
    }

    private static SweepEvent[] buildEvents(LinkedNodeList geoms) {
        SweepEvent event;
        LinkedNodeList list = new LinkedNodeList();

        for (Task3 cursor = geoms.cursor(); cursor.isReady(); cursor.start()) {
            ExtentSource obj = (ExtentSource) cursor.getResult();
            Extent extent = obj.getExtent();

            double width = extent.width;
            double x = extent.x;
            double height = extent.height;
            // Extents with negative width or height produce no events and are never reported.
            if (width < 0.0 || height < 0.0) {
                continue;
            }

            Interval interval = new Interval(x, x + width, obj);
            event = new SweepEvent(extent.y, 0, interval);
            list.add(event);
            event = new SweepEvent(extent.y + height, 1, interval);
            list.add(event);
        }
        
        SweepEvent[] array = new SweepEvent[list.size()];
        list.toArray(array);
        Arrays.sort(array, new Comparator<SweepEvent>() {
            public int compare(SweepEvent event1, SweepEvent event2) {
                if (event1.position < event2.position) {
                    return -1;
                }
                if (event1.position > event2.position) {
                    return 1;
                }
                // At equal y a start sorts before an end, so extents that only touch along y still
                // count as overlapping.
                if (event1.kind == 1 && event2.kind == 0) {
                    return 1;
                }
                if (event1.kind == 0 && event2.kind == 1) {
                    return -1;
                }
                return 0;
            }

            public boolean equals(Object other) {
                return false;
            }
        });
        return array;
    }
    
    private static final class IntervalTree {
        
        /**
         * Buckets 0 to 6 are internal nodes of an implicit binary tree, where the children of i
         * are 2i+1 and 2i+2. Buckets 7 to 14 are leaves that take whatever reaches them.
         */
        final int internalCount;

        final double low;
        final double high;
        LinkedNodeList[] buckets;
        /** Free list of removed nodes, chained through their values */
        Node3            freeList;

        IntervalTree(double m, double M) {
            buckets = new LinkedNodeList[15];
            for (int i = 0; i < buckets.length; i++) {
                buckets[i] = new LinkedNodeList();
            }
            this.low = m;
            this.high = M;
            
            this.internalCount = buckets.length / 2;
        }
        
        /**
         * Stores the interval in the deepest bucket whose split value it does not cross. With low
         * 0 and high 8, [1, 1.5] goes to bucket 1 at split 4, then to bucket 3 at split 2, and
         * stays there because it touches split 1.
         */
        void insert(Interval interval) {
            double m = low;
            double d = high;
            int index = 0;
            do {
                if (index < internalCount) {
                    // Descend while the interval lies wholly on one side of the split value
                    double segmentWidth = 0.5 * (d - m);
                    if (interval.high < segmentWidth) {
                        d = segmentWidth;
                        index = (index << 1) + 1;
                        continue;
                    }
                    if (interval.low > segmentWidth) {
                        m = segmentWidth;
                        index = (index << 1) + 2;
                        continue;
                    }
                }
                if (freeList != null) {

                    // Reuse a node from the free list
                    Node3 overflow_ = (Node3) freeList.value;
                    freeList.value = interval;
                    buckets[index].linkLast(freeList);
                    // The node is recorded on the interval so remove can unlink it without
                    // searching.
                    interval.node = freeList;
                    freeList = overflow_;
                }
                else {

                    // Append new node to list
                    Node3 node = buckets[index].addLastNode(interval);
                    interval.node = node;
                }

                break;

            } while (true);
        }
        
        /**
         * Must repeat the descent of insert exactly, because the bucket is found from the
         * interval's bounds while the node comes from interval.next.
         */
        void remove(Interval interval) {
            // Remove the specified interval, and leave the tree valid
            double m = low;
            double d = high;
            int index = 0;
            do {
                if (index < internalCount) {
                    // Descend while the interval lies wholly on one side of the split value
                    double segmentWidth = 0.5 * (d - m);
                    if (interval.high < segmentWidth) {
                        d = segmentWidth;
                        index = (index << 1) + 1;
                        continue;
                    }
                    if (interval.low > segmentWidth) {
                        m = segmentWidth;
                        index = (index << 1) + 2;
                        continue;
                    }
                }
                break;
            } while (true);
            
            buckets[index].unlink(interval.node);
            // The unlinked node joins the free list, so interval.next must not be used after this.
            interval.node.value = freeList;
            freeList = interval.node;
        }
        
        private void query(Interval interval, PairFilter handler, int index, double m, double M) {
            // Same split computation as insert, so the query reaches the buckets where intervals
            // were stored.
            double mid = 0.5 * (M - m);
            // The querying payload is always passed to accept first, the stored one second.
            Object seg = interval.payload;

            if (index < internalCount) {
                // Intervals stored in the upper subtree lie wholly above the split, so they cannot
                // overlap this one and that subtree is skipped.
                if (interval.high < mid) {
                    // Check this bucket, then only the lower child
                    Interval itvl;
                    for (Node3 n = buckets[index].head; n != null; n = n.next) {
                        itvl = (Interval) n.value;
                        if (itvl.high >= interval.low && itvl.low <= interval.high)
                            handler.accept(seg, itvl.payload);
                    }
                    query(interval, handler, (index << 1) + 1, m, mid);
                    return;
                }

                if (interval.low > mid) {
                    // Check this bucket, then only the upper child
                    Interval itvl;
                    for (Node3 n = buckets[index].head; n != null; n = n.next) {
                        itvl = (Interval) n.value;
                        if (itvl.high >= interval.low && itvl.low <= interval.high)
                            handler.accept(seg, itvl.payload);
                    }
                    query(interval, handler, (index << 1) + 2, mid, M);
                    return;
                }

                // The interval spans the split value, as does everything in this bucket
                Node3 n = buckets[index].head;
                // Both contain the split value, so every interval here overlaps and no test is
                // needed.
                while (n != null) {
                    Interval itvl = (Interval) n.value;
                    handler.accept(seg, itvl.payload);
                    n = n.next;
                }
                query(interval, handler, (index << 1) + 1, m, mid);
                query(interval, handler, (index << 1) + 2, mid, M);
                return;
            }
            Interval itvl;
            // Leaf buckets can hold intervals on either side, so each one is tested; touching ends
            // count as overlap.
            for (Node3 n = buckets[index].head; n != null; n = n.next) {
                itvl = (Interval) n.value;
                if (itvl.high >= interval.low && itvl.low <= interval.high)
                    handler.accept(seg, itvl.payload);
            }
        }
        
        public void query(Interval interval, PairFilter handler) {
            query(interval,handler,0,this.low,this.high);
        }
    }
}
