package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class DialDragTest {
  private EditorWindow w;
  private ColorMapper cm;
  private Vertex a;

  @Test
  @Timeout(60)
  void draggingAnEntitysDialSetsItsConfidence() throws Exception {
    Dialogs.continueTrials();
    SwingUtilities.invokeAndWait(() -> {
      cm = (ColorMapper) new LanneTiaApp(null).newDocument();
      w = (EditorWindow) cm.controller.getFirstWindow();
      a = cm.graph.addEntity(new EntityClass(ColorRGB.GREEN, Symbol.NONE, false, "Fact"), null);
      cm.update();
    });
    Thread.sleep(1000);
    try {
      DiagramNode diagram = w.getCanvas();
      Point2 dial = diagram.scaleRect(((EntityNode) diagram.getElement(a.objectId)).getDialBounds()).getCenter();
      // A drag of 75 pixels to the right moves the dial from 0 by half its range.
      send(diagram, MouseEvent.MOUSE_PRESSED, dial.x, dial.y);
      send(diagram, MouseEvent.MOUSE_DRAGGED, dial.x + 75, dial.y);
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(() -> { });
      send(diagram, MouseEvent.MOUSE_RELEASED, dial.x + 75, dial.y);
      for (int i = 0; i < 50 && cm.valueFor(a.objectId) == 0.0; i++) {
        Thread.sleep(100);
      }
      assertEquals(0.5, cm.valueFor(a.objectId), 1e-6);
    } finally {
      SwingUtilities.invokeAndWait(() -> w.frame.setVisible(false)); // disposing the last window would end the program
    }
  }

  @Test
  @Timeout(60)
  void draggingFromOneNodeToAnotherLinksThem() throws Exception {
    Dialogs.continueTrials();
    Vertex[] v = new Vertex[3];
    SwingUtilities.invokeAndWait(() -> {
      cm = (ColorMapper) new LanneTiaApp(null).newDocument();
      w = (EditorWindow) cm.controller.getFirstWindow();
      for (int i = 0; i < v.length; i++)
        v[i] = cm.graph.addEntity(new EntityClass(ColorRGB.GREEN, Symbol.NONE, false, "Fact"), null);
      cm.update();
    });
    Thread.sleep(1000);
    try {
      DiagramNode diagram = w.getCanvas();
      Point2 empty = new Point2(diagram.getWidth() - 60, diagram.getHeight() - 60);
      assertNull(diagram.getItemAt(diagram.viewToModel(empty)));
      drag(diagram, center(diagram, v[0]), empty); // no node there: drawn red, nothing made
      assertEquals(0, cm.groupGraph.getOutDegree(v[0]));
      drag(diagram, center(diagram, v[0]), center(diagram, v[1]));
      assertEquals(v[1], cm.groupGraph.getTarget(cm.groupGraph.getFirstOutEdge(v[0])));
      // a link dropped on that edge joins both at a new junctor of the default junctor operator
      Point2 mid = ((PolylineShape) diagram.getElement(cm.groupGraph.getFirstOutEdge(v[0]).objectId)).getMidpoint();
      drag(diagram, center(diagram, v[2]), diagram.scaleRect(new Rect(mid.x, mid.y, 0, 0)).getCenter());
      Vertex j = cm.groupGraph.getTarget(cm.groupGraph.getFirstOutEdge(v[2]));
      assertEquals(cm.getDefaultJunctor(), cm.graph.getOperator(j));
      assertEquals(j, cm.groupGraph.getTarget(cm.groupGraph.getFirstOutEdge(v[0])));
      assertEquals(v[1], cm.groupGraph.getTarget(cm.groupGraph.getFirstOutEdge(j)));
    } finally {
      SwingUtilities.invokeAndWait(() -> w.frame.setVisible(false));
    }
  }

  @Test
  @Timeout(60)
  void rightClickAlongAnEdgeOpensItsMenuToInsertAnEntity() throws Exception {
    Dialogs.continueTrials();
    Vertex[] v = new Vertex[4];
    GraphEdge[] noted = new GraphEdge[1];
    SwingUtilities.invokeAndWait(() -> {
      cm = (ColorMapper) new LanneTiaApp(null).newDocument();
      w = (EditorWindow) cm.controller.getFirstWindow();
      for (int i = 0; i < v.length; i++)
        v[i] = cm.graph.addEntity(new EntityClass(ColorRGB.GREEN, Symbol.NONE, false, "Fact"), null);
      cm.graph.addEdge(v[0], v[1], null); // long: it passes the layer of v[2]
      cm.graph.addEdge(v[0], v[2], null);
      cm.graph.addEdge(v[2], v[1], null);
      noted[0] = cm.graph.addEdge(v[1], v[3], null);
      cm.showAnnotationNumbers = true;
      cm.setNote("Why", noted[0].objectId); // its first part runs straight to the number
      cm.update();
    });
    Thread.sleep(1000);
    try {
      DiagramNode diagram = w.getCanvas();
      CubicBezier straight = ((PolylineShape) diagram.getElement(new EdgeKey(noted[0].objectId, "tail"))).getSegment(0);
      assertEquals(straight.startPoint.y, straight.endPoint.y);
      assertEquals(noted[0].objectId, diagram.getItemAt(straight.pointAt(0.5)));
      // halfway along the first of its curves, far from the edge's midpoint
      Point2 along = ((PolylineShape) diagram.getElement(cm.groupGraph.getFirstOutEdge(v[0]).objectId)).getSegment(0).pointAt(0.5);
      Point2 p = diagram.scaleRect(new Rect(along.x, along.y, 0, 0)).getCenter();
      MouseEvent right = new MouseEvent(diagram, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
          InputEvent.BUTTON3_DOWN_MASK, (int) p.x, (int) p.y, 1, true, MouseEvent.BUTTON3);
      SwingUtilities.invokeAndWait(() -> diagram.dispatchEvent(right));
      Thread.sleep(500);
      SwingUtilities.invokeAndWait(() -> {
        javax.swing.MenuElement[] menu = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
        ((javax.swing.JMenuItem) ((java.awt.Container) menu[0]).getComponent(0)).doClick(); // Insert Entity
        Vertex inserted = cm.groupGraph.getVertex(cm.getSelectedEntity());
        assertEquals(v[0], cm.groupGraph.getSource(cm.groupGraph.getFirstInEdge(inserted)));
        assertEquals(v[1], cm.groupGraph.getTarget(cm.groupGraph.getFirstOutEdge(inserted)));
      });
    } finally {
      SwingUtilities.invokeAndWait(() -> w.frame.setVisible(false));
    }
  }

  private static Point2 center(DiagramNode diagram, Vertex v) {
    return diagram.scaleRect(diagram.getElement(v.objectId).getFrame()).getCenter();
  }

  /** Press, drag out of the press area, drag to the end, release; then waits for the layout. */
  private static void drag(DiagramNode diagram, Point2 from, Point2 to) throws Exception {
    send(diagram, MouseEvent.MOUSE_PRESSED, from.x, from.y);
    send(diagram, MouseEvent.MOUSE_DRAGGED, from.x + 10, from.y + 10);
    Thread.sleep(200);
    send(diagram, MouseEvent.MOUSE_DRAGGED, to.x, to.y);
    Thread.sleep(200);
    send(diagram, MouseEvent.MOUSE_RELEASED, to.x, to.y);
    Thread.sleep(1000);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static void send(DiagramNode target, int id, double x, double y) throws Exception {
    int button = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    MouseEvent e = new MouseEvent(target, id, System.currentTimeMillis(), button, (int) x, (int) y, 1, false, MouseEvent.BUTTON1);
    SwingUtilities.invokeAndWait(() -> target.dispatchEvent(e));
  }
}
