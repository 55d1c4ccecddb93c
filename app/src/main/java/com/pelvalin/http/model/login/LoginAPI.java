/*
 * Retrofit builds this interface at runtime. Each call returns a cold Observable that sends its
 * own request per subscription and stops it on unsubscribe. Bodies come in three forms: a typed
 * param serialised by the Retrofit instance's converter, a RequestBody the caller has already
 * encoded and that is sent unchanged, or none. Paths are relative, so the base URL must end with
 * '/'. A non-2xx answer reaches onError as an HttpException rather than as a parsed object.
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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * 登录及业务接口：每个方法 POST 到与方法同名的路径（相对 base URL），参数对象或 JSON 作为请求体。
 */
public interface LoginAPI {

    /**
     * The converter turns the param object into the body. A null param makes Retrofit throw
     * IllegalArgumentException when the method is called, before anything is sent.
     */
    @POST("retrieve")
    Observable<RetrieveInfo> retrieve(@Body RetrieveParam param);

    /**
     * Parses into the same LoginAndRegisterInfo type as login below, so one handler type can read
     * either answer.
     */
    @POST("registered")
    Observable<LoginAndRegisterInfo> registered(@Body RegisteredParam param);

    /**
     * Kept apart from sendvalidsmscode, which has its own param type, response type and path.
     */
    @POST("sendsmscode")
    Observable<SendSmsCodeInfo> sendsmscode(@Body SendSmsCodeParam param);

    @POST("resetPassword")
    Observable<ResetPasswordInfo> resetPassword(@Body ResetPasswordParam param);

    /**
     * resetPassword above and this method take different param types, so the object the caller
     * builds decides which endpoint it can use.
     */
    @POST("updatePassword")
    Observable<UpdatePasswordInfo> updatePassword(@Body UpdatePasswordParam param);

    @POST("login")
    Observable<LoginAndRegisterInfo> login(@Body LoginParam param);

    @POST("sendvalidsmscode")
    Observable<SendValidSmsCodeInfo> sendvalidsmscode(@Body SendValidSmsCodeParam param);

    @POST("personalCenter")
    Observable<PersonalCenterInfo> personalCenter(@Body PersonalCenterParam param);

    /**
     * Shares the PersonalCenterInfo response with personalCenter but takes a UserCenterParam and
     * posts to its own path.
     */
    @POST("personalCenter2")
    Observable<PersonalCenterInfo> personalCenter2(@Body UserCenterParam param);

    /**
     * A RequestBody skips the converter: its bytes and content type go out as the caller made
     * them, for example a JSON string wrapped with a JSON media type.
     */
    @POST("getWeb")
    Observable<StatusDataBean> getWeb(@Body RequestBody body);

    @POST("giftInit")
    Observable<GiftInit> giftInit(@Body RequestBody body);

    @POST("clickGift")
    Observable<ClickGift> clickGift(@Body RequestBody body);

    /**
     * With no parameter Retrofit still sends a POST, with an empty body.
     */
    @POST("giftShow")
    Observable<GiftShow> giftShow();

    @POST("updateRegisterId")
    Observable<UpdateRegisterIdBean> updateRegisterId(@Body RequestBody body);

    @POST("userIsIdentity")
    Observable<UserIsIdentityInfo> userIsIdentity(@Body UserIsIdentityParam param);

    @POST("buyPackage")
    Observable<BuyPackageInfo> buyPackage();

    /**
     * Also the answer type of jobListScreen, which takes a ResumeParam instead of a JobListParam.
     */
    @POST("jobList")
    Observable<JobListInfo> jobList(@Body JobListParam param);

    @POST("jobListScreen")
    Observable<JobListInfo> jobListScreen(@Body ResumeParam param);

    /**
     * Answers with CoachListInfo like search. coachListBoss and searchPosition are the matching
     * pair on CoachListInfoBoss.
     */
    @POST("coachList")
    Observable<CoachListInfo> coachList(@Body CoachListParam param);

    @POST("coachListBoss")
    Observable<CoachListInfoBoss> coachListBoss(@Body CoachListBossParam param);

    /**
     * The compiler checks nothing about what a RequestBody holds, so any content compiles and only
     * the server's answer shows a wrong field.
     */
    @POST("jobDetail")
    Observable<JobDetailsBean> jobDetail(@Body RequestBody body);

    @POST("number")
    Observable<NumberBean> number();

    /**
     * StatusBean is also returned by deliverAndCollection and interviewSign, so one handler type
     * can read all three.
     */
    @POST("changePositionStatus")
    Observable<StatusBean> changePositionStatus(@Body RequestBody body);

    /**
     * getAllCity, cityList and cityListNew all post with no body, but each parses into a different
     * response type.
     */
    @POST("getAllCity")
    Observable<AllCityBean> getAllCity();

    @POST("searchCity")
    Observable<CitySearchBean> searchCity(@Body RequestBody body);

    @POST("countyCity")
    Observable<CountyBean> countyCity(@Body RequestBody body);

    @POST("recruitData")
    Observable<RecruitDataBean> recruitData(@Body RequestBody body);

    @POST("deliverAndCollection")
    Observable<StatusBean> deliverAndCollection(@Body RequestBody body);

    @POST("interviewSign")
    Observable<StatusBean> interviewSign(@Body RequestBody body);

    @POST("switchId")
    Observable<SwitchIdBean> switchId(@Body RequestBody body);

    @POST("getNoticeList")
    Observable<NoticeListBean> getNoticeList(@Body RequestBody body);

    @POST("recruitMsg")
    Observable<RecruitMsgBean> recruitMsg(@Body RequestBody body);

    /**
     * The path string is sent exactly as written. Renaming the Java method leaves the request
     * unchanged, while editing the string changes the endpoint.
     */
    @POST("rersonalResume")
    Observable<PersonalResumeBean> rersonalResume(@Body RequestBody body);

    @POST("rersonalResumeSign")
    Observable<PersonalResumeSignBean> rersonalResumeSign(@Body RequestBody body);

    @POST("examine")
    Observable<ExamineBean> examine(@Body RequestBody body);

    @POST("positionManager")
    Observable<PositionManagerBean> positionManager(@Body RequestBody body);

    @POST("cityList")
    Observable<CityListInfo> cityList();

    @POST("cityListNew")
    Observable<CityHotBean> cityListNew();

    @POST("memberTypeGet")
    Observable<MemberTypeGetInfo> memberTypeGet(@Body RequestBody body);

    /**
     * CoachDetailParam is also the body of getResumeDetail and getNewsPage, so a change to that
     * class changes all three requests.
     */
    @POST("coachDetail")
    Observable<CoachDetailInfo> coachDetail(@Body CoachDetailParam param);

    @POST("chatMember")
    Observable<ChatMemberBean> chatMember(@Body RequestBody body);

    @POST("getTaskList")
    Observable<TaskListBean> getTaskList(@Body RequestBody body);

    @POST("getUserFace")
    Observable<UserFaceBean> getUserFace(@Body RequestBody body);

    /**
     * Sent with an empty body, like giftShow, buyPackage, number and the three city lists.
     */
    @POST("getFaceRecord")
    Observable<FaceRecordBean> getFaceRecord();

    @POST("getResumeDetail")
    Observable<GetMineBean> getResumeDetail(@Body CoachDetailParam param);

    @POST("addReportBean")
    Observable<AddReportBean> addReportBean(@Body RequestBody body);

    @POST("sureChat")
    Observable<SureChatBean> sureChat(@Body RequestBody body);

    @POST("addChatRecord")
    Observable<AddChatRecordBean> addChatRecord(@Body RequestBody body);

    @POST("getNewsPage")
    Observable<NewsBean> getNewsPage(@Body CoachDetailParam param);

    @POST("lookPhone")
    Observable<LookPhoneInfo> lookPhone(@Body LookPhoneParam param);

    @POST("phoneCount")
    Observable<PhoneCountInfo> phoneCount(@Body PhoneCountParam param);

    @Multipart
    @POST("upLoadFile")
    Observable<UpLoadFileInfo> upLoadFile(@Part MultipartBody.Part file);

    @POST("userLicense")
    Observable<UserLicenseInfo> userLicense(@Body UserLicenseParam param);

    @POST("authentication")
    Observable<UserAuthInfo> authentication(@Body UserAuthParam param);

    /**
     * Like every method here, the Observable emits at most one parsed item and then completes, or
     * fails with onError.
     */
    @POST("alipay")
    Observable<AlipayInfo> alipay(@Body AlipayParam param);

    @POST("wxpay")
    Observable<WxPayInfo> wxpay(@Body WxpayParam param);

    /**
     * ResumeParam is also the body of jobListScreen and isSend, so a change to that class changes
     * all three requests.
     */
    @POST("resume")
    Observable<ResumeInfo> resume(@Body ResumeParam param);

    @POST("isSend")
    Observable<IsSendPosition> isSend(@Body ResumeParam param);

    @POST("chat")
    Observable<ChatInfo> chat(@Body ChatParam param);

    @POST("withList")
    Observable<WithListInfo> withList(@Body WithListParam param);

    @POST("chackCanOrder")
    Observable<ChackCanOrderInfo> chackCanOrder(@Body ChackCanOrderParam param);

    /**
     * The four bank methods below each have their own param and response pair; none shares a type
     * with another.
     */
    @POST("updateBank")
    Observable<UpdateBankInfo> updateBank(@Body UpdateBankParam param);

    @POST("deleteBank")
    Observable<DeleteBankInfo> deleteBank(@Body DeleteBankParam param);

    @POST("bankList")
    Observable<BankListInfo> bankList(@Body BankListParam param);

    @POST("saveBank")
    Observable<SaveBankInfo> saveBank(@Body SaveBankParam param);

    @POST("saveWith")
    Observable<SaveWithInfo> saveWith(@Body SaveWithParam param);

    /**
     * Takes a raw RequestBody although neighbouring endpoints take typed params, so the caller
     * chooses its encoding.
     */
    @POST("resumeCount")
    Observable<ResumeCountInfo> resumeCount(@Body RequestBody body);

    /**
     * search and searchPosition both take SearchParam but parse into different list types,
     * CoachListInfo and CoachListInfoBoss.
     */
    @POST("search")
    Observable<CoachListInfo> search(@Body SearchParam param);

    @POST("searchPosition")
    Observable<CoachListInfoBoss> searchPosition(@Body SearchParam param);

    /**
     * A Retrofit Observable runs its call on the subscribing thread unless its call adapter has a
     * scheduler. Composing with RxSchedulers.io() keeps the request off the main thread and brings
     * the result back to it.
     */
    @POST("update")
    Observable<UpdateInfo> update(@Body UpdateParam param);

    /**
     * The answer class InvationDetailParamInfo is imported from the response package, not the
     * request one.
     */
    @POST("invationDetail")
    Observable<InvationDetailParamInfo> invationDetail(@Body InvationDetailParam param);
}
