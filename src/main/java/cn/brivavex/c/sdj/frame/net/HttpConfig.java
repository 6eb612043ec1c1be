/*
 * Holds the process-wide HTTP settings as one immutable object. A builder collects the debug,
 * timeout and retry values, build makes a config from them, and execute makes that config the one
 * get returns from then on.
 */
package cn.brivavex.c.sdj.frame.net;

/**
 * 网络请求基础设置(调试日志、超时、失败重试), 由Application启动时设置
 */
public class HttpConfig {
    /**
     * Used until some config's execute runs: debug and retry are off and the timeout is 15 * 1000,
     * the same defaults the builder uses.
     */
    private static HttpConfig current = new HttpConfig(false, 15 * 1000, false);

    private final boolean debug;
    private final int timeout;
    private final boolean retry;

    private HttpConfig(boolean debug, int timeout, boolean retry) {
        this.debug = debug;
        this.timeout = timeout;
        this.retry = retry;
    }

    /**
     * 使本设置生效
     */
    public void execute() {
        current = this;
    }

    public static HttpConfig get() {
        return current;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isRetry() {
        return retry;
    }

    public static class HttpConfigBuilder {
        private boolean debug;
        private int timeout = 15 * 1000;
        private boolean retry;

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setRetry(boolean retry) {
            this.retry = retry;
        }

        public HttpConfig build() {
            return new HttpConfig(debug, timeout, retry);
        }
    }
}
