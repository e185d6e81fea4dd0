/*
 * Manages one document's backing file in a Swing application: choosing where to open or save
 * through choosers built by Environment, holding an operating-system lock on the file while the
 * document uses it, and writing or reading contents through a StreamCodec. The static openFiles
 * map is shared by all instances: lock adds the file, unlock removes it, and chooseSaveFile
 * refuses any target found there. The last chosen directory is kept in user Preferences so later
 * dialogs start there. A save runs prepareSaveFile to pick and relock the target, then unlocks,
 * calls writeFile and locks again.
 */
package com.lorrerel.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

import org.jetbrains.annotations.Nullable;

import unnamed.DialogChooser;
import unnamed.DialogFilter;
import unnamed.StreamCodec;
import unnamed.DocumentType;
import unnamed.WaitCursor;
import unnamed.ActionGroup;
import unnamed.AppException;
import unnamed.Environment;

public class DataFile
{
	// static fields

	private static int untitledCount = 0;
	/**
	 * Base name for documents without a file; ensureName numbers later untitled documents from it.
	 */
	public static final String DEFAULT_NAME = UIRes.instance.getString("untitled");

	/**
	 * Per-package user node; getDefaultDirectory and saveDirectory share one key in it to remember
	 * the last directory.
	 */
	private static Preferences preferences;
	private static ActionGroup strings = UIRes.instance;

	// instance fields

	public File file;
	/**
	 * May stay null until ensureName assigns an untitled name.
	 */
	private String name;
	private DocumentType fileType;
	public boolean keepBackup;
	private FileLock lock;
	private RandomAccessFile lockFile;
	/**
	 * File the current lock belongs to; unlock removes this key from openFiles, because
	 * prepareSaveFile reassigns file before it calls unlock.
	 */
	private File lockedFile;

	private static boolean lockingDefault = true;
	/**
	 * Copied from the static default when the instance is built; when false, lock does nothing.
	 */
	public boolean locking = lockingDefault;

	public static final String ioErrorTitle = strings.getString("ioErrorTtl");

	private static PrintStream debugLog = null;
	static
	{
		preferences = Preferences.userNodeForPackage(DataFile.class);
		if (debugLog != null)
		{
			try
			{
				debugLog = new PrintStream(new FileOutputStream("DataFileDebug.txt"));
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * Maps each locked File to the DataFile holding its lock. Entries are added by lock and
	 * removed by unlock; chooseSaveFile refuses any target found here.
	 */
	private static HashMap openFiles = new HashMap();

	// constructors

	public DataFile(String name, DocumentType fileType)
	{
		this.name = name;
		this.fileType = fileType;
	}

	/**
	 * Builds the DocumentType from the template and its description.
	 */
	public DataFile(String name, String template, String templateDesc)
	{
		this(name, new DocumentType(template, templateDesc));
	}

	// getDefaultDirectory

	private static File getDefaultDirectory()
	{
		// Falls back to the user's home directory when no directory has been saved yet.
		return new File(preferences.get("DataFile.Preferences", System.getProperty("user.home")));
	}

	// saveDirectory

	private static void saveDirectory(final File directory)
	{
		// Callers pass the parent of a file the user just picked, so it is expected to exist.
		assert directory.exists();
		preferences.put("DataFile.Preferences", directory.getPath());
	}

	// isTypeValid

	public final boolean isTypeValid()
	{
		return fileType.hasTemplate();
	}

	// acceptsFile

	public final boolean acceptsFile(File file)
	{
		return fileType.matchesTemplateOrExpired(file);
	}

	// withName

	public final DataFile withName(String newName)
	{
		// The copy gets only the type's template and description; it starts with no file, no lock
		// and keepBackup false.
		return new DataFile(newName, fileType.template, fileType.templateDesc);
	}

	// getOrChooseFile

	@Nullable
	public final File getOrChooseFile(JRootPane rootPane)
	{
		// A dialog opens only when no file is set; cancelling leaves file null, so the next call
		// asks again.
		if (file == null)
		{
			file = chooseOpenFile(rootPane, fileType);
		}

		return file;
	}

	// hasSupportedFile

	public final boolean hasSupportedFile()
	{
		// True when the current file passes either expired check on the type; prepareSaveFile then
		// proposes the same name with the primary extension.
		if (file != null && (fileType.matchesExpired(file) || fileType.matchesExpiredTemplate(file)))
			return true;
		else
			return false;
	}

	/**
	 * Takes the lock only when locking is on, no lock is held, and the file exists, because "rw"
	 * mode would otherwise create an empty file.
	 */
	public final void lock()
	{
		if (locking && lock == null && file != null && file.exists())
		{
			try
			{
				if (debugLog != null)
				{
					debugLog.println("Locking " + file.getAbsolutePath());
				}
				lockFile = new RandomAccessFile(file, "rw");
				// FileChannel.lock waits until the lock is granted; any exception, including an
				// overlapping lock in this JVM, lands in the empty catch below.
				lock = lockFile.getChannel().lock();
				lockedFile = file;
				openFiles.put(lockedFile, this);
				// Success returns here, so the code after the catch runs only on failure.
				return;
			}
			catch (Exception e)
			{
			}
			if (debugLog != null)
			{
				debugLog.println("Lock failed!!!!");
			}
			// Closes the handle opened before the failure; lock stays null, so a later call may
			// try again.
			if (lockFile != null)
			{
				try
				{
					lockFile.close();
				}
				catch (IOException e)
				{
				}
			}
			lockFile = null;
		}
		else
		{
			if (debugLog != null)
			{
				debugLog.println("Lock ignored");
			}
		}
	}

	/**
	 * The fields are cleared even when release or close throws, so a later lock can lock again.
	 */
	public final void unlock()
	{
		if (lock != null)
		{
			if (debugLog != null)
			{
				debugLog.println("Unlocking " + lockedFile.getAbsolutePath());
			}
			try
			{
				lock.release();
				lockFile.close();
			}
			catch (IOException e)
			{
				if (debugLog != null)
				{
					debugLog.println("Exception in Unlock");
				}
			}
			lock = null;
			lockFile = null;
			// Removes by lockedFile, not file, so the entry goes even after file was reassigned.
			openFiles.remove(lockedFile);
		}
		else
		{
			if (debugLog != null)
			{
				debugLog.println("Unlock ignored");
			}
		}
	}

	// chooseOpenFile

	@Nullable
	public static File chooseOpenFile(final JRootPane rootPane, final DocumentType documentType)
	{
		// The filter merges the type's extensions with those of its expiredInfo, if any, and tests
		// names against all of them.
		return showOpenDialog(rootPane, new DialogFilter()
		{
			// instance fields

			public List extensions = new LinkedList();
			public String description;

			// Initializer

			{
				this.extensions.addAll(documentType.extensions);
				final DocumentType expiredInfo = documentType.expiredInfo;
				if (expiredInfo != null)
				{
					this.extensions.addAll(expiredInfo.extensions);
				}
				this.description = documentType.name;
			}

			// implementation of FileFilter

			public final String getDescription()
			{
				return description;
			}

			public final boolean accept(File file)
			{
				// Directories are accepted so the user can move through folders in the chooser.
				if (file.isDirectory())
					return true;
				else
				{
					// Only the file name is lowered, so an extension stored as ".abc" matches
					// "DATA.ABC" because "data.abc" ends with ".abc".
					final String filename = file.getName().toLowerCase();
					for (Iterator j = extensions.iterator(); j.hasNext(); )
					{
						final String extension = (String) j.next();
						if (filename.endsWith(extension))
							return true;
					}
					return false;
				}
			}

			// Same suffix test as accept, on a bare name with no directory check.
			public final boolean matchesName(String filename)
			{
				filename = filename.toLowerCase();
				for (Iterator j = extensions.iterator(); j.hasNext(); )
				{
					final String extension = (String) j.next();
					if (filename.endsWith(extension))
						return true;
				}
				return false;
			}
		});
	}

	// chooseOpenFileAt

	@Nullable
	public static File chooseOpenFileAt(final JRootPane rootPane, final DocumentType documentType, final File selectedFile)
	{
		// Same filter as chooseOpenFile, but the chooser starts at selectedFile instead of the
		// saved directory.
		return showOpenDialogAt(rootPane, new DialogFilter()
		{
			// instance fields

			public List extensions = new LinkedList();
			public String description;

			// Initializer

			{
				this.extensions.addAll(documentType.extensions);
				final DocumentType expiredInfo = documentType.expiredInfo;
				if (expiredInfo != null)
				{
					this.extensions.addAll(expiredInfo.extensions);
				}
				this.description = documentType.name;
			}

			// implementation of FileFilter

			public final String getDescription()
			{
				return description;
			}

			public final boolean accept(File file)
			{
				if (file.isDirectory())
					return true;
				else
				{
					final String filename = file.getName().toLowerCase();
					for (Iterator j = extensions.iterator(); j.hasNext(); )
					{
						final String extension = (String) j.next();
						if (filename.endsWith(extension))
							return true;
					}
					return false;
				}
			}

			public final boolean matchesName(String filename)
			{
				filename = filename.toLowerCase();
				for (Iterator j = extensions.iterator(); j.hasNext(); )
				{
					final String extension = (String) j.next();
					if (filename.endsWith(extension))
						return true;
				}
				return false;
			}
		}, selectedFile);
	}

	// showOpenDialog

	@Nullable
	public static File showOpenDialog(final JRootPane rootPane, final DialogFilter dialogFilter)
	{
		// Starts the chooser in the directory remembered from the last pick.
		return showOpenDialogAt(rootPane, dialogFilter, getDefaultDirectory());
	}

	// getErrorMessage

	private static String getErrorMessage(Throwable x)
	{
		String message = x.getMessage();
		// An exception with no message is shown by its class instead, such as "class
		// java.lang.NullPointerException".
		if (message == null || message.length() == 0)
			message = x.getClass().toString();
		return message;
	}

	// showOpenDialogAt

	@Nullable
	public static File showOpenDialogAt(final JRootPane rootPane, final DialogFilter dialogFilter, File pathOrDirectory)
	{
		DialogChooser fileChooser = Environment.getInstance().createOpenChooser(rootPane, pathOrDirectory.getAbsolutePath());
		fileChooser.setFilter(dialogFilter);
		try
		{
			// The wait cursor is shown before the chooser appears and is hidden in finally even if
			// the chooser throws.
			WaitCursor.showWaitFor(rootPane);
			fileChooser.show(rootPane);
			File selectedFile = fileChooser.getSelectedFile();
			if (selectedFile == null)
			{
				// Cancelling returns before saveDirectory, so the remembered directory stays as it
				// was.
				return null;
			}
			saveDirectory(selectedFile.getParentFile());
			return selectedFile;
		}
		finally
		{
			WaitCursor.hideWaitFor(rootPane);
		}
	}

	// showIOError

	public static void showIOError(IOException x)
	{
		// A null parent lets JOptionPane place the dialog on its default frame.
		JOptionPane.showMessageDialog(null, x.getMessage(), ioErrorTitle, JOptionPane.ERROR_MESSAGE);
	}

	// showUnknownError

	public static void showUnknownError(Exception x)
	{
		JOptionPane.showMessageDialog(null, getErrorMessage(x), strings.getString("ioUnknownError"), JOptionPane.ERROR_MESSAGE);
	}

	// showFileNotFound

	public static void showFileNotFound(File file)
	{
		// An empty path is shown when no file is given.
		String path = "";
		if (file != null)
		{
			path = file.getAbsolutePath();
		}
		JOptionPane.showMessageDialog(null, strings.getFormatted("ioFileNotFoundP", path), ioErrorTitle, JOptionPane.ERROR_MESSAGE);
	}

	// showSecurityError

	public static void showSecurityError(SecurityException x)
	{
		JOptionPane.showMessageDialog(null, x.getClass().getName() + '\n' + x.getMessage(), strings.getString("ioSecurityErrorTtl"),
			JOptionPane.ERROR_MESSAGE);
	}

	// showSaveError

	public static void showSaveError(Throwable x)
	{
		JOptionPane.showMessageDialog(null, x.getMessage(), strings.getString("ioSaveErrorTtl"), JOptionPane.ERROR_MESSAGE);
	}

	// changeFile

	public final void changeFile(File newFile)
	{
		// The old lock is released and its openFiles entry removed before the new file is locked;
		// a null or missing new file ends up unlocked.
		unlock();
		this.file = newFile;
		lock();
	}

	// chooseNewFile

	@Nullable
	public final File chooseNewFile(JRootPane rootPane) throws IOException
	{
		// ensureName supplies an untitled name with the primary extension, proposed inside the
		// remembered directory.
		ensureName();
		return chooseSaveFileAt(rootPane, new File(getDefaultDirectory(), name));
	}

	// chooseSaveFileAt

	@Nullable
	public final File chooseSaveFileAt(JRootPane rootPane, final File selectedFile)
	{
		return chooseSaveFile(rootPane, selectedFile, fileType);
	}

	// chooseSaveFileNamed

	@Nullable
	public static File chooseSaveFileNamed(JRootPane rootPane, String path, final DocumentType documentType)
	{
		return chooseSaveFile(rootPane, new File(getDefaultDirectory(), path), documentType);
	}

	// chooseSaveFile

	@Nullable
	public static File chooseSaveFile(final JRootPane rootPane, final File selectedFile, final DocumentType documentType)
	{
		// With no proposed file the chooser opens in the remembered directory, otherwise in the
		// proposal's parent.
		final File pathOrDirectory = selectedFile == null ? getDefaultDirectory() : selectedFile.getParentFile();
		DialogChooser saveChooser = Environment.getInstance().createSaveChooser(rootPane, pathOrDirectory.getAbsolutePath());
		saveChooser.setSelectedFile(selectedFile);
		File choosenFile;
		File dir;
		// Repeats until a target is accepted, which breaks out, or the user cancels, which returns
		// null.
		while (true)
		{
			if (selectedFile != null)
			{
				saveChooser.setDirectory(selectedFile.getParent());
			}

			// The filter is rebuilt each pass; with a null type none is set.
			if (documentType != null)
			{
				saveChooser.setFileFilter(new DialogFilter()
				{
					// instance fields

					public List extensions = new LinkedList();
					public String description;

					// Initializer

					{
						this.extensions.addAll(documentType.extensions);
						final DocumentType expiredInfo = documentType.expiredInfo;
						if (expiredInfo != null)
						{
							this.extensions.addAll(expiredInfo.extensions);
						}
						this.description = documentType.name;
					}

					// implementation of FileFilter

					public final String getDescription()
					{
						return description;
					}

					public final boolean accept(File file)
					{
						if (file.isDirectory())
							return true;
						else
						{
							final String filename = file.getName().toLowerCase();
							for (Iterator j = extensions.iterator(); j.hasNext(); )
							{
								final String extension = (String) j.next();
								if (filename.endsWith(extension))
									return true;
							}
							return false;
						}
					}

					public final boolean matchesName(String filename)
					{
						filename = filename.toLowerCase();
						for (Iterator j = extensions.iterator(); j.hasNext(); )
						{
							final String extension = (String) j.next();
							if (filename.endsWith(extension))
								return true;
						}
						return false;
					}
				});
			}

			saveChooser.showSave(rootPane);
			choosenFile = saveChooser.getSelectedFile();
			if (debugLog != null)
			{
				debugLog.println("getSelectedFile result: " + choosenFile);
			}
			if (choosenFile == null)
			{
				return null;
			}
			dir = choosenFile.getParentFile();
			String choosenName = choosenFile.getName();
			// openFiles keys are File objects, which compare by path, so a file locked by any
			// DataFile is refused and the chooser is shown again.
			if (openFiles.containsKey(choosenFile))
			{
				if (debugLog != null)
				{
					debugLog.println("containsKey: " + choosenFile);
				}
				String errorMessage = strings.getFormatted("ioDocumentOpenP", choosenName);
				JOptionPane.showMessageDialog(rootPane, errorMessage, ioErrorTitle, JOptionPane.ERROR_MESSAGE);
				// Puts the original proposal back before the next pass.
				saveChooser.setSelectedFile(selectedFile);
			}
			else
			{
				// Any dot counts as an extension: "notes" becomes "notes" plus the primary
				// extension, while "v1.2 notes" is kept as typed.
				if (choosenName.indexOf('.') < 0)
				{ // no extension
					assert (documentType != null);
					final String primaryExtension = documentType.getPrimaryExtension();
					choosenFile = new File(dir, choosenName + primaryExtension);
					choosenName = choosenFile.getName();
				}
				if (choosenFile.exists())
				{
					if (Environment.getInstance().isOverwriteAuto())
					{
						break;
					}
					// YES accepts, CANCEL returns null; NO or closing the dialog loops back to the
					// chooser.
					final int result = JOptionPane.showConfirmDialog(rootPane, strings.getFormatted("ioFileExistsCnfP", choosenName));
					if (result == JOptionPane.YES_OPTION)
						break;
					else if (result == JOptionPane.CANCEL_OPTION)
					{
						return null;
					}
				}
				else
				{
					final File choosenDir = choosenFile.getParentFile();
					// A missing parent directory is reported and the chooser shown again.
					if (choosenDir == null || !choosenDir.exists())
					{
						final String path = choosenDir == null ? choosenFile.getAbsolutePath() : choosenDir.getAbsolutePath();
						JOptionPane.showMessageDialog(rootPane, strings.getFormatted("ioDirNotFoundP", path), ioErrorTitle,
													  JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						// If the file appeared since the check above, the loop runs again so it
						// goes through the overwrite confirmation.
						if (choosenFile.exists())
						{
							continue;
						}
						try
						{
							// Creating the empty file here lets lock, and writeFile's exists
							// assertion, find it.
							if (documentType.createSaveFile)
							{
								choosenFile.createNewFile();
							}
							break;
						}
						catch (IOException x)
						{
							JOptionPane.showMessageDialog(rootPane, x.getMessage(), ioErrorTitle, JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		}

		// Reached only through break, so only an accepted target updates the remembered directory.
		saveDirectory(dir);
		return choosenFile;
	}

	// prepareSaveFile

	private File prepareSaveFile(JRootPane rootPane, boolean useTitle)
	{
		WaitCursor.showWaitFor(rootPane);
		try
		{
			// No file yet: propose an untitled name; matching an expired type: propose the same
			// name with the primary extension; useTitle: ask at the current file; otherwise keep
			// the file with no dialog.
			if (file == null)
			{
				file = chooseNewFile(rootPane);
			}
			else if (hasSupportedFile())
			{
				file = chooseSaveFileAt(rootPane, getFileWithDefaultExtension());
			}
			else if (useTitle)
			{
				file = chooseSaveFileAt(rootPane, file);
			}
			// unlock releases the lock on lockedFile, the old target; if the dialog was cancelled
			// file is now null, lock does nothing and null is returned.
			unlock();
			lock();
			return file;
		}
		catch (IOException x)
		{
			showIOError(x);
			return null;
		}
		catch (SecurityException x)
		{
			showSecurityError(x);
			return null;
		}
		finally
		{
			WaitCursor.hideWaitFor(rootPane);
		}
	}

	// getFileWithDefaultExtension

	private File getFileWithDefaultExtension()
	{
		final StringBuilder sb = new StringBuilder(file.getName());
		// Replaces from the last dot: "report.old.txt" becomes "report.old" plus the primary
		// extension, and "report" simply gets it appended.
		final int index = sb.lastIndexOf(".");
		final String extension = fileType.getPrimaryExtension();
		if (index >= 0)
		{
			sb.replace(index, sb.length(), extension);
		}
		else
		{
			sb.append(extension);
		}
		return new File(file.getParent(), sb.toString());
	}

	// writeFile

	private static void writeFile(StreamCodec doc, File file, boolean keepBackup) throws FileNotFoundException, IOException
	{
		assert !file.isDirectory();
		assert file.exists();

		File backupFile = null;

		// An empty file gets no backup, so backupFile stays null.
		if (file.length() > 0) // if file has contents
		{
			// rename existing file
			String fileName = file.getName();
			// The backup marker goes before the first dot: "data.tar.gz" becomes
			// "data.backup.tar.gz" and "notes" becomes "notes.backup".
			int dotIndex = fileName.indexOf('.');
			if (dotIndex < 0)
			{
				dotIndex = fileName.length();
			}
			fileName = fileName.substring(0, dotIndex) + ".backup" + fileName.substring(dotIndex);
			backupFile = new File(file.getParentFile(), fileName);
			if (backupFile.exists())
			{
				// An older backup is removed first so the rename below has a free name.
				backupFile.delete();
			}
			file.renameTo(backupFile);
		}

		// write new file
		File mainFile = file;
		// The temporary file is made in the target's directory so the final rename stays within
		// one file system.
		file = File.createTempFile("dcd", null, file.getParentFile());
		{
			OutputStream stream = null;

			try
			{
				stream = new BufferedOutputStream(new FileOutputStream(file));
				doc.write(stream);
				// Closing before the rename flushes the buffer; setting stream to null stops
				// finally from closing it twice.
				stream.close();
				stream = null;
				boolean renamed = file.renameTo(mainFile);
				if (!renamed)
				{
					mainFile.delete();
					renamed = file.renameTo(mainFile);
					if (!renamed)
					{
						throw new IOException("Unable to rename temporary file");
					}
				}

				// The backup is dropped only after the new contents sit at mainFile.
				if (!keepBackup && backupFile != null)
				{
					backupFile.delete();
				}
			}
			catch (IOException e)
			{
				throw e;
			}
			catch (Exception ex)
			{
				// Other exceptions from the codec are wrapped as IOException with the original as
				// cause, so callers handle one type.
				IOException e = new IOException(AppException.messageOf(ex));
				e.initCause(ex);
				throw e;
			}
			finally
			{
				if (stream != null)
				{
					stream.close();
				}
				// After a successful rename the temporary path no longer exists; after a failure
				// this removes the partial file.
				if (file.exists())
				{
					file.delete();
				}
			}
		}
	}

	// save

	public final boolean save(RootPaneContainer rootPaneContainer, boolean useTitle, StreamCodec doc)
	{
		// Kept so every failure path can go back to the previous file and its lock.
		File oldFile = file;
		File newFile = prepareSaveFile(rootPaneContainer.getRootPane(), useTitle);

		if (newFile != null)
		{
			boolean success = true;
			try
			{
				try
				{
					WaitCursor.showWaitForContainer(rootPaneContainer);
					// The lock is released while the file is rewritten and taken again on the new
					// contents.
					unlock();
					writeFile(doc, newFile, keepBackup);
					lock();
				}
				finally
				{
					WaitCursor.hideWaitForContainer(rootPaneContainer);
				}
			}
			catch (IOException e)
			{
				showSaveError(e);
				// An I/O failure reverts to the old file and reports false.
				changeFile(oldFile);
				return false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				showSaveError(e);
				// Non-I/O failures fall through to the changeFile call after this block.
				success = false;
			}
			catch (Error e)
			{
				e.printStackTrace();
				showSaveError(e);
				success = false;
			}

			if (success)
			{
				return true;
			}
		}

		// Reached when the dialog was cancelled or a non-I/O failure occurred; relocks the old
		// file.
		changeFile(oldFile);
		return newFile != null;
	}

	// open

	public static boolean open(RootPaneContainer rootPaneContainer, DocumentType documentType, File selectedFile, StreamCodec doc)
	{
		File choosenFile = chooseOpenFileAt(rootPaneContainer.getRootPane(), documentType, selectedFile);

		if (choosenFile != null)
		{
			InputStream in = null;
			try
			{
				in = new BufferedInputStream(new FileInputStream(choosenFile));
				// The codec's own result is returned; the stream is closed in finally either way.
				return doc.read(in);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				showFileNotFound(choosenFile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				showIOError(e);
			}
			catch (Exception e)
			{
				showUnknownError(e);
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						showIOError(e);
					}
				}
			}
		}

		// Reached on cancel or on any caught failure.
		return false;
	}

	// getFileName

	public final String getFileName()
	{
		// Without a file, a generated untitled name is returned and stored in name.
		if (file == null)
		{
			ensureName();
			return name;
		}
		else
		{
			return file.getName();
		}
	}

	public final String getCanonicalPath()
	{
		if (file != null)
		{
			try
			{
				return file.getCanonicalPath();
			}
			catch (IOException e)
			{
			}
		}
		// Null when there is no file or canonical resolution throws.
		return null;
	}

	// ensureName

	private void ensureName()
	{
		if (name == null)
		{
			// The first untitled document takes DEFAULT_NAME and sets the counter to 1; the next
			// is formatted with "1" and moves it to 2, and so on.
			if (untitledCount == 0)
			{
				untitledCount++;
				name = DEFAULT_NAME;
			}
			else
			{
				name = UIRes.instance.getFormatted("untitled-n", DEFAULT_NAME, Integer.toString(untitledCount++));
			}
		}

		// The primary extension is appended only when the name has no dot.
		if (name.indexOf(".") < 0 && fileType != null)
		{
			name = name + fileType.getPrimaryExtension();
		}
	}
}
