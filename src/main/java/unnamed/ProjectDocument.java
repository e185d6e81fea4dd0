/*
 * Controls one open project, joining a ColorMapper model with an EditorWindow view. It loads files
 * that DropHandler.DOMAIN accepts through its own XML reader. Each export command builds an
 * exporter, in some cases after a settings dialog whose choice is saved to preferences. The
 * private export method then asks for a file, opens it lazily, runs the exporter and shows any
 * error. A preference listener keeps the data file's backup flag in step with the backup-on-save
 * setting until the controller is disposed.
 */
package unnamed;

import com.lorrerel.ui.DataFile;
import com.lannetia.app.FLPreferenceData;
import com.lannetia.app.FLRes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

import org.jetbrains.annotations.Nullable;

public class ProjectDocument extends AppFrameController
{
    /**
     * Document types used to pick extensions and filter save dialogs, built in the static block at
     * the end of the class.
     */
    public static final DocumentType pdfFileType;
    public static final DocumentType textFileType;
    public static final DocumentType jpgFileType;
    public static final DocumentType pngFileType;
    public static final DocumentType projectXmlFileType;
    public static final DocumentType projectMpxFileType;
    public static final DocumentType opmlFileType;

    /**
     * Field initializers run after the superclass constructor, so createBackupListener sees
     * whatever dataFile that constructor left.
     */
    private PropertyChangeListener backupListener = createBackupListener();
    public boolean dirty = false;

    /**
     * Cached settings objects; the getters below refresh them from preferences on every call
     * instead of returning stale values.
     */
    private ExportUnitsSettings unitsSettings;
    private SettingsMap mapSettings;

    public static ColorMapper createModel(AppFrameController controller)
    {
        return new ColorMapper(controller);
    }

    public static EditorWindow createView(AppFrameController controller)
    {
        return new EditorWindow((ProjectDocument) controller);
    }

    /**
     * Returns null when no window is open; callers below either check for that or assert that a
     * view exists.
     */
    @Nullable
    public final EditorWindow getView()
    {
        return (EditorWindow) getFirstWindow();
    }

    public final ColorMapper getModel()
    {
        return (ColorMapper) document;
    }

    
    public final void setOutlineVisible(boolean b)
    {
        EditorWindow t = getView();
        if (t != null)
        {
            t.setSidebarVisible(b);
        }
    }

    /**
     * Files DropHandler.DOMAIN accepts are read into a freshly initialized model, and every other
     * file is handled by the superclass. For the domain path any failure is reported in a dialog
     * and false is returned, so the caller sees no exception.
     */
    @Override
    public final boolean loadDocument(File file) throws Exception
    {
        if (DropHandler.DOMAIN.acceptsFile(file))
        {
            initDocument(this);
            ColorMapper j = (ColorMapper) document;

            DomainXmlStore store = new DomainXmlStore(j); 
            try
            {
                readFile(file, store);
                // Reached only after a successful read, so a failed load never changes the
                // keep-file setting.
                setKeepFile(false);
                return true;
            }
            catch (IOException e)
            {
                DataFile.showIOError(e);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                DataFile.showUnknownError(e);
            }
            return false;
        }
        else
        {
            return super.loadDocument(file);
        }
    }

    /**
     * The stream is closed in finally even if read throws; the null check covers a failure to open
     * the file, where there is nothing to close.
     */
    private static void readFile(File file, StreamCodec m) throws Exception
    {
        InputStream inputStream = null;
        try
        {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            m.read(inputStream);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }

    /**
     * Returns false whenever the edition does not support printing, and otherwise leaves the
     * decision to the superclass.
     */
    @Override
    public final boolean canPrint()
    {
        boolean result = true;
        if (!(Edition.getEdition().supportsPrint()))
        {
            result = false;
        }
        else
        {
            return super.canPrint();
        }
        return result;
    }

    /**
     * Requires an open view; with assertions disabled a missing view shows up as a
     * NullPointerException instead.
     */
    public final Set getSelectedElements()
    {
        EditorWindow t = getView();
        assert (t != null);

        return t.getSelectedElements();
    }

    public final void selectEntity(EntityId entity, boolean extend)
    {
        EditorWindow t = getView();
        if (t != null)
        {
            t.revealEntity(entity, extend, false);
        }
    }

    public final void selectElement(Canvas element, boolean extend, boolean reveal)
    {
        EditorWindow t = getView();
        if (t != null)
        {
            t.revealElement(element, extend, reveal);
        }
    }

    public final void selectEntity(EntityId entity, boolean extend, boolean reveal)
    {
        EditorWindow t = getView();
        if (t != null)
        {
            t.revealEntity(entity, extend, reveal);
        }
    }

    public final void selectElement(Canvas element)
    {
        EditorWindow t = getView();
        if (t != null)
        {
            t.showElementAt(element);
        }
    }

    /**
     * Same precondition as getSelectedElements: a view must exist.
     */
    public final void showWarning(String string)
    {
        EditorWindow t = getView();
        assert (t != null);

        t.showWarning(string);
    }

    public final void refreshZoom()
    {
        EditorWindow t = getView();
        if (t != null)
        {
            t.getCanvas().getZoomSlider();
        }
    }

    public final void refreshMenuState()
    {
        EditorWindow t = getView();
        assert (t != null);

        t.syncControls();
    }

    public final DiagramNode getDiagram()
    {
        EditorWindow t = getView();
        assert (t != null);

        return t.getCanvas();
    }

    /**
     * Each new window starts with its sidebar hidden and its controls synced to the current state;
     * refreshMenuState relies on that new window being the view.
     */
    @Override
    public final EditorWindow showNewWindow()
    {
        EditorWindow t = (EditorWindow) super.showNewWindow();
        setOutlineVisible(false);
        refreshMenuState();
        return t;
    }

    
    /**
     * The active window's root pane parents the file choosers and error dialogs used by export.
     */
    private JRootPane getRootPane()
    {
        return ((EditorWindow) getActiveWindow()).frame.getRootPane();
    }

    @Nullable

    private File chooseFile(DocumentType type)
    {
        // If the model's stored name is a path matching the requested type, that file is offered
        // directly. Otherwise a name is built from the window title, and export treats a null
        // result as nothing to do.
        String string = ((ColorMapper) document).name;
        File file = null;
        if (string != null)
        {
            file = new File(string);
        }
        File file2 = null;

        JFrame jf = ((EditorWindow) getActiveWindow()).frame;
        if ((file != null) && (type.matches(file)))
        {
            file2 = DataFile.chooseSaveFile(getRootPane(), file, type);
        }
        else
        {
            Environment environment = null;
            environment = Environment.getCurrent();

            String title = jf.getTitle();

            // On macOS the title can carry a trailing " - " plus the product name and a leading "*
            // ". Both are removed, so "* plan.flow - App" becomes "plan.flow".
            if (environment.isMac())
            {
                // strip the product name suffix and the unsaved-changes marker from the window title
                int starIndex = title.lastIndexOf(" - " + AbstractApplication.getInstance().getProductName());
                if (starIndex >= 0)
                {
                    title = title.substring(0, starIndex);
                }

                starIndex = title.indexOf("* ");
                if (starIndex == 0)
                {
                    title = title.substring("* ".length());
                }
            }

            // lastIndexOf drops only the final extension, e.g. "v1.2.flow" becomes "v1.2" and then
            // "v1.2.pdf" for a PDF type; a title with no dot is kept whole.
            int dotIndex = 0;
            dotIndex = title.lastIndexOf('.');
            if (dotIndex >= 0)
            {
                title = title.substring(0, dotIndex);
            }

            String name = title + type.getPrimaryExtension();

            file2 = DataFile.chooseSaveFileNamed(getRootPane(), name, type);
        }
        return file2;
    }

    /**
     * The steps run in a fixed order: choose a file, wrap it in a lazy target, run the exporter,
     * and after a successful export store the path as the model's name so the next export of the
     * same type proposes it. The target is always closed in finally, and errors from the export
     * and from closing each get their own dialog.
     */
    private void export(Exportable exporter, DocumentType type)
    {
        File file = chooseFile(type);
        if (file != null)
        {
            ExportTarget i = null;
            try
            {
                // The file is opened only when the exporter first asks for the stream. If opening
                // fails, the error is thrown as an unchecked exception.
                i = new ExportTarget()
                {
                    // Captures the chosen file; the stream stays null until the exporter first
                    // requests it, so an exporter that writes nothing creates no file.
                    public File target = file;
                    public OutputStream stream;

                    public final OutputStream getOutputStream()
                    {
                        if (stream == null)
                        {
                            try
                            {
                                stream = new FileOutputStream(target);
                            }
                            catch (IOException e)
                            {
                                throw new UncheckedIOException(e.getMessage(), e);
                            }
                        }
                        return stream;
                    }

                    // Clearing the field before closing makes a second close do nothing.
                    public final void close() throws IOException
                    {
                        OutputStream current = stream;
                        stream = null;
                        if (current != null)
                        {
                            current.close();
                        }
                    }
                };
                exporter.export(i);
                ((ColorMapper) document).name = file.getPath();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                JOptionPane.showMessageDialog(getRootPane(), exception.getMessage(), DataFile.ioErrorTitle,
                        JOptionPane.ERROR_MESSAGE);
            }
            finally
            {
                try
                {
                    if (i != null)
                    {
                        i.close();
                    }
                }
                catch (IOException exception)
                {
                    JOptionPane.showMessageDialog(getRootPane(), exception.getMessage(), DataFile.ioErrorTitle,
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * The first call loads a new object from preferences; later calls reload preferences into that
     * same object, so existing references see the update.
     */
    public final ExportUnitsSettings getUnitsSettings()
    {
        if (unitsSettings != null)
        {
            ExportUnitsSettings.loadUnitsInto(AbstractApplication.getInstance().getPreferences(), unitsSettings);
        }
        else
        {
            unitsSettings = ExportUnitsSettings.loadUnits(AbstractApplication.getInstance().getPreferences());
        }

        return unitsSettings;
    }

    /**
     * Follows the same load-once, reload-in-place pattern as getUnitsSettings.
     */
    public final SettingsMap getMapSettings()
    {
        if (mapSettings != null)
        {
            SettingsMap.loadInto(AbstractApplication.getInstance().getPreferences(), mapSettings);
        }
        else
        {
            mapSettings = SettingsMap.load(AbstractApplication.getInstance().getPreferences());
        }

        return mapSettings;
    }

    
    public final void exportDiagramPdf()
    {
        PdfExporter exporter = new PdfExporter(getDiagram());
        export(exporter, pdfFileType);
    }

    
    /**
     * Nothing happens when the dialog leaves settings null. Otherwise the settings replace the
     * cache and are saved to preferences before the file is chosen, so they persist even if the
     * save dialog is cancelled.
     */
    public final void exportJpeg()
    {
        ExportSettingsDialog dialog = new ExportSettingsDialog(this);
        dialog.setVisible(true);
        if (dialog.settings != null)
        {
            unitsSettings = dialog.settings;
            ExportUnitsSettings.saveUnits(AbstractApplication.getInstance().getPreferences(), unitsSettings);
            ImageExporter exporter = new ImageExporter(getDiagram(), unitsSettings);
            export(exporter, jpgFileType);
        }
    }

    
    /**
     * Same flow as exportJpeg but writes PNG through ImageExporter2.
     */
    public final void exportPng()
    {
        ExportSettingsDialog dialog = new ExportSettingsDialog(this);
        dialog.setVisible(true);
        if (dialog.settings != null)
        {
            unitsSettings = dialog.settings;
            ExportUnitsSettings.saveUnits(AbstractApplication.getInstance().getPreferences(), unitsSettings);
            ImageExporter2 exporter = new ImageExporter2(getDiagram(), unitsSettings);
            export(exporter, pngFileType);
        }
    }

    /**
     * Same dialog-then-save flow as the image exports, using map settings and the model instead of
     * the diagram.
     */
    public final void exportOpml()
    {
        OpmlExportDialog dialog = new OpmlExportDialog(this);
        dialog.setVisible(true);
        if (dialog.settings != null)
        {
            mapSettings = dialog.settings;
            SettingsMap.save(AbstractApplication.getInstance().getPreferences(), mapSettings);
            OpmlExporter exporter = new OpmlExporter(getModel(), mapSettings);
            export(exporter, opmlFileType);
        }
    }

    /**
     * Exports the model's entries through PrintLayout, without any settings dialog.
     */
    public final void exportNotesPdf()
    {
        PrintLayout layout = new PrintLayout(getModel());
        export(layout, pdfFileType);
    }

    public final void exportNotesText()
    {
        ReportWriter writer = new ReportWriter(getModel());
        export(writer, textFileType);
    }

    
    /**
     * The action is created and performed at once; the static export overload runs the private
     * export for the given owner.
     */
    public final void exportXml()
    {
        ProjectAction action = new ProjectAction()
        {
            public final void perform(ProjectDocument owner)
            {
                ProjectExporter exporter = new ProjectExporter(getModel(), ExportFormat.XML);
                ProjectDocument.export(owner, exporter, ProjectDocument.projectXmlFileType);
            }
        };
        action.perform(this);
    }

    public final void exportMpx()
    {
        ProjectAction action = new ProjectAction()
        {
            public final void perform(ProjectDocument owner)
            {
                ProjectExporter exporter = new ProjectExporter(getModel(), ExportFormat.MPX);
                ProjectDocument.export(owner, exporter, ProjectDocument.projectMpxFileType);
            }
        };
        action.perform(this);
    }

    /**
     * The listener copies each new Boolean value of the backup preference into this document's
     * data file. The initial value comes from the preference string via parseBoolean, where
     * anything other than "true" in any case counts as false.
     */
    private PropertyChangeListener createBackupListener()
    {
        PropertyChangeListener propertyChangeListener =
                new PropertyChangeListener()
                {
                    public final void propertyChange(PropertyChangeEvent propertyChangeEvent)
                    {
                        boolean bool = ((Boolean) propertyChangeEvent.getNewValue()).booleanValue();
                        ProjectDocument.getDataFile(ProjectDocument.this).keepBackup = bool;
                    }
                };
        FLPreferenceData.MakeBackupOnSave.addPropertyChangeListener(propertyChangeListener, false);
        getDataFile(this).keepBackup = Boolean.parseBoolean(FLPreferenceData.MakeBackupOnSave.getValue());
        return propertyChangeListener;
    }

    /**
     * Removing the listener stops preference changes from reaching a disposed document.
     */
    @Override
    public final void onDispose()
    {
        FLPreferenceData.MakeBackupOnSave.removePropertyChangeListener(backupListener);
    }

    @Override
    public final AppWindow createWindow(AppFrameController controller)
    {
        return createView(controller);
    }

    @Override
    public final AbstractDocument createDocument(AppFrameController controller)
    {
        return createModel(controller);
    }

    /**
     * Delegates to the owner's private export.
     */
    public static void export(ProjectDocument owner, Exportable exporter, DocumentType type)
    {
        owner.export(exporter, type);
    }

    public static DataFile getDataFile(ProjectDocument owner)
    {
        return owner.dataFile;
    }

    /**
     * Each type is created from a resource key looked up in FLRes.
     */
    static
    {
        pdfFileType = new DocumentType("fl.filetype.pdf", FLRes.INSTANCE);
        textFileType = new DocumentType("fl.filetype.text", FLRes.INSTANCE);
        jpgFileType = new DocumentType("fl.filetype.jpg", FLRes.INSTANCE);
        pngFileType = new DocumentType("fl.filetype.png", FLRes.INSTANCE);
        projectXmlFileType = new DocumentType("fl.filetype.project.xml", FLRes.INSTANCE);
        projectMpxFileType = new DocumentType("fl.filetype.project.mpx", FLRes.INSTANCE);
        opmlFileType = new DocumentType("fl.filetype.opml", FLRes.INSTANCE);
    }
}
