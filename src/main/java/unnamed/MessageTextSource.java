package unnamed;

/**
 * Supplies the message a NoteEditorBinding shows in place of a note (no or several selected).
 */
public interface MessageTextSource {
	String getText(NoteEditorBinding binding);
}
