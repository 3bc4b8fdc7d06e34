/*
 * A set of conditions that members must all match, such as a project's rule for its member list.
 */
package io.v.nutz.data.model;

import io.v.nutz.dao.CndPlus;

import java.util.List;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Many;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("match_condition_structure")
public class MatchConditionStructure {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    @Many(field = "structureId")
    private List<MatchCondition> conditions;

    /**
     * 将各条件加入成员查询
     */
    public void join(CndPlus cnd) {
        conditions.forEach(c -> cnd.and(c.getField(), c.getOperator(), c.getValue()));
    }
}
