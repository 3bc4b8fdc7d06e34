/*
 * Loads one welfare project for display and for list building. projectInfo fetches the project
 * with its subjects and joins the names of options the logged-in user picked into the gift text.
 * It loads each subject's options ordered by optionSort and attaches the condition structure with
 * its conditions when an ID is set. WelfareListServiceImpl uses that structure to select members.
 */
package io.v.nutz.welfare.service.impl;

import io.v.nutz.base.service.BaseService;
import io.v.nutz.data.model.MatchConditionStructure;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.web.commons.utils.ShiroUtil;
import io.v.nutz.welfare.model.WelfareProject;
import io.v.nutz.welfare.model.WelfareProjectSubject;
import io.v.nutz.welfare.service.WelfareProjectService;

import java.util.List;
import java.util.stream.Collectors;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;
import org.nutz.lang.util.NutMap;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;

@IocBean(args = {"refer:dao"})
@CacheDefaults(cacheName = "welfare_project")
public class WelfareProjectServiceImpl extends ViServiceImpl<WelfareProject> implements WelfareProjectService {


    @Inject
    private BaseService baseService;

    public WelfareProjectServiceImpl(Dao dao) {
        super(dao);
    }

    @Override
    public WelfareProject projectInfo(String projectId) {
        WelfareProject project = fetchLinks(dao().fetch(WelfareProject.class, Cnd.where("id", "=", projectId)), "welfareProjectSubjects");
        List<WelfareProjectSubject> welfareProjectSubjects = project.getWelfareProjectSubjects();

        Sql optionNameSql = Sqls.create("""
                SELECT
                	optionName
                FROM
                	welfare_project_subject_option
                WHERE
                	id IN ( SELECT selectOptionId FROM welfare_project_user_selection WHERE selectUserId =   @userid AND welfareId = @welfareId )
                ORDER BY
                	optionSort ASC
                """);
        // The user ID comes from the current Shiro principal, so the gift text differs per
        // logged-in user.
        optionNameSql.setParam("userid", ShiroUtil.getPrincipalProperty("id"));
        optionNameSql.setParam("welfareId", project.getId());

        List<NutMap> optionNameList = baseService.listMap(optionNameSql);
        if (Lang.isNotEmpty(optionNameList)) {
            // Names are joined with 、 in optionSort order, so picks A then B give A、B; with no
            // picks the gift field is left as loaded.
            project.setGift(optionNameList.stream().map(x -> x.getString("optionName")).collect(Collectors.joining("、")));
        }
        if (Lang.isNotEmpty(welfareProjectSubjects)) {
            fetchLinks(welfareProjectSubjects, "options", Cnd.NEW().asc("optionSort"));
        }
        if (Strings.isNotBlank(project.getConditionStructureId())) {
            // The conditions link is loaded so the structure carries its conditions when it is
            // later joined into the member query.
            MatchConditionStructure conditionStructure = fetchLinks(dao().fetch(MatchConditionStructure.class, project.getConditionStructureId()), "conditions");
            project.setConditionStructure(conditionStructure);
        }
        return project;
    }


}
