package jp.co.dalvolor.sdk.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An XML reply read into a tree of nodes named by their local names (prefixes dropped). Each
 * node keeps its element's untrimmed text and, in childLists, one list per child element holding
 * that child first.
 */
public class XmlDocument {

    public static class Element {
        public String tagName;
        public String text;
    }

    public static class Entry {
        public Element element = new Element();
    }

    public static class XmlNode {
        public Entry entry = new Entry();
        public ArrayList<ArrayList<XmlNode>> childLists = new ArrayList<ArrayList<XmlNode>>();
    }

    /** Every node, in document order. */
    private final ArrayList<XmlNode> nodes = new ArrayList<XmlNode>();

    /**
     * @param xml the XML text
     * @throws IOException when the text is not well-formed XML
     */
    public XmlDocument(String xml) throws IOException {
        org.w3c.dom.Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        build(doc.getDocumentElement());
    }

    private XmlNode build(org.w3c.dom.Element element) {
        XmlNode node = new XmlNode();
        String name = element.getLocalName();
        node.entry.element.tagName = name != null ? name : element.getTagName();
        node.entry.element.text = element.getTextContent();
        nodes.add(node);
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                ArrayList<XmlNode> list = new ArrayList<XmlNode>();
                list.add(build((org.w3c.dom.Element) child));
                node.childLists.add(list);
            }
        }
        return node;
    }

    /**
     * @return the first direct child of parent with that local name, or null
     */
    public XmlNode findChild(XmlNode parent, String name) {
        if (parent != null) {
            for (ArrayList<XmlNode> list : parent.childLists) {
                XmlNode child = list.get(0);
                if (child.entry.element.tagName.equals(name)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * @return every node with that local name, in document order
     */
    public ArrayList<XmlNode> findNodes(String tag) {
        ArrayList<XmlNode> ret = new ArrayList<XmlNode>();
        for (XmlNode node : nodes) {
            if (node.entry.element.tagName.equals(tag)) {
                ret.add(node);
            }
        }
        return ret;
    }
}
