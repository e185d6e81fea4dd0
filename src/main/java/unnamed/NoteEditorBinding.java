/*
 * Connects a text field or text area to the note of the entity the owner has selected, and
 * switches to a message card when nothing is selected. The constructor wraps the component, wires
 * Enter, Tab and focus loss to write the text back through the ElementTextAccessor, and builds a
 * CardLayout panel. bind then attaches undo support and subscribes to event bus topics, and has to
 * run before any note is loaded. A dirty flag set by document edits decides whether a data request
 * writes the text back, and every load or save resets the undo handler.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public final class NoteEditorBinding {

    public final ColorMapper owner;
    private final JTextComponent textComponent;
    private final ElementTextAccessor noteSource;
    public JComponent cardPanel;
    private JComponent textView;
    private EntityId currentNote;

    private MessageTextSource messageSource;
    private CardLayout cardLayout;
    private JLabel messageLabel;
    private JLabel trialLabel;

    private Visitor selectionListener;
    private Visitor dataListener;
    private Visitor layoutListener;

    private DocumentContext undoListener;
    private TextUndoHandler textUndo;

    /**
     * Set by any document change once bind has run, and cleared after each load or data-listener
     * write; only the data listener reads it.
     */
    private boolean dirty;

    /**
     * Translucent black for the edition name and translucent red for the days-left warning in the
     * trial label.
     */
    public final static Color normalColor = new Color(0f,0f,0f,0.33f);
    public final static Color warningColor = new Color(1f,0f,0f,0.5f);

    public NoteEditorBinding( ColorMapper owner, JTextComponent textComponent,
            ElementTextAccessor source) {
        this.owner = owner;
        
        this.textComponent = textComponent;
        SwingHelper.syncBackgroundWithEnabled(this.textComponent);
        this.textComponent.setEnabled(false);
        
        // A single-line field goes into the card unwrapped; any other component gets a vertical
        // scroll bar that is always shown and no horizontal one.
        if (textComponent instanceof JTextField) {
            this.textView = textComponent;
        } else {

            JScrollPane scrollPane = new JScrollPane( this.textComponent,
                    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            this.textView = scrollPane;

            boolean usesScrollPane = Environment.getCurrent().usesScrollPane(scrollPane);
            // When the environment reports that the scroll pane is used, a text area gains one
            // row, which enlarges its preferred height.
            if (usesScrollPane && textComponent instanceof JTextArea) {
                JTextArea ta = (JTextArea)textComponent;
                ta.setRows(ta.getRows() + 1);
            }   
        }
        this.noteSource = source;

        this.selectionListener = new Visitor() {
            public final void visit( Triplet args) {
                loadNote();
            }
        };
        // Writes back only when edits happened since the last load or write, so a data request on
        // an unchanged note makes no setText call.
        this.dataListener = new Visitor() {
            public final void visit( Triplet args) {
                String fromGUI = textComponent.getText();
                if (dirty) {
                    noteSource.setText( owner, fromGUI, currentNote);
                    textUndo.reset();
                    dirty = false;
                }
            }
        };
        this.layoutListener = new Visitor() {
            public final void visit( Triplet args) {
                if (noteSource.canEdit( owner, currentNote)) {
                    noteSource.getText( owner, currentNote);
                }
            }
        };
        // Shared by Enter in a text field and by Tab and Shift-Tab; it commits the text without
        // checking the dirty flag or whether a note is current.
        AbstractAction eventAction = new AbstractAction() {
            public final void actionPerformed(ActionEvent e) {
                noteSource.setText( owner, textComponent.getText(), currentNote);
                textUndo.reset();
            }
        };
        if (textComponent instanceof JTextField) {
            JTextField textField = (JTextField)textComponent;
            textField.addActionListener( eventAction);
        }

        FocusAdapter focusListener = new FocusAdapter() {

            @Override
            public final void focusLost( FocusEvent e) {
                // A temporary loss, such as a popup opening, keeps the text unsaved. A permanent
                // move commits it, unless focus went to a component whose BLOCK_FOCUS_IN_TOOLBAR
                // client property is TRUE.
                if (!e.isTemporary()) {
                    Component c = e.getOppositeComponent();
                    boolean out = (
                        c instanceof JComponent && ((JComponent)c).getClientProperty(
                                "BLOCK_FOCUS_IN_TOOLBAR") == Boolean.TRUE
                    );
                    if (!out && currentNote != null) {
                        String text = textComponent.getText();
                        noteSource.setText( owner, text, currentNote);
                        textUndo.reset();
                    }
                }
            }
        };
        this.textComponent.addFocusListener( focusListener);

        // Registered on the owner so the owner can force a commit of the whole note; with no
        // selection it does nothing.
        Visitor submitEntireNote = new Visitor() {
            public final void visit( Triplet args) {
                if (currentNote != null) {
                    noteSource.setText( owner, textComponent.getText(), currentNote);
                    textUndo.reset();
                }
            }
        };
        this.owner.addListener( submitEntireNote);

        // Tab and Shift-Tab are mapped in the component's own input map to the commit action,
        // which replaces their default handling there.
        Object tabKey = "tabKeyStroke";
        KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        KeyStroke shiftTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK);
        
        InputMap inputMap = this.textComponent.getInputMap();
        inputMap.put( tab, tabKey);
        inputMap.put( shiftTab, tabKey);

        ActionMap actionMap = this.textComponent.getActionMap();
        actionMap.put( tabKey, eventAction);

        buildLayout();
    }

    /**
     * Two cards: the editor view, and a message panel with a centered message and a trial label at
     * the bottom. The panel's right inset is 17 pixels in a compact environment and 5 otherwise.
     */
    private void buildLayout() {
        this.cardLayout = new CardLayout();
        this.cardPanel = new JPanel( cardLayout);        cardPanel.add( textView, "Note Text Card");

        JPanel messagePanel = new JPanel(new BorderLayout());

        this.messageLabel = new JLabel();
        messageLabel.setFont( messageLabel.getFont().deriveFont( Font.PLAIN, 14f));
        messageLabel.setHorizontalAlignment( JLabel.CENTER);
        messageLabel.setVerticalAlignment( JLabel.CENTER);
        messageLabel.setForeground( Color.GRAY);
        messagePanel.add(messageLabel, BorderLayout.CENTER);
        
        this.trialLabel = new JLabel();
        trialLabel.setHorizontalAlignment( JLabel.RIGHT);
        trialLabel.setVerticalAlignment( JLabel.BOTTOM);
        trialLabel.setFont( trialLabel.getFont().deriveFont( Font.BOLD, 20f));

        Environment b = Environment.getCurrent();
        boolean compact = b.isCompact();
        messagePanel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 5, compact ? 17 : 5));
        
        messagePanel.add( trialLabel, BorderLayout.PAGE_END);
        cardPanel.add( messagePanel, "Message Card");
        
        updateTrialLabel();
    }
    /**
     * Shows text only when multiple documents are not allowed or the edition is a demo. With
     * multiple documents allowed the label shows the edition name in the normal color; otherwise
     * it shows the localized days-left text with the window limit, in the warning color. In all
     * other cases it is blank.
     */
    public final void updateTrialLabel() {
        boolean moreThanOneWindowAllowed = AbstractApplication.getInstance().allowsMultipleDocuments();
        Edition edition = Edition.getEdition();
        if (!moreThanOneWindowAllowed || Edition.isDemoEdition()) {
            int windowLimit = AbstractApplication.getInstance().getWindowLimit();
            StringBuffer buf = new StringBuffer( moreThanOneWindowAllowed
                    ? edition.getLocalizedName()
            : FLRes.INSTANCE.bundle.getString("fl.trial.days.left") + ": " + windowLimit);
            trialLabel.setText( buf.toString());

            trialLabel.setForeground( moreThanOneWindowAllowed
                    ? normalColor : warningColor);
        } else {
            trialLabel.setText("");
        }
        trialLabel.doLayout();
    }

    /**
     * Reads the selection again on every call, so selection events, setMessageSource and direct
     * refreshes all use the same path.
     */
    public final void loadNote() {
        currentNote = owner.getSelectedEntity();
        if (currentNote == null) {
            showMessage();
        } else {
            showNote( currentNote);
        }
    }
    /**
     * Creates the undo handler that showMessage, showNote and every write-back path reset, and
     * sets the undo listener those loads use. This must therefore run before loadNote,
     * setMessageSource or any commit. The selection listener is subscribed twice: to
     * SELECTION_STABILIZED and to the caller's command.
     */
    public final void bind(DocumentContext undo, String selectionActionCommand) {
        this.undoListener = undo;
        this.textUndo = new TextUndoHandler( textComponent, undo);
        undo.addCommand( textUndo);
        EventBus eventBus = EventBus.getInstance();
        eventBus.subscribe( selectionListener, "SELECTION_STABILIZED", owner, false);
        eventBus.subscribe( dataListener, "DOCUMENT_NEEDS_DATA", owner, false);
        eventBus.subscribe( selectionListener, selectionActionCommand, owner, false);
        eventBus.subscribe( layoutListener, "WILL_LAYOUT", owner, false);

        final DocumentListener docListener = new DocumentListener() {

            public final void insertUpdate(DocumentEvent e) {
                dirty = true;
            }
            public final void removeUpdate(DocumentEvent e) {
                dirty = true;
            }
            public final void changedUpdate(DocumentEvent e) {
                dirty = true;
            }
        };
        this.textComponent.getDocument().addDocumentListener( docListener);
    }

    private void showMessage() {
        JTextComponent tc = this.textComponent;
        tc.setEnabled( false);
        // The undo listener is removed before setText so the programmatic replacement stays out of
        // the undo history.
        tc.getDocument().removeUndoableEditListener( undoListener);
        tc.setText( getMessageText());

        // Without a message source the text is blanked but the visible card does not change.
        if (messageSource != null) {
            messageLabel.setText( messageSource.getText( this));
            cardLayout.show( cardPanel, "Message Card");
        }
        textUndo.reset();
        undoListener.notifyChanged();
        // setText has just fired document events that set dirty, so it is cleared to keep the
        // message from being written back.
        dirty = false;
    }
    private String getMessageText() {
        if (messageSource == null) {
            return "";
        } else {
            return messageSource.getText(this);
        }
    }
    private void showNote( EntityId entity) {
        JTextComponent tc = this.textComponent;

        String noteText;
        boolean canEdit = noteSource.canEdit( owner, entity);
        if (canEdit) {
            noteText = noteSource.getText( owner, entity);
        } else {
            noteText = "";
        }
        tc.getDocument().removeUndoableEditListener( undoListener);
        tc.setText( noteText);
        tc.setEnabled( canEdit);
        cardLayout.show( cardPanel, "Note Text Card");


        // Selecting all lets typing in a field replace the whole note.
        if (tc instanceof JTextField) {
            ((JTextField)tc).selectAll();
        }
        // The listener is reattached only for editable notes, so a read-only note records no undo
        // edits.
        if (canEdit) {
            tc.getDocument().addUndoableEditListener( undoListener);
        }
        textUndo.reset();
        undoListener.notifyChanged();
        dirty = false;
    }

    public final void setEditable(boolean editable) {
        this.textComponent.setEditable( editable);
    }

    public final void setMessageSource(MessageTextSource source) {
        this.messageSource = source;
        // Reloads at once so a message already on screen reflects the new source.
        loadNote();
    }
}
