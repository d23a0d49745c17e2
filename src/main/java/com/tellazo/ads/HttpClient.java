/*
 * Sends form-encoded POST requests and returns the response body as a string. post builds its
 * connection through buildUrl and openConnection. If the first connect throws, post disconnects,
 * opens a fresh connection, and for HTTPS installs the shared socket factory and hostname verifier
 * before connecting again. The static block builds that factory once from a TLS context whose
 * trust manager passes server chains to CertificateChecker. readResponse reads the body, and every
 * caught failure is rethrown through sneakyThrow without a throws clause.
 */
package com.tellazo.ads;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    /**
     * Set once in the static block. If TLS setup throws, the class fails to initialize with a
     * RuntimeException.
     */
    public static final SSLSocketFactory socketFactory;
    public static final DefaultHostnameVerifier hostnameVerifier;

    static {
        SSLSocketFactory factory = null;
        try {
            TrustManager[] trustManagers = {new CertTrustManager()};
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and the only trust decision
            // comes from CertTrustManager.
            context.init(null, trustManagers, new SecureRandom());
            factory = context.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        socketFactory = factory;
        hostnameVerifier = new DefaultHostnameVerifier();
    }

    public static class DefaultHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Calls the platform default verifier, so host name matching is the same as a plain
            // HttpsURLConnection.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public static class CertTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                CertificateCheckResult result = CertificateChecker.check(chain, authType, null);
                // A chain passes only when the checker returns STATUS_OK and marks it valid. Any
                // other result, or any exception from the checker, becomes a CertificateException
                // that ends the handshake.
                if (!(result.status == CertificateChecker.STATUS_OK && result.valid)) {
                    throw new CertificateException();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static String post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(buildUrl(url, null), "POST", null);
            try {
                // If this connect throws, the failed connection is dropped and a new one is
                // opened, because its settings cannot be changed after a connect attempt.
                connection.connect();
            } catch (Throwable e) {
                // Retry
                connection.disconnect();
                connection = openConnection(buildUrl(url, null), "POST", null);
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
                connection.connect();
            }
            // writeBytes writes only the low byte of each char, so the body must already be ASCII
            // or URL-encoded text.
            DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
            stream.writeBytes(body);
            stream.flush();
            stream.close();
            // The finally block disconnects only after the whole body has been read into a string.
            return readResponse(connection);
        } catch (Exception e) {
            throw sneakyThrow(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static HttpURLConnection openConnection(String url, String method, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        // Input and output are both enabled for every request so post can write a body and read
        // the reply. Each timeout is 10 seconds.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return conn;
    }

    public static String buildUrl(String baseUrl, Map<String, String> params) {
        // Parameters are not appended
        return baseUrl;
    }

    public static String readResponse(HttpURLConnection conn) {
        InputStream is = null;
        try {
            is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 2048-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[2048];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            return new String(baos.toByteArray());
        } catch (Exception e) {
            throw sneakyThrow(e);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so callers can write throw
        // sneakyThrow(e) with no throws clause. The cast is erased, so the original checked
        // exception propagates unchanged, and the return type exists only to let callers use
        // throw.
        throw (T) thrown;
    }
}
