/*
 * Manages terminal rows, identified by endpoint ID, in the shared greenDAO session through one
 * lazily created instance. Each terminal carries two separate selection flags, one for broadcast
 * and one for music, and most methods take a boolean choosing which flag to touch. Writes look up
 * the stored row by endpoint ID first, then either insert, or update using the stored row's id so
 * the row key stays fixed. Status 0 means offline and statuses 1 and 2 count as online in the
 * queries; loops of writes here run without a transaction.
 */
package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TerminalGreenDaoUtil {

    private static TerminalGreenDaoUtil childGreenDao;

    /**
     * Builds the instance on first use under a class lock; every later call returns the same
     * object.
     */
    public static TerminalGreenDaoUtil getInstance() {
        if (null == childGreenDao) {
            synchronized (TerminalGreenDaoUtil.class) {
                if (null == childGreenDao) {
                    childGreenDao = new TerminalGreenDaoUtil();
                }
            }
        }
        return childGreenDao;
    }


    /**
     * 增加单条数据
     */
    public void insertTerminal(TerminalBean terminal) {
        // The row key is set to the endpoint ID, so a terminal with endpoint 42 is stored under id
        // 42.
        terminal.setId(terminal.getEndpointID());
        IPBroadcastApplication.getDaoInstant().insert(terminal);
    }





    /**
     * 增加多条数据
     */
    public void insertMultTerminal(List<TerminalBean> terminalList) {
        // Nothing is done for null or empty input.
        if (null==terminalList || terminalList.size()==0){
            return;
        }
        try {
            for (TerminalBean terminal : terminalList) {
                //查询终端是否存在
                QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
                // Each element does its own lookup and write outside a transaction; an exception
                // stops the loop, leaving earlier elements written and later ones skipped.
                TerminalBean unique = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminal.getEndpointID())).unique();
                //不存在则新增，存在则更新
                if (null == unique) {
                    insertTerminal(terminal);
                }else {
                    // updateTerminal repeats this lookup and carries the stored selection flags
                    // over to the new data.
                    updateTerminal(terminal);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新终端
     * @param terminalBean
     */
    public void updateTerminal(TerminalBean terminalBean) {
        try {
            QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
            TerminalBean unique = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminalBean.getEndpointID())).unique();
            //查询端点是否存在
            if (null != unique) {
                // Reusing the stored id makes update() overwrite this row rather than miss it.
                terminalBean.setId(unique.getId());
                //如果终端不在线，则把该终端设置为不选中状态
                if (0==terminalBean.getStatus()){
                    terminalBean.setIsSelected(false);
                }else {
                    //终端在线时保持原有的选择状态
                    terminalBean.setIsSelected(unique.getIsSelected());
                }
                // The music flag always comes from the stored row, so this method never changes
                // it.
                terminalBean.setIsMusicSelected(unique.getIsMusicSelected());
                IPBroadcastApplication.getDaoInstant().update(terminalBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //将多个终端设置为选中状态
    public void updateMultSelectTerminal(boolean isBroadcast,List<TerminalBean>terminalBeanList) {
        try {
            // Only matching stored rows gain the chosen flag; flags on other terminals are left as
            // they are and unknown endpoint IDs are skipped. A null list throws inside the try and
            // is only printed.
            for (TerminalBean terminalBean : terminalBeanList) {
                QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
                TerminalBean queryTerminalBean = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminalBean.getEndpointID())).unique();
                if (null != queryTerminalBean) {
                    if (isBroadcast){
                        queryTerminalBean.setIsSelected(true);
                    }else {
                        queryTerminalBean.setIsMusicSelected(true);
                    }
                    // Writes the loaded row, so fields other than the chosen flag stay as stored.
                    IPBroadcastApplication.getDaoInstant().update(queryTerminalBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新单个选择状态的终端
    public void updateSelectTerminal(boolean isBroadcast,TerminalBean terminalBean) {
        try {
            QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
            TerminalBean unique = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminalBean.getEndpointID())).unique();
            //查询端点是否存在
            if (null != unique) {
                // The caller's whole bean is written under the stored id, so both flags and every
                // other field come from the caller, unlike updateMultSelectTerminal which writes
                // the loaded row.
                terminalBean.setId(unique.getId());
                if (isBroadcast){
                    terminalBean.setIsSelected(terminalBean.getIsSelected());
                }else {
                    terminalBean.setIsMusicSelected(terminalBean.getIsMusicSelected());
                }
                IPBroadcastApplication.getDaoInstant().update(terminalBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the music flag on the terminal with this endpoint ID; there is no try/catch, so a
     * lookup that finds several rows throws to the caller.
     */
    public void updateTerminalSelectFormTerminalID(long terminalID) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        TerminalBean queryTerminalBean = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminalID)).unique();
        if (null != queryTerminalBean) {
            queryTerminalBean.setIsMusicSelected(true);
            IPBroadcastApplication.getDaoInstant().update(queryTerminalBean);
        }
    }

    /**
     * Same lookup as the method above, but sets the broadcast flag instead.
     */
    public void updateTerminalSelectFormTerminalIDs(long terminalID) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        TerminalBean queryTerminalBean = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminalID)).unique();
        if (null != queryTerminalBean) {
            queryTerminalBean.setIsSelected(true);
            IPBroadcastApplication.getDaoInstant().update(queryTerminalBean);
        }
    }

    /**
     * Clears the chosen flag on every stored row, one update per row and without a transaction.
     */
    public void cancelMusicRoomOrBroadcastRoomSelectTerminal(boolean isBroadcast){
        List<TerminalBean> terminalBeanList = queryAllTerminal();
        if (terminalBeanList.size()>0){
            for (TerminalBean bean:terminalBeanList){
                if (isBroadcast){
                    bean.setIsSelected(false);
                }else {
                    bean.setIsMusicSelected(false);
                }
                // updateSelectTerminal looks each row up again by endpoint ID and writes the bean
                // with the flag just cleared.
                updateSelectTerminal(isBroadcast,bean);
            }
        }
    }

    /**
     * 删除终端
     *
     * @param terminalBean
     */
    public void deleteTerminal(TerminalBean terminalBean) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        // Deleting the loaded row rather than the caller's bean means only the endpoint ID of the
        // argument matters.
        TerminalBean unique = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminalBean.getEndpointID())).unique();
        //查询端点是否存在
        if (null != unique) {
            IPBroadcastApplication.getDaoInstant().delete(unique);
        }
    }

    public void deleteTerminalById(String terminalId) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        // The String is matched against the endpoint ID column as given.
        TerminalBean unique = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminalId)).unique();
        //查询端点是否存在
        if (null != unique) {
            IPBroadcastApplication.getDaoInstant().delete(unique);
        }
    }


    /**
     * 删除多个终端
     *
     * @param terminalList
     */
    public void deleteMultTerminal(List<TerminalBean> terminalList) {
        // Null or empty input is ignored; each element is looked up and deleted separately.
        if (null != terminalList && terminalList.size() > 0) {
            for (TerminalBean terminal : terminalList) {
                deleteTerminal(terminal);
            }
        }
    }

    public List<TerminalBean> queryAllTerminal() {
        return IPBroadcastApplication.getDaoInstant().loadAll(TerminalBean.class);
    }


    /**
     * 清空数据
     */
    public void delAllTerminal() {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        // Clears the whole table with one deleteAll call inside a transaction.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                TerminalBeanDao terminalBeanDao = daoSession.getTerminalBeanDao();
                if (terminalBeanDao != null) {
                    terminalBeanDao.deleteAll();
                }
            }
        });
    }


    //查询端点比对是否存在
    public List<TerminalBean> queryTerminalByQueryBuilder(long terminalID) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        // Returns an empty list when no row has this endpoint ID.
        return terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(terminalID)).list();
    }

    //按终端状态查询
    public List<TerminalBean> queryTerminalStatusByQueryBuilder(int status) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        return terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.Status.eq(status)).list();
    }


    //按IP或名称模糊查询
    public List<TerminalBean> queryTerminalLikeByQueryBuilder(String keyWord) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        // Matches rows whose IP or name contains the keyword; it sits between % signs unescaped,
        // so % or _ in it act as wildcards, and a null keyword becomes the text "null".
        return terminalBeanQueryBuilder
                .where(terminalBeanQueryBuilder.or(TerminalBeanDao.Properties.EndpointIP.like("%" + keyWord + "%"),
                        TerminalBeanDao.Properties.EndpointName.like("%" + keyWord + "%"))).list();
    }

    /**
     * 查询列表中已选中的终端
     *
     * @return
     */
    public List<TerminalBean> queryTerminalListByQueryBuilder(boolean isBroadcast, List<TerminalBean> myTerminalList) {
        List<TerminalBean> queryTerminalList = new ArrayList<>();
        // The result keeps the order of the given list; entries with no stored row, or whose
        // chosen flag does not match, are left out, and null or empty input gives an empty list.
        if (null != myTerminalList && myTerminalList.size() != 0) {
            for (TerminalBean bean : myTerminalList) {
                QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
                TerminalBean unique = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.EndpointID.eq(bean.getEndpointID()),
                        isBroadcast ? TerminalBeanDao.Properties.IsSelected.eq("true") : TerminalBeanDao.Properties.IsMusicSelected.eq("true")).unique();
                if (null != unique) {
                    queryTerminalList.add(unique);
                }
            }
        }
        return queryTerminalList;
    }

    /**
     * 查询已选中的终端
     * @param isBroadcast
     * @return
     */
    public List<TerminalBean> queryChildSelectByQueryBuilder(boolean isBroadcast){
        QueryBuilder<TerminalBean> chooseNoQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        // The boolean picks which flag column to filter on, as elsewhere in this class.
        return chooseNoQueryBuilder.where(isBroadcast ?TerminalBeanDao.Properties.IsSelected.eq("true"): TerminalBeanDao.Properties.IsMusicSelected.eq("true")).list();
    }

    /**
     * 查询所有在线信息
     * @return
     */
    public List<TerminalBean> queryAllOnlineByQueryBuilder(){
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        // Status 1 or 2 counts as online here.
        return terminalBeanQueryBuilder.where(terminalBeanQueryBuilder
                .or((TerminalBeanDao.Properties.Status.eq(1)), (TerminalBeanDao.Properties.Status.eq(2)))
        ).list();
    }


    /**
     * 查询所有终端，在线的排在前面，离线的排在后面
     * @return
     */
    public List<TerminalBean> onlineAllTerminalSortByQueryBuilder(){
        List<TerminalBean> list = new ArrayList<>();

        // Two queries: online rows first, then status 0; a row with any other status appears in
        // neither. Example: stored statuses 0, 2, 5, 1 give the rows with 2 and 1, then the row
        // with 0, and the row with 5 is left out.
        List<TerminalBean> onlineList = queryAllOnlineByQueryBuilder();

        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        List<TerminalBean> offlineList = terminalBeanQueryBuilder.where(TerminalBeanDao.Properties.Status.eq(0)).list();

        list.addAll(onlineList);
        list.addAll(offlineList);
        return list;
    }



    /**
     * 全选或取消全选列表中的终端，广播模式下跳过离线终端
     * @param list
     * @return
     */
    public List<TerminalBean> setTerminalCheckAllOrReelection(boolean isBroadcast,List<TerminalBean> list, boolean isSelected) {
        // Edits the caller's beans in place and returns the same list. In broadcast mode offline
        // (status 0) terminals keep their flag; in music mode every terminal is set.
        for (TerminalBean bean:list){
            if (isBroadcast){
                if (bean.getStatus()==0){
                    continue;
                }
                bean.setIsSelected(isSelected);
            }else {
                bean.setIsMusicSelected(isSelected);
            }
            // Each bean is written back through updateSelectTerminal, so beans with no stored row
            // are changed only in memory.
            updateSelectTerminal(isBroadcast,bean);
        }
        return list;
    }

    public void updateAllTerminalStatusInfo(int status){
        List<TerminalBean> terminalBeanList = queryAllTerminal();
        // Sets the same status on every stored row, one update each with no transaction; an empty
        // table does nothing.
        for (TerminalBean terminalBeanInfo:terminalBeanList){
            terminalBeanInfo.setStatus(status);
            IPBroadcastApplication.getDaoInstant().update(terminalBeanInfo);
        }
    }

}
