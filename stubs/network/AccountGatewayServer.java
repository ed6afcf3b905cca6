package network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the account (CAS) gateway behind NetworkRequester: a loopback HTTP server on an
 * ephemeral port holding accounts, QR tokens, SMS codes and service tickets. Answers
 * {"code","msg","data"}; 20000 success, 20003 success for an account registered by this login.
 * A run or test plays the phone: lastQrToken() is the code it scans, confirmQrToken(token, mobile)
 * its confirmation; lastSmsCode(mobile) reads the code "sent". The app reaches it through the setting NetworkRequester.URL_SETTING.
 */
public final class AccountGatewayServer {
    public static final int QR_EXPIRED = 55402;
    public static final int QR_WAITING = 55401;
    public static final int TICKET_INVALID = 50002;
    public static final int BAD_MOBILE = 51001;
    public static final int BAD_SMS_CODE = 51002;

    private static final class Account {
        final String uid;
        final String mobile;
        Account(String uid, String mobile) {
            this.uid = uid;
            this.mobile = mobile;
        }
    }

    private static final class QrToken {
        final long expiresAt;
        Account account;
        boolean registered;
        QrToken(long expiresAt) {
            this.expiresAt = expiresAt;
        }
    }

    private static final class Ticket {
        final Account account;
        final boolean registered;
        Ticket(Account account, boolean registered) {
            this.account = account;
            this.registered = registered;
        }
    }

    private final HttpServer server;
    private long qrLifetimeMs;
    private final Random random = new Random();
    private final Map<String, Account> accountsByMobile = new HashMap<>();
    private final Map<String, QrToken> qrTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private String lastQrToken;

    public AccountGatewayServer(long qrLifetimeMs) throws java.io.IOException {
        this.qrLifetimeMs = qrLifetimeMs;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/acs.wsg_access";
    }

    public void stop() {
        server.stop(0);
    }

    /** How long the QR codes fetched from now on stay valid. */
    public synchronized void setQrLifetime(long ms) {
        qrLifetimeMs = ms;
    }

    /** The phone side: the user of this mobile scanned the QR code and confirmed. */
    public synchronized boolean confirmQrToken(String token, String mobile) {
        QrToken qr = qrTokens.get(token);
        if (qr == null || System.currentTimeMillis() > qr.expiresAt) return false;
        qr.registered = !accountsByMobile.containsKey(mobile);
        qr.account = account(mobile);
        return true;
    }

    /** The token of the QR code shown last, as a phone reads it by scanning. */
    public synchronized String lastQrToken() {
        return lastQrToken;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized boolean isTicketValid(String ticket) {
        return tickets.containsKey(ticket);
    }

    private Account account(String mobile) {
        Account a = accountsByMobile.get(mobile);
        if (a == null) {
            a = new Account(String.valueOf(100000000L + accountsByMobile.size() * 7919L + random.nextInt(7919)), mobile);
            accountsByMobile.put(mobile, a);
        }
        return a;
    }

    private String newTicket(Account account, boolean registered) {
        String st = "st" + UUID.randomUUID().toString().replace("-", "");
        tickets.put(st, new Ticket(account, registered));
        return st;
    }

    private synchronized JSONObject call(Map<String, String> p) throws Exception {
        String method = String.valueOf(p.get("method"));
        JSONObject data = new JSONObject();
        switch (method) {
            case "cas.getTokenForQrcodeLogin": {
                String token = UUID.randomUUID().toString();
                qrTokens.put(token, new QrToken(System.currentTimeMillis() + qrLifetimeMs));
                lastQrToken = token;
                return reply(20000, "ok", data.put("token", token));
            }
            case "cas.getServiceTicketByQrcodeToken": {
                QrToken qr = qrTokens.get(p.get("token"));
                if (qr == null || System.currentTimeMillis() > qr.expiresAt) return reply(QR_EXPIRED, "token expired", null);
                if (qr.account == null) return reply(QR_WAITING, "waiting for scan", null);
                qrTokens.remove(p.get("token"));
                return reply(20000, "ok", data.put("service_ticket", newTicket(qr.account, qr.registered)));
            }
            case "cas.sendSmsCode": {
                String mobile = String.valueOf(p.get("mobile"));
                if (!mobile.matches("1\\d{10}")) return reply(BAD_MOBILE, "手机号格式不正确", null);
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return reply(20000, "ok", null);
            }
            case "cas.loginBySmsCode": {
                String mobile = String.valueOf(p.get("mobile"));
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("sms_code"))) return reply(BAD_SMS_CODE, "验证码错误", null);
                smsCodes.remove(mobile);
                boolean registered = !accountsByMobile.containsKey(mobile);
                Account a = account(mobile);
                data.put("service_ticket", newTicket(a, registered)).put("uid", a.uid).put("nickname", "");
                return reply(registered ? 20003 : 20000, "ok", data);
            }
            default:
                break;
        }
        Ticket t = tickets.get(p.get("service_ticket"));
        if (t == null) return reply(TICKET_INVALID, "service ticket invalid", null);
        switch (method) {
            case "cas.getUserBasicInfoByServiceTicket":
                return reply(t.registered ? 20003 : 20000, "ok", data.put("uid", t.account.uid).put("nickname", ""));
            case "cas.refreshServiceTicket":
                return reply(20000, "ok", data.put("service_ticket", p.get("service_ticket")));
            case "cas.logout":
                tickets.remove(p.get("service_ticket"));
                return reply(20000, "ok", null);
            case "account.getProfileByServiceTicket":
                data.put("uid", t.account.uid).put("nickname", "").put("gender", "")
                        .put("security_mobile", t.account.mobile)
                        .put("avatar", new JSONObject().put("avatar_id", "").put("default_avatar", true)
                                .put("avatar_uri", "").put("avatar_state", 0));
                return reply(20000, "ok", data);
            default:
                return reply(40004, "unknown method " + method, null);
        }
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws Exception {
        JSONObject r = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        byte[] out;
        int status = 200;
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            Map<String, String> params = new HashMap<>();
            for (String pair : buf.toString("UTF-8").split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            out = call(params).toString().getBytes("UTF-8");
        } catch (Exception e) {
            status = 500;
            out = ("{\"code\":-1,\"msg\":\"" + e + "\"}").getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
