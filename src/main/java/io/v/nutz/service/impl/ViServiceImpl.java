/*
 * Base of the dao-backed services. Entity calls come from Nutz's NameEntityService (the entities
 * carry their String id as @Name); the custom Sql calls return NutMap rows.
 */
package io.v.nutz.service.impl;

import io.v.nutz.service.ViService;

import java.util.List;

import org.nutz.dao.Condition;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.lang.util.NutMap;
import org.nutz.service.NameEntityService;

public class ViServiceImpl<T> extends NameEntityService<T> implements ViService<T> {

    public ViServiceImpl(Dao dao) {
        super(dao);
    }

    @Override
    public <E> E fetchLinks(E obj, String regex) {
        return dao().fetchLinks(obj, regex);
    }

    public <E> E fetchLinks(E obj, String regex, Condition cnd) {
        return dao().fetchLinks(obj, regex, cnd);
    }

    @Override
    public <E> E insert(E obj) {
        return dao().insert(obj);
    }

    /**
     * 第一行记录，没有时为 null
     */
    public NutMap fetch(Sql sql) {
        sql.setCallback(Sqls.callback.map());
        dao().execute(sql);
        return sql.getObject(NutMap.class);
    }

    public List<NutMap> listMap(Sql sql) {
        sql.setCallback(Sqls.callback.maps());
        dao().execute(sql);
        return sql.getList(NutMap.class);
    }

    public int count(Sql sql) {
        sql.setCallback(Sqls.callback.integer());
        dao().execute(sql);
        return sql.getInt();
    }
}
