/*
 * Checks the statistics queries of WelfareSingleService and WelfareListSummaryService against the
 * seed data, where union U1 (code JG) has one list member in P1 and U2 (JX) has three. values
 * flattens NutMap rows into one string, so each assert compares a whole table, row order included.
 */
package io.v.nutz.welfare;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.v.nutz.modules.models.PageForm;
import io.v.nutz.stubs.StubRealm;
import io.v.nutz.welfare.service.WelfareListSummaryService;
import io.v.nutz.welfare.service.WelfareSingleService;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.nutz.lang.util.NutMap;

class WelfareStatisticsTest extends WelfareTestBase {

    private final WelfareSingleService singleService = ioc.getByType(WelfareSingleService.class);

    private final WelfareListSummaryService summaryService = ioc.getByType(WelfareListSummaryService.class);

    /** 各行给定列的值，列以逗号、行以分号分隔 */
    private static String values(Object rows, String... keys) {
        // rows must be a List of NutMap; a null value prints as null, as the receivePageData
        // assert shows.
        return ((List<?>) rows).stream().map(row -> Stream.of(keys).map(((NutMap) row)::getString)
                .collect(Collectors.joining(","))).collect(Collectors.joining(";"));
    }

    @Test
    void welfareProjectListOfOneYearOrAll() {
        int year = java.time.Year.now().getValue();
        // Only P1 falls in the current year; a null year lists every project.
        assertEquals("P1", values(singleService.welfareProjectList(year), "id"));
        assertEquals("P1;P2", values(singleService.welfareProjectList(null), "id"));
    }

    @Test
    void getUnionDataCountsListMembersPerUnion() {
        // With sysadmin every union is counted, and a union id narrows the result to that union.
        StubRealm.signIn(dao, "lisi", "sysadmin", "H04");
        assertEquals("U1,1;U2,3", values(singleService.getUnionData(null, "P1"), "unionId", "teacherSum"));
        assertEquals("U2,3", values(singleService.getUnionData("U2", "P1"), "unionId", "teacherSum"));
    }

    @Test
    void getUnionDataShowsAnH04UserOnlyTheirOwnUnion() {
        // Without sysadmin, an H04 user sees only lisi's union U2 even when no union id is given.
        StubRealm.signIn(dao, "lisi", "H04");
        assertEquals("U2,3", values(singleService.getUnionData(null, "P1"), "unionId", "teacherSum"));
    }

    @Test
    void optionsAndSelectionsOfAProject() {
        assertEquals("O11,月饼;O12,福利卡", values(singleService.getOptionByProjectId("P1"), "id", "optionName"));
        // Each selection comes with the chooser's union code.
        assertEquals("JG,P1,O11;JX,P1,O12;JX,P1,O11", values(singleService.getUserSelectionByProjectId("P1"), "unionCode", "welfareId", "selectOptionId"));
    }

    @Test
    void pageDataCountsChoicesPerUnion() {
        // Per union: list members, a count per option name, members who chose, and members who did
        // not; JX has 3 members and 2 chose, so 1 is unselected.
        NutMap data = singleService.pageData("P1", null);
        String[] keys = {"welfareUnitCode", "teacherSum", "月饼", "福利卡", "totalCount", "unselectedTeacherSum"};
        assertEquals("JG,1,1,0,1,0;JX,3,1,1,2,1", values(data.get("tableList"), keys));
        // Columns follow the row keys, one per option name between teacherSum and the totals.
        assertEquals("teacherSum;月饼;福利卡;totalCount;unselectedTeacherSum", values(data.get("tableColumn"), "prop"));
        assertEquals("JX,3,1,1,2,1", values(singleService.pageData("P1", "JX").get("tableList"), keys));
    }

    @Test
    void receivePageDataListsWhoChoseWhatByUnitCodeInEitherMode() {
        // Rows without a delivery address or courier number print null.
        assertEquals("zhangsan,月饼,办公楼101,SF001;lisi,福利卡,null,null;wangwu,月饼,null,null",
                values(singleService.receivePageData("P1", null), "loginName", "optionName", "receiveAddress", "courierNumber"));
        assertEquals("lisi;wangwu", values(singleService.receivePageData("P1", "JX"), "loginName"));
        // In unit mode the code matches the member's unit, so BGS finds zhangsan.
        System.setProperty("welfare.unit.mode", "UNIT");
        assertEquals("zhangsan", values(singleService.receivePageData("P1", "BGS"), "loginName"));
    }

    @Test
    void receivePageDataColumnsShowDeliveryOnlyForPersonalProvision() {
        // P1 provides personally, so its columns add the delivery fields; P2 does not.
        assertEquals("loginName;userName;unitName;unionName;optionName;receiveAddress;courierNumber",
                values(singleService.receivePageDataColumns("P1"), "prop"));
        assertEquals("loginName;userName;unitName;unionName;optionName", values(singleService.receivePageDataColumns("P2"), "prop"));
    }

    @Test
    void unclaimedDataListsMembersWhoChoseNothingByUnitCodeInEitherMode() {
        // An empty code means all units; zhaoliu is JX's one unselected member, in unit BGS, and
        // JG and SXX have none.
        assertEquals("zhaoliu", values(singleService.unclaimedData("P1", ""), "loginName"));
        assertEquals("zhaoliu", values(singleService.unclaimedData("P1", "JX"), "loginName"));
        assertEquals("", values(singleService.unclaimedData("P1", "JG"), "loginName"));
        System.setProperty("welfare.unit.mode", "UNIT");
        assertEquals("zhaoliu", values(singleService.unclaimedData("P1", "BGS"), "loginName"));
        assertEquals("", values(singleService.unclaimedData("P1", "SXX"), "loginName"));
    }

    @Test
    void togetherPageDataCountsListMembersPerUserType() {
        // JX has 3 list members, but only 2 fall under ZZ and TX; totalNum sums those typed
        // counts, 1 + 1 = 2.
        NutMap data = summaryService.togetherPageData(new PageForm(), "P1");
        assertEquals("JG,1,1,0,1;JX,3,1,1,2", values(data.get("tableList"), "welfareUnitCode", "number", "ZZ", "TX", "totalNum"));
        assertEquals("ZZ,在职;TX,退休;totalNum,合计", values(data.get("tableColumn"), "prop", "label"));
    }

    @Test
    void togetherPageDataAppliesTheFormsFilterAndSort() {
        PageForm form = new PageForm();
        // Sort and filter take qualified columns such as unit.welfareUnitCode; desc puts JX first,
        // and the filter keeps only JG.
        form.setSort("unit.welfareUnitCode");
        form.setOrder("desc");
        assertEquals("JX;JG", values(summaryService.togetherPageData(form, "P1").get("tableList"), "welfareUnitCode"));
        form.getFilter().put("unit.welfareUnitCode", "JG");
        assertEquals("JG", values(summaryService.togetherPageData(form, "P1").get("tableList"), "welfareUnitCode"));
    }

    @Test
    void singlePageDataCountsChoicesPerUnitAndOption() {
        // The same counts as pageData, headed by labels rather than props.
        NutMap data = summaryService.singlePageData(new PageForm(), "P1", null);
        assertEquals("JG,1,1,0,1,0;JX,3,1,1,2,1", values(data.get("tableList"),
                "welfareUnitCode", "teacherSum", "月饼", "福利卡", "totalCount", "unselectedTeacherSum"));
        assertEquals("本次福利会员人数;月饼;福利卡;参加人数;未选人数", values(data.get("tableColumn"), "label"));
    }
}
