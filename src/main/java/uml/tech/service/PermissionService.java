package uml.tech.service;

import java.util.Map;

import uml.tech.entity.param.TokenParam;
import uml.tech.entity.result.Result;

/**
 * Resolves the logged-in user behind a token. The headers are passed along to each Redis service
 * call.
 */
public interface PermissionService {
    /**
     * 根据 token 获取用户信息。
     *
     * @param headers    请求头
     * @param tokenParam 包含 token
     * @return 结果 {@code Result}
     */
    Result<Map<String, String>> queryUserInfoByToken(Map<String, String> headers, TokenParam tokenParam);
}
