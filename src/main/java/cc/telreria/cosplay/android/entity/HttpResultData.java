package cc.telreria.cosplay.android.entity;

/**
 * 网络请求结果
 */
public class HttpResultData {
	/**
	 * Fields are public and mutable; callers read and write them directly.
	 */
	public String strResult = null;// http get请求结果
	public int arg1 = 0;// arg1
	public int arg2 = 0;// arg2
	public int arg_for_tag = 0;
	public String str1 = null;
	public Object obj = null;
	public Object obj2 = null;
	public Object obj3 = null;
	public Object obj4 = null;
	/**
	 * The two flags are separate: the HTTP call can succeed while JSON parsing still fails.
	 */
	public boolean httpStatusOK = false;// 判断 http请求是否成功
	public boolean parseJsonOK = false;// 判断 JSON解析是否成功
	/**
	 * Zero means no error code was recorded; compare against the constants below.
	 */
	public int errorCode = 0;
	public String errorMsg = null;// 错误信息

	public HttpResultData() {

	}

	/**
	 * 
	 * @param strResult
	 *            http get请求结果
	 * @param isOK
	 *            判断 http请求是否成功
	 */
	public HttpResultData(String strResult, boolean isOK) {
		// Leaves parseJsonOK false and errorCode 0; callers set them after parsing.
		this.strResult = strResult;
		this.httpStatusOK = isOK;
	}

	/**
	 * 网络未知错误
	 */
	public static final int ERROR_UNKNOWN = 1000;

	/**
	 * 网络请求超时
	 */
	public static final int ERROR_HTTP_TIMEOUT = 1002;

	/**
	 * 未知错误
	 */
	public static final int ERROR_OTHER = 1001;

	/**
	 * 服务器错误
	 */
	public static final int ERROR_HTTP_SERVER_ERROR = 1003;

	/**
	 * unkown host
	 */
	public static final int ERROR_HTTP_UNKNOWN_HOST = 1004;

	/**
	 * JSON解析错误
	 */
	public static final int ERROR_PARSE = 1014;
	/**
	 * 授权异常
	 */
	public static final int OAUTH_ERROR = 2000;
	/**
	 * 无网络连接
	 */
	public static final int NOT_ON_NETWORK = 2001;
	/**
	 * 该邮箱已被注册
	 */
	public static final int EMAIL_ALREADY_EXISTS = 20001;
	/**
	 * 该用户名已存在
	 */
	public static final int USERNAME_ALREADY_EXISTS = 20002;
	/**
	 * 该昵称已存在
	 */
	public static final int NICKNAME_ALREADY_EXISTS = 20003;
	/**
	 * 无昵称长度
	 */
	public static final int USER_NC_NO_LENG = 20006;
	/**
	 * 用户不存在
	 */
	public static final int USER_DOES_NOT_EXIST = 20015;
	/**
	 * 密码必须8位数
	 */
	public static final int PASSWORD_LENGTH_MUST_8 = 20016;
}
