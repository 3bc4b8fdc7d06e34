/*
 * Stand-in for sign-in, which this project does not rebuild: a Shiro realm that signs a sys_user
 * row in by its login name, with no password check, and grants it the roles that its caller gives.
 * The principal is that Sys_user. The example and the tests sign in through it.
 */
package io.v.nutz.stubs;

import io.v.nutz.sys.models.Sys_user;

import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.util.ThreadContext;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;

public class StubRealm extends AuthorizingRealm {

    private final Dao dao;

    private final Set<String> roles;

    private StubRealm(Dao dao, Set<String> roles) {
        this.dao = dao;
        this.roles = roles;
    }

    /**
     * 以工号登录当前线程，并授予给定角色
     */
    public static void signIn(Dao dao, String loginname, String... roles) {
        SecurityUtils.setSecurityManager(new DefaultSecurityManager(new StubRealm(dao, Set.of(roles))));
        ThreadContext.unbindSubject();
        SecurityUtils.getSubject().login(new UsernamePasswordToken(loginname, ""));
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        String loginname = ((UsernamePasswordToken) token).getUsername();
        Sys_user user = dao.fetch(Sys_user.class, Cnd.where("loginname", "=", loginname));
        if (user == null) {
            throw new UnknownAccountException(loginname);
        }
        return new SimpleAuthenticationInfo(user, token.getCredentials(), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        return new SimpleAuthorizationInfo(roles);
    }
}
