// Stands in for the app's API server (NetTask.url): one POST form field `data` = AESUtil.encrypt(JSON request),
// dispatched on its `act`, answered as {"result","msg","data"}. In-memory state seeded from api-data.json
// (users, follows, blacklist, cities, meet-ups, sign-ups, comments, wallet); GET /img/... serves placeholder images.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.com.alrorix.utils.AESUtil;

public class ApiServer {

    static class Version { int current; int forced_min; String version_url; String msg; }

    static class User {
        String user_id, phone, password, nick, sex, photo, birthday, height, job, feeling, city, sign, type, exp, from, utid, step;
        String isSentMsg, isSentIM_JuApply, isSentIM_JuInvite, isSentIM_att_ResHaveJu, isSentIM_att_UserHaveJu;
        double rmb;
        int star;
        List<Map<String, String>> wallet = new ArrayList<>(), coupons = new ArrayList<>(), cash = new ArrayList<>();
        long regTime, lastLogin;
        String session;
    }

    static class Ju {
        String ju_id, host, title, ju_cost, ju_money, type, user_sex, res_id, res_name, res_address, res_lat, res_lng,
                res_phone, res_photo, res_money, res_categories, city_id, status;
        double in_hours;
        int user_num, browse;
        long time, created;
    }

    static class SignUp { String ju_id, user_id; boolean accepted, paid; long time; }

    static class Comment { String comment_id, ju_id, user_id, content, reply_uid; double hours_ago; long time; }

    static class Db {
        Version version;
        Map<String, String> ad, wxpay;
        List<Map<String, String>> cities;
        Map<String, List<Map<String, String>>> areas;
        Map<String, List<String>> cuisines;
        List<User> users;
        List<String[]> follows, blacklist;
        List<Ju> meetups;
        List<SignUp> signups;
        List<Comment> comments;
        List<Map<String, String>> suggestions = new ArrayList<>(), reports = new ArrayList<>(), orders = new ArrayList<>();
    }

    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    static final Charset GBK = Charset.forName("GBK");
    static final Random rnd = new Random();
    static HttpServer http;
    static int port;
    static Db db;
    static int nextId;
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();

    public static synchronized int start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            http.createContext("/", ApiServer::exchange);
            http.start();
            port = http.getAddress().getPort();
            reset();
        }
        return port;
    }

    /** Reloads the seed: every change made since is gone. */
    public static synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            db = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Db.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ImServer.reset();
        long now = now(), hour = now / 3600 * 3600;
        for (User u : db.users) u.regTime = now - 86400L * 90;
        for (Ju j : db.meetups) {
            j.time = hour + (long) (j.in_hours * 3600);
            j.created = now - 86400 - j.browse;
            j.type = "double".equals(j.type) ? "2" : "1"; // ju_type as IndexFragment's double list sends it
        }
        for (SignUp s : db.signups) s.time = now - 3600;
        for (Comment c : db.comments) c.time = now - (long) (c.hours_ago * 3600);
        nextId = 20000;
        codes.clear();
        uploads.clear();
    }

    /** The last code "sent" to this phone. */
    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** A user's gift coupons as held here (act 1003 lists them). */
    public static synchronized List<Map<String, String>> coupons(String userId) {
        return user(userId).coupons;
    }

    // ---------------------------------------------------------------- HTTP

    static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] img = image(path);
                reply(ex, img == null ? 404 : 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", img == null ? new byte[0] : img);
                return;
            }
            String form = new String(body, StandardCharsets.UTF_8);
            if (ex.getRequestURI().getRawQuery() != null) form = ex.getRequestURI().getRawQuery() + "&" + form;
            String data = null;
            for (String kv : form.split("&")) {
                if (kv.startsWith("data=")) data = URLDecoder.decode(kv.substring(5), "UTF-8");
            }
            String plain = data == null ? null : AESUtil.decrypt(data);
            String answer = plain == null || plain.isEmpty() ? gson.toJson(err("0", "请求无效")) : answer(plain);
            reply(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void reply(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    static synchronized byte[] image(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (!path.startsWith("/img/")) return null;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Math.abs(path.hashCode()) % 0xFFFFFF).getRGB();
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, path.endsWith(".jpg") ? "jpg" : "png", out);
        return out.toByteArray();
    }

    static synchronized String answer(String plain) {
        JsonObject q = JsonParser.parseString(plain).getAsJsonObject();
        return gson.toJson(act(q));
    }

    // ---------------------------------------------------------------- acts

    static Map<String, Object> act(JsonObject q) {
        String act = p(q, "act");
        User me = user(p(q, "user_id"));
        Ju j = ju(p(q, "ju_id"));
        switch (act) {
            case "2029": { // version check
                int v = num(p(q, "soft_version"), db.version.current);
                Map<String, Object> d = m("version_url", url(db.version.version_url), "msg", db.version.msg);
                if (v < db.version.forced_min) return res("17", "版本过低，请更新", d);
                if (v < db.version.current) return res("15", "发现新版本", d);
                return ok(m());
            }
            case "2023": { // splash ad
                Map<String, Object> d = new LinkedHashMap<>(db.ad);
                d.put("img_url", url(db.ad.get("img_url")));
                return ok(d);
            }
            case "202": { // cities
                return ok(m("list", db.cities));
            }
            case "4": { // areas, cuisines and restaurants with running meet-ups of a city
                String cid = p(q, "city_id").isEmpty() ? cityId(p(q, "city_name")) : p(q, "city_id");
                String cname = cityName(cid);
                List<Object> areas = new ArrayList<>(), cooks = new ArrayList<>(), runs = new ArrayList<>();
                for (Map<String, String> a : db.areas.getOrDefault(cid, new ArrayList<>())) {
                    Map<String, Object> o = new LinkedHashMap<>(a);
                    o.put("area_cityname", cname);
                    o.put("city_id", cid);
                    areas.add(o);
                }
                List<String> cl = db.cuisines.getOrDefault(cid, new ArrayList<>());
                for (int i = 0; i < cl.size(); i++) cooks.add(m("area_id", cid + "0" + (i + 1), "area_name", cl.get(i), "city_id", cid));
                List<String> seen = new ArrayList<>();
                for (Ju x : db.meetups) {
                    if (x.city_id.equals(cid) && "2".equals(state(x)) && !seen.contains(x.res_id)) {
                        seen.add(x.res_id);
                        runs.add(m("res_id", x.res_id, "res_name", x.res_name, "res_address", x.res_address));
                    }
                }
                return ok(m("list", areas, "cookingTypeList", cooks, "run_resList", runs));
            }
            case "1": { // login
                User u = byPhone(p(q, "user_phone"));
                if (u == null) return err("0", "该手机号未注册");
                if (u.password == null || u.password.isEmpty() || !u.password.equals(p(q, "user_pwd"))) return err("0", "密码错误");
                return ok(login(u, q));
            }
            case "2007": // code for a new phone (register, bind)
            case "99": { // code for a registered phone (reset password)
                String phone = p(q, "user_phone");
                if (!phone.matches("1\\d{10}")) return err("0", "请输入正确的手机号");
                if ("2007".equals(act) && byPhone(phone) != null) return err("0", "该手机号已注册");
                if ("99".equals(act) && byPhone(phone) == null) return err("0", "该手机号未注册");
                String code = String.format("%04d", rnd.nextInt(10000));
                codes.put(phone, code);
                System.out.println("SMS " + phone + ": " + code);
                return ok(m());
            }
            case "2008": { // check code
                if (!codeOk(q)) return err("0", "验证码错误");
                return ok(m());
            }
            case "2": { // register
                String phone = p(q, "user_phone");
                if (!codeOk(q)) return err("0", "验证码错误");
                if (byPhone(phone) != null) return err("0", "该手机号已注册");
                if (p(q, "user_pwd").isEmpty()) return err("0", "请输入密码");
                User u = newUser();
                u.phone = phone;
                u.password = p(q, "user_pwd");
                u.nick = "用户" + phone.substring(phone.length() - 4);
                u.sex = "1";
                u.from = "1";
                u.step = "4";
                codes.remove(phone);
                return ok(login(u, q));
            }
            case "101": { // reset password
                User u = byPhone(p(q, "user_phone"));
                if (!codeOk(q)) return err("0", "验证码错误");
                if (u == null) return err("0", "该手机号未注册");
                if (p(q, "user_pwd").isEmpty()) return err("0", "请输入密码");
                u.password = p(q, "user_pwd");
                codes.remove(u.phone);
                return ok(m());
            }
            case "376": { // WeChat sign-up: finds or creates the account of this union id
                User u = byUtid(p(q, "user_UTID"));
                if (u == null) {
                    u = newUser();
                    u.utid = p(q, "user_UTID");
                    u.from = p(q, "user_from");
                    u.nick = unhex(p(q, "user_nick"));
                    u.sex = p(q, "user_sex");
                    u.photo = p(q, "pic");
                    u.step = "1";
                }
                return ok(userJson(u, null));
            }
            case "379": { // WeChat login, once a phone is bound
                User u = byUtid(p(q, "user_UTID"));
                if (u == null || !"4".equals(u.step)) return err("0", "请先绑定手机");
                return ok(login(u, q));
            }
            case "375": { // bind phone
                if (me == null) return gone();
                String phone = p(q, "user_phone");
                if (!codeOk(q)) return err("0", "验证码错误");
                User other = byPhone(phone);
                if (other != null && other != me) return err("0", "该手机号已被绑定");
                me.phone = phone;
                if (!p(q, "user_sex").isEmpty()) me.sex = p(q, "user_sex");
                me.step = "4";
                me.session = p(q, "ut_id");
                codes.remove(phone);
                return ok(userJson(me, null));
            }
        }
        // the lists anyone may read
        switch (act) {
            case "400": { // hot
                List<Ju> l = find(q, false);
                l.sort(Comparator.comparing((Ju x) -> !"2".equals(state(x))).thenComparing(x -> -x.browse));
                return ok(m("list", rows(page(l, q), me)));
            }
            case "2019": { // newest
                List<Ju> l = find(q, false);
                l.sort(Comparator.comparing((Ju x) -> -x.created));
                return ok(m("list", rows(page(l, q), me)));
            }
            case "24": { // double list / screening
                List<Ju> l = find(q, true);
                l.sort(Comparator.comparing((Ju x) -> !"2".equals(state(x))).thenComparing(x -> x.time));
                return ok(m("list", rows(page(l, q), me)));
            }
            case "205": // running meet-ups at a restaurant
            case "206": { // finished ones
                List<Ju> l = new ArrayList<>();
                for (Ju x : db.meetups) {
                    if (x.res_id.equals(p(q, "res_id")) && state(x).equals("205".equals(act) ? "2" : "1")) l.add(x);
                }
                l.sort(Comparator.comparing((Ju x) -> x.time));
                return ok(m("list", rows(page(l, q), me)));
            }
            case "402": { // another user's meet-ups
                return hosted(p(q, "user_id"), q, me);
            }
            case "60": { // comments
                if (j == null) return err("0", "该局不存在");
                List<Comment> l = new ArrayList<>();
                for (Comment c : db.comments) if (c.ju_id.equals(j.ju_id)) l.add(c);
                l.sort(Comparator.comparing((Comment c) -> -c.time));
                List<Object> out = new ArrayList<>();
                for (Comment c : page(l, q)) out.add(commentJson(c));
                return ok(m("ju_comment_list", out));
            }
        }
        if (me == null) return gone();
        switch (act) {
            case "3": { // my profile
                return ok(m("user_info", userJson(me, me)));
            }
            case "5": { // another user's profile
                User o = user(p(q, "other_id"));
                if (o == null) return err("0", "用户不存在");
                int applies = 0, hosted = 0;
                Map<String, Map<String, Object>> res = new LinkedHashMap<>();
                for (Ju x : db.meetups) {
                    boolean in = x.host.equals(o.user_id) || accepted(x.ju_id, o.user_id) != null;
                    if (x.host.equals(o.user_id)) {
                        hosted++;
                        for (SignUp s : db.signups) if (s.ju_id.equals(x.ju_id)) applies++;
                    }
                    if (in && "1".equals(state(x))) {
                        Map<String, Object> r = res.computeIfAbsent(x.res_id, k -> m("count", "0", "user_id", o.user_id, "res_id", x.res_id, "res_name", x.res_name));
                        r.put("count", String.valueOf(Integer.parseInt((String) r.get("count")) + 1));
                    }
                }
                return ok(m("info", List.of(userJson(o, me)), "photo_count", "0", "user_star", String.valueOf(o.star),
                        "host_applycount", String.valueOf(applies), "host_jucount", String.valueOf(hosted), "isAnonymityApply", 2,
                        "res_signinlist", new ArrayList<>(res.values()), "user_extend_num", "0"));
            }
            case "30": {
                if (q.has("isSentIM_JuApply")) { // chat notice settings
                    me.isSentIM_JuApply = p(q, "isSentIM_JuApply");
                    me.isSentIM_JuInvite = p(q, "isSentIM_JuInvite");
                    me.isSentIM_att_ResHaveJu = p(q, "isSentIM_att_ResHaveJu");
                    me.isSentIM_att_UserHaveJu = p(q, "isSentIM_att_UserHaveJu");
                    return ok(m());
                }
                String hex = p(q, "user_nick"); // my profile
                if (hex.trim().isEmpty()) return err("0", "请输入昵称");
                if (hex.length() > 50) return err("0", "昵称只允许输入8个汉字或16个字母");
                me.nick = unhex(hex);
                me.birthday = p(q, "user_birthday");
                me.height = p(q, "user_height");
                me.sign = p(q, "user_sign");
                me.job = p(q, "user_job");
                me.city = p(q, "city_name");
                me.feeling = p(q, "user_feelingstatus");
                return ok(m());
            }
            case "31": { // new avatar
                byte[] pic;
                try {
                    pic = Base64.getMimeDecoder().decode(p(q, "pic"));
                } catch (IllegalArgumentException e) {
                    pic = new byte[0];
                }
                if (pic.length == 0) return err("0", "图片上传失败");
                String path = "/img/avatar_" + me.user_id + "_" + (nextId++) + ".jpg";
                uploads.put(path, pic);
                me.photo = path;
                return ok(m("user_photo_center", url(path)));
            }
            case "291": { // push on/off
                me.isSentMsg = p(q, "isSentMsg");
                return ok(m());
            }
            case "219": { // feedback
                db.suggestions.add(Map.of("user_id", me.user_id, "des", p(q, "des")));
                return ok(m());
            }
            case "20": { // follow
                User o = user(p(q, "other_id"));
                if (o == null || o == me) return err("0", "用户不存在");
                if (follows(me.user_id, o.user_id)) return err("0", "已关注");
                db.follows.add(new String[]{me.user_id, o.user_id});
                return ok(m());
            }
            case "21": // unfollow
            case "19": { // delete friend
                String o = "21".equals(act) ? p(q, "other_id") : p(q, "touser_id");
                if (!follows(me.user_id, o)) return err("0", "尚未关注");
                db.follows.removeIf(f -> f[0].equals(me.user_id) && f[1].equals(o));
                return ok(m());
            }
            case "25": { // block
                User o = user(p(q, "other_id"));
                if (o == null || o == me) return err("0", "用户不存在");
                if (blocked(me.user_id, o.user_id)) return err("0", "已在黑名单中");
                db.blacklist.add(new String[]{me.user_id, o.user_id});
                db.follows.removeIf(f -> f[0].equals(me.user_id) && f[1].equals(o.user_id));
                return ok(m());
            }
            case "22": { // unblock
                String o = p(q, "user_blackid");
                if (!blocked(me.user_id, o)) return err("0", "不在黑名单中");
                db.blacklist.removeIf(b -> b[0].equals(me.user_id) && b[1].equals(o));
                return ok(m());
            }
            case "23": { // blacklist
                List<Object> l = new ArrayList<>();
                for (String[] b : db.blacklist) {
                    User o = user(b[1]);
                    if (b[0].equals(me.user_id) && o != null) {
                        l.add(m("touser_photo_center", url(o.photo), "touser_birthday", o.birthday, "touser_id", o.user_id, "touser_nick", hex(o.nick),
                                "touser_type", o.type, "user_id", me.user_id, "touser_age", age(o.birthday), "user_blackid", o.user_id, "touser_sex", o.sex));
                    }
                }
                return ok(m("list", page(l, q)));
            }
            case "26": { // report
                if (user(p(q, "other_id")) == null) return err("0", "用户不存在");
                db.reports.add(Map.of("user_id", me.user_id, "other_id", p(q, "other_id"), "content", p(q, "content")));
                return ok(m());
            }
            case "368": { // following ("2" -> rows att_status "1"), fans ("3" -> "2"), both when absent
                if (me.session != null && q.has("ut_id") && !me.session.equals(p(q, "ut_id"))) return gone();
                String st = p(q, "att_status");
                List<Object> l = new ArrayList<>();
                if (!"3".equals(st)) for (String[] f : db.follows) if (f[0].equals(me.user_id)) l.add(friendJson(user(f[1]), "1"));
                if (!"2".equals(st)) for (String[] f : db.follows) if (f[1].equals(me.user_id)) l.add(friendJson(user(f[0]), "2"));
                return ok(m("list", page(l, q)));
            }
            case "605": {
                if (q.has("keyword")) { // user search: nick, phone or id
                    String k = unescape(p(q, "keyword").trim());
                    List<Object> l = new ArrayList<>();
                    for (User u : db.users) {
                        if (!k.isEmpty() && u != me && (u.nick.contains(k) || k.equals(u.phone) || k.equals(u.user_id))) {
                            l.add(friendJson(u, follows(me.user_id, u.user_id) ? "1" : follows(u.user_id, me.user_id) ? "2" : "0"));
                        }
                    }
                    return ok(m("list", page(l, q)));
                }
                return applicants(j, true, q);
            }
            case "606": {
                return applicants(j, false, q);
            }
            case "8": { // accept an applicant (user_id is the applicant, host_id the host)
                User host = user(p(q, "host_id"));
                if (host == null) return gone();
                if (j == null || !j.host.equals(host.user_id)) return err("0", "只有局长可以确认报名");
                SignUp s = signup(j.ju_id, me.user_id);
                if (s == null) return err("0", "该用户未报名");
                if (s.accepted) return err("9", "已确认过该用户");
                if (acceptedCount(j) >= j.user_num) return err("9", "人数已满");
                s.accepted = true;
                if (payable(j)) {
                    push(me.user_id, "付款提醒", "恭喜您，报名的局「" + j.title + "」已确认，请付款" + j.ju_money + "元", j, 7);
                } else {
                    push(me.user_id, "报名已确认", "恭喜您，报名的局「" + j.title + "」已确认", j, 5);
                }
                return ok(m());
            }
            case "360": { // remove an accepted applicant
                User host = user(p(q, "host_id"));
                if (host == null) return gone();
                if (j == null || !j.host.equals(host.user_id)) return err("0", "只有局长可以移除");
                SignUp s = accepted(j.ju_id, me.user_id);
                if (s == null) return err("0", "该用户未被确认");
                if (s.paid) return err("0", "该用户已付款，不能移除");
                db.signups.remove(s);
                return ok(m());
            }
            case "401": { // my meet-ups
                String who = p(q, "touser_id").isEmpty() ? me.user_id : p(q, "touser_id");
                return hosted(who, q, me);
            }
            case "52": { // meet-ups I signed up for
                List<Ju> l = new ArrayList<>();
                for (SignUp s : db.signups) if (s.user_id.equals(me.user_id) && ju(s.ju_id) != null) l.add(ju(s.ju_id));
                l.sort(Comparator.comparing((Ju x) -> -x.time));
                return ok(m("list", rows(page(l, q), me)));
            }
            case "40": { // meet-up details
                if (j == null) return err("0", "该局不存在");
                j.browse++;
                return ok(details(j, me));
            }
            case "41": { // create a meet-up
                long t = num(p(q, "ju_time"), 0);
                if (t <= now() || t > now() + 180L * 86400) return err("0", "饭局时间不能小于当前时间或大于6个月");
                Ju x = new Ju();
                x.ju_id = String.valueOf(nextId++);
                x.host = me.user_id;
                x.title = p(q, "ju_title");
                x.time = t;
                x.created = now();
                x.ju_cost = p(q, "ju_cost");
                x.ju_money = p(q, "ju_money").isEmpty() ? "0" : p(q, "ju_money");
                x.type = p(q, "ju_type");
                x.user_num = Math.max(1, num(p(q, "ju_user_num"), 1));
                x.user_sex = p(q, "ju_user_sex").isEmpty() ? "0" : p(q, "ju_user_sex");
                x.res_id = p(q, "res_id");
                x.res_name = p(q, "res_name");
                x.res_address = p(q, "res_address");
                x.res_lat = p(q, "res_lat");
                x.res_lng = p(q, "res_lng");
                x.res_phone = p(q, "res_phone");
                x.res_photo = p(q, "res_photo");
                x.res_money = p(q, "res_money");
                x.res_categories = p(q, "res_categories");
                x.city_id = cityId(p(q, "city_name"));
                x.status = "running";
                db.meetups.add(x);
                return ok(m("ju_id", x.ju_id));
            }
            case "50": { // sign up
                if (j == null) return err("0", "该局不存在");
                if (j.host.equals(me.user_id)) return err("0", "不能报名自己的局");
                if (!"2".equals(state(j))) return err("0", "该局已结束");
                if (signup(j.ju_id, me.user_id) != null) return err("0", "您已报名该局");
                if (acceptedCount(j) >= j.user_num) return err("0", "报名人数已满");
                if (blocked(j.host, me.user_id)) return err("0", "对方已将你加入黑名单");
                if (("1".equals(j.user_sex) || "2".equals(j.user_sex)) && !j.user_sex.equals(me.sex)) {
                    return err("0", "1".equals(j.user_sex) ? "该局仅限男生报名" : "该局仅限女生报名");
                }
                SignUp s = new SignUp();
                s.ju_id = j.ju_id;
                s.user_id = me.user_id;
                s.time = now();
                db.signups.add(s);
                push(j.host, "报名通知", me.nick + "报名了你的局「" + j.title + "」", j, 5);
                return ok(m());
            }
            case "51": { // cancel my sign-up
                SignUp s = j == null ? null : signup(j.ju_id, me.user_id);
                if (s == null) return err("0", "您未报名该局");
                if (s.paid) return err("0", "已付款，不能取消报名");
                db.signups.remove(s);
                return ok(m());
            }
            case "61": { // comment (reply_uid optional)
                if (j == null) return err("0", "该局不存在");
                if (p(q, "content").trim().isEmpty()) return err("0", "请输入评论内容");
                Comment c = new Comment();
                c.comment_id = String.valueOf(nextId++);
                c.ju_id = j.ju_id;
                c.user_id = me.user_id;
                c.content = p(q, "content");
                c.reply_uid = p(q, "reply_uid");
                c.time = now();
                db.comments.add(c);
                return ok(m("comment_id", c.comment_id));
            }
            case "62": { // delete a comment: its author or the host
                Comment c = null;
                for (Comment x : db.comments) if (x.comment_id.equals(p(q, "comment_id"))) c = x;
                if (c == null) return err("0", "评论不存在");
                Ju cj = ju(c.ju_id);
                if (!c.user_id.equals(me.user_id) && (cj == null || !cj.host.equals(me.user_id))) return err("0", "无权删除该评论");
                db.comments.remove(c);
                return ok(m());
            }
            case "888": { // wallet
                double cash = 0;
                for (Map<String, String> c : usableCash(me)) cash += Double.parseDouble(c.get("cash_card_amount"));
                List<Map<String, String>> uc = usableCash(me);
                return ok(m("user_RMB", money(me.rmb), "cash_card_amount", money(cash), "cash_card_id", uc.isEmpty() ? "" : uc.get(0).get("cash_card_id")));
            }
            case "889": { // wallet entries, newest first
                List<Map<String, String>> l = new ArrayList<>(me.wallet);
                java.util.Collections.reverse(l);
                return ok(m("list", page(l, q)));
            }
            case "1003": { // gift coupons
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> c : me.coupons) {
                    if (p(q, "card_status").isEmpty() || p(q, "card_status").equals(c.get("card_status"))) l.add(c);
                }
                return ok(m("list", page(l, q)));
            }
            case "1002": { // cash coupons
                return ok(m("data", usableCash(me)));
            }
            case "70": // pay from balance
            case "71": { // WeChat prepay order
                if (j == null) return err("0", "该局不存在");
                SignUp s = signup(j.ju_id, me.user_id);
                if (s == null) return err("0", "您未报名该局");
                if (!s.accepted) return err("0", "报名尚未被确认");
                if (s.paid) return err("0", "您已付款");
                if (!payable(j)) return err("0", "该局无需付款");
                double due = Double.parseDouble(j.ju_money);
                if ("71".equals(act)) {
                    String ts = String.valueOf(now()), nonce = Long.toHexString(rnd.nextLong());
                    String prepay = "wx" + ts + (nextId++);
                    Map<String, String> o = new LinkedHashMap<>();
                    o.put("appid", db.wxpay.get("appid"));
                    o.put("partnerid", db.wxpay.get("partnerid"));
                    o.put("prepayid", prepay);
                    o.put("noncestr", nonce);
                    o.put("timestamp", ts);
                    o.put("package", "Sign=WXPay");
                    // The sign here is the uppercase MD5 of the map's toString, with no merchant
                    // key. WeChat Pay instead signs the parameters sorted by name and joined as
                    // key=value pairs with "&", followed by the merchant key. The client gets this
                    // order back as-is, and the payment is settled only through wxPaid.
                    o.put("sign", md5(o.toString()));
                    db.orders.add(Map.of("prepayid", prepay, "user_id", me.user_id, "ju_id", j.ju_id, "amount", money(due)));
                    return ok(new LinkedHashMap<String, Object>(o));
                }
                Map<String, String> coupon = null;
                if (!p(q, "xianjin_id").isEmpty()) {
                    for (Map<String, String> c : usableCash(me)) {
                        if (p(q, "xianjin_id").equals(c.get("card_id")) || p(q, "xianjin_id").equals(c.get("cash_card_id"))) coupon = c;
                    }
                    if (coupon == null) return err("0", "现金券不可用");
                    due = Math.max(0, due - Double.parseDouble(coupon.get("cash_card_amount")));
                }
                if (me.rmb + 1e-9 < due) return err("0", "余额不足");
                me.rmb -= due;
                me.cash.remove(coupon);
                User host = settle(me, j, s, due);
                me.wallet.add(entry("2", host == null ? "" : host.nick, j.title, "-" + money(due)));
                return ok(m());
            }
        }
        return err("0", "未知请求");
    }

    /** WeChat Pay's notice (from its stand-in) that the order of act 71 with this prepay id is paid: settled as act 70 does. */
    public static synchronized void wxPaid(String prepayId) {
        for (Map<String, String> o : db.orders) {
            SignUp s = o.get("prepayid").equals(prepayId) ? signup(o.get("ju_id"), o.get("user_id")) : null;
            if (s != null && !s.paid) settle(user(o.get("user_id")), ju(o.get("ju_id")), s, Double.parseDouble(o.get("amount")));
        }
    }

    /** Marks a sign-up paid and credits its host; returns the host. */
    static User settle(User me, Ju j, SignUp s, double due) {
        s.paid = true;
        User host = user(j.host);
        if (host != null) {
            host.rmb += due;
            host.wallet.add(entry("3", me.nick, j.title, money(due)));
        }
        return host;
    }

    // ---------------------------------------------------------------- answers

    static Map<String, Object> login(User u, JsonObject q) {
        u.session = p(q, "ut_id");
        u.lastLogin = now();
        return m("user_id", u.user_id, "0", userJson(u, null));
    }

    static Map<String, Object> userJson(User u, User viewer) {
        int fans = 0, following = 0, each = 0, hosted = 0;
        for (String[] f : db.follows) {
            if (f[1].equals(u.user_id)) fans++;
            if (f[0].equals(u.user_id)) {
                following++;
                if (follows(f[1], u.user_id)) each++;
            }
        }
        for (Ju x : db.meetups) if (x.host.equals(u.user_id)) hosted++;
        Map<String, Object> o = m("id", u.user_id, "user_id", u.user_id, "user_phone", s(u.phone), "user_nick", hex(u.nick), "user_nick1", u.nick,
                "user_sex", s(u.sex), "user_photo_center", url(u.photo), "user_type", s(u.type), "user_birthday", s(u.birthday),
                "user_age", age(u.birthday), "user_constellation", constellation(u.birthday), "user_height", s(u.height), "user_job", s(u.job),
                "user_feelingstatus", s(u.feeling), "city_name", s(u.city), "user_city", s(u.city), "user_sign", s(u.sign),
                "user_RMB", money(u.rmb), "user_coin", "0", "user_exp", s(u.exp), "user_star", u.star, "user_grade", "1",
                "user_regTime", time(u.regTime), "user_lastLogin", time(u.lastLogin), "app_login", "1", "user_from", s(u.from),
                "user_UTID", s(u.utid), "ut_id", s(u.session), "step", s(u.step), "isSentMsg", s(u.isSentMsg),
                "isSentIM_JuApply", s(u.isSentIM_JuApply), "isSentIM_JuInvite", s(u.isSentIM_JuInvite),
                "isSentIM_att_ResHaveJu", s(u.isSentIM_att_ResHaveJu), "isSentIM_att_UserHaveJu", s(u.isSentIM_att_UserHaveJu),
                "user_fans_num", String.valueOf(fans), "user_fansed_num", String.valueOf(following), "user_fansEach_num", String.valueOf(each),
                "user_ju_count", String.valueOf(hosted), "user_photos_count", "0", "user_photos", "", "user_bg", "", "isAnonymity", "2",
                "isAnonymityApply", 2, "invite_code", u.user_id, "Kol_type", "0", "Kol_tag", "", "user_car_name", "", "user_state", "1",
                "ishiden", "0", "FansNewNum", "0", "user_extend_num", "0");
        o.put("isatt", viewer != null && follows(viewer.user_id, u.user_id) ? "1" : "0");
        return o;
    }

    static Map<String, Object> friendJson(User u, String att) {
        return m("att_status", att, "user_type", u.type, "user_photo_center", url(u.photo), "Kol_tag", "", "user_id", u.user_id,
                "user_constellation", constellation(u.birthday), "user_sex", u.sex, "user_nick", hex(u.nick), "user_age", age(u.birthday));
    }

    static Map<String, Object> row(Ju j, User me) {
        User h = user(j.host);
        Map<String, Object> o = m("ju_id", j.ju_id, "host_ID", j.host, "host_nick", hex(h.nick), "host_photo", url(h.photo), "host_type", h.type,
                "host_sex", h.sex, "host_age", age(h.birthday), "host_constellation", constellation(h.birthday), "host_exp", s(h.exp),
                "host_phone", s(h.phone), "ju_browse_num", String.valueOf(j.browse), "ju_money", j.ju_money, "ju_state", state(j),
                "ju_name", j.title, "ju_name_str", j.title, "ju_name1", j.title, "ju_time", time(j.time), "ju_pic", url("/img/ju_" + j.ju_id + ".png"),
                "ju_cost", j.ju_cost, "ju_type", j.type, "ju_user_num", String.valueOf(j.user_num), "ju_user_sex", j.user_sex,
                "res_id", j.res_id, "res_name", j.res_name, "res_area", j.res_address, "res_X", j.res_lat, "res_Y", j.res_lng,
                "res_cityID", j.city_id, "res_phone", s(j.res_phone), "res_photo", s(j.res_photo), "res_money", s(j.res_money),
                "res_categories", s(j.res_categories), "ju_apply_num", String.valueOf(count(j, false)), "ju_confirm_num", String.valueOf(acceptedCount(j)),
                "ju_pay_num", String.valueOf(count(j, true)), "ju_comment_num", String.valueOf(comments(j)), "createtime", time(j.created),
                "createju_type", "1", "ju_bjno", j.ju_id);
        o.put("ju_isapply", me != null && signup(j.ju_id, me.user_id) != null ? "1" : "0");
        return o;
    }

    static Map<String, Object> details(Ju j, User me) {
        Map<String, Object> o = row(j, me);
        SignUp s = signup(j.ju_id, me.user_id);
        User h = user(j.host);
        o.putAll(m("act", 40, "agree_count", String.valueOf(acceptedCount(j)), "ju_photos", "", "ju_photos_after", new ArrayList<>(),
                "ju_photos_before", "", "ju_note", "", "ju_note_str", "", "ju_topic", "", "ju_coinavg", "", "ju_user_min", "1",
                "wine_type", "", "wine_name", "", "is_car", "0", "clothing", "", "clothing_name", "", "ju_isbrowse", "1",
                "isAnonymity", "2", "user_id", me.user_id, "Kol_phone", "", "res_ishiden", "0", "ispass", "1", "apply_after_share", "0",
                "iscomment", "1", "host_star", String.valueOf(h.star), "Kol_tag", "",
                "user_state", s == null ? "" : s.paid ? "3" : "1", "is_apply", s == null ? "0" : "1",
                "is_agree", s != null && s.accepted ? "1" : "0", "is_host", j.host.equals(me.user_id) ? "1" : "0"));
        return o;
    }

    static Map<String, Object> commentJson(Comment c) {
        User u = user(c.user_id), r = user(c.reply_uid);
        return m("comment_id", c.comment_id, "iscomment", "1", "user_type", u.type, "reply_username", r == null ? "" : r.nick,
                "user_photo_center", url(u.photo), "comment_content", c.content, "user_id", u.user_id, "user_sex", u.sex,
                "reply_uid", s(c.reply_uid), "user_nick", u.nick, "isnm", "0", "is_reply", r == null ? "0" : "1",
                "comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.time * 1000)));
    }

    static Map<String, Object> applicants(Ju j, boolean accepted, JsonObject q) {
        if (j == null) return err("0", "该局不存在");
        List<Object> l = new ArrayList<>();
        for (SignUp s : db.signups) {
            User u = user(s.user_id);
            if (s.ju_id.equals(j.ju_id) && s.accepted == accepted && u != null) {
                l.add(m("user_type", u.type, "user_photo_center", url(u.photo), "user_id", u.user_id, "user_nick", hex(u.nick), "user_nick1", u.nick,
                        "user_sex", u.sex, "user_exp", s(u.exp), "user_state", s.paid ? "3" : "1", "user_phone", s(u.phone), "ju_cost", j.ju_cost,
                        "user_age", age(u.birthday)));
            }
        }
        return ok(m("list", page(l, q)));
    }

    static Map<String, Object> hosted(String who, JsonObject q, User me) {
        List<Ju> l = new ArrayList<>();
        for (Ju x : db.meetups) if (x.host.equals(who)) l.add(x);
        l.sort(Comparator.comparing((Ju x) -> -x.time));
        return ok(m("ju_count", String.valueOf(l.size()), "list", rows(page(l, q), me)));
    }

    /** Meet-ups of the request's city (res_cityID: a city name or id, "0"/"" = all), not cancelled; with filters for act 24. */
    static List<Ju> find(JsonObject q, boolean filters) {
        String city = p(q, "res_cityID"), name = p(q, "ju_name"), range = p(q, "res_money_range");
        List<Ju> l = new ArrayList<>();
        for (Ju x : db.meetups) {
            if ("3".equals(state(x))) continue;
            if (!city.isEmpty() && !"0".equals(city) && !city.equals(x.city_id) && !city.equals(cityName(x.city_id))) continue;
            if (!p(q, "ju_type").isEmpty() && !p(q, "ju_type").equals(x.type)) continue;
            if (filters) {
                if (!name.isEmpty() && !"null".equals(name) && !x.title.contains(name) && !x.res_name.contains(name)) continue;
                if (!p(q, "ju_user_sex").isEmpty() && !p(q, "ju_user_sex").equals(x.user_sex)) continue;
                if (!p(q, "ju_cost").isEmpty() && !p(q, "ju_cost").equals(x.ju_cost)) continue;
                boolean weekend = Instant.ofEpochSecond(x.time).atZone(ZoneId.systemDefault()).getDayOfWeek().getValue() > 5;
                if (!p(q, "ju_time_type").isEmpty() && "3".equals(p(q, "ju_time_type")) != weekend) continue; // "2" weekdays, "3" weekends
                if (!range.isEmpty()) {
                    String[] r = range.split("-");
                    double v = Double.parseDouble(x.res_money == null || x.res_money.isEmpty() ? "0" : x.res_money);
                    if (v < Double.parseDouble(r[0]) || (r.length > 1 && v > Double.parseDouble(r[1]))) continue;
                }
            }
            l.add(x);
        }
        return l;
    }

    static List<Object> rows(List<Ju> l, User me) {
        List<Object> out = new ArrayList<>();
        for (Ju x : l) out.add(row(x, me));
        return out;
    }

    // ---------------------------------------------------------------- state helpers

    static User user(String id) {
        for (User u : db.users) if (u.user_id.equals(id)) return u;
        return null;
    }

    static User byPhone(String phone) {
        for (User u : db.users) if (phone != null && !phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    static User byUtid(String utid) {
        for (User u : db.users) if (utid != null && !utid.isEmpty() && utid.equals(u.utid)) return u;
        return null;
    }

    static User newUser() {
        User u = new User();
        u.user_id = String.valueOf(nextId++);
        u.photo = "";
        u.type = "1";
        u.exp = "0";
        u.isSentMsg = u.isSentIM_JuApply = u.isSentIM_JuInvite = u.isSentIM_att_ResHaveJu = u.isSentIM_att_UserHaveJu = "2";
        u.regTime = now();
        db.users.add(u);
        return u;
    }

    static Ju ju(String id) {
        for (Ju x : db.meetups) if (x.ju_id.equals(id)) return x;
        return null;
    }

    /** "1" finished, "2" running, "3" cancelled; a running meet-up whose time has passed is finished. */
    static String state(Ju j) {
        if ("cancelled".equals(j.status)) return "3";
        if ("finished".equals(j.status) || j.time < now()) return "1";
        return "2";
    }

    static boolean payable(Ju j) {
        return "4".equals(j.ju_cost) && Double.parseDouble(j.ju_money) > 0;
    }

    static SignUp signup(String juId, String userId) {
        for (SignUp s : db.signups) if (s.ju_id.equals(juId) && s.user_id.equals(userId)) return s;
        return null;
    }

    static SignUp accepted(String juId, String userId) {
        SignUp s = signup(juId, userId);
        return s != null && s.accepted ? s : null;
    }

    static int acceptedCount(Ju j) {
        int n = 0;
        for (SignUp s : db.signups) if (s.ju_id.equals(j.ju_id) && s.accepted) n++;
        return n;
    }

    /** All sign-ups, or the paid ones. */
    static int count(Ju j, boolean paid) {
        int n = 0;
        for (SignUp s : db.signups) if (s.ju_id.equals(j.ju_id) && (!paid || s.paid)) n++;
        return n;
    }

    static int comments(Ju j) {
        int n = 0;
        for (Comment c : db.comments) if (c.ju_id.equals(j.ju_id)) n++;
        return n;
    }

    static boolean follows(String a, String b) {
        for (String[] f : db.follows) if (f[0].equals(a) && f[1].equals(b)) return true;
        return false;
    }

    static boolean blocked(String a, String b) {
        for (String[] f : db.blacklist) if (f[0].equals(a) && f[1].equals(b)) return true;
        return false;
    }

    static List<Map<String, String>> usableCash(User u) {
        List<Map<String, String>> l = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map<String, String> c : u.cash) if (c.get("cash_card_endtime").compareTo(today) >= 0) l.add(c);
        return l;
    }

    static Map<String, String> entry(String type, String nick, String juName, String amount) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("order_do_type", type);
        e.put("time_start", time(now()));
        e.put("user_nick", nick);
        e.put("ju_name", juName);
        e.put("order_amount", amount);
        return e;
    }

    static boolean codeOk(JsonObject q) {
        String c = codes.get(p(q, "user_phone"));
        return c != null && c.equals(p(q, "code"));
    }

    static String cityName(String id) {
        for (Map<String, String> c : db.cities) if (c.get("id").equals(id)) return c.get("name");
        return "";
    }

    static String cityId(String name) {
        for (Map<String, String> c : db.cities) if (c.get("name").equals(name)) return c.get("id");
        return "1";
    }

    static void push(String to, String title, String digest, Ju j, int typeval) {
        Map<String, Object> e = m("type", "sys", "typeval", typeval, "ju_cost", j.ju_cost, "ju_id", j.ju_id, "ju_name", j.title,
                "ju_user_num", String.valueOf(j.user_num), "ju_type", j.type, "createju_type", "1");
        ImServer.push(to, title, digest, gson.toJson(e));
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> res(String result, String msg, Object data) {
        return m("result", result, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return res("1", "成功", data);
    }

    static Map<String, Object> err(String result, String msg) {
        return res(result, msg, m());
    }

    static Map<String, Object> gone() {
        return err("27", "登录已失效，请重新登录");
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String p(JsonObject q, String k) {
        JsonElement e = q.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** rNum is the offset, pNum the page size. */
    static <T> List<T> page(List<T> l, JsonObject q) {
        int from = Math.max(0, num(p(q, "rNum"), 0)), size = num(p(q, "pNum"), 10);
        if (size <= 0) size = 10;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long sec) {
        return sec == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String s(String v) {
        return v == null ? "" : v;
    }

    static String url(String path) {
        return path != null && path.startsWith("/") ? "http://127.0.0.1:" + port + path : s(path);
    }

    /** Nicknames travel as the hex of their GBK bytes. */
    static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (byte x : s(s).getBytes(GBK)) b.append(String.format("%02X", x & 0xff));
        return b.toString();
    }

    static String unhex(String h) {
        if (!h.matches("([0-9A-Fa-f]{2})+")) return h;
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return new String(b, GBK);
    }

    /** Search keywords may come \\uXXXX-escaped. */
    static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.startsWith("\\u", i) && i + 6 <= s.length() && s.substring(i + 2, i + 6).matches("[0-9A-Fa-f]{4}")) {
                b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                b.append(s.charAt(i));
            }
        }
        return b.toString();
    }

    static String age(String birthday) {
        Calendar c = birth(birthday);
        return c == null ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - c.get(Calendar.YEAR));
    }

    static String constellation(String birthday) {
        Calendar c = birth(birthday);
        if (c == null) return "";
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] start = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int month = c.get(Calendar.MONTH);
        return names[c.get(Calendar.DAY_OF_MONTH) < start[month] ? month : month + 1];
    }

    static Calendar birth(String birthday) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(s(birthday).trim()));
            return c;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x & 0xff));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
