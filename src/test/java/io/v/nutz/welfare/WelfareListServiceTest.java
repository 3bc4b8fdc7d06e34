package io.v.nutz.welfare;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.v.nutz.welfare.model.WelfareList;
import io.v.nutz.welfare.service.WelfareListService;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.nutz.dao.Cnd;

class WelfareListServiceTest extends WelfareTestBase {

    private final WelfareListService listService = ioc.getByType(WelfareListService.class);

    private Map<String, String> listedUnits(String projectId) {
        return dao.query(WelfareList.class, Cnd.where("projectId", "=", projectId)).stream()
                .collect(Collectors.toMap(WelfareList::getUserId, WelfareList::getWelfareUnitId));
    }

    @Test
    void createListListsAllMembersWithTheirUnions() {
        listService.createList("P1");
        assertEquals(Map.of("M1", "U1", "M2", "U2", "M3", "U2", "M4", "U2"), listedUnits("P1"));
    }
}
