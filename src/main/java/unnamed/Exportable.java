package unnamed;

/**
 * Writes part of a document (the diagram, its notes, a project file) to the target the user chose.
 */
public interface Exportable
{
    void export(ExportTarget target) throws Exception;
}
