/*
 * Static accessor that gives the modify password page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 修改支付密码(MyEAccountModifyPswdActivity)的数据源, 即source.ApiProvider
 */
public class ModifyPswdModelProvider {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
