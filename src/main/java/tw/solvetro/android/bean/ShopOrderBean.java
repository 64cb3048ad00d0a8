/*
 * Order that can be passed as Serializable, holding only its list of item details.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;
import java.util.List;

// 商城订单
public class ShopOrderBean implements Serializable {
    private List<ShopOrderItemBean> Details;

    public List<ShopOrderItemBean> getDetails() {
        return Details;
    }
}
