package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.lannetia.logicgraph.entityclass.EntityClass;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SidebarTest {
	private static EditorWindow window(ColorMapper doc) {
		return (EditorWindow) doc.controller.getFirstWindow();
	}

	@Test
	void classesAreMadeEditedUsedExportedImportedAndDeleted(@TempDir File dir) throws Exception {
		Dialogs.continueTrials();
		SwingUtilities.invokeAndWait(() -> {
			try {
				LanneTiaApp app = new LanneTiaApp(null);
				ColorMapper doc = (ColorMapper) app.newDocument();
				EditorWindow w = window(doc);
				DropHandler domains = EditorWindow.accessDropHandler(w);
				ProjectTree tree = w.getProjectTree();
				int n = doc.domainModels.domains.size();

				// with no domain of the user's selected, New Class makes a domain for the class
				tree.clearSelection();
				domains.newClass();
				DomainModel2 mine = (DomainModel2) doc.domainModels.domains.get(n);
				EntityClass ec = tree.getSelectedEntityClass();
				assertEquals(List.of(ec), mine.readOnlyEntityClasses);

				// the properties dialog shows the new class; its name field renames it
				NodePropertiesDialog props = null;
				for (Window x : Window.getWindows())
					if (x instanceof NodePropertiesDialog && x.isShowing())
						props = (NodePropertiesDialog) x;
				NodePropertiesDialog.nameFieldOf(props).setText("Risk");
				NodePropertiesDialog.nameFieldOf(props).postActionEvent();
				assertEquals("Risk", ec.getName());

				// a new entity takes the tree's class (as when the class is dropped on the canvas)
				w.addEntity(false);
				EntityId e = doc.getSelectedEntity();
				assertEquals(ec, doc.graph.getEntityClass(doc.graph.getVertex(e)));
				doc.clearSelection();
				doc.selectAllOfClass(ec);
				assertEquals(java.util.Set.of(e), doc.selection);

				// export the domain, import it into another document
				File f = new File(dir, "mine.xml");
				new DomainXmlStore(doc, mine).write(new FileOutputStream(f));
				ColorMapper other = (ColorMapper) app.newDocument();
				assertTrue(EditorWindow.accessDropHandler(window(other)).importDomain(f));
				assertEquals(n + 1, other.domainModels.domains.size());
				assertEquals("Risk", ((EntityClass) ((DomainModel2) other.domainModels.domains.get(n)).readOnlyEntityClasses.get(0)).getName());

				// delete the domain, then undo
				tree.setSelectionPath(((DomainNode) ProjectTree.getRootNodeOf(tree).getChildAt(n)).getTreePath());
				domains.deleteNode();
				assertEquals(n, doc.domainModels.domains.size());
				doc.undoManager.undo();
				assertSame(mine, doc.domainModels.domains.get(n));
			} catch (Exception x) {
				throw new RuntimeException(x);
			}
		});
	}
}
