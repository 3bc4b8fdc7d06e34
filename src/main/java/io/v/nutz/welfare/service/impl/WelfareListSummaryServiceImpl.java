/*
 * Builds two per-unit summary tables for a welfare project, each returned as tableList rows plus
 * tableColumn headers given as prop/label pairs. togetherPageData counts the project's list
 * members per unit in SQL, split by personType with one column per enabled UserType entry.
 * singlePageData counts per unit how many selections each option received, filtering
 * WelfareSingleService data in memory. Both keep only units of the current WelfareUnitMode.
 */
package io.v.nutz.welfare.service.impl;

import cn.hutool.core.collection.CollUtil;

import io.v.nutz.dao.CndPlus;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.sys.models.Sys_dict;
import io.v.nutz.welfare.mode.WelfareUnitMode;
import io.v.nutz.welfare.service.WelfareListSummaryService;
import io.v.nutz.welfare.service.WelfareSingleService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;
import org.nutz.lang.util.NutMap;

@IocBean(args = {"refer:dao"})
public class WelfareListSummaryServiceImpl extends ViServiceImpl implements WelfareListSummaryService {
    @Inject
    private WelfareSingleService welfareSingleService;

    public WelfareListSummaryServiceImpl(Dao dao) {
        super(dao);
    }

    @Override
    public NutMap togetherPageData(PageForm pageForm, String projectId) {
        Sys_dict dict = dao().fetch(Sys_dict.class, Cnd.where("code", "=", "UserType"));
        // Enabled children of the UserType entry, ordered by location; their codes are both the
        // personType values counted and the column keys. Without the parent entry the list stays
        // empty.
        List<Sys_dict> userTypeDictList = (dict == null) ? new ArrayList<>() : dao().query(Sys_dict.class, Cnd.where("parentId", "=", Strings.sNull(dict.getId())).and("disabled", "=", false).asc("location"));
        List<String> userTypeList = userTypeDictList.stream().map(Sys_dict::getCode).collect(Collectors.toList());
        List<NutMap> labelList = userTypeDictList.stream().map(v -> NutMap.NEW().addv("prop", v.getCode()).addv("label", v.getName())).collect(Collectors.toList());

        Sql sql = Sqls.create("""
                SELECT
                	unit.*,
                	sum( 1 ) number,
                	$temp_sql
                FROM
                	welfare_unit unit
                	LEFT JOIN welfare_list list ON unit.welfareUnitId = list.welfareUnitId
                	LEFT JOIN `user` su ON su.id = list.userId
                $condition
                """);
        StringBuffer temp_sql_str = new StringBuffer();
        // For a code A this appends COUNT( CASE WHEN ( su.personType = 'A' ) THEN 1 ELSE NULL END
        // ) AS 'A', with a trailing comma that the totalNum column closes off.
        userTypeList.forEach(v -> temp_sql_str.append("COUNT( CASE WHEN ( su.personType = '%s' ) THEN 1 ELSE NULL END ) AS '%s',".formatted(v, v)));
        // Wraps each code in quotes, so codes A and B become 'A','B' for the IN list; with no codes
        // the list is NULL, which matches no one.
        String totalUserType = userTypeList.isEmpty() ? "NULL" : CollUtil.join(userTypeList, ",", "'", "'");
        // totalNum counts only listed user types, while number counts every joined row, so members
        // of other or disabled types raise number but not totalNum.
        temp_sql_str.append("COUNT( CASE WHEN ( su.personType in (%s) ) THEN 1 ELSE NULL END ) AS totalNum".formatted(totalUserType));
        sql.setVar("temp_sql", temp_sql_str);
        CndPlus cnd = CndPlus.create();
        cnd.and("unit.welfareUnitMode", "=", WelfareUnitMode.getMode().name());
        pageForm.defaultSortAsc("unit.welfareUnitCode");
        cnd.and(pageForm);
        // This WHERE filter on the joined table drops units with no list row for the project, so
        // only units with members appear.
        cnd.and("list.projectId", "=", projectId);
        cnd.groupBy("unit.welfareUnitId");
        sql.setCondition(cnd);
        labelList.add(NutMap.NEW().addv("prop", "totalNum").addv("label", "合计"));
        return NutMap.WRAP(Map.of("tableList", listMap(sql), "tableColumn", labelList));
    }

    @Override
    public NutMap singlePageData(PageForm pageForm, String projectId, String unionId) {
        Sql welfareUnitSql = Sqls.create("""
                SELECT
                  	unit.*,
                  	( SELECT count( 1 ) FROM view_welfare_list WHERE unioncode = unit.welfareUnitCode AND projectId = @projectId ) AS teacherSum\s
                FROM
                  	welfare_unit unit
                $condition
                """);
        CndPlus cnd = CndPlus.create();
        cnd.and("unit.welfareUnitMode", "=", WelfareUnitMode.getMode().name());
        pageForm.defaultSortAsc("unit.welfareUnitCode");
        cnd.and(pageForm);
        cnd.groupBy("unit.welfareUnitId");
        welfareUnitSql.setCondition(cnd);
        // Binds the @projectId placeholder inside the teacherSum subquery, which counts
        // view_welfare_list rows for the unit code and project.
        welfareUnitSql.setParam("projectId", projectId);
        List<NutMap> welfareUnitList = listMap(welfareUnitSql);

        List<NutMap> optionList = welfareSingleService.getOptionByProjectId(projectId);
        List<NutMap> userSelectionList = welfareSingleService.getUserSelectionByProjectId(projectId);
        for (NutMap wUnit : welfareUnitList) {
            // A selection belongs to a unit when its unionCode equals the unit's welfareUnitCode
            // and its welfareId is this project.
            List<NutMap> thisUnionSelectionList = userSelectionList.stream().filter(x -> x.getString("unionCode").equals(wUnit.getString("welfareUnitCode")) && x.getString("welfareId").equals(projectId)).collect(Collectors.toList());
            optionList.forEach(option -> {
                long count = thisUnionSelectionList.stream().filter(z -> z.getString("selectOptionId").equals(option.getString("id"))).count();
                // Each option's count is stored under the option name, which the tableColumn
                // entries below use as prop.
                wUnit.put(option.getString("optionName"), count);
            });
            wUnit.put("totalCount", thisUnionSelectionList.size());
            // totalCount counts selection records, so with teacherSum 40 and 35 records
            // unselectedTeacherSum is 5.
            wUnit.put("unselectedTeacherSum", wUnit.getInt("teacherSum") - wUnit.getInt("totalCount"));
        }
        List<NutMap> labelList = new ArrayList<>();
        // Columns show member count, then one per option in the order returned, then participants
        // and unselected.
        labelList.add(NutMap.NEW().addv("label", "本次福利会员人数").addv("prop", "teacherSum"));
        optionList.forEach(v -> labelList.add(NutMap.NEW().addv("label", v.getString("optionName")).addv("prop", v.getString("optionName"))));
        labelList.add(NutMap.NEW().addv("label", "参加人数").addv("prop", "totalCount"));
        labelList.add(NutMap.NEW().addv("label", "未选人数").addv("prop", "unselectedTeacherSum"));
        return NutMap.NEW().addv("tableList", welfareUnitList).addv("tableColumn", labelList);
    }
}
