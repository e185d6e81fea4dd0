package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.lannetia.decisiongraph.DecisionGraphOperatorFamily;
import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class DiagramDrawsTest {
  private EditorWindow w;
  private ColorMapper cm;
  private Vertex a, and, group;
  private GraphEdge edge;

  @Test
  @Timeout(60)
  void entitiesJunctorGroupAndConnectorsAreDrawn() throws Exception {
    Dialogs.continueTrials();
    SwingUtilities.invokeAndWait(() -> {
      cm = (ColorMapper) new LanneTiaApp(null).newDocument();
      w = (EditorWindow) cm.controller.getFirstWindow();
      EntityClass fact = new EntityClass(ColorRGB.GREEN, Symbol.NONE, false, "Fact");
      a = cm.graph.addEntity(fact, null);
      Vertex b = cm.graph.addEntity(fact, null);
      and = cm.graph.addJunctor(DecisionGraphOperatorFamily.andOperator, null);
      Vertex c = cm.graph.addEntity(fact, null);
      edge = cm.graph.addEdge(a, and, null);
      cm.graph.addEdge(b, and, null);
      cm.graph.addEdge(and, c, null);
      cm.select(c.objectId);
      cm.createGroup();
      group = cm.groupGraph.getVertex((EntityId) cm.selection.iterator().next());
    });
    Thread.sleep(1000); // the layout change animates
    SwingUtilities.invokeAndWait(() -> {
      try {
        DiagramNode diagram = w.getCanvas();
        assertInstanceOf(EntityNode.class, diagram.getElement(a.objectId));
        assertInstanceOf(OperatorLabel.class, diagram.getElement(and.objectId));
        assertInstanceOf(SelectableTransition.class, diagram.getElement(edge.objectId));
        assertInstanceOf(LabelledNode.class, diagram.getElement(group.objectId));
        // The entity's confidence dial is painted where the canvas is otherwise white.
        BufferedImage image = new BufferedImage(diagram.getWidth(), diagram.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        diagram.paint(g);
        g.dispose();
        Point2 center = diagram.scaleRect(((EntityNode) diagram.getElement(a.objectId)).getDialBounds()).getCenter();
        assertNotEquals(Color.WHITE.getRGB(), image.getRGB((int) center.x, (int) center.y));
      } finally {
        w.frame.setVisible(false); // disposing the last window would end the program
      }
    });
  }
  /** Confidence off and Entity IDs on show once the layout animation ends: the dial goes, the numbers come. */
  @Test
  @Timeout(60)
  void viewTogglesShowAfterTheAnimation() throws Exception {
    Dialogs.continueTrials();
    SwingUtilities.invokeAndWait(() -> {
      cm = (ColorMapper) new LanneTiaApp(null).newDocument();
      w = (EditorWindow) cm.controller.getFirstWindow();
      a = cm.graph.addEntity(new EntityClass(ColorRGB.GREEN, Symbol.NONE, false, "Fact"), null);
      and = cm.graph.addJunctor(DecisionGraphOperatorFamily.andOperator, null);
      edge = cm.graph.addEdge(a, and, null);
      cm.update();
    });
    Thread.sleep(1000);
    BufferedImage[] before = new BufferedImage[1];
    Point2[] at = new Point2[3];
    SwingUtilities.invokeAndWait(() -> {
      DiagramNode diagram = w.getCanvas();
      before[0] = paint(diagram);
      at[0] = diagram.scaleRect(((EntityNode) diagram.getElement(a.objectId)).getDialBounds()).getCenter();
      Rect junctor = diagram.scaleRect(diagram.getElement(and.objectId).getFrame());
      at[1] = new Point2(junctor.getMaxX() - 5, junctor.getMaxY() - 5); // the junctor's number
      Point2 mid = ((PolylineShape) diagram.getElement(edge.objectId)).getMidpoint();
      at[2] = diagram.scaleRect(new Rect(mid.x, mid.y - 3, 0, 0)).getCenter(); // the edge's, just off its line
      w.menuActions.getConfidenceItem().getToggleModel().setSelected(false);
      w.menuActions.getEdgeAnnotationsItem().getToggleModel().setSelected(true);
    });
    Thread.sleep(1000);
    SwingUtilities.invokeAndWait(() -> {
      try {
        BufferedImage after = paint(w.getCanvas());
        for (Point2 p : at)
          assertNotEquals(before[0].getRGB((int) p.x, (int) p.y), after.getRGB((int) p.x, (int) p.y));
      } finally {
        w.frame.setVisible(false);
      }
    });
  }

  /** The copy that a group's rename animates takes the new text; the group it was made from keeps its label. */
  @Test
  void relabelledCopyLeavesTheGroupLabelAsItWas() {
    LabelledNode group = new LabelledNode(new EntityId(1), new Rect(0, 0, 200, 100), false, null, null);
    group.setText("Group");
    LabelledNode renamed = new LabelledNode(new EntityId(1), new Rect(0, 0, 200, 100), false, null, null);
    renamed.setText("A much longer name");
    BufferedImage before = paintLabel(group);
    group.cloneWithText(renamed);
    assertArrayEquals(before.getRGB(0, 0, 200, 100, null, 0, 200), paintLabel(group).getRGB(0, 0, 200, 100, null, 0, 200));
  }

  private static BufferedImage paintLabel(LabelledNode node) {
    BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 200, 100);
    node.paintLabel(g, true);
    g.dispose();
    return image;
  }

  private static BufferedImage paint(DiagramNode diagram) {
    BufferedImage image = new BufferedImage(diagram.getWidth(), diagram.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    diagram.paint(g);
    g.dispose();
    return image;
  }
}
