/*
 * Checks WelfareVoucherService through a voucher's life: grant, info, handing out the gift inside
 * the project's provide window, offering it for donation and its receipt by another member. The
 * voucher helper grants one to M1 and forces its status through the dao, so each test starts from
 * the state it needs. grantGift accepts P2 and refuses P1 as outside the window, while
 * donateReceive refuses P2 as already started.
 */
package io.v.nutz.welfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.v.nutz.welfare.mode.WelfareVoucherOrigin;
import io.v.nutz.welfare.mode.WelfareVoucherStatus;
import io.v.nutz.welfare.mode.voucher.WelfareGiftGrantResult;
import io.v.nutz.welfare.mode.voucher.WelfareVoucherDonateReceiveResult;
import io.v.nutz.welfare.model.WelfareVoucher;
import io.v.nutz.welfare.service.WelfareVoucherService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.lang.util.NutMap;

class WelfareVoucherServiceTest extends WelfareTestBase {

    private final WelfareVoucherService voucherService = ioc.getByType(WelfareVoucherService.class);

    /** M1 在项目中的福利券，处于给定状态 */
    private String voucher(String projectId, WelfareVoucherStatus status) {
        // Granted through the service so the row is complete, then the status is written directly
        // rather than reached through the service's own steps.
        String id = voucherService.grantVoucher(projectId, "M1").getId();
        dao.update(WelfareVoucher.class, Chain.make("status", status.getCode()), Cnd.where("id", "=", id));
        return id;
    }

    @Test
    void grantVoucherStoresANormalReceivedVoucher() {
        // Reread from the dao so the stored row, not the returned object, is checked.
        WelfareVoucher voucher = dao.fetch(WelfareVoucher.class, voucherService.grantVoucher("P1", "M1").getId());
        assertEquals(List.of("P1", "M1", WelfareVoucherStatus.NORMAL.getCode(), WelfareVoucherOrigin.RECEIVE.getCode()),
                List.of(voucher.getProjectId(), voucher.getUserId(), voucher.getStatus(), voucher.getOrigin()));
    }

    @Test
    void voucherInfoCanBeGotOnlyWhileNormal() {
        // The info joins the project name and the owner's username; canget is true for a NORMAL
        // voucher and false once USED.
        NutMap info = (NutMap) voucherService.voucherInfo(voucher("P1", WelfareVoucherStatus.NORMAL));
        assertEquals("中秋福利,张三,true", String.join(",", info.getString("name"), info.getString("username"), info.getString("canget")));
        assertFalse((Boolean) voucherService.voucherInfo(voucher("P1", WelfareVoucherStatus.USED)).get("canget"));
    }

    @Test
    void grantGiftUsesTheVoucherInsideTheProvideWindowOnce() {
        String id = voucher("P2", WelfareVoucherStatus.NORMAL);
        // M2 hands the gift out; the result holds the outcome map and the owner's user row.
        Map<String, Object> result = voucherService.grantGift(id, "M2");
        assertEquals(WelfareGiftGrantResult.SUCCESS.map(), result.get("result"));
        assertEquals("张三", ((NutMap) result.get("user")).getString("username"));
        WelfareVoucher voucher = voucherService.fetch(id);
        // Success marks the voucher USED, records M2 as issuer and sets useTime.
        assertEquals(WelfareVoucherStatus.USED.getCode(), voucher.getStatus());
        assertEquals("M2", voucher.getIssuedBy());
        assertNotNull(voucher.getUseTime());
        // A second hand-out finds the voucher used and returns GRANTED.
        assertEquals(WelfareGiftGrantResult.GRANTED.map(), voucherService.grantGift(id, "M2").get("result"));
    }

    @Test
    void grantGiftOutsideTheWindowOrForAnUnknownVoucher() {
        // P1 is outside its window, and an unknown id gives NotFound.
        assertEquals(WelfareGiftGrantResult.TIMEOUT.map(), voucherService.grantGift(voucher("P1", WelfareVoucherStatus.NORMAL), "M2").get("result"));
        assertEquals(WelfareGiftGrantResult.NotFound.map(), voucherService.grantGift("none", "M2").get("result"));
    }

    @Test
    void voucherDonatingMarksTheVoucher() {
        String id = voucher("P1", WelfareVoucherStatus.NORMAL);
        voucherService.voucherDonating(id);
        assertEquals(WelfareVoucherStatus.DONATING.getCode(), voucherService.fetch(id).getStatus());
    }

    @Test
    void donateVoucherInfoNamesTheDonorAndTheReceiveResult() {
        // donors names the owner; result stays null while the voucher can still be taken and is
        // DONATED once it has been.
        Map<String, Object> info = voucherService.donateVoucherInfo(voucher("P1", WelfareVoucherStatus.DONATING));
        assertEquals(List.of("中秋福利", "张三"), List.of(info.get("name"), info.get("donors")));
        assertNull(info.get("result"));
        assertEquals(WelfareVoucherDonateReceiveResult.DONATED.map(),
                voucherService.donateVoucherInfo(voucher("P1", WelfareVoucherStatus.DONATE)).get("result"));
    }

    @Test
    void donateReceiveIssuesTheReceiverAVoucherOnce() {
        String id = voucher("P1", WelfareVoucherStatus.DONATING);
        // Receiving marks the original DONATE and inserts a NORMAL voucher for M2 with origin
        // DONATE and M1 as donor; a later receiver then gets DONATED.
        assertEquals(WelfareVoucherDonateReceiveResult.SUCCESS, voucherService.donateReceive(id, "M2"));
        assertEquals(WelfareVoucherStatus.DONATE.getCode(), voucherService.fetch(id).getStatus());
        WelfareVoucher received = voucherService.fetch(Cnd.where("userId", "=", "M2"));
        assertEquals(List.of("P1", "M1", WelfareVoucherStatus.NORMAL.getCode(), WelfareVoucherOrigin.DONATE.getCode()),
                List.of(received.getProjectId(), received.getDonateUserId(), received.getStatus(), received.getOrigin()));
        assertEquals(WelfareVoucherDonateReceiveResult.DONATED, voucherService.donateReceive(id, "M3"));
    }

    @Test
    void donateReceiveRefusesInvalidStartedUnknownAndUndonatedVouchers() {
        // INVALID for a void voucher, TIMEOUT once P2's provision has started, FAIL for an unknown
        // id or a voucher never offered; none of these may create a voucher for M2.
        assertEquals(WelfareVoucherDonateReceiveResult.INVALID, voucherService.donateReceive(voucher("P1", WelfareVoucherStatus.INVALID), "M2"));
        assertEquals(WelfareVoucherDonateReceiveResult.TIMEOUT, voucherService.donateReceive(voucher("P2", WelfareVoucherStatus.DONATING), "M2"));
        assertEquals(WelfareVoucherDonateReceiveResult.FAIL, voucherService.donateReceive("none", "M2"));
        assertEquals(WelfareVoucherDonateReceiveResult.FAIL, voucherService.donateReceive(voucher("P1", WelfareVoucherStatus.NORMAL), "M2"));
        assertTrue(dao.query(WelfareVoucher.class, Cnd.where("userId", "=", "M2")).isEmpty());
    }

    @Test
    void unclaimedVoucherListsProjectsUntilAVoucherIsIssued() {
        // M1 has P1 listed as unclaimed until a voucher is granted for it; P2 is not listed.
        assertEquals(List.of("P1"), voucherService.unclaimedVoucher("M1").stream().map(row -> ((NutMap) row).getString("projectId")).toList());
        voucherService.grantVoucher("P1", "M1");
        assertTrue(voucherService.unclaimedVoucher("M1").isEmpty());
    }
}
