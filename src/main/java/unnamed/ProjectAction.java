/*
 * Callback that runs one operation against a given ProjectDocument.
 */
package unnamed;

public interface ProjectAction
{
    void perform(ProjectDocument owner);
}
