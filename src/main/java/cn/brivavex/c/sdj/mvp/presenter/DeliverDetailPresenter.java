/*
 * Queries the order trace under the caller's method name and passes code, description and the
 * converted response to handleTraceResult. Failures go to showError with the method name. The view
 * is also handed to the base constructor as its second argument.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.DeliverDetailContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 配送详情: 查询订单轨迹(ordertracequery), 整个返回交给页面(tracelist)
 */
public class DeliverDetailPresenter extends BasePresenter implements DeliverDetailContract.Presenter {
    private final DeliverDetailContract.View2 view;

    public DeliverDetailPresenter(DeliverDetailContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        // The failure code is not passed on; the view sees only the method name and the message.
        view.showError(method, msg);
    }

    @Override
    public void request(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Non-success codes also arrive here through Result, so handleTraceResult must
                // check code itself.
                view.handleTraceResult(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }
}
