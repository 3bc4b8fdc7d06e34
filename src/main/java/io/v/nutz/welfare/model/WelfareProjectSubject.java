/*
 * A subject a welfare project offers members to choose in; its options link to it by subjectId,
 * and projectInfo returns them sorted.
 */
package io.v.nutz.welfare.model;

import java.util.List;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Many;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("welfare_project_subject")
public class WelfareProjectSubject {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    private String projectId;

    @Many(field = "subjectId")
    private List<WelfareProjectSubjectOption> options;
}
