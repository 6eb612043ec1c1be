// Stand-in for the old WeChat SDK (not served by any registry): the older package name of
// com.tencent.mm.sdk.modelmsg.WXWebpageObject, handing on to it.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject extends com.tencent.mm.sdk.modelmsg.WXWebpageObject {
}
