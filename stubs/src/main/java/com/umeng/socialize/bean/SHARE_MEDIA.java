// Stand-in for UMeng share's SHARE_MEDIA (UMeng SDK, not served by any registry).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE }
