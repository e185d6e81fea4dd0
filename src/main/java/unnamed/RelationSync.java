/*
 * onPress opens a model update, snaps the cursor to fix the origin, clears the model unless start
 * is set, and records the current items as a baseline. Each drag and release then recomputes the
 * items in the rectangle from the origin to the snapped point. onRelease closes the update that
 * onPress opened.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// Drag that collects the items inside the rectangle spanned by the drag,
// optionally filtered, and hands them to the data source's mapper.
public final class RelationSync extends ConnectorDrag {
    private DiagramNode relation;
    private Set baseline;
    private Point2 current;
    private Point2 origin;
    private Canvas filter;
    private ProjectDocument dataSource;
    /**
     * When true, the press keeps the model's existing items instead of clearing them.
     */
    private boolean start;

    public RelationSync(
        InputEventQueue er, DiagramNode r,
        Point2 s, Point2 e, ProjectDocument d, Canvas t, boolean b
    ) {
      super(er, r.getScrollPane(), r, s, e);
      relation = r;
      dataSource = d;
      filter = t;
      start = b;
    }
    
    @Override
    public final void onPress(Point2 cursor) {
      ColorMapper m = dataSource.getModel();
      m.beginUpdate();
      current = relation.snap(cursor);
      origin = current;
      if (!start) m.clear();
      baseline = new HashSet(dataSource.getModel().items);
      applyChange(cursor);
    }
    
    @Override
    public final void onDrag(Point2 cursor) {
      applyChange(relation.snap(cursor));
    }
    
    @Override
    public final void onRelease(Point2 cursor) {
      applyChange(relation.snap(cursor));
      dataSource.getModel().endUpdate();
    }

    private void applyChange(Point2 e) {
      // Skips work while the point is unchanged; onPress passes the unsnapped cursor, so there it
      // runs only when that cursor differs from its snapped point.
      if (!e.equals(current)) {
        ColorMapper m = dataSource.getModel();
        Set items = relation.findItems(new Rect(origin, e));
        if (filter != null) {
          Iterator iter = items.iterator();
          while (iter.hasNext()) {
            Canvas i = (Canvas)iter.next();
            // Items already in the model stay only if canKeep allows them with the filter, and new
            // ones only if canAdd does; an EditException is printed and the item is kept.
            try {
              if (m.contains(i)) {
            	  if (!m.canKeep(i, filter))
            		  iter.remove();
              } else if (!m.canAdd(i, filter))
            	  iter.remove();
            }
          	catch (EditException ex) {
          		ex.printStackTrace();
            }
          }
        }
        // Always combined with the press-time baseline, not the previous step's result, so every
        // drag step starts from the same base set.
        m.setItems(CollectionUtil.merge(items, baseline));
        current = e;
      }
    }
}
