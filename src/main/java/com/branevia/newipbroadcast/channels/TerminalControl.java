/*
 * Builds the data for a grouped terminal list. For each group it collects the terminals linked to
 * it through the relation list, puts online and busy ones first and counts them, and it treats the
 * last group as the home of terminals linked to no group. Each group's online count is written
 * into the group object itself. The group list and the child lists are posted on EventBus
 * together, with child list i belonging to group i, as one of two event types chosen by
 * formatType. A null or empty group list posts nothing.
 */
package com.branevia.newipbroadcast.channels;

import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.event.FormatGroupDataEvent;
import com.branevia.newipbroadcast.event.FormatSelectGroupDataEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 终端控制器
 * @项目名称 NewIPBroadcast
 */

public class TerminalControl {
    /**
     * 设备埃由表数据格式化工具类
     *
     * @param formatType                     终端列表数据格式化类型。0：正常，1：查询
     * @param allGroupArrayBeans             所有组别数据
     * @param groupAndEndpointsRelationBeans 组别和终端的关联数据
     * @param allTerminalArrayBeans          页面显示的所有终端数据
     */
    public static void formatGroupingData(int formatType, List<GroupArrayBean> allGroupArrayBeans, List<EndpointArrayBean> groupAndEndpointsRelationBeans, List<TerminalBean> allTerminalArrayBeans) {
        // 初始化未分组数据
        List<TerminalBean> noGroupArrayBeans = new ArrayList<>();
        List<List<TerminalBean>> childDataList = new ArrayList<>();
        // Starts as a copy of every terminal; each terminal matched to a group is removed, leaving
        // the ungrouped ones.
        noGroupArrayBeans.addAll(allTerminalArrayBeans);

        if (allGroupArrayBeans != null && allGroupArrayBeans.size() > 0) {
            for (int i = 0; i < allGroupArrayBeans.size(); i++) {
                // 每次循环重要新创建，不然会重复赋值
                List<TerminalBean> itemGroupArrayBean = new ArrayList<>();
                // 每循环到一个新的组时，重新初始化组在线数量
                int groupOnlineNumber = 0;
                GroupArrayBean groupArrayBean = allGroupArrayBeans.get(i);
                if (groupAndEndpointsRelationBeans != null && groupAndEndpointsRelationBeans.size() > 0) {
                    if (allTerminalArrayBeans != null && allTerminalArrayBeans.size() > 0) {
                        for (EndpointArrayBean endpointArrayBean : groupAndEndpointsRelationBeans) {
                            if (groupArrayBean.getGroupID() == endpointArrayBean.getGroupID()) {
                                for (TerminalBean terminalBean : allTerminalArrayBeans) {
                                    if (endpointArrayBean.getEndpointID() == terminalBean.getEndpointID()) {
                                        // A terminal linked twice to the same group is added
                                        // twice, and one linked to several groups appears in each;
                                        // remove takes out its first equal occurrence.
                                        groupOnlineNumber = setOnlineOrOffLineNum(itemGroupArrayBean, groupOnlineNumber, terminalBean);
                                        noGroupArrayBeans.remove(terminalBean);
                                    }
                                }
                            }
                        }
                    }
                }

                // The last group acts as the ungrouped bucket. When unassigned terminals remain,
                // its child list and its online number are built from those terminals only.
                if (i == allGroupArrayBeans.size() - 1) {
                    if (noGroupArrayBeans.size() > 0) {
                        GroupArrayBean noGroupArrayBean = allGroupArrayBeans.get(allGroupArrayBeans.size() - 1);
                        List<TerminalBean> itemNoGroupArrayBean = new ArrayList<>();
                        // Example: with groups A and B, T1 linked to B and T2 linked to none, B's
                        // child list is [T2], and T1 is not listed under B.
                        groupOnlineNumber = 0;
                        for (TerminalBean terminalBean : noGroupArrayBeans) {
                            groupOnlineNumber = setOnlineOrOffLineNum(itemNoGroupArrayBean, groupOnlineNumber, terminalBean);
                        }
                        noGroupArrayBean.setGroupOnlineNum(groupOnlineNumber);
                        childDataList.add(itemNoGroupArrayBean);
                    } else {
                        groupArrayBean.setGroupOnlineNum(groupOnlineNumber);
                        childDataList.add(itemGroupArrayBean);
                    }
                } else {
                    groupArrayBean.setGroupOnlineNum(groupOnlineNumber);
                    childDataList.add(itemGroupArrayBean);
                }
            }

            // 0 posts FormatGroupDataEvent; any other value posts FormatSelectGroupDataEvent.
            if (formatType == 0) {
                EventBus.getDefault().post(new FormatGroupDataEvent(allGroupArrayBeans, childDataList));
            } else {
                EventBus.getDefault().post(new FormatSelectGroupDataEvent(allGroupArrayBeans, childDataList));
            }
        }
    }

    /**
     * Offline terminals (0) are appended, while online (1) and busy (2) ones are inserted at the
     * front and each add one to the returned count. Front insertion reverses their order: T1
     * online, T2 offline, T3 busy gives [T3, T1, T2] and adds 2. Any other status is neither added
     * nor counted.
     */
    public static int setOnlineOrOffLineNum(List<TerminalBean> itemGroupArrayBean, int groupOnlineNumber, TerminalBean terminalBean) {
        switch (terminalBean.getStatus()) {
            // 离线
            case 0:
                itemGroupArrayBean.add(terminalBean);
                break;
            // 在线
            case 1:
                groupOnlineNumber += 1;
                itemGroupArrayBean.add(0, terminalBean);
                break;
            // 忙碌
            case 2:
                groupOnlineNumber += 1;
                itemGroupArrayBean.add(0, terminalBean);
                break;
        }
        return groupOnlineNumber;
    }
}
