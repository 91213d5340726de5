/*
 * Keeps an in-memory map of domain records and answers IP lookups from it. init registers the app
 * with Header, fixes a file path under the app's files directory, may overwrite that file with a
 * bundled default list chosen by the "env" meta-data, and then fills the cache. Every lookup first
 * asks DnsStore to refill the map whenever it is empty, so loading is retried until something is
 * stored.
 */
package com.syvero.tdns;

import android.app.Application;
import android.text.TextUtils;

import com.syvero.tdns.entitys.Domain;
import com.syvero.tdns.utils.FileReaderWirter;
import com.syvero.tdns.utils.Global;
import com.syvero.tdns.utils.Header;
import com.syvero.tdns.utils.MetaUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDns {
    // 存放Dns
    private static final ConcurrentHashMap<String, Domain> DNS_CACHE = new ConcurrentHashMap<>();
    /**
     * Stays empty until load runs, so a lookup made before init hands an empty path to DnsStore.
     */
    private static String httpDnsLocalPath = "";

    public static void init(Application app) {
        load(app);
    }

    public static void init(Application app, String basicDomain) {
        Global.CUSTOM_DOMAIN = basicDomain;
        load(app);
    }

    /**
     * 初始化httpDns
     */
    private static void load(Application app) {
        // 初始化Header
        Header.setApplication(app);
        // 初始化httpDNS文件名以及路径
        File httpdns = new File(app.getFilesDir(), "HTTP_DNS.txt");
        // Must be set before initLocalDns and checkCompletion, since both use this path.
        httpDnsLocalPath = httpdns.getAbsolutePath();
        // 本地DNS初始化
        initLocalDns(app);
        // 初始化缓存
        checkCompletion();
    }

    /**
     * 本地DNS初始化
     */
    private static void initLocalDns(Application app) {
        // ucloud,写入本地httpDns
        if (TextUtils.equals(MetaUtils.getStringMetaData(app.getApplicationContext(), "env"), "ucloud")) {
            // Overwrites the file on every init; for any other env value the existing file is left
            // as it is.
            FileReaderWirter.writeToString(httpDnsLocalPath, app.getString(R.string.default_ucloud_dns));
            // prod,写入本地httpDns
        } else if (TextUtils.equals(MetaUtils.getStringMetaData(app.getApplicationContext(), "env"), "prod")) {
            FileReaderWirter.writeToString(httpDnsLocalPath, app.getString(R.string.default_prod_dns));
        }
    }

    /**
     * 通过key从内存中获取Domain对象，如果Domain为null，返回空字符串，否则返回下一个ip
     */
    public static String nextIp(String key) {
        checkCompletion();
        Domain domain = DNS_CACHE.get(key);
        return domain == null ? "" : domain.next();
    }

    public static String firstIp(String key) {
        checkCompletion();
        Domain domain = DNS_CACHE.get(key);
        return domain == null ? "" : domain.first();
    }

    /**
     * 通过key从内存中获取Domain对象，如果Domain为null，返回null，否则返回其ip列表
     */
    public static List<String> getIpList(String key) {
        checkCompletion();
        Domain domain = DNS_CACHE.get(key);
        // Unlike nextIp and firstIp, a missing key yields null here rather than an empty string.
        return domain == null ? null : domain.getIpList();
    }

    /**
     * 得到Domain对象
     */
    public static Domain getDomainByKey(String key) {
        checkCompletion();
        return DNS_CACHE.get(key);
    }

    /**
     * 如果不存在，初始化dns缓存
     */
    private static void checkCompletion() {
        // An empty map, whether before the first load or after a load that stored nothing,
        // triggers another load on the next call.
        if (DNS_CACHE.size() == 0) {
            DnsStore.tryGetHttpDns(DNS_CACHE, httpDnsLocalPath);
        }
    }

}
