/*
 * An empty subclass that inherits all its behaviour from Umeng's WXCallbackActivity.
 */
package com.belvenor.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity(){
}
