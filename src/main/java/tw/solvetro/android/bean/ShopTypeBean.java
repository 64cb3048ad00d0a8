/*
 * Product category: its id and display name, both strings with getters only.
 */
package tw.solvetro.android.bean;

// 商品分类
public class ShopTypeBean {
    private String ResourcesTypeID;
    private String ResourcesTypeName;

    public String getResourcesTypeID() {
        return ResourcesTypeID;
    }

    public String getResourcesTypeName() {
        return ResourcesTypeName;
    }
}
