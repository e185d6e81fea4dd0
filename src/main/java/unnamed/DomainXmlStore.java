/*
 * Moves domain data between a stream and an XML document whose root element is "domain" and
 * carries majorVersion and minorVersion attributes. Writing builds that document from the settings
 * model, turns it into a string and writes it as UTF-8. Reading parses the stream, lets a loader
 * refresh the document, checks the major version and merges the root element into the domain model
 * as one named undo edit. The reading constructor leaves settings null, so write belongs on an
 * instance made with the two-argument constructor.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.tree.TreeNode;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes domain data as an XML document.
 */
public final class DomainXmlStore implements StreamCodec {
    
    private ColorMapper domain;
    /**
     * Null when built with the reading constructor; only write uses it.
     */
    private DomainModel2 settings;

    public Set importedNodes;
    public HashSet loadedIds;
    public HashSet savedIds;

    /**
     * Constructor for reading data into model
     */
    public DomainXmlStore(ColorMapper domain) {
        super();
        this.domain = domain;
    }
    
    /**
     * Constructor for writing data from model to XML
     */
    public DomainXmlStore(ColorMapper domain, DomainModel2 settings) {
        super();
        this.domain = domain;
        this.settings = settings;
    }
    
    private static final String ROOT_NODE_NAME = "domain";

    /**
     * The full XML string is built before the writer opens; closing the writer in finally also
     * closes the caller's stream.
     */
    public final void write(OutputStream outputStream) throws Exception {
        Document document = buildDocument();
        String documentString = DomUtils.toXmlString(document);
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(documentString);
            writer.flush();
        }
        finally {
            if (writer != null)
                writer.close();
        }
    }

    public final boolean read(InputStream inputStream) throws Exception {
        Document parsedDocument = DomUtils.parseDocument(inputStream);
        DocumentLoader converter = new DocumentLoader(parsedDocument);
        // The document is taken from the converter after refresh() runs, not from the parsed one.
        converter.refresh();
        Document document = converter.document;
        Element rootElement = document.getDocumentElement();
        
        // A missing majorVersion defaults to Integer.MAX_VALUE, so such a file is rejected as too
        // new; only exactly 2 passes, e.g. 1 fails as too old and 3 as too new.
        int majorVersion = DomUtils.readAttribute(rootElement, "majorVersion", Integer.valueOf(Integer.MAX_VALUE));
        
        if (majorVersion > 2) {
            throw new FormatException2(messages.getString("fl.error.file.format.too.new"));
        }
        else if (majorVersion < 2) {
            throw new FormatException2(messages.getString("fl.error.file.format.too.old"));
        }
        
        DomainModel domain = this.domain.domainModels;
        
        final NamedCompoundEdit undoAction = this.domain.createEdit(messages.getString("fl.load.domain"));
        loadedIds = new HashSet();
        savedIds  = new HashSet();
        // mergeFrom fills the two id sets, which are made new on every read, and returns the
        // imported nodes; all three stay readable as public fields afterwards.
        importedNodes = domain.mergeFrom(rootElement, undoAction, loadedIds, savedIds);

        EditorWindow editorWindow = (EditorWindow) (this.domain.controller.getFirstWindow());
        // Only when a first window exists does the edit get a refresh runnable over the project
        // tree's root, get ended and get posted; with no window, no undo edit is posted.
        if (editorWindow != null) {
            ProjectTree outlineTree = editorWindow.getProjectTree();
            TreeNode rootNode = (TreeNode) outlineTree.treeModel.getRoot();
                
            undoAction.refresh = outlineTree.createRefreshRunnable(rootNode, rootNode);
            undoAction.end();
            this.domain.postEdit(undoAction);
        }
        
        return true;
    }
        
    /**
     * Builds the XML document holding the settings.
     */
    private Document buildDocument() throws ParserConfigurationException  {
        Document document = DomUtils.createDocument(ROOT_NODE_NAME);
        Element rootNode = document.getDocumentElement();
        DomUtils.setAttributeValue(rootNode, "majorVersion", Integer.valueOf(2));
        DomUtils.setAttributeValue(rootNode, "minorVersion", Integer.valueOf(0));
        
        org.w3c.dom.Node node = DomainModel.domainToFragment(document, settings);
        rootNode.appendChild(node);
        
        return document;
    }

    private ResourceBundle messages = FLRes.INSTANCE.bundle;
}
