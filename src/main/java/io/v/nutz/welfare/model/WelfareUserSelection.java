/*
 * A member's choice of an option in a welfare project.
 */
package io.v.nutz.welfare.model;

import java.util.Date;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("welfare_project_user_selection")
public class WelfareUserSelection {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    /**
     * Holds the project id; createList and the statistics queries match selections on it.
     */
    private String welfareId;

    private String subjectId;

    /**
     * Id of the chosen WelfareProjectSubjectOption.
     */
    private String selectOptionId;

    private String selectUserId;

    private Date selectTime;

    private String userSign;

    /**
     * Shown by receivePageData, whose column list includes the delivery fields only for projects
     * with personal provision.
     */
    private String receiveAddress;

    private String courierNumber;
}
