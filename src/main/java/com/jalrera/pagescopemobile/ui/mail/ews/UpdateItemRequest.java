/*
 * Builds the body of an EWS UpdateItem request that marks one message as read. The constructor
 * picks the target item by id and change key, keeping the field defaults when either argument is
 * null; buildRequest nests an ItemId and a SetItemField update for message:IsRead under
 * ItemChanges and hands the document and root to the inherited toRequestString, while getAction
 * gives the matching action URI. Disposition, conflict mode, field and value are fixed, so every
 * request built here sets IsRead to true on a single item.
 */
package com.jalrera.pagescopemobile.ui.mail.ews;

import com.jalrera.pagescopemobile.ui.common.PageMobileException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * UpdateItem リクエスト文作成用クラス
 * 
 * 本コマンドを呼ぶと、メールに対する情報を変更することができる.<br>
 * idとchange_keyは変更対象のメールを指定する.<br>
 */
public class UpdateItemRequest extends XmlRequest {

    private final String actionUri = "http://schemas.microsoft.com/exchange/services/2006/messages/UpdateItem";
    // タグ
    private final String rootElement = "UpdateItem";
    private final String dispositionAttr = "MessageDisposition";
    /**
     * SaveOnly stores the change on the server without sending the message.
     */
    private String messageDisposition = "SaveOnly";
    private final String conflictResolutionAttr = "ConflictResolution";
    /**
     * AutoResolve asks the server to resolve a ChangeKey that no longer matches the item's current
     * version instead of rejecting the update outright.
     */
    private String conflictResolution = "AutoResolve";
    private final String xmlnsAttr = "xmlns";
    private String messagesNamespace = "http://schemas.microsoft.com/exchange/services/2006/messages";
    private final String itemChangesTag = "ItemChanges";
    private final String itemChangeTag = "t:ItemChange";
    private final String itemIdTag = "t:ItemId";
    private final String idAttr = "Id";

    /**
     * Kept only when the constructor receives a null itemID; changeKey below is kept likewise for
     * a null change_key.
     */
    private String itemId = "AAAlAGF0ZXN0MDFAYWN0eS5leGNoYW5nZXNlcnZlcjIwMDcubG9jYWwARgAAAAAADIT4YHL0vU2rdHbsUcFkOAcAyLo3SA0OiEWQtKDtZspWkQAMPcZ2PwAAyLo3SA0OiEWQtKDtZspWkQCjTJfXrwAA";
    private final String changeKeyAttr = "ChangeKey";
    private String changeKey = "CQAAABYAAADIujdIDQ6IRZC0oO1mylaRAKNMl+oT";

    private final String updatesTag = "t:Updates";
    private final String setItemFieldTag = "t:SetItemField";
    private final String fieldUriTag = "t:FieldURI";
    private final String fieldUriAttr = "FieldURI";

    /**
     * FieldURI names the property being replaced and must agree with the t:Message/t:IsRead child
     * that carries the new value.
     */
    private String isReadFieldUri = "message:IsRead";

    private final String messageTag = "t:Message";
    private final String isReadTag = "t:IsRead";
    /**
     * No member changes this value, so the update always writes true.
     */
    private String isReadValue = "true";

    /**
     * UpdateItemコマンド リクエスト文作成用クラス
     * 
     * @param address サーバアドレス
     * @param username ユーザ名
     * @param password パスワード
     * @param host ホスト名
     * @param itemID 既読に変更するメール
     * @param change_key 既読に変更するメール
     */
    public UpdateItemRequest(String address, String username, String password, String host, String itemID,
            String change_key) {
        super(address, username, password, host);
        // Null arguments keep the defaults; an empty string is not null and would be sent as
        // given.
        if (itemID != null) {
            itemId = itemID;
        }
        if (change_key != null) {
            changeKey = change_key;
        }
    }

    /**
     * UpdateItem コマンドのリクエスト文を作成
     * 
     * @return 作成されたリクエスト文
     */
    @Override
    public String buildRequest() throws PageMobileException {
        Document document = null;
        Element root = null;
        Element itemChangesElem = null;
        Element itemChangeElem = null;
        Element itemIdElem = null;
        Element updatesElem = null;
        Element setItemFieldElem = null;
        Element fieldUriElem = null;
        Element messageElem = null;
        Element isReadElem = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            document = builder.newDocument();
            // <UpdateItem MessageDisposition="SaveOnly" ConflictResolution="AutoResolve"
            // xmlns="http://schemas.microsoft.com/exchange/services/2006/messages">
            root = document.createElement(this.rootElement);
            root.setAttribute(this.dispositionAttr, messageDisposition);
            root.setAttribute(this.conflictResolutionAttr, conflictResolution);
            root.setAttribute(this.xmlnsAttr, this.messagesNamespace);

            // <ItemChanges>
            itemChangesElem = document.createElement(this.itemChangesTag);
            // <t:ItemChange>
            itemChangeElem = document.createElement(this.itemChangeTag);
            // <t:ItemId Id="..." ChangeKey="..." />
            itemIdElem = document.createElement(this.itemIdTag);
            itemIdElem.setAttribute(this.idAttr, itemId);
            // The ChangeKey identifies the version of the item being changed, which is what
            // ConflictResolution is judged against.
            itemIdElem.setAttribute(this.changeKeyAttr, changeKey);

            // <t:Updates>
            updatesElem = document.createElement(this.updatesTag);
            // <t:SetItemField>
            setItemFieldElem = document.createElement(this.setItemFieldTag);
            // <t:FieldURI FieldURI="message:IsRead" />
            fieldUriElem = document.createElement(this.fieldUriTag);
            fieldUriElem.setAttribute(this.fieldUriAttr, isReadFieldUri);
            // <t:Message>
            messageElem = document.createElement(this.messageTag);
            // <t:IsRead>true</t:IsRead>
            isReadElem = document.createElement(this.isReadTag);
            isReadElem.appendChild(document.createTextNode(isReadValue));

            // Elements are linked bottom-up; within ItemChange the ItemId precedes Updates and
            // within SetItemField the FieldURI precedes Message, the order the schema's sequences
            // require.
            messageElem.appendChild(isReadElem);
            setItemFieldElem.appendChild(fieldUriElem);
            setItemFieldElem.appendChild(messageElem);
            updatesElem.appendChild(setItemFieldElem);
            itemChangeElem.appendChild(itemIdElem);
            itemChangeElem.appendChild(updatesElem);
            itemChangesElem.appendChild(itemChangeElem);
            root.appendChild(itemChangesElem);

        } catch (ParserConfigurationException e) {
            throw new PageMobileException(e);
        }
        return toRequestString(document, root);
    }

    /**
     * Action 文字列
     */
    @Override
    public String getAction() {
        return actionUri;
    }

}
