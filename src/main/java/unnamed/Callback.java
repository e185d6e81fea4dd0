/*
 * A no-argument action run for its side effects; returns nothing.
 */
package unnamed;

public interface Callback
{
    void run();
}
