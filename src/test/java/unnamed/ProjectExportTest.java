package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.lannetia.decisiongraph.DecisionGraphOperatorFamily;
import com.lannetia.logicgraph.entityclass.EntityClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXReader;
import net.sf.mpxj.mspdi.MSPDIReader;
import net.sf.mpxj.reader.ProjectReader;

import org.junit.jupiter.api.Test;

class ProjectExportTest {
	/** The bytes an exporter writes. */
	static byte[] export(Exportable exporter) throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		exporter.export(new ExportTarget() {
			public OutputStream getOutputStream() {
				return bytes;
			}

			public void close() {
			}
		});
		return bytes.toByteArray();
	}

	/** Group "Plan" holding entity "Cause"; Cause -> product junctor -> entity "Effect". */
	static ColorMapper diagram() throws Exception {
		ColorMapper doc = new ColorMapper(null);
		DecisionGraph g = doc.graph;
		EntityClass ec = new EntityClass(null, null, false, "Goal");
		Vertex cause = g.addEntity(ec, null);
		Vertex and = g.addJunctor(DecisionGraphOperatorFamily.productOperator, null);
		Vertex effect = g.addEntity(ec, null);
		g.setAttribute(cause, DecisionGraph.TITLE, "Cause", null);
		g.setAttribute(effect, DecisionGraph.TITLE, "Effect", null);
		g.addEdge(cause, and, null);
		g.addEdge(and, effect, null);
		Vertex group = doc.groupGraph.addVertex(null);
		doc.groupGraph.makeGroup(group, null);
		doc.groupGraph.setParent(cause, group, null);
		g.setAttribute(group, DecisionGraph.TITLE, "Plan", null);
		return doc;
	}

	/** New Entity in a new document takes the first class of the built-in domain, and its colour. */
	@Test
	void newDocumentsEntitiesHaveAClassAndExport() throws Exception {
		ColorMapper doc = new ColorMapper(null);
		doc.addEntity(true);
		Vertex v = doc.graph.getVertex((EntityId) doc.selection.iterator().next());
		EntityClass ec = doc.graph.getEntityClass(v);
		assertTrue(ec.isBuiltIn() && ((DomainModel2) doc.domainModels.domains.get(0)).isBuiltIn());
		assertEquals(ec.getColor(), doc.graph.getAttribute(v, "color"));
		for (ExportFormat format : new ExportFormat[] { ExportFormat.XML, ExportFormat.MPX })
			assertTrue(export(new ProjectExporter(doc, format)).length > 0, format.toString());
	}

	@Test
	void projectXmlAndMpxHoldTasksAndLinks() throws Exception {
		ColorMapper doc = diagram();
		String and = DecisionGraphOperatorFamily.productOperator.getName();
		ProjectReader[] readers = { new MSPDIReader(), new MPXReader() };
		ExportFormat[] formats = { ExportFormat.XML, ExportFormat.MPX };
		for (int i = 0; i < 2; i++) {
			byte[] file = export(new ProjectExporter(doc, formats[i]));
			ProjectFile project = readers[i].read(new ByteArrayInputStream(file));
			Map<String, Task> tasks = new HashMap<>();
			for (Task t : project.getAllTasks())
				tasks.put(t.getName(), t);
			String format = formats[i].toString();
			assertEquals(1.0, tasks.get("Cause").getDuration().getDuration(), format);
			assertEquals(TimeUnit.DAYS, tasks.get("Cause").getDuration().getUnits(), format);
			assertEquals(0.0, tasks.get(and).getDuration().getDuration(), format);
			assertTrue(tasks.get("Plan").getSummary(), format);
			assertEquals("Cause", tasks.get("Plan").getChildTasks().get(0).getName(), format);
			Relation link = tasks.get("Effect").getPredecessors().get(0);
			assertEquals(RelationType.FINISH_START, link.getType(), format);
			assertEquals(and, link.getTargetTask().getName(), format);
			assertEquals("Cause", tasks.get(and).getPredecessors().get(0).getTargetTask().getName(), format);
		}
	}
}
