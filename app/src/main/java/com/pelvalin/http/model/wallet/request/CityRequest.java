/*
 * Empty class, so an instance carries no fields at all.
 */
package com.pelvalin.http.model.wallet.request;

public class CityRequest {
}
