/*
 * A union member; the SQL reads the same rows as `user` and `welfare_member`.
 */
package io.v.nutz.sys.models;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("sys_user")
public class Sys_user {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    /** 工号 */
    private String loginname;

    private String username;

    private String unitname;

    private String unionname;

    private String unionid;

    private String unioncode;

    private String unitid;

    private String unitcode;

    private String mobile;

    /** 用户类型，UserType 字典的编码 */
    private String personType;
}
