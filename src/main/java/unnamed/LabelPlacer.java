/*
 * Abstract base for placing labels on a LayoutGraph. doLabeling creates one command per label
 * model of every vertex and edge, and interval sweeps mark candidates that overlap nodes or edge
 * segments. Marked candidates can then be dropped before the commands go to the subclass's
 * placeLabels. An OverlapIndex exists during a run only when the graph carries OVERLAP_INDEX, and
 * the finally block releases it. With keepLabelList set, the remaining candidates are saved into
 * pendingLabels afterwards.
 */
package unnamed;

public abstract class LabelPlacer extends AttributeHolder {
	public ScoreCalculator weighting = null;
	private boolean edgeOverlapRemoval = false;
	private boolean nodeOverlapRemoval = false;
	private boolean labelEdgeFlag = false;
	private boolean nodeLabelsEnabled = true;
	private boolean edgeLabelsEnabled = true;
	private Object labelKey = null;
	public OverlapIndex collisionIndex;
	public boolean keepLabelList = false;
	public LinkedNodeList pendingLabels;

	public LabelPlacer() {
		weighting = new ScoreCalculator();
	}

	public final void runLabeling(LayoutGraph g) {
		// When a delegate is set, it processes the graph before labeling starts.
		if (delegate != null) {
			delegate.dispatch(g);
		}
		doLabeling(g);
	}

	public final void doLabeling(LayoutGraph g) {
		try {
			Bootstrap.log(this, "Start labeling");
			// Without this attribute collisionIndex stays null, and NodeOverlapFilter then skips
			// its group-containment checks.
			if (g.getAttribute(AttributeKeys.OVERLAP_INDEX) != null) {
				collisionIndex = new OverlapIndex(g);
			}
			Stopwatch2 w = new Stopwatch2();
			TreeNodeAccessor enabledProvider = null;
			if (labelKey != null) {
				enabledProvider = (TreeNodeAccessor) g.getAttribute(labelKey);
			}
			CommandBase[] commands = createLabels(g, enabledProvider);
			Bootstrap.log(this, "Label Number: " + commands.length);
			this.placeLabels(commands);
			collectOverlapCandidates(commands);
			Bootstrap.log(this, "Time: " + w);
		} finally {
			if (collisionIndex != null) {
				collisionIndex.release();
				collisionIndex = null;
			}
		}
	}

	private CommandBase[] createLabels(LayoutGraph r, TreeNodeAccessor labelProvider) {
		// countLabelable walks the same vertices and edges, so count ends exactly at the array
		// length. Example: vertices with 1 and 2 models plus one edge with 1 model give length 4,
		// node commands 0–2 and edge command 3.
		CommandBase[] labels = new CommandBase[countLabelable(r)];
		int count = 0;
		VertexIterator vit = r.vertices();
		CommandBase label;
		while (vit.hasNext()) {
			ModelProvider mp[] = r.modelsOf(vit.current());
			for (int i = 0; i < mp.length; i++) {
				labels[count] = new NodeCommand(count, mp[i]);
				if (labelProvider != null && !labelProvider.isFixed(mp[i])) {
					labels[count].enabled = true;
				}
				// externe Optionen zum Abschalten und Anschalten von Labels importieren
				if (!nodeLabelsEnabled) {
					labels[count].enabled = true;
				}
				label = labels[count];
				label.dispatch(r);
				count++;
			}
			vit.next();
		}
		LinkedNodeList l = new LinkedNodeList();
		KeyIterator eit = r.edges();
		while (eit.hasNext()) {
			PrintSource[] mp = r.modelsOf(eit.current());
			for (int j = 0; j < mp.length; j++) {
				labels[count] = new ElementCommand(count, mp[j]);
				if (labelProvider != null && !labelProvider.isFixed(mp[j])) {
					labels[count].enabled = true;
				}
				//externe Optionen zum Abschalten und Anschalten von EdgeLabels importieren
				if (!edgeLabelsEnabled) {
					labels[count].enabled = true;
				}
				label = labels[count];
				label.dispatch(r);
				count++;
			}
			eit.next();
		}
		// Node overlaps are handled first, so when nodeOverlapRemoval is on, the edge sweep only
		// sees candidates that survived it.
		handleNodeOverlaps(r, labels);
		handleEdgeOverlaps(r, labels);
		return labels;
	}

	public final void handleNodeOverlaps(LayoutGraph r, CommandBase[] labels) {
		Stopwatch2 w = new Stopwatch2();
		Bootstrap.log(this, "Handle Node Overlaps !");
		LinkedNodeList labelIndexList = new LinkedNodeList();
		Task3 cursor;
		VertexIterator vit = r.vertices();
		while (vit.hasNext()) {
			// Node boxes share the sweep list with candidates so the filter can pair each
			// candidate with each node.
			labelIndexList.add(new LabelWithNode(r.boundsOf(vit.current()), vit.current()));
			vit.next();
		}
		for (int i = 0; i < labels.length; i++) {
			cursor = labels[i].candidates.cursor();
			while (cursor.isReady()) {
				labelIndexList.add(cursor.getResult());
				cursor.start();
			}
		}
		// The filter sets nodeOverlap on candidates, and the removal pass below reads it.
		IntervalSweep.sweepOverlaps(labelIndexList, new NodeOverlapFilter(r, collisionIndex));
		if (this.nodeOverlapRemoval) {
			for (int i = 0; i < labels.length; i++) {
				Node3 n = labels[i].candidates.head;
				// n.next is read after unlink, so the walk relies on unlink leaving that link in
				// place.
				while (n != null) {
					if (((Element2) n.value).nodeOverlap > 0.0) {
						labels[i].candidates.unlink(n);
					}
					n = n.next;
				}
			}
		}
		Bootstrap.log(this, "Time: " + w);
	}

	public final void handleEdgeOverlaps(LayoutGraph r, CommandBase[] labels) {
		Stopwatch2 w = new Stopwatch2();
		Bootstrap.log(this, "Handle Edge Overlaps !");
		LinkedNodeList labelIndexList = new LinkedNodeList();
		Task3 cursor;
		for (int i = 0; i < labels.length; i++) {
			cursor = labels[i].candidates.cursor();
			while (cursor.isReady()) {
				labelIndexList.add(cursor.getResult());
				cursor.start();
			}
		}
		ShapeSource plc;
		Route plcr;
		LineSegment ls;
		KeyIterator eit = r.edges();
		while (eit.hasNext()) {
			// Each edge's route is split into segments, each wrapped together with its edge so the
			// filter can trace it back.
			plcr = DiagramLayouts.routeLink(r, eit.current());
			plc = plcr.shape();
			while (plc.hasNext()) {
				ls = plc.current();
				labelIndexList.add(new EdgeWithNode(ls, eit.current()));
				plc.next();
			}
			eit.next();
		}
		// labelEdgeFlag becomes the filter's edgeOnly switch for group-id exemptions.
		IntervalSweep.sweepOverlaps(labelIndexList, new EdgeOverlapFilter(r, labelEdgeFlag));
		if (this.edgeOverlapRemoval) {
			for (int i = 0; i < labels.length; i++) {
				Node3 n = labels[i].candidates.head;
				while (n != null) {
					if (((Element2) n.value).edgeOverlap > 0.0) {
						labels[i].candidates.unlink(n);
					}
					n = n.next;
				}
			}
		}
		Bootstrap.log(this, "Time: " + w);
	}

	private static int countLabelable(LayoutGraph r) {
		int count = 0;
		VertexIterator vIt = r.vertices();
		while (vIt.hasNext()) {
			count += r.modelsOf(vIt.current()).length;
			vIt.next();
		}
		KeyIterator eIt = r.edges();
		while (eIt.hasNext()) {
			count += r.modelsOf(eIt.current()).length;
			eIt.next();
		}
		return count;
	}

	public final double weightOf(Element2 e) {
		double r = 0;
		if (weighting != null) {
			return weighting.score(e);
		}
		// Reached only when weighting has been set to null. Example: position 0.5 scores 1, 0.25
		// scores 0.5, and 0 or 1 score 0; other data scores 1.
		if ((e.data instanceof RelativeData)) {
			r = 1.0 - Math.abs((0.5 - ((RelativeDataImpl) e.data).position) * 2.0);
		} else {
			r = 1;
		}
		return r;
	}

	public abstract void placeLabels(CommandBase[] labels);

	private void collectOverlapCandidates(CommandBase[] labels) {
		// The list is created once, then cleared and refilled on each later run.
		if (!keepLabelList) return;
		if (pendingLabels == null) {
			pendingLabels = new LinkedNodeList();
		} else {
			pendingLabels.clear();
		}
		Task3 cursor;
		for (int i = 0; i < labels.length; i++) {
			cursor = labels[i].candidates.cursor();
			while (cursor.isReady()) {
				pendingLabels.add(cursor.getResult());
				cursor.start();
			}
		}
	}

	public final void process(LayoutGraph graph) {
		runLabeling(graph);
	}
}
