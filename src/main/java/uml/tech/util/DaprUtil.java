/*
 * Sends blocking POST service invocations through a Dapr client to another app, passing along the
 * caller's headers.
 */
package uml.tech.util;

import io.dapr.client.DaprClient;
import io.dapr.client.DaprHttp;
import io.dapr.client.domain.HttpExtension;
import io.dapr.utils.TypeRef;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class DaprUtil {

	final DaprClient client;

	public DaprUtil(DaprClient client) {
		this.client = client;
	}

	/**
	 * Removes a key from the caller's own headers map, so the map must be non-null and mutable.
	 */
	public <T> T invokeMethod(String appId, String methodName, Object body, Map<String, String> headers, TypeRef<T> type ){
		// the accept-encoding header is not passed on to the invoked app
		headers.remove("accept-encoding");
		HttpExtension post = new HttpExtension(DaprHttp.HttpMethods.POST, null, headers);
		// Waits on the calling thread until the reply arrives and is converted to the requested
		// type.
		return client.invokeMethod(appId, methodName, body, post, null, type).block();
	}

}
