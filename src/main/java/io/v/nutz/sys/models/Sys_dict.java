/*
 * A dictionary entry kept in sys_dict; Sys_user.personType holds the code of a UserType entry. The
 * id comes from the database's uuid() before insert.
 */
package io.v.nutz.sys.models;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("sys_dict")
public class Sys_dict {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    private String parentId;

    private String code;

    private String name;

    private boolean disabled;

    private int location;
}
