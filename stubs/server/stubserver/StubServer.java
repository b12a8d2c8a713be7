// Stand-in for the app's server (not available): accounts, verification codes, sessions, jobs,
// applications, messages, production scanning, uploads, the update check and the two WeChat
// sign-in calls, kept in memory and seeded from seed.json beside this file. Test class path only.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer implements HttpHandler {
    static final String CONTRACT = "2b6c5771281d4060a56dfc56bdd6a42a";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Charset UTF8 = Charset.forName("UTF-8"), LATIN1 = Charset.forName("ISO-8859-1");
    static final Pattern PHONE = Pattern.compile("1\\d{10}"), EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"),
            CERT = Pattern.compile("\\d{17}[\\dXx]");
    static final long MINUTE = 60000L;
    static final List<Integer> ACTIVE = Arrays.asList(1, 6, 7, 9, 12);
    private static final Random RND = new Random();
    private static HttpServer server;
    private static Db db;
    private static final Map<String, Integer> broken = new HashMap<>();
    private static final Map<String, Integer> asked = new HashMap<>();

    // --- entry points (tests, start)

    /** Starts the server once on the port of jgy.server, on daemon threads; state starts from the seed. */
    public static synchronized void ensureStarted() {
        if (server != null) return;
        reset();
        // A copy of this class in another class loader (another Robolectric sandbox) may hold the port.
        Object old = System.getProperties().get("stubserver.http");
        if (old instanceof HttpServer) ((HttpServer) old).stop(0);
        URI base = URI.create(base());
        Exception[] error = new Exception[1];
        // Threads inherit daemon status, so the server's dispatcher is started from a daemon thread.
        Thread t = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(base.getHost()),
                        base.getPort() < 0 ? 80 : base.getPort()), 0);
                s.createContext("/", new StubServer());
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread th = new Thread(r, "stub-server");
                    th.setDaemon(true);
                    return th;
                }));
                s.start();
                server = s;
            } catch (Exception e) {
                error[0] = e;
            }
        }, "stub-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (server == null) throw new IllegalStateException("stub server could not start on " + base, error[0]);
        System.getProperties().put("stubserver.http", server);
    }

    /** Puts all state back to the seed. */
    public static synchronized void reset() {
        db = load();
        broken.clear();
        asked.clear();
        for (Job j : db.jobs) {
            User c = user(j.publishuser);
            Company co = company(j.publishuser);
            if (empty(j.area_id)) j.area_id = c.AreaID;
            if (empty(j.area_detail)) j.area_detail = c.AreaDetail;
            if (empty(j.contactperson)) j.contactperson = co != null ? co.ContactPerson : c.Name;
            if (empty(j.contactphone)) j.contactphone = c.Phone;
            if (j.daysalary == 0) j.daysalary = j.price * 8;
        }
    }

    /**
     * A fault the app must live with: until reset (or a null status), the route answers with that HTTP status and
     * no body; status 0 drops the connection unanswered, as a failed network would.
     */
    public static synchronized void breakRoute(String route, Integer status) {
        if (status == null) broken.remove(route);
        else broken.put(route, status);
    }

    /** How many requests a route has had since the last reset, broken ones included. */
    public static synchronized int asked(String route) {
        return asked.getOrDefault(route, 0);
    }

    /** The last verification code sent to a phone or email, as its inbox would show it. */
    public static synchronized String lastCode(String phoneOrEmail) {
        if (db == null) reset();
        return db.lastCodes.get(phoneOrEmail);
    }

    /** A company-side step the app cannot take: moves an application to a state (and a pay state, unless null). */
    public static synchronized void setApplyState(String pkJobUserApply, int enablestate, String paystate) {
        for (Apply a : db.applies) {
            if (!a.pk_job_userapply.equals(pkJobUserApply)) continue;
            a.enablestate = enablestate;
            if (paystate != null) a.paystate = paystate;
            a.dealtime = now();
            return;
        }
        throw new IllegalArgumentException("no application " + pkJobUserApply);
    }

    /** A company-side step the app cannot take: the company publishes a copy of one of its jobs under a new pk. */
    public static synchronized void publishCopy(int jobPk, int newPk) {
        for (Job j : db.jobs) {
            if (j.pk_recruit_job_publish != jobPk) continue;
            Job copy = GSON.fromJson(GSON.toJson(j), Job.class);
            copy.pk_recruit_job_publish = newPk;
            db.jobs.add(copy);
            return;
        }
        throw new IllegalArgumentException("no job " + jobPk);
    }

    /** A user's stored profile (as personal/baseinfo.api gives it), by pk, phone, user name or email; null if none. */
    public static synchronized JsonObject profile(String key) {
        User u = user(key) != null ? user(key) : byLogin(key);
        return u == null ? null : profileJson(u);
    }

    static String base() {
        String b = System.getProperty("jgy.server", "http://localhost:18080/");
        return b.endsWith("/") ? b : b + "/";
    }

    // --- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            URI uri = ex.getRequestURI();
            String route = route(uri.getRawPath());
            Map<String, String> q = query(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            synchronized (StubServer.class) {
                if (db == null) reset();
                asked.merge(route, 1, Integer::sum);
                Integer fault = broken.get(route);
                if (fault != null && fault == 0) {
                    ex.close();
                    return;
                }
                if (fault != null) {
                    ex.sendResponseHeaders(fault, -1);
                    ex.close();
                    return;
                }
                Upload up = route.startsWith("res/") ? db.uploads.get(route.substring(4)) : null;
                if (up != null) {
                    out = up.bytes;
                    type = up.mime;
                } else if (route.startsWith("res/") && db.images.contains(route.substring(4))) {
                    out = png(route.substring(4));
                    type = "image/png";
                } else {
                    Object o;
                    try {
                        o = call(route, q, body, ex);
                    } catch (Fail f) {
                        if (f.code == 404) status = 404;
                        o = map("code", f.code, "errmsg", f.getMessage(), "data", f.data);
                    }
                    out = GSON.toJson(o).getBytes(UTF8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(UTF8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length > 0 ? out.length : -1);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    /** Routes come with or without the path of jgy.server in front (Retrofit's absolute and relative paths). */
    static String route(String rawPath) {
        String p = decode(rawPath), prefix = URI.create(base()).getPath();
        if (prefix != null && prefix.length() > 1 && p.startsWith(prefix)) return p.substring(prefix.length());
        return p.startsWith("/") ? p.substring(1) : p;
    }

    static Object call(String r, Map<String, String> q, byte[] body, HttpExchange ex) {
        switch (r) {
            case "login.api": return login(q, ex);
            case "register.api": return register(obj(body));
            case "sendsms.api": return sendsms(str(q, "phone"), num(q, "type", 0));
            case "changepwd.api": return changePwd(q);
            case "oauth.api": session(q.get("token")); return ok("");
            case "message/getimtoken.api": return ok(imToken(auth(ex)));
            case "weixin/saveLoginInfo.api": return wxLogin(str(q, "Weixin"), str(q, "WeixinExt"));
            case "weixin/binduser.api": return wxBind(auth(ex), q.get("thirdlogintoken"));
            case "user/validatePhoneOrEmail.api": return validate(auth(ex), str(q, "target"), str(q, "vcode"));
            case "personal/updatePhone.api": return updatePhone(auth(ex), q);
            case "personal/baseinfo.api": return ok(profileJson(need(user(q.get("userPk")))));
            case "user/authentication.api": return certify(auth(ex), obj(body));
            case "upload": return upload(auth(ex), ex.getRequestHeaders().getFirst("Content-Type"), body);
            case "personal/updatePortrait.api": return portrait(auth(ex), str(q, "resid"));
            case "sns/oauth2/access_token": return wxToken(str(q, "code"));
            case "sns/userinfo": return wxInfo(db.wxTokens.get(str(q, "access_token")), q.get("openid"));
            case "banner/getList.api": return banners(q.get("regiontype"));
            case "jobs/hotJobs.api": return hotJobs(optUser(ex), q);
            case "jobs/filterJob.api": return filterJobs(q);
            case "jobs/getJobPublishByPk.api": return ok(jobDetail(needJob(q.get("pk")), optUser(ex)));
            case "jobs/getArchivesCategory.api": return ok(categories(num(q, "type", -1)));
            case "personal/queryrecruitAccountCategoryList.api": return ok(prefs(auth(ex)));
            case "personal/addrecruitAccountCategory.api": return savePrefs(auth(ex), json(body));
            case "personal/interest.api": return favourite(auth(ex), q.get("jobPublishPk"), false);
            case "personal/cancelInterest.api": return favourite(auth(ex), q.get("jobPublishPk"), true);
            case "personal/delivere.api": return deliver(auth(ex), q);
            case "personal/getUserDeliveres.api": return deliveries(auth(ex), q);
            case "message/sendPayWagesToPublishUser.api": return remind(auth(ex), q.get("jobUserApplyPk"));
            case "personal/succpay.api": return confirmPay(auth(ex), q.get("userApplyPk"));
            case "platformCompany/getplatformCompanyDetail.api": return companyDetail(str(q, "userPk"));
            case "user/getAssessCore.api": return assessCore(q.get("userPK"));
            case "message/ReceivMsgList.api": return messages(auth(ex), q);
            case "message/readMessage.api": return readMessage(auth(ex), q.get("messagePk"));
            case "message/countMsg.api": return countMsg(auth(ex));
            case "message/getuserinfo.api": return imUser(q.get("userPk"));
            case "v2/barcode/procedures": return procedures(packet(q.get("barcode")));
            case "v2/barcode/getPacketInfo": return packetInfo(packet(q.get("barcode")));
            case "v2/barcode/getRepairBarcode": return repairInfo(repair(q.get("barcode")));
            case "v2/barcode/scan/default": return scanDefault(q);
            case "v2/barcode/scan/sorting": return scanSorting(q);
            case "v2/barcode/scan/changebasket": return scanChangeBasket(q);
            case "v2/barcode/scan/qualityInspection": return scanQuality(q);
            case "v2/barcode/scan/repair": return scanRepair(q);
            case "app/checkUpdate.api": return update(q.get("type"));
            default: throw new Fail(404, "no route " + r, null);
        }
    }

    // --- accounts

    static Object login(Map<String, String> q, HttpExchange ex) {
        User u = byLogin(str(q, "username"));
        if (u == null) throw fail(1003, "用户不存在");
        if (!u.Password.equals(str(q, "password"))) throw fail(1004, "密码错误");
        if (u.EnableState == 0) throw fail(1009, "账号已被禁用");
        String device = str(q, "device");
        // One device at a time: the user's sessions on another device answer 1051 from now on.
        for (Session s : db.sessions.values()) {
            if (s.userPk.equals(u.Pk) && !device.isEmpty() && !s.device.isEmpty() && !device.equals(s.device)) s.superseded = true;
        }
        ex.getResponseHeaders().set("authentication", newSession(u, device));
        return ok(userJson(u));
    }

    static Object register(JsonObject b) {
        String phone = s(b, "phone"), name = s(b, "username"), pwd = s(b, "password"), type = s(b, "type");
        if (phone.isEmpty() || name.isEmpty() || pwd.isEmpty()) throw fail(1002, "请填写完整的注册信息");
        if (!PHONE.matcher(phone).matches()) throw fail(1002, "手机号格式不正确");
        String key = checkCode(phone, 2, s(b, "smsVCode"));
        if (byTarget(phone) != null) throw fail(1005, "该手机号已注册");
        if (byLogin(name) != null) throw fail(1007, "用户名已存在");
        db.codes.remove(key);
        db.users.add(make(User.class, "Pk", hex32(), "UserName", name, "Phone", phone, "Password", pwd, "UserType",
                type.isEmpty() ? 1 : Integer.parseInt(type), "Recommender", s(b, "recommender"), "RegisterTime", fmt(now()),
                "InviteCode", hex32().substring(0, 6).toUpperCase()));
        return ok(null);
    }

    /** Types: 2 register, 3 forgotten password, 5 the current phone or email (maybe masked), 6 a new one. */
    static Object sendsms(String t, int type) {
        boolean masked = t.contains("****");
        if (type != 2 && type != 3 && type != 5 && type != 6 || masked && type != 5) throw fail(1002, "参数错误");
        if (t.isEmpty() || !masked && !(t.contains("@") ? EMAIL : PHONE).matcher(t).matches()) throw fail(1001, "短信发送失败");
        User o = byTarget(t);
        if (type == 2 && o != null) throw fail(1008, "该手机号已注册");
        if (type == 3 && o == null) throw fail(1008, "该手机号未注册");
        if (type == 5 && o == null) throw fail(1008, "该手机号或邮箱未绑定账号");
        if (type == 6 && o != null) throw fail(1010, "该手机号或邮箱已被使用");
        String code = String.format("%06d", RND.nextInt(1000000));
        db.codes.put(type + ":" + t, new Ticket(code, now() + 10 * MINUTE));
        db.lastCodes.put(t, code);
        if (masked) db.lastCodes.put(t.contains("@") ? o.Email : o.Phone, code);
        return ok(code);
    }

    /** Checks a code issued to target for type and gives its key; the caller removes it on success. */
    static String checkCode(String target, int type, String code) {
        Ticket c = db.codes.get(type + ":" + target);
        if (c == null || c.expires < now() || !c.value.equals(code)) throw fail(1006, "验证码错误或已过期");
        return type + ":" + target;
    }

    static Object changePwd(Map<String, String> q) {
        String phone = str(q, "phone"), pwd = str(q, "newPwd");
        User u = phone.contains("****") ? null : byTarget(phone);
        if (u == null) throw fail(1003, "该手机号未注册");
        if (pwd.isEmpty()) throw fail(1002, "请输入新密码");
        String key = checkCode(phone, 3, str(q, "smscode"));
        if (pwd.equals(u.Password)) throw fail(10005, "新密码不能与原密码一致");
        db.codes.remove(key);
        u.Password = pwd;
        db.sessions.values().removeIf(s -> s.userPk.equals(u.Pk));
        return ok("");
    }

    /** Step 1 of changing the phone or email: the current one, verified by a type-5 code, gives a ticket. */
    static Object validate(User u, String target, String vcode) {
        if (!matches(target, u.Phone) && !matches(target, u.Email)) throw fail(1002, "手机号或邮箱与当前账号不符");
        db.codes.remove(checkCode(target, 5, vcode));
        String ticket = hex32();
        db.tickets.put(ticket, new Ticket(u.Pk, now() + 10 * MINUTE));
        return ok(ticket);
    }

    static Object updatePhone(User u, Map<String, String> q) {
        String v = str(q, "newPhone"), step1 = str(q, "step1");
        boolean email = v.contains("@");
        if (!(email ? EMAIL : PHONE).matcher(v).matches()) throw fail(1002, email ? "邮箱格式不正确" : "手机号格式不正确");
        if (byTarget(v) != null) throw fail(1010, "该手机号或邮箱已被使用");
        Ticket t = db.tickets.get(step1);
        // Replacing a bound value needs the ticket of step 1; a first email binding does not.
        if (!empty(email ? u.Email : u.Phone) && (t == null || t.expires < now() || !t.value.equals(u.Pk))) {
            throw fail(1011, "请先验证原手机号或邮箱");
        }
        db.codes.remove(checkCode(v, 6, str(q, "vcode")));
        db.tickets.remove(step1);
        if (email) u.Email = v; else u.Phone = v;
        u.ModifiedTime = fmt(now());
        return ok(v);
    }

    static Object certify(User u, JsonObject b) {
        String name = s(b, "name"), id = s(b, "certid"), img1 = s(b, "img1"), img2 = s(b, "img2");
        if (name.isEmpty() || !CERT.matcher(id).matches()) throw fail(1002, "请填写正确的姓名和身份证号");
        if (u.State == 1 || u.State == 2) throw fail(3005, "认证信息已提交，请勿重复提交");
        for (String img : new String[]{img1, img2}) {
            Upload up = db.uploads.get(img);
            if (up == null || !up.owner.equals(u.Pk)) throw fail(2001, "请先上传证件照片");
        }
        for (User o : db.users) {
            if (o != u && id.equalsIgnoreCase(o.CertID) && o.State == 2) throw fail(1010, "该身份证号已被认证");
        }
        u.Name = name;
        u.CertID = id;
        u.CertImg1 = img1;
        u.CertImg2 = img2;
        u.State = 1;
        u.SubmitTime = fmt(now());
        return ok("");
    }

    /** Stores the multipart part "file" and gives its path under res/. */
    static Object upload(User u, String contentType, byte[] body) {
        int i = contentType == null ? -1 : contentType.indexOf("boundary=");
        String boundary = i < 0 ? null : "--" + contentType.substring(i + 9).replace("\"", "");
        for (String part : i < 0 ? new String[0] : new String(body, LATIN1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"file\"")) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            if (data.isEmpty()) break;
            Matcher ext = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)\"").matcher(head);
            Matcher mime = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            Upload up = new Upload(u.Pk, mime.find() ? mime.group(1).trim() : "application/octet-stream", data.getBytes(LATIN1));
            String path = "upload/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + hex32()
                    + (ext.find() ? ext.group(1).toLowerCase() : ".png");
            db.uploads.put(path, up);
            return ok(path);
        }
        throw fail(2001, "上传失败");
    }

    static Object portrait(User u, String resid) {
        Upload up = db.uploads.get(resid);
        if (up == null || !up.owner.equals(u.Pk)) throw fail(2001, "图片不存在，请重新上传");
        u.Portrait = resid;
        return ok(resid);
    }

    // --- WeChat

    /** WeChat's code exchange: a seeded code gives its user, any other code an openid made from it. */
    static Object wxToken(String code) {
        if (code.isEmpty()) return map("errcode", 40029, "errmsg", "invalid code");
        WxUser w = null;
        // Any non-empty code is accepted, and the same code can be exchanged again and again for
        // the same identity. WeChat's own endpoint takes a code only once, and only for a few
        // minutes after it is issued.
        for (WxUser x : db.wxUsers) if (code.equals(x.code)) w = x;
        if (w == null) w = make(WxUser.class, "openid", "oWx-" + code, "unionid", "uWx-" + code, "nickname", "微信用户" + code,
                "headimgurl", "seed/wx-head.png");
        String token = hex32();
        // Tokens stored here never expire, despite expires_in. A WeChat access token is good for
        // those 7200 seconds only.
        db.wxTokens.put(token, w);
        // The answer lacks the refresh_token and scope that WeChat returns with every successful
        // exchange.
        return map("access_token", token, "expires_in", 7200, "openid", w.openid, "unionid", w.unionid);
    }

    static Object wxInfo(WxUser w, String openid) {
        if (w == null || !w.openid.equals(openid)) return map("errcode", 40001, "errmsg", "invalid credential");
        // WeChat's userinfo also returns sex, province, city, country and privilege. Only these
        // four fields come back here.
        return map("openid", w.openid, "unionid", w.unionid, "nickname", w.nickname, "headimgurl", base() + "res/" + w.headimgurl);
    }

    /** The account bound to a WeChat identity gets a session; an unbound one a ticket for binduser. */
    static Object wxLogin(String openid, String unionid) {
        if (openid.isEmpty() && unionid.isEmpty()) throw fail(1002, "缺少微信授权信息");
        for (User u : db.users) {
            if (!openid.isEmpty() && openid.equals(u.Weixin) || !unionid.isEmpty() && unionid.equals(u.WeixinExt)) {
                return ok(map("login", true, "isLogin", true, "token", newSession(u, ""), "userPK", u.Pk));
            }
        }
        String token = hex32();
        db.pending.put(token, new String[]{openid, unionid});
        return ok(map("login", false, "isLogin", false, "token", token));
    }

    static Object wxBind(User u, String token) {
        String[] p = token == null ? null : db.pending.get(token);
        if (p == null) {
            // An identity bound already came back as a session of its account.
            Session s = token == null ? null : db.sessions.get(token);
            if (s == null) throw fail(1002, "授权信息已失效，请重新授权");
            if (!s.userPk.equals(u.Pk)) throw fail(1010, "该微信已绑定其他账号");
            return ok("已绑定");
        }
        for (User o : db.users) if (o != u && !p[0].isEmpty() && p[0].equals(o.Weixin)) throw fail(1010, "该微信已绑定其他账号");
        u.Weixin = p[0];
        u.WeixinExt = p[1];
        db.pending.remove(token);
        return ok("绑定成功");
    }

    // --- jobs

    static Object banners(String regiontype) {
        List<Banner> l = new ArrayList<>();
        for (Banner b : db.banners) if (regiontype == null || regiontype.equals(b.regiontype)) l.add(b);
        l.sort((a, b) -> a.displayorder - b.displayorder);
        return ok(l);
    }

    static List<Job> published() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Job> l = new ArrayList<>();
        for (Job j : db.jobs) if (j.enablestate == 2 && (empty(j.stopdate) || j.stopdate.compareTo(today) >= 0)) l.add(j);
        return l;
    }

    /** Published jobs, those of the caller's preferred categories when any match. */
    static Object hotJobs(User u, Map<String, String> q) {
        List<Job> l = published();
        if (u != null) {
            Set<String> cats = new HashSet<>();
            for (Pref p : db.prefs) if (p.pk_user.equals(u.Pk)) cats.add(p.pk_archives_category);
            List<Job> mine = new ArrayList<>();
            for (Job j : l) if (under(j.pk_archives_category, cats)) mine.add(j);
            if (!mine.isEmpty()) l = mine;
        }
        return paged(jobRows(l, dbl(q, "lat"), dbl(q, "lon")), q);
    }

    static Object filterJobs(Map<String, String> q) {
        String pub = str(q, "publishuser"), et = str(q, "pk_archives_employee_type"), area = str(q, "area_detail");
        String kw = q.containsKey("keyword") ? str(q, "keyword") : str(q, "postname");
        Set<String> cats = csv(str(q, "pk_archives_category"));
        List<Job> l = new ArrayList<>();
        for (Job j : published()) {
            if (!pub.isEmpty() && !pub.equals(j.publishuser)) continue;
            if (!cats.isEmpty() && !under(j.pk_archives_category, cats)) continue;
            if (!et.isEmpty() && CONTRACT.equals(et) != CONTRACT.equals(j.pk_archives_employee_type)) continue;
            if (!area.isEmpty() && !has(j.area_detail, area) && !has(j.area_id, area)) continue;
            if (!kw.isEmpty() && !has(j.postname, kw) && !has(user(j.publishuser).Name, kw)) continue;
            l.add(j);
        }
        return paged(jobRows(l, dbl(q, "lat"), dbl(q, "lon")), q);
    }

    /** JobBean rows, nearest first when a location is given, then newest first. */
    static List<Object> jobRows(List<Job> jobs, double lat, double lon) {
        List<Job> l = new ArrayList<>(jobs);
        l.sort((a, b) -> dist(a, lat, lon) != dist(b, lat, lon) ? Long.compare(dist(a, lat, lon), dist(b, lat, lon))
                : Long.compare(b.publishdate, a.publishdate));
        List<Object> out = new ArrayList<>();
        for (Job j : l) {
            User c = user(j.publishuser);
            out.add(map("JobPublishPk", String.valueOf(j.pk_recruit_job_publish), "JobName", j.postname, "PublishPk", j.publishuser,
                    "CompanyName", c.Name, "Portrait", c.Portrait, "CategoryPk", j.pk_archives_category,
                    "CategoryName", catName(j.pk_archives_category), "EmployeePk", j.pk_archives_employee_type,
                    "EmployeeName", name(db.employeeTypes, j.pk_archives_employee_type), "SettlementPk", j.pk_archives_settlement_type,
                    "SettlementName", name(db.settlements, j.pk_archives_settlement_type),
                    "MachinecategoryPk", j.pk_archives_machinecategory,
                    "MachinecategoryName", name(db.machines, j.pk_archives_machinecategory), "Price", j.price, "Daysalary", j.daysalary,
                    "StartMonthSalary", j.startmonthsalary, "EndMonthSalary", j.endmonthsalary, "Workdemandnumber", j.workdemandnumber,
                    "Experience", j.experience, "AreaID", j.area_id, "AreaDetail", j.area_detail, "Latitude", j.latitude,
                    "Longitude", j.longitude, "distance", dist(j, lat, lon), "Publishdate", fmt(j.publishdate),
                    "Contactperson", j.contactperson, "Contactphone", j.contactphone, "Contactispublic", j.contactispublic,
                    "JobDescription", j.jobdescription));
        }
        return out;
    }

    /** Metres from (lat, lon) to the job; 0 when no location is known. */
    static long dist(Job j, double lat, double lon) {
        if (lat == 0 && lon == 0) return 0;
        double a = Math.pow(Math.sin(Math.toRadians(j.latitude - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(j.latitude)) * Math.pow(Math.sin(Math.toRadians(j.longitude - lon) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    /** The job under its own keys, with the names of what it refers to. */
    static JsonObject jobJson(Job j) {
        JsonObject o = GSON.toJsonTree(j).getAsJsonObject();
        User c = user(j.publishuser);
        String employee = name(db.employeeTypes, j.pk_archives_employee_type), settle = name(db.settlements, j.pk_archives_settlement_type);
        put(o, "companyname", c.Name, "portrait", c.Portrait, "catory_name", catName(j.pk_archives_category),
                "employee_name", employee, "employee_type", employee, "name", settle, "SettlementName", settle,
                "settlement_type", settle, "machine_name", name(db.machines, j.pk_archives_machinecategory));
        return o;
    }

    static JsonObject jobDetail(Job j, User u) {
        JsonObject o = jobJson(j);
        Company c = company(j.publishuser);
        if (c != null) put(o, "companytype", c.CompanyType, "companyscale", c.CompanyScale, "industry", c.Industry,
                "briefintroduction", c.Briefintroduction, "detail", c.Detail);
        boolean fav = false;
        for (Fav f : db.favourites) fav |= u != null && f.pk_user.equals(u.Pk) && f.job == j.pk_recruit_job_publish;
        int n = 0;
        for (Apply a : db.applies) if (a.pk_recruit_job_publish == j.pk_recruit_job_publish) n++;
        put(o, "areaname", j.area_id, "isInterest", fav ? "Y" : "N", "applayuserscount", n);
        return o;
    }

    /** The category tree; type picks top categories of that type when there are any. */
    static List<JsonObject> categories(int type) {
        boolean known = false;
        for (Cat c : db.categories) known |= empty(c.parent_id) && c.type == type;
        return tree("", known ? type : null);
    }

    static List<JsonObject> tree(String parent, Integer type) {
        List<Cat> l = new ArrayList<>();
        for (Cat c : db.categories) {
            if (c.enablestate == 1 && parent.equals(c.parent_id == null ? "" : c.parent_id) && (type == null || c.type == type)) l.add(c);
        }
        l.sort((a, b) -> a.displayorder - b.displayorder);
        List<JsonObject> out = new ArrayList<>();
        for (Cat c : l) {
            JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
            o.add("children", GSON.toJsonTree(tree(c.pk_archives_category, null)));
            out.add(o);
        }
        return out;
    }

    /** Whether the category or one of its parents is in cats. */
    static boolean under(String cat, Set<String> cats) {
        for (Cat c = cat(cat); c != null; c = cat(c.parent_id)) if (cats.contains(c.pk_archives_category)) return true;
        return false;
    }

    static List<Object> prefs(User u) {
        List<Object> l = new ArrayList<>();
        for (Pref p : db.prefs) {
            if (p.pk_user.equals(u.Pk)) l.add(map("pk_recruit_account_category", p.pk_recruit_account_category,
                    "pk_archives_category", p.pk_archives_category, "catory_name", catName(p.pk_archives_category),
                    "categorymonth", p.categorymonth, "pk_user", u.Pk));
        }
        return l;
    }

    /** Replaces the preferred categories (at most 3): an array of pks or of {pk_archives_category, categorymonth}, maybe wrapped. */
    static Object savePrefs(User u, JsonElement b) {
        for (String k : new String[]{"categorys", "categories", "list", "data"}) {
            if (b.isJsonObject() && b.getAsJsonObject().has(k)) b = b.getAsJsonObject().get(k);
        }
        if (!b.isJsonArray()) throw fail(1002, "参数错误");
        List<Pref> l = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : b.getAsJsonArray()) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
            String pk = o != null ? s(o, "pk_archives_category") : e.getAsString();
            if (cat(pk) == null) throw fail(1002, "工种不存在");
            if (!seen.add(pk)) continue;
            l.add(make(Pref.class, "pk_recruit_account_category", hex32(), "pk_user", u.Pk, "pk_archives_category", pk,
                    "categorymonth", o != null && o.has("categorymonth") ? o.get("categorymonth").getAsInt() : 0));
        }
        if (l.size() > 3) throw fail(1002, "最多选择3个工种");
        db.prefs.removeIf(p -> p.pk_user.equals(u.Pk));
        db.prefs.addAll(l);
        List<String> ids = new ArrayList<>();
        for (Pref p : l) ids.add(p.pk_recruit_account_category);
        return ok(ids);
    }

    static Object favourite(User u, String jobPk, boolean cancel) {
        Job j = needJob(jobPk);
        boolean had = db.favourites.removeIf(f -> f.pk_user.equals(u.Pk) && f.job == j.pk_recruit_job_publish);
        if (!cancel) db.favourites.add(make(Fav.class, "pk_user", u.Pk, "job", j.pk_recruit_job_publish));
        return ok(cancel ? (had ? "已取消收藏" : "未收藏") : "收藏成功");
    }

    static Object deliver(User u, Map<String, String> q) {
        Job j = needJob(q.get("jobPublishPk"));
        if (j.enablestate != 2) throw fail(3003, "该职位暂未开放");
        if (u.UserType != 1) throw fail(3005, "企业账号不能投递");
        for (Apply a : db.applies) {
            if (a.pk_user.equals(u.Pk) && a.pk_recruit_job_publish == j.pk_recruit_job_publish && ACTIVE.contains(a.enablestate)) {
                throw fail(3002, "您已投递过该职位");
            }
        }
        Apply a = make(Apply.class, "pk_job_userapply", "ap-" + hex32().substring(0, 12), "pk_recruit_job_publish",
                j.pk_recruit_job_publish, "pk_user", u.Pk, "deliveredtime", now(), "deliverednote", str(q, "note"),
                "invitinguser", q.get("invitinguser"));
        db.applies.add(a);
        message(1, 2, u.Pk, j.publishuser, a.pk_job_userapply, name(u) + "投递了「" + j.postname + "」", j.postname);
        return ok(a.pk_job_userapply);
    }

    /** My applications: contract work for the contract type, all other work for any other value; states as a list. */
    static Object deliveries(User u, Map<String, String> q) {
        boolean contract = CONTRACT.equals(str(q, "pk_archives_employee_type"));
        Set<String> states = csv(str(q, "enablestate"));
        List<Apply> l = new ArrayList<>();
        for (Apply a : db.applies) {
            Job j = job(a.pk_recruit_job_publish);
            if (a.pk_user.equals(u.Pk) && j != null && contract == CONTRACT.equals(j.pk_archives_employee_type)
                    && (states.isEmpty() || states.contains(String.valueOf(a.enablestate)))) l.add(a);
        }
        l.sort((a, b) -> Long.compare(b.deliveredtime, a.deliveredtime));
        List<Object> rows = new ArrayList<>();
        for (Apply a : l) {
            Job j = job(a.pk_recruit_job_publish);
            JsonObject o = jobJson(j);
            o.addProperty("distance", dist(j, dbl(q, "lat"), dbl(q, "lon")));
            merge(o, GSON.toJsonTree(a));
            rows.add(o);
        }
        return paged(rows, q);
    }

    static Apply ownApply(User u, String pk) {
        for (Apply a : db.applies) if (a.pk_job_userapply.equals(pk) && a.pk_user.equals(u.Pk)) return a;
        throw fail(3004, "申请记录不存在");
    }

    static Object remind(User u, String applyPk) {
        Apply a = ownApply(u, applyPk);
        Job j = job(a.pk_recruit_job_publish);
        if (j == null) throw fail(3001, "工作不存在");
        if ("2".equals(a.paystate)) throw fail(3046, "企业已支付");
        message(2, 3, u.Pk, j.publishuser, a.pk_job_userapply, name(u) + "提醒您支付「" + j.postname + "」的工资", j.postname);
        return ok("已提醒企业");
    }

    /** The worker confirms wages the company paid (paystate 2): the wage reaches the balance, 6 becomes 7. */
    static Object confirmPay(User u, String applyPk) {
        Apply a = ownApply(u, applyPk);
        if (a.received) throw fail(3005, "已确认收款");
        if (!"2".equals(a.paystate)) throw fail(3005, "企业尚未支付工资");
        Job j = job(a.pk_recruit_job_publish);
        a.received = true;
        u.AvailableMoney += a.wage;
        u.InMoney += a.wage;
        if (a.enablestate == 6) a.enablestate = 7;
        message(2, 3, j.publishuser, u.Pk, a.pk_job_userapply, "您已确认收到「" + j.postname + "」工资" + a.wage + "元",
                j.postname);
        return ok("");
    }

    static Object companyDetail(String pk) {
        User u = user(pk);
        Company c = company(pk);
        if (u == null || u.UserType != 2 || c == null) throw fail(1003, "企业不存在");
        List<Assess> l = new ArrayList<>();
        for (Assess a : db.assessments) if (pk.equals(a.publishuser)) l.add(a);
        return ok(map("companyDetail", c, "recruitJobAssessments", l));
    }

    /** Average stars of the workers' assessments of a company, 0 without any. */
    static Object assessCore(String pk) {
        double[] sum = new double[3];
        int n = 0;
        for (Assess a : db.assessments) {
            if (!a.publishuser.equals(pk)) continue;
            sum[0] += a.star1;
            sum[1] += a.star2;
            sum[2] += a.star3;
            n++;
        }
        for (int i = 0; i < 3; i++) sum[i] = n == 0 ? 0 : Math.round(sum[i] * 10 / n) / 10.0;
        return ok(map("star1", sum[0], "star2", sum[1], "star3", sum[2]));
    }

    // --- messages

    static void message(int type, int lable, String sender, String receiver, String source, String content, String postname) {
        db.messages.add(make(Msg.class, "PK", "msg-" + hex32().substring(0, 12), "type", type, "MsgLable", lable, "Sender", sender,
                "Receiver", receiver, "Source", source, "Content", content, "postname", postname, "SendTime", now()));
    }

    /** Both shapes the app reads (SystemMsgBean/ReadMsgBean and ReceivMsgBean) in one object. */
    static Map<String, Object> msgJson(Msg m) {
        User s = user(m.Sender);
        String sender = s == null ? "系统消息" : name(s), detail = m.Detail != null ? m.Detail : m.Content;
        Map<String, Object> o = map("PK", m.PK, "pk_inform_message", m.PK, "Sender", m.Sender, "sender", m.Sender,
                "sendUser", sender, "username", sender, "name", sender, "Receiver", m.Receiver, "receiver", m.Receiver,
                "Source", m.Source, "pk_source", m.Source, "Content", m.Content, "outmessage", m.Content, "Detail", detail,
                "detail", detail, "SendTime", fmt(m.SendTime), "sendtime", m.SendTime,
                "ReadTime", m.ReadTime == 0 ? null : fmt(m.ReadTime), "readtime", m.ReadTime, "State", m.State,
                "enablestate", String.valueOf(m.State), "MsgLable", m.MsgLable, "messagetype", String.valueOf(m.type),
                "postname", m.postname, "phone", s == null ? null : s.Phone, "portrait", s == null ? null : s.Portrait,
                "category", new ArrayList<>(), "machine", new ArrayList<>());
        for (Apply a : db.applies) {
            if (a.pk_job_userapply.equals(m.Source)) o.putAll(map("applyPk", a.pk_job_userapply, "applyState", a.enablestate,
                    "userapplyState", a.enablestate, "jobPk", String.valueOf(a.pk_recruit_job_publish)));
        }
        return o;
    }

    /** type 0 all, 1 recruit, 2 pay, 3 system; entablestate 0 any, 2 unread, 3 read; newest first. */
    static Object messages(User u, Map<String, String> q) {
        int state = num(q, "entablestate", 0), type = num(q, "type", 0);
        List<Msg> l = new ArrayList<>();
        for (Msg m : db.messages) {
            if (u.Pk.equals(m.Receiver) && (type == 0 || m.type == type) && (state == 0 || m.State == state)) l.add(m);
        }
        l.sort((a, b) -> Long.compare(b.SendTime, a.SendTime));
        List<Object> rows = new ArrayList<>();
        for (Msg m : l) rows.add(msgJson(m));
        return paged(rows, q);
    }

    static Object readMessage(User u, String pk) {
        for (Msg m : db.messages) {
            if (!m.PK.equals(pk) || !u.Pk.equals(m.Receiver)) continue;
            m.State = 3;
            if (m.ReadTime == 0) m.ReadTime = now();
            return ok(msgJson(m));
        }
        throw fail(4001, "消息不存在");
    }

    static Object countMsg(User u) {
        int[] n = new int[4];
        for (Msg m : db.messages) {
            if (u.Pk.equals(m.Receiver) && m.State == 2) {
                n[0]++;
                n[m.type]++;
            }
        }
        return ok(map("total", n[0], "recruit", n[1], "pay", n[2], "system", n[3]));
    }

    static Object imUser(String pk) {
        User u = user(pk);
        if (u == null) throw new Fail(1003, "用户不存在", map("id", pk, "name", "用户", "litpic", ""));
        return ok(map("id", u.Pk, "name", name(u), "litpic", u.Portrait == null ? "" : u.Portrait));
    }

    // --- production scanning

    /** The worker behind an ID number; only a certified worker may scan. */
    static User worker(String certid) {
        for (User u : db.users) if (!empty(certid) && certid.equalsIgnoreCase(u.CertID) && u.State == 2) return u;
        throw fail(5005, "身份未认证，无法扫描");
    }

    static Packet packet(String barcode) {
        for (Packet p : db.packets) if (p.Barcode.equals(barcode)) return p;
        throw fail(5001, "条码不存在");
    }

    static Repair repair(String barcode) {
        for (Repair r : db.repairs) if (r.RepairBarcode.equals(barcode)) return r;
        throw fail(5001, "返修条码不存在");
    }

    static Order order(Packet p) {
        for (Order o : db.orders) if (o.OrderNo.equals(p.OrderNo)) return o;
        throw fail(5001, "订单不存在");
    }

    static Proc proc(Packet p, String id) {
        for (Proc pr : order(p).procedures) if (pr.ProcedureID.equals(id)) return pr;
        throw fail(5002, "工序不存在");
    }

    static Scan lastScan(String barcode, String procedureId) {
        Scan s = null;
        for (Scan x : db.scans) if (x.barcode.equals(barcode) && procedureId.equals(x.ProcedureID)) s = x;
        return s;
    }

    static void record(String kind, String barcode, String procedureId, User w, int number) {
        db.scans.add(make(Scan.class, "kind", kind, "barcode", barcode, "ProcedureID", procedureId, "pk_user", w.Pk, "Number", number,
                "time", now()));
    }

    static JsonObject orderJson(Order o, Object... kv) {
        JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
        j.remove("procedures");
        put(j, kv);
        return j;
    }

    /** The packet's route, each procedure with who scanned it for this packet ("" when nobody). */
    static Object procedures(Packet p) {
        List<Object> l = new ArrayList<>();
        for (Proc pr : order(p).procedures) {
            Scan s = lastScan(p.Barcode, pr.ProcedureID);
            l.add(map("ProcedureID", pr.ProcedureID, "WorkName", pr.WorkName, "WorkNo", pr.WorkNo, "WorkType", pr.WorkType,
                    "ScanUser", s == null ? "" : name(user(s.pk_user)), "Number", s == null ? 0 : s.Number,
                    "ScanTime", s == null ? "" : fmt(s.time), "IsSelected", false));
        }
        return ok(l);
    }

    static Object packetInfo(Packet p) {
        List<Proc> route = order(p).procedures;
        Proc next = route.get(route.size() - 1);
        for (int i = route.size() - 1; i >= 0; i--) if (lastScan(p.Barcode, route.get(i).ProcedureID) == null) next = route.get(i);
        return ok(orderJson(order(p), "Barcode", p.Barcode, "Num", p.Num, "WorkName", next.WorkName, "WorkNo", next.WorkNo,
                "WorkType", next.WorkType));
    }

    static Object repairInfo(Repair r) {
        return ok(orderJson(order(packet(r.barcode)), "RepairBarcode", r.RepairBarcode, "Barcode", r.barcode, "Num", r.Num,
                "WorkName", r.WorkName, "WorkNo", r.WorkNo));
    }

    /** Piece work: each procedure of a packet is claimed once, for the packet's quantity. */
    static Object scanDefault(Map<String, String> q) {
        User w = worker(q.get("certid"));
        Packet p = packet(q.get("barcode"));
        Proc pr = proc(p, str(q, "procedureID"));
        Scan s = lastScan(p.Barcode, pr.ProcedureID);
        if (s != null) throw fail(5003, "该工序已被" + name(user(s.pk_user)) + "扫描");
        record("default", p.Barcode, pr.ProcedureID, w, p.Num);
        return ok("扫描成功：" + pr.WorkName + " " + p.Num + "件");
    }

    /** Sorting: passed and faulty units out of the packet, which keeps the passed ones. */
    static Object scanSorting(Map<String, String> q) {
        User w = worker(q.get("certid"));
        Packet p = packet(q.get("barcode"));
        Proc pr = proc(p, str(q, "procedureID"));
        int pass = num(q, "passNum", -1), fault = num(q, "faultNum", 0);
        if (pass < 0 || fault < 0 || pass + fault > p.Num) throw fail(5004, "数量不正确");
        if (fault > 0 && !defect(q.get("faultCode"))) throw fail(5004, "请扫描次品类型条码");
        record("sorting", p.Barcode, pr.ProcedureID, w, pass + fault);
        p.Num = pass;
        return ok("分检完成：合格" + pass + "件，次品" + fault + "件");
    }

    static Object scanChangeBasket(Map<String, String> q) {
        User w = worker(q.get("certid"));
        Packet p = packet(q.get("barcode"));
        Proc pr = proc(p, str(q, "procedureID"));
        int pass = num(q, "passNum", 0);
        if (pass <= 0) throw fail(5004, "数量不正确");
        record("changebasket", p.Barcode, pr.ProcedureID, w, pass);
        p.Num = pass;
        return ok("改篮完成：" + pass + "件");
    }

    /** QC of a packet: defects, or a repair (a new "F" packet back to procedureCode's work), never both. */
    static Object scanQuality(Map<String, String> q) {
        User w = worker(q.get("certid"));
        Packet p = packet(q.get("barcode"));
        int fault = num(q, "faultnum", 0), repair = num(q, "repairnum", 0);
        if (fault < 0 || repair < 0 || fault + repair > p.Num) throw fail(5004, "数量不正确");
        if (fault > 0 && repair > 0) throw fail(5004, "返修和次品不能同时提交");
        if (fault > 0 && !defect(q.get("faultcode"))) throw fail(5004, "请扫描次品类型条码");
        Proc target = null;
        String qc = "";
        for (Proc pr : order(p).procedures) {
            if (pr.WorkType == 4) qc = pr.ProcedureID;
            else if (pr.WorkNo.equals(q.get("procedureCode"))) target = pr;
        }
        if (repair > 0 && target == null) throw fail(5002, "返修工序不存在");
        int pass = p.Num - fault - repair;
        record("quality", p.Barcode, qc, w, p.Num);
        if (repair == 0) return ok("质检完成：合格" + pass + "件，次品" + fault + "件");
        String code = null;
        for (int n = db.repairs.size() + 1; code == null || hasRepair(code); n++) code = String.format("F%04d", n);
        db.repairs.add(make(Repair.class, "RepairBarcode", code, "barcode", p.Barcode, "Num", repair, "WorkNo", target.WorkNo,
                "WorkName", target.WorkName));
        p.Num -= repair;
        return ok(code);
    }

    /** QC of a repair packet, which keeps the passed units. */
    static Object scanRepair(Map<String, String> q) {
        User w = worker(q.get("certid"));
        Repair r = repair(q.get("barcode"));
        int pass = num(q, "passnum", -1), fault = num(q, "faultnum", 0);
        if (pass < 0 || fault < 0 || pass + fault > r.Num) throw fail(5004, "数量不正确");
        record("repair", r.RepairBarcode, "", w, pass + fault);
        r.Num = pass;
        return ok("返修质检完成：合格" + pass + "件，次品" + fault + "件");
    }

    static boolean hasRepair(String barcode) {
        for (Repair r : db.repairs) if (r.RepairBarcode.equals(barcode)) return true;
        return false;
    }

    static boolean defect(String code) {
        for (Named d : db.defects) if (d.code.equals(code)) return true;
        return false;
    }

    static Object update(String type) {
        JsonObject v = null;
        for (JsonObject x : db.versions) if (v == null || x.get("type").getAsString().equals(type)) v = x;
        JsonObject data = new JsonParser().parse(v.toString()).getAsJsonObject();
        data.remove("type");
        data.addProperty("url", base() + data.get("url").getAsString());
        return ok(data);
    }

    // --- sessions and lookups

    static String newSession(User u, String device) {
        String token = hex32();
        db.sessions.put(token, make(Session.class, "userPk", u.Pk, "device", device, "expires", now() + 7 * 24 * 60 * MINUTE));
        return token;
    }

    /** The user of a token ("token" or "token:device:type"): 1050 unknown or expired, 1051 replaced on another device. */
    static User session(String token) {
        if (empty(token)) throw fail(1050, "请先登录");
        Session s = db.sessions.get(token.split(":")[0]);
        if (s == null || s.expires < now()) throw fail(1050, "登录信息失效，请重新登录");
        if (s.superseded) throw fail(1051, "账户已在其他设备登入,请重新登入");
        return need(user(s.userPk));
    }

    static User auth(HttpExchange ex) {
        return session(ex.getRequestHeaders().getFirst("authentication"));
    }

    static User optUser(HttpExchange ex) {
        try {
            return auth(ex);
        } catch (Fail f) {
            return null;
        }
    }

    /** The IM token handed to the IM stand-in: "im-" and the user's Pk. */
    static String imToken(User u) {
        return "im-" + u.Pk;
    }

    static User user(String pk) {
        for (User u : db.users) if (u.Pk.equals(pk)) return u;
        return null;
    }

    static User need(User u) {
        if (u == null) throw fail(1003, "用户不存在");
        return u;
    }

    static User byLogin(String name) {
        for (User u : db.users) if (!name.isEmpty() && (name.equals(u.Phone) || name.equals(u.UserName) || name.equals(u.Email))) return u;
        return null;
    }

    /** The user whose phone or email is target, which may be masked with "****". */
    static User byTarget(String target) {
        for (User u : db.users) if (matches(target, u.Phone) || matches(target, u.Email)) return u;
        return null;
    }

    static boolean matches(String target, String value) {
        if (empty(target) || empty(value)) return false;
        if (!target.contains("****")) return target.equals(value);
        String[] p = target.split("\\*\\*\\*\\*", 2);
        return value.length() >= p[0].length() + p[1].length() && value.startsWith(p[0]) && value.endsWith(p[1]);
    }

    static Company company(String pk) {
        for (Company c : db.companies) if (c.Pk.equals(pk)) return c;
        return null;
    }

    static Job job(int pk) {
        for (Job j : db.jobs) if (j.pk_recruit_job_publish == pk) return j;
        return null;
    }

    static Job needJob(String pk) {
        for (Job j : db.jobs) if (String.valueOf(j.pk_recruit_job_publish).equals(pk)) return j;
        throw fail(3001, "工作不存在");
    }

    static Cat cat(String pk) {
        for (Cat c : db.categories) if (c.pk_archives_category.equals(pk)) return c;
        return null;
    }

    static String catName(String pk) {
        return cat(pk) == null ? null : cat(pk).catory_name;
    }

    static String name(List<Named> l, String pk) {
        for (Named n : l) if (n.pk.equals(pk)) return n.name;
        return null;
    }

    static String name(User u) {
        return empty(u.Name) ? u.UserName : u.Name;
    }

    /** The NewUserBean record: no passwords, whole-number coordinates. */
    static JsonObject userJson(User u) {
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.remove("Password");
        o.remove("PayPassword");
        put(o, "Latitude", Math.round(u.Latitude), "Longitude", Math.round(u.Longitude), "IMToken", imToken(u));
        return o;
    }

    /** The stored profile under both spellings its readers use; State -1 none, 1 pending, 2 passed, 3 refused. */
    static JsonObject profileJson(User u) {
        JsonObject o = userJson(u);
        String[] alias = {"pk", "Pk", "username", "UserName", "name", "Name", "phone", "Phone", "email", "Email", "certID", "CertID",
                "certImg1", "CertImg1", "certImg2", "CertImg2", "areaDetail", "AreaDetail", "portrait", "Portrait", "invitecode",
                "InviteCode", "state", "State", "credits", "Credits", "availablemoney", "AvailableMoney", "inMoney", "InMoney",
                "freezemoney", "FreezeMoney", "userType", "UserType"};
        for (int i = 0; i < alias.length; i += 2) if (o.has(alias[i + 1])) o.add(alias[i], o.get(alias[i + 1]));
        if (u.PayPassword != null) put(o, "paypassword", "set", "PayPassword", "set");
        o.add("authentication", put(new JsonObject(), "state", u.State, "name", u.Name, "certid", u.CertID, "img1", u.CertImg1,
                "img2", u.CertImg2, "refusereason", u.Refusereason));
        if (company(u.Pk) != null) {
            merge(o, GSON.toJsonTree(company(u.Pk)));
        }
        return o;
    }

    // --- helpers

    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String message, Object data) {
            super(message, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message, null);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A record of class c with the given fields. */
    static <T> T make(Class<T> c, Object... kv) {
        return GSON.fromJson(GSON.toJsonTree(map(kv)), c);
    }

    static JsonObject merge(JsonObject o, JsonElement from) {
        for (Map.Entry<String, JsonElement> e : from.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static Map<String, Object> ok(Object data) {
        return map("code", 0, "errmsg", "", "data", data);
    }

    /** One page of a list (rows 10 unless asked) with the page object the lists read. */
    static Map<String, Object> paged(List<?> all, Map<String, String> q) {
        int rows = Math.max(1, num(q, "rows", 10)), page = Math.max(1, num(q, "page", 1)), total = all.size();
        int from = Math.min(total, (page - 1) * rows);
        Map<String, Object> m = ok(new ArrayList<>(all.subList(from, Math.min(total, from + rows))));
        m.put("page", map("page", page, "rows", rows, "total", total, "allpage", (total + rows - 1) / rows));
        return m;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return q;
    }

    /** Percent-decoding; OkHttp sends a space as %20, so "+" stays "+". */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String str(Map<String, String> q, String k) {
        return q.containsKey(k) ? q.get(k) : "";
    }

    static int num(Map<String, String> q, String k, int def) {
        try {
            return (int) Double.parseDouble(q.get(k));
        } catch (Exception e) {
            return def;
        }
    }

    static double dbl(Map<String, String> q, String k) {
        try {
            return Double.parseDouble(q.get(k));
        } catch (Exception e) {
            return 0;
        }
    }

    static Set<String> csv(String s) {
        Set<String> set = new HashSet<>();
        for (String v : s.split(",")) if (!v.trim().isEmpty()) set.add(v.trim());
        return set;
    }

    static boolean has(String s, String part) {
        return s != null && s.contains(part);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JsonElement json(byte[] body) {
        String s = new String(body, UTF8).trim();
        try {
            return s.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(s);
        } catch (Exception e) {
            throw fail(1002, "参数错误");
        }
    }

    static JsonObject obj(byte[] body) {
        JsonElement e = json(body);
        if (!e.isJsonObject()) throw fail(1002, "参数错误");
        return e.getAsJsonObject();
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String hex32() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A seeded image: a small solid square whose colour comes from its path. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Reads seed.json, where tables given as {cols, defaults, rows} become lists of objects. */
    static Db load() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            String text = new String(readAll(in), UTF8);
            JsonObject root = new JsonParser().parse(text).getAsJsonObject();
            expand(root);
            for (JsonElement o : root.getAsJsonArray("orders")) expand(o.getAsJsonObject());
            Db d = GSON.fromJson(root, Db.class);
            Matcher m = Pattern.compile("\"(seed/[^\"]+)\"").matcher(text);
            while (m.find()) d.images.add(m.group(1));
            return d;
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    static void expand(JsonObject root) {
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonObject() || !e.getValue().getAsJsonObject().has("cols")) continue;
            JsonObject t = e.getValue().getAsJsonObject();
            JsonArray cols = t.getAsJsonArray("cols"), rows = new JsonArray();
            for (JsonElement r : t.getAsJsonArray("rows")) {
                JsonObject o = new JsonObject();
                if (t.has("defaults")) merge(o, t.get("defaults"));
                for (int i = 0; i < cols.size(); i++) o.add(cols.get(i).getAsString(), r.getAsJsonArray().get(i));
                // A row may end with an object of further fields.
                if (r.getAsJsonArray().size() > cols.size()) merge(o, r.getAsJsonArray().get(cols.size()));
                rows.add(o);
            }
            e.setValue(rows);
        }
    }

    // --- state (field names are the JSON keys)

    static class User {
        String Pk, UserName, Password, PayPassword, Phone, Email, Name, CertID, CertImg1, CertImg2, Refusereason, SubmitTime,
                AuditTime, Portrait, InviteCode, Recommender, AreaID, AreaDetail, Weixin, WeixinExt, RegisterTime, ModifiedTime;
        int UserType = 1, EnableState = 1, State = -1, Credits;
        double AvailableMoney, FreezeMoney, InMoney, Latitude, Longitude;
    }

    static class Company {
        String Pk, CompanyName, CompanyType, CompanyScale, Industry, ContactPerson, Briefintroduction, Detail, TitleImage,
                Image1, Image2, Image3, Image4, Image5;
    }

    static class Named {
        String pk, code, name;
    }

    static class Cat {
        String pk_archives_category, parent_id, catory_code, catory_name, creator;
        int level, displayorder, enablestate, type;
        long creationtime;
    }

    static class Job {
        int pk_recruit_job_publish, startmonthsalary, endmonthsalary, workdemandnumber, experience, enablestate;
        String publishuser, postname, pk_archives_category, pk_archives_machinecategory, pk_archives_employee_type,
                pk_archives_settlement_type, isdiscuss, paytype, contactperson, contactphone, contactispublic, jobdescription,
                welfare, stopdate, area_id, area_detail, sampleimage1, sampleimage2, sampleimage3;
        double price, daysalary, latitude, longitude;
        long publishdate, workbegintime, workendtime;
    }

    static class Apply {
        String pk_job_userapply, pk_user, paystate = "0", deliverednote, dealnote, invitinguser;
        int pk_recruit_job_publish, enablestate = 1, messagestate;
        double wage;
        boolean received;
        long deliveredtime, dealtime;
    }

    static class Fav {
        String pk_user;
        int job;
    }

    static class Pref {
        String pk_recruit_account_category, pk_user, pk_archives_category;
        int categorymonth;
    }

    static class Assess {
        String pk_job_userapply, publishuser, pk_user, content;
        float star1, star2, star3;
        long time;
    }

    static class Banner {
        String name, bannerimage, dealurl, regiontype;
        int displayorder;
    }

    static class Msg {
        String PK, Sender, Receiver, Source, Content, Detail, postname;
        int type, MsgLable, State = 2;
        long SendTime, ReadTime;
    }

    static class WxUser {
        String code, openid, unionid, nickname, headimgurl;
    }

    static class Proc {
        String ProcedureID, WorkNo, WorkName;
        int WorkType;
    }

    static class Order {
        String OrderNo, MaterialName, MaterialNo, MaterialSpec, MaterialType, Color, Size;
        List<Proc> procedures = new ArrayList<>();
    }

    static class Packet {
        String Barcode, OrderNo;
        int Num;
    }

    static class Repair {
        String RepairBarcode, barcode, WorkNo, WorkName;
        int Num;
    }

    static class Scan {
        String kind, barcode, ProcedureID, pk_user;
        int Number;
        long time;
    }

    static class Upload {
        final String owner, mime;
        final byte[] bytes;

        Upload(String owner, String mime, byte[] bytes) {
            this.owner = owner;
            this.mime = mime;
            this.bytes = bytes;
        }
    }

    static class Session {
        String userPk, device;
        long expires;
        boolean superseded;
    }

    static class Ticket {
        final String value;
        final long expires;

        Ticket(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    static class Db {
        List<User> users = new ArrayList<>();
        List<Company> companies = new ArrayList<>();
        List<Named> employeeTypes = new ArrayList<>(), settlements = new ArrayList<>(), machines = new ArrayList<>(),
                defects = new ArrayList<>();
        List<Cat> categories = new ArrayList<>();
        List<Job> jobs = new ArrayList<>();
        List<Apply> applies = new ArrayList<>();
        List<Fav> favourites = new ArrayList<>();
        List<Pref> prefs = new ArrayList<>();
        List<Assess> assessments = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        List<JsonObject> versions = new ArrayList<>();
        List<WxUser> wxUsers = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Packet> packets = new ArrayList<>();
        List<Repair> repairs = new ArrayList<>();
        List<Scan> scans = new ArrayList<>();
        transient Map<String, Session> sessions = new HashMap<>();
        transient Map<String, Ticket> codes = new HashMap<>(), tickets = new HashMap<>();
        transient Map<String, String> lastCodes = new HashMap<>();
        transient Map<String, String[]> pending = new HashMap<>();
        transient Map<String, WxUser> wxTokens = new HashMap<>();
        transient Map<String, Upload> uploads = new HashMap<>();
        transient Set<String> images = new HashSet<>();
    }
}
