package com.pelvalin.http.model.login.response_new;

/*审核*/
public class ExamineBean {
}
