package com.pelvalin.http.model.wallet.request;

import java.util.List;

/**
 * Desc : 修改个人资料
 */

public class UserInfoRequest {
    /**
     * paramType : 参数类型 1基本信息 2.生活照 3.红娘信息 4.身份证照片
     * cityId : 城市ID
     * height : 身高 以厘米为单位
     * sex : 性别 0.男1.女
     */
    private String userId;
    private String birthday;
    private String headPortraitUrl;
    private String nickname;
    private List<String> picUrlList;

    private String signature;//用户编辑的用户个性签名
    private Integer cityId;//城市id
    private Integer paramType;
    /**
     * Height and sex are strings, although the notes above give centimetres and 0/1 codes, so
     * callers pass those as text.
     */
    private String height;
    private String sex;

    /**
     * Only userId, birthday, headPortraitUrl, nickname, picUrlList, signature, cityId,
     * paramType, height and sex are kept; the other arguments are ignored.
     *
     * @param userId 用户id
     * @param birthday 生日
     * @param headPortraitUrl 头像链接
     * @param nickname 昵称
     */
    public UserInfoRequest(String userId, String introduced, String birthday, String headPortraitUrl,
                           String nickname, List<String> picUrlList, String signature,
                           Integer cityId, Integer weight, Integer education, Integer paramType,
                           String height, String role, String charmPart, String hometown,
                           String sex) {
        // Values are stored by reference: picUrlList is the caller's own list, so later changes to
        // it show up in this request.
        this.userId = userId;
        this.birthday = birthday;
        this.headPortraitUrl = headPortraitUrl;
        this.nickname = nickname;
        this.picUrlList = picUrlList;
        this.signature = signature;
        this.cityId = cityId;
        // paramType is kept as an Integer, so it may be null.
        this.paramType = paramType;
        this.height = height;
        this.sex = sex;
    }
}
