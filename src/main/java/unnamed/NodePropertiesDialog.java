/*
 * A non-modal dialog that edits the node selected in the editor window's JTree: the name of any
 * node, plus color and symbol for entity classes, with a live preview. Tree selection changes call
 * setNode, which commits pending edits and then shows either a locked header or the matching
 * NodeEditor and its controls. Edits reach the document through ColorMapper's rename, setColor and
 * setSymbol, triggered by field, chooser and window listeners. After each change the tree model is
 * told the node changed. The static ...Of methods let the listener, editor and preview classes
 * reach the private members.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;
import com.lannetia.app.FLRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public final class NodePropertiesDialog extends JDialog {
    /**
     * Localized label texts, taken once from FLRes when the class loads.
     */
    public static final ResourceBundle bundle;
    private ClassNodeEditor classEditor;
    private DomainNodeEditor domainEditor;
    private JTree tree;
    /**
     * Editor of the last editable node selected. It stays set while a locked node or nothing is
     * shown, and is null until the first editable selection.
     */
    private NodeEditor activeEditor;
    /**
     * setNode commits pending edits only while this is false; the constructor sets it false.
     */
    public boolean ready;
    private JTextField nameField;
    private SymbolChooser symbolField;
    private JPanel topPanel;
    private JPanel namePanel;
    private JLabel iconLabel;
    private JLabel titleLabel;
    private Box headerBox;
    private JColorChooser colorChooser;
    private PreviewPanel previewPanel;
    private EditorWindow owner;
    /**
     * Node currently shown, or null; every commit method checks it through hasEditableNode before
     * touching the document.
     */
    private Labeled selectedNode;

    static {
        bundle = FLRes.INSTANCE.bundle;
    }

    public NodePropertiesDialog(EditorWindow owner, JTree tree) {
        // Passing false makes the dialog non-modal, so the main frame and tree stay usable while
        // it is open.
        super(owner.frame, false);
        this.classEditor = new ClassNodeEditor(this);
        this.domainEditor = new DomainNodeEditor(this);
        this.ready = false;
        this.owner = owner;
        this.tree = tree;
        // Closing only hides the dialog, so its listeners stay attached.
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
        final JComponent contentPane = (JComponent) this.getContentPane();
        Borders.setUniformPadding(contentPane, 10);
        // Header above, editors below.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.add(this.getHeaderBox());
        final JPanel panel = new JPanel(new BorderLayout(10, 0));
        panel.add(this.getTopPanel(), BorderLayout.NORTH);
        panel.add(this.getColorChooser(), BorderLayout.CENTER);
        panel.add(this.getPreviewPanel(), BorderLayout.SOUTH);
        Borders.setPadding(this.getColorChooser(), 10, 0, 0, 0);
        contentPane.add(panel);
        // pack must run first because the placement below uses the packed width and height.
        this.pack();
        final Rectangle bounds = owner.frame.getBounds();
        // Places the dialog right of the tree's grandparent container and bottom-aligned with the
        // frame. For example, a frame at (100, 50) sized 800x600, a grandparent width of 250 and a
        // dialog height of 400 give a dialog at (350, 250).
        this.setBounds(bounds.x + this.tree.getParent().getParent().getWidth(), bounds.y + bounds.height - this.getHeight(), this.getWidth(), this.getHeight());
        this.addWindowListener(new DialogWindowListener(this));
        this.tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler(this));
        // CLASS_CHANGED events on the document refresh the matching tree node's display through
        // ClassChangeListener.
        EventBus.getInstance().subscribe(new ClassChangeListener(this), "CLASS_CHANGED", (ColorMapper) this.owner.controller.document, true);
        this.initActions(owner);
    }

    private void initActions(final AppWindow appWindow) {
        final DocumentContext context = appWindow.getDocumentContext();
        SwingHelper.registerAccelerators(this, new Action[]{context.undoAction, context.redoAction});
        // Any property change of the document context makes EditorRefreshListener reload name,
        // color and symbol from the active editor.
        context.addPropertyChangeListener(new EditorRefreshListener(this));
        AppRes.installCloseHandler(this);
    }

    /**
     * Walks the domain nodes under the root and their entity-class children, comparing by identity
     * against o. nodeChanged fires on the first match only, and nothing happens if o is not found.
     */
    private void refreshNode(final Object o) {
        for (final Object next : (UndoableTreeNode) ((DefaultTreeModel) this.tree.getModel()).getRoot()) {
            final DomainNode domainNode = (DomainNode) next;
            if (domainNode.getDomain() == o) {
                ((DefaultTreeModel) this.tree.getModel()).nodeChanged(domainNode);
                return;
            }
            final Iterator iterator2 = domainNode.iterator();
            while (iterator2.hasNext()) {
                final EntityTreeNode entityTreeNode = (EntityTreeNode) iterator2.next();
                if (entityTreeNode.entityClass == o) {
                    ((DefaultTreeModel) this.tree.getModel()).nodeChanged(entityTreeNode);
                    return;
                }
            }
        }
    }

    /**
     * Components are created on first access and then reused; go through these getters, because
     * the fields stay null until then.
     */
    private JTextField getNameField() {
        if (this.nameField == null) {
            this.nameField = new JTextField();
            // Both losing focus and pressing Enter commit the name, through separate listeners.
            this.nameField.addFocusListener(new NameFieldFocusHandler(this));
            this.nameField.addActionListener(new NameFieldActionHandler(this));
        }
        return this.nameField;
    }

    private SymbolChooser getSymbolField() {
        if (this.symbolField == null) {
            // The chooser starts at Symbol.NONE; its SymbolChangeListener handles symbol commits.
            this.symbolField = new SymbolChooser(Symbol.NONE, false, new SymbolChangeListener(this));
            this.symbolField.setVisible(true);
        }
        return this.symbolField;
    }

    private JPanel getTopPanel() {
        if (this.topPanel == null) {
            this.topPanel = new JPanel(new BorderLayout(10, 0));
            this.topPanel.add(this.getSymbolField(), BorderLayout.WEST);
            this.topPanel.add(this.getNamePanel(), BorderLayout.CENTER);
        }
        return this.topPanel;
    }

    private JPanel getNamePanel() {
        if (this.namePanel == null) {
            this.namePanel = new JPanel(new BorderLayout());
            final JLabel label = new JLabel(NodePropertiesDialog.bundle.getString("fl.title") + ":");
            this.namePanel.add(label, BorderLayout.WEST);
            this.namePanel.add(this.getNameField(), BorderLayout.CENTER);
        }
        return this.namePanel;
    }

    private JLabel getIconLabel() {
        if (this.iconLabel == null) {
            this.iconLabel = new JLabel();
        }
        return this.iconLabel;
    }

    private JLabel getTitleLabel() {
        if (this.titleLabel == null) {
            this.titleLabel = new JLabel();
        }
        return this.titleLabel;
    }

    private Box getHeaderBox() {
        if (this.headerBox == null) {
            // The bottom padding of 10 separates the header from the editors.
            Borders.setPadding(this.headerBox = new Box(BoxLayout.X_AXIS), 0, 0, 10, 0);
            this.headerBox.add(this.getIconLabel());
            this.headerBox.add(Box.createRigidArea(new Dimension(10, 0)));
            this.headerBox.add(this.getTitleLabel());
            this.headerBox.add(Box.createGlue());
        }
        return this.headerBox;
    }

    /**
     * s names an icon resource; null clears the icon.
     */
    private void setHeader(final String s, final String text) {
        Icon d = null;
        if (s != null) {
            d = FLRes.INSTANCE.getIcon(s);
        }
        this.getIconLabel().setIcon(d);
        this.getTitleLabel().setText(text);
        // deriveFont works from the current font each time, so repeated calls leave the title
        // bold.
        this.getTitleLabel().setFont(this.getTitleLabel().getFont().deriveFont(Font.BOLD));
    }

    private JColorChooser getColorChooser() {
        if (this.colorChooser == null) {
            this.colorChooser = new JColorChooser();
            // An empty panel hides the chooser's own preview; PreviewPanel shows the result
            // instead.
            this.colorChooser.setPreviewPanel(new JPanel());
            // Listening on the selection model means each color pick runs commitColor through
            // ColorChangeListener.
            this.colorChooser.getSelectionModel().addChangeListener(new ColorChangeListener(this));
        }
        return this.colorChooser;
    }

    private PreviewPanel getPreviewPanel() {
        if (this.previewPanel == null) {
            this.previewPanel = new PreviewPanel(this);
        }
        return this.previewPanel;
    }

    /**
     * Reads activeEditor, so it must not run before the first editable node has been bound.
     */
    private void refreshPreview() {
        if (this.activeEditor.hasPreview()) {
            this.getPreviewPanel().repaint();
        }
    }

    /**
     * Switches the dialog to selectedNode. Null, or a node whose isEnabled() is true, shows only a
     * header. Any other EntityTreeNode or DomainNode binds its editor and shows that editor's
     * controls.
     */
    public final void setNode(final Labeled selectedNode) {
        // Commits edits for the previous node before selectedNode is replaced; flushEdits reads
        // selectedNode, so this order matters.
        if (!this.ready) {
            this.flushEdits();
        }
        this.selectedNode = selectedNode;
        // Built-in nodes are shown locked and cannot be edited.
        if (this.selectedNode == null || this.selectedNode.isEnabled()) {
            // The symbol field sits inside the top panel, so hiding the top panel hides it too.
            this.getColorChooser().setVisible(false);
            this.getPreviewPanel().setVisible(false);
            this.getTopPanel().setVisible(false);
            if (this.selectedNode == null) {
                this.setHeader(null, FLRes.INSTANCE.getText("fl.nothing.selected"));
            } else if (this.selectedNode instanceof EntityTreeNode) {
                this.setHeader("Class-Locked-32.png", FLRes.INSTANCE.getText("fl.class.builtin"));
            } else {
                if (!(this.selectedNode instanceof DomainNode)) {
                    // Only EntityTreeNode and DomainNode are handled; any other Labeled type ends
                    // here.
                    throw new AssertionError((Object) "Unknown node type.");
                }
                this.setHeader("Domain-Locked-32.png", FLRes.INSTANCE.getText("fl.domain.builtin"));
            }
        } else {
            if (this.selectedNode instanceof EntityTreeNode) {
                this.activeEditor = this.classEditor;
                // bind writes the node's name into the name field. The setText below then
                // overwrites it with getLabel().
                this.classEditor.bind((EntityTreeNode) selectedNode);
                this.setHeader("Class-32.png", FLRes.INSTANCE.getText("fl.class.edit"));
            } else {
                if (!(this.selectedNode instanceof DomainNode)) {
                    throw new AssertionError((Object) "Unknown node type.");
                }
                this.activeEditor = this.domainEditor;
                this.domainEditor.bind((DomainNode) selectedNode);
                this.setHeader("Domain-32.png", FLRes.INSTANCE.getText("fl.domain.edit"));
            }
            this.getTopPanel().setVisible(true);
            this.getNameField().setText(this.selectedNode.getLabel());
            this.getNameField().setEnabled(true);
            // Selecting all the text lets typing replace the whole name at once.
            this.getNameField().selectAll();
            if (this.activeEditor.hasColor()) {
                // setColor below notifies ColorChangeListener, which commits only while the
                // chooser is enabled; commitColor writes nothing if the color equals the class's
                // current one.
                this.getColorChooser().setEnabled(true);
                this.getColorChooser().setVisible(true);
                this.getColorChooser().setColor(this.activeEditor.getColor(this.selectedNode).toAwtColor());
            } else {
                this.getColorChooser().setVisible(false);
            }
            if (this.activeEditor.hasSymbol()) {
                this.getSymbolField().setEnabled(true);
                this.getSymbolField().setVisible(true);
                this.getSymbolField().setSymbol(this.activeEditor.getSymbol(this.selectedNode));
            } else {
                this.getSymbolField().setVisible(false);
            }
            // The preview is repainted last because PreviewPanel reads the name, color and symbol
            // controls just filled in above.
            if (this.activeEditor.hasPreview()) {
                this.getPreviewPanel().setVisible(true);
                this.refreshPreview();
            } else {
                this.getPreviewPanel().setVisible(false);
            }
        }
    }

    private void flushEdits() {
        this.commitEdits();
    }

    /**
     * Commits run in the order name, color, symbol, and each checks hasEditableNode on its own.
     */
    private void commitEdits() {
        this.commitName();
        this.commitColor();
        this.commitSymbol();
    }

    private boolean hasEditableNode() {
        // Mirrors setNode's branch: a node counts as editable only when isEnabled() returns false.
        return this.selectedNode != null && !this.selectedNode.isEnabled();
    }

    /**
     * Only entity classes carry a symbol, so domain nodes are skipped. setSymbol runs only when
     * the chooser's symbol differs, so repeated flushes add no further document changes.
     */
    private void commitSymbol() {
        if (this.hasEditableNode()) {
            if (this.selectedNode instanceof EntityTreeNode) {
                final ColorMapper colorMapper = (ColorMapper) this.owner.controller.document;
                final Symbol symbolValue = this.getSymbolValue();
                final EntityTreeNode entityTreeNode = (EntityTreeNode) this.selectedNode;
                if (!entityTreeNode.entityClass.getSymbol().equals((Object) symbolValue)) {
                    colorMapper.setSymbol(entityTreeNode.entityClass, symbolValue);
                    this.refreshTree();
                }
            }
        }
    }

    /**
     * Same pattern as commitSymbol: entity classes only, and the document changes only when the
     * chooser's color differs from the class's color.
     */
    private void commitColor() {
        if (this.hasEditableNode()) {
            if (this.selectedNode instanceof EntityTreeNode) {
                final ColorMapper colorMapper = (ColorMapper) this.owner.controller.document;
                final ColorRGB chosenColor = this.getChosenColor();
                final EntityTreeNode entityTreeNode = (EntityTreeNode) this.selectedNode;
                if (!entityTreeNode.entityClass.getColor().equals(chosenColor)) {
                    colorMapper.setColor(entityTreeNode.entityClass, chosenColor);
                    this.refreshTree();
                }
            }
        }
    }

    private void commitName() {
        if (this.hasEditableNode()) {
            // Surrounding spaces are trimmed and written back, so "  Foo " becomes "Foo" in both
            // the field and the rename call.
            final String trim = this.getNameField().getText().trim();
            this.getNameField().setText(trim);
            final ColorMapper colorMapper = (ColorMapper) this.owner.controller.document;
            boolean a = false;
            if (this.selectedNode instanceof EntityTreeNode) {
                a = colorMapper.rename(((EntityTreeNode) this.selectedNode).entityClass, trim);
            } else if (this.selectedNode instanceof DomainNode) {
                a = colorMapper.rename(((DomainNode) this.selectedNode).domain, trim);
            }
            // The tree is repainted and the node refreshed only when rename returns true.
            if (a) {
                this.tree.repaint();
                this.refreshTree();
            }
        }
    }

    private ColorRGB getChosenColor() {
        // Converts the chooser's AWT color into the document's ColorRGB type.
        return new ColorRGB(this.getColorChooser().getColor());
    }

    private String getNameText() {
        return this.getNameField().getText();
    }

    private Symbol getSymbolValue() {
        // Reads the chooser's public symbol field directly.
        return this.getSymbolField().symbol;
    }

    private void refreshTree() {
        if (this.selectedNode != null) {
            // Refreshes the preview and then tells the tree model that the selected node changed,
            // so it is re-rendered.
            this.refreshPreview();
            ((DefaultTreeModel) this.tree.getModel()).nodeChanged(this.selectedNode);
        }
    }

    /**
     * Static bridges that the listener, editor and preview classes use to reach this dialog's
     * private members.
     */
    public static void flushEditsOf(final NodePropertiesDialog nodePropertiesDialog) {
        nodePropertiesDialog.flushEdits();
    }

    public static JTextField nameFieldOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.getNameField();
    }

    public static void refreshNodeOf(final NodePropertiesDialog nodePropertiesDialog, final Object o) {
        nodePropertiesDialog.refreshNode(o);
    }

    public static JTree treeOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.tree;
    }

    public static NodeEditor activeEditorOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.activeEditor;
    }

    public static void refreshPreviewOf(final NodePropertiesDialog nodePropertiesDialog) {
        nodePropertiesDialog.refreshPreview();
    }

    public static void commitNameOf(final NodePropertiesDialog nodePropertiesDialog) {
        nodePropertiesDialog.commitName();
    }

    /**
     * Returns the raw field, which is null until getSymbolField has run; symbolEditorOf creates
     * the chooser when needed.
     */
    public static SymbolChooser symbolFieldOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.symbolField;
    }

    public static void commitEditsOf(final NodePropertiesDialog nodePropertiesDialog) {
        nodePropertiesDialog.commitEdits();
    }

    /**
     * Creates the chooser on demand, as getColorChooser does.
     */
    public static JColorChooser colorChooserOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.getColorChooser();
    }

    public static void commitColorOf(final NodePropertiesDialog nodePropertiesDialog) {
        nodePropertiesDialog.commitColor();
    }

    public static ColorRGB chosenColorOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.getChosenColor();
    }

    public static Symbol symbolValueOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.getSymbolValue();
    }

    public static String nameTextOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.getNameText();
    }

    public static SymbolChooser symbolEditorOf(final NodePropertiesDialog nodePropertiesDialog) {
        return nodePropertiesDialog.getSymbolField();
    }
}
