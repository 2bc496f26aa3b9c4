package com.ralnevio.yuewuhe.core.http;

/**
 * 网络请求配置：接口地址、请求方式、超时、缓存目录。
 * <p>
 * 接口地址是一个设置：调用方传入的地址为空时用 {@link #DEFAULT_API_URL}；
 * Java 系统属性 {@value #API_URL_PROPERTY} 有值时替换所有地址(测试和启动命令用它指向本机的替身服务器)。
 */
public class HttpConfig {

	/**
	 * 请求方式
	 */
	public enum RequestMode {
		/**
		 * 应用的 SOAP 接口服务(apiserver)。报文格式见 data.helper.HttpHelper 顶部说明。
		 */
		SOAP
	}

	/**
	 * 默认接口地址
	 */
	public static final String DEFAULT_API_URL = "https://www.appserver.example/openapi/soap/apiserver_1city.php?wsdl";

	/**
	 * 替换接口地址的系统属性名
	 */
	public static final String API_URL_PROPERTY = "yuewuhe.api.url";

	/**
	 * 连接超时(毫秒)
	 */
	public static int connectTimeout = 15000;

	/**
	 * 读取超时(毫秒)
	 */
	public static int readTimeout = 30000;

	/**
	 * 请求缓存目录，相对于应用的缓存目录(Context.getCacheDir())
	 */
	public static String cacheDir = "HttpCache";

	/**
	 * 实际请求的接口地址：系统属性优先，其次调用方传入的地址，都没有时用默认地址
	 */
	public static String resolveApiUrl(String url) {
		String configured = System.getProperty(API_URL_PROPERTY);
		if (configured != null && configured.trim().length() > 0) {
			return configured.trim();
		}
		if (url == null || url.trim().length() == 0) {
			return DEFAULT_API_URL;
		}
		return url;
	}
}
