/*
 * Builds the application's File menu from action items: new, one open item per document type, a
 * recent-files submenu, close, save and save as, plus save-as-template only when a window is given
 * and its data file type is valid, and exit only when the environment asks for it. The window
 * passed to the constructor is kept in the document field and decides which items are enabled; a
 * null window leaves close, save and save as disabled. The static app and actionGroup fields are
 * filled once when the class loads and are shared by every menu and by SaveDocumentAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The file menu: new, open, recent files, close, save, save as and, where needed, exit.
 */
public class FileMenu extends IconMenu {

   private static AbstractApplication app;

   public static final ActionGroup actionGroup;

   /**
    * Window this menu belongs to; may be null, in which case close, save and save as start
    * disabled and no template item is added.
    */
   private AppWindow document;

   public RecentFileList recentMenu;

   public FileMenu(final @Nullable AppWindow document) {
      super(new LocalizedAction("app.menu.file", AbstractApplication.getAppProperties()));
      this.document = document;
      // The document field must be assigned before this call, because buildMenu reads the field
      // rather than its argument.
      buildMenu(document);

      if (Environment.getInstance().hasExitMenuItem()) {
         addSeparator();
         addExitItem();
      }
   }

   public void buildMenu(final AppWindow aDocument) {
      addNewDocumentItem();
      addOpenItems();
      addRecentMenu();
      addSeparator();
      addCloseItem();
      addSaveItem();
      addSaveAsItem();

      // The aDocument argument is not consulted here; the check uses the field set by the
      // constructor.
      if (document == null || !document.controller.dataFile.isTypeValid()) {
         return;
      }

      addSaveTemplateItem();
   }

   public final void addSaveTemplateItem() {
      addAction(new Action2("app.menu.save.template", actionGroup) {
         /**
          * Invoked when an action occurs.
          */
         public final void actionPerformed(final ActionEvent e) {
            AbstractApplication.getInstance().getFirstDocument().controller.newFromTemplate();
         }
      });
   }

   public final void addNewDocumentItem() {
      addAction(new Action2("app.menu.new.document", actionGroup) {
         /**
          * Invoked when an action occurs.
          */
         public final void actionPerformed(final ActionEvent e) {
            getApp().newDocument();
         }
      });
   }

   public final void addOpenItems() {
      // One open item per type returned by createFileTypes; an empty result adds no open items.
      for (final DocumentType fileType : app.createFileTypes()) {
         final OpenDocumentAction openAction = new OpenDocumentAction(fileType, AbstractApplication.appProperties);
         add(new ActionMenuItem(openAction));
      }
   }

   public final void addRecentMenu() {
      recentMenu = new RecentFileList();
      add(recentMenu);
   }

   public final void addCloseItem() {
      final Action2 closeAction = new Action2("app.menu.close.window", actionGroup) {
         /**
          * Invoked when an action occurs.
          */
         public final void actionPerformed(final ActionEvent e) {
            getDocument(FileMenu.this).close();
         }
      };
      closeAction.setEnabled(document != null);
      addAction(closeAction);
   }

   public final void addExitItem() {
      final Action2 exitAction = new Action2("app.menu.exit", actionGroup) {
         /**
          * Invoked when an action occurs.
          */
         public final void actionPerformed(final ActionEvent e) {
            AbstractApplication.getInstance().quit(false);
         }
      };
      add(new ActionMenuItem(exitAction));
   }

   public final void addSaveItem() {
      final ActionMenuItem saveItem = new ActionMenuItem(new SaveDocumentAction());
      saveItem.setEnabled(document != null);
      add(saveItem);
   }

   public final void addSaveAsItem() {
      final ActionMenuItem saveItem = new ActionMenuItem(new SaveDocumentAction("app.menu.save.document.as") {
         @Override
         public boolean isSaveAs() {
            return true;
         }
      });
      saveItem.setEnabled(document != null);
      add(saveItem);
   }

   static {
      // Runs once when the class is first used, so SaveDocumentAction reading actionGroup also
      // triggers it.
      app = AbstractApplication.getInstance();
      actionGroup = AbstractApplication.getAppProperties();
   }

   public static AbstractApplication getApp() {
      return app;
   }

   public static AppWindow getDocument(final FileMenu m) {
      return m.document;
   }
}
