package com.qualarex.brucezh.nmc.view;

import com.qualarex.brucezh.nmc.entity.ChildrenBean;

import java.util.List;

/**
 * Description: All App Menu View
 */
public interface AllAppMenuView {

    /**
     * Get all app menu success
     * @param childrenBeanList children bean list
     */
    void getAllAppMenuSuccess(List<ChildrenBean> childrenBeanList);

    /**
     * Get all app menu fail
     */
    void getAllAppMenuFail();
}
