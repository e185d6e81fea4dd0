package unnamed;

import com.lorrerel.ui.UIRes;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contains information about a single document type that the application can open:
 * - document name
 * - document extensions
 * - optional command to open documents of this type
 */
public final class DocumentType {
  /** A short name for this document type */
  public String name;
  /** A list of document extensions strings (with the leading '.') */
  public List extensions;

  /** Optional command used to open documents of this type */
  public String openCommand;

  /** If true then a save file is created for documents of this type */  
  public boolean createSaveFile;

  /** Information on expired files of this document type */
  public DocumentType expiredInfo;

  public String template = null;
  public String templateDesc = null;

  /**
   * Reads resource keys built from baseRsrcKey: the key itself for the name, plus ".ext"
   * (required, space separated), ".open", ".create.save.file", ".expired.ext", ".template",
   * ".tmplDesc" and ".template.noload".
   */
  public DocumentType(String baseRsrcKey, ActionGroup resources) {
    extensions = new ArrayList();
    // Two adjacent spaces give an empty piece, which is stored as "."; a string of only spaces
    // gives no extensions at all.
    addExtensions(splitExtensions(resources.getString(baseRsrcKey + ".ext")));
    this.name = resources.getString(baseRsrcKey);
    this.openCommand = resources.getString(baseRsrcKey + ".open", null);

    String tmp = resources.getString(baseRsrcKey + ".create.save.file", "1");
    // Saving is on unless the value is "0" or "false" in any case; a missing key means "1".
    createSaveFile = !(tmp.equals("0")) && !(tmp.toLowerCase().equals("false"));

    String expiredExt = resources.getString(baseRsrcKey + ".expired" + ".ext", null);

    // The expired type reads the same keys under baseRsrcKey + ".expired", and may nest further.
    if (expiredExt != null) {
      expiredInfo = new DocumentType(baseRsrcKey + ".expired", resources);
    }

    String templateSuffix = resources.getString(baseRsrcKey + ".template", null);

    if (templateSuffix != null) {
      // The template suffix is normalized and also added to extensions, so matches() accepts
      // template files.
      template = addExtension(templateSuffix);
      templateDesc = resources.getString(baseRsrcKey + ".tmplDesc", null);
      if (templateDesc == null) {
        // Example: with name "Report", the pattern's {0} is filled with "Report".
        final String pat = UIRes.instance.getString("templateName.0");
        final Object[] args = new Object[] {name};
        templateDesc = MessageFormat.format(pat, args);
      }

    }

    String templateNoLoadSuffix = resources.getString(baseRsrcKey + ".template.noload", null);
    // A no-load template replaces any template set above, is kept as written and is not added to
    // extensions.
    if (templateNoLoadSuffix != null) {
      template = templateNoLoadSuffix;
      templateDesc = resources.getString(baseRsrcKey + ".tmplDesc", null);
      if (templateDesc == null) {
        final String pat = UIRes.instance.getString("templateName.0");
        final Object[] args = new Object[] {name};
        templateDesc = MessageFormat.format(pat, args);
      }
    }
  }
  
  /**
   * openCommand, expiredInfo and template stay null for types built this way.
   */
  private DocumentType(String[] myExtensions, String myName, boolean createSaveFile) {
    this.extensions = new ArrayList(myExtensions.length);
    
    addExtensions(myExtensions);
    this.name = myName;
    this.createSaveFile = createSaveFile;
  }
  
  public DocumentType(String extensionsString, final String myName) {
    this(splitExtensions(extensionsString), myName, true);
  }

  private void addExtensions(final String[] extensions) {
    for (String e : extensions) {
      addExtension(e);
    }
  }

  public final String getPrimaryExtension() {
    // Throws when extensions is empty, for example after splitting an all-space string.
    return (String) extensions.get(0);
  }

  private String addExtension(String extension) {
    // Stored lowercase, but matching uses a case-sensitive endsWith on the file name.
    extension = extension.toLowerCase();
    
    if (extension.startsWith(".")) {
      extensions.add(extension);
      return extension;
    }
    
    final String result = '.' + extension;
    extensions.add(result);
    return result;
  }
  
  private static String[] splitExtensions(final String extensionString) {
    return extensionString.split(" ");
  }

  /** Returns true if the path name (or File) matches one of the current extensions for this document type
   * or the expired extensions.
   */
  public final boolean matches(File f) {
    return matchesExtension(f) || matchesExpired(f);
  }

  /** Returns true if the path name (or File) matches one of the current extensions */
  private boolean matchesExtension(File f) {
    return matchesAnyExtension(f, extensions);
  }

  /** Returns true if the path name (or File) matches one of the given extensions */
  private static boolean matchesAnyExtension(File f, List extensions) {
    final String fileName = f.getName();

    for (Iterator it = extensions.iterator(); it.hasNext();) {
      if (fileName.endsWith((String)it.next())) {
        return true;
      }
    }

    return false;
  }

  /** Returns true if the path name (or File) matches the template extension
   * or the expired template extension.
   */
  public final boolean matchesTemplateOrExpired(File f) {
    return matchesTemplateExtension(f) || matchesExpiredTemplate(f);
  }

  /** Returns true if the path name (or File) matches the template extension */
  private boolean matchesTemplateExtension(File f) {
    // Only valid when hasTemplate() is true; endsWith throws on a null template.
    return f.getName().endsWith(template);
  }

  /** Returns true if the path name (or File) matches the template of the expired document type */
  public final boolean matchesExpiredTemplate(File f) {
    return expiredInfo != null
        ? (expiredInfo.hasTemplate() && expiredInfo.matchesTemplateExtension(f)) || expiredInfo.matchesExpiredTemplate(f)
        : false;
  }

  /** Returns true if the path name (or File) matches one of the expired extensions */
  public final boolean matchesExpired(File f) {
    return expiredInfo == null ? false : expiredInfo.matches(f);
  }

  public final boolean hasTemplate() {
    return template != null;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    for (Iterator it = extensions.iterator(); it.hasNext();) {
      sb.append(' ');
      sb.append((String)it.next());
    }
    return "DocumentInfo: " + name + " [" + sb + " ] " + (openCommand == null ? "" : openCommand);
  }
}
