package tw.solvetro.android.bean;

// 用户权限，由 PermissionModel 整个存为 JSON
public class PermissionBean {
}
