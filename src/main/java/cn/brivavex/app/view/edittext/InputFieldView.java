/*
 * One-method callback; the implementing page decides how to check the phone number.
 */
package cn.brivavex.app.view.edittext;

/**
 * CustomEditText 的发送验证码按钮被点击时回调持有输入框的页面，由页面先校验手机号。
 */
public interface InputFieldView {
    void checkPhoneOnly();
}
