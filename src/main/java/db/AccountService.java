/*
 * Asynchronous account operations for classified ads: searching accounts and filters, loading
 * types, managing ad options and addresses, and per-ad actions such as taking online or offline,
 * loading details, deleting and renewing. Each method takes a request value plus a listener, and
 * its outcome comes back through that listener together with the service itself and an Error
 * argument.
 */
package db;

import eu.fenrifen.core.models.ModelSearchQuery;
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery;
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery;
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery;
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery;

import app.classifieds.state.PagingParams;

/**
 * 用户账户服务
 */
public interface AccountService {
    /*** 搜索请求路由 ***/
    void loadAccountResults(String action, ModelSearchQuery query, AccountResultsListener callback);

    /**
     * Takes a page string and the same ModelSearchQuery type as loadAccountResults, but reports a
     * list of ModelFilter through FilterListListener.
     */
    void loadFilters(String page, ModelSearchQuery query, FilterListListener callback);

    // 获取类型信息
    void loadTypes(TypesListener callback);


    /*** 分类广告选项相关请求路由 ***/
    // 同步选项列表
    void loadOptionsInfos(ModelEditOptionsListQuery query, OptionsAdsListener callback);

    // 选项激活
    void activateOptions(ModelActivateOptionsQuery query, ActivateOptionsListener callback);

    // 选项停用
    void deactivateOptions(ModelDeactivateOptionsQuery query, DeactivateOptionsListener callback);

    // 编辑选项地址
    void editAddress(ModelEditAddressQuery query, EditAddressListener callback);


    /*** 分类广告资源相关请求路由 ***/
    // 根据ID获取分类广告资源
    void takeOnline(int classifiedId, OnlineListener callback);

    // 根据ID获取分类广告档案
    void loadDetails(int classifiedId, AdDetailsCallback callback);

    // 根据ID获取分类广告编辑状态
    void deleteClassified(int classifiedId, ContactSellerCallback callback);

    // 根据ID获取分类广告续订状态
    void takeOffline(int classifiedId, DeleteAdCallback callback);

    // 根据条件续订
    void renew(PagingParams params, RenewListener callback);
}
