/*
 * Two export directions whose toString returns a localized label, read from the dialog's bundle
 * when the enum loads.
 */
package unnamed;

public enum DirectionOption
{
    FORWARD(OpmlExportDialog.getBundle().getString("fl.opml.direction.forward")),
    REVERSE(OpmlExportDialog.getBundle().getString("fl.opml.direction.reverse"));

    private String label;
    
    private DirectionOption(String s)
    {
        label = s;
    }
    
    public final String toString()
    {
        return label;
    }
}
