/*
 * Manages welfare vouchers through their status codes. grantVoucher inserts a NORMAL voucher, and
 * grantGift moves NORMAL to USED within the provide window. voucherDonating marks a voucher
 * DONATING, and donateReceive moves it from DONATING to DONATE while inserting a new NORMAL
 * voucher for the receiver. grantGift and donateReceive put the expected status in the update's
 * WHERE clause, so of two concurrent calls only one changes a row. donateReceiveResult holds the
 * checks shared by donateReceive and donateVoucherInfo.
 */
package io.v.nutz.welfare.service.impl;

import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.welfare.mode.WelfareProvideMode;
import io.v.nutz.welfare.mode.WelfareSignMode;
import io.v.nutz.welfare.mode.WelfareVoucherOrigin;
import io.v.nutz.welfare.mode.WelfareVoucherStatus;
import io.v.nutz.welfare.mode.voucher.WelfareGiftGrantResult;
import io.v.nutz.welfare.mode.voucher.WelfareVoucherDonateReceiveResult;
import io.v.nutz.welfare.model.WelfareProject;
import io.v.nutz.welfare.model.WelfareVoucher;
import io.v.nutz.welfare.service.WelfareProjectService;
import io.v.nutz.welfare.service.WelfareVoucherService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.util.cri.Static;
import org.nutz.ioc.aop.Aop;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.util.NutMap;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;

@IocBean(args = {"refer:dao"})
@CacheDefaults(cacheName = "welfare_voucher")
public class WelfareVoucherServiceImpl extends ViServiceImpl<WelfareVoucher>
    implements
      WelfareVoucherService {
  // Loads a voucher's project for its provide time window.
  @Inject
  private WelfareProjectService projectService;

  public WelfareVoucherServiceImpl(Dao dao) {
    super(dao);
  }

  @Override
  @Aop("txREAD_COMMITTED")
  public Map<String, Object> grantGift(String voucherId, String userid) {
    WelfareVoucher voucher = fetch(voucherId);

    if (voucher == null) {
      return Map.of("result", WelfareGiftGrantResult.NotFound.map());
    }

    WelfareProject project = projectService.fetch(voucher.getProjectId());
    Date now = new Date();
    // The gift is granted only strictly inside the window, start < now < end; at the exact start
    // or end time the result is TIMEOUT.
    if (project.getProvideTimeStart().compareTo(now) >= 0
        || project.getProvideTimeEnd().compareTo(now) <= 0) {
      return Map.of("result", WelfareGiftGrantResult.TIMEOUT.map());
    }
    // useTime is epoch milliseconds, and issuedBy records the user handing out the gift.
    Chain chain = Chain.make("status", WelfareVoucherStatus.USED.getCode())
        .add("useTime", System.currentTimeMillis()).add("issuedBy", userid);

    // The status = NORMAL guard means a voucher in any other status, including DONATING, updates
    // no row and yields GRANTED.
    boolean success = update(chain,
        Cnd.where("id", "=", voucherId).and("status", "=", WelfareVoucherStatus.NORMAL.getCode())) > 0;

    if (success) {
      // 确认成功
      Sql sql = Sqls.create("""
          SELECT
          	`user`.username,
          	`user`.loginname,
          	`user`.unitname,
          	`user`.unionname
          FROM
          	welfare_voucher voucher
          	LEFT JOIN `user` ON voucher.userId = `user`.id
          WHERE
          	voucher.id = @id
          """).setParam("id", voucherId);
      // Holder details are read only after a successful update.
      return Map.of("user", fetch(sql), "result", WelfareGiftGrantResult.SUCCESS.map());
    }

    return Map.of("result", WelfareGiftGrantResult.GRANTED.map());
  }

  @Override
  public Map<String, Object> voucherInfo(String voucherId) {
    Sql sql = Sqls.create("""
        SELECT
        	voucher.id,
        	voucher.`status`,
        	project.`id` projectId,
        	project.`name`,
        	project.festival,
        	project.provideAddress,
        	project.gift,
        	project.flexibleGifts,
        	project.provideTimeStart,
        	project.provideTimeEnd,
        	`user`.username,
        	`user`.loginname,
        	`user`.unitname,
        	`user`.unionname
        FROM
        	welfare_voucher voucher
        	LEFT JOIN welfare_project project ON voucher.projectId = project.id
        	LEFT JOIN `user` ON voucher.userId = `user`.id
        WHERE
        	voucher.id = @id
        """).setParam("id", voucherId);
    NutMap result = fetch(sql);
    // canget is true only while the status equals the NORMAL code.
    result.setv("canget", result.getInt("status") == WelfareVoucherStatus.NORMAL.getCode());
    return result;
  }

  @Override
  @Aop("txREAD_COMMITTED")
  public WelfareVoucherDonateReceiveResult donateReceive(String voucherId, String userid) {
    WelfareVoucher voucher = fetch(voucherId);
    // A non-null result is a reason to refuse, returned unchanged.
    WelfareVoucherDonateReceiveResult receiveResult = donateReceiveResult(voucher);
    if (receiveResult != null) {
      return receiveResult;
    }
    // The DONATING guard lets only the first of two concurrent receivers update the row; the
    // second gets FAIL.
    int update = update(Chain.make("status", WelfareVoucherStatus.DONATE.getCode()),
        Cnd.where("id", "=", voucherId).and("status", "=", WelfareVoucherStatus.DONATING.getCode()));

    if (update < 1) {
      return WelfareVoucherDonateReceiveResult.FAIL;
    }
    // The new voucher belongs to the receiver and records the giver in donateUserId. The original
    // keeps status DONATE.
    WelfareVoucher welfareVoucher = new WelfareVoucher()
        .setOrigin(WelfareVoucherOrigin.DONATE.getCode()).setProjectId(voucher.getProjectId())
        .setUserId(userid).setDonateUserId(voucher.getUserId())
        .setGrantTime(System.currentTimeMillis()).setStatus(WelfareVoucherStatus.NORMAL.getCode());
    insert(welfareVoucher);
    return WelfareVoucherDonateReceiveResult.SUCCESS;
  }


  /**
   * 捐赠福利券状态鉴定
   */
  private WelfareVoucherDonateReceiveResult donateReceiveResult(WelfareVoucher voucher) {
    // Checks run in order: missing gives FAIL, DONATE gives DONATED, INVALID gives INVALID, a
    // reached provide start gives TIMEOUT, and any status other than DONATING gives FAIL. Null
    // means the donation can be received. A NORMAL voucher before the start, for example, gives
    // FAIL.
    if (voucher == null) {
      return WelfareVoucherDonateReceiveResult.FAIL;
    }
    WelfareProject project = projectService.fetch(voucher.getProjectId());
    if (voucher.getStatus() == WelfareVoucherStatus.DONATE.getCode()) {
      return WelfareVoucherDonateReceiveResult.DONATED;
    }
    if (voucher.getStatus() == WelfareVoucherStatus.INVALID.getCode()) {
      return WelfareVoucherDonateReceiveResult.INVALID;
    }

    // Donations close once provide start is at or before now, which is when gift granting opens.
    if (project.getProvideTimeStart().compareTo(new Date()) <= 0) {
      return WelfareVoucherDonateReceiveResult.TIMEOUT;
    }


    if (voucher.getStatus() != WelfareVoucherStatus.DONATING.getCode()) {
      return WelfareVoucherDonateReceiveResult.FAIL;
    }
    return null;
  }


  @Override
  public Map<String, Object> donateVoucherInfo(String voucherId) {
    // The donor name comes from sys_user, while voucherInfo reads the user table.
    Sql sql = Sqls.create("""
        SELECT
        	voucher.id,
        	voucher.`status`,
        	project.`id` projectId,
        	project.`name`,
        	project.festival,
        	project.provideAddress,
        	project.gift,
        	project.flexibleGifts,
        	project.provideTimeStart,
        	project.provideTimeEnd,
        	`user`.username donors
        FROM
        	welfare_voucher voucher
        	LEFT JOIN welfare_project project ON voucher.projectId = project.id
        	LEFT JOIN sys_user `user` ON voucher.userId = `user`.id
        WHERE
        	voucher.id = @id
        """).setParam("id", voucherId);
    NutMap result = fetch(sql);
    // A null result in the map means the voucher can still be received.
    WelfareVoucherDonateReceiveResult receiveResult = donateReceiveResult(fetch(voucherId));
    result.put("result", receiveResult == null ? null : receiveResult.map());
    return result;
  }

  @Override
  @Aop("txREAD_COMMITTED")
  public void voucherDonating(String voucherId) {
    // The update has no status guard, so any voucher, even a USED one, is set to DONATING.
    update(Chain.make("status", WelfareVoucherStatus.DONATING.getCode()),
        Cnd.where("id", "=", voucherId));
  }

  @Override
  @Aop("txREAD_COMMITTED")
  public WelfareVoucher grantVoucher(String projectId, String userid) {
    return insert(new WelfareVoucher().setOrigin(WelfareVoucherOrigin.RECEIVE.getCode())
        .setProjectId(projectId).setUserId(userid).setGrantTime(System.currentTimeMillis())
        .setStatus(WelfareVoucherStatus.NORMAL.getCode()));
  }

  @Override
  public List unclaimedVoucher(String userid) {
    // Lists projects the user is listed for, in personal provide mode with a QR code sign mode,
    // whose provide start is still ahead. The LEFT JOIN to welfare_voucher with voucher.id IS NULL
    // keeps only projects where the user holds no voucher yet, newest start first.
    Sql sql = Sqls.create("""
        SELECT
            project.`id` projectId,
        	project.`name`,
        	project.festival,
        	project.provideAddress,
        	project.gift,
        	project.flexibleGifts,
        	project.provideTimeStart,
        	project.provideTimeEnd
        FROM
        	welfare_project project
        	LEFT JOIN welfare_list list ON project.id = list.projectId
            LEFT JOIN welfare_voucher voucher ON (voucher.projectId = project.id AND voucher.userId = list.userId)
        $condition
        """);
    Cnd cnd = Cnd.where("project.provideMode", "=", WelfareProvideMode.PERSONAL.getCode())
        .and("project.signMode", "in",
            List.of(WelfareSignMode.QRCODE.getCode(), WelfareSignMode.QRCODE_SIGNATURE.getCode()))
        .and("list.userId", "=", userid).and(new Static("now() < project.provideTimeStart"))
        .and("voucher.id", "is", null); // 未领到
    cnd.desc("project.provideTimeStart");
    sql.setCondition(cnd);
    return listMap(sql);
  }

  // Prints Date.compareTo of a date taken about three seconds later against the earlier one, which
  // gives 1.
  public static void main(String[] args) throws InterruptedException {
    Date date = new Date();
    Thread.sleep(3000);
    Date date1 = new Date();
    System.err.println(date1.compareTo(date));
  }
}
