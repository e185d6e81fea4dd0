/*
 * Builds and caches the Swing actions behind an editor window's menus and toolbar. Each getter
 * creates its action on the first call and returns that same instance afterwards, so every
 * component bound to it shares one enabled state and label. Action bodies forward to the window,
 * to its ColorMapper, or to the domain tree passed in. Some actions are disabled at creation on
 * editions without print or live-search support. A back/forward history of selections is also
 * recorded, driven by SELECTION_STABILIZED events.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * Not thread-aware: the lazy getters check and assign plain fields, so they are meant to be called
 * from one thread.
 */
public final class MenuActions {

    private final EditorWindow         frame;
    private final ColorMapper      state;
    private final DropHandler domainTree;

    /**
     * Read once when the class loads and shared by every instance, so each edition check below
     * sees the same Edition object.
     */
    private static Edition      license = Edition.getEdition();
    /**
     * Used to fetch the show-sidebar and show-annotation-area labels, which differ from the labels
     * the actions are built with.
     */
    private static ResourceBundle bundle = FLRes.getInstance().bundle;

    public MenuActions(EditorWindow frame, DropHandler domainTree) {
        this.frame = frame;
        this.domainTree = domainTree;
        // The ColorMapper is fetched once here, so every action in this object keeps using that
        // instance.
        this.state = this.frame.getColorMapper();
    }

    private ToggleAction edgeWeightsItem;

    public final ToggleAction getEdgeWeightsItem() {
        if (edgeWeightsItem == null) {
            // Built with only a localized label; no handler is attached in this class, so
            // selecting it does nothing here beyond toggling its own state.
            edgeWeightsItem = new ToggleAction(new LocalizedAction("fl.menu.edge.weights", FLRes.INSTANCE));
        }
        return edgeWeightsItem;
    }

    private ToggleAction edgeAnnotationsItem;

    public final ToggleAction getEdgeAnnotationsItem() {
        if (edgeAnnotationsItem == null) {
            edgeAnnotationsItem = new ToggleAction(new LocalizedAction("fl.menu.edge.annotations", FLRes.INSTANCE));
        }
        return edgeAnnotationsItem;
    }

    private ToggleAction confidenceItem;

    public final ToggleAction getConfidenceItem() {
        if (confidenceItem == null) {
            confidenceItem = new ToggleAction(new LocalizedAction("fl.menu.confidence", FLRes.INSTANCE));
        }
        return confidenceItem;
    }

    private ToggleAction noteNumbersItem;

    public final ToggleAction getNoteNumbersItem() {
        if (noteNumbersItem == null) {
            noteNumbersItem = new ToggleAction(new LocalizedAction("fl.menu.note.numbers", FLRes.INSTANCE));
        }
        return noteNumbersItem;
    }

    private ToggleAction addSuccessorItem;

    public final ToggleAction getAddSuccessorItem() {
        if (addSuccessorItem == null) {
            addSuccessorItem = new ToggleAction(new LocalizedAction("fl.menu.add.successor", FLRes.INSTANCE));
            // Checked only at creation, so the disabled state set here for editions without print
            // support is never revisited by this class.
            if (!license.supportsPrint()) addSuccessorItem.setEnabled(false);
        }
        return addSuccessorItem;
    }

    private Action newEntityAction;

    public final Action getNewEntityAction() {
        if (newEntityAction == null) {
            newEntityAction = new Action2(new LocalizedAction("fl.menu.new.entity", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    // Reads entityClass at click time, so the ColorMapper's current choice is used
                    // rather than one captured at creation.
                    frame.newEntity(state.entityClass);
                }
            };
            if (!license.supportsPrint())
                newEntityAction.setEnabled(false);
        }
        return newEntityAction;
    }

    private Action insertEntityAction;

    public final Action getInsertEntityAction() {
        if (insertEntityAction == null) {
            insertEntityAction = new Action2(new LocalizedAction("fl.menu.insert.entity", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.insertEntity();
                }
            };
            // Starts disabled; the window enables it for one selected edge.
            insertEntityAction.setEnabled(false);
        }
        return insertEntityAction;
    }

    private Action resetConfidenceAction;

    public final Action getResetConfidenceAction() {
        if (resetConfidenceAction == null) {
            resetConfidenceAction = new Action2(new LocalizedAction("fl.menu.reset.confidence", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    state.resetConfidence();
                }
            };
        }
        return resetConfidenceAction;
    }


    /**
     * Returns a fresh action on each call, so the menu and toolbar versions get separate instances
     * with their own enabled state, tooltip and icon.
     */
    private Action createNewDomainAction() {
        return new Action2(new LocalizedAction("fl.menu.new.domain", FLRes.INSTANCE)) {
            @Override
            public final void actionPerformed(ActionEvent e) {
                domainTree.newDomain();
            }
        };
    }

    private Action newDomainAction;

    public final Action getNewDomainAction() {
        if (newDomainAction == null) {
            newDomainAction = createNewDomainAction();
            // Menu variant: on editions without live search, the edition note is appended to the
            // tooltip and the action is disabled.
            disableWithProNotice(newDomainAction);
        }
        return newDomainAction;
    }

    private Action newDomainToolbarAction;

    public final Action getNewDomainToolbarAction() {
        if (newDomainToolbarAction == null) {
            newDomainToolbarAction = createNewDomainAction();
            // Toolbar variant: disabled on editions without live search, and on beta editions it
            // also gets the pro marker icon.
            applyLicenseState(newDomainToolbarAction);
        }
        return newDomainToolbarAction;
    }

    private Action deleteDomainAction;

    public final Action getDeleteDomainAction() {
        if (deleteDomainAction == null) {
            deleteDomainAction = new Action2(new LocalizedAction("fl.menu.delete.domain", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    domainTree.deleteDomain();
                }
            };
            // Starts disabled; nothing in this class enables it, so it stays off until something
            // holding the cached instance turns it on.
            deleteDomainAction.setEnabled(false);
        }
        return deleteDomainAction;
    }

    private Action createNewClassAction() {
        return new Action2(new LocalizedAction("fl.menu.new.class", FLRes.INSTANCE)) {
            @Override
            public final void actionPerformed(ActionEvent e) {
                domainTree.newClass();
            }
        };
    }

    private Action newClassAction;

    public final Action getNewClassAction() {
        if (newClassAction == null) {
            newClassAction = createNewClassAction();
            // The tooltip note and the license-based disable depend on the edition, but the next
            // line disables the menu item on every edition.
            disableWithProNotice(newClassAction);
            newClassAction.setEnabled(false);
        }
        return newClassAction;
    }

    private Action newClassToolbarAction;

    public final Action getNewClassToolbarAction() {
        if (newClassToolbarAction == null) {
            newClassToolbarAction = createNewClassAction();
            applyLicenseState(newClassToolbarAction);
        }
        return newClassToolbarAction;
    }

    private Action deleteClassAction;

    public final Action getDeleteClassAction() {
        if (deleteClassAction == null) {
            deleteClassAction = new Action2(new LocalizedAction("fl.menu.delete.class", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    domainTree.deleteClass();
                }
            };
            deleteClassAction.setEnabled(false);
        }
        return deleteClassAction;
    }

    private Action exportDomainAction;

    public final Action getExportDomainAction() {
        if (exportDomainAction == null) {
            exportDomainAction = new Action2(new LocalizedAction("fl.menu.export.domain", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    domainTree.exportDomain();
                }
            };
            exportDomainAction.setEnabled(false);
        }
        return exportDomainAction;
    }

    private Action importDomainAction;

    public final Action getImportDomainAction() {
        if (importDomainAction == null) {
            importDomainAction = new Action2(new LocalizedAction("fl.menu.import.domain", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    domainTree.importDomain();
                }
            };
            if (!license.supportsPrint()) {
                importDomainAction.setEnabled(false);
            }
        }
        return importDomainAction;
    }

    private NodeMenuAction inspectNodeAction;

    public final NodeMenuAction getInspectNodeAction() {
        if (inspectNodeAction == null) {
            inspectNodeAction = new NodeMenuAction(new LocalizedAction("fl.menu.inspect.node", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    domainTree.inspectNode();
                }
            };
            inspectNodeAction.setEnabled(false);
            if (!license.supportsLiveSearch()) {
                inspectNodeAction.setEnabled(false);
            }
            // The initial tooltip text is looked up from the resource bundle once, at creation.
            inspectNodeAction.putValue(Action.SHORT_DESCRIPTION, FLRes.INSTANCE.getString("fl.menu.inspect.node.nothing"));
        }
        return inspectNodeAction;
    }

    private NodeMenuAction deleteNodeAction;

    public final NodeMenuAction getDeleteNodeAction() {
        if (deleteNodeAction == null) {
            deleteNodeAction = new NodeMenuAction(new LocalizedAction("fl.menu.delete.node", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    domainTree.deleteNode();
                }
            };
            deleteNodeAction.setEnabled(false);
            deleteNodeAction.putValue(Action.SHORT_DESCRIPTION, FLRes.INSTANCE.getString("fl.menu.delete.node.nothing"));
        }
        return deleteNodeAction;
    }

    /**
     * Public, unlike the other cached actions, so it can be read directly, but it stays null until
     * getSelectAllAction has run once.
     */
    public Action selectAllAction;

    public final Action getSelectAllAction() {
        if (selectAllAction == null) {
            selectAllAction = new Action2(new LocalizedAction("fl.menu.select.all", FLRes.INSTANCE)) {
                    @Override
                    public final void actionPerformed(ActionEvent e) {
                    frame.selectAll();
                }
            };
        }
        return selectAllAction;
    }

    public Action deselectAction;

    public final Action getDeselectAction() {
        if (deselectAction == null) {
            deselectAction = new Action2(new LocalizedAction("fl.menu.deselect", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.deselect();
                }
            };
        }
        return deselectAction;
    }

    private Action newGroupAction;

    public final Action getNewGroupAction() {
        if (newGroupAction == null) {
            newGroupAction = new Action2(new LocalizedAction("fl.menu.new.group", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.createGroup();
                }
            };
            if (!license.supportsPrint()) {
                newGroupAction.setEnabled(false);
            }
        }
        return newGroupAction;
    }

    private Action expandGroupsAction;

    public final Action getExpandGroupsAction() {
        if (expandGroupsAction == null) {
            expandGroupsAction = new Action2(new LocalizedAction("fl.menu.expand.groups", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    state.expandGroups(false);
                }
            };
            bindSelectionState(expandGroupsAction, true);
        }
        return expandGroupsAction;
    }

    private Action collapseGroupsAction;

    public final Action getCollapseGroupsAction() {
        if (collapseGroupsAction == null) {
            collapseGroupsAction = new Action2(new LocalizedAction("fl.menu.collapse.groups", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    state.collapseGroups(false);
                }
            };
            bindSelectionState(collapseGroupsAction, false);
        }
        return collapseGroupsAction;
    }

    private Action expandGroupsRecursiveAction;

    public final Action getExpandGroupsRecursiveAction() {
        if (expandGroupsRecursiveAction == null) {
            expandGroupsRecursiveAction = new Action2(new LocalizedAction("fl.menu.expand.groups.recursive", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    state.expandGroups(true);
                }
            };
            bindSelectionState(expandGroupsRecursiveAction, true);
        }
        return expandGroupsRecursiveAction;
    }

    private Action collapseGroupsRecursiveAction;

    public final Action getCollapseGroupsRecursiveAction() {
        if (collapseGroupsRecursiveAction == null) {
            collapseGroupsRecursiveAction = new Action2(new LocalizedAction("fl.menu.collapse.groups.recursive", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    state.collapseGroups(true);
                }
            };
            bindSelectionState(collapseGroupsRecursiveAction, false);
        }
        return collapseGroupsRecursiveAction;
    }

    private Action revealSelectionAction;

    public final Action getRevealSelectionAction() {
        if (revealSelectionAction == null) {
            revealSelectionAction = new Action2(new LocalizedAction("fl.menu.reveal.selection", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.revealSelection();
                }
            };
        }
        return revealSelectionAction;
    }

    private Action zoomToFitAction;

    public final Action getZoomToFitAction() {
        if (zoomToFitAction == null) {
            zoomToFitAction = new Action2(new LocalizedAction("fl.menu.zoom.to.fit", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.zoomToFit();
                }
            };
        }
        return zoomToFitAction;
    }

    private Action zoomFullSizeAction;

    public final Action getZoomFullSizeAction() {
        if (zoomFullSizeAction == null) {
            zoomFullSizeAction = new Action2(new LocalizedAction("fl.menu.zoom.full.size", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.actualSize();
                }
            };
        }
        return zoomFullSizeAction;
    }

    private Action hideSidebarAction;

    public final Action getHideSidebarAction() {
        if (hideSidebarAction == null) {
            hideSidebarAction = new Action2(new LocalizedAction("fl.menu.hide.sidebar", FLRes.INSTANCE)) {
                private String showName = LocalizedAction.stripMnemonicMarker(bundle.getString("fl.menu.show.sidebar"));
                // Field initializers run during construction, so hideName keeps the original label
                // even after it is overwritten below on editions without print support.
                private String hideName = getValue(Action.NAME).toString();
                @Override
                public final void actionPerformed(ActionEvent e) {
                    // A true result from toggleSidebar sets the hide label; false sets the
                    // show label.
                    putValue(Action.NAME, (frame.toggleSidebar()) ? hideName : showName);
                }
            };
            if (!license.supportsPrint()) {
                // On editions without print support the item starts with the show label; the first
                // click then relabels it from toggleSidebar's result.
                hideSidebarAction.putValue(Action.NAME, LocalizedAction.stripMnemonicMarker(bundle.getString("fl.menu.show.sidebar")));
            }
        }
        return hideSidebarAction;
    }

    private Action toggleSidebarCanvasFocusAction;

    public final Action getToggleSidebarCanvasFocusAction() {
        if (toggleSidebarCanvasFocusAction == null) {
            toggleSidebarCanvasFocusAction = new Action2(new LocalizedAction("fl.menu.toggle.sidebar.canvas.focus", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.toggleFocus();
                }
            };
        }
        return toggleSidebarCanvasFocusAction;
    }


    private Action hideAnnotationAreaAction;

    public final Action getHideAnnotationAreaAction() {
        if (hideAnnotationAreaAction == null) {
            hideAnnotationAreaAction = new Action2(new LocalizedAction("fl.menu.hide.annotation.area", FLRes.INSTANCE)) {
                // Same label scheme as the sidebar action, driven by toggleAnnotationArea.
                private String showName = LocalizedAction.stripMnemonicMarker(bundle.getString("fl.menu.show.annotation.area"));
                // Captured before any click, so it holds the label LocalizedAction gave the
                // action.
                private String hideName = getValue(Action.NAME).toString();
                @Override
                public final void actionPerformed(ActionEvent e) {
                    putValue(Action.NAME, (frame.toggleAnnotationArea()) ? hideName : showName);
                }
            };
        }
        return hideAnnotationAreaAction;
    }

    private ToggleAction gestureTableModeItem;

    public final ToggleAction getGestureTableModeItem() {
        if (gestureTableModeItem == null) {
            // Built on the shared tableModeModel, so every button made from this action reports
            // the same selected state and fires its listener once per change.
            gestureTableModeItem = new ToggleAction(new LocalizedAction("fl.menu.gesture.table.mode", FLRes.INSTANCE), tableModeModel);
        }
        return gestureTableModeItem;
    }

    /**
     * This initializer runs before the constructor body sets frame; that is harmless because the
     * listener reads frame only when an item event fires.
     */
    private JToggleButton.ToggleButtonModel tableModeModel = createToggleButtonModel();

    private JToggleButton.ToggleButtonModel createToggleButtonModel() {
        JToggleButton.ToggleButtonModel m = new JToggleButton.ToggleButtonModel();
        m.addItemListener(new ItemListener() {
            public final void itemStateChanged(ItemEvent e) {
                // SELECTED turns gesture mode on and DESELECTED turns it off, so the window
                // follows the toggle's state directly.
                boolean enabled = e.getStateChange() == ItemEvent.SELECTED;
                frame.setGestureMode(enabled);
            }
        });
        return m;
    }

    private Action exportDiagramPdfAction;

    public final Action getExportDiagramPdfAction() {
        if (exportDiagramPdfAction == null) {
            exportDiagramPdfAction = new Action2(new LocalizedAction("fl.menu.export.diagram.pdf", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.getDocument().exportDiagramPdf();
                }
            };
        }
        return exportDiagramPdfAction;
    }

    private Action exportDiagramJpegAction;

    public final Action getExportDiagramJpegAction() {
        if (exportDiagramJpegAction == null) {
            exportDiagramJpegAction = new Action2(new LocalizedAction("fl.menu.export.diagram.jpeg", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.getDocument().exportJpeg();
                }
            };
        }
        return exportDiagramJpegAction;
    }

    private Action exportDiagramPngAction;

    public final Action getExportDiagramPngAction() {
        if (exportDiagramPngAction == null) {
            exportDiagramPngAction = new Action2(new LocalizedAction("fl.menu.export.diagram.png", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.getDocument().exportPng();
                }
            };
        }
        return exportDiagramPngAction;
    }

    private Action exportNotesPdfAction;

    public final Action getExportNotesPdfAction() {
        if (exportNotesPdfAction == null) {
            exportNotesPdfAction = new Action2(new LocalizedAction("fl.menu.export.notes.pdf", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.getDocument().exportNotesPdf();
                }
            };
        }
        return exportNotesPdfAction;
    }

    private Action exportNotesTextAction;

    public final Action getExportNotesTextAction() {
        if (exportNotesTextAction == null) {
            exportNotesTextAction = new Action2(new LocalizedAction("fl.menu.export.notes.text", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.getDocument().exportNotesText();
                }
            };
        }
        return exportNotesTextAction;
    }

    private Action exportProjectXmlAction;

    public final Action getExportProjectXmlAction() {
        if (exportProjectXmlAction == null) {
            exportProjectXmlAction = new Action2(new LocalizedAction("fl.menu.export.project.xml", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    // Checked again at click time, so even if this action gets enabled, editions
                    // without live search export nothing.
                    if (license.supportsLiveSearch()) {
                        frame.getDocument().exportXml();
                    }
                }
            };
            applyLicenseState(exportProjectXmlAction);
        }
        return exportProjectXmlAction;
    }

    private Action exportProjectMpxAction;

    public final Action getExportProjectMpxAction() {
        if (exportProjectMpxAction == null) {
            exportProjectMpxAction = new Action2(new LocalizedAction("fl.menu.export.project.mpx", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    if (license.supportsLiveSearch()) {
                        frame.getDocument().exportMpx();
                    }
                }
            };
            applyLicenseState(exportProjectMpxAction);
        }
        return exportProjectMpxAction;
    }

    private Action exportOpmlAction;

    public final Action getExportOpmlAction() {
        if (exportOpmlAction == null) {
            exportOpmlAction = new Action2(new LocalizedAction("fl.menu.export.opml", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.getDocument().exportOpml();
                }
            };
        }
        return exportOpmlAction;
    }

    private Action printSetupAction;

    public final Action getPrintSetupAction() {
        if (printSetupAction == null) {
            printSetupAction = new Action2(new LocalizedAction("fl.menu.print.setup", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.pageSetup();
                }
            };
        }
        return printSetupAction;
    }

    private Action printAction;

    public final Action getPrintAction() {
        if (printAction == null) {
            printAction = new Action2(new LocalizedAction("fl.menu.print", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.print();
                }
            };
        }
        return printAction;
    }

    private Action ungroupAction;

    public final Action getUngroupAction() {
        if (ungroupAction == null) {
            ungroupAction = new Action2(new LocalizedAction("fl.menu.ungroup", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.ungroupSelection();
                }
            };
            if (!license.supportsPrint()) {
                ungroupAction.setEnabled(false);
            }
        }
        return ungroupAction;
    }

    private Action zoomInAction;

    public final Action getZoomInAction() {
        if (zoomInAction == null) {
            zoomInAction = new Action2(new LocalizedAction("fl.menu.zoom.in", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.zoomIn();
                }
            };
        }
        return zoomInAction;
    }

    private Action zoomOutAction;

    public final Action getZoomOutAction() {
        if (zoomOutAction == null) {
            zoomOutAction = new Action2(new LocalizedAction("fl.menu.zoom.out", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    frame.zoomOut();
                }
            };
        }
        return zoomOutAction;
    }

    private Action entityPropertiesAction;

    public final Action getEntityPropertiesAction() {
        if (entityPropertiesAction == null) {
            entityPropertiesAction = new Action2(new LocalizedAction("fl.menu.entity.properties", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    EntityId selected = state.getSelectedEntity();
                    // With no selected entity the click is ignored instead of opening an editor.
                    if (selected != null) {
                        frame.editElement(selected);
                    }
                }
            };
        }
        return entityPropertiesAction;
    }

    /** Editing a class, editing a domain and a domain's info all inspect the tree's selected node. */
    public final Action getEditClassAction() {
        return getInspectNodeAction();
    }

    public final Action getEditDomainAction() {
        // Shares the inspect-node instance, so enabling, disabling or relabelling any of these
        // three changes them all.
        return getInspectNodeAction();
    }

    public final Action getDomainInfoAction() {
        return getInspectNodeAction();
    }

    private Action duplicateClassAction;

    public final Action getDuplicateClassAction() {
        if (duplicateClassAction == null) {
            duplicateClassAction = new Action2(new LocalizedAction("fl.menu.duplicate.class", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    domainTree.duplicateClass();
                }
            };
            // Disabled on editions without live search, and marked with the pro icon on beta
            // editions.
            applyLicenseState(duplicateClassAction);
        }
        return duplicateClassAction;
    }

    private Action purchaseAction;

    public final Action getPurchaseAction() {
        if (purchaseAction == null) {
            purchaseAction = new Action2(new LocalizedAction("fl.menu.purchase", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    // The target address comes from the resource bundle key, so it can change
                    // without touching this code.
                    Environment.getInstance().openUrl(FLRes.INSTANCE.getString("fl.menu.visit.website.url"));
                }
            };
        }
        return purchaseAction;
    }

    /**
     * Back and Forward walk the history of selections made in this window.
     */
    private final ArrayList selectionHistory = new ArrayList();
    /**
     * Points at the entry now shown; -1 means nothing has been recorded yet.
     */
    private int historyIndex = -1;
    /**
     * Set while showHistory applies a stored selection, so the selection event that follows is not
     * recorded as a new entry when it arrives during that call.
     */
    private boolean navigating;
    private Action backAction;
    private Action forwardAction;

    /**
     * Builds both the back and forward actions and registers the history listener, all only once;
     * the forward action exists only after this has run.
     */
    public final Action getBackAction() {
        if (backAction == null) {
            backAction = new Action2(new LocalizedAction("fl.menu.back", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    showHistory(historyIndex - 1);
                }
            };
            forwardAction = new Action2(new LocalizedAction("fl.menu.forward", FLRes.INSTANCE)) {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    showHistory(historyIndex + 1);
                }
            };
            Visitor v = new Visitor() {
                public final void visit(Triplet target) {
                    recordSelection();
                }
            };
            selectionListeners.add(v);
            EventBus.getInstance().addListener(v, "SELECTION_STABILIZED", state, false);
            // Called only after both actions exist, because updateHistoryActions dereferences both
            // and would fail on a null.
            updateHistoryActions();
        }
        return backAction;
    }

    public final Action getForwardAction() {
        // Forces the shared setup, since the forward action is created only inside getBackAction.
        getBackAction();
        return forwardAction;
    }

    private void recordSelection() {
        // Copies the selection into a new ordered set, so later changes to state.selection do not
        // alter stored entries.
        java.util.Set current = new java.util.LinkedHashSet(state.selection);
        // Skips recording while navigating, for an empty selection, or when the selection equals
        // the current entry; Set equality ignores order, so a reordered selection counts as the
        // same.
        if (navigating || current.isEmpty()
                || (historyIndex >= 0 && selectionHistory.get(historyIndex).equals(current))) {
            return;
        }
        // Drops every entry after the current one before appending. Example: history A, B, C with
        // index 0 after two Backs; selecting D leaves A, D with index 1.
        while (selectionHistory.size() > historyIndex + 1) {
            selectionHistory.remove(selectionHistory.size() - 1);
        }
        selectionHistory.add(current);
        historyIndex = selectionHistory.size() - 1;
        updateHistoryActions();
    }

    private void showHistory(int index) {
        // Out-of-range targets are ignored, so Back at index 0 (asking for -1) or Forward at the
        // last entry does nothing.
        if (index < 0 || index >= selectionHistory.size()) {
            return;
        }
        historyIndex = index;
        navigating = true;
        // The finally block clears navigating even if setItems throws, so later selections are
        // still recorded.
        try {
            state.setItems((java.util.Set) selectionHistory.get(index));
        } finally {
            navigating = false;
        }
        updateHistoryActions();
    }

    private void updateHistoryActions() {
        // Example: with 3 entries and index 1 both are enabled; at index 2 only Back is; with 1
        // entry neither is.
        backAction.setEnabled(historyIndex > 0);
        forwardAction.setEnabled(historyIndex < selectionHistory.size() - 1);
    }

    /**
     * Disables the action and adds the pro-only note to its tooltip, but only on editions without
     * live search; otherwise the action is left as is.
     */
    private static void disableWithProNotice(Action a) {
        if (!license.supportsLiveSearch()) {
            a.putValue(Action.SHORT_DESCRIPTION, a.getValue(Action.SHORT_DESCRIPTION) + " - " + FLRes.INSTANCE.getString("fl.pro.version.only"));
            a.setEnabled(false);
        }
    }

    /**
     * The disable and the beta icon are independent, so on a beta edition the icon is added
     * whether or not the action ends up disabled.
     */
    private static void applyLicenseState(Action a) {
        if (!license.supportsLiveSearch()) {
            a.setEnabled(false);
        }
        if (Edition.isBetaEdition()) {
            a.putValue(Action.SMALL_ICON, LanneTiaApp.getProMarkerIcon());
        }
    }

    private ArrayList selectionListeners = new ArrayList();

    // Starts disabled; re-evaluated whenever the selection settles or a layout completes.
    private void bindSelectionState(final Action a, final boolean expand) {
        // Starts disabled; each listener call sets the state from canExpandOrCollapse, passing
        // true for the expand actions and false for the collapse ones.
        a.setEnabled(false);
        Visitor v = new Visitor() {
            public final void visit(Triplet target) {
                a.setEnabled(state.canExpandOrCollapse(expand));
            }
        };
        selectionListeners.add(v);
        // Listens to both selection and layout events, so the enabled state is refreshed after
        // either one.
        EventBus.getInstance().addListener(v, "SELECTION_STABILIZED", state, false);
        EventBus.getInstance().addListener(v, "DID_LAYOUT", state, false);
    }


    /**
     * Static accessors that expose this object's fields, plus the class-wide edition and bundle,
     * to code outside this class.
     */
    public static ColorMapper getState(MenuActions actions) { return actions.state; }

    public static EditorWindow getFrame(MenuActions actions) { return actions.frame; }

    public static DropHandler getDomainTree(MenuActions actions) { return actions.domainTree; }

    public static ResourceBundle getBundle() { return bundle; }

    public static Edition getLicense() { return license; }
}
