package unnamed;

import com.lannetia.logicgraph.operator.VertexOperator;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes the diagram as an OPML outline. Reverse order puts the effects at the top with their
 * causes nested below; forward order puts the causes at the top. With the equation included,
 * each junctor is an outline item of its own (its operator's symbol) between an entity and its
 * inputs; otherwise the junctor's inputs hang from the entity directly. Without Unicode symbols a
 * junctor shows its operator's plain-text symbol (x for the product's multiplication sign).
 */
public final class OpmlExporter implements Exportable {
    private final ColorMapper model;
    private final boolean forward;
    private final boolean unicode;
    private final boolean includeEquation;
    private DecisionGraph graph;
    private final Map<Vertex, List<Vertex>> predecessors = new HashMap<>();
    private final Map<Vertex, List<Vertex>> successors = new HashMap<>();
    private final Set<Vertex> written = new HashSet<>();
    private Writer out;

    public OpmlExporter(ColorMapper model, SettingsMap settings) {
        this.model = model;
        forward = Boolean.parseBoolean(String.valueOf(settings.get("OPMLExportForward")));
        unicode = Boolean.parseBoolean(String.valueOf(settings.get("OPMLExportUnicode")));
        includeEquation = Boolean.parseBoolean(String.valueOf(settings.get("OPMLExportIncludeEquation")));
    }

    public final void export(ExportTarget target) throws Exception {
        graph = model.graph;
        List<Vertex> nodes = new ArrayList<>();
        for (Vertex v : (Iterable<Vertex>) graph.getVertices()) {
            if (graph.isEntity(v) || graph.isJunctor(v)) {
                nodes.add(v);
                predecessors.put(v, new ArrayList<>());
                successors.put(v, new ArrayList<>());
            }
        }
        for (Vertex v : nodes) {
            for (GraphEdge e : (Iterable<GraphEdge>) graph.getInEdges(v)) {
                Vertex source = graph.getSource(e);
                if (predecessors.containsKey(source)) {
                    predecessors.get(v).add(source);
                    successors.get(source).add(v);
                }
            }
        }
        Map<Vertex, List<Vertex>> parents = forward ? predecessors : successors;
        Map<Vertex, List<Vertex>> children = forward ? successors : predecessors;

        out = new BufferedWriter(new OutputStreamWriter(target.getOutputStream(), StandardCharsets.UTF_8));
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        out.write("<opml version=\"1.0\">\n<head>\n<title>" + escape(model.info.getTitle()) + "</title>\n</head>\n<body>\n");
        // The tops of the outline first, then whatever a cycle left out.
        for (Vertex v : nodes) {
            if (parents.get(v).isEmpty()) {
                writeOutline(v, children, new HashSet<>(), 1);
            }
        }
        for (Vertex v : nodes) {
            if (!written.contains(v)) {
                writeOutline(v, children, new HashSet<>(), 1);
            }
        }
        out.write("</body>\n</opml>\n");
        out.flush();
    }

    /**
     * A vertex already on the path is not written again, so a cycle ends there.
     */
    private void writeOutline(Vertex v, Map<Vertex, List<Vertex>> children, Set<Vertex> path, int depth) throws Exception {
        if (!path.add(v)) {
            return;
        }
        written.add(v);
        if (graph.isJunctor(v) && !includeEquation) {
            for (Vertex child : children.get(v)) {
                writeOutline(child, children, path, depth);
            }
        } else {
            String indent = "  ".repeat(depth);
            out.write(indent + "<outline text=\"" + escape(getText(v)) + "\"");
            String notes = graph.getNotes(v);
            if (!CharIterables.isNullOrEmpty(notes)) {
                out.write(" _note=\"" + escape(notes) + "\"");
            }
            if (children.get(v).isEmpty()) {
                out.write("/>\n");
            } else {
                out.write(">\n");
                for (Vertex child : children.get(v)) {
                    writeOutline(child, children, path, depth + 1);
                }
                out.write(indent + "</outline>\n");
            }
        }
        path.remove(v);
    }

    private String getText(Vertex v) {
        if (graph.isJunctor(v)) {
            VertexOperator op = graph.getOperator(v);
            return unicode ? op.getSymbol() : op.getShortSymbol();
        }
        String title = graph.getTitle(v);
        return title == null ? "" : title;
    }

    private String escape(String text) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\n': b.append("&#10;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
