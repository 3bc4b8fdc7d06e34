/*
 * Contract for per-unit summary tables of a welfare project: one splits list members by user type,
 * one counts option choices per unit, and each is returned as a NutMap.
 */
package io.v.nutz.welfare.service;

import io.v.nutz.modules.models.PageForm;
import io.v.nutz.service.ViService;

import org.nutz.lang.util.NutMap;

public interface WelfareListSummaryService extends ViService {


    /**
     * 按单位、用户类型汇总统计分页数据
     *
     * @param pageForm  条件
     * @param projectId 福利ID
     * @return 结果
     */
    NutMap togetherPageData(PageForm pageForm, String projectId);

    /**
     * 按单位、选项汇总统计分页数据
     *
     * @param pageForm  条件
     * @param projectId 福利项目ID
     * @param unionId   用户类型ID
     * @return 结果
     */
    NutMap singlePageData(PageForm pageForm, String projectId, String unionId);
}
