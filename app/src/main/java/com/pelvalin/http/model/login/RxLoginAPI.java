/*
 * Static entry points for the app's account, job, resume, chat, gift, city, payment and bank
 * requests, built on RxJava 1 and OkHttp. Each method takes an int tag, some input and a
 * Subscriber. It calls the matching method on the singleton client's login API, applies the shared
 * RxSchedulers io() transformer, and subscribes the caller's Subscriber to the result. The
 * returned Subscription is then added to the composite that RxAppService keeps for that tag, so
 * every request made with one tag can be managed together. Methods take one of four inputs: a
 * typed param object, a raw JSON string that is wrapped into a request body here, a multipart
 * part, or nothing.
 */
package com.pelvalin.http.model.login;

import com.pelvalin.http.model.login.request.AlipayParam;
import com.pelvalin.http.model.login.request.BankListParam;
import com.pelvalin.http.model.login.request.ChackCanOrderParam;
import com.pelvalin.http.model.login.request.ChatParam;
import com.pelvalin.http.model.login.request.CoachDetailParam;
import com.pelvalin.http.model.login.request.CoachListBossParam;
import com.pelvalin.http.model.login.request.CoachListParam;
import com.pelvalin.http.model.login.request.DeleteBankParam;
import com.pelvalin.http.model.login.request.InvationDetailParam;
import com.pelvalin.http.model.login.request.JobListParam;
import com.pelvalin.http.model.login.request.LoginParam;
import com.pelvalin.http.model.login.request.LookPhoneParam;
import com.pelvalin.http.model.login.request.PersonalCenterParam;
import com.pelvalin.http.model.login.request.PhoneCountParam;
import com.pelvalin.http.model.login.request.RegisteredParam;
import com.pelvalin.http.model.login.request.ResetPasswordParam;
import com.pelvalin.http.model.login.request.ResumeParam;
import com.pelvalin.http.model.login.request.RetrieveParam;
import com.pelvalin.http.model.login.request.SaveBankParam;
import com.pelvalin.http.model.login.request.SaveWithParam;
import com.pelvalin.http.model.login.request.SearchParam;
import com.pelvalin.http.model.login.request.SendSmsCodeParam;
import com.pelvalin.http.model.login.request.SendValidSmsCodeParam;
import com.pelvalin.http.model.login.request.UpdateBankParam;
import com.pelvalin.http.model.login.request.UpdateParam;
import com.pelvalin.http.model.login.request.UpdatePasswordParam;
import com.pelvalin.http.model.login.request.UserAuthParam;
import com.pelvalin.http.model.login.request.UserCenterParam;
import com.pelvalin.http.model.login.request.UserIsIdentityParam;
import com.pelvalin.http.model.login.request.UserLicenseParam;
import com.pelvalin.http.model.login.request.WithListParam;
import com.pelvalin.http.model.login.request.WxpayParam;
import com.pelvalin.http.model.login.response.AlipayInfo;
import com.pelvalin.http.model.login.response.BankListInfo;
import com.pelvalin.http.model.login.response.BuyPackageInfo;
import com.pelvalin.http.model.login.response.ChackCanOrderInfo;
import com.pelvalin.http.model.login.response.ChatInfo;
import com.pelvalin.http.model.login.response.CityListInfo;
import com.pelvalin.http.model.login.response.CoachDetailInfo;
import com.pelvalin.http.model.login.response.CoachListInfo;
import com.pelvalin.http.model.login.response.DeleteBankInfo;
import com.pelvalin.http.model.login.response.InvationDetailParamInfo;
import com.pelvalin.http.model.login.response.JobListInfo;
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo;
import com.pelvalin.http.model.login.response.LookPhoneInfo;
import com.pelvalin.http.model.login.response.MemberTypeGetInfo;
import com.pelvalin.http.model.login.response.PersonalCenterInfo;
import com.pelvalin.http.model.login.response.PhoneCountInfo;
import com.pelvalin.http.model.login.response.ResetPasswordInfo;
import com.pelvalin.http.model.login.response.ResumeCountInfo;
import com.pelvalin.http.model.login.response.ResumeInfo;
import com.pelvalin.http.model.login.response.RetrieveInfo;
import com.pelvalin.http.model.login.response.SaveBankInfo;
import com.pelvalin.http.model.login.response.SaveWithInfo;
import com.pelvalin.http.model.login.response.SendSmsCodeInfo;
import com.pelvalin.http.model.login.response.SendValidSmsCodeInfo;
import com.pelvalin.http.model.login.response.UpLoadFileInfo;
import com.pelvalin.http.model.login.response.UpdateBankInfo;
import com.pelvalin.http.model.login.response.UpdateInfo;
import com.pelvalin.http.model.login.response.UpdatePasswordInfo;
import com.pelvalin.http.model.login.response.UserAuthInfo;
import com.pelvalin.http.model.login.response.UserIsIdentityInfo;
import com.pelvalin.http.model.login.response.UserLicenseInfo;
import com.pelvalin.http.model.login.response.WithListInfo;
import com.pelvalin.http.model.login.response.WxPayInfo;
import com.pelvalin.http.model.login.response_new.AddChatRecordBean;
import com.pelvalin.http.model.login.response_new.AddReportBean;
import com.pelvalin.http.model.login.response_new.AllCityBean;
import com.pelvalin.http.model.login.response_new.ChatMemberBean;
import com.pelvalin.http.model.login.response_new.CityHotBean;
import com.pelvalin.http.model.login.response_new.CitySearchBean;
import com.pelvalin.http.model.login.response_new.ClickGift;
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss;
import com.pelvalin.http.model.login.response_new.CountyBean;
import com.pelvalin.http.model.login.response_new.ExamineBean;
import com.pelvalin.http.model.login.response_new.FaceRecordBean;
import com.pelvalin.http.model.login.response_new.GetMineBean;
import com.pelvalin.http.model.login.response_new.GiftInit;
import com.pelvalin.http.model.login.response_new.GiftShow;
import com.pelvalin.http.model.login.response_new.IsSendPosition;
import com.pelvalin.http.model.login.response_new.JobDetailsBean;
import com.pelvalin.http.model.login.response_new.NewsBean;
import com.pelvalin.http.model.login.response_new.NoticeListBean;
import com.pelvalin.http.model.login.response_new.NumberBean;
import com.pelvalin.http.model.login.response_new.PersonalResumeBean;
import com.pelvalin.http.model.login.response_new.PersonalResumeSignBean;
import com.pelvalin.http.model.login.response_new.PositionManagerBean;
import com.pelvalin.http.model.login.response_new.RecruitDataBean;
import com.pelvalin.http.model.login.response_new.RecruitMsgBean;
import com.pelvalin.http.model.login.response_new.StatusBean;
import com.pelvalin.http.model.login.response_new.StatusDataBean;
import com.pelvalin.http.model.login.response_new.SureChatBean;
import com.pelvalin.http.model.login.response_new.SwitchIdBean;
import com.pelvalin.http.model.login.response_new.TaskListBean;
import com.pelvalin.http.model.login.response_new.UpdateRegisterIdBean;
import com.pelvalin.http.model.login.response_new.UserFaceBean;
import com.pelvalin.http.net.KJJAPIClient;
import com.pelvalin.http.net.KJJAPIClientCeshi;
import com.lanravia.rxjava.RxAppService;
import com.lanravia.rxjava.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;

/**
 * RxJava 支持 网络访问类
 */
public class RxLoginAPI {


    /**
     * Public log tag. Its value names a wallet API rather than this class, so search for the
     * literal string, not the class name, when tracing log output.
     */
    public static final String TAG = "RxWalletAPI";

    /**
     * Pattern for every typed-param method below: the RetrieveParam object goes to the login API
     * unchanged, and any serialisation happens in that API layer. The result reaches the caller
     * only through the Subscriber, and the method itself returns nothing.
     */
    public static void retrieve(int tag, RetrieveParam param, Subscriber<RetrieveInfo> subscriber) {
        // The chain is built and subscribed in one expression. Subscribing is what starts the
        // request, so the call begins here, before the Subscription is stored.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().retrieve(param)
                .compose(RxSchedulers.<RetrieveInfo>io())
                .subscribe(subscriber);
        // Registering under the tag lets code that owns that tag's composite cancel this request,
        // for example when a screen closes. Dropping this line would leave the request unmanaged,
        // and its Subscriber could still be called afterwards.
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Returns the same LoginAndRegisterInfo type as login, so one Subscriber implementation can
     * handle both the sign-up and sign-in results.
     */
    public static void registered(int tag, RegisteredParam param, Subscriber<LoginAndRegisterInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().registered(param)
                .compose(RxSchedulers.<LoginAndRegisterInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Requests an SMS code using SendSmsCodeParam. It is a separate endpoint and type pair from
     * sendvalidsmscode below, so keep the two straight when wiring a screen.
     */
    public static void sendsmscode(int tag, SendSmsCodeParam param, Subscriber<SendSmsCodeInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().sendsmscode(param)
                .compose(RxSchedulers.<SendSmsCodeInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Takes a ResetPasswordParam and yields ResetPasswordInfo. It is kept separate from
     * updatePassword, which has its own param and response types and its own API method.
     */
    public static void resetPassword(int tag, ResetPasswordParam param, Subscriber<ResetPasswordInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().resetPassword(param)
                .compose(RxSchedulers.<ResetPasswordInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Same tag-and-subscribe flow as resetPassword, but routed to the API's updatePassword method
     * with UpdatePasswordParam.
     */
    public static void updatePassword(int tag, UpdatePasswordParam param, Subscriber<UpdatePasswordInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().updatePassword(param)
                .compose(RxSchedulers.<UpdatePasswordInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Sign-in request. It shares its response type with registered, so fields read from
     * LoginAndRegisterInfo must make sense for both calls.
     */
    public static void login(int tag, LoginParam param, Subscriber<LoginAndRegisterInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().login(param)
                .compose(RxSchedulers.<LoginAndRegisterInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }





    /**
     * Has its own SendValidSmsCodeParam and SendValidSmsCodeInfo types and calls a different API
     * method than sendsmscode. Swapping the two would not compile, because the param and response
     * types differ.
     */
    public static void sendvalidsmscode(int tag, SendValidSmsCodeParam param, Subscriber<SendValidSmsCodeInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().sendvalidsmscode(param)
                .compose(RxSchedulers.<SendValidSmsCodeInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Loads PersonalCenterInfo from a PersonalCenterParam.
     */
    public static void personalCenter(int tag, PersonalCenterParam param, Subscriber<PersonalCenterInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().personalCenter(param)
                .compose(RxSchedulers.<PersonalCenterInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Calls the API's personalCenter2 method with a UserCenterParam, yet emits the same
     * PersonalCenterInfo type as personalCenter. A screen can switch between the two without
     * changing its Subscriber.
     */
    public static void personalCenterNew(int tag, UserCenterParam param, Subscriber<PersonalCenterInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().personalCenter2(param)
                .compose(RxSchedulers.<PersonalCenterInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //协议获取
    public static void getWeb(int tag, String content, Subscriber<StatusDataBean> subscriber) {
        // Pattern for every String-content method: the caller supplies the JSON text itself, and
        // it is sent as is with an application/json media type. Because the type declares charset
        // utf-8, OkHttp encodes the string as UTF-8 bytes. Nothing here checks that the text is
        // valid JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // The prepared body, not the raw string, is what reaches the API method. The API interface
        // therefore accepts a RequestBody for this call rather than a typed object.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().getWeb(body)
                .compose(RxSchedulers.<StatusDataBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //礼物列表
    public static void giftInit(int tag, String content, Subscriber<GiftInit> subscriber) {
        // Builds the same JSON body as getWeb. The request is then routed to giftInit, and the
        // reply is delivered as GiftInit.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // Only the API method and the response type differ from the other JSON-body methods;
        // scheduling and tag registration are identical.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().giftInit(body)
                .compose(RxSchedulers.<GiftInit>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //礼物点击
    public static void clickGift(int tag, String content, Subscriber<ClickGift> subscriber) {
        // The JSON text is wrapped in a UTF-8 body for clickGift. Any ids the server needs must
        // already be inside the caller's string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().clickGift(body)
                .compose(RxSchedulers.<ClickGift>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //礼物展示
    public static void giftShow(int tag, Subscriber<GiftShow> subscriber) {
        // Takes no input. The API method giftShow is called with no arguments, so whatever the
        // server needs must come from the client layer itself.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().giftShow()
                .compose(RxSchedulers.<GiftShow>io())
                .subscribe(subscriber);
        // Registered under the tag like the others, so a parameterless call can still be cancelled
        // with the rest of its group.
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //极光id提交
    public static void updateRegisterId(int tag, String content, Subscriber<UpdateRegisterIdBean> subscriber) {
        // Sends the caller's JSON to updateRegisterId. The content string is the only place the id
        // travels, so an empty or malformed string is sent without complaint.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().updateRegisterId(body)
                .compose(RxSchedulers.<UpdateRegisterIdBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Typed request returning UserIsIdentityInfo. The caller's Subscriber decides what to do with
     * the identity result.
     */
    public static void userIsIdentity(int tag, UserIsIdentityParam param, Subscriber<UserIsIdentityInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().userIsIdentity(param)
                .compose(RxSchedulers.<UserIsIdentityInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Parameterless request for BuyPackageInfo; it follows the same schedule-subscribe-register
     * sequence.
     */
    public static void buyPackage(int tag, Subscriber<BuyPackageInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().buyPackage()
                .compose(RxSchedulers.<BuyPackageInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //    classifyId	教练级别1	必须
    //    salaryId	教练薪资1	必须
    //    ageId	教练年龄2	必须
    //    distance	地区3	可选
    //    type	类型1	必须
    //    cityId	城市4	必须
    //1   4——教练，职位
    public static void jobList(int tag, JobListParam param, Subscriber<JobListInfo> subscriber) {
        // The field list above describes JobListParam, but nothing in this method enforces the
        // required or optional rules. Whatever the param object holds is passed straight to
        // jobList.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().jobList(param)
                .compose(RxSchedulers.<JobListInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //   textContent	0	可选	简历信息搜索字段
    //   page	1	可选	简历信息搜索字段
    //   salaryId	1	可选
    //   classifyId	1	可选	简历信息搜索字段
    //   ageId	1	可选	简历信息搜索字段
    //   cityId	1	可选	简历信息搜索字段
    //   distance	1	可选	简历信息搜索字段
    //   sex	1	可选简历信息搜索字段
    //   type	1	可选简历信息类型1
    public static void jobListScreen(int tag, ResumeParam param, Subscriber<JobListInfo> subscriber) {
        // Takes a ResumeParam, yet returns JobListInfo like jobList. The same list Subscriber can
        // therefore serve both the plain and the filtered list.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().jobListScreen(param)
                .compose(RxSchedulers.<JobListInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Coach list from a CoachListParam. The search method below emits the same CoachListInfo type,
     * so results from either can feed one list.
     */
    public static void coachList(int tag, CoachListParam param, Subscriber<CoachListInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().coachList(param)
                .compose(RxSchedulers.<CoachListInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * The separate Boss variant has its own param and its own CoachListInfoBoss response. It pairs
     * with searchPosition, which emits the same type.
     */
    public static void coachListBoss(int tag, CoachListBossParam param, Subscriber<CoachListInfoBoss> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().coachListBoss(param)
                .compose(RxSchedulers.<CoachListInfoBoss>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void jobDetail(int tag, String content, Subscriber<JobDetailsBean> subscriber) {
        // Job detail lookup. The job's identifying fields must already be written into the JSON
        // content by the caller.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().jobDetail(body)
                .compose(RxSchedulers.<JobDetailsBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Parameterless call yielding NumberBean; it uses no body and no param object.
     */
    public static void number(int tag, Subscriber<NumberBean> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().number()
                .compose(RxSchedulers.<NumberBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void changePositionStatus(int tag, String content, Subscriber<StatusBean> subscriber) {
        // One of three JSON-body methods whose result is StatusBean, alongside
        // deliverAndCollection and interviewSign, so they can share status handling.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().changePositionStatus(body)
                .compose(RxSchedulers.<StatusBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //简历所有城市
    public static void getAllCity(int tag, Subscriber<AllCityBean> subscriber) {
        // Parameterless request for AllCityBean. Compare cityList and cityListNew further down,
        // which return different city types.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().getAllCity()
                .compose(RxSchedulers.<AllCityBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //搜索城市php地址
    public static void searchCity(int tag, String content, Subscriber<CitySearchBean> subscriber) {
        // Sends the search text inside the caller's JSON to searchCity and yields CitySearchBean.
        // countyCity below takes the same kind of body but returns CountyBean.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().searchCity(body)
                .compose(RxSchedulers.<CitySearchBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //搜索城市api地址
    public static void countyCity(int tag, String content, Subscriber<CountyBean> subscriber) {
        // Same body construction as searchCity, routed to a different API method. Pick the method
        // by the response type the screen expects.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().countyCity(body)
                .compose(RxSchedulers.<CountyBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void recruitData(int tag, String content, Subscriber<RecruitDataBean> subscriber) {
        // Wraps the caller's JSON and yields RecruitDataBean. It is registered under the given tag
        // like every other call here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().recruitData(body)
                .compose(RxSchedulers.<RecruitDataBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void deliverAndCollection(int tag, String content, Subscriber<StatusBean> subscriber) {
        // The result is a StatusBean, as with changePositionStatus. A shared handler must not
        // assume which action produced it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().deliverAndCollection(body)
                .compose(RxSchedulers.<StatusBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void interviewSign(int tag, String content, Subscriber<StatusBean> subscriber) {
        // Also returns StatusBean. The action is fixed only by which API method is called, not by
        // anything in the response type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().interviewSign(body)
                .compose(RxSchedulers.<StatusBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }


    public static void switchId(int tag, String content, Subscriber<SwitchIdBean> subscriber) {
        // Sends the caller's JSON to switchId and yields SwitchIdBean. Any follow-up requests that
        // depend on the new state are left to the Subscriber.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().switchId(body)
                .compose(RxSchedulers.<SwitchIdBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }


    public static void getNoticeList(int tag, String content, Subscriber<NoticeListBean> subscriber) {
        // Notice list request. Paging or filter fields, if any, live inside the caller's content
        // string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().getNoticeList(body)
                .compose(RxSchedulers.<NoticeListBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void recruitMsg(int tag, String content, Subscriber<RecruitMsgBean> subscriber) {
        // The JSON body is routed to recruitMsg and the result is delivered as RecruitMsgBean.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().recruitMsg(body)
                .compose(RxSchedulers.<RecruitMsgBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void rersonalResume(int tag, String content, Subscriber<PersonalResumeBean> subscriber) {
        // The method name is spelled rersonalResume here and on the API interface. Renaming one
        // side without the other breaks the call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().rersonalResume(body)
                .compose(RxSchedulers.<PersonalResumeBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void rersonalResumeSign(int tag, String content, Subscriber<PersonalResumeSignBean> subscriber) {
        // Companion to rersonalResume with the same spelling. It returns PersonalResumeSignBean.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().rersonalResumeSign(body)
                .compose(RxSchedulers.<PersonalResumeSignBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //审核提交
    public static void examine(int tag, String content, Subscriber<ExamineBean> subscriber) {
        // The only method here that goes through KJJAPIClientCeshi instead of KJJAPIClient.
        // Settings of the main client, such as base address or interceptors, do not apply to this
        // request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // Apart from the client singleton, the chain and tag registration match the other
        // JSON-body methods.
        Subscription subscription = KJJAPIClientCeshi.Companion.getInstance().getLoginAPI().examine(body)
                .compose(RxSchedulers.<ExamineBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //职位管理合伙人
    public static void positionManager(int tag, String content, Subscriber<PositionManagerBean> subscriber) {
        // Wraps the caller's JSON for positionManager and yields PositionManagerBean.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().positionManager(body)
                .compose(RxSchedulers.<PositionManagerBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void cityList(int tag,  Subscriber<CityListInfo> subscriber) {
        // Parameterless; yields CityListInfo from the older response package, while cityListNew
        // yields CityHotBean from response_new.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().cityList()
                .compose(RxSchedulers.<CityListInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //热点城市
    public static void cityListNew(int tag,  Subscriber<CityHotBean> subscriber) {
        // Takes no input and yields CityHotBean. Keep it separate from cityList, because the two
        // response types are not interchangeable.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().cityListNew()
                .compose(RxSchedulers.<CityHotBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void memberTypeGet(int tag, String content, Subscriber<MemberTypeGetInfo> subscriber) {
        // Even though the response is MemberTypeGetInfo from the older package, the request goes
        // out as a raw JSON body rather than a typed param.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().memberTypeGet(body)
                .compose(RxSchedulers.<MemberTypeGetInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void coachDetail(int tag, CoachDetailParam param, Subscriber<CoachDetailInfo> subscriber) {
        // Takes the same CoachDetailParam as getResumeDetail and getNewsPage. The three differ
        // only in the API method called and the response type.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().coachDetail(param)
                .compose(RxSchedulers.<CoachDetailInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //文字聊天用户信息
    public static void chatMember(int tag, String content, Subscriber<ChatMemberBean> subscriber) {
        // Fetches ChatMemberBean for the text chat from the caller's JSON. Which user is meant is
        // decided entirely by the content string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().chatMember(body)
                .compose(RxSchedulers.<ChatMemberBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //任务完成列表
    public static void getTaskList(int tag, String content, Subscriber<TaskListBean> subscriber) {
        // The JSON body is routed to getTaskList, and a TaskListBean is emitted to the Subscriber.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().getTaskList(body)
                .compose(RxSchedulers.<TaskListBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //用户课程
    public static void getUserFace(int tag, String content, Subscriber<UserFaceBean> subscriber) {
        // Sends the caller's JSON to getUserFace and yields UserFaceBean.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().getUserFace(body)
                .compose(RxSchedulers.<UserFaceBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //面试时间
    public static void getFaceRecord(int tag,  Subscriber<FaceRecordBean> subscriber) {
        // Parameterless request for FaceRecordBean; no body is built.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().getFaceRecord()
                .compose(RxSchedulers.<FaceRecordBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //教练简历
    public static void getResumeDetail(int tag, CoachDetailParam param, Subscriber<GetMineBean> subscriber) {
        // Reuses CoachDetailParam but returns GetMineBean. Filling the param is done the same way
        // as for coachDetail.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().getResumeDetail(param)
                .compose(RxSchedulers.<GetMineBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void addReportBean(int tag, String content, Subscriber<AddReportBean> subscriber) {
        // Wraps the caller's JSON for addReportBean; the method name matches the API method and
        // the response type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().addReportBean(body)
                .compose(RxSchedulers.<AddReportBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //打开会话
    public static void sureChat(int tag, String content, Subscriber<SureChatBean> subscriber) {
        // Opens a chat session through sureChat. Running addChatRecord afterwards is up to the
        // caller, because nothing here chains the two calls.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().sureChat(body)
                .compose(RxSchedulers.<SureChatBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //保存会话
    public static void addChatRecord(int tag, String content, Subscriber<AddChatRecordBean> subscriber) {
        // Saves a chat record from the caller's JSON and yields AddChatRecordBean. Each call is
        // independent, so sending the same content twice makes two requests.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().addChatRecord(body)
                .compose(RxSchedulers.<AddChatRecordBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //新闻
    public static void getNewsPage(int tag, CoachDetailParam param, Subscriber<NewsBean> subscriber) {
        // A third use of CoachDetailParam, here returning NewsBean. Page fields, if any, live in
        // that param object.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().getNewsPage(param)
                .compose(RxSchedulers.<NewsBean>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    /**
     * Typed request with LookPhoneParam returning LookPhoneInfo. It sits next to phoneCount, which
     * has its own param and response.
     */
    public static void lookPhone(int tag, LookPhoneParam param, Subscriber<LookPhoneInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().lookPhone(param)
                .compose(RxSchedulers.<LookPhoneInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Returns PhoneCountInfo from a PhoneCountParam, with the same tag handling as the rest.
     */
    public static void phoneCount(int tag, PhoneCountParam param, Subscriber<PhoneCountInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().phoneCount(param)
                .compose(RxSchedulers.<PhoneCountInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //  上传文件
    public static void upLoadFile(int tag, MultipartBody.Part img, Subscriber<UpLoadFileInfo> subscriber) {
        // The multipart part is built by the caller, so its form field name, file name and media
        // type are all fixed before this call. The part is passed on unchanged.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().upLoadFile(img)
                .compose(RxSchedulers.<UpLoadFileInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }


    /**
     * Typed request for UserLicenseInfo.
     */
    public static void userLicense(int tag, UserLicenseParam param, Subscriber<UserLicenseInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().userLicense(param)
                .compose(RxSchedulers.<UserLicenseInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * The API method is named authentication, and it takes UserAuthParam and returns UserAuthInfo.
     */
    public static void authentication(int tag, UserAuthParam param, Subscriber<UserAuthInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().authentication(param)
                .compose(RxSchedulers.<UserAuthInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * Payment order request through the alipay API method. The Subscriber receives AlipayInfo, and
     * any payment step after that is left to the caller.
     */
    public static void alipay(int tag, AlipayParam param, Subscriber<AlipayInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().alipay(param)
                .compose(RxSchedulers.<AlipayInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    /**
     * WeChat Pay counterpart of alipay, with its own WxpayParam and WxPayInfo types. Note the
     * differing capitalisation of the two type names.
     */
    public static void wxpay(int tag, WxpayParam param, Subscriber<WxPayInfo> subscriber) {
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().wxpay(param)
                .compose(RxSchedulers.<WxPayInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //type城市编码
    public static void resume(int tag, ResumeParam param, Subscriber<ResumeInfo> subscriber) {
        // The ResumeParam object is passed as is. The city field noted above is only set if the
        // caller sets it before this call.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().resume(param)
                .compose(RxSchedulers.<ResumeInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //   职位是否投递
    public static void isSend(int tag, ResumeParam param, Subscriber<IsSendPosition> subscriber) {
        // Uses the same ResumeParam type as resume and jobListScreen, but asks the isSend API
        // method and yields IsSendPosition.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().isSend(param)
                .compose(RxSchedulers.<IsSendPosition>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void chat(int tag, ChatParam param, Subscriber<ChatInfo> subscriber) {
        // Typed chat request returning ChatInfo. Compare chatMember and sureChat above, which take
        // raw JSON instead.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().chat(param)
                .compose(RxSchedulers.<ChatInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void withList(int tag, WithListParam param, Subscriber<WithListInfo> subscriber) {
        // Requests WithListInfo from a WithListParam, following the same
        // schedule-subscribe-register sequence.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().withList(param)
                .compose(RxSchedulers.<WithListInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void chackCanOrder(int tag, ChackCanOrderParam param, Subscriber<ChackCanOrderInfo> subscriber) {
        // The API method keeps the chackCanOrder spelling, as do the param and response types, so
        // search for that spelling when tracing it.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().chackCanOrder(param)
                .compose(RxSchedulers.<ChackCanOrderInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void updateBank(int tag, UpdateBankParam param, Subscriber<UpdateBankInfo> subscriber) {
        // Bank record update. It is one of four bank methods (update, delete, list, save), each
        // with its own param and response pair.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().updateBank(param)
                .compose(RxSchedulers.<UpdateBankInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void deleteBank(int tag, DeleteBankParam param, Subscriber<DeleteBankInfo> subscriber) {
        // Deletes a bank record. Which record is removed is decided entirely by the
        // DeleteBankParam contents.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().deleteBank(param)
                .compose(RxSchedulers.<DeleteBankInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void bankList(int tag, BankListParam param, Subscriber<BankListInfo> subscriber) {
        // Lists bank records. Paging or filter fields, if any, live in BankListParam.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().bankList(param)
                .compose(RxSchedulers.<BankListInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void saveBank(int tag, SaveBankParam param, Subscriber<SaveBankInfo> subscriber) {
        // Saves a bank record. Calling it twice sends two separate requests, since nothing here
        // prevents duplicates.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().saveBank(param)
                .compose(RxSchedulers.<SaveBankInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void saveWith(int tag, SaveWithParam param, Subscriber<SaveWithInfo> subscriber) {
        // Submits a SaveWithParam and yields SaveWithInfo. Like the bank calls, it returns nothing
        // directly, and the outcome arrives only through the Subscriber.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().saveWith(param)
                .compose(RxSchedulers.<SaveWithInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    public static void resumeCount(int tag,  String content, Subscriber<ResumeCountInfo> subscriber) {
        // Unlike the other methods around it, this one takes a raw JSON string. The string is
        // wrapped as UTF-8 JSON before resumeCount is called.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().resumeCount(body)
                .compose(RxSchedulers.<ResumeCountInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //搜索
    public static void search(int tag, SearchParam param, Subscriber<CoachListInfo> subscriber) {
        // Emits CoachListInfo, the same type as coachList, so search results can reuse the coach
        // list's Subscriber and adapter.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().search(param)
                .compose(RxSchedulers.<CoachListInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

    //搜索——合伙人
    public static void searchPosition(int tag, SearchParam param, Subscriber<CoachListInfoBoss> subscriber) {
        // Emits CoachListInfoBoss like coachListBoss. It shares SearchParam with search, so one
        // param object can drive either query.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().searchPosition(param)
                .compose(RxSchedulers.<CoachListInfoBoss>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //更新用户
    public static void update(int tag, UpdateParam param, Subscriber<UpdateInfo> subscriber) {
        // Sends an UpdateParam to update and yields UpdateInfo. Only fields the caller sets on the
        // param reach the server.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().update(param)
                .compose(RxSchedulers.<UpdateInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }
    //邀请码详情
    public static void invationDetail(int tag, InvationDetailParam param, Subscriber<InvationDetailParamInfo> subscriber) {
        // Last typed request. It pairs InvationDetailParam with InvationDetailParamInfo, and
        // registers the Subscription under the tag like every method above.
        Subscription subscription = KJJAPIClient.Companion.getInstance().getLoginAPI().invationDetail(param)
                .compose(RxSchedulers.<InvationDetailParamInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
    }

}
