/*
 * Holder for one banner page: createView builds a single ImageView stretched with FIT_XY and keeps
 * it in imageView, and UpdateUI fills that same view, so createView must run before UpdateUI or
 * imageView is still null.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

/**
 * 轮播页: 按地址加载一张网络图片, 地址为空时显示默认图。
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        if (BaseUtils.isEmpty(data)) {
            imageView.setImageResource(R.mipmap.ic_default_adimage);
        } else {
            // Picasso shows the default image while the load runs and again if it fails, so a bad
            // address ends up looking the same as an empty one.
            Picasso.with(context).load(data).placeholder(R.mipmap.ic_default_adimage).error(R.mipmap.ic_default_adimage).into(imageView);
        }
    }
}
