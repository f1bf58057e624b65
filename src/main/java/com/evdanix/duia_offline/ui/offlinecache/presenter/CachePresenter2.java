/*
 * Queries the local greenDAO database for TextDownBean rows of one business type and module,
 * sorted by ascending Id, and passes them to the view.
 */
package com.evdanix.duia_offline.ui.offlinecache.presenter;

import com.evdanix.duia_offline.ui.offlinecache.view.CacheListView;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DatabaseManager;

import org.greenrobot.greendao.query.QueryBuilder;

public class CachePresenter2 {
    TextDownBeanDao          dao;
    CacheListView view;


    public CachePresenter2(CacheListView view) {
        this.view = view;
    }

    public void loadCacheList(int busienssType,int moduleId) {
        // The DAO is fetched once and reused on later loads.
        if(dao==null){
            dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }
        QueryBuilder<TextDownBean> queryBuilder = dao.queryBuilder();
        // Type 4 matches moduleId against SkuId and every other type matches it against ClassId;
        // DownType must also equal the type. For example, type 4 with module 12 selects rows with
        // SkuId 12 and DownType 4, while type 2 with module 12 selects ClassId 12 and DownType 2.
        queryBuilder.where((busienssType == 4 ? TextDownBeanDao.Properties.SkuId : TextDownBeanDao.Properties.ClassId)
                              .eq(moduleId),
                TextDownBeanDao.Properties.DownType.eq(busienssType));
        queryBuilder.orderAsc(TextDownBeanDao.Properties.Id);
        view.showCacheList(queryBuilder.list());
    }
}
