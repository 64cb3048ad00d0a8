/*
 * String constants for the command field of a push's extra JSON, each equal to its own name. As
 * compile-time constants they can serve as switch labels. JpushReceiver acts on NEWS_COMMUNITY and
 * NEWS_PLATFORM and ignores GOODS_RECOMMAND; any other value matches no case there.
 */
package tw.solvetro.android.service;

public class PushCommands {

    //处置完成
    public static final String INCIDENT_END = "INCIDENT_END";
    //工单指派
    public static final String INCIDENT_ASSIGN = "INCIDENT_ASSIGN";
    //工单抢单
    public static final String INCIDENT_SNATCH = "INCIDENT_SNATCH";
    //工单开始处理
    public static final String INCIDENT_PROCESSING = "INCIDENT_PROCESSING";
    //我的机构
    public static final String NEWS_ORGANIZATION = "NEWS_ORGANIZATION";
    //公司资讯
    public static final String NEWS_COMPANY = "NEWS_COMPANY";
    //社区资讯
    public static final String NEWS_COMMUNITY = "NEWS_COMMUNITY";
    //系统公告
    public static final String NEWS_PLATFORM = "NEWS_PLATFORM";
    //ERP资讯
    public static final String NEWS_ERP = "NEWS_ERP";
    //工作流程审批
    public static final String OFFICE_WORKFLOW = "OFFICE_WORKFLOW";
    //商品推荐
    public static final String GOODS_RECOMMAND = "GOODS_RECOMMAND";
    //系统默认消息
    public static final String NORMAL = "NORMAL";
}
