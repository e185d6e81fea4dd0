package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannetia.decisiongraph.DecisionGraphOperatorFamily;
import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lorrerel.FuzzyBoolean;
import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class DocumentFileTest {

    private static String save(ColorMapper doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.getCodec().write(out);
        return out.toString("UTF-8");
    }

    private static ColorMapper load(String xml) throws Exception {
        ColorMapper doc = new ColorMapper(null);
        doc.getCodec().read(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        return doc;
    }

    @Test
    void documentSavesAndLoads() throws Exception {
        ColorMapper doc = new ColorMapper(null);
        DomainModel2 domain = new DomainModel2("Weather", false);
        EntityClass cloud = new EntityClass(ColorRGB.BLUE, Symbol.NONE, false, "Cloud");
        domain.addEntityClass(cloud, null);
        doc.domainModels.addDomain(domain, null);
        DecisionGraph g = doc.graph;
        Vertex a = g.addEntity(cloud, null);
        Vertex j = g.addJunctor(DecisionGraphOperatorFamily.xorOperator, null);
        g.addEdge(a, j, null);
        Vertex plain = g.addEntity((EntityClass) ((DomainModel2) doc.domainModels.domains.get(0)).readOnlyEntityClasses.get(0), null);
        g.setAttribute(a, "title", "Rain", null);
        g.setAttribute(a, "confidence", new FuzzyBoolean(0.3), null);
        Vertex group = g.getGroupGraph().addVertex(null);
        g.getGroupGraph().makeGroup(group, null);
        g.getGroupGraph().setParent(a, group, null);
        g.setEntityOperator(DecisionGraphOperatorFamily.maxOperator);
        doc.showEdgeWeights = true;
        String saved = save(doc);

        ColorMapper back = load(saved);
        assertEquals(saved, save(back));
        Vertex rain = back.graph.getVertex(a.objectId);
        assertEquals("Rain", back.graph.getTitle(rain));
        assertSame(back.domainModels.findEntityClassByUuid(cloud.getUuid()), back.graph.getEntityClass(rain));
        assertTrue(back.showEdgeWeights);
        assertSame(((DomainModel2) back.domainModels.domains.get(0)).readOnlyEntityClasses.get(0), back.graph.getEntityClass(back.graph.getVertex(plain.objectId)));
    }

    @Test
    void version1IsConvertedAndOtherFilesRefused() throws Exception {
        ColorMapper doc = load("<document majorVersion='1'><entityClassGroups/><decisionGraph>"
                + "<entityOperator class='com.ngc.logicgraph.operator.FuzzyAndVertexOperator'/>"
                + "<logicGraph><operatorFamily class='com.ngc.decisiongraph.DecisionGraphOperatorFamily'/>"
                + "<graph majorVersion='1'><vertices><vertex eid='1'/><vertex eid='2'/></vertices>"
                + "<edges><edge eid='3' source='1' target='2'/></edges></graph></logicGraph></decisionGraph>"
                + "<displaySettings orientation='TOP_TO_BOTTOM'/></document>");
        assertEquals(DecisionGraphOperatorFamily.andOperator, doc.graph.getEntityOperator());
        assertEquals(Direction.TOP_TO_BOTTOM, doc.orientation);
        assertEquals(1, doc.graph.getInDegree(doc.graph.getVertex(new EntityId(2))));

        ColorMapper bare = load("<document majorVersion='1'><decisionGraph><logicGraph><graph majorVersion='1'>"
                + "<vertices><vertex eid='1'/></vertices><edges/></graph></logicGraph></decisionGraph></document>");
        assertTrue(bare.graph.getVertex(new EntityId(1)) != null);

        assertThrows(IOException.class, () -> load("<notADocument/>"));
        assertThrows(IOException.class, () -> load("plain text"));
    }
}
