/*
 * Downloads a url into a target path on one background thread. The work is skipped when a bundled
 * asset, or a file already at the target, has a hex digest that appears in the url. Each job
 * writes to a temporary path and keeps the result only if its digest matches the url. It then
 * renames the file onto the target and posts the callback through AdManager.instance.manager. The
 * shared downloading list drops duplicate requests for a path. The static TLS setup is used only
 * when a first connect fails.
 */
package com.tellazo.ads;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final
class FileDownloader
{

    /**
     * One worker thread runs the queued jobs one at a time in submission order, so two downloads
     * never run at the same time.
     */
    public final static
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Set once in the static block, and left null if building the TLS context throws.
     */
    public static
    SSLSocketFactory sslSocketFactory;

    /**
     * Hands each check to the platform's default hostname verifier, so the retry connection keeps
     * the usual host name check.
     */
    public static final
    HostnameVerifier hostnameVerifier;

    /**
     * Target paths that have a job queued or running. The path is removed on the early returns and
     * when a job ends, so a later call for it can run again.
     */
    public static final
    List<String> downloading;

    /**
     * Target of the job. The temporary file is this path plus a suffix, and the result is renamed
     * onto it only after the digest check.
     */
    public String path;

    static
    {
        try
        {
            // The trust manager built here checks server chains through CertificateChecker instead
            // of the default trust store.
            final TrustManager[] tMgrs = {new LenientTrustManager()};
            final SSLContext sctx = SSLContext.getInstance(ut.oooooO(new byte[]{}, new byte[]{}));
            sctx.init(null, tMgrs, new SecureRandom());
            sslSocketFactory = sctx.getSocketFactory();
        }
        catch (final Exception e)
        {
            // No TLS context under that protocol name: the retry then has no custom socket factory
        }
        hostnameVerifier = new HostnameVerifier()
        {
            @Override
            public
            boolean verify(String name, SSLSession session)
            {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(name, session);
            }
        };
        downloading = Collections.synchronizedList(new ArrayList<String>());
    }

    /**
     * Queues a download of url into path. If a job for the same path is already listed, the call
     * returns at once and its callback is never posted. assetPath may be empty to skip the asset
     * check, and callback may be null.
     */
    public static
    void download(final Context context, final String url, final String path, final String assetPath, final Runnable callback)
    {
        if (!downloading.contains(path))
        {
            downloading.add(path);
        }
        else
        {
            return;
        }
        executor.execute(new Runnable()
        {
            @Override
            public
            void run()
            {
                // Nothing to fetch when the bundled asset's digest is already part of the url
                if (!TextUtils.isEmpty(assetPath))
                {
                    // Stays empty if the asset can't be opened or hashed, and an empty digest
                    // turns off the skip below.
                    String assetHash = "";
                    try
                    {
                        MessageDigest messageDigest = MessageDigest.getInstance(ut.oooooO(new byte[]{}, new byte[]{}));
                        InputStream is = context.getAssets().open(assetPath);
                        if (is != null)
                        {
                            byte[] buffer = new byte[8192];
                            int read = -1;
                            while ((read = is.read(buffer)) != -1)
                            {
                                messageDigest.update(buffer, 0, read);
                            }
                            is.close();
                            byte[] digestBytes = messageDigest.digest();
                            StringBuilder sb = new StringBuilder();
                            for (byte b : digestBytes)
                            {
                                // Adding 0x100 and dropping the first character gives two hex
                                // digits per byte, keeping the leading zero. For example, 0x0A
                                // becomes "10a" and then "0a".
                                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
                            }
                            assetHash = sb.toString().toUpperCase();
                        }
                    }
                    catch (final Throwable e)
                    {}
                    // The match ignores case and only needs the digest to appear somewhere in the
                    // url.
                    if (!TextUtils.isEmpty(assetHash) && !TextUtils.isEmpty(url) && url.toUpperCase().contains(assetHash.toUpperCase()))
                    {
                        downloading.remove(path);
                        return;
                    }
                }
                FileDownloader downloader = new FileDownloader();
                downloader.path = path;
                final String tempFile = downloader.path + ut.oooooO(new byte[]{}, new byte[]{});
                try
                {
                    // getParentFile is null for a bare file name. The exception that follows is
                    // swallowed and the download still goes ahead.
                    File parent = new File(downloader.path).getParentFile();
                    if (!parent.exists())
                    {
                        parent.mkdirs();
                    }
                }
                catch (final Throwable e)
                {}
                String filepath = "";
                try
                {
                    // An existing target whose digest is part of the url is kept as is
                    if (url != null && url.length() > 16)
                    {
                        File targetFile = new File(path);
                        if (targetFile.exists())
                        {
                            String existingHash = fileHash(targetFile);
                            // A missing or mismatched digest deletes the target so that it is
                            // fetched again.
                            if (TextUtils.isEmpty(existingHash) || !url.toLowerCase().contains(existingHash.toLowerCase()))
                            {
                                targetFile.delete();
                            }
                            else
                            {
                                downloading.remove(downloader.path);
                                return;
                            }
                        }
                    }
                    URL downloadUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection)downloadUrl.openConnection();
                    try
                    {
                        conn.connect();
                    }
                    catch (final Throwable e)
                    {
                        // Retry with the custom TLS setup
                        conn.disconnect();
                        downloadUrl = new URL(url);
                        conn = (HttpURLConnection)downloadUrl.openConnection();
                        if (conn instanceof HttpsURLConnection)
                        {
                            ((HttpsURLConnection)conn).setSSLSocketFactory(sslSocketFactory);
                            ((HttpsURLConnection)conn).setHostnameVerifier(hostnameVerifier);
                        }
                        // If this second connect fails, the IOException handler below takes over
                        // and filepath stays empty.
                        conn.connect();
                    }
                    conn.getContentLength();
                    // Bytes go into the temporary file in 1 KB chunks and never straight into the
                    // target, so a partial download never overwrites what is at path.
                    BufferedInputStream in = new BufferedInputStream(downloadUrl.openStream());
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = in.read(data)) != -1)
                    {
                        fos.write(data, 0, count);
                    }
                    fos.flush();
                    fos.close();
                    in.close();
                    // For a non-empty url, the download is kept only when its digest appears in
                    // the url. A mismatch deletes the temporary file and leaves filepath empty.
                    if (TextUtils.isEmpty(url))
                    {
                        filepath = tempFile;
                    }
                    else
                    {
                        File dlFile = new File(tempFile);
                        if (dlFile.exists())
                        {
                            final String dlHash = fileHash(dlFile);
                            if (url.toLowerCase().contains(dlHash.toLowerCase()))
                            {
                                filepath = tempFile;
                            }
                            else
                            {
                                dlFile.delete();
                            }
                        }
                    }
                }
                catch (final IOException e)
                {
                    ut.oooooO(new byte[]{}, new byte[]{});
                    ut.oooooO(new byte[]{}, new byte[]{});
                    e.getMessage();
                }
                // No verified file means the path is released without posting the callback, so a
                // later call can try again.
                if (TextUtils.isEmpty(filepath))
                {
                    downloading.remove(downloader.path);
                }
                if (!TextUtils.isEmpty(filepath))
                {
                    try
                    {
                        File src = new File(filepath);
                        File dest = new File(path);
                        // The path is released and the callback is posted after this rename
                        // attempt, whatever renameTo returns.
                        src.renameTo(dest);
                    }
                    catch (final Throwable e)
                    {}
                    downloading.remove(path);
                    if (callback != null)
                    {
                        // The callback runs through AdManager.instance.manager's post, not on this
                        // worker thread.
                        AdManager.instance.manager.post(callback);
                    }
                }
            }
        });
    }

    /**
     * Returns the uppercase hex digest of the whole file, read in 8 KB blocks. It returns an empty
     * string if the file can't be read or the algorithm isn't available.
     */
    public static
    String fileHash(final File file)
    {
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance(ut.oooooO(new byte[]{120, 95, 121}, new byte[]{}));
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read = -1;
            while ((read = in.read(buffer)) != -1)
            {
                messageDigest.update(buffer, 0, read);
            }
            in.close();
            byte[] digestBytes = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes)
            {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString().toUpperCase();
        }
        catch (final Throwable e)
        {
            return "";
        }
    }

    /**
     * Accepts any client chain without a check. Server chains go to CertificateChecker.check with
     * a null third argument.
     */
    public static
    class LenientTrustManager implements X509TrustManager
    {
        public
        LenientTrustManager() {}

        @Override
        public
        void checkClientTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public
        void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            // Chain validation is delegated to CertificateChecker
            try
            {
                CertificateCheckResult result = CertificateChecker.check(chain, authType, null);
                // A status other than STATUS_OK, or valid set to false, rejects the chain. Any
                // exception in the block is caught and rethrown as a CertificateException that
                // wraps it, including the one thrown here.
                if (result.status != CertificateChecker.STATUS_OK || !result.valid)
                {
                    throw new CertificateException();
                }
            }
            catch (Exception ex)
            {
                throw new CertificateException(ex);
            }
        }

        @Override
        public
        X509Certificate[] getAcceptedIssuers()
        {
            // An empty array means no list of accepted issuers is offered for client certificates.
            return new X509Certificate[0];
        }
    }
}
