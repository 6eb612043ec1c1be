/*
 * Handles a tap on the add icon of a product search row. A logged-in user's product is added to
 * the cart through ShoppingCartHelper and the host screen's cart display is refreshed. A
 * logged-out user's product is instead parked on the adapter and the login screen is started for a
 * result.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.product.ProductSearchActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;

import org.json.JSONObject;

final class AddProductClickListener implements View.OnClickListener {
        private final JSONObject product;
        final MultiLayoutAdapter adapter;

        AddProductClickListener(MultiLayoutAdapter adapter, JSONObject product) {
            super();
            this.adapter = adapter;
            this.product = product;
        }

        @Override
        public final void onClick(View view) {
            // The adapter's host activity is the login-check context, the cart target and the
            // screen whose cart count is refreshed.
            if (ServerRequests.isUserLoggedIn((Context) adapter.activity)) {
                ShoppingCartHelper.addOrMergeGoods(this.product, adapter.activity, "0");
                // Any host that is not a CategoryProductActivity is cast to ProductSearchActivity,
                // so this listener only works inside one of those two screens.
                if (adapter.activity instanceof CategoryProductActivity) {
                    ((CategoryProductActivity) adapter.activity).refreshCartCount();
                } else {
                    ((ProductSearchActivity) adapter.activity).refreshCart();
                }
            } else {
                // The tapped product is stored on the shared adapter before the login screen
                // opens, replacing any product stored earlier.
                adapter.pendingProduct = this.product;
                Intent intent = new Intent(this.adapter.activity, LoginActivity.class);
                adapter.activity.startActivityForResult(intent, 30000);
            }
        }
    }
