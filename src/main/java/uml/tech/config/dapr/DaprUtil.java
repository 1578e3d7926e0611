/*
 * Wraps the injected Dapr client to call another app's method by POST, forwarding the caller's
 * headers minus accept-encoding and decoding the reply into the requested type.
 */
package uml.tech.config.dapr;

import io.dapr.client.DaprClient;
import io.dapr.client.DaprHttp;
import io.dapr.client.domain.HttpExtension;
import io.dapr.utils.TypeRef;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component("daprUtilDapr")
public class DaprUtil {

    final DaprClient client;

    public DaprUtil(DaprClient client) {
        this.client = client;
    }

    /**
     * RPC方式调用
     */
    public <T> T invokeMethod(String appId, String methodName, Object body, Map<String, String> headers, TypeRef<T> type) {
        // 不把数据压缩格式的header传递给后端
        headers.remove("accept-encoding");
        HttpExtension post = new HttpExtension(DaprHttp.HttpMethods.POST, null, headers);
        // block() makes the reactive call synchronous, so the caller's thread waits until the
        // reply or an error arrives.
        return client.invokeMethod(appId, methodName, body, post, null, type).block();
    }
}
