// Stand-in for the Sina Weibo SDK's IWeiboShareAPI (the Weibo client handle; nothing of it is called).
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
