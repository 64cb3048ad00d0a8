/*
 * Prepares the order confirmation screen and hands a checked order to the view for payment.
 * parseIntent must run first: it reads goods, amount, subject, business id, balance, coupon flag
 * and corp id from the intent, shows the amounts, exits when required values are missing, and
 * otherwise asks the view for the user's default address, which comes back through
 * handleAddressList. The chosen address is kept in address and drawn by updateAddressView;
 * onActivityResult replaces it when the address manager returns. submitOrder checks the address
 * and remark before calling toPay.
 */
package shop.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import shop.presenter.contract.ShopPayContract;
import shop.view.ShopPayView;
import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

/**
 * 订单确认
 *
 */

public class ShopPayPresenter implements ShopPayContract{
    private UserModel userModel;
    private ShopPayView view;
    /**
     * The address text is split on commas: the first part is shown and sent as the name, the
     * second as the address. It stays null until a list or the address manager supplies one.
     */
    private ShopAddressBean address;
    private String goods;
    private String subject;
    /**
     * Amount, balance and corpId fall back to 0, and couponUsable to false, when the intent lacks
     * them.
     */
    private double amount;
    private double balance;
    private boolean couponUsable;
    private String bussId;
    private int corpId;

    public ShopPayPresenter(ShopPayView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void parseIntent(Intent intent) {
        if(intent == null){
            view.showMsg("数据异常");
            view.exit();
        }else{
             goods = intent.getStringExtra("Goods");
             amount = intent.getDoubleExtra("Amount",0);
             subject = intent.getStringExtra("Subject");
             bussId = intent.getStringExtra("BussId");
             balance = intent.getDoubleExtra("Balance",0);
             couponUsable = intent.getBooleanExtra("IsTag", false);
             corpId = intent.getIntExtra("CorpId", 0);
            // Called before the checks below, so the amounts are shown even when one of them
            // exits.
            view.initTv(amount,balance,couponUsable);

            if(BaseUtils.isEmpty(bussId) || BaseUtils.isEmpty(subject)){
                view.showMsg("数据异常");
                view.exit();
                return;
            }
            if(BaseUtils.isEmpty(goods)){
                view.showMsg("请选择商品");
                view.exit();
                return;
            }
            UserBean user = userModel.getUser();
            // With a user, the address arrives later through handleAddressList; without one, the
            // empty-address prompts are shown at once.
            if(user != null){
                view.getDefaultShopAddress(user.getId());
            }else{
                updateAddressView();
            }
        }
    }

    @Override
    public void chooseAddress() {
        view.toAddressManager();
    }

    /**
     * "Name,Street 5,Unit 2" shows "Name" and "Street 5" and drops the rest; "Street 5" alone
     * fills both fields; an empty address shows the prompt but still sets the phone.
     */
    public void updateAddressView(){
        if(address == null){
            view.setTvUserNameText("");
            view.setTvShopAddressText("请选择收货地址");
            view.setBtnAddressManagerText("新增收货地址");
            view.setTvPhoneText("");
        }else{
            view.setBtnAddressManagerText("选择收货地址");
            if(BaseUtils.isEmpty(this.address.getAddress())){
                view.setTvUserNameText("");
                view.setTvShopAddressText("请选择收货地址");
            }else{
                String strs[] = this.address.getAddress().split(",");
                if(strs.length>=2){
                    view.setTvUserNameText(strs[0]);
                    view.setTvShopAddressText(strs[1]);
                }else{
                    view.setTvUserNameText(this.address.getAddress());
                    view.setTvShopAddressText(this.address.getAddress());
                }

            }
            view.setTvPhoneText(address.getMobile());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // returning from the address manager
            case 7:
                // Any result other than RESULT_OK reloads the default address rather than keeping
                // the current choice; without a user, the address is cleared.
                if(resultCode!=Activity.RESULT_OK){
                    UserBean user = userModel.getUser();
                    if(user != null){
                        view.getDefaultShopAddress(user.getId());
                    }else{
                        this.address = null;
                        updateAddressView();
                    }
                }else{
                    // A RESULT_OK with no data or no address extra leaves the current address
                    // unchanged.
                    if(data != null){
                        ShopAddressBean address  = (ShopAddressBean) data.getSerializableExtra("ShopAddressBean") ;
                        if(address !=null){
                            this.address = address;
                            updateAddressView();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void submitOrder(String remark, double diffAmount, int payType, int isUse) {
       if(address == null){
           view.showMsg("请选择收货地址");
       }else{
           // remark must not be null; 30 characters pass and 31 are refused.
           if(remark.length()>30){
               view.showMsg("备注不能超过30个字符");
           }else{
               // Unlike the display, which falls back to the whole string, ordering refuses an
               // address with fewer than two comma-separated parts, or none.
               String strs[] = BaseUtils.isEmpty(address.getAddress()) ? new String[0] : address.getAddress().split(",");
               if(strs.length<2){
                   view.showMsg("收货信息异常");
                   return;
               }
               boolean useBalance = false;
               // The balance is used only when payType is 0 and isUse is 1; payType 1 with isUse 1
               // still sends false.
               if(payType == 0){
                   useBalance = (isUse==1);
               }
               // The passed-in diffAmount is sent, not the amount read from the intent.
               view.toPay(goods, diffAmount, subject, bussId, remark, strs[0], strs[1], address.getMobile(), balance, useBalance, corpId);
           }
       }
    }

    @Override
    public void handleAddressList(List<ShopAddressBean> list) {
        // A null or empty list clears the address; otherwise only the first entry is taken.
        if(list == null){
            list = new ArrayList<ShopAddressBean>();
        }
        if(list.size() == 0){
            this.address = null;
        }else{
            this.address = list.get(0);
        }
        updateAddressView();
    }

    @Override
    public void switchPayType(int payType) {
        // payType 1 sets one image with 0; every other value sets the other image with 1. The
        // amounts shown do not depend on payType.
        if(payType == 1){
            view.setSelectImage(R.mipmap.select,0);
        }else{
            view.setSelectImage(R.mipmap.selects,1);
        }
        view.setTvAmount(amount,balance);
    }

}
