/*
 * Base for commands that act on a LayoutGraph through dispatch; enabled starts false.
 */
package unnamed;

public abstract class CommandBase {

  public boolean enabled = false;
  
  public LinkedNodeList candidates;
  
  public CommandBase(int priority) {
  }
  
  public abstract void dispatch(LayoutGraph provider);
}
