package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.lannetia.logicgraph.operator.VertexOperator;
import com.lorrerel.FuzzyBoolean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The editor window's jobs, each as a user does them through its menus, tool bar and sidebar. */
class EditorWindowTest {
	private EditorWindow w;
	private ColorMapper doc;
	private MenuActions m;

	private void run(Runnable job) throws Exception {
		doc = (ColorMapper) Dialogs.start().getFirstDocument();
		w = (EditorWindow) doc.controller.getFirstWindow();
		m = w.menuActions;
		SwingUtilities.invokeAndWait(() -> {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
			job.run();
		});
	}

	private void act(Action a) {
		a.actionPerformed(new ActionEvent(w.frame, ActionEvent.ACTION_PERFORMED, ""));
	}

	private Vertex v(EntityId id) {
		return doc.groupGraph.getVertex(id);
	}

	private EntityId target(EntityId source) {
		return doc.groupGraph.getTarget(doc.groupGraph.getFirstOutEdge(v(source))).objectId;
	}

	private static void combos(Container c, List<JComboBox> found) {
		for (Component x : c.getComponents()) {
			if (x instanceof JComboBox)
				found.add((JComboBox) x);
			if (x instanceof Container)
				combos((Container) x, found);
		}
	}

	private static javax.swing.JTextArea noteArea(Container c) {
		for (Component x : c.getComponents()) {
			javax.swing.JTextArea a = x instanceof javax.swing.JTextArea ? (javax.swing.JTextArea) x : x instanceof Container ? noteArea((Container) x) : null;
			if (a != null)
				return a;
		}
		return null;
	}

	/** The sidebar combo whose first item has a value of the given type (or is of that type). */
	private JComboBox combo(Class<?> type) {
		List<JComboBox> found = new ArrayList<>();
		combos(w.frame.getContentPane(), found);
		for (JComboBox c : found) {
			Object item = c.getItemAt(0);
			if (type.isInstance(item) || (item instanceof ComboStyle && type.isInstance(((ComboStyle) item).value)))
				return c;
		}
		throw new AssertionError("no combo of " + type);
	}

	private static javax.swing.JPopupMenu popupOf(Container c, Component invoker) {
		for (Component x : c.getComponents()) {
			if (x instanceof javax.swing.JPopupMenu && ((javax.swing.JPopupMenu) x).getInvoker() == invoker && x.isVisible())
				return (javax.swing.JPopupMenu) x;
			if (x instanceof Container) {
				javax.swing.JPopupMenu p = popupOf((Container) x, invoker);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	@Test
	void entities() throws Exception {
		run(() -> {
			act(m.getNewEntityAction());
			EntityId a = doc.getSelectedEntity();
			act(m.getNewEntityAction());
			EntityId b = doc.getSelectedEntity();
			assertEquals(b, target(a));

			// Insert Entity is enabled for the one selected edge and splits it
			doc.select(doc.groupGraph.getFirstOutEdge(v(a)).objectId);
			assertTrue(m.getInsertEntityAction().isEnabled());
			act(m.getInsertEntityAction());
			EntityId c = doc.getSelectedEntity();
			assertEquals(c, target(a));
			assertEquals(b, target(c));

			// with Add as Successor off, the new entity becomes a predecessor
			m.getAddSuccessorItem().getToggleModel().setSelected(false);
			assertFalse(doc.addAsSuccessor);
			act(m.getNewEntityAction());
			EntityId d = doc.getSelectedEntity();
			assertEquals(c, target(d));

			// Delete on the canvas removes the selection
			w.getCanvas().dispatchEvent(new KeyEvent(w.getCanvas(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			assertNull(v(d));

			act(m.getSelectAllAction());
			assertEquals(Set.of(a, b, c), doc.selection);
			doc.groupGraph.setAttribute(v(a), "confidence", FuzzyBoolean.TRUE, null);
			act(m.getResetConfidenceAction());
			assertEquals(FuzzyBoolean.HALF, doc.groupGraph.getAttribute(v(a), "confidence"));
			act(m.getDeselectAction());
			assertTrue(doc.selection.isEmpty());
		});
	}

	/** A click on an entity selects it; a click anywhere on the empty canvas clears the selection. */
	@Test
	void canvasClicksSelectAndClear() throws Exception {
		run(() -> act(m.getNewEntityAction()));
		EntityId[] a = new EntityId[1];
		java.awt.Point[] at = new java.awt.Point[2];
		SwingUtilities.invokeAndWait(() -> {
			a[0] = doc.getSelectedEntity();
			doc.clearSelection();
			DiagramNode canvas = w.getCanvas();
			Point2 c = canvas.getElement(a[0]).getFrame().getCenter();
			java.awt.Point origin = canvas.getLocationOnScreen();
			at[0] = new java.awt.Point(origin.x + (int) (c.x * canvas.zoom), origin.y + (int) (c.y * canvas.zoom));
			javax.swing.JViewport view = canvas.getViewport();
			java.awt.Point corner = view.getLocationOnScreen();
			at[1] = new java.awt.Point(corner.x + view.getWidth() - 20, corner.y + view.getHeight() - 20);
		});
		java.awt.Robot robot = new java.awt.Robot();
		for (int i = 0; i < 2; i++) {
			robot.mouseMove(at[i].x, at[i].y);
			robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle();
			Thread.sleep(300);
			Set<Object> expected = i == 0 ? Set.of(a[0]) : Set.of();
			SwingUtilities.invokeAndWait(() -> assertEquals(expected, doc.selection));
		}
	}

	@Test
	void groups() throws Exception {
		run(() -> {
			act(m.getNewEntityAction());
			EntityId a = doc.getSelectedEntity();
			act(m.getNewEntityAction());
			EntityId b = doc.getSelectedEntity();
			doc.setItems(Set.of(a, b));
			act(m.getNewGroupAction());
			Vertex g = v(doc.getSelectedEntity());
			assertTrue(doc.groupGraph.isGroup(g));
			assertSame(g, doc.groupGraph.getParent(v(a)));

			act(m.getCollapseGroupsAction());
			assertTrue(doc.isCollapsed(g.objectId));
			act(m.getExpandGroupsAction());
			assertFalse(doc.isCollapsed(g.objectId));
			act(m.getCollapseGroupsAction());
			act(m.getExpandGroupsRecursiveAction());
			assertFalse(doc.isCollapsed(g.objectId));

			act(m.getUngroupAction());
			assertNull(v(g.objectId));
			assertNotSame(g, doc.groupGraph.getParent(v(a)));
		});
	}

	@Test
	void undoAndRedo() throws Exception {
		run(() -> {
			act(m.getNewEntityAction());
			EntityId a = doc.getSelectedEntity();
			doc.setItems(Set.of(a));
			act(m.getNewGroupAction());
			EntityId g = (EntityId) doc.selection.iterator().next();
			doc.undoManager.undo();
			assertNull(v(g));
			doc.undoManager.undo();
			assertNull(v(a));
			doc.undoManager.redo();
			doc.undoManager.redo();
			assertTrue(doc.groupGraph.isGroup(v(g)));

			// a view setting undoes too, and its tool bar toggle follows
			m.getEdgeWeightsItem().getToggleModel().setSelected(true);
			assertTrue(doc.showEdgeWeights);
			doc.undoManager.undo();
			assertFalse(doc.showEdgeWeights);
			assertFalse(m.getEdgeWeightsItem().getToggleModel().isSelected());
			doc.undoManager.redo();
			assertTrue(doc.showEdgeWeights);
		});
	}

	@Test
	void view() throws Exception {
		run(() -> {
			m.getEdgeAnnotationsItem().getToggleModel().setSelected(true);
			m.getNoteNumbersItem().getToggleModel().setSelected(true);
			m.getConfidenceItem().getToggleModel().setSelected(!doc.showConfidence);
			assertTrue(doc.showEntityIds && doc.showAnnotationNumbers);
			act(m.getNewEntityAction());
			EntityId a = doc.getSelectedEntity();
			assertEquals(Integer.valueOf(a.value), doc.getIndex(a));

			act(m.getZoomOutAction());
			assertTrue(w.getCanvas().zoom < 1.0);
			act(m.getZoomInAction());
			act(m.getZoomFullSizeAction());
			assertEquals(1.0, w.getCanvas().zoom);
			act(m.getZoomToFitAction());
			act(m.getRevealSelectionAction());

			// orientation and bias in the sidebar lay the diagram out again
			JComboBox orientation = combo(Direction.class);
			orientation.setSelectedIndex(3);
			assertEquals(Direction.TOP_TO_BOTTOM, doc.orientation);
			doc.undoManager.undo();
			assertEquals(Direction.LEFT_TO_RIGHT, doc.orientation);
			JComboBox bias = combo(Bias.class);
			bias.setSelectedIndex(1);
			assertEquals(Bias.START, doc.bias);

			// the entity operator choice changes the operator the model computes with
			JComboBox operators = combo(VertexOperatorItem.class);
			for (int i = 0; i < operators.getItemCount(); i++) {
				VertexOperatorItem item = (VertexOperatorItem) operators.getItemAt(i);
				if (item.isEnabled() && !item.operator.equals(doc.getEntityOperator())) {
					operators.setSelectedIndex(i);
					assertEquals(item.operator, doc.getEntityOperator());
					break;
				}
			}
		});
	}

	@Test
	void annotationArea() throws Exception {
		run(() -> {
			act(m.getNewEntityAction());
			EntityId a = doc.getSelectedEntity();
			doc.setTitle("Rain", a);
			doc.setNote("it rains", a);
			assertEquals("Rain", doc.getTitle(a));
			doc.undoManager.undo();
			assertNotEquals("it rains", doc.getNote(a));
			doc.undoManager.undo();
			assertNotEquals("Rain", doc.getTitle(a));

			// the symbol chooser lists the symbols; picking one gives it to the selected entity
			SymbolChooser chooser = EditorWindow.accessSymbolBox(w);
			assertTrue(chooser.isEnabled());
			chooser.doClick();
			javax.swing.JPopupMenu choices = null;
			for (java.awt.Window x : java.awt.Window.getWindows())
				if (choices == null)
					choices = popupOf(x, chooser);
			((javax.swing.JMenuItem) choices.getComponent(1)).doClick();
			choices.setVisible(false);
			assertEquals(chooser.symbol, doc.getSymbol(a));

			boolean sidebar = w.isSidebarVisible();
			// the Window menu item names what it will do to the sidebar as the window stands
			assertEquals(sidebar ? "Hide Sidebar" : "Show Sidebar", m.getHideSidebarAction().getValue(Action.NAME));
			act(m.getHideSidebarAction());
			assertNotEquals(sidebar, w.isSidebarVisible());
			Component notes = EditorWindow.accessSplitPane(w).getBottomComponent();
			assertTrue(notes.isVisible());
			act(m.getHideAnnotationAreaAction());
			assertFalse(notes.isVisible());
			act(m.getHideAnnotationAreaAction());
			assertTrue(notes.isVisible());

			assertTrue(doc.getElementMenu().getComponentCount() > 0);
			assertTrue(doc.getContainerMenu().getComponentCount() > 0);
			assertTrue(doc.getConnectionMenu().getComponentCount() > 0);
			assertTrue(doc.getLabelMenu().getComponentCount() > 0);
			assertTrue(doc.getBackgroundMenu().getComponentCount() > 0);
		});
	}

	/** The annotation area edits the note of a selected edge; it is saved, and its number shows. */
	@Test
	void edgeNote() throws Exception {
		run(() -> {
			m.getNoteNumbersItem().getToggleModel().setSelected(true);
			act(m.getNewEntityAction());
			EntityId a = doc.getSelectedEntity();
			act(m.getNewEntityAction());
			EntityId e = doc.groupGraph.getFirstOutEdge(v(a)).objectId;
			doc.select(e);
			noteArea(w.frame.getContentPane()).setText("Edge note");
			w.finishEditing();
			assertNotNull(w.getCanvas().getElement(new EdgeKey(e, "annotation")));
			try {
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				doc.getCodec().write(out);
				ColorMapper back = new ColorMapper(null);
				back.getCodec().read(new java.io.ByteArrayInputStream(out.toByteArray()));
				assertEquals("Edge note", back.getNote(e));
			} catch (Exception x) {
				throw new AssertionError(x);
			}
		});
	}

	@Test
	void gestureMode() throws Exception {
		run(() -> {
			m.getGestureTableModeItem().getToggleModel().setSelected(true);
			assertTrue(w.gestureMode);
			BorderLayout layout = (BorderLayout) w.frame.getContentPane().getLayout();
			assertNotNull(layout.getLayoutComponent(BorderLayout.PAGE_END));
			m.getGestureTableModeItem().getToggleModel().setSelected(false);
			assertFalse(w.gestureMode);
			assertNotNull(layout.getLayoutComponent(BorderLayout.PAGE_START));
		});
	}
}
