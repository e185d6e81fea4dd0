package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannetia.decisiongraph.DecisionGraphOperatorFamily;
import com.lannetia.logicgraph.operator.VertexOperator;
import com.lorrerel.FuzzyBoolean;

import org.junit.jupiter.api.Test;

class DecisionGraphTest {

    private static double value(Object v) {
        return FuzzyBoolean.toDouble(v);
    }

    @Test
    void confidenceReachesSuccessors() {
        DecisionGraph g = new DecisionGraph();
        Vertex a = g.addEntity(null, null);
        Vertex b = g.addEntity(null, null);
        Vertex and = g.addJunctor(DecisionGraphOperatorFamily.andOperator, null);
        Vertex c = g.addEntity(null, null);
        g.addEdge(a, and, null);
        g.addEdge(b, and, null);
        g.addEdge(and, c, null);
        g.setAttribute(a, "confidence", new FuzzyBoolean(0.9), null);
        g.setAttribute(b, "confidence", new FuzzyBoolean(0.7), null);
        g.propagate(null);
        assertEquals(0.7, value(g.getConfidence(c)), 1e-9);

        g.setAttribute(b, "confidence", FuzzyBoolean.TRUE, null);
        g.propagate(null);
        assertEquals(0.9, value(g.getConfidence(and)), 1e-9);
        assertEquals(0.9, value(g.getConfidence(c)), 1e-9);
    }

    @Test
    void eachOperatorComputesFromItsInputs() {
        // inputs 0.2 and 0.6; the second edge has weight 0.5, so it carries 0.5 + 0.1 * 0.5 = 0.55
        Object[][] expected = {
            { DecisionGraphOperatorFamily.andOperator, 0.2 },
            { DecisionGraphOperatorFamily.orOperator, 0.55 },
            { DecisionGraphOperatorFamily.xorOperator, 0.55 },
            { DecisionGraphOperatorFamily.proportionOperator, 0.5 + (-0.6 + 0.1) / 1.5 / 2 },
            { DecisionGraphOperatorFamily.sumProbabilitiesOperator, 0.2 + 0.55 - 0.11 },
            { DecisionGraphOperatorFamily.sumOperator, 0.75 },
            { DecisionGraphOperatorFamily.productOperator, 0.11 },
            { DecisionGraphOperatorFamily.reciprocalOperator, 1 / 0.75 },
            { DecisionGraphOperatorFamily.negateOperator, -0.75 },
            { DecisionGraphOperatorFamily.complementOperator, 0.25 },
            { DecisionGraphOperatorFamily.minOperator, 0.2 },
            { DecisionGraphOperatorFamily.maxOperator, 0.55 },
            { DecisionGraphOperatorFamily.averageOperator, 0.375 },
            { DecisionGraphOperatorFamily.distributorOperator, 0.75 },
        };
        for (Object[] row : expected) {
            DecisionGraph g = new DecisionGraph();
            Vertex a = g.addEntity(null, null);
            Vertex b = g.addEntity(null, null);
            Vertex j = g.addJunctor((VertexOperator) row[0], null);
            g.addEdge(a, j, null);
            GraphEdge weighted = g.addEdge(b, j, null);
            g.setAttribute(weighted, "weight", 0.5, null);
            g.setAttribute(a, "confidence", new FuzzyBoolean(0.2), null);
            g.setAttribute(b, "confidence", new FuzzyBoolean(0.6), null);
            g.propagate(null);
            assertEquals((Double) row[1], value(g.getConfidence(j)), 1e-9, row[0].toString());
        }
    }

    @Test
    void backEdgeTakesNoPartInValues() {
        DecisionGraph g = new DecisionGraph();
        Vertex a = g.addEntity(null, null);
        Vertex b = g.addEntity(null, null);
        g.addEdge(a, b, null);
        GraphEdge back = g.addEdge(b, a, null);
        g.setAttribute(a, "confidence", new FuzzyBoolean(0.8), null);
        g.propagate(null);
        assertEquals(true, g.isBackEdge(back));
        assertEquals(0.8, value(g.getConfidence(a)), 1e-9);
        assertEquals(0.8, value(g.getConfidence(b)), 1e-9);
    }
}
