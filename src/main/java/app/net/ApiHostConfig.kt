package app.net

import env.DevConfig
import config.ConfigStore

/**
 * ApiHostConfig - API 接口配置
 *
 * 统一管理接口地址及环境判断逻辑
 * 支持开发环境和线上环境的动态切换
 */
class ApiHostConfig {
    companion object {
        /**
         * 获取 API 主机地址
         *
         * 根据当前开发环境返回对应的 API 地址：
         * - 测试环境：返回测试环境地址
         * - 预发布环境：返回预发布环境地址
         * - 线上环境：返回配置中的地址
         *
         * @return API 主机地址
         */
        fun getHost(): String {
            val env = DevConfig.getEnv()
            val devHost = "https://devbox.example"
            val preHost = "https://staging.example"

            // Any environment other than the two test values falls through to the production host.
            if (env == "devconfig_udrive_test") {
                // 测试环境
                return devHost
            } else if (env == "devconfig_udrive_pre") {
                // 预发布环境
                return preHost
            } else {
                // 线上环境
                return ConfigStore.getString(
                    "udrive_api_host",
                    "https://service.example"
                )
            }
        }
    }
}
