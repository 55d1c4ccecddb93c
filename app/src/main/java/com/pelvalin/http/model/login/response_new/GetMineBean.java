/*
 * Holds a reply made of an int code, a msg string, a success flag and one DataBean payload.
 * DataBean in turn holds one ResumeVoBean, typed lists of ExpectVosBean and ImgUrlListBean, and
 * three lists whose element type is left open. Every class here is a plain mutable holder: each
 * getter returns the stored field as is, and each setter replaces it with no checks, copies or
 * derived values. Reading goes from the envelope to data to the nested beans, and each level must
 * be tested for null, since nothing here supplies values beyond Java's defaults of 0, false and
 * null.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.List;

/*获取我的主页信息*/
public class GetMineBean {


    /**
     * code : 200
     * msg : success
     * success : true
     */

    private int code;
    /**
     * Stays null until setData is called, so a chain such as getData().getResumeVo() throws
     * NullPointerException on an instance whose data was never set.
     */
    private DataBean data;
    private String msg;
    /**
     * Kept apart from code, and nothing ties the two together, so code can read 200 while success
     * is false; callers must pick which one decides the outcome.
     */
    private boolean success;

    /**
     * Returns 0 when setCode was never called, which can't be told apart from a real code of 0.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the same DataBean instance that was set, so changes made through this reference
     * change this bean's payload.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Uses the is prefix because the field is a boolean; an instance whose flag was never set
     * answers false.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Sets the flag alone and leaves code and msg as they were.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Payload of the reply. Its int fields default to 0 and every object or list field to null, so
     * an empty list and a missing one look different to callers: the first returns an empty List,
     * the second null.
     */
    public static class DataBean {
        /**
         * callStatus : 0
         * cateList : []
         * distance : 0.03
         * jobVoList : []
         * lookStatus : 0
         * schoolVoList : []
         */

        private int callStatus;
        /**
         * Kept as text rather than a number, so a value set as "1.5" comes back as the string
         * "1.5"; Double.parseDouble turns it into 1.5 but throws NumberFormatException on "" and
         * NullPointerException on null.
         */
        private String distance;
        private int lookStatus;
        private ResumeVoBean resumeVo;
        /**
         * The wildcard type means reads give plain Object, and the compiler refuses to add
         * anything but null through this reference; jobVoList and schoolVoList below behave the
         * same.
         */
        private List<?> cateList;
        /**
         * Typed list, so each element can be read as an ExpectVosBean without a cast; it may be
         * null, empty or hold several entries.
         */
        private List<ExpectVosBean> expectVos;
        private List<ImgUrlListBean> imgUrlList;
        private List<?> jobVoList;
        private List<?> schoolVoList;

        /**
         * Returns the stored int with no mapping to named states; a value that was never set reads
         * as 0, and lookStatus behaves the same.
         */
        public int getCallStatus() {
            return callStatus;
        }

        public void setCallStatus(int callStatus) {
            this.callStatus = callStatus;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getLookStatus() {
            return lookStatus;
        }

        public void setLookStatus(int lookStatus) {
            this.lookStatus = lookStatus;
        }

        public ResumeVoBean getResumeVo() {
            return resumeVo;
        }

        public void setResumeVo(ResumeVoBean resumeVo) {
            this.resumeVo = resumeVo;
        }

        /**
         * Returns the list object itself, not a copy, so changes made through it change this bean.
         */
        public List<?> getCateList() {
            return cateList;
        }

        /**
         * Stores the caller's list reference, so later edits to that list show up here too.
         */
        public void setCateList(List<?> cateList) {
            this.cateList = cateList;
        }

        public List<ExpectVosBean> getExpectVos() {
            return expectVos;
        }

        public void setExpectVos(List<ExpectVosBean> expectVos) {
            this.expectVos = expectVos;
        }

        public List<ImgUrlListBean> getImgUrlList() {
            return imgUrlList;
        }

        public void setImgUrlList(List<ImgUrlListBean> imgUrlList) {
            this.imgUrlList = imgUrlList;
        }

        public List<?> getJobVoList() {
            return jobVoList;
        }

        public void setJobVoList(List<?> jobVoList) {
            this.jobVoList = jobVoList;
        }

        public List<?> getSchoolVoList() {
            return schoolVoList;
        }

        public void setSchoolVoList(List<?> schoolVoList) {
            this.schoolVoList = schoolVoList;
        }

        /**
         * Profile data for one user, mixing int and String fields. Only the int fields are numbers
         * as stored, so a String field like coachAge or coachPrice must be parsed before any
         * arithmetic, and Integer.parseInt throws NumberFormatException on "" or on text with
         * units.
         */
        public static class ResumeVoBean {
            /**
             * cityName also appears in ExpectVosBean as a separate field; setting one never
             * updates the other.
             */
            private String cityName;
            private String coachAddr;
            private String coachAge;
            private String coachAvatarUrl;
            private String coachBirthday;
            private String coachDegree;
            /**
             * Defaults to 0, so an id that was never set and a stored id of 0 read the same.
             */
            private int coachDetailId;
            private String coachEmail;
            private String coachHeight;
            private int coachJobStatus;
            private String coachNickname;
            private String coachPhone;
            private String coachPrice;
            private String coachResume;
            /**
             * Stored as a bare int with no constants or checks here, so any int value is accepted.
             */
            private int coachSex;
            private int coachSort;
            private int coachStatus;
            private String coachWeight;
            /**
             * A String here, while ImgUrlListBean keeps its createTime as Object; code that copies
             * one into the other needs a conversion.
             */
            private String createTime;
            private String displayId;
            private String fileUrl;
            /**
             * Its getter is getIsNot, not isIsNot, because the field is an int rather than a
             * boolean.
             */
            private int isNot;
            private String jobPosition;
            private String jobYears;
            private String jobYearsTime;
            private String resumeInfo;
            private int resumeType;
            private String sortTime;
            private int status;
            private String updateTime;
            /**
             * An int here, whereas the request classes carry userId as a String, so passing it on
             * needs String.valueOf(getUserId()).
             */
            private int userId;
            private String wxName;

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCoachAddr() {
                return coachAddr;
            }

            public void setCoachAddr(String coachAddr) {
                this.coachAddr = coachAddr;
            }

            public String getCoachAge() {
                return coachAge;
            }

            public void setCoachAge(String coachAge) {
                this.coachAge = coachAge;
            }

            public String getCoachAvatarUrl() {
                return coachAvatarUrl;
            }

            public void setCoachAvatarUrl(String coachAvatarUrl) {
                this.coachAvatarUrl = coachAvatarUrl;
            }

            public String getCoachBirthday() {
                return coachBirthday;
            }

            public void setCoachBirthday(String coachBirthday) {
                this.coachBirthday = coachBirthday;
            }

            public String getCoachDegree() {
                return coachDegree;
            }

            public void setCoachDegree(String coachDegree) {
                this.coachDegree = coachDegree;
            }

            public int getCoachDetailId() {
                return coachDetailId;
            }

            public void setCoachDetailId(int coachDetailId) {
                this.coachDetailId = coachDetailId;
            }

            public String getCoachEmail() {
                return coachEmail;
            }

            public void setCoachEmail(String coachEmail) {
                this.coachEmail = coachEmail;
            }

            public String getCoachHeight() {
                return coachHeight;
            }

            public void setCoachHeight(String coachHeight) {
                this.coachHeight = coachHeight;
            }

            public int getCoachJobStatus() {
                return coachJobStatus;
            }

            public void setCoachJobStatus(int coachJobStatus) {
                this.coachJobStatus = coachJobStatus;
            }

            public String getCoachNickname() {
                return coachNickname;
            }

            public void setCoachNickname(String coachNickname) {
                this.coachNickname = coachNickname;
            }

            public String getCoachPhone() {
                return coachPhone;
            }

            public void setCoachPhone(String coachPhone) {
                this.coachPhone = coachPhone;
            }

            /**
             * Returns the text exactly as stored, with no parsing or formatting, so "99.00" comes
             * back unchanged.
             */
            public String getCoachPrice() {
                return coachPrice;
            }

            public void setCoachPrice(String coachPrice) {
                this.coachPrice = coachPrice;
            }

            public String getCoachResume() {
                return coachResume;
            }

            public void setCoachResume(String coachResume) {
                this.coachResume = coachResume;
            }

            public int getCoachSex() {
                return coachSex;
            }

            public void setCoachSex(int coachSex) {
                this.coachSex = coachSex;
            }

            public int getCoachSort() {
                return coachSort;
            }

            public void setCoachSort(int coachSort) {
                this.coachSort = coachSort;
            }

            public int getCoachStatus() {
                return coachStatus;
            }

            public void setCoachStatus(int coachStatus) {
                this.coachStatus = coachStatus;
            }

            public String getCoachWeight() {
                return coachWeight;
            }

            public void setCoachWeight(String coachWeight) {
                this.coachWeight = coachWeight;
            }

            /**
             * Returns the stored string without parsing it into a date or time type.
             */
            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDisplayId() {
                return displayId;
            }

            public void setDisplayId(String displayId) {
                this.displayId = displayId;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public int getIsNot() {
                return isNot;
            }

            public void setIsNot(int isNot) {
                this.isNot = isNot;
            }

            public String getJobPosition() {
                return jobPosition;
            }

            public void setJobPosition(String jobPosition) {
                this.jobPosition = jobPosition;
            }

            public String getJobYears() {
                return jobYears;
            }

            public void setJobYears(String jobYears) {
                this.jobYears = jobYears;
            }

            public String getJobYearsTime() {
                return jobYearsTime;
            }

            public void setJobYearsTime(String jobYearsTime) {
                this.jobYearsTime = jobYearsTime;
            }

            public String getResumeInfo() {
                return resumeInfo;
            }

            public void setResumeInfo(String resumeInfo) {
                this.resumeInfo = resumeInfo;
            }

            public int getResumeType() {
                return resumeType;
            }

            public void setResumeType(int resumeType) {
                this.resumeType = resumeType;
            }

            public String getSortTime() {
                return sortTime;
            }

            public void setSortTime(String sortTime) {
                this.sortTime = sortTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getUserId() {
                return userId;
            }

            /**
             * Accepts any int, including 0 or negative values, with no validation.
             */
            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getWxName() {
                return wxName;
            }

            public void setWxName(String wxName) {
                this.wxName = wxName;
            }
        }
        /**
         * One entry of DataBean's expectVos list. It repeats cityName, coachPrice, jobPosition and
         * userId from ResumeVoBean as its own fields, so the two beans may hold different values
         * under the same name.
         */
        public static class ExpectVosBean {
            private String cityName;
            private String coachPrice;
            private int coachType;
            /**
             * Stored separately from coachType; nothing keeps the name and the int in step, so
             * each must be set on its own.
             */
            private String coachTypeName;
            private int expectId;
            private String jobPosition;
            private int userId;
            /**
             * workId and workOther are independent fields; nothing here requires one when the
             * other is set.
             */
            private int workId;
            private String workOther;

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCoachPrice() {
                return coachPrice;
            }

            public void setCoachPrice(String coachPrice) {
                this.coachPrice = coachPrice;
            }

            public int getCoachType() {
                return coachType;
            }

            public void setCoachType(int coachType) {
                this.coachType = coachType;
            }

            public String getCoachTypeName() {
                return coachTypeName;
            }

            public void setCoachTypeName(String coachTypeName) {
                this.coachTypeName = coachTypeName;
            }

            public int getExpectId() {
                return expectId;
            }

            public void setExpectId(int expectId) {
                this.expectId = expectId;
            }

            public String getJobPosition() {
                return jobPosition;
            }

            public void setJobPosition(String jobPosition) {
                this.jobPosition = jobPosition;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getWorkId() {
                return workId;
            }

            public void setWorkId(int workId) {
                this.workId = workId;
            }

            public String getWorkOther() {
                return workOther;
            }

            public void setWorkOther(String workOther) {
                this.workOther = workOther;
            }
        }
        /**
         * One entry of DataBean's imgUrlList, holding picId, picUrl, sort, type and userId plus a
         * createTime of no fixed type.
         */
        public static class ImgUrlListBean {
            /**
             * createTime :
             * picId : 1
             * sort : 0
             * type : 1
             */

            private Object createTime;
            /**
             * An int here, while UpdateImgRequest takes picId as a String;
             * String.valueOf(getPicId()) bridges the two, so 7 becomes "7".
             */
            private int picId;
            private String picUrl;
            /**
             * Only stored: neither this class nor DataBean sorts imgUrlList by it, so list order
             * is whatever order the list was set in.
             */
            private int sort;
            private int type;
            private int userId;

            /**
             * Returns Object, so a caller must check the runtime type with instanceof before
             * casting; a cast to the wrong type throws ClassCastException.
             */
            public Object getCreateTime() {
                return createTime;
            }

            /**
             * Accepts any object, including null or a non-string, since the field has no narrower
             * type.
             */
            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public int getPicId() {
                return picId;
            }

            public void setPicId(int picId) {
                this.picId = picId;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }
    }
}
