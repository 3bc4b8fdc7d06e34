/*
 * One member on a welfare project's list, with the member's unit id in the current unit mode.
 */
package io.v.nutz.welfare.model;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("welfare_list")
public class WelfareList {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    private String projectId;

    private String userId;

    private String welfareUnitId;
}
