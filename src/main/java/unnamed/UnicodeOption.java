/*
 * Yes and no choices for Unicode export, each shown through a label read from the dialog's bundle
 * when the enum loads.
 */
package unnamed;

public enum UnicodeOption
{        
    YES(OpmlExportDialog.getBundle().getString("fl.opml.unicode.yes")),
    NO(OpmlExportDialog.getBundle().getString("fl.opml.unicode.no"));

    private String label;
    
    private UnicodeOption(String s)
    {
        label = s;
    }
    
    public final String toString()
    {
        return label;
    }
}
