/*
 * Hashes a password with Md5Utils.md5, rethrowing any failure as an unchecked
 * IllegalStateException so callers need no try block.
 */
package cn.brivavex.client.app.utils;

import cn.com.e.community.store.engine.utils.Md5Utils;

/**
 * 密码加密: 与登录密码相同的MD5摘要(GBK字节, 小写十六进制)
 */
public final class PasswordEncryptor {

    public static String encrypt(String password) {
        try {
            return Md5Utils.md5(password);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
