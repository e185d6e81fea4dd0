package unnamed;

import com.lannetia.app.FLPreferenceData;
import com.lannetia.app.FLRes;
import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lannetia.logicgraph.operator.VertexOperator;
import com.lorrerel.FuzzyBoolean;
import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;


/**
 * The document every editor window works on: the logic graph and its domains, the selection, the
 * view settings and the edits. Every change goes to the undo manager, and the windows' canvases are
 * laid out again after it.
 */
public class ColorMapper extends AbstractDocument {

	/** The file path, or null for a new document. */
	public String name;
	/** The graph the edits change; graph is the decision-graph view over it. */
	public GroupGraph groupGraph;
	public DecisionGraph graph;
	public DomainModel domainModels = new DomainModel();
	/** The class of New Entity; null gives entities without a class. */
	public EntityClass entityClass;
	public Point2 defaultLocation;
	/** Selected element ids (vertices and edges) in selection order. */
	public final Set selection = new SelectionSet();
	public final Set items = selection;
	public EntityId selectedElement;
	public final Info info = new Info();
	public final Mutator mutator = new Mutator();

	public Direction orientation;
	public Direction direction;
	public Bias bias;
	public boolean addAsSuccessor = true;
	public boolean hasSuccessor;
	public boolean showEdgeWeights;
	public boolean showEntityIds;
	public boolean showAnnotationNumbers;
	public boolean showConfidence = true;
	public boolean dirty;

	private Canvas dropTarget;
	private boolean dropTargetValid;
	private int updateDepth;
	private boolean selectionDirty;
	private final List listeners = new ArrayList();
	private static final Color CANVAS_BACKGROUND = Color.WHITE;

	public ColorMapper(AppFrameController controller) {
		super(controller);
		setGraph(new GroupGraph());
		orientation = direction = Direction.fromKey(FLPreferenceData.Orientation.getValue());
		bias = Bias.fromKey(FLPreferenceData.Bias.getValue());
		domainModels.setOwner(this);
	}

	private void setGraph(GroupGraph g) {
		groupGraph = g;
		graph = new DecisionGraph(g);
	}

	// ---- static accessors used by the edits

	public static ResourceBundle getResources(ColorMapper cm) {
		return FLRes.INSTANCE.bundle;
	}

	public static DecisionGraph getGraph(ColorMapper cm) {
		return cm.graph;
	}

	public static Color getCanvasBackground() {
		return CANVAS_BACKGROUND;
	}

	public static void setAddSuccessor(ColorMapper cm, boolean flag) {
		cm.addAsSuccessor = flag;
		cm.viewSettingChanged();
	}

	public static void setEdgeWeightsVisible(ColorMapper cm, boolean flag) {
		cm.showEdgeWeights = flag;
		cm.viewSettingChanged();
	}

	public static void setEdgeAnnotationsVisible(ColorMapper cm, boolean flag) {
		cm.showEntityIds = flag;
		cm.viewSettingChanged();
	}

	public static void setNoteNumbersVisible(ColorMapper cm, boolean flag) {
		cm.showAnnotationNumbers = flag;
		cm.viewSettingChanged();
	}

	public static void setConfidenceVisible(ColorMapper cm, boolean flag) {
		cm.showConfidence = flag;
		cm.viewSettingChanged();
	}

	public static void setOrientation(ColorMapper cm, Direction d) {
		cm.orientation = cm.direction = d;
		cm.viewSettingChanged();
	}

	private static void setBias(ColorMapper cm, Bias b) {
		cm.bias = b;
		cm.viewSettingChanged();
	}

	// ---- view settings (each change is undoable)

	public final void setAddAsSuccessor(boolean flag) {
		if (flag != addAsSuccessor) {
			setAddSuccessor(this, flag);
			postEdit(new AddSuccessorEdit(this, flag));
		}
	}

	public final void setShowEdgeWeights(boolean flag) {
		if (flag != showEdgeWeights) {
			setEdgeWeightsVisible(this, flag);
			postEdit(new EdgeWeightsEdit(this, flag));
		}
	}

	public final void setShowEntityIds(boolean flag) {
		if (flag != showEntityIds) {
			setEdgeAnnotationsVisible(this, flag);
			postEdit(new EdgeAnnotationsEdit(this, flag));
		}
	}

	public final void setShowAnnotationNumbers(boolean flag) {
		if (flag != showAnnotationNumbers) {
			setNoteNumbersVisible(this, flag);
			postEdit(new NoteNumbersEdit(this, flag));
		}
	}

	public final void setShowConfidence(boolean flag) {
		if (flag != showConfidence) {
			setConfidenceVisible(this, flag);
			postEdit(new ConfidenceEdit(this, flag));
		}
	}

	public final void setOrientation(Direction d) {
		if (d != orientation) {
			Direction old = orientation;
			setOrientation(this, d);
			postEdit(new OrientationEdit(this, old, d));
		}
	}

	public final void setBias(final Bias b) {
		if (b != bias) {
			final Bias old = bias;
			setBias(this, b);
			postEdit(new AbstractUndoableEdit() {
				public final String getPresentationName() { return getResources(ColorMapper.this).getString("fl.command.set.bias"); }
				public final void undo() throws CannotUndoException { super.undo(); setBias(ColorMapper.this, old); }
				public final void redo() throws CannotRedoException { super.redo(); setBias(ColorMapper.this, b); }
			});
		}
	}

	public final VertexOperator getEntityOperator() {
		return graph.getEntityOperator();
	}

	/** Sets the operator of entities with inputs; the confidences are computed again. */
	public final void setEntityOperator(VertexOperator op) {
		if (op != null && !op.equals(graph.getEntityOperator())) {
			graph.setEntityOperator(op);
			graph.propagate(null);
			setModified(true);
			update();
		}
	}

	public final VertexOperator getDefaultJunctor() {
		return graph.getDefaultJunctor();
	}

	public final void setDefaultJunctor(VertexOperator op) {
		if (op != null && !op.equals(graph.getDefaultJunctor())) {
			graph.setDefaultJunctor(op);
			setModified(true);
			update();
		}
	}

	public final boolean isEnlarged() {
		return false;
	}

	public final boolean isInverted() {
		return orientation == Direction.RIGHT_TO_LEFT || orientation == Direction.BOTTOM_TO_TOP;
	}

	/** The toggles and combos of the windows follow the settings, then the diagram is laid out. */
	private void viewSettingChanged() {
		for (Iterator it = editorWindows().iterator(); it.hasNext();)
			((EditorWindow)it.next()).syncControls();
		update();
	}

	// ---- undo

	public final NamedCompoundEdit createEdit(String presentationName) {
		NamedCompoundEdit edit = new NamedCompoundEdit(presentationName);
		edit.refresh = new UpdateRunnable(this);
		return edit;
	}

	/** Ends an open compound edit (after computing the confidences again into it) and records it. */
	public final void postEdit(UndoableEdit edit) {
		if (edit instanceof NamedCompoundEdit && ((NamedCompoundEdit)edit).isInProgress()) {
			graph.propagate(edit);
			((NamedCompoundEdit)edit).end();
		}
		undoManager.addEdit(edit);
		setModified(true);
	}

	public final void setModified(boolean flag) {
		dirty = flag;
		if (controller instanceof ProjectDocument)
			((ProjectDocument)controller).dirty = flag;
	}

	public final void addListener(Visitor v) {
		listeners.add(v);
	}

	// ---- graph queries

	private Vertex vertex(Object id) {
		return id instanceof EntityId ? groupGraph.getVertex((EntityId)id) : null;
	}

	private GraphEdge edge(Object id) {
		return id instanceof EntityId ? groupGraph.getEdge((EntityId)id) : null;
	}

	private GraphElement element(Object id) {
		return id instanceof EntityId ? groupGraph.getElement((EntityId)id) : null;
	}

	public final boolean isEntity(Canvas c) {
		Vertex v = vertex(c);
		return v != null && !groupGraph.isGroup(v) && groupGraph.getAttribute(v, "operator") == null;
	}

	public final boolean isJunctor(Canvas c) {
		Vertex v = vertex(c);
		return v != null && groupGraph.getAttribute(v, "operator") != null;
	}

	public final boolean isGroup(Canvas c) {
		Vertex v = vertex(c);
		return v != null && groupGraph.isGroup(v);
	}

	public final boolean isEdge(Canvas c) {
		return edge(c) != null;
	}

	public final boolean isElement(Canvas c) {
		return vertex(c) != null;
	}

	public final boolean isContainer(Canvas c) {
		return isGroup(c);
	}

	public final boolean isConnection(Canvas c) {
		return isEdge(c);
	}

	public final boolean isLabel(Canvas c) {
		return c instanceof EdgeKey && (((EdgeKey)c).role.equals("weight") || ((EdgeKey)c).role.equals("annotation"));
	}

	public final boolean isBackgroundItem(Canvas c) {
		return false;
	}

	/** An edge is a back edge when it closes a cycle. */
	public final boolean isBackEdge(Canvas c) {
		GraphEdge e = edge(c);
		return e != null && graph.isBackEdge(e);
	}

	public final boolean isCollapsed(EntityId id) {
		Vertex v = vertex(id);
		return v != null && graph.isCollapsed(v);
	}

	public final boolean hasPredecessor(EntityId id) {
		GraphEdge e = edge(id);
		return e != null && groupGraph.getInDegree(groupGraph.getSource(e)) > 0;
	}

	public final boolean hasWeight(EntityId id) {
		return showEdgeWeights && edge(id) != null;
	}

	public final boolean isAnnotated(EntityId id) {
		GraphElement e = element(id);
		String note = e == null ? null : (String)groupGraph.getAttribute(e, "note");
		return showAnnotationNumbers && note != null && note.length() > 0;
	}

	public final boolean isHighlighted(EntityId id) {
		return id != null && id.equals(dropTarget) && dropTargetValid;
	}

	/** The value an edge carries: its source's confidence, or null for a back edge. */
	public final Object getValue(EntityId id) {
		GraphEdge e = edge(id);
		if (e == null || isBackEdge(id))
			return null;
		Object value = groupGraph.getAttribute(groupGraph.getSource(e), "confidence");
		return value != null ? value : FuzzyBoolean.HALF;
	}

	public final Object lookup(EntityId id) {
		return getValue(id);
	}

	/** The confidence of an element in -1..1, or null when there is none to show. */
	public final Double valueFor(EntityId id) {
		GraphElement e = element(id);
		if (e == null || !showConfidence)
			return null;
		Object value = groupGraph.getAttribute(e, "confidence");
		return Double.valueOf(2.0 * FuzzyBoolean.toDouble(value != null ? value : FuzzyBoolean.HALF) - 1.0);
	}

	/** The number badge of an element: its id when entity ids are shown. */
	public final Integer getIndex(EntityId id) {
		return showEntityIds && id != null ? Integer.valueOf(id.value) : null;
	}

	public final Integer indexOf(EntityId id) {
		return getIndex(id);
	}

	/** The position of id in a selection of several, from 1. */
	public final Integer getSelectionIndex(EntityId id) {
		if (selection.size() < 2)
			return null;
		int i = 1;
		for (Iterator it = selection.iterator(); it.hasNext(); i++)
			if (it.next().equals(id))
				return Integer.valueOf(i);
		return null;
	}

	public final VertexOperator getOperator(EntityId id) {
		Vertex v = vertex(id);
		return v == null ? null : (VertexOperator)groupGraph.getAttribute(v, "operator");
	}

	public final String getLabel(EntityId id) {
		String title = getTitle(id);
		return title == null ? "" : title;
	}

	public final DiagramNode getDiagram() {
		EditorWindow w = activeWindow();
		return w == null ? null : w.getCanvas();
	}

	// ---- titles, notes, symbols

	public final String getTitle(EntityId id) {
		GraphElement e = element(id);
		return e == null ? null : (String)groupGraph.getAttribute(e, "title");
	}

	public final boolean canEditTitle(EntityId id) {
		return vertex(id) != null && !isJunctor(id);
	}

	public final void setTitle(String text, EntityId id) {
		GraphElement e = element(id);
		if (e == null || text == null || text.equals(getTitle(id)))
			return;
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.set.title"));
		edit.refresh = new TitleChangedPost(this);
		groupGraph.setAttribute(e, "title", text, edit);
		postEdit(edit);
		new TitleChangedPost(this).run();
	}

	public final String getNote(EntityId id) {
		GraphElement e = element(id);
		return e == null ? null : (String)groupGraph.getAttribute(e, "note");
	}

	public final void setNote(String text, EntityId id) {
		GraphElement e = element(id);
		String old = getNote(id);
		if (e == null || text == null || text.equals(old == null ? "" : old))
			return;
		graph.setAttribute(e, "note", text, null);
		postEdit(new NoteEdit(this, id, old, text));
		entityChanged(id);
	}

	public final boolean canHaveSymbol(EntityId id) {
		return isEntity(id);
	}

	public final Symbol getSymbol(EntityId id) {
		Vertex v = vertex(id);
		if (v == null)
			return null;
		Symbol s = (Symbol)groupGraph.getAttribute(v, "symbol");
		if (s == null) {
			EntityClass ec = (EntityClass)groupGraph.getAttribute(v, "entityClass");
			s = ec == null ? Symbol.INHERITED : ec.getSymbol();
		}
		return s;
	}

	/** Gives every selected entity the symbol; one undoable edit. */
	public final void setSymbol(Symbol symbol) {
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.set.symbol"));
		boolean changed = false;
		for (Iterator it = new ArrayList(selection).iterator(); it.hasNext();) {
			EntityId id = (EntityId)it.next();
			if (canHaveSymbol(id)) {
				groupGraph.setAttribute(vertex(id), "symbol", symbol, edit);
				changed = true;
			}
		}
		if (changed) {
			postEdit(edit);
			new SymbolChangedPost(this).run();
			update();
		}
	}

	public final void entityChanged(EntityId id) {
		EventBus.getInstance().post(new Triplet("NOTE_CHANGED", this, id));
		update();
	}

	// ---- entity classes and domains

	public final void setEntityClass(EntityClass ec) {
		applyToSelection(ec);
	}

	public final void applyToSelection(EntityClass ec) {
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.set.entity.class"));
		for (Iterator it = new ArrayList(selection).iterator(); it.hasNext();) {
			EntityId id = (EntityId)it.next();
			if (isEntity(id))
				groupGraph.setAttribute(vertex(id), "entityClass", ec, edit);
		}
		postEdit(edit);
		update();
	}

	public final void selectAllOfClass(EntityClass ec) {
		beginUpdate();
		selection.clear();
		for (Iterator it = groupGraph.getVertices().iterator(); it.hasNext();) {
			Vertex v = (Vertex)it.next();
			if (ec != null && ec.equals(groupGraph.getAttribute(v, "entityClass")))
				selection.add(v.objectId);
		}
		endUpdate();
	}

	/** Renames a class (undoably); false when the name is unchanged. */
	public final boolean rename(EntityClass ec, String newName) {
		if (newName.equals(ec.getName()))
			return false;
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.rename"));
		domainModels.setEntityName(ec, newName, edit);
		postEdit(edit);
		classChanged(ec);
		return true;
	}

	public final boolean rename(DomainModel2 domain, String newName) {
		if (newName.equals(domain.getName()))
			return false;
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.rename"));
		domain.setName(newName, edit);
		postEdit(edit);
		classChanged(domain);
		return true;
	}

	public final void setColor(EntityClass ec, ColorRGB color) {
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.set.color"));
		domainModels.setEntityColor(ec, color, edit);
		postEdit(edit);
		classChanged(ec);
	}

	public final void setSymbol(EntityClass ec, Symbol symbol) {
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.set.symbol"));
		domainModels.setEntitySymbol(ec, symbol, edit);
		postEdit(edit);
		new SymbolChangedPost(this).run();
		classChanged(ec);
	}

	private void classChanged(Object changed) {
		EventBus.getInstance().post(new Triplet("CLASS_CHANGED", this, changed));
		update();
	}

	// ---- selection

	public final boolean isSelected(EntityId id) {
		return selection.contains(id);
	}

	public final void select(EntityId id) {
		beginUpdate();
		selection.clear();
		if (id != null)
			selection.add(id);
		endUpdate();
	}

	public final void clearSelection() {
		selection.clear();
	}

	public final void clear() {
		selection.clear();
	}

	public final boolean contains(Canvas c) {
		return selection.contains(c);
	}

	/**
	 * Whether the rubber band may add item while it is filtered by filter: both must be vertices,
	 * or both edges, in the same group.
	 */
	public final boolean canAdd(Canvas item, Canvas filter) throws EditException {
		Vertex v = vertex(item);
		Vertex f = vertex(filter);
		if (v != null && f != null)
			return groupGraph.getParent(v) == groupGraph.getParent(f);
		return isEdge(item) && isEdge(filter);
	}

	public final boolean canKeep(Canvas item, Canvas filter) throws EditException {
		return canAdd(item, filter);
	}

	public final void setItems(Set set) {
		beginUpdate();
		selection.clear();
		selection.addAll(set);
		endUpdate();
	}

	public final void selectAll() {
		beginUpdate();
		for (Iterator it = groupGraph.getVertices().iterator(); it.hasNext();)
			selection.add(((Vertex)it.next()).objectId);
		endUpdate();
	}

	public final EntityId getSelectedEntity() {
		if (selection.size() != 1)
			return null;
		EntityId id = (EntityId)selection.iterator().next();
		return element(id) != null ? id : null;
	}

	public final void startSelection(EntityId id) {
		select(id);
	}

	public final void updateSelection(EntityId id, boolean add) {
		if (add)
			selection.add(id);
		else
			select(id);
	}

	public final void includeSuccessors() {
		includeNeighbours(true);
	}

	public final void includePredecessors() {
		includeNeighbours(false);
	}

	private void includeNeighbours(boolean successors) {
		beginUpdate();
		for (Iterator it = new ArrayList(selection).iterator(); it.hasNext();) {
			Vertex v = vertex(it.next());
			if (v == null)
				continue;
			for (Iterator e = (successors ? groupGraph.getOutEdges(v) : groupGraph.getInEdges(v)).iterator(); e.hasNext();) {
				GraphEdge ge = (GraphEdge)e.next();
				selection.add((successors ? groupGraph.getTarget(ge) : groupGraph.getSource(ge)).objectId);
			}
		}
		endUpdate();
	}

	public final void beginUpdate() {
		updateDepth++;
	}

	public final void endUpdate() {
		if (--updateDepth == 0 && selectionDirty)
			selectionChanged();
	}

	private void selectionChanged() {
		if (updateDepth > 0) {
			selectionDirty = true;
			return;
		}
		selectionDirty = false;
		selectedElement = selection.isEmpty() ? null : (EntityId)selection.iterator().next();
		if (!SwingUtilities.isEventDispatchThread()) {
			// a task of the canvas changed the selection: the windows hear of it on the event thread
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					selectionChanged();
				}
			});
			return;
		}
		for (Iterator it = editorWindows().iterator(); it.hasNext();) {
			EditorWindow w = (EditorWindow)it.next();
			w.selectionChanged();
			w.repaintAll();
		}
		EventBus.getInstance().post(new Triplet("SELECTION_STABILIZED", this, null));
	}

	/** The entities whose title (searching labels) or note (searching annotations) match text. */
	public final List findMatches(String text, SearchOptionMap options) {
		List matches = new ArrayList();
		Object query = options.compileQuery(text);
		boolean labels = options.get(ExtendedFindOption.SEARCH_LABELS.key) != null;
		boolean notes = options.get(ExtendedFindOption.SEARCH_ANNOTATIONS.key) != null;
		for (Iterator it = groupGraph.getVertices().iterator(); it.hasNext();) {
			Vertex v = (Vertex)it.next();
			if (!graph.isEntity(v))
				continue;
			String title = (String)groupGraph.getAttribute(v, "title");
			String note = (String)groupGraph.getAttribute(v, "note");
			if ((labels && title != null && options.matchesQuery(query, title)) || (notes && note != null && options.matchesQuery(query, note)))
				matches.add(v.objectId);
		}
		return matches;
	}

	/**
	 * Selects the match at index, or all of them for -1, and shows them; a match inside a collapsed
	 * group counts as its group where the options say so. False when nothing was selected.
	 */
	public final boolean selectMatches(List matches, int index, SearchOptionMap options) {
		Set found = new LinkedHashSet();
		int from = index < 0 ? 0 : index;
		int to = index < 0 ? matches.size() : Math.min(index + 1, matches.size());
		for (int i = from; i < to; i++) {
			Vertex v = vertex(matches.get(i));
			if (v != null && graph.isHidden(v))
				v = options.get(ExtendedFindOption.SELECT_COLLAPSED_GROUPS.key) != null ? graph.getVisibleVertex(v) : null;
			if (v != null)
				found.add(v.objectId);
		}
		setItems(found);
		if (!found.isEmpty())
			for (Iterator it = editorWindows().iterator(); it.hasNext();) {
				DiagramNode canvas = ((EditorWindow)it.next()).getCanvas();
				if (options.get(ExtendedFindOption.ZOOM_TO_SHOW_ALL.key) != null)
					canvas.revealSelection();
				else
					canvas.scrollToEntity((EntityId)found.iterator().next(), false);
			}
		return !found.isEmpty();
	}

	@Override
	public Vector findItems(String text, SearchOptionMap options) {
		return new Vector(findMatches(text, options));
	}

	@Override
	public boolean selectItems(Vector found, int index, SearchOptionMap options) {
		return selectMatches(found, index, options);
	}

	// ---- editing

	private Vertex newEntity(EntityClass ec, UndoableEdit edit) {
		Vertex v = graph.addEntity(ec, edit);
		groupGraph.setAttribute(v, "title", "", edit);
		return v;
	}

	public final void addEntity(boolean asSuccessor) {
		addEntityOfClass(defaultClass(), asSuccessor);
	}

	/** The class of New Entity: entityClass, else the first class of the first domain. */
	private EntityClass defaultClass() {
		if (entityClass != null || domainModels.domains.isEmpty())
			return entityClass;
		List classes = ((DomainModel2)domainModels.domains.get(0)).readOnlyEntityClasses;
		return classes.isEmpty() ? null : (EntityClass)classes.get(0);
	}

	public final void addEntity(EntityClass ec, Point2 location) {
		addEntityOfClass(ec, addAsSuccessor);
	}

	/**
	 * Adds an entity; with one entity or junctor selected it becomes its successor (or predecessor),
	 * with an expanded group selected it goes into the group.
	 */
	public final void addEntityOfClass(EntityClass ec, boolean asSuccessor) {
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.add.entity"));
		Vertex v = newEntity(ec, edit);
		if (selection.size() == 1) {
			Vertex s = vertex(selection.iterator().next());
			if (s != null && groupGraph.isGroup(s)) {
				try {
					groupGraph.setParent(v, s, edit);
				} catch (Exception ex) {
					// a vertex new to the graph has no descendants, so it cannot close a cycle
				}
			} else if (s != null) {
				if (asSuccessor)
					graph.addEdge(s, v, edit);
				else
					graph.addEdge(v, s, edit);
				moveIntoParent(v, s, edit);
			}
		}
		postEdit(edit);
		select(v.objectId);
		update();
	}

	private void moveIntoParent(Vertex v, Vertex beside, UndoableEdit edit) {
		Vertex parent = groupGraph.getParent(beside);
		if (parent != null && parent != groupGraph.getRoot()) {
			try {
				groupGraph.setParent(v, parent, edit);
			} catch (Exception ex) {
				// the new vertex stays at the top level
			}
		}
	}

	public final void insertEntity() {
		insertEntityOfClass(defaultClass());
	}

	/** Splits the one selected edge u->w into u->new->w. */
	public final void insertEntityOfClass(EntityClass ec) {
		if (selection.size() != 1)
			return;
		GraphEdge e = edge(selection.iterator().next());
		if (e == null || isBackEdge(e.objectId))
			return;
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.insert.entity"));
		Vertex u = groupGraph.getSource(e);
		Vertex w = groupGraph.getTarget(e);
		Vertex v = newEntity(ec, edit);
		groupGraph.removeEdge(e, edit);
		graph.addEdge(u, v, edit);
		graph.addEdge(v, w, edit);
		moveIntoParent(v, u, edit);
		postEdit(edit);
		select(v.objectId);
		update();
	}

	/** Removes the selected edges, then the selected vertices (a group's children stay). */
	public final void deleteSelection() {
		if (selection.isEmpty())
			return;
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.delete"));
		List ids = new ArrayList(selection);
		selection.clear();
		for (Iterator it = ids.iterator(); it.hasNext();) {
			GraphEdge e = edge(it.next());
			if (e != null)
				groupGraph.removeEdge(e, edit);
		}
		for (Iterator it = ids.iterator(); it.hasNext();) {
			Vertex v = vertex(it.next());
			if (v != null && groupGraph.getVertex(v.objectId) != null) {
				try {
					if (groupGraph.isGroup(v))
						groupGraph.unmakeGroup(v, edit);
				} catch (EditException ex) {
					throw new IllegalStateException(ex);
				}
				groupGraph.removeVertex(v, false, edit);
			}
		}
		postEdit(edit);
		update();
	}

	/** Puts the selected vertices into a new group inside their common parent. */
	public final void createGroup() {
		Set vertices = new LinkedHashSet();
		for (Iterator it = selection.iterator(); it.hasNext();) {
			Vertex v = vertex(it.next());
			if (v != null)
				vertices.add(v);
		}
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.new.group"));
		Vertex g = groupGraph.addVertex(edit);
		try {
			groupGraph.makeGroup(g, edit);
			groupGraph.setAttribute(g, "title", "", edit);
			if (!vertices.isEmpty()) {
				Vertex parent = groupGraph.getCommonParent(vertices);
				if (parent != null && parent != groupGraph.getRoot())
					groupGraph.setParent(g, parent, edit);
				for (Iterator it = vertices.iterator(); it.hasNext();)
					groupGraph.setParent((Vertex)it.next(), g, edit);
			}
		} catch (Exception ex) {
			edit.end();
			edit.undo();
			throw new IllegalStateException(ex);
		}
		postEdit(edit);
		select(g.objectId);
		update();
	}

	/** Dissolves the selected groups; their children move to the groups' parents. */
	public final void ungroup() {
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.ungroup"));
		boolean changed = false;
		for (Iterator it = new ArrayList(selection).iterator(); it.hasNext();) {
			Vertex v = vertex(it.next());
			if (v != null && groupGraph.isGroup(v)) {
				try {
					groupGraph.unmakeGroup(v, edit);
					groupGraph.removeVertex(v, false, edit);
				} catch (EditException ex) {
					throw new IllegalStateException(ex);
				}
				changed = true;
			}
		}
		if (changed) {
			selection.clear();
			postEdit(edit);
			update();
		}
	}

	/** The groups an expand or collapse acts on: the selected ones, or all when none is. */
	private List targetGroups() {
		List groups = new ArrayList();
		for (Iterator it = selection.iterator(); it.hasNext();) {
			Vertex v = vertex(it.next());
			if (v != null && groupGraph.isGroup(v))
				groups.add(v);
		}
		if (groups.isEmpty())
			for (Iterator it = groupGraph.getVertices().iterator(); it.hasNext();) {
				Vertex v = (Vertex)it.next();
				if (groupGraph.isGroup(v))
					groups.add(v);
			}
		return groups;
	}

	public final boolean canExpandOrCollapse(boolean expand) {
		for (Iterator it = targetGroups().iterator(); it.hasNext();)
			if (graph.isCollapsed((Vertex)it.next()) == expand)
				return true;
		return false;
	}

	public final void expandGroups(boolean recursive) {
		setCollapsed(false, recursive, "fl.command.expand.groups");
	}

	public final void collapseGroups(boolean recursive) {
		setCollapsed(true, recursive, "fl.command.collapse.groups");
	}

	private void setCollapsed(boolean collapsed, boolean recursive, String key) {
		NamedCompoundEdit edit = createEdit(getResources(this).getString(key));
		try {
			for (Iterator it = targetGroups().iterator(); it.hasNext();)
				groupGraph.setGroupCollapsed((Vertex)it.next(), collapsed, recursive, edit);
		} catch (EditException ex) {
			throw new IllegalStateException(ex);
		}
		postEdit(edit);
		update();
	}

	/** Sets the selected entities' confidence (all entities' when none is selected) back to its default. */
	public final void resetConfidence() {
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.reset.confidence"));
		Iterable targets = selection.isEmpty() ? groupGraph.getVertices() : new ArrayList(selection);
		for (Iterator it = targets.iterator(); it.hasNext();) {
			Object o = it.next();
			Vertex v = o instanceof Vertex ? (Vertex)o : vertex(o);
			if (v != null && isEntity(v.objectId))
				groupGraph.setAttribute(v, "confidence", FuzzyBoolean.HALF, edit);
		}
		postEdit(edit);
		update();
	}

	/** Sets an entity's confidence from a dial value in -1..1 (the entity's dial); one undoable edit. */
	public final void setConfidence(EntityId id, double value) {
		Vertex v = vertex(id);
		if (v == null)
			return;
		NamedCompoundEdit edit = createEdit(getResources(this).getString("fl.command.set.confidence"));
		groupGraph.setAttribute(v, "confidence", new FuzzyBoolean((value + 1.0) / 2.0), edit);
		postEdit(edit);
		update();
	}

	// ---- links drawn on the canvas

	private EntityId linkSource;

	public final void setSource(EntityId id) {
		linkSource = id;
	}

	/**
	 * True when a link may be made: from the vertex source (region BODY) to another vertex, or onto
	 * an edge that doesn't touch source; or, for the HEAD or TAIL end of the edge source, to a vertex
	 * that is neither end of it. No group takes part.
	 */
	public final boolean checkLink(EntityId source, EditorRegion region, EntityId target) {
		Vertex s = vertex(source);
		Vertex t = vertex(target);
		GraphEdge e = edge(region == EditorRegion.BODY ? target : source);
		if (region != EditorRegion.BODY)
			return e != null && t != null && !groupGraph.isGroup(t) && t != groupGraph.getSource(e) && t != groupGraph.getTarget(e);
		if (e != null)
			return s != null && !groupGraph.isGroup(s) && s != groupGraph.getSource(e) && s != groupGraph.getTarget(e);
		return s != null && t != null && s != t && !groupGraph.isGroup(s) && !groupGraph.isGroup(t);
	}

	/**
	 * Commits a drawn link in one edit: a new edge from source to target; a link onto an edge joins
	 * both at a new junctor of the default junctor operator; a HEAD or TAIL drag moves that end.
	 */
	public final void commitLink(EntityId source, EditorRegion region, EntityId target) {
		if (!checkLink(source, region, target))
			return;
		NamedCompoundEdit edit = createEdit(getResources(this).getString(region == EditorRegion.BODY ? "fl.command.add.edge" : "fl.command.reconnect.edge"));
		GraphEdge e = edge(region == EditorRegion.BODY ? target : source);
		Vertex t = vertex(target);
		if (region == EditorRegion.HEAD)
			groupGraph.moveEdge(e, groupGraph.getSource(e), t, edit);
		else if (region == EditorRegion.TAIL)
			groupGraph.moveEdge(e, t, groupGraph.getTarget(e), edit);
		else {
			if (e != null) {
				Vertex u = groupGraph.getSource(e), w = groupGraph.getTarget(e);
				t = graph.addJunctor(getDefaultJunctor(), edit);
				groupGraph.removeEdge(e, edit);
				graph.addEdge(u, t, edit);
				graph.addEdge(t, w, edit);
				moveIntoParent(t, u, edit);
			}
			graph.addEdge(vertex(source), t, edit);
		}
		postEdit(edit);
		update();
	}

	public final void setCanvas(Canvas c, boolean valid) {
		setDropTarget(c, valid);
	}

	public final void setDropTarget(Canvas c, boolean valid) {
		dropTarget = c;
		dropTargetValid = valid;
		for (Iterator it = editorWindows().iterator(); it.hasNext();)
			((EditorWindow)it.next()).repaintAll();
	}

	// ---- context menus

	private JPopupMenu menu(Action[] actions) {
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < actions.length; i++)
			if (actions[i] == null)
				menu.addSeparator();
			else
				menu.add(actions[i]);
		return menu;
	}

	private MenuActions actions() {
		EditorWindow w = activeWindow();
		return w == null ? null : w.menuActions;
	}

	public final JPopupMenu getElementMenu() {
		MenuActions a = actions();
		return menu(new Action[] {a.getNewEntityAction(), a.getInsertEntityAction(), a.getResetConfidenceAction(), null,
			a.getNewGroupAction(), null, MenuItem.DELETE});
	}

	public final JPopupMenu getContainerMenu() {
		MenuActions a = actions();
		return menu(new Action[] {a.getNewEntityAction(), null, a.getUngroupAction(), a.getCollapseGroupsAction(),
			a.getExpandGroupsAction(), a.getExpandGroupsRecursiveAction(), null, MenuItem.DELETE});
	}

	public final JPopupMenu getConnectionMenu() {
		MenuActions a = actions();
		return menu(new Action[] {a.getInsertEntityAction(), null, MenuItem.DELETE});
	}

	public final JPopupMenu getLabelMenu() {
		MenuActions a = actions();
		return menu(new Action[] {a.getEdgeWeightsItem(), a.getNoteNumbersItem()});
	}

	public final JPopupMenu getBackgroundMenu() {
		MenuActions a = actions();
		return menu(new Action[] {a.getNewEntityAction(), a.getSelectAllAction(), a.getDeselectAction(), null,
			a.getZoomToFitAction(), a.getZoomFullSizeAction()});
	}

	// ---- windows and view refresh

	private List editorWindows() {
		List windows = new ArrayList();
		if (controller != null)
			for (Iterator it = controller.windowIterator(); it.hasNext();) {
				Object w = it.next();
				if (w instanceof EditorWindow)
					windows.add(w);
			}
		return windows;
	}

	private EditorWindow activeWindow() {
		List windows = editorWindows();
		return windows.isEmpty() ? null : (EditorWindow)windows.get(0);
	}

	/** Lays the diagram out again in every window; from another thread it waits for the event thread. */
	public final void update() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new UpdateRunnable(this));
			return;
		}
		graph.changed();
		EventBus.getInstance().post(new Triplet("WILL_LAYOUT", this, null));
		for (Iterator it = editorWindows().iterator(); it.hasNext();)
			((EditorWindow)it.next()).getCanvas().update();
		EventBus.getInstance().post(new Triplet("DID_LAYOUT", this, null));
	}

	public final void refresh() {
		update();
	}

	public final void activate() {
		EventBus.getInstance().post(new Triplet("DOCUMENT_NEEDS_DATA", this, null));
	}

	public final void deactivate() {
		for (Iterator it = listeners.iterator(); it.hasNext();)
			((Visitor)it.next()).visit(new Triplet("DEACTIVATE", this, null));
	}

	@Override
	public void prepareSave() {
		deactivate();
	}

	// ---- notes as entries, for the notes exports

	public final ArrayList getEntries() {
		ArrayList entries = new ArrayList();
		for (Iterator it = groupGraph.getVertices().iterator(); it.hasNext();) {
			Vertex v = (Vertex)it.next();
			entries.add(new NoteEntry(v.objectId.value, getLabel(v.objectId), getNote(v.objectId),
				groupGraph.isGroup(v) ? "group" : isJunctor(v.objectId) ? "junctor" : "entity",
				groupGraph.isInCollapsedGroup(v)));
		}
		return entries;
	}

	public final ArrayList getItems() {
		return getEntries();
	}

	/** One element's title and note. */
	public static final class NoteEntry {
		public final int id;
		public final String name;
		public final String label;
		public final String text;
		private final String kind;
		private final boolean hidden;

		public NoteEntry(int id, String name, String note, String kind, boolean hidden) {
			this.id = id;
			this.name = name;
			this.label = note == null ? "" : note;
			this.text = this.label;
			this.kind = kind;
			this.hidden = hidden;
		}

		public final String getName() { return name; }
		public final String getKind() { return kind; }
		public final boolean isHidden() { return hidden; }
	}

	/** The document's title (its file name) and path. */
	public final class Info {
		public final String getName() {
			return controller.getFileName();
		}

		public final String getTitle() {
			if (getName() == null)
				return FLRes.INSTANCE.getString("fl.untitled", "Untitled");
			String file = getName();
			int dot = file.lastIndexOf('.');
			return dot > 0 ? file.substring(0, dot) : file;
		}
	}

	/** Development aid: random confidence changes on the selected entities. */
	public final class Mutator {
		private long seed = 1;
		private Random random = new Random(seed);
		private boolean auto;

		public final void nextMutation() {
			NamedCompoundEdit edit = createEdit("mutation");
			for (Iterator it = new ArrayList(selection).iterator(); it.hasNext();) {
				Vertex v = vertex(it.next());
				if (v != null && isEntity(v.objectId))
					groupGraph.setAttribute(v, "confidence", new FuzzyBoolean(random.nextDouble()), edit);
			}
			postEdit(edit);
			update();
		}

		public final void nextRandomSeed() {
			random = new Random(++seed);
		}

		public final void setAutoMutate(boolean flag) {
			auto = flag;
			if (auto)
				nextMutation();
		}
	}

	// ---- the document file

	@Override
	public StreamCodec getCodec() {
		return new DocumentCodec(this);
	}

	/** The selection set: every change tells the windows, once per update batch. */
	private final class SelectionSet extends LinkedHashSet {
		public final boolean add(Object o) {
			boolean changed = super.add(o);
			if (changed)
				selectionChanged();
			return changed;
		}

		public final boolean remove(Object o) {
			boolean changed = super.remove(o);
			if (changed)
				selectionChanged();
			return changed;
		}

		public final void clear() {
			if (!isEmpty()) {
				super.clear();
				selectionChanged();
			}
		}
	}

	// ---- edits and deferred posts

	/**
	 * Posts TITLE_CHANGED with the owner as source each time it runs.
	 */
	static final class TitleChangedPost implements Runnable {
		private final ColorMapper owner;

		public TitleChangedPost(ColorMapper colormapper) {
			super();
			owner = colormapper;
		}
		public final void run() { EventBus.getInstance().post( new Triplet("TITLE_CHANGED", owner)); owner.update(); }
	}

	/**
	 * Undoable toggle of edge-annotation visibility. Undo applies the inverse of the stored flag, so
	 * it assumes the edit recorded a real flip.
	 */
	static final class EdgeAnnotationsEdit extends AbstractUndoableEdit {
		private final ColorMapper owner;
		public EdgeAnnotationsEdit(ColorMapper colormapper, boolean flag) {
			super();
			owner = colormapper;
			enabled = flag;
		}

		@Override
		public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.edge.annotations.visible"); }
		@Override
		public final void undo() throws CannotUndoException {
			// Throws CannotUndoException before touching the setting if undo is not allowed.
			super.undo();
			ColorMapper.setEdgeAnnotationsVisible(owner, !enabled);
		}

		@Override
		public final void redo()
			throws CannotRedoException
		{
			super.redo();
			ColorMapper.setEdgeAnnotationsVisible(owner, enabled);
		}
		private boolean enabled;
	}

	/**
	 * Undoable toggle of confidence visibility. Undo applies the inverse of the stored flag, so it is
	 * only correct if the edit recorded a real flip.
	 */
	static final class ConfidenceEdit extends AbstractUndoableEdit {
		private final ColorMapper owner;

		public ConfidenceEdit(ColorMapper colormapper, boolean flag) {
			super();
			owner = colormapper;
			enabled = flag;
		}

		@Override
		public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.confidence.visible"); }
		@Override
		public final void undo() throws CannotUndoException { super.undo(); ColorMapper.setConfidenceVisible(owner, !enabled); }
		@Override
		public final void redo() throws CannotRedoException { super.redo(); ColorMapper.setConfidenceVisible(owner, enabled); }

		private boolean enabled;

	}

	/**
	 * Deferred call to the owner's update(); holds no state of its own.
	 */
	static final class UpdateRunnable implements Runnable {
		private final ColorMapper owner;
		public UpdateRunnable(ColorMapper colormapper) { super(); owner = colormapper; }
		public void run() { owner.update(); }
	}

	/**
	 * Undoable toggle of the add-successor setting. Undo applies the inverse of the stored flag, so it
	 * is only correct if the edit recorded a real flip.
	 */
	static final class AddSuccessorEdit extends AbstractUndoableEdit {
		private final ColorMapper owner;
		public AddSuccessorEdit(ColorMapper colormapper, boolean flag) {
			super();
			owner = colormapper;
			enabled = flag;
		}

		@Override
		public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.add.successor"); }
		@Override
		public final void undo() throws CannotUndoException { super.undo(); ColorMapper.setAddSuccessor(owner, !enabled); }
		@Override
		public final void redo() throws CannotRedoException {  super.redo(); ColorMapper.setAddSuccessor(owner, enabled);  }

		private boolean enabled;

	}

	static final class SymbolChangedPost implements Runnable {
		private final ColorMapper owner;

		public SymbolChangedPost(ColorMapper colormapper) {
			super();
			owner = colormapper;
		}

		/**
		 * Posts SYMBOL_CHANGED with the owner as source each time it runs.
		 */
		public final void run() { EventBus.getInstance().post( new Triplet("SYMBOL_CHANGED", owner)); }
	}

	/**
	 * Undoable toggle of edge-weight visibility. The prior state is taken to be !enabled, so the edit
	 * is only correct when it recorded an actual change.
	 */
	static final class EdgeWeightsEdit extends AbstractUndoableEdit
	{
		private final ColorMapper owner;

		public EdgeWeightsEdit(ColorMapper colormapper, boolean flag)
		{
			super();
			owner = colormapper;
			enabled = flag;
		}

		@Override
		public final String getPresentationName()
		{
			return ColorMapper.getResources(owner).getString("fl.command.set.edge.weights.visible");
		}

		@Override
		public final void undo()
			throws CannotUndoException
		{
			// super.undo() runs first: it throws CannotUndoException when undo is not allowed, leaving
			// the setting untouched.
			super.undo();
			ColorMapper.setEdgeWeightsVisible(owner, !enabled);
		}

		@Override
		public final void redo()
			throws CannotRedoException
		{
			super.redo();
			ColorMapper.setEdgeWeightsVisible(owner, enabled);
		}

		private boolean enabled;
	}

	/**
	 * Undoable change of one element's note. The element is looked up by id on every undo and redo, so
	 * both do nothing if it no longer exists.
	 */
	static final class NoteEdit extends AbstractUndoableEdit {
		private final ColorMapper owner;

		public NoteEdit(ColorMapper mapper, EntityId entity, String oldNote, String newNote) {
			super();
			owner = mapper;
			this.entity = entity;
			this.oldNote = oldNote;
			this.newNote = newNote;
		}

		@Override
		public final String getPresentationName() { return FLRes.INSTANCE.getString("fl.command.set.note", "Set Note"); }

		@Override
		public final void undo() throws CannotUndoException {
			super.undo();
			GraphElement graphelement;
			if((graphelement = ColorMapper.getGraph(owner).getElement(entity)) != null) {
				// The note is written before entityChanged is called, so that call sees the restored
				// value.
				ColorMapper.getGraph(owner).setAttribute(graphelement, "note", oldNote, null);
				owner.entityChanged(entity);
			}
		}

		@Override
		public final void redo() throws CannotUndoException {
			super.redo();
			GraphElement graphelement;
			if((graphelement = ColorMapper.getGraph(owner).getElement(entity)) != null) {
				ColorMapper.getGraph(owner).setAttribute(graphelement, "note", newNote, null);
				owner.entityChanged(entity);
			}
		}

		private EntityId entity;
		private String oldNote;
		private String newNote;
	}

	/**
	 * Undoable toggle of note-number visibility. Undo applies the inverse of the stored flag, so it is
	 * only correct if the edit recorded a real flip.
	 */
	static final class NoteNumbersEdit extends AbstractUndoableEdit {
		private final ColorMapper owner;
		public NoteNumbersEdit(ColorMapper colormapper, boolean flag) {
			super();
			owner = colormapper;
			enabled = flag;
		}

		@Override
		public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.note.numbers.visible"); }
		@Override
		public final void undo() throws CannotUndoException { super.undo(); ColorMapper.setNoteNumbersVisible(owner, !enabled); }
		@Override
		public final void redo() throws CannotRedoException { super.redo(); ColorMapper.setNoteNumbersVisible(owner, enabled); }

		private boolean enabled;
	}

	/**
	 * Undoable orientation change. Unlike the boolean toggles it stores both old and new Direction, so
	 * undo restores the exact prior value rather than an inverse.
	 */
	static final class OrientationEdit extends AbstractUndoableEdit {
		private final ColorMapper owner;
		public OrientationEdit(ColorMapper mapper, Direction direction, Direction direction1) {
			super();
			owner = mapper;
			oldOrientation = direction;
			newOrientation = direction1;
		}

		@Override
		public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.orientation"); }
		@Override
		public final void undo() throws CannotUndoException { super.undo(); ColorMapper.setOrientation(owner, oldOrientation); }
		@Override
		public final void redo() throws CannotRedoException { super.redo(); ColorMapper.setOrientation(owner, newOrientation); }

		private Direction oldOrientation;
		private Direction newOrientation;
	}
}
