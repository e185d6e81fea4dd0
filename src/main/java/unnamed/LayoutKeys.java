/*
 * Interface holding two Object-typed string constants named as edge and node label layout keys.
 */
package unnamed;

public interface LayoutKeys{

    Object edgeLabelLayoutKey="LabelLayoutKeys.EDGE_LABEL_LAYOUT_KEY";

    Object nodeLabelLayoutKey="LabelLayoutKeys.NODE_LABEL_LAYOUT_KEY";

}
