package com.uc.base.net.unet;

/**
 * Network errors that can be returned by HTTP requests.
 */
public class HttpErrorCode {

    // OK (no error)
    public static final int OK = 0;

    // A generic failure occurred.
    public static final int FAILED = -2;

    // the request is cancelled by user.
    public static final int ABORTED = -3;

    // An invalid argument was specified
    public static final int INVALID_ARGUMENT = -4;

    // An invalid handle value was specified.
    public static final int INVALID_HANDLE = -5;

    // The file could not found.
    public static final int FILE_NOT_FOUND = -6;

    // An operation timed out.
    public static final int TIMED_OUT = -7;

    // The file is too large.
    public static final int FILE_TOO_BIG = -8;

    // An unexpected error. This may be caused by a programming mistake or an
    // invalid assumption.
    public static final int UNEXPECTED = -9;

    // Permission to access a resource, other than the network, was denied.
    public static final int ACCESS_DENIED = -10;

    // The operation failed because of unimplemented functionality.
    public static final int NOT_IMPLEMENTED = -11;

    // There were not enough resources to complete the operation.
    public static final int INSUFFICIENT_RESOURCES = -12;

    // Memory allocation failed.
    public static final int OUT_OF_MEMORY = -13;

    // The file upload failed because the file's modification time was different
    // from the expectation.
    public static final int UPLOAD_FILE_CHANGED = -14;

    // The socket is not connected.
    public static final int SOCKET_NOT_CONNECTED = -15;

    // The file already exists.
    public static final int FILE_EXISTS = -16;

    // The path or file name is too long.
    public static final int FILE_PATH_TOO_LONG = -17;

    // Not enough room left on the disk.
    public static final int FILE_NO_SPACE = -18;

    // The file has a virus.
    public static final int FILE_VIRUS_INFECTED = -19;

    // The client chose to block the request.
    public static final int BLOCKED_BY_CLIENT = -20;

    // The network changed.
    public static final int NETWORK_CHANGED = -21;

    // The request was blocked by the URL blacklist configured by the domain
    // administrator.
    public static final int BLOCKED_BY_ADMINISTRATOR = -22;

    // The socket is already connected.
    public static final int SOCKET_IS_CONNECTED = -23;

    // The request was blocked because the forced reenrollment check is pending.
    public static final int BLOCKED_ENROLLMENT_CHECK_PENDING = -24;

    // The upload failed because the upload stream needed to be re-read, due to
    // a retry or a redirect, but the upload stream doesn't support that
    // operation.
    public static final int UPLOAD_STREAM_REWIND_NOT_SUPPORTED = -25;

    // The request failed because the URLRequestContext is shutting down, or has
    // been shut down.
    public static final int CONTEXT_SHUT_DOWN = -26;

    // The request was blocked by the response to a HEAD or OPTIONS request
    // which did not explicitly allow it.
    public static final int BLOCKED_BY_RESPONSE = -27;

    // The request was blocked by XSS auditor.
    public static final int BLOCKED_BY_XSS_AUDITOR = -28;

    // Cleartext-requests are disabled by configuration.
    public static final int CLEARTEXT_NOT_PERMITTED = -29;

    // A connection was closed (corresponding to a TCP FIN).
    public static final int CONNECTION_CLOSED = -100;

    // A connection was reset (corresponding to a TCP RST).
    public static final int CONNECTION_RESET = -101;

    // A connection attempt was refused.
    public static final int CONNECTION_REFUSED = -102;

    // A connection timed out as a result of not receiving an ACK for data sent.
    // This can include a FIN packet that did not get ACK'd.
    public static final int CONNECTION_ABORTED = -103;

    // A connection attempt failed.
    public static final int CONNECTION_FAILED = -104;

    // The host name could not be resolved.
    public static final int NAME_NOT_RESOLVED = -105;

    // The Internet connection has been lost.
    public static final int INTERNET_DISCONNECTED = -106;

    // An SSL protocol error occurred.
    public static final int SSL_PROTOCOL_ERROR = -107;

    // The IP address or port number is invalid (e.g., cannot connect to the IP
    // address 0 or the port 0).
    public static final int ADDRESS_INVALID = -108;

    // The IP address is unreachable. This usually means that there is no route
    // to the specified host or network.
    public static final int ADDRESS_UNREACHABLE = -109;

    // The server requested a client certificate for SSL client authentication.
    public static final int SSL_CLIENT_AUTH_CERT_NEEDED = -110;

    // A tunnel connection through the proxy could not be established.
    public static final int TUNNEL_CONNECTION_FAILED = -111;

    // No SSL protocol versions are enabled.
    public static final int NO_SSL_VERSIONS_ENABLED = -112;

    // The client and server don't support a common SSL protocol version or
    // cipher suite.
    public static final int SSL_VERSION_OR_CIPHER_MISMATCH = -113;

    // The server requested a renegotiation (rehandshake).
    public static final int SSL_RENEGOTIATION_REQUESTED = -114;

    // The proxy requested authentication (for tunnel establishment) with an
    // unsupported method.
    public static final int PROXY_AUTH_UNSUPPORTED = -115;

    // During SSL renegotiation (rehandshake), the server sent a certificate
    // with an error.
    //
    // Note: this error is not in the -2xx range so that it won't be handled as
    // a certificate error.
    public static final int CERT_ERROR_IN_SSL_RENEGOTIATION = -116;

    // The SSL client auth certificate could not be imported, or neither an
    // override certificate nor a channel ID are present.
    public static final int BAD_SSL_CLIENT_AUTH_CERT = -117;

    // A connection attempt timed out.
    public static final int CONNECTION_TIMED_OUT = -118;

    // There are too many pending DNS resolves, so a request in the queue was
    // aborted.
    public static final int HOST_RESOLVER_QUEUE_TOO_LARGE = -119;

    // Failed establishing a connection to the SOCKS proxy server for a target
    // host.
    public static final int SOCKS_CONNECTION_FAILED = -120;

    // The SOCKS proxy was unable to connect to any IP address associated with
    // the destination hostname.
    public static final int SOCKS_CONNECTION_HOST_UNREACHABLE = -121;

    // The requested URL was an alternate service with an alternate URL scheme,
    // and ALPN was not able to negotiate HTTP/2 (or QUIC).
    public static final int ALPN_NEGOTIATION_FAILED = -122;

    // SSL renegotiation was refused.
    public static final int SSL_NO_RENEGOTIATION = -123;

    // There was an error in the underlying Windows TCP layer. Specifically
    // (apparently) on TCP sockets, a send() which sends too much data in one
    // operation can generate this error.
    public static final int WINSOCK_UNEXPECTED_WRITTEN_BYTES = -124;

    // The peer sent an SSL decompression_failure alert.
    public static final int SSL_DECOMPRESSION_FAILURE_ALERT = -125;

    // The peer sent a record with a bad record MAC.
    public static final int SSL_BAD_RECORD_MAC_ALERT = -126;

    // The proxy requested authentication (for tunnel establishment).
    public static final int PROXY_AUTH_REQUESTED = -127;

    // The server's Diffie-Hellman parameter uses an unsafe number of bits, less
    // than the minimum required size.
    public static final int SSL_WEAK_SERVER_EPHEMERAL_DH_KEY = -129;

    // Could not create a connection to the proxy server.
    public static final int PROXY_CONNECTION_FAILED = -130;

    // A mandatory proxy configuration could not be used.
    public static final int MANDATORY_PROXY_CONFIGURATION_FAILED = -131;

    /**
     * The client certificate's private key could not be accessed.
     */
    public static final int SSL_CLIENT_AUTH_PRIVATE_KEY_ACCESS_DENIED = -134;

    /**
     * The client certificate has no matching private key.
     */
    public static final int SSL_CLIENT_AUTH_CERT_NO_PRIVATE_KEY = -135;

    /**
     * The certificate presented by an HTTPS proxy was invalid.
     */
    public static final int PROXY_CERTIFICATE_INVALID = -136;

    /**
     * Name resolution failed for a reason other than the name not existing.
     */
    public static final int NAME_RESOLUTION_FAILED = -137;

    /**
     * An HTTPS proxy answered a tunnel request with a response the request cannot use.
     */
    public static final int HTTPS_PROXY_TUNNEL_RESPONSE = -140;

    /**
     * Signing with the client certificate's private key failed.
     */
    public static final int SSL_CLIENT_AUTH_SIGNATURE_FAILED = -141;

    /**
     * The message was too big for the transport.
     */
    public static final int MSG_TOO_BIG = -142;

    /**
     * A SPDY session for this key already exists.
     */
    public static final int SPDY_SESSION_ALREADY_EXISTS = -143;

    /**
     * The WebSocket protocol was violated.
     */
    public static final int WS_PROTOCOL_ERROR = -145;

    /**
     * The SSL handshake had not completed when it was needed.
     */
    public static final int SSL_HANDSHAKE_NOT_COMPLETED = -148;

    /**
     * The peer's public key was rejected.
     */
    public static final int SSL_BAD_PEER_PUBLIC_KEY = -149;

    /**
     * No key in the server's chain matched a pinned key.
     */
    public static final int SSL_PINNED_KEY_NOT_IN_CERT_CHAIN = -150;

    /**
     * The server asked for a client certificate type that is not supported.
     */
    public static final int CLIENT_AUTH_CERT_TYPE_UNSUPPORTED = -151;

    /**
     * The generated origin-bound certificate type did not match the request.
     */
    public static final int ORIGIN_BOUND_CERT_GENERATION_TYPE_MISMATCH = -152;

    /**
     * The peer sent an SSL decrypt_error alert.
     */
    public static final int SSL_DECRYPT_ERROR_ALERT = -153;

    /**
     * Too many WebSocket connections are queued behind throttling.
     */
    public static final int WS_THROTTLE_QUEUE_TOO_LARGE = -154;

    /**
     * The server certificate differed from the one seen earlier on this connection.
     */
    public static final int SSL_SERVER_CERT_CHANGED = -156;

    /**
     * The peer sent an SSL unrecognized_name alert.
     */
    public static final int SSL_UNRECOGNIZED_NAME_ALERT = -159;

    /**
     * Setting the socket receive buffer size failed.
     */
    public static final int SOCKET_SET_RECEIVE_BUFFER_SIZE_ERROR = -160;

    /**
     * Setting the socket send buffer size failed.
     */
    public static final int SOCKET_SET_SEND_BUFFER_SIZE_ERROR = -161;

    /**
     * The socket receive buffer size could not be changed.
     */
    public static final int SOCKET_RECEIVE_BUFFER_SIZE_UNCHANGEABLE = -162;

    /**
     * The socket send buffer size could not be changed.
     */
    public static final int SOCKET_SEND_BUFFER_SIZE_UNCHANGEABLE = -163;

    /**
     * The client certificate is in a format that cannot be used.
     */
    public static final int SSL_CLIENT_AUTH_CERT_BAD_FORMAT = -164;

    /**
     * The host name resolved to an address reserved for name collisions.
     */
    public static final int ICANN_NAME_COLLISION = -166;

    /**
     * The server selected a cipher that is no longer accepted.
     */
    public static final int SSL_OBSOLETE_CIPHER = -172;

    /**
     * Marks a WebSocket upgrade rather than a plain failure.
     */
    public static final int WS_UPGRADE = -173;

    // Certificate error codes

    // The server responded with a certificate whose common name did not match
    // the host name. This could mean:
    //
    // * An attacker has redirected our traffic to his server and is presenting
    // a certificate for which he knows the private key.
    //
    // * The server is misconfigured and responding with the wrong cert.
    //
    // * The user is on a wireless network and is being redirected to the
    // network's login page.
    //
    // * The OS has used a DNS search suffix and the server doesn't have
    // a certificate for the abbreviated name in the address bar.
    //
    public static final int CERT_COMMON_NAME_INVALID = -200;

    // The server responded with a certificate that, by our clock, appears to
    // either not yet be valid or to have expired. This could mean:
    //
    // * An attacker is presenting an old certificate which they have
    // managed to obtain the private key for.
    //
    // * The server is misconfigured and is not presenting a valid cert.
    //
    // * Our clock is wrong.
    //
    public static final int CERT_DATE_INVALID = -201;

    // The server responded with a certificate that is signed by an authority
    // we don't trust. The could mean:
    //
    // * An attacker has substituted the real certificate for a cert that
    // contains his public key and is signed by his cousin.
    //
    // * The server operator has issued themselves a certificate not from a
    // publicly trusted issuer.
    public static final int CERT_AUTHORITY_INVALID = -202;

    // The server responded with a certificate that contains errors.
    public static final int CERT_CONTAINS_ERRORS = -203;

    // The certificate has no mechanism for determining if it is revoked. In
    // effect, this certificate cannot be revoked.
    public static final int CERT_NO_REVOCATION_MECHANISM = -204;

    // Revocation information for the security certificate for this site is not
    // available. This could mean:
    //
    // * An attacker has compromised the private key in the certificate and is
    // blocking our attempt to find out that the cert was revoked.
    //
    // * The certificate is unrevoked, but the revocation server is busy or
    // unavailable.
    //
    public static final int CERT_UNABLE_TO_CHECK_REVOCATION = -205;

    // The server responded with a certificate has been revoked.
    public static final int CERT_REVOKED = -206;

    // The server responded with a certificate that is invalid.
    public static final int CERT_INVALID = -207;

    // The server responded with a certificate that is signed using a weak
    // signature algorithm.
    public static final int CERT_WEAK_SIGNATURE_ALGORITHM = -208;

    // The host name specified in the certificate is not unique.
    public static final int CERT_NON_UNIQUE_NAME = -210;

    // The server responded with a certificate that contains a weak key (e.g.
    // a too-small RSA key).
    public static final int CERT_WEAK_KEY = -211;

    // The certificate claimed DNS names that are disallowed by name constraints
    // in the CA's certificates.
    public static final int CERT_NAME_CONSTRAINT_VIOLATION = -212;

    // The certificate has a validity period longer than the maximum permitted.
    public static final int CERT_VALIDITY_TOO_LONG = -213;

    // Certificate Transparency was required but not satisfied.
    public static final int CERTIFICATE_TRANSPARENCY_REQUIRED = -214;

    // The value immediately past the last certificate error code.
    public static final int CERT_END = -215;

    /**
     * The response was rejected because its security state was not acceptable.
     */
    public static final int INSECURE_RESPONSE = -501;

    /**
     * No private key was found for the certificate.
     */
    public static final int NO_PRIVATE_KEY_FOR_CERT = -502;

    // Add user-added certificate to system trusted root certificate storage
    // failed.
    public static final int ADD_USER_CERT_FAILED = -503;

    // ERR_CACHE_MISS is returned when a request can only be satisfied from the
    // cache, but the cache does not have an entry for the given resource.
    public static final int CACHE_MISS = -400;

    // ERR_CACHE_READ_FAILURE is returned when we were not able to read from the
    // cache.
    public static final int CACHE_READ_FAILURE = -401;

    /**
     * Writing an entry to the cache failed.
     */
    public static final int CACHE_WRITE_FAILURE = -402;

    /**
     * The cache does not support the requested operation.
     */
    public static final int CACHE_OPERATION_NOT_SUPPORTED = -403;

    /**
     * Opening a cache entry failed.
     */
    public static final int CACHE_OPEN_FAILURE = -404;

    /**
     * Creating a cache entry failed.
     */
    public static final int CACHE_CREATE_FAILURE = -405;

    /**
     * Several cache operations raced on the same entry.
     */
    public static final int CACHE_RACE = -406;

    // The checksum of cached data could not be read.
    public static final int CACHE_CHECKSUM_READ_FAILURE = -407;

    // The checksum of cached data doesn't match the stored checksum for the
    // data.
    public static final int CACHE_CHECKSUM_MISMATCH = -408;

    // ERR_CACHE_LOCK_TIMEOUT is returned when we took too long to acquire a
    // lock on a resource in the cache. Caches should not return this error for
    // resources that are expected to be locked for very short time periods.
    public static final int CACHE_LOCK_TIMEOUT = -409;

    // ERR_CACHE_AUTH_FAILURE_AFTER_READ is returned when authentication
    // succeeded when the data was written but cached data appeared before we
    // finished reading, making authentication impossible afterwards.
    public static final int CACHE_AUTH_FAILURE_AFTER_READ = -410;

    // The FTP commands were sent in an invalid order.
    public static final int FTP_BAD_COMMAND_SEQUENCE = -607;

    // ERR_PRECONNECT_MAX_SOCKET_LIMIT is returned when the preconnect socket
    // limit is reached.
    public static final int PRECONNECT_MAX_SOCKET_LIMIT = -133;

    // ERR_TEMPORARY_BACKOFF is a transient error, and could be emitted in cases
    // such as the hostname having been blackholed for a short period of time
    // before;
    // additional requests are likely to be fail fast. Applications may
    // implement
    // exponential backoff retry-strategies, rather than fixed-delays.
    public static final int TEMPORARILY_THROTTLED = -139;

    // Permission to access the network was denied.
    public static final int NETWORK_ACCESS_DENIED = -138;

    // for UC extension message loop state error
    public static final int SDK_CALLBACK_ERROR = -1000;

    // 网络读接口期间，Buffer内容被修改
    public static final int SDK_READ_BUFFER_MODIFIED = -1001;

    // 网络写接口期间，Buffer内容被修改
    public static final int SDK_WRITE_BUFFER_ERROR = -1002;

    // SDK请求过程中，底层错误导致的请求被Abort，此处用于通知上层请求因底层取消而导致NetException异常
    public static final int SDK_UPLOAD_ERROR = -1003;

    // 流同步请求中Abort(网络切换,背景网络断开等导致任务队列被清空)
    public static final int SDK_SYNC_REQUEST_THREAD_ABORT = -1004;

    // 同步请求中上层长时间没有消费响应流
    public static final int SDK_SYNC_STREAM_NOT_READ_TIMEOUT = -1005;

    // 同步请求中等待响应的时间大于同步请求的超时时间 , 有可能是等待网络唤醒时间太长所致
    public static final int SDK_SYNC_READ_WAIT_TIME_OUT = -1006;

    // 同步请求中, 等待响应时线程被中断
    public static final int SDK_SYNC_READ_THREAD_INTERRUPTTED = -1007;

    /**
     * Raised for SocketTimeoutException, which fromIOException treats as a read timeout, as
     * opposed to CONNECTION_TIMED_OUT.
     */
    public static final int READ_DATA_TIMEOUT = -901;

    /**
     * A synchronous request ran past its overall timeout.
     */
    public static final int SYNC_REQUEST_TIMEOUT = -902;

    /**
     * The -911 and -912 pair report an empty or non-JSON body from the UCDC service.
     */
    public static final int UCDC_RESPONSE_EMPTY = -911;

    public static final int UCDC_RESPONSE_JSON_INVALID = -912;

    /**
     * The -3xx codes cover URL, redirect, response parsing, auth and proxy script failures;
     * fromIOException maps MalformedURLException here.
     */
    public static final int INVALID_URL = -300;

    public static final int DISALLOWED_URL_SCHEME = -301;

    public static final int UNKNOWN_URL_SCHEME = -302;

    public static final int TOO_MANY_REDIRECTS = -310;

    public static final int UNSAFE_REDIRECT = -311;

    public static final int UNSAFE_PORT = -312;

    public static final int INVALID_RESPONSE = -320;

    public static final int INVALID_CHUNKED_ENCODING = -321;

    public static final int METHOD_NOT_SUPPORTED = -322;

    public static final int UNEXPECTED_PROXY_AUTH = -323;

    public static final int EMPTY_RESPONSE = -324;

    public static final int RESPONSE_HEADERS_TOO_BIG = -325;

    public static final int PAC_STATUS_NOT_OK = -326;

    public static final int PAC_SCRIPT_FAILED = -327;

    public static final int REQUEST_RANGE_NOT_SATISFIABLE = -328;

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

    public static final int RESPONSE_HEADERS_TRUNCATED = -357;

    public static final int SPDY_INADEQUATE_TRANSPORT_SECURITY = -360;

    public static final int SPDY_FLOW_CONTROL_ERROR = -361;

    public static final int SPDY_FRAME_SIZE_ERROR = -362;

    public static final int SPDY_COMPRESSION_ERROR = -363;

    public static final int PROXY_AUTH_REQUESTED_WITH_NO_CONNECTION = -364;

    public static final int HTTP_1_1_REQUIRED = -365;

    public static final int PROXY_HTTP_1_1_REQUIRED = -366;

    public static final int PAC_SCRIPT_TERMINATED = -367;

    public static final int INVALID_HTTP_RESPONSE = -370;

    public static final int CONTENT_DECODING_INIT_FAILED = -371;

    public static final int SPDY_RST_STREAM_NO_ERROR_RECEIVED = -372;

    /**
     * The -6xx codes are FTP failures; FTP_BAD_COMMAND_SEQUENCE above is in the same range.
     */
    public static final int FTP_FAILED = -601;

    public static final int FTP_SERVICE_UNAVAILABLE = -602;

    public static final int FTP_TRANSFER_ABORTED = -603;

    public static final int FTP_FILE_BUSY = -604;

    public static final int FTP_SYNTAX_ERROR = -605;

    public static final int FTP_COMMAND_NOT_SUPPORTED = -606;

    /**
     * The -7xx codes cover certificate import, key generation and the certificate database.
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
     * The -8xx codes are DNS resolver failures.
     */
    public static final int DNS_MALFORMED_RESPONSE = -800;

    public static final int DNS_SERVER_REQUIRES_TCP = -801;

    public static final int DNS_SERVER_FAILED = -802;

    /**
     * Distinct from NAME_NOT_RESOLVED; this is the resolver itself timing out.
     */
    public static final int DNS_TIMED_OUT = -803;

    public static final int DNS_CACHE_MISS = -804;

    public static final int DNS_SEARCH_EMPTY = -805;

    public static final int DNS_SORT_ERROR = -806;

    // The server responded with a certificate that has a missing or unknown
    // named curve
    // or that has invalid/unknown parameters.
    public static final int SSL_SERVER_CERT_BAD_FORMAT = -167;

    // Certificate Transparency: Received a signed tree head that failed to
    // parse.
    public static final int CT_STH_PARSING_FAILED = -168;

    // Certificate Transparency: Received a tree head without
    // currently-acceptable SCT(s).
    public static final int CT_STH_INCOMPLETE = -169;

    // The connection could not be reused to establish a new tunnel for proxy
    // authentication.
    public static final int UNABLE_TO_REUSE_CONNECTION_FOR_PROXY_AUTH = -170;

    // Certificate Transparency: Couldn't parse a consistency proof.
    public static final int CT_CONSISTENCY_PROOF_PARSING_FAILED = -171;

    // A QUIC protocol error occurred.
    public static final int QUIC_PROTOCOL_ERROR = -356;

    // The QUIC crypto handshake failed.
    public static final int QUIC_HANDSHAKE_FAILED = -358;

    // The local address is already in use.
    public static final int ADDRESS_IN_USE = -147;

    /**
     * The -3055 to -3059 codes all carry the NEED_FORWARD flag in their names;
     * ATTACK_UNKNOWN_NEED_FORWARD_ONCE below differs in not keeping state.
     */
    public static final int ATTACK_DNS_NEED_FORWARD = -3055;

    public static final int ATTACK_HEADER_NEED_FORWARD = -3056;

    public static final int ATTACK_VENDOR_NEED_FORWARD = -3057;

    public static final int ATTACK_UNKNOWN_NEED_FORWARD = -3058;

    // 仅仅在出现未接受的新的安全错误时使用，使用一次，不记录状态
    public static final int ATTACK_UNKNOWN_NEED_FORWARD_ONCE = -3059;

    /**
     * The -3051 to -3054 codes report GZ2 body checks; -3054 means the check waits on the body
     * rather than having failed.
     */
    public static final int GZ2_CHECK_ERROR = -3051;

    public static final int GZ2_CHECK_ERROR_NEED_FORWARD = -3052;

    public static final int GZ2_NO_GZHEADER_NEED_FORWARD = -3053;

    public static final int GZ2_CHECK_PENDING_FOR_BODY = -3054;

    // The network is off while the app is in the background.
    public static final int BACKGROUND_NETOFF = -3050;
}
