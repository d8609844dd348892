/*
 * Builds the body of an EWS SyncFolderHierarchy request and turns the server's reply into a flat,
 * display-ready list of FolderInfo. buildRequest assembles a small DOM tree from the constant tag
 * fields and hands the document and its root to the inherited toRequestString, and getAction
 * supplies the matching action URI. parseFolders reads every Create change in the reply, copies
 * ids, change keys and unread counts, and derives each folder's depth and tab-indented name from
 * the folders it has already collected. Because depth comes from a parent found earlier in the
 * list, a parent has to appear in the reply before its children.
 */
package com.jalrera.pagescopemobile.ui.mail.ews;

import com.jalrera.pagescopemobile.ui.common.PageMobileException;
import com.jalrera.pagescopemobile.ui.mail.FolderInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * SyncFolderHierarchy リクエスト文作成/解析用クラス
 */
public class SyncFolderHierarchyRequest extends XmlRequest {

    private final String actionUri = "http://schemas.microsoft.com/exchange/services/2006/messages/SyncFolderHierarchy";

    // タグ
    private final String rootElement = "SyncFolderHierarchy";
    private final String xmlnsAttr = "xmlns";
    /**
     * Set as a plain xmlns attribute on the root, so the unprefixed elements built here fall into
     * the messages namespace; the t: prefix is only part of the literal tag names and is not
     * declared in this tree.
     */
    private String messagesNamespace = "http://schemas.microsoft.com/exchange/services/2006/messages";
    private final String folderShape = "FolderShape";
    private final String baseShape = "t:BaseShape";
    private String baseShapeType = "AllProperties";
    /**
     * Sent empty, which asks the server for the hierarchy from scratch, so folders come back as
     * Create changes, the only change kind parseFolders reads.
     */
    private final String syncState = "SyncState";

    private final String encoding = "UTF-8";

    /**
     * These names carry the t: prefix literally: the factory in parseFolders stays at its default,
     * not namespace aware, so getElementsByTagName matches the qualified name exactly and a reply
     * using another prefix yields no folders.
     */
    private final String createTag = "t:Create";
    private final String folderTag = "t:Folder";
    private final String folderIdTag = "t:FolderId";
    private final String idAttr = "Id";
    private final String changeKeyAttr = "ChangeKey";
    private final String unreadCountTag = "t:UnreadCount";
    private final String parentFolderIdTag = "t:ParentFolderId";
    private final String parentIdAttr = "Id";
    private final String parentChangeKeyAttr = "ChangeKey";

    /**
     * Serves twice: as the depth given to top-level folders and as the index of the first Create
     * node, whose folders supply the top parent id.
     */
    private final int initialDepth = 0;
    private final String displayNameTag = "t:DisplayName";
    private final String indent = "\t";

    public SyncFolderHierarchyRequest(String address, String username, String password, String host) {
        super(address, username, password, host);
    }

    /**
     * SyncFolderHierarchy コマンドのリクエスト文を作成. SyncState は空で送る.
     * 
     * @return 作成されたリクエスト文
     */
    @Override
    public String buildRequest() throws PageMobileException {
        // Produces
        // <SyncFolderHierarchy><FolderShape><t:BaseShape>AllProperties</t:BaseShape></FolderShape><SyncState/></SyncFolderHierarchy>,
        // wrapping a ParserConfigurationException in PageMobileException.
        Document document = null;
        Element root = null;
        Element folderShapeElem = null;
        Element baseShapeElem = null;
        Element syncStateElem = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            document = builder.newDocument();
            // <SyncFolderHierarchy xmlns="http://schemas.microsoft.com/exchange/services/2006/messages">
            root = document.createElement(this.rootElement);
            root.setAttribute(this.xmlnsAttr, this.messagesNamespace);

            // <FolderShape>
            folderShapeElem = document.createElement(this.folderShape);

            // <t:BaseShape>
            baseShapeElem = document.createElement(this.baseShape);
            baseShapeElem.appendChild(document.createTextNode(baseShapeType));

            // <SyncState>
            syncStateElem = document.createElement(this.syncState);

            // <SyncFolderHierarchy>
            // <FolderShape>
            // <t:BaseShape>
            // </t:BaseShape>
            // </FolderShape>
            // <SyncState>
            // </SyncState>
            // </SyncFolderHierarchy>
            root.appendChild(folderShapeElem);
            // FolderShape is appended before SyncState, fixing their order in the output;
            // attaching BaseShape to FolderShape afterwards still works because the DOM tree is
            // live.
            root.appendChild(syncStateElem);
            folderShapeElem.appendChild(baseShapeElem);

        } catch (ParserConfigurationException e) {
            throw new PageMobileException(e);
        }

        return toRequestString(document, root);
    }

    /**
     * Action 文字列取得(固定の値)
     */
    @Override
    public String getAction() {
        return this.actionUri;
    }

    /**
     * SyncFolderHierarchy コマンドのサーバからの応答を解析. XML内の<Create>
     * のノード値をフォルダリストにして返す.
     * 
     * @return フォルダリスト
     */
    public ArrayList<FolderInfo> parseFolders(String result) throws PageMobileException {
        // The list follows the document order of the Folder elements; a reply without Create
        // elements gives an empty list, and parse or encoding failures are wrapped in
        // PageMobileException.
        ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();

        // Filled while the first Create node (i == 0) is processed, then compared with every later
        // folder's parent id.
        String topParentFolderId = null;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document xmlDocument = builder.parse(new ByteArrayInputStream(result.getBytes(encoding)));

            NodeList createNodes = xmlDocument.getElementsByTagName(createTag);
            for (int i = 0; i < createNodes.getLength(); i++) {
                // Only descendant elements named exactly t:Folder are read; differently named
                // folder elements under a Create are skipped.
                NodeList folderNodes = ((Element)createNodes.item(i)).getElementsByTagName(folderTag);
                for (int j = 0; j < folderNodes.getLength(); j++) {
                    FolderInfo folder = new FolderInfo();
                    Element folderElem = (Element)folderNodes.item(j);

                    // フォルダ共通情報
                    folder.order = createNodes.getLength() - i;
                    folder.folderId = getChildAttribute(folderElem, idAttr, folderIdTag);
                    folder.changeKey = getChildAttribute(folderElem, changeKeyAttr, folderIdTag);
                    // A non-numeric unread count makes Integer.valueOf throw
                    // NumberFormatException, which none of the catch blocks below handle.
                    folder.unreadCount = Integer.valueOf(getChildText(folderElem, unreadCountTag));
                    folder.parentFolderId = getChildAttribute(folderElem, parentIdAttr, parentFolderIdTag);
                    folder.parentChangeKey = getChildAttribute(folderElem, parentChangeKeyAttr, parentFolderIdTag);
                    if (i == initialDepth) {
                        // Set before the comparison below, so each folder in the first Create
                        // matches its own parent id and lands at depth 0; with several folders
                        // there, the last one's parent id is what later Creates are compared with.
                        topParentFolderId = getChildAttribute(folderElem, parentIdAttr, parentFolderIdTag);
                    }
                    if (topParentFolderId != null) {
                        if (folder.parentFolderId.equals(topParentFolderId)) {
                            folder.displayName = getChildText(folderElem, displayNameTag);
                            folder.depth = initialDepth;
                        } else {
                            // Looks up the parent among folders already collected; the scan does
                            // not stop at a match, so with duplicate ids the last wins, and with
                            // no match depth and displayName stay as FolderInfo left them.
                            // Example: a parent at depth 1 gives depth 2 and two tab characters
                            // before the name.
                            for (int k = 0; k < folders.size(); k++) {
                                FolderInfo temp_folder = folders.get(k);
                                if (temp_folder.folderId.equals(folder.parentFolderId)) {
                                    // 親フォルダより一段深くし, 深さの数だけタブを表示名の前に付ける
                                    String str_depth = "";
                                    folder.depth = temp_folder.depth + 1;
                                    for (int l = 0; l < folder.depth; l++) {
                                        str_depth += indent;
                                    }
                                    folder.displayName = str_depth + getChildText(folderElem, displayNameTag);
                                }
                            }
                        }
                    } else {
                        // With no top parent id, every folder is shown unindented at depth 0.
                        folder.displayName = getChildText(folderElem, displayNameTag);
                        folder.depth = initialDepth;
                    }
                    folders.add(folder);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new PageMobileException(e);
        } catch (ParserConfigurationException e) {
            throw new PageMobileException(e);
        } catch (SAXException e) {
            throw new PageMobileException(e);
        } catch (IOException e) {
            throw new PageMobileException(e);
        }

        return folders;
    }
}
