/*
 * Resolves a login token to user data through a Redis service reached by Dapr service invocation,
 * with every call going through DaprUtil. The token key yields a user id. The configured timeout
 * is then read and the token key is written again with that expiry, which refreshes the session.
 * Finally the user's hash is fetched and six of its fields are returned in a map keyed by
 * header-style names. An unknown token gives a 403 Result, and a blank id or missing hash gives a
 * Result with no data.
 */
package uml.tech.service.impl;

import cn.hutool.core.util.StrUtil;

import io.dapr.client.DaprClient;
import io.dapr.utils.TypeRef;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

import uml.tech.constant.Constant;
import uml.tech.entity.UserInfo;
import uml.tech.entity.param.TokenParam;
import uml.tech.entity.result.Result;
import uml.tech.service.PermissionService;
import uml.tech.util.DaprUtil;

@Service
public class PermissionServiceImpl implements PermissionService {

    final DaprUtil daprUtil;
    final DaprClient daprClient;
    /**
     * The target app id comes from configuration, so each deployment chooses its Redis service
     * through this property.
     */
    @Value("${dapr.service.id.redis}")
    String daprRedisServiceId;

    public PermissionServiceImpl(DaprClient daprClient, DaprUtil daprUtil) {
        this.daprClient = daprClient;
        this.daprUtil = daprUtil;
    }

    @Override
    public Result<Map<String, String>> queryUserInfoByToken(Map<String, String> headers, TokenParam tokenParam) {
        String token = tokenParam.getToken();
        String uri = headers.get("req-path");
        String originUri = headers.get("original-uri");
        System.out.println("originUri: " + originUri + "----" + daprRedisServiceId);
        Map<String, Object> params = new HashMap<>();
        Map<String, String> userMap = new HashMap<>();
        Result<Map<String, String>> result = new Result<>();
        // 根据token获取userId
        String tokenKey = StrUtil.format(Constant.REDIS_LOGIN_TOKEN_PREFIX, token);
        // For example, token abc gives key login:token:abc, which is sent as the key parameter of
        // the Redis get endpoint.
        params.put("key", tokenKey);
        Result<String> userIdResult = daprUtil.invokeMethod(daprRedisServiceId, Constant.REDIS_METHOD_GET, params, headers, new TypeRef<Result<String>>() {
        });
        // A null response or null data means no user id is stored under the token key, so the
        // caller gets 403 and no further Redis calls are made.
        if (userIdResult == null || userIdResult.getData() == null) {
            result.setStatus(HttpStatus.FORBIDDEN.value());
            result.setMessage("token验证失败~");
            return result;
        }
        // params is reused for each call, so it is cleared first; otherwise leftover entries would
        // be sent with the next request.
        params.clear();
        params.put("key", "login:time-out");
        Result<String> timeOut = daprUtil.invokeMethod(daprRedisServiceId, Constant.REDIS_METHOD_GET, params, headers, new TypeRef<Result<String>>() {
        });
        params.clear();
        params.put("key", tokenKey);
        // Long.valueOf throws if the timeout response is null or its data is not numeric, and
        // GlobalExceptionHandler then turns that into a 503 Result.
        params.put("ex", Long.valueOf(timeOut.getData()));
        params.put("value", userIdResult.getData());
        // Writing the same user id back with ex set restarts the token's expiry on every lookup.
        Result<Boolean> booleanResult = daprUtil.invokeMethod(daprRedisServiceId, Constant.REDIS_METHOD_SET, params, headers, new TypeRef<Result<Boolean>>() {
        });
        String userId = userIdResult.getData();
        // A blank id, such as an empty string, skips the user lookup and falls through to a Result
        // without data.
        if (StrUtil.isNotBlank(userId)) {
            params.clear();
            params.put("key", StrUtil.format(Constant.REDIS_LOGIN_USER_PREFIX, userId));
            Result<UserInfo> userInfo = daprUtil.invokeMethod(daprRedisServiceId, Constant.REDIS_METHOD_HGETALL, params, headers, new TypeRef<Result<UserInfo>>() {
            });
            // If the hash is missing, control falls through and returns the Result with neither
            // data nor a status set in this method.
            if (userInfo != null && userInfo.getData() != null) {
                UserInfo userInfoData = userInfo.getData();
                userMap.put("user-id", userInfoData.getUserId());
                userMap.put("root-id", userInfoData.getRootId());
                userMap.put("org-id", userInfoData.getOrgId());
                userMap.put("root-org-id", userInfoData.getRootOrgId());
                userMap.put("org-path", userInfoData.getOrgPath());
                // productCategory is renamed machine-type, while the other keys are the field
                // names in kebab case.
                userMap.put("machine-type", userInfoData.getProductCategory());
                result.setData(userMap);
                return result;
            }

        }
        return result;
    }


    /**
     * 检查用户是否有访问目标请求的URI的权限。
     * <p>
     * 此方法会判断用户信息是否为空，并且该用户是否具有权限来访问指定的 URI。
     *
     * @param userInfo 用户信息，用于验证用户身份和权限。
     * @param uri      请求的目标 URI，检查用户是否有权限访问该 URI。
     * @return 如果用户有访问该 URI 的权限，返回 true；否则返回 false。
     */
    private Boolean checkRequestUri(Result<UserInfo> userInfo, String uri) {
        // The check is a plain substring test: permissionUrls "/a/list,/b" contains uri "/a", so
        // /a passes as well; a null uri makes contains throw.
        if (userInfo != null && userInfo.getData() != null) {
            return StrUtil.isNotBlank(userInfo.getData().getPermissionUrls()) &&
                    userInfo.getData().getPermissionUrls().contains(uri);
        }
        return false;
    }
}
