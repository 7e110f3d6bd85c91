/*
 * Stand-in for the casino back office, which is another company's web application and can't be
 * had here. It is not the project's code: it serves, from data.txt beside it, the pages that
 * com.galmeMex.beans.Selenium works by XPath (sign-in page, back-office page with its casino
 * switcher and frame, game-table list, table edit page), checks accounts, keeps a session per
 * browser and keeps saved config text in memory while it runs.
 *
 * Run from the project's root: java stubs/backoffice/BackOffice.java [port [data file]]
 * (port 8081 and stubs/backoffice/data.txt by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Loads users, casinos and tables from the pipe-separated lines of the data file into static maps,
 * then serves every path from one handler on 127.0.0.1. A request's SID cookie selects its
 * session, whose value is the current casino. Signing in with a listed user and matching password
 * starts a session on the first casino in file order. Without a session, any path but the sign-in
 * page redirects there with 303. The current casino limits which tables the list, edit and save
 * paths can reach. A save replaces the table's config text in place, so later edit pages show the
 * new text.
 */
public class BackOffice {

    static final String TABLES = "/backoffice/ext/admin/system/casinotable/";
    static final String[] VERTICALS = {"Live", "RNG", "Slots"};

    /** Table of a casino: vertical, name and the saved config text. */
    record Table(String vertical, String name, StringBuilder config) {}

    static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, String> casinoNames = new LinkedHashMap<>();
    /** casino id -> table id -> table, in data file order. */
    static final Map<String, Map<String, Table>> tables = new HashMap<>();
    /** session id -> current casino id. */
    static final Map<String, String> sessions = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/backoffice/data.txt"))) {
            String[] f = line.split("\\|", 6);
            switch (f[0]) {
                case "user" -> passwords.put(f[1], f[2]);
                case "casino" -> {
                    casinoNames.put(f[1], f[2]);
                    tables.put(f[1], new LinkedHashMap<>());
                }
                case "table" -> tables.get(f[1]).put(f[3], new Table(f[2], f[4], new StringBuilder(f[5])));
                default -> { }
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackOffice::handle);
        server.start();
        System.out.println("Back-office stand-in on http://localhost:" + port + "/");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = ex.getRequestMethod().equals("POST");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String session = cookie(ex);
        String casino = sessions.get(session);

        if (path.equals("/backoffice/login/")) {
            if (post) {
                Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String user = f.getOrDefault("user", "");
                if (!passwords.containsKey(user) || !passwords.get(user).equals(f.get("password"))) {
                    redirect(ex, "/backoffice/login/");
                    return;
                }
                String id = UUID.randomUUID().toString();
                sessions.put(id, casinoNames.keySet().iterator().next());
                ex.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/");
                redirect(ex, "/backoffice");
            } else if (casino != null) {
                redirect(ex, "/backoffice");
            } else {
                send(ex, 200, "<!DOCTYPE html><html><body><div id=\"root\"><div><div>"
                        + "<form method=\"post\"><div><h1>Back office</h1></div>"
                        + "<div><label>User <input id=\"mui-1\" name=\"user\"></label></div>"
                        + "<div><label>Password <input id=\"mui-2\" name=\"password\" type=\"password\"></label></div>"
                        + "<div><button type=\"reset\">Clear</button><button type=\"submit\">Sign in</button></div>"
                        + "</form></div></div></div></body></html>");
            }
            return;
        }
        if (casino == null) {
            redirect(ex, "/backoffice/login/");
            return;
        }

        Table table = tables.get(casino).get(query.get("id"));
        if (path.equals("/backoffice")) {
            send(ex, 200, backOfficePage(casino));
        } else if (path.equals("/backoffice/casino") && post && casinoNames.containsKey(query.get("id"))) {
            sessions.put(session, query.get("id"));
            send(ex, 200, "");
        } else if (path.equals(TABLES + "listGameTable.jsp")) {
            send(ex, 200, listPage(casino));
        } else if (path.equals(TABLES + "editGameTable.jsp") && table != null) {
            send(ex, 200, editPage(query.get("id"), table));
        } else if (path.equals(TABLES + "save") && post && table != null) {
            table.config().setLength(0);
            table.config().append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(ex, 200, "");
        } else {
            send(ex, 404, "Not found");
        }
    }

    /**
     * Header with the casino switcher and its search, and a frame that shows the page named by the
     * URL's hash. Picking a casino changes it on the server and reloads the frame; the URL stays.
     */
    static String backOfficePage(String casino) {
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, String> c : casinoNames.entrySet()) {
            all.append("<div class=\"casino\" data-id=\"").append(html(c.getKey())).append("\"><div><div><div>")
                    .append(html(c.getKey())).append("</div><div><div><div><div>").append(html(c.getValue()))
                    .append("</div></div></div></div></div></div></div>");
        }
        return "<!DOCTYPE html><html><body><div id=\"root\"><div><div>"
                + "<header><div><b>Back office</b></div><div>"
                + "<div id=\"switcher\"><div><div><div><div><div><div><input id=\"current\" readonly value=\""
                + html(casino) + "\"></div></div></div></div></div></div></div>"
                + "<div id=\"panel\" style=\"display:none\"><div><div>"
                + "<div><div><div><input id=\"search\" placeholder=\"Casino\"></div></div></div>"
                + "<div id=\"results\"></div></div></div></div>"
                + "</div></header>"
                + "<main><iframe id=\"frame\" width=\"1000\" height=\"700\"></iframe></main>"
                + "</div></div></div>"
                + "<div id=\"casinos\" hidden>" + all + "</div>"
                + "<script>\n"
                + "var frame = document.getElementById('frame'), panel = document.getElementById('panel');\n"
                + "var search = document.getElementById('search'), results = document.getElementById('results');\n"
                + "function show() { if (location.hash.indexOf('#/') == 0) frame.src = '/backoffice' + location.hash.substring(1); }\n"
                + "window.addEventListener('hashchange', show); show();\n"
                + "document.getElementById('switcher').onclick = function () {\n"
                + "  search.value = ''; results.innerHTML = ''; panel.style.display = ''; };\n"
                + "search.oninput = function () {\n"
                + "  var q = search.value.toLowerCase(); results.innerHTML = '';\n"
                + "  if (q) document.querySelectorAll('#casinos .casino').forEach(function (c) {\n"
                + "    if (c.textContent.toLowerCase().indexOf(q) >= 0) results.appendChild(c.cloneNode(true)); }); };\n"
                + "results.onclick = function (e) {\n"
                + "  var c = e.target.closest('.casino'); if (!c) return;\n"
                + "  var x = new XMLHttpRequest();\n"
                + "  x.open('POST', '/backoffice/casino?id=' + encodeURIComponent(c.dataset.id), false); x.send();\n"
                + "  document.getElementById('current').value = c.dataset.id; panel.style.display = 'none';\n"
                + "  if (frame.contentWindow.location.href != 'about:blank') frame.contentWindow.location.reload(); };\n"
                + "</script></body></html>";
    }

    /** Live, RNG and Slots tables in p[1], p[2], p[3]; two heading rows, then name, edit link, ..., id. */
    static String listPage(String casino) {
        StringBuilder page = new StringBuilder("<html><body>");
        for (String vertical : VERTICALS) {
            page.append("<p><table border=\"1\"><tr><th colspan=\"6\">").append(vertical).append("</th></tr>")
                    .append("<tr><th>Name</th><th>Edit</th><th>Vertical</th><th>Casino</th><th>Casino name</th><th>Id</th></tr>");
            for (Map.Entry<String, Table> t : tables.get(casino).entrySet()) {
                if (t.getValue().vertical().equals(vertical)) {
                    page.append("<tr><th>").append(html(t.getValue().name())).append("</th><th><a href=\"editGameTable.jsp?id=")
                            .append(url(t.getKey())).append("\">Edit</a></th><td>").append(vertical)
                            .append("</td><td>").append(html(casino)).append("</td><td>")
                            .append(html(casinoNames.get(casino))).append("</td><td>")
                            .append(html(t.getKey())).append("</td></tr>");
                }
            }
            page.append("</table></p>");
        }
        return page.append("</body></html>").toString();
    }

    /**
     * A table's settings in body/p/table: the config text in a textarea, then the save button in
     * the last row. The real page has many more settings; blank rows stand for them so that the
     * button sits in row 22 on a Live table's page and in row 21 on others.
     */
    static String editPage(String id, Table table) {
        StringBuilder page = new StringBuilder("<html><body><p><table>")
                .append("<tr><td>Id</td><td>").append(html(id)).append("</td></tr>")
                .append("<tr><td>Name</td><td>").append(html(table.name())).append("</td></tr>")
                .append("<tr><td>Vertical</td><td>").append(table.vertical()).append("</td></tr>")
                .append("<tr><td>Config</td><td><textarea id=\"configData\" cols=\"80\" rows=\"4\">")
                .append(html(table.config().toString())).append("</textarea></td></tr>");
        for (int row = 5; row < (table.vertical().equals("Live") ? 22 : 21); row++) {
            page.append("<tr><td>&nbsp;</td><td></td></tr>");
        }
        return page.append("<tr><td colspan=\"2\"><input type=\"button\" value=\"Save\" onclick=\"")
                .append("var x = new XMLHttpRequest(); x.open('POST', 'save?id=")
                .append(html(url(id))).append("', false);")
                .append(" x.send(document.getElementById('configData').value);")
                .append(" document.getElementById('saved').textContent = 'Saved';\"> <span id=\"saved\"></span>")
                .append("</td></tr></table></p></body></html>").toString();
    }

    static String url(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
            for (String c : header.split(";")) {
                if (c.trim().startsWith("SID=")) {
                    return c.trim().substring(4);
                }
            }
        }
        return null;
    }

    static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().add("Location", location);
        ex.sendResponseHeaders(303, -1);
        ex.close();
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
