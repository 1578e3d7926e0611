/*
 * Registers a single Dapr client, built with the builder's defaults, as the Spring bean named
 * daprClient for injection into components such as DaprUtil.
 */
package uml.tech.config.dapr;

import io.dapr.client.DaprClient;
import io.dapr.client.DaprClientBuilder;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("daprConfigDapr")
public class DaprConfig {

    @Bean("daprClient")
    public DaprClient init(){
        return new DaprClientBuilder().build();
    }
}
