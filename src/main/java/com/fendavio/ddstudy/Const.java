/*
 * Holds the app's shared settings as static fields: the app id, font sizes, the request and result
 * code pairs passed between screens, and screen metrics. The code pairs come in groups: filter
 * 1/2/3, forgotten password 4/5/6, settings 20/21/22, and charts 10/11 with the self-pick pair
 * 100/110. Random star-map font sizes fall in the range from 18 up to but not including 26. The
 * screen width, height and density are not set here, so they stay zero until something assigns
 * them.
 */
package com.fendavio.ddstudy;

public class Const {
    /**
     * 程序Id
     */
    public static int appId = 3;

    public static String Imei;

    /**
     * 默认字体大小
     */
    public static int defaultFontSize = 20;

    /**
     * 星图（种类、条目）随机字体大小的下限
     */
    public static int stellarMinFontSize = 18;

    /**
     * 星图随机字体大小的上限（不含），须大于下限
     */
    public static int stellarMaxFontSize = 26;

    /**
     * 表示启动筛选界面时发送的请求码
     */
    public static final int FILTER_REQUEST_CODE = 1;
    /**
     * 表示筛选界面确定后返回时的状态码
     */
    public static final int FILTER_RESULT_OK = 2;

    /**
     * 表示筛选界面取消后返回时的状态码
     */
    public static final int FILTER_RESULT_CANCEL = 3;

    /**
     * 表示图表界面启动时发送的请求码
     */
    public static final int CHARTS_REQUEST_CODE = 10;

    /**
     * 表示图表界面确定后返回时的状态码
     */
    public static final int CHARTS_RESULT_OK = 11;
    /**
     * 表示图表界面自选时发送的请求码
     */
    public static final int CHARTS_ZIXUAN_CODE = 100;

    /**
     * 表示图表界面自选后返回时的状态码
     */
    public static final int CHARTS_ZIXUAN_OK = 110;

    /**
     * 忘记密码时发送的请求码
     */
    public static final int FORGETPWD_REQUEST_CODE = 4;

    /**
     * 忘记密码之后返回时的状态码
     */
    public static final int FORGETPWD_RESULT_OK = 5;
    /**
     * 忘记密码取消后返回时的状态码
     */
    public static final int FORGETPWD_RESULT_CANCEL = 6;

    /**
     * 设置程序时发送的请求码
     */
    public static final int SETTINGS_REQUEST_CODE = 20;

    /**
     * 设置程序之后返回时的状态码
     */
    public static final int SETTINGS_RESULT_OK = 21;
    /**
     * 设置程序取消后返回时的状态码
     */
    public static final int SETTINGS_RESULT_CANCEL = 22;


    /**
     * 表示屏幕的宽度
     */
    public static int screenWidth;

    /**
     * 表示屏幕的高度
     */
    public static int screenHeight;

    /**
     * 表示屏密度比例，用于将dp转为具体像素
     */
    public static float screenDensity;
}
