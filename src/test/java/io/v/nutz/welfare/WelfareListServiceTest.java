/*
 * Checks that createList rebuilds a project's member list and copies welfare-card choices from the
 * earliest project, against the seed data laid before each test. Results are read straight from
 * the dao: listedUnits maps each listed member to the welfare unit id stored for it, and
 * selections renders each choice of the project as user:subject:option.
 */
package io.v.nutz.welfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.v.nutz.welfare.model.WelfareList;
import io.v.nutz.welfare.model.WelfareUserSelection;
import io.v.nutz.welfare.service.WelfareListService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;

class WelfareListServiceTest extends WelfareTestBase {

    private final WelfareListService listService = ioc.getByType(WelfareListService.class);

    /**
     * Collectors.toMap throws on a duplicate user id, so this also proves each member is listed
     * once.
     */
    private Map<String, String> listedUnits(String projectId) {
        return dao.query(WelfareList.class, Cnd.where("projectId", "=", projectId)).stream()
                .collect(Collectors.toMap(WelfareList::getUserId, WelfareList::getWelfareUnitId));
    }

    private List<String> selections(String projectId) {
        return dao.query(WelfareUserSelection.class, Cnd.where("welfareId", "=", projectId)).stream()
                .map(s -> s.getSelectUserId() + ":" + s.getSubjectId() + ":" + s.getSelectOptionId()).collect(Collectors.toList());
    }

    @Test
    void createListListsAllMembersWithTheirUnions() {
        listService.createList("P1");
        // Building twice checks the list is replaced rather than added to, since a second row for
        // any member would make listedUnits throw.
        listService.createList("P1");
        assertEquals(Map.of("M1", "U1", "M2", "U2", "M3", "U2", "M4", "U2"), listedUnits("P1"));
    }

    @Test
    void createListKeepsMembersMatchingAllConditionsWithTheirUnitsInUnitMode() {
        // Unit mode stores unit ids in welfareUnitId; WelfareTestBase clears the property after
        // each test.
        System.setProperty("welfare.unit.mode", "UNIT");
        dao.update("welfare_project", Chain.make("conditionStructureId", "C1"), Cnd.where("id", "=", "P1"));
        listService.createList("P1");
        assertEquals(Map.of("M2", "D2"), listedUnits("P1"));
    }

    @Test
    void createListReplacesSelectionsWithWelfareCardsOfTheEarliestProject() {
        listService.createList("P1");
        // Only M1's welfare-card choice in P0 is copied, landing on P1's option O12.
        assertEquals(List.of("M1:S1:O12"), selections("P1"));
    }

    @Test
    void createListCopiesNothingAfterARoutineEarliestProject() {
        dao.update("welfare_project", Chain.make("isRoutine", true), Cnd.where("id", "=", "P0"));
        listService.createList("P1");
        assertEquals(List.of(), selections("P1"));
    }

    @Test
    void createListCopiesOnlyChoicesThatTheProjectOffersByName() {
        // O01 becomes a welfare card and O12 is removed, so M2's choice of O01 maps to O11 by name
        // while M1's card choice has no option to land on.
        dao.update("welfare_project_subject_option", Chain.make("optionType", "福利卡"), Cnd.where("id", "=", "O01"));
        dao.clear("welfare_project_subject_option", Cnd.where("id", "=", "O12"));
        listService.createList("P1");
        assertEquals(List.of("M2:S1:O11"), selections("P1"));
    }

    @Test
    void createListBuildsTheListWhenNoSubjectOrProjectTakesTheChoices() {
        // Removing subject S1 leaves nothing to copy into; removing P0 and then P1 leaves P2 with
        // no earlier project, and its list is still built.
        dao.clear("welfare_project_subject", Cnd.where("id", "=", "S1"));
        listService.createList("P1");
        assertEquals(List.of(), selections("P1"));
        dao.clear("welfare_project", Cnd.where("id", "=", "P0"));
        listService.createList("P1");
        dao.clear("welfare_project", Cnd.where("id", "=", "P1"));
        listService.createList("P2");
        assertEquals(Map.of("M1", "U1", "M2", "U2", "M3", "U2", "M4", "U2"), listedUnits("P2"));
    }

    @Test
    void createListRollsBackWhenTheCopyFails() {
        // A null optionType makes the copy throw; the seeded rows L1 to L4 must remain, so the
        // rebuilt list was rolled back with it.
        dao.update("welfare_project_subject_option", Chain.make("optionType", null), Cnd.where("id", "=", "O01"));
        assertThrows(NullPointerException.class, () -> listService.createList("P1"));
        assertEquals(List.of("L1", "L2", "L3", "L4"), dao.query(WelfareList.class, Cnd.where("projectId", "=", "P1").asc("id"))
                .stream().map(WelfareList::getId).collect(Collectors.toList()));
    }

    @Test
    void joinWelfareListAppendsTheGivenUsers() {
        // Each given user gets a row holding their union id, the unit id in union mode.
        listService.joinWelfareList("P2", List.of("M1", "M3"));
        assertEquals(Map.of("M1", "U1", "M3", "U2"), listedUnits("P2"));
    }
}
