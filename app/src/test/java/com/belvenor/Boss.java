package com.belvenor;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The boss jobs' shared start: bosses (password secret1) among four talents, one signed in on the main screen. */
public final class Boss {
    // 小王 全职服务员 北京 (phone + WeChat), 小李 兼职收银员 北京 (phone), 小张 全职服务员 上海 (WeChat), 小赵 unpublished.
    private static final String TALENTS = "{'userId':2,'phone':'13800000002'},{'userId':3,'phone':'13800000003'},{'userId':4,'phone':'13800000004'},"
            + "{'userId':5,'phone':'13800000005'}],'resumes':["
            + "{'id':1,'userId':2,'nickname':'小王','jobTypeId':21,'workType':1,'price':'5000','cityName':'北京市','phone':'13800000002','wxName':'wang_wx','published':true},"
            + "{'id':2,'userId':3,'nickname':'小李','jobTypeId':22,'workType':2,'price':'3000','cityName':'北京市','phone':'13800000003','published':true},"
            + "{'id':3,'userId':4,'nickname':'小张','jobTypeId':21,'workType':1,'price':'6000','cityName':'上海市','wxName':'zhang_wx','published':true},"
            + "{'id':4,'userId':5,'nickname':'小赵','cityName':'北京市','published':false}";
    /** Boss fields: a running membership (白银, 5 contacts a day); a complete company homepage. */
    public static final String VIP = ",'mtId':1,'memberUntil':'2099-12-31'", COMPANY = ",'companyName':'星辰餐饮','companyType':'餐饮',"
            + "'companyScale':'20-99人','companyFina':'未融资','companyAddr':'北京市朝阳区','companyIntro':'连锁餐厅','companyImgUrl':'c.png'";

    private Boss() {
    }

    /** A boss of the state: id, phone phone(id), extra fields. */
    public static String boss(int id, String fields) {
        return "{'userId':" + id + ",'phone':'" + phone(id) + "','password':'secret1','identity':2" + fields + "},";
    }

    public static String phone(int id) {
        return String.format("1390000%04d", id);
    }

    /** The state: bosses, the talents (and more résumés), then more top-level lists. */
    public static String state(String bosses, String resumes, String more) {
        return "{'users':[" + bosses + TALENTS + resumes + "]" + more + "}";
    }

    /** Boss 1 with the given fields, signed in on the main screen. */
    public static AppDriver signedIn(String bossFields, String more) throws Exception {
        AppDriver d = AppDriver.withState(state(boss(1, bossFields), "", more));
        try {
            d.launchToMain();
            d.signIn(phone(1), "secret1");
        } catch (RuntimeException | Error e) {
            d.stop();
            throw e;
        }
        return d;
    }

    /** Company verification (passed) of the bosses, as a state list. */
    public static String verified(int... bossIds) {
        StringBuilder b = new StringBuilder(",'verifications':[");
        for (int i = 0; i < bossIds.length; i++) b.append(i > 0 ? "," : "").append("{'userId':").append(bossIds[i]).append(",'type':2,'status':2}");
        return b.append(']').toString();
    }

    /** Links made earlier today (résumé views, contact unlocks …) as a state list: each {userId, targetId …}. */
    public static String today(String list, int[]... links) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        StringBuilder b = new StringBuilder(",'").append(list).append("':[");
        for (int[] l : links) {
            for (int i = 1; i < l.length; i++) {
                b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append("{'userId':").append(l[0]).append(",'targetId':").append(l[i]).append(",'time':'").append(now).append("'}");
            }
        }
        return b.append(']').toString();
    }
}
