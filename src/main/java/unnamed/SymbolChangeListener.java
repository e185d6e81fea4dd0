package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Commits the symbol picked in the properties dialog's chooser.
 */
public final class SymbolChangeListener implements ChangeListener {
  public final NodePropertiesDialog owner;

  public SymbolChangeListener(NodePropertiesDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    // A disabled chooser does not commit.
    if (NodePropertiesDialog.symbolFieldOf(owner).isEnabled()) {
      NodePropertiesDialog.commitEditsOf(owner);
    }
  }
}
