/*
 * Serves SOAP requests on two loopback listeners, plain and TLS, that share one handler, and
 * writes each port the system actually bound back into the settings, so a configured port of 0
 * becomes a real one. Each request body is parsed, checked against oap.refused, and passed to
 * answer, which builds the reply from settings. Login stores each AuthKey it issues in a shared
 * map, which the device-info and job-list operations then check. GetAbility reads the live server
 * ports, so start has to run before requests arrive.
 */
package standin.mfp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The stand-in MFP's OpenAPI: SOAP over HTTP (oap.port) and HTTPS (oap.sslPort) on 127.0.0.1.
 * It answers the operation inside SOAP-ENV:Body from the device state in the settings and the
 * AuthKeys it has issued; a refused request gets HTTP 500 with a SOAP Fault. The HTTPS key is a
 * self-signed one that keytool makes at start.
 */
public class OpenApiServer {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String[] DETAIL = {null, "StringControl", "NumericControl", "ToggleControl",
            "DateAndTimeControl", "TextControl", "StaticSelectionControl", null, null,
            "StringSelectionControl", "SearchStringControl"};

    private final StandInMfp mfp;
    /** AuthKey -> whom it was issued to. */
    private final Map<String, String> authKeys = new ConcurrentHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer http;
    private HttpsServer https;

    /** A request the device refuses, answered with a SOAP Fault. */
    private static class Refused extends Exception {
        Refused(String why) {
            super(why);
        }
    }

    OpenApiServer(StandInMfp mfp) {
        this.mfp = mfp;
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", mfp.getInt("oap.port")), 0);
        http.createContext("/", this::handle);
        http.start();
        mfp.settings.setProperty("oap.port", String.valueOf(http.getAddress().getPort()));
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", mfp.getInt("oap.sslPort")), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(TcpSocketIf.tlsContext()));
        https.createContext("/", this::handle);
        https.start();
        mfp.settings.setProperty("oap.sslPort", String.valueOf(https.getAddress().getPort()));
    }

    void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
    }

    /** How many requests it has had. */
    public int requests() {
        return requests.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        int status = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()))
                    .getDocumentElement();
            Element operation = firstElement(child(envelope, "Body"));
            String name = operation.getLocalName();
            try {
                if (list(mfp.get("oap.refused")).contains(name)) {
                    throw new Refused("refused " + name);
                }
                String response = "AppRes" + name.substring("AppReq".length());
                reply = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\"><SOAP-ENV:Body><me:" + response
                        + " xmlns:me=\"" + operation.getNamespaceURI() + "\">" + answer(name, operation)
                        + "</me:" + response + "></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            } catch (Refused e) {
                status = 500;
                reply = fault(e.getMessage());
            }
        } catch (Exception e) {
            status = 500;
            reply = fault("bad request: " + e);
        }
        send(exchange, status, reply);
    }

    private static void send(HttpExchange exchange, int status, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String fault(String why) {
        return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\"><SOAP-ENV:Body><SOAP-ENV:Fault>"
                + "<faultcode>SOAP-ENV:Client</faultcode><faultstring>" + esc(why)
                + "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private String answer(String name, Element op) throws Refused {
        StringBuilder sb = new StringBuilder();
        switch (name) {
        case "AppReqGetAbility":
            sb.append("<Product>");
            el(sb, "ProductID", mfp.get("device.productId"));
            el(sb, "ProductName", mfp.get("device.productName"));
            el(sb, "ModelName", mfp.get("device.modelName"));
            sb.append("</Product><OpenAPIVersionList>");
            for (String v : list(mfp.get("oap.versions"))) {
                String[] mm = v.split("\\.");
                sb.append("<Version>");
                el(sb, "Major", mm[0]);
                el(sb, "Minor", mm[1]);
                sb.append("</Version>");
            }
            sb.append("</OpenAPIVersionList><PortInfo>");
            el(sb, "PortNo", String.valueOf(http.getAddress().getPort()));
            el(sb, "SslPortNo", String.valueOf(https.getAddress().getPort()));
            String type = mfp.get("oap.sslType");
            sb.append("<SslSetting>");
            el(sb, "Enable", String.valueOf(!"3".equals(type)));
            el(sb, "Type", type);
            sb.append("</SslSetting></PortInfo>");
            break;
        case "AppReqLogin":
            Element custom = child(op, "CustomSetting");
            el(sb, "AuthKey", issue(custom != null ? customLogin(custom) : credentials(child(op, "OperatorInfo"))));
            break;
        case "AppReqGetMiddleServerSetting":
            screen(sb, text(child(op, "Language")));
            break;
        case "AppReqGetDeviceInfoDetail":
            operator(op);
            String item = text(child(op, "RequestItem"));
            if ("RawPort".equals(item)) {
                for (String port : list(mfp.get("print.ports"))) {
                    sb.append("<RawPort>");
                    el(sb, "Enable", "true");
                    el(sb, "PortNo", port);
                    sb.append("</RawPort>");
                }
            } else if ("TcpSocket".equals(item)) {
                String plain = mfp.get("tcp.port");
                String ssl = mfp.get("tcp.sslPort");
                sb.append("<TcpSocket>");
                el(sb, "Enable", String.valueOf(plain != null));
                el(sb, "PortNo", plain);
                el(sb, "UserSslTsl", String.valueOf(ssl != null));
                el(sb, "SslPortNo", ssl);
                sb.append("</TcpSocket>");
            } else {
                throw new Refused("unknown RequestItem " + item);
            }
            break;
        case "AppReqGetAuthCapability":
            sb.append("<AuthCapability>");
            el(sb, "ResultCode", mfp.get("tcp.authCapability.resultCode"));
            List<String> settings = list(mfp.get("tcp.authCapability.settings"));
            for (int i = 0; i < settings.size(); i++) {
                el(sb, "Setting" + (i + 1), settings.get(i));
            }
            el(sb, "OptionFlag", mfp.get("tcp.authCapability.optionFlag"));
            sb.append("<EntryList>");
            for (Map.Entry<String, String> entry : pairs(mfp.get("tcp.authCapability.entries")).entrySet()) {
                sb.append("<Entry>");
                el(sb, "Name", entry.getKey());
                el(sb, "Value", entry.getValue());
                sb.append("</Entry>");
            }
            sb.append("</EntryList></AuthCapability>");
            break;
        case "AppReqGetJobList":
            operator(op);
            jobs(sb, text(child(op, "RequestItem")), child(op, "JobListCondition"));
            break;
        default:
            throw new Refused("unknown operation " + name);
        }
        return sb.toString();
    }

    /** The user (and account) of a credential block, when they are the device's. */
    private String credentials(Element info) throws Refused {
        String user = "Public".equals(text(child(info, "UserType"))) ? "public" : text(child(info, "UserName"));
        String account = text(child(info, "AccountName"));
        String who = "";
        if (user != null) {
            if (!text(child(info, "UserPassword"), "").equals(lookup("device.users", user))) {
                throw new Refused("wrong user or password");
            }
            who = user;
        }
        if (account != null) {
            if (!text(child(info, "AccountPassword"), "").equals(lookup("device.accounts", account))) {
                throw new Refused("wrong account or password");
            }
            who += "/" + account;
        }
        if (who.isEmpty()) {
            throw new Refused("no operator");
        }
        return who;
    }

    /**
     * A customized login: the device's screen id, and every entry naming a field of that screen
     * with exactly the values the device holds for it (device.customLogin.values).
     */
    private String customLogin(Element setting) throws Refused {
        String screenId = mfp.get("device.customLogin.screenId");
        if (!screenId.equals(text(child(setting, "Id")))) {
            throw new Refused("unknown screen");
        }
        List<Element> entries = children(child(setting, "ValueListList"), "ValueList");
        if (entries.isEmpty()) {
            throw new Refused("no values");
        }
        for (Element valueList : entries) {
            List<String> sent = new ArrayList<>();
            for (Element value : children(valueList, "Value")) {
                sent.add(text(value, ""));
            }
            String held = lookup("device.customLogin.values", text(child(valueList, "Id"), ""));
            if (held == null || !Arrays.asList(held.split("\\|", -1)).equals(sent)) {
                throw new Refused("wrong values");
            }
        }
        return "screen " + screenId;
    }

    /** The AuthKey of a request, or its credentials, must be the device's. */
    private String operator(Element op) throws Refused {
        Element info = child(op, "OperatorInfo");
        String key = text(child(info, "AuthKey"));
        if (key == null) {
            return credentials(info);
        }
        String who = authKeys.get(key);
        if (who == null) {
            throw new Refused("unknown AuthKey");
        }
        return who;
    }

    private String issue(String who) {
        byte[] hash = TcpSocketIf.digest("SHA-256",
                (who + "|" + authKeys.size() + "|" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder("AK-");
        for (int i = 0; i < 8; i++) {
            hex.append(String.format("%02x", hash[i]));
        }
        String key = hex.toString();
        authKeys.put(key, who);
        return key;
    }

    /** The customized-login screen: device.customLogin.screenId and its controls. */
    private void screen(StringBuilder sb, String language) {
        sb.append("<Screen>");
        el(sb, "Id", mfp.get("device.customLogin.screenId"));
        sb.append("</Screen>");
        el(sb, "Language", language);
        sb.append("<ControlList>");
        for (String id : list(mfp.get("device.customLogin.controls"))) {
            String prefix = "device.customLogin.control." + id + ".";
            int type = Integer.parseInt(mfp.get(prefix + "Type"));
            sb.append("<Control>");
            el(sb, "Id", id);
            StringBuilder detail = new StringBuilder();
            for (String key : mfp.settings.stringPropertyNames()) {
                if (!key.startsWith(prefix)) {
                    continue;
                }
                String tag = key.substring(prefix.length());
                String value = mfp.get(key);
                if (tag.matches("UsageType|CustomName|Message|EditType|Type")) {
                    el(sb, tag, value);
                } else if (tag.equals("SelectionList")) {
                    detail.append("<SelectionList>");
                    for (String selection : list(value)) {
                        String[] idName = selection.split(":");
                        detail.append("<Selection>");
                        el(detail, "Id", idName[0]);
                        el(detail, "Name", idName[1]);
                        detail.append("</Selection>");
                    }
                    detail.append("</SelectionList>");
                } else {
                    el(detail, tag, value);
                }
            }
            if (type < DETAIL.length && DETAIL[type] != null) {
                sb.append('<').append(DETAIL[type]).append('>').append(detail)
                        .append("</").append(DETAIL[type]).append('>');
            }
            sb.append("</Control>");
        }
        sb.append("</ControlList>");
    }

    /**
     * print.jobs (JobID:DriverJobID:Status, all print jobs) or print.history
     * (JobID:JobType:DriverJobID:Result:CopyNumber:DocumentNumber), those of the request's JobType
     * whose 1-based index lies in its IndexRange.
     */
    private void jobs(StringBuilder sb, String item, Element condition) throws Refused {
        String jobType = text(child(condition, "JobType"));
        Element range = child(child(condition, "ObtainCondition"), "IndexRange");
        int start = range == null ? 1 : Integer.parseInt(text(child(range, "Start")));
        int end = range == null ? Integer.MAX_VALUE : Integer.parseInt(text(child(range, "End")));
        boolean history = "JobHistory".equals(item);
        if (!history && !"JobList".equals(item)) {
            throw new Refused("unknown RequestItem " + item);
        }
        String[] tags = history
                ? new String[] {"JobID", "JobType", "DriverJobID", "Result", "CopyNumber", "DocumentNumber"}
                : new String[] {"JobID", "DriverJobID", "Status"};
        sb.append(history ? "<JobHistoryList>" : "<JobList>");
        int index = 0;
        for (String job : list(mfp.get(history ? "print.history" : "print.jobs"))) {
            String[] fields = job.split(":");
            String type = history ? fields[1] : "Print";
            if (!type.equals(jobType) || ++index < start || index > end) {
                continue;
            }
            sb.append(history ? "<JobHistory>" : "<Job>");
            for (int i = 0; i < tags.length; i++) {
                el(sb, tags[i], fields[i]);
            }
            sb.append(history ? "</JobHistory>" : "</Job>");
        }
        sb.append(history ? "</JobHistoryList>" : "</JobList>");
    }

    // ---- small XML and settings helpers

    private static List<String> list(String value) {
        List<String> items = new ArrayList<>();
        if (value != null) {
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    /** The value of id in a list "id:value,..." (ids compared ignoring case), or null. */
    private String lookup(String key, String id) {
        for (Map.Entry<String, String> entry : pairs(mfp.get(key)).entrySet()) {
            if (entry.getKey().equalsIgnoreCase(id)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** "a:1,b:2" as a map, in order. */
    private static Map<String, String> pairs(String value) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String item : list(value)) {
            int colon = item.indexOf(':');
            map.put(item.substring(0, colon), item.substring(colon + 1));
        }
        return map;
    }

    private static void el(StringBuilder sb, String tag, String text) {
        if (text != null) {
            sb.append('<').append(tag).append('>').append(esc(text)).append("</").append(tag).append('>');
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && name.equals(n.getLocalName())) {
                    found.add((Element) n);
                }
            }
        }
        return found;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }

    private static String text(Element e, String def) {
        return e == null ? def : e.getTextContent();
    }
}
