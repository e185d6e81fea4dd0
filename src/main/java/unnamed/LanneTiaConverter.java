/*
 * Converts a version-1 LanneTia XML document to the version-2 layout and replaces the held
 * document with the result. refresh reads majorVersion from the root and acts only on 1, choosing
 * a converter by the root element's name. Each converter builds a new document stamped 2.0,
 * deep-imports the old root's child elements and edits the copy. setDocument is called last, so a
 * conversion that throws leaves the original document in place. Class names under the old package
 * have their first "com.ngc" replaced by "com.lannetia" through one shared matcher.
 */
package unnamed;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// Converts LanneTia 1 documents to LanneTia 2
public final class LanneTiaConverter extends DocumentHolder {

  /**
   * The dot is escaped, so only a literal "com.ngc" matches.
   */
  public Pattern oldPackagePattern = Pattern.compile("com\\.ngc");
  /**
   * Created against an empty string and reset to each class name in rewriteClassName, so one
   * matcher serves every call.
   */
  public Matcher oldPackageMatcher = oldPackagePattern.matcher("");

  public LanneTiaConverter(Document document) {
    super(document);
  }

  @Override
  public final void refresh() throws Exception {
    Document document = this.document;
    // A missing attribute falls back to Integer.MAX_VALUE, which matches no case, so unversioned
    // and version-2 documents pass through unchanged.
    int majorVersion = DomUtils.readAttribute(document.getDocumentElement(), "majorVersion", Integer.MAX_VALUE);

    switch (majorVersion) {
      case 1: {
        Element root = document.getDocumentElement();
        String rootName = root.getNodeName();
        if (rootName.equals("document")) {
          convertDocument();
        } else if (rootName.equals("entityClassGroup")) {
          convertEntityClassGroup();
        } else {
          throw new Exception("Unknown Document Type");
        }
        break;
      }
    }
  }

  private void convertDocument() throws Exception {
    Document document = this.document;
    Element oldRoot = document.getDocumentElement();

    // A fresh document is built rather than editing the old one, because the root must be renamed
    // and a DOM element cannot be renamed in place.
    Document newDocument = DomUtils.createDocument("lanneTia");
    Element newRoot = newDocument.getDocumentElement();
    DomUtils.setAttributeValue(newRoot, "majorVersion", 2);
    DomUtils.setAttributeValue(newRoot, "minorVersion", 0);

    // Copy children of the old root into the new root
    for (Element oldElement : DomUtils.getChildElements(oldRoot)) {
      // Nodes from another document must be imported before they can be appended. Passing true
      // copies whole subtrees, and only element children are carried over.
      Element importedElement = (Element)newDocument.importNode(oldElement, true);
      newRoot.appendChild(importedElement);
    }

    // Swap entityClassGroups => domains
    Element entityClassGroups = DomUtils.findChild(newRoot, "entityClassGroups");
    if (entityClassGroups != null) {
      Element domains = DomUtils.createEmptyElement(newDocument, "domains");
      for (Element entityClassGroup : DomUtils.getChildElements(entityClassGroups)) {
        Element domain = DomUtils.createEmptyElement(newDocument, "domain");
        for (Element domainChild : DomUtils.getChildElements(entityClassGroup)) {
          domain.appendChild(domainChild);
        }

        domains.appendChild(domain);
      }

      // replaceChild keeps domains at the position the entityClassGroups element held among the
      // root's children.
      newRoot.replaceChild(domains, entityClassGroups);
    }

    // Fix package names
    Element decisionGraph = DomUtils.findChild(newRoot, "decisionGraph");
    // The decision graph's operator elements and every vertex and edge attribute carry class names
    // that need the package rewrite.
    Element entityOperator = DomUtils.findChild(decisionGraph, "entityOperator");
    rewriteClassName(entityOperator);
    Element defaultJunctor = DomUtils.findChild(decisionGraph, "defaultJunctorOperator");
    rewriteClassName(defaultJunctor);

    Element logicGraph = DomUtils.findChild(decisionGraph, "logicGraph");
    Element operatorFamily = DomUtils.findChild(logicGraph, "operatorFamily");
    rewriteClassName(operatorFamily);

    Element graph = DomUtils.findChild(logicGraph, "graph");
    Element vertices = DomUtils.findChild(graph, "vertices");
    for (Element vertex : DomUtils.findChildren(vertices, "vertex")) {
      Element attributes = DomUtils.findChild(vertex, "attributes");
      rewriteAttributes(attributes);
    }

    Element edges = DomUtils.findChild(graph, "edges");
    for (Element edge : DomUtils.findChildren(edges, "edge")) {
      Element attributes = DomUtils.findChild(edge, "attributes");
      rewriteAttributes(attributes);
    }

    Element displaySettings = DomUtils.findChild(newRoot, "displaySettings");
    if (displaySettings != null) {
      // Empty values and values already prefixed are left alone, so an orientation value "X"
      // becomes "Orientation.X" exactly once.
      prefixAttribute(displaySettings, "orientation", "Orientation.");
    }

    setDocument(newDocument);
  }

  private void convertEntityClassGroup() throws Exception {
    Document document = this.document;
    Element oldRoot = document.getDocumentElement();

    // An entityClassGroup file becomes a standalone domain document, matching the domain elements
    // produced inside converted full documents.
    Document newDocument = DomUtils.createDocument("domain");
    Element newRoot = newDocument.getDocumentElement();
    DomUtils.setAttributeValue(newRoot, "majorVersion", 2);
    DomUtils.setAttributeValue(newRoot, "minorVersion", 0);

    // The root is the entity class group, and it holds the domain's children itself, as each
    // entityClassGroup of a version-1 document does.
    Element domain = oldRoot;

    for (Element domainChild : DomUtils.getChildElements(domain)) {
      newRoot.appendChild(newDocument.importNode(domainChild, true));
    }

    setDocument(newDocument);
  }

  private void rewriteClassName(Element element) throws IOException {
    if (element != null) {
      // A missing class attribute reads as an empty string, which does not match, and is then
      // written back as an empty attribute.
      String className = DomUtils.readAttribute(element, "class", "");
      oldPackageMatcher.reset(className);

      // Only the first match is replaced, and it can occur anywhere in the name: "com.ngc.a.B"
      // becomes "com.lannetia.a.B". The attribute is written back even when nothing changed.
      String newClassName = oldPackageMatcher.replaceFirst("com.lannetia");
      DomUtils.setAttributeValue(element, "class", newClassName);
    }
  }

  private void rewriteAttributes(Element attributes) throws IOException {
    if (attributes != null) {
      for (Element attribute : DomUtils.findChildren(attributes, "attribute")) {
        rewriteClassName(attribute);
      }
    }
  }

  private static void prefixAttribute(Element element, String name, String prefix) {
    String value = element.getAttribute(name);
    if (value.length() > 0 && !value.startsWith(prefix)) {
      DomUtils.setAttributeValue(element, name, prefix + value);
    }
  }

}
