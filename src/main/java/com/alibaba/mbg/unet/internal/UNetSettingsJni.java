package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

/**
 * Every member is a static native method, so this class holds no Java-side state. Each value lives
 * in the native library, and the Java code does no validation, conversion or caching. The class
 * and method names must stay in step with the native side. Renaming, moving or re-signing any
 * method breaks its JNI binding, and the first call then fails with UnsatisfiedLinkError. The same
 * error comes from any call made before the native library is loaded.
 */
@JNINamespace
@Api
public class UNetSettingsJni {

    // Getter and Setter for screen_width
    @NativeClassQualifiedName
    public static native long native_screen_width();
    /**
     * Integer settings cross the boundary as jlong, a signed 64-bit value. Java applies no range
     * check, so negative or very large values reach native code as given. Changing the Java type
     * to int would change the JNI signature and break the binding.
     */
    @NativeClassQualifiedName
    public static native void native_set_screen_width(long /* jlong */ screen_width);

    // Getter and Setter for screen_height
    @NativeClassQualifiedName
    public static native long native_screen_height();
    @NativeClassQualifiedName
    public static native void native_set_screen_height(long /* jlong */ screen_height);

    // Getter and Setter for os
    @NativeClassQualifiedName
    public static native String native_os();
    /**
     * String settings cross the boundary as jstring. Java does not check the argument, so a null
     * or empty string reaches native code as given. Its handling there is not visible from this
     * class.
     */
    @NativeClassQualifiedName
    public static native void native_set_os(String /* jstring */ os);

    // Getter and Setter for pver
    @NativeClassQualifiedName
    public static native String native_pver();
    @NativeClassQualifiedName
    public static native void native_set_pver(String /* jstring */ pver);

    // Getter and Setter for lang
    @NativeClassQualifiedName
    public static native String native_lang();
    @NativeClassQualifiedName
    public static native void native_set_lang(String /* jstring */ lang);

    // Getter and Setter for subu
    @NativeClassQualifiedName
    public static native String native_subu();
    @NativeClassQualifiedName
    public static native void native_set_subu(String /* jstring */ subu);

    // Getter and Setter for appid
    @NativeClassQualifiedName
    public static native String native_appid();
    @NativeClassQualifiedName
    public static native void native_set_appid(String /* jstring */ appid);

    // Getter and Setter for prd
    @NativeClassQualifiedName
    public static native String native_prd();
    @NativeClassQualifiedName
    public static native void native_set_prd(String /* jstring */ prd);

    // Getter and Setter for aid
    @NativeClassQualifiedName
    public static native String native_aid();
    @NativeClassQualifiedName
    public static native void native_set_aid(String /* jstring */ aid);

    // Getter and Setter for ve
    @NativeClassQualifiedName
    public static native String native_ve();
    @NativeClassQualifiedName
    public static native void native_set_ve(String /* jstring */ ve);

    // Getter and Setter for utdid
    @NativeClassQualifiedName
    public static native String native_utdid();
    @NativeClassQualifiedName
    public static native void native_set_utdid(String /* jstring */ utdid);

    // Getter and Setter for wifi
    @NativeClassQualifiedName
    public static native String native_wifi();
    @NativeClassQualifiedName
    public static native void native_set_wifi(String /* jstring */ wifi);

    // Getter and Setter for gi
    @NativeClassQualifiedName
    public static native String native_gi();
    @NativeClassQualifiedName
    public static native void native_set_gi(String /* jstring */ gi);

    // Getter and Setter for wsg_number
    @NativeClassQualifiedName
    public static native String native_wsg_number();
    @NativeClassQualifiedName
    public static native void native_set_wsg_number(String /* jstring */ wsg_number);

    // Getter and Setter for brand_id
    @NativeClassQualifiedName
    public static native String native_brand_id();
    @NativeClassQualifiedName
    public static native void native_set_brand_id(String /* jstring */ brand_id);

    // Getter and Setter for btype
    @NativeClassQualifiedName
    public static native String native_btype();
    @NativeClassQualifiedName
    public static native void native_set_btype(String /* jstring */ btype);

    // Getter and Setter for li
    @NativeClassQualifiedName
    public static native String native_li();
    @NativeClassQualifiedName
    public static native void native_set_li(String /* jstring */ li);

    // Getter and Setter for sn
    @NativeClassQualifiedName
    public static native String native_sn();
    @NativeClassQualifiedName
    public static native void native_set_sn(String /* jstring */ sn);

    // Getter and Setter for bmode
    @NativeClassQualifiedName
    public static native String native_bmode();
    @NativeClassQualifiedName
    public static native void native_set_bmode(String /* jstring */ bmode);

    // Getter and Setter for mac
    @NativeClassQualifiedName
    public static native String native_mac();
    @NativeClassQualifiedName
    public static native void native_set_mac(String /* jstring */ mac);

    // Getter and Setter for dn
    @NativeClassQualifiedName
    public static native String native_dn();
    @NativeClassQualifiedName
    public static native void native_set_dn(String /* jstring */ dn);

    // Getter and Setter for imsi
    @NativeClassQualifiedName
    public static native String native_imsi();
    @NativeClassQualifiedName
    public static native void native_set_imsi(String /* jstring */ imsi);

    // Getter and Setter for sve
    @NativeClassQualifiedName
    public static native String native_sve();
    @NativeClassQualifiedName
    public static native void native_set_sve(String /* jstring */ sve);

    // Getter and Setter for vlog
    @NativeClassQualifiedName
    public static native String native_vlog();
    @NativeClassQualifiedName
    public static native void native_set_vlog(String /* jstring */ vlog);

    // Getter and Setter for ch
    @NativeClassQualifiedName
    public static native String native_ch();
    @NativeClassQualifiedName
    public static native void native_set_ch(String /* jstring */ ch);

    // Getter and Setter for cc
    @NativeClassQualifiedName
    public static native String native_cc();
    @NativeClassQualifiedName
    public static native void native_set_cc(String /* jstring */ cc);

    // Getter and Setter for sn2
    @NativeClassQualifiedName
    public static native String native_sn2();
    @NativeClassQualifiedName
    public static native void native_set_sn2(String /* jstring */ sn2);

    // Getter and Setter for user_agent
    @NativeClassQualifiedName
    public static native String native_user_agent();
    @NativeClassQualifiedName
    public static native void native_set_user_agent(String /* jstring */ user_agent);

    // Getter and Setter for xs_param
    @NativeClassQualifiedName
    public static native String native_xs_param();
    @NativeClassQualifiedName
    public static native void native_set_xs_param(String /* jstring */ xs_param);

    // Getter and Setter for cp_param
    @NativeClassQualifiedName
    public static native String native_cp_param();
    @NativeClassQualifiedName
    public static native void native_set_cp_param(String /* jstring */ cp_param);

    // Getter and Setter for leveldb_path
    @NativeClassQualifiedName
    public static native String native_leveldb_path();
    @NativeClassQualifiedName
    public static native void native_set_leveldb_path(String /* jstring */ leveldb_path);

    // Getter and Setter for profile_id
    @NativeClassQualifiedName
    public static native String native_profile_id();
    @NativeClassQualifiedName
    public static native void native_set_profile_id(String /* jstring */ profile_id);

    // Getter and Setter for http_session_mapping_rules
    @NativeClassQualifiedName
    public static native String native_http_session_mapping_rules();
    @NativeClassQualifiedName
    public static native void native_set_http_session_mapping_rules(String /* jstring */ http_session_mapping_rules);

    // Getter and Setter for h2_keepalive_hosts
    @NativeClassQualifiedName
    public static native String native_h2_keepalive_hosts();
    @NativeClassQualifiedName
    public static native void native_set_h2_keepalive_hosts(String /* jstring */ h2_keepalive_hosts);

    // Getter and Setter for host_resolve_mapping_rules
    @NativeClassQualifiedName
    public static native String native_host_resolve_mapping_rules();
    @NativeClassQualifiedName
    public static native void native_set_host_resolve_mapping_rules(String /* jstring */ host_resolve_mapping_rules);

    // Getter and Setter for accept_language
    @NativeClassQualifiedName
    public static native String native_accept_language();
    @NativeClassQualifiedName
    public static native void native_set_accept_language(String /* jstring */ accept_language);

    // Getter and Setter for cookie_enable_persistence
    @NativeClassQualifiedName
    public static native boolean native_cookie_enable_persistence();
    /**
     * Boolean settings cross the boundary as jboolean. The Java side passes true or false straight
     * through and keeps no copy of its own.
     */
    @NativeClassQualifiedName
    public static native void native_set_cookie_enable_persistence(boolean /* jboolean */ cookie_enable_persistence);

    // Getter and Setter for cookie_disable_same_site_check
    @NativeClassQualifiedName
    public static native boolean native_cookie_disable_same_site_check();
    @NativeClassQualifiedName
    public static native void native_set_cookie_disable_same_site_check(boolean /* jboolean */ cookie_disable_same_site_check);

    // Getter and Setter for cookie_file
    @NativeClassQualifiedName
    public static native String native_cookie_file();
    @NativeClassQualifiedName
    public static native void native_set_cookie_file(String /* jstring */ cookie_file);

    // Getter and Setter for dns_over_ucdc_url
    @NativeClassQualifiedName
    public static native String native_dns_over_ucdc_url();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_url(String /* jstring */ dns_over_ucdc_url);

    // Getter and Setter for dns_over_ucdc_ips
    @NativeClassQualifiedName
    public static native String native_dns_over_ucdc_ips();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_ips(String /* jstring */ dns_over_ucdc_ips);

    // Getter and Setter for dns_over_ucdc_hosts
    @NativeClassQualifiedName
    public static native String native_dns_over_ucdc_hosts();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_hosts(String /* jstring */ dns_over_ucdc_hosts);

    // Getter and Setter for dns_over_ucdc_probe_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_over_ucdc_probe_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_probe_enable(boolean /* jboolean */ dns_over_ucdc_probe_enable);

    // Getter and Setter for dns_over_ucdc_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_over_ucdc_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_enable(boolean /* jboolean */ dns_over_ucdc_enable);

    // Getter and Setter for dns_over_ucdc_preconnect_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_over_ucdc_preconnect_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_preconnect_enable(boolean /* jboolean */ dns_over_ucdc_preconnect_enable);

    // Getter and Setter for dns_over_https_ips
    @NativeClassQualifiedName
    public static native String native_dns_over_https_ips();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_https_ips(String /* jstring */ dns_over_https_ips);

    // Getter and Setter for dns_over_https_hosts
    @NativeClassQualifiedName
    public static native String native_dns_over_https_hosts();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_https_hosts(String /* jstring */ dns_over_https_hosts);

    // Getter and Setter for dns_over_https_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_over_https_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_https_enable(boolean /* jboolean */ dns_over_https_enable);

    // Getter and Setter for dns_over_ucdc_http2_keepalive_timeout_seconds
    @NativeClassQualifiedName
    public static native long native_dns_over_ucdc_http2_keepalive_timeout_seconds();
    /**
     * The value is passed through in whatever unit the native side expects. Java does no unit
     * conversion here or in the other _seconds and _ms setters, so callers must pass values
     * already in the unit the name states.
     */
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_http2_keepalive_timeout_seconds(long /* jlong */ dns_over_ucdc_http2_keepalive_timeout_seconds);

    // Getter and Setter for dns_staled_tolerance_seconds
    @NativeClassQualifiedName
    public static native long native_dns_staled_tolerance_seconds();
    @NativeClassQualifiedName
    public static native void native_set_dns_staled_tolerance_seconds(long /* jlong */ dns_staled_tolerance_seconds);

    // Getter and Setter for dns_staled_tolerance_seconds_hosts
    @NativeClassQualifiedName
    public static native String native_dns_staled_tolerance_seconds_hosts();
    @NativeClassQualifiedName
    public static native void native_set_dns_staled_tolerance_seconds_hosts(String /* jstring */ dns_staled_tolerance_seconds_hosts);

    // Getter and Setter for dns_custom_result
    @NativeClassQualifiedName
    public static native String native_dns_custom_result();
    @NativeClassQualifiedName
    public static native void native_set_dns_custom_result(String /* jstring */ dns_custom_result);

    // Getter and Setter for stat_request_headers
    @NativeClassQualifiedName
    public static native String native_stat_request_headers();
    @NativeClassQualifiedName
    public static native void native_set_stat_request_headers(String /* jstring */ stat_request_headers);

    // Getter and Setter for stat_sampling_tags
    @NativeClassQualifiedName
    public static native String native_stat_sampling_tags();
    @NativeClassQualifiedName
    public static native void native_set_stat_sampling_tags(String /* jstring */ stat_sampling_tags);

    // Getter and Setter for stat_response_headers
    @NativeClassQualifiedName
    public static native String native_stat_response_headers();
    @NativeClassQualifiedName
    public static native void native_set_stat_response_headers(String /* jstring */ stat_response_headers);

    // Getter and Setter for stat_report_url
    @NativeClassQualifiedName
    public static native String native_stat_report_url();
    @NativeClassQualifiedName
    public static native void native_set_stat_report_url(String /* jstring */ stat_report_url);

    // Getter and Setter for stat_sampling_hosts
    @NativeClassQualifiedName
    public static native String native_stat_sampling_hosts();
    @NativeClassQualifiedName
    public static native void native_set_stat_sampling_hosts(String /* jstring */ stat_sampling_hosts);

    // Getter and Setter for stat_sampling_global
    @NativeClassQualifiedName
    public static native long native_stat_sampling_global();
    @NativeClassQualifiedName
    public static native void native_set_stat_sampling_global(long /* jlong */ stat_sampling_global);

    // Getter and Setter for stat_upload_bytes_hosts
    @NativeClassQualifiedName
    public static native String native_stat_upload_bytes_hosts();
    @NativeClassQualifiedName
    public static native void native_set_stat_upload_bytes_hosts(String /* jstring */ stat_upload_bytes_hosts);

    // Getter and Setter for stat_http_code_global
    @NativeClassQualifiedName
    public static native String native_stat_http_code_global();
    @NativeClassQualifiedName
    public static native void native_set_stat_http_code_global(String /* jstring */ stat_http_code_global);

    // Getter and Setter for stat_http_code_hosts
    @NativeClassQualifiedName
    public static native String native_stat_http_code_hosts();
    @NativeClassQualifiedName
    public static native void native_set_stat_http_code_hosts(String /* jstring */ stat_http_code_hosts);

    // Getter and Setter for stat_query_hosts
    @NativeClassQualifiedName
    public static native String native_stat_query_hosts();
    @NativeClassQualifiedName
    public static native void native_set_stat_query_hosts(String /* jstring */ stat_query_hosts);

    // Getter and Setter for stat_abtest_data_ids
    @NativeClassQualifiedName
    public static native String native_stat_abtest_data_ids();
    @NativeClassQualifiedName
    public static native void native_set_stat_abtest_data_ids(String /* jstring */ stat_abtest_data_ids);

    // Getter and Setter for stat_sampling_wpk_bids
    @NativeClassQualifiedName
    public static native String native_stat_sampling_wpk_bids();
    @NativeClassQualifiedName
    public static native void native_set_stat_sampling_wpk_bids(String /* jstring */ stat_sampling_wpk_bids);

    // Getter and Setter for stat_quality_enable
    @NativeClassQualifiedName
    public static native boolean native_stat_quality_enable();
    @NativeClassQualifiedName
    public static native void native_set_stat_quality_enable(boolean /* jboolean */ stat_quality_enable);

    // Getter and Setter for stat_quality_dnst_gte_seconds
    @NativeClassQualifiedName
    public static native long native_stat_quality_dnst_gte_seconds();
    @NativeClassQualifiedName
    public static native void native_set_stat_quality_dnst_gte_seconds(long /* jlong */ stat_quality_dnst_gte_seconds);

    // Getter and Setter for stat_quality_tt_gte_seconds
    @NativeClassQualifiedName
    public static native long native_stat_quality_tt_gte_seconds();
    @NativeClassQualifiedName
    public static native void native_set_stat_quality_tt_gte_seconds(long /* jlong */ stat_quality_tt_gte_seconds);

    // Getter and Setter for stat_quality_huge_packet_bytes
    @NativeClassQualifiedName
    public static native long native_stat_quality_huge_packet_bytes();
    @NativeClassQualifiedName
    public static native void native_set_stat_quality_huge_packet_bytes(long /* jlong */ stat_quality_huge_packet_bytes);

    // Getter and Setter for stat_event_delay_seconds
    @NativeClassQualifiedName
    public static native long native_stat_event_delay_seconds();
    @NativeClassQualifiedName
    public static native void native_set_stat_event_delay_seconds(long /* jlong */ stat_event_delay_seconds);

    // Getter and Setter for stat_event_batch_size
    @NativeClassQualifiedName
    public static native long native_stat_event_batch_size();
    @NativeClassQualifiedName
    public static native void native_set_stat_event_batch_size(long /* jlong */ stat_event_batch_size);

    // Getter and Setter for stat_event_cache_size
    @NativeClassQualifiedName
    public static native long native_stat_event_cache_size();
    @NativeClassQualifiedName
    public static native void native_set_stat_event_cache_size(long /* jlong */ stat_event_cache_size);

    // Getter and Setter for stat_event_enable
    @NativeClassQualifiedName
    public static native boolean native_stat_event_enable();
    @NativeClassQualifiedName
    public static native void native_set_stat_event_enable(boolean /* jboolean */ stat_event_enable);

    // Getter and Setter for stat_leveldb_path
    @NativeClassQualifiedName
    public static native String native_stat_leveldb_path();
    @NativeClassQualifiedName
    public static native void native_set_stat_leveldb_path(String /* jstring */ stat_leveldb_path);

    // Getter and Setter for stat_sampling_event
    @NativeClassQualifiedName
    public static native long native_stat_sampling_event();
    @NativeClassQualifiedName
    public static native void native_set_stat_sampling_event(long /* jlong */ stat_sampling_event);

    // Getter and Setter for dns_ipv6_disable
    @NativeClassQualifiedName
    public static native boolean native_dns_ipv6_disable();
    @NativeClassQualifiedName
    public static native void native_set_dns_ipv6_disable(boolean /* jboolean */ dns_ipv6_disable);

    // Getter and Setter for preconnect_urls_enable
    @NativeClassQualifiedName
    public static native boolean native_preconnect_urls_enable();
    @NativeClassQualifiedName
    public static native void native_set_preconnect_urls_enable(boolean /* jboolean */ preconnect_urls_enable);

    // Getter and Setter for platform_bseq
    @NativeClassQualifiedName
    public static native String native_platform_bseq();
    @NativeClassQualifiedName
    public static native void native_set_platform_bseq(String /* jstring */ platform_bseq);

    // Getter and Setter for tcp_socket_keeping_timeout_seconds_hosts
    @NativeClassQualifiedName
    public static native String native_tcp_socket_keeping_timeout_seconds_hosts();
    @NativeClassQualifiedName
    public static native void native_set_tcp_socket_keeping_timeout_seconds_hosts(String /* jstring */ tcp_socket_keeping_timeout_seconds_hosts);

    // Getter and Setter for stat_delay_seconds
    @NativeClassQualifiedName
    public static native long native_stat_delay_seconds();
    @NativeClassQualifiedName
    public static native void native_set_stat_delay_seconds(long /* jlong */ stat_delay_seconds);

    // Getter and Setter for stat_batch_size
    @NativeClassQualifiedName
    public static native long native_stat_batch_size();
    @NativeClassQualifiedName
    public static native void native_set_stat_batch_size(long /* jlong */ stat_batch_size);

    // Getter and Setter for stat_cache_size
    @NativeClassQualifiedName
    public static native long native_stat_cache_size();
    @NativeClassQualifiedName
    public static native void native_set_stat_cache_size(long /* jlong */ stat_cache_size);

    // Getter and Setter for tcp_socket_keeping_timeout_seconds
    @NativeClassQualifiedName
    public static native long native_tcp_socket_keeping_timeout_seconds();
    @NativeClassQualifiedName
    public static native void native_set_tcp_socket_keeping_timeout_seconds(long /* jlong */ tcp_socket_keeping_timeout_seconds);

    // Getter and Setter for tcp_socket_keeping_enable
    @NativeClassQualifiedName
    public static native boolean native_tcp_socket_keeping_enable();
    @NativeClassQualifiedName
    public static native void native_set_tcp_socket_keeping_enable(boolean /* jboolean */ tcp_socket_keeping_enable);

    // Getter and Setter for dns_client_https_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_client_https_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_client_https_enable(boolean /* jboolean */ dns_client_https_enable);

    // Getter and Setter for dns_insecure_ips
    @NativeClassQualifiedName
    public static native String native_dns_insecure_ips();
    @NativeClassQualifiedName
    public static native void native_set_dns_insecure_ips(String /* jstring */ dns_insecure_ips);

    // Getter and Setter for dns_over_ucdc_dynamic_timeout_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_over_ucdc_dynamic_timeout_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_dynamic_timeout_enable(boolean /* jboolean */ dns_over_ucdc_dynamic_timeout_enable);

    // Getter and Setter for dns_client_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_client_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_client_enable(boolean /* jboolean */ dns_client_enable);

    // Getter and Setter for network_info_refresh_interval_seconds
    @NativeClassQualifiedName
    public static native long native_network_info_refresh_interval_seconds();
    @NativeClassQualifiedName
    public static native void native_set_network_info_refresh_interval_seconds(long /* jlong */ network_info_refresh_interval_seconds);

    // Getter and Setter for dual_ip_stack_ipv4_fallback_delay_ms
    @NativeClassQualifiedName
    public static native long native_dual_ip_stack_ipv4_fallback_delay_ms();
    /**
     * This value is in milliseconds, while many neighbouring settings are in seconds. The Java
     * side converts neither, so mixing the two units passes through unnoticed.
     */
    @NativeClassQualifiedName
    public static native void native_set_dual_ip_stack_ipv4_fallback_delay_ms(long /* jlong */ dual_ip_stack_ipv4_fallback_delay_ms);

    // Getter and Setter for dns_client_proc_fallback_delay_ms
    @NativeClassQualifiedName
    public static native long native_dns_client_proc_fallback_delay_ms();
    @NativeClassQualifiedName
    public static native void native_set_dns_client_proc_fallback_delay_ms(long /* jlong */ dns_client_proc_fallback_delay_ms);

    // Getter and Setter for dual_ip_stack_ipv4_fallback_hosts
    @NativeClassQualifiedName
    public static native String native_dual_ip_stack_ipv4_fallback_hosts();
    @NativeClassQualifiedName
    public static native void native_set_dual_ip_stack_ipv4_fallback_hosts(String /* jstring */ dual_ip_stack_ipv4_fallback_hosts);

    // Getter and Setter for dns_insecure_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_insecure_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_insecure_enable(boolean /* jboolean */ dns_insecure_enable);

    // Getter and Setter for diagnostic_enable
    @NativeClassQualifiedName
    public static native boolean native_diagnostic_enable();
    @NativeClassQualifiedName
    public static native void native_set_diagnostic_enable(boolean /* jboolean */ diagnostic_enable);

    // Getter and Setter for http_server_properties_enable_persistence
    @NativeClassQualifiedName
    public static native boolean native_http_server_properties_enable_persistence();
    @NativeClassQualifiedName
    public static native void native_set_http_server_properties_enable_persistence(boolean /* jboolean */ http_server_properties_enable_persistence);

    // Getter and Setter for http_server_properties_persistence_file
    @NativeClassQualifiedName
    public static native String native_http_server_properties_persistence_file();
    @NativeClassQualifiedName
    public static native void native_set_http_server_properties_persistence_file(String /* jstring */ http_server_properties_persistence_file);

    // Getter and Setter for priority_incremental_enable
    @NativeClassQualifiedName
    public static native boolean native_priority_incremental_enable();
    @NativeClassQualifiedName
    public static native void native_set_priority_incremental_enable(boolean /* jboolean */ priority_incremental_enable);

    // Getter and Setter for model
    @NativeClassQualifiedName
    public static native String native_model();
    @NativeClassQualifiedName
    public static native void native_set_model(String /* jstring */ model);

    // Getter and Setter for build_seq
    @NativeClassQualifiedName
    public static native String native_build_seq();
    @NativeClassQualifiedName
    public static native void native_set_build_seq(String /* jstring */ build_seq);

    // Getter and Setter for rmb_gms_url
    @NativeClassQualifiedName
    public static native String native_rmb_gms_url();
    @NativeClassQualifiedName
    public static native void native_set_rmb_gms_url(String /* jstring */ rmb_gms_url);

    // Getter and Setter for sms_no
    @NativeClassQualifiedName
    public static native String native_sms_no();
    @NativeClassQualifiedName
    public static native void native_set_sms_no(String /* jstring */ sms_no);

    // Getter and Setter for deep_prefetch_disable_hosts
    @NativeClassQualifiedName
    public static native String native_deep_prefetch_disable_hosts();
    @NativeClassQualifiedName
    public static native void native_set_deep_prefetch_disable_hosts(String /* jstring */ deep_prefetch_disable_hosts);

    // Getter and Setter for transport_security_hsts_hosts
    @NativeClassQualifiedName
    public static native String native_transport_security_hsts_hosts();
    @NativeClassQualifiedName
    public static native void native_set_transport_security_hsts_hosts(String /* jstring */ transport_security_hsts_hosts);

    // Getter and Setter for stat_vip_enable
    @NativeClassQualifiedName
    public static native boolean native_stat_vip_enable();
    @NativeClassQualifiedName
    public static native void native_set_stat_vip_enable(boolean /* jboolean */ stat_vip_enable);

    // Getter and Setter for http_cache_no_vary_search_by_ref_hosts
    @NativeClassQualifiedName
    public static native String native_http_cache_no_vary_search_by_ref_hosts();
    @NativeClassQualifiedName
    public static native void native_set_http_cache_no_vary_search_by_ref_hosts(String /* jstring */ http_cache_no_vary_search_by_ref_hosts);

    // Getter and Setter for network_quality_estimator_enable
    @NativeClassQualifiedName
    public static native boolean native_network_quality_estimator_enable();
    @NativeClassQualifiedName
    public static native void native_set_network_quality_estimator_enable(boolean /* jboolean */ network_quality_estimator_enable);

    // Getter and Setter for upaas_enable
    @NativeClassQualifiedName
    public static native boolean native_upaas_enable();
    @NativeClassQualifiedName
    public static native void native_set_upaas_enable(boolean /* jboolean */ upaas_enable);

    // Getter and Setter for upaas_server_address
    @NativeClassQualifiedName
    public static native String native_upaas_server_address();
    @NativeClassQualifiedName
    public static native void native_set_upaas_server_address(String /* jstring */ upaas_server_address);

    // Getter and Setter for upaas_enable_server_push
    @NativeClassQualifiedName
    public static native boolean native_upaas_enable_server_push();
    @NativeClassQualifiedName
    public static native void native_set_upaas_enable_server_push(boolean /* jboolean */ upaas_enable_server_push);

    // Getter and Setter for ssl_key_log_file
    @NativeClassQualifiedName
    public static native String native_ssl_key_log_file();
    @NativeClassQualifiedName
    public static native void native_set_ssl_key_log_file(String /* jstring */ ssl_key_log_file);

    // Getter and Setter for prefetch_disable_fuzz_match_tags
    @NativeClassQualifiedName
    public static native String native_prefetch_disable_fuzz_match_tags();
    @NativeClassQualifiedName
    public static native void native_set_prefetch_disable_fuzz_match_tags(String /* jstring */ prefetch_disable_fuzz_match_tags);

    // Getter and Setter for prefetch_disable_fuzz_match_ignore_query_uris
    @NativeClassQualifiedName
    public static native String native_prefetch_disable_fuzz_match_ignore_query_uris();
    @NativeClassQualifiedName
    public static native void native_set_prefetch_disable_fuzz_match_ignore_query_uris(String /* jstring */ prefetch_disable_fuzz_match_ignore_query_uris);

    // Getter and Setter for proxy_follow_system
    @NativeClassQualifiedName
    public static native boolean native_proxy_follow_system();
    @NativeClassQualifiedName
    public static native void native_set_proxy_follow_system(boolean /* jboolean */ proxy_follow_system);

    // Getter and Setter for process_name
    @NativeClassQualifiedName
    public static native String native_process_name();
    @NativeClassQualifiedName
    public static native void native_set_process_name(String /* jstring */ process_name);

    // Getter and Setter for aid_encrypted
    @NativeClassQualifiedName
    public static native String native_aid_encrypted();
    @NativeClassQualifiedName
    public static native void native_set_aid_encrypted(String /* jstring */ aid_encrypted);

    // Getter and Setter for utdid_encrypted
    @NativeClassQualifiedName
    public static native String native_utdid_encrypted();
    @NativeClassQualifiedName
    public static native void native_set_utdid_encrypted(String /* jstring */ utdid_encrypted);

    // Getter and Setter for predictor_enable
    @NativeClassQualifiedName
    public static native boolean native_predictor_enable();
    @NativeClassQualifiedName
    public static native void native_set_predictor_enable(boolean /* jboolean */ predictor_enable);

    // Getter and Setter for predictor_enable_persistence
    @NativeClassQualifiedName
    public static native boolean native_predictor_enable_persistence();
    @NativeClassQualifiedName
    public static native void native_set_predictor_enable_persistence(boolean /* jboolean */ predictor_enable_persistence);

    // Getter and Setter for predictor_file
    @NativeClassQualifiedName
    public static native String native_predictor_file();
    @NativeClassQualifiedName
    public static native void native_set_predictor_file(String /* jstring */ predictor_file);

    // Getter and Setter for province
    @NativeClassQualifiedName
    public static native String native_province();
    @NativeClassQualifiedName
    public static native void native_set_province(String /* jstring */ province);

    // Getter and Setter for city
    @NativeClassQualifiedName
    public static native String native_city();
    @NativeClassQualifiedName
    public static native void native_set_city(String /* jstring */ city);

    // Getter and Setter for isp
    @NativeClassQualifiedName
    public static native String native_isp();
    @NativeClassQualifiedName
    public static native void native_set_isp(String /* jstring */ isp);

    // Getter and Setter for h3_disable_hosts
    @NativeClassQualifiedName
    public static native String native_h3_disable_hosts();
    @NativeClassQualifiedName
    public static native void native_set_h3_disable_hosts(String /* jstring */ h3_disable_hosts);

    // Getter and Setter for rmb_sync_url
    @NativeClassQualifiedName
    public static native String native_rmb_sync_url();
    @NativeClassQualifiedName
    public static native void native_set_rmb_sync_url(String /* jstring */ rmb_sync_url);

    // Getter and Setter for http_cache_size
    @NativeClassQualifiedName
    public static native long native_http_cache_size();
    @NativeClassQualifiedName
    public static native void native_set_http_cache_size(long /* jlong */ http_cache_size);

    // Getter and Setter for http_cache_memory_size
    @NativeClassQualifiedName
    public static native long native_http_cache_memory_size();
    @NativeClassQualifiedName
    public static native void native_set_http_cache_memory_size(long /* jlong */ http_cache_memory_size);

    // Getter and Setter for http_cache_enable_persistence
    @NativeClassQualifiedName
    public static native boolean native_http_cache_enable_persistence();
    @NativeClassQualifiedName
    public static native void native_set_http_cache_enable_persistence(boolean /* jboolean */ http_cache_enable_persistence);

    // Getter and Setter for http_cache_path
    @NativeClassQualifiedName
    public static native String native_http_cache_path();
    @NativeClassQualifiedName
    public static native void native_set_http_cache_path(String /* jstring */ http_cache_path);

    // Getter and Setter for tcp_race_stale_dns_on_connection
    @NativeClassQualifiedName
    public static native boolean native_tcp_race_stale_dns_on_connection();
    @NativeClassQualifiedName
    public static native void native_set_tcp_race_stale_dns_on_connection(boolean /* jboolean */ tcp_race_stale_dns_on_connection);

    // Getter and Setter for pars_disable
    @NativeClassQualifiedName
    public static native boolean native_pars_disable();
    @NativeClassQualifiedName
    public static native void native_set_pars_disable(boolean /* jboolean */ pars_disable);

    // Getter and Setter for tcp_advanced_connect_enable
    @NativeClassQualifiedName
    public static native boolean native_tcp_advanced_connect_enable();
    @NativeClassQualifiedName
    public static native void native_set_tcp_advanced_connect_enable(boolean /* jboolean */ tcp_advanced_connect_enable);

    // Getter and Setter for tcp_advanced_connect_delay_ms
    @NativeClassQualifiedName
    public static native long native_tcp_advanced_connect_delay_ms();
    @NativeClassQualifiedName
    public static native void native_set_tcp_advanced_connect_delay_ms(long /* jlong */ tcp_advanced_connect_delay_ms);

    // Getter and Setter for dns_cache_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_cache_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_cache_enable(boolean /* jboolean */ dns_cache_enable);

    // Getter and Setter for dns_over_https_template
    @NativeClassQualifiedName
    public static native String native_dns_over_https_template();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_https_template(String /* jstring */ dns_over_https_template);

    // Getter and Setter for h3_idle_timeout_seconds
    @NativeClassQualifiedName
    public static native long native_h3_idle_timeout_seconds();
    @NativeClassQualifiedName
    public static native void native_set_h3_idle_timeout_seconds(long /* jlong */ h3_idle_timeout_seconds);

    // Getter and Setter for live_chat_ignore_unknown_message
    @NativeClassQualifiedName
    public static native boolean native_live_chat_ignore_unknown_message();
    @NativeClassQualifiedName
    public static native void native_set_live_chat_ignore_unknown_message(boolean /* jboolean */ live_chat_ignore_unknown_message);

    // Getter and Setter for net_log_source_types
    @NativeClassQualifiedName
    public static native String native_net_log_source_types();
    @NativeClassQualifiedName
    public static native void native_set_net_log_source_types(String /* jstring */ net_log_source_types);

    // Getter and Setter for net_log_event_types
    @NativeClassQualifiedName
    public static native String native_net_log_event_types();
    @NativeClassQualifiedName
    public static native void native_set_net_log_event_types(String /* jstring */ net_log_event_types);

    // Getter and Setter for h3_preconnect_both_tcp
    @NativeClassQualifiedName
    public static native boolean native_h3_preconnect_both_tcp();
    @NativeClassQualifiedName
    public static native void native_set_h3_preconnect_both_tcp(boolean /* jboolean */ h3_preconnect_both_tcp);

    // Getter and Setter for dns_over_ucdc_static_route_hosts
    @NativeClassQualifiedName
    public static native String native_dns_over_ucdc_static_route_hosts();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_static_route_hosts(String /* jstring */ dns_over_ucdc_static_route_hosts);

    // Getter and Setter for dns_over_https_probe_enable
    @NativeClassQualifiedName
    public static native boolean native_dns_over_https_probe_enable();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_https_probe_enable(boolean /* jboolean */ dns_over_https_probe_enable);

    // Getter and Setter for h3_main_job_block_time_ms
    @NativeClassQualifiedName
    public static native long native_h3_main_job_block_time_ms();
    @NativeClassQualifiedName
    public static native void native_set_h3_main_job_block_time_ms(long /* jlong */ h3_main_job_block_time_ms);

    // Getter and Setter for vsibkrh
    @NativeClassQualifiedName
    public static native String native_vsibkrh();
    @NativeClassQualifiedName
    public static native void native_set_vsibkrh(String /* jstring */ vsibkrh);

    // Getter and Setter for vsibkre
    @NativeClassQualifiedName
    public static native boolean native_vsibkre();
    @NativeClassQualifiedName
    public static native void native_set_vsibkre(boolean /* jboolean */ vsibkre);

    // Getter and Setter for h3_reduced_ping_timeout_seconds
    @NativeClassQualifiedName
    public static native long native_h3_reduced_ping_timeout_seconds();
    @NativeClassQualifiedName
    public static native void native_set_h3_reduced_ping_timeout_seconds(long /* jlong */ h3_reduced_ping_timeout_seconds);

    // Getter and Setter for boot_optimize_duration
    @NativeClassQualifiedName
    public static native long native_boot_optimize_duration();
    @NativeClassQualifiedName
    public static native void native_set_boot_optimize_duration(long /* jlong */ boot_optimize_duration);

    // Getter and Setter for ipv4_balance_hosts
    @NativeClassQualifiedName
    public static native String native_ipv4_balance_hosts();
    @NativeClassQualifiedName
    public static native void native_set_ipv4_balance_hosts(String /* jstring */ ipv4_balance_hosts);

    // Getter and Setter for ucdc_mock_sip
    @NativeClassQualifiedName
    public static native String native_ucdc_mock_sip();
    @NativeClassQualifiedName
    public static native void native_set_ucdc_mock_sip(String /* jstring */ ucdc_mock_sip);

    // Getter and Setter for h3_experimental_enable
    @NativeClassQualifiedName
    public static native boolean native_h3_experimental_enable();
    @NativeClassQualifiedName
    public static native void native_set_h3_experimental_enable(boolean /* jboolean */ h3_experimental_enable);

    // Getter and Setter for missile_enable
    @NativeClassQualifiedName
    public static native boolean native_missile_enable();
    @NativeClassQualifiedName
    public static native void native_set_missile_enable(boolean /* jboolean */ missile_enable);

    // Getter and Setter for missile_path
    @NativeClassQualifiedName
    public static native String native_missile_path();
    @NativeClassQualifiedName
    public static native void native_set_missile_path(String /* jstring */ missile_path);

    // Getter and Setter for missile_enable_preconnect
    @NativeClassQualifiedName
    public static native boolean native_missile_enable_preconnect();
    @NativeClassQualifiedName
    public static native void native_set_missile_enable_preconnect(boolean /* jboolean */ missile_enable_preconnect);

    // Getter and Setter for missile_enable_hosts
    @NativeClassQualifiedName
    public static native String native_missile_enable_hosts();
    @NativeClassQualifiedName
    public static native void native_set_missile_enable_hosts(String /* jstring */ missile_enable_hosts);

    // Getter and Setter for tcp_socket_receive_buffer_bytes_hosts
    @NativeClassQualifiedName
    public static native String native_tcp_socket_receive_buffer_bytes_hosts();
    @NativeClassQualifiedName
    public static native void native_set_tcp_socket_receive_buffer_bytes_hosts(String /* jstring */ tcp_socket_receive_buffer_bytes_hosts);

    // Getter and Setter for tcp_socket_send_buffer_bytes_hosts
    @NativeClassQualifiedName
    public static native String native_tcp_socket_send_buffer_bytes_hosts();
    @NativeClassQualifiedName
    public static native void native_set_tcp_socket_send_buffer_bytes_hosts(String /* jstring */ tcp_socket_send_buffer_bytes_hosts);

    // Getter and Setter for transport_security_enable_persistence
    @NativeClassQualifiedName
    public static native boolean native_transport_security_enable_persistence();
    @NativeClassQualifiedName
    public static native void native_set_transport_security_enable_persistence(boolean /* jboolean */ transport_security_enable_persistence);

    // Getter and Setter for missile_migrate_path
    @NativeClassQualifiedName
    public static native String native_missile_migrate_path();
    @NativeClassQualifiedName
    public static native void native_set_missile_migrate_path(String /* jstring */ missile_migrate_path);

    // Getter and Setter for missile_h2_keepalive_timeout_seconds
    @NativeClassQualifiedName
    public static native long native_missile_h2_keepalive_timeout_seconds();
    @NativeClassQualifiedName
    public static native void native_set_missile_h2_keepalive_timeout_seconds(long /* jlong */ missile_h2_keepalive_timeout_seconds);

    // Getter and Setter for missile_tcp_socket_keeping_timeout_seconds
    @NativeClassQualifiedName
    public static native long native_missile_tcp_socket_keeping_timeout_seconds();
    @NativeClassQualifiedName
    public static native void native_set_missile_tcp_socket_keeping_timeout_seconds(long /* jlong */ missile_tcp_socket_keeping_timeout_seconds);

    // Getter and Setter for missile_enable_adblock
    @NativeClassQualifiedName
    public static native boolean native_missile_enable_adblock();
    @NativeClassQualifiedName
    public static native void native_set_missile_enable_adblock(boolean /* jboolean */ missile_enable_adblock);

    // Getter and Setter for missile_preconnect_num_after_main_frame
    @NativeClassQualifiedName
    public static native long native_missile_preconnect_num_after_main_frame();
    @NativeClassQualifiedName
    public static native void native_set_missile_preconnect_num_after_main_frame(long /* jlong */ missile_preconnect_num_after_main_frame);

    // Getter and Setter for missile_server_address_cellular
    @NativeClassQualifiedName
    public static native String native_missile_server_address_cellular();
    @NativeClassQualifiedName
    public static native void native_set_missile_server_address_cellular(String /* jstring */ missile_server_address_cellular);

    // Getter and Setter for missile_server_address_wifi
    @NativeClassQualifiedName
    public static native String native_missile_server_address_wifi();
    @NativeClassQualifiedName
    public static native void native_set_missile_server_address_wifi(String /* jstring */ missile_server_address_wifi);

    // Getter and Setter for missile_server_address
    @NativeClassQualifiedName
    public static native String native_missile_server_address();
    @NativeClassQualifiedName
    public static native void native_set_missile_server_address(String /* jstring */ missile_server_address);

    // Getter and Setter for missile_layout_style
    @NativeClassQualifiedName
    public static native long native_missile_layout_style();
    @NativeClassQualifiedName
    public static native void native_set_missile_layout_style(long /* jlong */ missile_layout_style);

    // Getter and Setter for missile_image_quality
    @NativeClassQualifiedName
    public static native long native_missile_image_quality();
    @NativeClassQualifiedName
    public static native void native_set_missile_image_quality(long /* jlong */ missile_image_quality);

    // Getter and Setter for missile_vsibkr_policy
    @NativeClassQualifiedName
    public static native long native_missile_vsibkr_policy();
    @NativeClassQualifiedName
    public static native void native_set_missile_vsibkr_policy(long /* jlong */ missile_vsibkr_policy);

    // Getter and Setter for missile_disable_tcp_socket_group_limits
    @NativeClassQualifiedName
    public static native boolean native_missile_disable_tcp_socket_group_limits();
    @NativeClassQualifiedName
    public static native void native_set_missile_disable_tcp_socket_group_limits(boolean /* jboolean */ missile_disable_tcp_socket_group_limits);

    // Getter and Setter for missile_direct_verify_policy
    @NativeClassQualifiedName
    public static native long native_missile_direct_verify_policy();
    @NativeClassQualifiedName
    public static native void native_set_missile_direct_verify_policy(long /* jlong */ missile_direct_verify_policy);

    // Getter and Setter for missile_forbid_page_url
    @NativeClassQualifiedName
    public static native String native_missile_forbid_page_url();
    @NativeClassQualifiedName
    public static native void native_set_missile_forbid_page_url(String /* jstring */ missile_forbid_page_url);

    // Textual dump of the native settings
    @NativeClassQualifiedName
    public static native String nativeDebugString(boolean detailed);

    // Getter and Setter for brand
    @NativeClassQualifiedName
    public static native String native_brand();
    /**
     * This pair follows the same JNI naming and type rules as the pairs above. A setting added
     * here needs a matching native registration with the exact same name and signature.
     */
    @NativeClassQualifiedName
    public static native void native_set_brand(String /* jstring */ brand);

    // Getter and Setter for dns_cache_enable_persistence
    @NativeClassQualifiedName
    public static native boolean native_dns_cache_enable_persistence();
    @NativeClassQualifiedName
    public static native void native_set_dns_cache_enable_persistence(boolean /* jboolean */ dns_cache_enable_persistence);

    // Getter and Setter for dns_cache_file
    @NativeClassQualifiedName
    public static native String native_dns_cache_file();
    @NativeClassQualifiedName
    public static native void native_set_dns_cache_file(String /* jstring */ dns_cache_file);

    // Getter and Setter for dns_custom_result_shuffle
    @NativeClassQualifiedName
    public static native boolean native_dns_custom_result_shuffle();
    @NativeClassQualifiedName
    public static native void native_set_dns_custom_result_shuffle(boolean /* jboolean */ dns_custom_result_shuffle);

    // Getter and Setter for dns_over_ucdc_max_failure_count
    @NativeClassQualifiedName
    public static native long native_dns_over_ucdc_max_failure_count();
    @NativeClassQualifiedName
    public static native void native_set_dns_over_ucdc_max_failure_count(long /* jlong */ dns_over_ucdc_max_failure_count);

    // Getter and Setter for h3_enable
    @NativeClassQualifiedName
    public static native boolean native_h3_enable();
    @NativeClassQualifiedName
    public static native void native_set_h3_enable(boolean /* jboolean */ h3_enable);

    // Getter and Setter for h3_experimental_client_options
    @NativeClassQualifiedName
    public static native String native_h3_experimental_client_options();
    @NativeClassQualifiedName
    public static native void native_set_h3_experimental_client_options(String /* jstring */ h3_experimental_client_options);

    // Getter and Setter for h3_zero_rtt_disable
    @NativeClassQualifiedName
    public static native boolean native_h3_zero_rtt_disable();
    @NativeClassQualifiedName
    public static native void native_set_h3_zero_rtt_disable(boolean /* jboolean */ h3_zero_rtt_disable);

    // Getter and Setter for http_server_properties_alter_services
    @NativeClassQualifiedName
    public static native String native_http_server_properties_alter_services();
    @NativeClassQualifiedName
    public static native void native_set_http_server_properties_alter_services(String /* jstring */ http_server_properties_alter_services);

    // Getter and Setter for missile_direct_verify_forbid_config
    @NativeClassQualifiedName
    public static native String native_missile_direct_verify_forbid_config();
    @NativeClassQualifiedName
    public static native void native_set_missile_direct_verify_forbid_config(String /* jstring */ missile_direct_verify_forbid_config);

    // Getter and Setter for missile_enable_boost
    @NativeClassQualifiedName
    public static native boolean native_missile_enable_boost();
    @NativeClassQualifiedName
    public static native void native_set_missile_enable_boost(boolean /* jboolean */ missile_enable_boost);

    // Getter and Setter for missile_enable_smart_reader
    @NativeClassQualifiedName
    public static native boolean native_missile_enable_smart_reader();
    @NativeClassQualifiedName
    public static native void native_set_missile_enable_smart_reader(boolean /* jboolean */ missile_enable_smart_reader);

    // Getter and Setter for missile_force_hosts
    @NativeClassQualifiedName
    public static native String native_missile_force_hosts();
    @NativeClassQualifiedName
    public static native void native_set_missile_force_hosts(String /* jstring */ missile_force_hosts);

    // Getter and Setter for missile_net_errors_policy
    @NativeClassQualifiedName
    public static native String native_missile_net_errors_policy();
    @NativeClassQualifiedName
    public static native void native_set_missile_net_errors_policy(String /* jstring */ missile_net_errors_policy);

    // Getter and Setter for network_disable_global
    @NativeClassQualifiedName
    public static native boolean native_network_disable_global();
    @NativeClassQualifiedName
    public static native void native_set_network_disable_global(boolean /* jboolean */ network_disable_global);

    // Getter and Setter for oaid
    @NativeClassQualifiedName
    public static native String native_oaid();
    @NativeClassQualifiedName
    public static native void native_set_oaid(String /* jstring */ oaid);

    // Getter and Setter for oaid_cache
    @NativeClassQualifiedName
    public static native String native_oaid_cache();
    @NativeClassQualifiedName
    public static native void native_set_oaid_cache(String /* jstring */ oaid_cache);

    // Getter and Setter for platform
    @NativeClassQualifiedName
    public static native String native_platform();
    @NativeClassQualifiedName
    public static native void native_set_platform(String /* jstring */ platform);

    // Getter and Setter for preconnect_urls
    @NativeClassQualifiedName
    public static native String native_preconnect_urls();
    @NativeClassQualifiedName
    public static native void native_set_preconnect_urls(String /* jstring */ preconnect_urls);

    // Getter and Setter for stat_enable
    @NativeClassQualifiedName
    public static native boolean native_stat_enable();
    @NativeClassQualifiedName
    public static native void native_set_stat_enable(boolean /* jboolean */ stat_enable);

    // Getter and Setter for stat_error_enable
    @NativeClassQualifiedName
    public static native boolean native_stat_error_enable();
    @NativeClassQualifiedName
    public static native void native_set_stat_error_enable(boolean /* jboolean */ stat_error_enable);

    // Getter and Setter for stat_self_enable
    @NativeClassQualifiedName
    public static native boolean native_stat_self_enable();
    @NativeClassQualifiedName
    public static native void native_set_stat_self_enable(boolean /* jboolean */ stat_self_enable);

    // Getter and Setter for tcp_socket_group_limits_disable_hosts
    @NativeClassQualifiedName
    public static native String native_tcp_socket_group_limits_disable_hosts();
    @NativeClassQualifiedName
    public static native void native_set_tcp_socket_group_limits_disable_hosts(String /* jstring */ tcp_socket_group_limits_disable_hosts);

    // Getter and Setter for tcp_socket_keepalive_seconds_hosts
    @NativeClassQualifiedName
    public static native String native_tcp_socket_keepalive_seconds_hosts();
    @NativeClassQualifiedName
    public static native void native_set_tcp_socket_keepalive_seconds_hosts(String /* jstring */ tcp_socket_keepalive_seconds_hosts);

    // Getter and Setter for transport_security_persistence_file
    @NativeClassQualifiedName
    public static native String native_transport_security_persistence_file();
    @NativeClassQualifiedName
    public static native void native_set_transport_security_persistence_file(String /* jstring */ transport_security_persistence_file);

}
