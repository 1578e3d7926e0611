/*
 * Boots the Spring application, whose component scan from this package finds the configuration,
 * controller, aspect and service beans below.
 */
package uml.tech;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class DaprServicePermissionApplication {

    public static void main(String[] args) {
        SpringApplication.run(DaprServicePermissionApplication.class, args);
    }
}
