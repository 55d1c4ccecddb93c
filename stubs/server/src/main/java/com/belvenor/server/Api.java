// Stand-in for the app's backend: the 71 LoginAPI endpoints. Each answer is computed from the Store
// and the request, in the shape the app's beans read: code 200 success, 300 the userId names no
// account, 400 a withdrawal needs personal verification, 500 a refusal with a readable msg.
package com.belvenor.server;

import com.belvenor.server.Store.Area;
import com.belvenor.server.Store.Card;
import com.belvenor.server.Store.Interview;
import com.belvenor.server.Store.Kind;
import com.belvenor.server.Store.Notice;
import com.belvenor.server.Store.Order;
import com.belvenor.server.Store.Plan;
import com.belvenor.server.Store.Position;
import com.belvenor.server.Store.Record;
import com.belvenor.server.Store.Rel;
import com.belvenor.server.Store.Resume;
import com.belvenor.server.Store.Task;
import com.belvenor.server.Store.User;
import com.belvenor.server.Store.Verification;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import static com.belvenor.server.Store.empty;
import static com.belvenor.server.Store.now;
import static com.belvenor.server.Store.nz;
import static com.belvenor.server.Store.rel;
import static com.belvenor.server.Store.today;

final class Api {
    /** A refusal: code and msg go into the envelope, with optional data. */
    static final class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }
    static Fail no(String msg) { return new Fail(500, msg, null); }
    /** A success with its own msg, or with a success flag that differs from the code. */
    static final class Ans { final String msg; final Object data; final Boolean success; Ans(String m, Object d, Boolean s) { msg = m; data = d; success = s; } }
    static Ans ok(String msg, Object data) { return new Ans(msg, data, null); }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    /** Whole amounts go out as integers, so int bean fields read them too. */
    static Object num(double d) { return d == Math.rint(d) ? (Object) (long) d : (Object) (Math.round(d * 100) / 100.0); }

    /** The request: JSON fields (strings and numbers alike; "null" counts as absent). */
    final class Req {
        final JsonObject j; final Server.Body body; final String base, city;
        Req(Server.Body b, String base, String city) { this.body = b; this.j = b.json; this.base = base; this.city = city; }
        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = j.get(k);
                if (e == null || !e.isJsonPrimitive()) continue;
                String v = e.getAsString().trim();
                if (!v.isEmpty() && !"null".equals(v)) return v;
            }
            return null;
        }
        long l(String... keys) {
            String v = s(keys);
            try { return v == null ? 0 : (long) Double.parseDouble(v); } catch (NumberFormatException e) { throw no("参数错误：" + keys[0]); }
        }
        int i(String key, int def) { return s(key) == null ? def : (int) l(key); }
        double d(String... keys) {
            String v = s(keys);
            try { return v == null ? 0 : Double.parseDouble(v); } catch (NumberFormatException e) { throw no("参数错误：" + keys[0]); }
        }
        User user(String... keys) {
            long id = l(keys.length == 0 ? new String[]{"userId"} : keys);
            User u = id == 0 ? null : st.user(id);
            if (u == null) throw new Fail(300, id == 0 ? "请先登录" : "登录已过期，请重新登录", null);
            return u;
        }
        User optUser() { return s("userId") == null ? null : user(); }
        <T> List<T> page(List<T> all) {
            int n = Math.max(1, s("pageNum") != null ? i("pageNum", 1) : i("queryPageIndex", 1));
            int size = s("pageSize") != null ? i("pageSize", 20) : i("queryPageSize", 20);
            if (size <= 0) size = 20;
            int from = Math.min(all.size(), (n - 1) * size);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private static final class Sms { String code, msgId; int purpose; long time; }

    private final Server server;
    private final Store st;
    private final Store.State s;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();

    Map<String, Object> call(String name, Server.Body body, String base, String city) {
        Function<Req, Object> h = routes.get(name);
        int code = 200; String msg = "成功"; Object data = null; Boolean success = null;
        if (h == null) { code = 404; msg = "接口不存在：" + name; }
        else try {
            Object r = h.apply(new Req(body, base, city));
            if (r instanceof Ans) { msg = ((Ans) r).msg; data = ((Ans) r).data; success = ((Ans) r).success; }
            else data = r;
        } catch (Fail f) { code = f.code; msg = f.getMessage(); data = f.data; }
        return o("code", code, "msg", msg, "success", success != null ? success : code == 200, "data", data);
    }

    Api(Server server) {
        this.server = server; this.st = server.store; this.s = st.st;
        accounts(); lists(); detailsAndRelations(); chatsAndNews(); contacts(); moneyAndVerification(); misc();
    }

    // ------------------------------------------------------------------ accounts and SMS codes
    static String phone(Req r) {
        String p = r.s("userName");
        p = p == null ? null : p.replaceAll("\\s", "");
        if (p == null || !p.matches("1\\d{10}")) throw no(p == null ? "请输入手机号" : "手机号码格式错误");
        return p;
    }
    private void checkSms(String phone, String code, int purpose) {
        if (empty(code)) throw no("请输入验证码");
        Sms m = sms.get(phone);
        if (m == null || m.purpose != purpose || !m.code.equals(code.trim())) throw no("验证码错误");
        if (System.currentTimeMillis() - m.time > 5 * 60_000) throw no("验证码已过期，请重新获取");
    }
    private static void checkPassword(String pw) {
        if (empty(pw)) throw no("请输入密码");
        if (pw.length() < 6) throw no("密码长度不能小于6位");
    }
    private Map<String, Object> loginData(User u) {
        Plan p = st.activePlan(u);
        return o("userId", u.userId, "userName", u.phone, "headPortrait", u.avatar, "nickname", u.nickname, "balance", num(u.balance),
                "token", u.token, "invitationCode", u.invitationCode, "identity", u.identity, "effectiveTime", p == null ? "" : u.memberUntil,
                "frequency", st.dailyContactsLeft(u) + u.extraContacts, "displayId", displayId(u.userId), "paymentMethodControl", "1");
    }
    static String displayId(long userId) { return String.valueOf(100000 + userId); }
    private void reward(User to, User from, int level) {
        if (to == null || st.data.inviteRewards.length < level) return;
        double m = st.data.inviteRewards[level - 1];
        Store.Reward w = new Store.Reward(); w.userId = to.userId; w.fromUserId = from.userId; w.level = level; w.money = m; w.createTime = now();
        s.rewards.add(w);
        to.balance += m; to.invitationProfit += m;
        st.record(to.userId, m, "邀请好友奖励（" + (level == 1 ? "一级" : "二级") + "）", 0, 2, "");
        st.notice(to.userId, "您邀请的好友" + from.nickname + "已注册，奖励" + num(m) + "元已到账");
    }

    private void accounts() {
        routes.put("retrieve", r -> o("isRegister", st.userByPhone(phone(r)) != null ? 1 : 0));
        routes.put("sendsmscode", r -> {
            String phone = phone(r);
            int purpose = r.i("findStatus", 1);
            boolean known = st.userByPhone(phone) != null;
            if (purpose == 1 && known) throw no("该手机号已注册，请直接登录");
            if (purpose != 1 && !known) throw no("该手机号未注册");
            Sms old = sms.get(phone);
            if (old != null && System.currentTimeMillis() - old.time < 60_000) throw no("验证码已发送，请60秒后再试");
            Sms m = new Sms(); m.purpose = purpose; m.time = System.currentTimeMillis();
            m.code = String.format("%06d", Store.RND.nextInt(1_000_000)); m.msgId = Long.toHexString(Store.RND.nextLong());
            sms.put(phone, m);
            server.sms(phone, m.code);
            return ok("验证码已发送", m.msgId);
        });
        routes.put("sendvalidsmscode", r -> {
            String code = r.s("code"), id = r.s("msgId");
            boolean valid = false;
            for (Sms m : sms.values()) valid |= m.msgId.equals(id) && m.code.equals(code) && System.currentTimeMillis() - m.time <= 5 * 60_000;
            return o("valid", valid);
        });
        routes.put("registered", r -> {
            String phone = phone(r);
            if (st.userByPhone(phone) != null) throw no("该手机号已注册，请直接登录");
            String pw = r.s("password");
            checkPassword(pw);
            checkSms(phone, r.s("code"), 1);
            User inviter = null;
            if (r.s("proCode") != null && (inviter = st.userByCode(r.s("proCode"))) == null) throw no("邀请码不存在");
            sms.remove(phone);
            User u = new User();
            u.userId = Store.nextId(s.users, x -> x.userId); u.phone = phone; Store.setPassword(u, pw);
            u.nickname = Store.defaultNick(phone); u.invitationCode = st.newCode(); u.createTime = now();
            u.token = Long.toHexString(Store.RND.nextLong());
            s.users.add(u);
            if (inviter != null) {
                u.inviterId = inviter.userId;
                reward(inviter, u, 1);
                reward(st.user(inviter.inviterId), u, 2);
            }
            return ok("注册成功", loginData(u));
        });
        routes.put("login", r -> {
            String phone = phone(r);
            User u = st.userByPhone(phone);
            if (u == null) throw no("该手机号未注册，请先注册");
            if (r.s("password") != null) {
                if (!Store.checkPassword(u, r.s("password"))) throw no("密码错误");
            } else if (r.s("code") != null) {
                checkSms(phone, r.s("code"), 3);
                sms.remove(phone);
            } else throw no("请输入密码");
            u.token = Long.toHexString(Store.RND.nextLong());
            return ok("登录成功", loginData(u));
        });
        Function<Boolean, Function<Req, Object>> newPassword = object -> r -> {
            String phone = phone(r);
            User u = st.userByPhone(phone);
            if (u == null) throw no("该手机号未注册");
            checkPassword(r.s("password"));
            checkSms(phone, r.s("code"), 2);
            sms.remove(phone);
            Store.setPassword(u, r.s("password"));
            return ok("密码修改成功", object ? o() : "密码修改成功");
        };
        routes.put("resetPassword", newPassword.apply(false));
        routes.put("updatePassword", newPassword.apply(true));
        routes.put("personalCenter", r -> center(r, r.user(), r.user().identity));
        routes.put("personalCenter2", r -> { User u = r.user(); return center(r, u, r.i("type", u.identity)); });
        routes.put("switchId", r -> {
            User u = r.user();
            int t = r.i("type", 0);
            if (t != 1 && t != 2) throw no("身份类型错误");
            u.identity = t;
            return ok(t == 1 ? "已切换为人才身份" : "已切换为Boss身份", o("type", t));
        });
        routes.put("updateRegisterId", r -> { r.user().registrationId = r.s("registrationId"); return o(); });
    }

    private Map<String, Object> center(Req r, User u, int identity) {
        Plan p = st.activePlan(u);
        long me = u.userId;
        int favs = 0, applied = 0, received = 0, interviews = 0, online = 0;
        for (Rel x : identity == 2 ? s.favTalents : s.favPositions) if (x.userId == me) favs++;
        for (Rel x : s.applications) { Position q = st.position(x.targetId); if (x.userId == me) applied++; if (q != null && q.userId == me) received++; }
        for (Interview v : s.interviews) if (identity == 2 ? v.userId == me : v.wantUserId == me && v.status == 1) interviews++;
        for (Position q : s.positions) if (q.userId == me && q.status == 2) online++;
        int unlocked = 0; for (Rel x : s.unlocks) if (x.userId == me) unlocked++;
        int pct = identity == 2 ? Store.companyFilled(u) * 100 / Store.COMPANY_FIELDS : Store.resumeFilled(st.resumeOf(me)) * 100 / Store.RESUME_FIELDS;
        return o("userId", me, "nickname", u.nickname, "headPortraitUrl", u.avatar, "mtId", p == null ? 0 : p.mtId, "vipName", p == null ? "" : p.name,
                "effectiveTime", p == null ? "" : u.memberUntil, "frequency", st.dailyContactsLeft(u) + u.extraContacts, "balance", num(u.balance),
                "profitBalance", num(u.invitationProfit + u.resumeProfit), "chatNum", st.chatNum(u), "chatEffectiveTime", st.chatCard(u) ? u.chatCardUntil : "",
                "callNums", favs, "resumeNum", identity == 2 ? received : applied, "seePhoneNum", unlocked, "interviewNum", interviews, "positNum", online,
                "invitationUrl", r.base + "h5/invite?code=" + u.invitationCode, "invitationCode", u.invitationCode,
                "compStatus", st.vstatus(me, 2), "personStatus", st.vstatus(me, 1), "invitationProfit", num(u.invitationProfit),
                "resumeProfit", num(u.resumeProfit), "percentage", pct + "%", "resumeStatus", st.published(me));
    }

    // ------------------------------------------------------------------ lists: cities, job types, talents, positions
    private List<Area> cities() { List<Area> l = new ArrayList<>(); for (Area p : st.data.areas) l.addAll(p.children); return l; }
    private Area area(String code) {
        for (Area p : st.data.areas) {
            if (p.code.equals(code)) return p;
            for (Area c : p.children) { if (c.code.equals(code)) return c; for (Area x : c.children) if (x.code.equals(code)) return x; }
        }
        return null;
    }
    private int cityId(String name) { for (Area c : cities()) if (Store.bare(c.name).equals(Store.bare(name))) return Integer.parseInt(c.code); return 0; }
    /** The client's city, from its location, else the default one. */
    private String located(Req r) {
        String located = r.city;
        try { if (located != null && located.contains("%")) located = URLDecoder.decode(located, "UTF-8"); } catch (Exception ignored) { }
        return empty(located) ? st.data.defaultCity : located;
    }
    /** A filter names a city, its province or a part of the address ("朝阳区"). */
    private boolean inCity(String filter, String cityName, String addr) {
        String f = Store.bare(filter);
        if (f.isEmpty() || Store.bare(cityName).equals(f)) return true;
        for (Area p : st.data.areas)
            if (Store.bare(p.name).equals(f)) for (Area c : p.children) if (Store.bare(c.name).equals(Store.bare(cityName))) return true;
        return nz(addr).contains(f);
    }
    static String workTypeName(int t) { return t == 2 ? "兼职" : t == 3 ? "全职/兼职" : "全职"; }
    private String avatar(Resume r) {
        if (!empty(r.avatar)) return r.avatar;
        if (!r.photos.isEmpty()) return r.photos.get(0);
        User u = st.user(r.userId); return u == null ? null : u.avatar;
    }
    private boolean verified(long userId) { return st.vstatus(userId, 1) == 2; }

    private Map<String, Object> coachItem(Resume r) {
        return o("coachId", r.id, "coachAvatarUrl", avatar(r), "coachNickname", nz(r.nickname), "coachPrice", nz(r.price), "coachDetailId", r.id,
                "coachAge", r.age, "coachDegree", r.degree, "jobIntention", st.jobName(r.jobTypeId), "coachSex", r.sex, "coachAddr", r.addr,
                "status", verified(r.userId) ? 1 : 0, "cityId", cityId(r.cityName), "coachResume", r.intro, "displayId", displayId(r.userId));
    }
    private Map<String, Object> posItem(Position p) {
        User b = boss(p);
        return o("positionId", p.id, "positionName", nz(p.name), "positionPrice", nz(p.price), "nickname", nz(b.nickname), "workAddr", nz(p.workAddr),
                "expNeeds", nz(p.expNeeds), "companyType", nz(b.companyType), "positionType", p.positionType, "lowDegree", nz(p.lowDegree),
                "companyName", nz(b.companyName), "companyFina", nz(b.companyFina), "companyScale", nz(b.companyScale), "headPortraitUrl", b.avatar,
                "cityName", p.cityName);
    }
    private User boss(Position p) { User b = st.user(p.userId); return b != null ? b : new User(); }
    private static Comparator<String> desc() { return Comparator.nullsLast(Comparator.reverseOrder()); }

    private void lists() {
        routes.put("getAllCity", r -> {
            TreeMap<String, List<String>> byLetter = new TreeMap<>();
            for (Area c : cities()) byLetter.computeIfAbsent(c.letter, k -> new ArrayList<>()).add(c.name);
            List<Object> l = new ArrayList<>();
            byLetter.forEach((k, v) -> l.add(o("code", k, "cityList", v)));
            return l;
        });
        routes.put("searchCity", r -> {
            String like = nz(r.s("likeName"));
            List<String> l = new ArrayList<>();
            for (Area c : cities()) if (c.name.contains(like) || c.letter.equalsIgnoreCase(like)) l.add(c.name);
            return l;
        });
        routes.put("countyCity", r -> {
            String code = nz(r.s("code"));
            List<Area> children;
            if (code.isEmpty() || "0".equals(code)) children = st.data.areas;
            else { Area a = area(code); if (a == null) throw no("地区不存在"); children = a.children; }
            List<Object> l = new ArrayList<>();
            for (Area a : children) l.add(o("code", a.code, "name", a.name));
            return l;
        });
        routes.put("cityList", r -> {
            List<Object> hot = new ArrayList<>(), types = new ArrayList<>();
            for (String n : st.data.hotCities) hot.add(o("cityId", cityId(n), "cityName", n, "status", hot.isEmpty()));
            types.add(o("jobId", 0, "jobName", "全部", "status", true));
            for (Kind k : st.data.jobTypes) types.add(o("jobId", k.id, "jobName", k.name, "status", false));
            return o("cityName", located(r), "systemPopularCities", hot, "jobTypeVos", types);
        });
        routes.put("cityListNew", r -> {
            List<Object> hot = new ArrayList<>();
            for (String n : st.data.hotCities) hot.add(o("cityName", n));
            return o("systemPopularCities", hot);
        });
        routes.put("jobList", r -> {
            List<Object> l = new ArrayList<>();
            l.add(o("workId", st.data.allWorkId, "workName", "全部", "workStatus", 1));
            for (Kind k : st.data.jobTypes) l.add(o("workId", k.id, "workName", k.name, "workStatus", 0));
            return l;
        });
        routes.put("jobListScreen", r -> {
            User me = r.user();
            List<Object> l = new ArrayList<>();
            for (Position p : s.positions) if (p.userId == me.userId) l.add(o("workId", p.id, "workName", p.name, "workStatus", 0));
            return l;
        });
        routes.put("number", r -> { int n = 0; for (Resume x : s.resumes) if (x.published) n++; return String.valueOf(n); });
        // talents for bosses: type 1 recommended (most viewed first), 2 newest; coachType 0 all, 1 全职, 2 兼职, else a job type id;
        // with no city given, in the client's city
        routes.put("coachList", r -> {
            User me = r.s("userName") == null ? null : st.userByPhone(r.s("userName"));
            int coachType = r.i("coachType", 0), work = r.i("workId", 0);
            String city = empty(r.s("cityName")) ? located(r) : r.s("cityName");
            List<Resume> l = new ArrayList<>();
            for (Resume x : s.resumes) {
                if (!x.published || me != null && x.userId == me.userId || !inCity(city, x.cityName, x.addr)) continue;
                if (coachType == 1 || coachType == 2 ? x.workType != coachType && x.workType != 3 : coachType != 0 && x.jobTypeId != coachType) continue;
                if (work != 0 && work != st.data.allWorkId && x.jobTypeId != work) continue;
                l.add(x);
            }
            if (r.i("type", 1) == 2) l.sort(Comparator.comparing((Resume x) -> x.createTime, desc()).thenComparing(x -> -x.id));
            else l.sort(Comparator.comparing((Resume x) -> -Store.count(s.resumeViews, x.id)).thenComparing(x -> -x.id));
            List<Object> out = new ArrayList<>();
            for (Resume x : r.page(l)) out.add(coachItem(x));
            return out;
        });
        // positions for seekers: type 1 newest, 2 recommended (most viewed first); with no city given, in the client's city
        routes.put("coachListBoss", r -> {
            long work = r.l("workId");
            String city = empty(r.s("cityName")) ? located(r) : r.s("cityName");
            List<Position> l = new ArrayList<>();
            for (Position p : s.positions)
                if (p.status == 2 && inCity(city, p.cityName, p.workAddr) && (work == 0 || work == st.data.allWorkId || p.workId == work)) l.add(p);
            if (r.i("type", 1) == 2) l.sort(Comparator.comparing((Position p) -> -Store.count(s.positionViews, p.id)).thenComparing(p -> -p.id));
            else l.sort(Comparator.comparing((Position p) -> p.createTime, desc()).thenComparing(p -> -p.id));
            List<Object> out = new ArrayList<>();
            for (Position p : r.page(l)) out.add(posItem(p));
            return out;
        });
        routes.put("search", r -> {
            String kw = nz(r.s("keyWord", "jobIntention"));
            List<Resume> l = new ArrayList<>();
            for (Resume x : s.resumes)
                if (x.published && (nz(x.nickname) + st.jobName(x.jobTypeId) + nz(x.intro) + nz(x.cityName) + nz(x.addr)).contains(kw)) l.add(x);
            l.sort(Comparator.comparing((Resume x) -> x.createTime, desc()).thenComparing(x -> -x.id));
            List<Object> out = new ArrayList<>();
            for (Resume x : r.page(l)) out.add(coachItem(x));
            return out;
        });
        routes.put("searchPosition", r -> {
            String kw = nz(r.s("keyWord", "jobIntention"));
            List<Position> l = new ArrayList<>();
            for (Position p : s.positions)
                if (p.status == 2 && (nz(p.name) + nz(boss(p).companyName) + st.jobName(p.workId) + nz(p.cityName) + nz(p.workAddr)).contains(kw)) l.add(p);
            l.sort(Comparator.comparing((Position p) -> p.createTime, desc()).thenComparing(p -> -p.id));
            List<Object> out = new ArrayList<>();
            for (Position p : r.page(l)) out.add(posItem(p));
            return out;
        });
        routes.put("positionManager", r -> {
            User me = r.user("user_id");
            int type = r.i("type", 0);
            List<Object> l = new ArrayList<>();
            for (int i = s.positions.size() - 1; i >= 0; i--) {
                Position p = s.positions.get(i);
                if (p.userId == me.userId && (type == 0 || p.status == type))
                    l.add(o("positionId", p.id, "positionStatus", p.status, "positionName", nz(p.name), "workAddr", nz(p.workAddr),
                            "lowDegree", nz(p.lowDegree), "expNeeds", nz(p.expNeeds), "positionPrice", nz(p.price)));
            }
            return l;
        });
        routes.put("recruitMsg", r -> {
            User b = st.user(r.l("userId"));
            if (b == null) throw no("招聘者不存在");
            int type = r.i("type", 2);
            List<Object> l = new ArrayList<>();
            for (Position p : s.positions)
                if (p.userId == b.userId && p.status == type) l.add(o("positionId", p.id, "positionName", nz(p.name), "workAddr", nz(p.workAddr), "positionPrice", nz(p.price)));
            return l;
        });
        routes.put("memberTypeGet", r -> { r.user(); return plans(st.data.plans); });
        routes.put("buyPackage", r -> plans(st.data.packs));
        routes.put("chatMember", r -> {
            r.user();
            List<Object> l = new ArrayList<>();
            for (Plan p : st.data.chatCards)
                l.add(o("mtId", p.mtId, "name", p.name, "isPermanent", p.isPermanent, "description", p.description, "amount", num(p.amount), "frequency", p.frequency));
            return l;
        });
        routes.put("getTaskList", r -> {
            User me = r.user();
            List<Object> l = new ArrayList<>();
            for (Task t : st.data.tasks) l.add(o("tid", t.tid, "taskName", t.taskName, "taskIntegral", t.taskIntegral, "status", st.taskStatus(me, t.tid)));
            return l;
        });
    }

    private List<Object> plans(List<Plan> plans) {
        List<Object> l = new ArrayList<>();
        for (Plan p : plans)
            l.add(o("mtId", p.mtId, "type", p.type, "name", p.name, "description", p.description, "h5Url", "", "amount", num(p.amount),
                    "isPermanent", p.isPermanent, "duration", p.duration, "giftAmount", 0, "picUrl", "", "breakRate", 0, "sort", l.size() + 1,
                    "status", p.status, "enable", 1, "operationTime", "", "createTime", ""));
        return l;
    }

    // ------------------------------------------------------------------ details, applications, favourites, interviews
    private static void seen(List<Rel> views, long userId, long targetId) {
        Rel v = rel(views, userId, targetId);
        if (v == null) Store.addRel(views, userId, targetId); else v.time = now();
    }
    Map<String, Object> resumeVo(Resume r) {
        return o("createTime", r.createTime, "updateTime", r.updateTime, "displayId", displayId(r.userId), "sortTime", r.updateTime, "coachId", r.id,
                "coachDetailId", r.id, "userId", r.userId, "coachSort", 1, "coachType", r.workType, "coachNickname", nz(r.nickname), "cityId", cityId(r.cityName),
                "cityName", r.cityName, "coachAddr", r.addr, "coachSex", r.sex, "coachAge", r.age, "coachAvatarUrl", avatar(r), "coachPhone", r.phone,
                "wxName", r.wxName, "coachStatus", verified(r.userId) ? 1 : 0, "cateCont", st.jobName(r.jobTypeId), "coachPrice", r.price,
                "coachDegree", r.degree, "coachHeight", r.height, "coachResume", r.intro, "coachJobStatus", r.jobStatus, "jobYearsTime", r.jobYears,
                "jobYears", r.jobYears, "jobPosition", st.jobName(r.jobTypeId), "jobIntention", st.jobName(r.jobTypeId), "resumeType", 2,
                "status", r.published ? 1 : 0);
    }
    private Map<String, Object> detail(Resume r, User me) {
        boolean open = r.userId == me.userId || rel(s.unlocks, me.userId, r.id) != null;
        List<Object> photos = new ArrayList<>();
        for (String url : r.photos) photos.add(o("picId", photos.size() + 1, "userId", r.userId, "picUrl", url, "type", 3, "sort", photos.size(), "createTime", r.updateTime));
        List<Object> expect = new ArrayList<>();
        expect.add(o("expectId", r.id, "userId", r.userId, "cityName", r.cityName, "coachType", r.workType, "coachTypeName", workTypeName(r.workType),
                "jobPosition", st.jobName(r.jobTypeId), "coachPrice", r.price, "workId", r.jobTypeId));
        List<Object> cates = new ArrayList<>();
        if (r.jobTypeId > 0) cates.add(o("cateId", r.jobTypeId, "cateName", st.jobName(r.jobTypeId)));
        return o("resumeVo", resumeVo(r), "distance", "", "expectVos", expect, "jobVoList", new ArrayList<>(), "cateList", cates,
                "schoolVoList", new ArrayList<>(), "imgUrlList", photos, "lookStatus", open ? 2 : 1,
                "callStatus", rel(s.favTalents, me.userId, r.id) != null ? 2 : 1);
    }
    /** The boss's position that the talent applied to last, or null. */
    private Position appliedTo(long bossId, long talentId) {
        Position best = null;
        for (Rel a : s.applications) { Position p = st.position(a.targetId); if (a.userId == talentId && p != null && p.userId == bossId) best = p; }
        return best;
    }
    private Interview interview(long bossId, long talentId) {
        for (Interview v : s.interviews) if (v.userId == bossId && v.wantUserId == talentId) return v;
        return null;
    }
    private static String company(User b) { return empty(b.companyName) ? nz(b.nickname) : b.companyName; }

    private void detailsAndRelations() {
        routes.put("resumeCount", r -> st.viewsLeft(r.user()));
        routes.put("coachDetail", r -> {
            User me = r.user();
            Resume x = st.resume(r.l("coachDetailId"));
            if (x == null || !x.published && x.userId != me.userId) throw no("该简历不存在或未发布");
            if (x.userId != me.userId) {
                Rel v = rel(s.resumeViews, me.userId, x.id);
                if ((v == null || !Store.onDay(v.time, today())) && st.viewsLeft(me) <= 0) throw no("今日可查看简历详情的份数已用完，开通VIP可查看更多");
                seen(s.resumeViews, me.userId, x.id);
            }
            return detail(x, me);
        });
        routes.put("getResumeDetail", r -> {
            User me = r.user();
            Resume x = st.resumeOf(me.userId);
            if (x == null || !x.published) throw new Fail(500, "您还未发布简历", o());
            return new Ans("成功", detail(x, me), true);
        });
        routes.put("jobDetail", r -> {
            User me = r.optUser();
            Position p = st.position(r.l("id"));
            if (p == null || (p.status == 1 || p.status == 3) && (me == null || me.userId != p.userId)) throw no("该职位不存在或正在审核");
            if (me != null && me.userId != p.userId) seen(s.positionViews, me.userId, p.id);
            User b = boss(p);
            int interviews = 0; for (Interview v : s.interviews) if (v.positionId == p.id) interviews++;
            return o("userId", p.userId, "positionId", p.id, "nickname", nz(b.nickname), "positionStatus", p.status, "positionType", p.positionType,
                    "resumeStatus", me != null && rel(s.applications, me.userId, p.id) != null ? 2 : 1,
                    "callStatus", me != null && rel(s.favPositions, me.userId, p.id) != null ? 2 : 1,
                    "positionName", nz(p.name), "positionPrice", nz(p.price), "workAddr", nz(p.workAddr), "lowDegree", nz(p.lowDegree),
                    "expNeeds", nz(p.expNeeds), "headPortraitUrl", b.avatar, "companyName", nz(b.companyName), "positionMent", nz(p.ment),
                    "companyImgUrl", b.companyImgUrl, "companyFina", nz(b.companyFina), "companyScale", nz(b.companyScale), "companyType", nz(b.companyType),
                    "latitude", p.latitude, "longitude", p.longitude, "cityName", p.cityName, "workName", st.jobName(p.workId),
                    "resumeNum", Store.count(s.applications, p.id), "seePhoneNum", Store.count(s.positionViews, p.id),
                    "callNums", Store.count(s.favPositions, p.id), "interviewNum", interviews);
        });
        routes.put("changePositionStatus", r -> {
            Position p = st.position(r.l("id"));
            if (p == null) throw no("职位不存在");
            User me = r.optUser();
            if (me != null && me.userId != p.userId) throw no("无权操作该职位");
            int type = r.i("type", 0);
            if (type == 4) {
                if (p.status == 4) throw no("该职位已关闭");
                p.status = 4;
                return ok("职位已关闭", null);
            }
            if (type != 2) throw no("参数错误");
            if (p.status != 4) throw no("只有已关闭的职位可以重新开启");
            p.status = p.approved ? 2 : 1;
            return ok(p.approved ? "职位已重新开启" : "职位已提交审核", null);
        });
        // type 1 apply, 2 collect a talent (positionId = résumé id), 3 collect a position, 5/6 cancel those
        routes.put("deliverAndCollection", r -> {
            User me = r.user();
            long id = r.l("positionId");
            switch (r.i("type", 0)) {
                case 1: {
                    Position p = st.position(id);
                    if (p == null) throw no("职位不存在");
                    if (p.status != 2) throw no("该职位已停止招聘");
                    if (p.userId == me.userId) throw no("不能投递自己发布的职位");
                    if (!st.published(me.userId)) throw no("请先完善个人信息并发布简历");
                    if (rel(s.applications, me.userId, id) != null) throw no("您已投递过该职位");
                    Store.addRel(s.applications, me.userId, id);
                    st.notice(p.userId, "您发布的职位「" + p.name + "」收到了" + me.nickname + "的简历");
                    return ok("投递成功", null);
                }
                case 2:
                    if (st.resume(id) == null) throw no("简历不存在");
                    if (rel(s.favTalents, me.userId, id) != null) throw no("您已收藏过该人才");
                    Store.addRel(s.favTalents, me.userId, id);
                    return ok("收藏成功", null);
                case 3:
                    if (st.position(id) == null) throw no("职位不存在");
                    if (rel(s.favPositions, me.userId, id) != null) throw no("您已收藏过该职位");
                    Store.addRel(s.favPositions, me.userId, id);
                    return ok("收藏成功", null);
                case 5:
                case 6: {
                    List<Rel> list = r.i("type", 0) == 5 ? s.favTalents : s.favPositions;
                    if (!list.remove(rel(list, me.userId, id))) throw no("您还未收藏");
                    return ok("取消收藏", null);
                }
                default: throw no("参数错误");
            }
        });
        routes.put("recruitData", r -> {
            User me = r.user();
            int type = r.i("type", 1);
            String day = r.s("time") == null ? today() : r.s("time");
            long work = r.l("workId");
            List<Object[]> rows = new ArrayList<>(); // résumé, position, time, interview
            if (type <= 1) {
                for (Rel a : s.applications) {
                    Position p = st.position(a.targetId);
                    if (p != null && p.userId == me.userId && (work <= 0 || p.id == work)) rows.add(new Object[]{st.resumeOf(a.userId), p, a.time, null});
                }
            } else if (type == 2 || type == 3) {
                for (Rel a : type == 2 ? s.unlocks : s.favTalents) {
                    Resume x = st.resume(a.targetId);
                    if (a.userId == me.userId && x != null) rows.add(new Object[]{x, appliedTo(me.userId, x.userId), a.time, null});
                }
            } else {
                for (Interview v : s.interviews)
                    if (v.userId == me.userId && Store.onDay(v.interviewTime, day)) rows.add(new Object[]{st.resume(v.resumeId), st.position(v.positionId), v.interviewTime, v});
            }
            rows.removeIf(x -> x[0] == null);
            Comparator<Object[]> byTime = Comparator.comparing(x -> (String) x[2]);
            rows.sort(type == 4 ? byTime : byTime.reversed());
            List<Object> out = new ArrayList<>();
            for (Object[] row : r.page(rows)) {
                Resume x = (Resume) row[0]; Position p = (Position) row[1]; Interview v = (Interview) row[3];
                boolean open = rel(s.unlocks, me.userId, x.id) != null;
                Interview mark = v != null ? v : interview(me.userId, x.userId);
                out.add(o("coachDetailId", x.id, "wantUserId", x.userId, "headPortraitUrl", avatar(x), "coachNickname", nz(x.nickname),
                        "positionName", p != null ? p.name : st.jobName(x.jobTypeId), "coachTypeName", workTypeName(x.workType), "coachPrice", nz(x.price),
                        "phone", open ? x.phone : "", "wxName", open ? x.wxName : "", "invTime", mark != null ? mark.interviewTime : (String) row[2],
                        "seePhoneStatus", open ? 2 : 1, "invStatus", v != null ? v.status : mark != null ? 2 : 1,
                        "collectStatus", rel(s.favTalents, me.userId, x.id) != null ? 2 : 1));
            }
            return out;
        });
        // positionId = the talent's résumé id (as RecruitDataActivity sends it); interviewStatus 1 invite, 2 refuse
        routes.put("interviewSign", r -> {
            User me = r.user();
            User talent = st.user(r.l("wantUserId"));
            if (talent == null) throw no("人才不存在");
            Resume x = st.resume(r.l("positionId"));
            if (x == null || x.userId != talent.userId) x = st.resumeOf(talent.userId);
            if (x == null) throw no("简历不存在");
            int status = r.i("interviewStatus", 0);
            if (status != 1 && status != 2) throw no("参数错误");
            if (interview(me.userId, talent.userId) != null) throw no("已标记过该人才");
            Position p = appliedTo(me.userId, talent.userId);
            if (p == null && rel(s.unlocks, me.userId, x.id) == null && rel(s.favTalents, me.userId, x.id) == null)
                throw no("只能标记投递过简历、已收藏或已获取联系方式的人才");
            String time = now();
            if (status == 1) {
                String t = r.s("interviewTime");
                if (t == null) throw no("请选择面试时间");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4}-\\d{2}-\\d{2})\\s+(\\d{1,2})(?::(\\d{2}))?(?::(\\d{2}))?").matcher(t);
                if (!m.matches()) throw no("面试时间格式错误");
                time = String.format("%s %02d:%s:%s", m.group(1), Integer.parseInt(m.group(2)), m.group(3) == null ? "00" : m.group(3), m.group(4) == null ? "00" : m.group(4));
            }
            Interview v = new Interview();
            v.id = Store.nextId(s.interviews, y -> y.id); v.userId = me.userId; v.wantUserId = talent.userId; v.resumeId = x.id;
            v.positionId = p == null ? 0 : p.id; v.status = status; v.interviewTime = time; v.createTime = now();
            s.interviews.add(v);
            st.notice(talent.userId, status == 1 ? company(me) + "邀请您于" + time.substring(0, 16) + "参加" + (p == null ? "" : "「" + p.name + "」") + "面试"
                    : "很遗憾，" + company(me) + "暂不考虑您的简历");
            return ok(status == 1 ? "面试标记成功" : "已标记为拒绝面试", null);
        });
        routes.put("rersonalResume", r -> {
            User me = r.user();
            List<Rel> mine = new ArrayList<>();
            for (Rel a : r.i("type", 1) == 2 ? s.favPositions : s.applications) if (a.userId == me.userId && st.position(a.targetId) != null) mine.add(a);
            mine.sort(Comparator.comparing((Rel a) -> a.time).reversed());
            List<Object> out = new ArrayList<>();
            for (Rel a : r.page(mine)) {
                Position p = st.position(a.targetId); User b = boss(p);
                out.add(o("positionId", p.id, "positionName", nz(p.name), "positionPrice", nz(p.price), "nickname", nz(b.nickname), "createTime", a.time,
                        "headPortraitUrl", b.avatar, "workAddr", nz(p.workAddr), "expNeeds", nz(p.expNeeds), "lowDegree", nz(p.lowDegree)));
            }
            return out;
        });
        routes.put("rersonalResumeSign", r -> {
            User me = r.user();
            String day = r.s("time") == null ? today() : r.s("time");
            List<Interview> mine = new ArrayList<>();
            for (Interview v : s.interviews) if (v.wantUserId == me.userId && v.status == 1 && Store.onDay(v.interviewTime, day)) mine.add(v);
            mine.sort(Comparator.comparing(v -> v.interviewTime));
            List<Object> out = new ArrayList<>();
            for (Interview v : r.page(mine)) {
                Position p = st.position(v.positionId); User b = st.user(v.userId);
                out.add(o("positionId", v.positionId, "interviewTime", v.interviewTime, "companyName", b == null ? "" : company(b),
                        "positionName", p == null ? "" : nz(p.name), "positionPrice", p == null ? "" : nz(p.price)));
            }
            return out;
        });
    }

    // ------------------------------------------------------------------ chat permission, chat records, views, notices
    private void chatsAndNews() {
        routes.put("sureChat", r -> {
            User me = r.user();
            User peer = r.s("beUserId") == null || !r.s("beUserId").matches("\\d+") ? null : st.user(r.l("beUserId"));
            boolean may = peer != null && peer.userId != me.userId && st.mayChat(me, peer);
            Resume mine = st.resumeOf(me.userId);
            List<Object> phrases = new ArrayList<>();
            for (String p : st.data.chatPhrases) phrases.add(o("content", p));
            String msg = may ? "可以聊天" : peer == null ? "对方账号不存在" : peer.userId == me.userId ? "不能和自己聊天"
                    : me.identity == 1 ? "发布简历后可免费回复消息，或购买畅聊卡" : "免费畅聊次数已用完，完成任务或购买畅聊卡可继续畅聊";
            return new Ans(msg, o("tResume", mine != null && mine.published ? resumeVo(mine) : null, "resumeStatus", st.published(me.userId),
                    "chatList", phrases), may);
        });
        routes.put("addChatRecord", r -> {
            User me = r.user();
            User peer = st.user(r.l("beUserId"));
            if (peer == null) throw no("对方账号不存在");
            if (rel(s.chats, me.userId, peer.userId) == null) Store.addRel(s.chats, me.userId, peer.userId);
            return o("count", st.chatsStarted(me), "chatNum", st.chatNum(me));
        });
        routes.put("addReportBean", r -> {
            User me = r.user();
            if (r.s("content") == null) throw no("请输入举报内容");
            if (r.s("imgUrl") == null) throw no("请上传举报凭证");
            if (st.user(r.l("reportUserId")) == null) throw no("被举报的用户不存在");
            Store.Report p = new Store.Report();
            p.userId = me.userId; p.reportUserId = r.l("reportUserId"); p.content = r.s("content"); p.imgUrl = r.s("imgUrl"); p.createTime = now();
            s.reports.add(p);
            return ok("举报成功，我们会尽快核实处理", null);
        });
        // type 1 = résumés I viewed (findStatus 1 contact not taken, 2 taken), type 2 = who viewed my résumé or my positions
        routes.put("chat", r -> {
            User me = r.user();
            int find = r.i("findStatus", 0);
            List<Object[]> rows = new ArrayList<>(); // view id, viewer, résumé, time
            if (r.i("type", 1) == 1) {
                for (Rel v : s.resumeViews) {
                    Resume x = st.resume(v.targetId);
                    if (v.userId != me.userId || x == null) continue;
                    boolean open = rel(s.unlocks, me.userId, x.id) != null;
                    if (find == 1 && open || find == 2 && !open) continue;
                    rows.add(new Object[]{v.id, me.userId, x, v.time});
                }
            } else {
                Map<Long, Rel> last = new HashMap<>();
                Resume mine = st.resumeOf(me.userId);
                for (Rel v : s.resumeViews) if (mine != null && v.targetId == mine.id) last.merge(v.userId, v, (a, b) -> a.time.compareTo(b.time) >= 0 ? a : b);
                for (Rel v : s.positionViews) {
                    Position p = st.position(v.targetId);
                    if (p != null && p.userId == me.userId) last.merge(v.userId, v, (a, b) -> a.time.compareTo(b.time) >= 0 ? a : b);
                }
                for (Rel v : last.values()) {
                    Resume x = st.resumeOf(v.userId);
                    if (x != null && x.published) rows.add(new Object[]{v.id, v.userId, x, v.time});
                }
            }
            rows.sort(Comparator.comparing((Object[] x) -> (String) x[3]).reversed());
            List<Object> out = new ArrayList<>();
            for (Object[] row : r.page(rows)) {
                Resume x = (Resume) row[2];
                boolean open = rel(s.unlocks, me.userId, x.id) != null;
                out.add(o("fId", row[0], "aUserId", row[1], "bUserId", x.userId, "coachDetailId", x.id, "createTime", row[3], "seeStatus", open ? 2 : 1,
                        "wxName", open ? x.wxName : "", "phone", open ? x.phone : "", "userName", nz(x.nickname), "jobIntention", st.jobName(x.jobTypeId),
                        "headPortraitUrl", avatar(x), "nickname", nz(x.nickname), "cocahPrice", nz(x.price), "coachTypeName", workTypeName(x.workType),
                        "coachPrice", nz(x.price)));
            }
            return out;
        });
        routes.put("getNewsPage", r -> {
            User me = r.user();
            int viewed = 0; for (Rel v : s.resumeViews) if (v.userId == me.userId) viewed++;
            Map<Long, String> viewers = new HashMap<>();
            Resume mine = st.resumeOf(me.userId);
            for (Rel v : s.resumeViews) if (mine != null && v.targetId == mine.id) viewers.merge(v.userId, v.time, (a, b) -> a.compareTo(b) >= 0 ? a : b);
            for (Rel v : s.positionViews) { Position p = st.position(v.targetId); if (p != null && p.userId == me.userId) viewers.merge(v.userId, v.time, (a, b) -> a.compareTo(b) >= 0 ? a : b); }
            long lastId = 0; String lastTime = "";
            for (Map.Entry<Long, String> e : viewers.entrySet()) if (e.getValue().compareTo(lastTime) > 0) { lastTime = e.getValue(); lastId = e.getKey(); }
            User last = st.user(lastId);
            String content = "";
            for (Notice n : s.notices) if (n.userId == 0 || n.userId == me.userId) content = n.content;
            return o("content", content, "peopleNum", viewed, "seeName", last == null ? "暂无用户" : last.nickname, "seeNum", viewers.size());
        });
        routes.put("getNoticeList", r -> {
            User me = r.user();
            List<Object> l = new ArrayList<>();
            for (int i = s.notices.size() - 1; i >= 0; i--) {
                Notice n = s.notices.get(i);
                if (n.userId == 0 || n.userId == me.userId) l.add(o("content", n.content, "createTime", n.createTime, "htmlUrl", r.base + "h5/notice?id=" + n.id));
            }
            return l;
        });
    }

    // ------------------------------------------------------------------ contact unlocks (phoneCount / lookPhone)
    /** {mtStatus, count}: 0 VIP with daily quota, 1 not a member, 2 only add-on packs left, 3 membership expired, 4 enterprise verification first, 5 nothing left today. */
    private int[] contactState(User me) {
        if (st.activePlan(me) == null) return new int[]{me.mtId > 0 ? 3 : 1, 0};
        if (st.vstatus(me.userId, 2) != 2) return new int[]{4, 0};
        int daily = st.dailyContactsLeft(me);
        if (daily > 0) return new int[]{0, daily + me.extraContacts};
        return me.extraContacts > 0 ? new int[]{2, me.extraContacts} : new int[]{5, 0};
    }

    private void contacts() {
        routes.put("phoneCount", r -> {
            User me = r.user();
            if (st.resume(r.l("coachDetailId")) == null) throw no("简历不存在");
            int[] c = contactState(me);
            Plan p = st.activePlan(me);
            return o("count", c[1], "mtName", p == null ? "" : p.name.replace("会员", ""), "mtType", p == null ? 0 : p.type, "mtStatus", c[0]);
        });
        routes.put("lookPhone", r -> {
            User me = r.user();
            Resume x = st.resume(r.l("coachDetailId"));
            if (x == null || !x.published && x.userId != me.userId) throw no("简历不存在");
            if (x.userId != me.userId && rel(s.unlocks, me.userId, x.id) == null) {
                int[] c = contactState(me);
                if (c[0] == 1 || c[0] == 3) throw no("开通VIP后才能查看人才的联系方式");
                if (c[0] == 4) throw no("请先完成企业认证");
                if (c[0] == 5) throw no("今日可查看联系方式的份数已用完");
                if (c[0] == 2) me.extraContacts--;
                Store.addRel(s.unlocks, me.userId, x.id);
            }
            return o("days", st.memberDays(me), "userName", x.phone, "wxName", x.wxName, "findStatus", 2);
        });
    }

    // ------------------------------------------------------------------ uploads, verification, orders, wallet
    private Order order(Req r, String payWay) {
        User me = r.user();
        long mtId = r.l("mtId");
        Plan p = st.plan(st.data.plans, mtId); String kind = "member";
        if (p == null) { p = st.plan(st.data.packs, mtId); kind = "pack"; }
        if (p == null) { p = st.plan(st.data.chatCards, mtId); kind = "chatCard"; }
        if (p == null) throw no("请选择要购买的套餐");
        Order o = new Order();
        o.orderNo = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", s.orders.size() + 1);
        o.userId = me.userId; o.mtId = mtId; o.kind = kind; o.coachId = r.l("coachId"); o.amount = p.amount; o.payWay = payWay; o.createTime = now();
        s.orders.add(o); // created unpaid: no payment notice ever reaches the stand-in
        return o;
    }
    private Verification submit(User me, int type, String name, String number, String front, String reverse, String hand) {
        int status = st.vstatus(me.userId, type);
        String what = type == 1 ? "实名认证" : "企业认证";
        if (status == 2) throw no(what + "已通过，无需重复提交");
        if (status == 1) throw no(what + "审核中，请耐心等待");
        Verification v = new Verification();
        v.id = Store.nextId(s.verifications, x -> x.id); v.userId = me.userId; v.type = type; v.status = 1;
        v.identityName = name; v.identityNumber = number; v.front = front; v.reverse = reverse; v.handheld = hand; v.createTime = now();
        s.verifications.add(v);
        return v;
    }
    private static Map<String, Object> cardMap(Card c) {
        return o("cardId", c.cardId, "coachId", c.userId, "cardHolderName", c.cardHolderName, "cardNo", c.cardNo, "cardBank", c.cardBank,
                "cardBankName", c.cardBankName, "cardStatus", c.cardStatus, "createTime", c.createTime, "updateTime", c.updateTime);
    }
    private Card card(long id) { for (Card c : s.cards) if (c.cardId == id) return c; return null; }

    private void moneyAndVerification() {
        routes.put("upLoadFile", r -> {
            long t0 = System.nanoTime();
            Server.Part part = null;
            for (Server.Part p : r.body.files) if (part == null || "multipartFile".equals(p.name)) part = p;
            if (part == null) throw no("请选择要上传的文件");
            String url = r.base + server.storeUpload(part.filename, part.type, part.data);
            return o("pathUrl", url, "timeConsuming", (System.nanoTime() - t0) / 1_000_000);
        });
        routes.put("authentication", r -> {
            User me = r.user();
            if (r.s("identityName") == null) throw no("请输入姓名");
            if (r.s("identityNumber") == null) throw no("请输入身份证号");
            if (!r.s("identityNumber").matches("\\d{17}[\\dXx]")) throw no("身份证号格式错误");
            if (r.s("identityFront") == null) throw no("请上传正面照片");
            if (r.s("identityReverse") == null) throw no("请上传背面照片");
            if (r.s("identityHandheld") == null) throw no("请上传手持照片");
            submit(me, 1, r.s("identityName"), r.s("identityNumber"), r.s("identityFront"), r.s("identityReverse"), r.s("identityHandheld"));
            return ok("提交成功，请等待审核", o());
        });
        routes.put("userLicense", r -> {
            User me = r.user();
            if (r.s("identityFront") == null) throw no("请上传营业执照");
            if (r.s("identityHandheld") == null) throw no("请上传手持照片");
            submit(me, 2, null, null, r.s("identityFront"), null, r.s("identityHandheld"));
            return ok("提交成功，请等待审核", o());
        });
        routes.put("userIsIdentity", r -> {
            User me = r.user();
            Verification v = st.verification(me.userId, r.i("type", 1));
            return o("findStatus", v == null ? 0 : v.status, "userName", v == null ? "" : nz(v.identityName), "days", 0);
        });
        routes.put("alipay", r -> {
            Order o = order(r, "alipay");
            String str;
            // This order string has no sign or sign_type parameter, whereas the Alipay app SDK
            // expects an order string signed with the merchant's key, so it cannot start a real
            // payment.
            try { str = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.orderNo + "&total_amount=" + num(o.amount) + "&subject=" + URLEncoder.encode(o.kind, "UTF-8"); }
            catch (Exception e) { throw new IllegalStateException(e); }
            return o("orderNo", o.orderNo, "str", str);
        });
        routes.put("wxpay", r -> {
            Order o = order(r, "wxpay");
            String nonce = Long.toHexString(Store.RND.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + o.orderNo;
            String sign = Store.sha("appid=" + st.data.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay + "&timestamp=" + ts).substring(0, 32).toUpperCase();
            return o("packageStr", "Sign=WXPay", "partnerId", "stand-in", "appId", st.data.wxAppId, "prepayId", prepay, "nonceStr", nonce,
                    "timestamp", ts, "sign", sign, "orderNo", o.orderNo);
        });
        routes.put("bankList", r -> {
            User me = r.user();
            List<Object> l = new ArrayList<>();
            for (Card c : s.cards) if (c.userId == me.userId) l.add(cardMap(c));
            return r.page(l);
        });
        routes.put("saveBank", r -> {
            User me = r.user("coachId");
            String no = r.s("cardNo") == null ? null : r.s("cardNo").replaceAll("\\s", ""), bank = r.s("cardBank");
            if (no == null) throw no("账号不能为空");
            if (r.s("cardHolderName") == null) throw no("姓名不能为空");
            if (bank == null) throw no("请选择银行");
            if (!"支付宝".equals(bank) && !no.matches("\\d{12,19}")) throw no("银行卡号格式错误");
            boolean first = true;
            for (Card c : s.cards) if (c.userId == me.userId) { first = false; if (no.equals(c.cardNo)) throw no("该账号已添加"); }
            Card c = new Card();
            c.cardId = (int) Store.nextId(s.cards, x -> x.cardId); c.userId = me.userId; c.cardNo = no; c.cardBank = bank;
            c.cardHolderName = r.s("cardHolderName"); c.cardBankName = r.s("cardBankName") == null ? bank : r.s("cardBankName");
            c.cardStatus = first ? 1 : 0; c.createTime = c.updateTime = now();
            s.cards.add(c);
            return ok("添加成功", cardMap(c));
        });
        routes.put("updateBank", r -> {
            User me = r.user("coachId");
            Card c = card(r.l("cardId"));
            if (c == null || c.userId != me.userId) throw no("提现账号不存在");
            if (r.s("cardNo") != null) c.cardNo = r.s("cardNo").replaceAll("\\s", "");
            if (r.s("cardBank") != null) c.cardBank = r.s("cardBank");
            if (r.s("cardBankName") != null) c.cardBankName = r.s("cardBankName");
            if (r.s("cardHolderName") != null) c.cardHolderName = r.s("cardHolderName");
            if (r.i("cardStatus", 0) == 1) for (Card x : s.cards) if (x.userId == me.userId) x.cardStatus = x == c ? 1 : 0;
            c.updateTime = now();
            return ok("修改成功", "修改成功");
        });
        routes.put("deleteBank", r -> {
            Card c = card(r.l("cardId"));
            if (c == null) throw no("提现账号不存在");
            s.cards.remove(c);
            if (c.cardStatus == 1) for (int i = s.cards.size() - 1; i >= 0; i--) if (s.cards.get(i).userId == c.userId) { s.cards.get(i).cardStatus = 1; break; }
            return ok("删除成功", "删除成功");
        });
        routes.put("chackCanOrder", r -> {
            User me = r.user();
            if (st.vstatus(me.userId, 1) != 2) throw new Fail(400, "请先完成个人身份认证", null);
            Card c = null;
            for (Card x : s.cards) if (x.userId == me.userId && x.cardStatus == 1) c = x;
            return o("charge", st.data.withdrawFee, "balance", num(me.balance), "cardId", c == null ? 0 : c.cardId, "cardHolderName", c == null ? null : c.cardHolderName,
                    "cardNo", c == null ? null : c.cardNo, "cardBank", c == null ? null : c.cardBank, "cardBankName", c == null ? null : c.cardBankName);
        });
        routes.put("saveWith", r -> {
            User me = r.user("userId", "coachId");
            if (st.vstatus(me.userId, 1) != 2) throw new Fail(400, "请先完成个人身份认证", null);
            double money = Math.round(r.d("money") * 100) / 100.0;
            Card c = card(r.l("cardId"));
            if (c == null || c.userId != me.userId) throw no("请选择提现账号");
            if (money < st.data.withdrawMin) throw no("最低提现金额为" + num(st.data.withdrawMin) + "元");
            if (money > me.balance) throw no("提现金额超出可提现余额");
            me.balance = Math.round((me.balance - money) * 100) / 100.0;
            String tail = c.cardNo.length() > 4 ? c.cardNo.substring(c.cardNo.length() - 4) : c.cardNo;
            st.record(me.userId, money, "提现", c.cardId, 1, "提现至" + c.cardBank + "（尾号" + tail + "），审核中");
            return ok("提交成功", "提交成功");
        });
        routes.put("withList", r -> {
            User me = r.user();
            List<Object> l = new ArrayList<>();
            for (int i = s.records.size() - 1; i >= 0; i--) {
                Record x = s.records.get(i);
                if (x.userId == me.userId)
                    l.add(o("withdrawId", x.id, "cardId", x.cardId, "coachId", x.userId, "money", num(x.money), "withdrawStatus", x.withdrawStatus,
                            "createTime", x.createTime, "updateTime", x.updateTime, "withdrawInfo", x.withdrawInfo, "recordsInfo", x.recordsInfo));
            }
            return r.page(l);
        });
        routes.put("invationDetail", r -> {
            User me = r.user();
            List<Object> l = new ArrayList<>();
            for (int level = 1; level <= 2; level++) {
                int n = 0; double m = 0;
                for (User u : s.users) { User inv = st.user(u.inviterId); if (level == 1 ? u.inviterId == me.userId : inv != null && inv.inviterId == me.userId) n++; }
                for (Store.Reward w : s.rewards) if (w.userId == me.userId && w.level == level) m += w.money;
                l.add(o("count", n, "level", level == 1 ? "一级好友" : "二级好友", "money", num(m)));
            }
            return l;
        });
    }

    // ------------------------------------------------------------------ H5 links, gifts, salary test, update, review state
    private void misc() {
        routes.put("getWeb", r -> {
            User me = r.user();
            int type = r.i("type", 0);
            if (type < 1 || type > 4) throw no("参数错误");
            String id = type == 4 ? r.s("id") : null;
            if (id != null) { Position p = st.position(r.l("id")); if (p == null || p.userId != me.userId) throw no("职位不存在"); }
            return r.base + "h5/web?type=" + type + "&userId=" + me.userId + (id == null ? "" : "&id=" + r.l("id"));
        });
        routes.put("resume", r -> r.base + "h5/resume?userId=" + r.user().userId);
        routes.put("isSend", r -> st.isSend(r.user()));
        routes.put("giftShow", r -> o("show", st.data.giftMoney > 0, "money", num(st.data.giftMoney)));
        routes.put("giftInit", r -> {
            User me = r.user();
            if (me.gift == null) { me.gift = 0; me.giftMoney = st.data.giftMoney; }
            return o("money", num(me.giftMoney), "status", me.gift);
        });
        routes.put("clickGift", r -> {
            User me = r.user();
            if (me.gift == null) throw no("您还没有红包");
            if (me.gift == 1) throw no("红包已领取");
            me.gift = 1; me.balance += me.giftMoney;
            st.record(me.userId, me.giftMoney, "新人红包", 0, 2, "");
            return ok("领取成功", o("money", num(me.giftMoney), "status", 1, "url", r.base + "h5/gift?userId=" + me.userId));
        });
        routes.put("getUserFace", r -> {
            User me = r.user();
            Store.Face f = null;
            for (Store.Face x : s.faces) if (x.userId == me.userId) f = x;
            return f == null ? null : o("nickName", f.nickName, "imgUrl", f.imgUrl, "salary", f.salary);
        });
        routes.put("getFaceRecord", r -> {
            List<Object> l = new ArrayList<>();
            java.util.Set<Long> people = new java.util.HashSet<>();
            for (int i = s.faces.size() - 1; i >= 0; i--) {
                Store.Face f = s.faces.get(i);
                people.add(f.userId);
                if (l.size() < 50) l.add(o("nickName", f.nickName, "salary", f.salary, "imgUrl", f.imgUrl));
            }
            return o("count", people.size(), "faceRecordList", l);
        });
        routes.put("update", r -> {
            Store.Version v = s.version != null ? s.version : st.data.version;
            boolean newer = compareVersions(v.versionNumber, nz(r.s("currentVersionNumber"))) > 0;
            return ok(newer ? "发现新版本" : "已是最新版本", o("vId", v.vId, "clientCategory", r.i("clientCategory", 1), "versionNumber", v.versionNumber,
                    "updateDescription", v.updateDescription, "apkUrl", v.apkUrl, "updateStatus", newer ? 1 : 0, "versionStatus", v.versionStatus, "createTime", v.createTime));
        });
        routes.put("examine", r -> {
            User me = r.optUser();
            if (me == null) return o();
            int pending = 0; for (Position p : s.positions) if (p.userId == me.userId && p.status == 1) pending++;
            return o("personStatus", st.vstatus(me.userId, 1), "compStatus", st.vstatus(me.userId, 2), "positionsInReview", pending);
        });
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
