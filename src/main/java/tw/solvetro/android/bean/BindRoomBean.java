package tw.solvetro.android.bean;

// 只作类型使用
public class BindRoomBean {
}
