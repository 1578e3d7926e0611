/*
 * Holds shared Redis key templates, the endpoint paths of the Redis service invoked through Dapr,
 * and app ids for two environments.
 */
package uml.tech.constant;

/**
 * In the key templates, {} is filled by StrUtil.format, so token abc becomes login:token:abc.
 */
public class Constant {
    /**
     * Token
     */
    public static final String REDIS_LOGIN_TOKEN_PREFIX = "login:token:{}";
    /**
     * user
     */
    public static final String REDIS_LOGIN_USER_PREFIX = "login:user:{}";

    /**
     * redis服务暴露端点
     */
    public static final String REDIS_METHOD_GET = "/redis/get";
    public static final String REDIS_METHOD_HGET = "/redis/hget";
    public static final String REDIS_METHOD_SET = "/redis/set";
    public static final String REDIS_METHOD_HGETALL = "/redis/hgetall";

    public static final String DAPR_SERVICE_ID_DEV = "dapr-service-redis.dapr-application";
    public static final String DAPR_SERVICE_ID_TEST = "dapr-service-redis.dapr-application-test";
}
