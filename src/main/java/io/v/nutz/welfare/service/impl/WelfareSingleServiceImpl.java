/*
 * Builds welfare project reports from raw SQL run through the inherited listMap and count helpers,
 * returning rows as NutMap lists. pageData is the main aggregation. It lists welfare units of the
 * current WelfareUnitMode, then merges in the project's options from getOptionByProjectId and the
 * user selections from getUserSelectionByProjectId. It adds per-option counts and totals to each
 * unit row and pairs the rows with column headers. receivePageData and receivePageDataColumns give
 * per-user pick-up rows and their headers, and unclaimedData lists listed users with no selection.
 * The unit filter switches on WelfareUnitMode between union code and unit code.
 */
package io.v.nutz.welfare.service.impl;

import cn.hutool.core.util.StrUtil;

import io.v.nutz.base.utils.Vi;
import io.v.nutz.dao.CndPlus;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.web.commons.utils.ShiroUtil;
import io.v.nutz.welfare.mode.WelfareProvideMode;
import io.v.nutz.welfare.mode.WelfareUnitMode;
import io.v.nutz.welfare.model.WelfareProject;
import io.v.nutz.welfare.service.WelfareSingleService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;
import org.nutz.lang.util.NutMap;

@IocBean(args = {"refer:dao"})
public class WelfareSingleServiceImpl extends ViServiceImpl<WelfareProject>
    implements
      WelfareSingleService {

  public WelfareSingleServiceImpl(Dao dao) {
    super(dao);
  }

  @Override
  public List<NutMap> welfareProjectList(Integer year) {
    // $condition is replaced by the Cnd set below, so the flexible = 1 clause always applies.
    Sql sql = Sqls.create("SELECT\n" + "	id,\n" + "	`year`,\n" + "	`name`,\n"
        + "	provideMode\n" + "FROM\n" + "	welfare_project\n" + "$condition\n" + "");
    Cnd cnd = Cnd.where("flexible", "=", 1);
    // andEX drops the clause when year is null, so a null year lists every flexible project.
    cnd.andEX("year", "=", year);
    sql.setCondition(cnd);
    return listMap(sql);
  }

  @Override
  public List<NutMap> getUnionData(String unionId, String projectId) {
    Cnd cnd = Cnd.NEW();
    // teacherSum counts the view rows of each union for the bound @projectId, giving the members
    // covered by this project per union.
    Sql sql = Sqls.create("SELECT\n" + "	un.id unionId,\n" + "	un.unionName,\n"
        + "	( SELECT count( 1 ) FROM view_welfare_list WHERE unionid = un.id AND projectId = @projectId ) AS teacherSum\n"
        + "FROM\n" + "	sys_union un\n" + "$condition\n" + "");
    // Users holding H04 but neither sysadmin nor A06 see only their own union. A unionId added
    // below is ANDed to this, so asking for another union returns no rows.
    if (!ShiroUtil.hasAnyRoles("sysadmin,A06") && ShiroUtil.hasAnyRoles("H04")) {
      cnd.and("un.id", "=", Vi.getUnionId());
    }
    // @projectId is a bound parameter inside the subquery, separate from the $condition
    // placeholder.
    sql.setParam("projectId", projectId);
    if (StrUtil.isNotBlank(unionId)) {
      cnd.and("un.id", "=", unionId);
    }
    sql.setCondition(cnd);
    return listMap(sql);
  }

  /**
   * 根据项目ID获取选项
   * 
   * @param projectId
   */
  @Override
  public List<NutMap> getOptionByProjectId(String projectId) {
    // The WHERE on wps.projectId discards options whose subject row is missing, so the LEFT JOIN
    // acts as an inner join here.
    Sql sql = Sqls
        .create("SELECT\n" + "	wpso.id,\n" + "	wpso.optionName\n" + "FROM\n"
            + "	welfare_project_subject_option wpso\n"
            + "	LEFT JOIN welfare_project_subject wps ON wps.id = wpso.subjectId\n"
            + "WHERE\n" + "	wps.projectId = @projectId\n" + "");
    sql.setParam("projectId", projectId);
    return listMap(sql);
  }

  /**
   * 根据项目ID获取用户选项
   * 
   * @param projectId
   */
  @Override
  public List<NutMap> getUserSelectionByProjectId(String projectId) {
    // Users without a union are excluded, and GROUP BY selectUserId gives one row per user. A user
    // with several selections therefore counts once in pageData's totalCount.
    Sql sql = Sqls
        .create("SELECT\n" + "	wpus.selectOptionId,\n" + "	wpus.selectTime,\n"
            + "	wpus.userSign,\n" + "	wpus.receiveAddress,\n" + "	wpus.welfareId,\n"
            + "	u.unionid AS unionId,\n" + "	u.unioncode AS unionCode,\n"
            + "	u.unitcode AS unitCode\n" + "FROM\n" + "	`welfare_project_user_selection` wpus\n"
            + "	LEFT JOIN `user` u ON u.id = wpus.selectUserId\n"
            + "where u.unionid is not null\n" + "AND wpus.welfareId=@projectId\n"
            + "GROUP BY wpus.selectUserId\n" + "").setParam("projectId", projectId);
    return listMap(sql);
  }

  @Override
  public NutMap pageData(String projectId, String welfareUnitCode) {
    // teacherSum matches view rows whose unioncode equals the unit's welfareUnitCode, so unit
    // codes are compared against union codes in the view.
    Sql welfareUnitSql = Sqls.create("SELECT\n" + "  	unit.*,\n"
        + "  	( SELECT count( 1 ) FROM view_welfare_list WHERE unioncode = unit.welfareUnitCode AND projectId = @projectId ) AS teacherSum \n"
        + "FROM\n" + "  	welfare_unit unit\n" + "$condition\n" + "");
    CndPlus cnd = CndPlus.create();
    // Only units of the configured mode are listed. When welfareUnitCode is null or empty, andEX
    // skips the code clause and every unit is returned, ordered by code.
    cnd.and("unit.welfareUnitMode", "=", WelfareUnitMode.getMode().name());
    cnd.asc("unit.welfareUnitCode");
    cnd.andEX("unit.welfareUnitCode", "=", welfareUnitCode);
    cnd.groupBy("unit.welfareUnitId");
    welfareUnitSql.setCondition(cnd);
    welfareUnitSql.setParam("projectId", projectId);
    List<NutMap> welfareUnitList = listMap(welfareUnitSql);
    // 所有选项集合
    List<NutMap> optionList = getOptionByProjectId(projectId);
    // 所有用户选项集合
    List<NutMap> userSelectionList = getUserSelectionByProjectId(projectId);
    for (NutMap wUnit : welfareUnitList) {
      // Picks this unit's selectors in memory. The welfareId check repeats the filter the SQL
      // already applied.
      List<NutMap> thisUnionSelectionList = userSelectionList.stream()
          .filter(x -> x.getString("unionCode").equals(wUnit.getString("welfareUnitCode"))
              && x.getString("welfareId").equals(projectId))
          .collect(Collectors.toList());
      // Runs one count query per option per unit, so 10 units and 4 options issue 40 queries. Each
      // count is stored under the option name, which matches the header prop built below; two
      // options with the same name overwrite each other.
      optionList.forEach(option -> {
        Sql optionCountSql = Sqls
            .create("SELECT\n" + "	COUNT(*)\n" + "FROM\n"
                + "	`welfare_project_user_selection` wpus\n"
                + "	LEFT JOIN `user` u ON u.id = wpus.selectUserId\n" + "WHERE\n"
                + "	u.unionCode = @unionCode\n" + "	AND wpus.welfareId = @welfareId\n"
                + "	AND wpus.selectOptionId = @selectOptionId\n" + "")
            .setParam("unionCode", wUnit.getString("welfareUnitCode"))
            .setParam("welfareId", projectId)
            .setParam("selectOptionId", option.getString("id"));
        int count = count(optionCountSql);
        wUnit.put(option.getString("optionName"), count);
      });
      // totalCount is the number of distinct users who selected, not the sum of the per-option
      // counts.
      wUnit.put("totalCount", thisUnionSelectionList.size());
      // Members who have not chosen, e.g. a teacherSum of 30 and a totalCount of 22 give 8.
      wUnit.put("unselectedTeacherSum", wUnit.getInt("teacherSum") - wUnit.getInt("totalCount"));
    }
    // 表头
    List<NutMap> labelList = new ArrayList<>();
    // Each header pairs a display label with prop, the key read from every row map. Columns run:
    // member count, one per option, participants, unselected.
    labelList.add(NutMap.NEW().addv("label", "本次福利会员人数").addv("prop", "teacherSum"));
    optionList.forEach(v -> {
      labelList.add(NutMap.NEW().addv("label", v.getString("optionName")).addv("prop",
          v.getString("optionName")));
    });
    labelList.add(NutMap.NEW().addv("label", "参加人数").addv("prop", "totalCount"));
    labelList.add(NutMap.NEW().addv("label", "未选人数").addv("prop", "unselectedTeacherSum"));
    return NutMap.NEW().addv("tableList", welfareUnitList).addv("tableColumn", labelList);
  }

  @Override
  public List<NutMap> receivePageData(String projectId, String welfareUnitCode) {
    // The optionName subquery joins every option name the user picked in this project with
    // GROUP_CONCAT. Grouping by loginname below collapses the user's several selection rows into
    // one.
    Sql sql = Sqls
        .create("SELECT\n" + "	u.loginname AS loginName,\n" + "	u.username AS userName,\n"
            + "	u.unitname AS unitName,\n" + "	u.unionname AS unionName,\n" + "	u.mobile,\n"
            + "	wpus.receiveAddress,\n" + "	(\n" + "	SELECT\n"
            + "		GROUP_CONCAT( wpso.optionName )\n" + "	FROM\n"
            + "		welfare_project_user_selection wpus\n"
            + "		LEFT JOIN welfare_project_subject_option wpso ON wpso.id = wpus.selectOptionId\n"
            + "	WHERE\n" + "		wpus.welfareId = @welfareId\n" + "		AND wpus.selectUserId = u.id\n"
            + "	) optionName,\n" + "	wpus.courierNumber\n" + "FROM\n"
            + "	welfare_project_user_selection wpus\n" + "	LEFT JOIN `user` u ON u.id = wpus.selectUserId\n"
            + "	LEFT JOIN welfare_project_subject_option wpso ON wpso.id = wpus.selectOptionId\n"
            + "$condition\n" + "");
    sql.setParam("welfareId", projectId);
    Cnd cnd = Cnd.NEW();
    cnd.groupBy("u.loginname ");
    // UNION mode filters and sorts by union code and UNIT mode by unit code; other modes add
    // neither. A blank code is skipped by andEX, so all rows of the project are returned.
    switch (WelfareUnitMode.getMode().name()) {
      case "UNION" :
        cnd.andEX("u.unioncode", "=", welfareUnitCode);
        cnd.asc("u.unioncode");
        break;
      case "UNIT" :
        cnd.andEX("u.unitcode", "=", welfareUnitCode);
        cnd.asc("u.unitcode");
        break;
      default :
        break;
    }
    // The project filter applies in every mode.
    cnd.and("wpus.welfareId", "=", projectId);
    sql.setCondition(cnd);
    return listMap(sql);
  }

  @Override
  public List<NutMap> receivePageDataColumns(String projectId) {
    List<NutMap> labelList = new ArrayList<>();
    labelList.add(NutMap.NEW().addv("label", "工号").addv("prop", "loginName"));
    labelList.add(NutMap.NEW().addv("label", "姓名").addv("prop", "userName"));
    labelList.add(NutMap.NEW().addv("label", "单位").addv("prop", "unitName"));
    labelList.add(NutMap.NEW().addv("label", "工会").addv("prop", "unionName"));
    labelList.add(NutMap.NEW().addv("label", "所选福利").addv("prop", "optionName"));
    // The props here must match the column aliases produced by receivePageData.
    WelfareProject project = dao().fetch(WelfareProject.class, Cnd.where("id", "=", projectId));
    // Only projects in personal provide mode add the address and courier columns, each with width
    // 50.
    if (project.getProvideMode().equals(WelfareProvideMode.PERSONAL.getCode())) {
      labelList.add(
          NutMap.NEW().addv("label", "收货信息").addv("prop", "receiveAddress").addv("width", 50));
      labelList.add(
          NutMap.NEW().addv("label", "快递单号").addv("prop", "courierNumber").addv("width", 50));
    }
    return labelList;
  }

  @Override
  public List<NutMap> unclaimedData(String projectId, String welfareUnitCode) {
    // The NOT IN subquery removes users with any selection for the project. Its IS NOT NULL
    // matters because a NULL in a NOT IN list makes the test unknown and would remove every row.
    Sql sql = Sqls.create("""
        SELECT
            loginname loginName,
            username userName,
            unitname unitName,
            unionname unionName,
            mobile
        FROM
            view_welfare_list
        WHERE
            projectId = @projectId
            AND id NOT IN
            (
            SELECT selectUserId FROM welfare_project_user_selection WHERE welfareId = @projectId AND selectUserId IS NOT NULL
            )
             $modeCnd
        """);
    // modeCnd is set only for a non-blank code in UNION or UNIT mode.
    if (Strings.isNotBlank(welfareUnitCode)) {
      // the code is spliced into the SQL text, so it is escaped first
      CharSequence escapedCode = Sqls.escapeSqlFieldValue(welfareUnitCode);
      if ("UNION".equals(WelfareUnitMode.getMode().name())) {
        sql.setVar("modeCnd", "AND unioncode = '%s'".formatted(escapedCode));
      } else if ("UNIT".equals(WelfareUnitMode.getMode().name())) {
        sql.setVar("modeCnd", "AND unitcode = '%s'".formatted(escapedCode));
      }
    }
    sql.setParam("projectId", projectId);
    return listMap(sql);
  }
}
