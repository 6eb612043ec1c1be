/*
 * Adds nothing to the http RequestParams; the constructor only forwards the code.
 */
package cn.brivavex.c.sdj.frame.net;

/**
 * 与frame.http.RequestParams是同一个请求参数, 此名字供按net包引用的调用方使用
 */
public class RequestParams extends cn.brivavex.c.sdj.frame.http.RequestParams {

    public RequestParams(String code) {
        super(code);
    }
}
