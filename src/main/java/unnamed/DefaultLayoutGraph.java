package unnamed;

/**
 * The layout graph that HierarchicalLayout builds and lays out.
 */
public class DefaultLayoutGraph extends LayoutGraph {
}
