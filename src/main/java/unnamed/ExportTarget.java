package unnamed;

import java.io.OutputStream;

/**
 * Where an export goes: the stream of the chosen file, closed by the caller after the export.
 */
public interface ExportTarget extends Releasable
{
    OutputStream getOutputStream();
}
