package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

public class NamedCompoundEdit extends CompoundEdit {
  private String name;
  
  public NamedCompoundEdit(String name) {
    this.name = name;
  }
  
  /**
   * The named edit must be added before super.end(), since CompoundEdit refuses edits once ended.
   * As the last edit, its name becomes the compound's presentation name.
   */
  @Override
  public void end() {
    addEdit(new AbstractUndoableEdit() {
      @Override
      public String getPresentationName() {
        return name;
      }
    });
    super.end();
  }

}
