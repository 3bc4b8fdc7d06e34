/*
 * Reads the signed-in user from the current Shiro subject, whose principal is the Sys_user.
 */
package io.v.nutz.web.commons.utils;

import java.util.Arrays;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.nutz.lang.Mirror;

public class ShiroUtil {

    /**
     * 当前用户的属性，未登录时为 null
     */
    public static Object getPrincipalProperty(String property) {
        Object principal = SecurityUtils.getSubject().getPrincipal();
        return principal == null ? null : Mirror.me(principal).getValue(principal, property);
    }

    /**
     * 当前用户是否拥有逗号分隔的任一角色
     */
    public static boolean hasAnyRoles(String roleNames) {
        Subject subject = SecurityUtils.getSubject();
        return Arrays.stream(roleNames.split(",")).anyMatch(role -> subject.hasRole(role.trim()));
    }
}
