/*
 * A welfare project, such as a festival gift for union members, with its subjects to choose in.
 */
package io.v.nutz.welfare.model;

import io.v.nutz.data.model.MatchConditionStructure;

import java.util.Date;
import java.util.List;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Many;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("welfare_project")
public class WelfareProject {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    private String name;

    /**
     * welfareProjectList(year) lists the projects of that year; a null year lists all.
     */
    private Integer year;

    /** 节日 */
    private String festival;

    /** 是否常规项目 */
    private Boolean isRoutine;

    /** 是否弹性福利 */
    private Boolean flexible;

    /**
     * projectInfo may return the option names joined by 、 in place of this.
     */
    private String gift;

    private String flexibleGifts;

    private String provideAddress;

    /**
     * With provideTimeEnd, bounds when grantGift hands gifts out; donateReceive refuses vouchers
     * once it has passed.
     */
    private Date provideTimeStart;

    private Date provideTimeEnd;

    /** WelfareProvideMode */
    private Integer provideMode;

    /** WelfareSignMode */
    private Integer signMode;

    /**
     * When set, createList keeps only members matching every condition of that structure.
     */
    private String conditionStructureId;

    private Date createdAt;

    /**
     * Loaded by fetchLinks from rows whose projectId equals this id.
     */
    @Many(field = "projectId")
    private List<WelfareProjectSubject> welfareProjectSubjects;

    /** 名单条件，非数据库字段 */
    private transient MatchConditionStructure conditionStructure;
}
