/*
 * Dubbo service for poi balance accounts, read and written through PoiBalanceDao; PoiDao is used
 * only to fill in new accounts. getBalanceByPoiId creates an account the first time it is asked
 * for one. For this reason it should run first in any transaction that then changes the balance
 * through the update methods.
 */
package com.base.server.service;

import com.base.server.common.model.Poi;
import com.base.server.common.model.PoiBalance;
import com.base.server.common.service.BasePoiBalanceService;
import com.base.server.dao.PoiBalanceDao;
import com.base.server.dao.PoiDao;

import java.math.BigDecimal;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class BasePoiBalanceServiceImpl implements BasePoiBalanceService {
    @Autowired
    private PoiBalanceDao poiBalanceDao;
    @Autowired
    private PoiDao poiDao;

    /**
     * 根据Id查询poi余额
     * @param id Id
     * @return com.base.server.common.model.PoiBalance
     */
    @Override
    public PoiBalance getById(Long id) {
        return poiBalanceDao.getById(id);
    }

    /**
     * 通过poiId查询商家余额
     * 若查询不到，则新增商家余额账户
     * 请注意 操作商家余额或充值审核时必须在事务开始时先调用获取商家余额的方法，以完成商家账户的新增
     * @param poiId poiId
     * @return 商家余额
     */
    @Transactional
    @Override
    public PoiBalance getBalanceByPoiId(Long poiId) {
        // When no balance row exists, one is created from the poi's type and tenant, inserted, and
        // read back, so the returned object carries the fields the database fills in.
        PoiBalance poiBalance = poiBalanceDao.getBalanceByPoiId(poiId);
        if (poiBalance == null){
            Poi poi = poiDao.getById(poiId);
            PoiBalance newPoiBalance  = new PoiBalance();
            newPoiBalance.setPoiId(poiId);
            newPoiBalance.setType(poi.getType());
            newPoiBalance.setTenantId(poi.getTenantId());
            //新增poi余额账户
            poiBalanceDao.insert(newPoiBalance);
            poiBalance= poiBalanceDao.getBalanceByPoiId(poiId);
        }
        return poiBalance;
    }

    /**
     * 余额扣费事务操作-更新商家余额和冻结余额
     * 必须在同一个事务中（调用点中顶层方法设置@Transactional）
     * @param balance 余额
     * @param freezeBalance 冻结余额
     * @param id Id
     */
    @Transactional
    @Override
    public void updateBalanceAndFreezeBalance(BigDecimal balance, BigDecimal freezeBalance, Long id) {
        // Balance and frozen balance are written in one DAO call. It joins the caller's
        // transaction, so the change commits or rolls back with the caller's other steps.
        poiBalanceDao.updateBalanceAndFreezeBalance(balance,freezeBalance,id);
    }

    /**
     * 更新商家结算账户类型和结算账号
     * @param accountType 账户类型
     * @param account 账户
     * @param id Id
     */
    @Transactional
    @Override
    public void updateAccountTypeAndAccount(Integer accountType, String account, Long id) {
        // The DAO takes id first, unlike this method's argument order.
        poiBalanceDao.updateAccountTypeAndAccountById(id,accountType,account);
    }

    @Transactional
    @Override
    public void update(PoiBalance poiBalance) {
        // Writes the whole PoiBalance object in the caller's transaction, if there is one.
        poiBalanceDao.update(poiBalance);
    }
}
