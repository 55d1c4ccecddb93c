// Stand-in for the app's backend: its in-memory state (the records below, also the format of the
// optional initial-state file), the reference data from data.json and the rules derived from both.
package com.belvenor.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Store {
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    static final SecureRandom RND = new SecureRandom();

    // ---- records (public fields: the state file is this State as JSON, any list may be left out)
    static class User {
        public long userId; public String phone, password, pwHash, salt, nickname, avatar, invitationCode, wxName;
        public int identity = 1; public long inviterId; public double balance, invitationProfit, resumeProfit;
        public long mtId; public String memberUntil, chatCardUntil, registrationId, createTime, token;
        public int extraContacts; public Integer gift; public double giftMoney;
        public String companyName, companyType, companyScale, companyFina, companyAddr, companyIntro, companyImgUrl;
    }
    static class Resume {
        public long id, userId; public String nickname, avatar, age, height, degree, jobYears, cityName, addr, phone, wxName, intro, price;
        public int sex, jobStatus, jobTypeId, workType = 1; public List<String> photos = new ArrayList<>();
        public boolean published; public String createTime, updateTime;
    }
    static class Position {
        public long id, userId; public String name, price, lowDegree, expNeeds, cityName, workAddr, ment, createTime;
        public int workId, positionType = 2, status = 1; public boolean approved; public double latitude, longitude;
    }
    /** A link of a user to something: application (target = position), favourite, view, unlock, chat. */
    static class Rel { public long id, userId, targetId; public String time; }
    static class Interview { public long id, userId, wantUserId, resumeId, positionId; public int status; public String interviewTime, createTime; }
    static class Notice { public long id, userId; public String content, createTime; }
    static class Report { public long userId, reportUserId; public String content, imgUrl, createTime; }
    static class Order { public String orderNo, kind, payWay, createTime; public long userId, mtId, coachId; public double amount; public boolean paid; }
    static class Card { public int cardId; public long userId; public String cardHolderName, cardNo, cardBank, cardBankName, createTime, updateTime; public int cardStatus; }
    static class Record { public long id, userId; public int cardId, withdrawStatus; public double money; public String recordsInfo, withdrawInfo, createTime, updateTime; }
    static class Reward { public long userId, fromUserId; public int level; public double money; public String createTime; }
    static class Verification { public long id, userId; public int type, status; public String identityName, identityNumber, front, reverse, handheld, createTime; }
    static class Face { public long userId; public String nickName, imgUrl, salary, createTime; }

    static class State {
        public List<User> users = new ArrayList<>(); public List<Resume> resumes = new ArrayList<>();
        public List<Position> positions = new ArrayList<>();
        public List<Rel> applications = new ArrayList<>(), favPositions = new ArrayList<>(), favTalents = new ArrayList<>(),
                resumeViews = new ArrayList<>(), positionViews = new ArrayList<>(), unlocks = new ArrayList<>(), chats = new ArrayList<>();
        public List<Interview> interviews = new ArrayList<>(); public List<Notice> notices = new ArrayList<>();
        public List<Report> reports = new ArrayList<>(); public List<Order> orders = new ArrayList<>();
        public List<Card> cards = new ArrayList<>(); public List<Record> records = new ArrayList<>();
        public List<Reward> rewards = new ArrayList<>(); public List<Verification> verifications = new ArrayList<>();
        public List<Face> faces = new ArrayList<>();
        public Version version; // the latest app release (data.json's when left out)
    }

    // ---- reference data (data.json)
    static class Area { String code, name, letter; List<Area> children = new ArrayList<>(); }
    static class Kind { int id; String name; }
    static class Plan { long mtId; int type, duration, views, days, isPermanent; double amount; boolean status; String name, description, frequency; }
    static class Task { int tid, taskIntegral; String taskName; }
    static class Data {
        List<Area> areas; List<String> hotCities, chatPhrases; String defaultCity, wxAppId; int allWorkId, freeViews;
        List<Kind> jobTypes; List<Plan> plans, packs, chatCards; List<Task> tasks; double[] inviteRewards;
        double giftMoney, withdrawMin, withdrawFee; Version version;
    }
    static class Version { int vId, versionStatus; String versionNumber, updateDescription, apkUrl, createTime; }

    final State st;
    final Data data;

    Store(String stateFile) throws Exception {
        Gson gson = new Gson();
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, Data.class);
        }
        State s = new State();
        if (stateFile != null) {
            try (Reader r = Files.newBufferedReader(Paths.get(stateFile), StandardCharsets.UTF_8)) {
                State f = gson.fromJson(r, State.class); // lists left out keep their empty default
                if (f != null) s = f;
            }
        }
        st = s;
        for (User u : st.users) {
            if (u.userId == 0) u.userId = nextId(st.users, x -> x.userId);
            if (u.password != null) { setPassword(u, u.password); u.password = null; }
            if (u.invitationCode == null) u.invitationCode = newCode();
            if (u.nickname == null) u.nickname = defaultNick(u.phone);
            if (u.createTime == null) u.createTime = now();
        }
        for (Resume r : st.resumes) { if (r.id == 0) r.id = nextId(st.resumes, x -> x.id); if (r.createTime == null) r.createTime = r.updateTime = now(); }
        for (Position p : st.positions) { if (p.id == 0) p.id = nextId(st.positions, x -> x.id); if (p.createTime == null) p.createTime = now(); if (p.status == 2 || p.status == 4) p.approved = true; }
    }

    // ---- helpers
    static synchronized String now() { return TIME.format(new Date()); }
    static synchronized String today() { return DAY.format(new Date()); }
    static synchronized String dayPlus(int days) { return DAY.format(new Date(System.currentTimeMillis() + days * 86400000L)); }
    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }
    static String nz(String s) { return s == null ? "" : s; }
    static boolean onDay(String time, String day) { return time != null && time.startsWith(day); }
    static String defaultNick(String phone) { return "用户" + (phone != null && phone.length() >= 4 ? phone.substring(phone.length() - 4) : ""); }
    /** "北京市" and "北京" are the same place. */
    static String bare(String name) { return name == null ? "" : name.trim().replaceAll("[市省区县]$", ""); }

    static <T> long nextId(List<T> list, java.util.function.ToLongFunction<T> id) {
        long m = 0; for (T t : list) m = Math.max(m, id.applyAsLong(t)); return m + 1;
    }

    static String hex(byte[] b) { StringBuilder sb = new StringBuilder(); for (byte x : b) sb.append(String.format("%02x", x)); return sb.toString(); }
    static String sha(String s) {
        try { return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
    static void setPassword(User u, String pw) { byte[] b = new byte[8]; RND.nextBytes(b); u.salt = hex(b); u.pwHash = sha(u.salt + pw); }
    static boolean checkPassword(User u, String pw) { return u.pwHash != null && u.pwHash.equals(sha(u.salt + pw)); }

    String newCode() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder(); for (int i = 0; i < 6; i++) sb.append(abc.charAt(RND.nextInt(abc.length())));
            if (userByCode(sb.toString()) == null) return sb.toString();
        }
    }

    User user(long id) { for (User u : st.users) if (u.userId == id) return u; return null; }
    User userByPhone(String phone) { for (User u : st.users) if (phone != null && phone.equals(u.phone)) return u; return null; }
    User userByCode(String code) { for (User u : st.users) if (code != null && code.equalsIgnoreCase(u.invitationCode)) return u; return null; }
    Resume resume(long id) { for (Resume r : st.resumes) if (r.id == id) return r; return null; }
    Resume resumeOf(long userId) { for (Resume r : st.resumes) if (r.userId == userId) return r; return null; }
    Position position(long id) { for (Position p : st.positions) if (p.id == id) return p; return null; }
    Plan plan(List<Plan> list, long mtId) { for (Plan p : list) if (p.mtId == mtId) return p; return null; }
    String jobName(int id) { for (Kind k : data.jobTypes) if (k.id == id) return k.name; return ""; }

    static Rel rel(List<Rel> list, long userId, long targetId) {
        for (Rel r : list) if (r.userId == userId && r.targetId == targetId) return r; return null;
    }
    static Rel addRel(List<Rel> list, long userId, long targetId) {
        Rel r = new Rel(); r.id = nextId(list, x -> x.id); r.userId = userId; r.targetId = targetId; r.time = now(); list.add(r); return r;
    }
    static int count(List<Rel> list, long targetId) { int n = 0; for (Rel r : list) if (r.targetId == targetId) n++; return n; }

    void notice(long userId, String content) {
        Notice n = new Notice(); n.id = nextId(st.notices, x -> x.id); n.userId = userId; n.content = content; n.createTime = now(); st.notices.add(n);
    }

    // ---- membership and quotas
    /** The plan of a membership still running today, or null. */
    Plan activePlan(User u) {
        if (u.mtId <= 0 || u.memberUntil == null || u.memberUntil.compareTo(today()) < 0) return null;
        return plan(data.plans, u.mtId);
    }
    int viewsQuota(User u) { Plan p = activePlan(u); return p != null ? p.views : data.freeViews; }
    Set<Long> viewedToday(User u) {
        Set<Long> s = new HashSet<>(); String d = today();
        for (Rel r : st.resumeViews) if (r.userId == u.userId && onDay(r.time, d)) s.add(r.targetId);
        return s;
    }
    int viewsLeft(User u) { return Math.max(0, viewsQuota(u) - viewedToday(u).size()); }
    int unlocksToday(User u) { int n = 0; String d = today(); for (Rel r : st.unlocks) if (r.userId == u.userId && onDay(r.time, d)) n++; return n; }
    int dailyContactsLeft(User u) { Plan p = activePlan(u); return p == null ? 0 : Math.max(0, p.duration - unlocksToday(u)); }
    int memberDays(User u) {
        if (activePlan(u) == null) return 0;
        try { synchronized (Store.class) { return (int) ((DAY.parse(u.memberUntil).getTime() - DAY.parse(today()).getTime()) / 86400000L); } }
        catch (Exception e) { return 0; }
    }

    // ---- verification, company homepage, résumé, tasks and chats
    Verification verification(long userId, int type) {
        Verification v = null; for (Verification x : st.verifications) if (x.userId == userId && x.type == type) v = x; return v;
    }
    int vstatus(long userId, int type) { Verification v = verification(userId, type); return v == null ? 0 : v.status; }

    static int filled(Object... fields) {
        int n = 0;
        for (Object f : fields) if (f instanceof String ? !empty((String) f) : f instanceof Integer ? (Integer) f > 0 : f instanceof List ? !((List<?>) f).isEmpty() : f != null) n++;
        return n;
    }
    static int companyFilled(User u) { return filled(u.companyName, u.companyType, u.companyScale, u.companyFina, u.companyAddr, u.companyIntro, u.companyImgUrl); }
    static final int COMPANY_FIELDS = 7, RESUME_FIELDS = 15;
    static int resumeFilled(Resume r) {
        return r == null ? 0 : filled(r.nickname, r.avatar, r.sex, r.age, r.height, r.degree, r.jobYears, r.jobStatus, r.cityName, r.addr,
                empty(r.phone) ? r.wxName : r.phone, r.intro, r.jobTypeId, r.price, r.photos);
    }
    boolean published(long userId) { Resume r = resumeOf(userId); return r != null && r.published; }
    /** 1 = enterprise verification first, 3 = company homepage first, 2 = may publish positions. */
    int isSend(User u) { return vstatus(u.userId, 2) != 2 ? 1 : companyFilled(u) < COMPANY_FIELDS ? 3 : 2; }

    /** Task status: 0 to do, 1 in progress, 2 done. */
    int taskStatus(User u, int tid) {
        if (tid == 2) { int f = companyFilled(u); return f >= COMPANY_FIELDS ? 2 : f > 0 ? 1 : 0; }
        if (tid == 3) { int s = vstatus(u.userId, 2); return s == 2 ? 2 : s == 1 ? 1 : 0; }
        int best = 0;
        for (Position p : st.positions) if (p.userId == u.userId) best = Math.max(best, p.approved ? 2 : p.status == 1 ? 1 : 0);
        return best;
    }
    /** Free chats that the done tasks grant; -1 = free for ever. */
    int chatGranted(User u) {
        int n = 0;
        for (Task t : data.tasks) if (taskStatus(u, t.tid) == 2) { if (t.taskIntegral == 999) return -1; n += t.taskIntegral; }
        return n;
    }
    int chatsStarted(User u) { Set<Long> s = new HashSet<>(); for (Rel r : st.chats) if (r.userId == u.userId) s.add(r.targetId); return s.size(); }
    int chatNum(User u) { int g = chatGranted(u); return g < 0 ? 999 : Math.max(0, g - chatsStarted(u)); }
    boolean chatCard(User u) { return u.chatCardUntil != null && u.chatCardUntil.compareTo(today()) >= 0; }
    boolean mayChat(User u, User peer) {
        if (rel(st.chats, u.userId, peer.userId) != null || rel(st.chats, peer.userId, u.userId) != null || chatCard(u)) return true;
        return u.identity == 1 ? published(u.userId) : chatNum(u) > 0;
    }

    // ---- wallet
    Record record(long userId, double money, String info, int cardId, int status, String withdrawInfo) {
        Record r = new Record(); r.id = nextId(st.records, x -> x.id); r.userId = userId; r.money = money; r.recordsInfo = info;
        r.cardId = cardId; r.withdrawStatus = status; r.withdrawInfo = withdrawInfo; r.createTime = r.updateTime = now(); st.records.add(r);
        return r;
    }
}
