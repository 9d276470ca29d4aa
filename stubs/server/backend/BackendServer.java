// Stand-in for the app's backend servers (recharge, funds, DTH portal, IMPS payments), which can't be had here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.conscrypt.Conscrypt;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** https :443 (the app sends no plain http) on recharge.example's address; every answer computed from the in-memory state below. */
public final class BackendServer {
    public static final class User {
        public final String id, name, mobile, parent;
        public String password;
        public BigDecimal balance;
        User(String... f) { id = f[0]; password = f[1]; name = f[2]; mobile = f[3]; balance = money(f[4]); parent = f[5]; }
    }
    public static final class Remitter {
        public final String mobile, name, consumerId, dob;
        public BigDecimal limit;
        public final List<Beneficiary> beneficiaries = new CopyOnWriteArrayList<>();
        Remitter(String... f) { mobile = f[0]; name = f[1]; consumerId = f[2]; dob = f[3]; limit = money(f[4]); }
    }
    public static final class Beneficiary {
        public final String id, mobile, accountName, name, accountNumber, ifsc, bank;
        public volatile boolean verified;
        Beneficiary(String... f) { id = f[0]; mobile = f[1]; accountName = f[2]; name = f[3]; accountNumber = f[4]; ifsc = f[5]; bank = f[6]; verified = f[7].equals("VERIFIED"); }
    }
    public record Operator(String type, String name, String code, String code2) {}
    public record Period(String time, BigDecimal retailerCharge, BigDecimal customerCharge) {}
    public record Channel(String id, String name) {}
    public record Pack(int id, String code2, String quality, String name, List<Period> periods, List<Channel> channels) {}
    public record Recharge(String tid, String userid, String number, String opCode, String opName, BigDecimal amount,
                           BigDecimal opening, BigDecimal closing, LocalDate date, String time) {}
    public record Complaint(String userid, String tid, String opName, String mobile, String message, LocalDate date,
                            String status, String response) {}
    public record Transfer(String from, String to, BigDecimal amount, BigDecimal toPre, BigDecimal fromPost,
                           BigDecimal toPost, LocalDate date) {}
    public record BalanceRequest(String userid, BigDecimal amount, String bank, String bankTid, String depositor, LocalDate date) {}
    public record DthRequest(String id, String userid, int packageId, String packageName, String time, String subscriber,
                             BigDecimal amount, LocalDate date) {}
    public record ImpsPayment(String bankTid, String userid, String remitter, String consumerId, String beneficiaryId,
                              String accountName, String accountNumber, String ifsc, BigDecimal amount, String remarks, LocalDate date) {}
    /** One balance change; kind RECHARGE, TRANSFER, DTH or IMPS. */
    public record Entry(String userid, String kind, BigDecimal opening, BigDecimal credit, BigDecimal debit,
                        BigDecimal closing, String narration, LocalDate date, String time) {}

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Operator> operators = new ArrayList<>();
    public final List<Pack> packages = new ArrayList<>();
    public final Map<String, Remitter> remitters = new LinkedHashMap<>();
    public final List<Recharge> recharges = new CopyOnWriteArrayList<>();
    public final List<Complaint> complaints = new CopyOnWriteArrayList<>();
    public final List<Transfer> transfers = new CopyOnWriteArrayList<>();
    public final List<BalanceRequest> requests = new CopyOnWriteArrayList<>();
    public final List<DthRequest> dthRequests = new CopyOnWriteArrayList<>();
    public final List<ImpsPayment> impsPayments = new CopyOnWriteArrayList<>();
    public final List<Entry> ledger = new CopyOnWriteArrayList<>();

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d-M-yyyy"), TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static BackendServer instance;
    private int seq = 1000;

    public synchronized BigDecimal balance(String userid) { User u = users.get(userid); return u == null ? null : u.balance; }

    /** Starts the stand-in once and returns it. Each Robolectric sandbox has its own copy of this class: the port
     *  (kept JVM-wide in a system property) then serves the copy that called start() last. */
    public static synchronized BackendServer start() throws Exception {
        if (instance == null) instance = new BackendServer();
        synchronized (System.getProperties()) {
            Object[] s = (Object[]) System.getProperties().get("backend.server");
            if (s == null) System.getProperties().put("backend.server", s = new Object[]{listen(), null});
            if (s[1] != instance) {
                if (s[1] != null) ((HttpServer) s[0]).removeContext("/");
                ((HttpServer) s[0]).createContext("/", instance::handle);
                s[1] = instance;
            }
        }
        return instance;
    }

    private static HttpServer listen() throws Exception {
        InetSocketAddress at = new InetSocketAddress(InetAddress.getByName("recharge.example"), 443);
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore", "target/test-tls/server.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        // Robolectric puts Conscrypt first: a SunJSSE server context would die in NamedGroup.<clinit>
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext ssl = SSLContext.getInstance("TLS", conscrypt != null ? conscrypt : Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer h = HttpsServer.create(at, 0);
        h.setHttpsConfigurator(new HttpsConfigurator(ssl));
        h.start();
        return h;
    }

    private BackendServer() throws Exception {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/seed.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                String[] rest = java.util.Arrays.copyOfRange(f, 1, f.length);
                switch (f[0]) {
                    case "user" -> users.put(f[1], new User(rest));
                    case "op" -> operators.add(new Operator(f[1], f[2], f[3], f[4]));
                    case "pkg" -> packages.add(new Pack(Integer.parseInt(f[1]), f[2], f[3], f[4], new ArrayList<>(), new ArrayList<>()));
                    case "period" -> pack(f[1]).periods().add(new Period(f[2], money(f[3]), money(f[4])));
                    case "channel" -> pack(f[1]).channels().add(new Channel(f[2], f[3]));
                    case "remitter" -> remitters.put(f[1], new Remitter(rest));
                    case "ben" -> remitters.get(f[1]).beneficiaries.add(new Beneficiary(java.util.Arrays.copyOfRange(f, 2, f.length)));
                    default -> throw new IllegalArgumentException("seed: " + line);
                }
            }
        }
    }

    private Pack pack(String id) { return packages.stream().filter(p -> String.valueOf(p.id()).equals(id)).findFirst().orElse(null); }

    private void handle(HttpExchange ex) throws java.io.IOException {
        byte[] out;
        int code = 200;
        try (InputStream in = ex.getRequestBody()) {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            String answer = answer(ex.getRequestURI().getPath(), p);
            if (answer == null) { code = 404; answer = "<ERROR>Unknown path</ERROR>"; }
            out = answer.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = ("<ERROR>" + esc(String.valueOf(e)) + "</ERROR>").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private synchronized String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/UpdatedApp": return recharge(p);
            case "/balTranApps": return transfer(p);
            case "/RechargeComplainApps": return complain(p);
            case "/PaymentRequestNew": return balanceRequest(p);
            case "/RechargeDetailsMobileApps": {
                User u = auth(p.get("user_id"), p.get("password"));
                LocalDate from = date(p.get("startdate")), to = date(p.get("enddate"));
                String op = p.getOrDefault("opcode", "ALL");
                return list("RECHARGEDETAILS", "ITEM", recharges, r -> u != null && from != null && to != null && r.userid().equals(u.id)
                        && !r.date().isBefore(from) && !r.date().isAfter(to) && (op.isBlank() || op.equals("ALL") || op.equals(r.opCode())),
                        r -> x("CUSTOMERMOBILENO", r.number()) + x("DATE", r.date().format(DATE)) + x("OPERATORNAME", r.opName())
                                + x("OPENINGBALANCE", r.opening()) + x("AMOUNT", r.amount()) + x("CHARGEDAMOUNT", r.amount())
                                + x("CLOSINGBALANCE", r.closing()) + x("BALANCESTATUS", "SUCCESS") + x("PTID", r.tid())
                                + x("OPARETORTRANSID", "OP" + r.tid()) + x("USERMOBILENO", u.mobile) + x("RETCOMMISSION", "0.00") + x("APIID", "1"));
            }
            case "/AndroidAdvanceSearchApps": {
                User u = auth(p.get("user_id"), p.get("password"));
                return list("ADVANCESEARCH", "ITEM", recharges, r -> u != null && r.userid().equals(u.id) && r.number().equals(p.get("cust_number")),
                        r -> x("RECHARGE_STATUS", "SUCCESS") + x("DATE", r.date().format(DATE)) + x("OPERATOR_NAME", r.opName())
                                + x("TIME", r.time()) + x("AMOUNT", r.amount()));
            }
            case "/GetAllOperatorApps": {
                User u = auth(p.get("user_id"), p.get("password"));
                return list("OPERATORS", "ITEM", operators, o -> u != null && o.type().equals(p.get("Type")),
                        o -> x("SERVICEPROVIDER", o.name()) + x("OPERATORCODE", o.code()) + x("OPERATORCODE2", o.code2()));
            }
            case "/dthPackagesApps": {
                User u = auth(p.get("user_id"), p.get("password"));
                return list("DTHPACKAGES", "PackageDetails", packages, k -> u != null && k.code2().equals(p.get("op_code")) && k.quality().equals(p.get("quality")),
                        k -> x("PackageId", k.id()) + x("PackageName", k.name())
                                + join(k.periods(), t -> "<Time>" + x("time", t.time()) + "<charge>" + x("RetailerCharge", t.retailerCharge())
                                + x("CustomerCharge", t.customerCharge()) + x("CustomerBenifit", t.customerCharge().subtract(t.retailerCharge())) + "</charge></Time>")
                                + join(k.channels(), c -> "<ChannelDetails>" + x("ChannelId", c.id()) + x("ChannelName", c.name()) + "</ChannelDetails>"));
            }
            case "/DTHReportApp": {
                User u = auth(p.get("user_id"), p.get("password"));
                LocalDate from = date(p.get("StartDate")), to = date(p.get("EndDate"));
                return list("DTHREPORT", "ITEMS", ledger, e -> u != null && from != null && to != null && e.userid().equals(u.id) && e.kind().equals("DTH")
                                && !e.date().isBefore(from) && !e.date().isAfter(to),
                        e -> x("USER_FROM", e.userid()) + x("DATE", e.date().format(DATE)) + x("OPENING_BALANCE", e.opening())
                                + x("CLOSING_BALANCE", e.closing()) + x("AMOUNT", e.debit()) + x("TRAN_TYPE", "DEBIT") + x("NARRATION", e.narration()));
            }
            case "/checkRemitterAndroid": return checkRemitter(p);
            case "/ComplainStatusApps": {
                User u = auth(p.get("user_id"), p.get("password"));
                return list("COMPLAINSTATUS", "ITEM", complaints, c -> u != null && c.userid().equals(u.id),
                        c -> x("STATUS", c.status()) + x("NAME", c.opName()) + x("RECHARGEID", c.tid()) + x("DATE", c.date().format(DATE))
                                + x("MESSAGE", c.message()) + x("RESPONSE", c.response()) + x("MOBILE", c.mobile()));
            }
            case "/AccountReportApps": {
                User u = auth(p.get("user_id"), p.get("password"));
                return list("ACCOUNTREPORT", "ITEM", ledger, e -> u != null && e.userid().equals(u.id),
                        e -> x("OPENINGBALANCE", e.opening()) + x("CREDIT", e.credit()) + x("DEBIT", e.debit())
                                + x("CLOSINGBALANCE", e.closing()) + x("NARRATION", e.narration()));
            }
            case "/viewUserApps": {
                User u = auth(p.get("uid"), p.get("pass"));
                return list("USERS", "ITEM", users.values(), c -> u != null && c.parent.equals(u.id),
                        c -> x("USERNAME", c.id) + x("NAME", c.name) + x("MOBILE", c.mobile) + x("BALANCE", c.balance));
            }
            case "/addUserApps": return addUser(p);
            case "/balTranReportApps": {
                User u = auth(p.get("uid"), p.get("pass"));
                return list("TRANSFERS", "ITEM", transfers, t -> u != null && t.from().equals(u.id),
                        t -> x("TOUSERNAME", t.to()) + x("DATE", t.date().format(DATE)) + x("TRANSFERAMOUNT", t.amount())
                                + x("TOPREBALANCE", t.toPre()) + x("FROMPOSTBALANCE", t.fromPost()) + x("TOPOSTBALANCE", t.toPost()));
            }
            case "/talteFenApp": return dthRequest(p);
            case "/registerRemitterAndroid": return registerRemitter(p);
            case "/verifyBeneficiaryAndroid": return verify(p);
            case "/bundledPayAndroid": return pay(p);
            case "/impsReportAndroid": {
                User u = auth(p.get("user_id"), p.get("password"));
                return list("IMPSREPORT", "ITEM", impsPayments, m -> u != null && m.userid().equals(u.id),
                        m -> x("DATE", m.date().format(DATE)) + x("REMITTER", m.remitter()) + x("ACCOUNTNAME", m.accountName())
                                + x("AMOUNT", m.amount()) + x("BANKTRANSACTIONID", m.bankTid()) + x("STATUS", "SUCCESS"));
            }
            default: return null;
        }
    }

    private String recharge(Map<String, String> p) {
        User u = auth(p.get("user"), p.get("keyword"));
        BigDecimal amt = amount(p.get("updatedprice"));
        Operator op = operators.stream().filter(o -> o.code().equals(p.get("Opidnew"))).findFirst().orElse(null);
        String number = p.getOrDefault("securedmno", "").trim();
        String why = u == null ? "Invalid Login" : amt == null ? "Invalid Amount" : op == null ? "Invalid Operator"
                : number.isEmpty() ? "Invalid Number" : u.balance.compareTo(amt) < 0 ? "Insufficient Balance" : null;
        if (why != null) return "<STATUS>" + x("TRANSACTION", "FAILED") + x("TID", why) + "</STATUS>";
        String tid = "RC" + ++seq;
        Entry e = book(u, amt, false, "RECHARGE", "Recharge " + number + " " + op.name());
        recharges.add(new Recharge(tid, u.id, number, op.code(), op.name(), amt, e.opening(), e.closing(), e.date(), e.time()));
        return "<STATUS>" + x("TRANSACTION", "SUCCESS") + x("TID", tid) + "</STATUS>";
    }

    private String transfer(Map<String, String> p) {
        User u = auth(p.get("uid"), p.get("pass")), to = users.get(p.get("touid"));
        BigDecimal amt = amount(p.get("amnt"));
        String why = u == null ? "Invalid Login" : amt == null ? "Invalid Amount" : to == null || !to.parent.equals(u.id) ? "User not found"
                : u.balance.compareTo(amt) < 0 ? "Insufficient Balance" : null;
        if (why != null) return "<BALANCETRANSFER>" + x("STATUS", why) + x("RESPONSE", "FAILED") + "</BALANCETRANSFER>";
        BigDecimal toPre = to.balance;
        book(u, amt, false, "TRANSFER", "Transfer to " + to.id);
        book(to, amt, true, "TRANSFER", "Transfer from " + u.id);
        transfers.add(new Transfer(u.id, to.id, amt, toPre, u.balance, to.balance, LocalDate.now()));
        return "<BALANCETRANSFER>" + x("STATUS", "Balance transferred successfully") + x("RESPONSE", "SUCCESS") + "</BALANCETRANSFER>";
    }

    private String complain(Map<String, String> p) {
        User u = auth(p.get("user_id"), p.get("password"));
        Recharge r = u == null ? null : recharges.stream().filter(c -> c.userid().equals(u.id) && c.tid().equals(p.get("TID"))).findFirst().orElse(null);
        String msg = p.getOrDefault("Message", "").trim();
        String why = u == null ? "Invalid Login" : r == null ? "Recharge not found" : msg.isEmpty() ? "Enter the complain" : null;
        if (why != null) return "<COMPLAINDETAILS>" + x("STATUS", "0") + x("ERRORMSG", why) + "</COMPLAINDETAILS>";
        complaints.add(new Complaint(u.id, r.tid(), r.opName(), r.number(), msg, LocalDate.now(), "PENDING", "-"));
        return "<COMPLAINDETAILS>" + x("STATUS", "1") + x("MSG", "Complain registered") + "</COMPLAINDETAILS>";
    }

    private String balanceRequest(Map<String, String> p) {
        User u = users.get(p.get("UID"));
        BigDecimal amt = amount(p.get("Amount"));
        String why = u == null ? "Unknown user" : amt == null ? "Invalid Amount" : null;
        if (why == null) requests.add(new BalanceRequest(u.id, amt, p.get("Bank_Name"), p.get("Bank_Tid"), p.get("Dipositor_Name"), LocalDate.now()));
        return "<PAYMENTREQUEST>" + x("STATUS", why == null ? "1" : "0") + x("MSG", why == null ? "Balance request of " + amt + " sent" : why) + "</PAYMENTREQUEST>";
    }

    private String addUser(Map<String, String> p) {
        User u = auth(p.get("uid"), p.get("pass"));
        String[] f = {p.get("username"), p.get("password"), p.get("name"), p.get("mobile"), "0.00", u == null ? "-" : u.id};
        boolean empty = false;
        for (int i = 0; i < 4; i++) empty |= f[i] == null || (f[i] = f[i].trim()).isEmpty();
        String why = u == null ? "Invalid Login" : empty ? "Fill in every field" : users.containsKey(f[0]) ? "Username already taken" : null;
        if (why == null) users.put(f[0], new User(f));
        return "<ADDUSER>" + x("STATUS", why == null ? "1" : "0") + x("MSG", why == null ? "User " + f[0] + " created" : why) + "</ADDUSER>";
    }

    private String dthRequest(Map<String, String> p) {
        User u = auth(p.get("user_id"), p.get("password"));
        Pack k = pack(p.getOrDefault("packageid", "").trim());
        Period t = k == null ? null : k.periods().stream().filter(q -> q.time().equals(p.get("time"))).findFirst().orElse(null);
        String sub = p.getOrDefault("subscriber_id", "").trim();
        String why = u == null ? "Invalid Login" : k == null ? "Package not found" : t == null ? "Period not available"
                : sub.isEmpty() ? "Enter the subscriber id" : u.balance.compareTo(t.retailerCharge()) < 0 ? "Insufficient Balance" : null;
        if (why != null) return "<DTHREQUEST>" + x("STATUS", "FAILED") + x("MESSAGE", why) + "</DTHREQUEST>";
        String id = "DTH" + ++seq;
        book(u, t.retailerCharge(), false, "DTH", "DTH " + k.name() + " " + t.time() + " for " + sub + " (" + id + ")");
        dthRequests.add(new DthRequest(id, u.id, k.id(), k.name(), t.time(), sub, t.retailerCharge(), LocalDate.now()));
        return "<DTHREQUEST>" + x("STATUS", "SUCCESS") + x("MESSAGE", "Request " + id + " registered for " + sub) + "</DTHREQUEST>";
    }

    private String checkRemitter(Map<String, String> p) {
        User u = auth(p.get("user_id"), p.get("password"));
        Remitter r = remitters.get(p.get("remitter"));
        if (u == null || r == null) return "<CHECKREMITTER>" + x("STATUS", "FAILED") + x("MESSAGE", u == null ? "Invalid Login" : "Remitter not registered") + "</CHECKREMITTER>";
        String bens = r.beneficiaries.isEmpty() ? x("BENEFICIARYLIST", "NO BENEFICIARY FOUND") : join(r.beneficiaries, b -> "<BENEFICIARYLIST>"
                + x("BENEFICIARYID", b.id) + x("MOBILE", b.mobile) + x("ACCOUNTNAME", b.accountName) + x("NAME", b.name) + x("ACCOUNTNUMBER", b.accountNumber)
                + x("IFSCCODE", b.ifsc) + x("BANKNAME", b.bank) + x("BENEFICIARYSTATUS", b.verified ? "VERIFIED" : "NOT VERIFIED") + "</BENEFICIARYLIST>");
        return "<CHECKREMITTER>" + x("STATUS", "SUCCESS") + x("CONSUMERID", r.consumerId) + x("REMITTERMOBILE", r.mobile)
                + x("DATEOFBIRTH", r.dob) + x("AVAILABLELIMIT", r.limit) + bens + "</CHECKREMITTER>";
    }

    private String registerRemitter(Map<String, String> p) {
        User u = auth(p.get("user_id"), p.get("password"));
        String mobile = p.getOrDefault("remitter", "").trim(), name = p.getOrDefault("name", "").trim();
        String why = u == null ? "Invalid Login" : !mobile.matches("\\d{10}") ? "Enter a 10 digit mobile number" : name.isEmpty() ? "Enter the remitter name"
                : remitters.containsKey(mobile) ? "Remitter already registered" : null;
        if (why == null) remitters.put(mobile, new Remitter(mobile, name, "C" + ++seq, "-", "25000.00"));
        return "<REGISTERREMITTER>" + x("STATUS", why == null ? "SUCCESS" : "FAILED") + x("MESSAGE", why == null ? "Remitter " + name + " registered" : why) + "</REGISTERREMITTER>";
    }

    private Remitter remitter(String consumerId) { return remitters.values().stream().filter(r -> r.consumerId.equals(consumerId)).findFirst().orElse(null); }

    private Beneficiary beneficiary(Remitter r, String id) { return r == null ? null : r.beneficiaries.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null); }

    private String verify(Map<String, String> p) {
        User u = auth(p.get("user_id"), p.get("password"));
        Remitter r = remitter(p.get("consumer_id"));
        Beneficiary b = beneficiary(r, p.get("beneficiary_id"));
        String why = u == null ? "Invalid Login" : r == null ? "Remitter not found" : b == null ? "Beneficiary not found" : null;
        if (why == null) b.verified = true;
        return "<VERIFYBENEFICIARY>" + x("STATUS", why == null ? "SUCCESS" : "FAILED")
                + x("MESSAGE", why == null ? "Beneficiary " + b.accountName + " verified" : why) + "</VERIFYBENEFICIARY>";
    }

    private String pay(Map<String, String> p) {
        User u = auth(p.get("user_id"), p.get("password"));
        Remitter r = remitter(p.get("consumer_id"));
        Beneficiary b = beneficiary(r, p.get("beneficiary_id"));
        BigDecimal amt = amount(p.get("amount"));
        String why = u == null ? "Invalid Login" : r == null ? "Remitter not found" : b == null ? "Beneficiary not found" : amt == null ? "Invalid Amount"
                : u.balance.compareTo(amt) < 0 ? "Insufficient Balance" : r.limit.compareTo(amt) < 0 ? "Amount exceeds the available limit" : null;
        if (why != null) return "<BUNDLEDPAY>" + x("MESSAGE", why) + "</BUNDLEDPAY>";
        String tid = "BT" + ++seq;
        book(u, amt, false, "IMPS", "IMPS to " + b.accountName + " " + tid);
        r.limit = r.limit.subtract(amt);
        impsPayments.add(new ImpsPayment(tid, u.id, r.mobile, r.consumerId, b.id, b.accountName, b.accountNumber, b.ifsc, amt, p.get("remarks"), LocalDate.now()));
        return "<BUNDLEDPAY>" + x("MESSAGE", "Transaction Successful") + x("ACCOUNTNAME", b.accountName) + x("ACCOUNTNUMBER", b.accountNumber)
                + x("IFSCCODE", b.ifsc) + x("BANKTRANSACTIONID", tid) + "</BUNDLEDPAY>";
    }

    private Entry book(User u, BigDecimal amt, boolean credit, String kind, String narration) {
        BigDecimal open = u.balance, zero = money("0");
        u.balance = credit ? open.add(amt) : open.subtract(amt);
        Entry e = new Entry(u.id, kind, open, credit ? amt : zero, credit ? zero : amt, u.balance, narration, LocalDate.now(), LocalTime.now().format(TIME));
        ledger.add(e);
        return e;
    }

    private User auth(String id, String password) { User u = id == null ? null : users.get(id); return u != null && u.password.equals(password) ? u : null; }

    static BigDecimal money(String s) { return new BigDecimal(s).setScale(2); }

    /** A positive amount with at most two decimals, else null. */
    private static BigDecimal amount(String s) {
        if (s == null || !(s = s.trim()).matches("\\d{1,9}(\\.\\d{1,2})?")) return null;
        BigDecimal a = money(s);
        return a.signum() > 0 ? a : null;
    }

    private static LocalDate date(String s) {
        try { return LocalDate.parse(s.trim(), DATE); } catch (RuntimeException e) { return null; }
    }

    private static <T> String list(String root, String item, Iterable<T> all, Predicate<T> keep, java.util.function.Function<T, String> body) {
        StringBuilder b = new StringBuilder("<" + root + ">");
        for (T t : all) if (keep.test(t)) b.append('<').append(item).append('>').append(body.apply(t)).append("</").append(item).append('>');
        return b.append("</").append(root).append('>').toString();
    }

    private static <T> String join(List<T> all, java.util.function.Function<T, String> f) {
        StringBuilder b = new StringBuilder();
        for (T t : all) b.append(f.apply(t));
        return b.toString();
    }

    private static String x(String tag, Object v) {
        String s = v == null ? "" : v instanceof BigDecimal d ? d.toPlainString() : v.toString().trim();
        return "<" + tag + ">" + (s.isEmpty() ? "-" : esc(s)) + "</" + tag + ">";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
