package com.pelvano.library.common;

import com.pelvano.library.utils.SecretKeySpecUtils;

/**
 * HTTP DNS 查询云教室服务器的地址：查询地址和应答的解密都交给 SecretKeySpecUtils（DES 加密的域名、同一设置的 DNS 地址、密钥和 id）
 */
public class ServerUrlResolver {

    private final SecretKeySpecUtils dns = new SecretKeySpecUtils();
    private final String domain;

    /** domain：要查询的服务器域名（resolveUrl 没有给出域名时用它） */
    public ServerUrlResolver(String domain) {
        this.domain = domain;
    }

    /** 查询 domain 的 HTTP DNS 地址（GET） */
    public String resolveUrl(String domain) {
        return dns.encryptionUrl(domain == null || domain.isEmpty() ? this.domain : domain);
    }

    /** 从 HTTP DNS 的应答里取出 IP（多个时以 ";" 分隔），没有时为 "" */
    public String extractIps(String body) {
        if (body == null || body.trim().isEmpty()) {
            return "";
        }
        return dns.decryptString(body.trim()).trim();
    }
}
