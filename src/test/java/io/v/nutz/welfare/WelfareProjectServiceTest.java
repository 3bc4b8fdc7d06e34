/*
 * Checks projectInfo, which returns a project with its subjects, their sorted options and, when
 * set, its condition structure, then checks insert and fetch on the member services. Selections
 * are inserted straight through the dao so that projectInfo has a choice to join in.
 */
package io.v.nutz.welfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.v.nutz.stubs.StubRealm;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.welfare.model.WelfareMemberRecord;
import io.v.nutz.welfare.model.WelfareProject;
import io.v.nutz.welfare.model.WelfareUserSelection;
import io.v.nutz.welfare.service.WelfareMemberRecordService;
import io.v.nutz.welfare.service.WelfareMemberService;
import io.v.nutz.welfare.service.WelfareProjectService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;

class WelfareProjectServiceTest extends WelfareTestBase {

    private final WelfareProjectService projectService = ioc.getByType(WelfareProjectService.class);

    @Test
    void projectInfoSortsOptionsAndJoinsTheUsersChoices() {
        // M1's choice of O12 in P1 is the choice projectInfo should join.
        WelfareUserSelection selection = new WelfareUserSelection();
        selection.setWelfareId("P1");
        selection.setSelectOptionId("O12");
        selection.setSelectUserId("M1");
        dao.insert(selection);
        WelfareProject project = projectService.projectInfo("P1");
        // The returned gift is the option names joined by 、, not a stored value.
        assertEquals("福利卡、月饼", project.getGift());
        // O12 precedes O11, so options come back in their sorted order.
        assertEquals(List.of("O12", "O11"), project.getWelfareProjectSubjects().get(0).getOptions().stream()
                .map(o -> o.getId()).collect(Collectors.toList()));
        // Without a conditionStructureId the transient structure stays null.
        assertNull(project.getConditionStructure());
    }

    @Test
    void projectInfoKeepsTheStoredGiftAndLoadsTheConditionStructure() {
        // With C1 set and zhaoliu signed in, the stored gift 礼盒 is kept and the structure arrives
        // with both of its conditions loaded.
        dao.update("welfare_project", Chain.make("conditionStructureId", "C1"), Cnd.where("id", "=", "P1"));
        StubRealm.signIn(dao, "zhaoliu");
        WelfareProject project = projectService.projectInfo("P1");
        assertEquals("礼盒", project.getGift());
        assertEquals(2, project.getConditionStructure().getConditions().size());
    }

    @Test
    void memberServicesInsertAndFetch() {
        Sys_user user = new Sys_user();
        user.setLoginname("sunqi");
        WelfareMemberService memberService = ioc.getByType(WelfareMemberService.class);
        // The id comes from uuid() before insert; fetching by id and by loginname must find the
        // same new member.
        String id = memberService.insert(user).getId();
        assertEquals("sunqi", memberService.fetch(id).getLoginname());
        assertEquals(id, memberService.fetch(Cnd.where("loginname", "=", "sunqi")).getId());

        WelfareMemberRecord record = new WelfareMemberRecord();
        record.setUserId(id);
        WelfareMemberRecordService recordService = ioc.getByType(WelfareMemberRecordService.class);
        // The record round-trips through its own service by its generated id.
        assertEquals(id, recordService.fetch(recordService.insert(record).getId()).getUserId());
    }
}
