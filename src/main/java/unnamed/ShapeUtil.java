/*
 * Static Java2D helpers for graphics state, path building, shape XML and text layout. The save
 * helpers capture one piece of Graphics2D state (clip, transform, colour or composite) and return
 * a Task2 that puts it back; the set helpers apply a change and return that Task2, which callers
 * run in finally, as fillTriangle and fillAndStrokeRoundRect do. The path builders append to a
 * caller-owned GeneralPath, narrowing coordinates to float, and most shapes end with closePath.
 * Shapes can be written to and read back from a DOM document with a root "shape", a windingRule
 * attribute and one child element per segment.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.border.EmptyBorder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ShapeUtil {
   /**
    * ColorRGB is converted through toAwtColor before it reaches the AWT Graphics.
    */
   public static void setColor(Graphics x, ColorRGB color) {
      x.setColor(color.toAwtColor());
   }

   public static void setFont(Graphics x, Font font) {
      x.setFont(font);
   }

   /**
    * Goes through the cached composites, so alpha is rounded to the nearest hundredth.
    */
   public static void setAlpha(Graphics2D x, double alpha) {
      x.setComposite(alphaComposite(alpha));
   }

   /**
    * Turns on antialiasing, pure stroke control, quality rendering and fractional metrics;
    * GraphicsPopupMenu calls it before painting.
    */
   public static void applyQualityHints(Graphics2D x) {
      x.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
         RenderingHints.VALUE_ANTIALIAS_ON
      );
      x.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
         RenderingHints.VALUE_STROKE_PURE
      );
      x.setRenderingHint(RenderingHints.KEY_RENDERING,
         RenderingHints.VALUE_RENDER_QUALITY
      );
      x.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
         RenderingHints.VALUE_FRACTIONALMETRICS_ON
      );
   }

   /**
    * Captures the clip at call time; if no clip was set, getClip returns null and the restore task
    * clears the clip again.
    */
   private static Task2 saveClip(final Graphics2D x) {
      final Shape clip = x.getClip();

      return new Task2() {
         @Override
         public final void run() {
            x.setClip(clip);
         }
      };
   }

   /**
    * Graphics2D.clip intersects with the current clip, so the area can only shrink; the returned
    * task restores the clip as it was before.
    */
   public static Task2 clipRect(Graphics2D x, Rect rect) {
      Task2 undo = saveClip(x);

      x.clip(new Rectangle2D.Double(
         rect.origin.x,
         rect.origin.y,
         rect.size.width,
         rect.size.height
      ));

      return undo;
   }

   private static Task2 saveTransform(final Graphics2D x) {
      final AffineTransform transform = x.getTransform();

      return new Task2() {
         @Override
         public final void run() {
            x.setTransform(transform);
         }
      };
   }

   /**
    * The transform is concatenated onto the current one rather than replacing it, and the undo
    * task restores the whole earlier transform.
    */
   public static Task2 transformWith(Graphics2D x, AffineTransform transform) {
      Task2 undo = saveTransform(x);
      x.transform(transform);
      return undo;
   }

   private static Task2 saveColor(final Graphics2D x) {
      final Color color = x.getColor();

      return new Task2() {
         @Override
         public final void run() {
            x.setColor(color);
         }
      };
   }

   /**
    * Saves the colour before changing it, so running the returned task brings back the colour from
    * before this call.
    */
   public static Task2 saveAndSetColor(Graphics2D x, ColorRGB color) {
      Task2 undo = saveColor(x);
      setColor(x, color);
      return undo;
   }

   /**
    * Only records the composite and does not change it; the caller changes it afterwards and runs
    * the task to undo.
    */
   public static Task2 saveComposite(final Graphics2D x) {
      final Composite composite = x.getComposite();

      return new Task2() {
         @Override
         public final void run() {
            x.setComposite(composite);
         }
      };
   }

   /**
    * Filled on first use with 101 SRC_OVER composites, one per alpha step from 0.00 to 1.00.
    */
   private static AlphaComposite[] alphaCache;

   public static AlphaComposite alphaComposite(double alpha) {
      if (alphaCache == null) {
         alphaCache = new AlphaComposite[101];

         for (int index = 0; index <= 100; index++) {
            alphaCache[index] = AlphaComposite.getInstance(
               AlphaComposite.SRC_OVER, (float) index / 100f
            );
         }
      }

      // Adding 0.5 before the int cast rounds to the nearest step, e.g. 0.456 gives 46.1 and index
      // 46; the bounds 0 and 100 passed to clampDouble keep the index inside the 101-entry table.
      int index = (int) MathUtil.clampDouble(alpha * 100.0 + 0.5, 0.0, 100.0);

      return alphaCache[index];
   }

   /**
    * Needs a path that already has a current point from an earlier moveTo.
    */
   private static Point2 currentPoint(GeneralPath path) {
      return new Point2(path.getCurrentPoint());
   }

   /**
    * GeneralPath here stores float coordinates, so the double values are narrowed.
    */
   public static void moveTo(GeneralPath path, Point2 point) {
      path.moveTo((float) point.x, (float) point.y);
   }

   public static void lineTo(GeneralPath path, Point2 point) {
      path.lineTo((float) point.x, (float) point.y);
   }

   private static void quadTo(GeneralPath path, Point2 point1, Point2 point2) {
      path.quadTo((float) point1.x, (float) point1.y, (float) point2.x,
         (float) point2.y
      );
   }

   private static void curveTo(GeneralPath path, Point2 point1, Point2 point2,
      Point2 point3) {
      path.curveTo((float) point1.x, (float) point1.y, (float) point2.x,
         (float) point2.y, (float) point3.x, (float) point3.y
      );
   }

   public static void closePath(GeneralPath path) {
      path.closePath();
   }

   public static void addLine(GeneralPath path, Point2 from, Point2 to) {
      ShapeUtil.moveTo(path, from);
      ShapeUtil.lineTo(path, to);
   }

   /**
    * Draws one quadratic curve from the path's current point to to, using the control point that
    * line.offsetPoint(0.5, offset) returns for the chord; the path needs a current point.
    */
   public static void addArc(GeneralPath path, Point2 to, double offset) {
      Line2 line = new Line2(ShapeUtil.currentPoint(path), to);
      Point2 controlPoint = line.offsetPoint(0.5, offset);
      ShapeUtil.quadTo(path, controlPoint, to);
   }

   /**
    * The first half bends with offset and the second with -offset, both taken from the chord
    * midpoint, so the curve changes its side of the bend halfway along.
    */
   public static void addSymmetricArc(GeneralPath path, Point2 to, double offset) {
      Line2 line = new Line2(ShapeUtil.currentPoint(path), to);
      Point2 mid = line.midpoint();
      addArc(path, mid, offset);
      addArc(path, to, -offset);
   }

   /**
    * Both windings start at the origin corner; the true branch runs top-right, bottom-right,
    * bottom-left and the false branch runs the same corners in reverse, and closePath returns to
    * the origin. The winding matters when subpaths are combined under the non-zero rule.
    */
   public static void addRectangle(GeneralPath path, Rect rect, boolean isClockwise) {
      if (isClockwise) {
         ShapeUtil.moveTo(path, rect.origin);
         ShapeUtil.lineTo(path, rect.topRight());
         ShapeUtil.lineTo(path, rect.bottomRight());
         ShapeUtil.lineTo(path, rect.bottomLeft());
      } else {
         ShapeUtil.moveTo(path, rect.origin);
         ShapeUtil.lineTo(path, rect.bottomLeft());
         ShapeUtil.lineTo(path, rect.bottomRight());
         ShapeUtil.lineTo(path, rect.topRight());
      }

      closePath(path);
   }

   public static void addRect(GeneralPath path, Rect rect) {
      addRectangle(path, rect, true);
   }

   /**
    * The true branch visits point1, point3, point2 and the false branch point1, point2, point3, so
    * the public overload (true) draws 1 to 3 to 2.
    */
   private static void addTriangle(GeneralPath path, Point2 point1, Point2 point2,
      Point2 point3, boolean isClockwise) {
      if (isClockwise) {
         ShapeUtil.moveTo(path, point1);
         ShapeUtil.lineTo(path, point3);
         ShapeUtil.lineTo(path, point2);
      } else {
         ShapeUtil.moveTo(path, point1);
         ShapeUtil.lineTo(path, point2);
         ShapeUtil.lineTo(path, point3);
      }

      closePath(path);
   }

   public static void addTriangle(GeneralPath path, Point2 point1, Point2 point2,
      Point2 point3) {
      addTriangle(path, point1, point2, point3, true);
   }

   /**
    * Each call passes the three points rotated so that a different vertex is in the middle
    * argument: point1 for mid1, point2 for mid2, point3 for mid3.
    */
   public static void addOffsetTriangle(GeneralPath path, Point2 point1,
      Point2 point2, Point2 point3, double offset, boolean isClockwise) {
      Point2 mid1 = GeometryUtil.miterOffsetPoint(point3, point1, point2,
            offset
         );
      Point2 mid2 = GeometryUtil.miterOffsetPoint(point1, point2, point3,
            offset
         );
      Point2 mid3 = GeometryUtil.miterOffsetPoint(point2, point3, point1,
            offset
         );

      addTriangle(path, mid1, mid2, mid3, isClockwise);
   }

   public static void addOffsetTriangle(GeneralPath path, Point2 point1,
      Point2 point2, Point2 point3, double offset) {
      addOffsetTriangle(path, point1, point2, point3, offset, true);
   }

   /**
    * Walks the list forward when clockwise and backward otherwise, with -1 as the end sentinel,
    * e.g. four points counterclockwise visit 3, 2, 1, 0; the first visited point starts the
    * subpath with moveTo and the rest use lineTo. With zero points the loop adds nothing before
    * closePath.
    */
   private static void addPolygon(GeneralPath path, PointList points,
      boolean isClockwise) {
      int size = points.size();
      int direction = isClockwise ? 1 : -1;
      int index = isClockwise ? 0 : size - 1;
      int end = isClockwise ? size : -1;
      boolean firstPoint = true;

      while (index != end) {
         Point2 point = (Point2) points.get(index);

         if (firstPoint) {
            ShapeUtil.moveTo(path, point);
            firstPoint = false;
         } else {
            ShapeUtil.lineTo(path, point);
         }

         index += direction;
      }

      closePath(path);
   }

   public static void addPolygon(GeneralPath path, PointList points) {
      addPolygon(path, points, true);
   }

   /**
    * Wraps the array in a PointList and uses the clockwise order.
    */
   public static void addPolygon(GeneralPath path, Point2[] points) {
      addPolygon(path, new PointList(points));
   }

   /**
    * isClockwise only chooses the winding direction passed to addPolygon. The offset amount and its
    * sign come solely from offset.
    */
   public static void addOffsetPolygon(GeneralPath path, PointList points,
      double offset, boolean isClockwise) {
      // GeometryUtil.offsetPolygon computes the shifted outline from the original points before it
      // is added.
      PointList outset = GeometryUtil.offsetPolygon(points, offset);
      addPolygon(path, outset, isClockwise);
   }

   public static void addOffsetPolygon(GeneralPath path, PointList points,
      double offset) {
      addOffsetPolygon(path, points, offset, true);
   }

   private static void addEllipse(GeneralPath path, Rect rect,
      boolean isClockwise) {
      // four cubic Bezier quarter arcs; 0.5522847498307935 is the control
      // point distance relative to the radius
      double width = rect.size.width / 2.0;
      double height = rect.size.height / 2.0;
      // For a 100 by 60 rectangle the half sizes are 50 and 30, so the control points lie about
      // 27.61 and 16.57 from the axis points.
      double xMagic = width * 0.5522847498307935;
      double yMagic = height * 0.5522847498307935;
      double x = rect.getX();
      double r = rect.getMaxX();
      double y = rect.getY();
      double b = rect.getMaxY();
      double cx = rect.getCenterX();
      double cy = rect.getCenterY();
      Point2 rightPoint = new Point2(r, cy);
      Point2 topPoint = new Point2(cx, y);
      Point2 leftPoint = new Point2(x, cy);
      Point2 bottomPoint = new Point2(cx, b);

      // Pairs 1-2, 3-4, 5-6 and 7-8 shape the quarters right-top, top-left, left-bottom and
      // bottom-right.
      Point2 controlPoint1 = new Point2(rightPoint.x, rightPoint.y - yMagic);
      Point2 controlPoint2 = new Point2(topPoint.x + xMagic, topPoint.y);
      Point2 controlPoint3 = new Point2(topPoint.x - xMagic, topPoint.y);
      Point2 controlPoint4 = new Point2(leftPoint.x, leftPoint.y - yMagic);
      Point2 controlPoint5 = new Point2(leftPoint.x, leftPoint.y + yMagic);
      Point2 controlPoint6 = new Point2(bottomPoint.x - xMagic,
            bottomPoint.y
         );
      Point2 controlPoint7 = new Point2(bottomPoint.x + xMagic,
            bottomPoint.y
         );
      Point2 controlPoint8 = new Point2(rightPoint.x, rightPoint.y + yMagic);

      // Both branches start and end at the right axis point; the true branch goes through bottom
      // first, which in y-down device space runs clockwise on screen, and uses the control pairs
      // in reverse order.
      if (isClockwise) {
         ShapeUtil.moveTo(path, rightPoint);
         ShapeUtil.curveTo(path, controlPoint8, controlPoint7, bottomPoint);
         ShapeUtil.curveTo(path, controlPoint6, controlPoint5, leftPoint);
         ShapeUtil.curveTo(path, controlPoint4, controlPoint3, topPoint);
         ShapeUtil.curveTo(path, controlPoint2, controlPoint1, rightPoint);
      } else {
         ShapeUtil.moveTo(path, rightPoint);
         ShapeUtil.curveTo(path, controlPoint1, controlPoint2, topPoint);
         ShapeUtil.curveTo(path, controlPoint3, controlPoint4, leftPoint);
         ShapeUtil.curveTo(path, controlPoint5, controlPoint6, bottomPoint);
         ShapeUtil.curveTo(path, controlPoint7, controlPoint8, rightPoint);
      }

      closePath(path);
   }

   /**
    * The bounding box spans center minus radius to center plus radius, e.g. center (10, 10) and
    * radius 5 give corners (5, 5) and (15, 15).
    */
   public static void addCircle(GeneralPath path, Point2 center, double radius,
      boolean isClockwise) {
      Rect rect = new Rect(center.x - radius, center.y - radius, center.x +
            radius, center.y + radius, false
         );
      addEllipse(path, rect, isClockwise);
   }

   public static void addCircle(GeneralPath path, Point2 center, double radius) {
      addCircle(path, center, radius, true);
   }

   /**
    * Arc2D reads angle1 as the start and angle2 as the extent, both in degrees; append with true
    * joins the arc to the current point with a line if the path has one.
    */
   public static void addArc(GeneralPath path, Rect rect, double angle1,
      double angle2) {
      path.append(new Arc2D.Double(rect.toRectangle2D(), angle1, angle2,
            Arc2D.OPEN
         ), true);
   }

   /**
    * Only the first segment's startPoint is used; each later segment is taken to start where the
    * previous one ended. Linear segments become lines, curved ones become cubics with both control
    * points, and an empty collection gives an empty path.
    */
   public static GeneralPath pathFromSegments(Collection segments) {
      GeneralPath path = new GeneralPath();
      boolean firstPoint = true;
      Point2 origin = null;
      Iterator iter = segments.iterator();

      while (iter.hasNext()) {
         CubicBezier segment = (CubicBezier) iter.next();

         if (firstPoint) {
            ShapeUtil.moveTo(path, segment.startPoint);
            firstPoint = false;
            origin = segment.startPoint;
         }

         // Example: if the last endpoint is (0, 0), a degenerate segment ending at (0, 0.00005) is
         // skipped because its distance is under 0.0001.
         if (segment.isDegenerate()) {
            // degenerate segments are only added if they extend the path
            // beyond the current endpoint
            if (!(origin.distanceTo(segment.endPoint) >= 0.0001)) {
               continue;
            }

            ShapeUtil.lineTo(path, segment.endPoint);
         } else {
            if (segment.isLinear()) {
               ShapeUtil.lineTo(path, segment.endPoint);
            } else {
               ShapeUtil.curveTo(path, segment.controlPoint1, segment.controlPoint2,
                  segment.endPoint
               );
            }
         }

         // A skipped segment exits through continue before this line, so origin only moves to
         // endpoints that were actually emitted.
         origin = segment.endPoint;
      }

      return path;
   }

   /**
    * polygonVertex is called once per index with the same sides, radius, angle and center, and the
    * vertices are then added as one closed polygon.
    */
   public static void addRegularPolygon(GeneralPath path, int sides,
      double radius, double angle, boolean isClockwise, Point2 center) {
      PointList points = new PointList(sides);

      for (int i = 0; i < sides; i++) {
         Point2 vertex = GeometryUtil.polygonVertex(sides, radius, angle, center,
               true, i
            );
         points.add(vertex);
      }

      addPolygon(path, points, isClockwise);
   }

   /**
    * Centres the polygon on Point2.ORIGIN.
    */
   public static void addRegularPolygon(GeneralPath path, int sides,
      double radius, double angle, boolean isClockwise) {
      addRegularPolygon(path, sides, radius, angle, isClockwise, Point2.ORIGIN);
   }

   /**
    * Uses twice as many vertices as points, alternating radii: even indices take outsideRadius and
    * odd ones insideRadius, so five points give ten vertices.
    */
   public static void addStar(GeneralPath path, int points,
      double outsideRadius, double insideRadius, double angle,
      boolean isClockwise, Point2 center) {
      int vertices = points * 2;
      PointList list = new PointList(vertices);

      for (int i = 0; i < vertices; i++) {
         double radius = (i & 1) == 0 ? outsideRadius : insideRadius;
         Point2 vertex = GeometryUtil.polygonVertex(vertices, radius, angle, center,
               true, i
            );
         list.add(vertex);
      }

      addPolygon(path, list, isClockwise);
   }

   /**
    * The glyph outline is measured with an identity render context, antialiasing and fractional
    * metrics on, then scaled by one factor on both axes so its visual bounds fit the ratio that
    * ratioTo gives.
    */
   public static Shape textOutline(String string, Font font, Rect destRect) {
      GlyphVector gv = font.createGlyphVector(new FontRenderContext(null,
               true, true
            ), string
         );
      Shape sourceShape = gv.getOutline();
      Rect sourceBounds = new Rect(gv.getVisualBounds());
      double scale = sourceBounds.size.ratioTo(destRect.size);
      AffineTransform transform = new AffineTransform();
      // AffineTransform applies these steps to points in reverse order: first shift the
      // visual-bounds corner to (0, 0), then scale, then move to the destination origin. With
      // bounds origin (2, -10), scale 2 and destination (100, 50), the point (2, -10) maps to
      // (100, 50).
      transform.translate(destRect.origin.x, destRect.origin.y);
      transform.scale(scale, scale);
      transform.translate(-sourceBounds.origin.x, -sourceBounds.origin.y);

      GeneralPath destShape = new GeneralPath(sourceShape);
      destShape.transform(transform);

      return destShape;
   }

   /**
    * Writes the root "shape" element with an optional name and a windingRule attribute, then one
    * child per path segment in path order.
    */
   private static Document shapeToXml(Shape shape, String name)
      throws ParserConfigurationException {
      Document doc = DomUtils.createDocument("shape");
      Element shapeElem = doc.getDocumentElement();

      if (name != null) {
         DomUtils.setAttributeValue(shapeElem, "name", name);
      }

      PathIterator iter = shape.getPathIterator(null);

      DomUtils.setAttributeValue(shapeElem, "windingRule",
         (iter.getWindingRule() == PathIterator.WIND_EVEN_ODD) ? "evenOdd" : "nonZero"
      );

      // One array is reused for every segment; each segment type reads only its first 2, 4 or 6
      // entries.
      double[] coords = new double[6];

      while (!iter.isDone()) {
         int segType = iter.currentSegment(coords);
         Element elem;

         switch (segType) {
         case PathIterator.SEG_CLOSE:
            elem = DomUtils.createEmptyElement(doc, "close");

            break;

         case PathIterator.SEG_LINETO:
            elem = DomUtils.createElementWithValue(doc, "lineTo",
                  new Point2(coords[0], coords[1])
               );

            break;

         case PathIterator.SEG_MOVETO:
            elem = DomUtils.createElementWithValue(doc, "moveTo",
                  new Point2(coords[0], coords[1])
               );

            break;

         case PathIterator.SEG_QUADTO:
            elem = DomUtils.createElementWithChildren(doc, "quadTo",
                  new Point2(coords[0], coords[1]), new Point2(coords[2],
                     coords[3]
                  )
               );

            break;

         case PathIterator.SEG_CUBICTO:
            elem = DomUtils.createElementWithChildren(doc, "cubicTo",
                  new Point2(coords[0], coords[1]), new Point2(coords[2],
                     coords[3]
                  ),
                  new Point2(coords[4], coords[5])
               );

            break;

         default:
            throw new RuntimeException("Unknown segment type: " + segType);
         }

         shapeElem.appendChild(elem);
         iter.next();
      }

      return doc;
   }

   /**
    * Needs a windingRule attribute of nonZero or evenOdd; a missing attribute reads as "none" and
    * fails with the unknown-rule exception.
    */
   public static Shape shapeFromXml(Document doc) throws IOException {
      GeneralPath shape = new GeneralPath();
      Element shapeElem = doc.getDocumentElement();
      String windingRuleStr = (String) DomUtils.readAttribute(shapeElem,
            "windingRule", "none"
         );
      int windingRule;

      if (windingRuleStr.equals("nonZero")) {
         windingRule = PathIterator.WIND_NON_ZERO;
      } else if (windingRuleStr.equals("evenOdd")) {
         windingRule = PathIterator.WIND_EVEN_ODD;
      } else {
         throw new RuntimeException("Unknown winding rule:" + windingRuleStr);
      }

      // The winding rule is set on the path before any segment is added.
      shape.setWindingRule(windingRule);

      Iterator childIter = DomUtils.getChildElements(shapeElem).iterator();

      while (childIter.hasNext()) {
         Element segElem = (Element) childIter.next();
         // Points are read in document order from the segment's point2 children, one per
         // coordinate pair that the segment type needs.
         Iterator pointIter = DomUtils.findChildren(segElem, "point2")
                                      .iterator();

         String segType = segElem.getNodeName();

         if (segType.equals("close")) {
            closePath(shape);
         } else if (segType.equals("cubicTo")) {
            curveTo(shape, Point2.fromElement((Element) pointIter.next()),
               Point2.fromElement((Element) pointIter.next()),
               Point2.fromElement((Element) pointIter.next())
            );
         } else if (segType.equals("lineTo")) {
            lineTo(shape, Point2.fromElement((Element) pointIter.next()));
         } else if (segType.equals("moveTo")) {
            // Elements with any other name are passed over without adding a segment.
            moveTo(shape, Point2.fromElement((Element) pointIter.next()));
         } else if (segType.equals("quadTo")) {
            quadTo(shape, Point2.fromElement((Element) pointIter.next()),
               Point2.fromElement((Element) pointIter.next())
            );
         }
      }

      return shape;
   }

   /**
    * Prints the XML to standard output; the two checked exceptions are printed and not rethrown.
    */
   public static void printShapeXml(Shape shape, String name) {
      try {
         Document doc = shapeToXml(shape, name);
         String xml = DomUtils.toXmlString(doc);
         System.out.println(xml);
      } catch (ParserConfigurationException ex) {
         ex.printStackTrace();
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * The single arc value sets both the arc width and the arc height.
    */
   public static RoundRectangle2D roundRect(Rect bounds, double arc) {
      return new RoundRectangle2D.Double(
         bounds.origin.x,
         bounds.origin.y,
         bounds.size.width,
         bounds.size.height,
         arc,
         arc
      );
   }

   /**
    * The int casts truncate toward zero, e.g. an origin x of 2.7 becomes 2 and -1.5 becomes -1;
    * the width and height are truncated the same way.
    */
   public static void fillRect(Graphics x, Rect bounds) {
      x.fillRect((int) bounds.origin.x, (int) bounds.origin.y,
         (int) bounds.size.width, (int) bounds.size.height
      );
   }

   public static void drawRect(Graphics x, Rect bounds) {
      x.drawRect((int) bounds.origin.x, (int) bounds.origin.y,
         (int) bounds.size.width, (int) bounds.size.height
      );
   }

   /**
    * Builds a square with side twice the radius at the origin, then places it relative to origin
    * with alignment code 146, the same code fillAndStrokeRoundRect uses.
    */
   public static void fillCircle(Graphics2D x, Point2 origin, double radius) {
      double side = radius * 2.0;
      Rect rect = new Rect(Point2.ORIGIN, new Size(side, side));
      rect = rect.alignOrigin(origin, 146);

      x.fill(new Ellipse2D.Double(rect.origin.x, rect.origin.y, rect.size.width,
            rect.size.height
         ));
   }

   // fills a triangle which is inscribed in the given rectangle
   public static void fillTriangle(Graphics2D x, Rect bounds, ColorRGB color) {
      // The colour is restored in finally, even if filling throws.
      Task2 undo = saveAndSetColor(x, color);

      try {
         Size size = new Size(0.0, 0.0);
         Rect rect = bounds.insetBy(size.negated());
         GeneralPath shape = new GeneralPath();
         // The vertices are the top-left corner, the middle of the right edge and the bottom-left
         // corner, a right-pointing triangle; fill closes the open subpath implicitly.
         ShapeUtil.moveTo(shape, rect.origin);
         ShapeUtil.lineTo(shape, new Point2(rect.getMaxX(), rect.getCenterY()));
         ShapeUtil.lineTo(shape, rect.bottomLeft());
         fillShape(x, shape);
      } finally {
         undo.run();
      }
   }

   public static void fillAndStrokeRoundRect(Graphics2D x, Point2 center,
      double width, double height, double arc, ColorRGB fillColor,
      ColorRGB strokeColor, double strokeWidth) {
      Task2 undo = saveColor(x);

      try {
         // width and height are half extents, so width 10 gives a rectangle 20 wide.
         Rect rect = new Rect(Point2.ORIGIN,
               new Size(width * 2.0, height * 2.0)
            );
         rect = rect.alignOrigin(center, 146);

         RoundRectangle2D.Double shape = new RoundRectangle2D.Double(
               rect.origin.x, rect.origin.y, rect.size.width, rect.size.height,
               arc, arc
            );

         setColor(x, fillColor);
         fillShape(x, shape);

         setColor(x, strokeColor);
         // The stroke shares the fill's outline and arc and is centred on that edge; only the
         // colour is saved and restored.
         strokeShape(x, shape, strokeWidth);
      } finally {
         undo.run();
      }
   }

   public static void drawText(Graphics2D x, String string, Point2 origin) {
      x.drawString(string, (float) origin.x, (float) origin.y);
   }

   public static void drawAlignedText(Graphics2D x, String string,
      Point2 location, int alignment) {
      // Uses the graphics' current font and render context for measuring.
      drawText(x, string,
         alignedOrigin(x.getFontRenderContext(), x.getFont(), string, location,
            alignment
         )
      );
   }

   public static void fillShape(Graphics2D x, Shape shape) {
      x.fill(shape);
   }

   public static void fillRect2D(Graphics2D x, Rect rect) {
      x.fill(rect.toRectangle2D());
   }

   /**
    * Strokes by filling the outline of a BasicStroke, which uses square caps and miter joins by
    * default, so the Graphics2D stroke setting is neither used nor changed.
    */
   public static void strokeShape(Graphics2D x, Shape shape, double width) {
      fillStrokedShape(x, shape, new BasicStroke((float) width));
   }

   public static void fillStrokedShape(Graphics2D x, Shape shape, Stroke stroke) {
      Shape strokedShape = stroke.createStrokedShape(shape);
      fillShape(x, strokedShape);
   }

   /**
    * Only the origin and bottom-right corners are mapped and the result is built from those two
    * points, e.g. a scale of 2 maps the corners (1, 1) and (3, 4) to (2, 2) and (6, 8).
    */
   public static Rect transformBounds(Rect rect, AffineTransform transform) {
      Point2D.Double p1 = (Point2D.Double) transform.transform(rect.origin.toPoint2D(),
            null
         );
      Point2D.Double p2 = (Point2D.Double) transform.transform(rect.bottomRight()
                                                                 .toPoint2D(),
            null
         );

      return new Rect(p1.x, p1.y, p2.x, p2.y, false);
   }

   public static double stringHeight(FontRenderContext frc, Font font,
      String string) {
      GlyphVector gv = font.createGlyphVector(frc, string);
      // Dividing by the context's y scale turns device-scaled height back into user units, e.g. a
      // visual height of 24 under a scale of 2 gives 12.
      return gv.getVisualBounds().getHeight() / frc.getTransform().getScaleY();
   }

   public static double textHeight(FontRenderContext frc, Font font) {
      // Measures the visual height of a fixed sample string with this font.
      return stringHeight(frc, font, "XOM");
   }

   public static double digitHeight(FontRenderContext frc, Font font) {
      return stringHeight(frc, font, "0");
   }

   /**
    * These are logical bounds from getStringBounds, placed relative to the baseline, so the y
    * origin is negative by the ascent.
    */
   public static Rect stringBounds(FontRenderContext frc, Font font,
      String string) {
      return new Rect(font.getStringBounds(string, frc));
   }

   /**
    * Descent is read from the line metrics of "X" in this font.
    */
   public static double descent(FontRenderContext frc, Font font) {
      return font.getLineMetrics("X", frc).getDescent();
   }

   private static Point2 alignedOrigin(FontRenderContext frc, Font font,
      String string, Point2 dest, int alignment) {
      Rect stringBounds = stringBounds(frc, font, string);
      Point2 strongOrigin = stringBounds.origin;
      Rect destRect = stringBounds.alignOrigin(dest, alignment);
      // Moving by the negated y origin turns the aligned box's top-left into the baseline point
      // that drawString expects, e.g. bounds origin (0, -12) and an aligned top-left of (100, 40)
      // give (100, 52).
      return destRect.origin.translate(strongOrigin.x, -strongOrigin.y);
   }

   public static Point2 toComponentPoint(Component component, Point2 p) {
      // Subtracting the component's screen location turns a screen point into a component-relative
      // one; getLocationOnScreen throws IllegalComponentStateException if the component is not
      // showing.
      Point2 off = new Point2(component.getLocationOnScreen()).negate();

      return p.plus(off);
   }

   public static void setIndent(JMenuItem menuItem, int indent) {
      // Replaces any existing border with a left inset of 10 pixels per indent level, e.g. indent
      // 2 gives 20.
      menuItem.setBorder(new EmptyBorder(0 /* top */, 10 * indent /* left */,
            0 /* bottom */, 0 /* right */
         ));
   }
}
