/*
 * Defines the operator family for decision graphs: fourteen vertex operators that each read and
 * write a confidence property, plus one multiply edge operator configured with confidence and
 * weight. The static block colors each vertex operator and gathers them into an unmodifiable list,
 * which the start and end lookups search by class name. Only forward lookups return an operator;
 * reverse lookups return null, and unknown class names fall back to the inherited forward start or
 * end vertex.
 */
package com.lannetia.decisiongraph;

import com.lorrerel.FuzzyBoolean;
import com.lorrerel.graphics.ColorRGB;
import com.lannetia.logicgraph.operator.AverageVertexOperator;
import com.lannetia.logicgraph.operator.ComplementVertexOperator;
import com.lannetia.logicgraph.operator.DistributorVertexOperator;
import com.lannetia.logicgraph.operator.EdgeOperator;
import com.lannetia.logicgraph.operator.FuzzyAndVertexOperator;
import com.lannetia.logicgraph.operator.FuzzyOrVertexOperator;
import com.lannetia.logicgraph.operator.FuzzyXorVertexOperator;
import com.lannetia.logicgraph.operator.MaxVertexOperator;
import com.lannetia.logicgraph.operator.MinVertexOperator;
import com.lannetia.logicgraph.operator.MultiplyEdgeOperator;
import com.lannetia.logicgraph.operator.NegateVertexOperator;
import com.lannetia.logicgraph.operator.ProductVertexOperator;
import com.lannetia.logicgraph.operator.ProportionVertexOperator;
import com.lannetia.logicgraph.operator.ReciprocalVertexOperator;
import com.lannetia.logicgraph.operator.SumProbabilitiesVertexOperator;
import com.lannetia.logicgraph.operator.SumVertexOperator;
import com.lannetia.logicgraph.operator.VertexOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.OperatorFamily;

public class DecisionGraphOperatorFamily extends OperatorFamily {
	
	/**
	 * Registers confidence (default half) as the forward property and weight (default 1.0) as the
	 * reverse one, then sets OR as forward start, AND as forward end and multiply as the forward
	 * edge operator.
	 */
	public DecisionGraphOperatorFamily() {
		putForwardProperty("confidence", FuzzyBoolean.HALF);
		putReverseProperty("weight", 1.0);
		setForwardStart(orOperator);
		setForwardEnd(andOperator);
		setForwardEdge(multiplyEdgeOperator);
	}

	/**
	 * Matches the exact fully qualified class name, e.g.
	 * "com.lannetia.logicgraph.operator.FuzzyAndVertexOperator" returns andOperator while the
	 * simple name returns null. Returns null for no match, including a null className, and the
	 * first match in list order wins.
	 */
	private static VertexOperator findOperatorByClassName(String className) {
		for(VertexOperator op : (List<VertexOperator>) operators) {
			if (op.getClass().getName().equals(className)) {
				return op;
			}
		}
		return null;
	}
	
	/**
	 * Reverse lookups always return null; a forward lookup that finds no operator falls back to
	 * the inherited forward start vertex.
	 */
	@Override
	public final VertexOperator getStartVertex(String className, boolean reverse) {
		VertexOperator op = null;
		if (!reverse) {
			op = findOperatorByClassName(className);
			if (op == null) {
				op = forwardStartVertex;
			}
		}
		return op;
	}

	/**
	 * Same rule as getStartVertex, falling back to the forward end vertex instead.
	 */
	@Override
	public final VertexOperator getEndVertex(String className, boolean reverse) {
		VertexOperator op = null;
		if (!reverse) {
			op = findOperatorByClassName(className);
			if (op == null) {
				op = forwardEndVertex;
			}
		}
		return op;
	}

	/**
	 * Every vertex operator reads and writes confidence; these instances are static, so all family
	 * instances share them and their colors.
	 */
	public static final VertexOperator andOperator = new FuzzyAndVertexOperator("confidence", "confidence", false);
	public static final VertexOperator orOperator = new FuzzyOrVertexOperator("confidence", "confidence", false);
	public static final VertexOperator xorOperator = new FuzzyXorVertexOperator("confidence", "confidence", false);
	/**
	 * Proportion is the only vertex operator also given the weight property.
	 */
	public static final VertexOperator proportionOperator = new ProportionVertexOperator("confidence", "weight", "confidence", false);
	public static final VertexOperator sumProbabilitiesOperator = new SumProbabilitiesVertexOperator("confidence", "confidence", false);
	public static final VertexOperator sumOperator = new SumVertexOperator("confidence", "confidence", false);
	public static final VertexOperator productOperator = new ProductVertexOperator("confidence", "confidence", false);
	public static final VertexOperator reciprocalOperator = new ReciprocalVertexOperator("confidence", "confidence", false);
	public static final VertexOperator negateOperator = new NegateVertexOperator("confidence", "confidence", false);
	public static final VertexOperator complementOperator = new ComplementVertexOperator("confidence", "confidence", false);
	public static final VertexOperator minOperator = new MinVertexOperator("confidence", "confidence", false);
	public static final VertexOperator maxOperator = new MaxVertexOperator("confidence", "confidence", false);
	public static final VertexOperator averageOperator = new AverageVertexOperator("confidence", "confidence", false);
	public static final VertexOperator distributorOperator = new DistributorVertexOperator("confidence", "confidence", false);
	
	public static final EdgeOperator multiplyEdgeOperator = new MultiplyEdgeOperator("confidence", "weight", "confidence", false);

	/**
	 * Raw List of the fourteen vertex operators, filled once in the static block below; it is
	 * unmodifiable, so new operators must be added there.
	 */
	public static final List operators;
	
	/**
	 * Several colors repeat: AND and MIN share cyan at 0.9, OR and MAX green at 0.6, XOR and
	 * COMPLEMENT yellow at 0.5, so color alone does not identify an operator.
	 */
	private static final ColorRGB andColor = ColorRGB.CYAN.lighten(0.9);
	private static final ColorRGB orColor = ColorRGB.GREEN.lighten(0.6);
	private static final ColorRGB xorColor = ColorRGB.YELLOW.lighten(0.5);
	private static final ColorRGB proportionColor = ColorRGB.MAGENTA.lighten(0.7);
	private static final ColorRGB sumProbabilitiesColor = ColorRGB.ORANGE.lighten(0.8);
	private static final ColorRGB sumColor = ColorRGB.BLUE.lighten(0.7);
	private static final ColorRGB productColor = ColorRGB.PINK.lighten(0.8);
	private static final ColorRGB reciprocalColor = ColorRGB.CYAN.lighten(0.8);
	private static final ColorRGB negateColor = ColorRGB.ORANGE.lighten(0.7);
	private static final ColorRGB complementColor = ColorRGB.YELLOW.lighten(0.5);
	private static final ColorRGB maxColor = ColorRGB.GREEN.lighten(0.6);
	private static final ColorRGB minColor = ColorRGB.CYAN.lighten(0.9);
	private static final ColorRGB averageColor = ColorRGB.MAGENTA.lighten(0.9);
	private static final ColorRGB distributorColor = ColorRGB.WHITE;
	
	static {
		// Runs after every static field above is initialized, because Java runs static
		// initializers in textual order; moved above them it would see null operators.
		andOperator.color = andColor;
		orOperator.color = orColor;
		xorOperator.color = xorColor;
		proportionOperator.color = proportionColor;
		sumProbabilitiesOperator.color = sumProbabilitiesColor;
		sumOperator.color = sumColor;
		productOperator.color = productColor;
		reciprocalOperator.color = reciprocalColor;
		negateOperator.color = negateColor;
		complementOperator.color = complementColor;
		minOperator.color = minColor;
		maxOperator.color = maxColor;
		averageOperator.color = averageColor;
		distributorOperator.color = distributorColor;
		
		// List order is the search order of findOperatorByClassName; each operator class appears
		// once, so order only matters if a duplicate class is added.
		List ops = new ArrayList();
		ops.add(andOperator);
		ops.add(orOperator);
		ops.add(xorOperator);
		ops.add(proportionOperator);
		ops.add(sumProbabilitiesOperator);
		ops.add(sumOperator);
		ops.add(productOperator);
		ops.add(reciprocalOperator);
		ops.add(negateOperator);
		ops.add(complementOperator);
		ops.add(minOperator);
		ops.add(maxOperator);
		ops.add(averageOperator);
		ops.add(distributorOperator);
		operators = Collections.unmodifiableList(ops);
	}
}
