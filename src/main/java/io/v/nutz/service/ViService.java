/*
 * Common contract of the dao-backed services: the dao itself, fetching an entity by its id or by a
 * condition, loading its links and inserting entities.
 */
package io.v.nutz.service;

import org.nutz.dao.Condition;
import org.nutz.dao.Dao;

public interface ViService<T> {

    Dao dao();

    T fetch(String id);

    T fetch(Condition cnd);

    /**
     * 加载关联字段，obj 可以是一个实体或一组实体
     */
    <E> E fetchLinks(E obj, String regex);

    /**
     * 插入一个实体或一组实体
     */
    <E> E insert(E obj);
}
