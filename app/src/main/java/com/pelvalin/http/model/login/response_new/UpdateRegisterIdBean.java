/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.pelvalin.http.model.login.response_new;

public class UpdateRegisterIdBean {
}
