package com.pelvalin.http.model.wallet.request;

/***
 * 获取类型列表
 */
public class TypeResquest {
}
