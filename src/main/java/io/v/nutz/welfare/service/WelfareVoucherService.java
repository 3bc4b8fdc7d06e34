/*
 * Contract for welfare vouchers: issuing a voucher for a project and user, showing voucher and
 * donation previews, handing out gifts, receiving donations, marking a voucher as being donated,
 * and listing a project's unclaimed vouchers.
 */
package io.v.nutz.welfare.service;

import io.v.nutz.service.ViService;
import io.v.nutz.welfare.mode.voucher.WelfareVoucherDonateReceiveResult;
import io.v.nutz.welfare.model.WelfareVoucher;

import java.util.List;
import java.util.Map;

public interface WelfareVoucherService extends ViService<WelfareVoucher> {

    /**
     * 方法描述 发放礼物 option
     *
     * @param voucherId 福利卡ID
     * @param userId    用户ID
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    Map<String, Object> grantGift(String voucherId, String userId);

    /**
     * 方法描述 预览页面所需要的数据
     *
     * @param voucherId WelfareVoucher.Id
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    Map<String, Object> voucherInfo(String voucherId);


    /**
     * 领取福利捐赠
     *
     * @param voucherId 福利卡ID
     * @param userId    用户ID
     * @return 领取结果
     */
    WelfareVoucherDonateReceiveResult donateReceive(String voucherId, String userId);

    /**
     * 捐赠预览页面所需要的数据
     *
     * @param voucherId WelfareVoucher.Id
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    Map<String, Object> donateVoucherInfo(String voucherId);

    /**
     * 捐赠中
     *
     * @param voucherId WelfareVoucher.Id
     */
    void voucherDonating(String voucherId);

    /**
     * Issues the user a voucher of the project.
     *
     * @param projectId 项目ID
     * @param userId    用户ID
     * @return io.v.nutz.welfare.model.WelfareVoucher
     */
    WelfareVoucher grantVoucher(String projectId, String userId);

    /**
     * Personally provided, QR-code signed projects that list the user, have not begun providing and
     * have issued the user no voucher yet, latest start first; each row is a NutMap.
     *
     * @param userId 用户ID
     * @return java.util.List
     */
    List unclaimedVoucher(String userId);
}
