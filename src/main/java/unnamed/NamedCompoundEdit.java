/*
 * A CompoundEdit whose presentation name is fixed at construction, with refresh hooked into undo
 * and redo.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

public class NamedCompoundEdit extends CompoundEdit {
  private String name;

  /** Runs after each undo and redo, when set. */
  public Runnable refresh;
  
  public NamedCompoundEdit(String name) {
    this.name = name;
  }
  
  @Override
  public void end() {
    // CompoundEdit takes its name from the last added edit, so this named marker must go in before
    // super.end(), after which addEdit refuses edits.
    addEdit(new AbstractUndoableEdit() {
      @Override
      public String getPresentationName() {
        return name;
      }
    });
    super.end();
  }

  @Override
  public void undo() {
    super.undo();
    if (refresh != null)
      refresh.run();
  }

  @Override
  public void redo() {
    super.redo();
    if (refresh != null)
      refresh.run();
  }

}
