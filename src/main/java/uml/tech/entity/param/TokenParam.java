/*
 * Request body carrying one login token, which bean validation rejects when null, empty or only
 * whitespace.
 */
package uml.tech.entity.param;

import javax.validation.constraints.NotBlank;

public class TokenParam {
    /** 登录token */
    @NotBlank
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
