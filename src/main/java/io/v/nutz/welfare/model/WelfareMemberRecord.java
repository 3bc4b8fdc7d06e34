/*
 * A record kept of a welfare member.
 */
package io.v.nutz.welfare.model;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("welfare_member_record")
public class WelfareMemberRecord {

    /**
     * Filled by uuid() before insert, so insert returns the record with its id set.
     */
    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    /**
     * Id of the Sys_user the record is kept for.
     */
    private String userId;
}
