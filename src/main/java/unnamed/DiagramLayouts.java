/*
 * Provides static layout helpers for a LayoutGraph: reversing and clearing edge routes, measuring
 * the bounds of vertices, edges and labels, trimming routes at vertex borders, offsetting parallel
 * routes, and packing rectangles into rows. The bounds helpers walk a VertexIterator and a
 * KeyIterator to their end, so computeBounds resets both before its label pass. routeLink and
 * routeBetween delegate to routeWithMargin, which clips through clipSegment, clipLine and
 * pointInside. offsetRoutes calls offsetRoute once per cluster edge. packRectangles goes through
 * shelfPack, which hands nearly equal rectangles to gridPack.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * <code>DiagramLayouts</code> is a static class that contains
 * various utilities for graph layout tasks. */

public final class DiagramLayouts
{
    /**
     * Reverses a list of points defining a path, and swaps the
     * start and end points that follow the list. */

    public static void reversePath(PointList2 pathList)
    {
        // An empty list skips the reversal, but the start and end points below are still swapped.
        if ( pathList.size()> 0 )
        {
            // The points are copied out in reverse order first because pathList is cleared before
            // they are added back.
            List points = new ArrayList(pathList.size());

            for ( int i = (pathList.size() - 1) ; i >= 0 ; i-- )
            {
                points.add(pathList.getPoint(i));
            }

            pathList.clear();

            for ( int i = 0 ; i < points.size() ; i++ )
            {
                DoublePoint p = (DoublePoint)points.get(i);

                pathList.addPoint(p.xValue, p.yValue);
            }
        }

        // s keeps the old start point so the two ends can be exchanged.
        DoublePoint s = pathList.getStartPoint();
        pathList.setStartPoint(pathList.getEndPoint());
        pathList.setEndPoint(s);
    }

    /**
     * Clears the routes of all edges of the graph. If
     * <code>resetAll</code> is true, their source and target
     * points are reset as well. */

    public static void clearRoutes(LayoutGraph graph, boolean resetAll)
    {
        // With resetAll, source and target points are set to the origin along with the route;
        // otherwise only the route is replaced and the end points stay as they are.
        if ( resetAll )
        {
            // The iterator is advanced by hand at the end of the body, so advance() must stay
            // after the last use of current().
            for ( KeyIterator eIter = graph.edgeIterator() ; eIter.hasNext() ; )
            {
                Segment seg = eIter.current();

                graph.setSourcePoint(seg, _zeroPoint);
                graph.setTargetPoint(seg, _zeroPoint);
                // Every edge receives the same shared _emptyRoute instance.
                graph.setRoute(seg, _emptyRoute);

                eIter.advance();
            }
        }
        else
        {
            for ( KeyIterator eIter = graph.edgeIterator() ; eIter.hasNext() ; )
            {
                graph.setRoute(eIter.current(), _emptyRoute);

                eIter.advance();
            }
        }
    }

    /**
     * Finds a bounding rectangle that includes all the vertices, and
     * all the segments given by <code>vi</code> and
     * <code>ki</code>, respectively. */

    public static Rectangle2D unionBounds(LayoutGraph graph, VertexIterator vi, KeyIterator ki)
    {
        // Each helper returns a rectangle of width -1 when its iterator is empty, and the width
        // tests below use that sentinel to drop the empty side.
        Rectangle2D nodeBounds = nodeBounds(graph, vi);
        Rectangle2D edgeBounds = edgeBounds(graph, ki);

        // If both iterators were empty, this returns the edge sentinel, whose width is still -1.
        if ( nodeBounds.getWidth() < 0 )
        {
            return edgeBounds;
        }
        else if ( edgeBounds.getWidth() < 0 )
        {
            return nodeBounds;
        }
        else
        {
            // add grows nodeBounds in place to the union; nodeBounds is a fresh rectangle built by
            // nodeBounds, so no caller's object changes.
            nodeBounds.add(edgeBounds);

            return nodeBounds;
        }
    }

    private static Rectangle2D nodeBounds(LayoutGraph graph, VertexIterator vi)
    {
        // Returning early keeps the Double.MAX_VALUE seeds below from producing a huge negative
        // width.
        if ( !vi.hasNext() )
        {
            return new Rectangle2D.Double(0.0d, 0.0d, -1.0d, -1.0d);
        }

        // The limits start at opposite extremes so the first vertex sets all four of them.
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;

        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        // The loop runs the iterator to its end; callers that need the vertices again must reset
        // it. Example: vertex bounds (0,0,10,10) and (20,5,5,5) give minimum (0,0) and maximum
        // (25,10), so the result is (0,0,25,10).
        while ( vi.hasNext() )
        {
            Bounds b = graph.boundsOf(vi.current());

            minX = Math.min(minX, b.getX());
            minY = Math.min(minY, b.getY());
            maxX = Math.max(maxX, (b.getX() + b.getWidth()));
            maxY = Math.max(maxY, (b.getY() + b.getHeight()));

            vi.advance();
        }

        return new Rectangle2D.Double(minX, minY, (maxX - minX), (maxY - minY));
    }

    private static Rectangle2D edgeBounds(LayoutGraph graph, KeyIterator ki)
    {
        if ( !ki.hasNext() )
        {
            return new Rectangle2D.Double(0.0d, 0.0d, -1.0d, -1.0d);
        }

        // The limits are seeded with the first edge's start point instead of extreme values, so
        // they are valid before any comparison.
        DoublePoint origin = graph.startPointOf(ki.current());

        double minX = origin.xValue;
        double minY = origin.yValue;
        double maxX = minX;
        double maxY = minY;

        while ( ki.hasNext() )
        {
            Segment e = ki.current();
            PointList2 pathList = graph.getRoute(e);

            // Route points are scanned from last to first; the order does not change the extremes.
            for ( int i = (pathList.size() - 1) ; i >= 0 ; i-- )
            {
                DoublePoint p = pathList.getPoint(i);

                minX = Math.min(minX, p.xValue);
                maxX = Math.max(maxX, p.xValue);
                minY = Math.min(minY, p.yValue);
                maxY = Math.max(maxY, p.yValue);
            }

            // The start and end points are added separately because they come from startPointOf
            // and endPointOf, not from the route list.
            DoublePoint p = graph.startPointOf(e);

            minX = Math.min(minX, p.xValue);
            maxX = Math.max(maxX, p.xValue);
            minY = Math.min(minY, p.yValue);
            maxY = Math.max(maxY, p.yValue);

            p = graph.endPointOf(e);

            minX = Math.min(minX, p.xValue);
            maxX = Math.max(maxX, p.xValue);
            minY = Math.min(minY, p.yValue);
            maxY = Math.max(maxY, p.yValue);

            // Like nodeBounds, this leaves the iterator exhausted.
            ki.advance();
        }

        return new Rectangle2D.Double(minX, minY, (maxX - minX), (maxY - minY));
    }

    /**
     * Computes the bounding rectangle around the specified graph items.
     * If 'includeLabels' is true, label element bounds and their origins
     * will be considered, too. */

    public static Rectangle2D computeBounds(LayoutGraph graph, VertexIterator vi, KeyIterator ki, boolean includeLabels)
    {
        // unionBounds exhausts both iterators, which is why each one is reset before its label
        // pass.
        Rectangle2D bounds = unionBounds(graph, vi, ki);

        if (includeLabels) {
            vi.reset ();

            while (vi.hasNext ()) {
                // Vertex labels are measured from their model origin and handle extent; both the
                // origin and the origin plus width and height are added to the rectangle.
                ModelProvider[] labels = graph.modelsOf (vi.current ());
                graph.boundsOf (vi.current ());

                if (labels != null && labels.length > 0) {
                    for (int i = 0; i < labels.length; i++) {
                        Node2          model = labels[i].getModel ();
                        Extent         size  = labels[i].getHandle ();

                        DoublePoint pos = model.getOrigin ();
                        bounds.add (pos.xValue, pos.yValue);
                        bounds.add (pos.xValue + size.width, pos.yValue + size.height);
                    }
                }

                vi.advance ();
            }

            ki.reset ();

            while (ki.hasNext ()) {
                // Edge labels have no stored position here; placeAt computes it from the label
                // size, the edge route, the bounds of both end vertices and the label offset.
                PrintSource[] elems = graph.printSourcesOf (ki.current ());
                PointList2    path  = graph.routeOf (ki.current ());
                Bounds        b1    = graph.boundsOf (ki.current ().start);
                Bounds        b2    = graph.boundsOf (ki.current ().end);

                if (elems != null && elems.length > 0) {
                    for (int i = 0; i < elems.length; i++) {
                        ElementType anchor = elems[i].getElementType ();
                        Extent      size   = elems[i].getHandle ();

                        DoublePoint pos = anchor.placeAt (size,
                                                          path,
                                                          b1,
                                                          b2,
                                                          elems[i].getOffset ());

                        // Adding the top-left and bottom-right corners puts the whole label box
                        // inside the bounds.
                        bounds.add (pos.xValue, pos.yValue);
                        bounds.add (pos.xValue + size.width, pos.yValue + size.height);
                    }
                }

                ki.advance ();
            }
        }

        return bounds;
    }

    /**
     * Resets the source and target points of all edges of the
     * graph to <code>DoublePoint.origin</code>. */

    public static void resetEndPoints(LayoutGraph graph)
    {
        // Only the end points are reset; routes are kept, unlike in clearRoutes.
        DoublePoint origin = DoublePoint.origin;

        for ( KeyIterator eIter = graph.edgeIterator() ; eIter.hasNext() ; )
        {
            Segment e = eIter.current();

            graph.setSourcePoint(e, origin);
            graph.setTargetPoint(e, origin);

            eIter.advance();
        }
    }

    private static Route routeBetween(PointList2 points, Bounds src, Bounds dst)
    {
        // A margin of zero clips at the exact vertex borders.
        return routeWithMargin(points, src, dst, 0.0d);
    }

    /**
     * Removes source and target vertex areas from a routed path. */

    public static Route routeLink(LayoutGraph graph, Segment edge)
    {
        // The route is clipped against the bounds of the edge's start and end vertices.
        return routeBetween(graph.getRoute(edge), graph.boundsOf(edge.start), graph.boundsOf(edge.end));
    }

    /**
     * Removes source and target vertex areas, enlarged by
     * <code>margin</code>, from a route. */

    public static Route routeWithMargin(PointList2 points, Bounds src, Bounds dst, double margin)
    {
        // Each box is grown by margin on every side: bounds (10,20,30,40) with margin 5 become
        // position (5,15) and extent (40,50).
        DoublePoint srcPos  = new DoublePoint(src.getX() - margin, src.getY() - margin);
        Extent      srcExt  = new Extent(src.getWidth() + 2.0d * margin, src.getHeight() + 2.0d * margin);

        DoublePoint dstPos  = new DoublePoint(dst.getX() - margin, dst.getY() - margin);
        Extent      dstExt  = new Extent(dst.getWidth() + 2.0d * margin, dst.getHeight() + 2.0d * margin);

        Vector pv = new Vector(points.size () + 2);

        // The stored start point is treated as relative to the centre of the source box. Position
        // plus half the extent is that centre, which the margin does not move, so start (0,0) on a
        // box centred at (25,40) becomes (25,40).
        pv.addElement(new DoublePoint(points.getStartPoint().xValue + srcPos.xValue + (srcExt.width / 2.0d),
                                      points.getStartPoint().yValue + srcPos.yValue + (srcExt.height / 2.0d)));

        for ( int i = 0 ; i < points.size() ; i++ )
        {
            pv.addElement(points.getPoint(i));
        }

        // The end point is made absolute the same way, relative to the centre of the target box.
        pv.addElement(new DoublePoint(points.getEndPoint().xValue + dstPos.xValue + (dstExt.width / 2.0d),
                                      points.getEndPoint().yValue + dstPos.yValue + (dstExt.height / 2.0d)));

        pv.firstElement();
        pv.lastElement();

        Vector pv2 = new Vector();

        int i = 0;

        // Leading points inside the enlarged source box, border included, are skipped; if every
        // point is inside, the result is an empty Route.
        while ( pointInside(srcPos, srcExt, (DoublePoint)pv.elementAt(i)) )
        {
            i++;

            if ( i == pv.size() )
            {
                return new Route();
            }
        }

        // When points were skipped, the segment from the last inside point to the first outside
        // point is clipped, so the route begins where it leaves the source box.
        if ( i > 0 )
        {
            pv2.addElement(clipSegment(srcPos, srcExt, (DoublePoint)pv.elementAt(i-1), (DoublePoint)pv.elementAt(i)));
        }

        // Points are copied until one falls inside the target box; if none does, the route is
        // returned without a clipped end.
        while ( pointInside(dstPos, dstExt, (DoublePoint)pv.elementAt(i)) == false )
        {
            pv2.addElement(pv.elementAt(i));

            i++;

            if ( i == pv.size() )
            {
                return new Route(pv2);
            }
        }

        if ( i > 0 )
        {
            // The inside point comes first and the last kept point second, so clipLine returns
            // where the line from inside the target toward the previous point crosses the target
            // border, which is where the route enters the target.
            pv2.addElement(clipSegment(dstPos, dstExt, (DoublePoint)pv.elementAt(i), (DoublePoint)pv2.lastElement()));
        }
        else
        {
            // i is zero here only when the first point was outside the source box and already
            // inside the target box; then the full unclipped point list is used.
            pv2 = pv;
        }

        return new Route(pv2);
    }

    /**
     * Stores the route of <code>seg</code>, shifted sideways by
     * <code>offset</code>, as the route of <code>ref</code>. With
     * <code>extend</code>, the route is lengthened at both ends. */

    private static void offsetRoute(LayoutGraph graph, Segment seg, Segment ref, double offset, boolean extend, double constExt, double proportExt)
    {
        // The array is sized by the full point count, but consecutive equal points are dropped, so
        // only the first numPoints entries are filled.
        DoublePoint[] points = new DoublePoint[graph.routePointsOf(seg).pointCount()];

        int index = 0;

        for ( Task3 p = graph.routePointsOf(seg).iterator() ; p.hasNext() ; p.advance() )
        {
            DoublePoint point = (DoublePoint)p.value();

            if ( (index <= 0) || (point.equals(points[index-1]) == false) )
            {
                points[index++] = new DoublePoint(point.xValue, point.yValue);
            }
        }

        int numPoints = index;

        // With fewer than two distinct points there is no direction to offset along, so ref keeps
        // its current route.
        if ( numPoints < 2 )
        {
            return;
        }

        // o is built from the first two points and gives the direction of the first segment; u is
        // perpendicular to it and scaled by offset, giving the sideways shift for that segment.
        Vector2 o = new Vector2(points[1], points[0]);
        Vector2 u = Vector2.perpendicular(o);

        u.scale(offset);
        Vector2.translate(points[0], u);

        Segment2 old = null;

        DoublePoint sp = null;
        DoublePoint ep = null;

        LinkedNodeList newPoints = new LinkedNodeList();

        // With extend, an extra first route point is placed beyond the first point, shifted by u
        // and moved along o by constExt plus proportExt times the segment length. For example,
        // constExt 10, proportExt 0.5 and length 40 scale o by 30/40, to length 30. The route's
        // start point stays at the unshifted first point.
        if ( extend == true )
        {
            Vector2 extU = new Vector2(o);

            double oLen = extU.length();

            extU.scale((constExt + (oLen * proportExt)) / oLen);

            extU.add(u);

            newPoints.add(Vector2.translate(points[0], extU));

            sp = points[0];
        }
        else
        {
            // Without extend, the route starts at the shifted first point and no extra route point
            // is added.
            sp = Vector2.translate(points[0], u);
        }

        DoublePoint routeStart = sp;

        ep = Vector2.translate(points[1], u);

        old = new Segment2(sp, ep);

        // Each interior point is replaced by the point where the shifted previous segment meets
        // the shifted next segment; when intersect returns null, no corner is added for that
        // point.
        for ( int i = 1 ; i < (numPoints-1) ; i++ )
        {
            Segment2 n = old;

            u = Vector2.perpendicular(new Vector2(points[i+1], points[i]));
            u.scale(offset);

            sp = Vector2.translate(points[i], u);
            ep = Vector2.translate(points[i+1], u);

            old = new Segment2(sp, ep);

            DoublePoint isPt = Segment2.intersect(n, old);

            if ( isPt != null )
            {
                newPoints.add(isPt);
            }
        }

        // u is the direction of the last segment, built the same way as o at the start.
        u = new Vector2(points[numPoints-1], points[numPoints-2]);

        DoublePoint routeEnd;

        if ( extend == true )
        {
            Vector2 extU = new Vector2(u);

            u = Vector2.perpendicular(u);
            u.scale(offset);

            double uLen = extU.length();

            // The negative divisor flips the extension, so the extra end point lies past the last
            // point, opposite to the extra first point; the route end stays at the unshifted last
            // point.
            extU.scale((constExt + (uLen * proportExt)) / -uLen);

            u.add(extU);

            newPoints.add(Vector2.translate(points[numPoints-1], u));

            routeEnd = points[numPoints-1];
        }
        else
        {
            u = Vector2.perpendicular(u);
            u.scale(offset);

            routeEnd = Vector2.translate(points[numPoints-1], u);
        }

        // When ref starts at the same vertex as seg, the points keep their order; otherwise they
        // are reversed and the ends swapped so that ref's route runs from its own start.
        if ( seg.start.equals(ref.start) )
        {
            graph.setRoutePoints(ref, newPoints);
            graph.setEndpoints(ref, routeStart, routeEnd);
        }
        else
        {
            newPoints.reverse();
            graph.setRoutePoints(ref, newPoints);
            graph.setEndpoints(ref, routeEnd, routeStart);
        }
    }

    /**
     * Gives each edge of <code>cluster</code> the route of
     * <code>segment</code>, shifted sideways to alternating sides
     * with growing distance, consecutive paths separated by
     * <code>separation</code> points. If <code>startAtZero</code> is
     * true and the cluster has an odd number of edges, all offsets are
     * moved by half a separation and <code>segment</code> itself is
     * shifted, too. */

    public static void offsetRoutes(LayoutGraph graph, Segment segment, NodeSelector cluster, double separation, boolean startAtZero, boolean extend, double constExt, double proportExt)
    {
        // Offsets alternate sides and grow in size; with separation 10 the calls receive 10, -10,
        // 20, -20, 30 and so on.
        double offset             = separation;
        double adjustedSeparation = 0.0d;

        // With startAtZero and an odd cluster.size(), every offset is moved by minus half a
        // separation.
        if ( startAtZero == true )
        {
            if ( (cluster.size() % 2) == 1 )
            {
                adjustedSeparation = 0.0d - (separation * 0.5d);
            }
        }

        for ( KeyIterator ki = cluster.edgeIterator() ; ki.hasNext() ; ki.advance() )
        {
            offsetRoute(graph, segment, ki.current(), offset + adjustedSeparation, extend, constExt, proportExt);

            // The size grows only after a negative offset, so each size is used once on each side
            // before moving to the next.
            if ( offset < 0.0d )
            {
                offset = offset - separation;
            }

            offset = -offset;
        }

        // segment itself is shifted last, after every cluster edge has read its unshifted route.
        // With separation 10 and size 3, the edges get 5, -15 and 15 and segment gets -5, an even
        // spacing of 10.
        if ( startAtZero == true )
        {
            if ( (cluster.size() % 2) == 1 )
            {
                offsetRoute(graph, segment, segment, -(separation * 0.5d), extend, constExt, proportExt);
            }
        }
    }

    private static boolean pointInside(DoublePoint origin, Extent ext, DoublePoint p)
    {
        // The test includes the border, so a point lying exactly on an edge of the box counts as
        // inside.
        if
        (
            (p.xValue >= origin.xValue) &&
            (p.yValue >= origin.yValue) &&
            (p.xValue <= (origin.xValue + ext.width)) &&
            (p.yValue <= (origin.yValue + ext.height))
        )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private static DoublePoint clipSegment(DoublePoint origin, Extent ext, DoublePoint p1, DoublePoint p2)
    {
        // Passing null lets clipLine allocate the result point.
        Point2D.Double p = clipLine(origin.xValue, origin.yValue, ext.width, ext.height, p1.xValue, p1.yValue, p2.xValue, p2.yValue, null);

        return new DoublePoint(p.x, p.y);
    }

    private static Point2D.Double clipLine(double x, double y, double w, double h, double x1, double y1, double x2, double y2, Point2D.Double p)
    {
        if ( p == null )
        {
            p = new Point2D.Double();
        }

        // If the first point is outside the box, it is returned unchanged; both callers in
        // routeWithMargin pass the point inside the box first.
        if ( !(
            (x1 >= x) &&
            (y1 >= y) &&
            (x1 <= (x + w)) &&
            (y1 <= (y + h))
        ) )
        {
            // point is outside
            p.x = x1;
            p.y = y1;

            return p;
        }

        double dx = x2 - x1;
        double dy = y2 - y1;

        // A vertical line leaves through the edge at y when dy is negative, and through y plus h
        // otherwise, including when both points are equal.
        if ( dx == 0.0d )
        {
            if ( dy < 0.0d )
            {
                p.x = x1;
                p.y = y;
            }
            else
            {
                p.x = x1;
                p.y = y + h;
            }
        }
        else if ( dy == 0.0d )
        {
            // A horizontal line leaves through x when moving left, and through x plus w otherwise.
            if ( dx < 0.0d )
            {
                p.x = x;
                p.y = y1;
            }
            else
            {
                p.x = x + w;
                p.y = y1;
            }
        }
        else
        {
            // slope of the line
            double m = dy / dx;
            double cp;

            if ( dx > 0.0d )
            {
                // cp is the line's y at the right side x plus w; if it is less than y or greater
                // than y plus h, the line leaves through that horizontal edge instead. Example:
                // box (0,0,10,10) from (5,5) toward (15,10) gives m 0.5 and cp 7.5, so the exit is
                // (10,7.5).
                cp = y1 + m * (x + w - x1);

                if ( cp < y )
                {
                    p.x = x1 + (y - y1) / m;
                    p.y = y;
                }
                else if ( cp <= (y + h) )
                {
                    p.x = x + w;
                    p.y = cp;
                }
                else
                {
                    // Example: from (5,5) toward (6,20), m is 15 and cp is 80, past y plus h, so x
                    // is 5 plus 5/15, about 5.33, at y 10.
                    p.x = x1 + (y + h - y1) / m;
                    p.y = y + h;
                }
            }
            else
            {
                // Moving left, cp is the y at the left side x, and the same three cases apply.
                cp = y1 + m * (x - x1);

                if ( cp < y )
                {
                    p.x = x1 + (y - y1) / m;
                    p.y = y;
                }
                else if ( cp <= y + h )
                {
                    p.x = x;
                    p.y = cp;
                }
                else
                {
                    p.x = x1 + (y + h - y1) / m;
                    p.y = y + h;
                }
            }
        }

        return p;
    }

    /**
     * Packs a list of rectangles into rows (shelves) so that the
     * resulting area comes close to the width-to-height ratio
     * <code>aimedAspectRatio</code>. The area is stored in
     * <code>bounds</code> if that is not null; the number of rows
     * is returned. */

    public static final int packRectangles(Rectangle2D[] rects, Rectangle2D bounds, double aimedAspectRatio)
    {
        // 1: rows are left aligned
        return shelfPack(rects, bounds, aimedAspectRatio, 1);
    }

    /**
     * Arranges the rectangles in a grid of equal cells; stores the
     * row count in <code>lengths[0]</code> and the column count in
     * <code>lengths[1]</code>. */

    private static void gridPack(Rectangle2D[] rects, Rectangle2D bounds, double aimedAspectRatio, int[] lengths)
    {
        if
        (
            (rects == null) ||
            (rects.length < 1)
         )
        {
            if ( bounds != null )
            {
                bounds.setFrame(0, 0, 0, 0);
            }

            lengths[1] = lengths[0] = 0;
        }

        // Every rectangle gets a cell of the largest width and the largest height, so the grid is
        // uniform.
        double maxRectWidth  = 0.0d;
        double maxRectHeight = 0.0d;

        for ( int i = 0 ; i < rects.length ; i++ )
        {
            Rectangle2D r = rects[i];

            maxRectWidth  = Math.max(maxRectWidth, r.getWidth());
            maxRectHeight = Math.max(maxRectHeight, r.getHeight());
        }

        double maxRectArea   = maxRectWidth * maxRectHeight;

        double totalArea     = maxRectArea * rects.length;
        // totalArea divided by idealWidth equals the square root of totalArea times
        // aimedAspectRatio, the width of an area of that size with the aimed ratio; dividing that
        // by the cell width gives the column count as a real number.
        double idealWidth    = Math.sqrt(totalArea / aimedAspectRatio);
        double areaMult      = totalArea / idealWidth;
        double rectsPerWidth = areaMult / maxRectWidth;

        // Both the rounded-down count (at least 1) and the rounded-up count are tried; the one
        // needing fewer cells wins, and a tie goes to the rounded-up count.
        int rectLengthA = Math.max(1, (int)Math.floor(rectsPerWidth));
        int rectLengthB = (int)Math.ceil(rectsPerWidth);

        int cellHA      = (int)Math.ceil((double)rects.length / rectLengthA);
        int cellHB      = (int)Math.ceil((double)rects.length / rectLengthB);

        int compLengthA = rectLengthA * cellHA;
        int compLengthB = rectLengthB * cellHB;

        int cellW = 0;
        int cellH = 0;

        // Example: six 20 by 10 rectangles with ratio 2 give about 2.45 columns; 2 columns need 3
        // rows and 3 columns need 2, both 6 cells, so the grid is 3 columns by 2 rows.
        if ( compLengthA < compLengthB )
        {
            cellW = rectLengthA;
            cellH = cellHA;
        }
        else
        {
            cellW = rectLengthB;
            cellH = cellHB;
        }

        int x = 0;
        int y = 0;

        double w = 0.0d;
        double h = 0.0d;

        // Wider cells are filled row by row, wrapping after cellW columns; otherwise cells are
        // filled column by column, wrapping after cellH rows.
        if ( maxRectWidth > maxRectHeight )
        {
            for ( int i = 0 ; i < rects.length ; i++ )
            {
                // Each rectangle sits at the top-left of its cell and keeps its own size, so w and
                // h come from the rectangles' far edges rather than from full cells.
                rects[i].setFrame((x * maxRectWidth),
                                     (y * maxRectHeight),
                                     rects[i].getWidth(),
                                     rects[i].getHeight());

                w = Math.max(w, rects[i].getMaxX());
                h = Math.max(h, rects[i].getMaxY());

                x++;

                if ( x >= cellW )
                {
                    y++;
                    x = 0;
                }
            }
        }
        else
        {
            for ( int i = 0 ; i < rects.length ; i++ )
            {
                rects[i].setFrame((x * maxRectWidth),
                                     (y * maxRectHeight),
                                     rects[i].getWidth(),
                                     rects[i].getHeight());

                w = Math.max(w, rects[i].getMaxX());
                h = Math.max(h, rects[i].getMaxY());

                y++;

                if ( y >= cellH )
                {
                    x++;
                    y = 0;
                }
            }
        }

        if ( bounds != null )
        {
            bounds.setFrame(0.0d, 0.0d, w, h);
        }

        // lengths[0] receives the row count and lengths[1] the column count; shelfPack returns
        // lengths[0].
        lengths[0] = cellH;
        lengths[1] = cellW;
    }

    private static int shelfPack(Rectangle2D[] rects, Rectangle2D bounds, double aimedAspectRatio, int alignKind)
    {
        // With no rectangles, the bounds become empty and zero rows are reported.
        if
        (
            (rects == null) ||
            (rects.length < 1)
        )
        {
            if ( bounds != null )
            {
                bounds.setFrame(0.0d, 0.0d, 0.0d, 0.0d);
            }

            return 0;
        }

        double minRectWidth  = rects[0].getWidth();
        double maxRectWidth  = minRectWidth;
        double minRectHeight = rects[0].getHeight();
        double maxRectHeight = minRectHeight;

        for ( int i = 1 ; i < rects.length ; i++ )
        {
            double w = rects[i].getWidth();

            minRectWidth  = Math.min(minRectWidth, w);
            maxRectWidth  = Math.max(maxRectWidth, w);

            double h = rects[i].getHeight();

            minRectHeight = Math.min(minRectHeight, h);
            maxRectHeight = Math.max(maxRectHeight, h);
        }

        // When the smallest width and height are both within 5 percent of the largest, a uniform
        // grid is used; widths 98 to 100, for example, give 0.98. If a maximum is zero, the ratio
        // is NaN, the test fails and shelf packing runs.
        if (
            ((minRectHeight / maxRectHeight) > 0.95d) &&
            ((minRectWidth / maxRectWidth) > 0.95d)
           )
        {
            // we seem to have many equal-sized rectangles;
            // use grid layout instead

            int[] cells = new int[2];

            gridPack(rects, bounds, aimedAspectRatio, cells);

            return cells[0];
        }

        // pre-sort rects by height first, width second
        LinkedNodeList rectList = new LinkedNodeList();
        double totalArea = 0;

        for ( int i = 0 ; i < rects.length ; i++ )
        {
            Rectangle2D r = rects[i];

            rectList.add(rects[i]);
            totalArea += (r.getWidth() * r.getHeight());
        }

        // Sorting is by descending height, then descending width, comparing values truncated to
        // int, so heights 10.2 and 10.7 count as equal.
        rectList.sort(new Comparator() {
                          public final int compare(Object obj1, Object obj2)
                          {
                              Rectangle2D r1 = (Rectangle2D)obj1;
                              Rectangle2D r2 = (Rectangle2D)obj2;

                              int r = (int)r2.getHeight() - (int)r1.getHeight();

                              if ( r == 0 )
                              {
                                  r = (int)r2.getWidth() - (int)r1.getWidth();
                              }

                              return r;
                          }
                      });

        double maxWidth          = 0.0d;
        double totalHeight       = 0.0d;
        // adjustedMaxWidth equals the square root of totalArea times aimedAspectRatio. The first
        // pass tries 90 percent of it, but no less than the narrowest rectangle: total area 800
        // with ratio 2 gives 40, so the limit is 36.
        double initialMaxWidth   = Math.sqrt(totalArea / aimedAspectRatio);
        double adjustedMaxWidth  = aimedAspectRatio * initialMaxWidth;
        double currentMaxWidth   = Math.max(minRectWidth, adjustedMaxWidth * 0.9d);

        double iterationMaxWidth = 0.0d;

        boolean found = false;

        int shelfCount      = 0;
        int iterations      = 0;
        double bestAspect      = Double.MAX_VALUE;

        LinkedNodeList bestRows  = null;
        LinkedNodeList curRows   = new LinkedNodeList();

        do
        {
            // pack rects into shelves

            iterations++;

            // iterationMaxWidth collects the smallest shelf width that overflowed during this
            // pass.
            iterationMaxWidth = Double.MAX_VALUE;

            LinkedNodeList shelf = new LinkedNodeList();

            curRows.add(shelf);

            double shelfHeight = 0.0d;
            double shelfWidth  = 0.0d;
            double packedWidth = 0.0d;

            for ( Node3 rectIter = rectList.head ; rectIter != null ; rectIter = rectIter.next )
            {
                Rectangle2D currentRect = (Rectangle2D)rectIter.value;

                // A rectangle starts a new shelf when it would push the shelf past
                // currentMaxWidth, unless the shelf is empty, so a rectangle wider than the limit
                // still gets a shelf of its own.
                if
                (
                    ((shelfWidth + currentRect.getWidth()) > currentMaxWidth) &&
                    (shelf.size() > 0)
                )
                {
                    // advance to next shelf

                    iterationMaxWidth = Math.min(shelfWidth + currentRect.getWidth(), iterationMaxWidth);
                    packedWidth       = Math.max(packedWidth, shelfWidth);

                    shelf = new LinkedNodeList();
                    shelf.add(currentRect);

                    curRows.add(shelf);

                    shelfWidth = currentRect.getWidth();
                }
                else
                {
                    // put rect into current shelf

                    shelf.add(currentRect);

                    shelfWidth += currentRect.getWidth();
                }

                // A shelf's height is its first rectangle's height, which is the tallest in that
                // shelf given the descending sort, up to truncation.
                if ( shelf.size() == 1 )
                {
                    // this is the shelf's first rect;
                    // our shelf (adjusted) height is its height

                    shelfHeight = shelfHeight + ((Rectangle2D)shelf.getFirst()).getHeight();
                }

                packedWidth = Math.max(packedWidth, shelfWidth);
            }

            shelfCount = curRows.size();

            // aspectDiff is the larger ratio divided by the smaller, so 1 means an exact match; a
            // pass is kept only if it beats every earlier one.
            double aspect     = packedWidth / shelfHeight;
            double aspectDiff = Double.MAX_VALUE;

            if ( aspect > 0.0d )
            {
                aspectDiff = Math.max(aspect, aimedAspectRatio) / Math.min(aspect, aimedAspectRatio);

                if ( aspectDiff < bestAspect )
                {
                    bestAspect = aspectDiff;
                    bestRows = curRows;

                    // The kept row list is replaced by a new one, so the clear below cannot erase
                    // the best arrangement.
                    curRows = new LinkedNodeList();
                }
            }

            // Packing stops once the result is at least as wide as the aimed ratio needs, or has a
            // single shelf. Otherwise the width limit grows by 10 percent, or to the smallest
            // overflowing width if that is larger, and the rectangles are packed again.
            if ( !(((aimedAspectRatio * shelfHeight) > packedWidth) && (shelfCount > 1)) )
            {
                found = true;
            }
            else
            {
                found = false;

                curRows.clear();

                if ( iterationMaxWidth < Double.MAX_VALUE )
                {
                    currentMaxWidth = Math.max(currentMaxWidth * 1.1d, iterationMaxWidth);
                }
                else
                {
                    currentMaxWidth = currentMaxWidth * 1.1d;
                }
            }

            // This cap ends the search after 51 passes whether or not the ratio was reached.
            if ( iterations > 50 )
            {
                found = true;
            }
        }
        while ( found == false );

        // bestRows stays null when no pass was kept, for example when the packed width is zero;
        // the last pass's rows are then used instead.
        if ( bestRows != null )
        {
            // use the best arrangement found

            curRows = bestRows;
        }

        // distribute rows' shelves' rectangles to their target coordinates

        double y = 0.0d;

        // Rows are stacked from y 0, each as tall as its tallest rectangle, and the rectangles in
        // a row sit side by side from x 0.
        for ( Task3 rowIter = curRows.cursor() ; rowIter.hasNext() ; rowIter.advance() )
        {
            double x        = 0.0d;
            LinkedNodeList row      = (LinkedNodeList)rowIter.value();

            for ( Task3 shelfIter = row.cursor() ; shelfIter.hasNext() ; shelfIter.advance() )
            {
                Rectangle2D currentRect = (Rectangle2D)shelfIter.value();

                currentRect.setFrame(x, y, currentRect.getWidth(), currentRect.getHeight());

                x += currentRect.getWidth();
            }

            maxWidth = Math.max(maxWidth, x);

            y += maxHeight(row);

            totalHeight = Math.max(totalHeight, y);
        }

        // Values 2, 3 and 4 shift rows to the right, spread them across the width or center them;
        // any other value, including the 1 used by packRectangles, leaves them left aligned.
        switch ( alignKind )
        {
            case 2:
            {
                // align rows to the right
                for ( Task3 rowIter = curRows.cursor() ; rowIter.hasNext() ; rowIter.advance() )
                {
                    LinkedNodeList row = (LinkedNodeList)rowIter.value();
                    double offset = maxWidth - totalWidth(row);

                    for ( Node3 shelfIter = row.head ; shelfIter != null ; shelfIter = shelfIter.next )
                    {
                        Rectangle2D currentRect = (Rectangle2D)shelfIter.value;

                        currentRect.setFrame(currentRect.getX() + offset,
                                       currentRect.getY(),
                                       currentRect.getWidth(),
                                       currentRect.getHeight());
                    }
                }

                break;
            }
            case 3:
            {
                // spread rows over the full width
                for ( Task3 rowIter = curRows.cursor() ; rowIter.hasNext() ; rowIter.advance() )
                {
                    double x = 0.0d;
                    LinkedNodeList row = (LinkedNodeList)rowIter.value();

                    if ( row.size() > 1 )
                    {
                        // The free width is split evenly into the gaps between rectangles:
                        // maxWidth 100 and a row of widths 20 and 30 give one gap of 50. Rows with
                        // a single rectangle stay where they are.
                        double gap = (maxWidth - totalWidth(row)) / (row.size() - 1);

                        for ( Node3 shelfIter = row.head ; shelfIter != null ; shelfIter = shelfIter.next )
                        {
                            Rectangle2D currentRect = (Rectangle2D)shelfIter.value;

                            currentRect.setFrame(x,
                                           currentRect.getY(),
                                           currentRect.getWidth(),
                                           currentRect.getHeight());

                            x += currentRect.getWidth() + gap;
                        }
                    }
                }

                break;
            }
            case 4:
            {
                // center rows
                for ( Task3 rowIter = curRows.cursor() ; rowIter.hasNext() ; rowIter.advance() )
                {
                    LinkedNodeList row = (LinkedNodeList)rowIter.value();
                    // Half of the free width is added to each rectangle's x.
                    double offset = (maxWidth - totalWidth(row)) / 2.0d;

                    for ( Node3 shelfIter = row.head ; shelfIter != null ; shelfIter = shelfIter.next )
                    {
                        Rectangle2D currentRect = (Rectangle2D)shelfIter.value;

                        currentRect.setFrame((currentRect.getX() + offset), currentRect.getY(), currentRect.getWidth(), currentRect.getHeight());
                    }
                }

                break;
            }
        }

        if ( bounds != null )
        {
            bounds.setFrame(0.0d, 0.0d, maxWidth, totalHeight);
        }

        // Returns the number of rows placed.
        return curRows.size();
    }

    /**
     * Returns the height of the tallest rectangle in the row, or 0 for an empty row.
     */
    private static double maxHeight(LinkedNodeList rowList)
    {
        double h = 0.0d;

        for ( Node3 i = rowList.head ; i != null ; i = i.next )
        {
            h = Math.max(((Rectangle2D)i.value).getHeight(), h);
        }

        return h;
    }

    /**
     * Returns the sum of the row's rectangle widths, without any gaps.
     */
    private static double totalWidth(LinkedNodeList rowList)
    {
        double w = 0.0d;

        for ( Node3 i = rowList.head ; i != null ; i = i.next )
        {
            w = w + ((Rectangle2D)i.value).getWidth();
        }

        return w;
    }

    /**
     * One shared empty route is assigned to every edge by clearRoutes.
     */
    private static final Route      _emptyRoute = new Route();
    /**
     * clearRoutes uses this as the reset value for source and target points.
     */
    private static final DoublePoint _zeroPoint  = DoublePoint.origin;
}
