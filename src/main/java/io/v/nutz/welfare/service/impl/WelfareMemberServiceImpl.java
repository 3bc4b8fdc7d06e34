/*
 * Dao-backed service for Sys_user that adds nothing to ViServiceImpl; the IoC container builds it
 * with the dao bean, and cached methods default to the welfare_member cache.
 */
package io.v.nutz.welfare.service.impl;

import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.welfare.service.WelfareMemberService;

import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;

@IocBean(args = {"refer:dao"})
@CacheDefaults(cacheName = "welfare_member")
public class WelfareMemberServiceImpl extends ViServiceImpl<Sys_user> implements WelfareMemberService {
    public WelfareMemberServiceImpl(Dao dao) {
        super(dao);
    }
}
