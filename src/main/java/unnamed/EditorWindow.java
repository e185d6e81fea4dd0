/*
 * Builds the Swing editor frame for a document. The toolbar with the find field and caution label
 * sits on top, a sidebar holds the project tree and the layout and operator combos, and a split
 * pane holds the zoomable canvas above the symbol, title and note area. Most components are
 * created lazily by caching getters, so the constructor's call order decides what exists when.
 * Actions go to the ColorMapper model from the document, and syncControls copies model state back
 * into toggles and combos when the window opens. Gesture mode moves the toolbar down, hides the
 * menu bar, rebinds accelerators on the content pane and goes full screen.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lorrerel.graph.GraphRes;
import com.lorrerel.symbol.Symbol;
import com.lannetia.app.FLPreferenceData;
import com.lannetia.app.FLRes;
import com.lannetia.decisiongraph.DecisionGraphOperatorFamily;
import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lannetia.logicgraph.operator.FuzzyAndVertexOperator;
import com.lannetia.logicgraph.operator.FuzzyOrVertexOperator;
import com.lannetia.logicgraph.operator.VertexOperator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Relies on state inherited from AppWindow: frame, controller (the ProjectDocument), the disposed
 * flag, windowMenu, getUndoManager() and activate().
 */
public class EditorWindow extends AppWindow {

	/**
	 * Shared 11-point Dialog font for the small labels and combos of the sidebar and the debug
	 * box. It is set once in the static block.
	 */
	private static Font smallFont;
	private JCheckBox autoMutateBox;
	/**
	 * Index of the last fuzzy AND or fuzzy OR item in the junctor combo. It is recorded only when
	 * edition.supportsLiveSearch() is false, and JunctorComboListener reverts disallowed picks to
	 * it.
	 */
	private int junctorIndex;
	/**
	 * Same as junctorIndex, but for the entity operator combo and EntityOperatorComboListener.
	 */
	private int entityOperatorIndex;
	/**
	 * Created in addFindField. Its text is searched on every edit and again whenever the field
	 * gains focus.
	 */
	private JTextField findField;
	/**
	 * Starts true. toggleAnnotationArea flips it, DividerLocationListener sets it back to true
	 * when the divider is dragged up, and isBottomPaneCollapsed reads it for the active window.
	 */
	private boolean bottomPaneVisible = true;
	/**
	 * Height of the annotation area, saved when the area is hidden as split pane height minus
	 * divider location. Showing the area again restores this same height.
	 */
	private int bottomPaneHeight;
	private ResourceBundle bundle = FLRes.getInstance().bundle;
	/**
	 * Receives the canvas's input and passes it to the handlers registered in getCanvas: pointer,
	 * key, hover, and edit when edition.supportsPrint() is true.
	 */
	private InputEventQueue eventQueue;
	/**
	 * Created by the field initializers, before the constructor body runs, because MenuActions and
	 * the project tree both take it. Tree selection events are forwarded to it.
	 */
	private DropHandler dropHandler = new DropHandler(this);
	/**
	 * Reads and writes an entity's note through the model. Notes are editable for every entity.
	 */
	private ElementTextAccessor noteTextAccessor = new ElementTextAccessor() {
		@Nullable
		public final String getText(ColorMapper colormapper, EntityId entity) {
			return colormapper.getNote(entity);
		}

		public final void setText(ColorMapper colormapper, String text, EntityId entity) {
			colormapper.setNote(text, entity);
		}

		public final boolean canEdit(ColorMapper colormapper, EntityId entity) {
			return true;
		}
	};
	/**
	 * Reads and writes an entity's title. Unlike notes, editability is decided by the model's
	 * canEditTitle.
	 */
	private ElementTextAccessor titleTextAccessor = new ElementTextAccessor() {
		@Nullable
		public final String getText(ColorMapper colormapper, EntityId entity) {
			return colormapper.getTitle(entity);
		}

		public final void setText(ColorMapper colormapper, String text, EntityId entity) {
			colormapper.setTitle(text, entity);
		}

		public final boolean canEdit(ColorMapper colormapper, EntityId entity) {
			return colormapper.canEditTitle(entity);
		}
	};
	/**
	 * Built hidden by getSidebar. setMutationBoxVisible is the only code here that shows it.
	 */
	private Box mutationBox;
	/**
	 * Null until the first page setup or print, which seeds it with the printer job's default
	 * page. Afterwards it keeps the last format confirmed in the page dialog.
	 */
	private PageFormat pageFormat;
	/**
	 * Windows iconified when gesture mode was entered, as returned by iconifyOtherWindows.
	 * restoreOtherWindows restores them when gesture mode is left.
	 */
	private Set openWindows;
	/**
	 * These six buttons are stored by populateToolBar so that initMenuManager can register them.
	 * They stay null until the toolbar panel is built.
	 */
	private AbstractButton undoButton;
	private AbstractButton redoButton;
	private AbstractButton cutButton;
	private AbstractButton copyButton;
	private AbstractButton pasteButton;
	private AbstractButton deleteButton;
	/**
	 * Static, so one flag serves every editor window. It is set on each dragOver of a canvas drop
	 * target, cleared on dragExit and on drop, and read through isDragInProgress.
	 */
	private static boolean dragInProgress;
	public MenuActions menuActions;
	private static Edition edition;
	// a null entry is added to the menus as a separator
	private static final Action SEPARATOR;
	/**
	 * Upper bound for the initial frame size applied in initFrameSize.
	 */
	private static final Size MAX_FRAME_SIZE;
	private ActionToolBar toolBar;
	private Box sidebar;
	private JTextArea noteArea;
	private NoteEditorBinding noteEditor;
	private JTextField titleField;
	private NoteEditorBinding titleEditor;
	private JSplitPane mainSplitPane;
	private Spacer annotationSpacer;
	private JPanel annotationPanel;
	/**
	 * Subscribed in getSymbolBox to SYMBOL_CHANGED events of this window's model, so the symbol
	 * chooser follows symbol changes made anywhere.
	 */
	private Visitor symbolChangeListener = new Visitor() {
		public final void visit(Triplet event) {
			updateSymbolBox();
		}
	};
	private SymbolChooser symbolBox;
	private PanningScrollPane canvasScrollPane;
	private JPanel leftPanel;
	private JPanel centerPanel;
	private JPanel toolBarPanel;
	private JComboBox entityOperatorCombo;
	private JComboBox junctorCombo;
	private JComboBox orientationCombo;
	private JComboBox biasCombo;
	private ProjectTree projectTree;
	private JLabel cautionLabel;
	private DiagramNode canvas;
	/**
	 * Set by setGestureMode before any of its layout changes.
	 */
	public boolean gestureMode = false;
	private MenuManager menuManager;

	static {
		smallFont = new Font("Dialog", Font.PLAIN, 11);
		edition = Edition.getEdition();
		SEPARATOR = null;
		MAX_FRAME_SIZE = new Size(1200.0, 800.0);
	}

	/**
	 * menuActions must exist before buildContentPane, because the toolbar, sidebar and menus read
	 * actions from it. buildContentPane runs populateToolBar, which stores the buttons that
	 * initMenuManager registers, so the menu manager must come after it. initFrameSize comes last
	 * so that its size replaces the packed size set by frame.pack.
	 */
	public EditorWindow(ProjectDocument projectdocument) {
		super(projectdocument);
		menuActions = new MenuActions(this, dropHandler);
		eventQueue = new InputEventQueue();
		buildContentPane();
		setupFocusTraversal();
		initMenuManager();
		installPreferenceListeners();
		installWindowListener();
		initFrameSize();
	}

	/**
	 * When the window opens, the toggles and combos are synced from the model unless the window
	 * has already been disposed. When the window closes, the listener removes itself from it.
	 */
	private void installWindowListener() {
		frame.addWindowListener(new WindowAdapter()
		{

			@Override
			public final void windowOpened(WindowEvent windowevent) {
				if (!EditorWindow.accessDisposed(EditorWindow.this))
					EditorWindow.this.syncControls();
			}

			@Override
			public final void windowClosed(WindowEvent windowevent) {
				windowevent.getWindow().removeWindowListener(this);
			}

		});
	}

	/**
	 * Sizes the frame to 80% of the usable default screen (screen size minus its insets), capped
	 * by MAX_FRAME_SIZE. Example: a usable area of 1280 x 720 scales to 1024 x 576, which is under
	 * 1200 x 800 in both dimensions and is used as is.
	 */
	private void initFrameSize() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Rect screenRect = new Rect(Point2.ORIGIN, new Size(toolkit.getScreenSize()));
		Rect usableRect = screenRect.insetBy(new DoubleInsets(toolkit.getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration())));
		Size scaledSize = usableRect.size.scale(0.80000000000000004D);
		Size frameSize = scaledSize.min(MAX_FRAME_SIZE);
		frame.setSize((int)frameSize.width, (int)frameSize.height);
		// Refreshes the canvas once, the first time the frame is shown, then unregisters itself so
		// later shows do nothing.
		ComponentAdapter componentadapter = new ComponentAdapter()
		{

			@Override
			public final void componentShown(ComponentEvent componentevent) {
				getCanvas().refresh();
				frame.removeComponentListener(this);
			}

		};
		frame.addComponentListener(componentadapter);
	}

	/**
	 * The controller inherited from AppWindow is the ProjectDocument passed to the constructor.
	 */
	public final ProjectDocument getDocument() {
		return (ProjectDocument)controller;
	}

	/**
	 * The model is fetched from the document on each call instead of being cached in a field.
	 */
	public final ColorMapper getColorMapper() {
		return getDocument().getModel();
	}

	/**
	 * Lazily seeds pageFormat from the job's default page, so pageSetup and print share one
	 * format.
	 */
	private void ensurePageFormat(PrinterJob printerjob) {
		if (pageFormat == null)
			pageFormat = printerjob.defaultPage();
	}

	/**
	 * Lazily created. populateToolBar fills it the first time getToolBarPanel runs.
	 */
	private ActionToolBar getToolBar() {
		if (toolBar == null)
		{
			toolBar = new ActionToolBar();
		}
		return toolBar;
	}

	/**
	 * The debug box appears only when the system property "lorrerel.development" is set. The
	 * mutation box is created here and starts hidden.
	 */
	private Box getSidebar() {
		if (sidebar == null)
		{
			sidebar = new Box(BoxLayout.PAGE_AXIS);
			sidebar.add(createLayoutPanel());
			sidebar.add(createOperatorsPanel());
			if (System.getProperty("lorrerel.development") != null)
			{
				sidebar.add(createDebugBox());
			}
			// mutationBox is assigned only here, so setMutationBoxVisible works only after the
			// sidebar exists.
			mutationBox = createMutationBox();
			sidebar.add(mutationBox);
		}
		return sidebar;
	}

	private JTextArea getNoteArea() {
		if (noteArea == null)
		{
			// 6 rows by 6 columns. The row count also sets the annotation panel's minimum height
			// in getAnnotationPanel.
			noteArea = new JTextArea(6, 6);
			noteArea.setWrapStyleWord(true);
			noteArea.setLineWrap(true);
		}
		return noteArea;
	}

	private NoteEditorBinding getNoteEditor() {
		if (noteEditor == null)
		{
			// Binds the note area to the model through noteTextAccessor and registers its edits
			// with the undo manager under NOTE_CHANGED. The message source supplies the
			// nothing-selected and multiple-selection texts. The editor is read-only when
			// edition.supportsPrint() is false.
			noteEditor = new NoteEditorBinding(getDocument().getModel(), getNoteArea(), noteTextAccessor);
			noteEditor.bind(getUndoManager(), "NOTE_CHANGED");
			noteEditor.setMessageSource(createSelectionTextSource());
			if (!edition.supportsPrint())
				noteEditor.setEditable(false);
		}
		return noteEditor;
	}

	private JTextField getTitleField() {
		if (titleField == null)
		{
			titleField = new JTextField();
		}
		return titleField;
	}

	private NoteEditorBinding getTitleEditor() {
		if (titleEditor == null)
		{
			// Same wiring as the note editor, using TITLE_CHANGED, but without a message source.
			titleEditor = new NoteEditorBinding(getDocument().getModel(), getTitleField(), titleTextAccessor);
			titleEditor.bind(getUndoManager(), "TITLE_CHANGED");
			if (!edition.supportsPrint())
				titleEditor.setEditable(false);
		}
		return titleEditor;
	}

	private JSplitPane getSplitPane() {
		if (mainSplitPane == null)
		{
			// The canvas scroll pane goes on top and the annotation panel below. The false
			// argument turns off continuous layout while the divider is dragged.
			mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, getCanvasScrollPane(),
					getAnnotationPanel());
			// A resize weight of 1.0 gives all extra or lost height to the canvas, so the
			// annotation area keeps its height when the frame is resized.
			mainSplitPane.setResizeWeight(1.0D);
			// Reopens a hidden annotation area when the user drags the divider up.
			PropertyChangeListener propertychangelistener = new DividerLocationListener(this);
			mainSplitPane.addPropertyChangeListener(propertychangelistener);
		}
		return mainSplitPane;
	}

	private Spacer getAnnotationSpacer() {
		if (annotationSpacer == null)
			annotationSpacer = new Spacer(1);
		return annotationSpacer;
	}

	private JPanel getAnnotationPanel() {
		if (annotationPanel == null)
		{
			// The symbol chooser, title field and a spacer sit in one row above the note editor.
			Box box = new Box(BoxLayout.X_AXIS);
			box.add(getSymbolBox());
			box.add(getTitleEditor().cardPanel);
			box.add(getAnnotationSpacer());
			annotationPanel = new JPanel(new BorderLayout());
			annotationPanel.add(getNoteEditor().cardPanel, BorderLayout.CENTER);
			annotationPanel.add(box, BorderLayout.NORTH);
			// Minimum height is (font height + 1) times the note area's rows, with a minimum width
			// of 100 pixels. Example: a font height of 15 and 6 rows give (15 + 1) x 6 = 96
			// pixels, which the divider cannot squeeze below.
			FontMetrics fontmetrics = getNoteArea().getFontMetrics(getNoteArea().getFont());
			int i = (fontmetrics.getHeight() + 1) * getNoteArea().getRows();
			Dimension dimension = new Dimension(100, i);
			annotationPanel.setMinimumSize(dimension);
		}
		return annotationPanel;
	}

	private SymbolChooser getSymbolBox() {
		if (symbolBox == null)
		{
			// Starts on Symbol.INHERITED, and choices go to SymbolChoiceListener. The event
			// subscription is made only once because the chooser is cached.
			symbolBox = new SymbolChooser(Symbol.INHERITED, true, new SymbolChoiceListener(this));
			EventBus.getInstance().subscribe(symbolChangeListener, "SYMBOL_CHANGED", getColorMapper(), false);
		}
		return symbolBox;
	}

	/**
	 * Shows the common symbol of the selected entities that can have one. One distinct symbol is
	 * shown as is, two different ones give Symbol.MULTIPLE, and none gives Symbol.NONE with the
	 * chooser disabled. Example: a selection of e1 with A, e2 with B and e3 that cannot have a
	 * symbol goes to A, then MULTIPLE; e3 is skipped and the chooser is enabled.
	 */
	public final void updateSymbolBox() {
		ColorMapper colormapper = getColorMapper();
		boolean flag = false;
		Symbol symbol1 = null;
		for (EntityId entity : (Set<EntityId>)colormapper.selection)
		{
			if (colormapper.canHaveSymbol(entity))
			{
				flag = true;
				Symbol symbol = colormapper.getSymbol(entity);
				// Once symbol1 is MULTIPLE it stays MULTIPLE, because later symbols never replace
				// it.
				if (symbol1 == null || symbol1 == symbol)
					symbol1 = symbol;
				else
					symbol1 = Symbol.MULTIPLE;
			}
		}

		if (symbol1 == null)
			symbol1 = Symbol.NONE;
		SymbolChooser chooser = getSymbolBox();
		chooser.setEnabled(flag);
		chooser.setSymbol(symbol1);
	}

	private PanningScrollPane getCanvasScrollPane() {
		if (canvasScrollPane == null)
		{
			// Both scroll bars are always shown, so a horizontal bar is always there to hold the
			// zoom controls added beside it.
			canvasScrollPane = new PanningScrollPane(getCanvas(),
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			JViewport jviewport = canvasScrollPane.getViewport();
			jviewport.setBackground(ColorMapper.getCanvasBackground());
			JPanel jpanel = createZoomPanel();
			canvasScrollPane.addHorizontalControl(jpanel);
		}
		return canvasScrollPane;
	}

	private JPanel getLeftPanel() {
		if (leftPanel == null)
		{
			leftPanel = new JPanel(new BorderLayout());
			// 8 pixels of padding inside an etched border. The project tree panel fills the center
			// and the sidebar sits at the bottom.
			Borders.setUniformPadding(leftPanel, 8);
			Borders.setEtchedBorder(leftPanel);
			leftPanel.add(createDomainPanel(), BorderLayout.CENTER);
			leftPanel.add(getSidebar(), BorderLayout.PAGE_END);
		}
		return leftPanel;
	}

	private JPanel getCenterPanel() {
		if (centerPanel == null)
		{
			// The sidebar panel goes at the line start and the split pane fills the rest.
			centerPanel = new JPanel(new BorderLayout());
			centerPanel.add(getLeftPanel(), BorderLayout.LINE_START);
			centerPanel.add(getSplitPane(), BorderLayout.CENTER);
		}
		return centerPanel;
	}

	private JPanel getToolBarPanel() {
		if (toolBarPanel == null)
		{
			toolBarPanel = new JPanel(new BorderLayout());
			toolBarPanel.add(getToolBar(), BorderLayout.LINE_START);
			toolBarPanel.add(getCautionLabel(), BorderLayout.LINE_END);
			// Filled only on first creation, so the toolbar buttons are created exactly once.
			populateToolBar();
		}
		return toolBarPanel;
	}

	/**
	 * Puts the toolbar panel at the top and the center panel below. Building them creates the
	 * canvas, tree, editors and toolbar buttons through the lazy getters.
	 */
	private void buildContentPane() {
		Container container = frame.getContentPane();
		container.setLayout(new BorderLayout());
		container.add(getToolBarPanel(), BorderLayout.PAGE_START);
		container.add(getCenterPanel(), BorderLayout.CENTER);
		// Hiding is deferred with invokeLater, so pack below lays out the sidebar first and it is
		// hidden afterwards.
		hideSidebarIfRestricted();
		JTextArea jtextarea = getNoteArea();
		JTextField jtextfield = getTitleField();
		// The note area takes the title field's font, so both annotation editors use the same
		// font.
		Font font = jtextfield.getFont();
		jtextarea.setFont(font);
		// Packs to preferred sizes; initFrameSize later overrides the resulting size.
		frame.pack();
	}

	/**
	 * Builds two Tab chains: canvas to title field, and note area to zoom slider to the first
	 * toolbar component.
	 */
	private void setupFocusTraversal() {
		JTextField jtextfield = getTitleField();
		getCanvas().setNextFocusableComponent(jtextfield);
		JTextArea jtextarea = getNoteArea();
		JSlider jslider = getCanvas().getZoomSlider();
		jtextarea.setNextFocusableComponent(jslider);
		Component component = getToolBar().getComponent(0);
		jslider.setNextFocusableComponent(component);
		// Turns off focus traversal keys on the canvas, so Tab and Shift+Tab are delivered to its
		// key handlers instead of moving focus.
		getCanvas().setFocusTraversalKeysEnabled(false);
	}

	public final void focusNoteArea() {
		getNoteArea().requestFocus();
	}

	public final void focusCanvas() {
		getCanvas().requestFocus();
	}

	/**
	 * Placeholder text for the note editor. An empty model selection gives the nothing-selected
	 * message, and any other selection size gives the multiple-selection message.
	 */
	private MessageTextSource createSelectionTextSource() {
		return new MessageTextSource()
		{
			public final String getText(NoteEditorBinding noteeditorbinding) {
				ColorMapper colormapper = noteeditorbinding.owner;
				int i = colormapper.selection.size();
				if (i == 0)
					return bundle.getString("fl.nothing.selected");
				else
					return bundle.getString("fl.multiple.selection");
			}

		};
	}

	public final void refreshNoteEditor() {
		getNoteEditor().loadNote();
	}

	/**
	 * Puts the zoom-in icon at the left, the zoom-out icon at the right and the canvas's zoom
	 * slider between them. The panel is placed beside the horizontal scroll bar.
	 */
	private JPanel createZoomPanel() {
		JPanel jpanel = new JPanel(new BorderLayout());
		Icon icon = FLRes.INSTANCE.getIcon("zoomIn-16.png");
		Icon icon1 = FLRes.INSTANCE.getIcon("zoomOut-16.png");
		JLabel jlabel = new JLabel(icon);
		JLabel jlabel1 = new JLabel(icon1);
		jpanel.add(jlabel, BorderLayout.LINE_START);
		jpanel.add(jlabel1, BorderLayout.LINE_END);
		JSlider jslider = getCanvas().getZoomSlider();
		String s1 = bundle.getString("fl.zoom.to.selection");
		jslider.setToolTipText(s1);
		Environment.getInstance().configureSlider(jslider);
		jpanel.add(jslider, BorderLayout.CENTER);
		PropertyChangeListener propertychangelistener = new PropertyChangeListener() {
			public final void propertyChange(PropertyChangeEvent propertychangeevent) {
				getCanvas().refresh();
			}

		};
		// Each zoom change reported under ZoomableCanvas.Zoom triggers a canvas refresh.
		getCanvas().addPropertyChangeListener("ZoomableCanvas.Zoom", propertychangelistener);
		Borders.setPadding(jpanel, 0, 4, 0, 4);
		// A wheel listener on the canvas keeps wheel events from reaching the enclosing scroll
		// pane, so anything that is not a zoom gesture is re-dispatched to the canvas parent. Only
		// Alt alone with unit scrolling zooms; an extra modifier scrolls instead.
		MouseWheelListener mousewheellistener = new MouseWheelListener() {
			public final void mouseWheelMoved(MouseWheelEvent mousewheelevent) {
				int i = mousewheelevent.getModifiers();
				if (i != InputEvent.ALT_MASK
						|| mousewheelevent.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL)
				{
					Container container = getCanvas().getParent();
					container.dispatchEvent(mousewheelevent);
					return;
				}
				// Each wheel notch moves the slider by 10. Example: a value of 100 with rotation 1
				// gives 90, and rotation -2 gives 120.
				int j = mousewheelevent.getWheelRotation();
				JSlider jslider1 = getCanvas().getZoomSlider();
				int k = jslider1.getValue();
				jslider1.setValue(k - j * 10);
			}

		};
		getCanvas().addMouseWheelListener(mousewheellistener);
		return jpanel;
	}

	/**
	 * Controls that drive the model's mutator: next mutation, next random seed, and an auto-mutate
	 * check box whose state is pushed to the mutator on every change.
	 */
	private Box createMutationBox() {
		Box box = new Box(BoxLayout.PAGE_AXIS);
		box.add(Box.createVerticalStrut(8));
		JButton jbutton1 = new JButton("Next Mutation");
		ActionListener actionlistener = new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				ColorMapper colormapper = getColorMapper();
				colormapper.mutator.nextMutation();
			}

		};
		jbutton1.addActionListener(actionlistener);
		box.add(jbutton1);
		JButton jbutton2 = new JButton("Next Randseed");
		ActionListener actionlistener1 = new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				ColorMapper colormapper = getColorMapper();
				colormapper.mutator.nextRandomSeed();
			}

		};
		jbutton2.addActionListener(actionlistener1);
		box.add(jbutton2);
		autoMutateBox = new JCheckBox("Auto-mutate");
		ItemListener itemlistener = new ItemListener() {
			public final void itemStateChanged(ItemEvent itemevent) {
				ColorMapper colormapper = getColorMapper();
				colormapper.mutator.setAutoMutate(autoMutateBox.isSelected());
			}

		};
		autoMutateBox.addItemListener(itemlistener);
		box.add(autoMutateBox);
		// Hidden until setMutationBoxVisible shows it.
		box.setVisible(false);
		return box;
	}

	/**
	 * Returns the visibility the box reports after the change. The sidebar must already exist,
	 * because getSidebar is what creates mutationBox.
	 */
	public final boolean setMutationBoxVisible(boolean flag) {
		mutationBox.setVisible(flag);
		return mutationBox.isVisible();
	}

	/**
	 * Called on selection changes. It refreshes the insert action and the symbol chooser only when
	 * edition.supportsPrint() is true.
	 */
	public final void selectionChanged() {
		if (edition.supportsPrint())
		{
			updateInsertEntityAction();
			updateSymbolBox();
		}
	}

	/**
	 * Insert Entity is enabled only when exactly one element is selected and that element is an
	 * edge that is not a back edge. Example: one selected back edge, or two selected edges, both
	 * leave it disabled.
	 */
	private void updateInsertEntityAction() {
		ColorMapper colormapper = getColorMapper();
		Set set = colormapper.selection;
		boolean flag = false;
		if (set.size() == 1)
		{
			EntityId entity = (EntityId)set.iterator().next();
			if (colormapper.isEdge(entity) && !colormapper.isBackEdge(entity))
				flag = true;
		}
		menuActions.getInsertEntityAction().setEnabled(flag);
	}

	public final void createGroup() {
		// Pending note or title text is written back before the model is restructured, and focus
		// returns to the canvas afterwards. addEntity, insertEntity and ungroupSelection follow
		// the same pattern.
		finishEditing();
		getColorMapper().createGroup();
		getCanvas().requestFocusInWindow();
	}

	/**
	 * Opens the page dialog on the stored format and keeps the result. A null result leaves the
	 * stored format unchanged.
	 */
	public final void pageSetup() {
		PrinterJob printerjob = PrinterJob.getPrinterJob();
		ensurePageFormat(printerjob);
		PageFormat pageformat = printerjob.pageDialog(pageFormat);
		if (pageformat != null)
			pageFormat = pageformat;
	}

	/**
	 * Nothing happens if the print dialog is dismissed; print failures are written to standard
	 * output and shown in a message dialog.
	 */
	public final void print() {
		PrinterJob printerjob = PrinterJob.getPrinterJob();
		ensurePageFormat(printerjob);
		if (printerjob.printDialog())
		{
			try
			{
				DiagramNode node = getCanvas();
				printerjob.setPrintable(node, pageFormat);
				printerjob.print();
			}
			catch (PrinterException printerexception)
			{
				System.out.println((new StringBuilder("Error printing: ")).append(printerexception).toString());
				JOptionPane.showMessageDialog(frame, (new StringBuilder("Error printing: ")).append(printerexception.getMessage()).toString(), null, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Returns the back and forward actions, in that order.
	 */
	public final Action[] getNavigationActions()
	{
		MenuActions menuactions = menuActions;
		return (new Action[] {
			menuactions.getBackAction(), menuactions.getForwardAction()
		});
	}

	/**
	 * Acts on whatever has permanent focus, so a temporary focus change such as an open menu does
	 * not redirect it. In a text component the text selection collapses to the mark position;
	 * otherwise the model selection is cleared.
	 */
	public final void deselect() {
		KeyboardFocusManager keyboardfocusmanager = FocusManager.getCurrentKeyboardFocusManager();
		Component component = keyboardfocusmanager.getPermanentFocusOwner();
		if (component instanceof JTextComponent)
		{
			Caret caret = ((JTextComponent)component).getCaret();
			caret.setDot(caret.getMark());
		}
		else
		{
			getColorMapper().clearSelection();
		}
	}

	/**
	 * Uses the same focus rule as deselect. It selects all text in a focused text component,
	 * otherwise every element in the model.
	 */
	public final void selectAll() {
		KeyboardFocusManager keyboardfocusmanager = FocusManager.getCurrentKeyboardFocusManager();
		Component component = keyboardfocusmanager.getPermanentFocusOwner();
		if (component instanceof JTextComponent)
			((JTextComponent)component).selectAll();
		else
			getColorMapper().selectAll();
	}

	/**
	 * flag chooses successor placement and is passed straight to the model. If a class is selected
	 * in the project tree, the new entity is an instance of it; if none is selected, a plain
	 * entity is added.
	 */
	public final void addEntity(boolean flag) {
		finishEditing();
		ProjectTree projecttree = getProjectTree();
		EntityClass ec = projecttree.getSelectedEntityClass();
		if (ec == null)
			getColorMapper().addEntity(flag);
		else
			getColorMapper().addEntityOfClass(ec, flag);
		getCanvas().requestFocusInWindow();
	}

	/**
	 * Splits the selected edge with a new entity, of the tree's selected class if there is one.
	 * updateInsertEntityAction enables the menu action only when a single non-back edge is
	 * selected.
	 */
	public final void insertEntity() {
		finishEditing();
		ProjectTree projecttree = getProjectTree();
		EntityClass ec = projecttree.getSelectedEntityClass();
		if (ec == null)
			getColorMapper().insertEntity();
		else
			getColorMapper().insertEntityOfClass(ec);
		getCanvas().requestFocusInWindow();
	}

	/**
	 * The call order is the toolbar's left-to-right order. Undo must stay first, because
	 * setupFocusTraversal links the zoom slider to component 0.
	 */
	private void populateToolBar() {
		addUndoButton();
		addRedoButton();
		addToolBarSeparator();
		addCutButton();
		addCopyButton();
		addPasteButton();
		addDeleteButton();
		addToolBarSeparator();
		addNewEntityButton();
		addInsertEntityButton();
		addSuccessorToggle();
		addToolBarSeparator();
		addGroupButton();
		addToolBarSeparator();
		addEdgeWeightsToggle();
		addEntityIdsToggle();
		addAnnotationNumbersToggle();
		addConfidenceToggle();
		addToolBarSeparator();
		addFindControls();
	}

	private void addToolBarSeparator() {
		getToolBar().addSeparator();
	}

	private void addGroupButton() {
		ActionToolBar toolbar = getToolBar();
		Action action = menuActions.getNewGroupAction();
		toolbar.addAction2(action);
	}

	private void addInsertEntityButton() {
		ActionToolBar toolbar = getToolBar();
		Action action = menuActions.getInsertEntityAction();
		toolbar.addAction2(action);
	}

	private void addNewEntityButton() {
		ActionToolBar toolbar = getToolBar();
		Action action = menuActions.getNewEntityAction();
		toolbar.addAction2(action);
	}

	private void addDeleteButton() {
		ActionToolBar toolbar = getToolBar();
		// Cut, copy, paste and delete use shared MenuItem actions rather than this window's
		// MenuActions. Their buttons are kept for initMenuManager.
		deleteButton = toolbar.addAction2(MenuItem.DELETE);
	}

	private void addPasteButton() {
		ActionToolBar toolbar = getToolBar();
		pasteButton = toolbar.addAction2(MenuItem.PASTE);
	}

	private void addCopyButton() {
		ActionToolBar toolbar = getToolBar();
		copyButton = toolbar.addAction2(MenuItem.COPY);
	}

	private void addCutButton() {
		ActionToolBar toolbar = getToolBar();
		cutButton = toolbar.addAction2(MenuItem.CUT);
	}

	private void addRedoButton() {
		// The undo manager supplies the action and is also given the button.
		ToolBarAction action = getUndoManager().redoAction;
		redoButton = getToolBar().addAction2(action);
		getUndoManager().setRedoButton(redoButton);
	}

	private void addUndoButton() {
		ToolBarAction action = getUndoManager().undoAction;
		undoButton = getToolBar().addAction2(action);
		getUndoManager().setUndoButton(undoButton);
	}

	/**
	 * The button forwards its selected state to the model's showConfidence flag, and syncControls
	 * sets the toggle from the model. The next three methods follow the same pattern for
	 * annotation numbers, entity ids and edge weights.
	 */
	private void addConfidenceToggle() {
		ActionToolBar toolbar = getToolBar();
		Action action = menuActions.getConfidenceItem();
		final AbstractButton abstractbutton = toolbar.addAction2(action);
		ItemListener itemlistener = new ItemListener() {
			public final void itemStateChanged(ItemEvent itemevent) {
				ColorMapper colormapper = getColorMapper();
				boolean flag = abstractbutton.isSelected();
				colormapper.setShowConfidence(flag);
			}

		};
		abstractbutton.addItemListener(itemlistener);
	}

	private void addAnnotationNumbersToggle() {
		ActionToolBar toolbar = getToolBar();
		Action action = menuActions.getNoteNumbersItem();
		final AbstractButton abstractbutton = toolbar.addAction2(action);
		ItemListener itemlistener = new ItemListener() {
			public final void itemStateChanged(ItemEvent itemevent) {
				ColorMapper colormapper = getColorMapper();
				boolean flag = abstractbutton.isSelected();
				colormapper.setShowAnnotationNumbers(flag);
			}

		};
		abstractbutton.addItemListener(itemlistener);
	}

	/**
	 * The edge-annotations action drives the model's entity-id display flag.
	 */
	private void addEntityIdsToggle() {
		ActionToolBar toolbar = getToolBar();
		Action action = menuActions.getEdgeAnnotationsItem();
		final AbstractButton abstractbutton = toolbar.addAction2(action);
		ItemListener itemlistener = new ItemListener() {
			public final void itemStateChanged(ItemEvent itemevent) {
				ColorMapper colormapper = getColorMapper();
				boolean flag = abstractbutton.isSelected();
				colormapper.setShowEntityIds(flag);
			}

		};
		abstractbutton.addItemListener(itemlistener);
	}

	private void addEdgeWeightsToggle() {
		ActionToolBar toolbar = getToolBar();
		Action action = menuActions.getEdgeWeightsItem();
		final AbstractButton abstractbutton = toolbar.addAction2(action);
		ItemListener itemlistener = new ItemListener() {
			public final void itemStateChanged(ItemEvent itemevent) {
				ColorMapper colormapper = getColorMapper();
				boolean flag = abstractbutton.isSelected();
				colormapper.setShowEdgeWeights(flag);
			}

		};
		abstractbutton.addItemListener(itemlistener);
	}

	/**
	 * Installs three preference listeners. The spinner display sets the application's symbol set,
	 * the edge colours set its colour scheme, and the undo level sets the undo manager's limit,
	 * which must arrive as an Integer.
	 */
	private void installPreferenceListeners() {
		PropertyChangeListener propertychangelistener = new PropertyChangeListener() {
			public final void propertyChange(PropertyChangeEvent propertychangeevent) {
				com.lannetia.app.SpinnerMode style = (com.lannetia.app.SpinnerMode)propertychangeevent.getNewValue();
				LanneTiaApp.getApp().setSymbolSet(style);
			}

		};
		FLPreferenceData.SpinnerDisplay.addPropertyChangeListener(propertychangelistener, true);
		PropertyChangeListener propertychangelistener1 = new PropertyChangeListener() {
			public final void propertyChange(PropertyChangeEvent propertychangeevent) {
				com.lannetia.app.ColorScheme edgecolors = (com.lannetia.app.ColorScheme)propertychangeevent.getNewValue();
				LanneTiaApp.getApp().setColorScheme(edgecolors);
			}

		};
		FLPreferenceData.EdgeColors.addPropertyChangeListener(propertychangelistener1, true);
		PropertyChangeListener propertychangelistener2 = new PropertyChangeListener() {
			public final void propertyChange(PropertyChangeEvent propertychangeevent) {
				int i1 = (Integer)propertychangeevent.getNewValue();
				getUndoManager().setLimit(i1);
			}

		};
		FLPreferenceData.UndoLevel.addPropertyChangeListener(propertychangelistener2, true);
	}

	/**
	 * Adds the Find button, a 4 x 4 gap, then the search field.
	 */
	private void addFindControls() {
		addFindButton();
		Dimension dimension = new Dimension(4, 4);
		getToolBar().addSeparator(dimension);
		addFindField();
	}

	private void addFindField() {
		ActionToolBar toolbar = getToolBar();
		Font font = toolbar.getFont();
		findField = new JTextField(10);
		findField.setFont(font);
		// Caps the field at 320 pixels wide and twice the font size high. Example: a 12-point
		// toolbar font gives a maximum of 320 x 24.
		Dimension dimension = new Dimension(320, 2 * font.getSize());
		findField.setMaximumSize(dimension);
		FocusListener focuslistener = new FocusListener() {
			// Regaining focus repeats the search, so the matches are selected again after the user
			// has clicked elsewhere. Empty text does nothing and leaves the selection as it is.
			public final void focusGained(FocusEvent focusevent) {
				ColorMapper colormapper = getColorMapper();
				String s1 = findField.getText();
				if (s1.length() > 0)
				{
					SearchOptionMap searchoptionmap = ((LanneTiaApp)AbstractApplication.getInstance()).findCriteria;
					colormapper.selectItems(colormapper.findItems(s1, searchoptionmap), -1, searchoptionmap);
				}
			}

			public final void focusLost(FocusEvent focusevent) {}

		};
		findField.addFocusListener(focuslistener);
		// Insertions, removals and attribute changes all rerun the search with the application's
		// current find criteria and select the matching items, so each keystroke triggers a new
		// search.
		DocumentListener documentlistener = new DocumentListener()
		{

			public final void insertUpdate(DocumentEvent documentevent) {
				Document document1 = documentevent.getDocument();
				runSearch();
			}

			public final void removeUpdate(DocumentEvent documentevent) {
				Document document1 = documentevent.getDocument();
				runSearch();
			}

			public final void changedUpdate(DocumentEvent documentevent) {
				Document document1 = documentevent.getDocument();
				runSearch();
			}

			private void runSearch() {
				ColorMapper colormapper = getColorMapper();
				String s1 = findField.getText();
				if (s1.length() > 0)
				{
					SearchOptionMap searchoptionmap = ((LanneTiaApp)AbstractApplication.getInstance()).findCriteria;
					colormapper.selectItems(colormapper.findItems(s1, searchoptionmap), -1, searchoptionmap);
				}
			}

		};
		Document findDocument = findField.getDocument();
		findDocument.addDocumentListener(documentlistener);
		JTextField jtextfield = findField;
		toolbar.add(jtextfield);
	}

	private void addFindButton() {
		// The label is the app.find resource, with Find passed as the fallback, followed by a
		// colon.
		String s1 = AppRes.INSTANCE.getString("app.find", "Find");
		String s2 = (new StringBuilder(String.valueOf(s1))).append(":").toString();
		JButton jbutton = new JButton(s2);
		ActionListener actionlistener = new ActionListener() {
			// Opens the application's find dialog.
			public final void actionPerformed(ActionEvent actionevent) {
				LanneTiaApp app = (LanneTiaApp)AbstractApplication.getInstance();
				app.showFindDialog();
			}

		};
		jbutton.addActionListener(actionlistener);
		getToolBar().add(jbutton);
	}

	/**
	 * The model's addAsSuccessor flag set here is the default direction for newEntity and for
	 * drops from the project tree.
	 */
	private void addSuccessorToggle() {
		ActionToolBar toolbar = getToolBar();
		Action action = menuActions.getAddSuccessorItem();
		final AbstractButton abstractbutton = toolbar.addAction2(action);
		ItemListener itemlistener = new ItemListener() {
			public final void itemStateChanged(ItemEvent itemevent) {
				ColorMapper colormapper = getColorMapper();
				boolean flag = abstractbutton.isSelected();
				colormapper.setAddAsSuccessor(flag);
			}

		};
		abstractbutton.addItemListener(itemlistener);
	}

	/**
	 * Builds a titled Layout panel in one column, with 8-pixel gaps and 10 pixels below. It holds
	 * the orientation combo, then the bias combo, each under a small label.
	 */
	private JPanel createLayoutPanel() {
		JPanel jpanel = new JPanel(new GridLayout(0, 1, 8, 8));
		String s1 = bundle.getString("fl.layout");
		Borders.setTitle(jpanel, s1);
		Border border = new EmptyBorder(0, 0, 10, 0);
		Borders.addBorder(jpanel, border);
		JComboBox jcombobox = getOrientationCombo();
		String s2 = bundle.getString("fl.orientation");
		String s3 = (new StringBuilder(String.valueOf(s2))).append(":").toString();
		JPanel jpanel1 = createLabeledPanel(jcombobox, s3);
		jpanel.add(jpanel1);
		JComboBox jcombobox1 = getBiasCombo();
		String s4 = bundle.getString("fl.bias");
		String s5 = (new StringBuilder(String.valueOf(s4))).append(":").toString();
		JPanel jpanel2 = createLabeledPanel(jcombobox1, s5);
		jpanel.add(jpanel2);
		return jpanel;
	}

	/**
	 * Same layout for the operators: the entity operator combo, then the default junctor combo.
	 */
	private JPanel createOperatorsPanel() {
		JPanel jpanel = new JPanel(new GridLayout(0, 1, 8, 8));
		String s1 = bundle.getString("fl.operators");
		Borders.setTitle(jpanel, s1);
		Border border = new EmptyBorder(0, 0, 10, 0);
		Borders.addBorder(jpanel, border);
		JComboBox jcombobox = getEntityOperatorCombo();
		String s2 = bundle.getString("fl.entity");
		String s3 = (new StringBuilder(String.valueOf(s2))).append(":").toString();
		JPanel jpanel1 = createLabeledPanel(jcombobox, s3);
		jpanel.add(jpanel1);
		JComboBox jcombobox1 = getJunctorCombo();
		String s4 = bundle.getString("fl.default.junctor");
		String s5 = (new StringBuilder(String.valueOf(s4))).append(":").toString();
		JPanel jpanel2 = createLabeledPanel(jcombobox1, s5);
		jpanel.add(jpanel2);
		return jpanel;
	}

	/**
	 * When edition.supportsPrint() is false, hides the sidebar on a later event-queue turn. It
	 * goes through setSidebarVisible so the menu label changes too.
	 */
	private void hideSidebarIfRestricted() {
		if (!edition.supportsPrint())
		{
			final Runnable runnable = new Runnable() {
				public final void run() {
					EditorWindow.accessSetSidebarVisible(EditorWindow.this, false);
				}

			};
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Three labels track the pointer over the canvas in view, model and viewport coordinates. A
	 * button asks the JVM to run garbage collection.
	 */
	private Box createDebugBox() {
		Box box = new Box(BoxLayout.PAGE_AXIS);
		String s1 = "Mouse at()";
		final JLabel mouseAt = new JLabel(s1);
		String s2 = "User: ()";
		final JLabel userAt = new JLabel(s2);
		String s3 = "Scr: ()";
		final JLabel scrAt = new JLabel(s3);
		mouseAt.setFont(smallFont);
		userAt.setFont(smallFont);
		scrAt.setFont(smallFont);
		MouseMotionListener mousemotionlistener = new MouseMotionAdapter() {
			@Override
			public final void mouseMoved(MouseEvent mouseevent) {
				updateDebugLabels(mouseevent, mouseAt, userAt, scrAt);
			}

			@Override
			public final void mouseDragged(MouseEvent mouseevent) {
				updateDebugLabels(mouseevent, mouseAt, userAt, scrAt);
			}

		};
		getCanvas().addMouseMotionListener(mousemotionlistener);
		box.add(mouseAt);
		box.add(userAt);
		box.add(scrAt);
		String s4 = "Collect Garbage";
		JButton jbutton = new JButton(s4);
		ActionListener actionlistener = new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				System.gc();
			}

		};
		jbutton.addActionListener(actionlistener);
		box.add(jbutton);
		return box;
	}

	/**
	 * Example: a pointer at canvas pixel (350, 220) with the viewport's view position at (100, 50)
	 * gives Mouse at (0350,0220) and Scr: (0250,0170). The User line shows viewToModel of the same
	 * point with one decimal.
	 */
	private void updateDebugLabels(MouseEvent mouseevent, JLabel jlabel, JLabel jlabel1, JLabel jlabel2) {
		int i = mouseevent.getX();
		int j = mouseevent.getY();
		String s1 = String.format("Mouse at (%1$04d,%2$04d)", new Object[] {
			Integer.valueOf(i), Integer.valueOf(j)
		});
		jlabel.setText(s1);
		Point point = mouseevent.getPoint();
		Point2 viewPoint = new Point2(point);
		DiagramNode node = getCanvas();
		Point2 modelPoint = node.viewToModel(viewPoint);
		double d1 = modelPoint.x;
		double d2 = modelPoint.y;
		s1 = String.format("User: (%1$4.1f,%2$4.1f)", new Object[] {
			Double.valueOf(d1), Double.valueOf(d2)
		});
		jlabel1.setText(s1);
		DiagramNode node2 = getCanvas();
		JViewport jviewport = node2.getViewport();
		Point point1 = jviewport.getViewPosition();
		int l = point1.x;
		int i1 = point1.y;
		int j1 = i - l;
		int k = j - i1;
		s1 = String.format("Scr: (%1$04d,%2$04d)", new Object[] {
			Integer.valueOf(j1), Integer.valueOf(k)
		});
		jlabel2.setText(s1);
	}

	/**
	 * Puts a small-font label above the component and gives the component the small font too.
	 */
	private static JPanel createLabeledPanel(JComponent jcomponent, String s1) {
		JPanel jpanel = new JPanel(new BorderLayout());
		jpanel.add(jcomponent, BorderLayout.CENTER);
		JLabel jlabel = new JLabel(s1);
		jlabel.setFont(smallFont);
		jcomponent.setFont(smallFont);
		jpanel.add(jlabel, BorderLayout.PAGE_START);
		return jpanel;
	}

	private JComboBox getEntityOperatorCombo() {
		if (entityOperatorCombo == null)
		{
			entityOperatorCombo = createEntityOperatorCombo();
		}
		return entityOperatorCombo;
	}

	/**
	 * Builds the entity operator combo from the operator family, with enough rows to show every
	 * operator without scrolling. When edition.supportsLiveSearch() is false, only fuzzy AND and
	 * fuzzy OR items stay enabled. The other items are disabled and, when Edition.isLocked(),
	 * given getProMarkerSmallIcon.
	 */
	private JComboBox createEntityOperatorCombo() {
		boolean flag = edition.supportsLiveSearch();
		boolean flag1 = Edition.isLocked();
		final JComboBox jcombobox = new ChoiceComboBox(20, getColorMapper());
		int i = DecisionGraphOperatorFamily.operators.size();
		jcombobox.setMaximumRowCount(i);
		if (!flag)
		{
			// Items are VertexOperatorItem menu items, so the renderer copies their enabled state,
			// text and icons and picks selection or list colours.
			DefaultListCellRenderer defaultlistcellrenderer = new DefaultListCellRenderer() {
				{
					setOpaque(true);
					Border border = new EmptyBorder(1, 1, 1, 1);
					setBorder(border);
				}

				@Override
				public final Component getListCellRendererComponent(JList jlist, Object obj2, int i1, boolean flag2, boolean flag3) {
					JMenuItem jmenuitem2 = (JMenuItem)obj2;
					if (flag2)
					{
						Color color2 = jlist.getSelectionBackground();
						setBackground(color2);
						Color color3 = jlist.getSelectionForeground();
						setForeground(color3);
					}
					else
					{
						Color color = jlist.getBackground();
						setBackground(color);
						Color color1 = jlist.getForeground();
						setForeground(color1);
					}
					boolean flag4 = jmenuitem2.isEnabled();
					setEnabled(flag4);
					setText(jmenuitem2.toString());
					Icon icon2 = jmenuitem2.getIcon();
					setIcon(icon2);
					icon2 = jmenuitem2.getDisabledIcon();
					setDisabledIcon(icon2);
					return this;
				}

			};
			jcombobox.setRenderer(defaultlistcellrenderer);
		}
		// entityOperatorIndex ends at the position of the last allowed operator. Example:
		// operators [X, fuzzy AND, Y, fuzzy OR] set it to 1 and then to 3.
		for (VertexOperator operator : (List<VertexOperator>)DecisionGraphOperatorFamily.operators)
		{
			VertexOperatorItem jmenuitem = new VertexOperatorItem(operator);
			if (!flag)
			{
				if ((operator instanceof FuzzyAndVertexOperator) || (operator instanceof FuzzyOrVertexOperator))
				{
					int j = jcombobox.getItemCount();
					entityOperatorIndex = j;
				}
				else
				{
					jmenuitem.setEnabled(false);
					if (flag1)
					{
						jmenuitem.setIcon(LanneTiaApp.getProMarkerSmallIcon());
						jmenuitem.setDisabledIcon(LanneTiaApp.getProMarkerSmallIcon());
					}
				}
			}
			jcombobox.addItem(jmenuitem);
		}

		// The listener reverts disallowed picks to entityOperatorIndex and applies allowed ones.
		ActionListener actionlistener = new EntityOperatorComboListener(this, flag, jcombobox);
		jcombobox.addActionListener(actionlistener);
		return jcombobox;
	}

	private JComboBox getJunctorCombo() {
		if (junctorCombo == null)
		{
			junctorCombo = createJunctorCombo();
		}
		return junctorCombo;
	}

	/**
	 * Same construction as createEntityOperatorCombo over the same operator family, but it records
	 * junctorIndex and wires JunctorComboListener.
	 */
	private JComboBox createJunctorCombo() {
		boolean flag = edition.supportsLiveSearch();
		boolean flag1 = Edition.isLocked();
		final ChoiceComboBox jcombobox = new ChoiceComboBox(20, getColorMapper());
		int i = DecisionGraphOperatorFamily.operators.size();
		jcombobox.setMaximumRowCount(i);
		if (!flag)
		{
			DefaultListCellRenderer defaultlistcellrenderer = new DefaultListCellRenderer() {
				{
					setOpaque(true);
					Border border = new EmptyBorder(1, 1, 1, 1);
					setBorder(border);
				}

				@Override
				public final Component getListCellRendererComponent(JList jlist, Object obj2, int i1, boolean flag2, boolean flag3) {
					JMenuItem jmenuitem2 = (JMenuItem)obj2;
					if (flag2)
					{
						Color color2 = jlist.getSelectionBackground();
						setBackground(color2);
						Color color3 = jlist.getSelectionForeground();
						setForeground(color3);
					}
					else
					{
						Color color = jlist.getBackground();
						setBackground(color);
						Color color1 = jlist.getForeground();
						setForeground(color1);
					}
					boolean flag4 = jmenuitem2.isEnabled();
					setEnabled(flag4);
					setText(jmenuitem2.toString());
					Icon icon2 = jmenuitem2.getIcon();
					setIcon(icon2);
					icon2 = jmenuitem2.getDisabledIcon();
					setDisabledIcon(icon2);
					return this;
				}

			};
			jcombobox.setRenderer(defaultlistcellrenderer);
		}
		for (VertexOperator operator : (List<VertexOperator>)DecisionGraphOperatorFamily.operators)
		{
			VertexOperatorItem jmenuitem = new VertexOperatorItem(operator);
			if (!flag)
			{
				if ((operator instanceof FuzzyAndVertexOperator) || (operator instanceof FuzzyOrVertexOperator))
				{
					int j = jcombobox.getItemCount();
					junctorIndex = j;
				}
				else
				{
					jmenuitem.setEnabled(false);
					if (flag1)
					{
						jmenuitem.setIcon(LanneTiaApp.getProMarkerSmallIcon());
						jmenuitem.setDisabledIcon(LanneTiaApp.getProMarkerSmallIcon());
					}
				}
			}
			jcombobox.addItem(jmenuitem);
		}

		ActionListener actionlistener = new JunctorComboListener(this, flag, jcombobox);
		jcombobox.addActionListener(actionlistener);
		return jcombobox;
	}

	private JComboBox getOrientationCombo() {
		if (orientationCombo == null)
		{
			orientationCombo = createOrientationCombo();
		}
		return orientationCombo;
	}

	/**
	 * Lists four layout directions in fixed order, drawn by a renderer like the operator combos'
	 * renderer.
	 */
	private JComboBox createOrientationCombo() {
		final JComboBox jcombobox = new ChoiceComboBox(20, getColorMapper());
		jcombobox.addItem(new ComboStyle(Direction.LEFT_TO_RIGHT, FLRes.INSTANCE));
		jcombobox.addItem(new ComboStyle(Direction.BOTTOM_TO_TOP, FLRes.INSTANCE));
		jcombobox.addItem(new ComboStyle(Direction.RIGHT_TO_LEFT, FLRes.INSTANCE));
		jcombobox.addItem(new ComboStyle(Direction.TOP_TO_BOTTOM, FLRes.INSTANCE));
		DefaultListCellRenderer defaultlistcellrenderer = new DefaultListCellRenderer() {
			{
				setOpaque(true);
				Border border = new EmptyBorder(1, 1, 1, 1);
				setBorder(border);
			}

			@Override
			public final Component getListCellRendererComponent(JList jlist, Object obj2, int i, boolean flag, boolean flag1) {
				JMenuItem jmenuitem = (JMenuItem)obj2;
				if (flag)
				{
					Color color2 = jlist.getSelectionBackground();
					setBackground(color2);
					Color color3 = jlist.getSelectionForeground();
					setForeground(color3);
				}
				else
				{
					Color color = jlist.getBackground();
					setBackground(color);
					Color color1 = jlist.getForeground();
					setForeground(color1);
				}
				boolean flag2 = jmenuitem.isEnabled();
				setEnabled(flag2);
				setText(jmenuitem.toString());
				Icon icon1 = jmenuitem.getIcon();
				setIcon(icon1);
				icon1 = jmenuitem.getDisabledIcon();
				setDisabledIcon(icon1);
				return this;
			}

		};
		jcombobox.setRenderer(defaultlistcellrenderer);
		ActionListener actionlistener = new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				JComboBox jcombobox1 = (JComboBox)actionevent.getSource();
				Object obj = jcombobox1.getSelectedItem();
				ComboStyle combostyle = (ComboStyle)obj;
				Direction direction = (Direction)combostyle.value;
				jcombobox1.setPopupVisible(false);
				// Order matters: the bias combo is relabelled for the new direction, keeping the
				// model's current bias selected, before the orientation is set on the model.
				EditorWindow.accessUpdateBiasItems(EditorWindow.this, EditorWindow.accessBiasCombo(EditorWindow.this), getColorMapper().bias, direction);
				ColorMapper colormapper = getColorMapper();
				colormapper.setOrientation(direction);
			}

		};
		jcombobox.addActionListener(actionlistener);
		jcombobox.setFont(smallFont);
		return jcombobox;
	}

	private JComboBox getBiasCombo() {
		if (biasCombo == null)
		{
			biasCombo = createBiasCombo();
		}
		return biasCombo;
	}

	/**
	 * Two bias items, END first. updateBiasItems replaces their texts and icons to fit the current
	 * orientation.
	 */
	private JComboBox createBiasCombo() {
		final JComboBox jcombobox = new ChoiceComboBox(20, getColorMapper());
		jcombobox.addItem(new ComboStyle(Bias.END, FLRes.INSTANCE));
		jcombobox.addItem(new ComboStyle(Bias.START, FLRes.INSTANCE));
		DefaultListCellRenderer defaultlistcellrenderer = new DefaultListCellRenderer() {
			{
				setOpaque(true);
				Border border = new EmptyBorder(1, 1, 1, 1);
				setBorder(border);
			}

			@Override
			public final Component getListCellRendererComponent(JList jlist, Object obj2, int i, boolean flag, boolean flag1) {
				JMenuItem jmenuitem = (JMenuItem)obj2;
				if (flag)
				{
					Color color2 = jlist.getSelectionBackground();
					setBackground(color2);
					Color color3 = jlist.getSelectionForeground();
					setForeground(color3);
				}
				else
				{
					Color color = jlist.getBackground();
					setBackground(color);
					Color color1 = jlist.getForeground();
					setForeground(color1);
				}
				boolean flag2 = jmenuitem.isEnabled();
				setEnabled(flag2);
				setText(jmenuitem.toString());
				Icon icon1 = jmenuitem.getIcon();
				setIcon(icon1);
				icon1 = jmenuitem.getDisabledIcon();
				setDisabledIcon(icon1);
				return this;
			}

		};
		jcombobox.setRenderer(defaultlistcellrenderer);
		ActionListener actionlistener = new ActionListener() {
			// Closes the popup and sets the chosen bias on the model.
			public final void actionPerformed(ActionEvent actionevent) {
				JComboBox jcombobox1 = (JComboBox)actionevent.getSource();
				Object obj = jcombobox1.getSelectedItem();
				ComboStyle combostyle = (ComboStyle)obj;
				Bias bias1 = (Bias)combostyle.value;
				jcombobox1.setPopupVisible(false);
				ColorMapper colormapper = getColorMapper();
				colormapper.setBias(bias1);
			}

		};
		jcombobox.addActionListener(actionlistener);
		jcombobox.setFont(smallFont);
		return jcombobox;
	}

	/**
	 * Shows the project tree in a scroll pane with the domain buttons below, and 12 pixels of
	 * bottom padding.
	 */
	private JPanel createDomainPanel() {
		JPanel jpanel = new JPanel(new BorderLayout());
		Borders.setEtchedBorder(jpanel);
		Borders.setPadding(jpanel, 0, 0, 12, 0);
		JScrollPane jscrollpane = createProjectTreeScrollPane();
		jpanel.add(jscrollpane, BorderLayout.CENTER);
		JPanel jpanel1 = createDomainButtonPanel();
		jpanel.add(jpanel1, BorderLayout.PAGE_END);
		return jpanel;
	}

	private JScrollPane createProjectTreeScrollPane() {
		ProjectTree projecttree = getProjectTree();
		// The vertical bar is always shown and the horizontal bar never, so long names are clipped
		// rather than scrolled.
		return new JScrollPane(projecttree, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	public final ProjectTree getProjectTree() {
		if (projectTree == null)
		{
			projectTree = createProjectTree();
		}
		return projectTree;
	}

	/**
	 * Forwards tree selection events to the drop handler and installs the canvas drop target. The
	 * canvas is therefore created here if it does not exist yet.
	 */
	private ProjectTree createProjectTree() {
		ProjectTree projecttree = new ProjectTree(this, dropHandler);
		TreeSelectionListener treeselectionlistener = new TreeSelectionListener() {
			public final void valueChanged(TreeSelectionEvent treeselectionevent) {
				EditorWindow.accessDropHandler(EditorWindow.this).handleTreeSelection(treeselectionevent);
			}

		};
		TreeSelectionModel treeselectionmodel = projecttree.getSelectionModel();
		treeselectionmodel.addTreeSelectionListener(treeselectionlistener);
		installDropTarget();
		return projecttree;
	}

	private JPanel createDomainButtonPanel() {
		JPanel jpanel = new JPanel(new BorderLayout());
		JPanel jpanel1 = createDomainButtons();
		jpanel.add(jpanel1, BorderLayout.LINE_START);
		return jpanel;
	}

	private JPanel createDomainButtons() {
		// One row of icon buttons 5 pixels apart: new, delete, edit and duplicate class.
		JPanel jpanel = new JPanel(new GridLayout(1, 0, 5, 5));
		Borders.setUniformPadding(jpanel, 5);
		// Actions are taken through the drop handler's window.
		MenuActions menuactions = dropHandler.window.menuActions;
		JButton jbutton = createIconButton(menuactions.getNewClassToolbarAction());
		jpanel.add(jbutton);
		jbutton = createIconButton(menuactions.getDeleteClassAction());
		jpanel.add(jbutton);
		jbutton = createIconButton(menuactions.getEditClassAction());
		jpanel.add(jbutton);
		jbutton = createIconButton(menuactions.getDuplicateClassAction());
		jpanel.add(jbutton);
		return jpanel;
	}

	/**
	 * setAction copies the action's name into the button text. Clearing the text afterwards leaves
	 * an icon-only button.
	 */
	private static JButton createIconButton(Action action) {
		JButton jbutton = new JButton();
		jbutton.setAction(action);
		String s1 = null;
		jbutton.setText(s1);
		return jbutton;
	}

	/**
	 * Installed only when edition.supportsPrint() is true: a drop target on the canvas that adds
	 * entities of the class dragged from the project tree.
	 */
	private void installDropTarget() {
		if (edition.supportsPrint())
		{
			final DropTarget droptarget = new DropTarget();
			DropTargetListener droptargetlistener = new DropTargetAdapter() {
				// hoverEntity outlives each dragOver call so that dragExit can name the refused
				// element in its warning.
				private Canvas hoverTarget;
				private EntityId hoverEntity;
				private final DropTarget dropTarget;
				{
					dropTarget = droptarget;
				}

				@Override
				public final void dragEnter(DropTargetDragEvent droptargetdragevent) {
					// A new drag clears any earlier warning.
					hideWarning();
				}

				// Runs on every move of a drag over the canvas. Drags not started by the project
				// tree are rejected, and with no class selected nothing is accepted. Default
				// actions are set to ACTION_NONE exactly when the hovered element refuses the class
				// (collapsed group or back edge); dragExit reads that value back to decide on a
				// warning.
				@Override
				public final void dragOver(DropTargetDragEvent droptargetdragevent) {
					EditorWindow.setDragInProgress(true);
					boolean flag = ProjectTree.isSharedInstance(getProjectTree());
					if (flag)
					{
						ProjectTree projecttree = getProjectTree();
						EntityClass ec = projecttree.getSelectedEntityClass();
						if (ec != null)
						{
							Point point = droptargetdragevent.getLocation();
							hoverTarget = elementAt(point);
							// A hovered edge key stands for its entity. Anything else, including
							// empty canvas, gives null.
							if (hoverTarget instanceof EntityId)
								hoverEntity = (EntityId)hoverTarget;
							else
							if (hoverTarget instanceof EdgeKey)
								hoverEntity = ((EdgeKey)hoverTarget).entityId;
							else
								hoverEntity = null;
							ColorMapper colormapper = getColorMapper();
							if (colormapper.isGroup(hoverEntity))
								if (colormapper.isCollapsed(hoverEntity))
								{
									colormapper.setDropTarget(hoverEntity, false);
									dropTarget.setDefaultActions(DnDConstants.ACTION_NONE);
									droptargetdragevent.acceptDrag(DnDConstants.ACTION_NONE);
									return;
								} else
								{
									colormapper.setDropTarget(hoverEntity, true);
									dropTarget.setDefaultActions(DnDConstants.ACTION_MOVE);
								}
							else
							if (hoverEntity == null)
							{
								// Empty canvas accepts the drop and clears any highlight.
								dropTarget.setDefaultActions(DnDConstants.ACTION_MOVE);
								colormapper.setDropTarget(null, false);
							} else
							if (colormapper.isBackEdge(hoverEntity))
							{
								colormapper.setDropTarget(hoverEntity, false);
								dropTarget.setDefaultActions(DnDConstants.ACTION_NONE);
								droptargetdragevent.acceptDrag(DnDConstants.ACTION_NONE);
							} else
							{
								// Highlights the hovered element itself, not its entity id.
								colormapper.setDropTarget(hoverTarget, true);
								dropTarget.setDefaultActions(DnDConstants.ACTION_MOVE);
							}
						} else
						{
							droptargetdragevent.acceptDrag(DnDConstants.ACTION_NONE);
						}
					} else
					{
						droptargetdragevent.rejectDrag();
					}
				}

				@Override
				public final void dragExit(DropTargetEvent droptargetevent) {
					ColorMapper colormapper = getColorMapper();
					EditorWindow.setDragInProgress(false);
					colormapper.setDropTarget(null, false);
					DropTarget droptarget1 = droptargetevent.getDropTargetContext().getDropTarget();
					int i = droptarget1.getDefaultActions();
					if (i == DnDConstants.ACTION_NONE)
					{
						Component component = droptargetevent.getDropTargetContext().getComponent();
						Point point = component.getMousePosition();
						if (point != null)
							showDropWarning(colormapper, hoverEntity);
					}
				}

				// Acts only while the project tree is the drag source and getEditingClass() is
				// null. accepted records acceptance. Empty canvas clears the selection before adding.
				// An expanded group, or a plain element that is not a back edge, is selected first
				// so the new entity is added relative to it. Any other target is refused with a
				// warning.
				public final void drop(DropTargetDropEvent droptargetdropevent) {
					EditorWindow.setDragInProgress(false);
					if (ProjectTree.isSharedInstance(getProjectTree()) && getProjectTree().getEditingPath() == null)
					{
						ColorMapper colormapper = getColorMapper();
						Point point = droptargetdropevent.getLocation();
						Canvas target = elementAt(point);
						EntityId targetId = null;
						if (target instanceof EntityId)
							targetId = (EntityId)target;
						else
						if (target instanceof EdgeKey)
							targetId = ((EdgeKey)target).entityId;
						// Accepted targets are empty canvas, an expanded group, or any non-group
						// element that is not a back edge. A collapsed group or a back edge is
						// refused.
						boolean accepted = false;
						if (targetId != null)
						{
							if (colormapper.isGroup(targetId) && !colormapper.isCollapsed(targetId))
							{
								colormapper.select(targetId);
								accepted = true;
							} else
							if (!colormapper.isGroup(targetId) && !colormapper.isBackEdge(targetId))
							{
								colormapper.select(targetId);
								accepted = true;
							}
						} else
						{
							colormapper.clearSelection();
							accepted = true;
						}
						if (accepted)
						{
							boolean asSuccessor = getColorMapper().addAsSuccessor;
							boolean split = false;
							// A drop region reported by the canvas takes priority over modifiers:
							// split inserts, successor or predecessor sets the direction, and
							// other values keep the default. Example with addAsSuccessor true and
							// no region: Alt alone on an entity adds a predecessor, Alt+Shift on
							// an edge splits it, and Alt+Shift on an entity adds a successor.
							String s1 = DiagramNode.getDropRegion(target);
							if (s1 != null)
							{
								if (!s1.equals("split"))
								{
									if (s1.equals("successor") || s1.equals("predecessor"))
										asSuccessor = s1.equals("successor");
								} else
								{
									split = true;
								}
							} else
							if (targetId != null)
							{
								// alt alone flips the direction, alt+shift on an edge splits it
								int i = ProjectTree.getDragModifiers();
								if ((i & (InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK))
										== InputEvent.ALT_DOWN_MASK)
								{
									asSuccessor = !asSuccessor;
								} else
								if (colormapper.isEdge(targetId)
										&& (i & (InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK))
										== (InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK))
								{
									split = true;
								}
							}
							// Splitting uses insertEntity, which acts on the edge selected above.
							// Otherwise addEntity acts on the selection made above, which is empty
							// for a drop on empty canvas.
							if (split)
								insertEntity();
							else
								addEntity(asSuccessor);
						}
						colormapper.setDropTarget(null, false);
						// dropComplete reports acceptance to the drag source. Refused drops then
						// show a warning for the target.
						droptargetdropevent.dropComplete(accepted);
						if (!accepted)
							showDropWarning(colormapper, targetId);
						return;
					}
					// Drops from elsewhere, or made while a tree path is being edited, fail.
					droptargetdropevent.dropComplete(false);
				}

				// Converts the view point to model coordinates before hit-testing.
				private Canvas elementAt(Point point) {
					DiagramNode node = getCanvas();
					Point2 r1 = node.viewToModel(new Point2(point));
					return node.elementAt(r1);
				}

			}
;
			try
			{
				// A failure to add the listener is only printed; the target is attached to the
				// canvas either way.
				droptarget.addDropTargetListener(droptargetlistener);
			}
			catch (TooManyListenersException toomanylistenersexception)
			{
				toomanylistenersexception.printStackTrace();
			}
			getCanvas().setDropTarget(droptarget);
		}
	}

	public static boolean isDragInProgress() {
		return dragInProgress;
	}

	/**
	 * Chooses the warning key. A group, which must be collapsed here, gets the collapsed-group
	 * message; no target shows nothing; a back edge gets its own message; any other element gets
	 * the generic one.
	 */
	private void showDropWarning(ColorMapper colormapper, EntityId targetId) {
		String s1;
		if (colormapper.isGroup(targetId))
		{
			assert colormapper.isCollapsed(targetId);
			s1 = "fl.warning.collapsed.group.create";
		} else
		{
			if (targetId == null)
				return;
			if (colormapper.isBackEdge(targetId))
			{
				s1 = "fl.warning.add.entity.back.edge";
			} else
			{
				s1 = "fl.warning.create.in.element";
			}
		}
		showWarning(s1);
	}

	/**
	 * The following methods delegate straight to the canvas.
	 */
	public final void setHighlighting(boolean flag) {
		DiagramNode node = getCanvas();
		node.setHighlighting(flag);
	}

	public final Set getSelectedElements() {
		DiagramNode node = getCanvas();
		return node.getSelectedElements();
	}

	public final void scrollToEntity(EntityId y, boolean flag) {
		DiagramNode node = getCanvas();
		node.scrollToEntity(y, flag);
	}

	public final void revealElement(Canvas e, boolean flag, boolean flag1) {
		DiagramNode node = getCanvas();
		node.revealElement(e, flag, flag1);
	}

	public final void revealEntity(EntityId y, boolean flag, boolean flag1) {
		DiagramNode node = getCanvas();
		node.revealEntity(y, flag, flag1);
	}

	public final void repaintElement(Canvas e) {
		DiagramNode node = getCanvas();
		node.repaintElement(e);
	}

	public final void repaintAll() {
		DiagramNode node = getCanvas();
		node.repaintAll();
	}

	/**
	 * Looks the key up in FLRes, converts the text with FLRes.toHtml and shows it on the caution
	 * label at the right of the toolbar.
	 */
	public final void showWarning(String s1) {
		FLRes flres = FLRes.getInstance();
		String s2 = flres.getText(s1);
		JLabel jlabel = getCautionLabel();
		s2 = FLRes.toHtml(s2);
		jlabel.setText(s2);
		jlabel.setVisible(true);
	}

	/**
	 * Called on drag enter, on gesture-mode changes and on any mouse press on the canvas.
	 */
	public final void hideWarning() {
		JLabel jlabel = getCautionLabel();
		jlabel.setVisible(false);
	}

	private JLabel getCautionLabel() {
		if (cautionLabel == null)
			cautionLabel = createCautionLabel();
		return cautionLabel;
	}

	/**
	 * Creates the caution icon label with 12-pixel side padding, hidden at first. Creating it
	 * registers a canvas mouse listener, so it also creates the canvas if it does not exist yet.
	 */
	private JLabel createCautionLabel() {
		FLRes flres = FLRes.getInstance();
		String s1 = "Caution16.png";
		Icon icon = flres.getIcon(s1);
		JLabel jlabel = new JLabel(icon);
		Borders.setPadding(jlabel, 0, 12, 0, 12);
		jlabel.setVisible(false);
		MouseAdapter mouseadapter = new MouseAdapter()
		{
			@Override
			public final void mousePressed(MouseEvent mouseevent) {
				hideWarning();
			}
		};
		DiagramNode node = getCanvas();
		node.addMouseListener(mouseadapter);
		return jlabel;
	}

	/**
	 * Selects the first item whose operator equals the given one, or index 0 when none matches.
	 * setSelectedIndex fires the combo's action listener; when the item matches the model's
	 * operator, the listeners leave the model unchanged.
	 */
	private static void selectOperator(JComboBox jcombobox, VertexOperator operator) {
		int i = 0;
		int j = jcombobox.getItemCount();
		for (int k = 0; k < j; k++)
		{
			Object obj = jcombobox.getItemAt(k);
			VertexOperatorItem jmenuitem = (VertexOperatorItem)obj;
			VertexOperator operator1 = jmenuitem.operator;
			if (!operator.equals(operator1))
				continue;
			i = k;
			break;
		}

		jcombobox.setSelectedIndex(i);
	}

	/**
	 * Matches the item's value by identity, falling back to index 0.
	 */
	private static void selectOrientation(JComboBox jcombobox, Direction direction) {
		int i = 0;
		int j = jcombobox.getItemCount();
		for (int k = 0; k < j; k++)
		{
			Object obj = jcombobox.getItemAt(k);
			ComboStyle combostyle = (ComboStyle)obj;
			if (combostyle.value != direction)
				continue;
			i = k;
			break;
		}

		jcombobox.setSelectedIndex(i);
	}

	/**
	 * Relabels both bias items for the given direction. START takes direction.startKey and END
	 * takes direction.endKey, and GraphRes gives the text; the key plus .iconPath gives a GraphRes
	 * path whose icon comes from FLRes. The item matching bias is selected (index 0 if none), and
	 * the combo is repainted so the new labels appear.
	 */
	private static void updateBiasItems(JComboBox jcombobox, Bias bias, Direction direction) {
		int i = 0;
		int j = jcombobox.getItemCount();
		for (int k = 0; k < j; k++)
		{
			Object obj = jcombobox.getItemAt(k);
			ComboStyle combostyle = (ComboStyle)obj;
			Bias bias1 = (Bias)combostyle.value;
			if (bias1 == bias)
				i = k;
			String s2 = null;
			switch (bias1)
			{
				case START:
					s2 = direction.startKey;
					break;

				case END:
					s2 = direction.endKey;
					break;

				default:
					break;
			}
			GraphRes graphres = GraphRes.INSTANCE;
			String s3 = graphres.getText(s2);
			combostyle.setText(s3);
			FLRes flres = FLRes.INSTANCE;
			s2 = (new StringBuilder(String.valueOf(s2))).append(".iconPath").toString();
			s2 = GraphRes.INSTANCE.getText(s2);
			Icon icon = flres.getIcon(s2);
			combostyle.setIcon(icon);
		}

		jcombobox.setSelectedIndex(i);
		jcombobox.repaint();
	}

	/**
	 * Copies the model's display flags into the five toggle models, then selects the junctor,
	 * entity operator and orientation. Last, it relabels the bias combo using both bias and
	 * orientation. Runs when the window opens.
	 */
	public final void syncControls() {
		ColorMapper colormapper = getColorMapper();
		javax.swing.ButtonModel abstractbutton = menuActions.getEdgeWeightsItem().getToggleModel();
		boolean flag = colormapper.showEdgeWeights;
		abstractbutton.setSelected(flag);
		colormapper = getColorMapper();
		abstractbutton = menuActions.getEdgeAnnotationsItem().getToggleModel();
		flag = colormapper.showEntityIds;
		abstractbutton.setSelected(flag);
		colormapper = getColorMapper();
		abstractbutton = menuActions.getNoteNumbersItem().getToggleModel();
		flag = colormapper.showAnnotationNumbers;
		abstractbutton.setSelected(flag);
		colormapper = getColorMapper();
		abstractbutton = menuActions.getConfidenceItem().getToggleModel();
		flag = colormapper.showConfidence;
		abstractbutton.setSelected(flag);
		colormapper = getColorMapper();
		abstractbutton = menuActions.getAddSuccessorItem().getToggleModel();
		flag = colormapper.addAsSuccessor;
		abstractbutton.setSelected(flag);
		JComboBox jcombobox = getJunctorCombo();
		colormapper = getColorMapper();
		VertexOperator operator = colormapper.getDefaultJunctor();
		selectOperator(jcombobox, operator);
		JComboBox jcombobox1 = getEntityOperatorCombo();
		colormapper = getColorMapper();
		operator = colormapper.getEntityOperator();
		selectOperator(jcombobox1, operator);
		JComboBox jcombobox2 = getOrientationCombo();
		colormapper = getColorMapper();
		Direction direction = colormapper.orientation;
		selectOrientation(jcombobox2, direction);
		JComboBox jcombobox3 = getBiasCombo();
		colormapper = getColorMapper();
		Bias bias = colormapper.bias;
		colormapper = getColorMapper();
		direction = colormapper.orientation;
		updateBiasItems(jcombobox3, bias, direction);
	}

	/**
	 * Created once on the model, with the event queue as its input listener. Handlers are added in
	 * this order: pointer, key, hover, then edit only when edition.supportsPrint() is true.
	 */
	public final DiagramNode getCanvas() {
		if (canvas == null)
		{
			ColorMapper colormapper = getColorMapper();
			canvas = new DiagramNode(colormapper);
			canvas.setInputListener(eventQueue);
			ProjectDocument projectdocument = getDocument();
			ToolMouseHandler pointerHandler = new ToolMouseHandler(eventQueue, projectdocument, canvas);
			eventQueue.addHandler(pointerHandler);
			CanvasKeyHandler keyHandler = new CanvasKeyHandler(eventQueue, projectdocument, canvas);
			eventQueue.addHandler(keyHandler);
			CanvasHoverHandler hoverHandler = new CanvasHoverHandler(eventQueue, projectdocument, canvas);
			eventQueue.addHandler(hoverHandler);
			if (edition.supportsPrint())
			{
				CanvasEditHandler editHandler = new CanvasEditHandler(eventQueue, projectdocument);
				eventQueue.addHandler(editHandler);
			}
		}
		return canvas;
	}

	public final void zoomIn() {
		DiagramNode node = getCanvas();
		node.zoomIn();
	}

	public final void zoomToFit() {
		getCanvas().zoomToFit();
	}

	public final void revealSelection() {
		getCanvas().revealSelection();
	}

	/**
	 * New Entity: of the class selected in the project tree, else of ec, joined as the toolbar's
	 * successor setting says.
	 */
	public final void newEntity(EntityClass ec) {
		// Both branches write back pending text first: this one directly, the other inside
		// addEntity.
		if (getProjectTree().getSelectedEntityClass() == null && ec != null) {
			finishEditing();
			getColorMapper().addEntityOfClass(ec, getColorMapper().addAsSuccessor);
			getCanvas().requestFocusInWindow();
		} else {
			addEntity(getColorMapper().addAsSuccessor);
		}
	}

	public final void ungroupSelection() {
		finishEditing();
		getColorMapper().ungroup();
		getCanvas().requestFocusInWindow();
	}

	/**
	 * Writes back the note or title being typed, so it is part of the model before an edit.
	 */
	public final void finishEditing() {
		EventBus.getInstance().post(new Triplet("DOCUMENT_NEEDS_DATA", getColorMapper(), null));
	}

	public final void showElementAt(Canvas c) {
		revealElement(c, true, false);
	}

	/**
	 * The editor commands without a menu of their own, for the Edit menu.
	 */
	public final Action[] getToolbarActions() {
		return new Action[] {
			menuActions.getSelectAllAction(), menuActions.getDeselectAction(), menuActions.getResetConfidenceAction(),
			menuActions.getRevealSelectionAction(), menuActions.getZoomToFitAction(), menuActions.getGestureTableModeItem()
		};
	}

	/**
	 * Returns the requested state, not a value read back from the panel.
	 */
	public final boolean setToolbarVisible(boolean flag) {
		getToolBarPanel().setVisible(flag);
		return flag;
	}

	/**
	 * Clears a shown warning and gives the canvas the focus, on entering and leaving gesture mode.
	 */
	private void applyGestureMode(boolean flag) {
		hideWarning();
		getCanvas().requestFocusInWindow();
	}

	public final void zoomOut() {
		DiagramNode node = getCanvas();
		node.zoomOut();
	}

	/**
	 * A zoom factor of 1.0 is 100 percent.
	 */
	public final void actualSize() {
		DiagramNode node = getCanvas();
		node.setZoom(1.0D);
	}

	/**
	 * Flips bottomPaneVisible before moving the divider, so the divider change seen by
	 * DividerLocationListener finds the area already visible and does nothing. Example: a split
	 * pane 600 high with the divider at 450 stores 150 on hiding; showing the area again at height
	 * 700 puts the divider at 550. Returns the new state.
	 */
	public final boolean toggleAnnotationArea() {
		JSplitPane jsplitpane = getSplitPane();
		Component component = jsplitpane.getBottomComponent();
		Dimension dimension = jsplitpane.getSize();
		bottomPaneVisible = !bottomPaneVisible;
		if (bottomPaneVisible)
		{
			component.setVisible(true);
			jsplitpane.setDividerLocation((int)dimension.getHeight() - bottomPaneHeight);
		} else
		{
			bottomPaneHeight = (int)dimension.getHeight() - jsplitpane.getDividerLocation();
			component.setVisible(false);
		}
		return bottomPaneVisible;
	}

	/**
	 * Moves focus from the canvas to the project tree when the sidebar is shown. In every other
	 * case the canvas gets the focus.
	 */
	public final void toggleFocus() {
		if (isSidebarVisible() && getCanvas().hasFocus())
		{
			ProjectTree projecttree = getProjectTree();
			projecttree.requestFocus();
		} else
		{
			DiagramNode node = getCanvas();
			node.requestFocus();
		}
	}

	public final boolean isSidebarVisible() {
		JPanel jpanel = getLeftPanel();
		return jpanel.isVisible();
	}

	/**
	 * Also renames the hide-sidebar action to its hide or show label, with the mnemonic marker
	 * removed.
	 */
	public final void setSidebarVisible(boolean flag) {
		JPanel jpanel = getLeftPanel();
		jpanel.setVisible(flag);
		menuActions.getHideSidebarAction().putValue(Action.NAME, LocalizedAction.stripMnemonicMarker(bundle.getString(flag ? "fl.menu.hide.sidebar" : "fl.menu.show.sidebar")));
	}

	public final boolean toggleSidebar() {
		boolean flag = !isSidebarVisible();
		setSidebarVisible(flag);
		return flag;
	}

	@Override
	public final JMenu[] createMenus() {
		return (new JMenu[] {
			createEntityMenu(), createGroupMenu(), createViewMenu(), createDomainMenu(), createWindowMenu()
		});
	}

	/**
	 * The Window menu is also stored in the inherited windowMenu field. When
	 * Edition.isTrialEdition() is true, the purchase item is added between separators.
	 */
	private IconMenu createWindowMenu() {
		String s1 = "fl.menu.window";
		LocalizedAction label = new LocalizedAction(s1, FLRes.INSTANCE);
		IconMenu mb = new IconMenu(label);
		mb.add(menuActions.getHideSidebarAction());
		mb.add(menuActions.getToggleSidebarCanvasFocusAction());
		mb.add(SEPARATOR);
		mb.add(menuActions.getHideAnnotationAreaAction());
		if (Edition.isTrialEdition())
		{
			mb.add(SEPARATOR);
			mb.add(menuActions.getPurchaseAction());
		}
		mb.add(SEPARATOR);
		windowMenu = mb;
		return mb;
	}

	private IconMenu createDomainMenu() {
		String s1 = "fl.menu.domain";
		LocalizedAction label = new LocalizedAction(s1, FLRes.INSTANCE);
		IconMenu mb = new IconMenu(label);
		mb.add(menuActions.getNewDomainAction());
		mb.add(menuActions.getDeleteDomainAction());
		mb.add(SEPARATOR);
		mb.add(menuActions.getImportDomainAction());
		mb.add(menuActions.getExportDomainAction());
		mb.add(SEPARATOR);
		mb.add(menuActions.getEditDomainAction());
		mb.add(menuActions.getDomainInfoAction());
		return mb;
	}

	private IconMenu createGroupMenu() {
		String s1 = "fl.menu.group";
		LocalizedAction label = new LocalizedAction(s1, FLRes.INSTANCE);
		IconMenu mb = new IconMenu(label);
		mb.add(menuActions.getNewGroupAction());
		mb.add(SEPARATOR);
		mb.add(menuActions.getUngroupAction());
		mb.add(menuActions.getCollapseGroupsAction());
		mb.add(menuActions.getExpandGroupsAction());
		mb.add(menuActions.getExpandGroupsRecursiveAction());
		return mb;
	}

	private IconMenu createEntityMenu() {
		String s1 = "fl.menu.entity";
		LocalizedAction label = new LocalizedAction(s1, FLRes.INSTANCE);
		IconMenu mb = new IconMenu(label);
		mb.add(menuActions.getNewEntityAction());
		mb.add(menuActions.getInsertEntityAction());
		mb.add(menuActions.getAddSuccessorItem());
		mb.add(SEPARATOR);
		mb.add(menuActions.getEntityPropertiesAction());
		return mb;
	}

	/**
	 * The display toggles here use the same action objects as the toolbar buttons.
	 */
	private IconMenu createViewMenu() {
		String s1 = "fl.menu.view";
		LocalizedAction label = new LocalizedAction(s1, FLRes.INSTANCE);
		IconMenu mb = new IconMenu(label);
		mb.add(menuActions.getEdgeWeightsItem());
		mb.add(menuActions.getEdgeAnnotationsItem());
		mb.add(menuActions.getNoteNumbersItem());
		mb.add(menuActions.getConfidenceItem());
		mb.add(SEPARATOR);
		mb.add(menuActions.getZoomInAction());
		mb.add(menuActions.getZoomOutAction());
		mb.add(menuActions.getZoomFullSizeAction());
		return mb;
	}

	// With the menu bar hidden, bind the menu accelerators on the content pane instead
	private void installGestureKeyBindings(boolean flag) {
		// Scans only the direct children of each menu. It binds only items that have an action and
		// an accelerator and whose action's Active in gesture mode value is not Boolean.FALSE; a
		// missing value counts as active. The item's action command is the binding key, and
		// nothing happens when flag is false.
		if (flag)
		{
			InputMap inputmap = ((JComponent)frame.getContentPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			ActionMap actionmap = ((JComponent)frame.getContentPane()).getActionMap();
			JMenuBar jmenubar = frame.getJMenuBar();
			for (int i = 0; i < jmenubar.getMenuCount(); i++)
			{
				JMenu jmenu = jmenubar.getMenu(i);
				Component acomponent[] = jmenu.getMenuComponents();
				int length = acomponent.length;
				for (int k = 0; k < length; k++)
				{
					Component component = acomponent[k];
					if (!(component instanceof JMenuItem))
						continue;
					JMenuItem menuItem = (JMenuItem)component;
					Action action = menuItem.getAction();
					if (action == null)
						continue;
					if (action.getValue("Active in gesture mode") == Boolean.FALSE)
						continue;
					KeyStroke keystroke = menuItem.getAccelerator();
					if (keystroke == null)
						continue;
					String actionCommand = menuItem.getActionCommand();
					inputmap.put(keystroke, actionCommand);
					actionmap.put(actionCommand, wrapForGestureMode(action));
				}
			}
		}
	}

	/**
	 * Replaces a toggle action with a new action that flips the ToggleButtonModel stored under the
	 * toggle key. The mnemonic, accelerator, command, descriptions, mnemonic index, large icon and
	 * toggle values are copied across; the name and icon are passed to the new action's
	 * constructor. Other actions are used unchanged.
	 */
	private Action wrapForGestureMode(Action action) {
		if (action instanceof ToggleAction)
		{
			String s1 = (String)action.getValue(Action.NAME);
			Icon icon = (Icon)action.getValue(Action.SMALL_ICON);
			Action action1 = new AbstractAction(s1, icon)
			{

				public final void actionPerformed(ActionEvent actionevent) {
					JToggleButton.ToggleButtonModel togglebuttonmodel = (JToggleButton.ToggleButtonModel)getValue("toggle");
					boolean flag = !togglebuttonmodel.isSelected();
					togglebuttonmodel.setSelected(flag);
				}

			};
			String s2 = Action.MNEMONIC_KEY;
			copyValue(action, action1, s2);
			s2 = Action.ACCELERATOR_KEY;
			copyValue(action, action1, s2);
			s2 = Action.ACTION_COMMAND_KEY;
			copyValue(action, action1, s2);
			s2 = Action.LONG_DESCRIPTION;
			copyValue(action, action1, s2);
			s2 = Action.SHORT_DESCRIPTION;
			copyValue(action, action1, s2);
			s2 = "Mnemonic Index";
			copyValue(action, action1, s2);
			s2 = "Large Icon";
			copyValue(action, action1, s2);
			s2 = "toggle";
			copyValue(action, action1, s2);
			return action1;
		} else
		{
			return action;
		}
	}

	/**
	 * Copies one key's value, null included.
	 */
	private static void copyValue(Action action, Action action1, String s1) {
		Object obj = action.getValue(s1);
		action1.putValue(s1, obj);
	}

	/**
	 * Empties both the ancestor-of-focused input map and the action map of the component, removing
	 * every binding held there.
	 */
	private static void clearKeyBindings(JComponent jcomponent) {
		int i = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		InputMap inputmap = jcomponent.getInputMap(i);
		inputmap.clear();
		ActionMap actionmap = jcomponent.getActionMap();
		actionmap.clear();
	}

	/**
	 * The steps run in this order: key bindings on or off, warning cleared and canvas focused,
	 * toolbar panel moved to the bottom (back to the top when leaving), toolbar buttons padded,
	 * menu bar hidden, tree rows compacted. Other windows are iconified before the frame goes full
	 * screen and restored only after full screen has been left. Showing the frame again is
	 * deferred to a later event-queue turn.
	 */
	public final void setGestureMode(boolean flag) {
		gestureMode = flag;
		if (flag)
			installGestureKeyBindings(flag);
		else
			clearKeyBindings((JComponent)frame.getContentPane());
		applyGestureMode(flag);
		JFrame jframe = frame;
		JComponent jcomponent = (JComponent)jframe.getContentPane();
		ActionToolBar toolbar = getToolBar();
		Container parent = toolbar.getParent();
		// The toolbar's parent is the toolbar panel, and the panel's parent is the content pane it
		// is moved within.
		Container container = parent.getParent();
		container.remove(parent);
		String s1 = BorderLayout.PAGE_START;
		if (flag)
			s1 = BorderLayout.PAGE_END;
		container.add(parent, s1);
		setToolBarPadding(flag);
		jframe = frame;
		JMenuBar jmenubar = jframe.getJMenuBar();
		boolean flag2 = !flag;
		jmenubar.setVisible(flag2);
		GraphicsEnvironment graphicsenvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice graphicsdevice = graphicsenvironment.getDefaultScreenDevice();
		ProjectTree projecttree = getProjectTree();
		projecttree.setCompactRows(flag);
		if (flag)
			minimizeOtherWindows();
		JFrame jframe2;
		if (flag)
			jframe2 = frame;
		else
			jframe2 = null;
		graphicsdevice.setFullScreenWindow(jframe2);
		if (!flag)
			restoreOtherWindows();
		java.lang.Runnable runnable = new java.lang.Runnable() {
			public final void run() {
				frame.setVisible(true);
			}

		};
		SwingUtilities.invokeLater(runnable);
		frame.toFront();
		jcomponent.revalidate();
	}

	private void minimizeOtherWindows() {
		// The set holds only this window, the one that is not iconified.
		HashSet hashset = new HashSet<>();
		hashset.add(this);
		openWindows = LanneTiaApp.getInstance().iconifyOtherWindows(hashset);
	}

	/**
	 * openWindows is the set returned when gesture mode was entered; each of those frames is put
	 * back to the normal state.
	 */
	private void restoreOtherWindows() {
		for (AppWindow window : (Set<AppWindow>)openWindows)
		{
			window.frame.setState(Frame.NORMAL);
		}
	}

	/**
	 * In gesture mode, adds 20 pixels of padding around each toolbar component except separators
	 * and non-Swing components. Leaving gesture mode unwraps that EmptyBorder again.
	 */
	private void setToolBarPadding(boolean flag) {
		ActionToolBar toolbar = getToolBar();
		int j = toolbar.getComponentCount();
		for (int k = 0; k < j; k++)
		{
			Component component = toolbar.getComponent(k);
			if (!(component instanceof JComponent) || component instanceof JToolBar.Separator)
				continue;
			JComponent jcomponent = (JComponent)component;
			if (flag)
			{
				Borders.setUniformPadding(jcomponent, 20);
			} else
			{
				Borders.unwrapBorder(jcomponent, EmptyBorder.class);
			}
		}

	}

	/**
	 * Needs the toolbar buttons stored by populateToolBar, which is why the constructor runs it
	 * after buildContentPane. It also tracks menus and the back and forward actions.
	 */
	private void initMenuManager() {
		menuManager = new MenuManager(frame);
		menuManager.addComponentType(JMenu.class);
		menuManager.addButton(undoButton);
		menuManager.addButton(redoButton);
		menuManager.addButton(cutButton);
		menuManager.addButton(copyButton);
		menuManager.addButton(pasteButton);
		menuManager.addButton(deleteButton);
		Action action = menuActions.getBackAction();
		menuManager.addAction(action);
		action = menuActions.getForwardAction();
		menuManager.addAction(action);
	}

	/**
	 * Set by the constructor, so it is non-null on any constructed window.
	 */
	@NotNull
	public final MenuManager getMenuManager() {
		assert menuManager != null;
		return menuManager;
	}

	/**
	 * Records this window as the one isBottomPaneCollapsed reports on, then focuses the canvas.
	 */
	@Override
	public final void activate() {
		super.activate();
		activeWindow = this;
		focusCanvas();
	}

	/**
	 * The last window passed through activate; null until the first activation.
	 */
	private static EditorWindow activeWindow;

	/**
	 * Whether the annotation area of the last activated editor window is hidden.
	 */
	public static boolean isBottomPaneCollapsed() {
		return activeWindow != null && !activeWindow.bottomPaneVisible;
	}

	public final void editElement(Canvas e) {
		ElementEditor.edit(e, getColorMapper(), frame);
	}

	/**
	 * The static helpers below give listener classes such as DividerLocationListener and the combo
	 * listeners access to private fields and methods. The setters return the value they store.
	 */
	public static boolean accessDisposed(EditorWindow editorWindow) {
		return editorWindow.disposed;
	}

	public static JSplitPane accessSplitPane(EditorWindow editorWindow) {
		return editorWindow.mainSplitPane;
	}

	public static boolean accessBottomPaneVisible(EditorWindow editorWindow) {
		return editorWindow.bottomPaneVisible;
	}

	public static boolean accessSetBottomPaneVisible(EditorWindow editorWindow, boolean flag1) {
		editorWindow.bottomPaneVisible = flag1;
		return flag1;
	}

	public static ResourceBundle accessBundle(EditorWindow editorWindow) {
		return editorWindow.bundle;
	}

	public static MenuActions accessMenuActions(EditorWindow editorWindow) {
		return editorWindow.menuActions;
	}

	public static SymbolChooser accessSymbolBox(EditorWindow editorWindow) {
		return editorWindow.symbolBox;
	}

	public static JCheckBox accessAutoMutateBox(EditorWindow editorWindow) {
		return editorWindow.autoMutateBox;
	}

	public static JTextField accessFindField(EditorWindow editorWindow) {
		return editorWindow.findField;
	}

	public static void accessSetSidebarVisible(EditorWindow editorWindow, boolean flag) {
		editorWindow.setSidebarVisible(flag);
	}

	public static void accessUpdateDebugLabels(EditorWindow editorWindow, MouseEvent mouseevent, JLabel jlabel, JLabel jlabel1, JLabel jlabel2)
	{
		editorWindow.updateDebugLabels(mouseevent, jlabel, jlabel1, jlabel2);
	}

	public static int accessEntityOperatorIndex(EditorWindow editorWindow)
	{
		return editorWindow.entityOperatorIndex;
	}

	public static int accessJunctorIndex(EditorWindow editorWindow)
	{
		return editorWindow.junctorIndex;
	}

	/**
	 * Goes through the lazy getter, so the bias combo is created if it does not exist yet.
	 */
	public static JComboBox accessBiasCombo(EditorWindow editorWindow)
	{
		return editorWindow.getBiasCombo();
	}

	public static void accessUpdateBiasItems(EditorWindow editorWindow, JComboBox jcombobox, Bias bias, Direction direction)
	{
		updateBiasItems(jcombobox, bias, direction);
	}

	public static DropHandler accessDropHandler(EditorWindow editorWindow)
	{
		return editorWindow.dropHandler;
	}

	/**
	 * Shared by all windows; see dragInProgress.
	 */
	public static boolean setDragInProgress(boolean flag)
	{
		dragInProgress = flag;
		return flag;
	}

	public static void accessShowDropWarning(EditorWindow editorWindow, ColorMapper colormapper, EntityId targetId)
	{
		editorWindow.showDropWarning(colormapper, targetId);
	}

}
