package com.pelvalin.http.model.login.response_new;

/*添加沟通记录*/
public class AddChatRecordBean {
}
