/*
 * Integer result codes for the network layer, carried by HttpException and read through
 * errorCode(). OK is 0 and every other constant is negative. The constants are grouped by hundreds
 * (-1xx, CERT_ in -2xx, -3xx, CACHE_ in -4xx, FTP_ in -6xx, DNS_ in -8xx and more), but the groups
 * are not declared in value order. HttpException.fromIOException and newAbortError choose from
 * these codes, so changing a mapping there changes the codes that callers receive.
 */
package com.uc.platform.base.service.net;

public class HttpErrorCode {
  /**
   * The only non-negative code. The shared HttpException.OK instance carries it, so a code below
   * zero is enough to mark a failure.
   */
  public static final int OK = 0;
  /**
   * fromIOException starts from this value. It returns it for an IOException, or a null one, that
   * matches none of the types it checks.
   */
  public static final int FAILED = -2;

  /** 请求被中断，取消 */
  public static final int ABORTED = -3;

  /** 请求参数错误 */
  public static final int INVALID_ARGUMENT = -4;

  /** 无效句柄 */
  public static final int INVALID_HANDLE = -5;

  /** 请求的文件未找到 */
  public static final int FILE_NOT_FOUND = -6;

  /** 请求超时 */
  public static final int TIMED_OUT = -7;

  /** 文件太大 */
  public static final int FILE_TOO_BIG = -8;

  /** 未知错误 */
  public static final int UNEXPECTED = -9;

  /** 访问被拒绝 */
  public static final int ACCESS_DENIED = -10;

  /** 请求没有实现 */
  public static final int NOT_IMPLEMENTED = -11;

  /** 资源不足 */
  public static final int INSUFFICIENT_RESOURCES = -12;

  /** 内存不足 */
  public static final int OUT_OF_MEMORY = -13;

  /** 上传文件已变更 */
  public static final int UPLOAD_FILE_CHANGED = -14;

  /** socket没有连接 */
  public static final int SOCKET_NOT_CONNECTED = -15;

  /** 文件已存在 */
  public static final int FILE_EXISTS = -16;

  /** 文件路径过长 */
  public static final int FILE_PATH_TOO_LONG = -17;

  /** 文件没有空间 */
  public static final int FILE_NO_SPACE = -18;

  /** 文件感染病毒 */
  public static final int FILE_VIRUS_INFECTED = -19;

  /** 请求被客户端拦截 */
  public static final int BLOCKED_BY_CLIENT = -20;

  /**
   * -21 is not declared in sequence; it appears as NETWORK_CHANGED just before the -100 block. The
   * -20 to -29 codes must therefore be read from both places.
   */
  public static final int BLOCKED_BY_ADMINISTRATOR = -22;
  public static final int SOCKET_IS_CONNECTED = -23;
  public static final int BLOCKED_ENROLLMENT_CHECK_PENDING = -24;
  public static final int UPLOAD_STREAM_REWIND_NOT_SUPPORTED = -25;

  /** 上下文已关闭 */
  public static final int CONTEXT_SHUT_DOWN = -26;

  public static final int BLOCKED_BY_RESPONSE = -27;

  public static final int BLOCKED_BY_XSS_AUDITOR = -28;

  /**
   * Last of the small codes. The next declared value jumps to -300, and the -100 and -200 blocks
   * come later in the class.
   */
  public static final int CLEARTEXT_NOT_PERMITTED = -29;

  /** 非uri string，url地址错误 */
  public static final int INVALID_URL = -300;

  /**
   * The -300 block runs from INVALID_URL, which fromIOException gives for a MalformedURLException,
   * to -372. Values such as -303 to -309, -313 to -319, -353, -359, -368 and -369 are left
   * unassigned.
   */
  public static final int DISALLOWED_URL_SCHEME = -301;

  /** 未知的scheme */
  public static final int UNKNOWN_URL_SCHEME = -302;

  public static final int TOO_MANY_REDIRECTS = -310;

  public static final int UNSAFE_REDIRECT = -311;

  public static final int UNSAFE_PORT = -312;

  public static final int INVALID_RESPONSE = -320;

  public static final int INVALID_CHUNKED_ENCODING = -321;

  public static final int METHOD_NOT_SUPPORTED = -322;

  public static final int UNEXPECTED_PROXY_AUTH = -323;

  public static final int EMPTY_RESPONSE = -324;

  /** 响应头过大 */
  public static final int RESPONSE_HEADERS_TOO_BIG = -325;

  /** 代理状态不OK */
  public static final int PAC_STATUS_NOT_OK = -326;

  public static final int PAC_SCRIPT_FAILED = -327;

  public static final int REQUEST_RANGE_NOT_SATISFIABLE = -328;

  /** 不合法的身份 */
  public static final int MALFORMED_IDENTITY = -329;

  public static final int CONTENT_DECODING_FAILED = -330;

  public static final int NETWORK_IO_SUSPENDED = -331;

  public static final int SYN_REPLY_NOT_RECEIVED = -332;

  public static final int ENCODING_CONVERSION_FAILED = -333;

  public static final int UNRECOGNIZED_FTP_DIRECTORY_LISTING_FORMAT = -334;

  public static final int INVALID_SPDY_STREAM = -335;

  public static final int NO_SUPPORTED_PROXIES = -336;

  public static final int SPDY_PROTOCOL_ERROR = -337;

  public static final int INVALID_AUTH_CREDENTIALS = -338;

  public static final int UNSUPPORTED_AUTH_SCHEME = -339;

  public static final int ENCODING_DETECTION_FAILED = -340;

  public static final int MISSING_AUTH_CREDENTIALS = -341;

  public static final int UNEXPECTED_SECURITY_LIBRARY_STATUS = -342;

  public static final int MISCONFIGURED_AUTH_ENVIRONMENT = -343;

  public static final int UNDOCUMENTED_SECURITY_LIBRARY_STATUS = -344;

  public static final int RESPONSE_BODY_TOO_BIG_TO_DRAIN = -345;

  public static final int RESPONSE_HEADERS_MULTIPLE_CONTENT_LENGTH = -346;

  public static final int INCOMPLETE_SPDY_HEADERS = -347;

  public static final int PAC_NOT_IN_DHCP = -348;

  public static final int RESPONSE_HEADERS_MULTIPLE_CONTENT_DISPOSITION = -349;

  public static final int RESPONSE_HEADERS_MULTIPLE_LOCATION = -350;

  public static final int SPDY_SERVER_REFUSED_STREAM = -351;

  public static final int SPDY_PING_FAILED = -352;

  public static final int CONTENT_LENGTH_MISMATCH = -354;

  public static final int INCOMPLETE_CHUNKED_ENCODING = -355;

  public static final int QUIC_PROTOCOL_ERROR = -356;

  public static final int RESPONSE_HEADERS_TRUNCATED = -357;

  public static final int QUIC_HANDSHAKE_FAILED = -358;

  public static final int SPDY_INADEQUATE_TRANSPORT_SECURITY = -360;

  public static final int SPDY_FLOW_CONTROL_ERROR = -361;

  public static final int SPDY_FRAME_SIZE_ERROR = -362;

  public static final int SPDY_COMPRESSION_ERROR = -363;

  public static final int PROXY_AUTH_REQUESTED_WITH_NO_CONNECTION = -364;

  public static final int HTTP_1_1_REQUIRED = -365;

  public static final int PROXY_HTTP_1_1_REQUIRED = -366;

  /** 代理脚本结束 */
  public static final int PAC_SCRIPT_TERMINATED = -367;

  /** 无效的HTTP响应 */
  public static final int INVALID_HTTP_RESPONSE = -370;

  /** 内容解码初始化失败 */
  public static final int CONTENT_DECODING_INIT_FAILED = -371;

  public static final int SPDY_RST_STREAM_NO_ERROR_RECEIVED = -372;

  /**
   * Opens the CACHE_ block, which fills -400 to -410 with no gaps and ends at
   * CACHE_AUTH_FAILURE_AFTER_READ.
   */
  public static final int CACHE_MISS = -400;

  /** 缓存读取错误 */
  public static final int CACHE_READ_FAILURE = -401;

  /** 缓存写错误 */
  public static final int CACHE_WRITE_FAILURE = -402;

  /** 操作不支持 */
  public static final int CACHE_OPERATION_NOT_SUPPORTED = -403;

  /** 缓存打开失败 */
  public static final int CACHE_OPEN_FAILURE = -404;

  /** 缓存创建失败 */
  public static final int CACHE_CREATE_FAILURE = -405;

  public static final int CACHE_RACE = -406;

  public static final int CACHE_CHECKSUM_READ_FAILURE = -407;

  public static final int CACHE_CHECKSUM_MISMATCH = -408;

  public static final int CACHE_LOCK_TIMEOUT = -409;

  /** 读取缓存后身份验证失败 */
  public static final int CACHE_AUTH_FAILURE_AFTER_READ = -410;

  /** 网络变化 */
  public static final int NETWORK_CHANGED = -21;

  /**
   * fromIOException returns this for a SocketException whose message contains "Connection refused"
   * (case-sensitive). The text is tested before any subtype, so a ConnectException carrying that
   * text lands here and not on CONNECTION_FAILED.
   */
  public static final int CONNECTION_CLOSED = -100;
  /**
   * Given for a SocketException whose whole message equals "Connection reset", ignoring case.
   */
  public static final int CONNECTION_RESET = -101;
  public static final int CONNECTION_REFUSED = -102;
  public static final int CONNECTION_ABORTED = -103;
  /**
   * Given for a ConnectException whose message matched none of the three texts that
   * fromIOException checks.
   */
  public static final int CONNECTION_FAILED = -104;
  /**
   * Given by fromIOException for any UnknownHostException.
   */
  public static final int NAME_NOT_RESOLVED = -105;

  /** 网络连接断开 */
  public static final int INTERNET_DISCONNECTED = -106;

  /** 安全错误： SSL 错误 */
  public static final int SSL_PROTOCOL_ERROR = -107;

  /** ip地址无效 */
  public static final int ADDRESS_INVALID = -108;

  /** 地址不可达 */
  public static final int ADDRESS_UNREACHABLE = -109;

  /** 需要SSL客户端认证证书 */
  public static final int SSL_CLIENT_AUTH_CERT_NEEDED = -110;

  /** Tunnel 连接错误 */
  public static final int TUNNEL_CONNECTION_FAILED = -111;

  /** 未启用任何SSL版本 */
  public static final int NO_SSL_VERSIONS_ENABLED = -112;

  /**
   * The -100 block continues to -173, with gaps that include -128, -132, -144, -146, -155, -157,
   * -158 and -165, so it is not a dense range.
   */
  public static final int SSL_VERSION_OR_CIPHER_MISMATCH = -113;

  public static final int SSL_RENEGOTIATION_REQUESTED = -114;

  /** 不支持验证代理 */
  public static final int PROXY_AUTH_UNSUPPORTED = -115;

  /** SSL重新协商时证书错误 */
  public static final int CERT_ERROR_IN_SSL_RENEGOTIATION = -116;

  /** 错误客户端认证证书 */
  public static final int BAD_SSL_CLIENT_AUTH_CERT = -117;

  /** 链接超时 */
  public static final int CONNECTION_TIMED_OUT = -118;

  /** HOST解析队列太长 */
  public static final int HOST_RESOLVER_QUEUE_TOO_LARGE = -119;

  /** Socks链接错误 */
  public static final int SOCKS_CONNECTION_FAILED = -120;

  /** Socks主机不可达 */
  public static final int SOCKS_CONNECTION_HOST_UNREACHABLE = -121;

  public static final int ALPN_NEGOTIATION_FAILED = -122;

  public static final int SSL_NO_RENEGOTIATION = -123;

  /** 写入字节数异常 */
  public static final int WINSOCK_UNEXPECTED_WRITTEN_BYTES = -124;

  /** 解压错误 */
  public static final int SSL_DECOMPRESSION_FAILURE_ALERT = -125;

  /** SSL记录MAC错误 */
  public static final int SSL_BAD_RECORD_MAC_ALERT = -126;

  /** 请求认证代理 */
  public static final int PROXY_AUTH_REQUESTED = -127;

  public static final int SSL_WEAK_SERVER_EPHEMERAL_DH_KEY = -129;

  public static final int PROXY_CONNECTION_FAILED = -130;

  public static final int MANDATORY_PROXY_CONFIGURATION_FAILED = -131;

  public static final int PRECONNECT_MAX_SOCKET_LIMIT = -133;

  public static final int SSL_CLIENT_AUTH_PRIVATE_KEY_ACCESS_DENIED = -134;

  public static final int SSL_CLIENT_AUTH_CERT_NO_PRIVATE_KEY = -135;

  public static final int PROXY_CERTIFICATE_INVALID = -136;

  public static final int NAME_RESOLUTION_FAILED = -137;

  /**
   * Given for a SocketException whose whole message equals "Permission denied", ignoring case.
   */
  public static final int NETWORK_ACCESS_DENIED = -138;

  public static final int TEMPORARILY_THROTTLED = -139;

  public static final int HTTPS_PROXY_TUNNEL_RESPONSE = -140;

  public static final int SSL_CLIENT_AUTH_SIGNATURE_FAILED = -141;

  public static final int MSG_TOO_BIG = -142;

  public static final int SPDY_SESSION_ALREADY_EXISTS = -143;

  public static final int WS_PROTOCOL_ERROR = -145;

  public static final int ADDRESS_IN_USE = -147;

  public static final int SSL_HANDSHAKE_NOT_COMPLETED = -148;

  public static final int SSL_BAD_PEER_PUBLIC_KEY = -149;

  public static final int SSL_PINNED_KEY_NOT_IN_CERT_CHAIN = -150;

  public static final int CLIENT_AUTH_CERT_TYPE_UNSUPPORTED = -151;

  public static final int ORIGIN_BOUND_CERT_GENERATION_TYPE_MISMATCH = -152;

  public static final int SSL_DECRYPT_ERROR_ALERT = -153;

  public static final int WS_THROTTLE_QUEUE_TOO_LARGE = -154;

  public static final int SSL_SERVER_CERT_CHANGED = -156;

  public static final int SSL_UNRECOGNIZED_NAME_ALERT = -159;

  public static final int SOCKET_SET_RECEIVE_BUFFER_SIZE_ERROR = -160;

  public static final int SOCKET_SET_SEND_BUFFER_SIZE_ERROR = -161;

  public static final int SOCKET_RECEIVE_BUFFER_SIZE_UNCHANGEABLE = -162;

  public static final int SOCKET_SEND_BUFFER_SIZE_UNCHANGEABLE = -163;

  public static final int SSL_CLIENT_AUTH_CERT_BAD_FORMAT = -164;

  public static final int ICANN_NAME_COLLISION = -166;

  public static final int SSL_SERVER_CERT_BAD_FORMAT = -167;

  public static final int CT_STH_PARSING_FAILED = -168;

  public static final int CT_STH_INCOMPLETE = -169;

  public static final int UNABLE_TO_REUSE_CONNECTION_FOR_PROXY_AUTH = -170;

  public static final int CT_CONSISTENCY_PROOF_PARSING_FAILED = -171;

  public static final int SSL_OBSOLETE_CIPHER = -172;

  /**
   * Last code of the -100 block. The declarations then jump to -901 and -902 before returning to
   * the -200 block.
   */
  public static final int WS_UPGRADE = -173;

  /**
   * Given for any SocketTimeoutException. fromIOException tests that type before
   * ConnectTimeoutException, which maps to CONNECTION_TIMED_OUT (-118).
   */
  public static final int READ_DATA_TIMEOUT = -901;

  /**
   * Shares the -900 range with READ_DATA_TIMEOUT and with the UCDC codes -911 and -912, which are
   * declared at the end of the class.
   */
  public static final int SYNC_REQUEST_TIMEOUT = -902;

  /** 证书通用名无效 */
  public static final int CERT_COMMON_NAME_INVALID = -200;

  /** 证书日期无效 */
  public static final int CERT_DATE_INVALID = -201;

  /**
   * The CERT_ block runs from -200 to -215, with -209 unassigned; CERT_END closes it.
   */
  public static final int CERT_AUTHORITY_INVALID = -202;

  /** 证书异常 */
  public static final int CERT_CONTAINS_ERRORS = -203;

  public static final int CERT_NO_REVOCATION_MECHANISM = -204;

  public static final int CERT_UNABLE_TO_CHECK_REVOCATION = -205;

  public static final int CERT_REVOKED = -206;

  public static final int CERT_INVALID = -207;

  public static final int CERT_WEAK_SIGNATURE_ALGORITHM = -208;

  public static final int CERT_NON_UNIQUE_NAME = -210;

  public static final int CERT_WEAK_KEY = -211;

  public static final int CERT_NAME_CONSTRAINT_VIOLATION = -212;

  public static final int CERT_VALIDITY_TOO_LONG = -213;

  public static final int CERTIFICATE_TRANSPARENCY_REQUIRED = -214;

  public static final int CERT_END = -215;

  /**
   * -501 to -503 form a block of three codes.
   */
  public static final int INSECURE_RESPONSE = -501;

  public static final int NO_PRIVATE_KEY_FOR_CERT = -502;

  public static final int ADD_USER_CERT_FAILED = -503;

  /**
   * FTP_ codes fill -601 to -607 without gaps.
   */
  public static final int FTP_FAILED = -601;

  public static final int FTP_SERVICE_UNAVAILABLE = -602;

  public static final int FTP_TRANSFER_ABORTED = -603;

  public static final int FTP_FILE_BUSY = -604;

  public static final int FTP_SYNTAX_ERROR = -605;

  public static final int FTP_COMMAND_NOT_SUPPORTED = -606;

  public static final int FTP_BAD_COMMAND_SEQUENCE = -607;

  /**
   * The -700 block runs from -701 to -714, with -711 unassigned.
   */
  public static final int PKCS12_IMPORT_BAD_PASSWORD = -701;

  public static final int PKCS12_IMPORT_FAILED = -702;

  public static final int IMPORT_CA_CERT_NOT_CA = -703;

  public static final int IMPORT_CERT_ALREADY_EXISTS = -704;

  public static final int IMPORT_CA_CERT_FAILED = -705;

  public static final int IMPORT_SERVER_CERT_FAILED = -706;

  public static final int PKCS12_IMPORT_INVALID_MAC = -707;

  public static final int PKCS12_IMPORT_INVALID_FILE = -708;

  public static final int PKCS12_IMPORT_UNSUPPORTED = -709;

  public static final int KEY_GENERATION_FAILED = -710;

  public static final int PRIVATE_KEY_EXPORT_FAILED = -712;

  public static final int SELF_SIGNED_CERT_GENERATION_FAILED = -713;

  public static final int CERT_DATABASE_CHANGED = -714;

  /**
   * DNS_ codes fill -800 to -806.
   */
  public static final int DNS_MALFORMED_RESPONSE = -800;

  public static final int DNS_SERVER_REQUIRES_TCP = -801;

  /**
   * fromIOException also gives this for a NoRouteToHostException whose message matched none of its
   * texts.
   */
  public static final int DNS_SERVER_FAILED = -802;

  public static final int DNS_TIMED_OUT = -803;

  public static final int DNS_CACHE_MISS = -804;

  public static final int DNS_SEARCH_EMPTY = -805;

  public static final int DNS_SORT_ERROR = -806;

  /**
   * The -3055 to -3059 codes are declared before -3050 to -3054; together the two sets fill -3050
   * to -3059.
   */
  public static final int ATTACK_DNS_NEED_FORWARD = -3055;

  public static final int ATTACK_HEADER_NEED_FORWARD = -3056;

  public static final int ATTACK_VENDOR_NEED_FORWARD = -3057;

  public static final int ATTACK_UNKNOWN_NEED_FORWARD = -3058;

  public static final int ATTACK_UNKNOWN_NEED_FORWARD_ONCE = -3059;

  public static final int BACKGROUND_NETOFF = -3050;
  public static final int GZ2_CHECK_ERROR = -3051;
  public static final int GZ2_CHECK_ERROR_NEED_FORWARD = -3052;
  public static final int GZ2_NO_GZHEADER_NEED_FORWARD = -3053;
  public static final int GZ2_CHECK_PENDING_FOR_BODY = -3054;

  /**
   * UCDC response errors
   */
  public static final int UCDC_RESPONSE_EMPTY = -911;
  /**
   * Together with UCDC_RESPONSE_EMPTY it takes -911 and -912, kept apart from -901 and -902, which
   * are declared earlier.
   */
  public static final int UCDC_RESPONSE_JSON_INVALID = -912;
}
