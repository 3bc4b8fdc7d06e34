/*
 * Nutz condition that also takes the screen's query form: its filter values and its sort.
 */
package io.v.nutz.dao;

import io.v.nutz.modules.models.PageForm;

import org.nutz.dao.Cnd;
import org.nutz.lang.Strings;

public class CndPlus extends Cnd {

    public static CndPlus create() {
        return new CndPlus();
    }

    /**
     * 加入查询表单的过滤条件（空值忽略）和排序
     */
    public CndPlus and(PageForm pageForm) {
        pageForm.getFilter().forEach((name, value) -> andEX(name, "=", value));
        if (Strings.isNotBlank(pageForm.getSort())) {
            orderBy(pageForm.getSort(), pageForm.getOrder());
        }
        return this;
    }
}
