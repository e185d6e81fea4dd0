/*
 * Shows the document's domain models and their entity classes as a two-level Swing tree (domain
 * nodes under a hidden root, entity-class nodes under each domain) and lets the user act on them.
 * Double-clicks and popup menus forward actions to the document's ColorMapper and the
 * EditorWindow. In editions where supportsPrint is true, rows can be dragged to reorder domains or
 * move classes between domains. Each move becomes one undoable compound edit carrying a refresh
 * runnable. Popup menus, the drag source tree and drag modifiers are static, so they are shared by
 * every ProjectTree instance. The public static "Of"/"For" helpers let the anonymous listeners and
 * other classes reach instance state.
 */
package unnamed;

import com.lannetia.app.FLRes;
import com.lannetia.logicgraph.entityclass.EntityClass;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.UndoableEdit;

import org.jetbrains.annotations.Nullable;

/**
 * Implements Autoscroll so that a drag held near the top or bottom edge scrolls the enclosing
 * JViewport.
 */
public class ProjectTree extends JTree implements Autoscroll {

    /**
     * Read once from the look and feel in the static block and used for both the tree and the
     * renderer's non-selection background.
     */
    public static Color viewportBackground;
    private static ResourceBundle bundle = FLRes.INSTANCE.bundle;
    /**
     * Tree on which the most recent drag gesture started; the drop target compares against it so
     * that a tree only accepts drags that began on itself.
     */
    @Nullable private static ProjectTree sharedInstance;
    /**
     * Extended modifiers of the current drag, captured at gesture start and updated whenever the
     * drop action changes.
     */
    private static int dragModifiers;
    /**
     * Both popup menus are built lazily on first use and then reused by every tree; only their
     * texts and enabled states change per call.
     */
    private static JPopupMenu classPopupMenu;
    private static JPopupMenu domainPopupMenu;
    /**
     * Turns tooltips off while either popup menu is visible and back on when it closes, so
     * tooltips do not pop up over the menu.
     */
    private static final PopupMenuListener popupListener = new PopupMenuListener() {
        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            ToolTipManager.sharedInstance().setEnabled(false);
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            ToolTipManager.sharedInstance().setEnabled(true);
        }
    };
    private static Edition drawingInstance = Edition.getEdition();
    /**
     * Node and tree the open popup menu acts on; they are set each time a menu is built because
     * the menu's action listeners are created only once.
     */
    private static Labeled selectedNode;
    private static ProjectTree popupTree;
    private final EditorWindow controller;
    private final UndoableTreeNode rootNode;
    public DefaultTreeModel treeModel;
    private DropHandler dropHandler;
    private NodePropertiesDialog domainEditor;
    private DomainTreeCellRenderer cellRenderer;
    /**
     * Row height as first reported by JTree, kept so setCompactRows can switch between the base
     * height and the base plus 20.
     */
    private int baseRowHeight;

    static {
        viewportBackground = UIManager.getDefaults().getColor("Viewport.background");
    }

    public ProjectTree(EditorWindow controller, DropHandler dropHandler) {

        // Editing features (Alt double-click, dragging, drop target, drag-enabling selection
        // listener) are gated on the edition's supportsPrint flag.
        boolean editable = drawingInstance.supportsPrint();
        baseRowHeight = getRowHeight();

        this.controller = controller;

        rootNode =  new UndoableTreeNode((ColorMapper) this.controller.controller.document);
        treeModel = new DefaultTreeModel(rootNode);
        this.dropHandler = dropHandler;
        setModel(treeModel);

        // Registration is required because JTree shows cell tooltips only for components known to
        // the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(ProjectTree.this);

        // Runs before the root is hidden, so row 0 is the root and rows 1..childCount are the
        // still-collapsed domain nodes. The loop goes from the last row upward so that expanding a
        // row never shifts rows not yet visited. With three domains, row 3 is handled first, and
        // expanding it leaves rows 1 and 2 in place.
        Set<DomainModel2> expanded = findExpandableClasses();
        for (int i = rootNode.getChildCount(); i > 0; i--) {
            expandMatchingRow(i, expanded);
        }
        setShowsRootHandles(false);
        setRootVisible(false);

        cellRenderer = new DomainTreeCellRenderer();
        setCellRenderer(cellRenderer);
        setOpaque(true);
        setBackground(viewportBackground);
        ((DefaultTreeCellRenderer) getCellRenderer()).setBackgroundNonSelectionColor(viewportBackground);
        getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                // Only double-clicks on an entity-class node act. The mask keeps just Shift, Ctrl,
                // Meta, Alt and AltGraph, so an exact match is needed. Alt alone applies the class
                // to the selection (editable only); Shift alone selects all entities of the class.
                // Any other combination, including Ctrl+Alt or no key, shows the selected element
                // when editable.
                if (e.getClickCount() == 2) {
                    Labeled baseNode = getSelectedNode();
                    if (baseNode instanceof EntityTreeNode) {
                        EntityTreeNode node = (EntityTreeNode) baseNode;
                        int modifier = e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK
                                | InputEvent.META_MASK | InputEvent.ALT_MASK | InputEvent.ALT_GRAPH_MASK);
                        if (modifier == InputEvent.ALT_MASK) {
                            if (editable) {
                                handleEntityClick(node);
                            }
                        } else if (modifier == InputEvent.SHIFT_MASK) {
                            getDomain().selectAllOfClass(node.entityClass);
                        } else if (editable) {
                            notifyDomainSelection();
                        }
                    }
                }
            }
        });

        if (editable) {
            DragGestureListener gestureListener = new DragGestureListener() {
                @Override
                public void dragGestureRecognized(DragGestureEvent dge) {
                    // Records this tree as the drag source and the modifiers of the triggering
                    // event, so the drop target and other code can check both later.
                    getControllerOf(ProjectTree.this).hideWarning();
                    sharedInstance = ProjectTree.this;
                    dragModifiers = dge.getTriggerEvent().getModifiersEx();
                }
            };
            setDragEnabled(true);
            DragSource dragSource = DragSource.getDefaultDragSource();
            dragSource.createDefaultDragGestureRecognizer(ProjectTree.this, DnDConstants.ACTION_COPY_OR_MOVE, gestureListener);
            dragSource.addDragSourceListener(new DragSourceAdapter() {
                @Override
                public void dropActionChanged(DragSourceDragEvent dsde) {
                    dragModifiers = dsde.getGestureModifiersEx();
                }
            });

            ProjectTree.this.getModel().addTreeModelListener(createTreeModelListener());

            installDropTarget();

            TreeSelectionListener selectionListener = new TreeSelectionListener() {
                // Stays true until a selection lands on an entity-class node; while true, dragging
                // is always enabled.
                private boolean firstInvoke = true;

                @Override
                public void valueChanged(TreeSelectionEvent e) {
                    if (firstInvoke) {
                        // the first selection event always enables dragging
                        firstInvoke = ProjectTree.this.getSelectedEntityNode() == null;
                        setDragEnabled(true);
                    } else {
                        // After the first entity selection, dragging is allowed for any entity
                        // node, or for a domain node whose isEnabled returns false.
                        setDragEnabled(ProjectTree.this.getSelectedEntityNode() != null || ProjectTree.this.getSelectedDomainNode() != null && !ProjectTree.this.getSelectedDomainNode().isEnabled());
                    }
                }


            };

            getSelectionModel().addTreeSelectionListener(selectionListener);
        }
        // Runs after the root was hidden, so it addresses the second visible row.
        setSelectionRow(1);

        registerClassListener();
    }

    /**
     * When the mouse is not over the tree (for example, a keyboard-triggered menu), the menu is
     * built for the current selection, and null means no menu. Otherwise it uses the row closest
     * to the pointer, not the selection. Entity-class nodes get the class menu; every other node
     * is treated as a domain node.
     */
    public JPopupMenu getComponentPopupMenu() {

        TreePath path = null;
        Point point = getMousePosition();
        Labeled node = null;
        if (point == null) {
            node = getSelectedNode();
            if (node == null) {
                return null;
            }
        } else if ((path = getClosestPathForLocation(point.x, point.y)) != null) {
            node = (Labeled) path.getLastPathComponent();
        }


        if (node instanceof EntityTreeNode) {
            return buildClassPopupMenu(node);
        } else {
            return buildDomainPopupMenu(node);
        }
    }

    private JPopupMenu buildClassPopupMenu(final Labeled node) {
        selectedNode = node;
        popupTree = this;
        // The menu's item order is relied on below: 0 change class, 1 select all, 2 separator, 3
        // inspect, 4 delete. Adding or reordering items requires updating the getComponent
        // indices.
        if (classPopupMenu == null) {
            classPopupMenu = new GraphicsPopupMenu();
            classPopupMenu.addPopupMenuListener(popupListener);
            final ActionMenuItem changeClassMenuItem = new ActionMenuItem("", true);
            changeClassMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Set<EntityId> nodes = getDomainOf(popupTree).selection;
                    // Reassigning classes happens only when the popup tree's document has a
                    // non-empty selection.
                    if (!nodes.isEmpty())
                        getDomainOf(popupTree).applyToSelection(((EntityTreeNode) getSelectedNodeStatic())
                                .entityClass);
                }
            });
            classPopupMenu.add(changeClassMenuItem);
            final ActionMenuItem selectAllMenuItem = new ActionMenuItem("", true);
            selectAllMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getDomainOf(popupTree).selectAllOfClass(((EntityTreeNode) getSelectedNodeStatic())
                            .entityClass);
                }
            });
            classPopupMenu.add(selectAllMenuItem);

            classPopupMenu.addSeparator();
            final ActionMenuItem inspectMenuItem = new ActionMenuItem(
                    bundle.getString("fl.domainclass.inspect.class.0"), true);
            inspectMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    popupTree.editNode(getSelectedNodeStatic());
                }
            });
            if (Edition.isBetaEdition()) {
                inspectMenuItem.setIcon(LanneTiaApp.getProMarkerIcon());
                inspectMenuItem.setDisabledIcon(LanneTiaApp.getProMarkerIcon());
            }
            classPopupMenu.add(inspectMenuItem);
            final ActionMenuItem deleteClassMenuItem = new ActionMenuItem(
                    bundle.getString("fl.domainclass.delete.class.0"), true);
            deleteClassMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getDropHandlerOf(popupTree).deleteEntity((EntityTreeNode)getSelectedNodeStatic());
                }
            });
            classPopupMenu.add(deleteClassMenuItem);
        }
        // The per-call part: item labels are reformatted with the node's label, and enabled states
        // follow the edition flags and the node's isEnabled value.
        boolean liveSearchSupported = drawingInstance.supportsLiveSearch();
        boolean editable = drawingInstance.supportsPrint();
        EntityTreeNode eNode = (EntityTreeNode)node;
        String changeString = FLRes.INSTANCE.format("fl.domainclass.change.selected.entities.to.class.0", new String[]{node.
                getLabel()});
        ActionMenuItem item;
        (item = (ActionMenuItem) classPopupMenu.getComponent(0)).setText(changeString);
        item.setEnabled(editable);
        String selectString = FLRes.INSTANCE.format("fl.domainclass.select.all.entities.of.class.0", new String[]{node.
                getLabel()});

        (item = (ActionMenuItem) classPopupMenu.getComponent(1)).setText(selectString);
        String inspectString = FLRes.INSTANCE.format("fl.domainclass.inspect.class.0", new String[]{node.
                getLabel()});
        (item = (ActionMenuItem) classPopupMenu.getComponent(3)).setText(inspectString);
        item.setEnabled(!eNode.isEnabled() && liveSearchSupported);
        String deleteString = FLRes.INSTANCE.format("fl.domainclass.delete.class.0", new String[]{node.
                getLabel()});
        (item = (ActionMenuItem) classPopupMenu.getComponent(4)).setText(deleteString);
        item.setEnabled(!eNode.isEnabled() && editable);

        return classPopupMenu;
    }

    private JPopupMenu buildDomainPopupMenu(final Labeled node) {
        selectedNode = node;
        popupTree = this;


        // The domain menu has two items: index 0 inspect and index 1 delete.
        if (domainPopupMenu == null) {
            domainPopupMenu = new GraphicsPopupMenu();
            domainPopupMenu.addPopupMenuListener(popupListener);
            final ActionMenuItem inspectMenuItem = new ActionMenuItem(
                    bundle.getString("fl.domainclass.inspect.domain.0"), true);
            inspectMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    popupTree.editNode(getSelectedNodeStatic());
                }
            });
            if (Edition.isBetaEdition()) {
                inspectMenuItem.setIcon(LanneTiaApp.getProMarkerIcon());
                inspectMenuItem.setDisabledIcon(LanneTiaApp.getProMarkerIcon());
            }
            domainPopupMenu.add(inspectMenuItem);
            final ActionMenuItem deleteMenuItem = new ActionMenuItem(
                    bundle.getString("fl.domainclass.delete.domain.0"), true);
            deleteMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getDropHandlerOf(popupTree).deleteDomain((DomainNode)getSelectedNodeStatic());
                }
            });
            domainPopupMenu.add(deleteMenuItem);
        }
        DomainNode dNode = (DomainNode)node;
        String inspectString = FLRes.INSTANCE.format("fl.domainclass.inspect.domain.0", new String[]{node.getLabel()});
        ActionMenuItem item;
        (item = (ActionMenuItem) domainPopupMenu.getComponent(0)).setText(inspectString);
        item.setEnabled(!dNode.isEnabled() && drawingInstance.supportsLiveSearch());
        String deleteString = FLRes.INSTANCE.format("fl.domainclass.delete.domain.0", new String[]{node.getLabel()});
        (item = (ActionMenuItem) domainPopupMenu.getComponent(1)).setText(deleteString);
        item.setEnabled(!dNode.isEnabled() && drawingInstance.supportsPrint());
        return domainPopupMenu;
    }

    /**
     * The row must be a visible domain-node row: getPathForRow gives null for other rows, and the
     * cast relies on a DomainNode.
     */
    private void expandMatchingRow(int i, Set<DomainModel2> candidates) {
        Labeled node = getNodeAtRow(i);
        assert node instanceof DomainNode;
        if (candidates.contains(((DomainNode) node).getDomain()))
            expandRow(i);
    }

    /**
     * Walks every graph vertex and lets its entity class claim the first not-yet-claimed domain
     * model whose readOnlyEntityClasses contain it. A class already covered by a claimed model is
     * skipped. The scan stops early once every model is claimed. The result is the set of domains
     * to start expanded. Example: with models A{x} and B{y} and vertices of classes x, x and y, A
     * is claimed by the first x, the second x is skipped, and y claims B, which empties the
     * unclaimed set and returns.
     */
    private Set<DomainModel2> findExpandableClasses() {
        ColorMapper domain = (ColorMapper) controller.controller.document;
        List<DomainModel2> domains = domain.domainModels.domains;
        Set<DomainModel2> unfound = new HashSet<DomainModel2>(domains);

        Set<DomainModel2> found = new HashSet<DomainModel2>();
        Iterable<Vertex> vertices = domain.graph.getVertices();
        for (Vertex vertex : vertices) {
            EntityClass e = domain.graph.getEntityClass(vertex);

            boolean already = false;
            for (DomainModel2 domainModel : found) {
                if (domainModel.readOnlyEntityClasses.contains(e)) {
                    already = true;
                    break;
                }
            }
            if (already)
                continue;
            for (Iterator<DomainModel2> iter = unfound.iterator(); iter.hasNext(); ) {
                DomainModel2 candidate = iter.next();
                if (candidate.readOnlyEntityClasses.contains(e)) {
                    found.add(candidate);
                    iter.remove();
                    if (unfound.isEmpty())
                        return found;
                    break;
                }
            }
        }
        return found;
    }

    private void registerClassListener() {
        // On each CLASS_CHANGED event from the document, the object in the triplet's second slot
        // is looked up by identity in this tree, and its node is selected if present.
        Visitor visitor = new Visitor() {
            public void visit(Triplet triplet) {
                Object source = triplet.second;
                Labeled node = findNodeFor(ProjectTree.this, source);
                if (node != null) {
                    selectNodeFor(ProjectTree.this, node);
                }
            }
        };
        EventBus.getInstance().subscribe(visitor, "CLASS_CHANGED", controller.controller.document, true);
    }

    /**
     * Does nothing until a properties dialog exists. The dialog's ready flag is raised only for
     * the duration of the selection change, and the finally block lowers it even if the change
     * throws.
     */
    private void selectNode(Labeled node) {

        if (domainEditor != null) {
            domainEditor.ready = true;
            try {
                selectionModel.setSelectionPath(node.getTreePath());
            } finally {
                domainEditor.ready = false;
            }
        }
    }

    @Nullable
    private Labeled findNodeByObject(@Nullable Object source) {
        Labeled n = null;
        UndoableTreeNode root = (UndoableTreeNode) getModel().getRoot();
        for (Enumeration e = root.children(); e.hasMoreElements(); ) {
            if ((n = findNodeInSubtree((TreeNode) e.nextElement(), source)) != null) {
                return n;
            }
        }
        return null;
    }

    /**
     * Returns the node itself on a match. For a deeper match, it returns the direct child of this
     * node whose subtree contains the match.
     */
    @Nullable
    private Labeled findNodeInSubtree(TreeNode node, Object source) {
        Labeled n = (Labeled) node;
        if (n.getUserObject() == source) {
            return n;
        } else if (!n.isLeaf()) {
            for (Enumeration e = n.children(); e.hasMoreElements(); ) {
                n = (Labeled) e.nextElement();
                if (findNodeInSubtree(n, source) != null) {
                    return n;
                }
            }
        }
        return null;
    }

    private void installDropTarget() {
        final DropTargetAdapter adapter = new DropTargetAdapter() {
            // Row currently showing the drop indicator, or -1 for none; drag-over code compares
            // against it to repaint only when it changes.
            public int previousRow = -1;

            @Override
            public void dragOver(DropTargetDragEvent event) {
                // Drags that started on another tree, or outside any tree, are rejected. The
                // source row is the first selected row, which the single-selection mode leaves as
                // the dragged node.
                if (isSharedInstance(ProjectTree.this)) {
                    int sourceRow = getSelectionRows()[0];
                    if (isRowDisabled(sourceRow)) {
                        event.acceptDrag(DnDConstants.ACTION_NONE);
                    } else if (isEntityRow(sourceRow)) {
                        dragOverEntity(event, sourceRow);
                    } else {
                        dragOverDomain(event, sourceRow);
                    }
                } else {
                    event.rejectDrag();
                }
            }

            @Override
            public void drop(DropTargetDropEvent event) {

                clearDropIndicator();

                int sourceRow = getSelectionRows()[0];
                int dropRow = rowAtDropPointFor(ProjectTree.this, event);

                boolean reactOnDrop;

                // Nothing happens when the drop lands on no row (-1), on the source row itself, or
                // when either row is reported by isRowDisabled.
                if (!isRowDisabled(sourceRow) && !isRowDisabled(dropRow) && dropRow >= 0 && dropRow != sourceRow) {
                    Labeled dropNode = getNodeAtRowFor(ProjectTree.this, dropRow);
                    if (isEntityRow(sourceRow)) {
                        EntityTreeNode entityNode = (EntityTreeNode) getNodeAtRowFor(ProjectTree.this, sourceRow);
                        DomainNode parent = (DomainNode) entityNode.parent, toDomainNode;
                        int index;
                        // Dropping onto a class puts the dragged class just after it. Within the
                        // same domain when moving down, the removal first shifts later siblings
                        // up, so the drop node's old index is already the slot after it. Example:
                        // with A,B,C, dropping A on C gives index 2, A is removed leaving B,C, and
                        // inserting at 2 yields B,C,A. Moving up or into another domain needs the
                        // +1. Dropping onto a domain node inserts at its top (index 0).
                        if (dropNode instanceof EntityTreeNode) {
                            toDomainNode = (DomainNode) dropNode.getParent();
                            index = toDomainNode.getIndex(dropNode);
                            if (toDomainNode != parent || dropRow < sourceRow)
                                index++;
                        } else {
                            toDomainNode = (DomainNode) dropNode;
                            index = 0;
                        }

                        reactOnDrop = moveNode(bundle.getString("fl.move.class.node"), entityNode, parent,
                                toDomainNode, index);
                    } else {
                        if (sourceRow < 0) {
                            return;
                        }
                        // A class row as the target means its domain. Dropping within the source
                        // domain does nothing.
                        DomainNode sourceDomain = (DomainNode) getNodeAtRowFor(ProjectTree.this, sourceRow), targetDomain =
                                (DomainNode) (dropNode instanceof EntityTreeNode ? dropNode.getParent() : dropNode);
                        if (targetDomain == sourceDomain) {
                            return;
                        }
                        // Same index rule as for classes: the moved domain ends up just after the
                        // target domain. Example: with D0,D1,D2, dropping D2 on D0 gives index 1,
                        // and the result is D0,D2,D1.
                        int index = getRootNodeOf(ProjectTree.this).getIndex(targetDomain);
                        if (dropRow < sourceRow) {
                            index++;
                        }
                        reactOnDrop = moveNode(bundle.getString("fl.move.domain"), sourceDomain, rootNode, rootNode, index);
                    }
                    event.dropComplete(reactOnDrop);
                }
            }

            // Skips the edit when the node would land at its own parent and index. Otherwise it
            // records removal and insertion in one named compound edit, ends it and attaches the
            // refresh runnable so replaying the edit can refresh the tree. It then posts the edit
            // to the document, refreshes now and selects the moved node at its new position. It
            // returns whether a move happened, which drop passes to dropComplete.
            private boolean moveNode(String name, NodeSource node, LazyTreeNode fromNode, LazyTreeNode toNode,
                                     int index) {

                int sourceIndex = fromNode.getIndex(node);
                boolean sameDropPlace = fromNode == toNode && sourceIndex == index;
                if (!sameDropPlace) {
                    NamedCompoundEdit edit = getDomainOf(ProjectTree.this).createEdit(name);
                    fromNode.removeNode(node, edit);
                    toNode.insertNode(node, index, edit);
                    edit.end();
                    Runnable refreshTrees = createRefreshRunnable(toNode, fromNode);
                    edit.refresh = refreshTrees;
                    getDomainOf(ProjectTree.this).postEdit(edit);
                    refreshTrees.run();

                    NodeSource node1 = (NodeSource) toNode.getChildAt(index);
                    TreePath path = node1.getTreePath();
                    getSelectionModelOf(ProjectTree.this).setSelectionPath(path);
                }
                return !sameDropPlace;
            }

            @Override
            public void dragExit(DropTargetEvent dte) {
                clearDropIndicator();
            }

            // Moves the renderer's focused-row indicator to the row under the pointer. A row
            // reported by isRowDisabled clears the indicator and refuses the drop. Hovering over
            // the source row also refuses.
            private void dragOverEntity(DropTargetDragEvent event, int sourceRow) {
                int dropRow = rowAtDragPointFor(ProjectTree.this, event);
                if (isRowDisabled(dropRow)) {
                    dropRow = -1;
                    event.acceptDrag(DnDConstants.ACTION_NONE);
                }
                if (dropRow != previousRow) {
                    // repaintIndicator is called before and after previousRow is updated, so both
                    // the old and the new indicator rows are redrawn.
                    getRendererOf(ProjectTree.this).focusedRow = dropRow;
                    repaintIndicator();
                    previousRow = dropRow;
                    repaintIndicator();
                }
                if (sourceRow == previousRow) {
                    event.acceptDrag(DnDConstants.ACTION_NONE);
                }
            }

            // For domain drags the indicator is shown on the drop domain's last child, or on the
            // domain itself when it is empty, marking the spot just below that domain's block.
            // Hovering anywhere in the source domain refuses the drop and shows no indicator.
            private void dragOverDomain(DropTargetDragEvent event, int sourceRow) {
                int dropRow = rowAtDragPointFor(ProjectTree.this, event);
                int rowToIndicate = -1;
                if (isRowDisabled(dropRow)) {
                    dropRow = -1;
                    event.acceptDrag(DnDConstants.ACTION_NONE);
                } else if (dropRow >= 0) {
                    DomainNode dropDomain = domainOfRow(dropRow), sourceDomain = domainOfRow(sourceRow);
                    Labeled dropLastNode = insertionAnchor(dropDomain);

                    rowToIndicate = getRowForPath(dropLastNode.getTreePath());

                    if (sourceDomain == dropDomain) {
                        event.acceptDrag(DnDConstants.ACTION_NONE);
                        rowToIndicate = -1;
                    }
                }
                if (rowToIndicate != previousRow) {
                    getRendererOf(ProjectTree.this).focusedRow = rowToIndicate;
                    repaintIndicator();
                    previousRow = rowToIndicate;
                    repaintIndicator();
                }
                if (dropRow == sourceRow) {
                    event.acceptDrag(DnDConstants.ACTION_NONE);
                }
            }

            private DomainNode domainOfRow(int row) {
                if (isEntityRow(row)) {
                    EntityTreeNode toNode = (EntityTreeNode) getNodeAtRowFor(ProjectTree.this, row);
                    return (DomainNode) toNode.parent;
                } else {
                    return (DomainNode) getNodeAtRowFor(ProjectTree.this, row);
                }
            }

            // Returns the domain's last child, or the domain itself when it has no children.
            private Labeled insertionAnchor(DomainNode dropDomain) {
                int childCount = dropDomain.getChildCount();
                return childCount == 0 ? dropDomain : (Labeled) dropDomain.getChildAt(childCount - 1);
            }

            // A negative row (nothing under the pointer) gives false; otherwise the result is the
            // node's isEnabled value.
            private boolean isRowDisabled(int row) {
                if (row >= 0) {
                    Labeled dropNode = getNodeAtRowFor(ProjectTree.this, row);
                    return dropNode.isEnabled();
                }
                return false;
            }

            private boolean isEntityRow(int row) {
                if (row >= 0) {
                    Labeled dropNode = getNodeAtRowFor(ProjectTree.this, row);
                    return dropNode instanceof EntityTreeNode;
                }
                return false;
            }

            private void repaintIndicator() {
                if (previousRow >= 0)
                    repaint(getRowBounds(previousRow));
            }

            // Clears the indicator on both drop and drag exit, so no stale line stays painted.
            private void clearDropIndicator() {
                getRendererOf(ProjectTree.this).focusedRow = -1;
                repaintIndicator();
                previousRow = -1;
            }
        };

        // A fresh DropTarget has no listener yet, so the TooManyListenersException branch only
        // prints the trace.
        DropTarget dropTarget = new DropTarget();
        try {
            dropTarget.addDropTargetListener(adapter);
        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        setDropTarget(dropTarget);
    }

    /**
     * Callers must pass a visible row, since getPathForRow yields null otherwise.
     */
    private Labeled getNodeAtRow(int row) {
        TreePath path = getPathForRow(row);
        return (Labeled) path.getLastPathComponent();
    }

    private int rowAtDragPoint(DropTargetDragEvent e) {
        return rowAtPoint(e.getLocation());
    }

    private int rowAtDropPoint(DropTargetDropEvent e) {
        return rowAtPoint(e.getLocation());
    }

    /**
     * Returns -1 when the point is not over a row; the drag code treats -1 as no target.
     */
    private int rowAtPoint(Point p) {
        return getRowForLocation(p.x, p.y);
    }

    private ColorMapper getDomain() {
        return controller.getColorMapper();
    }

    @Nullable
    public final EntityTreeNode getSelectedEntityNode() {
        Labeled n = getSelectedNode();
        EntityTreeNode result = null;

        if (n instanceof EntityTreeNode) {
            result = ((EntityTreeNode)n);
        }
        return result;
    }

    @Nullable
    public final Labeled getSelectedNode() {
        TreePath path;
        Labeled node = null;
        if ((path = getSelectionPath())!= null) {
            node = (Labeled) path.getLastPathComponent();
        }
        return node;
    }

    @Nullable
    public final DomainNode getSelectedDomainNode() {
        Labeled n = getSelectedNode();
        DomainNode result = null;

        if (n instanceof DomainNode) {
            result = ((DomainNode)n);
        }
        return result;
    }

    @Nullable
    public final EntityClass getSelectedEntityClass() {
        EntityTreeNode node;
        if ((node = getSelectedEntityNode()) == null) {
            return null;
        } else  {
            return node.entityClass;
        }
    }

    /**
     * Alt double-click path: with an empty document selection it just shows the selected element;
     * otherwise every selected entity is given this class.
     */
    private void handleEntityClick(EntityTreeNode node) {
        Set<EntityId> selectedElements = getDomain().selection;
        if (selectedElements.isEmpty()) {
            notifyDomainSelection();
        } else {
            getDomain().applyToSelection( node.entityClass);
        }
    }

    private void notifyDomainSelection() {
        controller.showElementAt(getDomain().selectedElement);
    }

    public final UndoableEdit insertEntityGroup(DomainModel2 domain) {
        return insertNode(domain, rootNode.getChildCount(), rootNode);
    }

    public final UndoableEdit insertEntityClass(EntityClass entityClass, DomainNode node, int index) {
        return insertNode(entityClass, index, node);
    }

    /**
     * Adds the object as a child at index through the node's addChildAt, which returns the
     * undoable edit. It then tells the model about the insertion and expands the new child. The
     * index must be valid for the parent's child list.
     */
    private UndoableEdit insertNode(Object node, int index, LazyTreeNode parent) {
        int[] indices = new int[]{index};
        UndoableEdit e = parent.addChildAt(node, index, treeModel);
        treeModel.nodesWereInserted(parent, indices);
        setExpandedState(((NodeSource) parent.
                getChildAt(index)).getTreePath(), true);
        return e;
    }

    /**
     * The index is read before removal, because nodesWereRemoved needs the position the node had.
     */
    public final UndoableEdit removeDomainNode(final DomainNode node) {
        Object[] nodes = new Object[]{node};
        int[] indices = new int[]{rootNode.getIndex(node)};
        UndoableEdit e = rootNode.removeChild((TreeNode) node, treeModel);
        treeModel.nodesWereRemoved(rootNode, indices, nodes);
        return e;
    }

    public final UndoableEdit removeEntityNode(final EntityTreeNode node) {
        Object[] nodes = new Object[]{node};
        DomainNode parent = (DomainNode) node.parent;
        int[] indices = new int[]{parent.getIndex(node)};
        UndoableEdit e  = parent.removeChild(node, treeModel);
        treeModel.nodesWereRemoved(parent, indices, nodes);
        return e;
    }

    /**
     * True only for the tree on which the latest drag gesture started.
     */
    public static boolean isSharedInstance(ProjectTree instance) {
        return instance == sharedInstance;
    }

    public static int getDragModifiers() {
        return dragModifiers;
    }

    protected TreeModelListener createTreeModelListener() {
        return new TreeNodeInsertListener(this);
    }

    /**
     * The properties dialog is created on first use and then reused by this tree; in editions
     * without supportsPrint, the request does nothing.
     */
    public final void editSelectedNode() {
        editNode(getSelectedNode());
    }

    public final void editNode(Labeled node) {
        if (drawingInstance.supportsPrint()){
            if (domainEditor == null)
                domainEditor = new NodePropertiesDialog(
                        controller, ProjectTree.this);
            domainEditor.setNode(node);
            domainEditor.setVisible(true);
        }
    }

    /**
     * True gives the base height plus 20 pixels; false restores the base height.
     */
    public final void setCompactRows(boolean b) {
        setRowHeight(b ? baseRowHeight + 20 : baseRowHeight);
    }

    /**
     * Builds a refresh that fires nodeStructureChanged on the old node, and also on the new node
     * when it differs (a null new node falls back to the old one). Because nodeStructureChanged
     * collapses the affected subtree, a refresh at the root first records which domains are
     * expanded and re-expands them afterwards. moveNode passes the target as the old node and the
     * source parent as the new node.
     */
    public final Runnable createRefreshRunnable(final TreeNode oldNode, final TreeNode newNode) {
        final TreeNode node = newNode == null ? oldNode : newNode;
        return new Runnable() {
            public void run() {
                Set<NodeSource> expandedDomains = null;
                if (oldNode == getRootNodeOf(ProjectTree.this)) {
                    expandedDomains = new HashSet<NodeSource>();
                    for (Iterator<DomainNode> iterator =
                                 getRootNodeOf(ProjectTree.this).iterator(); iterator.hasNext();) {
                        DomainNode domainNode = iterator.next();
                        if (!isCollapsed(domainNode.getTreePath())) {
                            expandedDomains.add(domainNode);
                        }
                    }
                }
                getTreeModelOf(ProjectTree.this).nodeStructureChanged(oldNode);
                if (oldNode != node) {
                    getTreeModelOf(ProjectTree.this).nodeStructureChanged(node);
                }
                if (expandedDomains != null) {
                    for (NodeSource nodeSource : expandedDomains) {
                        setExpandedStateFor(ProjectTree.this, nodeSource.getTreePath(), true);
                    }
                }
            }
        };
    }

    /**
     * The parent must be a JViewport. The insets cover the part of the tree scrolled out of view
     * plus a 20-pixel band inside each visible edge. Example: with tree height 1000, viewport 200
     * and view y 300, the top inset is 320 and the bottom inset is 1000-300-200+20 = 520.
     */
    public Insets getAutoscrollInsets() {
        JViewport viewPort = (JViewport) getParent();
        int viewHeight = viewPort.getSize().height;
        int diagramHeight = getSize().height;
        int topOffset = viewPort.getViewPosition().y;
        int bottomOffset = diagramHeight - topOffset - viewHeight;
        return new Insets(topOffset + 20, 0, bottomOffset + 20, 0);
    }

    /**
     * Scrolls toward the nearer viewport edge by the pointer's distance to that edge, clamped to 0
     * and to treeHeight - viewportHeight. Example: with view top 300, height 200 and p.y 490, the
     * distances are 190 to the top and 10 to the bottom, so the view moves down 10 to top 310.
     */
    public void autoscroll(Point p) {
        JViewport viewport = (JViewport) getParent();
        Point offset = viewport.getViewPosition();
        Dimension viewportSize = viewport.getSize();
        int top = offset.y;
        int bottom = top + viewportSize.height;
        int oY = p.y - top;
        int bY = bottom - p.y;
        int dY = bY < oY ? bY : -oY;
        top += dY;
        if (top < 0)
            top = 0;
        int newTop = getSize().height - viewportSize.height;
        if (top > newTop)
            top = newTop;
        offset.translate(0, top - offset.y);
        viewport.setViewPosition(offset);
    }

    /**
     * Static forwarders exposing private members and fields, used by the anonymous listeners and
     * callers that only hold a tree reference.
     */
    public static void handleEntityClickFor(ProjectTree tree, EntityTreeNode node) {
        tree.handleEntityClick(node);
    }

    public static ColorMapper getDomainOf(ProjectTree tree) {
        return tree.getDomain();
    }

    public static void notifyDomainSelectionFor(ProjectTree tree) {
        tree.notifyDomainSelection();
    }

    public static EditorWindow getControllerOf(ProjectTree tree) {
        return tree.controller;
    }

    public static ProjectTree setSharedInstance(ProjectTree tree) {
        sharedInstance = tree;
        return tree;
    }

    public static int setDragModifiers(int modifiersEx) {
        dragModifiers = modifiersEx;
        return modifiersEx;
    }

    public static DropHandler getDropHandlerOf(ProjectTree tree) {
        return tree.dropHandler;
    }

    public static Labeled findNodeFor(ProjectTree tree, Object source) {
        return tree.findNodeByObject(source);
    }

    public static void selectNodeFor(ProjectTree tree, Labeled node) {
        tree.selectNode(node);
    }

    public static int rowAtDragPointFor(ProjectTree tree, DropTargetDragEvent e) {
        return tree.rowAtDragPoint(e);
    }

    public static int rowAtDropPointFor(ProjectTree tree, DropTargetDropEvent e) {
        return tree.rowAtDropPoint(e);
    }

    public static Labeled getNodeAtRowFor(ProjectTree tree, int row) {
        return tree.getNodeAtRow(row);
    }

    public static ResourceBundle getBundle() {
        return bundle;
    }

    public static DefaultTreeModel getTreeModelOf(ProjectTree tree) {
        return tree.treeModel;
    }

    public static UndoableTreeNode getRootNodeOf(ProjectTree tree) {
        return tree.rootNode;
    }

    public static TreeSelectionModel getSelectionModelOf(ProjectTree tree) {
        return tree.selectionModel;
    }

    public static void setExpandedFor(ProjectTree tree, TreePath path, boolean expand) {
        tree.setExpandedState(path, expand);
    }

    public static DomainTreeCellRenderer getRendererOf(ProjectTree tree) {
        return tree.cellRenderer;
    }

    /**
     * Node of the most recently built popup menu, shared across all trees.
     */
    public static Labeled getSelectedNodeStatic() {
        return selectedNode;
    }

    public static void setExpandedStateFor(ProjectTree tree, TreePath path, boolean expand) {
       tree.setExpandedState(path, expand);
    }
}
