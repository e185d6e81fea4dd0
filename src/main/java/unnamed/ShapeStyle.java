/*
 * Builds line-end markers as outline and fill paths around the origin, with the body lying toward
 * negative x, and merges them into an Area. drawShape or drawShapeScaled asks a style's buildShape
 * for its paths, moves and turns them to the given point, cuts the outline out of the area and
 * then adds the fill. Some styles are held in the static fields ARROW, BAR, WEDGE and BOX, which
 * the static initializer assigns. In nearly every style a positive expansion switches to a single
 * enlarged fill built with -expansion and drops the inner cut-outs used at zero expansion.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * A shape drawn at a point and turned by a rotation. Its outline path is cut out of the target area and its fill path
 * is added to it.
 */
public abstract class ShapeStyle {

  /**
   * Same as drawShapeScaled with scale 1, so the shape size passed on is five times the thickness.
   */
  public final void drawShape(Area area, Point2 position, double rotation, double thickness, double expansion) {
    drawShapeScaled(area, position, rotation, thickness, expansion, 1);
  }

  /**
   * The size given to buildShape is scale times 5 times thickness: thickness 2 at scale 1.5 gives
   * 15. The area is changed in place and nothing is returned.
   */
  public final void drawShapeScaled(
    Area area,
    Point2 position,
    double rotation,
    double thickness,
    double expansion,
    double scale
  ) {
    // build the shape
    ShapePaths paths = buildShape(thickness, scale * 5.0 * thickness, expansion);

    // move and rotate the shape to the correct position
    AffineTransform transform = AffineTransform.getTranslateInstance(position.x, position.y);
    // The translation is set first and the rotation appended, so the shape's points are turned
    // about their own origin and then moved to the position; the angle is in radians, as
    // AffineTransform takes it.
    transform.rotate(rotation);
    Shape outline = null;
    // Some styles return a null outline, so each path is transformed only when present.
    if (paths.outline != null) {
      outline = transform.createTransformedShape(paths.outline);
    }
    Shape fill = null;
    if (paths.fill != null) {
      fill = transform.createTransformedShape(paths.fill);
    }

    // Cutting the outline before adding the fill keeps the fill wherever the two overlap; in the
    // other order the outline would erase part of the fill.
    if (outline != null) {
      Area ring = new Area(outline);
      area.subtract(ring);
    }

    if (fill != null) {
      area.add(new Area(fill));
    }
  }

  /**
   * Builds the paths of the shape around the origin; the outline is cut out of the area, the fill is added to it.
   */
  public abstract ShapePaths buildShape(double thickness, double size, double expansion);

  /**
   * Solid triangle with its tip at the origin and its base at x = -h; with size 10, w is 5 and h
   * is about 16.18, so the base runs from y = -5 to 5 at x = -16.18. The tail rectangle reaching
   * from x = -h / 2 to 0 is cut first, clearing the area beneath the front half of the head.
   */
  public final static ShapeStyle ARROW = new ShapeStyle() {
    @Override
    public final ShapePaths buildShape(double thickness, double size, double expansion) {
      double w = size / 2;
      double h = 1.618033988749895 * size;
      GeneralPath outlinePath = new GeneralPath();
      GeneralPath fillPath = new GeneralPath();
      Point2 a = Point2.ORIGIN;
      Point2 b = new Point2(-h, w);
      Point2 c = new Point2(-h, -w);
      Rect tail = new Rect(-h / 2, -w, 0, w, false);
      ShapeUtil.addRect(outlinePath, tail);
      // A positive expansion replaces the plain triangle with one offset by -expansion; zero or
      // negative expansion draws the triangle as is.
      if (expansion > 0) {
        ShapeUtil.addOffsetTriangle(fillPath, a, b, c, -expansion);
      }
      else {
        ShapeUtil.addTriangle(fillPath, a, b, c);
      }
      return new ShapePaths() {
        {
          this.outline = outlinePath;
          this.fill = fillPath;
        }
      };
    }
  };

  /**
   * These three are assigned in the static initializer below, between styles that are created
   * there without being stored.
   */
  public final static ShapeStyle BAR;
  public final static ShapeStyle WEDGE;
  public final static ShapeStyle BOX;

  // further styles are built here as well; only some of them are kept in fields
  static {
    // reversed arrow
    new ShapeStyle() {
      // The tip sits at x = -h pointing back and the base lies on the y axis from -w to w; the
      // outline is null, so nothing is cut from the area beneath the head.
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        GeneralPath fillPath = new GeneralPath();
        Point2 a = new Point2(-h, 0);
        Point2 b = new Point2(0, -w);
        Point2 c = new Point2(0, w);
        if (expansion > 0) {
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, -expansion);
        }
        else {
          ShapeUtil.addTriangle(fillPath, a, b, c);
        }
        return new ShapePaths() {
          {
            this.outline = null;
            this.fill = fillPath;
          }
        };
      }
    };

    // dot
    new ShapeStyle() {
      // The circle is centred at (-w, 0) with radius w + expansion, so at zero expansion it
      // reaches from x = -2w to the origin; there is no expansion branch, so the radius takes the
      // expansion value directly.
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        ShapeUtil.addRect(outlinePath, new Rect(-w, -w, 0, w, false));
        ShapeUtil.addCircle(fillPath, new Point2(-w, 0), w + expansion);
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // With size 10 and thickness 2 the tail cut spans x = -9 to 0 and the circle centred at (-5,
    // 0) has radius 5; without expansion a second circle of radius 3 (w - thickness) is added with
    // the false flag.
    BAR = new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        Rect tail = new Rect(-size + thickness / 2, -w, 0, w, false);
        ShapeUtil.addRect(outlinePath, tail);
        Point2 c = new Point2(-w, 0);
        if (expansion > 0) {
          ShapeUtil.addCircle(fillPath, c, w + expansion);
        }
        else {
          ShapeUtil.addCircle(fillPath, c, w);
          ShapeUtil.addCircle(fillPath, c, w - thickness, false);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // reversed arrow with a dot behind it
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        GeneralPath fillPath = new GeneralPath();
        Point2 a = new Point2(-h, 0);
        Point2 b = new Point2(0, -w);
        Point2 c = new Point2(0, w);
        // With size 10 and thickness 2 the centre is at -16.18 - 5 + 1 = -20.18, so the circle of
        // radius 5 reaches x = -15.18 and overlaps the arrow tip at x = -16.18 by thickness / 2.
        Point2 center = new Point2(-h - w + thickness / 2, 0);
        double radius;
        if (expansion > 0) {
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, -expansion);
          radius = w + expansion;
        }
        else {
          ShapeUtil.addTriangle(fillPath, a, b, c);
          radius = w;
        }
        ShapeUtil.addCircle(fillPath, center, radius);
        return new ShapePaths() {
          {
            this.outline = null;
            this.fill = fillPath;
          }
        };
      }
    };

    // reversed arrow with an open circle behind it
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        Point2 a = new Point2(-h, 0);
        Point2 b = new Point2(0, -w);
        Point2 c = new Point2(0, w);
        Point2 center = new Point2(-h - w + thickness / 2, 0);
        // The cut-out is built from the same centre as the circle and a Size of size - thickness
        // by size.
        ShapeUtil.addRect(outlinePath, new Rect(center, new Size(size - thickness, size)));
        if (expansion > 0) {
          ShapeUtil.addCircle(fillPath, center, w + expansion, false);
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, -expansion);
        }
        else {
          ShapeUtil.addTriangle(fillPath, a, b, c);
          ShapeUtil.addCircle(fillPath, center, w);
          ShapeUtil.addCircle(fillPath, center, w - thickness, false);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // thin bar across the line end
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        // With thickness 2, gap is 0.5, the cut spans x = -0.5 to 0 and the bar spans x = -2.5 to
        // -0.5, so the area between the bar and the line end is cleared.
        double gap = thickness * 0.25;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        ShapeUtil.addRect(outlinePath, new Rect(-gap, -w, 0, w, false));
        Rect bar = new Rect(-gap - thickness, -w, -gap, w, false);
        if (expansion > 0) {
          ShapeUtil.addRect(fillPath, bar.inset(-expansion));
        }
        else {
          ShapeUtil.addRect(fillPath, bar);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    WEDGE = new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        // The tail cut reaches back to -h + thickness / 2, almost the full head length, unlike
        // ARROW's -h / 2; without expansion the triangle is paired with a triangle offset by
        // thickness and passed with false.
        Rect tail = new Rect(-h + thickness / 2, -w, 0, w, false);
        ShapeUtil.addRect(outlinePath, tail);
        Point2 a = Point2.ORIGIN;
        Point2 b = new Point2(-h, w);
        Point2 c = new Point2(-h, -w);
        if (expansion > 0) {
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, -expansion);
        }
        else {
          ShapeUtil.addTriangle(fillPath, a, b, c);
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, thickness, false);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // open reversed arrow
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        Point2 a = new Point2(0, -w);
        Point2 b = new Point2(0, w);
        Point2 c = new Point2(-h, 0);
        // miterLength is taken with the back tip c as the middle argument, and half of it is used
        // so the tail cut stops miter / 2 short of x = -h.
        double miter = GeometryUtil.miterLength(a, c, b, thickness);
        ShapeUtil.addRect(outlinePath, new Rect(-h + miter / 2, -w, 0, w, false));
        if (expansion > 0) {
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, -expansion);
        }
        else {
          ShapeUtil.addTriangle(fillPath, a, b, c);
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, thickness, false);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // open arrow drawn as one polygon
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        Point2 a = Point2.ORIGIN;
        Point2 b = new Point2(-h, w);
        Point2 c = new Point2(-h, -w);
        if (expansion > 0) {
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, -expansion);
          ShapeUtil.addRect(outlinePath, new Rect(-h / 2, -w, 0, w, false));
        }
        else {
          // n, m and p are miter offset points computed with a, b and c as the middle argument;
          // the path visits a, b, m, n, p, c and closes, giving one polygon of outer corners and
          // offset points instead of a triangle with a hole.
          Point2 n = GeometryUtil.miterOffsetPoint(c, a, b, thickness);
          Point2 m = GeometryUtil.miterOffsetPoint(a, b, c, thickness);
          Point2 p = GeometryUtil.miterOffsetPoint(b, c, a, thickness);
          double new_tail_w = MathUtil.denormalize(0.5, a.x, n.x);
          ShapeUtil.addRect(outlinePath, new Rect(new_tail_w, -w, 0, w, false));
          ShapeUtil.moveTo(fillPath, a);
          ShapeUtil.lineTo(fillPath, b);
          ShapeUtil.lineTo(fillPath, m);
          ShapeUtil.lineTo(fillPath, n);
          ShapeUtil.lineTo(fillPath, p);
          ShapeUtil.lineTo(fillPath, c);
          ShapeUtil.closePath(fillPath);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // half arrow
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        Point2 a = Point2.ORIGIN;
        Point2 b = new Point2(-h, w);
        Point2 c = new Point2(-h, -w);
        // Only one half of the head is built: the polygon runs from a through s and u at y =
        // thickness / 2, then n, p and c, so it covers y from -w up to thickness / 2.
        Point2 n = GeometryUtil.miterOffsetPoint(c, a, b, thickness);
        GeometryUtil.miterOffsetPoint(a, b, c, thickness);
        Point2 p = GeometryUtil.miterOffsetPoint(b, c, a, thickness);
        double halfThickness = thickness / 2;
        Point2 s = new Point2(0, halfThickness);
        Point2 u = new Point2(n.x, halfThickness);
        PointList points = new PointList(6);
        points.add(a);
        points.add(s);
        points.add(u);
        points.add(n);
        points.add(p);
        points.add(c);
        if (expansion > 0) {
          // The tail cut covers y only from -w to 0, the same half as the head.
          ShapeUtil.addRect(outlinePath, new Rect(-h / 2, -w, 0, 0, false));
          ShapeUtil.addOffsetPolygon(fillPath, points, -expansion);
        }
        else {
          double new_tail_w = MathUtil.denormalize(0.5, a.x, n.x);
          ShapeUtil.addRect(outlinePath, new Rect(new_tail_w, -w, 0, 0, false));
          ShapeUtil.addPolygon(fillPath, points);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // diamond
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        // With size 10, h is about 16.18 and half about 8.09, giving corners (0, 0), (-8.09, 5),
        // (-16.18, 0) and (-8.09, -5); the tail cut reaches back to x = -h / 2, where the diamond
        // is widest.
        double half = h / 2;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        ShapeUtil.addRect(outlinePath, new Rect(-h / 2, -w, 0, w, false));
        Point2 a = Point2.ORIGIN;
        Point2 b = new Point2(-half, w);
        Point2 c = new Point2(-h, 0);
        Point2 d = new Point2(-half, -w);
        PointList points = new PointList(4);
        points.add(a);
        points.add(b);
        points.add(c);
        points.add(d);
        if (expansion > 0) {
          ShapeUtil.addOffsetPolygon(fillPath, points, -expansion);
        }
        else {
          ShapeUtil.addPolygon(fillPath, points);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // open diamond
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        double half = h / 2;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        Point2 a = Point2.ORIGIN;
        Point2 b = new Point2(-half, w);
        Point2 c = new Point2(-h, 0);
        Point2 d = new Point2(-half, -w);
        // The tail cut starts at the value denormalize gives at 0.5 between c.x and the x of the
        // offset point computed with c as the middle argument.
        double new_tail_w = MathUtil.denormalize(0.5, GeometryUtil.miterOffsetPoint(b, c, d, thickness).x, c.x);
        ShapeUtil.addRect(outlinePath, new Rect(new_tail_w, -w, 0, w, false));
        PointList points = new PointList(4);
        points.add(a);
        points.add(b);
        points.add(c);
        points.add(d);
        if (expansion > 0) {
          ShapeUtil.addOffsetPolygon(fillPath, points, -expansion);
        }
        else {
          ShapeUtil.addPolygon(fillPath, points);
          // Without expansion the polygon is paired with one offset by thickness and passed with
          // false.
          ShapeUtil.addOffsetPolygon(fillPath, points, thickness, false);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // filled box
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        GeneralPath fillPath = new GeneralPath();
        // A size by size square from x = -size to 0 with a null outline, so nothing is cut beneath
        // it.
        Rect box = new Rect(-size, -w, 0, w, false);
        if (expansion > 0) {
          ShapeUtil.addRect(fillPath, box.inset(-expansion));
        }
        else {
          ShapeUtil.addRect(fillPath, box);
        }
        return new ShapePaths() {
          {
            this.outline = null;
            this.fill = fillPath;
          }
        };
      }
    };

    BOX = new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        Rect tail = new Rect(-size, -w, 0, w, false);
        // With positive expansion only the enlarged square is filled and outlinePath stays empty,
        // so the subtract step removes nothing; otherwise the same square is both cut and filled,
        // and the square inset by thickness is added to the fill through addRectangle with false.
        if (expansion > 0) {
          ShapeUtil.addRect(fillPath, tail.inset(-expansion));
        }
        else {
          ShapeUtil.addRect(fillPath, tail);
          ShapeUtil.addRect(outlinePath, tail);
          ShapeUtil.addRectangle(fillPath, tail.inset(thickness), false);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };

    // open reversed arrow drawn as one polygon
    new ShapeStyle() {
      @Override
      public final ShapePaths buildShape(double thickness, double size, double expansion) {
        double w = size / 2;
        double h = 1.618033988749895 * size;
        GeneralPath outlinePath = new GeneralPath();
        GeneralPath fillPath = new GeneralPath();
        Point2 a = new Point2(0, -w);
        Point2 b = new Point2(0, w);
        Point2 c = new Point2(-h, 0);
        if (expansion > 0) {
          ShapeUtil.addOffsetTriangle(fillPath, a, b, c, -expansion);
        }
        else {
          // p, q and r are miter offset points with a, b and c as the middle argument; the path a,
          // p, r, q, b, c is closed into one polygon, and the tail cut runs from x = p.x / 2 to 0.
          Point2 p = GeometryUtil.miterOffsetPoint(c, a, b, thickness);
          Point2 q = GeometryUtil.miterOffsetPoint(a, b, c, thickness);
          Point2 r = GeometryUtil.miterOffsetPoint(b, c, a, thickness);
          ShapeUtil.addRect(outlinePath, new Rect(p.x / 2, -w, 0, w, false));
          ShapeUtil.moveTo(fillPath, a);
          ShapeUtil.lineTo(fillPath, p);
          ShapeUtil.lineTo(fillPath, r);
          ShapeUtil.lineTo(fillPath, q);
          ShapeUtil.lineTo(fillPath, b);
          ShapeUtil.lineTo(fillPath, c);
          ShapeUtil.closePath(fillPath);
        }
        return new ShapePaths() {
          {
            this.outline = outlinePath;
            this.fill = fillPath;
          }
        };
      }
    };
  }
}
