// Stand-in for the CRM server, which can't be had: a small local HTTP server that answers the
// app's calls (MyApiEndpointInterface) from the data in crm-data.json.
package crmstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrmServer {

    public static final String PATH = "/CRMysCustApp/Service1.svc/";

    private static final Gson gson = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;

    private CrmServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "crmstub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 with a fresh copy of crm-data.json. Port 0 takes any free port.
     */
    public static CrmServer start(int port) {
        try (InputStream in = CrmServer.class.getResourceAsStream("crm-data.json")) {
            JsonObject data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            CrmServer crm = new CrmServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), data);
            crm.server.start();
            return crm;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The live state (same layout as crm-data.json). Read it between requests; do not change it.
     */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) {
        CrmServer crm = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println(crm.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && !ex.getRequestURI().getPath().startsWith(PATH)) {
            image(ex, ex.getRequestURI().getPath());
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            String path = ex.getRequestURI().getPath();
            String call = path.startsWith(PATH) ? path.substring(PATH.length()) : null;
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonObject body = null;
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                body = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                if (body == null)
                    throw new IllegalArgumentException("empty body");
            }
            synchronized (data) {
                answer = call == null ? null : answer(call, q, body);
            }
            if (answer == null) {
                status = 404;
                answer = result(100, "Unknown call: " + path);
            }
        } catch (RuntimeException e) {
            answer = result(100, "Bad request: " + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Stand-in for the image hosts: serves an image that the data names (an ad, a news item, a
     * ticket's photo), behind the hosts' prefixes "/crmimage/" and "/crm/crmimage/". A photo that
     * SaveTask received is its Img; the seed's images are the files beside crm-data.json.
     */
    private void image(HttpExchange ex, String path) throws IOException {
        String name = path.replaceFirst("^(/crm)?/crmimage/", "/").replaceAll("/+", "/");
        String img;
        synchronized (data) {
            img = imageNamed(name);
        }
        byte[] bytes = null;
        if (img != null && !img.isEmpty()) {
            bytes = Base64.getMimeDecoder().decode(img);
        } else if (img != null) {
            try (InputStream in = CrmServer.class.getResourceAsStream(name.substring(1))) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The Img of the ticket whose ImgPath is name ("" when it has none), "" for an ad's or a news
     * item's image, null when nothing names it.
     */
    private String imageNamed(String name) {
        for (JsonObject ticket : objects(data.getAsJsonArray("Tickets")))
            if (name.equals(ticket.get("ImgPath").getAsString()))
                return ticket.has("Img") ? ticket.get("Img").getAsString() : "";
        for (JsonObject ad : objects(data.getAsJsonArray("Ads")))
            if (name.equals(ad.get("ImgPath").getAsString()))
                return "";
        for (JsonObject news : objects(data.getAsJsonArray("News")))
            if (name.equals(news.get("NewsImage").getAsString()))
                return "";
        return null;
    }

    /**
     * Parses a raw query. Names lose leading '?' and '&', as Retrofit sends "GetDashboard??" with
     * the query "?&Cust_No=...".
     */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null)
            return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String name = decode(eq < 0 ? part : part.substring(0, eq)).replaceAll("^[?&]+", "");
            if (!name.isEmpty())
                q.put(name, eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String str(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null ? "" : value;
    }

    private static int num(Map<String, String> q, String name) {
        return Integer.parseInt(str(q, name).trim());
    }

    private static JsonObject result(int number, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("_ErrStatuse", number != 0);
        r.addProperty("_ErrMsg", message);
        r.addProperty("_ErrNo", number);
        JsonObject answer = new JsonObject();
        answer.add("_Result", r);
        return answer;
    }

    private static JsonObject ok() {
        return result(0, "");
    }

    /**
     * Answers one call, or null for an unknown one. Query names carry the app's values as noted.
     */
    private JsonObject answer(String call, Map<String, String> q, JsonObject body) {
        switch (call) {
            case "GetCountries":
                return with(ok(), "Country", data.getAsJsonArray("Countries").deepCopy());

            case "CheckCustAcc":
                return checkAccount(num(q, "CountryCode"), str(q, "PhoneNo").trim(), str(q, "EmailID").trim());

            case "CheckLogn": {
                // Cust_No and User_Id are the typed ids, CompNo the country phone code.
                JsonObject customer = find(data.getAsJsonArray("Customers"), "CustNo", str(q, "Cust_No"));
                if (customer == null)
                    return result(1, "Unknown customer");
                JsonObject user = find(customer.getAsJsonArray("Users"), "UserId", str(q, "User_Id"));
                if (user == null)
                    return result(2, "Unknown user");
                if (!user.get("Password").getAsString().equals(str(q, "uPassword")))
                    return result(4, "Wrong password");
                if (!str(q, "DevTaken").isEmpty())
                    user.addProperty("DevToken", str(q, "DevTaken"));
                JsonObject answer = copy(ok(), user, "_User_Name", "Name", "_User_Email", "Email", "_Address", "Address",
                        "_Moble_No", "Mobile", "_GPS", "Gps", "_MsgLang", "MsgLang");
                answer.addProperty("_CountTasks", tickets(customer.get("CustNo").getAsInt()).size());
                return answer;
            }

            case "SaveUserData": {
                JsonObject user = user(str(q, "Cust_No"), str(q, "User_Id"));
                if (user == null)
                    return result(2, "Unknown user");
                user.addProperty("Name", str(q, "User_Name"));
                user.addProperty("Address", str(q, "Address"));
                return ok();
            }

            case "UpdateProfile": {
                // UserNo is the user id and CustNo the customer id.
                JsonObject user = user(str(q, "CustNo"), str(q, "UserNo"));
                if (user == null)
                    return result(2, "Unknown user");
                int msgLang = num(q, "CustMsgLang");
                user.addProperty("Name", str(q, "UserName"));
                user.addProperty("Mobile", str(q, "UserMobile"));
                user.addProperty("Address", str(q, "UserAdderss"));
                user.addProperty("Email", str(q, "UserEmail"));
                user.addProperty("Gps", str(q, "CustGps"));
                user.addProperty("MsgLang", msgLang);
                return ok();
            }

            case "GetBrnData": {
                JsonArray list = new JsonArray();
                for (JsonObject branch : objects(data.getAsJsonArray("Branches"))) {
                    if (branch.get("CustNo").getAsInt() == num(q, "Cust_No"))
                        list.add(copy(branch, "_Brn_No", "BrnNo", "_Brn_Name", "Name"));
                }
                return list.size() == 0 ? result(1, "No branches") : with(ok(), "_GeneralDataBrn", list);
            }

            case "GetSysData": {
                // Tsk_No is the service chosen in the app.
                JsonObject branch = find(data.getAsJsonArray("Branches"), "BrnNo", str(q, "Brn_No"));
                if (branch == null || branch.get("CustNo").getAsInt() != num(q, "Cust_No"))
                    return result(1, "No privilege for this branch");
                if (branch.getAsJsonArray("Systems").size() == 0)
                    return result(2, "No systems in this branch");
                JsonArray list = new JsonArray();
                for (JsonObject system : objects(branch.getAsJsonArray("Systems"))) {
                    for (JsonElement service : system.getAsJsonArray("Services"))
                        if (service.getAsInt() == num(q, "Tsk_No"))
                            list.add(copy(system, "_Sys_ID", "SysID", "_Sys_Name", "Name"));
                }
                return list.size() == 0 ? result(4, "No system for this service") : with(ok(), "_GeneralDataSys", list);
            }

            case "GetServeceData": {
                JsonArray list = new JsonArray();
                for (JsonObject service : objects(data.getAsJsonArray("Services")))
                    list.add(copy(service, "_Flg_No", "No", "_Flg_Name", "Name"));
                return with(ok(), "_GeneralDataServce", list);
            }

            case "SaveTask":
                return saveTask(body);

            case "GetTasks": {
                JsonArray list = new JsonArray();
                for (JsonObject ticket : tickets(num(q, "Cust_No")))
                    list.add(wire(ticket));
                return list.size() == 0 ? result(1, "No tickets") : with(ok(), "_GeneralOpenTasks", list);
            }

            case "GetOneTask": {
                JsonObject ticket = ticket(str(q, "PrTsk_No"));
                if (ticket == null)
                    return result(1, "No tickets");
                JsonArray list = new JsonArray();
                list.add(wire(ticket));
                return with(ok(), "_GeneralOpenTasks", list);
            }

            case "DeleteTask": {
                JsonObject ticket = ticket(str(q, "PrTsk_No"));
                if (ticket == null || ticket.get("Status").getAsInt() != 1)
                    return result(1, "Only new tickets can be deleted");
                data.getAsJsonArray("Tickets").remove(ticket);
                return ok();
            }

            case "GetQuestions": {
                JsonArray list = new JsonArray();
                for (JsonObject question : objects(data.getAsJsonArray("Questions")))
                    list.add(copy(question, "_AskNo", "No", "_AskTxt", "Text"));
                return with(ok(), "_GeneralQuestions", list);
            }

            case "SaveRate": {
                JsonObject master = body.getAsJsonObject("Rate_Mst");
                JsonObject ticket = ticket(master.get("PrTsk_No").getAsString());
                if (ticket == null)
                    return result(1, "Unknown ticket");
                if (ticket.get("IsRate").getAsInt() == 1)
                    return result(2, "Ticket already rated");
                if (ticket.get("Status").getAsInt() != 4)
                    return result(3, "Only closed tickets can be rated");
                JsonObject rate = new JsonObject();
                rate.addProperty("UserNo", master.get("UserNo").getAsInt());
                rate.addProperty("Note", master.has("RateNote") ? master.get("RateNote").getAsString() : "");
                rate.add("Answers", body.has("ListRateDtl") ? body.getAsJsonArray("ListRateDtl").deepCopy() : new JsonArray());
                ticket.add("Rate", rate);
                ticket.addProperty("IsRate", 1);
                return ok();
            }

            case "GetRates": {
                JsonObject ticket = ticket(str(q, "TicketNo"));
                if (ticket == null || !ticket.has("Rate"))
                    return result(1, "Ticket not rated");
                Map<Integer, Integer> answers = new HashMap<>();
                for (JsonObject a : objects(ticket.getAsJsonObject("Rate").getAsJsonArray("Answers")))
                    answers.put(a.get("Q_Id").getAsInt(), a.get("Ansr_Id").getAsInt());
                JsonArray list = new JsonArray();
                for (JsonObject question : objects(data.getAsJsonArray("Questions"))) {
                    JsonObject a = copy(question, "_AskNo", "No", "AskName", "Text");
                    a.addProperty("AskVal", answers.getOrDefault(question.get("No").getAsInt(), 0));
                    list.add(a);
                }
                return with(ok(), "Rate", list);
            }

            case "SaveConfirmReturn": {
                // ClosedType 1 confirms, 2 returns the ticket with ReturnReason.
                JsonObject ticket = ticket(str(q, "TicketNo"));
                if (ticket == null)
                    return result(1, "Unknown ticket");
                if (ticket.get("Status").getAsInt() != 4)
                    return result(2, "Only closed tickets can be confirmed or returned");
                if (str(q, "ClosedType").equals("1")) {
                    ticket.addProperty("Confirmed", true);
                } else if (str(q, "ClosedType").equals("2")) {
                    ticket.addProperty("Status", 2);
                    ticket.addProperty("ReturnReason", str(q, "ReturnReason"));
                } else {
                    return result(3, "Unknown closed type");
                }
                return ok();
            }

            case "GetDashboard": {
                List<JsonObject> tickets = tickets(num(q, "Cust_No"));
                int[] counts = new int[5];
                for (JsonObject ticket : tickets) {
                    int status = ticket.get("Status").getAsInt();
                    if (status >= 1 && status <= 4)
                        counts[status]++;
                }
                JsonObject dashboard = new JsonObject();
                dashboard.addProperty("New", String.valueOf(counts[1]));
                dashboard.addProperty("Processing", String.valueOf(counts[2]));
                dashboard.addProperty("Approved", String.valueOf(counts[3]));
                dashboard.addProperty("Closed", String.valueOf(counts[4]));
                tickets.sort((a, b) -> when(b).compareTo(when(a)));
                JsonArray latest = new JsonArray();
                for (JsonObject ticket : tickets.subList(0, Math.min(3, tickets.size())))
                    latest.add(wire(ticket));
                JsonObject answer = with(ok(), "Dashboard", dashboard);
                answer.add("Latest", latest);
                answer.add("News", data.getAsJsonArray("News").deepCopy());
                return answer;
            }

            case "GetNews":
                return with(ok(), "News", data.getAsJsonArray("News").deepCopy());

            case "GetAdsApp": {
                // CountryCode is the user's country phone code.
                JsonArray list = new JsonArray();
                for (JsonObject ad : objects(data.getAsJsonArray("Ads")))
                    if (ad.get("CountryCode").getAsString().equals(str(q, "CountryCode").trim()))
                        list.add(copy(ad, "_ImgPath", "ImgPath", "_ImgAction", "ImgAction"));
                return list.size() == 0 ? result(1, "No ads") : with(ok(), "_GeneralDataAds", list);
            }

            case "GetLstBrnch": {
                // The branches of the country CompNo (all when empty); withGps 1 keeps those with GPS.
                JsonArray list = new JsonArray();
                for (JsonObject branch : objects(data.getAsJsonArray("Branches"))) {
                    if (!str(q, "CompNo").isEmpty() && !branch.get("CountryCode").getAsString().equals(str(q, "CompNo")))
                        continue;
                    if (str(q, "withGps").equals("1") && branch.get("Gps").getAsString().isEmpty())
                        continue;
                    JsonObject b = copy(branch, "_Br_name", "Name", "_Br_Gps", "Gps", "_Brn_Tel1", "Tel",
                            "_Brn_Eml", "Email", "_Brn_WebSite", "WebSite");
                    b.addProperty("_Br_no", branch.get("BrnNo").getAsString());
                    list.add(b);
                }
                return list.size() == 0 ? result(1, "No branches") : with(ok(), "_Branchess", list);
            }

            case "DeleteTaken": {
                JsonObject user = user(str(q, "Cust_No"), str(q, "User_Id"));
                if (user == null)
                    return result(1, "Device not found");
                user.addProperty("DevToken", "");
                return ok();
            }

            default:
                return null;
        }
    }

    /**
     * Known user: 1 (or 2 where the country requires email, 8 when that email differs). Otherwise
     * a new customer with user 1 and the last four digits of the phone as password: 3 (or 4).
     */
    private JsonObject checkAccount(int countryCode, String phone, String email) {
        JsonObject country = find(data.getAsJsonArray("Countries"), "CountryCode", String.valueOf(countryCode));
        if (country == null)
            return result(10, "Unknown country");
        if (!phone.matches("[0-9]+") || phone.length() != country.get("NumbrerLenth").getAsInt())
            return result(5, "Wrong phone number");
        boolean needEmail = country.get("RequirEmail").getAsBoolean();
        if (needEmail && email.isEmpty())
            return result(9, "Enter the email");
        int lastCustNo = 0;
        for (JsonObject customer : objects(data.getAsJsonArray("Customers"))) {
            lastCustNo = Math.max(lastCustNo, customer.get("CustNo").getAsInt());
            if (customer.get("CountryCode").getAsInt() != countryCode)
                continue;
            for (JsonObject user : objects(customer.getAsJsonArray("Users"))) {
                if (user.get("Mobile").getAsString().replaceFirst("^0+", "").equals(phone.replaceFirst("^0+", ""))) {
                    if (!needEmail)
                        return result(1, "Account data sent to the mobile");
                    return user.get("Email").getAsString().equalsIgnoreCase(email)
                            ? result(2, "Account data sent to the email") : result(8, "Email does not match");
                }
            }
        }
        JsonObject customer = gson.fromJson("{'Name': '', 'Users': [{'UserId': 1, 'Name': '', 'Address': '', 'Gps': '',"
                + " 'MsgLang': 2, 'DevToken': ''}]}", JsonObject.class);
        customer.addProperty("CustNo", lastCustNo + 1);
        customer.addProperty("CountryCode", countryCode);
        JsonObject user = customer.getAsJsonArray("Users").get(0).getAsJsonObject();
        user.addProperty("Password", phone.substring(phone.length() - 4));
        user.addProperty("Mobile", phone);
        user.addProperty("Email", email);
        data.getAsJsonArray("Customers").add(customer);
        return needEmail ? result(4, "Account created, data sent to the email") : result(3, "Account created, data sent to the mobile");
    }

    /**
     * Adds a new ticket from the app's JsonData (Cust_No is the customer, User_Ins the user).
     */
    private JsonObject saveTask(JsonObject body) {
        JsonObject customer = find(data.getAsJsonArray("Customers"), "CustNo", body.get("Cust_No").getAsString());
        if (customer == null)
            return result(1, "Unknown customer");
        if (find(customer.getAsJsonArray("Users"), "UserId", body.get("User_Ins").getAsString()) == null)
            return result(2, "Unknown user");
        JsonObject branch = find(data.getAsJsonArray("Branches"), "BrnNo", body.get("Brn_No").getAsString());
        if (branch == null || branch.get("CustNo").getAsInt() != customer.get("CustNo").getAsInt())
            return result(4, "No privilege for this branch");
        if (find(branch.getAsJsonArray("Systems"), "SysID", body.get("Sys_ID").getAsString()) == null)
            return result(5, "No privilege for this system");
        int number = 0;
        for (JsonObject ticket : objects(data.getAsJsonArray("Tickets")))
            number = Math.max(number, ticket.get("PrTsk_No").getAsInt());
        number++;
        LocalDateTime now = LocalDateTime.now();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("PrTsk_No", number);
        ticket.addProperty("Status", 1);
        for (String key : new String[]{"Cust_No", "User_Ins", "Brn_No", "Sys_ID", "Srvce_No"})
            ticket.addProperty(key, body.get(key).getAsInt());
        for (String key : new String[]{"PrTsk_Desc", "PrTsk_Dtl", "PerName", "PerTel", "PerJob"})
            ticket.addProperty(key, body.has(key) ? body.get(key).getAsString() : "");
        ticket.addProperty("Date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        ticket.addProperty("Time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        for (String key : new String[]{"Eng", "EngTel", "EngEml", "EngToCust", "ImgPath"})
            ticket.addProperty(key, "");
        ticket.addProperty("IsRate", 0);
        if (body.has("Img") && !body.get("Img").isJsonNull() && !body.get("Img").getAsString().isEmpty()) {
            ticket.addProperty("ImgPath", "/Images/Tasks/" + number + ".png");
            ticket.addProperty("Img", body.get("Img").getAsString());
        }
        data.getAsJsonArray("Tickets").add(ticket);
        return ok();
    }

    /**
     * A ticket with the keys TicketsObject reads.
     */
    private JsonObject wire(JsonObject ticket) {
        JsonObject branch = find(data.getAsJsonArray("Branches"), "BrnNo", ticket.get("Brn_No").getAsString());
        JsonObject system = branch == null ? null : find(branch.getAsJsonArray("Systems"), "SysID", ticket.get("Sys_ID").getAsString());
        JsonObject service = find(data.getAsJsonArray("Services"), "No", ticket.get("Srvce_No").getAsString());
        JsonObject t = copy(ticket, "_PrTsk_No", "PrTsk_No", "_TskStatus", "Status", "_TskType", "Srvce_No",
                "_Brn_No", "Brn_No", "_Sys_ID", "Sys_ID", "_PrTsk_Desc", "PrTsk_Desc", "_PrTsk_Dtl", "PrTsk_Dtl",
                "_DataName", "PerName", "_TskDate", "Date", "_TskTime", "Time", "_TskEng", "Eng", "_EngTel", "EngTel",
                "_EngEml", "EngEml", "_EngToCust", "EngToCust", "_ImgPath", "ImgPath", "_IsRate", "IsRate");
        t.addProperty("_TypeName", service == null ? "" : service.get("Name").getAsString());
        t.addProperty("_Brn_Name", branch == null ? "" : branch.get("Name").getAsString());
        t.addProperty("_Sys_Name", system == null ? "" : system.get("Name").getAsString());
        return t;
    }

    private static String when(JsonObject ticket) {
        return ticket.get("Date").getAsString() + " " + ticket.get("Time").getAsString();
    }

    private List<JsonObject> tickets(int custNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ticket : objects(data.getAsJsonArray("Tickets")))
            if (ticket.get("Cust_No").getAsInt() == custNo)
                list.add(ticket);
        return list;
    }

    private JsonObject ticket(String number) {
        return find(data.getAsJsonArray("Tickets"), "PrTsk_No", number);
    }

    private JsonObject user(String custNo, String userId) {
        JsonObject customer = find(data.getAsJsonArray("Customers"), "CustNo", custNo);
        return customer == null ? null : find(customer.getAsJsonArray("Users"), "UserId", userId);
    }

    /**
     * The first object whose key, as text, equals value (trimmed).
     */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject o : objects(array))
            if (o.has(key) && o.get(key).getAsString().equals(value.trim()))
                return o;
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array)
            list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject copy(JsonObject from, String... pairs) {
        return copy(new JsonObject(), from, pairs);
    }

    /**
     * Adds to "to" the given pairs: answer key, then the key of the value in from.
     */
    private static JsonObject copy(JsonObject to, JsonObject from, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2)
            to.add(pairs[i], from.get(pairs[i + 1]).deepCopy());
        return to;
    }

    private static JsonObject with(JsonObject answer, String key, JsonElement value) {
        answer.add(key, value);
        return answer;
    }
}
