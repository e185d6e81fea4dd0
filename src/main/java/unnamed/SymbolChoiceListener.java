package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Gives the selected entities the symbol picked in the editor window's chooser.
 */
public final class SymbolChoiceListener implements ChangeListener {
  public final EditorWindow owner;

  public SymbolChoiceListener(EditorWindow owner) {
    this.owner = owner;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    SymbolChooser chooser = EditorWindow.accessSymbolBox(owner);
    if (chooser.isEnabled()) {
      owner.getColorMapper().setSymbol(chooser.symbol);
    }
  }
}
