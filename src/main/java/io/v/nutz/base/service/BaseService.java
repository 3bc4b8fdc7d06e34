/*
 * Service bound to no entity, for custom Sql queries; the IoC container names it baseService.
 */
package io.v.nutz.base.service;

import io.v.nutz.service.impl.ViServiceImpl;

import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(args = {"refer:dao"})
public class BaseService extends ViServiceImpl<Object> {

    public BaseService(Dao dao) {
        super(dao);
    }
}
