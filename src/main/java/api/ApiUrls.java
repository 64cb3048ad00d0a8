/*
 * Builds the xUtils RequestParams for the server calls but sends nothing itself. Each public
 * method gives a path relative to the SERVICE_URL string resource and a flat list of name/value
 * pairs. build turns those pairs into query-string parameters for get or form-body parameters for
 * post. The class holds no state, so the shared instance only saves allocations, and every call
 * returns a fresh RequestParams that the caller hands to x.http().
 */
package api;

import org.xutils.http.RequestParams;
import org.xutils.x;

import wx.cust.android.R;

/**
 * 服务器接口地址: every request starts from the SERVICE_URL setting. GET calls send query
 * parameters, POST calls send form parameters; the names are those the server reads.
 */
public class ApiUrls {
    private static ApiUrls instance;

    /**
     * Lazily created; synchronized so that two threads calling it at the same time cannot each
     * create an instance.
     */
    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    // kv: name, value, name, value ...
    private RequestParams build(boolean post, String path, Object... kv) {
        // The path is appended with no separator, so the SERVICE_URL resource must end with "/"
        // for "City/List" to become a proper path segment.
        RequestParams params = new RequestParams(x.app().getString(R.string.SERVICE_URL) + path);
        // Pairs are read two at a time, and the i + 1 < length test drops an odd trailing name.
        // Example: {"A", "1", "B"} sends only A=1.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // A null value still sends the parameter, with an empty value. Numbers become text
            // through String.valueOf, e.g. the int 20 becomes "20".
            String value = kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]);
            if (post) {
                // Names must be Strings; any other type in an even slot throws ClassCastException.
                params.addBodyParameter((String) kv[i], value);
            } else {
                params.addQueryStringParameter((String) kv[i], value);
            }
        }
        return params;
    }

    private RequestParams get(String path, Object... kv) {
        return build(false, path, kv);
    }

    private RequestParams post(String path, Object... kv) {
        return build(true, path, kv);
    }

    // 城市与小区
    public RequestParams cityListUrl(String packageName) {
        return get("City/List", "PackageName", packageName);
    }

    public RequestParams communityListUrl(String city, String packageName) {
        return get("Community/List", "City", city, "PackageName", packageName);
    }

    // 首页: the callers pass the community id
    public RequestParams getBannerUrl(String communityId) {
        return get("Banner/List", "CommunityId", communityId);
    }

    public RequestParams getBindCommunityUrl(String communityId, String mobile) {
        return get("User/BindCommunityList", "CommunityId", communityId, "Mobile", mobile);
    }

    public RequestParams getNotifyListUrl(String communityId, int type, int pageSize, int pageIndex) {
        // All four values are always sent, including a zero page size or index.
        return get("Notice/List", "CommunityId", communityId, "ListType", type, "PageSize", pageSize, "PageIndex", pageIndex);
    }

    public RequestParams getMoreNotifyListUrl(String communityId, int type) {
        // Same path as getNotifyListUrl, but no PageSize or PageIndex parameters are sent.
        return get("Notice/List", "CommunityId", communityId, "ListType", type);
    }

    public RequestParams getPermissionUrl(String communityId) {
        return get("Permission/List", "CommunityId", communityId);
    }

    public RequestParams getShopListUrl(String communityId) {
        return get("Shop/Find", "CommunityId", communityId);
    }

    // 用户
    public RequestParams loginUrl(String mobile, String password) {
        // A POST, so mobile and password go in the form body rather than in the URL.
        return post("User/Login", "Mobile", mobile, "Password", password);
    }

    public RequestParams checkUpdateUrl(String packageName) {
        return get("Version/Check", "PackageName", packageName);
    }

    // 租售: "" filters nothing; the price is Rent for "租售", else Amount
    public RequestParams leaseListUrl(String bussType, String city, String communityId, String houseType,
                                      int minPrice, int maxPrice, int pageIndex, int pageSize) {
        // The int prices are always sent, so 0 goes out as "0" rather than being left out.
        return get("Lease/List", "BussType", bussType, "City", city, "CommunityId", communityId, "HouseType", houseType,
                "MinPrice", minPrice, "MaxPrice", maxPrice, "PageIndex", pageIndex, "PageSize", pageSize);
    }

    // 商城
    public RequestParams getShopHomeUrl(String userId) {
        return get("Shop/Home", "UserId", userId);
    }

    public RequestParams getShopTypeUrl(String customId) {
        // Asks for top-level types with ParentID "0"; getSecondaryTypeUrl asks for the children of
        // a chosen type by passing its id instead.
        return get("Shop/TypeList", "CustomId", customId, "ParentID", "0");
    }

    public RequestParams getSecondaryTypeUrl(String customId, String typeID) {
        return get("Shop/TypeList", "CustomId", customId, "ParentID", typeID);
    }

    /**
     * An overload of getBannerUrl(String): Java picks by argument types, so (int, String) builds
     * Shop/BannerList and a single String builds Banner/List.
     */
    public RequestParams getBannerUrl(int corpId, String customId) {
        return get("Shop/BannerList", "CorpID", corpId, "CustomId", customId);
    }

    public RequestParams getShopListUrl(String mallKind, String shopKind, String orderKind, int pageIndex, int pageSize) {
        return get("Shop/Page", "Typename", mallKind, "ResourcesTypeID", shopKind, "OrderKind", orderKind,
                "PageIndex", pageIndex, "PageSize", pageSize);
    }

    public RequestParams searchShopUrl(String name) {
        return get("Shop/Find", "Name", name);
    }

    // type 1/2/3: store kind "101"/"102"/"103"
    public RequestParams shopStoreUrl(int type) {
        // The int is simply concatenated after "10", so any value passes through, e.g. 12 gives
        // "1012".
        return get("Shop/Find", "Typename", "10" + type);
    }

    public RequestParams submitEvaluate(String data) {
        return post("Shop/Evaluate", "Data", data);
    }

    // 购物车
    public RequestParams shopCartListUrl(String userId) {
        return get("Cart/List", "UserId", userId);
    }

    public RequestParams updateCartNumberUrl(String userId, String resourcesId, int number) {
        return post("Cart/Update", "UserId", userId, "ResourcesID", resourcesId, "Number", number);
    }

    public RequestParams removeCartUrl(String userId, String resourcesIds) {
        return post("Cart/Remove", "UserId", userId, "ResourcesIds", resourcesIds);
    }

    // 收货地址
    public RequestParams defaultShopAddressUrl(String userId) {
        // IsDefault=1 narrows the same Address/List request that addressListUrl sends.
        return get("Address/List", "UserId", userId, "IsDefault", 1);
    }

    public RequestParams addressListUrl(String userId) {
        return get("Address/List", "UserId", userId);
    }

    public RequestParams setDefaultAddressUrl(String userId, String addressId) {
        return post("Address/SetDefault", "UserId", userId, "Id", addressId);
    }

    public RequestParams deleteAddressUrl(String userId, String addressId) {
        return post("Address/Delete", "UserId", userId, "Id", addressId);
    }

    public RequestParams saveAddressUrl(String userId, String addressId, String address, String mobile) {
        return post("Address/Save", "UserId", userId, "Id", addressId, "Address", address, "Mobile", mobile);
    }

    // 优惠券
    public RequestParams drawCouponList(String userId, int corpId) {
        return get("Coupon/List", "UserId", userId, "CorpID", corpId);
    }

    public RequestParams useCouponList(String userId, int page) {
        // The page size is fixed at 10; only the page index varies.
        return get("Coupon/UseList", "UserId", userId, "PageIndex", page, "PageSize", 10);
    }

    public RequestParams getUserBalance(String userId, String bussId, int corpId) {
        // Same Coupon/List path as drawCouponList, with BussId added.
        return get("Coupon/List", "UserId", userId, "BussId", bussId, "CorpID", corpId);
    }

    // 门禁钥匙: commId is the community's CommID
    public RequestParams openDoorKeyUrl(String commId, String mobile) {
        return get("Key/List", "CommId", commId, "Mobile", mobile);
    }

    public RequestParams getOpenDoorKeyList(String commId, String mobile) {
        // Same parameters as openDoorKeyUrl, through simple delegation.
        return openDoorKeyUrl(commId, mobile);
    }

    // expire: yyyyMMddHHmmss; the reply is the share id
    public RequestParams createMKey(String commId, String mobile, String keyId, String expire) {
        return get("Key/Create", "CommId", commId, "Mobile", mobile, "KeyId", keyId, "Expire", expire);
    }

    public RequestParams preventInfoUrl(String uid, String numbers) {
        return get("Prevent/List", "Uid", uid, "Numbers", numbers);
    }

    // 报事
    public RequestParams submitReport(String reportId, String token, String remark, String audits) {
        // Sent as form fields under Id, Token, Remark and Audits.
        return post("Report/Evaluate", "Id", reportId, "Token", token, "Remark", remark, "Audits", audits);
    }

    public RequestParams urgentProcess(String reportId, String token) {
        return post("Report/Urge", "Id", reportId, "Token", token);
    }

    // 预存
    public RequestParams getPrepaySubjects(String custId, String queryBeginTime, String queryEndTime) {
        return get("Prepay/Subjects", "CustId", custId, "BeginTime", queryBeginTime, "EndTime", queryEndTime);
    }

    public RequestParams getPayInfo(String custId, String commId) {
        return get("Prepay/PayInfo", "CustId", custId, "CommunityId", commId);
    }

    public RequestParams getPrestoreList(String roomId, String beginDate, String endDate, String subjectCode,
                                         String custId, String communityId) {
        // subjectCode is sent under the parameter name CostCode.
        return get("Prepay/List", "RoomId", roomId, "BeginDate", beginDate, "EndDate", endDate,
                "CostCode", subjectCode, "CustId", custId, "CommunityId", communityId);
    }

    public RequestParams getPrepayInfo(String roomId, String communityId, String amount) {
        return get("Prepay/Info", "RoomId", roomId, "CommunityId", communityId, "Amount", amount);
    }
}
