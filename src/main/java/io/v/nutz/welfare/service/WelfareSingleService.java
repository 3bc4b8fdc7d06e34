/*
 * Contract for the per-project statistics behind the summary screens. It covers project lists by
 * status type, the options a project offers and all user selections in a project. It also covers
 * per-unit counts of given, received and unclaimed welfare. Most results are lists of NutMap rows
 * whose keys callers read by name.
 */
package io.v.nutz.welfare.service;

import io.v.nutz.service.ViService;
import io.v.nutz.welfare.model.WelfareProject;

import java.util.List;

import org.nutz.lang.util.NutMap;

/**
 * WelfareListSummaryServiceImpl reads getOptionByProjectId rows by id and optionName, and
 * getUserSelectionByProjectId rows by unionCode, welfareId and selectOptionId, so implementations
 * must keep those keys.
 */
public interface WelfareSingleService extends ViService<WelfareProject> {

    /**
     * 方法描述 获取福利项目
     *
     * @param year 年份，为空时不限
     * @return java.util.List<org.nutz.lang.util.NutMap>
     */
    List<NutMap> welfareProjectList(Integer year);

    /**
     * 方法描述 获取单位统计数据
     *
     * @param unionId   工会ID
     * @param projectId 项目ID
     * @return java.util.List<org.nutz.lang.util.NutMap>
     */
    List<NutMap> getUnionData(String unionId, String projectId);

    /**
     * 方法描述 获取项目的所用选项
     *
     * @param welfareProjectId 项目ID
     * @return java.util.List<org.nutz.lang.util.NutMap>
     */
    List<NutMap> getOptionByProjectId(String welfareProjectId);

    /**
     * 方法描述 通过项目ID获取项目所有的用户选择数据
     *
     * @param welfareProjectId 项目ID
     * @return java.util.List<org.nutz.lang.util.NutMap>
     */
    List<NutMap> getUserSelectionByProjectId(String welfareProjectId);

    /**
     * 方法描述 单位发福利统计数据
     *
     * @param projectId       项目ID
     * @param welfareUnitCode 单位编码
     * @return org.nutz.lang.util.NutMap
     */
    NutMap pageData(String projectId, String welfareUnitCode);

    /**
     * 方法描述 单位领福利统计数据
     *
     * @param projectId       项目ID
     * @param welfareUnitCode 单位编码
     * @return java.util.List<org.nutz.lang.util.NutMap>
     */
    List<NutMap> receivePageData(String projectId, String welfareUnitCode);

    /**
     * 获取项目所有类型，用于展示表头
     *
     * @param projectId 项目ID
     * @return java.util.List<org.nutz.lang.util.NutMap>
     */
    List<NutMap> receivePageDataColumns(String projectId);


    /**
     * 获取未领福利数据
     *
     * @param projectId       项目ID
     * @param welfareUnitCode 单位编码
     * @return java.util.List<org.nutz.lang.util.NutMap>
     */
    List<NutMap> unclaimedData(String projectId, String welfareUnitCode);
}
