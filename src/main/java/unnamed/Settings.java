package unnamed;

/**
 * Settings of a tree walker (Tracer): the spacing between a parent and its children and between
 * siblings.
 */
public class Settings {
	public double parentSpacing = 20;
	public double siblingSpacing = 20;
}
