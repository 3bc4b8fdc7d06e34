/*
 * Contract for building a welfare project's member list, either from a matching rule or from given
 * user IDs.
 */
package io.v.nutz.welfare.service;

import io.v.nutz.service.ViService;
import io.v.nutz.welfare.model.WelfareList;

import java.util.List;

public interface WelfareListService extends ViService<WelfareList> {

    /**
     * 创建名单
     *
     * @param projectId 项目ID
     */
    void createList(String  projectId);
    void joinWelfareList(String  projectId, List<String> userIds);
}
