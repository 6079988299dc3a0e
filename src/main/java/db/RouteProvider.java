package db;

import eu.fenrifen.core.models.ModelSearchQuery;
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery;
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery;
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery;
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery;

import http.HttpRequest;

import app.classifieds.state.PagingParams;

/**
 * 路由提供器
 */
public interface RouteProvider {
    /*** 分类广告选项相关请求路由 ***/
    // 激活选项
    HttpRequest activateOptions(ModelActivateOptionsQuery query);

    /*** 搜索请求路由 ***/
    HttpRequest searchAds(String action, ModelSearchQuery query);

    /*** 分类广告资源相关请求路由 ***/
    // 根据ID获取分类广告资源
    HttpRequest fetchById(int classifiedId);

    // 根据条件获取分类广告资源
    HttpRequest fetchByRequest(PagingParams params);

    /**
     * Same parameters as searchAds, so one ModelSearchQuery type serves both ad and user searches;
     * like every route here it returns an HttpRequest.
     */
    HttpRequest searchUsers(String action, ModelSearchQuery query);

    // 获取所有分类广告资源
    HttpRequest fetchAll();

    // 同步选项列表
    HttpRequest editOptionsList(ModelEditOptionsListQuery query);

    // 根据ID加载分类广告资源
    HttpRequest loadById(int classifiedId);

    // 根据ID更新分类广告资源
    HttpRequest refreshById(int classifiedId);

    // 根据ID删除分类广告资源
    HttpRequest deleteById(int classifiedId);

    // 编辑地址
    HttpRequest editAddress(ModelEditAddressQuery query);

    // 停用选项
    HttpRequest deactivateOptions(ModelDeactivateOptionsQuery query);
}
