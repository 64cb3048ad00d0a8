/*
 * Declares the view side of cropping a chosen picture and uploading it as a user's head image.
 */
package app.view.avatar;

public interface HeadImgView {

    void initClipView();

    void setSideLength(int rectSideLen);

    void uploadHeadImg(String imagePath, String userId, String fileName);

    void initSrcPic(String picturePath);

    void showProgress();

    void showMsg(String msg);

    void initPic();

}
