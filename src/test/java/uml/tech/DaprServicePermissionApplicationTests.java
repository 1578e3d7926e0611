/*
 * Boots the whole application on a random port and drives its permission endpoint over HTTP, with
 * the Dapr client replaced by a mock that plays a small Redis service. Before each test the mock
 * is primed with a token, a time-out and a user record, and it records every set call so token
 * renewals can be checked. Each test posts a token through ask and checks the status, data or
 * message of the returned Result. One test also reads captured console output, and one fetches the
 * index page.
 */
package uml.tech;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.when;

import io.dapr.client.DaprClient;
import io.dapr.client.domain.HttpExtension;
import io.dapr.utils.TypeRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;

import reactor.core.publisher.Mono;
import uml.tech.constant.Constant;
import uml.tech.entity.UserInfo;
import uml.tech.entity.result.Result;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class DaprServicePermissionApplicationTests {

    /**
     * Replaces the DaprClient bean in the application context, so service calls reach the stub
     * below instead of a sidecar.
     */
    @MockBean
    DaprClient daprClient;

    @Autowired
    TestRestTemplate rest;

    /** what the Redis service holds, by "method key" */
    final Map<String, Object> redis = new HashMap<>();
    /** the bodies of the /redis/set calls, as they were sent */
    final List<Map<String, Object>> sets = new ArrayList<>();

    /**
     * The maps start empty here because JUnit builds a fresh test instance for each test method.
     */
    @BeforeEach
    void redisService() {
        UserInfo user = new UserInfo();
        user.setUserId("42");
        user.setRootId("1");
        user.setOrgId("7");
        user.setRootOrgId("2");
        user.setOrgPath("/2/7");
        user.setProductCategory("pro");
        // Keys follow the lookup the stub builds: method name, a space, then the body's key, so
        // token abc resolves to user 42.
        redis.put("/redis/get login:token:abc", "42");
        redis.put("/redis/get login:time-out", "1800");
        redis.put("/redis/hgetall login:user:42", user);
        // Only calls to the dev service id whose fifth argument is null match this stub.
        when(daprClient.invokeMethod(eq(Constant.DAPR_SERVICE_ID_DEV), anyString(), any(), any(HttpExtension.class), isNull(), any(TypeRef.class)))
                .thenAnswer(call -> {
                    Map<String, Object> body = call.getArgument(2);
                    if (Constant.REDIS_METHOD_SET.equals(call.getArgument(1))) {
                        // A copy is stored so the recorded body stays as sent, even if the caller
                        // later changes its map.
                        sets.add(new HashMap<>(body));
                    }
                    Result<Object> result = new Result<>();
                    // Missing keys give null data; for example, "/redis/get login:token:nobody"
                    // finds nothing, which the refusal test relies on.
                    result.setData(redis.get(call.getArgument(1) + " " + body.get("key")));
                    return Mono.just(result);
                });
    }

    /**
     * The reply is read as a raw Result, so its data arrives as a map rather than a typed object.
     */
    Result<?> ask(String token) {
        return rest.postForObject("/permission/getUserInfoByToken", Map.of("token", token), Result.class);
    }

    @Test
    void knownTokenGivesUserIdsAndRenewsToken() {
        Result<?> result = ask("abc");
        assertThat(result.getStatus()).isEqualTo(200);
        // Productcategory is expected under the key machine-type.
        assertThat(result.getData()).isEqualTo(Map.of("user-id", "42", "root-id", "1", "org-id", "7",
                "root-org-id", "2", "org-path", "/2/7", "machine-type", "pro"));
        // Exactly one renewal is expected, and ex must be the Long 1800 read from login:time-out
        // for the map comparison to pass.
        assertThat(sets).containsExactly(Map.of("key", "login:token:abc", "value", "42", "ex", 1800L));
    }

    @Test
    void unknownTokenIsRefused() {
        Result<?> result = ask("nobody");
        // The token lookup yields null data, so the request is refused and nothing is written.
        assertThat(result.getStatus()).isEqualTo(403);
        assertThat(result.getData()).isNull();
        assertThat(sets).isEmpty();
    }

    @Test
    void blankTokenFailsValidation() {
        Result<?> result = ask("");
        assertThat(result.getStatus()).isEqualTo(503);
        // The expected message puts the field name before the constraint text.
        assertThat(result.getMessage()).isEqualTo("token must not be blank");
    }

    @Test
    void failedRedisCallGivesItsMessage() {
        // doReturn is used because when(...) would run the existing answer with null arguments
        // during stubbing; only hgetall fails, so the token lookup still succeeds.
        doReturn(Mono.error(new IllegalStateException("redis unavailable"))).when(daprClient)
                .invokeMethod(eq(Constant.DAPR_SERVICE_ID_DEV), eq(Constant.REDIS_METHOD_HGETALL), any(), any(HttpExtension.class), isNull(), any(TypeRef.class));
        Result<?> result = ask("abc");
        assertThat(result.getStatus()).isEqualTo(503);
        assertThat(result.getMessage()).isEqualTo("redis unavailable");
    }

    @Test
    void controllerCallsAreLogged(CapturedOutput output) {
        ask("abc");
        // The expected JSON has nothing between status and data, so a null message must be left
        // out of the logged form.
        assertThat(output).contains("uml.tech.controller.PermissionController.getUserInfoByToken(Map,TokenParam)")
                .contains("{\"status\":200,\"data\":{");
    }

    @Test
    void indexGivesDebugPage() {
        assertThat(rest.getForObject("/", String.class)).contains("permission/getUserInfoByToken");
    }
}
