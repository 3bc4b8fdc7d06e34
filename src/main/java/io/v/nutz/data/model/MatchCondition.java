/*
 * One condition of a MatchConditionStructure: a member column, an operator and a value.
 */
package io.v.nutz.data.model;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("match_condition")
public class MatchCondition {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    private String structureId;

    private String field;

    private String operator;

    private String value;
}
