/*
 * Sends a string as a UTF-8 POST body over one shared, pooled Apache HttpClient and returns the
 * status code and decoded body as a string map. getInstance hands out a lazily created singleton
 * kept in the nested Instance holder, whose constructor builds the client with createHttpClient.
 * requestServer wraps the payload in a ContentProducer and passes it to requestPost, which sets
 * headers, executes, inflates gzip or deflate bodies and turns failures into codes 500, 600 or
 * 700. disConnect shuts the pool down and clears the singleton, so the next getInstance builds a
 * fresh client.
 */
package cn.com.e.community.store.engine.http;

import cn.com.e.community.store.engine.callback.HttpAsyncTaskListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * http请求公共类.
 */
@SuppressWarnings("deprecation")
public class HttpClientUtils {

    /**
     * Stays null if createHttpClient failed; requestPost then hits a NullPointerException, which
     * its RuntimeException branch reports as code 700.
     */
    private DefaultHttpClient httpClient = null;

    /**
     * Field initializers such as the pool sizes and timeOut run before this body, so
     * createHttpClient already sees their values.
     */
    private HttpClientUtils() {
        try {
            mThreadLocal = new ThreadLocal<>();
            httpClient = createHttpClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建一个默认的client.
     *
     * @return client对象.
     */
    private DefaultHttpClient createHttpClient() {
        DefaultHttpClient client = null;
        try {
            // A null truststore goes to the parent class, but the sockets themselves come from
            // this factory's own TLS context.
            HttpSSLSocketFactory sf = new HttpSSLSocketFactory(null);
            // 校验证书中的主机名
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            // 设置httpClient的HttpClientParams
            HttpParams httpParams = new BasicHttpParams();
            // Total and per-route limits are both 500, so requests to a single host may use the
            // whole pool.
            ConnManagerParams.setMaxTotalConnections(httpParams, max_total_connections);
            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(max_total_connections);
            ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
            // 从连接池获取连接的最大等待时间
            ConnManagerParams.setTimeout(httpParams, wait_timeout);
            // 设置连接超时，即连接一个url所花费的时间
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
            // 请求超时
            HttpConnectionParams.setSoTimeout(httpParams, timeOut);
            // Linger is given in seconds, so closing a socket may wait up to 10 seconds to flush
            // unsent data.
            HttpConnectionParams.setLinger(httpParams, 10);
            // 设置线程池
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Plain http uses port 80 by default and https uses port 443 through the custom TLS
            // factory.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
            // A thread-safe connection manager lets several threads call requestPost on the shared
            // client at once.
            ClientConnectionManager threadSafeConnMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            client = new DefaultHttpClient(threadSafeConnMgr, httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when any setup step threw, since the exception is only printed.
        return client;
    }

    // 最大连接数
    private final int max_total_connections = 500;
    // 获取连接的最大等待时间
    private final int wait_timeout = 5000;
    // 每个路由最大连接数
    private final int max_route_connections = 500;
    /**
     * Twenty seconds in milliseconds, used both for establishing a connection and as the socket
     * read timeout.
     */
    private int timeOut = 20 * 1000;
    private ThreadLocal<HttpAsyncTaskListener> mThreadLocal;

    /**
     * 请求处理.
     */
    public Map<String, String> requestServer(String url, String method, final String parameter) {
        Map<String, String> respStr = null;
        try {
            // The body is written only when HttpClient sends the entity; the writer is flushed but
            // not closed, leaving the output stream to HttpClient.
            ContentProducer cp = new ContentProducer() {
                @Override
                public void writeTo(OutputStream outstream) throws IOException {
                    Writer writer = new OutputStreamWriter(outstream, "UTF-8");
                    writer.write(parameter);
                    writer.flush();
                }
            };
            respStr = requestPost(url, cp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respStr;
    }

    /**
     * 请求类型为POST.
     *
     * @param url   请求路径
     * @param cp    请求的参数
     * @return 请求的返回值
     */
    private Map<String, String> requestPost(final String url, final ContentProducer cp) {
        // Holds "code" and, on status 200 or a mapped failure, "responseString"; for example a 404
        // reply yields only code "404" with no body entry.
        Map<String, String> result = new HashMap<>();
        HttpPost httpPost = null;
        StringBuffer resultStringBuffer = new StringBuffer();
        InputStream instream = null;
        BufferedReader reader = null;
        HttpEntity firstHttpEntity = null;
        HttpResponse httpResponse = null;
        try {
            // Set on the shared client's params, so the cookie policy applies to every request
            // made through this instance.
            httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
            httpPost = new HttpPost(url);
            httpPost.addHeader("connection", "Keep-Alive");
            String userAgent = "Android:O2O";
            httpPost.addHeader("user-agent", userAgent);
            httpPost.addHeader("Accept-Language", "zh-cn,zh;q=0.5");
            httpPost.addHeader("Accept-Encoding", "gzip,deflate");
            httpPost.addHeader("Accept", "text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8");
            // Drops pooled connections whose keep-alive has run out before this request can pick
            // one of them.
            httpClient.getConnectionManager().closeExpiredConnections();
            // EntityTemplate declares no content length, so the body is streamed from the producer
            // without a known size.
            EntityTemplate template = new EntityTemplate(cp);
            httpPost.setEntity(template);
            httpResponse = httpClient.execute(httpPost);
            StatusLine status = httpResponse.getStatusLine();
            int resultCode = status.getStatusCode();// SC_OK = 200
            firstHttpEntity = httpResponse.getEntity();
            instream = firstHttpEntity.getContent();
            result.put("code", String.valueOf(resultCode));
            if (resultCode == 200) {
                boolean isGZipContent = false;
                boolean isDeflateContent = false;
                Header[] firHeader = httpResponse.getHeaders("Content-Encoding");
                if(firHeader!=null && firHeader.length > 0){
                	// Only the first Content-Encoding header is checked, and only an exact "gzip"
                	// or "deflate" is decompressed; any other encoding is read as plain text.
                	if(firHeader[0].getValue().equals("gzip")){
                		isGZipContent = true;
                	} else if (firHeader[0].getValue().equals("deflate")) {
                		isDeflateContent = true;
                	}
                }
                
                // readLine strips each line ending and "\n" is added back, so "a\r\nb" becomes
                // "a\nb\n" and the body always ends with a newline.
                if(isGZipContent){
                	GZIPInputStream gzin = new GZIPInputStream(instream);
                	reader = new BufferedReader(new InputStreamReader(gzin, "UTF-8"));
                	String line;
                	while ((line = reader.readLine()) != null) {
                		resultStringBuffer.append(line + "\n");
                	}
                }else{
                	// InflaterInputStream with its default inflater expects zlib-wrapped deflate
                	// data.
                	reader = new BufferedReader(new InputStreamReader(
                			isDeflateContent ? new InflaterInputStream(instream) : instream, "UTF-8"));
                	String line;
                	while ((line = reader.readLine()) != null) {
                		resultStringBuffer.append(line + "\n");
                	}
                }
            	// The body is stored only for status 200; other statuses leave only the code.
            	result.put("responseString", resultStringBuffer.toString());

            }
        } catch (SocketTimeoutException e) {
            result.put("code", "500");
            result.put("responseString", "{code:\"500\",resultcode:\"500\",resultdesc:\"Socket超时\"}");
            e.printStackTrace();
        } catch (IOException e) {
        	result.put("code", "600");
            result.put("responseString", "{code:\"600\",resultcode:\"600\",resultdesc:\"IO异常\"}");
        } catch (RuntimeException e) {
        	result.put("code", "700");
            result.put("responseString", "{code:\"700\",resultcode:\"700\",resultdesc:\"运行异常\"}");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failure in one cleanup step skips the remaining ones; it is printed and the result
            // map is still returned.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (instream != null) {
                    instream.close();
                }
                if(firstHttpEntity != null){
                	firstHttpEntity.consumeContent();
                }
                if(httpPost != null){
                	httpPost.abort();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 销毁.
     */
    public void disConnect() {
        // References to the old instance keep a null client afterwards, so their requestServer
        // calls return code 700.
        try {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            httpClient = null;
            // The holder's initializer never runs again, so getInstance builds a new instance
            // on its next call.
            Instance.HTTP_UTILS = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HttpSSLSocketFactory.
     */
    public class HttpSSLSocketFactory extends SSLSocketFactory {

        /**
         * Created when the inner factory is constructed; an unavailable TLS provider surfaces as
         * the constructor's NoSuchAlgorithmException.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public HttpSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            // Both layered sockets (wrapping an existing socket) and new unconnected sockets come
            // from sslContext rather than from the parent's context.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * 设置消息处理的异步调用接口.
     *
     * @param listener
     */
    public void setHttpAsyncTaskListener(HttpAsyncTaskListener listener) {
        // A null listener is ignored, so a listener set earlier on the calling thread stays in
        // place; each thread sees only its own value.
        try {
            if (mThreadLocal == null) {
                mThreadLocal = new ThreadLocal<>();
            }
            if (listener != null) {
                mThreadLocal.set(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder class created on first access, which happens inside getInstance; its field is not
     * final so disConnect can clear it.
     */
    private static final class Instance {
        public static HttpClientUtils HTTP_UTILS = new HttpClientUtils();
    }

    /**
     * 获得httpclient对象.
     *
     * @return HttpUtil对象
     */
    public static synchronized HttpClientUtils getInstance() {
        // synchronized so two threads calling after disConnect cannot each build their own client.
        if (Instance.HTTP_UTILS == null) {
            Instance.HTTP_UTILS = new HttpClientUtils();
        }
        return Instance.HTTP_UTILS;
    }
}
