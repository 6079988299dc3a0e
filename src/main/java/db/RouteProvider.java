package db;

import eu.fenrifen.core.models.ModelSearchQuery;
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery;
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery;
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery;
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery;

import okhttp3.Request;

import app.classifieds.state.PagingParams;

/**
 * 路由提供器
 */
public interface RouteProvider {
    /*** 分类广告选项相关请求路由 ***/
    // 激活选项
    Request activateRequest(ModelActivateOptionsQuery query);

    /*** 搜索请求路由 ***/
    Request filtersRequest(String action, ModelSearchQuery query);

    /*** 分类广告资源相关请求路由 ***/
    // 根据ID获取分类广告资源
    Request onlineRequest(int classifiedId);

    // 根据条件获取分类广告资源
    Request renewRequest(PagingParams params);

    /**
     * Same parameters as searchAds, so one ModelSearchQuery type serves both ad and user searches;
     * like every route here it returns a Request.
     */
    Request accountResultsRequest(String action, ModelSearchQuery query);

    // 获取所有分类广告资源
    Request typesRequest();

    // 同步选项列表
    Request editOptionsRequest(ModelEditOptionsListQuery query);

    // 根据ID加载分类广告资源
    Request detailsRequest(int classifiedId);

    // 根据ID更新分类广告资源
    Request offlineRequest(int classifiedId);

    // 根据ID删除分类广告资源
    Request deleteRequest(int classifiedId);

    // 编辑地址
    Request editAddressRequest(ModelEditAddressQuery query);

    // 停用选项
    Request deactivateRequest(ModelDeactivateOptionsQuery query);
}
