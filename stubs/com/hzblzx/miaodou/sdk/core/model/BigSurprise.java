// Stand-in for com.hzblzx.miaodou.sdk.core.model.BigSurprise of the Miaodou door-lock SDK (not served);
// the stand-in lock never hands one out.
package com.hzblzx.miaodou.sdk.core.model;

public class BigSurprise {
}
