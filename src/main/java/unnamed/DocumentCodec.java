package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The document file (format 2): root "lanneTia" with the domains that aren't built in, the
 * decision graph with its operators, and the display settings. Format 1 files are converted on
 * load; any other file is refused with an IOException.
 */
public final class DocumentCodec implements StreamCodec {
    private static final String ORIENTATION_PREFIX = "Orientation.";

    private final ColorMapper mapper;

    public DocumentCodec(ColorMapper mapper) {
        this.mapper = mapper;
    }

    public void write(OutputStream out) throws Exception {
        Document doc = DomUtils.createDocument("lanneTia");
        Element root = doc.getDocumentElement();
        DomUtils.setAttributeValue(root, "majorVersion", Integer.valueOf(2));
        DomUtils.setAttributeValue(root, "minorVersion", Integer.valueOf(0));
        root.appendChild(mapper.domainModels.toFragment(doc));
        root.appendChild(mapper.graph.createElement(doc));

        Element display = DomUtils.createEmptyElement(doc, "displaySettings");
        DomUtils.setAttributeValue(display, "orientation", ORIENTATION_PREFIX + mapper.orientation.name());
        DomUtils.setAttributeValue(display, "bias", mapper.bias.key);
        DomUtils.setAttributeValue(display, "showEdgeWeights", Boolean.valueOf(mapper.showEdgeWeights));
        DomUtils.setAttributeValue(display, "showEntityIds", Boolean.valueOf(mapper.showEntityIds));
        DomUtils.setAttributeValue(display, "showAnnotationNumbers", Boolean.valueOf(mapper.showAnnotationNumbers));
        DomUtils.setAttributeValue(display, "showConfidence", Boolean.valueOf(mapper.showConfidence));
        DomUtils.setAttributeValue(display, "addAsSuccessor", Boolean.valueOf(mapper.addAsSuccessor));
        root.appendChild(display);

        Writer writer = new OutputStreamWriter(out, "UTF-8");
        writer.write(DomUtils.toXmlString(doc));
        writer.flush();
        mapper.setModified(false);
    }

    public boolean read(InputStream in) throws Exception {
        Element root = DecisionGraph.readDocument(in);

        DomainModel domains = new DomainModel(DomUtils.findChild(root, "domains"), mapper.domainModels);
        DecisionGraph graph = DecisionGraph.fromElement(DomUtils.findChild(root, "decisionGraph"));
        graph.resolveEntityClasses(domains);

        Element display = DomUtils.findChild(root, "displaySettings");
        if (display != null) {
            String orientation = DomUtils.getAttributeValue(display, "orientation");
            Direction direction = Direction.fromKey(orientation);
            for (Direction d : Direction.values()) {
                if (orientation.equals(ORIENTATION_PREFIX + d.name())) {
                    direction = d;
                }
            }
            mapper.orientation = mapper.direction = direction;
            mapper.bias = Bias.fromKey(DomUtils.getAttributeValue(display, "bias"));
            mapper.showEdgeWeights = DomUtils.readAttribute(display, "showEdgeWeights", Boolean.valueOf(mapper.showEdgeWeights)).booleanValue();
            mapper.showEntityIds = DomUtils.readAttribute(display, "showEntityIds", Boolean.valueOf(mapper.showEntityIds)).booleanValue();
            mapper.showAnnotationNumbers = DomUtils.readAttribute(display, "showAnnotationNumbers", Boolean.valueOf(mapper.showAnnotationNumbers)).booleanValue();
            mapper.showConfidence = DomUtils.readAttribute(display, "showConfidence", Boolean.valueOf(mapper.showConfidence)).booleanValue();
            mapper.addAsSuccessor = DomUtils.readAttribute(display, "addAsSuccessor", Boolean.valueOf(mapper.addAsSuccessor)).booleanValue();
        }

        domains.setOwner(mapper);
        mapper.domainModels = domains;
        mapper.groupGraph = graph.getGroupGraph();
        mapper.graph = graph;
        mapper.selection.clear();
        mapper.update();
        return true;
    }
}
