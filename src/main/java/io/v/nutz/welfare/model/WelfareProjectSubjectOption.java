/*
 * One option of a subject. When createList copies choices from an earlier project, only 福利卡-type
 * choices carry over, each to the new project's option of the same name.
 */
package io.v.nutz.welfare.model;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("welfare_project_subject_option")
public class WelfareProjectSubjectOption {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    private String subjectId;

    private String optionName;

    /** 同名选项在各项目间共用的名称ID */
    private String optionNameId;

    /** 选项类型，如 福利卡 */
    private String optionType;

    private Integer optionSort;
}
