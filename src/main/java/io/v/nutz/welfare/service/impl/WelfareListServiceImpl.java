/*
 * Builds the member list of a welfare project and copies over earlier welfare-card choices.
 * createList deletes the project's WelfareList rows and loads the project through
 * WelfareProjectService.projectInfo. It then selects the welfare_member rows matching the
 * project's condition structure, inserts one row per member and copies selections. joinWelfareList
 * instead appends rows for explicit user IDs read from the user table. Both share the private row
 * builder and run in a READ_COMMITTED transaction, so deletes and inserts commit or roll back
 * together.
 */
package io.v.nutz.welfare.service.impl;

import io.v.nutz.base.utils.DateUtil;
import io.v.nutz.dao.CndPlus;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.welfare.mode.WelfareUnitMode;
import io.v.nutz.welfare.model.WelfareList;
import io.v.nutz.welfare.model.WelfareProject;
import io.v.nutz.welfare.model.WelfareProjectSubject;
import io.v.nutz.welfare.model.WelfareProjectSubjectOption;
import io.v.nutz.welfare.model.WelfareUserSelection;
import io.v.nutz.welfare.service.WelfareListService;
import io.v.nutz.welfare.service.WelfareProjectService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.aop.Aop;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.util.NutMap;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;

/**
 * Built by the IoC container with the dao bean as constructor argument; cached methods default to
 * the welfare_list cache.
 */
@IocBean(args = {"refer:dao"})
@CacheDefaults(cacheName = "welfare_list")

public class WelfareListServiceImpl extends ViServiceImpl<WelfareList> implements WelfareListService {


    @Inject
    private WelfareProjectService projectService;

    public WelfareListServiceImpl(Dao dao) {
        super(dao);
    }


    @Override
    @Aop(value = "txREAD_COMMITTED")
    public void createList(String projectId) {
        // Clearing first makes createList repeatable: running it twice replaces the list rather
        // than duplicating each member.
        clear(Cnd.where("projectId", "=", projectId));
        WelfareProject project = projectService.projectInfo(projectId);
        CndPlus cnd = CndPlus.create();
        // projectInfo attaches a structure only when the project has a condition structure ID;
        // without one, no clauses come from it.
        if (project.getConditionStructure() != null) {
            project.getConditionStructure().join(cnd);
        }
        Sql sql = Sqls.create("SELECT * from `welfare_member` $condition");
        sql.setCondition(cnd);
        // Each welfare_member row is read by its id column and by the unit column named by
        // WelfareUnitMode.
        joinWelfareList(listMap(sql), projectId);
        copyWelfareCardSelections(projectId);
    }

    @Override
    @Aop(value = "txREAD_COMMITTED")
    public void joinWelfareList(String projectId, List<String> userIds) {

        // Reads the user table, not welfare_member, and applies no project condition, so only the
        // given IDs decide who is added.
        Sql sql = Sqls.create("SELECT * from `user` $condition");
        CndPlus cnd = CndPlus.create();
        cnd.and("id", "in", userIds);
        sql.setCondition(cnd);
        joinWelfareList(listMap(sql), projectId);

    }

    // Builds one WelfareList row per user map and inserts the whole list with one dao call.
    private void joinWelfareList(List<NutMap> users, String projectId) {
        String field = WelfareUnitMode.getMode().getField();
        List<WelfareList> lists = new ArrayList<>();
        for (NutMap user : users) {
            WelfareList list = new WelfareList();
            list.setProjectId(projectId);
            list.setUserId(user.getString("id"));
            list.setWelfareUnitId(user.getString(field));
            lists.add(list);
        }
        dao().insert(lists);
    }


    /**
     * 方法描述 将当年首个项目中选择福利卡的用户，按同名选项转为本项目的选择记录
     *
     * @param id 项目ID
     * @return void
     */
    private void copyWelfareCardSelections(String id) {
        // 先删除上一次的记录
        dao().clear(WelfareUserSelection.class, Cnd.where("welfareId", "=", id));
        //当前年份最早创建的项目
        WelfareProject project = projectService.fetchLinks(projectService.fetch(Cnd.where("year", "=", DateUtil.getYear()).asc("createdAt")), "welfareProjectSubjects");
        //非常规项目，且有题目
        if (project != null && !project.getIsRoutine() && !project.getWelfareProjectSubjects().isEmpty()) {
            // Only the first subject of that earliest project is used below.
            List<WelfareProjectSubject> welfareProjectSubjects = project.getWelfareProjectSubjects();
            //第一个题目的选项
            List<WelfareProjectSubjectOption> options = projectService.dao().query(WelfareProjectSubjectOption.class, Cnd.where("subjectId", "=", welfareProjectSubjects.get(0).getId()));

            //福利卡选项
            List<WelfareProjectSubjectOption> subjectOptions = options.stream().filter(vi -> vi.getOptionType().equals("福利卡")).collect(Collectors.toList());
            // IDs of the options typed 福利卡; selections of any other option are not copied.
            List<String> ids = subjectOptions.stream().map(vi -> vi.getId()).collect(Collectors.toList());

            List<WelfareUserSelection> userSelections = projectService.dao().query(WelfareUserSelection.class, Cnd.where("selectOptionId", "in", ids));

            List<WelfareUserSelection> copiedSelections = new ArrayList<>();
            // fetch returns a single subject, so every copied selection goes to one subject of the
            // current project.
            WelfareProjectSubject subject = projectService.dao().fetch(WelfareProjectSubject.class, Cnd.where("projectId", "=", id));
            // Without a subject the current project has nowhere to take the choices.
            if (subject == null) {
                return;
            }
            userSelections.forEach(v -> {
                WelfareProjectSubjectOption chosenOption = projectService.dao().fetch(WelfareProjectSubjectOption.class, v.getSelectOptionId());
                // The option chosen earlier is matched by its optionNameId, and a choice that this
                // subject offers no option with the same name ID for is not copied.
                WelfareProjectSubjectOption subjectOption = projectService.dao().fetch(WelfareProjectSubjectOption.class, Cnd.where("subjectId", "=", subject.getId()).and("optionNameId", "=", chosenOption.getOptionNameId()));
                if (subjectOption == null) {
                    return;
                }

                WelfareUserSelection userSelection = new WelfareUserSelection();
                userSelection.setWelfareId(id);
                userSelection.setSubjectId(subject.getId());
                userSelection.setSelectOptionId(subjectOption.getId());
                userSelection.setSelectUserId(v.getSelectUserId());
                // The time is when the copy is made, not when the user originally chose.
                userSelection.setSelectTime(new Date());
                copiedSelections.add(userSelection);
            });
            projectService.insert(copiedSelections);
        }
    }

}
