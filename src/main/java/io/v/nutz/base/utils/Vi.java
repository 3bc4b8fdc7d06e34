/*
 * Reads the signed-in member's union id; null when nobody is signed in.
 */
package io.v.nutz.base.utils;

import io.v.nutz.web.commons.utils.ShiroUtil;

public class Vi {

    /**
     * 当前登录用户的工会ID
     */
    public static String getUnionId() {
        return (String) ShiroUtil.getPrincipalProperty("unionid");
    }
}
