/*
 * Ties one document to the windows that show it and to the file it is stored in. start() creates
 * the document through the subclass factory, then showNewWindow builds each window's menu bar,
 * registers it with the application and the window registry, and records it in an ordered list and
 * in a frame-to-window map that the activation listener uses to track the active window. openFile,
 * loadDocument and the save methods route file access through the DataFile and the document's
 * codec. keepFile, keepFileSet and isUntouched decide whether a new window replaces another one,
 * and dispose clears the shared state and unlocks the file.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lorrerel.ui.DataFile;
import com.lorrerel.ui.UIRes;

import java.awt.ComponentOrientation;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// One document may have many windows displaying it, though each window only
// displays one document. This class contains code which is common to all
// document types.
public abstract class AppFrameController {
    /**
     * Application singleton taken at construction; dispose() sets it to null.
     */
    private AbstractApplication appContext;

    // The document being edited in this frame.
    public AbstractDocument document;
    /**
     * Starts with no file and the first registered file type; openFile locks it after a kept load,
     * and dispose unlocks it.
     */
    public DataFile dataFile;

    /**
     * Windows showing this document in creation order; element 0 is what getActiveWindow falls
     * back to.
     */
    private List windows;
    /**
     * Frame-to-window lookup for the activation listener, with weak keys; moveWindowFrame re-keys
     * an entry when a window gets a new frame.
     */
    private Map windowByFrame;
    /**
     * Last window whose frame reported activation; removeWindow resets it when that window goes.
     */
    private AppWindow activeWindow;

    // Checked by openFile() before it keeps a successfully loaded file.
    public boolean keepFile = true;

    // Set once keepFile has been changed through setKeepFile().
    private boolean keepFileSet = false;

    /**
     * Set last in dispose(); the activation listener checks it so window events after disposal are
     * ignored.
     */
    private boolean disposed = false;

    /**
     * Requires a non-empty file type list, since element 0 becomes the data file's type.
     */
    public AppFrameController() {
    	appContext = AbstractApplication.getInstance();
    	dataFile = new DataFile(null, (DocumentType)appContext.getFileTypes().get(0));
    	windows = new ArrayList();
    	windowByFrame = new WeakHashMap();
    }

    /**
     * Called by initDocument each time a document is created, including before every load.
     */
    public abstract AbstractDocument createDocument(AppFrameController controller);

    /**
     * Replaces the current document with a fresh one, so loadDocument always reads into a new
     * document.
     */
    public final void initDocument(AppFrameController controller) {
      document = createDocument(controller);
    }

    // Subclasses must provide this to create a new instance of their window
    // type and will be called when a new window is added with showNewWindow().
    public abstract AppWindow createWindow(AppFrameController controller);
    
    /**
     * The document must exist first, because showNewWindow builds menus from document.undoManager.
     */
    public final void start() {
      initDocument(this);
      showNewWindow();
    }

    public AppWindow showNewWindow() {
    	AppWindow w = createWindow(this);
      appContext.registerWindow(w);
      JFrame frame = w.frame;
      frame.addWindowListener(appContext.windowListener);
      // Lays components out in the direction of the default locale.
      frame.applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
      addActivationListener(w);
      JMenuBar bar = new JMenuBar();
      // Menus are created per window, but all of them share the document's single undo manager.
      Iterator iter = appContext.createMenus(w, document.undoManager).iterator();
      while (iter.hasNext()) {
        bar.add((JMenu)iter.next());
      }
      w.getMenuHost().setJMenuBar(bar);
      WindowRegistry.getInstance().add(w);
      windows.add(w);
      windowByFrame.put(w.frame, w);
      // Read after this window was added, so for a controller's first window getFirstWindow() is
      // this window.
      AppWindow main = appContext.findOtherWindow(getFirstWindow());
      // Unless this controller is untouched, the new window takes the other window's bounds and,
      // once shown, that window is closed.
      if (main != null && !isUntouched()) {
        w.frame.setBounds(main.frame.getBounds());
      }
      w.frame.setVisible(true);
      if (main != null && !isUntouched()) {
      	main.close();
      }
      w.activate();
      return w;
    }

    /**
     * Null only when no window was added or all have been removed.
     */
    @Nullable
    public final AppWindow getFirstWindow() {
      return windows.isEmpty() ? null : (AppWindow)windows.get(0);
    }

    /**
     * Falls back to the first window when none was activated yet or the active one was removed;
     * callers must ensure at least one window exists.
     */
    @NotNull
    public final AppWindow getActiveWindow() {
      if (activeWindow != null) {
        return activeWindow;
      }
      AppWindow w = getFirstWindow();
      assert w != null;
      return w;
    }

    public final Iterator windowIterator() {
      return new IteratorAdapter2(windows.iterator());
    }

    /**
     * Each iterator() call starts a fresh pass over the current windows, so the Iterable can be
     * reused in for-each loops.
     */
    public final Iterable windowIterable() {
    	return new Iterable() {
        public final Iterator iterator() {
        	return windowIterator();
        }
    	};
    }

    /**
     * Asks only when closing the last window of a document with undoable changes; any other
     * window, or an unchanged document, may close without a prompt.
     */
    public final boolean canCloseWindow(AppWindow w) {
      if (windows.size() == 1 && document.canUndo()) {
        // Restores and shows the frame so the confirm dialog has a visible parent.
        w.frame.setState(JFrame.NORMAL);
        w.frame.setVisible(true);
        int result = JOptionPane.showConfirmDialog(
          w.frame, AppRes.INSTANCE.bundle.getString("app.save.document.before.closing"));
        switch (result) {
          case JOptionPane.YES_OPTION:
            // Yes closes only if the save succeeds; a cancelled or failed save keeps the window
            // open.
            return saveWindowDocument(document, w);
          case JOptionPane.NO_OPTION:
            return true;
          case JOptionPane.CANCEL_OPTION:
          case JOptionPane.CLOSED_OPTION:
            return false;
          // Any unexpected result is treated like cancel.
          default:
            System.err.println("Unknown JOptionPane result: " + result);
            return false;
        }
      }
      return true;
    }

    public final int windowCount() {
    	return windows.size();
    }
    
    /**
     * Each window leaves the list through the iterator before it is disposed; then the document is
     * unregistered from the application and disposed.
     */
    public final void closeAllWindows() {
      for (Iterator iter = windows.iterator(); iter.hasNext();) {
      	AppWindow w = (AppWindow)iter.next();
        iter.remove();
        w.dispose();
      }
      AbstractDocument d = document;
      appContext.removeDocument(d);
      d.dispose();
    }

    // Lets the user pick a file and loads it into a new document.
    public final boolean openFile() {
    	// The chooser's parent is the root pane of the application's active window, or none when
    	// no window is active.
    	RootPaneContainer active =
        (RootPaneContainer)AbstractApplication.getActiveWindow2();
      JRootPane rootPane =
        (active != null) ? active.getRootPane() : null;
      File f = dataFile.getOrChooseFile(rootPane);
      if (f != null) {
        // When focusOpenDocument returns true, nothing is loaded and the file is cleared from this
        // data file.
        if (appContext.focusOpenDocument(f)) {
          dataFile.changeFile(null);
        }
        else {
        	// If the data file accepts f, releaseFile clears it and turns keepFile off, so even a
        	// successful load below ends with the file cleared and false returned.
        	releaseFile(f);
        	try {
        		// Only a successful codec read with keepFile still on locks the file and adds it
        		// to the recent list.
        		if (loadDocument(f) && keepFile) {
        			dataFile.lock();
        			RecentFileList.add(this);
        			return true;
        		}
        	}
          catch (IOException e) {
            // I/O failures get the data file's error dialog; other exceptions show their message
            // in a load error dialog and print the stack trace.
            DataFile.showIOError(e);
          }
          catch (Exception e) {
            showLoadError(e.getMessage());
            e.printStackTrace();
          }
          // Reached on any failure or refusal, so no partly opened file stays attached.
          dataFile.changeFile(null);
        }
      }
      return false;
    }

    // Clears the data file if it accepts the given file and turns keepFile off.
    public final void releaseFile(File f) {
      // Turning keepFile off through setKeepFile() also makes isUntouched() false.
      if (dataFile.acceptsFile(f)) {
    	  dataFile.changeFile(null);
        setKeepFile(false);
      }
    }
    
    /**
     * Creates a new document before reading, so a failed read leaves that new document in place
     * rather than the previous one; the result is the codec's read result, and the stream is
     * closed even when read throws.
     */
    public boolean loadDocument(File f) throws Exception {
      initDocument(this);
      InputStream is = null;
      try {
        is = new BufferedInputStream(new FileInputStream(f));
        return document.getCodec().read(is);
      }
      finally {
        if (is != null)
          is.close();
      }
    }

    // Saves the active window's document.
    public final boolean saveCurrentDocument(boolean showDialog) {
      return saveDocument(document, showDialog);
    }

    /**
     * Saves target with showDialog false; the dialog parent still comes from getActiveWindow().
     */
    public final boolean saveWindowDocument(final AbstractDocument target, final AppWindow w) {
      return saveDocument(target, false);
    }

    public final boolean isUntouched() {
      // True only when keepFile was never set, there is no file and nothing can be undone.
      return !keepFileSet && (dataFile.file == null) && !document.canUndo();
    }
	
    /**
     * Only prepareSave() is called on target; the codec, the undo manager marked saved and the
     * file all come from this controller's document and dataFile, and on failure nothing is
     * marked.
     */
    public final boolean saveDocument(final AbstractDocument target, boolean showDialog) {
      target.prepareSave();
      JFrame frame = getActiveWindow().frame;
      StreamCodec codec = document.getCodec();
      if (dataFile.save(frame, showDialog, codec)) {
        document.undoManager.markSaved();
        refreshTitles();
        RecentFileList.add(this);
        return true;
      }
      else {
        return false;
      }
    }

    /**
     * Writes the document to an unlocked copy of the data file named from the localized template
     * pattern filled with DataFile.DEFAULT_NAME, always showing the dialog; titles and the recent
     * list stay unchanged.
     */
    public boolean newFromTemplate() {
      document.prepareSave();
      JFrame frame = getActiveWindow().frame;
      StreamCodec codec = document.getCodec();
      String name = MessageFormat.format(AppRes.INSTANCE.getText("app.0.template"), DataFile.DEFAULT_NAME);
      DataFile f = dataFile.withName(name);
      f.locking = false;
      if (f.save(frame, true, codec)) {
        document.undoManager.markSaved();
        return true;
      }
      else {
      	return false;
      }
    }

		/**
		 * f must be non-null; a data file with no file never matches.
		 */
		public final boolean isCurrentFile(File f) {
			return f.equals(dataFile.file);
		}
	
    public final void setDataFile(File f) {
      dataFile.changeFile(f);
    }

    /**
     * Pushes the data file's current name to every window; saveDocument calls it because a save
     * can change that name.
     */
    public final void refreshTitles() {
      String name = getFileName();
      Iterator iter = windowIterator();
      while (iter.hasNext()) {
      	((AppWindow)iter.next()).setDocumentName(name);
      }
    }

    /**
     * Static so it can be used without a controller; the dialog has no parent window.
     */
    public static void showLoadError(String msg) {
      JOptionPane.showMessageDialog(null, msg, UIRes.instance.bundle.getString("ioLoadError"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Drops the window from both lookups and clears activeWindow if it pointed here, so
     * getActiveWindow falls back to the first remaining window.
     */
    public final void removeWindow(AppWindow w) {
      windows.remove(w);
      windowByFrame.remove(w.frame);
      if (activeWindow == w) {
        activeWindow = null;
      }
    }
	
  	/**
  	 * Lets activation events from the new frame resolve to w; the windows list is left as it is.
  	 */
  	public final void moveWindowFrame(final AppWindow w, final JFrame oldFrame, final JFrame newFrame) {
  		windowByFrame.remove(oldFrame);
  		windowByFrame.put(newFrame, w);
  	}

    /**
     * On activation the event's frame is looked up in the map and becomes the active window; a
     * frame missing from the map sets it to null, so getActiveWindow falls back to the first
     * window. The listener removes itself when the frame closes.
     */
    private void addActivationListener(final AppWindow w) {
        w.frame.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowActivated(final WindowEvent e) {
            	if (!isDisposed(AppFrameController.this)) {
            		Window win = (Window)e.getSource();
            		setActiveWindow(AppFrameController.this, (AppWindow)getWindowByFrame(AppFrameController.this).get(win));
            	}
            }
            
            @Override
            public final void windowClosed(final WindowEvent e) {
                e.getWindow().removeWindowListener(this);
            }
        });
    }

    public final String getFileName() {
      return dataFile.getFileName();
    }
  
    public final String getFilePath() {
      return dataFile.getCanonicalPath();
    }

    /**
     * Linear search by frame identity over the list instead of the map; null when no window uses
     * that frame.
     */
    @Nullable
    public final AppWindow findWindow(final Window w) {
      for (Iterator iter = windows.iterator(); iter.hasNext();) {
      	AppWindow aw = (AppWindow)iter.next();
        if (aw.frame == w) {
          return aw;
        }
      }
      return null;
    }

    /**
     * windows is set to null, so the controller can no longer show or list windows; the file is
     * unlocked before onDispose runs and disposed is set last.
     */
    public final void dispose() {
      windows.clear();
      windowByFrame.clear();
      windows = null; activeWindow = null;
      appContext = null;
      if (dataFile != null)
        dataFile.unlock();
      dataFile = null;
      onDispose();
      disposed = true;
    }

    /**
     * Hook for subclasses, run by dispose() after the file is unlocked and before disposed is set.
     */
    public void onDispose() {
    }

    /**
     * Whether the document may be printed; subclasses narrow it.
     */
    public boolean canPrint() {
      return true;
    }

    /**
     * Any call, even with true, marks keepFile as set, which makes isUntouched() false from then
     * on.
     */
    public final void setKeepFile(final boolean as) {
    	keepFile = as;
    	keepFileSet = true;
    }

    /**
     * These static accessors let the anonymous listener reach this instance's private state.
     */
    private static boolean isDisposed(final AppFrameController that) {
    	return that.disposed;
    }
    
    private static AppWindow setActiveWindow(final AppFrameController that, final AppWindow w) {
    	return that.activeWindow = w;
    }
    
    private static Map getWindowByFrame(final AppFrameController that) {
    	return that.windowByFrame;
    }
}
