package standin.ews;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A stand-in for an Exchange server's EWS (Exchange Web Services), the mail host of the mail
 * service, which these machines lack. It answers SOAP over HTTP on 127.0.0.1 with the port, the
 * accounts, the folder tree and the items of its settings (stubs/ews.properties). Each request
 * needs Basic auth of one of its accounts (401 otherwise). SyncFolderHierarchy answers one
 * t:Create per folder, parents first, with the folder's unread items counted; UpdateItem marks the
 * named item read and gives it a new ChangeKey, or answers ErrorItemNotFound.
 */
public class StandInEws {
    private static final String MESSAGES = "http://schemas.microsoft.com/exchange/services/2006/messages";
    private static final String TYPES = "http://schemas.microsoft.com/exchange/services/2006/types";

    private final Properties settings;
    private final Map<String, String> accounts = new HashMap<String, String>();
    /** folder id → {parent id, display name}, in the order of the settings */
    private final Map<String, String[]> folders = new LinkedHashMap<String, String[]>();
    /** item id → {folder id, read, change key version} */
    private final Map<String, String[]> items = new LinkedHashMap<String, String[]>();
    private HttpServer server;

    public StandInEws(Properties settings) {
        this.settings = settings;
        for (String account : settings.getProperty("accounts").split(",")) {
            String[] pair = account.trim().split(":", 2);
            accounts.put(pair[0], pair[1]);
        }
        for (String id : settings.getProperty("folders").split(",")) {
            folders.put(id.trim(), settings.getProperty("folder." + id.trim()).split("\\|"));
        }
        for (String id : settings.getProperty("items").split(",")) {
            String[] item = settings.getProperty("item." + id.trim()).split("\\|");
            items.put(id.trim(), new String[] {item[0], item[1].trim(), "1"});
        }
    }

    /** The settings file, stubs/ews.properties, read from the project's root. */
    public static Properties loadSettings() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("stubs/ews.properties")) {
            settings.load(in);
        }
        return settings;
    }

    /** The stand-in with its settings, its port set to 0: it takes a free port. */
    public static StandInEws onFreePort() throws IOException {
        Properties settings = loadSettings();
        settings.setProperty("port", "0");
        return new StandInEws(settings);
    }

    /** The EWS address the clients post to. */
    public String getAddress() {
        return "http://127.0.0.1:" + settings.getProperty("port").trim() + settings.getProperty("path").trim();
    }

    public synchronized boolean isRead(String itemId) {
        return Boolean.parseBoolean(items.get(itemId)[1]);
    }

    public void start() throws IOException {
        int port = Integer.parseInt(settings.getProperty("port").trim());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        settings.setProperty("port", String.valueOf(server.getAddress().getPort()));
        server.createContext(settings.getProperty("path").trim(), this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"EWS\"");
                reply(exchange, 401, "");
                return;
            }
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            // Unlike EWS, the request body is ignored here. No SyncState is read or returned, and
            // every call answers with the whole tree and IncludesLastFolderInRange set to true.
            if (action.equals(MESSAGES + "/SyncFolderHierarchy")) {
                reply(exchange, 200, envelope(syncFolderHierarchy()));
            } else if (action.equals(MESSAGES + "/UpdateItem")) {
                // Only the first t:ItemId is used, and its requested changes are ignored: the item
                // is always marked read. EWS, by contrast, applies each change given and answers
                // one message per item.
                NodeList ids = body.getElementsByTagNameNS(TYPES, "ItemId");
                reply(exchange, 200, envelope(updateItem(ids.getLength() == 0 ? null
                        : ((Element) ids.item(0)).getAttribute("Id"))));
            } else {
                reply(exchange, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>unknown action "
                        + action + "</faultstring></s:Fault>"));
            }
        } catch (Exception e) {
            reply(exchange, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>" + e
                    + "</faultstring></s:Fault>"));
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String[] pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8)
                .split(":", 2);
        return pair.length == 2 && pair[1].equals(accounts.get(pair[0]));
    }

    private synchronized String syncFolderHierarchy() {
        StringBuilder changes = new StringBuilder();
        appendFolders(changes, "root");
        return "<m:SyncFolderHierarchyResponse xmlns:m=\"" + MESSAGES + "\" xmlns:t=\"" + TYPES + "\">"
                + "<m:ResponseMessages><m:SyncFolderHierarchyResponseMessage ResponseClass=\"Success\">"
                + "<m:ResponseCode>NoError</m:ResponseCode><m:IncludesLastFolderInRange>true"
                + "</m:IncludesLastFolderInRange><m:Changes>" + changes + "</m:Changes>"
                + "</m:SyncFolderHierarchyResponseMessage></m:ResponseMessages></m:SyncFolderHierarchyResponse>";
    }

    /** One t:Create for each folder under parent, each followed by its own subfolders. */
    private void appendFolders(StringBuilder changes, String parent) {
        for (Map.Entry<String, String[]> folder : folders.entrySet()) {
            if (!folder.getValue()[0].equals(parent)) {
                continue;
            }
            int unread = 0;
            for (String[] item : items.values()) {
                if (item[0].equals(folder.getKey()) && !Boolean.parseBoolean(item[1])) {
                    unread++;
                }
            }
            changes.append("<t:Create><t:Folder><t:FolderId Id=\"").append(folder.getKey())
                    .append("\" ChangeKey=\"1\"/><t:ParentFolderId Id=\"").append(parent)
                    .append("\" ChangeKey=\"1\"/><t:DisplayName>").append(folder.getValue()[1])
                    .append("</t:DisplayName><t:UnreadCount>").append(unread)
                    .append("</t:UnreadCount></t:Folder></t:Create>");
            appendFolders(changes, folder.getKey());
        }
    }

    private synchronized String updateItem(String itemId) {
        String[] item = itemId == null ? null : items.get(itemId);
        String message;
        if (item == null) {
            message = "<m:UpdateItemResponseMessage ResponseClass=\"Error\"><m:MessageText>The specified object was"
                    + " not found in the store.</m:MessageText><m:ResponseCode>ErrorItemNotFound</m:ResponseCode>"
                    + "<m:Items/></m:UpdateItemResponseMessage>";
        } else {
            item[1] = "true";
            // ChangeKey here is a counter starting at 1, whereas EWS change keys are opaque
            // strings.
            item[2] = String.valueOf(Integer.parseInt(item[2]) + 1);
            message = "<m:UpdateItemResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError"
                    + "</m:ResponseCode><m:Items><t:Message><t:ItemId Id=\"" + itemId + "\" ChangeKey=\"" + item[2]
                    + "\"/></t:Message></m:Items></m:UpdateItemResponseMessage>";
        }
        return "<m:UpdateItemResponse xmlns:m=\"" + MESSAGES + "\" xmlns:t=\"" + TYPES + "\"><m:ResponseMessages>"
                + message + "</m:ResponseMessages></m:UpdateItemResponse>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInEws ews = new StandInEws(loadSettings());
        ews.start();
        System.out.println("stand-in EWS at " + ews.getAddress());
    }
}
