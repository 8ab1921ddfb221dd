// Stand-in for Umeng's SHARE_MEDIA (Umeng's share SDK is not served here): the share platforms the
// code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE,
    SMS
}
