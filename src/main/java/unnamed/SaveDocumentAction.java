/*
 * Menu action that saves the application's first document through its controller; subclasses
 * override isSaveAs to request save-as instead.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class SaveDocumentAction extends Action2 {

   public SaveDocumentAction() {
      super("app.menu.save.document", FileMenu.actionGroup);
   }

   public SaveDocumentAction(final String name) {
      super(name, FileMenu.actionGroup);
   }

   /**
    * Invoked when an action occurs.
    */
   public void actionPerformed(final ActionEvent e) {
      AbstractApplication.getInstance().getFirstDocument().controller.saveCurrentDocument(isSaveAs());
   }

   public boolean isSaveAs() {
      return false;
   }
}
