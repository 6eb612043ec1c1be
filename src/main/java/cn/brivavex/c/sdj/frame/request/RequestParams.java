/*
 * Adds nothing of its own. Through its net parent, an instance passes wherever any of the three
 * RequestParams types is expected.
 */
package cn.brivavex.c.sdj.frame.request;

/**
 * 与frame.http.RequestParams是同一个请求参数, 此名字供按request包引用的调用方使用;
 * RequestSigner生成的就是此类, 三个名字都可接收
 */
public class RequestParams extends cn.brivavex.c.sdj.frame.net.RequestParams {

    public RequestParams(String code) {
        super(code);
    }
}
