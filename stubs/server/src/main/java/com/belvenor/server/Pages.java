// Stand-in for the app's backend: the minimal H5 pages whose URLs it hands out (getWeb types 1-4,
// resume, notices, invitation, red packet) and a plain review page (/admin). The forms post back here
// and change the state; the result pages link to "YZAPP/back" / "YZAPP/positionList" and the red
// packet to "YZAPP/share?shareUrl=…", which the app's web view turns into "close" / "open position
// management" / "share to WeChat".
package com.belvenor.server;

import com.belvenor.server.Store.Area;
import com.belvenor.server.Store.Kind;
import com.belvenor.server.Store.Notice;
import com.belvenor.server.Store.Position;
import com.belvenor.server.Store.Resume;
import com.belvenor.server.Store.User;
import com.belvenor.server.Store.Verification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.belvenor.server.Store.empty;
import static com.belvenor.server.Store.now;
import static com.belvenor.server.Store.nz;

final class Pages {
    private static final String[] SCALES = {"0-20人", "20-99人", "100-499人", "500-999人", "1000人以上"};
    private static final String[] FINANCE = {"未融资", "天使轮", "A轮", "B轮", "C轮及以上", "已上市", "不需要融资"};
    private static final String[] DEGREES = {"不限", "高中", "大专", "本科", "硕士"};
    private static final String[] EXPERIENCE = {"不限", "1年以下", "1-3年", "3-5年", "5年以上"};
    private static final String[] JOB_STATUS = {"", "离职,随时到岗", "在职,考虑机会", "在职,月内到岗", "在职,暂不考虑"};

    private final Server server;
    private final Store st;

    Pages(Server server) { this.server = server; this.st = server.store; }

    String handle(String path, String method, Map<String, String> q, Server.Body b, String base) {
        boolean post = "POST".equals(method);
        switch (path) {
            case "/h5/web": case "/h5/resume": {
                User u = st.user(num(q.get("userId")));
                if (u == null) return page("提示", "<p>登录已过期，请重新登录</p>");
                if (path.equals("/h5/resume")) return post ? saveResume(u, b, base) : resumeForm(u, null);
                int type = (int) num(q.get("type"));
                Position p = q.get("id") == null ? null : st.position(num(q.get("id")));
                if (p != null && p.userId != u.userId) return page("提示", "<p>无权编辑该职位</p>");
                if (type == 1 || type == 2) return post ? saveProfile(u, type, b, base) : profileForm(u, type, null);
                if (type == 3) return post ? saveCompany(u, b, base) : companyForm(u, null);
                if (type == 4) return post ? savePosition(u, p, b) : positionForm(u, p, null);
                return page("提示", "<p>页面不存在</p>");
            }
            case "/h5/notice": {
                for (Notice n : st.st.notices)
                    if (n.id == num(q.get("id"))) return page("通知", "<p>" + esc(n.content) + "</p><p class=t>" + esc(n.createTime) + "</p>");
                return page("通知", "<p>通知不存在</p>");
            }
            case "/h5/invite": {
                User u = st.userByCode(q.get("code"));
                if (u == null) return page("邀请好友", "<p>邀请码无效</p>");
                return page("邀请好友", "<p>" + esc(u.nickname) + " 邀请您加入</p><h2>邀请码：" + esc(u.invitationCode)
                        + "</h2><p>下载App，注册时填写邀请码即可成为TA的好友。</p>");
            }
            case "/h5/gift": { // the red packet just claimed; its share link is caught by the app's web view
                User u = st.user(num(q.get("userId")));
                if (u == null || u.gift == null || u.gift != 1) return page("现金红包", "<p>红包不存在</p>");
                return page("现金红包", "<p>恭喜您领到" + Api.num(u.giftMoney) + "元现金红包，已存入余额</p><p><a href=\"YZAPP/share?shareUrl="
                        + base + "h5/invite?code=" + u.invitationCode + "\">分享给好友，一起领现金</a></p>");
            }
            case "/admin":
                if (post) review(b);
                return adminPage();
            default:
                return page("提示", "<p>请返回App</p>");
        }
    }

    // ---------------------------------------------------------------- profile (type 1 boss, 2 talent)
    private String profileForm(User u, int type, String error) {
        Resume r = st.resumeOf(u.userId);
        StringBuilder f = new StringBuilder();
        f.append(input("昵称", "nickname", u.nickname)).append(image("头像", "avatar", u.avatar));
        if (type == 2) {
            f.append(select("性别", "sex", new String[]{"", "男", "女"}, r == null ? 0 : r.sex, true))
             .append(input("年龄", "age", r == null ? "" : r.age)).append(input("微信号", "wxName", u.wxName))
             .append(select("所在城市", "cityName", cityNames(), r == null ? null : r.cityName))
             .append(input("现住地址", "addr", r == null ? "" : r.addr));
        }
        String more = type == 2 ? "<p><a href=\"resume?userId=" + u.userId + "\">去完善并发布简历</a></p>" : "";
        return page(type == 1 ? "Boss信息" : "个人信息", form("web?type=" + type + "&userId=" + u.userId, f, error, "保存") + more);
    }
    private String saveProfile(User u, int type, Server.Body b, String base) {
        if (empty(b.get("nickname"))) return profileForm(u, type, "请输入昵称");
        u.nickname = b.get("nickname").trim();
        String avatar = upload(b, "avatar", base);
        if (avatar != null) u.avatar = avatar;
        if (type == 2) {
            Resume r = draft(u);
            u.wxName = r.wxName = nz(b.get("wxName")).trim();
            r.nickname = u.nickname; r.sex = (int) num(b.get("sex")); r.age = b.get("age"); r.cityName = b.get("cityName"); r.addr = b.get("addr");
            if (avatar != null) r.avatar = avatar;
            r.updateTime = now();
        }
        return done("个人信息已保存", false);
    }

    // ---------------------------------------------------------------- company homepage (type 3)
    private String companyForm(User u, String error) {
        StringBuilder f = new StringBuilder()
                .append(input("公司名称", "companyName", u.companyName)).append(input("所属行业", "companyType", u.companyType))
                .append(select("公司规模", "companyScale", SCALES, u.companyScale)).append(select("融资阶段", "companyFina", FINANCE, u.companyFina))
                .append(input("公司地址", "companyAddr", u.companyAddr)).append(area("公司介绍", "companyIntro", u.companyIntro))
                .append(image("公司Logo", "companyImgUrl", u.companyImgUrl));
        return page("公司主页", "<p>完善度：" + Store.companyFilled(u) * 100 / Store.COMPANY_FIELDS + "%</p>"
                + form("web?type=3&userId=" + u.userId, f, error, "保存"));
    }
    private String saveCompany(User u, Server.Body b, String base) {
        if (empty(b.get("companyName"))) return companyForm(u, "请输入公司名称");
        u.companyName = b.get("companyName").trim(); u.companyType = b.get("companyType"); u.companyScale = b.get("companyScale");
        u.companyFina = b.get("companyFina"); u.companyAddr = b.get("companyAddr"); u.companyIntro = b.get("companyIntro");
        String logo = upload(b, "companyImgUrl", base);
        if (logo != null) u.companyImgUrl = logo;
        return done("公司主页已保存（完善度" + Store.companyFilled(u) * 100 / Store.COMPANY_FIELDS + "%）", false);
    }

    // ---------------------------------------------------------------- publish / edit a position (type 4)
    private String positionForm(User u, Position p, String error) {
        String gate = gate(u);
        if (gate != null) return page("发布职位", "<p>" + gate + "</p>");
        if (p == null) p = new Position();
        StringBuilder f = new StringBuilder()
                .append(input("职位名称", "name", p.name)).append(jobTypeSelect("职位类别", "workId", p.workId))
                .append(select("工作性质", "positionType", new String[]{"", "兼职", "全职", "全职/兼职"}, p.positionType, true))
                .append(input("薪资", "price", p.price)).append(select("学历要求", "lowDegree", DEGREES, p.lowDegree))
                .append(select("经验要求", "expNeeds", EXPERIENCE, p.expNeeds)).append(select("工作城市", "cityName", cityNames(), p.cityName))
                .append(input("工作地址", "workAddr", p.workAddr)).append(area("职位描述", "ment", p.ment));
        return page(p.id > 0 ? "职位编辑" : "发布职位", form("web?type=4&userId=" + u.userId + (p.id > 0 ? "&id=" + p.id : ""), f, error, "提交审核"));
    }
    private String gate(User u) {
        int send = st.isSend(u);
        return send == 1 ? "请先完成企业认证！" : send == 3 ? "请先完善公司主页信息！" : null;
    }
    private String savePosition(User u, Position p, Server.Body b) {
        String gate = gate(u);
        if (gate != null) return page("发布职位", "<p>" + gate + "</p>");
        Position n = new Position();
        n.name = b.get("name"); n.workId = (int) num(b.get("workId")); n.positionType = (int) num(b.get("positionType"));
        n.price = b.get("price"); n.lowDegree = b.get("lowDegree"); n.expNeeds = b.get("expNeeds"); n.cityName = b.get("cityName");
        n.workAddr = b.get("workAddr"); n.ment = b.get("ment");
        String missing = empty(n.name) ? "职位名称" : n.workId == 0 ? "职位类别" : n.positionType == 0 ? "工作性质" : empty(n.price) ? "薪资"
                : empty(n.cityName) ? "工作城市" : empty(n.workAddr) ? "工作地址" : null;
        if (missing != null) { if (p != null) n.id = p.id; return positionForm(u, n, "请填写" + missing); }
        if (p == null) {
            p = n; p.id = Store.nextId(st.st.positions, x -> x.id); p.userId = u.userId; p.createTime = now();
            st.st.positions.add(p);
        } else {
            p.name = n.name; p.workId = n.workId; p.positionType = n.positionType; p.price = n.price; p.lowDegree = n.lowDegree;
            p.expNeeds = n.expNeeds; p.cityName = n.cityName; p.workAddr = n.workAddr; p.ment = n.ment;
        }
        p.status = 1; p.approved = false; // every new or changed posting is reviewed again
        return done("职位已提交，审核通过后即可展示", true);
    }

    // ---------------------------------------------------------------- résumé
    private Resume draft(User u) {
        Resume r = st.resumeOf(u.userId);
        if (r == null) {
            r = new Resume(); r.id = Store.nextId(st.st.resumes, x -> x.id); r.userId = u.userId; r.nickname = u.nickname;
            r.phone = u.phone; r.wxName = u.wxName; r.avatar = u.avatar; r.createTime = r.updateTime = now();
            st.st.resumes.add(r);
        }
        return r;
    }
    private String resumeForm(User u, String error) {
        Resume r = st.resumeOf(u.userId);
        if (r == null) { r = new Resume(); r.nickname = u.nickname; r.phone = u.phone; r.wxName = u.wxName; }
        StringBuilder photos = new StringBuilder();
        for (String p : r.photos) photos.append("<img src=\"").append(esc(p)).append("\">");
        StringBuilder f = new StringBuilder()
                .append(input("姓名/昵称", "nickname", r.nickname)).append(select("性别", "sex", new String[]{"", "男", "女"}, r.sex, true))
                .append(input("年龄", "age", r.age)).append(input("身高(cm)", "height", r.height)).append(select("学历", "degree", DEGREES, r.degree))
                .append(input("工作年限", "jobYears", r.jobYears)).append(select("求职状态", "jobStatus", JOB_STATUS, r.jobStatus, true))
                .append(jobTypeSelect("期望职位", "jobTypeId", r.jobTypeId))
                .append(select("工作性质", "workType", new String[]{"", "全职", "兼职", "全职/兼职"}, r.workType, true))
                .append(input("期望薪资", "price", r.price)).append(select("期望城市", "cityName", cityNames(), r.cityName))
                .append(input("现住地址", "addr", r.addr)).append(input("手机号", "phone", r.phone)).append(input("微信号", "wxName", r.wxName))
                .append(area("个人简介", "intro", r.intro))
                .append("<label>照片</label><div>").append(photos).append("</div><input type=file name=photos accept=\"image/*\" multiple>")
                .append("<label><input type=checkbox name=clearPhotos value=1 style=\"width:auto\"> 清空原有照片</label>");
        String state = r.published ? "已发布" : r.id > 0 ? "未发布（草稿）" : "未创建";
        return page("发布简历", "<p>简历状态：" + state + "，完善度" + Store.resumeFilled(r) * 100 / Store.RESUME_FIELDS + "%</p>"
                + form("resume?userId=" + u.userId, f, error, null)
                .replace("</form>", "<button name=action value=save>保存草稿</button> <button name=action value=publish>发布简历</button></form>"));
    }
    private String saveResume(User u, Server.Body b, String base) {
        Resume r = draft(u);
        r.nickname = nz(b.get("nickname")).trim(); r.sex = (int) num(b.get("sex")); r.age = b.get("age"); r.height = b.get("height");
        r.degree = b.get("degree"); r.jobYears = b.get("jobYears"); r.jobStatus = (int) num(b.get("jobStatus")); r.jobTypeId = (int) num(b.get("jobTypeId"));
        r.workType = Math.max(1, (int) num(b.get("workType"))); r.price = b.get("price"); r.cityName = b.get("cityName"); r.addr = b.get("addr");
        r.phone = b.get("phone"); r.wxName = b.get("wxName"); r.intro = b.get("intro"); r.updateTime = now();
        if (b.get("clearPhotos") != null) r.photos.clear();
        for (Server.Part p : b.files) if ("photos".equals(p.name)) r.photos.add(base + server.storeUpload(p.filename, p.type, p.data));
        if (!"publish".equals(b.get("action"))) return done("简历草稿已保存", false);
        List<String> missing = new ArrayList<>();
        if (empty(r.nickname)) missing.add("姓名/昵称");
        if (empty(r.phone) && empty(r.wxName)) missing.add("手机号或微信号");
        if (!empty(r.phone) && r.phone.trim().length() < 7) missing.add("正确的手机号");
        if (r.jobTypeId == 0) missing.add("期望职位");
        if (empty(r.price)) missing.add("期望薪资");
        if (empty(r.cityName)) missing.add("期望城市");
        if (!missing.isEmpty()) return resumeForm(u, "发布简历需填写：" + String.join("、", missing));
        r.published = true;
        return done("简历已发布", false);
    }

    // ---------------------------------------------------------------- review page
    private void review(Server.Body b) {
        boolean yes = "approve".equals(b.get("decision"));
        long id = num(b.get("id"));
        if ("position".equals(b.get("kind"))) {
            Position p = st.position(id);
            if (p == null || p.status != 1) return;
            p.status = yes ? 2 : 3; p.approved = yes;
            st.notice(p.userId, "您发布的职位「" + p.name + "」" + (yes ? "已通过审核，开始招聘" : "未通过审核，请修改后重新提交"));
        } else {
            for (Verification v : st.st.verifications)
                if (v.id == id && v.status == 1) {
                    v.status = yes ? 2 : 3;
                    st.notice(v.userId, (v.type == 1 ? "实名认证" : "企业认证") + (yes ? "已通过" : "未通过，请重新提交"));
                }
        }
    }
    private String adminPage() {
        StringBuilder h = new StringBuilder("<h3>待审核职位</h3>");
        for (Position p : st.st.positions)
            if (p.status == 1) h.append("<p>#").append(p.id).append(' ').append(esc(p.name)).append("（").append(esc(nz(st.user(p.userId) == null ? "" : st.user(p.userId).companyName)))
                    .append("）").append(decide("position", p.id)).append("</p>");
        h.append("<h3>待审核认证</h3>");
        for (Verification v : st.st.verifications)
            if (v.status == 1) h.append("<p>#").append(v.id).append(v.type == 1 ? " 实名认证 " + esc(nz(v.identityName)) : " 企业认证").append(" 用户").append(v.userId)
                    .append(" <a href=\"").append(esc(nz(v.front))).append("\">证件</a> <a href=\"").append(esc(nz(v.handheld))).append("\">手持照</a>")
                    .append(decide("verification", v.id)).append("</p>");
        return page("审核", h.toString());
    }
    private static String decide(String kind, long id) {
        String f = "<form method=post action=\"/admin\" style=\"display:inline\"><input type=hidden name=kind value=" + kind + "><input type=hidden name=id value=" + id + ">";
        return f + "<button name=decision value=approve>通过</button> <button name=decision value=reject>驳回</button></form>";
    }

    // ---------------------------------------------------------------- HTML helpers
    private String done(String msg, boolean positions) {
        return page("提交成功", "<p>" + esc(msg) + "</p>" + (positions ? "<p><a href=\"YZAPP/positionList\">查看职位管理</a></p>" : "")
                + "<p><a href=\"YZAPP/back\">返回</a></p>");
    }
    private String upload(Server.Body b, String field, String base) {
        for (Server.Part p : b.files) if (field.equals(p.name)) return base + server.storeUpload(p.filename, p.type, p.data);
        return null;
    }
    private List<String> cityNames() { List<String> l = new ArrayList<>(); l.add(""); for (Area p : st.data.areas) for (Area c : p.children) l.add(c.name); return l; }
    private String jobTypeSelect(String label, String name, int value) {
        StringBuilder s = new StringBuilder("<label>" + label + "</label><select name=" + name + "><option value=0></option>");
        for (Kind k : st.data.jobTypes) s.append("<option value=").append(k.id).append(k.id == value ? " selected>" : ">").append(esc(k.name)).append("</option>");
        return s.append("</select>").toString();
    }
    private static long num(String s) { try { return s == null ? 0 : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return 0; } }
    static String esc(String s) { return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    private static String input(String label, String name, String value) {
        return "<label>" + label + "</label><input name=" + name + " value=\"" + esc(value) + "\">";
    }
    private static String area(String label, String name, String value) {
        return "<label>" + label + "</label><textarea name=" + name + " rows=4>" + esc(value) + "</textarea>";
    }
    private static String image(String label, String name, String url) {
        return "<label>" + label + "</label>" + (empty(url) ? "" : "<img src=\"" + esc(url) + "\">") + "<input type=file name=" + name + " accept=\"image/*\">";
    }
    /** Options by index (value = index) when byIndex, else by text. */
    private static String select(String label, String name, String[] options, int value, boolean byIndex) {
        StringBuilder s = new StringBuilder("<label>" + label + "</label><select name=" + name + ">");
        for (int i = 0; i < options.length; i++) s.append("<option value=").append(i).append(i == value ? " selected>" : ">").append(options[i]).append("</option>");
        return s.append("</select>").toString();
    }
    private static String select(String label, String name, String[] options, String value) { return select(label, name, java.util.Arrays.asList(options), value); }
    private static String select(String label, String name, List<String> options, String value) {
        StringBuilder s = new StringBuilder("<label>" + label + "</label><select name=" + name + ">");
        for (String o : options) s.append("<option").append(o.equals(value) ? " selected>" : ">").append(esc(o)).append("</option>");
        return s.append("</select>").toString();
    }
    private static String form(String action, CharSequence fields, String error, String submit) {
        return (error == null ? "" : "<p class=e>" + esc(error) + "</p>") + "<form method=post enctype=\"multipart/form-data\" action=\"" + action + "\">"
                + fields + (submit == null ? "" : "<button>" + submit + "</button>") + "</form>";
    }
    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:16px}label{display:block;margin-top:10px;color:#555}input,select,textarea{width:100%;padding:6px;box-sizing:border-box}"
                + "img{max-width:80px;margin:4px}button{margin-top:14px;padding:8px 16px}.e{color:#c00}.t{color:#999}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }
}
