/*
 * Dao-backed service for WelfareMemberRecord that adds nothing to ViServiceImpl; the IoC container
 * builds it with the dao bean, and its cached methods default to the member cache.
 */
package io.v.nutz.welfare.service.impl;

import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.welfare.model.WelfareMemberRecord;
import io.v.nutz.welfare.service.WelfareMemberRecordService;

import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;

@IocBean(args = {"refer:dao"})
@CacheDefaults(cacheName = "member")
public class WelfareMemberRecordServiceImpl extends ViServiceImpl<WelfareMemberRecord> implements WelfareMemberRecordService {
    public WelfareMemberRecordServiceImpl(Dao dao) {
        super(dao);
    }
}
